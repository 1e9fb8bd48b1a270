/*
 * Runs a word-matching quiz: eight German–Turkish sentence pairs are put into two lists that are
 * shuffled separately, and five buttons per column are built, each tagged with its pair's id. A
 * tap on a left button and a tap on a right button compare the two tags. A correct match reveals
 * both buttons, slides them out and refills each column from the front of its list; a wrong match
 * flashes both buttons and clears the selection. When both lists are empty and all eight pairs are
 * matched, the net score picks one of three result dialogs, which animate and save the success
 * rate and, on restart or finish, save a color string and send a local broadcast. The listeners
 * and animation callbacks share inputEnabled, the two selected buttons and the last touch point,
 * so each animation end must restore them.
 */
package matchgame;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The lifecycle order matters here: onCreate reads the theme index before onActivityCreated builds
 * and styles the buttons, and every later button and dialog reads that same field, so the field
 * must be set before any view is created.
 */
public class BoardFragment extends Fragment {

    // Sol kolonumuz
    private LinearLayout leftColumn;

    // Sağ kolonumuz
    private LinearLayout rightColumn;

    // Sol kolondaki kelimeleri
    private List leftPairs;


    // Sağ kolondaki kelimeleri
    private List rightPairs;


    // Tüm kelime çiftleri
    private List allPairs;

    /**
     * Computed once in onActivityCreated and reused by addPairButtons and by every slide
     * animation, which shifts a button sideways by 1.5 times its column's width; with a 1080 px
     * wide display this is 600 px, so a left button starts or ends 900 px to the left.
     */
    private int leftButtonWidth;
    /**
     * Width of every right-column button; with a 1080 px wide display it is 432 px, so right
     * buttons slide in from, and leave to, 648 px to the right.
     */
    private int rightButtonWidth;
    /**
     * Applied with setHeight only to right-column buttons; left buttons get no fixed height, and
     * refill buttons only get a minimum height of 100 px.
     */
    private int buttonHeight;

    // Sol ve sağ kolonlardaki butonlara dokunulup dokunulamayacağını belirleyen değişken
    private boolean inputEnabled = true;

    /**
     * Null means no left word is chosen yet. When both fields are set, the second tap compares
     * their tags, and the animation callbacks null the fields again; the fields stay set while
     * inputEnabled is false.
     */
    private Button selectedLeftButton;
    /**
     * Mirrors selectedLeftButton for the right column; animateMatchOutAndScore reads both fields
     * after the reveal, so nothing may clear them before that slide-out starts.
     */
    private Button selectedRightButton;

    // Animasyonun nereden başlayacağını belirlemek için dokunulan X ve Y noktalarını tutan değişkenler
    private int touchX;
    /**
     * Written by touchListener on every touch event of any board button. A touch arrives before
     * the click it leads to, so the reveal animations use the point where the tap happened; the
     * coordinates are relative to the touched view and are reused as-is for the other button of
     * the pair.
     */
    private int touchY;

    /**
     * Increased once per correct match, at the end of the slide-out. The final dialog appears only
     * when this equals allPairs.size(), so with eight pairs the eighth correct match ends the
     * game.
     */
    private int completedCount = 0;

    // Geçerli temayı belirlemek için kullandığımız değişken
    int themeIndex;

    // Özel alert dialog kutusu
    private Button restartButton, finishButton;
    /**
     * Reassigned from the newly inflated layout each time a result dialog is built; only the title
     * field that belongs to the chosen layout (high, mid or low) gets a value in that branch.
     */
    public TextView titleHighText, titleMidText, titleLowText, totalAttemptsLabel, correctLabel, wrongLabel, successRateLabel, previousSuccessRateLabel;
    /**
     * Value views of the result dialog; they hold the formatted attempt counts and the two
     * percentages that the background loops fill in step by step.
     */
    TextView totalAttemptsValue, correctCountText, wrongCountText, progressPercentText, secondProgressPercentText;
    /**
     * Looked up from each dialog layout; only firstCard gets a theme-specific background in the
     * code below.
     */
    CardView firstCard, secondCard, thirdCard, fourthCard, fifthCard, sixthCard;
    /**
     * progressBar climbs to this round's success rate and secondProgressBar to the rate stored by
     * the previous round; both are updated only from runnables posted to the handlers.
     */
    ProgressBar progressBar, secondProgressBar;

    // Alert dialog kutusu için kullanılıyor ...
    int progress = 0;
    /**
     * Counters that the worker threads raise by one per step and that the posted runnables
     * display. progress is also the value saveScore and saveSuccessRate write, so what gets stored
     * is the counter as it stands when each posted runnable runs, and the last runnable stores the
     * final count.
     */
    int secondProgress = 0;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * fragment, so runnables posted from the worker threads run on that thread, which is what lets
     * them change the dialog's views.
     */
    private Handler progressHandler = new Handler();
    private Handler secondProgressHandler = new Handler();

    // Testin sonuç değerleri
    public Double totalAttempts, correctCount = 0.0, wrongCount = 0.0, netScore, targetPercent;
    /**
     * Uses the default locale's format; the dialog code caps it at two fraction digits before use,
     * so 10.0 is shown as "10" and 72.727 would show as "72.73".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    // Geçerli rengi kaydediyoruz ...
    String savedColor;

    // Önceki skoru kaydediyoruz ...
    SharedPreferences prefs;
    /**
     * Holds the most recently shown result dialog so onDestroyView can dismiss it; each dialog
     * branch assigns it together with its local final copy.
     */
    private Dialog resultDialog;

    /**
     * Only forwards to super; building the board waits for onActivityCreated, which looks the
     * columns up through the activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    // Görünüm oluşturuluyor ...
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds the board in a fixed order: find the two columns, fill and copy the pair lists,
     * measure the display, shuffle, create five buttons per side, then start the slide-in. The
     * button loops need at least five pairs in each list, and the styling needs themeIndex already
     * set by onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    // Oluşturuluyor ...
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across activity recreation, so fields such as the counts,
        // lists and selected buttons live as long as the fragment object and not just one activity
        // instance.
        setRetainInstance(true);

        // Sol ve sağ alandladki düğmeleri saklamak için iki adet düzen tanımlıyoruz.
        leftColumn = ((FragmentActivity) getContext()).findViewById(R.id.leftView);
        // Both lookups go through the activity's view hierarchy, so the leftView and rightView ids
        // must be reachable there once this fragment's view is attached; a missing id leaves the
        // field null and the first addView fails.
        rightColumn = ((FragmentActivity) getContext()).findViewById(R.id.rightView);




        // Eşleştirme testimizin kelime çiftleri için üç farklı liste oluşturuyoruz.
        allPairs = new ArrayList();
        // leftPairs and rightPairs act as queues: each new button reads index 0 and then removes
        // it, so the front of each list is always the next word to show on that side.
        leftPairs = new ArrayList();
        rightPairs = new ArrayList();

        // Eşleştirmemiz için ilk verilerimizi sisteme göndermeye başlıyoruz.
        allPairs.add(new WordPair("Worauf freuen sich die Schüler? ", "Öğrenciler ne bekliyor?", 0));
        // The third argument differs for every pair, running 0 to 7; the buttons' tags come from
        // each pair's getId(), and a left and right button count as a match only when those tags
        // are equal.
        allPairs.add(new WordPair("Worauf hast du Lust?", "Ne yapmak istiyorsun?", 1));
        allPairs.add(new WordPair("Wofür interessieren sich die Studenten?", "Öğrenciler ne ile ilgileniyor?", 2));
        allPairs.add(new WordPair("Worüber ärgert sich der Vater?", "Baba neye kızıyor?", 3));
        allPairs.add(new WordPair("Worüber sprechen die Frauen?", "Kadınlar ne hakkında konuşuyor?", 4));
        allPairs.add(new WordPair("Mit wem spricht der Chef?", "Patron kimle konuşuyor?", 5));
        allPairs.add(new WordPair("Wovon träumst du?", "Neyin hayalini kuruyorsun?", 6));
        allPairs.add(new WordPair("Wofür bedankt sich die Studentin?", "Öğrenci ne için teşekkür ediyor?", 7));


        // Her çifti sol ve sağ listelere kopyalıyoruz.
        for (WordPair pair : (List<WordPair>) allPairs) {
            // The same WordPair object goes into both lists, so every pair appears exactly once on
            // each side; because the two lists are shuffled separately, a word's partner may still
            // be queued while the word itself is on screen.
            leftPairs.add(pair);
            rightPairs.add(pair);
        }

          // Ekran genişliği bilgisini okuyoruz ...
        leftButtonWidth = computeLeftButtonWidth();

        // Ekran genişliği bilgisini okuyoruz ...
        rightButtonWidth = computeRightButtonWidth();

        // Ekran yüksekliği bilgisini okuyoruz ...
        buttonHeight = computeButtonHeight();

        // Düğmelerimizin sıralama şeklini rastgele oluşturabilmek için atama işlemini gerçekleştiriyoruz.
        Collections.shuffle(leftPairs);

        // Sol kolona beş düğme ekliyoruz; eşleşme kontrolü etiket (tag) üzerinden yapılıyor.
        for (int i = 0; i < 5; i++) {

            // Each of the five passes shows the current front of leftPairs and then removes it, so
            // with eight pairs three remain queued after this loop and the column holds exactly
            // five children, which animateInitialButtons relies on.
            Button leftButton = new Button(getContext());
            leftButton.setText(((WordPair) leftPairs.get(0)).getLeftText());
            leftButton.setAllCaps(false);
            leftButton.setWidth(leftButtonWidth);
            leftButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The four margins come from integer resources and are passed as-is to setMargins in
            // pixels; every button built in this file uses the same four values.
            leftParams.setMargins(getResources().getInteger(R.integer.buttonSpacing), getResources().getInteger(R.integer.buttonSpacingTop), getResources().getInteger(R.integer.buttonSpacingRight), getResources().getInteger(R.integer.buttonSpacing));
            leftButton.setLayoutParams(leftParams);
            leftButton.setTextSize(13);
            leftButton.setGravity(Gravity.CENTER);
            // Only theme values 0 and 1 are styled; any other stored value leaves the platform's
            // default button background and text color.
            if (themeIndex == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.button_selector_for_light_mode);
                leftButton.setBackground(drawable);
                leftButton.setTextColor(getResources().getColor(R.color.colorBlack2));
            } else if (themeIndex == 1) {
                Drawable drawable2 = getResources().getDrawable(R.drawable.button_selector_for_dark_mode);
                leftButton.setBackground(drawable2);
                leftButton.setTextColor(getResources().getColor(R.color.colorBright));
            }

            // The tag is the only link between a button and its pair; it must be read before the
            // remove(0) below, which moves the next pair to the front.
            leftButton.setTag(((WordPair) leftPairs.get(0)).getId());
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setOnTouchListener(touchListener);

            leftColumn.addView(leftButton);

            // Removing index 0 advances the queue; after the fifth pass the list's size has
            // dropped from eight to three.
            leftPairs.remove(0);

        }

        // Buradaki düğme sayısını sol taraftaki ile aynı tutuyoruz.
        Collections.shuffle(rightPairs);
        // Mirrors the left loop over the separately shuffled rightPairs, so both columns start
        // with five buttons and both queues keep equal lengths; these buttons show the right-hand
        // text and get a fixed height.
        for (int i = 0; i < 5; i++) {
            Button rightButton = new Button(getContext());
            rightButton.setText(((WordPair) rightPairs.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.setMargins(getResources().getInteger(R.integer.buttonSpacing), getResources().getInteger(R.integer.buttonSpacingTop), getResources().getInteger(R.integer.buttonSpacingRight), getResources().getInteger(R.integer.buttonSpacing));
            rightButton.setLayoutParams(rightParams);
            // A fixed height taken from computeButtonHeight, for example 270 px on a display 1920
            // px high; left buttons have no matching call.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);
            if (themeIndex == 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.button_selector_for_light_mode);
                rightButton.setBackground(drawable);
                rightButton.setTextColor(getResources().getColor(R.color.colorBlack2));
            } else if (themeIndex == 1) {
                Drawable drawable2 = getResources().getDrawable(R.drawable.button_selector_for_dark_mode);
                rightButton.setBackground(drawable2);
                rightButton.setTextColor(getResources().getColor(R.color.colorBright));
            }

            // Both columns tag their buttons from the same pair ids, so the left and right halves
            // of one pair carry equal tags.
            rightButton.setTag(((WordPair) rightPairs.get(0)).getId());
            rightButton.setOnClickListener(rightButtonClickListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);
            // Same queue step as on the left; both lists now hold three pairs, and addPairButtons
            // takes one from each per correct match.
            rightPairs.remove(0);
        }

        // Düğmeleri kayarak ekrana getiriyoruz.
        animateInitialButtons();
    }

    // Dokunulan noktayı saklıyor ve günlüğe yazıyoruz.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Stores the position on every touch event, not just on press, so the values left
            // behind are those of the last event before the click, usually the release.
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            // The switch only logs; the stored coordinates are already updated above for every
            // action type.
            switch (ev.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button still performs its normal
            // click handling and the click listeners run.
            return false;
        }
    };

    // Düğmeleri yeniden ekliyoruz.
    private void addPairButtons() {
        // Called only from animateMatchOutAndScore after a correct match while both queues still
        // hold pairs. It takes one pair from the front of each queue, so both lists shrink
        // together and reach zero on the same call: with three pairs left after setup, the third
        // correct match empties them.
        Button newLeftButton = new Button(getContext());
        newLeftButton.setText(((WordPair) leftPairs.get(0)).getLeftText());
        newLeftButton.setAllCaps(false);
        newLeftButton.setWidth(leftButtonWidth);
        // 100 px minimum height; refill buttons on the left get this instead of the right side's
        // computed fixed height.
        newLeftButton.setMinHeight(100);
        newLeftButton.setElegantTextHeight(true);
        newLeftButton.setTextSize(13);
        if (themeIndex == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.button_selector_for_light_mode);
            newLeftButton.setBackground(drawable);
            newLeftButton.setTextColor(getResources().getColor(R.color.colorBlack2));
        } else if (themeIndex == 1) {
            Drawable drawable2 = getResources().getDrawable(R.drawable.button_selector_for_dark_mode);
            newLeftButton.setBackground(drawable2);
            newLeftButton.setTextColor(getResources().getColor(R.color.colorBright));
        }
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(getResources().getInteger(R.integer.buttonSpacing), getResources().getInteger(R.integer.buttonSpacingTop), getResources().getInteger(R.integer.buttonSpacingRight), getResources().getInteger(R.integer.buttonSpacing));
        newLeftButton.setLayoutParams(leftParams);
        newLeftButton.setGravity(Gravity.CENTER);
        newLeftButton.setTag(((WordPair) leftPairs.get(0)).getId());
        newLeftButton.setOnClickListener(leftButtonClickListener);
        newLeftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the buttons that were
        // already shown or hidden with GONE.
        leftColumn.addView(newLeftButton, 0);

        // Slides in from 1.5 column widths to the left (for example from -900 px when the width is
        // 600) back to its normal position over 700 ms.
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(newLeftButton, "translationX", -leftButtonWidth * 1.5f, 0);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        animation1.setDuration(700);
        animation1.start();

        // The front pair is removed only after its text and tag have been read, keeping this step
        // in the same order as the setup loop.
        leftPairs.remove(0);

        Button newRightButton = new Button(getContext());
        newRightButton.setText(((WordPair) rightPairs.get(0)).getRightText());
        newRightButton.setAllCaps(false);
        newRightButton.setWidth(rightButtonWidth);
        // Right refill buttons get the same fixed height as the first five, so the right column
        // keeps even rows.
        newRightButton.setHeight(buttonHeight);
        if (themeIndex == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.button_selector_for_light_mode);
            newRightButton.setBackground(drawable);
            newRightButton.setTextColor(getResources().getColor(R.color.colorBlack2));
        } else if (themeIndex == 1) {
            Drawable drawable2 = getResources().getDrawable(R.drawable.button_selector_for_dark_mode);
            newRightButton.setBackground(drawable2);
            newRightButton.setTextColor(getResources().getColor(R.color.colorBright));
        }
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(getResources().getInteger(R.integer.buttonSpacing), getResources().getInteger(R.integer.buttonSpacingTop), getResources().getInteger(R.integer.buttonSpacingRight), getResources().getInteger(R.integer.buttonSpacing));
        newRightButton.setLayoutParams(rightParams);
        newRightButton.setTextSize(13);
        newRightButton.setTag(((WordPair) rightPairs.get(0)).getId());
        newRightButton.setOnClickListener(rightButtonClickListener);
        newRightButton.setOnTouchListener(touchListener);
        // Like the left one, the new right button goes to the top of its column; its pair is
        // independent of the new left button's pair because the lists were shuffled separately.
        rightColumn.addView(newRightButton, 0);

        // The mirror of the left slide: it starts 1.5 right-column widths to the right and ends at
        // 0 after 700 ms.
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(newRightButton, "translationX", rightButtonWidth * 1.5f, 0);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setDuration(700);
        animation2.start();

        rightPairs.remove(0);
    }

    // Sağ düğmelerimizin yüksekliğinin ekran yüksekliğinin 7.1 de biri olması için bir hesaplama ...
    private int computeButtonHeight() {
        // Divides the display height by 7.1 and truncates: 1920 / 7.1 ≈ 270.4 gives 270 px. The
        // local variable is named width but holds this height.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.y / 7.1);
        return width;
    }

    // Sol düğmelerimizin ekran genişliğinin 1.8 de birini kaplaması için bir hesaplama ...
    private int computeLeftButtonWidth() {
        // Divides the display width by 1.8 and truncates: 1080 / 1.8 = 600 px, so a left button is
        // wider than a right one.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    // Sağ düğmelerimizin ekran genişliğinin 2.5 de birini kaplaması için bir hesaplama ...
    private int computeRightButtonWidth() {
        // Divides the display width by 2.5 and truncates: 1080 / 2.5 = 432 px; the left width
        // (600) plus this value fits within the display width with room for margins.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }
    
    // İlk düğmeleri kademeli sürelerle yandan kaydırarak getiriyoruz.
    private void animateInitialButtons() {

        // Base duration; each further step adds 70 ms, giving 400, 470, 540, 610 and 680 ms for
        // the five buttons.
        int duration = 400;

        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // 4 - i walks from the bottom child up, so the bottom button arrives first (400 ms)
            // and the top one last (680 ms). The index is valid only while the column holds
            // exactly five children, as it does right after setup.
            Button button = (Button) leftColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
            animation.setDuration(duration + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }


        // The same stagger on the right column, sliding in from the right side, with the same
        // five-child requirement.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button button = (Button) rightColumn.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
            animation.setDuration(duration + i * 70);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /*
    Eşleşen iki düğmeyi ekranın dışına kaydırır. Animasyon bitince düğmeler gizlenir; kelime
    kaldıysa yeni bir çift eklenir, test bittiyse sonuç diyaloğu gösterilir.
    */
    private void animateMatchOutAndScore() {
        // Reads the two selected fields, which still point to the matched buttons because
        // inputEnabled stays false from the matching tap until the end below.
        ObjectAnimator leftButtonAnim = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);

        ObjectAnimator rightButtonAnim = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);

        // Both buttons leave together in 300 ms at constant speed, which is shorter than the 700
        // ms refill slide that may follow.
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(leftButtonAnim, rightButtonAnim);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(300);
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }


            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from the layout, so the column closes up, although they
                // stay children of the column. The selections are cleared only after the buttons
                // are hidden so the fields do not point at a hidden button.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;

                // Input opens again only here, once the matched pair has left; the counter then
                // records one finished pair.
                inputEnabled = true;
                completedCount++;

                // Refills happen only while both queues hold pairs. Once they are empty, matches
                // just hide buttons: with eight pairs the queues empty at the third match, matches
                // four to seven add nothing, and the eighth reaches the dialog.
                if ((rightPairs.size() == 0) && (leftPairs.size() == 0)) {
                    // correctCount is at least eight at this point, so totalAttempts below is
                    // never zero. For example, 8 correct and 3 wrong give netScore 5,
                    // totalAttempts 11 and targetPercent about 72.73.
                    if (completedCount == allPairs.size()) {

                        // The net score recomputed here is what picks the dialog. Since
                        // correctCount is 8, netScore is at most 8: 0 or 1 wrong gives high, 2 to
                        // 4 wrong gives mid, and 5 or more gives low.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        targetPercent = (correctCount / totalAttempts) * 100.00;

                        // The three if blocks test netScore ranges that do not overlap (7 and up,
                        // 4 to below 7, below 4), and netScore does not change between them, so
                        // exactly one dialog is built.
                        if (netScore >= 7) {

                            // Net puan 7 veya üzeri: yüksek puan diyaloğu.

                            CardView initiatedCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_dialog_for_high_score, null);
                            // The layout is inflated with no parent and becomes the dialog's
                            // content below; every view field is then read from it, replacing
                            // whatever an earlier dialog left there.
                            firstCard = (CardView) initiatedCardView.findViewById(R.id.firstCard);
                            secondCard = (CardView) initiatedCardView.findViewById(R.id.secondCard);
                            thirdCard = (CardView) initiatedCardView.findViewById(R.id.thirdCard);
                            fourthCard = (CardView) initiatedCardView.findViewById(R.id.fourthCard);
                            fifthCard = (CardView) initiatedCardView.findViewById(R.id.fifthCard);
                            sixthCard = (CardView) initiatedCardView.findViewById(R.id.sixthCard);
                            restartButton = initiatedCardView.findViewById(R.id.restartButton);
                            finishButton = initiatedCardView.findViewById(R.id.finishButton);

                            titleHighText = initiatedCardView.findViewById(R.id.titleHighText);
                            totalAttemptsLabel = initiatedCardView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = initiatedCardView.findViewById(R.id.correctLabel);
                            wrongLabel = initiatedCardView.findViewById(R.id.wrongLabel);
                            successRateLabel = initiatedCardView.findViewById(R.id.successRateLabel);
                            previousSuccessRateLabel = initiatedCardView.findViewById(R.id.previousSuccessRateLabel);
                            totalAttemptsValue = initiatedCardView.findViewById(R.id.totalAttemptsValue);
                            correctCountText = initiatedCardView.findViewById(R.id.correctCountText);
                            wrongCountText = initiatedCardView.findViewById(R.id.wrongCountText);
                            progressPercentText = initiatedCardView.findViewById(R.id.progressPercentText);
                            secondProgressPercentText = initiatedCardView.findViewById(R.id.secondProgressPercentText);
                            progressBar = initiatedCardView.findViewById(R.id.progressBar);
                            secondProgressBar = initiatedCardView.findViewById(R.id.secondProgressBar);


                            // Daha sonra, kartımızın içerdiği sayıların virgülden sonra iki basamaktan fazla bir değer içermemesi istiyoruz.

                            numberFormat.setMaximumFractionDigits(2);

                            // The same Dialog goes into resultDialog, for onDestroyView, and into
                            // the final local that the button listeners below dismiss.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.SlideAnimation);
                            dialog.setContentView(initiatedCardView);
                            // A transparent window background lets only the inflated card's own
                            // shape show around its edges.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Formatting uses numberFormat, whose fraction cap is set just above,
                            // so whole counts such as 8.0 appear as "8".
                            String totalAttemptsString = numberFormat.format(totalAttempts);
                            String correctCountString = numberFormat.format(correctCount);
                            String wrongCountString = numberFormat.format(wrongCount);

                            totalAttemptsValue.setText(totalAttemptsString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);

                            // İşte bu noktada diyalog kutumuzun genel içeriğini eklemeye başlıyoruz.

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");


                            // İşlev, temaDegistir adlı bir SharedPreferences dosyasında temaDegistirDeger adlı tamsayıyı okuyor
                            // ve (themeIndex) adlı değişkene 0 varsayılan değeriyle kaydediyor.

                            SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Reads the theme again at dialog time; this also overwrites
                            // themeIndex, which later button styling and tints in this fragment
                            // use.
                            themeIndex = preferences.getInt("temaDegistirDeger", 0);
                            // 0 varsayılan değişkeni, "temaDegistirDeger" anahtarı için bir değer ayarlanmamışsa döndürülür.


                            if (themeIndex == 0) {

                                // Only firstCard gets a theme border; labels use colorStandard in
                                // light mode, and the title colorWhite and labels colorWhite2 in
                                // dark mode.
                                Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.border_high_score_for_light_mode);
                                firstCard.setBackground(drawable1);
                                titleHighText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));

                            } else if (themeIndex == 1) {

                                Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.border_high_score_for_dark_mode);
                                firstCard.setBackground(drawable1);
                                titleHighText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));

                            }



                            // Counts progress up on a worker thread and posts one UI update per
                            // step. For targetPercent 72.73 the loop stops at 73, because 72 is
                            // still below the target, so 73 runnables are queued and the bar ends
                            // at 73.
                            new Thread(new Runnable() {
                                public void run() {
                                    // progress is compared with the Double target, so a rate of
                                    // exactly 100.0 stops at 100, and any fractional rate rounds
                                    // up to the next whole step.
                                    while (progress < targetPercent) {
                                        progress += 1;
                                        final int shownProgress = progress;
                                        // The posted runnable shows the value its own step
                                        // reached; the last save stores the final progress.
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                // Runs on the handler's thread; shownProgress is a
                                                // per-step copy, so each update draws its own step
                                                // even if the worker has already moved progress
                                                // further.
                                                progressBar.setProgress(shownProgress);
                                                progressPercentText.setText("" + shownProgress + "%");


                                                // Yüzde değerini puan ve başarı oranı olarak kaydediyoruz.
                                                saveScore();
                                                // Both saves write the field progress, not
                                                // shownProgress; each runnable overwrites the stored
                                                // values, so once the last one runs they hold the
                                                // final count.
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


                            // This read runs inside the animation callback. When the handler posts
                            // to this same main thread, as usual, the saving runnables cannot run
                            // before this callback returns, so the value read is still the one
                            // stored by the previous round, or 0 if none was stored.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", 0);


                            // A second worker climbs secondProgress to the previous round's rate
                            // with the same step-and-post pattern but saves nothing; a stored 0
                            // skips the loop and leaves the bar empty.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (secondProgress < previousRate) {
                                        secondProgress += 1;
                                        final int shownSecondProgress = secondProgress;
                                        secondProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                secondProgressBar.setProgress(shownSecondProgress);
                                                secondProgressPercentText.setText("" + shownSecondProgress + "%");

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


                            // Not cancelable, so back presses and outside taps do not close it;
                            // only the restart and finish buttons below dismiss it.
                            dialog.setCancelable(false);

                            // Artık ekranda diyalog kutumuzu gösterebiliriz ...
                            dialog.show();

                            /*
                            Bu işlevi kullanarak, "yeniden başlat" düğmesine nasıl işlev kazandıracağımızı açıklıyoruz.
                             */
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Restart saves the green color string, sends the result
                                    // broadcast and dismisses the dialog; it does not rebuild the
                                    // board in this method.
                                    savedColor = getResources().getString(R.string.ColorGreen);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                }
                            });


                            /*
                             Bu işlevi kullanarak, "bitir" düğmesini nasıl işlevsel hale getireceğimizi açıklıyoruz.
                              */
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Finish runs the same save, broadcast and dismiss steps as
                                    // restart, with the same green value for this high-score
                                    // branch.
                                    savedColor = getResources().getString(R.string.ColorGreen);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                    // Finish also calls finish() on getActivity() after dismissing, while
                                    // restart only dismisses the dialog.
                                    getActivity().finish();
                                }
                            });
                        }
                        // The mid-score branch for a net score from 4 up to, but not including, 7;
                        // it repeats the high-score steps with the mid layout and title.
                        if (netScore >= 4 && netScore < 7) {

                            // Net puan 4 ile 7 arası: orta puan diyaloğu.

                            CardView initiatedCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_dialog_for_mid_score, null);
                            // Every shared view field is taken again from the mid layout, so any
                            // views from a previous dialog are replaced.
                            firstCard = (CardView) initiatedCardView.findViewById(R.id.firstCard);
                            secondCard = (CardView) initiatedCardView.findViewById(R.id.secondCard);
                            thirdCard = (CardView) initiatedCardView.findViewById(R.id.thirdCard);
                            fourthCard = (CardView) initiatedCardView.findViewById(R.id.fourthCard);
                            fifthCard = (CardView) initiatedCardView.findViewById(R.id.fifthCard);
                            sixthCard = (CardView) initiatedCardView.findViewById(R.id.sixthCard);
                            restartButton = initiatedCardView.findViewById(R.id.restartButton);
                            finishButton = initiatedCardView.findViewById(R.id.finishButton);

                            titleMidText = initiatedCardView.findViewById(R.id.titleMidText);
                            totalAttemptsLabel = initiatedCardView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = initiatedCardView.findViewById(R.id.correctLabel);
                            wrongLabel = initiatedCardView.findViewById(R.id.wrongLabel);
                            successRateLabel = initiatedCardView.findViewById(R.id.successRateLabel);
                            previousSuccessRateLabel = initiatedCardView.findViewById(R.id.previousSuccessRateLabel);
                            totalAttemptsValue = initiatedCardView.findViewById(R.id.totalAttemptsValue);
                            correctCountText = initiatedCardView.findViewById(R.id.correctCountText);
                            wrongCountText = initiatedCardView.findViewById(R.id.wrongCountText);
                            progressPercentText = initiatedCardView.findViewById(R.id.progressPercentText);
                            secondProgressPercentText = initiatedCardView.findViewById(R.id.secondProgressPercentText);
                            progressBar = initiatedCardView.findViewById(R.id.progressBar);
                            secondProgressBar = initiatedCardView.findViewById(R.id.secondProgressBar);


                            // Daha sonra, kartımızın içerdiği sayıların virgülden sonra iki basamaktan fazla bir değer içermemesi istiyoruz.

                            numberFormat.setMaximumFractionDigits(2);

                            // Stored both in resultDialog and in the final local that this
                            // branch's button listeners dismiss.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.SlideAnimation);
                            dialog.setContentView(initiatedCardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsString = numberFormat.format(totalAttempts);
                            String correctCountString = numberFormat.format(correctCount);
                            String wrongCountString = numberFormat.format(wrongCount);

                            totalAttemptsValue.setText(totalAttemptsString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);

                            // İşte bu noktada diyalog kutumuzun genel içeriğini eklemeye başlıyoruz.

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");


                            // İşlev, temaDegistir adlı bir SharedPreferences dosyasında temaDegistirDeger adlı tamsayıyı okuyor
                            // ve (themeIndex) adlı değişkene 0 varsayılan değeriyle kaydediyor.

                            SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Re-reads the theme with the same fallback 0 as the high-score branch
                            // and again overwrites themeIndex.
                            themeIndex = preferences.getInt("temaDegistirDeger", 0);
                            // 0 varsayılan değeri, "temaDegistirDeger" anahtarı için bir değer ayarlanmamışsa döndürülür.

                            if (themeIndex == 0) {

                                // The mid dialog uses the same border drawables as the high one,
                                // chosen only by theme; what differs is the layout and the title
                                // view.
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.border_high_score_for_light_mode);
                                firstCard.setBackground(drawable2);
                                titleMidText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));

                            } else if (themeIndex == 1) {

                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.border_high_score_for_dark_mode);
                                firstCard.setBackground(drawable2);
                                titleMidText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));

                            }


                            // Same counting worker as the high branch: each step posts a bar
                            // update and both saves, and the loop stops at the first whole number
                            // not below targetPercent.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progress < targetPercent) {
                                        progress += 1;
                                        final int shownProgress = progress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownProgress);
                                                progressPercentText.setText("" + shownProgress + "%");


                                                // Yüzde değerini puan ve başarı oranı olarak kaydediyoruz.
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


                            // Read on this thread before any queued save can run, so the second
                            // bar shows the previous round's stored rate.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", 0);


                            // Climbs the second bar to previousRate in steps of one; a stored 0
                            // leaves it empty.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (secondProgress < previousRate) {
                                        secondProgress += 1;
                                        final int shownSecondProgress = secondProgress;
                                        secondProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                secondProgressBar.setProgress(shownSecondProgress);
                                                secondProgressPercentText.setText("" + shownSecondProgress + "%");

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


                            // Only the two buttons can close this dialog.
                            dialog.setCancelable(false);

                            // Artık ekranda diyalog kutumuzu gösterebiliriz ...
                            dialog.show();

                            /*
                            Bu işlevi kullanarak, "yeniden başlat" düğmesine nasıl işlev kazandıracağımızı açıklıyoruz.
                             */
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The mid branch saves the orange color string before
                                    // broadcasting and dismissing.
                                    savedColor = getResources().getString(R.string.ColorOrange);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                }
                            });


                            /*
                             Bu işlevi kullanarak, "bitir" düğmesini nasıl işlevsel hale getireceğimizi açıklıyoruz.
                              */
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Finish in the mid branch saves the same orange value as
                                    // restart, then broadcasts, dismisses and ends the activity.
                                    savedColor = getResources().getString(R.string.ColorOrange);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                    // Dismissing first means the dialog's window is closed before
                                    // the activity finishes.
                                    getActivity().finish();
                                }
                            });

                        }
                        // Below 4 is reached with five or more wrong tries, for example 8 correct
                        // and 6 wrong give netScore 2, totalAttempts 14 and a rate of about 57.14,
                        // so the bar counts to 58.
                        if (netScore < 4) {

                            // Net puan 4'ün altında: düşük puan diyaloğu.

                            CardView initiatedCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_dialog_for_low_score, null);
                            // All shared view fields are reassigned from the low layout, whose
                            // title view is titleLowText.
                            firstCard = (CardView) initiatedCardView.findViewById(R.id.firstCard);
                            secondCard = (CardView) initiatedCardView.findViewById(R.id.secondCard);
                            thirdCard = (CardView) initiatedCardView.findViewById(R.id.thirdCard);
                            fourthCard = (CardView) initiatedCardView.findViewById(R.id.fourthCard);
                            fifthCard = (CardView) initiatedCardView.findViewById(R.id.fifthCard);
                            sixthCard = (CardView) initiatedCardView.findViewById(R.id.sixthCard);
                            restartButton = initiatedCardView.findViewById(R.id.restartButton);
                            finishButton = initiatedCardView.findViewById(R.id.finishButton);

                            titleLowText = initiatedCardView.findViewById(R.id.titleLowText);
                            totalAttemptsLabel = initiatedCardView.findViewById(R.id.totalAttemptsLabel);
                            correctLabel = initiatedCardView.findViewById(R.id.correctLabel);
                            wrongLabel = initiatedCardView.findViewById(R.id.wrongLabel);
                            successRateLabel = initiatedCardView.findViewById(R.id.successRateLabel);
                            previousSuccessRateLabel = initiatedCardView.findViewById(R.id.previousSuccessRateLabel);
                            totalAttemptsValue = initiatedCardView.findViewById(R.id.totalAttemptsValue);
                            correctCountText = initiatedCardView.findViewById(R.id.correctCountText);
                            wrongCountText = initiatedCardView.findViewById(R.id.wrongCountText);
                            progressPercentText = initiatedCardView.findViewById(R.id.progressPercentText);
                            secondProgressPercentText = initiatedCardView.findViewById(R.id.secondProgressPercentText);
                            progressBar = initiatedCardView.findViewById(R.id.progressBar);
                            secondProgressBar = initiatedCardView.findViewById(R.id.secondProgressBar);


                            // Daha sonra, kartımızın içerdiği sayıların virgülden sonra iki basamaktan fazla bir değer içermemesi istiyoruz.

                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog and in the final local used by this branch's
                            // listeners.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.SlideAnimation);
                            dialog.setContentView(initiatedCardView);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalAttemptsString = numberFormat.format(totalAttempts);
                            String correctCountString = numberFormat.format(correctCount);
                            String wrongCountString = numberFormat.format(wrongCount);

                            totalAttemptsValue.setText(totalAttemptsString);
                            correctCountText.setText(correctCountString);
                            wrongCountText.setText(wrongCountString);

                            // İşte bu noktada diyalog kutumuzun genel içeriğini eklemeye başlıyoruz.

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousSuccessRateLabel.setText("Bir Önceki Başarı Oranı");


                            // İşlev, temaDegistir adlı bir SharedPreferences dosyasında temaDegistirDeger adlı tamsayıyı okuyor
                            // ve (themeIndex) adlı değişkene 0 varsayılan değeriyle kaydediyor.

                            SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            // Theme re-read with fallback 0; values other than 0 or 1 skip both
                            // styling blocks below.
                            themeIndex = preferences.getInt("temaDegistirDeger", 0);
                            // 0 varsayılan değişkeni, "temaDegistirDeger" anahtarı için bir değer ayarlanmamışsa döndürülür.

                            if (themeIndex == 0) {

                                // The low dialog also uses the high-score border drawables, chosen
                                // by theme.
                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.border_high_score_for_light_mode);
                                firstCard.setBackground(drawable2);
                                titleLowText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorStandard)));

                            } else if (themeIndex == 1) {

                                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.border_high_score_for_dark_mode);
                                firstCard.setBackground(drawable2);
                                titleLowText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));
                                previousSuccessRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite2)));

                            }


                            // Same counting worker: one posted update and two saves per whole step
                            // up to targetPercent.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progress < targetPercent) {
                                        progress += 1;
                                        final int shownProgress = progress;
                                        progressHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownProgress);
                                                progressPercentText.setText("" + shownProgress + "%");


                                                // Yüzde değerini puan ve başarı oranı olarak kaydediyoruz.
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


                            // Previous-round rate, read before any of this round's saving
                            // runnables get a chance to run on this thread.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", 0);


                            // Fills the second bar up to the previous rate without saving
                            // anything.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (secondProgress < previousRate) {
                                        secondProgress += 1;
                                        final int shownSecondProgress = secondProgress;
                                        secondProgressHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                secondProgressBar.setProgress(shownSecondProgress);
                                                secondProgressPercentText.setText("" + shownSecondProgress + "%");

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


                            // Not cancelable; only restart or finish close it.
                            dialog.setCancelable(false);

                            // Artık ekranda diyalog kutumuzu gösterebiliriz ...
                            dialog.show();

                            /*
                            Bu işlevi kullanarak, "yeniden başlat" düğmesine nasıl işlev kazandıracağımızı açıklıyoruz.
                             */
                            restartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The low branch saves the same orange string as the mid
                                    // branch; only the high branch saves green.
                                    savedColor = getResources().getString(R.string.ColorOrange);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                }
                            });


                            /*
                             Bu işlevi kullanarak, "bitir" düğmesini nasıl işlevsel hale getireceğimizi açıklıyoruz.
                              */
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same steps as restart, followed by finishing the hosting
                                    // activity.
                                    savedColor = getResources().getString(R.string.ColorOrange);
                                    saveColor();
                                    broadcastResultSignal();
                                    dialog.dismiss();
                                    // Ends the activity after the broadcast has been sent and the
                                    // dialog dismissed.
                                    getActivity().finish();
                                }
                            });

                        }
                    }
                } else {
                    // Listelerde kelime kaldıysa yeni bir çift ekliyoruz.
                    addPairButtons();
                }
            }

            // Repeat and start need no action; this set runs once.
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        // Starting the set triggers onAnimationEnd above after 300 ms, which clears the selection
        // and re-enables input.
        animSetXY.start();
    }

    // Sol kolondaki düğmelere tıklandığında çalışır.
    private Button.OnClickListener leftButtonClickListener = new Button.OnClickListener() {
        // A left tap either completes an attempt, when a right word is already chosen, or moves
        // the left highlight; taps during any reveal or slide are ignored.
        @Override
        public void onClick(View v) {
            // inputEnabled is false from the matching tap until the reveal or slide callbacks
            // finish, which keeps the selected fields stable for those animations.
            if (!inputEnabled) {
                return;
            }

            // With a right word already chosen, this tap becomes the left choice and is judged at
            // once; no highlight is applied, since the reveal animation sets the tint.
            if (selectedRightButton != null) {

                // Sağda seçili bir kelime varsa bu düğmeyi sol seçim yapıp etiketleri karşılaştırıyoruz.
                selectedLeftButton = (Button) v;

                // Equal tags mean the two buttons came from the same pair. Counts are updated at
                // tap time, before the animations run, so the final dialog sees every attempt.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Locks input until animateMatchOutAndScore finishes sliding the pair away.
                    inputEnabled = false;
                    animateCorrectMatchReveal(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1.0;
                } else {
                    inputEnabled = false;
                    animateWrongMatchReveal(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1.0;
                }

                // A running value for display; the dialog code recomputes it from the counts.
                netScore = correctCount - wrongCount;

            } else {

                    /*
                    1. Koşul:
                    Eğer tema 0 ise yani açık renkler geçerli ise ...
                     */
                if (themeIndex == 0) {

                    /*
                     2. Koşul:
                     Eğer önceden seçilmiş bir sol kelime varsa ...
                      */
                    if (selectedLeftButton != null) {

                        // Önceki seçimin rengini geri alıp yeni düğmeyi vurguluyoruz.
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite1)));
                        // In light mode the old choice gets the plain colorWhite1 tint back and
                        // the new one is highlighted; tapping the same button again leaves it
                        // highlighted.
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                        selectedLeftButton = (Button) v;

                    } else {
                        // Eğer önceden seçilmiş bir sol kelime yoksa ...
                        selectedLeftButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                    }
                }
                /*
                1. Koşul:
                Eğer tema 1 ise yani koyu renkler geçerli ise ...
                 */
                else if (themeIndex == 1) {


                    /*
                     2. Koşul:
                     Eğer önceden seçilmiş bir sol kelime varsa ...
                      */
                    if (selectedLeftButton != null) {

                        // In dark mode the old choice's tint is cleared to null, which is the same
                        // reset the wrong-match animation uses for dark mode.
                        selectedLeftButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFourthDark)));
                        selectedLeftButton = (Button) v;

                    } else {
                        // Eğer önceden seçilmiş bir sol kelime yoksa ...
                        selectedLeftButton = (Button) v;
                        // A first left choice only gets highlighted; nothing is judged until a
                        // right button is tapped.
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFourthDark)));
                    }
                }
            }
        }
    };


    // Sağ kolondaki düğmelere tıklandığında çalışır.
    private Button.OnClickListener rightButtonClickListener = new Button.OnClickListener() {
        // Mirrors the left listener: a right tap completes an attempt when a left word is chosen,
        // otherwise it moves the right highlight.
        @Override
        public void onClick(View v) {

            // Taps are ignored while an animation holds inputEnabled false.
            if (!inputEnabled) {
                return;
            }

        // With a left word already chosen, this tap becomes the right choice and the pair is
        // judged.
        if (selectedLeftButton != null) {

                // Solda seçili bir kelime varsa bu düğmeyi sağ seçim yapıp etiketleri karşılaştırıyoruz.
                selectedRightButton = (Button) v;

                // Same tag test as the left listener, with counts raised before the animation.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input stays locked until the slide-out completes.
                    inputEnabled = false;
                    animateCorrectMatchReveal(selectedLeftButton, selectedRightButton);
                    correctCount = correctCount + 1.0;
                } else {
                    // A wrong pair locks input until the flash animations end.
                    inputEnabled = false;
                    animateWrongMatchReveal(selectedLeftButton, selectedRightButton);
                    wrongCount = wrongCount + 1.0;
                }

                // Running net score; the final dialog computes its own from the counts.
                netScore = correctCount - wrongCount;

            } else {

                    /*
                        1. Koşul:
                        Eğer tema 0 ise yani açık renkler geçerli ise ...
                     */
                if (themeIndex == 0) {

                        /*
                        2. Koşul:
                        Eğer önceden seçilmiş bir sağ kelime varsa ...
                     */
                    if (selectedRightButton != null) {

                        // Önceki seçimin rengini geri alıp yeni düğmeyi vurguluyoruz.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite1)));
                        // Light mode: the previous right choice goes back to colorWhite1 and the
                        // new one is highlighted.
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                        selectedRightButton = (Button) v;

                    } else {
                        // Eğer önceden seçilmiş bir sağ kelime yoksa ...
                        selectedRightButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight)));
                    }
                }
             /*
             1. Koşul:
             Eğer tema 1 ise yani koyu renkler geçerli ise ...
             */
                else if (themeIndex == 1) {



                    /*
                     2. Koşul:
                     Eğer önceden seçilmiş bir sağ kelime varsa ...
                      */
                    if (selectedRightButton != null) {

                        // Dark mode: the previous right choice loses its tint, and the new one
                        // gets the dark highlight.
                        selectedRightButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFourthDark)));
                        selectedRightButton = (Button) v;

                    } else {
                        // Eğer önceden seçilmiş bir sağ kelime yoksa ...
                        selectedRightButton = (Button) v;
                        // A first right choice is only highlighted and waits for a left tap.
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFourthDark)));
                    }
                }
            }
        }
    };

    /**
     * Flashes both wrongly paired buttons with a circular reveal, then restores each one's base
     * tint, clears its selection and re-enables input. The radius is the left button's diagonal,
     * for example about 658 px for a 600 × 270 button, and both circles grow from 0 at the stored
     * touch point over 400 ms.
     */
    private void animateWrongMatchReveal(final Button leftButton, final Button rightButton) {

        // Yanlış eşleşmede iki düğme için dairesel açılma animasyonu başlatıyoruz ...

        float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

        // Both reveals use the same touch point and radius, so the right button's circle grows
        // from the spot tapped on whichever button was touched last.
        Animator leftAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
        Animator rightAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

        leftAnim.setDuration(400);
        rightAnim.setDuration(400);

        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {

                    // The warning tint is applied when the reveal starts, so it spreads with the
                    // growing circle.
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSuperLight4)));

                } else if (themeIndex == 1) {

                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSuperDark4)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the base tint per theme: null for dark, colorWhite1 otherwise, matching
                // the resets in the click listeners.
                leftButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.colorWhite1)));
                // Each end handler clears its own side's selection and re-enables input; both run
                // about 400 ms after the tap, so the next attempt starts with no selection.
                selectedLeftButton = null;
                inputEnabled = true;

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
            public void onAnimationStart(Animator animation) {

                if (themeIndex == 0) {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSuperLight4)));

                } else if (themeIndex == 1) {

                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSuperDark4)));
                }


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.colorWhite1)));
                // Clears the right selection so the next tap on either side starts a new attempt.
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

        // Both animators start together, so their start callbacks apply the warning tints at the
        // same moment.
        leftAnim.start();
        rightAnim.start();
    }

     /**
      * Reveals a correct pair with the success tint from the touch point, then hands over to
      * animateMatchOutAndScore. The radius and timing are the same as in the wrong-match version.
      */
     private void animateCorrectMatchReveal(final Button leftButton, final Button rightButton) {

         // Doğru eşleşmede iki düğme için dairesel açılma animasyonu başlatıyoruz ...

         float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());

         Animator leftButtonAnim = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
         Animator rightButtonAnim = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

         leftButtonAnim.setDuration(400);
         rightButtonAnim.setDuration(400);

         leftButtonAnim.addListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animation) {

                 if (themeIndex == 0) {

                     // Success tint, one per theme; it stays on the button while it slides out.
                     leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight2)));

                 } else if (themeIndex == 1) {

                     leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFifthDark)));
                 }
             }

             @Override
             public void onAnimationEnd(Animator animation) {
                 // Only the left animator's end starts the slide-out, so it runs once per match;
                 // both reveals last 400 ms, so the right one has finished by about the same time.
                 animateMatchOutAndScore();

             }

             @Override
             public void onAnimationCancel(Animator animation) {
             }

             @Override
             public void onAnimationRepeat(Animator animation) {
             }

         });

         rightButtonAnim.addListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animation) {

                 if (themeIndex == 0) {

                     rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorSecondaryLight2)));

                 } else if (themeIndex == 1) {

                     rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorFifthDark)));
                 }
             }

             // Nothing happens here; the left animator alone continues the flow.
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

         // Both reveals start together; input stays locked until the slide-out that follows
         // finishes.
         leftButtonAnim.start();
         rightButtonAnim.start();
     }

     /*
     Bu yöntem, sonuç sinyalini yerel bir yayın (broadcast) olarak gönderir.
      */

    private void broadcastResultSignal() {
        // Sends a broadcast with this action and the extra value "1" through
        // LocalBroadcastManager, which delivers only to receivers registered in this app's process
        // for the same action string.
        Intent intent = new Intent("almancaA2_2Unite16EslestirmeTestiDegerGonder19");
        intent.putExtra("almancaA2_2Unite16EslestirmeTestiDeger19", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes progress as an int into its own preferences file. commit() writes synchronously and
     * returns only after storing, and each posted progress step calls it once, so a bar counting
     * to 73 stores 73 times.
     */
    private void saveScore() {

        /*
        Puan dosyasını açıp düzenlemek için bir SharedPreferences.Editor alıyoruz.
        */
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTesti19", Context.MODE_PRIVATE).edit();

        /* Dosyamıza istenilen tamsayı değerini yerleştirebiliyoruz ...
        */
        editor.putInt("almancaA2_2Unite16EslestirmeTestiPuanDegeri19", progress);

        /*
        Dosyamıza güncellemeleri onaylıyoruz.
        */
        editor.commit();
    }

    /**
     * Writes progress under the key that the dialogs read as previousRate, so the next round's
     * second bar climbs to this round's final count. Like saveScore, it commits synchronously once
     * per progress step.
     */
    private void saveSuccessRate() {

        /*
        Önceki başarı oranı dosyasını açıp düzenlemek için bir SharedPreferences.Editor alıyoruz.
         */
        SharedPreferences.Editor editor = (prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE)).edit();

        /*
        Dosyamıza istenilen tamsayı değerini yerleştirebiliyoruz ...
        */
        editor.putInt("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", progress);

        /*
        Dosyamıza güncellemeleri onaylıyoruz.
        */
        editor.commit();

        // Points prefs at the same file again after the commit; the dialog code reassigns prefs
        // before reading it.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);



    }

    /**
     * Stores savedColor as a string; the restart and finish listeners set savedColor just before
     * calling this, green in the high branch and orange in the other two.
     */
    private void saveColor() {

        /*
         Renk dosyasını açıp düzenlemek için bir SharedPreferences.Editor alıyoruz.
          */
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet19", Context.MODE_PRIVATE).edit();
        /*
        Dosyamıza istenilen metin değerini yerleştirebiliyoruz ...
         */
        editor.putString("almancaA2_2Unite16EslestirmeTestiRenkDegeri19", savedColor);

        /*
         Dosyamıza güncellemeleri onaylıyoruz.
          */
        editor.commit();
    }

    /**
     * Runs before onActivityCreated, so the theme value is ready when the first buttons are
     * styled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        İşlev, temaDegistir adlı bir SharedPreferences dosyasında temaDegistirDeger adlı tamsayıyı
        okuyor ve (themeIndex) adlı değişkene 0 varsayılan değeriyle kaydediyor.
         */
        SharedPreferences preferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Falls back to 0, the light styling, when the key has never been written; values other
        // than 0 or 1 leave buttons with their default style.
        themeIndex = preferences.getInt("temaDegistirDeger", 0);
        // 0 varsayılan değeri, "temaDegistirDeger" anahtarı için bir değer ayarlanmamışsa döndürülür.
    }

    /**
     * Only inflates the board layout; the columns and buttons are created later in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Geçerli görünüm XML işaretiyle tanımlanıyor...
        View view = inflater.inflate(
                R.layout.fragment_board,
                container,
                false
        );

        // Inflated with attachToRoot false, so the fragment machinery adds the returned view to
        // the container itself.
        return view;
    }

    /**
     * Dismisses a result dialog still on screen when the fragment's view goes away, so the dialog
     * does not outlive the view it was shown over; the field is nulled so a second call does
     * nothing.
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
