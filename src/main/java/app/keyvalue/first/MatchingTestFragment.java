/*
 * Runs a ten-pair matching quiz: five shuffled entries per column are shown as buttons, and the
 * player picks one button on each side. The click listeners compare the two buttons' pair-id tags,
 * count the result and start a circular-reveal animation. A correct match then slides both buttons
 * away and, while the pools still hold entries, adds one new button to each column. The selection
 * fields and the inputEnabled flag make sure only one pair is judged at a time. After the tenth
 * correct match, the correct-minus-wrong score picks one of three result dialogs, which animate
 * percentages, store scores in SharedPreferences and send a local broadcast.
 */
package app.keyvalue.first;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;

public class MatchingTestFragment extends Fragment {

    /**
     * Değişkenler...
     */

    private LinearLayout leftColumn;
    /**
     * Vertical container for the right-column buttons; new buttons are inserted at its top, and
     * matched buttons stay in it as GONE views, so its child count only grows.
     */
    private LinearLayout rightColumn;
    /**
     * The ten pairs of the quiz; the list is never drawn from, and its size is the number of
     * correct matches that ends the game.
     */
    private List<KeyValueItem> allPairs;
    /**
     * Left entries not yet shown; buttons are always taken from index 0 and the entry removed, so
     * the list only shrinks.
     */
    private List<KeyValueItem> leftPool;
    /**
     * Right entries not yet shown, drawn the same way; it is reduced in step with leftPool, so
     * both lists always have the same size.
     */
    private List<KeyValueItem> rightPool;

    /**
     * Currently chosen left button, or null; set by taps and cleared when the animation of a
     * judged pair ends.
     */
    private Button selectedLeftButton;
    /**
     * Currently chosen right button, or null; a tap in one column while the other column's field
     * is non-null judges the pair.
     */
    private Button selectedRightButton;

    /**
     * Button widths in pixels, measured once from the display; the slide animations also start
     * their buttons 1.5 times these widths away.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Fixed height in pixels given to right-column buttons.
     */
    private int buttonHeight;

    /**
     * Last touch position relative to the touched button, written by touchListener and used as the
     * centre of the reveal animations.
     */
    private int touchX, touchY;

    /**
     * False while a judged pair is animating; both click listeners return at once until an
     * animation end handler sets it back to true.
     */
    private boolean inputEnabled = true;

    /**
     * Correct matches whose slide-out has finished; compared with allPairs.size() to decide when
     * the quiz ends.
     */
    private int matchedCount = 0;

    /**
     * Values 0 and 1 select the resource sets for buttons and dialogs. It is read from preferences
     * in onCreate and again in each result dialog.
     */
    int themeIndex;

    /**
     * Points at the preferences file that holds the previous success rate; reassigned by
     * savePreviousSuccessRate and by the result dialogs.
     */
    SharedPreferences prefs;

    /**
     * Percentage shown on the success bar; a background thread raises it by one up to
     * progressTarget, and saveScore stores it.
     */
    int points = 0;

    /**
     * Counter for the previous-rate bar; raised by its own background thread up to the stored
     * value.
     */
    int previousSuccessCount = 0;

    /**
     * Each handler takes the looper of the thread that constructs the fragment; the count-up
     * threads post their view updates through them.
     */
    private Handler uiHandler = new Handler();
    private Handler previousRateHandler = new Handler();

    //Doğru sayısı
    public Double correctCount = 0.0;

    //Yanlış sayısı
    public Double wrongCount=0.0;

    //Toplam deneme sayısı
    public Double totalAttempts;

    //Progress bar'ın alacağı değer
    public Double progressTarget;

    //Doğru sayısı ile yanlış sayısının farkına göre seviye değerlendirme yapılacak
    public Double scoreDifference;

    /**
     * Shared by all result dialogs; its maximum fraction digits are set before each use.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();


    /**
     * Card views of the result layout, bound again each time a dialog is built; resultCard
     * receives the theme background.
     */
    CardView resultCard;
    CardView cardB;
    CardView cardC;
    CardView cardD;
    CardView cardE;
    CardView cardF;


    /**
     * Resource string that saveSelectedColor stores; each dialog button sets it just before
     * saving.
     */
    String selectedColorName;

    /**
     * Title view of the tier's layout; it is recoloured for the theme.
     */
    public TextView excellentTitleText;
    public TextView averageTitleText;
    public TextView poorTitleText;

    /**
     * Labels whose texts are set in code each time a result dialog is built.
     */
    public TextView attemptsLabel;
    public TextView matchedLabel;
    public TextView mismatchedLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    /**
     * Shows the formatted total number of attempts.
     */
    TextView totalAttemptsText;

    //Doğru sayısı
    TextView correctCountText;

    //Yanlış sayısı
    TextView wrongCountText;


    //Yüzdelik(%)
    TextView pointsPercentText;
    /**
     * Shows the previous rate as a number followed by "%" while its bar counts up.
     */
    TextView previousPercentText;

    //Yapılan işleme göre uygun değer alacak
    ProgressBar correctProgressBar;
    /**
     * Both bars are stepped one unit per posted runnable.
     */
    ProgressBar previousProgressBar;



    /**
     * Buttons of the current result dialog, bound again by each result method.
     */
    private Button retryButton, exitButton;
    /**
     * The dialog built most recently, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * Fragment basladi...
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself; the columns inside it are looked up later, in
        // onActivityCreated.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Only forwards to the superclass; the board is built in onActivityCreated, after themeIndex
     * has been read in onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. It fills allPairs, copies every pair into both pools, measures the button
     * sizes, then draws five entries for each column from the front of its shuffled pool and
     * starts the slide-in. Each button is tagged with its pair id, which the click listeners
     * compare. Five entries are removed from each pool here, so each pool keeps five for
     * addButtonPair, one per correct match.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The columns are found through the host activity, which works because this fragment's
        // inflated layout is already in the activity's view hierarchy when this callback runs.
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        /**
         * Eşleştirme işlemi yapmak için sebeplere göre şıkları oluşturmak için gerekli işlemlere başlandı...
         */

        allPairs.add(new KeyValueItem("wandern", "doğa yürüyüşü yapmak", 0));
        allPairs.add(new KeyValueItem("vermieten", "kiraya vermek", 1));
        allPairs.add(new KeyValueItem("mieten", "kiralamak", 2));
        allPairs.add(new KeyValueItem("fahren", "araç sürmek", 3));
        allPairs.add(new KeyValueItem("surfen", "sörf yapmak", 4));
        allPairs.add(new KeyValueItem("der Wanderer", "doğa yürüyüşü yapan kimse", 5));
        allPairs.add(new KeyValueItem("der Vermieter", "kiralayan", 6));
        allPairs.add(new KeyValueItem("der Mieter", "kiracı", 7));
        allPairs.add(new KeyValueItem("der Fahrer", "sürücü", 8));
        allPairs.add(new KeyValueItem("der Surfer", "sörf yapan kimse", 9));




        // The same KeyValueItem object goes into both pools, so a left button and its right
        // partner carry the same pair id from getPairId. The ids 0 to 9 above are distinct, so
        // each id names exactly one left text and one right text.
        for (KeyValueItem pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // Sizes are measured once here and reused by addButtonPair and by every slide animation.
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        // Only the left pool is shuffled before the left draw. The right pool is shuffled after
        // it, so the check below can see which left entries stayed hidden.
        Collections.shuffle(leftPool);

        // Each pass reads index 0 and then removes it, so the five buttons take the first five
        // shuffled entries in order from top to bottom, and leftPool is left with five entries.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(leftPool.get(0).getLeftText());
            button.setAllCaps(false);
            // Left buttons set only a width here; their height follows the text and margins, while
            // right buttons also get buttonHeight below.
            button.setWidth(leftButtonWidth);

            button.setElegantTextHeight(true);

            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The four margins are read as integers from resources and applied as raw pixels;
            // every button in both columns uses the same values.
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);

            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);


            // themeIndex 0 and 1 pick the two drawable and text-colour resource sets; any other
            // value leaves the platform's default button look.
            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }


            // The pair-id tag is what the click listeners compare; the button text is never used
            // to judge a match.
            button.setTag(leftPool.get(0).getPairId());
            button.setOnClickListener(leftColumnClickListener);
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        Collections.shuffle(rightPool);
        // Five drawn entries whose partners all wait unshown would leave no pair to match.
        while (rightPool.subList(0, 5).containsAll(leftPool)) {
            Collections.shuffle(rightPool);
        }

        // Same draw as the left column: index 0 is used and then removed on each pass, which
        // leaves five entries in rightPool for later pairs.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(rightPool.get(0).getRightText());
            button.setAllCaps(false);
            button.setWidth(rightButtonWidth);

            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(params);

            // Right buttons get a fixed height: the screen height divided by 7.1, from
            // getButtonHeight.
            button.setHeight(buttonHeight);

            button.setTextSize(13);

            if (themeIndex == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            button.setTag(rightPool.get(0).getPairId());
            button.setOnClickListener(rightColumnClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPool.remove(0);
        }

        // Runs after both loops, because animateEntryButtons reads child indices 0 to 4 of each
        // column.
        animateEntryButtons();


    }

    /**
     * Reads the stored theme choice, which defaults to 0 when nothing is stored. Fragment onCreate
     * runs before onActivityCreated, so themeIndex is set before any button is styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Renk temasını alabilmek için tema değişkeninin indeksi belirlendi.
        SharedPreferences colorChoose = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = colorChoose.getInt("temaDegistirDeger", 0);

    }

    /**
     * Stores the last touch position, in the touched button's own coordinates, which the reveal
     * animations use as their circle centre. It logs down, move and up events and returns false
     * for every action, so the button still handles the touch and its click listener fires.
     */
    private View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX=(int)event.getX();
            touchY=(int)event.getY();

            int eventacao=event.getAction();

            String message;

            switch (eventacao){
                case MotionEvent.ACTION_DOWN:
                    message="touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message="moving: ("+touchX+", "+touchY+")";
                    break;
                case MotionEvent.ACTION_UP:
                    message="touched up";
                    break;
                default:
                    // Other actions, such as cancel, return before anything is logged.
                    return false;
            }

            Log.i("BoardFragment", message);
            return false;
        }
    };

    /**
     * Handles a tap on a right-column button. If a left button is already chosen, the tap
     * completes a pair: the tags are compared, input is locked, the matching animation starts and
     * the correct or wrong count grows. Otherwise the tap only moves the right-side selection to
     * this button, tinted for the current theme; with any other themeIndex such a tap changes
     * nothing.
     */
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps during a match animation are ignored; the animation end handlers set
            // inputEnabled back to true.
            if (!inputEnabled) return;

            if (selectedLeftButton != null) {
                selectedRightButton = (Button) v;



                // The tags were set from getPairId when the buttons were created, so the left and
                // right buttons of one pair carry that pair's id.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // inputEnabled is cleared before the animation starts, so no second pair can
                    // be judged while these two buttons are still selected.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // scoreDifference is refreshed after every judged pair; for example, 4 correct and
                // 1 wrong give 3.0. slideOutButtons recomputes it before choosing the result tier.
                scoreDifference=correctCount-wrongCount;




            }
            else if (themeIndex == 0) {

                // The earlier right choice is set back to the normal tint before the new button is
                // tinted, so at most one right button looks selected. Tapping the already selected
                // button resets it and then tints it again, so it stays selected.
                if (selectedRightButton!=null) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    selectedRightButton = (Button) v;
                } else {
                    selectedRightButton = (Button)v;
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                }

            }
            else if (themeIndex == 1) {
                if (selectedRightButton!=null) {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    selectedRightButton = (Button) v;
                } else {
                    selectedRightButton = (Button)v;
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                }

            }
        }
    };

    /**
     * Handles a tap on a left-column button in the same way as rightColumnClickListener handles
     * the right column. Each listener checks the opposite column's selection first, so a pair can
     * be picked in either order. The button tapped second supplies the touch point that centres
     * both reveals.
     */
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (selectedRightButton != null) {
                selectedLeftButton = (Button) v;

                //Get the pair id tags from the selected pair of buttons.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Same update as in the right listener, so the difference is current whichever
                // side was tapped last.
                scoreDifference=correctCount-wrongCount;
            }
            else if (themeIndex == 0) {

                // A second left tap without a right choice moves the selection instead of judging
                // a pair, and the earlier button gets the eslestirme_buton_normal tint back.
                if (selectedLeftButton!=null) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    selectedLeftButton = (Button)v;
                }
                else {
                    selectedLeftButton = (Button)v;

                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                }

            }
            else if (themeIndex == 1) {

                if (selectedLeftButton!=null) {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    selectedLeftButton = (Button)v;
                }
                else {
                    selectedLeftButton = (Button)v;

                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                }
            }
        }
    };

    /**
     * Returns the display height in pixels divided by 7.1, truncated: a 1920-pixel height gives
     * 1920 / 7.1 = 270.4, so 270. Display.getSize follows the current rotation, so portrait and
     * landscape give different results.
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.y/7.1);
    }

    /**
     * Returns the display width divided by 1.8, truncated: a width of 1080 gives 600. Together
     * with the right column's 432, that is 1032 of the 1080 pixels, before margins.
     */
    private int getLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.x/1.8);
    }

    /**
     * Returns the display width divided by 2.5, truncated: 1080 pixels give 432.
     */
    private int getRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.x/2.5);
    }

    /**
     * Slides every column button in from off-screen: left buttons from the left, right buttons
     * from the right. Children are visited from index 4 down to 0, and each step adds 70 ms, so
     * the bottom button lands after 400 ms and the top one after 680 ms. The index 4 - i requires
     * exactly five children in each column, as onActivityCreated creates.
     */
    private void animateEntryButtons() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // With leftButtonWidth 600, each left button starts 900 pixels to the left of its
            // laid-out position and eases back to 0.
            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", -leftButtonWidth*1.5f, 0);
            buttonAnim.setDuration((i * 70) + 400);
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnim.start();
        }

        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", rightButtonWidth*1.5f, 0);
            buttonAnim.setDuration((i * 70) + 400);
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnim.start();
        }
    }

    /**
     * Called after each correct match while the pools still hold entries. It takes the front entry
     * of each pool, builds one button per column styled like the first ones, inserts it at index 0
     * so it appears on top, slides it in over 700 ms and removes the entry. The pools are shuffled
     * separately, so the new left and right texts need not be partners of each other.
     */
    private void addButtonPair() {
        //First animate adding the button to the left.
        Button leftButton = new Button(getContext());
        leftButton.setText(leftPool.get(0).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftButtonWidth);

        // Left buttons created here get a minimum height of 100 pixels; the first left buttons had
        // none.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);

        leftButton.setTextSize(13);

        if (themeIndex == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftButton.setLayoutParams(params);

        leftButton.setGravity(Gravity.CENTER);

        leftButton.setTag(leftPool.get(0).getPairId());
        leftButton.setOnClickListener(leftColumnClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top. The matched buttons it replaces stay in the
        // column as GONE views.
        leftColumn.addView(leftButton, 0);

        ObjectAnimator leftButtonAnim = ObjectAnimator.ofFloat(leftButton, "translationX", -leftButtonWidth*1.5f, 0);
        leftButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        leftButtonAnim.setDuration(700);
        leftButtonAnim.start();
        // The entry is removed only after its text and tag were read, so get(0) above and this
        // removal refer to the same entry.
        leftPool.remove(0);

        //Now animate adding the button to the right.
        Button rightButton = new Button(getContext());
        rightButton.setText(rightPool.get(0).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);

        // Matches the fixed height given to the first right buttons.
        rightButton.setHeight(buttonHeight);

        if (themeIndex == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        ViewGroup.MarginLayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightButton.setLayoutParams(rightParams);

        rightButton.setTextSize(13);

        rightButton.setTag(rightPool.get(0).getPairId());
        rightButton.setOnClickListener(rightColumnClickListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton, 0);

        ObjectAnimator rightButtonAnim = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth*1.5f, 0);
        rightButtonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightButtonAnim.setDuration(700);
        rightButtonAnim.start();
        // After five calls both pools are empty, and later matches only shrink the board.
        rightPool.remove(0);
    }


    /**
     * Runs once per correct match. It slides the two selected buttons off their sides over 300 ms;
     * the end handler then hides them, clears the selection, re-enables input and counts the
     * match. This relies on the selection fields still pointing at the matched pair, which holds
     * because inputEnabled stays false from the click until this end handler runs.
     */
    private void slideOutButtons() {
        ObjectAnimator leftButtonanimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX",0, -leftButtonWidth*1.5f);
        ObjectAnimator rightButtonanimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth*1.5f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftButtonanimator, rightButtonanimator);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                selectedLeftButton = null;
                selectedRightButton = null;

                inputEnabled = true;
                matchedCount++;

                // Each pool starts with five entries and loses one per refill. So matches one to
                // five each call addButtonPair, matches six to nine end with nothing to add, and
                // the tenth reaches the result below.
                if (rightPool.size()==0&&leftPool.size()==0){
                    if (matchedCount == allPairs.size()) {
                        // Each correct match adds one to correctCount and, later, one to
                        // matchedCount, so here correctCount is 10 and scoreDifference is 10 minus
                        // the wrong count.
                        scoreDifference=correctCount-wrongCount;
                        totalAttempts=correctCount+wrongCount;

                        // Success percentage: 10 correct and 3 wrong give 13 attempts and 10 / 13
                        // * 100 = 76.92. totalAttempts is at least 10 here, so it is never zero.
                        progressTarget=correctCount/totalAttempts*100.0;

                        //Basari seviyesi hesaplama algoritması

                        //MÜKEMMEL...
                        if (scoreDifference>=9) {
                            // A difference of 9 or more means at most one wrong pair, for example
                            // 10 - 1 = 9. The three conditions do not overlap, so exactly one
                            // dialog opens.
                            showExcellentResult();
                        }
                        //ORTA...
                        if (scoreDifference>=5&&scoreDifference<9) {
                            // A difference from 5 up to below 9 covers two to five wrong pairs; 3
                            // wrong gives 7.
                            showAverageResult();
                        }
                        //FENA DEĞİL...
                        if (scoreDifference<5) {
                            // Below 5 means six or more wrong pairs; for example 10 - 6 = 4.
                            showPoorResult();
                        }
                    }
                }
                else {
                    addButtonPair();
                }



            }
        });
        set.start();
    }



    /**
     * Shows the wrong-match tint on both buttons through a 400 ms circular reveal centred on the
     * last touch point, then sets them back to eslestirme_buton_normal. Each animation's end
     * handler clears its own side's selection and sets inputEnabled, so the player must pick both
     * sides again; the buttons stay where they are.
     */
    private void animateWrongMatch(final Button leftButton, final Button rightButton) {
        // The end radius is the left button's diagonal, for example hypot(600, 200) = 632.5
        // pixels, and the same radius is used for both buttons.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // touchX and touchY were recorded in the coordinates of the button tapped last and are
        // reused as the centre on both buttons.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The wrong tint is applied as the reveal starts, so the button is redrawn in that
                // colour inside the growing circle.
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting the normal tint here also removes the selected tint the button got when
                // it was first chosen.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Only the left selection is cleared here; the right one is cleared by the right
                // animation's end handler, which has the same 400 ms duration.
                selectedLeftButton = null;

                inputEnabled = true;
            }
        });

        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedRightButton = null;

                inputEnabled = true;
            }
        });

        leftAnim.start();
        rightAnim.start();
    }

    /**
     * Tints both buttons with the correct-match colour through the same 400 ms reveal as
     * animateWrongMatch, but keeps the selection and leaves input locked. Only the left
     * animation's end handler goes on, calling slideOutButtons once; the right animation has no
     * end action.
     */
    private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }


            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {

                // slideOutButtons reads the selection fields, which still point at this pair
                // because input has stayed locked since the click.
                slideOutButtons();
            }
        });

        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }


            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {}
        });

        leftAnim.start();
        rightAnim.start();
    }

    /**
     * Reports through LocalBroadcastManager that this test was finished. The extra always carries
     * the string "1".
     */
    private void sendResultBroadcast() {

        // A receiver registered with LocalBroadcastManager for this exact action string gets the
        // intent; the sender and receiver must use the same action and extra key.
        Intent intent = new Intent("almancaA2_1Unite3EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_1Unite3EslestirmeTestiDeger1", "1");



        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);


    }

    /**
     * Stores the current points value under a fixed key and replaces any earlier score. commit
     * writes synchronously, and it runs on the main thread for every step of the count-up.
     */
    private void saveScore() {
        SharedPreferences save=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=save.edit();
        edit.putInt("almancaA2_1Unite3EslestirmeTestiPuanDegeri1", points);
        edit.commit();

    }

    /**
     * Writes points to the file and key that the result dialogs read back as the previous success
     * rate, so the next finished run shows this run's percentage. Afterwards prefs is reassigned
     * to the same file.
     */
    private void savePreviousSuccessRate() {
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edd=prefs.edit();
        edd.putInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", points);
        edd.commit();

        prefs=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * Stores selectedColorName, which the dialog buttons set just before calling this; each call
     * overwrites the earlier value.
     */
    private void saveSelectedColor() {
        SharedPreferences save=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        editor.putString("almancaA2_1Unite3EslestirmeTestiRenkDegeri1", selectedColorName);
        editor.commit();

    }

    //Mükemmel sonucu alındığında bekletilecek sonuç...
    private void showExcellentResult() {

        // Retrieve the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflate the custom dialog layout
        View customLayout = (CardView) inflater.inflate(R.layout.result_card_high, null);

        // Builds and shows the highest-tier dialog from result_card_high, fills it with the counts
        // and starts two background count-ups: one raises the success bar to progressTarget, the
        // other raises the previous-rate bar to the stored value. Both buttons save
        // renk_degeri_yuksek, send the broadcast and dismiss; exit also finishes the activity. It
        // needs totalAttempts and progressTarget, which slideOutButtons sets first.
        resultCard=customLayout.findViewById(R.id.result_card_2);
        cardB=customLayout.findViewById(R.id.card_second_2);
        cardC=customLayout.findViewById(R.id.card_third_2);
        cardD=customLayout.findViewById(R.id.card_fourth_2);
        cardE=customLayout.findViewById(R.id.card_fifth_2);
        cardF=customLayout.findViewById(R.id.card_sixth_2);

        retryButton=customLayout.findViewById(R.id.continue_button_3);
        exitButton=customLayout.findViewById(R.id.exit_button_2);

        excellentTitleText=customLayout.findViewById(R.id.title_view_a);

        attemptsLabel=customLayout.findViewById(R.id.total_attempts_label_2);

        matchedLabel=customLayout.findViewById(R.id.correct_label_2);

        mismatchedLabel=customLayout.findViewById(R.id.wrong_label_2);

        successRateLabel=customLayout.findViewById(R.id.success_rate_label_2);

        previousRateLabel=customLayout.findViewById(R.id.previous_rate_label_2);

        totalAttemptsText=customLayout.findViewById(R.id.total_count_text_2);

        correctCountText=customLayout.findViewById(R.id.correct_count_view_2);


        wrongCountText=customLayout.findViewById(R.id.wrong_count_view_2);

        pointsPercentText=customLayout.findViewById(R.id.progress_text_2);

        previousPercentText=customLayout.findViewById(R.id.previous_percent_text_2);

        correctProgressBar=customLayout.findViewById(R.id.progress_bar_3);

        //Show previous success rate...
        previousProgressBar=customLayout.findViewById(R.id.previous_progress_bar_2);


        // At most two fraction digits, so a whole count such as 13.0 is shown as "13".
        percentFormat.setMaximumFractionDigits(2);

        // Build the Dialog
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        // Keeping the dialog in resultDialog lets onDestroyView dismiss it if the view goes away
        // while it is open.
        dialog.setContentView(customLayout);
        //Dialog arkaplanını şeffaf yapmak için yazılan kod bloğu
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The counts are formatted with the default-locale number format, so digit grouping and
        // the decimal symbol follow the device locale.
        String totalAttemptsStr=percentFormat.format(totalAttempts);
        String correctCountStr=percentFormat.format(correctCount);
        String wrongCountStr=percentFormat.format(wrongCount);

        totalAttemptsText.setText(totalAttemptsStr);
        correctCountText.setText(correctCountStr);
        wrongCountText.setText(wrongCountStr);


        attemptsLabel.setText("Toplam Deneme Sayısı");
        matchedLabel.setText("Doğru Eşleştirme Sayısı");
        mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");



        // The theme is read again from the same preferences as in onCreate, so a choice stored
        // after the fragment was created still styles the dialog.
        SharedPreferences selectTheme=getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex=selectTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex==0) {
            Drawable cardBackgroundWhite = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(cardBackgroundWhite);

            excellentTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        else if (themeIndex==1) {
            Drawable cardBackgroundWhite = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(cardBackgroundWhite);

            excellentTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }




        //Zaman esnasında puan ve önceki başarı oranı için yapılacak işlem...
        new Thread(new Runnable() {
            @Override
            public void run() {

                // points starts at 0 and the loop stops at the first whole number not below
                // progressTarget: a target of 76.92 ends at 77, and 100 ends at 100.
                while (points<progressTarget) {

                    points++;
                    final int shownPoints = points;


                    // Views may only be changed on the main thread, so each step is posted through
                    // uiHandler. The runnable shows the value of the step that posted it.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownPoints);
                            pointsPercentText.setText(shownPoints+"%");

                            // Both saves store the points field as it is when the runnable runs,
                            // not shownPoints; once the last posted step has run, both keys hold
                            // the final percentage.
                            saveScore();
                            savePreviousSuccessRate();
                        }
                    });


                    try {
                        // A sleep of 0 ms adds no pacing, so steps are posted as fast as the loop
                        // runs, and the bar moves as fast as the main thread handles them.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();


        //Bir önceki yüzde başarı değeri için yapılacak işlem...
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        // Read on the main thread before any posted step of the first thread can run, because
        // those steps wait until this method returns. The value is therefore the one stored by the
        // last finished run, or 0 on the first.
        int prevSuccessRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", 0) ;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // previousSuccessCount starts at 0, so a stored 77 steps the bar from 1 to 77;
                // with 0 stored the loop never runs and the bar keeps its layout value.
                while (previousSuccessCount<prevSuccessRate) {

                    previousSuccessCount++;
                    final int shownPreviousSuccessCount = previousSuccessCount;


                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousSuccessCount);
                            previousPercentText.setText(shownPreviousSuccessCount+"%");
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


        // Back presses and taps outside cannot close the dialog; only its two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColorName=getResources().getString(R.string.renk_degeri_yuksek);

                saveSelectedColor();

                sendResultBroadcast();

                // Dismissing leaves the fragment in place, with all matched buttons hidden; only
                // the exit button also finishes the activity.
                dialog.dismiss();
            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColorName=getResources().getString(R.string.renk_degeri_yuksek);

                saveSelectedColor();

                sendResultBroadcast();

                dialog.dismiss();

                // The dialog is dismissed before the activity is finished.
                getActivity().finish();
            }
        });


    }

    //Orta sonucu alındığında bekletilecek sonuç...
    private void showAverageResult() {

        // Retrieve the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflate the custom dialog layout
        View customLayout = (CardView) inflater.inflate(R.layout.result_card_mid, null);

        // Same steps as showExcellentResult, using result_card_mid and the title view
        // title_view_b; it is shown for a difference from 5 up to below 9.
        resultCard=customLayout.findViewById(R.id.result_card_2);
        cardB=customLayout.findViewById(R.id.card_second_2);
        cardC=customLayout.findViewById(R.id.card_third_2);
        cardD=customLayout.findViewById(R.id.card_fourth_2);
        cardE=customLayout.findViewById(R.id.card_fifth_2);
        cardF=customLayout.findViewById(R.id.card_sixth_2);

        retryButton=customLayout.findViewById(R.id.continue_button_3);
        exitButton=customLayout.findViewById(R.id.exit_button_2);

        averageTitleText=customLayout.findViewById(R.id.title_view_b);

        attemptsLabel=customLayout.findViewById(R.id.total_attempts_label_2);

        matchedLabel=customLayout.findViewById(R.id.correct_label_2);

        mismatchedLabel=customLayout.findViewById(R.id.wrong_label_2);

        successRateLabel=customLayout.findViewById(R.id.success_rate_label_2);

        previousRateLabel=customLayout.findViewById(R.id.previous_rate_label_2);

        totalAttemptsText=customLayout.findViewById(R.id.total_count_text_2);

        correctCountText=customLayout.findViewById(R.id.correct_count_view_2);


        wrongCountText=customLayout.findViewById(R.id.wrong_count_view_2);

        pointsPercentText=customLayout.findViewById(R.id.progress_text_2);

        previousPercentText=customLayout.findViewById(R.id.previous_percent_text_2);

        correctProgressBar=customLayout.findViewById(R.id.progress_bar_3);

        //Show previous success rate...
        previousProgressBar=customLayout.findViewById(R.id.previous_progress_bar_2);


        percentFormat.setMaximumFractionDigits(2);

        // Build the Dialog
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(customLayout);
        //Dialog arkaplanını şeffaf yapmak için yazılan kod bloğu
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These values are final here because slideOutButtons sets them before calling this
        // method.
        String totalAttemptsStr=percentFormat.format(totalAttempts);
        String correctCountStr=percentFormat.format(correctCount);
        String wrongCountStr=percentFormat.format(wrongCount);

        totalAttemptsText.setText(totalAttemptsStr);
        correctCountText.setText(correctCountStr);
        wrongCountText.setText(wrongCountStr);


        attemptsLabel.setText("Toplam Deneme Sayısı");
        matchedLabel.setText("Doğru Eşleştirme Sayısı");
        mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");



        SharedPreferences selectTheme=getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read again so the dialog colours follow the currently stored theme.
        themeIndex=selectTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex==0) {
            Drawable cardBackgroundWhite = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(cardBackgroundWhite);

            averageTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        else if (themeIndex==1) {
            Drawable cardBackgroundWhite = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(cardBackgroundWhite);

            averageTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }




        //Zaman esnasında puan ve önceki başarı oranı için yapılacak işlem...
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Stops at the first whole number not below progressTarget; with 10 correct and 4
                // wrong, the target is 71.43 and the bar ends at 72.
                while (points<progressTarget) {

                    points++;
                    final int shownPoints = points;


                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownPoints);
                            pointsPercentText.setText(shownPoints+"%");

                            saveScore();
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


        //Bir önceki yüzde başarı değeri için yapılacak işlem...
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        // Read before the posted steps above can overwrite it, because they run only after this
        // method returns on the main thread.
        int prevSuccessRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", 0) ;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousSuccessCount<prevSuccessRate) {

                    previousSuccessCount++;
                    final int shownPreviousSuccessCount = previousSuccessCount;


                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousSuccessCount);
                            previousPercentText.setText(shownPreviousSuccessCount+"%");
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


        // Only the two dialog buttons can close it.
        dialog.setCancelable(false);
        dialog.show();


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons of this tier store renk_degeri_orta.
                selectedColorName=getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();

                sendResultBroadcast();

                dialog.dismiss();
            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColorName=getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();

                sendResultBroadcast();

                dialog.dismiss();

                // Runs after the broadcast and dismissal, so the receiver is notified before the
                // activity closes.
                getActivity().finish();
            }
        });


    }

    //Fena sonucu alındığında bekletilecek sonuç...
    private void showPoorResult() {

        // Retrieve the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflate the custom dialog layout
        View customLayout = (CardView) inflater.inflate(R.layout.result_card_low, null);

        // Same steps as showExcellentResult, using result_card_low and title_view_c; it is shown
        // for a difference below 5. Its buttons save renk_degeri_orta, the same string as the
        // middle tier.
        resultCard=customLayout.findViewById(R.id.result_card_2);
        cardB=customLayout.findViewById(R.id.card_second_2);
        cardC=customLayout.findViewById(R.id.card_third_2);
        cardD=customLayout.findViewById(R.id.card_fourth_2);
        cardE=customLayout.findViewById(R.id.card_fifth_2);
        cardF=customLayout.findViewById(R.id.card_sixth_2);

        retryButton=customLayout.findViewById(R.id.continue_button_3);
        exitButton=customLayout.findViewById(R.id.exit_button_2);

        poorTitleText=customLayout.findViewById(R.id.title_view_c);

        attemptsLabel=customLayout.findViewById(R.id.total_attempts_label_2);

        matchedLabel=customLayout.findViewById(R.id.correct_label_2);

        mismatchedLabel=customLayout.findViewById(R.id.wrong_label_2);

        successRateLabel=customLayout.findViewById(R.id.success_rate_label_2);

        previousRateLabel=customLayout.findViewById(R.id.previous_rate_label_2);

        totalAttemptsText=customLayout.findViewById(R.id.total_count_text_2);

        correctCountText=customLayout.findViewById(R.id.correct_count_view_2);


        wrongCountText=customLayout.findViewById(R.id.wrong_count_view_2);

        pointsPercentText=customLayout.findViewById(R.id.progress_text_2);

        previousPercentText=customLayout.findViewById(R.id.previous_percent_text_2);

        correctProgressBar=customLayout.findViewById(R.id.progress_bar_3);

        //Show previous success rate...
        previousProgressBar=customLayout.findViewById(R.id.previous_progress_bar_2);


        percentFormat.setMaximumFractionDigits(2);

        // Build the Dialog
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(customLayout);
        //Dialog arkaplanını şeffaf yapmak için yazılan kod bloğu
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The counts have no fraction, so each is shown as a whole number, for example 16 attempts
        // for 10 correct and 6 wrong.
        String totalAttemptsStr=percentFormat.format(totalAttempts);
        String correctCountStr=percentFormat.format(correctCount);
        String wrongCountStr=percentFormat.format(wrongCount);

        totalAttemptsText.setText(totalAttemptsStr);
        correctCountText.setText(correctCountStr);
        wrongCountText.setText(wrongCountStr);


        attemptsLabel.setText("Toplam Deneme Sayısı");
        matchedLabel.setText("Doğru Eşleştirme Sayısı");
        mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
        successRateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");



        SharedPreferences selectTheme=getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read again so the dialog colours follow the currently stored theme.
        themeIndex=selectTheme.getInt("temaDegistirDeger", 0);

        if (themeIndex==0) {
            Drawable cardBackgroundWhite = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            resultCard.setBackground(cardBackgroundWhite);

            poorTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        else if (themeIndex==1) {
            Drawable cardBackgroundWhite = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            resultCard.setBackground(cardBackgroundWhite);

            poorTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
            attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }




        //Zaman esnasında puan ve önceki başarı oranı için yapılacak işlem...
        new Thread(new Runnable() {
            @Override
            public void run() {

                // With 10 correct and 6 wrong, the target is 62.5, so points stops at 63.
                while (points<progressTarget) {

                    points++;
                    final int shownPoints = points;


                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            correctProgressBar.setProgress(shownPoints);
                            pointsPercentText.setText(shownPoints+"%");

                            saveScore();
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


        //Bir önceki yüzde başarı değeri için yapılacak işlem...
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

        // Read before the posted saves of the first thread run, so it shows the rate stored by the
        // previous finished run.
        int prevSuccessRate = prefs.getInt("almancaA2_1Unite3EslestirmeTestiBirOncekiBasariOrani1", 0) ;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousSuccessCount<prevSuccessRate) {

                    previousSuccessCount++;
                    final int shownPreviousSuccessCount = previousSuccessCount;


                    previousRateHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousSuccessCount);
                            previousPercentText.setText(shownPreviousSuccessCount+"%");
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


        // Only the two dialog buttons can close it.
        dialog.setCancelable(false);
        dialog.show();


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the same resource string as the middle tier.
                selectedColorName=getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();

                sendResultBroadcast();

                dialog.dismiss();
            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColorName=getResources().getString(R.string.renk_degeri_orta);

                saveSelectedColor();

                sendResultBroadcast();

                dialog.dismiss();

                // Runs after dismissal and the broadcast, as in the other tiers.
                getActivity().finish();
            }
        });


    }

    /**
     * Dismisses the result dialog when the fragment's view is destroyed, so it is not left showing
     * over a view that no longer exists, then drops the reference so a second call does nothing.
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
