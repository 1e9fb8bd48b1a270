/*
 * Runs a pronoun-to-verb-form matching quiz: Record pairs are shuffled into two button columns,
 * and the user taps one button on each side. Two buttons match when they carry the same tag. A
 * match plays a reveal, slides both buttons out and, while pairs remain pending, adds the next
 * pair. A mismatch flashes both buttons and clears the selection. Once every pair is matched, the
 * correct and wrong counts pick one of three result dialogs; its progress bars count up on
 * background threads, the reached rate is stored in SharedPreferences, and a local broadcast is
 * sent when the dialog is closed.
 */
package app.quiz9;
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

/**
 * The methods must run in lifecycle order: onCreate loads the theme before onActivityCreated
 * builds buttons with it. The selection fields, counters and pending lists live for the whole game
 * and are shared by the click listeners, the animator callbacks and the result dialogs.
 */
public class VerbMatchFragment extends Fragment {

    /**
     * These fields are filled by whichever result method builds the dialog, so they always point
     * into the layout of the most recently inflated result card.
     */
    TextView totalValue, correctValue,wrongValue,successRateValue,previousRateValue;
    CardView resultCard,cardTwo,cardThree,cardFour,cardFive,cardSix;
    String savedColorName;
    ProgressBar successProgress,previousProgress;
    private Button retryButton,exitButton;
    public TextView titleViewA,titleViewB,titleViewC,totalLabel,correctLabel,wrongLabel,successLabel,previousSuccessLabel;
    /**
     * In the declaration, wrongCount's initializer assigns 0.0 to correctCount first, so both
     * counters start at 0.0. The other three stay null until a completed pair sets scoreDifference
     * and the end-of-game branch sets totalAttempts and successPercent; each ++ unboxes and
     * reboxes the Double.
     */
    public Double successPercent,scoreDifference,totalAttempts,correctCount,wrongCount=correctCount=0.0;
    /**
     * Formats using the default locale; each result method caps it at two fraction digits, so a
     * whole count such as 4.0 prints as "4".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * After a result dialog has been built, this points at the preferences file that holds the
     * previous success rate.
     */
    SharedPreferences prefs;
    private LinearLayout leftColumn, rightColumn;
    /**
     * False from the moment a pair is completed until its match or mismatch animation ends; both
     * click listeners return at once while it is false, so a second pair cannot start
     * mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Raw lists of Record. allPairs is the full pool; each pending list holds the pairs not yet
     * shown in its column and loses its head element for every button built.
     */
    private List allPairs,leftPending,rightPending;
    /**
     * Pixel sizes computed once in onActivityCreated. matchedCount counts pairs that finished
     * sliding out and is compared with allPairs.size() to detect the end of the game.
     */
    private int leftWidth, rightWidth, rowHeight, matchedCount = 0;
    /**
     * While input is enabled, at most one of these is non-null, because choosing a button on the
     * second side completes the pair at once.
     */
    private  Button selectedLeft, selectedRight;
    /**
     * themeIndex 0 selects the light resources and 1 the dark ones. The two progress counters are
     * advanced by the counting threads and read by saveScore and saveSuccessRate through the
     * posted runnables.
     */
    int themeIndex,progressValue=0,previousProgressValue=0;
    /**
     * The no-argument constructor binds each Handler to the looper of the thread that creates the
     * fragment; the counting threads route every view update through these so that views are
     * changed on that thread.
     */
    private Handler uiHandler	= new Handler();
    private Handler previousHandler	= new Handler();
    /**
     * Coordinates are relative to the touched view, in pixels, and are overwritten on every touch
     * event.
     */
    private int touchX, touchY;

    // Keeps the last touch point; the reveal animations start from it.
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // The text is used only for the log line below.
            String text		= null;
            touchX			= (int)event.getX();
            touchY			= (int)event.getY();
            // Only down, up and move are logged; the coordinates above are stored for every
            // action, including the ones that fall to the default case.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    text			= "touched down";
                    break;
                case MotionEvent.ACTION_UP:
                    text			= "touched up";
                    break;
                case MotionEvent.ACTION_MOVE:
                    text			= "moving: (" + touchX + ", " + touchY + ")";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", text);

            // Returning false leaves the event unconsumed, so the button still performs its own
            // click handling and the click listeners receive the tap.
            return false;
        }
    };
    /**
     * Holds the last result dialog so onDestroyView can dismiss it; null until a result is shown.
     */
    private Dialog resultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is read once here, before any button is built; a missing value defaults to 0,
        // the light theme.
        SharedPreferences sharedTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedTheme.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v 			= inflater.inflate(R.layout.fragment_matching_2, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its fields across a configuration change of the activity,
        // while onActivityCreated runs again for the new activity; the lists below are then
        // replaced, but the counters keep their values.
        setRetainInstance(true);

        // Both columns are looked up through the hosting activity, so the context must be a
        // FragmentActivity and both ids must exist in its view hierarchy by this point.
        leftColumn		= (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.llLeftLang);
        rightColumn		= (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.llRightLang);

        allPairs		= new ArrayList();
        leftPending		= new ArrayList();
        rightPending	= new ArrayList();

        // The third constructor argument is the pair id: both buttons built from one Record get it
        // as their tag, so "du" and "solltest" both carry tag 0 and match each other.
        allPairs.add(new Record("du", "solltest",0));
        allPairs.add(new Record("ich / er / sie / es", "sollte",1));
        allPairs.add(new Record("wir / Sie / sie (Plural)", "sollten",2));
        allPairs.add(new Record("ihr", "solltet",3));


        // Both pending lists receive the same Record objects; shuffling them separately below
        // gives each column its own order while tags still link the pairs.
        for (int i = 0; i < allPairs.size(); i++)
        {
            Record pair		= (Record)allPairs.get(i);
            leftPending.add(pair);
            rightPending.add(pair);
        }

        // Sizes are computed before any button is made, so every button in a column gets the same
        // width.
        leftWidth		= computeLeftWidth();
        rightWidth		= computeRightWidth();
        rowHeight		= computeRowHeight();

        // After the shuffle, each pass reads index 0 and then removes it, which walks the shuffled
        // order; the fixed count of four requires at least four pending entries.
        Collections.shuffle(leftPending);
        for(int i = 0; i < 4; i++)
        {
            Button button	= new Button(getContext());
            button.setText(((Record)leftPending.get(0)).getKey());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            // Left buttons get a width but no fixed height, so their height follows the wrapped
            // text.
            button.setElegantTextHeight(true);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the integer resources are used as raw pixel values; the
            // bottom margin reuses the left-bottom resource.
            lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(lp);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);

            // A theme value other than 0 or 1 matches neither branch and leaves the platform's
            // default button look.
            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));}

            else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

            // The int is boxed to an Integer tag; the click listeners compare these tags to decide
            // a match.
            button.setTag(((Record)leftPending.get(0)).getCount());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            leftColumn.addView(button);
            // Removal comes after the text and tag are read, so the next pass sees the following
            // record at index 0.
            leftPending.remove(0);
        }

        Collections.shuffle(rightPending);
        // The right column repeats the same steps, but with the right width and a fixed rowHeight
        // height.
        for(int i = 0; i < 4; i++)
        {
            Button button	= new Button(getContext());
            button.setText(((Record)rightPending.get(0)).getValue());
            button.setAllCaps(false);
            button.setWidth(rightWidth);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(lp);
            button.setHeight(rowHeight);
            button.setTextSize(13);

            if(themeIndex == 0){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));}

            else if(themeIndex == 1){
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

            button.setTag(((Record)rightPending.get(0)).getCount());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);
            rightPending.remove(0);
        }

        // Buttons are added without any offset first; the animation then moves them in from
        // off-screen.
        animateButtonsIn();
    }

    /**
     * Builds one new button per column from the heads of the pending lists, inserts both at the
     * top and slides them in from their own side. Both lists must be non-empty; they start the
     * same size and each loses one element per call, so they stay equal.
     */
    private void addNextPair()
    {
        Button button	= new Button(getContext());
        button.setText(((Record)leftPending.get(0)).getKey());
        button.setAllCaps(false);
        button.setWidth(leftWidth);
        // Gives the new left button a floor of 100 pixels in height, since only its width is
        // fixed.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);

        if(themeIndex == 0){
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));}

        else if(themeIndex == 1){
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(lp);

        button.setGravity(Gravity.CENTER);
        button.setTag(((Record)leftPending.get(0)).getCount());

        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column, above the remaining ones.
        leftColumn.addView(button, 0);

        // Starting at minus one and a half widths, for example -900 px for a 600 px button, places
        // it fully off-screen to the left before it eases to its layout position.
        ObjectAnimator animator	= ObjectAnimator.ofFloat(button, "translationX", -leftWidth * 1.5f, 0.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        // The head is removed only after both its text and its tag have been read.
        leftPending.remove(0);

        button	= new Button(getContext());
        button.setText(((Record)rightPending.get(0)).getValue());
        button.setAllCaps(false);
        button.setWidth(rightWidth);
        button.setHeight(rowHeight);

        if(themeIndex == 0){
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));}

        else if(themeIndex == 1){
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));}

        LinearLayout.LayoutParams lpSecond = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSecond.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),getResources().getInteger(R.integer.buton_margin_ust),getResources().getInteger(R.integer.buton_margin_sag),getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(lpSecond);
        button.setTextSize(13);

        button.setTag(((Record)rightPending.get(0)).getCount());
        button.setOnClickListener(rightClickListener);
        button.setOnTouchListener(touchListener);
        rightColumn.addView(button, 0);

        // A positive start offset makes the right button enter from the right edge, mirroring the
        // left one.
        animator	= ObjectAnimator.ofFloat(button, "translationX", rightWidth * 1.5f, 0.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();

        rightPending.remove(0);
    }
    /**
     * Returns a fixed share of the display height in pixels: 1920 / 7.1 = 270.4, truncated to 270.
     */
    private int computeRowHeight()
    {
        Display display	= getActivity().getWindowManager().getDefaultDisplay();
        Point size		= new Point();
        display.getSize(size);
        return (int)(size.y / 7.1);
    }
    /**
     * The left column gets the display width divided by 1.8, for example 1080 / 1.8 = 600 px.
     */
    private int computeLeftWidth()
    {
        Display display	= getActivity().getWindowManager().getDefaultDisplay();
        Point size		= new Point();
        display.getSize(size);
        return (int)(size.x / 1.8);
    }
    /**
     * The right column gets the display width divided by 2.5; on a 1080 px screen that is 432 px,
     * leaving 1080 - 600 - 432 = 48 px for margins.
     */
    private int computeRightWidth()
    {
        Display display	= getActivity().getWindowManager().getDefaultDisplay();
        Point size		= new Point();
        display.getSize(size);
        return (int)(size.x / 2.5);
    }
    /**
     * Staggers the entry of the initial buttons, bottom first.
     */
    private void animateButtonsIn()
    {

        for(int i = 0; i < leftColumn.getChildCount(); i++)
        {
            // The index 3 - i maps i = 0..3 to children 3..0, so each column must hold exactly
            // four children here, as set up in onActivityCreated.
            ObjectAnimator animator	= ObjectAnimator.ofFloat((Button)leftColumn.getChildAt(3 - i), "translationX", -leftWidth * 1.5f, 0.0f);
            // The duration grows by 70 ms per step: the bottom button takes 400 ms and the top one
            // 400 + 3 * 70 = 610 ms, so they arrive one after another.
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for(int i = 0; i < rightColumn.getChildCount(); i++)
        {
            ObjectAnimator animator	= ObjectAnimator.ofFloat((Button)rightColumn.getChildAt(3 - i), "translationX", rightWidth * 1.5f, 0.0f);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }


    }
    /**
     * Runs after a matched pair's reveal: slides both selected buttons off their own sides, and at
     * the end either adds the next pair or, when every pair is matched, scores the game and opens
     * a result dialog.
     */
    private void animateOutSelected()
    {
        // The reverse of the entry offsets, so each button leaves toward the side it came from.
        ObjectAnimator animatorOne	= ObjectAnimator.ofFloat(selectedLeft, "translationX", 0.0f, -leftWidth * 1.5f);
        ObjectAnimator animatorTwo	= ObjectAnimator.ofFloat(selectedRight, "translationX", 0.0f, rightWidth * 1.5f);
        AnimatorSet set		= new AnimatorSet();
        set.playTogether(animatorOne, animatorTwo);
        set.setInterpolator(new LinearInterpolator());
        // Setting the duration on the set applies 300 ms to both child animators, so they finish
        // together.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // GONE rather than INVISIBLE removes the buttons from layout, so the remaining
                // buttons in each column close the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing both selections lets the next taps begin a new pair.
                selectedLeft	= null;
                selectedRight	= null;

                inputEnabled	= true;
                // Counted only after the slide-out ends, so the end check below sees the pair as
                // finished.
                matchedCount++;

                // Pending lists are emptied as buttons are built, so an empty pair of lists means
                // every button is already on screen; otherwise the next pair is brought in.
                if(rightPending.size() == 0 && leftPending.size() == 0)
                {
                    // Matches are only counted for equal tags, so reaching allPairs.size() means
                    // every pair on screen has been matched.
                    if(matchedCount == allPairs.size())
                    {

                        // At this point correctCount equals the number of pairs, 4. With one wrong
                        // try: difference 3, total 5, percent 4 / 5 * 100 = 80; total is at least
                        // 4, so the division is never by zero.
                        scoreDifference=correctCount-wrongCount;
                        totalAttempts= correctCount + wrongCount;
                        successPercent=(correctCount/totalAttempts)*100;
                        // The three ranges (at least 3, from 2 to under 3, under 2) are disjoint
                        // and cover every value, so exactly one dialog opens: 0 or 1 wrong is
                        // good, 2 wrong is medium, 3 or more wrong is poor.
                        if (scoreDifference>=3){
                            showGoodResult();
                        }

                        if (scoreDifference>=2 && scoreDifference<3){
                            showMediumResult();
                        }

                        if (scoreDifference<2){
                            showPoorResult();
                        }

                    }
                }
                else
                {
                    // Both lists shrink together, so this branch runs only while each still holds
                    // a record.
                    addNextPair();
                }
            }

            // Builds the high-score dialog: binds views from the inflated card, fills in the
            // counts and labels, styles them for the theme, starts the two counting threads, then
            // shows the dialog and wires its buttons.
            private void showGoodResult() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with a null root, so the card's own layout parameters are not applied
                // until the dialog sets it as content.
                View layout1 =(CardView) inflater.inflate(R.layout.result_card_high, null);

                resultCard =(CardView) layout1.findViewById(R.id.resultLady);
                cardTwo =(CardView) layout1.findViewById(R.id.sectionTwoLady);
                cardThree =(CardView) layout1.findViewById(R.id.sectionThreeLady);
                cardFour =(CardView) layout1.findViewById(R.id.sectionFourLady);
                cardFive =(CardView) layout1.findViewById(R.id.sectionFiveLady);
                cardSix =(CardView) layout1.findViewById(R.id.sectionSixLady);
                retryButton=(Button) layout1.findViewById(R.id.btnLadyRetry);
                exitButton=(Button) layout1.findViewById(R.id.btnLadyExit);
                titleViewA =(TextView) layout1.findViewById(R.id.title_view_a);



                totalLabel =(TextView) layout1.findViewById(R.id.tvLabelTotalChoiceLady);
                correctLabel =(TextView) layout1.findViewById(R.id.tvLabelCorrectChoiceLady);
                wrongLabel =(TextView) layout1.findViewById(R.id.tvLabelWrongResultLady);
                successLabel =(TextView) layout1.findViewById(R.id.tvLabelTotalSuccessLady);
                previousSuccessLabel =(TextView) layout1.findViewById(R.id.tvLabelPreviousSuccessLady);

                totalValue =(TextView) layout1.findViewById(R.id.tvTotalChoiceLady);
                correctValue =(TextView) layout1.findViewById(R.id.tvCorrectChoiceLady);
                wrongValue =(TextView) layout1.findViewById(R.id.tvWrongResultLady);
                successRateValue =(TextView) layout1.findViewById(R.id.tvTotalSuccessResultLady);
                previousRateValue =(TextView) layout1.findViewById(R.id.tvPreviousSuccessResultLady);

                successProgress =(ProgressBar) layout1.findViewById(R.id.pbSuccessRateResultLady);
                previousProgress=(ProgressBar) layout1.findViewById(R.id.pbPreviousSuccessResultLady);

                numberFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog as well, so onDestroyView can close it if the view goes
                // away while it is open.
                final Dialog alertDialog2 =resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                alertDialog2.setContentView(layout1);

                // The transparent window background lets the card's own drawable show as the only
                // visible frame.
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScore=numberFormat.format(totalAttempts);
                String correctScore=numberFormat.format(correctCount);
                String wrongScore=numberFormat.format(wrongCount);

                totalValue.setText(totalScore);
                correctValue.setText(correctScore);
                wrongValue.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again because the dialog styling happens long after onCreate.
                SharedPreferences sharedTheme= getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedTheme.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if(themeIndex == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                // Advances progressValue one point at a time off the UI thread and posts each
                // value through uiHandler, so the bar and text count up to the success rate.
                new Thread(new Runnable() {

                    @Override

                    public void run() {

                        // Comparing an int with the Double rounds up in effect: for 66.67 the loop
                        // stops at 67 and for 80.0 at exactly 80. progressValue is a field, so
                        // counting continues from its current value.
                        while (progressValue < successPercent) {

                            progressValue += 1;
                            final int shownProgressValue = progressValue;
                            // Each step shows the value it reached, so the display counts up one
                            // by one. The last step shows the final count. Every step also calls
                            // saveScore and saveSuccessRate, so the stored values end at that same
                            // final count.
                            uiHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    successProgress.setProgress(shownProgressValue);
                                    successRateValue.setText(shownProgressValue+"%");
                                    saveScore();
                                    saveSuccessRate();


                                }
                            });


                            try {

                                // A zero-millisecond sleep adds no real pause; the steps are
                                // posted as fast as the loop runs.
                                Thread.sleep(0);

                            } catch (InterruptedException e) {

                                e.printStackTrace();

                            }

                        }

                    }

                }).start();

                // Read during this call, while the saves are only posted to uiHandler, so
                // previousScore is the rate stored by an earlier game.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                int previousScore = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable() {

                    @Override

                    public void run() {

                        // Counts the second bar up to the stored rate; with nothing stored the
                        // default 0 skips the loop and the bar stays empty.
                        while (previousProgressValue < previousScore) {

                            previousProgressValue += 1;
                            final int shownPreviousProgressValue = previousProgressValue;
                            previousHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    previousProgress.setProgress(shownPreviousProgressValue);
                                    previousRateValue.setText(shownPreviousProgressValue+"%");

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

                // A non-cancelable dialog ignores back presses and outside touches, so only the
                // two buttons close it.
                alertDialog2.setCancelable(false);


                alertDialog2.show();

                // Retry stores the colour name, sends the broadcast and closes the dialog; the
                // game board itself is left as it is.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The good-result dialog stores the high colour string; the medium and
                        // poor dialogs both store the middle one.
                        savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendBroadcastResult();
                        alertDialog2.dismiss();

                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendBroadcastResult();
                        alertDialog2.dismiss();
                        // Exit does the same steps as retry and then finishes the hosting
                        // activity.
                        getActivity().finish();
                    }
                });

            }

            // Builds the medium-score dialog with the same steps as the good one, but from the mid
            // layout and with titleViewB as its title.
            private void showMediumResult() {


                LayoutInflater inflaterTwo = LayoutInflater.from(getContext());
                View layout2 =(CardView) inflaterTwo.inflate(R.layout.result_card_mid, null);

                resultCard =(CardView) layout2.findViewById(R.id.resultLady);
                cardTwo=(CardView) layout2.findViewById(R.id.sectionTwoLady);
                cardThree=(CardView) layout2.findViewById(R.id.sectionThreeLady);
                cardFour=(CardView) layout2.findViewById(R.id.sectionFourLady);
                cardFive=(CardView) layout2.findViewById(R.id.sectionFiveLady);
                cardSix=(CardView) layout2.findViewById(R.id.sectionSixLady);
                retryButton=(Button) layout2.findViewById(R.id.btnLadyRetry);
                exitButton=(Button) layout2.findViewById(R.id.btnLadyExit);
                // Only this dialog's title view is bound here; titleViewA and titleViewC keep
                // whatever they held before.
                titleViewB=(TextView) layout2.findViewById(R.id.title_view_b);

                totalLabel =(TextView) layout2.findViewById(R.id.tvLabelTotalChoiceLady);
                correctLabel =(TextView) layout2.findViewById(R.id.tvLabelCorrectChoiceLady);
                wrongLabel =(TextView) layout2.findViewById(R.id.tvLabelWrongResultLady);
                successLabel =(TextView) layout2.findViewById(R.id.tvLabelTotalSuccessLady);
                previousSuccessLabel =(TextView) layout2.findViewById(R.id.tvLabelPreviousSuccessLady);

                totalValue =(TextView) layout2.findViewById(R.id.tvTotalChoiceLady);
                correctValue =(TextView) layout2.findViewById(R.id.tvCorrectChoiceLady);
                wrongValue =(TextView) layout2.findViewById(R.id.tvWrongResultLady);
                successRateValue =(TextView) layout2.findViewById(R.id.tvTotalSuccessResultLady);
                previousRateValue =(TextView) layout2.findViewById(R.id.tvPreviousSuccessResultLady);

                successProgress =(ProgressBar) layout2.findViewById(R.id.pbSuccessRateResultLady);
                previousProgress=(ProgressBar) layout2.findViewById(R.id.pbPreviousSuccessResultLady);


                numberFormat.setMaximumFractionDigits(2);

                final Dialog alertDialog3 =resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                alertDialog3.setContentView(layout2);

                alertDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScore=numberFormat.format(totalAttempts);
                String correctScore=numberFormat.format(correctCount);
                String wrongScore=numberFormat.format(wrongCount);

                totalValue.setText(totalScore);
                correctValue.setText(correctScore);
                wrongValue.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedTheme= getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedTheme.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if(themeIndex == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                new Thread(new Runnable() {

                    @Override

                    public void run() {

                        // Same count-up as in the good dialog: progressValue climbs to the first
                        // integer not below successPercent, 67 for 66.67.
                        while (progressValue < successPercent) {

                            progressValue += 1;
                            final int shownProgressValue = progressValue;
                            uiHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    successProgress.setProgress(shownProgressValue);
                                    successRateValue.setText(shownProgressValue+"%");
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

                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                // As in the good dialog, this read happens before any posted save runs, so it
                // reflects the earlier game.
                int previousScore = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable() {

                    @Override

                    public void run() {

                        while (previousProgressValue < previousScore) {

                            previousProgressValue += 1;
                            final int shownPreviousProgressValue = previousProgressValue;
                            previousHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    previousProgress.setProgress(shownPreviousProgressValue);
                                    previousRateValue.setText(shownPreviousProgressValue+"%");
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

                // Not cancelable, so the dialog stays until retry or exit is pressed.
                alertDialog3.setCancelable(false);


                alertDialog3.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons of this dialog store the middle colour string before
                        // broadcasting.
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendBroadcastResult();
                        alertDialog3.dismiss();

                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendBroadcastResult();
                        alertDialog3.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Builds the low-score dialog from the low layout with titleViewC as its title; every
            // other step follows the medium dialog.
            private void showPoorResult() {

                LayoutInflater inflaterTwo = LayoutInflater.from(getContext());
                View layout3 =(CardView) inflaterTwo.inflate(R.layout.result_card_low, null);


                resultCard =(CardView) layout3.findViewById(R.id.resultLady);
                cardTwo=(CardView) layout3.findViewById(R.id.sectionTwoLady);
                cardThree=(CardView) layout3.findViewById(R.id.sectionThreeLady);
                cardFour=(CardView) layout3.findViewById(R.id.sectionFourLady);
                cardFive=(CardView) layout3.findViewById(R.id.sectionFiveLady);
                cardSix=(CardView) layout3.findViewById(R.id.sectionSixLady);
                retryButton=(Button) layout3.findViewById(R.id.btnLadyRetry);
                exitButton=(Button) layout3.findViewById(R.id.btnLadyExit);
                // The title view for this layout is kept in its own field, separate from the ones
                // the other two dialogs use.
                titleViewC=(TextView) layout3.findViewById(R.id.title_view_c);

                totalLabel =(TextView) layout3.findViewById(R.id.tvLabelTotalChoiceLady);
                correctLabel =(TextView) layout3.findViewById(R.id.tvLabelCorrectChoiceLady);
                wrongLabel =(TextView) layout3.findViewById(R.id.tvLabelWrongResultLady);
                successLabel =(TextView) layout3.findViewById(R.id.tvLabelTotalSuccessLady);
                previousSuccessLabel =(TextView) layout3.findViewById(R.id.tvLabelPreviousSuccessLady);

                totalValue =(TextView) layout3.findViewById(R.id.tvTotalChoiceLady);
                correctValue =(TextView) layout3.findViewById(R.id.tvCorrectChoiceLady);
                wrongValue =(TextView) layout3.findViewById(R.id.tvWrongResultLady);
                successRateValue =(TextView) layout3.findViewById(R.id.tvTotalSuccessResultLady);
                previousRateValue =(TextView) layout3.findViewById(R.id.tvPreviousSuccessResultLady);

                successProgress =(ProgressBar) layout3.findViewById(R.id.pbSuccessRateResultLady);
                previousProgress=(ProgressBar) layout3.findViewById(R.id.pbPreviousSuccessResultLady);


                numberFormat.setMaximumFractionDigits(2);

                final Dialog alertDialog4 =resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                alertDialog4.setContentView(layout3);

                alertDialog4.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalScore=numberFormat.format(totalAttempts);
                String correctScore=numberFormat.format(correctCount);
                String wrongScore=numberFormat.format(wrongCount);

                totalValue.setText(totalScore);
                correctValue.setText(correctScore);
                wrongValue.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedTheme= getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedTheme.getInt("temaDegistirDeger", 0);

                if(themeIndex == 0){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                }
                else if(themeIndex == 1){
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }


                new Thread(new Runnable() {

                    @Override

                    public void run() {

                        // For 4 correct and 3 wrong, successPercent is 4 / 7 * 100 = 57.14, so the
                        // count stops at 58.
                        while (progressValue < successPercent) {

                            progressValue += 1;
                            final int shownProgressValue = progressValue;
                            uiHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    successProgress.setProgress(shownProgressValue);
                                    successRateValue.setText(shownProgressValue+"%");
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

                }).start();

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                // This value comes from the same file and key that saveSuccessRate writes, read
                // before this game's saves run.
                int previousScore = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable() {

                    @Override

                    public void run() {

                        while (previousProgressValue < previousScore) {

                            previousProgressValue += 1;
                            final int shownPreviousProgressValue = previousProgressValue;
                            previousHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    previousProgress.setProgress(shownPreviousProgressValue);
                                    previousRateValue.setText(shownPreviousProgressValue+"%");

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

                // Closing is left to the two buttons only.
                alertDialog4.setCancelable(false);


                alertDialog4.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog stores the same middle colour string as the medium one.
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendBroadcastResult();
                        alertDialog4.dismiss();

                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendBroadcastResult();
                        alertDialog4.dismiss();
                        getActivity().finish();
                    }
                });
            }
        });

        // Starting the set begins the slide-out; its end listener above does the rest.
        set.start();
    }
    /**
     * Announces through the in-process LocalBroadcastManager that the test has finished, using a
     * fixed action string and a string extra of "1".
     */
    private void sendBroadcastResult() {

        Intent tm = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder9");
        tm.putExtra("almancaA2_2Unite18EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(tm);
    }

    /**
     * Handles a tap on a left button. If a right button is already chosen, the tap completes a
     * pair and it is judged; otherwise the tapped button becomes the highlighted left choice.
     */
    private View.OnClickListener leftClickListener	= new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Taps that arrive while an animation is running are dropped rather than queued.
            if(! inputEnabled)
            {
                return;
            }

            // A right choice can only be pending with no left choice, so this branch pairs the
            // two.
            if(selectedRight != null)
            {


                selectedLeft	= (Button)view;
                // Tags are compared as references; equal ids give the same object because Integer
                // boxing caches values from -128 to 127, which the ids 0 to 3 fall within.
                if(selectedLeft.getTag() == selectedRight.getTag())
                {
                    inputEnabled	= false;

                    animateMatch(selectedLeft, selectedRight);
                    // The count rises before any animation ends, so scoreDifference below already
                    // includes this pair.
                    correctCount++;


                }
                else
                {
                    inputEnabled	= false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount++;

                }
                // Kept up to date after every pair; the end-of-game branch recomputes it from the
                // same counters.
                scoreDifference=correctCount-wrongCount;

            }
            else
            {

                // With no theme value of 0 or 1, neither branch runs and the tap selects nothing.
                if(themeIndex == 0) {
                    // Tapping a second left button moves the highlight: the old one returns to the
                    // normal tint. Tapping the same button again resets it and then highlights it
                    // again, so it stays selected.
                    if(selectedLeft != null)
                    {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft	= (Button)view;
                        return;
                    }
                    selectedLeft	= (Button)view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                }
                else if(themeIndex == 1) {
                    if(selectedLeft != null)
                    {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft	= (Button)view;
                        return;
                    }
                    selectedLeft	= (Button)view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                }
            }

        }
    };

    /**
     * Mirror of the left listener: a tap here completes a pair if a left button is already chosen,
     * otherwise it becomes the highlighted right choice.
     */
    private View.OnClickListener rightClickListener	= new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if(! inputEnabled)
            {
                return;
            }

            if(selectedLeft != null)
            {


                selectedRight	= (Button)view;
                // The same reference comparison of boxed tags as in the left listener decides the
                // match.
                if(selectedLeft.getTag() == selectedRight.getTag())
                {
                    inputEnabled	= false;
                    animateMatch(selectedLeft, selectedRight);
                    correctCount++;


                }
                else
                {
                    inputEnabled	= false;
                    animateMismatch(selectedLeft, selectedRight);
                    wrongCount++;

                }
                // Updated after every judged pair, matching the left listener.
                scoreDifference=correctCount-wrongCount;

            }
            else
            {
                if(themeIndex == 0) {
                    // Moves the right highlight from the previous choice to the tapped button,
                    // resetting the old tint first.
                    if(selectedRight != null)
                    {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight	= (Button)view;
                        return;
                    }
                    selectedRight	= (Button)view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                }
                else if(themeIndex == 1) {
                    if(selectedRight != null)
                    {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight	= (Button)view;
                        return;
                    }
                    selectedRight	= (Button)view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                }
            }

        }
    };

    /**
     * Shows a wrong pair: both buttons take the wrong colour and are revealed as a growing circle
     * from the last touch point. When each reveal ends, its button returns to the normal tint, its
     * selection is cleared and input is enabled again.
     */
    private void animateMismatch(final Button left, final Button right)
    {
        // The radius is the left button's diagonal, for example hypot(600, 270) ≈ 658 px, which is
        // wide enough to cover that button from any start point inside it.
        float radius					= (float)Math.hypot(left.getWidth(), left.getHeight());
        // Both reveals use the same last touch point, measured in the tapped view, as their
        // centre, even though only one of the two buttons was tapped last.
        Animator animatorLeft		= ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, radius);
        Animator animatorRight		= ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, radius);
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);
        animatorLeft.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The tint is set when the reveal starts, so the expanding circle already shows
                // the wrong colour.
                if(themeIndex == 0){
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeIndex == 1){
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }


            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation)
            {


                // Restoring the normal tint here puts the button back in play for a new try.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft	= null;
                // Both listeners set this; the reveals run the same 400 ms, so input returns once
                // both are done.
                inputEnabled	= true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
        });

        animatorRight.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeIndex == 0){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }else if(themeIndex == 1){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation)
            {


                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight	= null;
                inputEnabled	= true;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
        });
        // Both reveals start back to back and run in parallel.
        animatorLeft.start();
        animatorRight.start();
    }
    /**
     * Shows a correct pair: both buttons take the correct colour in a circular reveal, and the end
     * of the left reveal starts the slide-out in animateOutSelected.
     */
    private void animateMatch(final Button left, final Button right)
    {
        float radius					= (float)Math.hypot(left.getWidth(), left.getHeight());
        Animator animatorLeft		= ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, radius);
        Animator animatorRight		= ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, radius);
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);
        animatorLeft.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeIndex == 0){
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeIndex == 1){
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
            // Only the left reveal triggers the slide-out, so it starts once per pair rather than
            // twice.
            @Override
            public void onAnimationEnd(Animator animation) {animateOutSelected();}
            @Override
            public void onAnimationCancel(Animator animation) {}
        });

        animatorRight.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeIndex == 0){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }else if(themeIndex == 1){
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
            // Left empty, since the left listener already hands off to the slide-out.
            @Override
            public void onAnimationEnd(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
        });
        animatorLeft.start();
        animatorRight.start();
    }
    /**
     * Called on every counting step, so the stored score ends at the last value progressValue
     * reached; commit writes to disk before returning.
     */
    private void saveScore(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti9", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri9", progressValue);
        editor.commit(); // Commit the edits!
    }

    private void saveSuccessRate(){
        // Writes the same count under the key the result dialogs read as the previous rate, so the
        // next game shows this game's final count there.
        SharedPreferences.Editor editor = (prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE)).edit();
        editor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", progressValue);
        editor.commit(); // Commit the edits!

        // Leaves prefs pointing at the previous-rate file.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    /**
     * Stores whichever colour name the result button chose just before this call.
     */
    private void saveColor(){
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri9", savedColorName);
        editor.commit(); // Commit the edits!
    }

    /**
     * Runs when the fragment's view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open result dialog and drops the reference, so no window stays attached after
        // the view is gone; it is null if no result was shown.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
