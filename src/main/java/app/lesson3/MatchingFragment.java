/*
 * Runs one sentence-matching round over nine German–Turkish entries. Each entry appears once as a
 * top-row button showing its German source and once as a bottom-row button showing its Turkish
 * target, and the two rows are fed from separately shuffled queues. onActivityCreated builds five
 * buttons per row and slides them in. The two click listeners collect one pick per row, block
 * further input through the touched flag, and send each pair to a correct or a wrong animation. A
 * correct pair slides out, and while the queues still hold entries one fresh button is inserted at
 * the front of each row; after the ninth correct pair the score picks one of three result dialogs.
 * Each dialog counts its percentages up through background threads that post to handlers, stores
 * the reached rate as the next round's previous rate, and its buttons save a color string and send
 * a local broadcast.
 */
package app.lesson3;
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
 * All game state lives in instance fields that nothing resets, so one instance plays one round.
 * The lifecycle order onCreate, onCreateView, onActivityCreated is what lets theme_mode be read
 * before any button is styled with it.
 */
public class MatchingFragment extends Fragment {
    /**
     * Both rows start with five buttons. Later buttons go in at index 0, and matched buttons are
     * only set to GONE, so the child count keeps growing while the visible count stays at five or
     * fewer.
     */
    private LinearLayout row1, row2; // top and bottom rows
    /**
     * allSentences holds the nine entries. pendingTop and pendingBottom start as the same entry
     * objects in independent shuffled orders and act as queues whose head feeds the next button,
     * so a top and a bottom button added together need not be a pair.
     */
    private List<LessonEntry> allSentences, pendingTop, pendingBottom;
    /**
     * Last touch position reported to onTouchListener, in the touched button's own coordinates.
     * Both reveal animations start from this point, including on the button that was not touched
     * last.
     */
    private int x, y;
    /**
     * The current pick in each row, or null. Outside an animation at most one of them is set,
     * because a click on the other row while one is held starts the check instead of storing a
     * second standing pick.
     */
    private Button topSelected, bottomSelected;
    /**
     * Pixel sizes taken once from the display. Top buttons are screen width / 1.8 wide, bottom
     * buttons screen width / 2.5 wide and screen height / 7.1 tall. The slide animations start or
     * end 1.5 times these widths away from the button's place.
     */
    private int row1width, row2width, buttonHeight;
    // popup views
    private Button continueButton, leaveButton;
    /**
     * Bound from whichever result layout gets inflated; only topCard1 is restyled, with a theme
     * background drawable.
     */
    CardView topCard1, topCard2, topCard3, bottomCard1, bottomCard2, bottomCard3;
    /**
     * Titles on the result card. Only the one that belongs to the inflated layout (first for good,
     * second for medium, third for bad) is looked up, and the other two stay null.
     */
    public TextView first_item_title, second_item_title, third_item_title, attemptCountTitle, correctCountTitle, wrongCountTitle, successRateTitle, previousRateTitle;
    /**
     * Value fields on the result card: the three attempt counts are filled once, while the two
     * rate fields are rewritten by every count-up step.
     */
    TextView totalAttempts_txt, correctAttempts_txt, wrongAttempts_txt, successRate_txt, previousRate_txt;
    /**
     * successProgressBar follows this round's rate; oldProgressBar follows the rate stored by the
     * previous round.
     */
    ProgressBar successProgressBar, oldProgressBar;
    /**
     * Color string chosen by the result buttons and written by saveColorValue: good_result_color
     * from the good dialog, other_result_color from the medium and bad ones.
     */
    String colorView;

    // control status variables
    private boolean touched = true;
    /**
     * Number of correct pairs that have slid out. touched, declared with it, is false from the
     * moment a pair is checked until its animation finishes, and both click listeners return at
     * once while it is false. When this count equals allSentences.size(), the round is over.
     */
    private int count_pairedQuestion = 0;

    // grade variables
    int point = 0;
    /**
     * point and old_point are the values the count-up threads step toward replyPercent and the
     * stored previous rate. They start at 0 and are never reset, which holds because a round shows
     * only one result dialog.
     */
    int old_point = 0;
    /**
     * Doubles counted in whole steps of 1, one per checked pair. The round can only end after nine
     * correct checks, so trueGrade ends at 9 and wrongGrade alone decides which dialog appears.
     */
    public Double wrongGrade = 0.0, trueGrade = 0.0;
    SharedPreferences sharedPreferences;
    int theme_mode;

    /**
     * Shared formatter for the attempt counts. The dialogs cap it at 2 fraction digits, so the
     * whole-number doubles print without decimals, e.g. 9.0 as "9".
     */
    NumberFormat format = NumberFormat.getNumberInstance();
    /**
     * totalAttempts, replyPercent and score only hold final values once the last pair has slid
     * out; score is also refreshed after every check.
     */
    public Double totalAttempts;
    public Double replyPercent;
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * builds the fragment. The count-up threads hand every view update to them instead of touching
     * views themselves.
     */
    private Handler mHandler = new Handler();
    private Handler mPreviousHandler = new Handler();
    public Double score;
    /**
     * Kept so onDestroyView can dismiss a result dialog that is still open.
     */
    private Dialog resultDialog;

    /**
     * Inflates fragment_matching without attaching it to the container; the returned view is added
     * by the fragment framework.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //onActivityCreated - called when the Activity has been created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        //Collect Views
        row1 = ((FragmentActivity) getContext()).findViewById(R.id.layout_top_start);
        // Both rows are looked up through the hosting activity rather than this fragment's view,
        // so the cast needs a FragmentActivity host and both ids must resolve in the activity's
        // view tree.
        row2 = ((FragmentActivity) getContext()).findViewById(R.id.layout_bottom_end);
        //create and fill sentence lists
        allSentences = new ArrayList<>();
        // The pending lists start empty and are filled below with the same entry objects that
        // allSentences holds.
        pendingTop = new ArrayList<>();
        pendingBottom = new ArrayList<>();


        // Each entry holds a German source, a Turkish target and an id from 0 to 8. The id becomes
        // the tag of both of its buttons and is the only thing compared when a pair is checked.
        allSentences.add(new LessonEntry("Als ich 6 Jahre alt war, hat mir mein Vater einen Hund geschenkt.", "6 yaşındayken babam bana bir köpek hediye etti.", 0));
        allSentences.add(new LessonEntry("Die Kinder laufen immer zur Schule, wenn sie zu spät sind.", "Çocuklar geç kaldıklarında her zaman okula koşarlar.", 1));
        allSentences.add(new LessonEntry("Wenn wir Zeit haben, gehen wir spazieren.", "Zamanımız olursa, yürüyüşe çıkarız.", 2));
        allSentences.add(new LessonEntry("Komm zu mir, wenn du Fragen hast.", "Soru sormak istersen bana gel.", 3));
        allSentences.add(new LessonEntry("Meine Schwester hat mir immer geholfen, als ich klein war.", "Ablam küçükken bana hep yardım ederdi.", 4));
        allSentences.add(new LessonEntry("Ich hatte noch keine Geschwister, als ich ein Baby war.", "Ben bebekken kardeşim yoktu.", 5));
        allSentences.add(new LessonEntry("Sie war vier Monate alt, als ich sie zum ersten Mal gesehen habe.", "Onu ilk gördüğümde dört aylıktı.", 6));
        allSentences.add(new LessonEntry("Jürgen macht Sport, wenn er Stress hat.", "Jürgen stresli olduğunda spor yapar.", 7));
        allSentences.add(new LessonEntry("Ihr bleibt zu Hause, wenn es regnet.", "Yağmur yağarsa evde kalırsınız.", 8));

        // Every entry is queued once per row, so each row has nine buttons to show over the round.
        for (LessonEntry s : allSentences
        ) {
            pendingTop.add(s);
            pendingBottom.add(s);
        }

        //init widths and heights
        row1width = calculateRow0Width();
        // The sizes must be known before the buttons below are built; they come from the display's
        // current size.
        row2width = calculateRow1Width();
        buttonHeight = calcutlateButtonHeight();

        // top satırındaki butonlar
        Collections.shuffle(pendingTop);
        // Takes the head of the shuffled queue five times and removes it, leaving four entries to
        // refill the top row; this needs at least five entries.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            b.setText(pendingTop.get(0).getSource());
            b.setAllCaps(false);
            b.setWidth(row1width);
            // Top buttons get a fixed width but no fixed height, so they grow with the length of
            // the sentence.
            b.setElegantTextHeight(true);

            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources and are applied as raw pixel values.
            lp.setMargins(getResources().getInteger(R.integer.left_leftright),getResources().getInteger(R.integer.left_bottom),getResources().getInteger(R.integer.left_topbottom),getResources().getInteger(R.integer.left_leftright));
            b.setLayoutParams(lp);

            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);
            // theme_mode 0 uses buton_draw with black text, and 1 uses buton_draw_third_child with
            // white text. Any other value leaves the platform's default button look.
            if(theme_mode==0){
                b.setBackground(getResources().getDrawable(R.drawable.buton_draw));
                int textColor=getResources().getColor(R.color.black);
                b.setTextColor(textColor);
            }
            else if(theme_mode==1){
                b.setBackground(getResources().getDrawable(R.drawable.buton_draw_third_child));
                int textColor=getResources().getColor(R.color.white);
                b.setTextColor(textColor);
            }
            // The tag is the entry id; the click listeners compare two tags to decide whether a
            // pair is right.
            b.setTag(pendingTop.get(0).getId());
            // Besides the click listener, the touch listener records where the finger was, and the
            // reveal animation later starts from that point.
            b.setOnClickListener(onClickListener);
            b.setOnTouchListener(onTouchListener);
            row1.addView(b);
            pendingTop.remove(0);
        }
        // bottom buttons
        Collections.shuffle(pendingBottom);
        // Same five-from-the-head step on the separately shuffled bottom queue, so the two rows
        // show their entries in unrelated orders.
        for (int i = 0; i < 5; i++) {

            final Button b = new Button(getContext());
            b.setText(pendingBottom.get(0).getTarget());
            b.setAllCaps(false);
            b.setWidth(row2width);

            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.left_leftright),getResources().getInteger(R.integer.left_bottom),getResources().getInteger(R.integer.left_topbottom),getResources().getInteger(R.integer.left_leftright));
            b.setLayoutParams(lp);

            // Bottom buttons, unlike top ones, get a fixed height of screen height / 7.1, e.g. 270
            // px on a 1920 px tall screen.
            b.setHeight(buttonHeight);
            b.setTextSize(13);
            if(theme_mode==0){
                b.setBackground(getResources().getDrawable(R.drawable.buton_draw));
                int textColor=getResources().getColor(R.color.black);
                b.setTextColor(textColor);
            }
            else if(theme_mode==1){
                b.setBackground(getResources().getDrawable(R.drawable.buton_draw_third_child));
                int textColor=getResources().getColor(R.color.white);
                b.setTextColor(textColor);
            }
            b.setTag(pendingBottom.get(0).getId());
            b.setOnClickListener(onBottomClickListener);
            b.setOnTouchListener(onTouchListener);
            row2.addView(b);
            pendingBottom.remove(0);
        }
        // Called only after both rows hold their five buttons, because it picks children by index
        // 4 down to 0.
        animateConstructor();


    }

    /**
     * Runs before onActivityCreated, so theme_mode is read from the temaDegistir preferences,
     * defaulting to 0, before any button is styled with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //COLLECT THEME COLOR VALUE
        //Get chosen number value
        theme_mode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }

    /**
     * Logs each press, move and release and saves the touch position into x and y. Returning false
     * leaves the event unconsumed, so the button still runs its normal press handling and its
     * click listener still fires.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are relative to the touched view and truncated to whole pixels.
            x = (int) event.getX();
            y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("BoardFragment", "touched down");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + x + ", " + y + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            return false;
        }
    };
    // click listener of the top row buttons
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Top-row click: if a bottom pick is already held, it completes the pair and starts the
        // check; otherwise it moves the top highlight to the clicked button.
        @Override
        public void onClick(View v) {

            if (!touched) return; // eğer dokunma false ise return yani işleme izin verilmesin
            if (bottomSelected != null) { // iki seçimde yapıldıysa kontrol yapılır
                // The clicked top button becomes the pick without getting the selected tint of its
                // own; the reveal that follows colors it.
                topSelected = (Button) v;
                // Matching tags go to the correct animation and anything else to the wrong one.
                // touched goes false first, so no click can change either pick while the
                // animations still read them.
                if (topSelected.getTag() == bottomSelected.getTag()) {
                    touched = false;
                    animateStartEndButtons(topSelected, bottomSelected);
                    // Each check is scored once. A wrong try adds one to wrongGrade and leaves
                    // both buttons in place, so the same entries can still be matched later.
                    trueGrade += 1;
                } else {
                    touched = false;
                    animateStartEndButtonsWrong(topSelected, bottomSelected);
                    wrongGrade += 1;
                }
                // Running difference, e.g. 3 correct and 1 wrong give 2.0; it is computed again at
                // the end of the round before a dialog is chosen.
                score = trueGrade - wrongGrade;

            }


            // sadece tek seçim yapılınca biz userin seçimini öğreniyoruz ve o buttonu set ediyoruz
            else {

                if (theme_mode == 0) { // açık temada çalış
                    // Only one top button may carry the selected tint: the previous one goes back
                    // to the board color before the new one is tinted.
                    if (topSelected != null) {
                        topSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_board_background))); // bir önceki tıkladığın üst butonun rengini boardbackgrounda çevirir
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_button_selected))); // o anki tıkladığın butonu renklendir
                        topSelected = (Button) v;
                    } else {
                        topSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_button_selected)));
                    }
                } else if (theme_mode == 1) {
                    // In the dark theme the previous tint is cleared with null, so that button
                    // falls back to its drawable's own colors.
                    if (topSelected != null) {
                        topSelected.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_button_selected)));
                        topSelected = (Button) v;
                    } else {
                        topSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_button_selected)));
                    }
                }
            }
        }
    };
    // click listener of the bottom row buttons
    private View.OnClickListener onBottomClickListener = new View.OnClickListener() {
        // Mirror of the top listener with the rows swapped: a held top pick completes the pair,
        // otherwise the bottom highlight moves.
        @Override
        public void onClick(View v) {

            if (!touched) return; // eğer dokunma false ise return yani işleme izin verilmesin
            if (topSelected != null) { // iki seçimde yapıldıysa kontrol yapılır
                // As in the top listener, the clicked button is only tinted by the reveal that
                // starts next.
                bottomSelected = (Button) v;
                if (topSelected.getTag() == bottomSelected.getTag()) { // eğer yukarıdakin tagi aşağıdakine eşitse doğrudur
                    touched = false;
                    animateStartEndButtons(topSelected, bottomSelected);

                    trueGrade += 1;
                } else { // eğer yukarıdaki ile aşağıdaki butonun tagleri eşit değilse
                    touched = false;
                    animateStartEndButtonsWrong(topSelected, bottomSelected);
                    wrongGrade += 1;
                }
                score = trueGrade - wrongGrade;
            }


            // sadece tek seçim yapılınca biz userin seçimini öğreniyoruz ve o buttonu set ediyoruz
            else {
                if (theme_mode == 0) { // açık temada çalış
                    if (bottomSelected != null) {
                        bottomSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_board_background))); // bir önceki tıkladığın alt butonun rengini boardbackgrounda çevirir
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_button_selected))); // o anki tıkladığın butonu renklendir
                        bottomSelected = (Button) v; // bottomselected a atamayı yap
                    } else {
                        bottomSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_button_selected)));
                    }
                } else if (theme_mode == 1) {
                    if (bottomSelected != null) {
                        // Dark theme: clearing the tint with null restores the previous bottom
                        // pick's drawable colors.
                        bottomSelected.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_button_selected)));
                        bottomSelected = (Button) v;
                    } else {
                        bottomSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_button_selected)));
                    }
                }
            }

        }
    };

    /**
     * All ten slide-ins start together with different lengths: index 4 takes 400 ms and each lower
     * index takes 70 ms more, up to 680 ms for index 0. Top buttons come in from the left through
     * a negative offset, bottom buttons from the right.
     */
    private void animateConstructor() {
        // the last child slides in first, the first child last
        for (int i = 0; i < row1.getChildCount(); i++) {
            // Reads index 4 - i, so with five children the walk is 4, 3, 2, 1, 0; it expects each
            // row to hold exactly the five buttons added just before.
            Button b = (Button) row1.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", -row1width * 1.5f, 0f);
            anim.setDuration(400 + (7 * 10 * i));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for (int i = 0; i < row2.getChildCount(); i++) {
            Button b = (Button) row2.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(b, "translationX", row2width * 1.5f, 0f);
            anim.setDuration(400 + (7 * 10 * i));
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

    }

    /**
     * Builds one top button from the head of pendingTop, styled like the first five plus a minimum
     * height of 100, puts it at index 0 and slides it in from the left over 700 ms. The caller
     * must make sure pendingTop is not empty.
     */
    private void addItemToRowTop() {
        Button userpair = new Button(getContext());
        userpair.setText(pendingTop.get(0).getSource());
        userpair.setAllCaps(false);
        userpair.setWidth(row1width);
        userpair.setMinHeight(100);
        userpair.setElegantTextHeight(true);
        userpair.setTextSize(13);
        if(theme_mode==0){
            userpair.setBackground(getResources().getDrawable(R.drawable.buton_draw));
            int textColor=getResources().getColor(R.color.black);
            userpair.setTextColor(textColor);
        }
        else if(theme_mode==1){
            userpair.setBackground(getResources().getDrawable(R.drawable.buton_draw_third_child));
            int textColor=getResources().getColor(R.color.white);
            userpair.setTextColor(textColor);
        }
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.left_leftright),getResources().getInteger(R.integer.left_bottom),getResources().getInteger(R.integer.left_topbottom),getResources().getInteger(R.integer.left_leftright));
        userpair.setLayoutParams(lp);

        userpair.setGravity(Gravity.CENTER);
        userpair.setTag(pendingTop.get(0).getId());
        userpair.setOnClickListener(onClickListener);
        userpair.setOnTouchListener(onTouchListener);
        row1.addView(userpair, 0); // butonu ekliyoruz
        ObjectAnimator anim = ObjectAnimator.ofFloat(userpair, "translationX", -row1width * 1.5f, 0f); // butonu animasyonla ekler
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // delete the first element of pending
        pendingTop.remove(0);
    }

    /**
     * Bottom counterpart: it uses the head of pendingBottom, the fixed bottom height, index 0 and
     * a 700 ms slide from the right. It is called right after addItemToRowTop, so both queues
     * shrink by one together and stay the same size.
     */
    private void addItemToRowBottom() {
        // Add a new button to the start of the bottom row
        Button userpair = new Button(getContext());
        userpair.setText(pendingBottom.get(0).getTarget());
        userpair.setAllCaps(false);
        userpair.setWidth(row2width);
        userpair.setHeight(buttonHeight);
        if(theme_mode==0){
            userpair.setBackground(getResources().getDrawable(R.drawable.buton_draw));
            int textColor=getResources().getColor(R.color.black);
            userpair.setTextColor(textColor);
        }
        else if(theme_mode==1){
            userpair.setBackground(getResources().getDrawable(R.drawable.buton_draw_third_child));
            int textColor=getResources().getColor(R.color.white);
            userpair.setTextColor(textColor);
        }
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.left_leftright),getResources().getInteger(R.integer.left_bottom),getResources().getInteger(R.integer.left_topbottom),getResources().getInteger(R.integer.left_leftright));
        userpair.setLayoutParams(lp);

        userpair.setTextSize(13);
        userpair.setTag(pendingBottom.get(0).getId());
        userpair.setOnClickListener(onBottomClickListener);
        userpair.setOnTouchListener(onTouchListener);
        row2.addView(userpair, 0);

        ObjectAnimator anim = ObjectAnimator.ofFloat(userpair, "translationX", row2width * 1.5f, 0f); // butonu animasyonla ekler
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();
        // delete the first element of pending
        pendingBottom.remove(0);
    }

    /**
     * Top button width is screen width / 1.8, truncated; e.g. a 1080 px wide display gives 600 px.
     */
    private int calculateRow0Width()
    {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Bottom button width is screen width / 2.5, truncated; e.g. 1080 px gives 432 px.
     */
    private int calculateRow1Width()
    {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    private int calcutlateButtonHeight() { // elemanların yüksekliğini ayarlıyoruz
        // Screen height / 7.1, truncated; e.g. 1920 px gives 270 px.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    // üst ve alt butonlar eşleşince bu method çalışır
    private void animateStartEndButtons(final Button a, final Button b) {
        // The diagonal of a, e.g. about 632 for 600 x 200, is the farthest apart two points inside
        // a can be, so a circle of that radius covers a from any start point inside it.
        float radiuss = (float) Math.hypot(a.getWidth(), a.getHeight()); // Hypotenüsü  a ya da b de ile aynı yapabiliriz.
        // userın tıklama hareketiyle oluşturduğumuz dairesel çıktı
        Animator anim = ViewAnimationUtils.createCircularReveal(a, x, y, 0, radiuss); // x y tıklanan noktadan başlayarak radiuss kadar genişliyor
        // Both reveals take a's radius and the last touch point, last 400 ms and start at the same
        // moment.
        Animator anim2 = ViewAnimationUtils.createCircularReveal(b, x, y, 0, radiuss);
        anim.setDuration(400);
        anim2.setDuration(400);
        // Only a's listener moves the flow on: when its reveal ends, animateMatchedButtonsOut
        // runs. b's listener, started at the same time with the same length, only sets b's color.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { // doğru eşleşen butonlara renk veriyoruz
                // The tint is set as the reveal starts, so the new color spreads out from the
                // touch point; a theme_mode other than 0 or 1 leaves the tint as it was.
                if (theme_mode == 0) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_true_selected)));
                } else if (theme_mode == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_true_selected)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only path by which a correct pair reaches the slide-out and, after
                // it, the end-of-round check.
                animateMatchedButtonsOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { // doğru eşleşen butonlara renk veriyoruz
                if (theme_mode == 0) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_true_selected)));
                } else if (theme_mode == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_true_selected)));
                } else {
                    return;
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
        anim.start();
        anim2.start();
    }

    /**
     * Wrong path: the same reveal using the false_selected colors. Nothing is removed; when the
     * reveals end, each listener resets its own button and pick.
     */
    private void animateStartEndButtonsWrong(final Button a, final Button b) {
        float radiuss = (float) Math.hypot(a.getWidth(), a.getHeight()); // Hypotenüsü  a ya da b de ile aynı yapabiliriz.
        Animator anim = ViewAnimationUtils.createCircularReveal(a, x, y, 0, radiuss);
        Animator anim2 = ViewAnimationUtils.createCircularReveal(b, x, y, 0, radiuss);
        anim.setDuration(400);
        anim2.setDuration(400);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (theme_mode == 0) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_false_selected)));
                } else if (theme_mode == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_false_selected)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint returns to the board colour (the dark theme clears it) and this side's
                // selection is dropped.
                // touched is set true here and again by the other listener, which ends at the same
                // time.
                a.setBackgroundTintList(theme_mode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.light_board_background)));
                topSelected = null;
                touched = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (theme_mode == 0) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_false_selected)));
                } else if (theme_mode == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_false_selected)));
                } else {
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The bottom button is reset the same way. Clicks made during the 400 ms reveal
                // were ignored, because touched only turns true again here.
                b.setBackgroundTintList(theme_mode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.light_board_background)));
                bottomSelected = null;
                touched = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
        anim2.start();
    }

    // slides the matched pair out, then adds new buttons or shows the result when all pairs are done
    private void animateMatchedButtonsOut() {
        // topSelected and bottomSelected are read here and again in onAnimationEnd, and both still
        // hold the same buttons because touched stays false the whole time. The top button moves
        // 1.5 × row1width to the left, the bottom one 1.5 × row2width to the right.
        ObjectAnimator anim = ObjectAnimator.ofFloat(topSelected, "translationX", 0f, -row1width * 1.5f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomSelected, "translationX", 0f, row2width * 1.5f);

        AnimatorSet anim1 = new AnimatorSet();
        anim1.playTogether(anim, anim2); // iki animasyonu tek kod satırından çalıştırıyoruz
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setDuration(300); // animasyonların süresini burdan ayarlıyoruz.

        // The three result dialogs are private methods of this listener. Only onAnimationEnd calls
        // them, and only once the last pair is out.
        anim1.addListener(new Animator.AnimatorListener() {

            // Inflates the good result layout, whose root must be a CardView for the cast to pass.
            // It binds the card's views into the fragment fields, fills the counts and titles,
            // starts the two count-up threads and shows a full-screen dialog that cannot be
            // cancelled.
            private void showGoodResult() {
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_pop_up_light_theme_good, null);
                topCard1 = view.findViewById(R.id.topCard1);
                topCard2 = view.findViewById(R.id.topCard2);
                topCard3 = view.findViewById(R.id.topCard3);
                bottomCard1 = view.findViewById(R.id.bottomCard1);
                bottomCard2 = view.findViewById(R.id.bottomCard2);
                bottomCard3 = view.findViewById(R.id.bottomCard3);
                continueButton = view.findViewById(R.id.continueButton);
                leaveButton = view.findViewById(R.id.leaveButton);
                first_item_title = view.findViewById(R.id.first_item_title);
                attemptCountTitle = view.findViewById(R.id.attemptCountTitle);
                correctCountTitle = view.findViewById(R.id.correctCountTitle);
                wrongCountTitle = view.findViewById(R.id.wrongCountTitle);
                successRateTitle = view.findViewById(R.id.successRateTitle);
                previousRateTitle = view.findViewById(R.id.previousRateTitle);
                totalAttempts_txt = view.findViewById(R.id.totalAttempts_txt);
                correctAttempts_txt = view.findViewById(R.id.correctAttempts_txt);
                wrongAttempts_txt = view.findViewById(R.id.wrongAttempts_txt);
                successRate_txt = view.findViewById(R.id.successRate_txt);
                previousRate_txt = view.findViewById(R.id.previousRate_txt);
                // ProgressBar
                successProgressBar = view.findViewById(R.id.successProgressBar);
                oldProgressBar = view.findViewById(R.id.oldProgressBar);
                // With at most 2 fraction digits, totalAttempts of 10.0 prints as "10".
                format.setMaximumFractionDigits(2);
                // Also stored in resultDialog, so onDestroyView can close it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogStyle);
                dialog.setContentView(view);
                // A transparent window background removes the dialog window's default fill from
                // behind the card.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttempts_ = format.format(totalAttempts);
                String correctAttempts_ = format.format(trueGrade);
                String wrongAttempts_ = format.format(wrongGrade);
                totalAttempts_txt.setText(totalAttempts_);
                correctAttempts_txt.setText(correctAttempts_);
                wrongAttempts_txt.setText(wrongAttempts_);

                // The titles are set in code, so they replace any text the layout holds.
                attemptCountTitle.setText("Toplam Deneme Sayısı");
                correctCountTitle.setText("Doğru Eşleştirme Sayısı");
                wrongCountTitle.setText("Yanlış Eşleştirme Sayısı");
                successRateTitle.setText("Başarı Oranı");
                previousRateTitle.setText("Bir Önceki Başarı Oranı");


                // theme_mode is read again from the same preference, so a change made since
                // onCreate is picked up here and in any later tint.
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                //Get chosen number value
                theme_mode = sharedPreferences1.getInt("temaDegistirDeger", 0);

                // The light and dark themes differ only in the card background drawable and the
                // title colors; any other value keeps the layout's own styling.
                if (theme_mode == 0) {
                    Drawable color = (getActivity().getResources().getDrawable(R.drawable.background_layout_light_fade_green));
                    topCard1.setBackground(color);
                    first_item_title.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    attemptCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    correctCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    wrongCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    previousRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));

                } else if (theme_mode == 1) {
                    Drawable color_default = (getActivity().getResources().getDrawable(R.drawable.background_layout_night_fade_green));
                    topCard1.setBackground(color_default);
                    first_item_title.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_item_title)));
                    attemptCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    correctCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    wrongCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    previousRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                }

                // thread başlatma işlemi
                new Thread(new Runnable() {
                    // The loop runs on a new thread and hands every step to mHandler, so the views
                    // are only touched on the handler's thread.
                    @Override
                    public void run() {
                        // Counts point up in whole steps until it reaches or passes replyPercent,
                        // so the final value is replyPercent rounded up. For example, 9 correct
                        // and 2 wrong gives 900 / 11 ≈ 81.8, which ends at 82. Each posted step
                        // shows the value it reached, so the bar counts up and lands on the final
                        // one.
                        while (point < replyPercent) {
                            point += 1;
                            // A final copy is needed for the posted Runnable, and it keeps the
                            // value this step reached even if point has moved on before the post
                            // runs.
                            final int shownPoint = point;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownPoint);
                                    successRate_txt.setText(shownPoint + "%");
                                    // Both saves read the field point when the post runs, not
                                    // shownPoint, so they can store a value ahead of the one on
                                    // screen; the last post stores the final rate, and
                                    // savePreviousRate puts it where the next round reads its
                                    // previous rate.
                                    savePointsScore();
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
                }).start();

                // Read after the first thread has started, but it still gets the previous round's
                // rate when mHandler runs on this same thread, because the posted saves cannot run
                // before this method returns.
                sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                final int displayPercent = sharedPreferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", 0); // eğer hiçbir veri yoksa 0 göstersin

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts old_point up to the stored whole percent, e.g. a stored 82 ends
                        // the old bar at exactly 82; a stored 0 skips the loop.
                        while (old_point < displayPercent) {
                            old_point += 1;
                            final int shownOld_point = old_point;
                            mPreviousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    oldProgressBar.setProgress(shownOld_point);
                                    previousRate_txt.setText(shownOld_point + "%");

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

                // Neither the back key nor a tap outside closes it, so one of the two buttons must
                // be used.
                dialog.setCancelable(false);
                dialog.show();
                // Continue saves the color, broadcasts and closes the dialog but keeps the
                // activity open; leave does the same and then finishes the activity.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The color is saved before the broadcast is sent, so a receiver reacting
                        // to it can already read the stored value.
                        colorView = getResources().getString(R.string.good_result_color);
                        //*** Save color value in device memory ***//
                        saveColorValue();
                        sendResultBroadCast();
                        dialog.dismiss(); // dialog u ekranda yok edecek.
                    }
                });

                leaveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView = getResources().getString(R.string.good_result_color);
                        //*** Save color value in device memory ***//
                        saveColorValue();
                        sendResultBroadCast();
                        dialog.dismiss(); // dialog u ekranda yok edecek.
                        // finish() comes after dismiss, so the dialog is closed before its
                        // activity goes away.
                        getActivity().finish();
                    }
                });
            }

            //*** If the returned point is between 4 and 8 ***//
            private void showMediumResult() {
                // Same steps as the good dialog, using the medium layout and second_item_title. It
                // is chosen for a score from 4 up to below 8, which with all nine pairs correct
                // means two to five wrong tries.
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_pop_up_light_theme_medium, null);
                topCard1 = view.findViewById(R.id.topCard1);
                topCard2 = view.findViewById(R.id.topCard2);
                topCard3 = view.findViewById(R.id.topCard3);
                bottomCard1 = view.findViewById(R.id.bottomCard1);
                bottomCard2 = view.findViewById(R.id.bottomCard2);
                bottomCard3 = view.findViewById(R.id.bottomCard3);
                continueButton = view.findViewById(R.id.continueButton);
                leaveButton = view.findViewById(R.id.leaveButton);

                second_item_title = view.findViewById(R.id.second_item_title);
                attemptCountTitle = view.findViewById(R.id.attemptCountTitle);
                correctCountTitle = view.findViewById(R.id.correctCountTitle);
                wrongCountTitle = view.findViewById(R.id.wrongCountTitle);
                successRateTitle = view.findViewById(R.id.successRateTitle);
                previousRateTitle = view.findViewById(R.id.previousRateTitle);

                totalAttempts_txt = view.findViewById(R.id.totalAttempts_txt);
                correctAttempts_txt = view.findViewById(R.id.correctAttempts_txt);
                wrongAttempts_txt = view.findViewById(R.id.wrongAttempts_txt);
                successRate_txt = view.findViewById(R.id.successRate_txt);
                previousRate_txt = view.findViewById(R.id.previousRate_txt);

                // ProgressBar
                successProgressBar = view.findViewById(R.id.successProgressBar);
                oldProgressBar = view.findViewById(R.id.oldProgressBar);

                format.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogStyle);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttempts_ = format.format(totalAttempts);
                String correctAttempts_ = format.format(trueGrade);
                String wrongAttempts_ = format.format(wrongGrade);
                totalAttempts_txt.setText(totalAttempts_);
                correctAttempts_txt.setText(correctAttempts_);
                wrongAttempts_txt.setText(wrongAttempts_);

                attemptCountTitle.setText("Toplam Deneme Sayısı");
                correctCountTitle.setText("Doğru Eşleştirme Sayısı");
                wrongCountTitle.setText("Yanlış Eşleştirme Sayısı");
                successRateTitle.setText("Başarı Oranı");
                previousRateTitle.setText("Bir Önceki Başarı Oranı");

                // As in the good dialog, theme_mode is read again before the card is styled.
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                //Get chosen number value
                theme_mode = sharedPreferences1.getInt("temaDegistirDeger", 0);

                if (theme_mode == 0) {
                    Drawable color = (getActivity().getResources().getDrawable(R.drawable.background_layout_light_fade_green));
                    topCard1.setBackground(color);
                    second_item_title.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    attemptCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    correctCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    wrongCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    previousRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));

                } else if (theme_mode == 1) {
                    Drawable color_default = (getActivity().getResources().getDrawable(R.drawable.background_layout_night_fade_green));
                    topCard1.setBackground(color_default);
                    second_item_title.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_item_title)));
                    attemptCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    correctCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    wrongCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    previousRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                }

                // thread başlatma işlemi
                new Thread(new Runnable() {
                    // Same count-up as in the good dialog; e.g. 9 correct and 3 wrong give 900 /
                    // 12 = 75.0, which the loop reaches exactly, while 4 wrong give about 69.2,
                    // which ends at 70.
                    @Override
                    public void run() {
                        while (point < replyPercent) {
                            point += 1;
                            final int shownPoint = point;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownPoint);
                                    successRate_txt.setText(shownPoint + "%");
                                    // Same two saves as in the good dialog, so this round's final
                                    // rate becomes the next round's previous rate.
                                    savePointsScore();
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
                }).start();

                // Read before this method returns, so it still holds the rate stored by the
                // previous round.
                sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                final int displayPercent = sharedPreferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", 0); // eğer hiçbir veri yoksa 0 göstersin

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (old_point < displayPercent) {
                            old_point += 1;
                            final int shownOld_point = old_point;
                            mPreviousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    oldProgressBar.setProgress(shownOld_point);
                                    previousRate_txt.setText(shownOld_point + "%");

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
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The medium and bad dialogs save other_result_color; only the good one
                        // saves good_result_color.
                        colorView = getResources().getString(R.string.other_result_color);
                        //*** Save color value in device memory ***//
                        saveColorValue();
                        sendResultBroadCast();
                        dialog.dismiss(); // dialog u ekranda yok edecek.
                    }
                });

                leaveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView = getResources().getString(R.string.other_result_color);
                        //*** Save color value in device memory ***//
                        saveColorValue();
                        sendResultBroadCast();
                        dialog.dismiss(); // dialog u ekranda yok edecek.
                        getActivity().finish();
                    }
                });

            }

            ///*****************Bad success section**************************//
            private void showBadResult() {
                // Chosen when the score is below 4, which with all nine pairs correct means six or
                // more wrong tries. It uses the bad layout and third_item_title and otherwise
                // repeats the good dialog's steps.
                View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.success_pop_up_light_theme_bad, null);
                topCard1 = view.findViewById(R.id.topCard1);
                topCard2 = view.findViewById(R.id.topCard2);
                topCard3 = view.findViewById(R.id.topCard3);
                bottomCard1 = view.findViewById(R.id.bottomCard1);
                bottomCard2 = view.findViewById(R.id.bottomCard2);
                bottomCard3 = view.findViewById(R.id.bottomCard3);
                continueButton = view.findViewById(R.id.continueButton);
                leaveButton = view.findViewById(R.id.leaveButton);

                third_item_title = view.findViewById(R.id.third_item_title);
                attemptCountTitle = view.findViewById(R.id.attemptCountTitle);
                correctCountTitle = view.findViewById(R.id.correctCountTitle);
                wrongCountTitle = view.findViewById(R.id.wrongCountTitle);
                successRateTitle = view.findViewById(R.id.successRateTitle);
                previousRateTitle = view.findViewById(R.id.previousRateTitle);

                totalAttempts_txt = view.findViewById(R.id.totalAttempts_txt);
                correctAttempts_txt = view.findViewById(R.id.correctAttempts_txt);
                wrongAttempts_txt = view.findViewById(R.id.wrongAttempts_txt);
                successRate_txt = view.findViewById(R.id.successRate_txt);
                previousRate_txt = view.findViewById(R.id.previousRate_txt);

                // ProgressBar
                successProgressBar = view.findViewById(R.id.successProgressBar);
                oldProgressBar = view.findViewById(R.id.oldProgressBar);

                format.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialogStyle);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String totalAttempts_ = format.format(totalAttempts);
                String correctAttempts_ = format.format(trueGrade);
                String wrongAttempts_ = format.format(wrongGrade);
                totalAttempts_txt.setText(totalAttempts_);
                correctAttempts_txt.setText(correctAttempts_);
                wrongAttempts_txt.setText(wrongAttempts_);

                attemptCountTitle.setText("Toplam Deneme Sayısı");
                correctCountTitle.setText("Doğru Eşleştirme Sayısı");
                wrongCountTitle.setText("Yanlış Eşleştirme Sayısı");
                successRateTitle.setText("Başarı Oranı");
                previousRateTitle.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                //Get chosen number value
                theme_mode = sharedPreferences1.getInt("temaDegistirDeger", 0);

                if (theme_mode == 0) {
                    Drawable color = (getActivity().getResources().getDrawable(R.drawable.background_layout_light_fade_green));
                    topCard1.setBackground(color);
                    third_item_title.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    attemptCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    correctCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    wrongCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));
                    previousRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.light_pop_up_items)));

                }
                else if (theme_mode == 1) {
                    Drawable color_default = (getActivity().getResources().getDrawable(R.drawable.background_layout_night_fade_green));
                    topCard1.setBackground(color_default);
                    third_item_title.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_item_title)));
                    attemptCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    correctCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    wrongCountTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    successRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                    previousRateTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dark_pop_up_items)));
                }

                // thread başlatma işlemi
                new Thread(new Runnable() {
                    // E.g. 9 correct and 6 wrong give 900 / 15 = 60.0 and end at 60; 9 correct and
                    // 9 wrong give 50.
                    @Override
                    public void run() {
                        while (point < replyPercent) {
                            point += 1;
                            final int shownPoint = point;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgressBar.setProgress(shownPoint);
                                    successRate_txt.setText(shownPoint + "%");
                                    savePointsScore();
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
                }).start();

                // The previous rate is read here, before any queued save from the thread above has
                // run on this thread.
                sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
                final int displayPercent = sharedPreferences.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", 0); // eğer hiçbir veri yoksa 0 göstersin

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (old_point < displayPercent) {
                            old_point += 1;
                            final int shownOld_point = old_point;
                            mPreviousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    oldProgressBar.setProgress(shownOld_point);
                                    previousRate_txt.setText(shownOld_point + "%");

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
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same color as the medium dialog: other_result_color.
                        colorView = getResources().getString(R.string.other_result_color);
                        //*** Save color value in device memory ***//
                        saveColorValue();
                        sendResultBroadCast();
                        dialog.dismiss(); // dialog u ekranda yok edecek.
                    }
                });

                leaveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorView = getResources().getString(R.string.other_result_color);
                        //*** Save color value in device memory ***//
                        saveColorValue();
                        sendResultBroadCast();
                        dialog.dismiss(); // dialog u ekranda yok edecek.
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Runs once the pair has slid out: it hides both buttons, clears the picks, reopens
            // input and counts the pair, then either refills both rows or checks whether the round
            // is over.
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the buttons as children but takes them out of the layout, so the
                // remaining buttons close the gap.
                bottomSelected.setVisibility(View.GONE);
                topSelected.setVisibility(View.GONE);
                topSelected = null;
                bottomSelected = null;
                // touched goes true before the refill, so the new buttons can be clicked while
                // they slide in.
                touched = true;
                count_pairedQuestion++; // her bir eşleşmede bu miktar 1 artacak
                // Both queues lose one entry per refill, so they empty together. With nine entries
                // and five shown at the start, pairs 1 to 4 each refill both rows and leave 3, 2,
                // 1 and 0 queued; pairs 5 to 8 find both queues empty and only hide the pair; pair
                // 9 also passes the count check below.
                if (pendingBottom.size() == 0 && pendingTop.size() == 0) {
                    // The round ends only when the ninth correct pair is out; while the count is
                    // short, nothing more happens until the next match.
                    if (count_pairedQuestion == allSentences.size()) {
                        // At this point score equals 9 minus the wrong tries, and totalAttempts
                        // counts every check, right and wrong.
                        score = trueGrade - wrongGrade;
                        totalAttempts = trueGrade + wrongGrade;
                        // Share of correct checks as a percent, e.g. 9 correct and 1 wrong give 9
                        // / 10 × 100 = 90.0; totalAttempts is at least 9 here, so it is never
                        // zero.
                        replyPercent = trueGrade / totalAttempts * 100.;
                        // The three tests cover every score without overlap: 8 or more is good (at
                        // most one wrong try), 4 up to below 8 is medium, and below 4 is bad.
                        if (score >= 8) {
                            showGoodResult();
                        }
                        if (score >= 4 && score < 8) {
                            showMediumResult();
                        }
                        if (score < 4) {
                            showBadResult();
                        }
                    }

                } else {
                    // Reached only while entries are still queued, so both heads exist; each call
                    // inserts at index 0 of its row.
                    addItemToRowTop();
                    addItemToRowBottom();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        anim1.start();

    }

    /**
     * Sends a local broadcast with a fixed action and the extra value "1". Only receivers
     * registered with LocalBroadcastManager in this process for that action get it. Each result
     * button calls it before closing the dialog.
     */
    private void sendResultBroadCast()
    {

        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder13");
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger13","1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    // *************************************************************************** ///
    // Save Validation Score values into device memory
    private void savePointsScore() {
        // Writes point into its own preference file. commit writes synchronously, and this runs
        // once for every count-up step posted by a result thread, so the last step leaves the
        // final rate.
        SharedPreferences.Editor preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti13", Context.MODE_PRIVATE).edit();
        preferences.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri13", point);
        preferences.commit();
    }

    /**
     * Stores point under the file and key that the result dialogs read as the previous rate, so
     * the rate shown as previous in the next round is this round's final rate. The last line
     * fetches the same file again into the shared field.
     */
    private void savePreviousRate() {
        sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences = sharedPreferences.edit();
        preferences.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", point);
        preferences.commit();

        sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
    }


    /**
     * Saves colorView as a string. Each result button sets colorView right before calling this, so
     * the value written is the one that button chose.
     */
    private void saveColorValue() {
        SharedPreferences.Editor preferences = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).edit();
        preferences.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri13", colorView);
        preferences.commit();
    }

    /**
     * Dismisses a result dialog that is still open and drops the reference, so the dialog does not
     * stay on screen after the fragment's view is gone.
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
