package app.quiz16;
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

public class MatchingTestFragment extends Fragment {

    /**
     * Theme read from the SharedPreferences file temaDegistir, key temaDegistirDeger, default 0; 0
     * picks the white drawables and the R.color.beyazMavi highlight, 1 the black drawables and
     * R.color.siyahMavi. Any other value matches neither branch, so buttons keep the platform look
     * and taps never record a selection.
     */
    int themeIndex;
    /**
     * Vertical containers found in the activity's view tree by R.id.firstTable and
     * R.id.secondTable; buttons are appended at start and inserted at index 0 later, and matched
     * ones are set GONE rather than removed, so child counts only grow.
     */
    private LinearLayout germanColumn, turkishColumn;
    /**
     * wordPairs keeps all eight pairs and sets the finishing count; germanPool and turkishPool
     * start as copies of it, are shuffled independently, and lose their element 0 each time a
     * button is built, so each size is the number of pairs still waiting to appear in that column.
     */
    private List wordPairs, germanPool, turkishPool;
    /**
     * Last touch position relative to the touched button, written by the Touch listener and used
     * as the centre of both circular reveals.
     */
    private int touchX, touchY;
    /**
     * Current pick in each column, or null. When both are set a pair check is running; they are
     * cleared again by the reveal listeners or by removeSelectedPair.
     */
    private Button selectedGerman, selectedTurkish;
    /**
     * Pixel sizes taken from the display in onActivityCreated before any button is built; the
     * widths also set how far buttons slide, 1.5 times the width, e.g. 900 px for a 600 px button.
     */
    private int leftWidth, rightWidth,buttonHeight;
    /**
     * Cleared as soon as a second button completes a pair and set again only at an animation end,
     * so taps during the 400 ms reveal and the 300 ms slide-out are ignored by both listeners.
     */
    private boolean inputEnabled = true;
    /**
     * Pairs slid out so far; the test ends when it equals wordPairs.size(), 8, with both pools
     * empty.
     */
    private int matchedCount = 0;
    /**
     * Counters stepped up from 0 by the result dialog's background threads; they are not reset, so
     * each climbs only once per fragment instance, which matches the single dialog a fragment can
     * open.
     */
    int scorePoints = 0, previousRateProgress= 0;
    /**
     * Both are created with the no-argument constructor while the fragment is constructed, so they
     * post to the looper of that thread; the dialog threads use them to hand each progress step
     * over.
     */
    private Handler uiHandler = new Handler(), progressHandler = new Handler();
    /**
     * Boxed counters: correctCount and wrongCount start at 0.0 and grow by one per pair check,
     * netScore is their difference, and totalAttempts and successRate stay null until the test
     * ends.
     */
    public Double totalAttempts, correctCount=0.0, wrongCount=0.0, successRate, netScore;
    /**
     * Shared formatter for the dialog's counts; its two-digit fraction limit is set when a dialog
     * is built, and since the number instance shows no trailing zeros, a count of 8.0 shows as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    ProgressBar progressBar;
    SharedPreferences prefs;
    ProgressBar previousRateBar;
    String colorValue;
    TextView totalAttemptsValue, correctValueView, wrongValueView, progressValue, previousRateValue;
    CardView resultCard, leftCard, rightCard, topCard, bottomCard, sideCard;
    public TextView resultTitleOne, resultTitleTwo, resultTitleThree, totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    private Button okButton, exitButton;

    /**
     * Right-column taps. If a German button is already picked, this tap completes a pair: input is
     * locked, the tags are compared, one counter grows and netScore is updated. Otherwise the tap
     * only moves the highlight within the right column, restoring the previous right pick first.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(!inputEnabled){
                return; // Prevent further clicking while processing
            }
            if(selectedGerman!=null){ //Kullanıcı eşleştirme için sağdaki butona bastı, seçilmiş sol habersizliği yani
                selectedTurkish = (Button) v;
                // The tags hold the WordPair id given when each button was built, so matching tags
                // mean the two sentences come from the same pair. The selection stays set during
                // the animation; it is cleared by the listeners of whichever animation runs.
                if(selectedGerman.getTag() == selectedTurkish.getTag()){ //Eşleştirme doğru
                    inputEnabled = false;
                    animateWrongMatch(selectedGerman,selectedTurkish);
                    correctCount++;
                }
                else{ //Eşleştirme yanlış
                    inputEnabled = false;
                    animateCorrectMatch(selectedGerman,selectedTurkish);
                    wrongCount++;
                }
                // A running difference that can go negative, e.g. 0 correct and 2 wrong give -2; 6
                // correct and 2 wrong give 4.
                netScore = correctCount - wrongCount;

            }else{ //Kullanıcı sol için bir çeviri seçmedi, direkt sağdaki butona bastı.

                // Theme 0 restores the old pick to R.color.white while theme 1 clears the tint
                // back to the drawable's own colours; either way only one right button stays
                // highlighted. Tapping the same button twice repaints it and keeps it selected.
                if(themeIndex==0){
                    if(selectedTurkish != null){
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white))); //Safety, eğer önceden bir butona daha basmış olduysa, otomatik olarak temadan o butonu aldı onu da beyaza çekelim.
                        //Bastığı son butonu maviye boyu
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyazMavi)));
                        selectedTurkish = (Button) v;
                    }else{
                        //Sağ sütunda daha önce seçilmiş bir buton yoksa
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyazMavi)));
                    }
                }else if(themeIndex==1){
                    if(selectedTurkish != null){
                        selectedTurkish.setBackgroundTintList(null);
                        //Bastığı son butonu maviye boyu
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.siyahMavi)));
                        selectedTurkish = (Button) v;
                    }else{
                        //Sağ sütunda daha önce seçilmiş bir buton yoksa
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.siyahMavi)));
                    }
                }



            }
        }
    };

    /**
     * Mirror of rightClickListener for the left column: with a Turkish pick waiting, this tap
     * completes the pair with the same tag test, counters and animations; otherwise it only moves
     * the left-column highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(!inputEnabled){
                return; // Prevent further clicking while processing
            }
            if(selectedTurkish!=null){ //Sağ tarafa basıp sonra sol tarafa basıyor.
                selectedGerman = (Button) v;
                if(selectedGerman.getTag() == selectedTurkish.getTag()){ //Eşleştirme doğru
                    inputEnabled = false;
                    animateWrongMatch(selectedGerman,selectedTurkish);
                    correctCount++;
                }
                else{ //Eşleştirme yanlış
                    inputEnabled = false;
                    animateCorrectMatch(selectedGerman,selectedTurkish);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;

            }else{ //Sol sütundaki butona basıyor
                // With no Turkish pick, a left tap only highlights, so a pair can be started from
                // either column and finished from the other.
                if(themeIndex==0){
                    if(selectedGerman!=null){
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        //Bastığı son butonu maviye boyu
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyazMavi)));
                        selectedGerman = (Button) v;
                    }else{

                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyazMavi)));

                    }
                }else if(themeIndex==1){
                    if(selectedGerman!=null){
                        selectedGerman.setBackgroundTintList(null);
                        //Bastığı son butonu maviye boyu
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.siyahMavi)));
                        selectedGerman = (Button) v;
                    }else{

                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.siyahMavi)));

                    }
                }

            }
        }
    };
    /**
     * Holds whichever result dialog is showing so onDestroyView can dismiss it; each of the three
     * tiers assigns it.
     */
    private Dialog resultDialog;

    /**
     * Inflates the fragment layout without attaching it, leaving the fragment manager to add it to
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_test_almanca_a2_2_unite16_eslestirme_testi_20, container, false);
    }

    /**
     * Reads the theme before any view exists, because onActivityCreated styles every button from
     * themeIndex and both listeners branch on it for highlights.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefsTheme.getInt("temaDegistirDeger",0);
    }

    /**
     * Only defers to the superclass; the game itself is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the game: creates the eight pairs, copies them into both pools, measures the display,
     * shuffles each pool separately and fills each column with five buttons before sliding them
     * in. Because the pools are shuffled apart, the two columns need not show partners, but five
     * of eight on each side always share at least two ids, since 5 + 5 - 8 = 2.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Looked up through the activity's view tree rather than the fragment's own view; by the
        // time onActivityCreated runs, the layout inflated in onCreateView is part of that tree.
        germanColumn = ((FragmentActivity)getContext()).findViewById(R.id.firstTable);
        turkishColumn = ((FragmentActivity)getContext()).findViewById(R.id.secondTable);

        wordPairs = new ArrayList<>();
        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();

        // Ids 0 to 7 follow list order, and the same WordPair object goes to both pools, so a
        // German button and a Turkish button built from one pair get the same tag.
        wordPairs.add(new WordPair("Woran denken Kinder nur?", "Çocuklar sadece neyi düşünür?", 0));
        wordPairs.add(new WordPair("Wovor fürchtet sich die Katze? ", "Kedi neyden korkar?", 1));
        wordPairs.add(new WordPair("Auf wen warten die Patienten?", "Hastalar kimi bekler?", 2));
        wordPairs.add(new WordPair("Woran erinnerst du dich gerne?", "Neyi hatırlamayı seversin?", 3));
        wordPairs.add(new WordPair("Von wem erzählt deine Mutter?", "Annen kimden bahsediyor?", 4));
        wordPairs.add(new WordPair("Worüber wundert sich jeder?", "Herkes neyi merak ediyor?", 5));
        wordPairs.add(new WordPair("In wen bist du verliebt?", "Kime aşık oldun?", 6));
        wordPairs.add(new WordPair("Mit wem unterhalten sich die Schülerinnen?", "Öğrenciler kiminle konuşuyor?", 7));

        for (Object wp_ : wordPairs) {
            WordPair wp = (WordPair) wp_;
            germanPool.add(wp);
            turkishPool.add(wp);
        }

        // Sizes are computed before any button is built, since both build loops and every slide
        // distance read them.
        leftWidth = computeLeftButtonWidth();
        rightWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(germanPool);

        // Each pass takes element 0 of the shuffled pool and then removes it, so five passes leave
        // three pairs, the ones addNextButtonPair hands out later.
        for(int i =0; i<5; i++) {
            Button button = new Button(getContext());
            button.setText(((WordPair) germanPool.get(0)).getGerman());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins come from integer resources; the bottom margin reads R.integer.left, as it
            // does for every button built here.
            layoutParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            button.setLayoutParams(layoutParams);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if(themeIndex==0){
                button.setBackground(getResources().getDrawable(R.drawable.round_button_white));
                button.setTextColor(getResources().getColor(R.color.desurvesi));
            }else if(themeIndex==1){
                button.setBackground(getResources().getDrawable(R.drawable.round_button_black));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            }

            // The pair id is the only link between the columns; the listeners compare these tags,
            // never the text.
            button.setTag(((WordPair) germanPool.get(0)).getId());
            button.setOnClickListener(this.leftClickListener);
            // Touch only records the position and returns false, so the click listener still fires
            // and can use that position for its reveal.
            button.setOnTouchListener(Touch);

            germanColumn.addView(button);
            germanPool.remove(0);
        }

        // The Turkish pool is shuffled on its own, so its order has no tie to the German column.
        Collections.shuffle(turkishPool);

        // Built the same way from the Turkish pool, with the right-hand listener and width.
        for(int i =0; i<5; i++) {
            Button button = new Button(getContext());
            button.setText(((WordPair) turkishPool.get(0)).getTurkish());
            button.setAllCaps(false);
            button.setWidth(rightWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
            button.setLayoutParams(layoutParams);
            // Only the right buttons get the measured fixed height here; the left ones keep their
            // wrapped height.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if(themeIndex==0){
                button.setBackground(getResources().getDrawable(R.drawable.round_button_white));
                button.setTextColor(getResources().getColor(R.color.desurvesi));
            }else if(themeIndex==1){
                button.setBackground(getResources().getDrawable(R.drawable.round_button_black));
                button.setTextColor(getResources().getColor(R.color.beyaz));
            }

            button.setTag(((WordPair) turkishPool.get(0)).getId());
            button.setOnClickListener(this.rightClickListener);
            button.setOnTouchListener(Touch);
            turkishColumn.addView(button);
            turkishPool.remove(0);
        }
        // Starts the entry slide for the ten buttons just added; its index rule needs exactly five
        // children in each column.
        animateButtonsIn();
    }

    /**
     * Stores the pointer position for the reveal animations and logs down, move and up events
     * under the tag BoardFragment.
     */
    private View.OnTouchListener Touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // getX and getY are relative to the touched view, so touchX and touchY are a point
            // inside the tapped button; that same point is then used as the reveal centre on the
            // other column's button too.
            touchX = (int)event.getX();
            touchY = (int)event.getY();
            String action = null;

            int actionType = event.getAction();
            switch (actionType) {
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
                    // Other actions return without logging, but the coordinates above were already
                    // stored.
                    return false;
            }
            Log.i("BoardFragment", action);
            // Returning false leaves the event unconsumed, so the button's own handling still runs
            // and delivers onClick after the up event; by then touchX and touchY hold the release
            // point.
            return false;
        }
    };

    /**
     * Screen height divided by 7.1; a 1920 px tall display gives 270.4, cut to 270 by the int
     * cast.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int buttonHeight;

        Point size = new Point();
        display.getSize(size);
        buttonHeight = (int)(size.y / (7.1));

        return buttonHeight;
    }

    /**
     * Screen width divided by 1.8, so a 1080 px wide display gives 600 px left buttons.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int buttonWidth;

        Point size = new Point();
        display.getSize(size);
        buttonWidth = (int)(size.x / (1.8));

        return buttonWidth;
    }

    /**
     * Screen width divided by 2.5; 1080 px gives 432 px, so the two columns together ask for 1032
     * px before margins.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int buttonWidth;

        Point size = new Point();
        display.getSize(size);
        buttonWidth = (int)(size.x / (2.5));

        return buttonWidth;
    }

    /**
     * Slides each column's buttons in from 1.5 button widths outside, the left column from the
     * left and the right one from the right, with an ease-in-out curve.
     */
    private void animateButtonsIn() {

        for(int i=0;i<this.germanColumn.getChildCount();i++){
            // Index 4 - i walks from the bottom child up, so with five buttons the bottom one
            // lasts 400 ms and the top one 400 + 4 × 70 = 680 ms.
            Button innerButton = (Button) germanColumn.getChildAt(4-i);
            ObjectAnimator anim=ObjectAnimator.ofFloat(innerButton, "translationX" , -1.5f*leftWidth ,0);
            int duration = ((i*70)+400);
            anim.setDuration(duration);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        for(int i=0;i<this.turkishColumn.getChildCount();i++){
            Button innerButton = (Button) turkishColumn.getChildAt(4-i);
            ObjectAnimator anim=ObjectAnimator.ofFloat(innerButton, "translationX" , 1.5f*rightWidth ,0);
            int duration = ((i*70)+400);
            anim.setDuration(duration);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Runs when the two picked buttons carry different tags: both get a 400 ms circular reveal in
     * R.color.wrongmatch (theme 0) or R.color.wrongmatch2 (theme 1), then each listener puts its
     * button back to the normal look. The buttons stay in place, and the caller has already
     * counted the check.
     */
    private void animateCorrectMatch(final Button german, final Button turkish) {

        // Radius from the German button's diagonal, e.g. 600 × 270 gives about 658 px; the same
        // radius is used for the Turkish button.
        final float finalRadius = (float) Math.hypot(german.getWidth(), german.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator anim1 = ViewAnimationUtils.createCircularReveal(german, touchX, touchY, 0, finalRadius);
        // Both reveals start from touchX, touchY, a point measured in the tapped button, so on the
        // other button the circle grows from the same relative spot.
        Animator anim2 = ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        // The tint is set at start, so the growing circle already shows the button in the new
        // colour.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeIndex==0){
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongmatch)));

                }else if(themeIndex==1){
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongmatch2)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint is reset to R.color.white, or cleared in the dark theme, and the buttons
                // stay in the column. Each of the two listeners clears its own selection and turns
                // input back on.
                german.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedGerman = null;
                inputEnabled = true;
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
                if(themeIndex==0){
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongmatch)));

                }else if(themeIndex==1){
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongmatch2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                turkish.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.white)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Started one after the other with the same 400 ms duration; each end clears only its own
        // column's pick.
        anim1.start();
        anim2.start();
    }

    /**
     * Runs when the picked buttons carry the same tag: both get a 400 ms circular reveal tinted
     * R.color.zeytind (theme 0) or R.color.yesilimisi (theme 1), and only the German animation's
     * end moves on by calling removeSelectedPair, which works on the selection fields rather than
     * these parameters.
     */
    private void animateWrongMatch(final Button german, final Button turkish) {

        final float finalRadius = (float) Math.hypot(german.getWidth(), german.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator anim1 = ViewAnimationUtils.createCircularReveal(german, touchX, touchY, 0, finalRadius);

        Animator anim2 = ViewAnimationUtils.createCircularReveal(turkish, touchX, touchY, 0, finalRadius);

        anim1.setDuration(400);
        anim2.setDuration(400);

        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeIndex==0){
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.zeytind)));

                }else if(themeIndex==1){
                    german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesilimisi)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Called from one listener only, so the slide-out starts once per pair; input
                // stays locked until that slide ends.
                removeSelectedPair();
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
                if(themeIndex==0){
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.zeytind)));

                }else if(themeIndex==1){
                    turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesilimisi)));

                }
            }

            // Nothing happens here; the German animation's end already starts the removal.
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

        anim1.start();
        anim2.start();
    }

    /**
     * Slides the selected German button left and the Turkish one right, together over 300 ms at
     * constant speed, then hides both, clears the picks, unlocks input and counts the match. If
     * the pools still hold pairs a new pair slides in at the top; once both are empty each later
     * match only shrinks the columns, until the eighth one opens the result dialog.
     */
    private void removeSelectedPair() {
        // Exit offsets are 1.5 widths, the same distance the entry slides use, e.g. -900 px for a
        // 600 px left button and 648 px for a 432 px right one.
        float left_out = -1.5f*leftWidth;
        float right_out = 1.5f*rightWidth;

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this.selectedGerman,"translationX", 0, left_out);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this.selectedTurkish,"translationX", 0, right_out);

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1,anim2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The buttons are set GONE rather than removed, so the remaining ones close the gap
            // while the column's child count still includes them.
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                inputEnabled = true;
                // matchedCount grows only here, after the slide, so it lags correctCount while a
                // pair is still sliding out.
                matchedCount++;

                // With eight pairs and five shown at start, the first three matches refill the
                // columns and use up both pools; the next five empty the screen.
                if(turkishPool.size()==0 && germanPool.size()==0){
                    // Only the eighth match passes. Each correct check adds one to correctCount
                    // and leads to one removal, so correctCount is 8 here and totalAttempts is 8
                    // plus the wrong checks.
                    if(matchedCount==wordPairs.size()){
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // Example: 8 correct and 2 wrong give netScore 6, totalAttempts 10 and
                        // successRate 80.0; 8 correct and 1 wrong give 88.888…
                        successRate = (correctCount/totalAttempts) * 100;




                        // Three tiers by netScore, which here is 8 minus the wrong checks: 7 or
                        // more allows at most one wrong check, 4 to 6 means two to four, below 4
                        // means five or more. The conditions do not overlap and cover every value,
                        // so exactly one dialog opens; the tiers differ in layout, title view and
                        // the colour string their buttons save.
                        if(netScore>=7) {

                            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_high_y3, null);
                            resultCard = view.findViewById(R.id.resultCard);
                            leftCard = view.findViewById(R.id.leftCard);
                            rightCard = view.findViewById(R.id.rightCard);
                            topCard = view.findViewById(R.id.topCard);
                            bottomCard = view.findViewById(R.id.bottomCard);
                            sideCard = view.findViewById(R.id.sideCard);
                            okButton = view.findViewById(R.id.okButton);
                            exitButton = view.findViewById(R.id.exitButton);
                            resultTitleOne = view.findViewById(R.id.resultTitleOne);
                            totalAttemptsLabel = view.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            successRateLabel = view.findViewById(R.id.successRateLabel);
                            previousRateLabel = view.findViewById(R.id.previousRateLabel);
                            totalAttemptsValue = view.findViewById(R.id.totalAttemptsValue);
                            correctValueView = view.findViewById(R.id.correctValue);
                            wrongValueView = view.findViewById(R.id.wrongValue);
                            progressValue = view.findViewById(R.id.progressValue);
                            previousRateValue = view.findViewById(R.id.previousRateValue);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousRateBar = view.findViewById(R.id.previousRateBar);
                            numberFormat.setMaximumFractionDigits(2);


                            // Also stored in resultDialog so onDestroyView can close it; the
                            // transparent window background leaves only the layout's own cards
                            // visible.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // The counts go through the shared numberFormat, so for example 10.0
                            // attempts show as 10.
                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrect = numberFormat.format(correctCount);
                            String formattedWrong = numberFormat.format(wrongCount);

                            totalAttemptsValue.setText(formattedTotalAttempts);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again instead of reusing the value from onCreate,
                            // so the dialog follows what is stored when it opens, while the
                            // buttons kept the earlier value.
                            SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = prefsTheme.getInt("temaDegistirDeger",0);

                            if(themeIndex==0){
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.happyface_white);
                                resultCard.setBackground(myDrawable);
                                resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));

                            }else if(themeIndex==1){
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.happyface_black);
                                resultCard.setBackground(myDrawable);
                                resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazimsi)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                            }


                            // Steps scorePoints from its current value, 0 on the first run, up to
                            // the success rate one unit at a time, posting each step to uiHandler.
                            // The loop runs while the int is below the Double, so a fractional
                            // rate rounds up: 88.89 stops at 89, while 80.0 stops at 80.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (scorePoints < successRate) {
                                        scorePoints++;
                                        final int shownScorePoints = scorePoints;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This shows the value its own step reached. The
                                                // last one shows the final count.
                                                progressBar.setProgress(shownScorePoints);
                                                progressValue.setText(shownScorePoints + "%");
                                                // The save methods read the scorePoints field when
                                                // the runnable runs, not shownScorePoints; the last
                                                // runnable is posted after the final increment, so
                                                // the last value stored is the final count.
                                                saveScorePoints();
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
                            // This read runs in the same UI callback that started the first
                            // thread; when uiHandler's looper is this thread, none of the saves it
                            // posted can run before it, so savedText is the rate stored by an
                            // earlier finished test, 0 the first time.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",Context.MODE_PRIVATE);
                            final int savedText = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",0);
                            // Steps previousRateProgress from 0 up to savedText, e.g. 0 to 75 for
                            // a stored 75, posting each value to progressHandler for the second
                            // bar and its label.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < savedText) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousRateValue.setText(shownPreviousRateProgress + "%");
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

                            // Not cancelable, so back presses and outside touches do not close it;
                            // only the two buttons do.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Buttons are wired after show, which is fine for input since clicks
                            // arrive later on the UI thread. The high tier stores R.string.white
                            // in the colour prefs before broadcasting.
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.white);
                                    saveColorValue();
                                    broadcastResult();

                                    dialog.dismiss();
                                }
                            });

                            // Same steps as okButton, then finishes the host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.white);
                                    saveColorValue();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();

                                }
                            });

                        }
                        // Middle tier, net 4 to 6, e.g. 8 correct and 3 wrong give 5; same steps
                        // as the high tier with custom_dialog_mid_y3 and the title view
                        // resultTitleTwo.
                        if(netScore>=4 && netScore<7){
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_mid_y3, null);
                            resultCard = view.findViewById(R.id.resultCard);
                            leftCard = view.findViewById(R.id.leftCard);
                            rightCard = view.findViewById(R.id.rightCard);
                            topCard = view.findViewById(R.id.topCard);
                            bottomCard = view.findViewById(R.id.bottomCard);
                            sideCard = view.findViewById(R.id.sideCard);
                            okButton = view.findViewById(R.id.okButton);
                            exitButton = view.findViewById(R.id.exitButton);
                            resultTitleTwo = view.findViewById(R.id.resultTitleTwo);
                            totalAttemptsLabel = view.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            successRateLabel = view.findViewById(R.id.successRateLabel);
                            previousRateLabel = view.findViewById(R.id.previousRateLabel);
                            totalAttemptsValue = view.findViewById(R.id.totalAttemptsValue);
                            correctValueView = view.findViewById(R.id.correctValue);
                            wrongValueView = view.findViewById(R.id.wrongValue);
                            progressValue = view.findViewById(R.id.progressValue);
                            previousRateValue = view.findViewById(R.id.previousRateValue);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousRateBar = view.findViewById(R.id.previousRateBar);
                            numberFormat.setMaximumFractionDigits(2);

                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogTheme);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrect = numberFormat.format(correctCount);
                            String formattedWrong = numberFormat.format(wrongCount);

                            totalAttemptsValue.setText(formattedTotalAttempts);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = prefsTheme.getInt("temaDegistirDeger",0);

                            if(themeIndex==0){
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.happyface_white);
                                resultCard.setBackground(myDrawable);
                                resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));

                            }else if(themeIndex==1){
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.happyface_black);
                                resultCard.setBackground(myDrawable);
                                resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazimsi)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                            }


                            new Thread(new Runnable() {
                                public void run() {
                                    while (scorePoints < successRate) {
                                        scorePoints++;
                                        final int shownScorePoints = scorePoints;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScorePoints);
                                                progressValue.setText(shownScorePoints + "%");
                                                saveScorePoints();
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
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",Context.MODE_PRIVATE);
                            final int savedText = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < savedText) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousRateValue.setText(shownPreviousRateProgress + "%");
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
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The middle and low tiers store R.string.black where the high
                                    // tier stores R.string.white.
                                    colorValue = getResources().getString(R.string.black);
                                    saveColorValue();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.black);
                                    saveColorValue();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        // Low tier, net below 4, e.g. 8 correct and 5 wrong give 3; same steps
                        // with custom_dialog_low_y3 and the title view resultTitleThree.
                        if(netScore<4){
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_low_y3, null);
                            resultCard = view.findViewById(R.id.resultCard);
                            leftCard = view.findViewById(R.id.leftCard);
                            rightCard = view.findViewById(R.id.rightCard);
                            topCard = view.findViewById(R.id.topCard);
                            bottomCard = view.findViewById(R.id.bottomCard);
                            sideCard = view.findViewById(R.id.sideCard);
                            okButton = view.findViewById(R.id.okButton);
                            exitButton = view.findViewById(R.id.exitButton);
                            resultTitleThree = view.findViewById(R.id.resultTitleThree);
                            totalAttemptsLabel = view.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = view.findViewById(R.id.correctLabel);
                            wrongLabel = view.findViewById(R.id.wrongLabel);
                            successRateLabel = view.findViewById(R.id.successRateLabel);
                            previousRateLabel = view.findViewById(R.id.previousRateLabel);
                            totalAttemptsValue = view.findViewById(R.id.totalAttemptsValue);
                            correctValueView = view.findViewById(R.id.correctValue);
                            wrongValueView = view.findViewById(R.id.wrongValue);
                            progressValue = view.findViewById(R.id.progressValue);
                            previousRateValue = view.findViewById(R.id.previousRateValue);
                            progressBar = view.findViewById(R.id.progressBar);
                            previousRateBar = view.findViewById(R.id.previousRateBar);
                            numberFormat.setMaximumFractionDigits(2);

                            Dialog dialog = resultDialog = new Dialog(getContext(),R.style.DialogTheme);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String formattedTotalAttempts = numberFormat.format(totalAttempts);
                            String formattedCorrect = numberFormat.format(correctCount);
                            String formattedWrong = numberFormat.format(wrongCount);

                            totalAttemptsValue.setText(formattedTotalAttempts);
                            correctValueView.setText(formattedCorrect);
                            wrongValueView.setText(formattedWrong);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences prefsTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = prefsTheme.getInt("temaDegistirDeger",0);

                            if(themeIndex==0){
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.happyface_white);
                                resultCard.setBackground(myDrawable);
                                resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahimsi)));

                            }else if(themeIndex==1){
                                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.happyface_black);
                                resultCard.setBackground(myDrawable);
                                resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazimsi)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cohbeyaz)));
                            }


                            new Thread(new Runnable() {
                                public void run() {
                                    while (scorePoints < successRate) {
                                        scorePoints++;
                                        final int shownScorePoints = scorePoints;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScorePoints);
                                                progressValue.setText(shownScorePoints + "%");
                                                saveScorePoints();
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

                            // As in the high tier, this read comes before any save posted by the
                            // thread above can run on the same looper.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",Context.MODE_PRIVATE);
                            final int savedText = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousRateProgress < savedText) {
                                        previousRateProgress++;
                                        final int shownPreviousRateProgress = previousRateProgress;
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousRateBar.setProgress(shownPreviousRateProgress);
                                                previousRateValue.setText(shownPreviousRateProgress + "%");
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
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.black);
                                    saveColorValue();
                                    broadcastResult();
                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.black);
                                    saveColorValue();
                                    broadcastResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                    }

                }else{
                    // The pools still hold pairs, so one German and one Turkish button are added;
                    // this is reached only after a match, which has just hidden one button in each
                    // column.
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

        set.start();
    }

    /**
     * Takes element 0 of each pool, builds one button for each column, inserts both at the top and
     * slides them in over 700 ms from 1.5 widths outside. Each pool loses its element 0 right
     * after its button is built, and since the pools were shuffled apart, the new German and
     * Turkish buttons come from unrelated positions in the two shuffles.
     */
    private void addNextButtonPair(){

        Button germanTemp = new Button(getContext());
        germanTemp.setText(((WordPair) this.germanPool.get(0)).getGerman());
        germanTemp.setAllCaps(false);
        germanTemp.setWidth(leftWidth);
        // The new German button gets a 100 px minimum height, while the new Turkish button gets
        // the measured buttonHeight.
        germanTemp.setMinHeight(100);
        germanTemp.setElegantTextHeight(true);
        germanTemp.setTextSize(13);
        if(themeIndex==0){
            germanTemp.setBackground(getResources().getDrawable(R.drawable.round_button_white));
            germanTemp.setTextColor(getResources().getColor(R.color.desurvesi));
        }else if(themeIndex==1){
            germanTemp.setBackground(getResources().getDrawable(R.drawable.round_button_black));
            germanTemp.setTextColor(getResources().getColor(R.color.beyaz));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
        germanTemp.setLayoutParams(layoutParams);
        germanTemp.setGravity(Gravity.CENTER);
        // Tag and listeners are set as in onActivityCreated, so the new buttons take part in pair
        // checks like the first five.
        germanTemp.setTag(((WordPair) this.germanPool.get(0)).getId());
        germanTemp.setOnClickListener(this.leftClickListener);
        germanTemp.setOnTouchListener(Touch);

        // Index 0 puts the new button at the top of the column, above the remaining and hidden
        // ones.
        this.germanColumn.addView(germanTemp,0);

        float left_in = -1.5f*leftWidth;
        float left_out = 0;

        ObjectAnimator anim = ObjectAnimator.ofFloat(germanTemp,"translationX", left_in, left_out);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(700);
        anim.start();

        // The caller's test only rules out both pools being empty, but the two pools always shrink
        // together, so both still hold an element here.
        germanPool.remove(0);

        Button turkishTemp = new Button(getContext());
        turkishTemp.setText(((WordPair) this.turkishPool.get(0)).getTurkish());
        turkishTemp.setAllCaps(false);
        turkishTemp.setWidth(rightWidth);
        turkishTemp.setHeight(buttonHeight);
        if(themeIndex==0){
            turkishTemp.setBackground(getResources().getDrawable(R.drawable.round_button_white));
            turkishTemp.setTextColor(getResources().getColor(R.color.desurvesi));
        }else if(themeIndex==1){
            turkishTemp.setBackground(getResources().getDrawable(R.drawable.round_button_black));
            turkishTemp.setTextColor(getResources().getColor(R.color.beyaz));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top), getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left));
        turkishTemp.setLayoutParams(layoutParams2);
        turkishTemp.setTextSize(13);
        turkishTemp.setTag(((WordPair) this.turkishPool.get(0)).getId());
        turkishTemp.setOnClickListener(this.rightClickListener);
        turkishTemp.setOnTouchListener(Touch);

        // The Turkish button also goes to the top; its position has no tie to where its German
        // partner is.
        this.turkishColumn.addView(turkishTemp,0);

        float right_in = 1.5f*rightWidth;
        float right_out = 0;

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(turkishTemp,"translationX",right_in, right_out);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setDuration(700);
        anim2.start();

        this.turkishPool.remove(0);

    }

    /**
     * Sends a local broadcast within this process with action
     * almancaA2_2Unite16EslestirmeTestiDegerGonder20 and the string extra "1"; no score is
     * attached, so receivers learn only that a dialog button was pressed.
     */
    private void broadcastResult() {
        Intent i = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder20");
        String s1ToSend = "1";
        i.putExtra("almancaA2_2Unite16EslestirmeTestiDeger20", s1ToSend);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    /**
     * Stores the current scorePoints in its own prefs file; commit writes synchronously on the
     * calling thread, here the UI thread once per progress step.
     */
    private void saveScorePoints(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti20", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri20",scorePoints);
        editor.commit();
    }

    /**
     * Writes scorePoints under the key the dialogs read as savedText, so the rate shown now
     * becomes the previous rate on the next finished test.
     */
    private void savePreviousSuccessRate(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",scorePoints);
        editor.commit();
        // Reassigns prefs to the same file it already points to.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani20",Context.MODE_PRIVATE);
    }

    /**
     * Saves colorValue, set by the dialog button just before the call, as a string in its own
     * prefs file.
     */
    private void saveColorValue(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet20", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri20",colorValue);
        editor.commit();
    }

    /**
     * Closes a result dialog still showing when the fragment's view is torn down and drops the
     * reference, so a later call finds nothing to dismiss.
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
