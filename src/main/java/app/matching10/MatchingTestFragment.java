/*
 * Runs a matching exercise in which five German sentences in a left column must each be paired
 * with their Turkish translation in a right column, then scores the attempt in a result dialog.
 * onCreate reads the theme, and onActivityCreated builds both columns in separately shuffled
 * order, tagging every button with its pair id so the two click listeners can compare a left and a
 * right choice. Equal tags go through animateWrongMatch into finishRound, which hides the pair
 * and, after the last one, shows one of three result layouts by net score. Different tags go
 * through animateCorrectMatch, which flashes both buttons and clears the selection; inputEnabled
 * blocks clicks while either runs.
 */
package app.matching10;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "Eşleştirme Testi" etkinliği için kullanılan Fragment.
 */

public class MatchingTestFragment extends Fragment {
    /**
     * Every WordPair built in onActivityCreated; its size is the number of completed pairs
     * finishRound waits for before scoring, five with the pairs added below.
     */
    private List wordPairs;       //Sorular ve cevaplarının tutuldugu liste.
    /**
     * Working copy of wordPairs from which left buttons are built; each built button consumes
     * index 0, so the list empties as the column fills.
     */
    private List leftPool;        //Soruların tutuldugu liste.
    /**
     * Working copy for the right column, shuffled independently of leftPool, so the row a
     * translation lands on is unrelated to the row of its sentence.
     */
    private List rightPool;       //Cevapların tutuldugu liste.
    /**
     * Null when no left button is chosen; a right click then only selects. It is cleared when a
     * mismatch flash ends or when finishRound hides a matched pair.
     */
    private Button selectedLeft;  //leftClickListener'da tutulan, tiklanilan soru butonunu tutar.
    /**
     * Mirror of selectedLeft for the right column; a left click compares against it when it is not
     * null.
     */
    private Button selectedRight; //rightClickListener'da tutulan, tiklanilan cevap butonunu tutar.
    /**
     * Pairs slid off and hidden by finishRound. Each match calls finishRound once, so this equals
     * correctCount when the result dialog is built.
     */
    private int completedPairs = 0;
    private LinearLayout leftColumn;  //Soruların tutuldugu LinearLayout.
    private LinearLayout rightColumn; //Cevapların tutuldugu LinearLayout.

    /**
     * Turned off as soon as a left/right pair is judged and back on only when its animation ends,
     * so clicks during a flash or slide-out are ignored and the two selections cannot change
     * mid-animation.
     */
    private boolean inputEnabled = true;
    /**
     * Last touch point stored by touchListener, in the local coordinates of the button that was
     * touched; both circular reveals of a judged pair start from this point.
     */
    private int touchX;
    private int touchY;
    /**
     * Left column width, right column width and row height are measured once in onActivityCreated
     * from the display size. addPairButtons and every slide animation reuse them, and slides start
     * 1.5 column widths off their resting place.
     */
    private int leftWidth;
    private int rightWidth;
    private int rowHeight;

    /**
     * Reassigned to the previous-success-rate file when a result dialog is built and inside
     * saveSuccessRate.
     */
    SharedPreferences prefs;      //Kullanıcı ayarlarını hatırlayacak SharedPreferences nesnesi.

    /**
     * Set in onCreate and read again when the result dialog is built. Only 0 and 1 get styling;
     * any other value leaves buttons with platform defaults and makes the selection branches of
     * both click listeners do nothing.
     */
    int themeMode;                //temaDegistir tercih dosyasından alınan değer ile kullanıcının tema tercihine karar verir.

    /**
     * Point into whichever result layout finishRound inflated last; resultCard receives the
     * theme's card background.
     */
    CardView resultCard;
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView successCard;
    CardView previousCard;

    private Button restartButton; //Tekrar Başlat butonu
    private Button exitButton;    //Çıkış butonu

    /**
     * One header per result layout; finishRound looks up and colours only the header of the
     * net-score band it chose.
     */
    public TextView headerTextA;
    public TextView headerTextB;
    public TextView headerTextC;
    public TextView totalLabel;
    TextView totalValue;
    public TextView correctLabel;
    TextView correctValue;
    public TextView wrongLabel;
    TextView wrongValue;
    public TextView successLabel;
    public TextView previousLabel;
    TextView scorePercentText;
    TextView savedPercentText;

    ProgressBar scoreProgress;
    ProgressBar savedProgress;

    /**
     * Step counter for the score bar. A background loop raises it one percent at a time up to the
     * first whole number not below successRate, and saveScore and saveSuccessRate store its value.
     */
    int score = 0;
    /**
     * Same one-percent stepping, for the bar that shows the success rate stored by an earlier
     * completed test.
     */
    int savedProgressCount = 0;
    /**
     * Created with the fragment, so posted work runs on the looper of the thread that constructed
     * it; the worker loops use these to hand every progress step back to that thread.
     */
    private Handler scoreHandler = new Handler();
    private Handler savedHandler = new Handler();


    /**
     * Null until the test ends, because finishRound is the only place that assigns it.
     */
    public Double totalAttempts; //Toplam deneme sayısı
    /**
     * Each pair judged in either click listener adds one to exactly one of correctCount and
     * wrongCount. Keeping them as Double makes successRate a floating-point division.
     */
    public Double correctCount = 0.0; //Doğru eşleştirme sayısı
    public Double wrongCount = 0.0; //Yanlış eşleştirme sayısı
    /**
     * correctCount minus wrongCount, refreshed after every judged pair and again in finishRound,
     * and it picks the result layout. It can be negative mid-test, for example 0 − 3 = −3.
     */
    public Double netScore; //Net puan
    /**
     * Percentage correctCount / totalAttempts * 100; for example 5 correct and 2 wrong give 5 / 7
     * * 100 = 71.43.
     */
    public Double successRate; //Başarı oranı


    /**
     * Default-locale formatter shared by all result dialogs; finishRound caps it at two fraction
     * digits before formatting the counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Colour resource string chosen by a result dialog button just before saveColorSetting writes
     * it.
     */
    String colorValue;
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Etkinliği başlatır.
     * Soru ve cevap butonlarını oluşturup karıştırılmış sırayla LinearLayout'lara ekler.
     *
     * @param savedInstanceState gereken veriyi tutan pakettir.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained so this instance and its fields, such as counters, selections and handlers, are
        // kept across an activity recreation instead of being rebuilt.
        setRetainInstance(true);

      // Both columns are looked up through the hosting activity's view hierarchy, not this
      // fragment's root view, so the ids must be reachable from the activity once onCreateView has
      // inflated the layout.
      leftColumn = ((androidx.fragment.app.FragmentActivity)getContext()).findViewById(R.id.leftLayout1);
      rightColumn = ((androidx.fragment.app.FragmentActivity)getContext()).findViewById(R.id.rightLayout1);

      wordPairs = new ArrayList();

      leftPool = new ArrayList();
      rightPool = new ArrayList();

            // The third argument is the pair id, which becomes the tag of both the left and the
            // right button. Ids 0 to 4 are distinct here, so a tag comparison can decide whether
            // two buttons belong together.
            wordPairs.add
                (   new WordPair(
                        "Ich mache das Fenster auf. Es ist sehr warm.",
                        "Pencereyi açıyorum çünkü hava çok sıcak.",
                        0)
            );

            wordPairs.add
                (   new WordPair(
                        "Wir gehen in die Disko. Wir möchten tanzen.",
                        "Dans etmek istediğimiz için diskoya gideriz.",
                        1)
            );

            wordPairs.add
                (   new WordPair(
                        "Die Angestellten gehen spät nach Hause. Sie haben viel Arbeit im Büro.",
                        "Çalışanların ofiste çok işi olduğu için eve geç gidiyorlar.",
                        2)
            );

            wordPairs.add
                (   new WordPair(
                        "Julia mag Kunst. Sie kann gut malen.",
                        "Julia iyi resim yapabildiği için sanatı sever.",
                        3)
            );

            wordPairs.add
                (   new WordPair(
                        "Petra und Jens gehen nicht schlafen. Sie möchten den Film ansehen.",
                        "Petra ve Jens filmi izlemek istedikleri için uyumaya gitmiyorlar.",
                        4)
            );

          //Listeye elemanlari ekle.
          for (WordPair pair : (List<WordPair>) wordPairs) {
            // Both pools hold the same WordPair objects; shuffling or consuming one leaves the
            // other untouched.
            leftPool.add(pair);
            rightPool.add(pair);
          }

          // Measured before any button exists. On a 1080 x 1920 display this gives leftWidth 1080
          // / 1.8 = 600, rightWidth 1080 / 2.5 = 432 and rowHeight 1920 / 7.1 = 270.
          leftWidth = getLeftColumnWidth();
          rightWidth = getRightColumnWidth();
          rowHeight = getButtonHeight();

          //Listeleri karistir.
          Collections.shuffle(leftPool);
          // Exactly five passes, each reading index 0 and then removing it. leftPool must hold at
          // least five pairs or get(0) throws IndexOutOfBoundsException, and it is empty after the
          // loop.
          for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());

            //Butonun metnini ata.
            button.setText(((WordPair)leftPool.get(0)).getQuestion());

            //Metnin otamatik büyük harfe dönüşümünü engelle.
            button.setAllCaps(false);

            //Başlangıç boyutlarını ayarla.
            button.setWidth(leftWidth);
            // Left buttons keep wrap-content height here, while right buttons below also get the
            // fixed rowHeight.
            button.setElegantTextHeight(true);

            //Sol butonlar için layout parametlerini ayarla.
            LinearLayout.LayoutParams leftLayoutParams =
              new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

            //Layout parametrelerini ayarladiktan sonra, butonun margin degerlerini ata.
            leftLayoutParams.setMargins(
              this.getResources().getInteger(R.integer.left_right_values),
              this.getResources().getInteger(R.integer.top_values),
              this.getResources().getInteger(R.integer.bottom_values),
              this.getResources().getInteger(R.integer.left_right_values));

            //Yeni margin degerlerini butona tanimla.
            button.setLayoutParams(leftLayoutParams);

            //Yazi boyutunu ayarla.
            button.setTextSize(13);

            //Yazi hizalamasini ayarla.
            button.setGravity(Gravity.CENTER);

            //Butonlari temaya gore ayarla.
            if(themeMode==0)
            {
              //Butonlarin arkaplanini ayarla.
              button.setBackground(this.getResources().getDrawable(R.drawable.standart_rounded_button));
              button.setTextColor(this.getResources().getColor(R.color.textcolor));
            }
            else if(themeMode==1)
            {
              //Butonlarin arkaplanini ayarla.
              button.setBackground(this.getResources().getDrawable(R.drawable.dark_rounded_button));
              button.setTextColor(this.getResources().getColor(R.color.textColor));
            }

            //Soru view'larina etiket ekle.
            //Bu etiketler iki kelimenin ayni pair nesnesinden gelip gelmediginin anlasilmasini saglar.
            button.setTag(((WordPair)leftPool.get(0)).getId());

            //Olusturulan Butonlara tiklama olayı ekle
            button.setOnClickListener(leftClickListener);

            //Tiklianan yeri almak için dokunma olayi yakala
            button.setOnTouchListener(touchListener);

            //Butonu listeye ekle
            leftColumn.addView(button);

            //Eklenen soruyu listeden kaldır
            leftPool.remove(0);
          }

          // Shuffled separately from leftPool, so row i on the right generally holds a different
          // pair than row i on the left.
          Collections.shuffle(rightPool);
          // The same five-pass consumption as the left loop, which leaves rightPool empty;
          // finishRound later relies on both pools being empty to detect the last round.
          for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((WordPair)rightPool.get(0)).getAnswer());
            button.setAllCaps(false);
            button.setWidth(rightWidth);

            //Sağ butonlar için layout parametlerini ayarla.
            LinearLayout.LayoutParams rightLayoutParams =
              new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

            //Layout parametrelerini ayarladiktan sonra, butonun margin degerlerini ata.
            rightLayoutParams.setMargins(
              this.getResources().getInteger(R.integer.left_right_values),
              this.getResources().getInteger(R.integer.top_values),
              this.getResources().getInteger(R.integer.bottom_values),
              this.getResources().getInteger(R.integer.left_right_values));

            //Yeni margin degerlerini butona tanimla.
            button.setLayoutParams(rightLayoutParams);

            // Fixed height for right buttons, for example 270 px on a 1920 px tall display.
            button.setHeight(rowHeight);
            button.setTextSize(13);

            //Butonlari temaya gore ayarla.
            if(themeMode==0)
            {
              //Butonlarin arkaplanini ayarla.
              button.setBackground(this.getResources().getDrawable(R.drawable.standart_rounded_button));
              button.setTextColor(this.getResources().getColor(R.color.textcolor));
            }
            else if(themeMode==1)
            {
              //Butonlarin arkaplanini ayarla.
              button.setBackground(this.getResources().getDrawable(R.drawable.dark_rounded_button));
              button.setTextColor(this.getResources().getColor(R.color.textColor));
            }

            //Cevap butonlariana etiket ekle.
            button.setTag(((WordPair)rightPool.get(0)).getId());

            //Olusturulan Butonlara tiklama olayı ekle
            button.setOnClickListener(rightClickListener);

            //Tiklianan yeri almak için dokunma olayi yakala
            button.setOnTouchListener(touchListener);

            //Butonu listeye ekle
            rightColumn.addView(button);

            //Eklenen cevabi cevap listesinden kaldır
            rightPool.remove(0);
          }

          // Called only after both columns hold all five buttons, because animateButtonsIn reads
          // children 0 to 4 directly.
          animateButtonsIn();
        }

    /**
     * Only inflates the layout; the buttons are added later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_matching_test_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * temaDegistir tercih dosyasındaki değer okunur. 0==acık tema, 1==koyu tema
     * @param savedInstanceState_1 kaydedilmiş durum.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState_1) {
        super.onCreate(savedInstanceState_1);
        // onCreate runs before onCreateView and onActivityCreated, so themeMode is already set
        // when the buttons are styled; a missing key yields 0, the light theme.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
    }
    /**
     * Dokunulan noktanın koordinatlarını kaydeder.
     * Bu koordinatlar dairesel animasyonun merkezi olarak kullanılır.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
      // Stores the point on every event, not only on ACTION_DOWN, so after a tap the values are
      // those of the final ACTION_UP, in that button's local coordinates.
      @Override
      public boolean onTouch(View v, MotionEvent event) {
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

          default:
            // Returning false in every case leaves the event unconsumed, so the button's own touch
            // handling still runs and its click listener fires.
            return false;
        }
        return false;
      }
    };

    /**
     * Soru (sol) butonlarına tıklanınca çalışır.
     * Seçili bir cevap varsa eşleşmeyi kontrol eder, yoksa tıklanan soruyu seçer.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are dropped while a judged pair is still animating.
            if (!inputEnabled) //input varken butonlara bas.
            {
                return;
            }

            // When a right button was chosen first, this click completes a pair and it is judged
            // at once; otherwise the click only changes which left button is selected.
            if (selectedRight != null) //tıkladığımız bir cevap var mı?
            {
                // The tags set from getId() are compared with ==, which for objects in Java
                // compares references.
                selectedLeft = (Button)view;

                //Tıkladığımız cevap ve soru eşleşiyor mu kontrolu.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Input stays off until the chosen animation finishes. On equal tags
                    // animateWrongMatch runs and finishRound re-enables input; on different tags
                    // animateCorrectMatch re-enables it in its end listeners.
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    // Counted once the animation has started; the count is read again only for
                    // netScore and in finishRound.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    // A mismatch leaves both buttons on screen, so the same left sentence can be
                    // tried again and every further try adds to wrongCount.
                    wrongCount++;
                }
                //Net puanı hesaplamaya yarar.
                netScore = correctCount - wrongCount;
            } else {    //eğer views henüz atanmadıysa;
                // Selection branch. Any earlier left selection has its tint reset before the new
                // one is tinted, so at most one left button looks selected. With a themeMode other
                // than 0 or 1 nothing is selected at all.
                if (themeMode==0)
                {
                    if (selectedLeft != null) {
                        //Eğer bir önceki seçimimiz varsa rengini varsayılana döndür.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color)));
                    }
                    //Seçilen yeni görünümün rengini temaya göre değiştir.
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color_clicked)));
                    selectedLeft = (Button)view;
                } else if (themeMode==1) {
                    // The dark branch resets the previous button to the same standart_button_color
                    // as the light branch; only the tint of the newly selected button differs.
                    if (selectedLeft != null) {
                        //Eğer bir önceki seçimimiz varsa rengini varsayılana döndür.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color)));
                    }
                    //Seçilen yeni görünümün rengini temaya göre değiştir.
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_button_color_clicked)));
                    selectedLeft = (Button)view;
                }
            }
        }
    };
    /**
     * Cevap (sağ) butonlarına tıklanınca çalışır.
     * Seçili bir soru varsa eşleşmeyi kontrol eder, yoksa tıklanan cevabı seçer.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // Mirror of leftClickListener with the sides swapped; whichever column is clicked second
        // triggers the judgment, so the player may start from either side.
        @Override
        public void onClick(View view) {
            // Same guard as on the left: clicks are dropped while a pair animation is running.
            if (!inputEnabled) //input varken butonlara bas.
            {
                return;
            }

            if (selectedLeft != null) //tıkladığımız bir soru var mı?
            {
                // Same reference comparison of tags as in leftClickListener.
                selectedRight = (Button)view;

                //Tıkladığımız cevap ve soru eşleşiyor mu kontrolu.
                if (selectedLeft.getTag() == selectedRight.getTag())
                {
                    // As on the left, equal tags take animateWrongMatch, which leads to
                    // finishRound, and correctCount rises.
                    inputEnabled = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    correctCount++;
                }
                else
                {
                    // Different tags take animateCorrectMatch, which flashes both buttons and then
                    // clears both selections.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeft, selectedRight);
                    wrongCount++;
                }
                //Net puanı hesaplamaya yarar.
                netScore = correctCount - wrongCount;

            }
            else //eğer views henüz atanmadıysa;
            {
                // Selection branch for the right column: the previous right choice is reset to
                // standart_button_color and the clicked one gets the theme's selected tint.
                if (themeMode==0)
                {
                    if (selectedRight != null)
                    {
                        //Eğer bir önceki seçimimiz varsa rengini varsayılana döndür.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color)));
                    }
                    //Seçilen yeni görünümün rengini temaya göre değiştir.
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color_clicked)));
                    selectedRight = (Button)view;
                } else if (themeMode==1) {
                    if (selectedRight != null)
                    {
                        //Eğer bir önceki seçimimiz varsa rengini varsayılana döndür.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color)));
                    }
                    //Seçilen yeni görünümün rengini temaya göre değiştir.
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_button_color_clicked)));
                    selectedRight = (Button)view;
                }
            }
        }
    };

    /**
     * Builds one new left and one new right button from the heads of the two pools, inserts them
     * at the top of their columns and slides them in over 700 ms. finishRound calls it only while
     * a pool still has entries, and all five pairs are already placed in onActivityCreated, so the
     * pools are empty by then.
     */
    private void addPairButtons() {
        Button leftButton = new Button(getContext());
        leftButton.setText(((WordPair)leftPool.get(0)).getQuestion());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // Left buttons made here get a minimum height of 100 px rather than rowHeight.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        leftButton.setTextSize(13);

        //Butonlari temaya gore ayarla.
        if(themeMode==0)
        {
            //Butonlarin arkaplanini ayarla.
            leftButton.setBackground(this.getResources().getDrawable(R.drawable.standart_rounded_button));
            leftButton.setTextColor(this.getResources().getColor(R.color.textcolor));
        }
        else if(themeMode==1)
        {
            //Butonlarin arkaplanini ayarla.
            leftButton.setBackground(this.getResources().getDrawable(R.drawable.dark_rounded_button));
            leftButton.setTextColor(this.getResources().getColor(R.color.textColor));
        }

        //Sol butonlar için layout parametlerini ayarla.
        LinearLayout.LayoutParams leftLayoutParams =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //Layout parametrelerini ayarladiktan sonra, butonun margin degerlerini ata.
        leftLayoutParams.setMargins(
            this.getResources().getInteger(R.integer.left_right_values),
            this.getResources().getInteger(R.integer.top_values),
            this.getResources().getInteger(R.integer.bottom_values),
            this.getResources().getInteger(R.integer.left_right_values));

        //Yeni margin degerlerini butona tanimla.
        leftButton.setLayoutParams(leftLayoutParams);
        leftButton.setGravity(Gravity.CENTER);
        // The tag is read from the same head WordPair as the text, before remove(0) below, so text
        // and id always belong to one pair.
        leftButton.setTag(((WordPair)leftPool.get(0)).getId());

        //Add click and touch listeners.
        leftButton.setOnClickListener(leftClickListener);
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of its column, above the rows still in play.
        leftColumn.addView(leftButton, 0);

        // Starts 1.5 column widths to the left, for example −900 px for leftWidth 600, so the
        // button enters from off-screen and ends at its laid-out place.
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(leftButton, "translationX", new float[] { -1.5F * (float)leftWidth, 0.0F });

        leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimation.setDuration(700L);
        leftAnimation.start();
        // Removed only after both the text and the tag have been read from this head.
        leftPool.remove(0);
        Button rightButton = new Button(getContext());
        rightButton.setText(((WordPair)rightPool.get(0)).getAnswer());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        // Unlike the new left button, the right one gets the fixed rowHeight.
        rightButton.setHeight(rowHeight);

        //Butonlari temaya gore ayarla.
        if(themeMode==0)
        {
            //Butonlarin arkaplanini ayarla.
            rightButton.setBackground(this.getResources().getDrawable(R.drawable.standart_rounded_button));
            rightButton.setTextColor(this.getResources().getColor(R.color.textcolor));
        }
        else if(themeMode==1)
        {
            //Butonlarin arkaplanini ayarla.
            rightButton.setBackground(this.getResources().getDrawable(R.drawable.dark_rounded_button));
            rightButton.setTextColor(this.getResources().getColor(R.color.textColor));
        }

        //Sağ butonlar için layout parametlerini ayarla.
        LinearLayout.LayoutParams rightLayoutParams =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //Layout parametrelerini ayarladiktan sonra, butonun margin degerlerini ata.
        rightLayoutParams.setMargins(
            this.getResources().getInteger(R.integer.left_right_values),
            this.getResources().getInteger(R.integer.top_values),
            this.getResources().getInteger(R.integer.bottom_values),
            this.getResources().getInteger(R.integer.left_right_values));

        //Yeni margin degerlerini butona tanimla.
        rightButton.setLayoutParams(rightLayoutParams);

        rightButton.setTextSize(13);
        // Same rule as on the left: the tag comes from the head pair before it is removed.
        rightButton.setTag(((WordPair)rightPool.get(0)).getId());

        //Add click and touch listeners.
        rightButton.setOnClickListener(rightClickListener);
        rightButton.setOnTouchListener(touchListener);


        rightColumn.addView(rightButton, 0);

        // Starts 1.5 widths to the right, for example 648 px for rightWidth 432.
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(rightButton, "translationX", new float[] { 1.5F * (float)rightWidth, 0.0F });

        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimation.setDuration(700L);
        rightAnimation.start();

        // After this call both pools are one pair shorter; when both reach zero the next
        // finishRound ends the test instead of adding rows.
        rightPool.remove(0);
    }

    /**
     * Display height divided by 7.1 and truncated, for example 1920 / 7.1 = 270.42 → 270.
     */
    private int getButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)((double)point.y / 7.1);
    }

    /**
     * The left column takes 1 / 1.8 ≈ 56% of the display width and the right column 1 / 2.5 = 40%,
     * leaving about 4% for margins.
     */
    private int getLeftColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)((double)point.x / 1.8);
    }

    private int getRightColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int)((double)point.x / 2.5);
    }

    /**
     * Slides the ten initial buttons in from off-screen. Higher rows get longer durations: counter
     * 0 animates the bottom row in 400 ms and counter 4 the top row in 680 ms, so lower rows
     * settle first.
     */
    private void animateButtonsIn() {
        ObjectAnimator animationY;
        int counter;
        for (counter = 0; counter < leftColumn.getChildCount(); counter++) {
            // Indexing from 4 down assumes each column holds exactly five buttons, as
            // onActivityCreated builds them. Counter 0 animates the bottom button.
            Button button = (Button)leftColumn.getChildAt(4 - counter);

            // translationX is an offset from the laid-out position, so ending at 0 puts each
            // button back where the LinearLayout placed it.
            animationY = ObjectAnimator.ofFloat(button, "translationX", new float[] { -1.5F * (float)leftWidth, 0.0F });

            // 400 ms plus 70 ms per step: 400, 470, 540, 610 and 680 ms.
            animationY.setDuration((counter * 70) + 400);
            animationY.setInterpolator(new AccelerateDecelerateInterpolator());

            animationY.start();
        }

        // The right column uses the same staggering and the same indexing, but enters from the
        // right.
        for (counter = 0; counter < rightColumn.getChildCount(); counter++) {
            Button button = (Button)rightColumn.getChildAt(4 - counter);

            animationY = ObjectAnimator.ofFloat(button, "translationX", new float[] { 1.5F * (float)rightWidth, 0.0F });

            animationY.setDuration((counter * 70) + 400);
            animationY.setInterpolator(new AccelerateDecelerateInterpolator());

            animationY.start();
        }
    }

    /**
     * Eşleşen butonları ekrandan kaydırarak gizler.
     * Animasyon bitince yeni bir çift ekler; tüm çiftler bittiyse net puana göre sonuç diyaloğunu gösterir.
     */
    private void finishRound() {
        // Slides the matched left button out to the left and the right one out to the right, the
        // reverse of their entry paths. Both are driven by selectedLeft and selectedRight, which
        // must still hold the matched pair here.
        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(selectedLeft, "translationX", new float[] { 0.0F, -1.5F * (float)leftWidth });
        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(selectedRight, "translationX", new float[] { 0.0F, 1.5F * (float)rightWidth });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[] { leftAnimation, rightAnimation });
        // Linear timing over 300 ms for both slides together, shorter than the 700 ms entry.
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300L);
        // All bookkeeping happens on end, so the pair stays selected and input stays off during
        // the whole slide.
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {}

            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the remaining rows close the gap and
                // the hidden buttons can no longer receive clicks.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Selections are cleared before input is re-enabled, so the next click starts a
                // fresh pair.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                ++completedPairs;

                    // With both pools empty, the test ends only once every pair has been
                    // completed; while matched pairs are still missing nothing more happens here
                    // and the player keeps matching.
                    if (rightPool.size() == 0 && leftPool.size() == 0)
                    {
                        if (completedPairs == wordPairs.size())
                        {

                            // Recomputed from the final counts. Since completedPairs equals
                            // correctCount, correctCount is 5 here and totalAttempts is at least
                            // 5, so the division below never divides by zero.
                            netScore = correctCount - wrongCount;
                            totalAttempts = correctCount + wrongCount;
                            // Example: 5 correct and 1 wrong give totalAttempts 6, netScore 4 and
                            // successRate 83.33.
                            successRate = (correctCount/totalAttempts)*100;

                            //Net puan 4 ve üstüyse.
                            if (netScore >= 4)
                            {
                                //XML dosyalarını ekle.
                                //Kullanıcı xml için tekrar başlat ve çıkış için gerekli tanımlar.
                                LayoutInflater inflater_1 = LayoutInflater.from(getContext());
                                // The three bands are exclusive. Because netScore is 5 minus the
                                // mistakes, ≥ 4 (at most one mistake) uses hello_card_2, 2 to
                                // below 4 (two or three mistakes) uses hello_card_3, and below 2
                                // (four or more) uses hello_card_4.
                                CardView cardView_1 = (CardView) inflater_1.inflate(R.layout.hello_card_2, null);
                                // Each result layout must contain these ids; findViewById returns
                                // null for a missing one, and the setText and setTextColor calls
                                // below would then throw.
                                resultCard = (CardView) cardView_1.findViewById(R.id.resultCardView1);

                                totalCard = (CardView) cardView_1.findViewById(R.id.cardView1);
                                correctCard = (CardView) cardView_1.findViewById(R.id.cardView2);
                                wrongCard = (CardView) cardView_1.findViewById(R.id.cardView3);
                                successCard = (CardView) cardView_1.findViewById(R.id.cardView4);
                                previousCard = (CardView) cardView_1.findViewById(R.id.cardView5);

                                restartButton = (Button) cardView_1.findViewById(R.id.restartButton);
                                exitButton = (Button) cardView_1.findViewById(R.id.exitButton);

                                // Only this band's layout is searched for headerText1, so
                                // headerTextA is set here while headerTextB and headerTextC keep
                                // whatever they held.
                                headerTextA = (TextView) cardView_1.findViewById(R.id.headerText1);
                                totalLabel = (TextView) cardView_1.findViewById(R.id.totalLabel);
                                correctLabel = (TextView) cardView_1.findViewById(R.id.correctLabel);
                                wrongLabel = (TextView) cardView_1.findViewById(R.id.wrongLabel);
                                successLabel = (TextView) cardView_1.findViewById(R.id.successLabel);
                                previousLabel = (TextView) cardView_1.findViewById(R.id.previousLabel);

                                totalValue = (TextView) cardView_1.findViewById(R.id.totalValue);
                                correctValue = (TextView) cardView_1.findViewById(R.id.correctValue);
                                wrongValue = (TextView) cardView_1.findViewById(R.id.wrongValue);
                                scorePercentText = (TextView) cardView_1.findViewById(R.id.scorePercentText);
                                savedPercentText = (TextView) cardView_1.findViewById(R.id.savedPercentText1);

                                scoreProgress = (ProgressBar) cardView_1.findViewById(R.id.scoreProgress);
                                savedProgress = (ProgressBar) cardView_1.findViewById(R.id.savedProgress);

                                //Değerlerin virgülden sonra kaç basamak göstereceğini belirler.
                                numberFormat.setMaximumFractionDigits(2);

                                // Stored in resultDialog so onDestroyView can dismiss it. The
                                // transparent window background lets the card's own background
                                // shape show.
                                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.fullScreenDialog);
                                dialog.setContentView(cardView_1);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                //Xml değerlerini ekrana yaz.
                                //Değerleri virgülden sonra en fazla 2 basamakla göster.
                                String totalAttempt = numberFormat.format(totalAttempts);
                                // With at most two fraction digits, whole counts print without
                                // decimals, for example 6.0 shows as "6"; the separators follow
                                // the default locale.
                                String correctAttempt = numberFormat.format(correctCount);
                                String wrongAttempt = numberFormat.format(wrongCount);

                                totalValue.setText(totalAttempt);
                                correctValue.setText(correctAttempt);
                                wrongValue.setText(wrongAttempt);

                                // Labels are set in code, replacing any text the layout defines.
                                totalLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successLabel.setText("Başarı Oranı");
                                previousLabel.setText("Bir Önceki Başarı Oranı");

                                //Yazı renklerini ayarla
                                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                // The theme is read again instead of reusing the value from
                                // onCreate, so a change stored in the meantime is picked up for
                                // the dialog.
                                themeMode = themePrefs.getInt("temaDegistirDeger",0);

                                if (themeMode==0)
                                {
                                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.standart_card_view);
                                    resultCard.setBackground(cardDrawable);

                                    // In the light theme the header shares dialog_text_color with
                                    // the labels; only the dark theme gives it its own colour,
                                    // header1Dark.
                                    headerTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));

                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                }
                                else if (themeMode==1)
                                {
                                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dark_card_view);
                                    resultCard.setBackground(cardDrawable);

                                    headerTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.header1Dark)));

                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                }

                                //ProgressBar değerlerini güncelle.
                                //Başarı oranına göre ilerlemeyi arttır.
                                Runnable runnable_2 = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Counts up in whole percent until reaching or passing
                                        // successRate: for 83.33 the loop stops at 84, and for 100
                                        // at 100. The worker thread only increments; every visible
                                        // change is posted to scoreHandler.
                                        while (score < successRate)
                                        {
                                            score++;
                                            // The step is copied into a final local because the
                                            // posted runnable runs later, while this loop keeps
                                            // changing score.
                                            final int stepValue = score;
                                            //Güncellemeyi handler'a gönder.
                                            scoreHandler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    scoreProgress.setProgress(stepValue);
                                                    scorePercentText.setText(stepValue + "%");
                                                    // Both saves write the field score as it is when
                                                    // this runnable runs, which may already be ahead of
                                                    // stepValue; after the last posted step, both stored
                                                    // values equal the final count.
                                                    saveScore();
                                                    saveSuccessRate();
                                                }
                                            });
                                            try
                                            {
                                                // sleep(0) adds no delay, so all steps are posted
                                                // almost at once and the bar fills as fast as the
                                                // looper drains them.
                                                Thread.sleep(0);
                                            }
                                            catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                //Thread'ı başlattık.
                                Thread thread_2 = new Thread(runnable_2);
                                // The thread is neither joined nor kept; it ends once score
                                // reaches the rate.
                                thread_2.start();

                                //Diyalog kutusunun ilerleme çubuğundaki değerlerini kaydedilen başarı
                                //oranına göre güncelle.
                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

                                //Eğer kaydedilmiş bir veri yoksa değeri 0 ayarlandı.
                                int savedSuccessRate = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", 0);

                                // savedSuccessRate was read just above from the same file and key
                                // that saveSuccessRate writes. The posted score steps only run on
                                // the handler's looper after this callback returns, so the read
                                // still sees the rate stored by an earlier completed test, or 0 if
                                // there is none.
                                Runnable runnable_3 = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Fills the second bar up to that stored whole-number
                                        // rate, one percent per posted step, for example 84 steps
                                        // for a stored 84.
                                        while (savedProgressCount < savedSuccessRate )
                                        {
                                            savedProgressCount++;
                                            final int shownSavedProgressCount = savedProgressCount;
                                            //Güncellemeyi handler'a gönder.
                                            savedHandler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // Only the view is updated here; nothing is saved
                                                    // for this bar.
                                                    savedProgress.setProgress(shownSavedProgressCount);
                                                    savedPercentText.setText(shownSavedProgressCount + "%");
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
                                };
                                //Thread'ı başlattık.
                                Thread thread_3 = new Thread(runnable_3);
                                thread_3.start();

                                // Not cancelable, so the back key or a tap outside cannot close
                                // the dialog; only the two buttons below can.
                                dialog.setCancelable(false);
                                dialog.show();

                                //Kullanıcı tekrar başlat ya da çıkış seçeneklerinden birini seçtikten
                                // sonra yapılması gerekenler.
                                restartButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        //Renk seçimini kaydet.
                                        colorValue = getResources().getString(R.string.standart_color);
                                        // colorValue must be set before this call because
                                        // saveColorSetting writes the field. This top band stores
                                        // standart_color, while the two lower bands store
                                        // mid_color.
                                        saveColorSetting();
                                        //Tamamlandı bilgisini yayınla.
                                        sendPairCompletedBroadcast();
                                        // Restart saves the colour, broadcasts completion and
                                        // dismisses the dialog; it does not rebuild the columns or
                                        // reset counters in this class.
                                        dialog.dismiss();

                                    }
                                });

                                //Kullanıcı tekrar başlat ya da çıkış seçeneklerinden birini seçtikten
                                // sonra yapılması gerekenler.
                                exitButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        //Renk seçimini kaydet.
                                        colorValue = getResources().getString(R.string.standart_color);
                                        saveColorSetting();
                                        //Tamamlandı bilgisini yayınla.
                                        sendPairCompletedBroadcast();
                                        // Exit repeats the restart steps and then finishes the
                                        // host activity, which takes this fragment down with it.
                                        dialog.dismiss();
                                        //Çıkış oluyoruz.
                                        getActivity().finish();
                                    }
                                });


                            }

                            //Net puan 2 ile 4 arasındaysa.
                            if (netScore >= 2 && netScore < 4)
                            {
                                //XML dosyalarını ekle.
                                //Kullanıcı xml için tekrar başlat ve çıkış için gerekli tanımlar.
                                LayoutInflater inflater_3 = LayoutInflater.from(getContext());
                                // Middle band, netScore from 2 to below 4. The layout is
                                // hello_card_3 and the header is headerText2; it is otherwise
                                // built like the top band except for the stored colour.
                                CardView cardView_2 = (CardView) inflater_3.inflate(R.layout.hello_card_3, null);
                                resultCard = (CardView) cardView_2.findViewById(R.id.resultCardView1);

                                totalCard = (CardView) cardView_2.findViewById(R.id.cardView1);
                                correctCard = (CardView) cardView_2.findViewById(R.id.cardView2);
                                wrongCard = (CardView) cardView_2.findViewById(R.id.cardView3);
                                successCard = (CardView) cardView_2.findViewById(R.id.cardView4);
                                previousCard = (CardView) cardView_2.findViewById(R.id.cardView5);

                                restartButton = (Button) cardView_2.findViewById(R.id.restartButton);
                                exitButton = (Button) cardView_2.findViewById(R.id.exitButton);

                                headerTextB = (TextView) cardView_2.findViewById(R.id.headerText2);
                                totalLabel = (TextView) cardView_2.findViewById(R.id.totalLabel);
                                correctLabel = (TextView) cardView_2.findViewById(R.id.correctLabel);
                                wrongLabel = (TextView) cardView_2.findViewById(R.id.wrongLabel);
                                successLabel = (TextView) cardView_2.findViewById(R.id.successLabel);
                                previousLabel = (TextView) cardView_2.findViewById(R.id.previousLabel);

                                totalValue = (TextView) cardView_2.findViewById(R.id.totalValue);
                                correctValue = (TextView) cardView_2.findViewById(R.id.correctValue);
                                wrongValue = (TextView) cardView_2.findViewById(R.id.wrongValue);
                                scorePercentText = (TextView) cardView_2.findViewById(R.id.scorePercentText);
                                savedPercentText = (TextView) cardView_2.findViewById(R.id.savedPercentText1);

                                scoreProgress = (ProgressBar) cardView_2.findViewById(R.id.scoreProgress);
                                savedProgress = (ProgressBar) cardView_2.findViewById(R.id.savedProgress);

                                //Değerlerin virgülden sonra kaç basamak göstereceğini belirler.
                                numberFormat.setMaximumFractionDigits(2);

                                // Replaces the dialog reference, so onDestroyView always sees the
                                // dialog of the band that actually ran.
                                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.fullScreenDialog);
                                dialog.setContentView(cardView_2);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                //Xml değerlerini ekrana yaz.
                                //Değerleri virgülden sonra en fazla 2 basamakla göster.
                                String totalAttempt = numberFormat.format(totalAttempts);
                                String correctAttempt = numberFormat.format(correctCount);
                                String wrongAttempt = numberFormat.format(wrongCount);

                                totalValue.setText(totalAttempt);
                                correctValue.setText(correctAttempt);
                                wrongValue.setText(wrongAttempt);

                                totalLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successLabel.setText("Başarı Oranı");
                                previousLabel.setText("Bir Önceki Başarı Oranı");

                                //Yazı renklerini ayarla
                                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeMode = themePrefs.getInt("temaDegistirDeger",0);

                                if (themeMode==0)
                                {
                                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.standart_card_view);
                                    resultCard.setBackground(cardDrawable);

                                    // Only headerTextB is coloured in this band, matching the
                                    // header looked up above.
                                    headerTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));

                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                }
                                else if (themeMode==1)
                                {
                                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dark_card_view);
                                    resultCard.setBackground(cardDrawable);

                                    headerTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.header1Dark)));

                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                }

                                //ProgressBar değerlerini güncelle.
                                //Başarı oranına göre ilerlemeyi arttır.
                                Runnable runnable_2 = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Same stepping loop as in the top band, working on the
                                        // same score field and writing through the same saves.
                                        while (score < successRate)
                                        {
                                            score++;
                                            final int stepValue = score;
                                            //Güncellemeyi handler'a gönder.
                                            scoreHandler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    scoreProgress.setProgress(stepValue);
                                                    scorePercentText.setText(stepValue + "%");
                                                    saveScore();
                                                    saveSuccessRate();
                                                }
                                            });
                                            try
                                            {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                //Thread'ı başlattık.
                                Thread thread_2 = new Thread(runnable_2);
                                thread_2.start();

                                //Diyalog kutusunun ilerleme çubuğundaki değerlerini kaydedilen başarı
                                //oranına göre güncelle.
                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

                                //Eğer kaydedilmiş bir veri yoksa değeri 0 ayarlandı.
                                int savedSuccessRate = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", 0);

                                // Runs the same stored-rate fill as the top band, reading the
                                // value captured just above before any new score step is saved.
                                Runnable runnable_3 = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        while (savedProgressCount < savedSuccessRate )
                                        {
                                            savedProgressCount++;
                                            final int shownSavedProgressCount = savedProgressCount;
                                            //Güncellemeyi handler'a gönder.
                                            savedHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    savedProgress.setProgress(shownSavedProgressCount);
                                                    savedPercentText.setText(shownSavedProgressCount + "%");
                                                }
                                            });
                                            try {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                //Thread'ı başlattık.
                                Thread thread_3 = new Thread(runnable_3);
                                thread_3.start();

                                // Shown only after every view reference and both worker threads
                                // are set up, so posted steps find their bars ready.
                                dialog.setCancelable(false);
                                dialog.show();

                                //Kullanıcı tekrar başlat ya da çıkış seçeneklerinden birini seçtikten
                                // sonra yapılması gerekenler.
                                restartButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //Renk seçimini kaydet.
                                        colorValue = getResources().getString(R.string.mid_color);
                                        // The middle band stores mid_color.
                                        saveColorSetting();
                                        //Tamamlandı bilgisini yayınla.
                                        sendPairCompletedBroadcast();
                                        dialog.dismiss();
                                    }
                                });

                                //Kullanıcı tekrar başlat ya da çıkış seçeneklerinden birini seçtikten
                                // sonra yapılması gerekenler.
                                exitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //Renk seçimini kaydet.
                                        colorValue = getResources().getString(R.string.mid_color);
                                        saveColorSetting();
                                        //Tamamlandı bilgisini yayınla.
                                        sendPairCompletedBroadcast();
                                        // Exit in this band also finishes the activity after
                                        // broadcasting.
                                        dialog.dismiss();
                                        //Çıkış oluyoruz.
                                        getActivity().finish();
                                        }
                                });

                            }

                            //Net puan 2'den küçükse.
                            if (netScore < 2)
                            {
                                //XML dosyalarını ekle.
                                //Kullanıcı xml için tekrar başlat ve çıkış için gerekli tanımlar.
                                LayoutInflater inflater_5 = LayoutInflater.from(getContext());
                                // Lowest band, netScore below 2: hello_card_4 with headerText3. It
                                // stores mid_color, the same as the middle band.
                                CardView cardView_3 = (CardView) inflater_5.inflate(R.layout.hello_card_4, null);
                                resultCard = (CardView) cardView_3.findViewById(R.id.resultCardView1);

                                totalCard = (CardView) cardView_3.findViewById(R.id.cardView1);
                                correctCard = (CardView) cardView_3.findViewById(R.id.cardView2);
                                wrongCard = (CardView) cardView_3.findViewById(R.id.cardView3);
                                successCard = (CardView) cardView_3.findViewById(R.id.cardView4);
                                previousCard = (CardView) cardView_3.findViewById(R.id.cardView5);

                                restartButton = (Button) cardView_3.findViewById(R.id.restartButton);
                                exitButton = (Button) cardView_3.findViewById(R.id.exitButton);

                                headerTextC = (TextView) cardView_3.findViewById(R.id.headerText3);
                                totalLabel = (TextView) cardView_3.findViewById(R.id.totalLabel);
                                correctLabel = (TextView) cardView_3.findViewById(R.id.correctLabel);
                                wrongLabel = (TextView) cardView_3.findViewById(R.id.wrongLabel);
                                successLabel = (TextView) cardView_3.findViewById(R.id.successLabel);
                                previousLabel = (TextView) cardView_3.findViewById(R.id.previousLabel);

                                totalValue = (TextView) cardView_3.findViewById(R.id.totalValue);
                                correctValue = (TextView) cardView_3.findViewById(R.id.correctValue);
                                wrongValue = (TextView) cardView_3.findViewById(R.id.wrongValue);
                                scorePercentText = (TextView) cardView_3.findViewById(R.id.scorePercentText);
                                savedPercentText = (TextView) cardView_3.findViewById(R.id.savedPercentText1);

                                scoreProgress = (ProgressBar) cardView_3.findViewById(R.id.scoreProgress);
                                savedProgress = (ProgressBar) cardView_3.findViewById(R.id.savedProgress);

                                //Değerlerin virgülden sonra kaç basamak göstereceğini belirler.
                                numberFormat.setMaximumFractionDigits(2);

                                // Third possible assignment of resultDialog; only one band runs
                                // per completed test.
                                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.fullScreenDialog);
                                dialog.setContentView(cardView_3);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                //Xml değerlerini ekrana yaz.
                                //Değerleri virgülden sonra en fazla 2 basamakla göster.
                                String totalAttempt = numberFormat.format(totalAttempts);
                                String correctAttempt = numberFormat.format(correctCount);
                                String wrongAttempt = numberFormat.format(wrongCount);

                                totalValue.setText(totalAttempt);
                                correctValue.setText(correctAttempt);
                                wrongValue.setText(wrongAttempt);

                                totalLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successLabel.setText("Başarı Oranı");
                                previousLabel.setText("Bir Önceki Başarı Oranı");

                                //Yazı renklerini ayarla
                                SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeMode = themePrefs.getInt("temaDegistirDeger",0);

                                if (themeMode==0)
                                {
                                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.standart_card_view);
                                    resultCard.setBackground(cardDrawable);

                                    // Only headerTextC is coloured in this band.
                                    headerTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));

                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color)));
                                }
                                else if (themeMode==1)
                                {
                                    Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.dark_card_view);
                                    resultCard.setBackground(cardDrawable);

                                    headerTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.header1Dark)));

                                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                    previousLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialog_text_color_dark)));
                                }

                                //ProgressBar değerlerini güncelle.
                                //Başarı oranına göre ilerlemeyi arttır.
                                Runnable runnable_2 = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Same stepping loop; with four mistakes, for example,
                                        // successRate is 5 / 9 * 100 = 55.56, and the bar stops at
                                        // 56.
                                        while (score < successRate)
                                        {
                                            score++;
                                            final int stepValue = score;
                                            //Güncellemeyi handler'a gönder.
                                            scoreHandler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    scoreProgress.setProgress(stepValue);
                                                    scorePercentText.setText(stepValue + "%");
                                                    saveScore();
                                                    saveSuccessRate();
                                                }
                                            });
                                            try
                                            {
                                                Thread.sleep(0);
                                            } catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                //Thread'ı başlattık.
                                Thread thread_2 = new Thread(runnable_2);
                                thread_2.start();

                                //Diyalog kutusunun ilerleme çubuğundaki değerlerini kaydedilen başarı
                                //oranına göre güncelle.
                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);

                                //Eğer kaydedilmiş bir veri yoksa değeri 0 ayarlandı.
                                int savedSuccessRate = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", 0);

                                Runnable runnable_3 = new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Stored-rate fill identical to the other two bands.
                                        while (savedProgressCount < savedSuccessRate )
                                        {
                                            savedProgressCount++;
                                            final int shownSavedProgressCount = savedProgressCount;
                                            //Güncellemeyi handler'a gönder.
                                            savedHandler.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    savedProgress.setProgress(shownSavedProgressCount);
                                                    savedPercentText.setText(shownSavedProgressCount + "%");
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
                                };
                                //Thread'ı başlattık.
                                Thread thread_3 = new Thread(runnable_3);
                                thread_3.start();

                                dialog.setCancelable(false);
                                // Same non-cancelable full-screen dialog as the other bands.
                                dialog.show();

                                //Kullanıcı tekrar başlat ya da çıkış seçeneklerinden birini seçtikten
                                // sonra yapılması gerekenler.
                                restartButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        //Renk seçimini kaydet.
                                        colorValue = getResources().getString(R.string.mid_color);
                                        // mid_color again, so the stored colour differs only
                                        // between the top band and the rest.
                                        saveColorSetting();
                                        //Tamamlandı bilgisini yayınla.
                                        sendPairCompletedBroadcast();
                                        dialog.dismiss();
                                    }
                                });

                                //Kullanıcı tekrar başlat ya da çıkış seçeneklerinden birini seçtikten
                                // sonra yapılması gerekenler.
                                exitButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        //Renk seçimini kaydet.
                                        colorValue = getResources().getString(R.string.mid_color);
                                        saveColorSetting();
                                        //Tamamlandı bilgisini yayınla.
                                        sendPairCompletedBroadcast();
                                        // Dismissed before the activity is finished, as in the
                                        // other bands.
                                        dialog.dismiss();
                                        //Çıkış oluyoruz.
                                        getActivity().finish();
                                        }
                                });

                            }


                        }
                    }
                    else {
                        // Reached only while a pool still holds pairs; adds one fresh row to each
                        // column for the next round.
                        addPairButtons();
                    }
            }

            public void onAnimationCancel(Animator animation)
            {}

            public void onAnimationRepeat(Animator animation)
            {}
        });
        // The listener above does the follow-up, so nothing after this call may depend on the pair
        // being gone yet.
        set.start();
    }

    /**
     * Seçilen soru ve cevap eşleşmediğinde çalışır.
     * 400 ms'lik dairesel bir animasyonla butonları renklendirir; animasyon bitince
     * butonların rengini varsayılana döndürür ve seçimi sıfırlar.
     *
     * @param leftButton  soru view'u.
     * @param rightButton cavap view'u.
     */
    private void animateCorrectMatch(Button leftButton, Button rightButton) {
        // Runs on different tags. Both reveals grow from radius 0 to the left button's diagonal;
        // for a 600 x 270 button that is hypot(600, 270) ≈ 658, enough to cover the whole button
        // from any point inside it.
        float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Both reveals start at the same stored point, which lies in the coordinates of whichever
        // of the two buttons was clicked last.
        Animator anim_reverseLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, endRadius);
        Animator anim_reverseRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, endRadius);

        // Both reveals run for 400 ms and are started back to back below, so they end together.
        anim_reverseLeft.setDuration(400);
        anim_reverseRight.setDuration(400);

        // The mismatch tint is applied when the reveal starts, so the colour appears to spread
        // from the touch point.
        anim_reverseLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode==0)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongMatchStandart)));
                }
                else if (themeMode==1)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongMatchDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to standart_button_color in both themes and clears only the left
                // selection; the right listener clears the other side.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color)));
                selectedLeft = null;
                // Input comes back when the first of the two equal-length animations ends.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });

        anim_reverseRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode==0)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongMatchStandart)));
                }
                else if (themeMode==1)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongMatchDark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the right button's tint the same way, leaving it free to be chosen again.
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.standart_button_color)));
                selectedRight = null;
                // Setting the flag a second time is harmless; input is already on after the left
                // reveal ends.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Neither animation changes the counters; wrongCount was already raised by the click
        // listener.
        anim_reverseLeft.start();
        anim_reverseRight.start();
    }

    /**
     * Seçilen soru ve cevap eşleştiğinde çalışır.
     * 400 ms'lik dairesel bir animasyonla butonları renklendirir; animasyon bitince turu bitirir.
     *
     * @param leftButton  soru view'u.
     * @param rightButton cavap view'u.
     */
    private void animateWrongMatch(Button leftButton, Button rightButton) {
        // Runs on equal tags: tints both buttons with the correct-match colour using the same
        // circular reveal as animateCorrectMatch, then hands over to finishRound, which keeps both
        // selections and the disabled input until the slide-out ends.
        float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        //Dokunulan noktadan başlayan dairesel animasyonlar.
        Animator anim_reverseLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, endRadius);
        Animator anim_reverseRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, endRadius);

        anim_reverseLeft.setDuration(400);
        anim_reverseRight.setDuration(400);

        anim_reverseLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode==0)
                {
                    // The tint is set at reveal start, so the matched pair shows the success
                    // colour while it is revealed and during the later slide-out.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctMatchStandart)));
                }
                else if (themeMode==1)
                {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctMatchDrak)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal's end continues the flow, so finishRound runs exactly once
                // per match; the right reveal has the same 400 ms and was started right after.
                finishRound();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        anim_reverseRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeMode==0)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctMatchStandart)));
                }
                else if (themeMode==1)
                {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctMatchDrak)));
                }
            }

            // Nothing happens here; all follow-up is tied to the left reveal.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Started together so both buttons change colour at the same moment.
        anim_reverseLeft.start();
        anim_reverseRight.start();
    }

    /**
     * Announces completion inside the app through LocalBroadcastManager. A receiver registered for
     * this action gets the extra set to the string "1"; every result dialog button calls this
     * before dismissing.
     */
    private void sendPairCompletedBroadcast() {
        Intent completedIntent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder12");
        completedIntent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger12", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(completedIntent);
    }

    /**
     * Writes the current score field with commit(), which writes synchronously on the calling
     * thread; it is called from each posted progress step, so the stored value climbs with the
     * bar.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri12", score);
        editor.commit();
    }

    /**
     * Writes score into the file and key that finishRound reads as the previous rate, so the next
     * completed test shows this run's final rounded rate on its second bar.
     */
    private void saveSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", score);
        editor.commit();
        // Leaves the field prefs pointing at the previous-rate file once the save is done.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani12", Context.MODE_PRIVATE);
    }

    //Seçilen renk ayarını kalıcı olarak hatırla.
    private void saveColorSetting() {
        // Reads colorValue as set by the calling dialog button, under its own file separate from
        // the score files.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri12", colorValue);
        editor.commit();
    }


    @Override
    public void onDestroyView() {
        // A dialog still showing when its window goes away would leak that window, so it is
        // dismissed with the view. Clearing the field keeps a later call from dismissing it again.
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
