/*
 * Runs a two-column matching game. onActivityCreated builds nine Record pairs, shuffles a left
 * copy and a right copy separately, and shows five buttons per side, each tagged with its Record's
 * getCount value. The two click listeners keep one pick per side; once both sides hold a pick, the
 * tags are compared, the counters change, and inputEnabled blocks clicks until the reveal
 * animation ends. A correct pair slides out, is hidden, and is replaced from the pools by
 * addNextPair until the pools run dry. The ninth correct pair opens one of three full-screen
 * result dialogs, chosen by correct minus wrong; the dialog animates the current and stored
 * success rates on background threads, saves them and a message to SharedPreferences, and sends a
 * local broadcast.
 */
package app.records.second;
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
import android.view.WindowManager;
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

public class MatchBoardFragment extends Fragment {

    /**
     * Both columns are looked up in the activity's view tree, not in this fragment's own view. The
     * first buttons are appended, addNextPair inserts at index 0, and matched buttons are only set
     * GONE, never removed.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Style selector read from the "temaDegistir" preferences. Every styling branch checks only 0
     * and 1, so any other stored value leaves buttons with their default look and makes single
     * selection clicks do nothing.
     */
    int theme;

    /**
     * Raw lists of Record objects. allPairs keeps all nine and fixes how many correct matches end
     * the game. leftPool and rightPool are separately shuffled queues of Records not yet on
     * screen, read and removed at index 0.
     */
    private List allPairs;
    private List leftPool;
    private List rightPool;

    /**
     * Pixel sizes taken from the display, set once in onActivityCreated before any button is
     * built. The widths also set how far buttons start and end off-screen: 1.5 times the column
     * width.
     */
    private int leftWidth;
    private int rightWidth;
    private int itemHeight;

    /**
     * Current pick in each column, or null. A click that arrives while the opposite side is
     * non-null gets the pair judged; the reveal or slide-out animation listeners clear the picks
     * again.
     */
    private Button selectedLeft;
    private Button selectedRight;

    /**
     * Last touch position relative to the touched button, written by touchListener before the
     * click fires. Both circular reveals use it as their centre, so the second button of a pair
     * sets the centre for both.
     */
    private int touchX;
    private int touchY;

    /**
     * Cleared when a pair is judged and set again only when an animation ends, so no selection or
     * judging happens while one plays. matchedCount counts correct pairs whose slide-out has
     * finished and is compared with allPairs.size() to end the game.
     */
    private boolean inputEnabled = true;
    private int matchedCount = 0;

    /**
     * Views of the inflated result card, bound again from whichever grade layout is shown. Only
     * resultCard, the grade text, labels, value views and progress bars are styled or filled.
     */
    CardView resultCard;
    CardView cardTotal;
    CardView cardCorrect;
    CardView cardWrong;
    CardView cardAccuracy;
    CardView cardPrevious;

    private Button restartButton;
    private Button closeButton;

    public TextView gradeTextHigh;
    public TextView gradeTextMid;
    public TextView gradeTextLow;

    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView accuracyLabel;
    public TextView previousAccuracyLabel;

    TextView totalView;
    TextView correctView;
    TextView wrongView;
    TextView progressPercentView;
    TextView previousPercentView;

    ProgressBar correctProgress;
    ProgressBar previousProgress;

    /**
     * A background thread steps score from its current value up to targetPercent, and score is
     * what persistScore and persistAccuracy store. previousProgressValue steps up to the rate the
     * last finished run stored. Neither is reset here, so each counts on from where it stopped.
     */
    int score = 0;
    int previousProgressValue = 0;

    /**
     * Both handlers use the looper of the thread that constructs the fragment, normally the main
     * thread. They carry progress steps from the counting threads back to the views.
     */
    private Handler uiHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * targetPercent is 100 times correct over total. netScore is correct minus wrong, recomputed
     * after every judged pair, and it picks the grade layout: 8 or more gives high, 4 up to below
     * 8 gives mid, below 4 gives low.
     */
    public Double targetPercent;
    public Double netScore;

    /**
     * Boxed Doubles, so the percentage division is done in floating point. totalCount is set only
     * when the game ends.
     */
    public Double totalCount;
    public Double correctCount = 0.0d;
    public Double wrongCount = 0.0d; // Başlangıçta sıfır değerleri atandı

    /**
     * prefs ends up pointing at the previous-rate file. message holds the resource string that
     * persistColor saves; the result buttons set it just before calling persistColor.
     */
    SharedPreferences prefs;
    String message;

    // Toplam ve oranları biçimlendirmek için NumberFormat nesnesi oluşturuldu.
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Dokunulan noktanın getX ve getY koordinatlarını kaydedip günlüğe yazacağız.
     * */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Returns false for every action, so the event is not consumed and the button's own click
        // handling still runs. Coordinates are stored for every action, including ones that fall
        // to default and are not logged.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            String message;

            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Only move events carry coordinates in the log; a drag at (120, 40) logs
                    // "moving: (120, 40)".
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;

                default:
                    return false;
            }

            Log.i("BoardFragment", message);
            return false;
        }
    };

    /**
     * Sağ taraftaki butonlara tıklandığında burayı çalıştıracağız.
     * */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // Right-column click. If a left button is already picked, this click completes a pair and
        // the pair is judged; otherwise the click only moves the right-side pick.
        @Override
        public void onClick(View v) {

            // Ignores clicks while a reveal or slide-out animation is running.
            if(!inputEnabled) {
                return;
            }

            if(selectedLeft != null) {
                selectedRight = (Button) v;

                // The pair counts as correct when the two tags, set from the Records' getCount
                // values, compare equal with ==. A tag of 3 against 3 is correct; 3 against 5 is
                // wrong.
                if(selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;

                    animateMatchReveal(selectedLeft, selectedRight);
                    // Counts the attempt only. The buttons leave later, when animateSelectedOut
                    // ends.
                    correctCount +=1;
                }
                else {
                    inputEnabled = false;

                    animateMismatchReveal(selectedLeft, selectedRight);
                    wrongCount +=1;
                }
                // Net score after this attempt; for example, 5 correct and 2 wrong give 3.
                netScore = correctCount - wrongCount;
            }
            else {
                // Tema 1 seçiliyse
                if (theme == 0) {
                    // With no left pick, the click only reselects on the right: the previous right
                    // pick goes back to the default tint and the clicked button gets the theme's
                    // selection tint. Clicking the same button again resets it and then tints it
                    // again, so it stays selected.
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background)));
                    }
                }
                else if (theme == 1) {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background_second)));
                        selectedRight = (Button) v;
                    } else {
                        selectedRight = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background_second)));
                    }
                }
            }
        }
    };

    /**
     * Sol taraftaki butonlara tıklandığında burayı çalıştıracağız.
     * */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        // Mirror of the right-column listener with the sides swapped: a click completes a pair
        // when a right button is already picked, and otherwise moves the left pick.
        @Override
        public void onClick(View v) {

            if(!inputEnabled) {
                return;
            }

            if(selectedRight != null) {
                selectedLeft = (Button) v;

                // Same tag test as on the right. Whichever side is clicked second supplies the
                // touch point for both reveals.
                if(selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;

                    animateMatchReveal(selectedLeft, selectedRight);
                    correctCount +=1;
                }
                else {
                    inputEnabled = false;

                    animateMismatchReveal(selectedLeft, selectedRight);
                    wrongCount +=1;
                }
                netScore = correctCount - wrongCount;
            }
            else {
                // Tema 1 seçiliyse
                if (theme == 0) {
                    // Themes 0 and 1 differ only in the selection tint colour; the previous pick
                    // always returns to default_button_background.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background)));
                    }
                }
                else if (theme == 1) {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_button_background)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background_second)));
                        selectedLeft = (Button) v;
                    } else {
                        selectedLeft = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selection_button_background_second)));
                    }
                }
            }
        }
    };
    /**
     * The last result dialog shown, kept so onDestroyView can dismiss it along with the view.
     */
    private Dialog resultDialog;

    /**
     * Sol ve sağ kolonlarda butonlar için yeni bir çift oluşturacak.
     * */
    private void addNextPair() {
        // Sol buton oluştur
        Button leftButton = new Button(getContext());
        // Takes the head of each pool, builds one new button per column styled like the first
        // ones, inserts both at the top of their columns and slides them in over 700 ms. Both
        // pools must be non-empty. Because they were shuffled separately, the new left and right
        // buttons usually come from different Records.
        leftButton.setText(((Record)leftPool.get(0)).getName());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // Left buttons get a minimum height of 100 px and grow with their text; right buttons get
        // the fixed itemHeight instead.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if (theme == 0) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_background_default));

            int colorCode = getResources().getColor(R.color.white);
            leftButton.setTextColor(colorCode);
        }
        else if (theme == 1) {
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_background));

            int colorCode = getResources().getColor(R.color.colorPrimaryDark);
            leftButton.setTextColor(colorCode);
        }
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        leftLayoutParams.setMargins(
                getResources().getInteger(R.integer.margin500),
                getResources().getInteger(R.integer.margin501),
                getResources().getInteger(R.integer.margin502),
                getResources().getInteger(R.integer.margin500)
        );
        leftButton.setLayoutParams(leftLayoutParams);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is the only thing compared when a pair is judged.
        leftButton.setTag(((Record)leftPool.get(0)).getCount());
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column, above the ones still in play.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 column widths to the left of its place, for example -900 px for a 600 px
        // column, and eases to 0.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -leftWidth * 1.5f, 0); // sol button (ofFloat)
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700); // sol button medium
        leftAnimator.start();

        // Removed only after its text and tag are read. Both pools always shrink together, by five
        // at the start and then one per call, so they become empty at the same time.
        leftPool.remove(0);

        // Sağ buton oluştur
        Button rightButton = new Button(getContext());
        // Right buttons show their Record's getTitle; left buttons show getName.
        rightButton.setText(((Record)rightPool.get(0)).getTitle());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        rightButton.setHeight(itemHeight);
        if (theme == 0) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_background_default));

            int colorCode = getResources().getColor(R.color.white);
            rightButton.setTextColor(colorCode);
        }
        else if (theme == 1) {
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_background));

            int colorCode = getResources().getColor(R.color.colorPrimaryDark);
            rightButton.setTextColor(colorCode);
        }
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rightLayoutParams.setMargins(
                getResources().getInteger(R.integer.margin500),
                getResources().getInteger(R.integer.margin501),
                getResources().getInteger(R.integer.margin502),
                getResources().getInteger(R.integer.margin500)
        );
        rightButton.setLayoutParams(rightLayoutParams);
        rightButton.setTextSize(13);
        rightButton.setTag(((Record)rightPool.get(0)).getCount());
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);

        rightColumn.addView(rightButton, 0);

        // Mirror of the left slide, coming in from the right by 1.5 right-column widths.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightWidth * 1.5f, 0); // sağ button (ofFloat)
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700); // sağ button medium
        rightAnimator.start();

        rightPool.remove(0);
    }

    /**
     * Sağ sütundaki butonların yüksekliği ekran yüksekliğinin 7.1'de biri olsun.
     * */
    private int computeItemHeight() {

        // Divides the display height in pixels by 7.1 and truncates: a display 1920 px tall gives
        // 270. Needs an attached activity, as do both width helpers.
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int y = size.y;

        return (int) (y / 7.1);
    }

    /**
     * Sol sütunun genişliği ekran genişliğinin 1.8'de biri olsun.
     * */
    private int computeLeftWidth() {

        // Left width is the display width divided by 1.8, truncated: 1080 px gives 600.
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int x = size.x;

        return (int) (x / 1.8);
    }

    /**
     * Sağ sütunun genişliği ekran genişliğinin 2.5'te biri olsun.
     * */
    private int computeRightWidth() {

        // Right width is the display width divided by 2.5, truncated: 1080 px gives 432. Together
        // with the left width that is about 96 percent of the screen width before margins.
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int x = size.x;

        return (int) (x / 2.5);
    }

    /**
     * Sol ve sağ sütunları animasyonlu bir şekilde ekrana getirelim.
     * */
    private void animateColumnsIn() {

        // Assumes each column holds exactly the five buttons added in onActivityCreated.
        // getChildAt(4 - i) walks from the bottom button (i = 0, 400 ms) to the top one (i = 4, 680
        // ms), so the bottom arrives first and each higher button 70 ms later.
        for(int i=0; i<leftColumn.getChildCount(); i++) {
            // Each animator throws its button back off-screen first and then brings it to 0; all
            // ten animators run at the same time with different lengths.
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    (Button)leftColumn.getChildAt(4 - i),
                    "translationX",
                    -leftWidth * 1.5f,
                    0
            );
            animator.setDuration((long)(400 + (i * 70))); // Sol çift buton animasyonu
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // The right column uses the same order and timings, coming in from the right by 1.5
        // right-column widths.
        for(int i=0; i<rightColumn.getChildCount(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    (Button)rightColumn.getChildAt(4 - i),
                    "translationX",
                    rightWidth * 1.5f,
                    0
            );
            animator.setDuration((long)(400 + (i * 70))); // Sağ çift buton animasyonu
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Seçili butonları ekranın dışına çıkartalım.
     * */
    private void animateSelectedOut() {
        // Runs only after a correct pair's left reveal ends. It slides both picked buttons
        // off-screen in opposite directions together, linearly over 300 ms; its end listener then
        // retires the pair and either refills the columns or, once every pair is matched, builds
        // the result dialog.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftWidth * 1.5f); // (ofFloat)
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightWidth * 1.5f); // (ofFloat)

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300); // Seçili çift buton animasyonu 300ms

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of layout so the remaining ones close the gap. The
                // picks are cleared before input is re-enabled so the next click starts a fresh
                // pair.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;

                inputEnabled = true;
                // Counted only after the slide-out finishes, so the game ends on the animation of
                // its last pair.
                matchedCount++;

                // With nine Records and five shown per side, each pool starts with four. Correct
                // pairs 1 to 4 each call addNextPair; pairs 5 to 8 find empty pools and a
                // matchedCount below nine and do nothing more; pair 9 reaches the result.
                if(rightPool.size() == 0 && leftPool.size() == 0) {
                    if(matchedCount == allPairs.size()) {

                        // At the end correctCount equals the number of pairs, nine, so the result
                        // depends only on wrong attempts. One wrong gives net 8, total 10 and
                        // target 90; two wrong give net 7, total 11 and target 81.81.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        targetPercent = 100 * (correctCount / totalCount);

                        // The three grade checks are separate ifs, but their ranges do not
                        // overlap, so exactly one dialog is built. With nine correct, high means
                        // at most one wrong attempt, mid two to five, and low six or more.
                        if (netScore >= 8) {

                            // CardView ve öğelerini LayoutInflater kullanarak define edelim.
                            View cardViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_grade_high, null);
                            // The inflated root is itself the CardView. All the following lookups
                            // search inside it, so each grade layout must contain these ids.
                            CardView cardView = (CardView) cardViewLayout;
                            resultCard = cardView.findViewById(R.id.resultCard);
                            cardTotal = cardView.findViewById(R.id.card_total);
                            cardCorrect = cardView.findViewById(R.id.card_correct);
                            cardWrong = cardView.findViewById(R.id.card_wrong);
                            cardAccuracy = cardView.findViewById(R.id.card_accuracy);
                            cardPrevious = cardView.findViewById(R.id.card_previous);
                            restartButton = cardView.findViewById(R.id.restart_button);
                            closeButton = cardView.findViewById(R.id.close_button);
                            gradeTextHigh = cardView.findViewById(R.id.grade_high);
                            totalLabel = cardView.findViewById(R.id.labelTotal);
                            correctLabel = cardView.findViewById(R.id.labelCorrect);
                            wrongLabel = cardView.findViewById(R.id.labelWrong);
                            accuracyLabel = cardView.findViewById(R.id.labelAccuracy);
                            previousAccuracyLabel = cardView.findViewById(R.id.labelPrevious);
                            totalView = cardView.findViewById(R.id.totalView);
                            correctView = cardView.findViewById(R.id.correctView);
                            wrongView = cardView.findViewById(R.id.wrongView);
                            progressPercentView = cardView.findViewById(R.id.progressPercent);
                            previousPercentView = cardView.findViewById(R.id.previousPercent);
                            correctProgress = cardView.findViewById(R.id.correctProgress);
                            previousProgress = cardView.findViewById(R.id.previousProgress);

                            // Toplam ve doğru alanları binlik gruplamalı ve en fazla iki basamak ondalıklı gelsin.
                            numberFormat.setMaximumFractionDigits(2);

                            // CardView'ı Dialog içine yükleyelim.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullscreenTheme);
                            // FullscreenTheme dialog with a transparent window background, so only
                            // the card's own background shows.
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Toplam ve doğru alanlarında değerleri gösterelim.
                            String totalText = numberFormat.format(totalCount);
                            // The counts are whole numbers, so 9.0 formats as "9" and 11.0 as
                            // "11"; the two-digit limit only matters for fractions. Grouping
                            // follows the default locale.
                            String correctText = numberFormat.format(correctCount);
                            String wrongText = numberFormat.format(wrongCount);

                            totalView.setText(totalText);
                            correctView.setText(correctText);
                            wrongView.setText(wrongText);
                            // The label texts are set in code and replace whatever the layout
                            // holds.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Tema durumuna göre farklı durumları oluşturalım.

                            // Kayıtlı tema bilgisini al
                            SharedPreferences temaPref;
                            temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // The theme is read again from preferences here instead of trusting
                            // the field, and the field is updated with the stored value.
                            theme = temaPref.getInt("temaDegistirDeger",0);
                            // Theme 0 colours the grade text and labels green. Theme 1 colours the
                            // grade text red and the labels colorPrimary. Any other value keeps
                            // the layout's colours.
                            if (theme == 0) {
                                Drawable drawableGradientButtonOk = getActivity().getResources().getDrawable(
                                        R.drawable.gradient_button_ok
                                );
                                resultCard.setBackground(drawableGradientButtonOk);

                                gradeTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                            }
                            else if (theme == 1) {
                                Drawable drawableGradientButtonSecond = getActivity().getResources().getDrawable(
                                        R.drawable.gradient_button_second
                                );
                                resultCard.setBackground(drawableGradientButtonSecond);

                                gradeTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                            }

                            // ProgressBar'ı güncelleyen animasyonu başlatalım.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs off the main thread and steps score by one until it
                                    // reaches or passes targetPercent: a target of 81.81 stops at
                                    // 82, and 90.0 stops at 90. Each step is posted to the UI
                                    // instead of touching views directly.
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;

                                        // UI güncellemesi için Handler kullanalım.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // shownScore is a final copy, so each posted update
                                                // shows its own step even after the loop has moved
                                                // on.
                                                correctProgress.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");

                                                // Each step stores its value both as the score and
                                                // as the rate the next game will show as previous,
                                                // so the last step, the final score, is what stays
                                                // stored.
                                                persistScore();
                                                persistAccuracy();
                                            }
                                        });

                                        // Yüzde artma hızı buradan ayarlanmaktadır.
                                        try {
                                            // The sleep length is the delay between steps; with 0
                                            // the steps are posted back to back.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            int oncekiBasariOrani;
                            // Önceki değeri SharedPreferences dosyasından alalım.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                            // Read on the main thread right after the first counting thread
                            // starts. That thread's persistAccuracy calls are posted to uiHandler,
                            // and when that handler is on the main thread they cannot run before
                            // this callback returns. So this read still gets the rate stored by
                            // the previous game, or 0 on the first run.
                            oncekiBasariOrani = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", 0);

                            // ProgressBar'ı güncelleyen animasyonu başlatalım.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Steps previousProgressValue up to the stored rate and posts
                                    // each step to progressHandler; a stored rate of 0 posts
                                    // nothing.
                                    while (previousProgressValue < oncekiBasariOrani) {
                                        previousProgressValue++;
                                        final int shownPreviousProgressValue = previousProgressValue;

                                        // UI güncellemesi için Handler kullanalım.
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousProgressValue);
                                                previousPercentView.setText(shownPreviousProgressValue + "%");
                                            }
                                        });

                                        // Yüzde artma hızı buradan ayarlanmaktadır.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();

                            // Dialog dışına tıklanınca kapanmasın.
                            dialog.setCancelable(false);
                            // Dialog'ı gösterelim.
                            dialog.show();

                            // Restart saves the high-grade message as the colour value, broadcasts
                            // completion and closes the dialog. The activity stays open, and this
                            // listener does not rebuild the board.
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // message must be set before persistColor, which saves
                                    // whatever message holds at that moment.
                                    message = getResources().getString(R.string.almancaA2_2Unite11Ders12Palet36);

                                    persistColor();
                                    broadcastDone();

                                    dialog.dismiss();
                                }
                            });

                            // Close does the same as restart, then finishes the hosting activity.
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.almancaA2_2Unite11Ders12Palet36);

                                    persistColor();
                                    broadcastDone();

                                    // Dialog'u ve activity'yi kapatalım.
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Mid grade: the same steps as the high grade, using the mid layout,
                        // gradeTextMid and the Palet37 message string.
                        if (netScore >= 4 && netScore < 8) {

                            // CardView ve öğelerini LayoutInflater kullanarak define edelim.
                            View cardViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_grade_mid, null);
                            CardView cardView = (CardView) cardViewLayout;
                            resultCard = cardView.findViewById(R.id.resultCard);
                            cardTotal = cardView.findViewById(R.id.card_total);
                            cardCorrect = cardView.findViewById(R.id.card_correct);
                            cardWrong = cardView.findViewById(R.id.card_wrong);
                            cardAccuracy = cardView.findViewById(R.id.card_accuracy);
                            cardPrevious = cardView.findViewById(R.id.card_previous);
                            restartButton = cardView.findViewById(R.id.restart_button);
                            closeButton = cardView.findViewById(R.id.close_button);
                            gradeTextMid = cardView.findViewById(R.id.grade_mid);
                            totalLabel = cardView.findViewById(R.id.labelTotal);
                            correctLabel = cardView.findViewById(R.id.labelCorrect);
                            wrongLabel = cardView.findViewById(R.id.labelWrong);
                            accuracyLabel = cardView.findViewById(R.id.labelAccuracy);
                            previousAccuracyLabel = cardView.findViewById(R.id.labelPrevious);
                            totalView = cardView.findViewById(R.id.totalView);
                            correctView = cardView.findViewById(R.id.correctView);
                            wrongView = cardView.findViewById(R.id.wrongView);
                            progressPercentView = cardView.findViewById(R.id.progressPercent);
                            previousPercentView = cardView.findViewById(R.id.previousPercent);
                            correctProgress = cardView.findViewById(R.id.correctProgress);
                            previousProgress = cardView.findViewById(R.id.previousProgress);

                            // Toplam ve doğru alanları binlik gruplamalı ve en fazla iki basamak ondalıklı gelsin.
                            numberFormat.setMaximumFractionDigits(2);

                            // CardView'ı Dialog içine yükleyelim.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullscreenTheme);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Toplam ve doğru alanlarında değerleri gösterelim.
                            String totalText = numberFormat.format(totalCount);
                            String correctText = numberFormat.format(correctCount);
                            String wrongText = numberFormat.format(wrongCount);

                            totalView.setText(totalText);
                            correctView.setText(correctText);
                            wrongView.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Tema durumuna göre farklı durumları oluşturalım.

                            // Kayıtlı tema bilgisini al
                            SharedPreferences temaPref;
                            temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Theme is read again from preferences here too, before the mid-grade
                            // card is coloured.
                            theme = temaPref.getInt("temaDegistirDeger",0);
                            if (theme == 0) {
                                Drawable drawableGradientButtonOk = getActivity().getResources().getDrawable(
                                        R.drawable.gradient_button_ok
                                );
                                resultCard.setBackground(drawableGradientButtonOk);

                                gradeTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                            }
                            else if (theme == 1) {
                                Drawable drawableGradientButtonSecond = getActivity().getResources().getDrawable(
                                        R.drawable.gradient_button_second
                                );
                                resultCard.setBackground(drawableGradientButtonSecond);

                                gradeTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                            }

                            // ProgressBar'ı güncelleyen animasyonu başlatalım.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same counting as in the high grade. Only one of the three
                                    // branches runs per game, so each game starts one pair of
                                    // threads.
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;

                                        // UI güncellemesi için Handler kullanalım.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgress.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");

                                                persistScore();
                                                persistAccuracy();
                                            }
                                        });

                                        // Yüzde artma hızı buradan ayarlanmaktadır.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();

                            int oncekiBasariOrani;
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                            // Read before the posted persistAccuracy calls run, as in the high
                            // grade, so it still holds the previous game's rate.
                            oncekiBasariOrani = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", 0);

                            // ProgressBar'ı güncelleyen animasyonu başlatalım.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressValue < oncekiBasariOrani) {
                                        previousProgressValue++;
                                        final int shownPreviousProgressValue = previousProgressValue;

                                        // UI güncellemesi için Handler kullanalım.
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousProgressValue);
                                                previousPercentView.setText(shownPreviousProgressValue + "%");
                                            }
                                        });

                                        // Yüzde artma hızı buradan ayarlanmaktadır.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();

                            // Dialog dışına tıklanınca kapanmasın.
                            dialog.setCancelable(false);
                            // Dialog'ı gösterelim.
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The mid and low grades both store the Palet37 string; only
                                    // the high grade stores Palet36.
                                    message = getResources().getString(R.string.almancaA2_2Unite11Ders12Palet37);

                                    persistColor();
                                    broadcastDone();

                                    dialog.dismiss();
                                }
                            });

                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.almancaA2_2Unite11Ders12Palet37);

                                    persistColor();
                                    broadcastDone();

                                    dialog.dismiss();
                                    // Finishing the activity comes after dismiss, so the dialog is
                                    // already closed when its host goes away.
                                    getActivity().finish();
                                }
                            });

                        }
                        // Low grade: the same steps again, using the low layout and gradeTextLow,
                        // and sharing the Palet37 message with the mid grade.
                        if (netScore < 4) {

                            // CardView ve öğelerini LayoutInflater kullanarak define edelim.
                            View cardViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_grade_low, null);
                            CardView cardView = (CardView) cardViewLayout;
                            resultCard = cardView.findViewById(R.id.resultCard);
                            cardTotal = cardView.findViewById(R.id.card_total);
                            cardCorrect = cardView.findViewById(R.id.card_correct);
                            cardWrong = cardView.findViewById(R.id.card_wrong);
                            cardAccuracy = cardView.findViewById(R.id.card_accuracy);
                            cardPrevious = cardView.findViewById(R.id.card_previous);
                            restartButton = cardView.findViewById(R.id.restart_button);
                            closeButton = cardView.findViewById(R.id.close_button);
                            gradeTextLow = cardView.findViewById(R.id.grade_low);
                            totalLabel = cardView.findViewById(R.id.labelTotal);
                            correctLabel = cardView.findViewById(R.id.labelCorrect);
                            wrongLabel = cardView.findViewById(R.id.labelWrong);
                            accuracyLabel = cardView.findViewById(R.id.labelAccuracy);
                            previousAccuracyLabel = cardView.findViewById(R.id.labelPrevious);
                            totalView = cardView.findViewById(R.id.totalView);
                            correctView = cardView.findViewById(R.id.correctView);
                            wrongView = cardView.findViewById(R.id.wrongView);
                            progressPercentView = cardView.findViewById(R.id.progressPercent);
                            previousPercentView = cardView.findViewById(R.id.previousPercent);
                            correctProgress = cardView.findViewById(R.id.correctProgress);
                            previousProgress = cardView.findViewById(R.id.previousProgress);

                            // Toplam ve doğru alanları binlik gruplamalı ve en fazla iki basamak ondalıklı gelsin.
                            numberFormat.setMaximumFractionDigits(2);

                            // CardView'ı Dialog içine yükleyelim.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullscreenTheme);
                            dialog.setContentView(cardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Toplam ve doğru alanlarında değerleri gösterelim.
                            String totalText = numberFormat.format(totalCount);
                            String correctText = numberFormat.format(correctCount);
                            String wrongText = numberFormat.format(wrongCount);

                            totalView.setText(totalText);
                            correctView.setText(correctText);
                            wrongView.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Tema durumuna göre farklı durumları oluşturalım.

                            // Kayıtlı tema bilgisini al
                            SharedPreferences temaPref;
                            temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            theme = temaPref.getInt("temaDegistirDeger",0);
                            if (theme == 0) {
                                Drawable drawableGradientButtonOk = getActivity().getResources().getDrawable(
                                        R.drawable.gradient_button_ok
                                );
                                resultCard.setBackground(drawableGradientButtonOk);

                                gradeTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.green)));

                            }
                            else if (theme == 1) {
                                Drawable drawableGradientButtonSecond = getActivity().getResources().getDrawable(
                                        R.drawable.gradient_button_second
                                );
                                resultCard.setBackground(drawableGradientButtonSecond);

                                gradeTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                            }

                            // ProgressBar'ı güncelleyen animasyonu başlatalım.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same upward count to targetPercent as the other grades; with
                                    // six wrong, for example, total 15 gives a target of 60 and
                                    // the count stops at 60.
                                    while (score < targetPercent) {
                                        score++;
                                        final int shownScore = score;

                                        // UI güncellemesi için Handler kullanalım.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                correctProgress.setProgress(shownScore);
                                                progressPercentView.setText(shownScore + "%");

                                                persistScore();
                                                persistAccuracy();
                                            }
                                        });

                                        // Yüzde artma hızı buradan ayarlanmaktadır.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();

                            int oncekiBasariOrani;
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
                            // Previous rate from the last finished game, read before this game's
                            // posted writes replace it.
                            oncekiBasariOrani = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", 0);

                            // ProgressBar'ı güncelleyen animasyonu başlatalım.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgressValue < oncekiBasariOrani) {
                                        previousProgressValue++;
                                        final int shownPreviousProgressValue = previousProgressValue;

                                        // UI güncellemesi için Handler kullanalım.
                                        progressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgress.setProgress(shownPreviousProgressValue);
                                                previousPercentView.setText(shownPreviousProgressValue + "%");
                                            }
                                        });

                                        // Yüzde artma hızı buradan ayarlanmaktadır.
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).start();

                            // Dialog dışına tıklanınca kapanmasın.
                            dialog.setCancelable(false);
                            // Dialog'ı gösterelim.
                            dialog.show();

                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same save, broadcast and dismiss order as the other grades'
                                    // restart buttons.
                                    message = getResources().getString(R.string.almancaA2_2Unite11Ders12Palet37);

                                    persistColor();
                                    broadcastDone();

                                    dialog.dismiss();
                                }
                            });

                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    message = getResources().getString(R.string.almancaA2_2Unite11Ders12Palet37);

                                    persistColor();
                                    broadcastDone();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                    }
                }
                else {
                    // The pools still have Records, so the next pair fills the gap this one left.
                    addNextPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Yanlış eşleşmenin animasyonu.
     * */
    private void animateMismatchReveal(final Button mismatchedLeft, final Button mismatchedRight) {

        // The radius is the left button's diagonal, enough to cover the button from any centre
        // inside it: a 600 by 270 px button gives about 658. Both reveals use this radius and the
        // shared touch point.
        float radius = (float) Math.hypot(mismatchedLeft.getWidth(), mismatchedLeft.getHeight());

        // Each reveal works in its own button's coordinates but uses the same centre, which came
        // from whichever button was touched last.
        Animator revealLeft = ViewAnimationUtils.createCircularReveal(mismatchedLeft, touchX, touchY, 0, radius);
        Animator revealRight = ViewAnimationUtils.createCircularReveal(mismatchedRight, touchX, touchY, 0, radius);

        revealLeft.setDuration(400); // Yanlış eşleşme butonları animasyonu - revealLeft
        revealRight.setDuration(400); // Yanlış eşleşme butonları animasyonu - revealRight


        revealLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (theme == 0) {
                    // The red tint is set as the reveal starts, so the red state appears to grow
                    // out of the touch point.
                    mismatchedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_dark)));
                }
                else if (theme == 1){
                    mismatchedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_light)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tint goes back to default_button_background whatever the theme. Each side's
                // end listener clears its own pick and sets inputEnabled, so both sides are free
                // once both 400 ms reveals have ended.
                mismatchedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_button_background)));
                selectedLeft = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        revealRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (theme == 0) {
                    mismatchedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_dark)));
                }
                else if (theme == 1) {
                    mismatchedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_light)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mismatchedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_button_background)));
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Both reveals start together and have the same length.
        revealLeft.start();
        revealRight.start();
    }

    /**
     * Doğru eşleşmenin animasyonu.
     * */
    private void animateMatchReveal(final Button matchedLeft, final Button matchedRight) {

        // Same reveal as a mismatch but in green. Only the left reveal's end listener continues,
        // by calling animateSelectedOut, so that happens once per correct pair and inputEnabled
        // stays false until the slide-out ends.
        float radius = (float) Math.hypot(matchedLeft.getWidth(), matchedLeft.getHeight());
        Animator revealLeft = ViewAnimationUtils.createCircularReveal(matchedLeft, touchX, touchY, 0, radius);
        Animator revealRight = ViewAnimationUtils.createCircularReveal(matchedRight, touchX, touchY, 0, radius);

        revealLeft.setDuration(400); // Doğru eşleşme butonları animasyonu
        revealRight.setDuration(400); // Doğru eşleşme butonları animasyonu

        revealLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (theme == 0) {
                    matchedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_dark)));
                }
                else if (theme == 1) {
                    matchedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_light)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the slide-out. The picks are still set at this point, and
                // animateSelectedOut animates and hides them.
                animateSelectedOut();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        revealRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (theme == 0) {
                    matchedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_dark)));
                }
                else if (theme == 1) {
                    matchedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_light)));
                }

            }

            // Nothing happens when the right reveal ends; the left reveal's end drives the next
            // step.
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

        revealLeft.start();
        revealRight.start();

    }

    /**
     * Eşleştirme testinin bittiğini yayınlayalım.
     * */
    private void broadcastDone() {
        // Durum değerini intent ile gönderelim.
        Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder12");
        // Sends an in-app broadcast with this action and the string extra "1"; only receivers
        // registered for this action with LocalBroadcastManager get it. Both result buttons call
        // it before the dialog is dismissed.
        intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger12", "1");
        // Uygulama içinde iletebileceğimiz bir intent gönderiyoruz.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Puan değerini kaydedelim ve tekrar çağıralım.
     * */
    private void persistScore() {
        // Writes score synchronously with commit. It is called from every posted progress step, so
        // a target of 90 leads to 90 writes, and the last one holds the final value.
        SharedPreferences.Editor sharedPrefEditor = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti12",  Context.MODE_PRIVATE).edit();
        sharedPrefEditor.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri12", score);
        sharedPrefEditor.commit();
    }

    /**
     * Başarı oranını kaydedelim ve tekrar çağıralım.
     * */
    private void persistAccuracy() {
        // Tekrar başlatıldığında, bir önceki doğru oranı olsun.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
        // Overwrites the value the result dialog reads as the previous rate, so this game's score
        // is what the next game shows as previous.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
    }

    /**
     * Alıştırmanın renk değerini kaydedelim ve tekrar çağıralım.
     * */
    private void persistColor() {
        // Stores message as a string under the colour key; the result buttons set message just
        // before calling this.
        SharedPreferences.Editor sharedPrefEditor = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet12",  Context.MODE_PRIVATE).edit();
        sharedPrefEditor.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri12", message);
        sharedPrefEditor.commit();
    }
    /**
     * Eşleştirme çiftlerini hazırlar ve ilk butonları sütunlara yerleştirir.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the game once the activity exists, because the columns are looked up in the
        // activity's views. It fills the pairs, copies them into both pools, measures the display,
        // puts five shuffled buttons in each column and slides them in.
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance and its fields when the activity is re-created.
        setRetainInstance(true);

        // Sol ve sağ sütunları aktiviteden alalım.
        leftColumn = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.picRightLayout);
        // The left column is the activity view with id picRightLayout and the right column is
        // rightColumn. Both must exist in the activity layout, or the addView calls below throw.
        rightColumn = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.rightColumn);

        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();

        // Nine pairs, each given a distinct third constructor argument from 0 to 8.
        allPairs.add(new Record("Wenn ihr mich besuchen kommt, koche ich Spaghetti.", "Beni ziyarete gelirseniz, spagetti pişiririm.", 0));
        allPairs.add(new Record("Meine Mutter hat ein Haus gekauft, als ich in der 9.Klasse war.", "Annem ben 9. sınıftayken bir ev aldı.", 1));
        allPairs.add(new Record("Wir haben immer Süßigkeiten gegessen, als meine Tante in der Schokoladenfabrik war.", "Teyzem çikolata fabrikasındayken hep tatlı yerdik.", 2));
        allPairs.add(new Record("Wenn mein Vater 65 wird, geht er in Rente.", "Babam 65 yaşına geldiğinde emekli olacak.", 3));
        allPairs.add(new Record("Patrick kann dich abholen, wenn du möchtest.", "İstersen Patrick seni alabilir.", 4));
        allPairs.add(new Record("Als er 42 Jahre alt war, ist er nach Deutschland ausgewandert.", "O 42 yaşındayken Almanya'ya göç etti.", 5));
        allPairs.add(new Record("Ruf mich bitte an, wenn du Zeit hast!", "Lütfen vaktin olduğunda beni ara!", 6));
        allPairs.add(new Record("Was hast du eingekauft, als du zum ersten Mal in Deutschland warst?", "Almanya'ya ilk geldiğinde ne satın aldın?", 7));
        allPairs.add(new Record("Als die Schule angefangen hat, hat Angelika viel geweint.", "Okul başladığında Angelika çok ağladı.", 8));

        // Tüm Records'ları leftPool ve rightPool'a kopyala
        for (Record record : (List<Record>) allPairs) {
            // Both pools hold the same Record objects as allPairs; after shuffling only their
            // order differs.
            leftPool.add(record);
            rightPool.add(record);
        }

        // The sizes must be known before any button is built, because the buttons and the slide
        // distances depend on them.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        itemHeight = computeItemHeight();

        // 5 adet sol butonu ayarla
        Collections.shuffle(leftPool);
        // Takes the first five Records of the shuffled pool and removes each one, leaving four for
        // addNextPair. The count of five is also what animateColumnsIn's getChildAt(4 - i)
        // expects.
        for(int i=0;i<5;i++) {
            // Sol Butonunu Düzenle
            final Button button = new Button(getContext());
            button.setText(((Record)leftPool.get(0)).getName());
            button.setAllCaps(false);
            button.setWidth(leftWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams1.setMargins(
                    getResources().getInteger(R.integer.margin500),
                    getResources().getInteger(R.integer.margin501),
                    getResources().getInteger(R.integer.margin502),
                    getResources().getInteger(R.integer.margin500)
            );
            button.setLayoutParams(layoutParams1);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            if (theme == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_background_default));

                int colorCode = getResources().getColor(R.color.white);
                button.setTextColor(colorCode);
            }
            else if (theme == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_background));

                int colorCode = getResources().getColor(R.color.colorPrimaryDark);
                button.setTextColor(colorCode);
            }
            button.setTag(((Record)leftPool.get(0)).getCount());
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Appended, so the first Record taken from the pool ends up at the top.
            leftColumn.addView(button);

            leftPool.remove(0);
        }

        // 5 adet sağ butonu ayarla
        Collections.shuffle(rightPool);
        // The right pool is shuffled separately, so the two columns come in different orders and
        // the player has to search for each partner.
        for(int i=0;i<5;i++) {
            // Sağ Butonunu Düzenle
            final Button button = new Button(getContext());
            button.setText(((Record)rightPool.get(0)).getTitle());
            button.setAllCaps(false);
            button.setWidth(rightWidth);
            // Set margins for the right button and modify height
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams2.setMargins(
                    getResources().getInteger(R.integer.margin500),
                    getResources().getInteger(R.integer.margin501),
                    getResources().getInteger(R.integer.margin502),
                    getResources().getInteger(R.integer.margin500)
            );
            button.setLayoutParams(layoutParams2);
            // Right buttons get a fixed height of itemHeight pixels; left buttons only wrap their
            // text.
            button.setHeight(itemHeight);
            button.setTextSize(13);
            if (theme == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.button_background_default));

                int colorCode = getResources().getColor(R.color.white);
                button.setTextColor(colorCode);
            }
            else if (theme == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.button_background));

                int colorCode = getResources().getColor(R.color.colorPrimaryDark);
                button.setTextColor(colorCode);
            }
            button.setTag(((Record)rightPool.get(0)).getCount());
            button.setOnClickListener(rightClickListener);
            button.setOnTouchListener(touchListener);
            rightColumn.addView(button);

            rightPool.remove(0);
        }

        // Slides in all ten buttons; it is called last, after both columns are full.
        animateColumnsIn();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Kayıtlı tema bilgisini okur.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the saved theme before onActivityCreated builds any buttons, since the buttons are
        // styled by it; the value is 0 when nothing is stored.
        super.onCreate(savedInstanceState);

        SharedPreferences temaPref;
        temaPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        theme = temaPref.getInt("temaDegistirDeger",0);
    }

    /**
     * Fragment'in arayüzünü XML yerleşim dosyasından oluşturur.
     *
     * @param inflater is responsible for viewing the hierarchy found in our XML layout file(.xml) into actual View objects that live on the screen.
     * @param container Nesnelerimizi ebeveyne bağlamak için kullanılır.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     *
     * @return Oluşturulan görünüm.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fragment's own layout without attaching it, and the fragment manager adds
        // the returned view. The game's columns are taken from the activity, not from this view.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_match_board, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses a result dialog that is still showing when the view goes, and clears the
        // reference so it is not dismissed a second time.
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
