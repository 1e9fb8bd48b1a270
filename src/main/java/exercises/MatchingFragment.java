/*
 * Runs a sentence-matching exercise: the user taps one button in the left column and one in the
 * right, and the pair counts as correct when both buttons carry the same tag. onActivityCreated
 * fills two separately shuffled pools from one phrase list, builds five buttons per column and
 * slides them in. The click listeners select or compare buttons, and the reveal animations then
 * reset a wrong pair or slide a correct one off screen. When every phrase is matched, the gap
 * between correct and wrong attempts picks one of three result dialogs, which animate two progress
 * bars, store percentages in SharedPreferences and broadcast completion. The inputEnabled flag
 * blocks taps while any pair animation runs.
 */
package exercises;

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
import android.content.Context;

public class MatchingFragment extends Fragment {

    /**
     * Column for the buttons that show getGermanText. It is looked up in onActivityCreated, and
     * addPairButtons inserts new buttons at its top.
     */
    private LinearLayout germanRow;
    /**
     * Column for the buttons that show getTranslationText. It is filled the same way as germanRow,
     * but in its own shuffled order.
     */
    private LinearLayout translationRow;

    /**
     * Its size is the number of matches needed before a result dialog can open. It is a raw List,
     * so every read casts to Phrase.
     */
    private List allPhrases;  // tüm çevirilerin listesi toplanıyor.
    /**
     * Holds the same Phrase objects as translationPool, so a left button and a right button built
     * from one object get the same tag. Each button creation reads index 0 and then removes it.
     */
    private List germanPool; // sol tuşlara eklenecek tümceler listesi
    /**
     * Shuffled independently of germanPool, so the two columns list the phrases in different
     * orders.
     */
    private List translationPool;  // sağ tuşlara eklenecek tümceler listesi

    /**
     * A value of 0 selects the _acik resources and 1 selects the _koyu ones. Any other value
     * leaves the platform defaults on buttons and dialog text. It is set in onCreate and read
     * again from the same preference when a result dialog opens.
     */
    int themeIndex;

    // oluşabilecek 3 farklı messages dialog başlıkları
    public TextView titleView;
    /**
     * altTitleView belongs to the middle result layout and thirdTitleView to the low one, while
     * titleView belongs to the high one. Only the title of the dialog being shown gets a color.
     */
    public TextView altTitleView;
    public TextView thirdTitleView;
    /**
     * Each result dialog rebinds all of these fields to the views of the layout it just inflated,
     * so they always point at the most recently opened dialog.
     */
    public TextView totalLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;
    TextView totalValue, correctValue, wrongValue, percentValue, previousPercentValue;

    // messages dialog ilerleme çubukları
    ProgressBar progressBar, previousProgressBar;

    /**
     * The counts are Doubles so that the accuracy division stays in floating point. totalCount,
     * accuracyPercent and scoreDifference stay null until they are first assigned, and unboxing
     * any of them before that would throw.
     */
    public Double totalCount;
    /**
     * Raised by one on each compared pair in the click listeners, before that pair's animation
     * ends.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double accuracyPercent;
    /**
     * Equals correctCount minus wrongCount. For example, 5 correct and 2 wrong give 3.0, which
     * opens the middle dialog.
     */
    public Double scoreDifference;

    /**
     * Uses the default locale, so the grouping and decimal marks follow the device. The dialogs
     * limit it to two fraction digits before formatting the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Last touch position, in the touched button's own coordinates. touchListener sets it before
     * the click is delivered, and the circular reveals use it as their center.
     */
    private int touchX;
    private int touchY;

    // Dokunulmuş sol tuş
    private Button selectedLeftButton;

    //Dokunulmuş sağ tuş
    private Button selectedRightButton;

    //Tuşun dokunmaya izin olup olmadığı
    private boolean inputEnabled = true;

    // Eşleşen tümce sayısı, Tüm tümceler listede bittiğinde eşleşen tümce sayısı tüm tümce sayısına
    // eşitse messages dialog başlatılır.
    private int matchedCount = 0;

    /**
     * Set from the display size in onActivityCreated. Each width also decides how far its button
     * slides off screen: 1.5 times the width.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;

    /**
     * Height applied to the right-hand buttons, taken from getButtonHeight.
     */
    private int buttonHeight;

    /**
     * Progress shown on the current and previous accuracy bars. The worker threads in the dialog
     * methods count these up by one per loop pass.
     */
    int currentPercent = 0;
    int previousPercent = 0;

    //percent animation dialog için gereken handler.
    private Handler progressHandler = new Handler();
    /**
     * Both handlers are built together with the fragment, so the runnables posted to them run on
     * that thread's looper rather than on the worker threads that post them.
     */
    private Handler previousProgressHandler = new Handler();

    // Dialog butonları
    private Button nextButton;
    /**
     * Bound from the inflated dialog layout and read back through getNextButton and
     * getFinishButton when their listeners are attached.
     */
    private Button finishButton;

    // Puan değeri ve bir önceki puan değeri için gerekli SharedPreferences
    SharedPreferences preferences;

    // Dialog butonlarına tıklandığında kaydedilen renk değeri
    String selectedColor;

    /**
     * Root card of the inflated result layout. Its background follows themeIndex.
     */
    CardView mainCard;

    /**
     * Inner cards of the result layout. The code shown here only binds them and never uses them
     * further.
     */
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView accuracyCard;
    CardView previousCard;

    /**
     * Records each touch position before the click is dispatched. Because it returns false for
     * every action, the event still reaches the button, so its click listener runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The coordinates are stored even for actions that take the default branch, so the
            // reveal centers on the last position seen, usually from the up event.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                default:
                    return false;
            }

            // Only down, move and up events reach this log line.
            Log.i("BoardFragment", message);

            return false;
        }
    };


    /**
     * Handles a tap on a right-column button. If a left button is already chosen, it scores the
     * pair and hands both buttons to a reveal animation. Otherwise it makes this button the right
     * selection and moves the highlight away from any earlier right choice.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Eğer tuşlara dokunmaya izin yoksa, işlem durdurulsun
            if (!inputEnabled) return;

            // Sol tarafta seçili bir tuş varsa, çift karşılaştırılıyor
            if (selectedLeftButton != null) {

                // Stored in the field so the reveal listeners and animateOutAndShowResult can find
                // and clear it.
                selectedRightButton = (Button) v;

                // Eğer seçilen çift eşleşiyorsa
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    // Animasyon bitene kadar tıklamalar engellenir
                    inputEnabled = false;

                    // Animasyon gerçekleştirilsin
                    revealCorrectPair(selectedLeftButton, selectedRightButton);

                    // Counted at tap time; the final dialog reads the counter only after the last
                    // match animation ends.
                    correctCount = correctCount+1;
                }

                // Eşleşmiyorsa yanlış eşleşme animasyonu oynatılıyor
                else{

                    // Taps stay blocked until the end listeners in revealWrongPair clear both
                    // selections and switch input back on.
                    inputEnabled = false;

                    revealWrongPair(selectedLeftButton, selectedRightButton);

                    wrongCount = wrongCount+1;

                }

                // Doğru ve yanlışlar arasındaki fark
                scoreDifference = correctCount - wrongCount;

            } else{
                // Henüz çift seçilmediyse, önceki seçimin rengi sıfırlanıp yeni tuş seçiliyor
                if (themeIndex == 0) {
                    // The previous right choice gets the normal tint back before the new button is
                    // highlighted, so at most one right button is highlighted at a time.
                    if (getRightSelectedButton() != null) {

                        getRightSelectedButton().setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        setRightSelectedButton((Button) v);

                    }
                    else {
                        setRightSelectedButton((Button) v);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if (themeIndex == 1) {
                    // This branch differs from the one above only in the highlight color it uses.
                    if (getRightSelectedButton() != null) {
                        getRightSelectedButton().setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        setRightSelectedButton((Button) v);
                    }
                    else {
                        setRightSelectedButton((Button) v);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }

    };

    /**
     * Mirror of rightClickListener for the left column. A tap compares when a right button is
     * already chosen, and otherwise only moves the left highlight.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Eğer tuşlara dokunmaya izin yoksa, işlem durdurulsun
            if (!inputEnabled) return;

            // Sağ tarafta seçili bir tuş varsa, çift karşılaştırılıyor
            if (selectedRightButton != null) {

                // The tapped button completes the pair with the right button that is already
                // selected.
                selectedLeftButton = (Button) v;

                // Eğer seçilen çift eşleşiyorsa
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

                    // Animasyon bitene kadar tıklamalar engellenir
                    inputEnabled = false;

                    // Animasyon gerçekleştirilsin
                    revealCorrectPair(selectedLeftButton, selectedRightButton);

                    correctCount = correctCount + 1;
                }
                // Eşleşmiyorsa yanlış eşleşme animasyonu oynatılıyor
                else{

                    // Stays false until the reveal listeners switch it back, so a third tap cannot
                    // start a second comparison while this one is animating.
                    inputEnabled = false;

                    revealWrongPair(selectedLeftButton, selectedRightButton);

                    wrongCount = wrongCount+1;

                }

                // Doğru ve yanlışlar arasındaki fark
                scoreDifference = correctCount-wrongCount;
            } else{
                // Henüz çift seçilmediyse, önceki seçimin rengi sıfırlanıp yeni tuş seçiliyor
                if (themeIndex == 0) {
                    // No right button is chosen yet, so only the left highlight moves and no score
                    // changes.
                    if (getLeftSelectedButton() != null) {

                        getLeftSelectedButton().setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        setLeftSelectedButton((Button) v);

                    }
                    else {
                        setLeftSelectedButton((Button) v);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if (themeIndex == 1) {
                    if (getLeftSelectedButton() != null) {
                        getLeftSelectedButton().setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        setLeftSelectedButton((Button) v);
                    }
                    else {
                        setLeftSelectedButton((Button) v);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }

    };
    /**
     * The dialog of whichever result layout opened last. onDestroyView dismisses it.
     */
    private Dialog resultDialog;



    // İki havuzun ilk elemanlarından birer tuş oluşturup sol ve sağ kısmın başına ekler,
    // sonra bu elemanları havuzlardan siler.
    private void addPairButtons() {


        // Dinamik olarak sol tuş oluşturup menüye eklemek
        final Button germanButton = new Button(getContext());

        // Tümce havuzundan, ilk elemanın metnine erişim
        germanButton.setText(((Phrase) this.germanPool.get(0)).getGermanText());

        // Both pools must hold at least one phrase, since get(0) on an empty list throws. The left
        // text comes from germanPool and the right text from translationPool, so the two new
        // buttons need not belong to the same phrase.
        germanButton.setAllCaps(false);


        // Width in pixels from leftButtonWidth. The button is at least 100 px tall, whereas right
        // buttons get the display-based buttonHeight.
        germanButton.setWidth(leftButtonWidth);
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);
        // Each theme value picks a matching background and text color. Any other value leaves the
        // platform default button style.
        if (themeIndex == 0) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeIndex == 1) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }


        // Margins come from integer resources and are applied as pixels, in the order left, top,
        // right, bottom. One resource is used for both left and bottom.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));

        germanButton.setLayoutParams(layoutParams2);

        germanButton.setGravity(Gravity.CENTER);

        // Eşleşmeyi kontrol etmek için tuşa tümcenin numarası etiket olarak veriliyor.
        germanButton.setTag(((Phrase) this.germanPool.get(0)).getId());

        // Dinamik oluşturulan sol tuşlara, setOnclickListener atandı
        germanButton.setOnClickListener(leftClickListener);

        // Dokunma koordinatları reveal animasyonu için kaydediliyor
        germanButton.setOnTouchListener(touchListener);

        // Index 0 places the new button at the top of the column, above the buttons that are still
        // there.
        germanRow.addView(germanButton, 0);

        // The animation starts 1.5 button widths to the left and eases back to 0. For example, a
        // 600 px button starts at −900 px.
        final ObjectAnimator animation = ObjectAnimator.ofFloat(germanButton, "translationX", -leftButtonWidth * 1.5f, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();

        // tuşlar eklendikten sonra listeden silme
        this.germanPool.remove(0);


        // Dinamik olarak sağ taraf tuşları oluşturup, menüye ekleme işlemi
        final Button translationButton = new Button(getContext());

        translationButton.setText(((Phrase) this.translationPool.get(0)).getTranslationText());
        translationButton.setAllCaps(false);
        translationButton.setWidth(rightButtonWidth);
        translationButton.setHeight(buttonHeight);
        if (themeIndex == 0) {
            translationButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            translationButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if (themeIndex == 1) {
            translationButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            translationButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt));

        translationButton.setLayoutParams(layoutParams3);

        translationButton.setTextSize(13);

        translationButton.setTag(((Phrase) this.translationPool.get(0)).getId());

        translationButton.setOnClickListener(rightClickListener);

        translationButton.setOnTouchListener(touchListener);

        translationRow.addView(translationButton, 0);

        // Slides in from the right by 1.5 widths. For example, 432 px gives a starting offset of
        // 648 px.
        final ObjectAnimator animation2 = ObjectAnimator.ofFloat(translationButton, "translationX", rightButtonWidth * 1.5f, 0f);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setDuration(700);
        animation2.start();

        // The phrase is removed only after its text and tag have been read, so index 0 still
        // pointed at this phrase while the button was built.
        translationPool.remove(0);

    }

    /**
     * Screen height divided by 7.1 and truncated; for example, 1920 px gives 270.
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Width for left buttons: display width divided by 1.8. For example, 1080 px gives 600.
     */
    private int getLargeButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Width for right buttons: display width divided by 2.5. For example, 1080 px gives 432, which
     * leaves 48 px of a 1080 px row for the left button's 600 px and the margins.
     */
    private int getSmallButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    // İlk oluşturulan tuşlar kenarlardan kayarak ekrana giriyor.
    private void animateButtonsIn() {

        // Each column must have exactly five children, because the child index is 4 − i. When i is
        // 0, the bottom button (index 4) animates for 400 ms; when i is 4, the top button (index
        // 0) animates for 680 ms. The lower buttons therefore land first.
        for (int i = 0; i < germanRow.getChildCount(); i++) {

            // Start toplamda 5 sol tümce için animasyonlar verilecek.
            final ObjectAnimator ani = ObjectAnimator.ofFloat((Button) germanRow.getChildAt(4-i), "translationX", -leftButtonWidth * 1.5f, 0f);
            ani.setDuration(400 + (i * 70)); // istenilen duration değeri +70ms değer artacak..
            ani.setInterpolator(new AccelerateDecelerateInterpolator());
            ani.start();

        }

        // The same staggered timing for the right column, sliding in from the right side.
        for (int i = 0; i < translationRow.getChildCount(); i++) {

            final ObjectAnimator ani2 = ObjectAnimator.ofFloat((Button) translationRow.getChildAt(4-i), "translationX", rightButtonWidth * 1.5f, 0f);

            ani2.setDuration(400 + (i * 70)); // istenilen duration değeri +70ms değer artacak..
            ani2.setInterpolator(new AccelerateDecelerateInterpolator());
            ani2.start();

        }
    }

    /**
     * Runs after a correct reveal. It slides both selected buttons off their sides, then hides
     * them, clears the selection, switches input back on and counts the match. The selected
     * buttons are read when the animators are built, which is why input stays blocked from the tap
     * until the end listener below runs.
     */
    private void animateOutAndShowResult() {
        // Seçili tuşlar kenarlara doğru kayarak ekrandan çıkarılıyor
        final ObjectAnimator ani = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
        final ObjectAnimator ani2 = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);

        // Bu elemanları bir AnimatorSet içinde toplanıyor.
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(ani, ani2); // iki animasyon eş zamanlı çalışıyor.
        set.setInterpolator(new LinearInterpolator());
        // setDuration on the set overrides the duration of both child animators, so each slide
        // lasts 300 ms.
        set.setDuration(300);


        // Animasyonun bitişinin dinlenebilmesi için listener ekleniyor
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Animasyondan sonra tuşlar görünmez oluyor.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // The selections must be cleared before input is switched back on; otherwise the
                // next tap would compare against the hidden buttons.
                selectedLeftButton = null;
                selectedRightButton = null;

                // Tuşlara dokunma tekrardan aktif oluyor:
                inputEnabled = true;

                // Eşleşen çift sayısı artırılıyor.
                matchedCount++;

                // Eğer listede tümce kalmamışsa ve tüm tümceler eşleşmişse, messages dialog aşaması geçiliyor.
                if (translationPool.size() == 0 && germanPool.size() == 0) {

                    // With both pools empty there are no buttons left to add, so the dialog opens
                    // only once the match count equals the phrase count, for example on the fifth
                    // match of five. Earlier matches that reach this branch only hide their pair.
                    if (matchedCount == allPhrases.size()){

                        // Each correct pair adds one to correctCount and reaches this method once,
                        // so with five phrases correctCount is 5 here. scoreDifference is
                        // therefore 5 minus the number of wrong attempts.
                        scoreDifference = correctCount - wrongCount;

                        // totalCount counts every compared pair. For example, 5 correct and 1
                        // wrong give 6, and accuracyPercent becomes 83.33…
                        totalCount = correctCount + wrongCount;
                        accuracyPercent = ((correctCount/totalCount)*100);

                        // The three ranges do not overlap and together cover every difference. A
                        // difference of 4 or more (at most one wrong) opens the high dialog, 2 up
                        // to below 4 (two or three wrong) opens the middle one, and below 2 (four
                        // or more wrong) opens the low one.
                        if (scoreDifference >= 4.0){
                            showTopResultDialog();
                        }

                        if (scoreDifference >= 2.0 && scoreDifference < 4.0) {
                            showMiddleResultDialog();
                        }

                        if (scoreDifference < 2.0){
                            showLowResultDialog();
                        }

                    }

                }
                else{
                    // Phrases remain, so the next pair from the pools takes the top place in each
                    // column.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    // Yanlış eşleşmede iki tuşa dairesel açılma animasyonu uygulanır, sonra seçim sıfırlanır.
    private void revealWrongPair(final Button leftDeleteButton, final Button rightDeleteButton)  {

        // The radius is the left button's diagonal, for example about 658 px for 600 × 270, and it
        // is used for both buttons. Both reveals center on the last touch, which was recorded on
        // the button tapped second.
        final float finalRadius = (float) Math.hypot(leftDeleteButton.getWidth(), leftDeleteButton.getHeight());

        // The reveal grows from radius 0, so each button redraws outward from the touch point
        // while its tint changes.
        final Animator emptyAni =
                ViewAnimationUtils.createCircularReveal(leftDeleteButton, touchX, touchY, 0, finalRadius);
        final Animator emptyAni2 =
                ViewAnimationUtils.createCircularReveal(rightDeleteButton, touchX, touchY, 0, finalRadius);

        // Both animations run for 400 ms and start together, so their end listeners fire close
        // together. Each listener clears only its own side.
        emptyAni.setDuration(400);
        emptyAni2.setDuration(400);

        emptyAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    // The wrong-answer tint is set when the animation starts, so the reveal draws
                    // in that color.
                    leftDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeIndex == 1) {
                    leftDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The normal tint is restored and the left selection is cleared, so the next tap
                // starts a new pair.
                leftDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedLeftButton = null;

                // Both end listeners set this flag; whichever fires second changes nothing
                // further.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        emptyAni2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (themeIndex == 0) {
                    rightDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if (themeIndex == 1) {
                    rightDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                rightDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Once the other listener has also cleared selectedLeftButton, the next tap on
                // either side only selects a button.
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

        // Both animators start only after their listeners are attached, so onAnimationStart
        // applies the tint.
        emptyAni.start();
        emptyAni2.start();

    }

    // Doğru eşleşmede iki tuşa dairesel açılma animasyonu uygulanır, sonra tuşlar ekrandan çıkarılır.
    private void revealCorrectPair(final Button leftDeleteButton, final Button rightDeleteButton)  {

        // Uses the same radius and center as revealWrongPair.
        final float finalRadius = (float) Math.hypot(leftDeleteButton.getWidth(), leftDeleteButton.getHeight());

        final Animator emptyAni =
                ViewAnimationUtils.createCircularReveal(leftDeleteButton, touchX, touchY, 0, finalRadius);
        final Animator emptyAni2 =
                ViewAnimationUtils.createCircularReveal(rightDeleteButton, touchX, touchY, 0, finalRadius);

        emptyAni.setDuration(400);
        emptyAni2.setDuration(400);

        emptyAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    // The correct-answer tint is applied for the whole reveal and stays on while
                    // the buttons slide out.
                    leftDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeIndex == 1) {
                    leftDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left animator moves the flow on. Both animators last 400 ms, so the
                // right reveal finishes at about the same moment.
                animateOutAndShowResult();


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        emptyAni2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    rightDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if (themeIndex == 1) {
                    rightDeleteButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            // This end listener does nothing, so the pair is removed only once, by the left
            // animator.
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

        emptyAni.start();
        emptyAni2.start();
    }

    // Dialog:
    // Mesajları dinamik olarak objelere eklemeyi sağlayan metotdur.
    private void showTopResultDialog() {

        /*
          Burada xml dosyası üst katman olarak uygulama arka planına açılmış oluyor,
          bu açılan panelin üzerine objeler ekleniyor daha sonra bu obje (xml) messages layout
          üzerine çağırılıyor.*/
        View fiveView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);


        // dialog başında gelecek olan mesajlara xml dosyasında verilmiş id'leri atıyoruz
        this.mainCard = fiveView.findViewById(R.id.result_card_2);

        // All three result layouts use the same child ids, so the fields are bound the same way
        // whichever dialog opens. Only the inflated layout and the title view differ.
        this.totalCard = fiveView.findViewById(R.id.card_second_2);
        this.correctCard = fiveView.findViewById(R.id.card_third_2);
        this.wrongCard = fiveView.findViewById(R.id.card_fourth_2);
        this.accuracyCard = fiveView.findViewById(R.id.card_fifth_2);
        this.previousCard = fiveView.findViewById(R.id.card_sixth_2);

        // dialog butonları oluşturuluyor
        this.nextButton = fiveView.findViewById(R.id.continue_button_3);
        this.finishButton = fiveView.findViewById(R.id.exit_button_2);

        // TextViewler
        this.titleView = fiveView.findViewById(R.id.title_view_a);

        this.totalLabel = fiveView.findViewById(R.id.total_attempts_label_2);
        this.correctLabel = fiveView.findViewById(R.id.correct_label_2);
        this.wrongLabel = fiveView.findViewById(R.id.wrong_label_2);
        this.accuracyLabel = fiveView.findViewById(R.id.success_rate_label_2);
        this.previousAccuracyLabel = fiveView.findViewById(R.id.previous_rate_label_2);

        this.totalValue = fiveView.findViewById(R.id.total_count_text_2);
        this.correctValue = fiveView.findViewById(R.id.correct_count_view_2);
        this.wrongValue = fiveView.findViewById(R.id.wrong_count_view_2);
        this.percentValue = fiveView.findViewById(R.id.progress_text_2);
        this.previousPercentValue = fiveView.findViewById(R.id.previous_percent_text_2);

        // ProgressBar
        this.progressBar = fiveView.findViewById(R.id.progress_bar_3);
        this.previousProgressBar = fiveView.findViewById(R.id.previous_progress_bar_2);

        // The counts hold whole numbers, so they print without decimals, for example 6.0 as 6. The
        // two-digit limit only matters for fractional values.
        percentFormat.setMaximumFractionDigits(2);

        // Kept in resultDialog so that onDestroyView can dismiss it. The style resource sets how
        // the dialog looks.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(fiveView); //tüm fiveView dizini çağırıyoruz.


        // Arka pencere saydamlığı için bu kod direkt olarak konulmalı
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Each count is formatted once, before the views are filled.
        final String stringTotalPhrase = percentFormat.format(totalCount);
        final String stringCorrectPhrase = percentFormat.format(correctCount);
        final String stringWrongPhrase = percentFormat.format(wrongCount);


        // totalPhrase TextView oluşturulup dizine çağırılmış mesaj koyuluyor
        totalValue.setText(stringTotalPhrase);

        correctValue.setText(stringCorrectPhrase);

        wrongValue.setText(stringWrongPhrase);

        // These texts are set in code and replace whatever text the layout defines.
        totalLabel.setText("Toplam Deneme Sayısı");

        correctLabel.setText("Doğru Eşleştirme Sayısı");

        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

        accuracyLabel.setText("Başarı Oranı");

        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read again here, so a change saved since onCreate affects the dialog but
        // not the buttons that were already built.
        themeIndex = themePreferences.getInt("temaDegistirDeger", 0);

        // The _acik branch colors the title like the labels, while the _koyu branch uses a
        // separate title color.
        if (themeIndex == 0) {
            Drawable resultCardDraw = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(resultCardDraw);

            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        else if (themeIndex == 1) {
            Drawable resultCardDraw = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(resultCardDraw);

            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }



        // Bu satır progress barda ilerlemeyi başlatıyor
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the first whole number that is not below accuracyPercent. For
                // example, 83.33 stops at 84, and 100 stops at 100. Each step posts one UI update.
                while (currentPercent < accuracyPercent) {
                    // currentPercent is changed here on the worker thread. Each runnable shows
                    // the value of the step that posted it, and saves the value currentPercent
                    // holds when it runs.
                    currentPercent++;
                    final int shownCurrentPercent = currentPercent;
                    //Update the progress bar and display the
                    //current value in the text view
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every update commits both preferences. After the last posted step
                            // runs, both hold the final percent, for example 84.
                            progressBar.setProgress(shownCurrentPercent);
                            percentValue.setText(shownCurrentPercent + "%");
                            saveScore();
                            savePreviousAccuracy();

                        }
                    });
                    try {
                        // A sleep of 0 adds no fixed delay, so the steps are posted back to back.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Aşağıdaki bloklarda: Bir önceki ve en son puan arasındaki karşılaşılan öğrenme yüzdeleri
        // farklı tablolara kaydedilip ekleniyor ve son kart bölümünde karşılaştırmalı olarak
        // gösterilebiliyor.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // This is read in the same call that started the counting thread. If the handler's looper
        // is this thread, the posted saves cannot run before this read, so the bar shows the rate
        // from the previous completion, or 0 on the first run.
        final int previousAccuracy = preferences.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts previousPercent up to the stored integer. For example, a stored 70 takes
                // 70 steps, and a stored 0 leaves the bar unchanged.
                while (previousPercent < previousAccuracy) {
                    previousPercent++;
                    final int shownPreviousPercent = previousPercent;
                    //Update the progress bar and display the
                    //current value in the text view
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousPercent);
                            previousPercentValue.setText(shownPreviousPercent + "%");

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

        // Not cancelable, so the back key and outside taps do not close it; only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        // Next stores this result level's color string, broadcasts completion and closes the
        // dialog, leaving the host activity open.
        getNextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveSelectedColor();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        // Does the same as Next, then finishes the host activity.
        getFinishButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveSelectedColor();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });


    }

    // Dialog:
    // Mesajları dinamik olarak objelere eklemeyi sağlayan metotdur.
    private void showMiddleResultDialog() {

        /*
          Burada xml dosyası üst katman olarak uygulama arka planına açılmış oluyor,
          bu açılan panelin üzerine objeler ekleniyor daha sonra bu obje (xml) messages layout
          üzerine çağırılıyor.*/
        View fiveView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);


        // dialog başında gelecek olan mesajlara xml dosyasında verilmiş id'leri atıyoruz
        this.mainCard = fiveView.findViewById(R.id.result_card_2);

        // Same binding as showTopResultDialog. This layout's title is title_view_b, which is bound
        // to altTitleView.
        this.totalCard = fiveView.findViewById(R.id.card_second_2);
        this.correctCard = fiveView.findViewById(R.id.card_third_2);
        this.wrongCard = fiveView.findViewById(R.id.card_fourth_2);
        this.accuracyCard = fiveView.findViewById(R.id.card_fifth_2);
        this.previousCard = fiveView.findViewById(R.id.card_sixth_2);

        // dialog butonları oluşturuluyor
        this.nextButton = fiveView.findViewById(R.id.continue_button_3);
        this.finishButton = fiveView.findViewById(R.id.exit_button_2);

        // TextViewler
        this.altTitleView = fiveView.findViewById(R.id.title_view_b);

        this.totalLabel = fiveView.findViewById(R.id.total_attempts_label_2);
        this.correctLabel = fiveView.findViewById(R.id.correct_label_2);
        this.wrongLabel = fiveView.findViewById(R.id.wrong_label_2);
        this.accuracyLabel = fiveView.findViewById(R.id.success_rate_label_2);
        this.previousAccuracyLabel = fiveView.findViewById(R.id.previous_rate_label_2);

        this.totalValue = fiveView.findViewById(R.id.total_count_text_2);
        this.correctValue = fiveView.findViewById(R.id.correct_count_view_2);
        this.wrongValue = fiveView.findViewById(R.id.wrong_count_view_2);
        this.percentValue = fiveView.findViewById(R.id.progress_text_2);
        this.previousPercentValue = fiveView.findViewById(R.id.previous_percent_text_2);

        // ProgressBar
        this.progressBar = fiveView.findViewById(R.id.progress_bar_3);
        this.previousProgressBar = fiveView.findViewById(R.id.previous_progress_bar_2);

        percentFormat.setMaximumFractionDigits(2);

        // Replaces any earlier dialog reference in resultDialog.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(fiveView); //tüm fiveView dizini çağırıyoruz.


        // Arka pencere saydamlığı için bu kod direkt olarak konulmalı
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final String stringTotalPhrase = percentFormat.format(totalCount);
        final String stringCorrectPhrase = percentFormat.format(correctCount);
        final String stringWrongPhrase = percentFormat.format(wrongCount);


        // totalPhrase TextView oluşturulup dizine çağırılmış mesaj koyuluyor
        totalValue.setText(stringTotalPhrase);

        correctValue.setText(stringCorrectPhrase);

        wrongValue.setText(stringWrongPhrase);

        totalLabel.setText("Toplam Deneme Sayısı");

        correctLabel.setText("Doğru Eşleştirme Sayısı");

        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

        accuracyLabel.setText("Başarı Oranı");

        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Read again so that the dialog follows the theme stored at this moment.
        themeIndex = themePreferences.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable resultCardDraw = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(resultCardDraw);

            altTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        else if (themeIndex == 1) {
            Drawable resultCardDraw = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(resultCardDraw);

            altTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }



        // Bu satır progress barda ilerlemeyi başlatıyor
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same counting loop as in the high dialog, toward the same accuracyPercent.
                while (currentPercent < accuracyPercent) {
                    currentPercent++;
                    final int shownCurrentPercent = currentPercent;
                    //Update the progress bar and display the
                    //current value in the text view
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownCurrentPercent);
                            percentValue.setText(shownCurrentPercent + "%");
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

        // Aşağıdaki bloklarda: Bir önceki ve en son puan arasındaki karşılaşılan öğrenme yüzdeleri
        // farklı tablolara kaydedilip ekleniyor ve son kart bölümünde karşılaştırmalı olarak
        // gösterilebiliyor.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // Same previous-rate key as in the other dialogs, so all three share one history value.
        final int previousAccuracy = preferences.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousPercent < previousAccuracy) {
                    previousPercent++;
                    final int shownPreviousPercent = previousPercent;
                    //Update the progress bar and display the
                    //current value in the text view
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousPercent);
                            previousPercentValue.setText(shownPreviousPercent + "%");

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

        getNextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The middle result stores renk_degeri_orta, while the high dialog stores
                // renk_degeri_yuksek.
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        getFinishButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });


    }

    // Dialog:
    // Mesajları dinamik olarak objelere eklemeyi sağlayan metotdur.
    private void showLowResultDialog() {

        /*
          Burada xml dosyası üst katman olarak uygulama arka planına açılmış oluyor,
          bu açılan panelin üzerine objeler ekleniyor daha sonra bu obje (xml) messages layout
          üzerine çağırılıyor.*/
        View fiveView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);


        // dialog başında gelecek olan mesajlara xml dosyasında verilmiş id'leri atıyoruz
        this.mainCard = fiveView.findViewById(R.id.result_card_2);

        // Same binding as the other dialogs. This layout's title is title_view_c, which is bound
        // to thirdTitleView.
        this.totalCard = fiveView.findViewById(R.id.card_second_2);
        this.correctCard = fiveView.findViewById(R.id.card_third_2);
        this.wrongCard = fiveView.findViewById(R.id.card_fourth_2);
        this.accuracyCard = fiveView.findViewById(R.id.card_fifth_2);
        this.previousCard = fiveView.findViewById(R.id.card_sixth_2);

        // dialog butonları oluşturuluyor
        this.nextButton = fiveView.findViewById(R.id.continue_button_3);
        this.finishButton = fiveView.findViewById(R.id.exit_button_2);

        // TextViewler
        this.thirdTitleView = fiveView.findViewById(R.id.title_view_c);

        this.totalLabel = fiveView.findViewById(R.id.total_attempts_label_2);
        this.correctLabel = fiveView.findViewById(R.id.correct_label_2);
        this.wrongLabel = fiveView.findViewById(R.id.wrong_label_2);
        this.accuracyLabel = fiveView.findViewById(R.id.success_rate_label_2);
        this.previousAccuracyLabel = fiveView.findViewById(R.id.previous_rate_label_2);

        this.totalValue = fiveView.findViewById(R.id.total_count_text_2);
        this.correctValue = fiveView.findViewById(R.id.correct_count_view_2);
        this.wrongValue = fiveView.findViewById(R.id.wrong_count_view_2);
        this.percentValue = fiveView.findViewById(R.id.progress_text_2);
        this.previousPercentValue = fiveView.findViewById(R.id.previous_percent_text_2);

        // ProgressBar
        this.progressBar = fiveView.findViewById(R.id.progress_bar_3);
        this.previousProgressBar = fiveView.findViewById(R.id.previous_progress_bar_2);

        percentFormat.setMaximumFractionDigits(2);

        // Replaces any earlier dialog reference in resultDialog.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(fiveView); //tüm fiveView dizini çağırıyoruz.


        // Arka pencere saydamlığı için bu kod direkt olarak konulmalı
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final String stringTotalPhrase = percentFormat.format(totalCount);
        final String stringCorrectPhrase = percentFormat.format(correctCount);
        final String stringWrongPhrase = percentFormat.format(wrongCount);


        // totalPhrase TextView oluşturulup dizine çağırılmış mesaj koyuluyor
        totalValue.setText(stringTotalPhrase);

        correctValue.setText(stringCorrectPhrase);

        wrongValue.setText(stringWrongPhrase);

        totalLabel.setText("Toplam Deneme Sayısı");

        correctLabel.setText("Doğru Eşleştirme Sayısı");

        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

        accuracyLabel.setText("Başarı Oranı");

        previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePreferences.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable resultCardDraw = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
            mainCard.setBackground(resultCardDraw);

            thirdTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
        }
        else if (themeIndex == 1) {
            Drawable resultCardDraw = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            mainCard.setBackground(resultCardDraw);

            thirdTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

            previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
        }



        // Bu satır progress barda ilerlemeyi başlatıyor
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same counting loop as in the other dialogs.
                while (currentPercent < accuracyPercent) {
                    currentPercent++;
                    final int shownCurrentPercent = currentPercent;
                    //Update the progress bar and display the
                    //current value in the text view
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownCurrentPercent);
                            percentValue.setText(shownCurrentPercent + "%");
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

        // Aşağıdaki bloklarda: Bir önceki ve en son puan arasındaki karşılaşılan öğrenme yüzdeleri
        // farklı tablolara kaydedilip ekleniyor ve son kart bölümünde karşılaştırmalı olarak
        // gösterilebiliyor.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        // Read before any save from this round can run on the handler's thread, as in the high
        // dialog.
        final int previousAccuracy = preferences.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (previousPercent < previousAccuracy) {
                    previousPercent++;
                    final int shownPreviousPercent = previousPercent;
                    //Update the progress bar and display the
                    //current value in the text view
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            previousProgressBar.setProgress(shownPreviousPercent);
                            previousPercentValue.setText(shownPreviousPercent + "%");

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

        getNextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendResultBroadcast();
                dialog.dismiss();
            }
        });

        getFinishButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = getResources().getString(R.string.renk_degeri_orta);
                saveSelectedColor();
                sendResultBroadcast();
                dialog.dismiss();
                getActivity().finish();
            }
        });


    }

     /**
      * Accessors used by the click listeners. They read the same fields that the reveal and
      * slide-out listeners set to null.
      */
     private Button getLeftSelectedButton() {
     return selectedLeftButton;
     }

     private Button getRightSelectedButton() {
     return selectedRightButton;
     }

    private void setRightSelectedButton(Button button) {
        selectedRightButton = button;
    }

    private void setLeftSelectedButton(Button button) {
        selectedLeftButton = button;
    }

    // Testin bittiği bilgisi yayın olarak gönderiliyor
    private void sendResultBroadcast() {
        // LocalBroadcastManager delivers only to receivers in this app process registered for this
        // action. The extra carries the string "1".
        Intent intent = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder4");
        intent.putExtra("almancaA2_1Unite10EslestirmeTestiDeger4", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * commit writes synchronously and runs once per progress step, so the stored score follows the
     * bar and ends at the final percent.
     */
    private void saveScore() {
        final SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti4", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri4", currentPercent);
        editor.commit();
    }

    /**
     * Writes the key that the dialogs read as the previous rate, so the next completion shows this
     * run's percent as its previous one. It also leaves the preferences field pointing at that
     * file.
     */
    private void savePreviousAccuracy() {
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", currentPercent);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
    }

    private void saveSelectedColor() {
        // The color string chosen by a dialog button goes into its own preferences file under one
        // key, replacing any earlier value.
        final SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri4", selectedColor);
        editor.commit();
    }

    private Button getNextButton() {
        return nextButton;
    }

    private Button getFinishButton() {
        return finishButton;
    }

    /**
     * Only calls the superclass; the board is built in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board once the host activity exists. It runs after onCreate has set themeIndex,
     * which the button styling depends on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance when the activity is recreated, so fields such as the
        // counters and handlers carry over, while this method runs again for the new activity.
        setRetainInstance(true);


        // The rows are looked up through getContext() cast to FragmentActivity, not in the view returned by
        // onCreateView. Both ids must be present there when this runs.
        germanRow = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        translationRow = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // Tüm tümceleri içeren liste toplanıyor
        allPhrases = new ArrayList<>();

        germanPool = new ArrayList<>();

        translationPool = new ArrayList<>();


        // Phrase nesneleri ile tümceler oluşturuluyor.
        allPhrases.add(new Phrase("Du glaubst: „Es gibt hier kein Schnitzel”", "Du glaubst, dass es hier kein Schnitzel gibt.", 0));
        // The third constructor argument differs for each phrase, and the buttons built from a
        // phrase are tagged with its getId.
        allPhrases.add(new Phrase("Ich wei\u00df. Florian übt Klavier.", "Ich wei\u00df, dass Florian Klavier übt.", 1));
        allPhrases.add(new Phrase("Die Kinder denken: „Die Schokolade schmeckt sehr gut”", "Die Kinder denken, dass die Schokolade sehr gut schmeckt.", 2));
        allPhrases.add(new Phrase("Schade. Sie kann morgen nicht ins Kino kommen.", "Schade, dass sie morgen nicht ins Kino kommen kann.", 3));
        allPhrases.add(new Phrase("Kann es sein? Gibt es hier Fischt?", "Kann es sein, dass es hier Fisch gibt?", 4));

        // Tüm tümceler iki havuza kopyalanıyor
        for (Phrase phrase: (List<Phrase>) allPhrases) {
            // Both pools receive the same objects, which lets a left button and a right button
            // share a tag.
            germanPool.add(phrase);
            translationPool.add(phrase);
        }

        // Boyut ve yükseklik özellikleri cihaz boyutlarına göre kayıt ediliyor.
        leftButtonWidth = getLargeButtonWidth();
        // The sizes are read before the loops below, which use them.
        rightButtonWidth = getSmallButtonWidth();
        buttonHeight = getButtonHeight();

        // Liste karıştırılıyor
        Collections.shuffle(this.germanPool);

        // Dinamik olarak sol tuşları oluşturup menüye eklemek
        for (int i = 0; i < 5; i++) {

            // The five buttons take the first five phrases of the shuffled pool; with five phrases
            // loaded, this empties germanPool. A pool with fewer than five entries would throw at
            // get(0).
            Button germanButton = new Button(getContext());

            // Tümce havuzundan, ilk elemanın metnine erişim
            germanButton.setText(((Phrase) this.germanPool.get(0)).getGermanText());

            germanButton.setAllCaps(false);

            // Unlike in addPairButtons, these left buttons get no minimum height.
            germanButton.setWidth(leftButtonWidth);
            germanButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));

            germanButton.setLayoutParams(layoutParams);
            germanButton.setTextSize(13);

            germanButton.setGravity(Gravity.CENTER);

            if (themeIndex == 0) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeIndex == 1) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                germanButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // Eşleşmeyi kontrol etmek için tuşa tümcenin numarası etiket olarak veriliyor.
            germanButton.setTag(((Phrase) this.germanPool.get(0)).getId());

            // Dinamik oluşturulan sol tuşlara, setOnclickListener atandı
            germanButton.setOnClickListener(leftClickListener);

            // Dokunma koordinatları reveal animasyonu için kaydediliyor
            germanButton.setOnTouchListener(touchListener);

            // addView without an index appends, so the shuffled order runs from top to bottom.
            germanRow.addView(germanButton);

            // Removing index 0 after each button moves on to the next phrase in the shuffled list.
            germanPool.remove(0);


        }


        // Shuffled after the left loop and independently of it, so the right-hand order differs
        // from the left.
        Collections.shuffle(this.translationPool);

        for (int i = 0; i < 5; i++) {

            // Dinamik olarak sağ taraf tuşları oluşturup, menüye ekleme işlemi
            Button translationButton = new Button(getContext());

            translationButton.setText(((Phrase) this.translationPool.get(0)).getTranslationText());

            translationButton.setAllCaps(false);

            translationButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt));

            translationButton.setLayoutParams(layoutParams3);
            // Right buttons get the display-based height; for example, a 1920 px tall display
            // gives 270.
            translationButton.setHeight(buttonHeight);

            translationButton.setTextSize(13);

            if (themeIndex == 0) {
                translationButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                translationButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if (themeIndex == 1) {
                translationButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                translationButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            translationButton.setTag(((Phrase) this.translationPool.get(0)).getId());

            translationButton.setOnClickListener(rightClickListener);

            translationButton.setOnTouchListener(touchListener);

            translationRow.addView(translationButton);

            translationPool.remove(0);


        }

        // The buttons are already in place at translationX 0. Each animation first sets them off
        // screen and then slides them back.
        animateButtonsIn();



    }

    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View result = inflater.inflate(R.layout.fragment_matching_2, container, false);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onActivityCreated builds the buttons. A missing preference gives 0.
        themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

    }

    /**
     * Dismisses any open result dialog when the view goes away and drops the reference, so a later
     * call does not dismiss it twice.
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
