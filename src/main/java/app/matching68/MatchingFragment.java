/*
 * Runs a sentence-matching quiz: eight German–Turkish WordPair entries go into two pools that are
 * shuffled separately, and five buttons from each pool fill a left and a right column. The click
 * listeners collect one selection per column. Equal tags trigger a reveal, a slide-out and a
 * refill from the pools, while unequal tags flash the pair and release it; the busy flag blocks
 * taps in the meantime. After all eight pairs are matched, the net score picks one of three result
 * dialogs. Each dialog counts the new and previous success rates up on background threads and
 * saves score, rate and a color string to SharedPreferences.
 */
package app.matching68;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

//Bu, eşleştirme testinin tamamı için bir xml düzenini barındıran ana parçadır.
public class MatchingFragment extends Fragment
{
    /**
     * Both column layouts are looked up in the activity's view tree in onActivityCreated. Buttons
     * are added to them and hidden in them as the round goes on.
     */
    private LinearLayout leftColumn, rightColumn;

    // Bu listeye kelime çiftlerini yerleştireceğiz.
    private List pairs;
    //Bu listeler karıştırılıp sırayla düğmelere dağıtılır.
    private List leftPool, rightPool;
    //Son dokunma noktası; açılma animasyonunun merkezi olarak kullanılır.
    private int touchX, touchY;
    //Seçili sol ve sağ düğmeler.
    private Button selectedLeft, selectedRight;
    //Bu değerlere, sağ ve sol düğme genişliklerini ve düğme yüksekliğini atayacağız.
    private int leftButtonWidth, rightButtonWidth, buttonHeight;
    //Sonuç penceresindeki tekrar ve çıkış düğmeleri.
    private Button retryButton, exitButton;
    //Doğru ve yanlış eşleştirme sayıları.
    public Double correctCount = 0.0, wrongCount = 0.0;
    //Toplam deneme sayısı, başarı yüzdesi ve net puan.
    public Double totalAnswers, successPercent, netScore;
    /**
     * These views, the labels on the next line and the two progress bars are looked up again from
     * each result card that is inflated, so they always point at the card of the most recent
     * dialog.
     */
    TextView totalCountView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    /**
     * headlineA, headlineB and headlineC are the titles of the high, mid and low cards. Only the
     * one for the chosen card is assigned.
     */
    public TextView headlineA, headlineB, headlineC, totalLabel, correctLabel, wrongLabel, successRateLabel, previousRateLabel;
    CardView resultCard1, resultCard2, resultCard3, resultCard4, resultCard5, resultCard6;
    /**
     * correctProgressBar shows the new success rate and previousProgressBar shows the rate stored
     * by the last finished round. Each is advanced one step per posted runnable.
     */
    ProgressBar correctProgressBar, previousProgressBar;
    //false iken tıklamalar yok sayılır.
    private boolean busy = true;
    //Eşleşen çift sayısı.
    private int matchedCount = 0;
    //score, ilerleme çubuğunda sayılan başarı yüzdesidir.
    int score = 0, themeMode;
    //Kaydedilecek renk değeri.
    String colorValue;
    //Bir önceki başarı oranını kaydedeceğiz.
    SharedPreferences prefs;
    //Bir önceki başarı oranı çubuğunda sayılan değer.
    int previousAnimatedValue =0;
    //Arka plan iş parçacıklarından arayüzü güncellemek için.
    private Handler mainHandler = new Handler();
    /**
     * progressHandler carries the previous-rate steps and mainHandler carries the new-rate steps.
     * Each Handler is bound to the looper of the thread that constructs the fragment, so the
     * runnables posted to it run there in the order they were posted.
     */
    private Handler progressHandler = new Handler();
    //Sayıları metne çevirmek için.
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Records the coordinates of every touch on a quiz button before the click fires. Returning
     * false leaves the event unconsumed, so the button still performs its click.
     * animateCorrectPair and animateWrongPair then use touchX and touchY as the reveal center.
     */
    private View.OnTouchListener touchDebugListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            String msg = "";
            // getX and getY are relative to the touched button, so the reveal center lands where
            // the finger was on that button. The other button of the pair reuses the same numbers
            // in its own coordinates.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    msg += "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    msg += "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    msg += "touched up";
                    break;
                // Other actions, such as a cancel, return early without logging, but touchX and
                // touchY have already been updated by then.
                default:
                    return false;
            }
            Log.i("BoardFragment", msg);
            return false;
        }
    };
    //Sağ sütundaki düğmelerin tıklama dinleyicisi.
    private View.OnClickListener rightClickListener = new View.OnClickListener()
    {
        // Handles a tap in the right column. If a left button is already chosen, it judges the
        // pair; otherwise it moves the right-column highlight to the tapped button.
        @Override
        public void onClick(final View view)
        {
            // busy is false from the moment a pair is judged until that pair's animation end
            // listener sets it back, so taps in between change nothing.
            if (!busy)
            {
                return;
            }

            if (selectedLeft != null)
            {
                // The tapped button becomes selectedRight without a selection tint, because the
                // reveal animation's start listener recolors both buttons anyway.
                selectedRight = (Button) view;
                // Each button's tag comes from its WordPair's getMatch() value, so equal tags mean
                // the left and right texts came from the same pair. For example, both buttons
                // built from pair 3 carry tag 3.
                if (selectedLeft.getTag() == (selectedRight.getTag()))
                {
                    //Animasyon bitene kadar daha fazla tıklamayı önlüyoruz.
                    busy = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    // correctCount and wrongCount are Doubles, so ++ unboxes, adds one and
                    // reboxes. The ratio in the result dialog then needs no cast.
                    correctCount++;
                }
                else
                {
                    //Animasyon bitene kadar daha fazla tıklamayı önlüyoruz.
                    busy = false;
                    // The pair stays on screen. Only its tint flashes, and the wrong reveal's end
                    // listeners release it.
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount++;
                }
                //Net skor, doğru sayısından yanlış sayısı çıkarılarak bulunur.
                netScore = correctCount - wrongCount;
            }
            else //Tema değerine (0 veya 1) göre seçili düğme rengi belirlenir.
                if(themeMode == 0)
                {
                    // With no left button chosen, the tap only changes the right-column selection.
                    // For a themeMode other than 0 or 1 neither branch runs, so the tap is neither
                    // highlighted nor stored.
                    if(selectedRight != null)
                    {
                        //Önceki seçimin rengi geri alınır, yeni düğme seçili renge boyanır.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        // The previous right button goes back to the normal tint before the new
                        // one is marked, so only one right button shows the selected color.
                        // Tapping the same button again resets it and tints it again, so it stays
                        // selected.
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) view;
                    }
                    else
                    {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if(themeMode == 1)
                {
                    if(selectedRight != null)
                    {
                        //Önceki seçimin rengi geri alınır, yeni düğme seçili renge boyanır.
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        // This is the same step as the light branch, using the dark selection
                        // color.
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) view;
                    }
                    else
                    {
                        selectedRight = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
        }
    };
    //Sol sütundaki düğmelerin tıklama dinleyicisi.
    private View.OnClickListener leftClickListener = new View.OnClickListener()
    {
        // Mirrors the right-column listener with the roles swapped. A tap here judges the pair
        // when a right button is already chosen; otherwise it moves the left-column highlight.
        @Override
        public void onClick(final View view)
        {
            if (!busy)
            {
                return;
            }

            if (selectedRight != null)
            {
                // The tapped button becomes selectedLeft without a tint. The reveal start
                // listeners color both buttons.
                selectedLeft = (Button) view;
                if (selectedLeft.getTag() == (selectedRight.getTag()))
                {
                    //Animasyon bitene kadar daha fazla tıklamayı önlüyoruz.
                    busy = false;
                    animateCorrectPair(selectedLeft, selectedRight);
                    correctCount++;
                }
                else
                {
                    //Animasyon bitene kadar daha fazla tıklamayı önlüyoruz.
                    busy = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    // A wrong guess leaves both buttons in place but still counts. Each wrong
                    // attempt lowers the net score computed just below by one.
                    wrongCount++;
                }
                //Net skor, doğru sayısından yanlış sayısı çıkarılarak bulunur.
                netScore = correctCount - wrongCount;
            }
            else //Tema değerine (0 veya 1) göre seçili düğme rengi belirlenir.
                if(themeMode == 0)
                {
                    // Only the left selection changes here. A right selection cannot be pending at
                    // this point, since the branch above would have judged it.
                    if(selectedLeft != null)
                    {
                        //Önceki seçimin rengi geri alınır, yeni düğme seçili renge boyanır.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) view;
                    }
                    else
                    {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                }
                else if(themeMode == 1)
                {
                    if(selectedLeft != null)
                    {
                        //Önceki seçimin rengi geri alınır, yeni düğme seçili renge boyanır.
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) view;
                    }
                    else
                    {
                        selectedLeft = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
        }
    };
    /**
     * Holds the result dialog once a result card is built, so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Only forwards to the superclass. The board is built in onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Builds the whole board: it loads the pairs, fills and shuffles the pools, sizes the buttons
     * from the display and adds five buttons per column before the slide-in animation. It relies
     * on themeMode having been read in onCreate, and on the fragment's layout already being part
     * of the activity so the columns can be found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // setRetainInstance(true) keeps this fragment object, and with it fields such as the
        // counts and pools, across re-creation of the activity.
        setRetainInstance(true);

        // The columns are looked up through the activity rather than through the fragment's own
        // view. The cast requires the context to be a FragmentActivity.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);
        // pairs keeps all eight entries for the final count check, while the two pools are emptied
        // as buttons are created.
        pairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();

        // The third argument is the pair number that becomes the tag of both buttons. The numbers
        // 0 to 7 are distinct, so buttons from different pairs never compare equal.
        pairs.add(new WordPair("Kinder denken nur daran.", "Çocuklar sadece bunu düşünür.",0));
        pairs.add(new WordPair("Die Katze fürchtet sich davor.", "Kedi bundan korkuyor.",1));
        pairs.add(new WordPair("Die Patienten warten auf ihn.", "Hastalar onu bekliyor.",2));
        pairs.add(new WordPair("Ich erinnere mich gerne daran.", "Bunu hatırlamayı seviyorum.",3));
        pairs.add(new WordPair("Meine Mutter erzählt von ihr.", "Annem onu anlatıyor.",4));
        pairs.add(new WordPair("Jeder wundert sich darüber.", "Herkes bunu merak ediyor.",5));
        pairs.add(new WordPair("In wen bist du verliebt?", "Kimi seviyorsun?",6));
        pairs.add(new WordPair("Die Schülerinnen unterhalten sich mit ihm.", "Öğrenciler onunla konuşur.",7));

        // Both pools receive the same WordPair objects. They are shuffled separately, so the two
        // columns show the pairs in different orders.
        for (WordPair pair : (List<WordPair>) pairs)
        {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // The sizes are computed once here and reused by addButtonPair, so later buttons match the
        // first ten.
        leftButtonWidth = getWideButtonWidth();
        rightButtonWidth = getNarrowButtonWidth();
        buttonHeight = getButtonHeight();


        // Each loop pass reads the head of the shuffled pool and then removes it. After five
        // passes, three pairs remain in each pool, to be dealt as matches are made.
        Collections.shuffle(leftPool);
        //Sol sütuna ilk beş düğme ekleniyor.
        for (int i = 0; i < 5; i++)
        {
            // Left buttons get only a width. Their height follows their text, unlike right
            // buttons, which also get buttonHeight.
            Button button = new Button(getContext());
            button.setText(((WordPair) leftPool.get(0)).getLeftValue());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources and are applied as raw pixels in left, top,
            // right, bottom order. One resource serves both the left and the bottom margin.
            lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(lp);
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            //Tema değerine (0 veya 1) göre arkaplan ve yazı rengi seçilir.
            if(themeMode == 0)
            {
                // For a themeMode other than 0 or 1, neither branch runs and the button keeps the
                // platform's default background and text color.
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if(themeMode == 1)
            {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            //Etiket çiftin numarasıdır; eşleşme bununla kontrol edilir.
            button.setTag(((WordPair) leftPool.get(0)).getMatch());
            // Both listeners are attached: the touch listener records the tap point before the
            // click listener runs.
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchDebugListener);
            // addView appends, so the first button dealt ends up at the top of the column and
            // later ones go below it.
            leftColumn.addView(button);
            leftPool.remove(0);
        }

        // Because the right pool is shuffled separately, its first five pairs generally differ
        // from the left column's five. With 5 of 8 on each side, at least 5 + 5 - 8 = 2 pairs are
        // visible in both columns at the start.
        Collections.shuffle(rightPool);

        //Sağ sütuna da beş düğme ekleniyor.
        for (int i = 0; i < 5; i++)
        {
            Button button2 = new Button(getContext());
            button2.setText(((WordPair) rightPool.get(0)).getRightValue());
            button2.setAllCaps(false);
            button2.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button2.setLayoutParams(lp2);
            // setHeight gives every right button the same height, buttonHeight, whatever the
            // length of its text.
            button2.setHeight(buttonHeight);
            button2.setTextSize(13);
            //Tema değerine (0 veya 1) göre arkaplan ve yazı rengi seçilir.
            if(themeMode == 0)
            {
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            }
            else if(themeMode == 1)
            {
                button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag uses the same getMatch() value as the left button of this pair, and this is
            // what the click listeners compare.
            button2.setTag(((WordPair) rightPool.get(0)).getMatch());
            button2.setOnClickListener(rightClickListener);
            button2.setOnTouchListener(touchDebugListener);
            rightColumn.addView(button2);
            // Removing the head after reading it lets the next pass use index 0 again.
            rightPool.remove(0);
        }
        //Düğmeler ekranın dışından yerlerine kayarak gelir.
        animateButtonsIn();
    }
    /**
     * Reads the stored theme before any view is built, so every later themeMode check sees it. A
     * missing value counts as 0.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        SharedPreferences temaDegerGosterenSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaDegerGosterenSharedPreferences.getInt("temaDegistirDeger", 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout that holds leftColumn and rightColumn. attachToRoot is false because
        // the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_matching_2, container, false);
    }

    /**
     * Adds one new button to the top of each column after a correct pair leaves. It reads index 0
     * of both pools without a size check. That is valid because the pools always shrink together
     * and the caller only gets here when they are not both empty.
     */
    private void addButtonPair()
    {
        //Listenin başına yeni bir sol düğme ekleniyor.
        Button button = new Button(getContext());

        button.setText(((WordPair) leftPool.get(0)).getLeftValue());
        button.setAllCaps(false);
        button.setWidth(leftButtonWidth);
        // Left buttons dealt later also get a minimum height of 100 pixels, which the first five
        // do not.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        //Tema değerine (0 veya 1) göre arkaplan ve yazı rengi seçilir.
        if(themeMode == 0)
        {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if(themeMode == 1)
        {
            button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button.setLayoutParams(lp3);
        button.setGravity(Gravity.CENTER);
        button.setTag(((WordPair) leftPool.get(0)).getMatch());
        button.setOnClickListener(leftClickListener);
        button.setOnTouchListener(touchDebugListener);
        // Index 0 inserts the new button at the top of the column, and the remaining buttons shift
        // down.
        leftColumn.addView(button, 0);

        //Düğme soldan kayarak yerine gelir.
        ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(700);
        animation.start();
        // The pool entry is removed only after its text and tag have been read, so each head of
        // the pool is dealt exactly once.
        leftPool.remove(0);

        //Aynısı sağ düğme için de yapılır.
        Button button2 = new Button(getContext());
        button2.setText(((WordPair) rightPool.get(0)).getRightValue());
        button2.setAllCaps(false);
        button2.setWidth(rightButtonWidth);
        // Right buttons dealt later keep the same fixed buttonHeight as the first five.
        button2.setHeight(buttonHeight);
        //Tema değerine (0 veya 1) göre arkaplan ve yazı rengi seçilir.
        if(themeMode == 0)
        {
            button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            button2.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        }
        else if(themeMode == 1)
        {
            button2.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            button2.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        button2.setLayoutParams(lp4);
        button2.setTextSize(13);
        button2.setTag(((WordPair) rightPool.get(0)).getMatch());
        button2.setOnClickListener(rightClickListener);
        button2.setOnTouchListener(touchDebugListener);
        rightColumn.addView(button2, 0);

        //Düğme sağdan kayarak yerine gelir.
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(button2, "translationX", rightButtonWidth * 1.5f, 0f);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setDuration(700);
        animation2.start();
        rightPool.remove(0);
    }


    /**
     * All three sizes are fractions of the display size in pixels. On a 1080 by 1920 display, the
     * height is 1920 / 7.1 ≈ 270.4, which truncates to 270.
     */
    private int getButtonHeight()
    {
        //Boyut ekran boyutuna göre hesaplanır.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * On a 1080-pixel-wide display this gives 1080 / 1.8 = 600 pixels for left buttons.
     */
    private int getWideButtonWidth()
    {
        //Boyut ekran boyutuna göre hesaplanır.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * On a 1080-pixel-wide display this gives 1080 / 2.5 = 432 pixels for right buttons, so the
     * two columns use 1032 of the 1080 pixels before margins.
     */
    private int getNarrowButtonWidth()
    {
        //Boyut ekran boyutuna göre hesaplanır.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    //Düğmeler AccelerateDecelerateInterpolator ile önce hızlanıp sonra yavaşlayarak ekrana gelir.
    private void animateButtonsIn()
    {
        // Children are visited from index 4 down to 0, so exactly five children per column are
        // expected. The bottom button gets the shortest run, 400 ms, and the top one the longest,
        // 400 + 4 * 70 = 680 ms. All the animations start together, so the buttons settle from the
        // bottom up.
        for (int i = 0; i < leftColumn.getChildCount(); i++)
        {
            //leftButtonWidth*-1.5F düğmeyi ekranın soluna iter, 0 ise yerine bırakır.
            ObjectAnimator animation = ObjectAnimator.ofFloat((Button) leftColumn.getChildAt(4 - i), "translationX", -leftButtonWidth * 1.5f, 0f);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
        //Sağ düğmeler ekranın sağından gelir.
        for (int i = 0; i < rightColumn.getChildCount(); i++)
        {
            // Right buttons use the same timing but start 1.5 right-button widths to the right.
            ObjectAnimator animation = ObjectAnimator.ofFloat((Button) rightColumn.getChildAt(4 - i), "translationX", rightButtonWidth * 1.5f, 0f);
            animation.setDuration(400 + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Slides the matched pair off the screen, then either deals a new pair or, when the last pair
     * is gone, builds the result dialog. It reads selectedLeft and selectedRight, which stay fixed
     * during the reveal because busy was cleared when the pair was judged.
     */
    private void animatePairOutAndShowResult()
    {
        //Sol düğme sola kayar.
        ObjectAnimator leftOut = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0f, -leftButtonWidth * 1.5f);
        //Sağ düğme sağa kayar.
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(selectedRight, "translationX", 0f, rightButtonWidth * 1.5f);

        // Both slides run together for 300 ms at constant speed.
        AnimatorSet outPair = new AnimatorSet();
        outPair.playTogether(leftOut, rightOut);
        outPair.setInterpolator(new LinearInterpolator());

        outPair.setDuration(300);
        outPair.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // GONE, unlike INVISIBLE, removes the buttons from layout, so the columns close
                // the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);

                // Clearing both selections and setting busy only after the buttons are hidden
                // keeps a tap from choosing a button that is on its way out.
                selectedLeft = null;
                selectedRight = null;
                busy = true;
                //Her bir başarılı çiftin eşleşme sayısını artırıyoruz.
                matchedCount += 1;

                // Both pools are empty only once all eight pairs have been dealt; until then, each
                // correct match deals one more pair. Once the pools are empty, nothing more is
                // added and the round continues with the buttons still showing.
                if (rightPool.size() == 0 && leftPool.size() == 0)
                {
                    // matchedCount reaches pairs.size(), which is eight, only when the last
                    // visible pair has been matched, because this listener runs once per correct
                    // pair.
                    if (matchedCount == pairs.size())
                    {
                        // correctCount is always 8 here, so netScore is 8 minus the wrong
                        // attempts: 0 or 1 wrong gives the high card, 2 to 4 the mid card, and 5
                        // or more the low card. For 8 correct and 2 wrong, totalAnswers is 10,
                        // successPercent is 80 and netScore is 6. The three conditions do not
                        // overlap, so exactly one card is built.
                        netScore = correctCount-wrongCount;
                        totalAnswers = correctCount+wrongCount;
                        successPercent = (correctCount/totalAnswers)*100;

                        //Net puan 7 ve üstüyse yüksek puan kartı gösterilir.
                        if(netScore>=7)
                        {
                            // The card is inflated without a parent and becomes the dialog's
                            // content below.
                            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                            resultCard1 = cardView.findViewById(R.id.resultCard1);
                            resultCard2 = cardView.findViewById(R.id.resultCard2);
                            resultCard3 = cardView.findViewById(R.id.resultCard3);
                            resultCard4 = cardView.findViewById(R.id.resultCard4);
                            resultCard5 = cardView.findViewById(R.id.resultCard5);
                            resultCard6 = cardView.findViewById(R.id.resultCard6);

                            //Tekrar etmek için buton.
                            retryButton = cardView.findViewById(R.id.retry_button);
                            //Çıkış düğmesi.
                            exitButton = cardView.findViewById(R.id.exit_button);
                            headlineA = cardView.findViewById(R.id.serifTextView1);
                            totalLabel = cardView.findViewById(R.id.serifTextView2);
                            correctLabel = cardView.findViewById(R.id.serifTextView3);
                            wrongLabel = cardView.findViewById(R.id.serifTextView4);
                            successRateLabel = cardView.findViewById(R.id.serifTextView5);
                            previousRateLabel = cardView.findViewById(R.id.serifTextView6);

                            totalCountView = cardView.findViewById(R.id.counterTextView1);
                            correctCountView = cardView.findViewById(R.id.counterTextView2);
                            wrongCountView = cardView.findViewById(R.id.counterTextView3);
                            progressPercentView = cardView.findViewById(R.id.counterTextView4);
                            previousPercentView = cardView.findViewById(R.id.counterTextView5);

                            correctProgressBar = cardView.findViewById(R.id.progress_bar1);
                            previousProgressBar = cardView.findViewById(R.id.progress_bar2);

                            // At most two fraction digits are shown, and whole counts such as 10.0
                            // print as 10.
                            numberFormat.setMaximumFractionDigits(2);
                            // The field keeps this dialog for onDestroyView, while the local
                            // variable is what the button listeners capture.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(cardView);
                            //Pencerenin arkası şeffaf görünsün diye.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalString = numberFormat.format(totalAnswers);
                            String correctString = numberFormat.format(correctCount);
                            String wrongString = numberFormat.format(wrongCount);
                            totalCountView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read from preferences again here, rather than taken
                            // from the value read in onCreate.
                            SharedPreferences temaGosterenSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = temaGosterenSharedPreferences.getInt("temaDegistirDeger",0);
                            //Tema değerine (0 veya 1) göre kart renkleri seçilir.
                            if(themeMode == 0)
                            {
                                // Only the outer card's background and the text labels follow the
                                // theme. The counter texts keep the colors from the layout.
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard1.setBackground(drawable);
                                headlineA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if(themeMode==1)
                            {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard1.setBackground(drawable);
                                headlineA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            //Başarı yüzdesi arka planda birer birer sayılarak çubuğa yansıtılır.
                            Thread thread = new Thread(new Runnable()
                            {
                                // Counts score up by one per step until it reaches or passes
                                // successPercent, posting each step to the handler's thread. For a
                                // rate of 80 it stops exactly at 80; for 66.67 it stops at 67, one
                                // step past the value.
                                public void run()
                                {
                                    while(score<successPercent)
                                    {
                                        // score is a field that starts at 0 and is not reset here,
                                        // so the count starts from wherever it was left.
                                        score += 1;
                                        final int shownScore = score;
                                        // The posted runnable shows the value its own step
                                        // reached. The post made after the loop's last step shows
                                        // the final value.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore+"%");
                                                // Both save methods read the field score at the
                                                // moment this runnable runs, which can already be
                                                // ahead of shownScore. Once the last post has run,
                                                // both hold the final value.
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });
                                        try
                                        {
                                            // sleep(0) adds no real pause, so the pace of the
                                            // steps comes only from how quickly the handler's
                                            // thread works through the queued posts.
                                            Thread.sleep(0);
                                        }catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // This read runs on the current thread before any posted step of the
                            // thread above, as long as mainHandler belongs to this same thread. It
                            // therefore still holds the rate saved by the previous finished round,
                            // or 0 the first time.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
                            int progressValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", 0);
                            //Bir önceki başarı oranı da aynı şekilde sayılır.
                            Thread previousThread = new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    // previousAnimatedValue starts at 0 and climbs to the stored
                                    // whole number. A stored value of 0 leaves the bar and its
                                    // text untouched.
                                    while(previousAnimatedValue<progressValue)
                                    {
                                        previousAnimatedValue += 1;
                                        final int shownPreviousAnimatedValue = previousAnimatedValue;
                                        // The captured final copy makes each post show its own
                                        // step rather than the field's later value.
                                        progressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                previousProgressBar.setProgress(shownPreviousAnimatedValue);
                                                previousPercentView.setText(shownPreviousAnimatedValue+"%");
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousThread.start();

                            // The dialog is not cancelable, so back presses and outside taps do
                            // nothing and only the retry or exit button closes it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Retry stores the color string for this band, sends the round
                            // broadcast and closes the dialog. It does not rebuild this fragment's
                            // board itself.
                            retryButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColor();
                                    broadcastRoundResult();
                                    dialog.dismiss();
                                }
                            });
                            // Exit does the same as retry and then finishes the hosting activity.
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.renk_degeri_yuksek);
                                    saveColor();
                                    broadcastRoundResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        //Net puan 4 ile 7 arasındaysa orta puan kartı gösterilir.
                        if(netScore>=4 && netScore<7)
                        {
                            // The mid card goes through the same steps as the high card, with
                            // headlineB as its title and the mid color string.
                            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                            resultCard1 = cardView.findViewById(R.id.resultCard1);
                            resultCard2 = cardView.findViewById(R.id.resultCard2);
                            resultCard3 = cardView.findViewById(R.id.resultCard3);
                            resultCard4 = cardView.findViewById(R.id.resultCard4);
                            resultCard5 = cardView.findViewById(R.id.resultCard5);
                            resultCard6 = cardView.findViewById(R.id.resultCard6);
                            //Tekrar etmek için buton.
                            retryButton = cardView.findViewById(R.id.retry_button);
                            //Çıkış düğmesi.
                            exitButton = cardView.findViewById(R.id.exit_button);
                            headlineB = cardView.findViewById(R.id.serifTextViewMid);
                            totalLabel = cardView.findViewById(R.id.serifTextView2);
                            correctLabel = cardView.findViewById(R.id.serifTextView3);
                            wrongLabel = cardView.findViewById(R.id.serifTextView4);
                            successRateLabel = cardView.findViewById(R.id.serifTextView5);
                            previousRateLabel = cardView.findViewById(R.id.serifTextView6);

                            totalCountView = cardView.findViewById(R.id.counterTextView1);
                            correctCountView = cardView.findViewById(R.id.counterTextView2);
                            wrongCountView = cardView.findViewById(R.id.counterTextView3);
                            progressPercentView = cardView.findViewById(R.id.counterTextView4);
                            previousPercentView = cardView.findViewById(R.id.counterTextView5);

                            correctProgressBar = cardView.findViewById(R.id.progress_bar1);
                            previousProgressBar = cardView.findViewById(R.id.progress_bar2);
                            numberFormat.setMaximumFractionDigits(2);
                            // As in the high branch, the field holds the dialog for onDestroyView.
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(cardView);
                            //Pencerenin arkası şeffaf görünsün diye.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalString = numberFormat.format(totalAnswers);
                            String correctString = numberFormat.format(correctCount);
                            String wrongString = numberFormat.format(wrongCount);
                            totalCountView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaGosterenSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = temaGosterenSharedPreferences.getInt("temaDegistirDeger",0);
                            //Tema değerine (0 veya 1) göre kart renkleri seçilir.
                            if(themeMode == 0)
                            {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard1.setBackground(drawable);
                                headlineB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if(themeMode==1)
                            {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard1.setBackground(drawable);
                                headlineB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            //Başarı yüzdesi arka planda birer birer sayılarak çubuğa yansıtılır.
                            Thread thread = new Thread(new Runnable()
                            {
                                // This is the same count-up as in the high branch. For example, 8
                                // correct and 4 wrong gives 8 / 12 * 100 ≈ 66.67 percent, and the
                                // loop stops at 67.
                                public void run()
                                {
                                    while(score<successPercent)
                                    {
                                        score += 1;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore+"%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // As in the high branch, this value is read before any posted step
                            // saves the new rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
                            int progressValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", 0);
                            //Bir önceki başarı oranı da aynı şekilde sayılır.
                            Thread previousThread = new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    while(previousAnimatedValue<progressValue)
                                    {
                                        previousAnimatedValue += 1;
                                        final int shownPreviousAnimatedValue = previousAnimatedValue;
                                        progressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                previousProgressBar.setProgress(shownPreviousAnimatedValue);
                                                previousPercentView.setText(shownPreviousAnimatedValue+"%");
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousThread.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            // Both mid-card buttons store the renk_degeri_orta string.
                            retryButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();
                                    broadcastRoundResult();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();
                                    broadcastRoundResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                        //Net puan 4'ün altındaysa düşük puan kartı gösterilir.
                        if(netScore<4)
                        {
                            // The low card goes through the same steps as the high card, with
                            // headlineC as its title.
                            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                            resultCard1 = cardView.findViewById(R.id.resultCard1);
                            resultCard2 = cardView.findViewById(R.id.resultCard2);
                            resultCard3 = cardView.findViewById(R.id.resultCard3);
                            resultCard4 = cardView.findViewById(R.id.resultCard4);
                            resultCard5 = cardView.findViewById(R.id.resultCard5);
                            resultCard6 = cardView.findViewById(R.id.resultCard6);
                            //Tekrar etmek için buton.
                            retryButton = cardView.findViewById(R.id.retry_button);
                            //Çıkış düğmesi.
                            exitButton = cardView.findViewById(R.id.exit_button);
                            headlineC = cardView.findViewById(R.id.serifTextViewLow);
                            totalLabel = cardView.findViewById(R.id.serifTextView2);
                            correctLabel = cardView.findViewById(R.id.serifTextView3);
                            wrongLabel = cardView.findViewById(R.id.serifTextView4);
                            successRateLabel = cardView.findViewById(R.id.serifTextView5);
                            previousRateLabel = cardView.findViewById(R.id.serifTextView6);

                            totalCountView = cardView.findViewById(R.id.counterTextView1);
                            correctCountView = cardView.findViewById(R.id.counterTextView2);
                            wrongCountView = cardView.findViewById(R.id.counterTextView3);
                            progressPercentView = cardView.findViewById(R.id.counterTextView4);
                            previousPercentView = cardView.findViewById(R.id.counterTextView5);

                            correctProgressBar = cardView.findViewById(R.id.progress_bar1);
                            previousProgressBar = cardView.findViewById(R.id.progress_bar2);
                            numberFormat.setMaximumFractionDigits(2);
                            Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(cardView);
                            //Pencerenin arkası şeffaf görünsün diye.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalString = numberFormat.format(totalAnswers);
                            String correctString = numberFormat.format(correctCount);
                            String wrongString = numberFormat.format(wrongCount);
                            totalCountView.setText(totalString);
                            correctCountView.setText(correctString);
                            wrongCountView.setText(wrongString);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences temaGosterenSharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeMode = temaGosterenSharedPreferences.getInt("temaDegistirDeger",0);
                            //Tema değerine (0 veya 1) göre kart renkleri seçilir.
                            if(themeMode == 0)
                            {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                resultCard1.setBackground(drawable);
                                headlineC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                            }
                            else if(themeMode==1)
                            {
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                resultCard1.setBackground(drawable);
                                headlineC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                            }

                            //Başarı yüzdesi arka planda birer birer sayılarak çubuğa yansıtılır.
                            Thread thread = new Thread(new Runnable()
                            {
                                // For 8 correct and 6 wrong, successPercent is 8 / 14 * 100 ≈
                                // 57.14, so this loop stops at 58.
                                public void run()
                                {
                                    while(score<successPercent)
                                    {
                                        score += 1;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                correctProgressBar.setProgress(shownScore);
                                                progressPercentView.setText(shownScore+"%");
                                                saveScore();
                                                saveSuccessRate();
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
                            int progressValue = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", 0);
                            //Bir önceki başarı oranı da aynı şekilde sayılır.
                            Thread previousThread = new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    while(previousAnimatedValue<progressValue)
                                    {
                                        previousAnimatedValue += 1;
                                        final int shownPreviousAnimatedValue = previousAnimatedValue;
                                        progressHandler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                previousProgressBar.setProgress(shownPreviousAnimatedValue);
                                                previousPercentView.setText(shownPreviousAnimatedValue+"%");
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(0);
                                        }catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            previousThread.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            // The low card's buttons store renk_degeri_orta, the same resource the
                            // mid card uses.
                            retryButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();
                                    broadcastRoundResult();
                                    dialog.dismiss();
                                }
                            });
                            exitButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    colorValue = getResources().getString(R.string.renk_degeri_orta);
                                    saveColor();
                                    broadcastRoundResult();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
                else
                {
                    //Listelerde kelime kaldıkça yeni bir düğme çifti eklenir.
                    addButtonPair();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation)
            {
            }
            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        // Starting the set runs both slides, and the listener above handles everything once they
        // end.
        outPair.start();
    }

    //Doğru eşleşmede çalışan animasyon; bitince çift ekrandan çıkarılır.
    private void animateCorrectPair(final Button left, final Button right)
    {
        // The end radius is the button's diagonal, for example hypot(600, 270) ≈ 658 pixels. That
        // covers the whole button from any touch point inside it.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        //Açılma animasyonu dokunma noktasından başlar.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        // The right reveal uses the left button's radius and the same touch point, measured in the
        // right button's own coordinates.
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

        //Animasyon 400 milisaniye sürecek.
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        // The start listeners tint each button with the correct-match color as its reveal begins.
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                //Tema değerine göre doğru eşleşme rengi verilir.
                if(themeMode == 0)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if(themeMode == 1)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left reveal's end continues the flow, so animatePairOutAndShowResult
                // runs once per correct pair. Both reveals last 400 ms and start together, so the
                // right one ends at about the same time.
                animatePairOutAndShowResult();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        rightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                //Tema değerine göre doğru eşleşme rengi verilir.
                if(themeMode == 0)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }
                else if(themeMode == 1)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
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

        // Both reveals are started one after the other in the same call.
        leftAnim.start();
        rightAnim.start();
    }

    //Yanlış eşleşmede çalışan animasyon; bitince düğmeler eski rengine döner.
    private void animateWrongPair(final Button left, final Button right)
    {
        // The radius and center follow the same rule as in animateCorrectPair.
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        //Açılma animasyonu dokunma noktasından başlar.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);

        //Animasyon 400 milisaniye sürecek.
        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        leftAnim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                //Tema değerine göre yanlış eşleşme rengi verilir.
                if(themeMode == 0)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if(themeMode == 1)
                {
                    left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The normal tint is the same resource for both themes. The button loses its
                // wrong-match color, and selectedLeft is cleared so a new left button can be
                // chosen.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                // Each end listener sets busy back to true. Since both reveals last 400 ms, taps
                // are accepted again once they finish.
                busy = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });


        rightAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation)
            {
                //Tema değerine göre yanlış eşleşme rengi verilir.
                if(themeMode == 0)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                }
                else if(themeMode == 1)
                {
                    right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // With selectedRight also cleared, the next tap starts a fresh pair in either
                // column.
                selectedRight = null;
                busy = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        leftAnim.start();
        rightAnim.start();
    }

    //Testin bittiğini yerel yayınla bildirir.
    private void broadcastRoundResult()
    {
        // The intent carries the fixed extra value 1. LocalBroadcastManager delivers it only to
        // receivers registered for this action within the app's process.
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder17");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger17", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    //Puanı kaydeder.
    private void saveScore()
    {
        // This runs once per count-up step. commit() writes synchronously on the calling thread,
        // and each write replaces the previous score under the same key.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti17", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri17", score);
        editor.commit();
    }

    //Başarı oranını bir sonraki test için kaydeder.
    private void saveSuccessRate()
    {
        // Writes the current score into the file and key that the result dialog reads as the
        // previous rate, so the next finished round shows this value in previousProgressBar.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", score);
        editor.commit();

        // This leaves the prefs field pointing at that same file.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani17", Context.MODE_PRIVATE);
    }

    //Renk değerini kaydeder.
    private void saveColor()
    {
        // Stores colorValue as set by whichever result button was pressed, either the high or the
        // mid color string resource.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet17", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri17", colorValue);
        editor.commit();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dismissing the dialog here keeps its window from staying open after the fragment's view
        // is gone. Clearing the field lets a later call skip this block.
        if(resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
