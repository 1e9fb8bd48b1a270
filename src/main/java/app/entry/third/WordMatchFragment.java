/*
 * Runs a sentence-matching exercise: German sentences appear as buttons in a left column and
 * Turkish translations in a right column, and the user pairs them by tapping one button on each
 * side. onActivityCreated builds eight pairs and puts the same entries into two independently
 * shuffled queues. It shows five buttons per column, and after each correct match it refills both
 * columns from the queues. The click listeners share the selection fields and the inputEnabled
 * flag with the reveal and slide animators, which clear them when they finish. After the eighth
 * correct match a themed result dialog shows counts and animated percentage bars, and it writes
 * scores to SharedPreferences and sends a local broadcast.
 */
package app.entry.third;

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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * The lifecycle order matters: onCreate reads the theme, onCreateView inflates the layout, and
 * onActivityCreated finds the columns in the activity and builds the buttons, which needs the
 * inflated layout to already be attached.
 */
public class WordMatchFragment extends Fragment {

    /**
     * Gate for both click listeners; it is cleared when a pair is submitted and set again only by
     * the animation end callbacks, so the selection fields cannot change while an animation is
     * still reading them.
     */
    private boolean inputEnabled = true;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * The eight fixed pairs; its size is the number of correct matches that ends the game.
     */
    private List<ThirdEntry> allPairs;
    /**
     * Entries not yet shown on screen; buttons are taken from index 0 and removed, so the queue
     * shrinks by one per button created.
     */
    private List<ThirdEntry> leftQueue;
    private List<ThirdEntry> rightQueue;
    /**
     * Pixel widths derived from the display size, also reused as the slide distances (times 1.5)
     * so buttons start and finish fully off screen.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * The current pending selection on each side; null means nothing is selected on that side, and
     * a pair is evaluated as soon as both would be non-null.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Incremented once per finished slide-out, that is once per correct match; the result dialog
     * is shown when it equals allPairs.size().
     */
    private int matchedCount = 0;
    /**
     * Last touch position in the coordinates of the touched button, used as the center of the
     * circular reveal on both buttons of a pair.
     */
    private int touchX;
    private int touchY;
    /**
     * Shared counter for the animated success bar: a worker thread raises it step by step, and
     * savePoints and savePreviousRate persist its value.
     */
    int points = 0;
    /**
     * Counter for the animated previous-rate bar, raised on a worker thread up to the stored
     * previous rate.
     */
    int previousRate = 0;
    TextView wrongCount;
    TextView successPercent;
    ProgressBar previousRateBar;
    TextView previousPercentView;
    CardView resultCard;
    CardView cardSecond;
    CardView cardThird;
    CardView cardFourth;
    CardView cardFifth;
    CardView cardSixth;
    String selectedColor;
    TextView correctCount;
    ProgressBar scoreBar;
    TextView totalCount;
    private Button continueButton;
    private Button exitButton;
    public TextView titleHigh;
    public TextView titleMid;
    public TextView titleLow;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;
    /**
     * Correct and wrong tallies kept as Double so the percentage division below is floating point;
     * they start at 0.0 and are only incremented.
     */
    public Double correctCounts = 0.0;
    /**
     * Set once when the game ends, as correct plus wrong attempts.
     */
    public Double totalCounts;
    public Double wrongCounts = 0.0;
    public Double successPercents;
    /**
     * Correct minus wrong; the result dialog chosen depends on this value.
     */
    public Double netScore;
    /**
     * Formats the tallies for display; each result method caps it at two fraction digits, so whole
     * counts print without decimals.
     */
    NumberFormat numFormat = NumberFormat.getNumberInstance();
    SharedPreferences preferences;
    /**
     * 0 or 1 from the "temaDegistir" preferences; every theme switch handles only these two cases,
     * so any other value leaves the default button and text look.
     */
    int theme;

    // Dokunma dinleyicisi: dokunmanın ekrandaki konumu
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched view, which is the frame the reveal
            // animation expects for its center.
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
            // Returning false leaves the event unconsumed, so the button still receives the click
            // that drives the matching logic.
            return false;
        }
    };

    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * created the fragment; the worker threads use them to update the bars from off the UI thread.
     */
    private Handler handler = new Handler();
    private Handler yeniSkor = new Handler();
    /**
     * Holds the open result dialog so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and queues, across activity recreation
        // instead of building a new one.
        setRetainInstance(true);
        // Layout bileşenlerini buluyoruz
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        // The columns are looked up through the activity, not the fragment's own view, so the ids
        // must be unique in the activity's whole view tree.
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        // Eşleşme çiftlerini oluşturuyoruz
        allPairs = new ArrayList<ThirdEntry>();
        // The two queues are filled with the same entry objects, so a left and a right button
        // built from one entry carry the same tag.
        leftQueue = new ArrayList<ThirdEntry>();
        rightQueue = new ArrayList<ThirdEntry>();
        // The third argument becomes the button tag through getCount; the values 0 to 7 are
        // distinct, which is what lets a tag comparison decide a match.
        allPairs.add(new ThirdEntry("Kinder denken nur an Schokolade und Eis.", "Çocuklar sadece çikolata ve dondurmayı düşünür.", 0));
        allPairs.add(new ThirdEntry("Die Katze fürchtet sich vor dem Hund.", "Kedi köpekten korkar.", 1));
        allPairs.add(new ThirdEntry("Die Patienten warten auf den Arzt.", "Hastalar doktoru bekliyor.", 2));
        allPairs.add(new ThirdEntry("Ich erinnere mich gerne an meine Kindheit.", "Çocukluğumu hatırlamayı severim.", 3));
        allPairs.add(new ThirdEntry("Meine Mutter erzählt von einer Architekturstudentin.", "Annem bir mimarlık öğrencisinden bahsediyor.", 4));
        allPairs.add(new ThirdEntry("Jeder wundert sich über diesen Roman.", "Herkes bu romanı merak ediyor.", 5));
        allPairs.add(new ThirdEntry("Ich bin in dich verliebt.", "Sana aşığım.", 6));
        allPairs.add(new ThirdEntry("Die Schülerinnen unterhalten sich mit dem neuen Schüler.", "Öğrenciler yeni öğrenciyle konuşur.", 7));

        // Eşleşme çiftlerini sol ve sağ sıralara birbirine uygun şekilde ekliyoruz
        for (ThirdEntry entry : allPairs) {
            // Every entry goes into both queues, so each queue holds eight items and each column
            // gets eight buttons over the whole game.
            leftQueue.add(entry);
            rightQueue.add(entry);
        }

        // Buton genişlik ve yükseklik parametrelerini belirliyoruz
        leftButtonWidth = computeLeftButtonWidth();
        // Computed once here; later buttons from addNextButtons reuse these values.
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

// Sol sütun için ilk butonları oluşturup türlerine göre özelleştiriyoruz:
        Collections.shuffle(leftQueue);
        // The queues are shuffled separately, so the five keys on the left and the five values on
        // the right are not the same entries; the other halves arrive later through
        // addNextButtons.
        for (int i = 0; i < 5; i++) {
// Yeni bir buton oluşturuyoruz ve yapılandırma davranışlarını ekliyoruz:
            Button won = new Button(getContext());
            // The left column shows the entry key and the right column its value; both loops
            // always take index 0 and then remove it.
            won.setText(leftQueue.get(0).getKey());
            won.setAllCaps(false);
            won.setWidth(leftButtonWidth);
            won.setElegantTextHeight(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources, and the same four values are used for every
            // button in both columns.
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            won.setLayoutParams(params);
            won.setTextSize(13f);
            won.setGravity(Gravity.CENTER);
            // Tema anahtarlı (switch) renk atamalarını yapıyoruz:
            switch (theme) {
                // Theme 0 uses the light drawable and text color, and theme 1 uses the dark ones.
                case 0:
                    won.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    won.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    won.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    won.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            // The tag is the only link between the two halves of a pair; the click listeners
            // compare these tags.
            won.setTag(leftQueue.get(0).getCount());
            won.setOnClickListener(leftClickListener);
            won.setOnTouchListener(touchListener);
            leftColumn.addView(won);
            // Removing the head after building the button means the next iteration reads the
            // following entry, and five iterations leave three entries in each queue.
            leftQueue.remove(0);

        }

        // Sağ sütun için ilk butonları oluşturup türlerine göre özelleştiriyoruz:
        Collections.shuffle(rightQueue);
        // Same construction as the left column, except that right buttons get a fixed height and
        // the right listener.
        for (int i = 0; i < 5; i++) {
// Yeni bir buton oluşturuyoruz ve yapılandırma davranışlarını ekliyoruz:
            Button won = new Button(getContext());
            won.setText(rightQueue.get(0).getValue());
            won.setAllCaps(false);
            won.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            won.setLayoutParams(params);
            // Only right-column buttons get an explicit height from computeButtonHeight; left
            // buttons wrap their text.
            won.setHeight(buttonHeight);
            won.setTextSize(13f);
            // Tema anahtarlı (switch) renk atamalarını yapıyoruz:
            switch (theme) {
                case 0:
                    won.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    won.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                case 1:
                    won.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    won.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
            }
            // This holds the same value the matching left button will carry, because both queues
            // hold the same entries.
            won.setTag(rightQueue.get(0).getCount());
            won.setOnClickListener(rightClickListener);
            won.setOnTouchListener(touchListener);
            rightColumn.addView(won);
            rightQueue.remove(0);
        }
        // This runs after both columns hold exactly five children, which animateButtonsIn's index
        // arithmetic requires.
        animateButtonsIn();
    }

    // Butonların yüksekliğini ekran yüksekliğinden hesaplıyoruz
    private int computeButtonHeight() {
        // getDefaultDisplay().getSize gives the display size in pixels, from which all three
        // button dimensions are taken.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The height is one 7.1th of the display height, for example 1920 / 7.1 = 270.4, truncated
        // to 270 px.
        return (int) (size.y / 7.1);
    }

    // Sol butonların genişliğini ekran genişliğinden hesaplıyoruz
    private int computeLeftButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The left width is the display width divided by 1.8, for example 1080 / 1.8 = 600 px, so
        // the left buttons are wider than the right ones.
        return (int) (size.x / 1.8);
    }

    private int computeRightButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The right width is the display width divided by 2.5, for example 1080 / 2.5 = 432 px.
        return (int) (size.x / 2.5);
    }

    // Sol ve sağ sütundaki butonlar için kaydırma animasyonu
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Index 4 - i assumes exactly five children: i = 0 picks the bottom button with a 400
            // ms slide, and i = 4 picks the top one with 400 + 4 * 70 = 680 ms, so the lower
            // buttons land first.
            Button btn = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX",
                    -leftButtonWidth * 1.5f, 0f);
            // Each button starts 1.5 widths off the left edge, for example -900 px for a 600 px
            // button, and slides to its layout position.
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // The right column mirrors the left one, with a positive start offset so buttons enter
            // from the right edge with the same staggered durations.
            Button btn = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX",
                    rightButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + i * 70);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

    // Sağ sütundaki bir cevap satırına dokunulduğunda yapılacaklar
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Animasyon devam ediyorsa çıkış yap.
            if (!inputEnabled) return;
            // Değişken atamalarını yapıyoruz.
            if (selectedLeftButton != null) {
                // A left button is already chosen, so this click completes a pair; a match is
                // decided by comparing the two buttons' tags, and either branch locks input until
                // its animation ends.
                selectedRightButton = (Button) v;
                // Kullanıcı doğru eşleştirme yaptıysa yapılacaklar.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false; // Animasyon bitene kadar yeni giriş yapamasın.
                    runCorrectPairAnimation(selectedLeftButton, selectedRightButton);
                    // The tally changes right after the animation starts; the animation runs
                    // asynchronously and reads the selection fields, not these counters.
                    correctCounts = correctCounts + 1;
                } else {
                    // Yanlış eşleştirme yaptıysa yapılacaklar.
                    inputEnabled = false; // Animasyon bitene kadar yeni giriş yapamasın.
                    runWrongPairAnimation(selectedLeftButton, selectedRightButton);
                    wrongCounts = wrongCounts + 1;
                }
                // netScore is updated after every attempt, and it is computed again when the game
                // ends.
                netScore = correctCounts - wrongCounts;
            } else {
                //Solda soru seçmeden cevap seçen kullanıcı için yapılacaklar
                switch (theme) {
                    // With no left selection yet, a right tap only moves the highlight: any
                    // previously selected right button is reset to the normal tint and the tapped
                    // one gets the theme's selection tint. Tapping the same button again resets it
                    // and then highlights it again.
                    case 0:
                        // Daha önceden sağda seçilmiş buton varsa yapılacaklar:
                        if (selectedRightButton != null) {
                            // Önceki seçtiği rengin ayarı:
                            selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            // Cevabı seçince renginin değişmesi:
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            // Seçilen cevabın değişkene atanması:
                            selectedRightButton = (Button) v;
                        } else {
                            // Eğer daha önceden sağda seçim yapılmamışsa yapılacaklar:
                            selectedRightButton = (Button) v;
                            // The first right selection has nothing to reset, so only the new tint
                            // is applied.
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }
                        break;
                    case 1:
                        // Daha önceden sağda seçilmiş buton varsa yapılacaklar:
                        if (selectedRightButton != null) {
                            // Önceki seçtiği rengin ayarı:
                            selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            // Cevabı seçince renginin değişmesi:
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            // Seçilen cevabın değişkene atanması:
                            selectedRightButton = (Button) v;
                        } else {
                            // Eğer daha önceden sağda seçim yapılmamışsa yapılacaklar:
                            selectedRightButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                        break;
                }
            }
        }
    };

    // Sol sütundaki bir soru satırına dokunulduğunda yapılacaklar
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Animasyon devam ediyorsa çıkış yap.
            if (!inputEnabled) return;
            // Değişken atamalarını yapıyoruz.
            if (selectedRightButton != null) {
                // This mirrors the right listener: with a right button already chosen, the tapped
                // left button completes the pair and the tags are compared.
                selectedLeftButton = (Button) v;
                // Kullanıcı doğru eşleştirme yaptıysa yapılacaklar.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false; // Animasyon bitene kadar yeni giriş yapamasın.
                    runCorrectPairAnimation(selectedLeftButton, selectedRightButton);
                    correctCounts = correctCounts + 1;
                } else {
                    // Yanlış eşleştirme yaptıysa yapılacaklar.
                    inputEnabled = false; // Animasyon bitene kadar yeni giriş yapamasın.
                    runWrongPairAnimation(selectedLeftButton, selectedRightButton);
                    wrongCounts = wrongCounts + 1;
                }
                // The same net-score update as in the right listener, so either tap order gives
                // the same tallies.
                netScore = correctCounts - wrongCounts;
            } else {
                //Sağda cevap seçmeden soru seçen kullanıcı için yapılacaklar
                switch (theme) {
                    // With no right selection, the highlight moves between left buttons in the
                    // same way as on the right side.
                    case 0:
                        // Daha önceden solda seçilmiş buton varsa yapılacaklar:
                        if (selectedLeftButton != null) {
                            // Önceki seçtiği rengin ayarı:
                            selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            // Soruyu seçince renginin değişmesi:
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                            // Seçilen sorunun değişkene atanması:
                            selectedLeftButton = (Button) v;
                        } else {
                            // Eğer daha önceden solda seçim yapılmamışsa yapılacaklar:
                            selectedLeftButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        }
                        break;
                    case 1:
                        // Daha önceden solda seçilmiş buton varsa yapılacaklar:
                        if (selectedLeftButton != null) {
                            // Önceki seçtiği rengin ayarı:
                            selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                            // Soruyu seçince renginin değişmesi:
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                            // Seçilen sorunun değişkene atanması:
                            selectedLeftButton = (Button) v;
                        } else {
                            // Eğer daha önceden solda seçim yapılmamışsa yapılacaklar:
                            selectedLeftButton = (Button) v;
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        }
                        break;
                }
            }
        }
    };

    // Doğru eşleştirme yapıldıysa çalışacak kaydırma animasyonunu yapan kod bloğu:
    private void slideOutSelected() {
        // Called only from the end of the correct-pair reveal, while input is still locked, so
        // both selection fields still point to the matched buttons when the animators are built.
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(
                selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
        ObjectAnimator slideRight = ObjectAnimator.ofFloat(
                selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideLeft, slideRight);
        set.setInterpolator(new LinearInterpolator());
        // Both buttons move off screen together in 300 ms, the left one leftward and the right one
        // rightward, by 1.5 button widths.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Eşleşen butonların gizlenmesi:
                selectedRightButton.setVisibility(View.GONE);
                // GONE removes the buttons from layout, so the remaining buttons in each column
                // close the gap.
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is unlocked only here, after the pair has left the screen and both
                // selections are cleared.
                inputEnabled = true;
                // Over a game the queues hold three entries each after the first fill, so matches
                // one to three each add a new pair of buttons, and matches four to eight only
                // empty the columns. The result appears when matchedCount reaches 8.
                matchedCount++;
                // Eğer oyun bitecekse:
                if (rightQueue.size() == 0 && leftQueue.size() == 0) {
                    // Eğer oyun bitti ise sonuç ekranını göster:
                    if (matchedCount == allPairs.size()) {
                        // Each correct match gives exactly one slide-out, so at this point
                        // correctCounts is 8 and only wrongCounts varies between games.
                        netScore = correctCounts - wrongCounts;
                        totalCounts = correctCounts + wrongCounts;
                        // With 8 correct the rate is 800 / (8 + wrong): one wrong gives 800 / 9 =
                        // 88.89, and three wrong give 72.73.
                        successPercents = (correctCounts / totalCounts) * 100;
                        // Since net = 8 - wrong, zero or one wrong attempt gives the high result,
                        // two to four give the mid result, and five or more give the low result;
                        // the three ranges do not overlap, so exactly one dialog opens.
                        if (netScore >= 7) {
                            showHighResult();
                        }
                        if (netScore >= 4 && netScore < 7) {
                            showMidResult();
                        }
                        if (netScore < 4) {
                            showLowResult();
                        }
                    }
                } else {
                    // Queues are not empty yet, so one new button is added to each column in place
                    // of the removed pair.
                    addNextButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Builds the high-score dialog from result_card_high. The view lookups assign the
            // shared fields that the background-thread callbacks below write to.
            private void showHighResult() {
                // View oluşturma öncesi değişken atamaları:
                LayoutInflater inflater8 = LayoutInflater.from(getContext());
                // Inflated without a parent because the dialog's setContentView attaches it.
                CardView view8 = (CardView) inflater8.inflate(R.layout.result_card_high, null);
                resultCard = (CardView) view8.findViewById(R.id.result_card_2);
                cardSecond = (CardView) view8.findViewById(R.id.card_second_2);
                cardThird = (CardView) view8.findViewById(R.id.card_third_2);
                cardFourth = (CardView) view8.findViewById(R.id.card_fourth_2);
                cardFifth = (CardView) view8.findViewById(R.id.card_fifth_2);
                cardSixth = (CardView) view8.findViewById(R.id.card_sixth_2);
                continueButton = (Button) view8.findViewById(R.id.continue_button_3);
                exitButton = (Button) view8.findViewById(R.id.exit_button_2);
                titleHigh = (TextView) view8.findViewById(R.id.title_view_a);
                totalLabel = (TextView) view8.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) view8.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) view8.findViewById(R.id.wrong_label_2);
                rateLabel = (TextView) view8.findViewById(R.id.success_rate_label_2);
                previousRateLabel = (TextView) view8.findViewById(R.id.previous_rate_label_2);
                totalCount = (TextView) view8.findViewById(R.id.total_count_text_2);
                correctCount = (TextView) view8.findViewById(R.id.correct_count_view_2);
                wrongCount = (TextView) view8.findViewById(R.id.wrong_count_view_2);
                successPercent = (TextView) view8.findViewById(R.id.progress_text_2);
                previousPercentView = (TextView) view8.findViewById(R.id.previous_percent_text_2);
                scoreBar = (ProgressBar) view8.findViewById(R.id.progress_bar_3);
                previousRateBar = (ProgressBar) view8.findViewById(R.id.previous_progress_bar_2);
                // Two fraction digits is enough for whole counts; for example 9.0 formats as "9".
                numFormat.setMaximumFractionDigits(2);

                // Dialog oluşturma öncesi değişken atamaları:
                final Dialog score = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                // The dialog is kept in resultDialog so onDestroyView can close it; the local
                // final copy is what the button listeners dismiss.
                score.setContentView(view8);
                // Dialog arka planını saydam yapma:
                score.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Yazı ve renk atamaları:
                String totalCounts1 = numFormat.format(totalCounts);
                // The tallies are formatted through numFormat so the Double values show as plain
                // numbers.
                String correctCounts1 = numFormat.format(correctCounts);
                String wrongCounts1 = numFormat.format(wrongCounts);
                totalCount.setText(totalCounts1);
                correctCount.setText(correctCounts1);
                wrongCount.setText(wrongCounts1);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                // Theme atamaları:
                // Önceden seçilen temayı almak için kod bloğu:
                SharedPreferences sharedPref501 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from preferences here instead of using the field set in
                // onCreate; theme 1 gives the title a separate heading color from the labels.
                theme = sharedPref501.getInt("temaDegistirDeger", 0);//default değer ayarı
                switch (theme) {
                    case 0:
                        Drawable cardViewEl1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(cardViewEl1);
                        titleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable cardViewEl2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(cardViewEl2);
                        titleHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }
                // Progressbar işlemleri:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop compares the int counter to the Double rate and stops at the
                        // first whole number at or above it: for 88.89 it posts 1 through 89, so
                        // the bar ends at 89.
                        while (points < successPercents) {
                            points++;
                            final int shownPoints = points;
                            // Each step posts its own copy, shownPoints, because the points field
                            // keeps changing on this worker thread while the posts wait to run.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreBar.setProgress(shownPoints);
                                    successPercent.setText(shownPoints + "%");
                                    // Both saves run on every posted step and write the points
                                    // field as it stands when the step runs, so the last step
                                    // leaves the final rate in both preference files.
                                    savePoints();
                                    savePreviousRate();
                                }
                            });
                            try {
                                //Asıl bekleme kısmı budur
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                // This read runs on the UI thread before any posted step from the first worker, so
                // it gets the rate stored by the previous game; the saves then replace it with
                // this game's rate.
                final int savedRate = preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This counts up to the stored previous rate in the same way; a stored 0
                        // or no saved value means the loop never runs and the bar stays empty.
                        while (previousRate < savedRate) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            yeniSkor.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownPreviousRate);
                                    previousPercentView.setText(shownPreviousRate + "%");
                                }
                            });
                            try {
                                //Asıl bekleme kısmı budur
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // İşlem üzerinden dönmeyi engelleme ve dialog açma:
                score.setCancelable(false);
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it, so only the two buttons below can dismiss it.
                score.show();

                //Devam Butonu:
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The continue button stores the high color string, sends the completion
                        // broadcast and closes the dialog, and the activity stays open.
                        selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveSelectedColor();
                        sendResultBroadcast();
                        score.dismiss();
                    }
                });
                //Kaydet Çıkış Butonu:
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.renk_degeri_yuksek);
                        saveSelectedColor();
                        sendResultBroadcast();
                        score.dismiss();
                        // The exit button saves and broadcasts like continue, and then also
                        // finishes the hosting activity.
                        getActivity().finish();
                    }
                });
            }

            // The same flow as showHighResult, using the result_card_mid layout, the titleMid view
            // and the renk_degeri_orta color string.
            private void showMidResult() {
                // View oluşturma öncesi değişken atamaları:
                LayoutInflater inflater8 = LayoutInflater.from(getContext());
                // The same view ids are looked up as in the high layout, so all three result
                // layouts must define them.
                CardView view8 = (CardView) inflater8.inflate(R.layout.result_card_mid, null);
                resultCard = (CardView) view8.findViewById(R.id.result_card_2);
                cardSecond = (CardView) view8.findViewById(R.id.card_second_2);
                cardThird = (CardView) view8.findViewById(R.id.card_third_2);
                cardFourth = (CardView) view8.findViewById(R.id.card_fourth_2);
                cardFifth = (CardView) view8.findViewById(R.id.card_fifth_2);
                cardSixth = (CardView) view8.findViewById(R.id.card_sixth_2);
                continueButton = (Button) view8.findViewById(R.id.continue_button_3);
                exitButton = (Button) view8.findViewById(R.id.exit_button_2);
                titleMid = (TextView) view8.findViewById(R.id.title_view_b);
                totalLabel = (TextView) view8.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) view8.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) view8.findViewById(R.id.wrong_label_2);
                rateLabel = (TextView) view8.findViewById(R.id.success_rate_label_2);
                previousRateLabel = (TextView) view8.findViewById(R.id.previous_rate_label_2);
                totalCount = (TextView) view8.findViewById(R.id.total_count_text_2);
                correctCount = (TextView) view8.findViewById(R.id.correct_count_view_2);
                wrongCount = (TextView) view8.findViewById(R.id.wrong_count_view_2);
                successPercent = (TextView) view8.findViewById(R.id.progress_text_2);
                previousPercentView = (TextView) view8.findViewById(R.id.previous_percent_text_2);
                scoreBar = (ProgressBar) view8.findViewById(R.id.progress_bar_3);
                previousRateBar = (ProgressBar) view8.findViewById(R.id.previous_progress_bar_2);
                numFormat.setMaximumFractionDigits(2);

                // Dialog oluşturma öncesi değişken atamaları:
                final Dialog score = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                score.setContentView(view8);
                // Dialog arka planını saydam yapma:
                score.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Yazı ve renk atamaları:
                String totalCounts1 = numFormat.format(totalCounts);
                String correctCounts1 = numFormat.format(correctCounts);
                String wrongCounts1 = numFormat.format(wrongCounts);
                totalCount.setText(totalCounts1);
                correctCount.setText(correctCounts1);
                wrongCount.setText(wrongCounts1);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                // Theme atamaları:
                // Önceden seçilen temayı almak için kod bloğu:
                SharedPreferences sharedPref501 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                theme = sharedPref501.getInt("temaDegistirDeger", 0);//default değer ayarı
                switch (theme) {
                    case 0:
                        Drawable cardViewEl1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(cardViewEl1);
                        titleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable cardViewEl2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(cardViewEl2);
                        titleMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }
                // Progressbar işlemleri:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The same count-up as the high dialog; the points field starts at 0
                        // because only one result dialog is shown per game.
                        while (points < successPercents) {
                            points++;
                            final int shownPoints = points;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreBar.setProgress(shownPoints);
                                    successPercent.setText(shownPoints + "%");
                                    savePoints();
                                    savePreviousRate();
                                }
                            });
                            try {
                                //Asıl bekleme kısmı budur
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int savedRate2 = preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousRate < savedRate2) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            yeniSkor.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownPreviousRate);
                                    previousPercentView.setText(shownPreviousRate + "%");
                                }
                            });
                            try {
                                //Asıl bekleme kısmı budur
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // İşlem üzerinden dönmeyi engelleme ve dialog açma:
                score.setCancelable(false);
                score.show();

                //Devam Butonu:
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mid result stores the renk_degeri_orta color string for both
                        // buttons.
                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        sendResultBroadcast();
                        score.dismiss();
                    }
                });
                //Kaydet Çıkış Butonu:
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        sendResultBroadcast();
                        score.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // The same flow again, using the result_card_low layout and the titleLow view.
            private void showLowResult() {
                // View oluşturma öncesi değişken atamaları:
                LayoutInflater inflater8 = LayoutInflater.from(getContext());
                // This inflates result_card_low; the remaining lookups reuse the ids shared by all
                // three result layouts.
                CardView view8 = (CardView) inflater8.inflate(R.layout.result_card_low, null);
                resultCard = (CardView) view8.findViewById(R.id.result_card_2);
                cardSecond = (CardView) view8.findViewById(R.id.card_second_2);
                cardThird = (CardView) view8.findViewById(R.id.card_third_2);
                cardFourth = (CardView) view8.findViewById(R.id.card_fourth_2);
                cardFifth = (CardView) view8.findViewById(R.id.card_fifth_2);
                cardSixth = (CardView) view8.findViewById(R.id.card_sixth_2);
                continueButton = (Button) view8.findViewById(R.id.continue_button_3);
                exitButton = (Button) view8.findViewById(R.id.exit_button_2);
                titleLow = (TextView) view8.findViewById(R.id.title_view_c);
                totalLabel = (TextView) view8.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) view8.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) view8.findViewById(R.id.wrong_label_2);
                rateLabel = (TextView) view8.findViewById(R.id.success_rate_label_2);
                previousRateLabel = (TextView) view8.findViewById(R.id.previous_rate_label_2);
                totalCount = (TextView) view8.findViewById(R.id.total_count_text_2);
                correctCount = (TextView) view8.findViewById(R.id.correct_count_view_2);
                wrongCount = (TextView) view8.findViewById(R.id.wrong_count_view_2);
                successPercent = (TextView) view8.findViewById(R.id.progress_text_2);
                previousPercentView = (TextView) view8.findViewById(R.id.previous_percent_text_2);
                scoreBar = (ProgressBar) view8.findViewById(R.id.progress_bar_3);
                previousRateBar = (ProgressBar) view8.findViewById(R.id.previous_progress_bar_2);
                numFormat.setMaximumFractionDigits(2);

                // Dialog oluşturma öncesi değişken atamaları:
                final Dialog score = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                score.setContentView(view8);
                // Dialog arka planını saydam yapma:
                score.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Yazı ve renk atamaları:
                String totalCounts1 = numFormat.format(totalCounts);
                String correctCounts1 = numFormat.format(correctCounts);
                String wrongCounts1 = numFormat.format(wrongCounts);
                totalCount.setText(totalCounts1);
                correctCount.setText(correctCounts1);
                wrongCount.setText(wrongCounts1);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                rateLabel.setText("Başarı Oranı");
                previousRateLabel.setText("Bir Önceki Başarı Oranı");


                // Theme atamaları:
                // Önceden seçilen temayı almak için kod bloğu:
                SharedPreferences sharedPref501 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                theme = sharedPref501.getInt("temaDegistirDeger", 0);//default değer ayarı
                switch (theme) {
                    case 0:
                        Drawable cardViewEl1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                        resultCard.setBackground(cardViewEl1);
                        titleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                        break;
                    case 1:
                        Drawable cardViewEl2 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                        resultCard.setBackground(cardViewEl2);
                        titleLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                        break;
                }
                // Progressbar işlemleri:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (points < successPercents) {
                            points++;
                            final int shownPoints = points;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreBar.setProgress(shownPoints);
                                    successPercent.setText(shownPoints + "%");
                                    savePoints();
                                    savePreviousRate();
                                }
                            });
                            try {
                                //Asıl bekleme kısmı budur
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                preferences = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
                final int savedRate3 = preferences.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousRate < savedRate3) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            yeniSkor.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousRateBar.setProgress(shownPreviousRate);
                                    previousPercentView.setText(shownPreviousRate + "%");
                                }
                            });
                            try {
                                //Asıl bekleme kısmı budur
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // İşlem üzerinden dönmeyi engelleme ve dialog açma:
                score.setCancelable(false);
                score.show();

                //Devam Butonu:
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The low result also stores R.string.renk_degeri_orta as its saved color
                        // value.
                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        sendResultBroadcast();
                        score.dismiss();
                    }
                });
                //Kaydet Çıkış Butonu:
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = getResources().getString(R.string.renk_degeri_orta);
                        saveSelectedColor();
                        sendResultBroadcast();
                        score.dismiss();
                        // The low dialog's exit button also finishes the activity after saving and
                        // broadcasting.
                        getActivity().finish();
                    }
                });
            }
        });
        set.start();
    }

    // Yanlış eşleştirme yapıldıysa çalışacak renk değişme animasyonunu yapan kod bloğu:
    private void runWrongPairAnimation(final Button leftButton, final Button rightButton) {
        // The radius is the left button's diagonal, so the reveal covers that whole button from
        // any center; for 600 by 270 px that is about 658 px. The right button uses the same
        // radius.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftColorChange = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0f, radius);
        Animator rightColorChange = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0f, radius);

        // Sol taraftaki butondaki renk değişimini gerçekleştiren kod bloğu:
        leftColorChange.setDuration(400);
        // Each side restores its own button and clears its own selection when its reveal ends, so
        // a wrong pair leaves both sides unselected.
        leftColorChange.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (theme) {
                    case 0:
                        // The error tint is applied when the reveal starts, so the growing circle
                        // shows the new color.
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to the normal tint also removes the selection highlight the button got
                // when it was tapped first.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                // Both end callbacks set this flag; the two reveals share one duration, so input
                // unlocks at about 400 ms in either order.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Sağ taraftaki butondaki renk değişimini gerçekleştiren kod bloğu:
        rightColorChange.setDuration(400);
        rightColorChange.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (theme) {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This mirrors the left end callback for the right button.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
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
        // Both reveals start together, centered at the last touch point, which lies in the button
        // tapped second.
        leftColorChange.start();
        rightColorChange.start();
    }

    // Doğru eşleştirme yapıldıysa çalışacak renk değişme animasyonunu yapan kod bloğu:
    private void runCorrectPairAnimation(final Button leftButton, final Button rightButton) {
        // Uses the same reveal setup as the wrong-pair animation, but with the correct-match tint.
        float radius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftColorChange = ViewAnimationUtils.createCircularReveal(
                leftButton, touchX, touchY, 0f, radius);
        Animator rightColorChange = ViewAnimationUtils.createCircularReveal(
                rightButton, touchX, touchY, 0f, radius);

        // Sol taraftaki butondaki renk değişimini gerçekleştiren kod bloğu:
        leftColorChange.setDuration(400);
        leftColorChange.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (theme) {
                    case 0:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal's end moves on, which avoids calling slideOutSelected
                // twice; the right reveal has the same 400 ms duration.
                slideOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Sağ taraftaki butondaki renk değişimini gerçekleştiren kod bloğu:
        rightColorChange.setDuration(400);
        rightColorChange.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (theme) {
                    case 0:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                        break;
                    case 1:
                        rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                        break;
                }
            }

            // Left empty on purpose: the slide-out for both buttons is started by the left
            // reveal's end callback.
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
        // The reveals start at once; the tallies and netScore are updated by the calling listener
        // after this returns.
        leftColorChange.start();
        rightColorChange.start();
    }

    // Doğru eşleştirmeden sonra sütunlara sıradaki butonları ekleyen kod bloğu:
    private void addNextButtons() {
        // Sola yeni buton ekleme ve animasyon işlemleri:
        Button one = new Button(getContext());
        // The caller invokes this only when the queues are not both empty, and both queues shrink
        // together, so index 0 exists in each.
        one.setText(leftQueue.get(0).getKey());
        one.setAllCaps(false);
        one.setWidth(leftButtonWidth);
        // A minimum height of 100 px replaces the fixed height that right buttons get, so left
        // buttons can still grow with long text.
        one.setMinHeight(100);
        one.setElegantTextHeight(true);
        one.setTextSize(13f);
        switch (theme) {
            case 0:
                one.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                one.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                one.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                one.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        one.setLayoutParams(params);
        one.setGravity(Gravity.CENTER);
        one.setTag(leftQueue.get(0).getCount());
        one.setOnClickListener(leftClickListener);
        one.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons still shown.
        leftColumn.addView(one, 0);
        ObjectAnimator animOne = ObjectAnimator.ofFloat(one, "translationX", -leftButtonWidth * 1.5f, 0f);
        animOne.setInterpolator(new AccelerateDecelerateInterpolator());
        // New buttons slide in over 700 ms, slower than the 400 to 680 ms of the initial entrance.
        animOne.setDuration(700);
        animOne.start();
        // Removal happens after the tag is read, so the button keeps the count of the entry it
        // shows.
        leftQueue.remove(0);

        // Sağa yeni buton ekleme ve animasyon işlemleri:
        Button two = new Button(getContext());
        two.setText(rightQueue.get(0).getValue());
        two.setAllCaps(false);
        two.setWidth(rightButtonWidth);
        // Right buttons keep the fixed height from computeButtonHeight, like the initial right
        // buttons.
        two.setHeight(buttonHeight);
        switch (theme) {
            case 0:
                two.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                two.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            case 1:
                two.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                two.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
        }
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        two.setLayoutParams(params1);
        two.setTextSize(13);
        two.setTag(rightQueue.get(0).getCount());
        two.setOnClickListener(rightClickListener);
        two.setOnTouchListener(touchListener);
        // Also inserted at the top, matching the left column.
        rightColumn.addView(two, 0);
        ObjectAnimator animTwo = ObjectAnimator.ofFloat(two, "translationX", rightButtonWidth * 1.5f, 0f);
        animTwo.setInterpolator(new AccelerateDecelerateInterpolator());
        animTwo.setDuration(700);
        animTwo.start();
        rightQueue.remove(0);
    }

    // Test sonucunun hazır olduğunu bildiren yayının gönderilmesi:
    private void sendResultBroadcast() {
        // Receivers registered with LocalBroadcastManager for this action in the same process get
        // the extra value "1" once the user leaves the result dialog.
        Intent intentTree = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder14");
        intentTree.putExtra("almancaA2_2Unite16EslestirmeTestiDeger14", "1");
        // LocalBroadcastManager delivers only inside this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentTree);
    }

    // Oyun bitmiş ise skoru veya verileri kaydediyoruz:

    private void savePoints() {
        // Stores the score in its own preference file, separate from the previous-rate file.
        SharedPreferences sharedPref3_1 = getActivity().getSharedPreferences(
                "almancaA2_2Unite16EslestirmeTesti14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3_1 = sharedPref3_1.edit();
        // The stored value is the points field, which may be ahead of the step currently shown
        // while the worker is still running.
        editor3_1.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri14", points);
        editor3_1.commit();
    }

    private void savePreviousRate() {
        // Overwrites the value that the result dialog reads as the previous rate, so the next game
        // shows this game's rate there.
        preferences = getActivity().getSharedPreferences(
                "almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3_1 = preferences.edit();
        editor3_1.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", points);
        editor3_1.commit();

        // Leaves the preferences field pointing at the previous-rate file.
        preferences = getActivity().getSharedPreferences(
                "almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani14", Context.MODE_PRIVATE);
    }

    private void saveSelectedColor() {
        // Persists the color string chosen by the result dialog button under a key separate from
        // the scores.
        SharedPreferences sharedPref3_1 = getActivity().getSharedPreferences(
                "almancaA2_2Unite16EslestirmeTestiRenkKaydet14", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3_1 = sharedPref3_1.edit();
        editor3_1.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri14", selectedColor);
        // commit writes synchronously on the calling thread, which here is the UI thread.
        editor3_1.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read before any buttons are built, so the switches in onActivityCreated see
        // it; a missing value defaults to theme 0.
        SharedPreferences sharedPref401 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        theme = sharedPref401.getInt("temaDegistirDeger", 0); // Default değer belirleme
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // No view setup happens here; the buttons are created later in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the result dialog from staying open after the fragment's view is
        // gone, and clearing the field prevents a second dismiss.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
