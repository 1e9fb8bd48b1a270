package app.quiz.german;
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
import java.util.Iterator;
import java.util.List;

/**
 * Matching test. Four prompts on the left and four answers on the right appear in separately
 * shuffled orders. The user picks one button from each column: a correct pair flashes and slides
 * out, a wrong pair flashes and resets. Once every pair is matched, a dialog chosen by correct
 * minus wrong attempts shows the counts and an animated success percentage, which is also stored.
 */
public class MatchTestFragment extends Fragment {

    //Kart içerikli bir kutu
    CardView resultCard;

    //İkinci kart içerikli bir kutu
    CardView optionCardA;

    //Üçüncü kart içerikli bir kutu
    CardView optionCardB;

    //Dördüncü kart içerikli bir kutu
    CardView optionCardC;

    //Beşinci kart içerikli bir kutu
    CardView optionCardD;

    //Altıncı kart içerikli bir kutu
    CardView optionCardE;

    //Üst bilgilerin alanı
    public TextView titleTextA;

    //Üst bilgilerin alanı
    public TextView titleTextB;

    //Üst bilgilerin alanı
    public TextView titleTextC;

    //Toplam deneme sayısı için bir değer
    public Double totalAttempts;

    //Doğru cevap sayısı için bir değer
    public Double correctCount = 0.0;

    //Yanlış cevap sayısı için bir değer
    public Double wrongCount = 0.0;

    //Başarı oranı için bir değer
    public Double successRate;

    //Toplam deneme sayısı
    public TextView totalLabel;

    //Doğru cevap sayısı
    public TextView correctLabel;

    //Yanlış cevap sayısı
    public TextView wrongLabel;

    //Başarı oranı
    public TextView successLabel;

    //Önceki başarı oranı
    public TextView previousLabel;

    //Tüm sayılar için formatlamak için bir değer
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    //Doğru ve yanlış sayısı arasındaki fark
    public Double scoreDifference;

    //Toplam deneme için değeri saklamak
    TextView totalValueText;

    //Doğru cevap sayısı için değeri saklamak
    TextView correctValueText;

    //Yanlış cevap sayısı için değeri saklamak
    TextView wrongValueText;

    //Başarı oranı için değeri saklamak
    TextView scorePercentText;

    //Önceki başarı oranı için değeri saklamak
    TextView previousPercentText;

    //Tamamlanan eşleştirme sayısı
    private int matchCount = 0;

    //Devam butonu
    private Button continueButton;

    //Çıkış butonu
    private Button exitButton;

    //Başarı oranı göstergesinin anlık değeri
    int points = 0;

    //Önceki başarı oranı göstergesinin anlık değeri
    int previousRate = 0;

    //Ui için işleyiciyi kullanmak
    private Handler uiHandler = new Handler();

    //Ui için işleyiciyi kullanmak
    private Handler previousHandler = new Handler();

    //Seçili tema (0 veya 1)
    int themeIndex;

    //Genişliği tutmak için değişken
    private int leftWidth, rightWidth, rowHeight;

    //Rengi kaydetme
    String savedColor;

    //Elemanın yerel konumunu belirmek için dokunmatik değişken
    private int touchX, touchY;

    //Başarı oranlarını gösteren ilerleme çubukları
    ProgressBar correctProgressBar, previousProgressBar;

    //Değeri saklamak için kullanılacak
    SharedPreferences prefs;

    //Tüm eşleştirmeri kaydedecek
    private List allPairs;

    //Sütunlara henüz eklenmemiş eşleştirmeler
    private List leftPool, rightPool;

    //Eşleştirme sütunlarının konumu için
    private LinearLayout leftColumn;

    //Eşleştirme sütunlarının konumu için
    private LinearLayout rightColumn;

    //Animasyon yapıldığında kullanıcının başka bir buttona basmasını engellemek için bir değişken, böylece sütun kayması engelleniyor
    private boolean inputEnabled = true;

    //Sağ sütunda seçilen buton
    private Button selectedRight;

    //Sol sütunda seçilen buton
    private Button selectedLeft;

    //Dokunma konumunu kaydeder
    private View.OnTouchListener touchListener = (v, event) -> {

        String text = "";

        // The position is stored for every action, so the reveal animations use the last down,
        // move or up position.
        touchX = (int) event.getX();

        touchY = (int) event.getY();

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                text = "touched down";
                break;
            case MotionEvent.ACTION_MOVE:
                text = "moving: (" + touchX + ", " + touchY + ")";
                break;
            case MotionEvent.ACTION_UP:
                text = "touched up";
                break;
            default:
                // Actions other than down, move and up are not logged.
                return false;
        }

        // Returning false in every case leaves the event unconsumed, so the button still performs
        // its click.
        Log.i("BoardFragment", text);
        return false;
    };

    //Tıklanan eşleştirmeyi gösterir
    private View.OnClickListener rightButtonListener = new View.OnClickListener(){

        public void onClick(View view){

            //Animasyon başlatıldıktan sonra kullanıcıya başka bir tıklamadan kaçınmaya izin verme
            if (!inputEnabled) return;

            //Sol sütunda seçim varsa eşleştirme kontrol ediliyor
            if (selectedLeft != null) {

                // A right tap while a left button is selected always ends the turn. Input stays
                // locked until the animations finish, and the right button never gets the selected
                // tint.
                selectedRight = (Button) view;

                // Tags are compared by reference, so a match holds only while both buttons carry
                // the very same Integer object. Autoboxing reuses cached Integer instances for
                // -128 to 127, which covers the pair ids 0 to 3. Ids outside that range box to
                // separate objects and never compare equal here.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }
                // scoreDifference is refreshed after every attempt. The result dialog is chosen
                // only from the value recomputed after the last pair is matched.
                scoreDifference = correctCount  - wrongCount;

            } else {

                // A lone selection is recorded only inside these theme branches. With a theme
                // value other than 0 or 1, tapping a right button leaves selectedRight null.
                if(themeIndex == 0){

                    //Önceden seçilmiş butonun rengini sıfırlıyoruz
                    if(selectedRight != null) {
                        // The previously selected button goes back to yeniMavi. Retapping the
                        // selected button resets it and then marks it again, so it stays selected.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yeniMavi)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bordo)));
                        selectedRight = (Button) view;
                    }else{
                        //Seçilen buton işaretleniyor
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bordo)));
                    }

                }else if(themeIndex == 1){

                    //Önceden seçilmiş butonun rengini sıfırlıyoruz
                    if(selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yeniMavi)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                        selectedRight = (Button) view;
                    }else{
                        //Seçilen buton işaretleniyor
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    }

                }
            }
        }
    };

    //Tıklanan eşleştirmeyi gösterir
    private View.OnClickListener leftButtonListener = new View.OnClickListener(){

        public void onClick(View view){

            //Animasyon başlatıldıktan sonra kullanıcıya başka bir tıklamadan kaçınmaya izin verme
            if (!inputEnabled) return;

            //Sağ sütunda seçim varsa eşleştirme kontrol ediliyor
            if (selectedRight != null) {
                selectedLeft = (Button)view;

                // This is the same reference comparison of boxed pair ids as in the right-column
                // listener, so it also depends on the ids staying within the Integer cache range.
                if(selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount = correctCount + 1.0;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount = wrongCount + 1.0;
                }
                scoreDifference = correctCount - wrongCount;

            } else {

                // As in the right column, a lone left selection is recorded only for theme values
                // 0 and 1.
                if(themeIndex == 0){

                    //Önceden seçilmiş butonun rengini sıfırlıyoruz
                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yeniMavi)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bordo)));
                        selectedLeft = (Button) view;
                    }else{
                        //Seçilen buton işaretleniyor
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bordo)));
                    }

                }else if(themeIndex == 1){

                    //Önceden seçilmiş butonun rengini sıfırlıyoruz
                    if(selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yeniMavi)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                        selectedLeft = (Button) view;
                    }else{
                        //Seçilen buton işaretleniyor
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    }

                }
            }
        }
    };
    private Dialog resultDialog;

    //Eşleştirme butonlarını ekle
    private void addPairButtons() {

        //Sol sütun için buton ekleme
        Button leftButton = new Button(getContext());
        // Each call takes the first entry of both pools, so both must hold at least one pair.
        // addPairButtons therefore runs only while pairs remain beyond those placed at setup.
        leftButton.setText(((MatchPair)leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);
        if(themeIndex == 0){
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_selector));
            leftButton.setTextColor(getResources().getColor(R.color.siyahGenel));
        }else if(themeIndex == 1){
            leftButton.setBackground(getResources().getDrawable(R.drawable.button_selector_blue));
            leftButton.setTextColor(getResources().getColor(R.color.beyazGenel));
        }
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.setMargins(getResources().getInteger(R.integer.myleftmargin), getResources().getInteger(R.integer.mytopmargin), getResources().getInteger(R.integer.myrightmargin), getResources().getInteger(R.integer.myleftmargin));
        leftButton.setLayoutParams(leftLayoutParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTag((Integer)((MatchPair)leftPool.get(0)).getPairId());
        leftButton.setOnClickListener(leftButtonListener);
        leftButton.setOnTouchListener(touchListener);
        // Inserting at index 0 puts the new pair at the top of the column.
        leftColumn.addView(leftButton,0);
        // The button starts 1.5 widths to the left, fully off its column. With a 600 px width it
        // starts at -900 px and settles at 0 over 700 ms.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftWidth, 0f);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        // The entry is removed only after its text and id have been read.
        leftPool.remove(0);

        //Sağ sütun için buton ekleme
        Button rightButton = new Button(getContext());
        rightButton.setText(((MatchPair)rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        rightButton.setHeight(rowHeight);
        if(themeIndex == 0){
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_selector));
            rightButton.setTextColor(getResources().getColor(R.color.siyahGenel));
        }else if(themeIndex == 1){
            rightButton.setBackground(getResources().getDrawable(R.drawable.button_selector_blue));
            rightButton.setTextColor(getResources().getColor(R.color.beyazGenel));
        }
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(getResources().getInteger(R.integer.myleftmargin), getResources().getInteger(R.integer.mytopmargin), getResources().getInteger(R.integer.myrightmargin), getResources().getInteger(R.integer.myleftmargin));
        rightButton.setLayoutParams(rightLayoutParams);
        rightButton.setTextSize(13);
        rightButton.setTag((Integer)((MatchPair)rightPool.get(0)).getPairId());
        rightButton.setOnClickListener(rightButtonListener);
        rightButton.setOnTouchListener(touchListener);
        rightColumn.addView(rightButton,0);
        // This mirrors the left slide, starting 1.5 widths to the right.
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightWidth, 0f);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator.setDuration(700);
        rightAnimator.start();
        rightPool.remove(0);
    }

    //Tüm butonların yüksekliği ayarlanıyor
    private int computeRowHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point dimension = new Point();
        display.getSize(dimension);
        // Row height is the display height in pixels divided by 7.1, so 1920 gives 270.
        return (int)(dimension.y / 7.1);
    }

    //Sol taraftaki butonların genişliğini ayarlama
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point dimension = new Point();
        display.getSize(dimension);
        // A display 1080 px wide gives 600 for the left buttons.
        return (int)(dimension.x / 1.8);
    }

    //Sağ taraftaki butonların genişliğini ayarlama
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point dimension = new Point();
        display.getSize(dimension);
        // A display 1080 px wide gives 432 here. Together with the left width of 600, that leaves
        // 48 px for margins.
        return (int)(dimension.x / 2.5);
    }

    //Başlangıçta butonları kaydırma etkisi
    private void animateButtonsIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // This walks the children from last to first, and the fixed 3 assumes exactly four
            // rows per column. With four rows, i = 0 slides the bottom button in over 400 ms and i
            // = 3 slides the top one in over 610 ms. A column with more than four children reaches
            // a negative index.
            Button leftButton = (Button)leftColumn.getChildAt(3 - i);
            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", -1.5f * leftWidth, 0f);
            leftAnimator.setDuration(400 + (i * 70));
            leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimator.start();
        }
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            // The right column makes the same four-row assumption as the left column.
            Button rightButton = (Button)rightColumn.getChildAt(3 - i);
            ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", 1.5f * rightWidth, 0f);
            rightAnimator.setDuration(400 + (i * 70));
            rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimator.start();
        }
    }

    //Eşleşen butonları dışarı kaydırır, tüm eşleştirmeler bitince sonucu gösterir
    private void animateOutAndShowResult() {
        // This animates the buttons still held in selectedLeft and selectedRight. They must stay
        // set until the animation ends, because the end callback hides and clears them.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -1.5f * leftWidth);
        ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, 1.5f * rightWidth);
        // Both slides run together for 300 ms, and the single listener below handles the end of
        // the pair as a whole.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            // Animasyon başladığında bu işlem tetiklenir
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            // Animasyon iptal edildiğinde bu işlem tetiklenir
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            //Animasyon tekrarlandığında bu işlem tetiklenir
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            //Animasyon bittiğinde bu işlem tetiklenir
            @Override
            public void onAnimationEnd(Animator arg0) {

                //Her iki butonu gizliyoruz
                selectedRight.setVisibility(View.GONE);
                // GONE rather than INVISIBLE lets the column close the gap left by the matched
                // pair.
                selectedLeft.setVisibility(View.GONE);

                //Seçimler sıfırlanıyor
                selectedLeft = null;
                // Both selections are cleared before input reopens, so the next tap starts a new
                // selection instead of testing against the matched buttons.
                selectedRight = null;

                //Tıklamalara tekrar izin ver
                inputEnabled = true;

                //Başka buton eklemeden önce otomatik olarak sayı ekleniyor
                matchCount++;

                //Değerlendirmeyi gösterme
                if ((rightPool.size() == 0) && (leftPool.size() == 0)) {

                    // matchCount rises once per correct pair, so it reaches allPairs.size() only
                    // after every pair has been matched. With empty pools but fewer matches, the
                    // buttons still on screen are waiting to be matched and nothing else happens.
                    if(matchCount == allPairs.size()) {

                        //Buton çiftleri bittikten sonra sonuclar gösterilecek
                        scoreDifference = correctCount - wrongCount;
                        // totalAttempts is at least the number of pairs here, because each pair
                        // was matched once, so the division below never divides by zero.
                        totalAttempts = correctCount + wrongCount;
                        // Worked examples: 4 correct and 1 wrong give a difference of 3 and a rate
                        // of 80, which opens the high dialog. 4 correct and 2 wrong give 2 and
                        // 66.67, which opens the middle dialog. 4 correct and 3 wrong give 1,
                        // which opens the low dialog. The three ranges do not overlap, so exactly
                        // one dialog opens.
                        successRate = (correctCount / totalAttempts) * 100;

                        //Başarı göstergesinie yüksek bir puan göster
                        if(scoreDifference >= 3) {

                            //Son sonuçları gösterme
                            showHighScoreDialog();

                        }

                        //Başarı eşiğini orta düzeyde göster
                        if(scoreDifference >= 2 && scoreDifference < 3) {

                            //Son sonuçları gösterme
                            showMidScoreDialog();

                        }

                        //Başarı eşiğini düşük düzeyde göster
                        if(scoreDifference < 2) {

                            //Son sonuçları gösterme
                            showLowScoreDialog();

                        }
                    }

                } else {

                    //Bir dizi buton eklemenin ardından yeni çiftlerle butonlar ekleme
                    addPairButtons();

                }
            }

            //Yüksek skor çıktığında bu işlem tetiklenir
            private void showHighScoreDialog() {

                //Bildirim iletişim penceresini çalıştırma işlemini başlat
                CardView resultCardAlertDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_dialog_result_a, null);

                //Sonuç kartı
                resultCard = resultCardAlertDialog.findViewById(R.id.resultCard);

                //Seçenek kartları
                optionCardA = resultCardAlertDialog.findViewById(R.id.optionCardA);

                optionCardB = resultCardAlertDialog.findViewById(R.id.optionCardB);

                optionCardC = resultCardAlertDialog.findViewById(R.id.optionCardC);

                optionCardD = resultCardAlertDialog.findViewById(R.id.optionCardD);

                optionCardE = resultCardAlertDialog.findViewById(R.id.optionCardE);

                //Devam et in seçim butonu
                continueButton = resultCardAlertDialog.findViewById(R.id.continueButton);

                //Çıkış butonu
                exitButton = resultCardAlertDialog.findViewById(R.id.exitButton);

                //Üstteki kart alanı için
                titleTextA = resultCardAlertDialog.findViewById(R.id.titleTextA);

                //İç bilgiler için
                totalLabel = resultCardAlertDialog.findViewById(R.id.totalLabel);

                //İç bilgiler için
                correctLabel = resultCardAlertDialog.findViewById(R.id.correctLabel);

                //İç bilgiler için
                wrongLabel = resultCardAlertDialog.findViewById(R.id.wrongLabel);

                //İç bilgiler için
                successLabel = resultCardAlertDialog.findViewById(R.id.successLabel);

                //İç bilgiler için
                previousLabel = resultCardAlertDialog.findViewById(R.id.previousLabel);

                //İç değerler için
                totalValueText = resultCardAlertDialog.findViewById(R.id.totalValueText);

                //İç değerler için
                correctValueText = resultCardAlertDialog.findViewById(R.id.correctValueText);

                //İç değerler için
                wrongValueText = resultCardAlertDialog.findViewById(R.id.wrongValueText);

                //İç değerler için
                scorePercentText = resultCardAlertDialog.findViewById(R.id.scorePercentText);

                //İç değerler için
                previousPercentText = resultCardAlertDialog.findViewById(R.id.previousPercentText);

                //İç değerler için
                correctProgressBar = resultCardAlertDialog.findViewById(R.id.correctProgressBar);

                //İç değerler için
                previousProgressBar = resultCardAlertDialog.findViewById(R.id.previousProgressBar);

                //Kesir hanesi ayarlanıyor
                numberFormat.setMaximumFractionDigits(2);

                //alert iletişim penceresi oluşturuluyor
                Dialog cardAlertDialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogTheme);

                //Görünüm iletişim penceresine ekleniyor
                cardAlertDialog.setContentView(resultCardAlertDialog);

                // Arka plan şeffaflaştırılıyor
                cardAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Toplam deneme sayısı formatlanıyor
                String totalAttemptsFormatted = numberFormat.format(totalAttempts);

                //Doğru cevap sayısı formatlanıyor
                String correctCountFormatted = numberFormat.format(correctCount);

                //Yanlış cevap sayısı formatlanıyor
                String wrongCountFormatted = numberFormat.format(wrongCount);

                //Puanların metinsel olarak gösterilmesi
                totalValueText.setText(totalAttemptsFormatted);
                // The counts are Doubles holding whole numbers, so with at most two fraction
                // digits they print without decimals, for example 5.0 as 5.
                correctValueText.setText(correctCountFormatted);
                wrongValueText.setText(wrongCountFormatted);

                //İç bilgiler gösteriliyor
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                //Önceden ayarlanan tema rengi alınıyor
                SharedPreferences langs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again here, so the card follows the stored theme at the moment
                // the dialog opens. Values other than 0 and 1 leave the layout's own colours.
                themeIndex = langs.getInt("temaDegistirDeger", 0);

                //Temaya göre renkler ayarlanıyor
                if(themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_result_card_a);

                    resultCard.setBackground(drawable);

                    //Üstteki alan için
                    titleTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));

                    //İç bilgiler için
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));

                }else if(themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_result_card_b);

                    resultCard.setBackground(drawable);

                    //Üstteki alan için
                    titleTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazBaslikGenel)));

                    //İç bilgiler için
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));

                }

                //Görsel efekte ise progress bar yapısı kullanılıyor
                new Thread(new Runnable() {
                    // This counts points up by one per step until it reaches or passes
                    // successRate, so a fractional rate ends at its ceiling. For example, 4
                    // correct and 2 wrong give 66.67, and the bar stops at 67. points is never
                    // reset, so a second count in the same fragment starts where the last one
                    // stopped.
                    @Override
                    public void run() {

                        //Başarı oranına kadar ulaşması için bir döngü
                        while (points < successRate) {
                            points = points + 1;
                            final int shownPoints = points;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The posted runnable shows the value its own step reached.
                                    // The last runnable runs after the final increment, so the bar
                                    // ends on the final value.
                                    correctProgressBar.setProgress(shownPoints);
                                    scorePercentText.setText(shownPoints + "%");

                                    //Başarı oranını kaydet
                                    savePoints();

                                    // Both saves run on every step, each with commit, so every
                                    // step writes points to storage on the UI thread. The
                                    // previous-rate entry ends up holding this run's final points,
                                    // and the next run shows that as its previous rate.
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

                //Önceki başarı oranı okunuyor
                prefs = getActivity().getSharedPreferences( "almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

                // This read runs on the thread that opened the dialog, before control returns to
                // its looper. When uiHandler is bound to that same looper, the posted
                // savePreviousRate calls cannot run earlier. So savedRate still holds the rate
                // stored by the previous run, not the one being counted up now. If nothing was
                // stored, it is 0 and the previous-rate bar stays empty.
                int savedRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", 0);

                //Görsel efekte ise progress bar yapısı kullanılıyor
                Thread prevThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //Önceki başarı oranına kadar ulaşması için bir döngü
                        while (previousRate < savedRate) {
                            previousRate = previousRate + 1;
                            final int shownPreviousRate = previousRate;

                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });prevThread.start();

                //İletişim penceresi dışarı dokunularak kapatılamaz
                cardAlertDialog.setCancelable(false);

                //İletişim penceresini burada görüntülüyoruz
                cardAlertDialog.show();

                //Devam ederek bir sonra ki konuya geçmek
                continueButton.setOnClickListener(new View.OnClickListener() {
                    // Saves the colour and broadcasts completion before dismissing the dialog.
                    // Unlike the exit button, it leaves the activity open.
                    @Override
                    public void onClick(View v1) {

                        //Koyu yeşil renk kaydedilir
                        savedColor = getResources().getString(R.string.koyuYesil);

                        //Renk kaydediyoruz
                        saveColor();

                        //Testin tamamlandığı yayınlanıyor
                        sendValueBroadcast();

                        //İletişim penceresi kapatılıyor
                        cardAlertDialog.dismiss();
                    }

                });

                //Kaydediyoruz ya da ilerlemek için konu organinden çıkıyoruz
                exitButton.setOnClickListener(new View.OnClickListener() {
                    // Runs the same saves and broadcast as the continue button, then finishes the
                    // host activity.
                    @Override
                    public void onClick(View v1) {

                        //Koyu yeşil renk kaydedilir
                        savedColor = getResources().getString(R.string.koyuYesil);

                        //Renk kaydediyoruz
                        saveColor();

                        //Testin tamamlandığı yayınlanıyor
                        sendValueBroadcast();

                        //İletişim kutusu kapatılıyor
                        cardAlertDialog.dismiss();

                        //Aktivite kapatılıyor
                        getActivity().finish();
                    }

                });
            }

            //Orta düzeyde bir puan çıktığında bu işlem tetiklenir
            private void showMidScoreDialog() {

                //Bildirim iletişim penceresini çalıştırma işlemini başlat
                CardView resultCardAlertDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_dialog_result_b, null);

                //Sonuç kartı
                resultCard = resultCardAlertDialog.findViewById(R.id.resultCard);

                //Seçenek kartları
                optionCardA = resultCardAlertDialog.findViewById(R.id.optionCardA);

                optionCardB = resultCardAlertDialog.findViewById(R.id.optionCardB);

                optionCardC = resultCardAlertDialog.findViewById(R.id.optionCardC);

                optionCardD = resultCardAlertDialog.findViewById(R.id.optionCardD);

                optionCardE = resultCardAlertDialog.findViewById(R.id.optionCardE);

                //Devam et in seçim butonu
                continueButton = resultCardAlertDialog.findViewById(R.id.continueButton);

                //Çıkış butonu
                exitButton = resultCardAlertDialog.findViewById(R.id.exitButton);

                //Üstteki kart alanı için
                titleTextB = resultCardAlertDialog.findViewById(R.id.titleTextB);

                //İç bilgiler için
                totalLabel = resultCardAlertDialog.findViewById(R.id.totalLabel);

                //İç bilgiler için
                correctLabel = resultCardAlertDialog.findViewById(R.id.correctLabel);

                //İç bilgiler için
                wrongLabel = resultCardAlertDialog.findViewById(R.id.wrongLabel);

                //İç bilgiler için
                successLabel = resultCardAlertDialog.findViewById(R.id.successLabel);

                //İç bilgiler için
                previousLabel = resultCardAlertDialog.findViewById(R.id.previousLabel);

                //İç değerler için
                totalValueText = resultCardAlertDialog.findViewById(R.id.totalValueText);

                //İç değerler için
                correctValueText = resultCardAlertDialog.findViewById(R.id.correctValueText);

                //İç değerler için
                wrongValueText = resultCardAlertDialog.findViewById(R.id.wrongValueText);

                //İç değerler için
                scorePercentText = resultCardAlertDialog.findViewById(R.id.scorePercentText);

                //İç değerler için
                previousPercentText = resultCardAlertDialog.findViewById(R.id.previousPercentText);

                //İç değerler için
                correctProgressBar = resultCardAlertDialog.findViewById(R.id.correctProgressBar);

                //İç değerler için
                previousProgressBar = resultCardAlertDialog.findViewById(R.id.previousProgressBar);

                //Kesir hanesi ayarlanıyor
                numberFormat.setMaximumFractionDigits(2);

                //alert iletişim penceresi oluşturuluyor
                Dialog cardAlertDialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogTheme);

                //Görünüm iletişim penceresine ekleniyor
                cardAlertDialog.setContentView(resultCardAlertDialog);

                // Arka plan şeffaflaştırılıyor
                cardAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Toplam deneme sayısı formatlanıyor
                String totalAttemptsFormatted = numberFormat.format(totalAttempts);

                //Doğru cevap sayısı formatlanıyor
                String correctCountFormatted = numberFormat.format(correctCount);

                //Yanlış cevap sayısı formatlanıyor
                String wrongCountFormatted = numberFormat.format(wrongCount);

                //Puanların metinsel olarak gösterilmesi
                totalValueText.setText(totalAttemptsFormatted);
                correctValueText.setText(correctCountFormatted);
                wrongValueText.setText(wrongCountFormatted);

                //İç bilgiler gösteriliyor
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                //Önceden ayarlanan tema rengi alınıyor
                SharedPreferences langs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // This works as in the high-score dialog, except that this layout's header is
                // titleTextB.
                themeIndex = langs.getInt("temaDegistirDeger", 0);

                //Temaya göre renkler ayarlanıyor
                if(themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_result_card_a);

                    resultCard.setBackground(drawable);

                    //Üstteki alan için
                    titleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));

                    //İç bilgiler için
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));

                }else if(themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_result_card_b);

                    resultCard.setBackground(drawable);

                    //Üstteki alan için
                    titleTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazBaslikGenel)));

                    //İç bilgiler için
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));

                }

                //Görsel efekte ise progress bar yapısı kullanılıyor
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //Başarı oranına kadar ulaşması için bir döngü
                        while (points < successRate) {
                            points = points + 1;
                            final int shownPoints = points;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownPoints);
                                    scorePercentText.setText(shownPoints + "%");

                                    //Başarı oranını kaydet
                                    savePoints();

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

                //Önceki başarı oranı okunuyor
                prefs = getActivity().getSharedPreferences( "almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

                // As in the high-score dialog, this is read before any posted save can run, so it
                // shows the previous run's rate.
                int savedRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", 0);

                //Görsel efekte ise progress bar yapısı kullanılıyor
                Thread prevThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //Önceki başarı oranına kadar ulaşması için bir döngü
                        while (previousRate < savedRate) {
                            previousRate = previousRate + 1;
                            final int shownPreviousRate = previousRate;

                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });prevThread.start();

                //İletişim penceresi dışarı dokunularak kapatılamaz
                cardAlertDialog.setCancelable(false);

                //İletişim penceresini burada görüntülüyoruz
                cardAlertDialog.show();

                //Devam ederek bir sonra ki konuya geçmek
                continueButton.setOnClickListener(new View.OnClickListener() {
                    // Stores koyuSari, the same colour the low-score dialog stores.
                    @Override
                    public void onClick(View v1) {

                        //Koyu sarı renk kaydediliyor
                        savedColor = getResources().getString(R.string.koyuSari);

                        //Renk kaydediyoruz
                        saveColor();

                        //Testin tamamlandığı yayınlanıyor
                        sendValueBroadcast();

                        //İletişim penceresi kapatılıyor
                        cardAlertDialog.dismiss();
                    }

                });

                //Kaydediyoruz ya da ilerlemek için konu organinden çıkıyoruz
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {

                        //Koyu sarı renk kaydediliyor
                        savedColor = getResources().getString(R.string.koyuSari);

                        //Renk kaydediyoruz
                        saveColor();

                        //Testin tamamlandığı yayınlanıyor
                        sendValueBroadcast();

                        //İletişim kutusu kapatılıyor
                        cardAlertDialog.dismiss();

                        //Aktivite kapatılıyor
                        getActivity().finish();
                    }

                });
            }

            //Düşük düzeyde bir puan çıktığında bu işlem tetiklenir
            private void showLowScoreDialog() {

                //Bildirim iletişim penceresini çalıştırma işlemini başlat
                CardView resultCardAlertDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_dialog_result_c, null);

                //Sonuç kartı
                resultCard = resultCardAlertDialog.findViewById(R.id.resultCard);

                //Seçenek kartları
                optionCardA = resultCardAlertDialog.findViewById(R.id.optionCardA);

                optionCardB = resultCardAlertDialog.findViewById(R.id.optionCardB);

                optionCardC = resultCardAlertDialog.findViewById(R.id.optionCardC);

                optionCardD = resultCardAlertDialog.findViewById(R.id.optionCardD);

                optionCardE = resultCardAlertDialog.findViewById(R.id.optionCardE);

                //Devam et in seçim butonu
                continueButton = resultCardAlertDialog.findViewById(R.id.continueButton);

                //Çıkış butonu
                exitButton = resultCardAlertDialog.findViewById(R.id.exitButton);

                //Üstteki kart alanı için
                titleTextC = resultCardAlertDialog.findViewById(R.id.titleTextC);

                //İç bilgiler için
                totalLabel = resultCardAlertDialog.findViewById(R.id.totalLabel);

                //İç bilgiler için
                correctLabel = resultCardAlertDialog.findViewById(R.id.correctLabel);

                //İç bilgiler için
                wrongLabel = resultCardAlertDialog.findViewById(R.id.wrongLabel);

                //İç bilgiler için
                successLabel = resultCardAlertDialog.findViewById(R.id.successLabel);

                //İç bilgiler için
                previousLabel = resultCardAlertDialog.findViewById(R.id.previousLabel);

                //İç değerler için
                totalValueText = resultCardAlertDialog.findViewById(R.id.totalValueText);

                //İç değerler için
                correctValueText = resultCardAlertDialog.findViewById(R.id.correctValueText);

                //İç değerler için
                wrongValueText = resultCardAlertDialog.findViewById(R.id.wrongValueText);

                //İç değerler için
                scorePercentText = resultCardAlertDialog.findViewById(R.id.scorePercentText);

                //İç değerler için
                previousPercentText = resultCardAlertDialog.findViewById(R.id.previousPercentText);

                //İç değerler için
                correctProgressBar = resultCardAlertDialog.findViewById(R.id.correctProgressBar);

                //İç değerler için
                previousProgressBar = resultCardAlertDialog.findViewById(R.id.previousProgressBar);

                //Kesir hanesi ayarlanıyor
                numberFormat.setMaximumFractionDigits(2);

                //alert iletişim penceresi oluşturuluyor
                Dialog cardAlertDialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogTheme);

                //Görünüm iletişim penceresine ekleniyor
                cardAlertDialog.setContentView(resultCardAlertDialog);

                // Arka plan şeffaflaştırılıyor
                cardAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Toplam deneme sayısı formatlanıyor
                String totalAttemptsFormatted = numberFormat.format(totalAttempts);

                //Doğru cevap sayısı formatlanıyor
                String correctCountFormatted = numberFormat.format(correctCount);

                //Yanlış cevap sayısı formatlanıyor
                String wrongCountFormatted = numberFormat.format(wrongCount);

                //Puanların metinsel olarak gösterilmesi
                totalValueText.setText(totalAttemptsFormatted);
                correctValueText.setText(correctCountFormatted);
                wrongValueText.setText(wrongCountFormatted);

                //İç bilgiler gösteriliyor
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousLabel.setText("Bir Önceki Başarı Oranı");

                //Önceden ayarlanan tema rengi alınıyor
                SharedPreferences langs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // This works as in the high-score dialog, except that this layout's header is
                // titleTextC.
                themeIndex = langs.getInt("temaDegistirDeger", 0);

                //Temaya göre renkler ayarlanıyor
                if(themeIndex == 0){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_result_card_a);

                    resultCard.setBackground(drawable);

                    //Üstteki alan için
                    titleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));

                    //İç bilgiler için
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.koyuMaviGenel)));

                }else if(themeIndex == 1){

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.bg_result_card_b);

                    resultCard.setBackground(drawable);

                    //Üstteki alan için
                    titleTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazBaslikGenel)));

                    //İç bilgiler için
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));
                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMetinGenel)));

                }

                //Görsel efekte ise progress bar yapısı kullanılıyor
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //Başarı oranına kadar ulaşması için bir döngü
                        while (points < successRate) {
                            points = points + 1;
                            final int shownPoints = points;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    correctProgressBar.setProgress(shownPoints);
                                    scorePercentText.setText(shownPoints + "%");

                                    //Başarı oranını kaydet
                                    savePoints();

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

                //Önceki başarı oranı okunuyor
                prefs = getActivity().getSharedPreferences( "almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

                // As in the other dialogs, this is read before the posted saves replace the stored
                // rate.
                int savedRate = prefs.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", 0);

                //Görsel efekte ise progress bar yapısı kullanılıyor
                Thread prevThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //Önceki başarı oranına kadar ulaşması için bir döngü
                        while (previousRate < savedRate) {
                            previousRate = previousRate + 1;
                            final int shownPreviousRate = previousRate;

                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });prevThread.start();

                //İletişim penceresi dışarı dokunularak kapatılamaz
                cardAlertDialog.setCancelable(false);

                //İletişim penceresini burada görüntülüyoruz
                cardAlertDialog.show();

                //Devam ederek bir sonra ki konuya geçmek
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {

                        //Koyu sarı renk kaydediliyor
                        savedColor = getResources().getString(R.string.koyuSari);

                        //Renk kaydediyoruz
                        saveColor();

                        //Testin tamamlandığı yayınlanıyor
                        sendValueBroadcast();

                        //İletişim penceresi kapatılıyor
                        cardAlertDialog.dismiss();
                    }

                });

                //Kaydediyoruz ya da ilerlemek için konu organinden çıkıyoruz
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {

                        //Koyu sarı renk kaydediliyor
                        savedColor = getResources().getString(R.string.koyuSari);

                        //Renk kaydediyoruz
                        saveColor();

                        //Testin tamamlandığı yayınlanıyor
                        sendValueBroadcast();

                        //İletişim kutusu kapatılıyor
                        cardAlertDialog.dismiss();

                        //Aktivite kapatılıyor
                        getActivity().finish();
                    }

                });
            }

        });
        animatorSet.start(); // Animasyonu başlat
    }

    /**
     * Flashes both buttons in the error tint with a circular reveal, then sets them back to
     * yeniMavi and reopens input. The caller has already counted the wrong attempt.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The centre is in the touched button's own coordinates, as recorded by touchListener. The
        // other button reuses the same numbers.
        Animator leftCircle = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0.0f, finalRadius);
        Animator rightCircle = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0.0f, finalRadius);
        leftCircle.setDuration(400);
        rightCircle.setDuration(400);
        leftCircle.addListener(new Animator.AnimatorListener() {

            // Animasyon başladığında bu işlem tetiklenir
            @Override
            public void onAnimationStart(Animator arg0) {

                //Temayı kontrol ediyoruz
                if(themeIndex == 0) {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kirmiziGenel)));

                }else if(themeIndex == 1) {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.parlakKirmiziGenel)));

                }
            }

            // Animasyon iptal edildiğinde bu işlem tetiklenir
            @Override
            public void onAnimationCancel(Animator arg0) {

            }

            //Animasyon tekrarlandığında bu işlem tetiklenir
            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            //Animasyon bittiğinde bu işlem tetiklenir
            @Override
            public void onAnimationEnd(Animator arg0) {
                //Sol butonun rengi sıfırlanıyor
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yeniMavi)));
                // Each side's end clears only its own selection. Both reveals last 400 ms, so once
                // both have ended neither column has a selection.
                selectedLeft = null;
                // Whichever reveal ends first reopens input.
                inputEnabled = true;
            }
        });
        rightCircle.addListener(new Animator.AnimatorListener() {

            // Animasyon başladığında bu işlem tetiklenir
            @Override
            public void onAnimationStart(Animator arg0) {

                //Temayı kontrol ediyoruz
                if(themeIndex == 0) {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.kirmiziGenel)));

                }else if(themeIndex == 1) {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.parlakKirmiziGenel)));

                }
            }

            // Animasyon iptal edildiğinde bu işlem tetiklenir
            @Override
            public void onAnimationCancel(Animator arg0) {

            }

            //Animasyon tekrarlandığında bu işlem tetiklenir
            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            //Animasyon bittiğinde bu işlem tetiklenir
            @Override
            public void onAnimationEnd(Animator arg0) {
                //Sağ butonun rengi sıfırlanıyor
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yeniMavi)));
                selectedRight = null;
                inputEnabled = true;
            }
        });
        leftCircle.start();
        rightCircle.start();
    }

    /**
     * Flashes both buttons in the success tint, then hands over to animateOutAndShowResult, which
     * hides them, clears the selection and decides what comes next. The caller has already counted
     * the correct attempt.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        // Both reveals use the left button's diagonal as the radius and the last touch point as
        // the centre, even on the button that was not touched. For example, a 600 by 270 button
        // gives a radius of about 658 px.
        float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        Animator leftCircle = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0.0f, finalRadius);
        Animator rightCircle = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0.0f, finalRadius);
        leftCircle.setDuration(400);
        rightCircle.setDuration(400);
        leftCircle.addListener(new Animator.AnimatorListener() {

            // Animasyon başladığında bu işlem tetiklenir
            @Override
            public void onAnimationStart(Animator arg0) {

                //Temayı kontrol ediyoruz
                if(themeIndex == 0) {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesilGenel)));

                }else if(themeIndex == 1) {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.parlakYesilGenel)));

                }
            }

            // Animasyon iptal edildiğinde bu işlem tetiklenir
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            //Animasyon tekrarlandığında bu işlem tetiklenir
            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            //Animasyon bittiğinde bu işlem tetiklenir
            @Override
            public void onAnimationEnd(Animator arg0) {
                // Only the left reveal's end moves on to the slide-out. The right reveal's end is
                // left empty, so the result step runs once per correct pair.
                animateOutAndShowResult();
            }
        });
        rightCircle.addListener(new Animator.AnimatorListener() {

            // Animasyon başladığında bu işlem tetiklenir
            @Override
            public void onAnimationStart(Animator arg0) {

                //Temayı kontrol ediyoruz
                if(themeIndex == 0) {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesilGenel)));

                }else if(themeIndex == 1) {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.parlakYesilGenel)));

                }
            }

            // Animasyon iptal edildiğinde bu işlem tetiklenir
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            //Animasyon tekrarlandığında bu işlem tetiklenir
            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            //Animasyon bittiğinde bu işlem tetiklenir
            @Override
            public void onAnimationEnd(Animator arg0) {

            }
        });
        leftCircle.start();
        rightCircle.start();
    }

    //Testin tamamlandığını yerel yayınla bildirir
    private void sendValueBroadcast() {

        // The broadcast goes through LocalBroadcastManager, so only receivers registered with it
        // for this action in this process see it. The extra is the string "1", not a number.
        Intent intent = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite18EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    //Başarı oranını kaydetme
    private void savePoints() {

        //Bir yapılandırma dosyası oluşturma işlemi başlatılıyor
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti3", getActivity().MODE_PRIVATE).edit();
        // commit writes synchronously and blocks the calling thread. Here that is the UI thread,
        // once per progress step.
        editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri3", points);
        editor.commit();

    }

    //Bir önceki puanı kaydetme
    private void savePreviousRate() {

        //Bir yapılandırma dosyası oluşturma işlemi başlatılıyor
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is the same file and key that the result dialogs read as the previous rate. Each
        // write replaces it with the current points.
        editor.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", points);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani3", getActivity().MODE_PRIVATE);

    }

    //Rengi kaydetme
    private void saveColor() {

        //Bir yapılandırma dosyası oluşturma işlemi başlatılıyor
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet3", getActivity().MODE_PRIVATE).edit();
        // Stores the colour string set by the dialog button: koyuYesil after a high score,
        // koyuSari otherwise.
        editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri3", savedColor);
        editor.commit();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    //Eşleştirme sütunları ve ilk butonlar hazırlanıyor
    @Override
    public void onActivityCreated(Bundle savedInstance) {

        // The columns are looked up in the activity, not in this fragment's own view, so they must
        // already be in the activity's view hierarchy when this runs.
        super.onActivityCreated(savedInstance);

        setRetainInstance(true);

        //Sol taraftaki sütun
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);

        //Sağ taraftaki sütun
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        //Eşleştirmeri kaydetmek için
        allPairs = new ArrayList();

        //Sütunlardaki ilk kaynak
        leftPool = new ArrayList();

        //Sütunlardaki ikinci kaynak
        rightPool = new ArrayList();

        // Eşleştirmelerin listesi
        allPairs.add(new MatchPair("du", "durftest", 0));
        // Each pair holds left text, right text and an id. Matching compares only the ids, so they
        // must be distinct and within the range the tag comparison relies on.
        allPairs.add(new MatchPair("ich / er / sie / es", "durfte", 1));
        allPairs.add(new MatchPair("wir / Sie / sie (Plural)", "durften", 2));
        allPairs.add(new MatchPair("ihr", "durftet", 3));

        //Her eşleştirme iki havuza da ekleniyor
        for(Iterator iter = allPairs.iterator(); iter.hasNext();) {

            MatchPair localPair = (MatchPair)iter.next();

            // Both pools hold the same MatchPair objects, so the left and right buttons built from
            // one pair share its id.
            leftPool.add(localPair);
            rightPool.add(localPair);

        }

        //Buton boyutları hesaplanıyor
        leftWidth = computeLeftWidth();
        // The sizes must be known before any button is built, because both setup loops and
        // addPairButtons use them.
        rightWidth = computeRightWidth();
        rowHeight = computeRowHeight();

        //Sol havuz karıştırılıyor
        Collections.shuffle(leftPool);

        //Butonları ilk başta gösterme işlevi
        for (int i = 0; i < 4; i++) {

            //Sol sütun için buton ekleme
            Button leftButton = new Button(getContext());
            // The loop takes four entries from the front of the shuffled pool, so at least four
            // pairs must be listed. With exactly four, the pool is empty afterwards.
            leftButton.setText(((MatchPair)leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftWidth);
            leftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftLayoutParams.setMargins(getResources().getInteger(R.integer.myleftmargin), getResources().getInteger(R.integer.mytopmargin), getResources().getInteger(R.integer.myrightmargin), getResources().getInteger(R.integer.myleftmargin));

            leftButton.setLayoutParams(leftLayoutParams);

            //Yazı boyutu ayarlanıyor
            leftButton.setTextSize(13);

            leftButton.setGravity(Gravity.CENTER);

            //Temayı kontrol ederek arka planı ayarlıyoruz
            if(themeIndex == 0){

                leftButton.setBackground(getResources().getDrawable(R.drawable.button_selector));
                leftButton.setTextColor(getResources().getColor(R.color.siyahGenel));

            }else if(themeIndex == 1){

                leftButton.setBackground(getResources().getDrawable(R.drawable.button_selector_blue));
                leftButton.setTextColor(getResources().getColor(R.color.beyazGenel));

            }

            //Etiket ve dinleyiciler atanıyor
            leftButton.setTag((Integer)((MatchPair)leftPool.get(0)).getPairId());
            // The click listeners compare the tag set just above, which is the pair id.
            leftButton.setOnClickListener(leftButtonListener);
            leftButton.setOnTouchListener(touchListener);

            //Butonları bir sonraki konumlarına ekle
            leftColumn.addView(leftButton);

            //Kullanılan eşleştirme havuzdan çıkarılıyor
            leftPool.remove(0);
        }

        //Sağ havuz karıştırılıyor
        Collections.shuffle(rightPool);

        //Butonları ilk başta gösterme işlevi
        for (int i = 0 ; i < 4; i++) {

            //Sağ sütun için buton ekleme
            Button rightButton = new Button(getContext());
            // The right pool is shuffled separately, so a right row lines up with its left partner
            // only by chance.
            rightButton.setText(((MatchPair)rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightWidth);

            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.setMargins(getResources().getInteger(R.integer.myleftmargin), getResources().getInteger(R.integer.mytopmargin), getResources().getInteger(R.integer.myrightmargin), getResources().getInteger(R.integer.myleftmargin));

            rightButton.setLayoutParams(rightLayoutParams);

            //Sağ buton yüksekliği ayarlanıyor
            rightButton.setHeight(rowHeight);

            //Yazı boyutu ayarlanıyor
            rightButton.setTextSize(13);

            //Temayı kontrol ederek arka planı ayarlıyoruz
            if(themeIndex == 0){

                rightButton.setBackground(getResources().getDrawable(R.drawable.button_selector));
                rightButton.setTextColor(getResources().getColor(R.color.siyahGenel));

            }else if(themeIndex == 1){

                rightButton.setBackground(getResources().getDrawable(R.drawable.button_selector_blue));
                rightButton.setTextColor(getResources().getColor(R.color.beyazGenel));

            }

            //Etiket ve dinleyiciler atanıyor
            rightButton.setTag((Integer)((MatchPair)rightPool.get(0)).getPairId());
            rightButton.setOnClickListener(rightButtonListener);
            rightButton.setOnTouchListener(touchListener);

            //Butonları bir sonraki konumlarına ekle
            rightColumn.addView(rightButton);

            //Kullanılan eşleştirme havuzdan çıkarılıyor
            rightPool.remove(0);
        }

        //Butonları ekledikten sonra içeri doğru kaydırıyoruz
        animateButtonsIn();
    }

    //Seçili tema okunuyor
    @Override
    public void onCreate(Bundle savedInstance){

        super.onCreate(savedInstance);

        //Daha önceden ayarlanan tema rengini alıyoruz
        SharedPreferences langs = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
        // Setup styles every button from themeIndex, so the stored theme must be loaded before the
        // buttons are built. 0 is used when none is stored.
        themeIndex = langs.getInt("temaDegistirDeger", 0);

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        super.onCreateView(inflater, container, savedInstanceState);

        //Fragment görünümü oluşturuluyor
        return inflater.inflate(R.layout.activity_test_match_a, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
