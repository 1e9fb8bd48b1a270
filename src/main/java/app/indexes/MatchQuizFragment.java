/*
 * Runs a matching exercise over six German and Turkish sentence pairs, showing each pair's getName
 * text in a top row and its getValue text in a bottom row. A pick in one row followed by a pick in
 * the other is judged by the two buttons' tags. A wrong pair flashes and is released; a right pair
 * flashes, slides out and is hidden, and then either the held-back items come in or, after the
 * sixth removal, one of three result dialogs opens. The selection fields, inputEnabled and the
 * counters are shared by the click listeners and the animation callbacks.
 */
package app.indexes;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class MatchQuizFragment extends Fragment{

    // Ekrandan çıkarılan eşleşmiş çiftlerin sayısı.
    private int answeredCount = 0;
    /**
     * The top-row button picked but not yet judged, or null when there is none; it is cleared when
     * a wrong flash ends or when a right pair finishes sliding out.
     */
    private Button selectedLeftButton;
    /**
     * The bottom-row counterpart of selectedLeftButton, set, judged and cleared in the same way.
     */
    private Button selectedRightButton;

    private LinearLayout topRowLayout;
    private LinearLayout bottomRowLayout;
    /**
     * Holds all six pairs; its size is the number of removed pairs at which the quiz ends and the
     * result dialog opens.
     */
    private List pairList;
    /**
     * Items still waiting for a top-row button, always read and removed at index 0, so the list
     * works as a queue; rightItems does the same for the bottom row. Both start with six items and
     * each loses one per button built, so the two lists always have the same size.
     */
    private List leftItems;
    private List rightItems;

    private Button continueButton;
    private Button exitButton;

    /**
     * The percentage last reached by the result bar's counting thread; saveScore and
     * savePreviousAccuracy store this field, not a step's own value. previousProgress plays the
     * same role for the earlier-rate bar, and neither is ever reset.
     */
    int correctProgress = 0;
    int previousProgress = 0;
    /**
     * Created without a looper argument, so both handlers post to the looper of the thread that
     * constructs this fragment, and that is where every bar update runs.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Set only when the last pair is removed, as correctCount divided by totalAttempts times 100;
     * for example 6 right and 2 wrong picks give 6 / 8 × 100 = 75.0.
     */
    public Double percentCorrect;
    public Double totalAttempts;
    /**
     * Boxed doubles that start at 0.0; each judged pair adds one to exactly one of them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;

    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView percentView;
    TextView previousPercentView;

    CardView resultCard;
    CardView summaryCardA;
    CardView summaryCardB;
    CardView summaryCardC;
    CardView summaryCardD;
    CardView summaryCardE;

    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    public TextView successRateLabelA;
    public TextView successRateLabelB;
    public TextView successRateLabelC;

    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;

    /**
     * Computed once from the display size and reused for every button's size and as the distance
     * for every slide in and out.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    // Son dokunma noktası; dairesel açılma animasyonlarının merkezi olarak kullanılıyor.
    private int touchX;
    private int touchY;

    /**
     * Formats the counts shown in the dialogs using the default locale; the dialogs cap it at two
     * fraction digits, so a count of 6.0 shows as "6".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Rebound to the earlier-rate preference file by each result dialog and by
     * savePreviousAccuracy.
     */
    SharedPreferences prefs;

    /**
     * The colour string chosen by whichever result dialog closes the quiz, written out by
     * saveSelectedColor.
     */
    String selectedColor;

    // Eşleştirme animasyonu sürerken yeni seçimleri engeller.
    private boolean inputEnabled = true;

    /**
     * Values 0 and 1 choose between the two colour sets; any other value falls to the empty
     * default branch of every switch that reads it.
     */
    int themeIndex;
    /**
     * Kept so that onDestroyView can dismiss whichever result dialog is open.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // The fragment object is kept across a configuration change of the host activity, and with
        // it the counters, lists and selection fields.
        setRetainInstance(true);

        // The rows are looked up through the host activity, which finds them once the view
        // returned by onCreateView is attached; onActivityCreated runs after onCreateView, so they
        // are present here.
        topRowLayout = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.firstLayout);
        bottomRowLayout = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.secondLayout);

        pairList = new ArrayList<IndexedValue>();

        leftItems = new ArrayList<IndexedValue>();
        rightItems  = new ArrayList<IndexedValue>();

        pairList.add(new IndexedValue("Welchem Mann gehört das Buch?", "Kitap hangi adama ait?", 0));
        pairList.add(new IndexedValue("Welcher Frau gehört der Stuhl?", "Sandalye hangi kadına ait?", 1));
        pairList.add(new IndexedValue("Welchem Kind gehört das T-Shirt?", "Tişört hangi çocuğa ait?", 2));
        pairList.add(new IndexedValue("Welchen Kindern gehören die Taschen?", "Çantalar hangi çocuklara ait?", 3));
        pairList.add(new IndexedValue("Welchem Jungen gehört die Gitarre?", "Gitar hangi erkek çocuğuna ait?", 4));
        pairList.add(new IndexedValue("Mit welchem Auto bist du gekommen?", "Hangi arabayla geldin?", 5));

        // Both queues receive the very same objects, so the top and bottom buttons built from one
        // pair get equal tags from getCount.
        for (Iterator iterator = pairList.iterator(); iterator.hasNext(); ) {
            IndexedValue newItem = (IndexedValue) iterator.next();
            leftItems.add(newItem);
            rightItems.add(newItem);
        }

        // The sizes are needed before the loops because every new button and every slide offset
        // uses them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // The two rows are shuffled separately and each shows only its first five items, so the
        // item held back can differ between rows. For example, the top row may lack pair 2 while
        // the bottom row lacks pair 4, leaving one button in each row without a visible partner
        // until addNextPair brings in the held-back items after the first right match.
        Collections.shuffle(leftItems);

        // Index 0 is read and then removed on each of the five passes, so after this loop each
        // list holds just the one item not yet shown.
        for (int i = 0; i < 5; i++) {
            Button leftButton = new Button(getContext());
            leftButton.setText(((IndexedValue)leftItems.get(0)).getName());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The integer resources are applied as raw pixel margins for start, top and end, and
            // the start value is used again for the bottom margin.
            layoutParams.setMargins(getResources().getInteger(R.integer.leftButtonMarginStart), getResources().getInteger(R.integer.topRowLeftButtonMarginTop), getResources().getInteger(R.integer.leftButtonMarginEnd), getResources().getInteger(R.integer.leftButtonMarginStart));
            leftButton.setLayoutParams(layoutParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);

            switch (themeIndex)
            {
                case 0:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                    leftButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonTextColor));
                    break;
                case 1:
                    leftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
                    leftButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBButtonTextColor));

                    break;
                default:
                    break;
            }

            // The tag is the only value compared when a pair is judged; the button text plays no
            // part.
            leftButton.setTag(((IndexedValue)leftItems.get(0)).getCount());
            leftButton.setOnClickListener(leftItemClickListener);
            // The touch listener only records where the finger was and returns false, so the click
            // listener still fires afterwards.
            leftButton.setOnTouchListener(touchListener);
            topRowLayout.addView(leftButton);
            leftItems.remove(0);
        }

        Collections.shuffle(rightItems);

        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((IndexedValue)rightItems.get(0)).getValue());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.leftButtonMarginStart), getResources().getInteger(R.integer.topRowLeftButtonMarginTop), getResources().getInteger(R.integer.leftButtonMarginEnd), getResources().getInteger(R.integer.leftButtonMarginStart));
            rightButton.setLayoutParams(layoutParams);
            // Bottom-row buttons get the computed height, while the top-row buttons above keep
            // their content height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            switch (themeIndex)
            {
                case 0:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                    rightButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonTextColor));
                    break;
                case 1:
                    rightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
                    rightButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBButtonTextColor));
                    break;
                default:
                    break;
            }

            rightButton.setTag(((IndexedValue)rightItems.get(0)).getCount());
            rightButton.setOnClickListener(rightItemClickListener);
            rightButton.setOnTouchListener(touchListener);
            bottomRowLayout.addView(rightButton);
            rightItems.remove(0);
        }

        // Slides all ten new buttons in from outside their rows.
        animateButtonsIn();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        super.onCreateView(inflater, parent, savedInstanceState);
        // Inflated without attaching to the parent; the two rows inside it stay empty until
        // onActivityCreated fills them.
        View v = inflater.inflate(R.layout.match_quiz, parent, false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // themeIndex selects the colours for every button built in onActivityCreated and
        // addNextPair, so it must be set before those run. A missing key gives theme 0.
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences2.getInt("temaDegistirDeger", 0);
    }

    /**
     * The display height is divided by 7.1 and truncated; a display 1920 pixels tall gives 270.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int hp = (int) (size.y / 7.1);
        return hp;
    }

    /**
     * Uses the display width divided by 1.8; a display 1080 pixels wide gives 600.
     */
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        
        int wpLetf = (int) (size.x / 1.8);
        return wpLetf;
    }

    /**
     * Uses the display width divided by 2.5; a display 1080 pixels wide gives 432.
     */
    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int wpRight = (int) (size.x / 2.5);
        return wpRight;
    }

    /**
     * Each row is walked from its last child to its first, and getChildAt(4 - i) expects exactly
     * five children. Pass i = 0 animates child 4 in 400 ms and pass i = 4 animates child 0 in 680
     * ms, so the first button of each row arrives last. Top-row buttons start 1.5 widths to the
     * left and bottom-row buttons 1.5 widths to the right.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topRowLayout.getChildCount() ; i++) {
            Button button = (Button) topRowLayout.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        for (int i = 0; i < bottomRowLayout.getChildCount(); i++) {
            Button button = (Button) bottomRowLayout.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animator.setDuration(400 + i * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Handles a bottom-row click. If a top-row button is already picked, this click completes a
     * pair and the pair is judged; otherwise the click only moves the bottom-row highlight.
     */
    private OnClickListener rightItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            // Ignores clicks while a judged pair is still animating.
            if(!inputEnabled) {
                return;
            }

            if(selectedLeftButton != null) {
                selectedRightButton = (Button) view;

                // Input is switched off before the animation starts and switched back on by its
                // end callbacks: for a wrong pair when either button's flash ends, for a right
                // pair only when the slide-out ends.
                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPairColors(selectedLeftButton, selectedRightButton);
                    correctCount ++;
                } else {
                    inputEnabled = false;
                    animateWrongPairColors(selectedLeftButton, selectedRightButton);
                    wrongCount ++;
                }
                // The running difference, for example 3 right and 1 wrong give 2; it is computed
                // again when the last pair is removed.
                netScore = correctCount - wrongCount;
            } else {

                // When the pick changes, the previous bottom button gets its normal look back and
                // the clicked one takes the selected colour. Theme 0 restores by tinting with the
                // plain button colour and theme 1 by clearing the tint. Clicking the same button
                // twice runs both steps on it, so it stays highlighted.
                switch (themeIndex)
                {
                    case 0:
                        if(selectedRightButton != null) {
                            selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonColor)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAEslestirmeSelectedColor)));
                            selectedRightButton = (Button) view;
                            return;
                        }
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAEslestirmeSelectedColor)));
                        break;
                    case 1:
                        if(selectedRightButton != null) {
                            selectedRightButton.setBackgroundTintList(null);
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBEslestirmeSelectedColor)));
                            selectedRightButton = (Button) view;
                            return;
                        }
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBEslestirmeSelectedColor)));
                        break;
                    default:
                        break;
                }

            }

        }

    };

    /**
     * Mirrors the bottom-row listener with the two rows swapped: a click here completes a pair if
     * a bottom-row button is picked and otherwise moves the top-row highlight.
     */
    private OnClickListener leftItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            if(!inputEnabled) {
                return;
            }

            if(selectedRightButton != null) {
                selectedLeftButton = (Button) view;

                if(selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPairColors(selectedLeftButton, selectedRightButton);
                    correctCount ++;
                } else {
                    inputEnabled = false;
                    animateWrongPairColors(selectedLeftButton, selectedRightButton);
                    wrongCount ++;
                }
                // The same running difference as in the bottom-row listener, since either row may
                // finish a pair.
                netScore = correctCount - wrongCount;
            } else {

                // Restores the previous top-row pick and highlights the clicked one, using the
                // same per-theme rules as the bottom row.
                switch (themeIndex)
                {
                    case 0:
                        if(selectedLeftButton != null) {
                            selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonColor)));
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAEslestirmeSelectedColor)));
                            selectedLeftButton = (Button) view;
                            return;
                        }
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAEslestirmeSelectedColor)));
                        break;

                    case 1:
                        if(selectedLeftButton != null) {
                            selectedLeftButton.setBackgroundTintList(null);
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBEslestirmeSelectedColor)));
                            selectedLeftButton = (Button) view;
                            return;
                        }
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBEslestirmeSelectedColor)));
                        break;
                    default:
                        break;

                }

            }

        }

    };

    /**
     * Runs once per right pair, after its flash. It slides both picked buttons outward by 1.5 of
     * their widths together in 300 ms, then the end callback hides them and decides whether to add
     * the held-back items or open a result dialog.
     */
    private void animatePairsOutAndEvaluate() {

        ObjectAnimator l_animation_2 = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator r_animation_2 = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(l_animation_2, r_animation_2);
        animatorSet.setInterpolator(new LinearInterpolator());
        
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {

            // Opens the dialog for a net score of 5 or more. It inflates the first result layout,
            // whose root has to be a CardView for the cast, fills in the three counts and the
            // labels, colours them for the theme, starts the two bar threads and then waits for
            // continue or exit.
            private void showHighScoreDialog() {

                View v2 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.match_quiz_layout_a, null);

                resultCard = (CardView) v2.findViewById(R.id.sonucCard);
                summaryCardA  = (CardView) v2.findViewById(R.id.cardViewA);
                summaryCardB = (CardView) v2.findViewById(R.id.cardViewB);
                summaryCardC = (CardView) v2.findViewById(R.id.cardViewC);
                summaryCardD = (CardView) v2.findViewById(R.id.cardViewD);
                summaryCardE = (CardView) v2.findViewById(R.id.cardViewE);

                continueButton = (Button) v2.findViewById(R.id.devamDugme);
                exitButton = (Button) v2.findViewById(R.id.cikDugme);

                successRateLabelA = (TextView) v2.findViewById(R.id.basariOraniLabelA);

                totalLabel = (TextView) v2.findViewById(R.id.toplamDenemeLabel);
                correctLabel = (TextView) v2.findViewById(R.id.dogruDenemeLabel);
                wrongLabel = (TextView) v2.findViewById(R.id.yanlisDenemeLabel);
                accuracyLabel = (TextView) v2.findViewById(R.id.basariOraniLabel);
                previousAccuracyLabel = (TextView) v2.findViewById(R.id.birOncekiOranLabel);

                totalCountView = (TextView) v2.findViewById(R.id.toplamDenemeSayisiPuani);
                correctCountView = (TextView) v2.findViewById(R.id.dogruDenemeSayisiPuani);
                wrongCountView = (TextView) v2.findViewById(R.id.yanlisDenemeSayisiPuani);
                percentView = (TextView) v2.findViewById(R.id.basariOraniBasariPuani);
                previousPercentView = (TextView) v2.findViewById(R.id.birOncekiOranPuani);

                progressBar = (ProgressBar) v2.findViewById(R.id.basariOraniBasariCubugu);
                previousProgressBar = (ProgressBar) v2.findViewById(R.id.birOncekiOranCubugu);

                percentFormat.setMaximumFractionDigits(2);

                // The dialog is also stored in resultDialog so onDestroyView can dismiss it.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                dialog.setContentView(v2);

                // A transparent window background leaves only the card's own background visible
                // behind the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // All three counts are whole numbers, so with at most two fraction digits they
                // show as plain integers, such as "8", "6" and "2".
                String showPercentA = percentFormat.format(totalAttempts);
                String showPercentB = percentFormat.format(correctCount);
                String showPercentC = percentFormat.format(wrongCount);
                totalCountView.setText(showPercentA);
                correctCountView.setText(showPercentB);
                wrongCountView.setText(showPercentC);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from the same preference as in onCreate, so a change
                // made since the quiz started shows in the dialog.
                themeIndex = sharedPreferences2.getInt("temaDegistirDeger", 0);

                switch (themeIndex)
                {
                    case 0:
                        Drawable targetDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_gradient);
                        resultCard.setBackground(targetDrawable);

                        successRateLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));

                        break;
                    case 1:
                        Drawable targetDrawableNight = getActivity().getResources().getDrawable(R.drawable.match_card_background_night);
                        resultCard.setBackground(targetDrawableNight);
                        successRateLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucText)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));

                        break;
                    default:

                        break;
                }

                // Counts the result bar up from correctProgress in whole steps and stops at the
                // first whole number not below percentCorrect: 75.0 stops at 75, while 85.71 stops
                // at 86. Views are touched only inside runnables posted to mainHandler.
                // Thread.sleep(0) adds no wait, so the steps are posted almost at once and appear
                // as fast as the main thread runs them.
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while (correctProgress < percentCorrect) {
                            correctProgress ++;
                            final int shownCorrectProgress = correctProgress;

                            // The posted runnable shows the value its own step reached. Both
                            // preference writes happen on every step, so the stored values end at
                            // the final percentage.
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownCorrectProgress);
                                    String showProgress = String.valueOf(shownCorrectProgress)  + "%";
                                    percentView.setText(showProgress);
                                    saveScore();
                                    savePreviousAccuracy();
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

                // This read runs on the main thread inside the animation callback, and the
                // runnables posted by the thread above cannot run before that callback returns. It
                // therefore still sees the rate stored by the previous run, or 0 on a first run.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                int savedPreviousScore = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", 0);

                // The same count-up for the earlier-rate bar toward savedPreviousScore; with 0
                // stored the loop never runs and the bar stays empty. Unlike the first thread, its
                // runnables write nothing.
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while (previousProgress < savedPreviousScore) {
                            previousProgress ++;
                            final int shownPreviousProgress = previousProgress;

                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    String showBar = String.valueOf(shownPreviousProgress)  + "%";
                                    previousPercentView.setText(showBar);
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

                // Because the dialog is not cancelable, the back key and touches outside it leave
                // it open, and only the two buttons close it.
                dialog.setCancelable(false);
                dialog.show();

                // Continue stores the high-score colour string, announces the result through a
                // local broadcast and closes the dialog, while the activity stays open.
                continueButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.CardViewTemaA);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                // Exit runs the same three steps and then finishes the host activity.
                exitButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.CardViewTemaA);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Opens the dialog for a net score of 3 or 4. It follows the high-score dialog step
            // for step but uses the second layout, colours successRateLabelB and stores the
            // CardViewTemaB colour string.
            private void showMidScoreDialog() {

                View v2 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.match_quiz_layout_b, null);

                resultCard = (CardView) v2.findViewById(R.id.sonucCard);
                summaryCardA  = (CardView) v2.findViewById(R.id.cardViewA);
                summaryCardB = (CardView) v2.findViewById(R.id.cardViewB);
                summaryCardC = (CardView) v2.findViewById(R.id.cardViewC);
                summaryCardD = (CardView) v2.findViewById(R.id.cardViewD);
                summaryCardE = (CardView) v2.findViewById(R.id.cardViewE);

                continueButton = (Button) v2.findViewById(R.id.devamDugme);
                exitButton = (Button) v2.findViewById(R.id.cikDugme);

                successRateLabelB = (TextView) v2.findViewById(R.id.basariOraniLabelB);

                totalLabel = (TextView) v2.findViewById(R.id.toplamDenemeLabel);
                correctLabel = (TextView) v2.findViewById(R.id.dogruDenemeLabel);
                wrongLabel = (TextView) v2.findViewById(R.id.yanlisDenemeLabel);
                accuracyLabel = (TextView) v2.findViewById(R.id.basariOraniLabel);
                previousAccuracyLabel = (TextView) v2.findViewById(R.id.birOncekiOranLabel);

                totalCountView = (TextView) v2.findViewById(R.id.toplamDenemeSayisiPuani);
                correctCountView = (TextView) v2.findViewById(R.id.dogruDenemeSayisiPuani);
                wrongCountView = (TextView) v2.findViewById(R.id.yanlisDenemeSayisiPuani);
                percentView = (TextView) v2.findViewById(R.id.basariOraniBasariPuani);
                previousPercentView = (TextView) v2.findViewById(R.id.birOncekiOranPuani);

                progressBar = (ProgressBar) v2.findViewById(R.id.basariOraniBasariCubugu);
                previousProgressBar = (ProgressBar) v2.findViewById(R.id.birOncekiOranCubugu);

                percentFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                dialog.setContentView(v2);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String showPercentA = percentFormat.format(totalAttempts);
                String showPercentB = percentFormat.format(correctCount);
                String showPercentC = percentFormat.format(wrongCount);
                totalCountView.setText(showPercentA);
                correctCountView.setText(showPercentB);
                wrongCountView.setText(showPercentC);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences2.getInt("temaDegistirDeger", 0);

                switch (themeIndex)
                {
                    case 0:
                        Drawable targetDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_gradient);
                        resultCard.setBackground(targetDrawable);
                        successRateLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));

                        break;
                    case 1:
                        Drawable targetDrawableNight = getActivity().getResources().getDrawable(R.drawable.match_card_background_night);
                        resultCard.setBackground(targetDrawableNight);
                        successRateLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucText)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));

                        break;
                    default:
                        break;
                }

                // The same count-up as in the high-score dialog; correctProgress starts at 0 here
                // only because the field is still 0 when the single result dialog opens.
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while (correctProgress < percentCorrect) {
                            correctProgress ++;
                            final int shownCorrectProgress = correctProgress;

                            mainHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownCorrectProgress);
                                    String showProgress = String.valueOf(shownCorrectProgress)  + "%";
                                    percentView.setText(showProgress);
                                    saveScore();
                                    savePreviousAccuracy();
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

                // As in the high-score dialog, this read runs before any write posted by the
                // thread above, so it returns the previous run's rate.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                int savedPreviousScore = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while (previousProgress < savedPreviousScore) {
                            previousProgress ++;
                            final int shownPreviousProgress = previousProgress;

                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    String showBar = String.valueOf(shownPreviousProgress)  + "%";
                                    previousPercentView.setText(showBar);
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

                // Continue and exit store CardViewTemaB here, the same colour string used by the
                // low-score dialog.
                continueButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.CardViewTemaB);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                            }
                        });

                exitButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.CardViewTemaB);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Opens the dialog for a net score below 3, which with all six pairs matched means 4
            // or more wrong picks. It uses the third layout, colours successRateLabelC and stores
            // the CardViewTemaB colour string, and otherwise repeats the high-score steps.
            private void showLowScoreDialog() {

                View v2 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.match_quiz_layout_c, null);

                resultCard = (CardView) v2.findViewById(R.id.sonucCard);
                summaryCardA  = (CardView) v2.findViewById(R.id.cardViewA);
                summaryCardB = (CardView) v2.findViewById(R.id.cardViewB);
                summaryCardC = (CardView) v2.findViewById(R.id.cardViewC);
                summaryCardD = (CardView) v2.findViewById(R.id.cardViewD);
                summaryCardE = (CardView) v2.findViewById(R.id.cardViewE);

                continueButton = (Button) v2.findViewById(R.id.devamDugme);
                exitButton = (Button) v2.findViewById(R.id.cikDugme);

                successRateLabelC = (TextView) v2.findViewById(R.id.basariOraniLabelC);

                totalLabel = (TextView) v2.findViewById(R.id.toplamDenemeLabel);
                correctLabel = (TextView) v2.findViewById(R.id.dogruDenemeLabel);
                wrongLabel = (TextView) v2.findViewById(R.id.yanlisDenemeLabel);
                accuracyLabel = (TextView) v2.findViewById(R.id.basariOraniLabel);
                previousAccuracyLabel = (TextView) v2.findViewById(R.id.birOncekiOranLabel);

                totalCountView = (TextView) v2.findViewById(R.id.toplamDenemeSayisiPuani);
                correctCountView = (TextView) v2.findViewById(R.id.dogruDenemeSayisiPuani);
                wrongCountView = (TextView) v2.findViewById(R.id.yanlisDenemeSayisiPuani);
                percentView = (TextView) v2.findViewById(R.id.basariOraniBasariPuani);
                previousPercentView = (TextView) v2.findViewById(R.id.birOncekiOranPuani);

                progressBar = (ProgressBar) v2.findViewById(R.id.basariOraniBasariCubugu);
                previousProgressBar = (ProgressBar) v2.findViewById(R.id.birOncekiOranCubugu);

                percentFormat.setMaximumFractionDigits(2);

                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                dialog.setContentView(v2);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String showPercentA = percentFormat.format(totalAttempts);
                String showPercentB = percentFormat.format(correctCount);
                String showPercentC = percentFormat.format(wrongCount);
                totalCountView.setText(showPercentA);
                correctCountView.setText(showPercentB);
                wrongCountView.setText(showPercentC);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences2.getInt("temaDegistirDeger", 0);

                switch (themeIndex)
                {
                    case 0:
                        Drawable targetDrawable = getActivity().getResources().getDrawable(R.drawable.score_card_gradient);
                        resultCard.setBackground(targetDrawable);
                        successRateLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaASonucText)));

                        break;

                    case 1:
                        Drawable targetDrawableNight = getActivity().getResources().getDrawable(R.drawable.match_card_background_night);
                        resultCard.setBackground(targetDrawableNight);
                        successRateLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucText)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));
                        previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBSonucTexts)));

                        break;
                    default:
                        break;
                }

                // The same result-bar count-up, with the same preference writes on every step.
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while (correctProgress < percentCorrect) {
                            correctProgress ++;
                            final int shownCorrectProgress = correctProgress;

                            mainHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownCorrectProgress);
                                    String showProgress = String.valueOf(shownCorrectProgress)  + "%";
                                    percentView.setText(showProgress);
                                    saveScore();
                                    savePreviousAccuracy();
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);

                // Read before any posted write from the thread above can run, so it holds the
                // previous run's rate.
                int savedPreviousScore = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", 0);

                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        while (previousProgress < savedPreviousScore) {
                            previousProgress ++;
                            final int shownPreviousProgress = previousProgress;

                            previousHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    String showBar = String.valueOf(shownPreviousProgress)  + "%";
                                    previousPercentView.setText(showBar);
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

                // Continue stores the colour string, broadcasts and closes the dialog; exit below
                // also finishes the activity.
                continueButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.CardViewTemaB);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectedColor = getResources().getString(R.string.CardViewTemaB);
                        saveSelectedColor();
                        broadcastResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {


                // GONE rather than INVISIBLE, so the hidden buttons stop taking space and the rest
                // of each row closes up.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                // The selection is cleared and input enabled before addNextPair or a dialog runs,
                // so the next click starts a fresh pair.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                
                answeredCount++;
                // Both lists hold one item after the first build, so the first right match takes
                // the else branch and addNextPair empties them. The next five matches find both
                // lists empty, and only when answeredCount reaches six does a dialog open.
                if(rightItems.size() == 0 && leftItems.size() == 0) {
                    if(answeredCount == pairList.size()) {
                        // Each removal follows exactly one right pick, so correctCount is 6 here
                        // and netScore is 6 minus the wrong picks. For example, 2 wrong picks give
                        // a net score of 4, 8 attempts and a rate of 75.0, which opens the
                        // mid-score dialog.
                        netScore = correctCount - wrongCount;

                        totalAttempts = correctCount + wrongCount;
                        percentCorrect = (correctCount / totalAttempts) * 100;
                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog opens: 0 or 1 wrong picks give the high dialog, 2 or
                        // 3 the mid one, and 4 or more the low one.
                        if ( netScore >= 5){
                            showHighScoreDialog();
                        }

                        if (netScore >= 3 && netScore < 5){
                            showMidScoreDialog();
                        }

                        if ( netScore < 3){
                            showLowScoreDialog();
                        }

                    }
                } else {
                    // Brings in the item each row held back at the start.
                    addNextPair();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start();

    }

    /**
     * Builds one top-row and one bottom-row button from index 0 of each queue, puts each first in
     * its row, slides it in over 700 ms and removes the used item. Calling get(0) on an empty list
     * throws, so this may only run when both lists hold an item; the caller runs it only when they
     * are not both empty, and they always have equal size.
     */
    private void addNextPair() {

        Button newLeftButton = new Button(getContext());
        newLeftButton.setText(((IndexedValue) leftItems.get(0)).getName());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // This top-row button gets a 100-pixel minimum height, while the bottom-row button below
        // gets buttonHeight.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13);

        switch (themeIndex)
        {
            case 0:
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                newLeftButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonTextColor));
                break;

            case 1:
                newLeftButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
                newLeftButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBButtonTextColor));
                break;
            default:
                break;
        }

        LinearLayout.LayoutParams leftButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        leftButtonLayoutParams.setMargins(getResources().getInteger(R.integer.leftButtonMarginStart), getResources().getInteger(R.integer.topRowLeftButtonMarginTop),getResources().getInteger(R.integer.leftButtonMarginEnd),getResources().getInteger(R.integer.leftButtonMarginStart));
        newLeftButton.setLayoutParams(leftButtonLayoutParams);
        newLeftButton.setGravity(Gravity.CENTER);
        newLeftButton.setTag(((IndexedValue) leftItems.get(0)).getCount());
        newLeftButton.setOnClickListener(leftItemClickListener);
        newLeftButton.setOnTouchListener(touchListener);
        // Index 0 places the new button first in its row, and the slide then brings it in from 1.5
        // widths off to the left.
        topRowLayout.addView(newLeftButton, 0);

        ObjectAnimator l_animator = ObjectAnimator.ofFloat(newLeftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        l_animator.setInterpolator(new AccelerateDecelerateInterpolator());
        l_animator.setDuration(700);
        l_animator.start();

        leftItems.remove(0);

        Button newRightButton = new Button(getContext());
        newRightButton.setText(((IndexedValue) rightItems.get(0)).getValue());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        newRightButton.setHeight(buttonHeight);

        switch (themeIndex)
        {
            case 0:
                newRightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                newRightButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonTextColor));
                break;
            case 1:
                newRightButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_night));
                newRightButton.setTextColor(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBButtonTextColor));
                break;
            default:
                break;
        }

        LinearLayout.LayoutParams rightButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightButtonLayoutParams.setMargins(getResources().getInteger(R.integer.leftButtonMarginStart), getResources().getInteger(R.integer.topRowLeftButtonMarginTop), getResources().getInteger(R.integer.leftButtonMarginEnd), getResources().getInteger(R.integer.leftButtonMarginStart));
        newRightButton.setLayoutParams(rightButtonLayoutParams);

        newRightButton.setTextSize(13);
        newRightButton.setTag(((IndexedValue) rightItems.get(0)).getCount());
        newRightButton.setOnClickListener(rightItemClickListener);
        newRightButton.setOnTouchListener(touchListener);
        // Also inserted first in its row, and slid in from 1.5 widths off to the right.
        bottomRowLayout.addView(newRightButton, 0);

        ObjectAnimator r_animator = ObjectAnimator.ofFloat(newRightButton, "translationX", rightButtonWidth * 1.5f, 0);
        r_animator.setInterpolator(new AccelerateDecelerateInterpolator());
        r_animator.setDuration(700);
        r_animator.start();

        rightItems.remove(0);

    }

    /**
     * Flashes both buttons in the wrong-pair colour with circular reveals lasting 400 ms, then
     * restores each button's look and releases its pick. Input returns as soon as the first of the
     * two flashes ends.
     */
    private void animateWrongPairColors(final Button leftButton, final Button rightButton) {

        // The reveal radius is the top button's diagonal and is used for both buttons; a 600 × 270
        // button gives about 658.
        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // touchX and touchY come from the last touch and are relative to the view that was
        // touched, yet the same point is used as the centre on both buttons.
        Animator anim_1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator anim_2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim_1.setDuration(400);
        anim_2.setDuration(400);

        anim_1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex)
                {
                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAWrongPairColor)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBWrongPairColor)));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Theme 1 clears the tint and every other theme sets the plain button colour, the
                // same way a moved highlight is undone.
                leftButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonColor)));
                selectedLeftButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        anim_2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex)
                {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAWrongPairColor)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBWrongPairColor)));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing only the bottom pick here and only the top pick in the other callback
                // means both are null once both flashes end.
                rightButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaAButtonColor)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim_1.start();
        anim_2.start();
    }

    /**
     * Sends an in-process broadcast, delivered only to receivers registered with
     * LocalBroadcastManager, carrying "1" under a fixed extra key; every result-dialog button
     * calls it before closing.
     */
    private void broadcastResult() {
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder9");
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Uses the same reveals and timing as the wrong flash but with the correct-pair colour. Only
     * the top button's end callback moves on, by calling animatePairsOutAndEvaluate, and
     * inputEnabled stays false until that slide-out ends.
     */
    private void animateCorrectPairColors(final Button leftButton, final Button rightButton) {

        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator anim_1 = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator anim_2 = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        anim_1.setDuration(400);
        anim_2.setDuration(400);

        anim_1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                switch (themeIndex)
                {
                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaACorrectPairColor)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBCorrectPairColor)));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Doğru eşleşen çift ekrandan kaydırılıp sonuç değerlendiriliyor.
            @Override
            public void onAnimationEnd(Animator animation) {
                animatePairsOutAndEvaluate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        anim_2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex)
                {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaACorrectPairColor)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.almancaA2BirinciUniteMatematikBirinciTestiTemaBCorrectPairColor)));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Left empty so that the top button's flash alone drives the slide-out, which
            // therefore starts once per pair.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim_1.start();
        anim_2.start();
    }

    /**
     * Writes correctProgress to the score file with commit, which blocks the main thread until the
     * write finishes; the result bar calls it on every step.
     */
    private void saveScore() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti9" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri9", correctProgress);
        editor.commit();
    }

    /**
     * Writes to the file and key that the dialogs read as the earlier rate, so the next run's
     * second bar shows this run's rate.
     */
    private void savePreviousAccuracy() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", correctProgress);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);

    }

    /**
     * Stores the colour string chosen by the closing dialog: CardViewTemaA after a high score,
     * CardViewTemaB after a mid or low one.
     */
    private void saveSelectedColor(){
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet9" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri9", selectedColor);
        editor.commit();
    }

    /**
     * Records the touch point relative to the touched button on every event, logs the action and
     * returns false so normal click handling goes on. The click fires after ACTION_UP, so the
     * point the reveal uses is where the finger lifted.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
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
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still showing so it is not left on a window whose view
        // is going away; clearing the field stops a second dismiss.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
