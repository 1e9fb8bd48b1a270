/*
 * Runs a sentence-matching quiz in which the user taps a sentence in the left column and a
 * translation in the right column to pair them. onActivityCreated builds six pairs, copies them
 * into two pools that are shuffled separately, and fills each column with five buttons. The click
 * listeners compare the tags of the two chosen buttons, the animate methods show the verdict, and
 * each correct pair slides out and is replaced from the pools by addPairButtons. After the sixth
 * correct pair, removeSelectedPair scores the round and opens one of three result dialogs, which
 * count up the current and stored previous percentages, save results to SharedPreferences and send
 * a local broadcast. The fields selectedLeft, selectedRight and inputEnabled carry the selection
 * state between the listeners and the animation callbacks, all on the main thread.
 */
package matching;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All quiz state lives in instance fields, and none of the shown methods reset the counts or
 * pools, so they hold for the lifetime of this fragment instance.
 */
public class MatchFragment extends Fragment {

    /**
     * ALAN TANIMLAMALARI
     * leftColumn  = solda yer alan cümlelerin degisgenini tutar.
     * rightColumn = sağda yer alan cümlelerin degisgenini tutar.
     * pairs = tanimlanmis olan cümleleri tutar.
     * leftPool = soldaki cümlelerin tanimlarının kurgusunu tutar.
     * rightPool = sağdaki cümlelerin tanimlarının kurgusunu tutar.
     * touchX = ekrandaki parmak dokunusla x kordinantını belirler
     * touchY = ekrdaki parmak dokunusla y kordinantını belirler
     * selectedLeft = sol ekranda secilen butonun varsayalen layout nesnesini tutar
     * selectedRight = sağ ekranda secilen butonun varsayilan layout nesnesini tutur.
     * leftWidth = sol butonların width degerini tutar
     * rightWidth = sağ butonların width degerini tutar
     * buttonHeight = butonlarin height (yukseklik) degerini tutar
     * retryButton = dialog icindeki tekrar butonunu tutar.
     * exitButton = dialog icindeki cikis butonunu tutar.
     * */
    /**
     * ALAN TANIMLAMALARI
     * inputEnabled = giris olusturup olusturamayacagini belirler
     * completedPairs = butunu basarili olarak eslesmis cümlelerin sayisini belirler
     * displayedPercent = basari oranini tutar
     * displayedPreviousPercent = önceki yuzde degerini tutar
     * mainHandler = basari yuzdesi guncellemelerini arayuze iletir
     * previousHandler = önceki basari yuzdesi guncellemelerini arayuze iletir
     * correctCount = dogru cevaplarin degerini tutar
     * wrongCount = yanlis cevaplarin degerini tutar
     * */

    /**
     * ALAN TANIMLAMALARI
     * titleHigh = 5 ve uzeri yuksek puanlarin basliginin belirtildigi textview nesnesini tutar
     * totalLabel = dialog icindeki toplam deneme sayisi etiketini tutar
     * successLabel = dialog icindeki basari oranini tutar
     * previousSuccessLabel = dialog icindeki onceki basari oranini temsil eder
     * wrongLabel = dialog icindeki yanlis cevaplarin bilgilerini saglar
     * percentBar = basari yuzdesini temsil eden progressbar nesnesini tutar
     * previousPercentBar = önceki basari yuzdesini temsil eden progressbar nesnesini tutar
     * */
    /**
     * ALAN TANIMLAMALARI
     * dialogCard = dialogun ana card nesnesini tutar.
     * correctLabel = dialog icindeki dogru eslestirme sayisi etiketini tutar
     * correctCountText = doğru sayısının textini tutar
     * wrongCountText = yanlış sayısının textini tutar
     * prefs = önceki basari oranini saklayan SharedPreferences nesnesini tutar.
     * totalAttempts = deneme sayısını tutar
     * successPercent = yüzde oranını tutar
     * scoreDifference = doğru ve yanlış skorlar arasındaki farkı temsil eder
     * themeIndex = secili tema degerini tutar.
     * titleMid = 3 ile 5 arasindaki puan basliginin textini tutar.
     * titleLow = 3'un altindaki puan basliginin textini tutar.
     * numberFormat = puan verisinin belli bicimde gosterilmesini saglar
     * savedColor = uygulama icinde kullanilacak rengi temsil eder
     * */


    /**Alanlar*/
    private LinearLayout leftColumn, rightColumn;
    /**
     * Raw Lists holding SentencePair objects, so each read casts to SentencePair. pairs keeps all
     * six pairs. leftPool and rightPool hold the same objects in separately shuffled orders and
     * are drained from index 0 as buttons are created.
     */
    private List pairs, leftPool, rightPool;
    /**
     * Set on every touch event in the touched button's own coordinates. The last value, where the
     * second button was released, becomes the centre of the reveal animation on both buttons.
     */
    private int touchX, touchY;
    /**
     * null means nothing is chosen on that side. When one side is non-null, a click on the other
     * side triggers the comparison.
     */
    private Button selectedLeft, selectedRight;
    /**
     * Pixel sizes computed once in onActivityCreated from the display size. 1.5 times the two
     * widths is also the distance that buttons slide in and out.
     */
    private int leftWidth, rightWidth,
            buttonHeight;
    private Button retryButton, exitButton;
    /**
     * Cleared as soon as a pair is judged and set again only in animation end callbacks, so
     * neither column reacts to clicks while a verdict animation runs.
     */
    private boolean inputEnabled = true;
    /**
     * Counts pairs removed after a correct match. The round ends only when this equals
     * pairs.size(), which is 6.
     */
    private int completedPairs = 0;
    /**
     * Advanced by the counting threads; each runnable they post shows the value of its own step.
     */
    int displayedPercent = 0, displayedPreviousPercent=0;
    /**
     * Created with no Looper argument, so each Handler posts to the looper of the thread that
     * builds the fragment. The counting threads rely on this to touch the dialog views on that
     * thread.
     */
    private Handler mainHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Doubles, so successPercent = 100 * (correctCount / totalAttempts) divides in floating point
     * instead of truncating to 0.
     */
    public Double correctCount = 0d, wrongCount=0d;
    TextView totalCountTextView, correctCountText, wrongCountText,percentText, previousPercentText;
    CardView dialogCard, cardTwo, cardThree, cardFour, cardFive, cardSix;
    public TextView titleHigh,titleMid, titleLow,totalLabel, correctLabel, successLabel, previousSuccessLabel, wrongLabel;
    ProgressBar percentBar, previousPercentBar;
    SharedPreferences prefs;
    /**
     * Filled in removeSelectedPair just before a dialog opens. The dialogs format them and the
     * counting threads read successPercent.
     */
    public Double totalAttempts, successPercent, scoreDifference;
    /**
     * Only 0 and 1 are handled by the branches below. Any other value leaves the default button
     * look and, in the click listeners, records no single-side selection.
     */
    int themeIndex;
    /**
     * Shared by all three dialogs. Each dialog sets at most two fraction digits before formatting,
     * so 8.0 prints as "8" and 66.666… as "66.67" in the default locale's format.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Holds a string resource chosen by the dialog's buttons. saveColor writes it to preferences.
     */
    String savedColor;

    /**Metotlar*/

    //sol veya sağ butona dokunduğunda cagrılacak metot bloğu
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getX and getY are relative to the touched view, which createCircularReveal expects
            // as a centre inside that view.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            String message = "";
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                default:
                    return false;
            }
            Log.i("BoardFragment", message);
            // Returning false leaves the event unconsumed, so the button's own click handling
            // still runs and the click listeners fire.
            return false;
        }
    };

    //sağ butona tiklandiginda calisilacak metot bloğu
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Ignores taps while a verdict animation is running.
            if (!inputEnabled) {
                return;
            }

            // A left button is already chosen, so this tap completes a pair and is judged at once.
            if (selectedLeft != null) {
                selectedRight = (Button) view;
                // Compares the tag objects with ==, and the tags were set from getId() on each
                // pair. Equal tags mark a sentence and its own translation.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatchedPair(selectedLeft, selectedRight);
                    // The count rises before the animation runs. A correct pair cannot be counted
                    // twice, because its buttons are hidden after removal.
                    correctCount+=1;

                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount+=1;

                }
                // Kept up to date after every judged pair, though removeSelectedPair computes it
                // again before choosing a dialog.
                scoreDifference = correctCount - wrongCount;

            } else {

                // Nothing is chosen on the left, so this tap only moves the right-side selection.
                // The old choice's tint is reset and the new one is highlighted in the theme's
                // colour.
                if (themeIndex == 0){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) view;

                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    }
                } else if (themeIndex == 1){
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) view;

                    } else {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    }
                }


            }

        }

    };

    //sol butona tiklandiginda calisilacak metot bloğu
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }

            if (selectedRight != null) {
                selectedLeft = (Button) view;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateMatchedPair(selectedLeft, selectedRight);
                    correctCount+=1;

                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount+=1;

                }
                scoreDifference = correctCount - wrongCount;

            } else {

                if (themeIndex == 0){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) view;

                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

                    }
                } else if (themeIndex == 1){
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) view;

                    } else {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

                    }
                }

            }

        }

    };
    /**
     * Holds the dialog currently shown so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    //Önceki eşleme silindikten sonra her iki sütuna yeni eşleme butonlarını ekler
    private void addPairButtons() {
        // Adds one new button to the top of each column from index 0 of the pools. The pools must
        // be non-empty, or get(0) throws; removeSelectedPair calls this only while they still hold
        // items.
        Button sentencePairTextView = new Button(getContext());

        sentencePairTextView.setText(((SentencePair)leftPool.get(0)).getSentence());
        sentencePairTextView.setAllCaps(false);

        sentencePairTextView.setWidth(leftWidth);
        // Only left buttons added here get this 100 px minimum height. The first five rely on the
        // text height instead.
        sentencePairTextView.setMinHeight(100);
        sentencePairTextView.setElegantTextHeight(true);

        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params_1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        sentencePairTextView.setLayoutParams(params_1);
        sentencePairTextView.setTextSize(13);
        sentencePairTextView.setGravity(Gravity.CENTER);

        if (themeIndex == 0){

            sentencePairTextView.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            sentencePairTextView.setTextColor(getResources().getColor(R.color.buton_yazi_acik));

        }else if (themeIndex == 1){

            sentencePairTextView.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            sentencePairTextView.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));

        }

        // The tag comes from the same object as the text, so the pair id travels with the button
        // into the click listeners.
        sentencePairTextView.setTag(((SentencePair)leftPool.get(0)).getId());
        sentencePairTextView.setOnClickListener(leftClickListener);
        sentencePairTextView.setOnTouchListener(touchListener);
        // Index 0 puts the new button above the existing ones, including the hidden buttons that
        // stay in the column.
        leftColumn.addView(sentencePairTextView, 0);
        // Starts 1.5 left widths off to the left. With leftWidth 600 the button enters from -900
        // px and settles at 0 over 700 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(sentencePairTextView, "translationX", -leftWidth * 1.5f, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // Removed only after text and tag are read. Both pools shrink by one per call, so they
        // empty together.
        leftPool.remove(0);

        Button sentencePairRightTextView = new Button(getContext());
        sentencePairRightTextView.setText(((SentencePair)rightPool.get(0)).getTranslation());

        sentencePairRightTextView.setAllCaps(false);

        sentencePairRightTextView.setWidth(rightWidth);
        // Right buttons get a fixed height from computeButtonHeight, while left buttons size to
        // their text.
        sentencePairRightTextView.setHeight(buttonHeight);

        if (themeIndex == 0){

            sentencePairRightTextView.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            sentencePairRightTextView.setTextColor(getResources().getColor(R.color.buton_yazi_acik));

        }else if (themeIndex == 1){

            sentencePairRightTextView.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            sentencePairRightTextView.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));

        }

        LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params_2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        sentencePairRightTextView.setLayoutParams(params_2);
        sentencePairRightTextView.setTextSize(13);

        sentencePairRightTextView.setTag(((SentencePair)rightPool.get(0)).getId());
        sentencePairRightTextView.setOnClickListener(rightClickListener);
        sentencePairRightTextView.setOnTouchListener(touchListener);
        rightColumn.addView(sentencePairRightTextView, 0);
        // The mirror of the left slide, entering from 1.5 right widths off to the right.
        ObjectAnimator animator_1 = ObjectAnimator.ofFloat(sentencePairRightTextView, "translationX", rightWidth * 1.5f, 0);
        animator_1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator_1.setDuration(700);
        animator_1.start();
        // After this both pools have one item fewer. Starting from six, the single call made after
        // the first correct pair empties them.
        rightPool.remove(0);
    }

    //sol butonlarin genisligini ekran genisligine gore hesaplar
    private int computeLeftWidth() {
        // Uses the full display width in pixels. On a 1080 px wide screen, 1080 / 1.8 gives a left
        // width of 600.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }
    //computeleftwidth metodu ile rightWidthIcin olusturduk
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The same display width divided by 2.5, so 1080 px gives 432. Together with the left
        // width this fills about 96% of the width before margins.
        return (int) (size.x / 2.5);
    }

    //butonlarin yuksekligini ekran yuksekligine gore hesaplar
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Divides the display height by 7.1 and truncates, so a 2340 px tall screen gives 329 px
        // per right button.
        return (int) (size.y / 7.1);
    }

    //Cümlelerin ekrana slayt şeklinde eklenen metot
    private void animateColumnsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Index 4 - i assumes each column holds exactly the five buttons added in
            // onActivityCreated. i = 0 animates the last child for 400 ms and i = 4 the first child
            // for 680 ms, so later children settle first.
            Button v = (Button) leftColumn.getChildAt(4 - i);
            // Each button starts 1.5 column widths outside its edge and slides to 0, so the whole
            // column flies in at startup.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", -leftWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        //sağ tarafta kaydırma işlemi
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button v = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", rightWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    //Doğru bir eşleştirmede animanilerin nesneye eklenen metot
    private void removeSelectedPair() {
        // Both selected buttons slide outward together over 300 ms, left off the left edge and
        // right off the right edge.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftWidth * 1.5f);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(leftAnimator, rightAnimator);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        // All follow-up work waits for the slide to end, so the buttons stay on screen until it is
        // done and inputEnabled stays false meanwhile.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE frees the layout space, but the buttons stay children of their columns.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                // Clearing both selections means the next tap starts a fresh pair.
                selectedLeft = null;
                selectedRight = null;

                // Input is enabled again before any new buttons are added or a dialog opens.
                inputEnabled = true;
                completedPairs++;
                // The pools empty after the first correct pair's refill, so from then on matches
                // add nothing and just count toward completedPairs.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Reached only after the sixth correct match, when completedPairs equals
                    // pairs.size().
                    if (completedPairs == pairs.size()) {

                        scoreDifference = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        // With 6 correct and 2 wrong, total is 8, the difference is 4 and the rate
                        // is 100 * 6 / 8 = 75.0. totalAttempts is at least 1 here because there
                        // has been at least one correct match.
                        successPercent = 100 * (correctCount / totalAttempts);
                        // The three ranges (5 and above, 3 up to below 5, below 3) do not overlap,
                        // so exactly one dialog opens. In the example above a difference of 4
                        // opens the mid dialog.
                        if (scoreDifference >=5 ){

                            showHighDialog();
                        }

                        if (scoreDifference >= 3 && scoreDifference < 5){
                            showMidDialog();

                        }

                        if (scoreDifference <3){
                            showLowDialog();
                        }
                    }
                } else {
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            // Builds, fills, themes and shows the dialog for a score difference of 5 or more. It
            // reassigns the shared dialog view fields, which the counting threads' posted
            // runnables then use.
            private void showHighDialog() {
                // Dialog_1 XML yerleşimini al
                LayoutInflater inflater1 = LayoutInflater.from(getContext());
                // The cast requires the root of result_card_high to be a CardView, or it throws
                // ClassCastException.
                View dialogView_1 = (CardView) inflater1.inflate(R.layout.result_card_high, null);

                // Each of the three result layouts must provide every id looked up below. A
                // missing one gives null and fails at its first use.
                dialogCard = dialogView_1.findViewById(R.id.fragment_card_widget_layout);
                // Dialog XML'deki widget'ları bul
                cardTwo = dialogView_1.findViewById(R.id.card_two);
                cardThree = dialogView_1.findViewById(R.id.card_three);
                cardFour = dialogView_1.findViewById(R.id.card_cour);
                cardFive = dialogView_1.findViewById(R.id.card_five);
                cardSix = dialogView_1.findViewById(R.id.card_six);
                retryButton = dialogView_1.findViewById(R.id.retry_button);
                exitButton = dialogView_1.findViewById(R.id.exit_button);
                titleHigh = dialogView_1.findViewById(R.id.title_high);
                totalLabel = dialogView_1.findViewById(R.id.total_label);
                correctLabel = dialogView_1.findViewById(R.id.correct_label);
                wrongLabel = dialogView_1.findViewById(R.id.wrong_label);
                successLabel = dialogView_1.findViewById(R.id.success_label);
                previousSuccessLabel = dialogView_1.findViewById(R.id.previous_success_label);
                totalCountTextView = dialogView_1.findViewById(R.id.total_count);
                correctCountText = dialogView_1.findViewById(R.id.correct_count);
                wrongCountText = dialogView_1.findViewById(R.id.wrong_count);
                percentText = dialogView_1.findViewById(R.id.success_percent);
                previousPercentText = dialogView_1.findViewById(R.id.previous_success_percent);
                percentBar = dialogView_1.findViewById(R.id.progress_bar_success);
                previousPercentBar = dialogView_1.findViewById(R.id.progress_bar_previous_success);

                // Set before formatting below, so the counts print with at most two decimals.
                numberFormat.setMaximumFractionDigits(2);

// Dialog oluştur ve XML yerleşimini ayarla
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                // Assigns the dialog to both the local and resultDialog, so onDestroyView can
                // close it later.
                dialog.setContentView(dialogView_1);
                // A transparent window background lets the card's own drawable give the visible
                // shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

// Puan bilgilerini al
                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

// Dialog içerisindeki textview'lere puan bilgilerini ve etiketleri ayarla
                totalCountTextView.setText(formattedTotalAttempts);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                //dialog içindeki tema değişikliği yapmak için kod bloğu
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Re-reads the stored theme, so the dialog uses the value saved at the moment it
                // opens.
                themeIndex = sharedPreferences1.getInt("temaDegistirDeger",0);

                if (themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCard.setBackground(drawable);

                    titleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                } else if (themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCard.setBackground(drawable);

                    titleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                }

                // Yüzde bilgilerini göstermek için kod bloğu
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The int counter is compared with a Double rate, so a fractional rate
                        // ends on the next whole number: 75.0 stops at 75 and 66.67 stops at 67.
                        // With sleep(0) the steps are posted almost back to back. Each posted
                        // runnable shows the value its own step reached. displayedPercent is
                        // only ever incremented, so a second dialog from this fragment continues
                        // from the earlier count.
                        while (displayedPercent < successPercent) {
                            displayedPercent++;
                            final int shownDisplayedPercent = displayedPercent;
                            // Each step is posted to mainHandler so that the view updates run on
                            // the handler's looper and not on this background thread.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentBar.setProgress(shownDisplayedPercent);
                                    percentText.setText(shownDisplayedPercent + "%");

                                    // These two read the field displayedPercent, not the captured
                                    // step, so each write stores whatever count the thread has
                                    // reached when the runnable runs.
                                    saveScore();
                                    savePreviousPercent();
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

// Önceki yüzdeyi al
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);

                // Read on the main thread before this method returns, so none of the saves posted
                // by the counting thread have run yet. It therefore still holds the result stored
                // by an earlier round.
                int savedPercent = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", 0);

// Önceki yüzdeyi göstermek için kod bloğu
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up to the stored previous rate the same way, on its own handler.
                        // displayedPreviousPercent also only grows, so a later dialog continues
                        // from the earlier count.
                        while (displayedPreviousPercent < savedPercent){
                            displayedPreviousPercent++;
                            final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentBar.setProgress(shownDisplayedPreviousPercent);
                                    previousPercentText.setText(shownDisplayedPreviousPercent + "%");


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

// Dialog gösterme işlemi
                dialog.setCancelable(false);
                // With setCancelable(false), back presses and outside touches leave the dialog
                // open, so it closes only through the two buttons.
                dialog.show();
// Retry butonu için click listener
                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Retry only saves the colour string, broadcasts and dismisses. It leaves
                        // the counts, pools and columns as they are.
                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        // The broadcast is sent after the colour is committed.
                        sendResultBroadcast();

                        dialog.dismiss();

                    }
                });

// Exit butonu için click listener
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();
                        // Exit also finishes the hosting activity after the same save and
                        // broadcast.
                        getActivity().finish(); // aktiviteyi kapat

                    }
                });

            }

            // Same steps as the high dialog, for a score difference of at least 3 and below 5,
            // using the result_card_mid layout and the titleMid view.
            private void showMidDialog() {
                // dialog_2 XML yerleşimini inflate et ve gerekli widget'ları getir
                View dialogView_2 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                dialogCard = dialogView_2.findViewById(R.id.fragment_card_widget_layout);
                // Dialog XML'deki widget'ları bul
                cardTwo = dialogView_2.findViewById(R.id.card_two);
                cardThree = dialogView_2.findViewById(R.id.card_three);
                cardFour = dialogView_2.findViewById(R.id.card_cour);
                cardFive = dialogView_2.findViewById(R.id.card_five);
                cardSix = dialogView_2.findViewById(R.id.card_six);
                retryButton = dialogView_2.findViewById(R.id.retry_button);
                exitButton = dialogView_2.findViewById(R.id.exit_button);
                titleMid = dialogView_2.findViewById(R.id.title_mid);
                totalLabel = dialogView_2.findViewById(R.id.total_label);
                correctLabel = dialogView_2.findViewById(R.id.correct_label);
                wrongLabel = dialogView_2.findViewById(R.id.wrong_label);
                successLabel = dialogView_2.findViewById(R.id.success_label);
                previousSuccessLabel = dialogView_2.findViewById(R.id.previous_success_label);
                totalCountTextView = dialogView_2.findViewById(R.id.total_count);
                correctCountText = dialogView_2.findViewById(R.id.correct_count);
                wrongCountText = dialogView_2.findViewById(R.id.wrong_count);
                percentText = dialogView_2.findViewById(R.id.success_percent);
                previousPercentText = dialogView_2.findViewById(R.id.previous_success_percent);
                percentBar = dialogView_2.findViewById(R.id.progress_bar_success);
                previousPercentBar = dialogView_2.findViewById(R.id.progress_bar_previous_success);

                numberFormat.setMaximumFractionDigits(2);

// Dialog oluştur ve XML yerleşimini ayarla
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                // Replaces resultDialog with this dialog. Only one result dialog opens per round,
                // since the score branches do not overlap.
                dialog.setContentView(dialogView_2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

// Puan bilgilerini al
                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

// Dialog içerisindeki textview'lere puan bilgilerini ve etiketleri ayarla
                totalCountTextView.setText(formattedTotalAttempts);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                //dialog içindeki tema değişikliği yapmak için kod bloğu
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences1.getInt("temaDegistirDeger",0);

                if (themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCard.setBackground(drawable);

                    titleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                } else if (themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCard.setBackground(drawable);

                    titleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                }

                // Yüzde bilgilerini göstermek için kod bloğu
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads and advances the same displayedPercent field as the other dialogs'
                        // threads, so it starts from whatever count earlier dialogs of this
                        // fragment reached.
                        while (displayedPercent < successPercent) {
                            displayedPercent++;
                            final int shownDisplayedPercent = displayedPercent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentBar.setProgress(shownDisplayedPercent);
                                    percentText.setText(shownDisplayedPercent + "%");

                                    saveScore();
                                    savePreviousPercent();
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

// Önceki yüzdeyi al
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);

                // As in the high dialog, this is read before any posted save runs, so it shows the
                // earlier stored rate.
                int savedPercent = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", 0);

// Önceki yüzdeyi göstermek için kod bloğu
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousPercent < savedPercent){
                            displayedPreviousPercent++;
                            final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentBar.setProgress(shownDisplayedPreviousPercent);
                                    previousPercentText.setText(shownDisplayedPreviousPercent + "%");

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

// Dialog gösterme işlemi
                dialog.setCancelable(false);
                dialog.show();
// Retry butonu için click listener
                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The mid dialog's buttons store the renk_degeri_orta string resource.
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();

                    }
                });

// Exit butonu için click listener
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();
                        // Finishes the hosting activity after saving and broadcasting.
                        getActivity().finish(); // aktiviteyi kapat
                    }
                });

            }

            // Same steps as the other two dialogs, for a score difference below 3, using the
            // result_card_low layout and the titleLow view.
            private void showLowDialog() {

                // dialog_3 XML yerleşimini inflate et ve gerekli widget'ları getir
                View dialogView_3 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                dialogCard = dialogView_3.findViewById(R.id.fragment_card_widget_layout);
                // Dialog XML'deki widget'ları bul
                cardTwo = dialogView_3.findViewById(R.id.card_two);
                cardThree = dialogView_3.findViewById(R.id.card_three);
                cardFour = dialogView_3.findViewById(R.id.card_cour);
                cardFive = dialogView_3.findViewById(R.id.card_five);
                cardSix = dialogView_3.findViewById(R.id.card_six);
                retryButton = dialogView_3.findViewById(R.id.retry_button);
                exitButton = dialogView_3.findViewById(R.id.exit_button);
                // Only titleLow is looked up here, so titleHigh and titleMid keep whatever they
                // held before.
                titleLow = dialogView_3.findViewById(R.id.title_low);
                totalLabel = dialogView_3.findViewById(R.id.total_label);
                correctLabel = dialogView_3.findViewById(R.id.correct_label);
                wrongLabel = dialogView_3.findViewById(R.id.wrong_label);
                successLabel = dialogView_3.findViewById(R.id.success_label);
                previousSuccessLabel = dialogView_3.findViewById(R.id.previous_success_label);
                totalCountTextView = dialogView_3.findViewById(R.id.total_count);
                correctCountText = dialogView_3.findViewById(R.id.correct_count);
                wrongCountText = dialogView_3.findViewById(R.id.wrong_count);
                percentText = dialogView_3.findViewById(R.id.success_percent);
                previousPercentText = dialogView_3.findViewById(R.id.previous_success_percent);
                percentBar = dialogView_3.findViewById(R.id.progress_bar_success);
                previousPercentBar = dialogView_3.findViewById(R.id.progress_bar_previous_success);

                numberFormat.setMaximumFractionDigits(2);

// Dialog oluştur ve XML yerleşimini ayarla
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(dialogView_3);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

// Puan bilgilerini al
                String formattedTotalAttempts = numberFormat.format(totalAttempts);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);

// Dialog içerisindeki textview'lere puan bilgilerini ve etiketleri ayarla
                totalCountTextView.setText(formattedTotalAttempts);
                correctCountText.setText(formattedCorrectCount);
                wrongCountText.setText(formattedWrongCount);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                //dialog içindeki tema değişikliği yapmak için kod bloğu
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences1.getInt("temaDegistirDeger",0);

                if (themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    dialogCard.setBackground(drawable);

                    titleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                } else if (themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    dialogCard.setBackground(drawable);

                    titleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                }

                // Yüzde bilgilerini göstermek için kod bloğu
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Shares displayedPercent with the other two dialogs. For a rate of 30.0
                        // it posts the steps 1 to 30 and then stops.
                        while (displayedPercent < successPercent) {
                            displayedPercent++;
                            final int shownDisplayedPercent = displayedPercent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    percentBar.setProgress(shownDisplayedPercent);
                                    percentText.setText(shownDisplayedPercent + "%");

                                    saveScore();
                                    savePreviousPercent();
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

// Önceki yüzdeyi al
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);

                // Read before any save posted above can run, so it reflects the earlier stored
                // rate.
                int savedPercent = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", 0);

// Önceki yüzdeyi göstermek için kod bloğu
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousPercent < savedPercent){
                            displayedPreviousPercent++;
                            final int shownDisplayedPreviousPercent = displayedPreviousPercent;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousPercentBar.setProgress(shownDisplayedPreviousPercent);
                                    previousPercentText.setText(shownDisplayedPreviousPercent + "%");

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

// Dialog gösterme işlemi
                dialog.setCancelable(false);
                dialog.show();
// Retry butonu için click listener
                retryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The low dialog's buttons store the same renk_degeri_orta resource as the
                        // mid dialog.
                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();

                    }
                });

// Exit butonu için click listener
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        savedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveColor();
                        sendResultBroadcast();

                        dialog.dismiss();
                        // Finishes the hosting activity, as the other exit buttons do.
                        getActivity().finish(); // aktiviteyi kapat
                    }
                });


            }



        });
        set.start();
    }

    //yanlış bir eşleşme varsa animasyon işlemini yapar metot
    private void animateWrongPair(Button left, Button right) {
        // The radius is the diagonal of the left button, so a 600 by 200 button gives about 632.5.
        // Both buttons reveal from the same touch point with that radius.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);

        animatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The wrong-answer tint is applied when the reveal starts, so the colour spreads
                // outward from the touch point.
                if (themeIndex == 0){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

                } else if (themeIndex == 1){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The tint goes back to eslestirme_buton_normal for both themes.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // The left animator clears only the left selection and the right animator only the
                // right one. With equal 400 ms durations both are cleared at about the same time.
                selectedLeft = null;
                // Whichever animator ends first re-enables input, and the other then sets the same
                // value again.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        animatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //renklendirme
                if (themeIndex == 0){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

                } else if (themeIndex == 1){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Clears the right side's choice, so after a wrong pair the user must pick both
                // sides again.
                selectedRight = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // Both start in the same frame with equal durations, so the two buttons flash together.
        animatorLeft.start();
        animatorRight.start();
    }

    //eslestirme basarili olursa animasyon metodu
    private void animateMatchedPair(Button left, Button right) {
        // Uses the same diagonal radius and shared touch centre as the wrong-pair animation, but
        // with the correct-answer tint.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);

        animatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));

                } else if (themeIndex == 1){

                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));

                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {



                // Only the left reveal's end moves on to removal. Both run for 400 ms, so the
                // right reveal has finished at about the same moment.
                removeSelectedPair();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        animatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));

                } else if (themeIndex == 1){

                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        animatorLeft.start();
        animatorRight.start();
    }

    //BROADCAST ÇALIŞMASI
    //Broadcast içerisinde veri iletmek için kullanılan kod bloğu
    private void sendResultBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // this action string receive it.
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder13");
        // The extra always carries the string "1"; receivers get no score data from it.
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger13", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void saveScore() {
        // Stores the current displayedPercent under its own preferences file. It is called once
        // per posted counting step, so the last call leaves the final count.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti13", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri13", displayedPercent);
        // commit() writes synchronously on the calling thread and returns only when the write is
        // done.
        editor.commit();
    }

    private void savePreviousPercent() {

        // Writes the current count to the same file and key that the dialogs read as the previous
        // rate. The next round's dialog therefore shows this round's result as "previous".
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", displayedPercent);
        prefsEditor.commit();

        // Reopens the same preferences into the shared prefs field after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani13", Context.MODE_PRIVATE);
    }

    //Eslestrime testi secmek için kullandiğimiz testin rengini secerken kaydettiğimiz kod blogu
    private void saveColor() {

        // Stores savedColor, which must be set before this call, or the last assigned value (or
        // null) is written.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri13", savedColor);
        editor.commit();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity re-creation, so its fields stay as they
        // are.
        setRetainInstance(true);
        // Looks up the columns through the activity, which works only once the fragment's layout
        // is attached. That is the case by onActivityCreated.
        leftColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.left_linear_layout);
        rightColumn = (LinearLayout) ((androidx.fragment.app.FragmentActivity) getContext()).findViewById(R.id.right_linear_layout);
//tanimladigimiz deger cumleler dizisi iicn liste nesnesi olusturduk
        pairs = new ArrayList<SentencePair>();
        leftPool = new ArrayList<SentencePair>();
        rightPool = new ArrayList<SentencePair>();
        //manuel bir bicimde ilk cumle ifadelerini eklemeye basladik
        pairs.add(new SentencePair("Bis der Zug kommt, wartet sie am Bahnsteig.", "O tren gelene kadar peronda bekler.", 0));
        // The third argument is the pair id that later becomes the tag on both buttons. Ids 0 to 5
        // are distinct, so each sentence matches only its own translation.
        pairs.add(new SentencePair("Bis Konrad gesund ist, bleibt er im Bett.", "Konrad iyileşene kadar yatakta kalır.", 1));
        pairs.add(new SentencePair("Bis der Mann sie abholt, trinkt die Frau Kaffee.", "Kadın, adam onu alana kadar kahve içer.", 2));
        pairs.add(new SentencePair("Ich warte auf dich, bis du zurückkommst.", "Sen dönene kadar seni bekleyeceğim.", 3));
        pairs.add(new SentencePair("Die Kinder spielen auf der Straße, bis ihre Mütter sie nach Hause rufen.", "Çocuklar anneleri onları eve çağırana kadar sokaklarda oynuyorlar.", 4));
        pairs.add(new SentencePair("Ihr lernt heute Chemie, bis euer Vater kommt.", "Babanız gelene kadar bugün kimya çalışıyorsunuz.", 5));


        //her cumle hem sol hem sag havuza eklenir
        for (SentencePair pair: (List<SentencePair>) pairs) {
            // The same object goes into both pools, so the left and right buttons for a pair get
            // the same tag object from getId().
            leftPool.add(pair);
            rightPool.add(pair);

        }

        // Computed before any button is built, since both the button widths and the slide
        // distances use these values.
        leftWidth = computeLeftWidth();
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();



        // Only the left pool is shuffled here. The right pool is shuffled separately below, so the
        // two columns come out in unrelated orders.
        Collections.shuffle(leftPool);

        //sol sutunun ilk bes butonu
        for (int x=0; x<5; x++) {

            // Runs five times and needs at least five items in each pool. With six pairs this
            // leaves one item per pool for the first refill.
            Button sentencePairTextView = new Button(getContext());

            sentencePairTextView.setText(((SentencePair)leftPool.get(0)).getSentence());
            sentencePairTextView.setAllCaps(false);

            sentencePairTextView.setWidth(leftWidth);
            sentencePairTextView.setElegantTextHeight(true);

            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params_1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            sentencePairTextView.setLayoutParams(params_1);
            sentencePairTextView.setTextSize(13);
            sentencePairTextView.setGravity(Gravity.CENTER);

            if (themeIndex == 0){

                sentencePairTextView.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                sentencePairTextView.setTextColor(getResources().getColor(R.color.buton_yazi_acik));

            }else if (themeIndex == 1){

                sentencePairTextView.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                sentencePairTextView.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));

            }

            // The tag is read from index 0 before that item is removed, keeping text and tag from
            // the same pair.
            sentencePairTextView.setTag(((SentencePair)leftPool.get(0)).getId());
            sentencePairTextView.setOnClickListener(leftClickListener);
            sentencePairTextView.setOnTouchListener(touchListener);
            // Appended in order, unlike addPairButtons, which inserts at the top.
            leftColumn.addView(sentencePairTextView);
            leftPool.remove(0);

        }
        // Shuffled independently of the left pool, so a sentence and its translation usually sit
        // on different rows.
        Collections.shuffle(rightPool);
        //sag sutunun ilk bes butonu
        for (int i=0; i<5; i++) {

            Button createLeftAndRightButtons = new Button(getContext());
            createLeftAndRightButtons.setText(((SentencePair)rightPool.get(0)).getTranslation());

            createLeftAndRightButtons.setAllCaps(false);


            createLeftAndRightButtons.setWidth(rightWidth);

            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params_1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            createLeftAndRightButtons.setLayoutParams(params_1);

            // Right buttons get the computed fixed height, just as in addPairButtons.
            createLeftAndRightButtons.setHeight(buttonHeight);

            createLeftAndRightButtons.setTextSize(13);

            if (themeIndex == 0){

                createLeftAndRightButtons.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                createLeftAndRightButtons.setTextColor(getResources().getColor(R.color.buton_yazi_acik));

            }else if (themeIndex == 1){

                createLeftAndRightButtons.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                createLeftAndRightButtons.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));

            }

            createLeftAndRightButtons.setTag(((SentencePair)rightPool.get(0)).getId());
            createLeftAndRightButtons.setOnClickListener(rightClickListener);
            createLeftAndRightButtons.setOnTouchListener(touchListener);
            // The listeners attached here are the same ones addPairButtons uses, so initial and
            // refilled buttons behave alike.
            rightColumn.addView(createLeftAndRightButtons);
            rightPool.remove(0);

        }

        // Runs after both columns hold their five buttons, which the reversed index in
        // animateColumnsIn depends on.
        animateColumnsIn();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read in onCreate, which runs before onActivityCreated, so the first buttons are styled
        // with this value.
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that is still open when the view goes away, and drops the reference so a
        // later call does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
