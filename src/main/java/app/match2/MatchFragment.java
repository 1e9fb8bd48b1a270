/*
 * Runs a sentence-matching quiz in which seven German sentence pairs must be joined to their
 * Turkish counterparts by tapping one button in a left column and one in a right column. Each pair
 * id is kept in a left pool and a right pool; the front five of each shuffled pool become buttons,
 * and every correct match slides its two buttons out and pulls the next entry from each pool. A
 * tap sets the per-side selection fields, and once both sides are chosen the buttons' tags decide
 * a correct or wrong animation while inputEnabled blocks further taps. After all seven pairs are
 * matched, one of three result dialogs animates the success rate and the stored previous rate,
 * saves both to SharedPreferences and sends a local broadcast.
 */
package app.match2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.EvriRo.EvriRoAlmancaA2.R;
import android.content.Context;

/**
 * The lifecycle order matters: onCreate reads themeMode, onCreateView inflates the layout, and
 * onActivityCreated builds the board, so themeMode is already set when the buttons are styled.
 */
public class MatchFragment extends Fragment {

    /**
     * Holds all seven pairs; the game ends when matchedCount reaches its size.
     */
    private List<MatchPair> allPairs;   //TÜM EŞLEŞTİRMELERİ TUTTUĞUMUZ LİSTE
    /**
     * The front five are consumed at setup, and each correct match takes one more until the pool
     * is empty.
     */
    private List<MatchPair> leftPool; // KULLANILMAYAN TÜM SOLLARI TUTTUĞUMUZ LİSTE
    private List<MatchPair> rightPool; //KULLANILMAYAN TÜM SAĞLARI TUTTUĞUMUZ LİSTE
    private Button selectedLeftButton; // SEÇİLEN SOL BUTONU
    private Button selectedRightButton; // SEÇİLEN SAĞ BUTONU
    private int matchedCount = 0; // KAÇ EŞLEŞTİRME BİTTİ KONTROLÜ

    /**
     * Cleared as soon as a pair is judged and set back only when that pair's animation ends, so
     * taps made during an animation are ignored.
     */
    private boolean inputEnabled = true;

    /**
     * Written by touchListener on every touch, in coordinates local to the touched button; the
     * reveal animations use them as the circle centre.
     */
    private int touchX;
    private int touchY;

    private Button retryButton;
    private Button exitButton;

    /**
     * Computed once from the display size in onActivityCreated and reused for every button,
     * including those added later by addNextPair.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * Read from the preferences in onCreate; the values 0 and 1 select between the two sets of
     * drawables and colors, and each styling branch handles only those two values.
     */
    int themeMode;
    SharedPreferences preferences;

    int score = 0; // PUAN DEĞERİ
    /**
     * Counted up by a worker thread in the result dialog until it reaches the stored previous
     * rate.
     */
    int animatedPreviousRate = 0; // BİR ÖNCEKİ BAŞARI ORANI PROGRESS

    /**
     * Each Handler binds to the looper of the thread that constructs the fragment, so runnables
     * posted from the counting threads run on that thread rather than on the worker.
     */
    private android.os.Handler progressHandler = new android.os.Handler();
    private android.os.Handler previousProgressHandler = new android.os.Handler();

    /**
     * Filled with a string resource by the dialog buttons just before saveSelectedColor writes it
     * out.
     */
    String selectedColor;

    public TextView firstResultView;
    public TextView secondResultView;
    public TextView thirdResultView;

    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;

    /**
     * The counts are Doubles so that successPercent is computed in floating point: for example 7 /
     * 8 * 100 gives 87.5 and not a truncated integer.
     */
    public Double totalCount;
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double successPercent;
    public Double netScore;

    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView progressText;
    TextView previousProgressText;

    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Uses the default locale, so grouping and decimal marks follow the device; the counts are
     * whole numbers and print without a fraction.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Both columns are looked up in onActivityCreated and receive every match button; buttons that
     * are matched stay as GONE children.
     */
    private LinearLayout leftButtonColumn;
    private LinearLayout rightButtonColumn;

    CardView resultCard;

    CardView firstInfoCard, secondInfoCard, thirdInfoCard, fourthInfoCard, fifthInfoCard;

    /**
     * Records the touch point on every event and logs the action; any action other than down, move
     * or up returns early without logging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message;

            // Only these three actions produce a log message.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: ("+ touchX +", "+ touchY +")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", message);
            // Returning false leaves the event unconsumed, so the button's normal handling
            // continues and its click listener still fires.
            return false;}};

    /**
     * Handles a right-column tap: if a left button is already selected the pair is judged
     * immediately; otherwise the tapped button becomes the highlighted right selection, replacing
     * any earlier one.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps are dropped while a correct or wrong animation is running.
            if(!inputEnabled){
                return;
            }

            Button buttonTwo = (Button) v;

            // A left selection exists, so this tap completes the pair.
            if (selectedLeftButton!=null){
                selectedRightButton = (Button) v;

                // Each button's tag was set from its pair's getId(), so tags that compare equal
                // here mean the two texts come from the same pair.
                if( selectedLeftButton.getTag()== selectedRightButton.getTag() ){

                    // Input stays off until the animation ends: animateWrongMatch re-enables it
                    // after the flash, and for a correct match animateButtonsOut re-enables it
                    // after the slide-out.
                    inputEnabled= false;
                    startCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;

                }else{

                    inputEnabled= false;
                    startWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;

                }
                // Kept current after every judgment; the end of the game recomputes it anyway
                // before choosing a dialog.
                netScore = correctCount - wrongCount;
            }else if(themeMode ==0) {
                if (selectedRightButton != null) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                }
                buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                selectedRightButton = (Button) v;
            }
            else if(themeMode ==1) {
                if (selectedRightButton != null) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                }
                buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                selectedRightButton = (Button) v;
            }

        }
    };

    /**
     * Mirror of rightClickListener for the left column; the tapped button becomes
     * selectedLeftButton before judging, so both start methods receive the left button first.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!inputEnabled){
                return;
            }
            Button buttonTwo = (Button) v;

            // A right selection exists, so this tap completes the pair.
            if(selectedRightButton != null){
                selectedLeftButton = (Button) v;

                if( selectedLeftButton.getTag()== selectedRightButton.getTag() ){

                    inputEnabled= false;
                    startCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;

                }else{

                    inputEnabled= false;
                    startWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;

                }
                netScore = correctCount - wrongCount;
            }else if(themeMode ==0) {
                if ( selectedLeftButton != null ) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                }
                buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                selectedLeftButton = (Button) v;
            }
            else if(themeMode ==1) {
                if ( selectedLeftButton != null ) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                }
                buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                selectedLeftButton = (Button) v;
            }

        }
    };
    /**
     * Holds whichever result dialog is showing so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Builds the board. It needs getActivity() for the display size and the column lookups, which
     * is why it runs here and not in onCreate.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, which preserves the pools,
        // counters and selections held in its fields.
        setRetainInstance(true);

        // The columns are found through the host activity, so these ids must resolve in the
        // activity's view hierarchy.
        leftButtonColumn= ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightButtonColumn= ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // The third argument of each pair is its id; it becomes the tag on both of the pair's
        // buttons and is what matching compares.
        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        allPairs.add(new MatchPair("Ich liebe sie. Wir haben uns das erste Mal begegnet.", "Onu ilk tanıştığımızdan beri seviyorum." ,0));
        allPairs.add(new MatchPair("Das Mädchen ist immer müde. Sie arbeitet sehr lange.", "Kız çok uzun saatler çalıştığından beri her zaman yorgundur.",1));
        allPairs.add(new MatchPair("Die Kinder sind in Hamburg. Sie haben eine Erkältung.", "Çocuklar Hamburg'da olduğundan beri üşütmüşler." ,2));
        allPairs.add(new MatchPair("Wir lesen jeden Abend. Wir sind in der Uni.", "Üniversiteye başladığımızdan beri her gece kitap okuyoruz.", 3));
        allPairs.add(new MatchPair("Er zieht sich warm an. Es ist Winter.", "Kış olduğundan beri kalın giyiniyor.", 4));
        allPairs.add(new MatchPair("Ihr geht schwimmen. Das Wetter ist schön.", "Hava güzel olduğundan beri yüzmeye gidiyorsun.", 5));
        allPairs.add(new MatchPair("Sie lernt flei\u00dfig. Sie hat bessere Noten in der Schule.", "Sıkı çalıştığından beri okulda daha iyi notlar alıyor." ,6));

        // Both pools start with the same seven pairs and are then shuffled independently, so the
        // two columns show their sentences in different orders.
        for(MatchPair currentPair: allPairs){
            leftPool.add(currentPair);
            rightPool.add(currentPair);
        }

        // The sizes must be ready before the loops below build any buttons.
        this.leftButtonWidth = computeLeftButtonWidth();
        this.rightButtonWidth = computeRightButtonWidth();
        this.buttonHeight = computeButtonHeight();

        // Because the two pools are shuffled separately, the five left and five right buttons need
        // not share all five pairs. With seven pairs, two sets of five overlap in at least three,
        // so some match is always available, and each correct match adds one new button per side.
        Collections.shuffle(leftPool);

        // Takes the front of the shuffled pool five times; the two remaining pairs wait for
        // addNextPair.
        for(int i=0; i < 5; i++) {

            Button button = new Button(getContext());
            button.setText(leftPool.get(0).getLeftText());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources and are passed to setMargins as pixel
            // values.
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            if(themeMode ==0){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }else if (themeMode ==1){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // The tag must be read from get(0) before remove(0) below shifts the next pair to the
            // front.
            button.setTag((leftPool.get(0)).getId());
            button.setOnClickListener(leftClickListener);

            button.setOnTouchListener(touchListener);

            // Appending keeps the pool's shuffled order from top to bottom.
            leftButtonColumn.addView(button);

            // Removing each pair as it is placed leaves two pairs in the pool after the loop.
            leftPool.remove(0);
        }

        // Shuffled independently of leftPool, as described above.
        Collections.shuffle(rightPool);

        for(int i=0; i < 5; i++) {

            Button button = new Button(getContext());
            button.setText(rightPool.get(0).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);
            // Right buttons get the computed fixed height; the left buttons in the loop above do
            // not set one.
            button.setHeight(buttonHeight);
            button.setTextSize(13);

            if(themeMode ==0){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }else if (themeMode ==1){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag((rightPool.get(0)).getId());
            button.setOnClickListener(rightClickListener);

            button.setOnTouchListener(touchListener);

            rightButtonColumn.addView(button);

            rightPool.remove(0);
        }
        // Runs after both loops, because it animates exactly the five children they added.
        animateButtonsIn();
    }

    /**
     * Returns about one seventh of the display height in pixels: for example 2220 / 7.1 gives 312.
     */
    private int computeButtonHeight() {
        Display display =  getActivity().getWindowManager().getDefaultDisplay();
        Point size= new Point();
        display.getSize(size);
        return (int) (size.y/7.1);
    }

    /**
     * Returns 1 / 1.8 of the display width: for example 1080 / 1.8 gives 600.
     */
    private  int  computeLeftButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size= new Point();
        display.getSize(size);
        return (int) (size.x/1.8);
    }

    /**
     * Returns 1 / 2.5 of the display width: for example 1080 / 2.5 gives 432, so the two columns
     * together use about 96 percent of the width.
     */
    private int computeRightButtonWidth(){
        Display display =getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x/2.5);
    }

    /**
     * Reads the theme setting once, before any button is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same preference file and key are read again when a result dialog opens, so a theme
        // change made meanwhile is picked up there.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);

    }

    /**
     * Only inflates the layout; the buttons are added later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_2 , container, false);
    }

    /**
     * Slides every starting button in from off-screen, left buttons from the left and right
     * buttons from the right, with staggered durations.
     */
    private void animateButtonsIn(){

        for(int i = 0; i < this.leftButtonColumn.getChildCount(); i++){

            // Index 4 - i assumes exactly five children and walks from bottom to top: the bottom
            // button gets 400 ms and the top one 400 + 4 * 70 = 680 ms.
            Button button = (Button) this.leftButtonColumn.getChildAt(4 - i);

            // Starting at -1.5 times the width places the button fully off-screen: for a 600 pixel
            // width it starts at -900 and ends at 0.
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animation.setDuration(400 + (i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        // Same stagger for the right column, starting at +1.5 times the right width.
        for(int i = 0; i < this.rightButtonColumn.getChildCount(); i++){

            Button button = (Button) this.rightButtonColumn.getChildAt(4 - i);

            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animation.setDuration(400 + (i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Slides the current left and right selections off their sides together over 300 ms. When the
     * slide ends, the listener clears the selections, counts the match, and either adds the next
     * pair or, after the last pair, opens a result dialog.
     */
    private void animateButtonsOut(){

        // The buttons animated are whatever the selection fields hold when this runs; they stay
        // unchanged until onAnimationEnd because input is disabled during the animation.
        ObjectAnimator leftButtonAnimation = ObjectAnimator.ofFloat(this.selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator rightButtonAnimation = ObjectAnimator.ofFloat(this.selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftButtonAnimation, rightButtonAnimation);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        // The three result dialogs are declared inside this listener, so they are reachable only
        // from its onAnimationEnd.
        set.addListener(new  Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the remaining ones close the gap; the
                // views remain children of their columns.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Clearing both selections and re-enabling input makes the board ready for the
                // next pair.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;

                // Counts only correct matches, because this slide-out is started only by
                // animateCorrectMatch.
                matchedCount++;

                // While pairs remain in the pools, each correct match adds one new button per
                // side. Once the pools are empty, the last visible pairs are matched without
                // replacement.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Empty pools alone are not enough: with seven pairs the pools run out after
                    // two matches, and the dialog waits until all seven are counted.
                    if (matchedCount == allPairs.size()) {

                        netScore= correctCount - wrongCount;
                        totalCount= correctCount + wrongCount ;
                        // totalCount is at least seven here, so the division never divides by
                        // zero. For example, 7 correct and 5 wrong gives 7 / 12 * 100 = 58.33.
                        successPercent = correctCount / totalCount * 100;

                        // correctCount is seven at this point, so netScore is 7 minus the number
                        // of wrong tries. No wrong try or one wrong try gives the high dialog; 2
                        // to 4 give the medium one; 5 or more give the low one. The three ranges
                        // do not overlap, so exactly one dialog opens.
                        if(netScore >= 6){
                            showHighScoreDialog();
                        }
                        if(netScore >= 3 && netScore < 6 ){
                            showMediumScoreDialog();
                        }
                        if(netScore < 3 ){
                            showLowScoreDialog();
                        }
                    }
                } else {
                    startNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Builds the high-score dialog: it binds the card's views, fills the counts, applies
            // the theme, starts the two counting threads and wires the buttons. Every view field
            // is reassigned here, so the posted runnables update this dialog's views.
            private void showHighScoreDialog() {

                CardView dialogView2 = (CardView)  LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

                resultCard = dialogView2.findViewById(R.id.result_card_2);

                firstInfoCard = dialogView2.findViewById(R.id.card_second_2);
                secondInfoCard = dialogView2.findViewById(R.id.card_third_2);
                thirdInfoCard = dialogView2.findViewById(R.id.card_fourth_2);
                fourthInfoCard = dialogView2.findViewById(R.id.card_fifth_2);
                fifthInfoCard = dialogView2.findViewById(R.id.card_sixth_2);

                retryButton = (Button) dialogView2.findViewById(R.id.continue_button_3) ;
                exitButton = (Button) dialogView2.findViewById(R.id.exit_button_2) ;

                firstResultView = dialogView2.findViewById(R.id.title_view_a);

                totalLabel = dialogView2.findViewById(R.id.total_attempts_label_2);
                correctLabel = dialogView2.findViewById(R.id.correct_label_2);
                wrongLabel = dialogView2.findViewById(R.id.wrong_label_2);
                successLabel = dialogView2.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = dialogView2.findViewById(R.id.previous_rate_label_2);

                totalCountView = dialogView2.findViewById(R.id.total_count_text_2);
                correctCountView = dialogView2.findViewById(R.id.correct_count_view_2);
                wrongCountView = dialogView2.findViewById(R.id.wrong_count_view_2);
                progressText = dialogView2.findViewById(R.id.progress_text_2);
                previousProgressText = dialogView2.findViewById(R.id.previous_percent_text_2);

                progressBar = dialogView2.findViewById(R.id.progress_bar_3);
                previousProgressBar = dialogView2.findViewById(R.id.previous_progress_bar_2);

                // Caps the printed counts at two fraction digits; the whole-valued counts print
                // without a fraction.
                numberFormat.setMaximumFractionDigits(2);

                // Keeps a reference in resultDialog so onDestroyView can dismiss the dialog later.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView2);
                // Replacing the window background with a transparent color means only the card's
                // own drawable is visible around its content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String totalS= numberFormat.format(totalCount);
                String correctS=numberFormat.format(correctCount);
                String wrongS= numberFormat.format(wrongCount);

                totalCountView.setText(totalS);
                correctCountView.setText(correctS);
                wrongCountView.setText(wrongS);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is re-read from the same preference file used in onCreate before the
                // result card is colored.
                SharedPreferences prefs2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefs2.getInt("temaDegistirDeger", 0);

                if (themeMode ==0){
                    Drawable productCard_background = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(productCard_background);
                    firstResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }else if (themeMode ==1){
                    Drawable productCard_background3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(productCard_background3);
                    firstResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts the displayed success rate up from the score field toward successPercent.
                // Each step is posted to progressHandler, and every posted step also writes the
                // score to both preference files.
                Thread t = new Thread(new Runnable() {
                    public void run()
                    {
                        // This counts up one whole percent at a time while score is below
                        // successPercent, so 87.5 ends with score at 88. Each step is posted to
                        // progressHandler rather than touching the views from this worker thread.
                        // The posted runnable shows the value its own step reached.
                        while (score < successPercent)
                        {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore+"%");

                                    // These writes run once for every posted step, so the stored
                                    // values rise step by step to the final rounded percent.
                                    saveScore();
                                    savePreviousRate();

                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t.start();

                // The same file that savePreviousRate writes; the key repeats the file name.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);

                // Read on this thread before it returns. When progressHandler runs its runnables
                // on this same thread, none of the posted savePreviousRate calls has run yet, so
                // this value is still the one left by the previous game. A fresh install reads the
                // default 0.
                final int previousRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", 0);

                // Counts animatedPreviousRate up to previousRate the same way, posting each step
                // to previousProgressHandler; with a previous rate of 0 the loop body never runs.
                Thread t2 = new Thread(new Runnable() {
                    public void run()
                    {
                        while (animatedPreviousRate < previousRate)
                        {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousProgressText.setText(shownAnimatedPreviousRate+"%");
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t2.start();

                // Back presses and taps outside cannot close the dialog, so it ends only through
                // the two buttons wired below.
                dialog.setCancelable(false);
                dialog.show();

                // Stores the color string for this result level and sends the broadcast before
                // dismissing; this listener does not rebuild the board itself.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor= getResources().getString(R.string.renk_degeri_yuksek );
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Does the same work as the retry button, then also finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor= getResources().getString(R.string.renk_degeri_yuksek );
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same sequence as showHighScoreDialog, with the medium layout and secondResultView as
            // its title view.
            private void showMediumScoreDialog() {
                CardView dialogView2 = (CardView)  LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

                resultCard = dialogView2.findViewById(R.id.result_card_2);

                firstInfoCard = dialogView2.findViewById(R.id.card_second_2);
                secondInfoCard = dialogView2.findViewById(R.id.card_third_2);
                thirdInfoCard = dialogView2.findViewById(R.id.card_fourth_2);
                fourthInfoCard = dialogView2.findViewById(R.id.card_fifth_2);
                fifthInfoCard = dialogView2.findViewById(R.id.card_sixth_2);

                retryButton = (Button) dialogView2.findViewById(R.id.continue_button_3) ;
                exitButton = (Button) dialogView2.findViewById(R.id.exit_button_2) ;

                secondResultView = dialogView2.findViewById(R.id.title_view_b);

                totalLabel = dialogView2.findViewById(R.id.total_attempts_label_2);
                correctLabel = dialogView2.findViewById(R.id.correct_label_2);
                wrongLabel = dialogView2.findViewById(R.id.wrong_label_2);
                successLabel = dialogView2.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = dialogView2.findViewById(R.id.previous_rate_label_2);

                totalCountView = dialogView2.findViewById(R.id.total_count_text_2);
                correctCountView = dialogView2.findViewById(R.id.correct_count_view_2);
                wrongCountView = dialogView2.findViewById(R.id.wrong_count_view_2);
                progressText = dialogView2.findViewById(R.id.progress_text_2);
                previousProgressText = dialogView2.findViewById(R.id.previous_percent_text_2);

                progressBar = dialogView2.findViewById(R.id.progress_bar_3);
                previousProgressBar = dialogView2.findViewById(R.id.previous_progress_bar_2);

                // The shared formatter gets the same two-digit cap; setting it again is harmless
                // because the value is the same.
                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                String totalS= numberFormat.format(totalCount);
                String correctS=numberFormat.format(correctCount);
                String wrongS= numberFormat.format(wrongCount);

                totalCountView.setText(totalS);
                correctCountView.setText(correctS);
                wrongCountView.setText(wrongS);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefs2.getInt("temaDegistirDeger", 0);

                if (themeMode ==0){
                    Drawable productCard_background = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(productCard_background);
                    secondResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }else if (themeMode ==1){
                    Drawable productCard_background3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(productCard_background3);
                    secondResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Posts one step per whole percent while score is below successPercent; a score of
                // exactly 4 wrong gives 7 / 11 * 100 = 63.64, so the count stops at 64.
                Thread t = new Thread(new Runnable() {
                    public void run()
                    {
                        while (score < successPercent)
                        {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore+"%");

                                    // Each step stores the current score in both files, so the
                                    // next game's dialog reads this game's final rounded rate as
                                    // its previous rate.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t.start();

                // The previous rate is read after t.start(), and under the same single-thread
                // condition described in the high dialog it still holds the previous game's value.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);

                final int previousRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", 0);

                Thread t2 = new Thread(new Runnable() {
                    public void run()
                    {
                        while (animatedPreviousRate < previousRate)
                        {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousProgressText.setText(shownAnimatedPreviousRate+"%");
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t2.start();

                // As in the high dialog, the dialog cannot be cancelled and is closed only by its
                // buttons.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the renk_degeri_orta string as the selected color for this
                        // result.
                        selectedColor= getResources().getString(R.string.renk_degeri_orta );
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor= getResources().getString(R.string.renk_degeri_orta );
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same sequence again, with the low layout and thirdResultView as its title view.
            private void showLowScoreDialog() {
                CardView dialogView2 = (CardView)  LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

                resultCard = dialogView2.findViewById(R.id.result_card_2);
                firstInfoCard = dialogView2.findViewById(R.id.card_second_2);
                secondInfoCard = dialogView2.findViewById(R.id.card_third_2);
                thirdInfoCard = dialogView2.findViewById(R.id.card_fourth_2);
                fourthInfoCard = dialogView2.findViewById(R.id.card_fifth_2);
                fifthInfoCard = dialogView2.findViewById(R.id.card_sixth_2);

                retryButton = (Button) dialogView2.findViewById(R.id.continue_button_3) ;
                exitButton = (Button) dialogView2.findViewById(R.id.exit_button_2) ;

                thirdResultView = dialogView2.findViewById(R.id.title_view_c);

                totalLabel = dialogView2.findViewById(R.id.total_attempts_label_2);
                correctLabel = dialogView2.findViewById(R.id.correct_label_2);
                wrongLabel = dialogView2.findViewById(R.id.wrong_label_2);
                successLabel = dialogView2.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = dialogView2.findViewById(R.id.previous_rate_label_2);

                totalCountView = dialogView2.findViewById(R.id.total_count_text_2);
                correctCountView = dialogView2.findViewById(R.id.correct_count_view_2);
                wrongCountView = dialogView2.findViewById(R.id.wrong_count_view_2);
                progressText = dialogView2.findViewById(R.id.progress_text_2);
                previousProgressText = dialogView2.findViewById(R.id.previous_percent_text_2);

                progressBar = dialogView2.findViewById(R.id.progress_bar_3);
                previousProgressBar = dialogView2.findViewById(R.id.previous_progress_bar_2);

                numberFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Formats total, correct and wrong counts in that order; the three strings go to
                // the three count views below.
                String toplamyanlis= numberFormat.format(totalCount);
                String toplamdogru=numberFormat.format(correctCount);
                String toplamyanlis1= numberFormat.format(wrongCount);

                totalCountView.setText(toplamyanlis);
                correctCountView.setText(toplamdogru);
                wrongCountView.setText(toplamyanlis1);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = prefs2.getInt("temaDegistirDeger", 0);

                if (themeMode ==0){
                    Drawable productCard_background = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(productCard_background);
                    thirdResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }else if (themeMode ==1){
                    Drawable productCard_background3 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(productCard_background3);
                    thirdResultView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Counts toward successPercent as in the other dialogs: for example, 7 correct out
                // of 14 gives 50.0, so the count stops exactly at 50.
                Thread t = new Thread(new Runnable() {
                    public void run()
                    {
                        while (score < successPercent)
                        {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore+"%");

                                    saveScore();
                                    savePreviousRate();

                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t.start();

                // Reads the previous game's stored rate before this game's posted writes can
                // replace it.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);

                final int previousRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", 0);

                Thread t2 = new Thread(new Runnable() {
                    public void run()
                    {
                        while (animatedPreviousRate < previousRate)
                        {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousProgressText.setText(shownAnimatedPreviousRate+"%");
                                }
                            });
                            try
                            {
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t2.start();
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the renk_degeri_orta string, the same resource the medium dialog
                        // uses.
                        selectedColor= getResources().getString(R.string.renk_degeri_orta );
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor= getResources().getString(R.string.renk_degeri_orta );
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }


        } );

        set.start();
    }

    /**
     * Entry point used after a correct match while the pools still hold pairs; it only delegates
     * to addNextPair.
     */
    private void startNextPair(){
        addNextPair();
    }

    /**
     * Builds one new left and one new right button from the fronts of their pools, places them at
     * the top of each column and slides them in. It needs both pools to be non-empty, which the
     * caller checks first.
     */
    private void addNextPair(){

        Button newLeftButton= new Button(getContext());
        // The text and the tag are both read from get(0) before remove(0) further down.
        newLeftButton.setText(leftPool.get(0).getLeftText());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // Unlike the starting left buttons, the added ones get a minimum height of 100 pixels.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13);

        if(themeMode ==0){
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newLeftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }else if (themeMode ==1){
            newLeftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newLeftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        newLeftButton.setLayoutParams(params);
        newLeftButton.setGravity(Gravity.CENTER);
        newLeftButton.setTag((leftPool.get(0)).getId());
        newLeftButton.setOnClickListener(leftClickListener);

        newLeftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column, above the buttons still in play
        // and the GONE ones.
        leftButtonColumn.addView(newLeftButton, 0);

        // Uses the same off-screen start as animateButtonsIn, but with a fixed 700 ms duration.
        ObjectAnimator newLeftButtonAnim = ObjectAnimator.ofFloat(newLeftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        newLeftButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        newLeftButtonAnim.setDuration(700);
        newLeftButtonAnim.start();

        // Removing the left pair here is independent of the right pool, so the two new buttons may
        // belong to different pairs.
        leftPool.remove(0);

        // The right button is built like the starting right buttons, with the fixed computed
        // height.
        Button newRightButton = new Button(getContext());
        newRightButton.setText(rightPool.get(0).getRightText());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        newRightButton.setHeight(buttonHeight);

        if(themeMode ==0){
            newRightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            newRightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }else if (themeMode ==1){
            newRightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            newRightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        newRightButton.setLayoutParams(params2);
        newRightButton.setTextSize(13);
        newRightButton.setTag((rightPool.get(0)).getId());
        newRightButton.setOnClickListener(rightClickListener);

        newRightButton.setOnTouchListener(touchListener);

        // Also inserted at the top, mirroring the left column.
        rightButtonColumn.addView(newRightButton, 0);

        ObjectAnimator newRightButtonAnim = ObjectAnimator.ofFloat(newRightButton, "translationX", rightButtonWidth * 1.5f, 0);
        newRightButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        newRightButtonAnim.setDuration(700);
        newRightButtonAnim.start();

        // After two calls both pools are empty, and the end-of-game check in animateButtonsOut
        // then stops calling this method.
        rightPool.remove(0);

    }

    /**
     * Flashes both buttons in the wrong-match color through a circular reveal, then restores the
     * normal tint and clears each side's selection. Each listener clears its own side's selection
     * when its animation ends.
     */
    private void animateWrongMatch(final Button buttonOne, final Button buttonTwo){

        float startRadius = 0.0f;
        // The radius is the left button's diagonal, which covers the whole button from any start
        // point inside it: for example a 600 by 312 button gives a radius of about 676.
        float endRadius = (float) Math.hypot(buttonOne.getWidth(), buttonOne.getHeight());

        // Both reveals share touchX and touchY, which come from the last touch, the second button
        // tapped; on the other button the same local point is used.
        Animator buttonOneAnimator = ViewAnimationUtils.createCircularReveal(buttonOne, touchX, touchY, startRadius, endRadius);
        Animator buttonTwoAnimator = ViewAnimationUtils.createCircularReveal(buttonTwo, touchX, touchY, startRadius, endRadius);

        buttonOneAnimator.setDuration(400);
        buttonTwoAnimator.setDuration(400);

        // The tint is applied when the reveal starts, so the wrong color grows outward from the
        // touch point.
        buttonOneAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeMode ==0){
                    buttonOne.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if (themeMode ==1){
                    buttonOne.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            // Resetting to the normal tint also removes any selection highlight this button had.
            @Override
            public void onAnimationEnd(Animator animation) {
                buttonOne.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Both animators set inputEnabled to true; they run for the same 400 ms, so input
                // returns when they end.
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Same handling for the right button, which clears selectedRightButton when its reveal
        // ends.
        buttonTwoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeMode ==0){
                    buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if (themeMode ==1){
                    buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both reveals start together so the two buttons flash at the same time.
        buttonOneAnimator.start();
        buttonTwoAnimator.start();
    }

    /**
     * Reveals the correct-match color on both buttons, then hands off to the slide-out. Input
     * stays disabled through both animations.
     */
    private void animateCorrectMatch(final Button buttonOne, final Button buttonTwo){

        float startRadius = 0.0f;
        float endRadius = (float) Math.hypot(buttonOne.getWidth(), buttonOne.getHeight());

        Animator buttonOneAnimator = ViewAnimationUtils.createCircularReveal(buttonOne, touchX, touchY, startRadius, endRadius);
        Animator buttonTwoAnimator = ViewAnimationUtils.createCircularReveal(buttonTwo, touchX, touchY, startRadius, endRadius);

        buttonOneAnimator.setDuration(400);
        buttonTwoAnimator.setDuration(400);

        // Only this listener continues the sequence: when the left button's reveal ends,
        // startButtonsOut slides both selections away.
        buttonOneAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(themeMode ==0){
                    buttonOne.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if (themeMode ==1){
                    buttonOne.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            // Both reveals last 400 ms, so the right one has finished or nearly finished when the
            // slide-out begins.
            @Override
            public void onAnimationEnd(Animator animation) {

                startButtonsOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The right button's listener only applies the tint; it adds nothing to the sequence after
        // the reveal.
        buttonTwoAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if(themeMode ==0){
                    buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if (themeMode ==1){
                    buttonTwo.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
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
        buttonOneAnimator.start();
        buttonTwoAnimator.start();
    }

    /**
     * Sends a local broadcast, which is delivered only to receivers registered with
     * LocalBroadcastManager in this process. It carries the value "1" under this quiz's key.
     */
    private void broadcastResult(){

        // The action string must match what the receiver registered for.
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder7");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger7", "1");

        // Is called from the dialog buttons while the fragment is still attached, so getContext()
        // is available here.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes the current score into this quiz's score file. It is called from every posted
     * counting step, so the file ends at the final rounded percent.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti7", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri7", score);
        // commit() writes synchronously on the calling thread, which here is the handler's thread,
        // and this happens once per step: 88 writes for a rate of 87.5.
        editor.commit();
    }

    /**
     * Overwrites the stored previous rate with the current score, so the next game's dialog
     * animates its previous bar to this game's final rounded percent.
     */
    private void savePreviousRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The value written is score, not successPercent, so a rate of 58.33 is stored as 59.
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", score);
        editor.commit();

        // Fetches the same preference file again into the field.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
    }


    /**
     * Thin wrapper; the click listeners call this with the left button first.
     */
    private void startWrongMatch(Button buttonOne, Button buttonTwo){
        this.animateWrongMatch(buttonOne, buttonTwo);
    }

    /**
     * Thin wrapper; the argument order makes buttonOne the left button, whose reveal end starts
     * the slide-out.
     */
    private void startCorrectMatch(Button buttonOne, Button buttonTwo){
        this.animateCorrectMatch(buttonOne, buttonTwo);
    }

    /**
     * Called from the left reveal's end listener; it slides out whatever the selection fields
     * hold.
     */
    private void startButtonsOut(){
        this.animateButtonsOut();

    }

    /**
     * Writes selectedColor under this quiz's color key; the dialog buttons always set
     * selectedColor first.
     */
    private void saveSelectedColor(){   // SEÇİLEN RENGİ KAYIT EDİYORUZ
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri7", selectedColor);
        editor.commit();

    }

    /**
     * Closes any result dialog still showing when the view is torn down and drops the reference,
     * so a later view cycle does not keep the old one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the game ended before any dialog opened, or after an earlier call already
        // cleared it.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
