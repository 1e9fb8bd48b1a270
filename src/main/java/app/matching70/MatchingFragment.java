/*
 * Runs a sentence-matching exercise. Six pairs of German sentences are loaded, and five top and
 * five bottom buttons are built from separately shuffled copies of them; the learner taps one
 * button in each row to pair them. A match is decided only by comparing the two buttons' tags,
 * which hold the pair id. A correct pair is revealed, slid off and followed by the leftover pair,
 * while a wrong pair flashes and is cleared. After the sixth correct match, the correct and wrong
 * counts pick one of three result dialogs, which count up this run's success rate and the stored
 * previous rate. The click listeners and the animation callbacks share inputEnabled and the two
 * selection fields to keep one check running at a time.
 */
package app.matching70;
import com.EvriRo.EvriRoAlmancaA2.R;

import static android.content.Context.MODE_PRIVATE;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

/**
 * The lifecycle order matters here: onCreate reads the theme, onCreateView inflates the layout,
 * and onActivityCreated finds the two rows and builds the board. Every later step happens in
 * listener and animator callbacks.
 */
public class MatchingFragment extends Fragment {

    /**
     * Both rows are looked up through the activity, not through the fragment view. The initial
     * buttons are appended in order, and the buttons made later in addButtonPair are inserted at
     * index 0.
     */
    private LinearLayout topButtonRow;
    private LinearLayout bottomButtonRow;

    //Tüm cümle çiftlerini tutan liste.
    private List allPairs;
    //Henüz ekrana eklenmemiş üst buttonların listesi.
    private List topRemaining;
    //Henüz ekrana eklenmemiş alt buttonların listesi.
    private List bottomRemaining;
    //Üst buttonun genişliği.
    private int topButtonWidth;
    //Alt buttonun genişliği.
    private int bottomButtonWidth;
    //Alt butonların yüksekliği.
    private int buttonHeight;
    /**
     * The current selection in each row, or null when nothing is selected there. A match check
     * runs only when one row already has a selection and a button in the other row is tapped. The
     * check's animations set these back to null.
     */
    private Button selectedTopButton;
    private Button selectedBottomButton;
    //Dokunma-seçme işleminin geçerli olup olmadığını tutan değişken.
    private boolean inputEnabled = true;
    //Eşleştirme adedini tutan değişken.
    private int matchesDone = 0;
    //Son dokunma konumu.
    private int touchX;
    /**
     * Both values come from event.getX and getY, so they are relative to whichever button was
     * touched last. The reveal circles on both buttons are centred at that same point.
     */
    private int touchY;
    /**
     * correctCount gets its starting 0.0 from the chained assignment on the next line. Field
     * initializers run in declaration order, so both counters are 0.0 before any click.
     */
    public Double correctCount;
    /**
     * These are boxed Doubles. Without this assignment, the first "correctCount + 1" or
     * "wrongCount + 1" in a click listener would unbox null. correctCount rises only on a matching
     * pair, and wrongCount rises only on a mismatch.
     */
    public Double wrongCount = correctCount = 0.0;
    /**
     * totalCount and successPercent are set only when the last match ends. netScore is also
     * recomputed after every check, and once more at the end before the dialog is chosen.
     */
    public Double totalCount;
    public Double successPercent;
    public Double netScore;
    /**
     * Uses the default locale's number format. Each dialog caps it at two fraction digits before
     * formatting the counts, so 6.0 is shown as 6.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    TextView totalText, correctText, wrongText, successPercentText, previousPercentText;
    public TextView totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;
    public TextView scoreMessageHigh, scoreMessageMid, scoreMessageLow;
    ProgressBar successProgress, previousSuccessProgress;
    /**
     * Counters that the count-up threads raise one step at a time. They start at 0, and nothing in
     * this class sets them back, so a second dialog on the same instance would continue from where
     * the first one stopped.
     */
    int successScore = 0;
    int previousScore = 0;
    /**
     * Created without a looper argument, so they post to the looper of the thread that constructs
     * the fragment. The count-up threads only touch the views through runnables posted here.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * Holds the previous-success-rate preferences file once a dialog or savePreviousSuccessRate
     * has opened it.
     */
    SharedPreferences prefs;
    /**
     * Set in onCreate and read again by each dialog. 0 is the base theme and 1 is the night theme;
     * any other value skips every theme branch in this class, including the ones that record a
     * selection.
     */
    int themeIndex;
    CardView resultCard, statCardOne, statCardTwo, statCardThree, statCardFour, statCardFive;
    private Button retryButton, exitButton;
    /**
     * Filled from a string resource by a dialog button right before saveColorKey writes it.
     */
    String savedColor;
    /**
     * Points to the last result dialog shown, so onDestroyView can close it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. By this point onCreate has set themeIndex and onCreateView has inflated
     * the layout, so the rows can be found and the buttons themed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment for options-menu callbacks from its host.
        setHasOptionsMenu(true);

        //Üst ve alt eşleştirme butonlarını tutan nesnelere bağlanıyoruz.
        topButtonRow = ((FragmentActivity)getContext()).findViewById(R.id.topButtonRow);
        bottomButtonRow = ((FragmentActivity)getContext()).findViewById(R.id.bottomButtonRow);

        //Eşleşmeleri tutan liste kullanmaya hazır hale getiriliyor. Üst ve alt butonları tutan listeler de kullanıma hazır hale getirildi.
        allPairs = new ArrayList<>();
        topRemaining = new ArrayList<>();
        bottomRemaining = new ArrayList<>();

        //Üst ve alt butonları yerleştirme işlemi aşağıdaki şekilde olacak.
        //İlk olarak cümle çiftleri ekleniyor ve üst ve alt listelere kopyalanıyor.
        //Üst butonların listesi rastgele sıralanıyor.
        //Döngü içerisinde 5 adet üst buttona değer ataması yapılıyor ve kullanılan çiftler listeden siliniyor.
        //Alt butonların listesi rastgele sıralanıyor.
        //Döngü içerisinde 5 adet alt buttona değer ataması yapılıyor ve kullanılan çiftler listeden siliniyor.

        allPairs.add(new SentencePair("Sie war 19 Jahre alt. Sie hat in Stuttgart studiert.", "Sie hat in Stuttgart studiert, als sie 19 Jahre alt war.", 0));
        // The third argument becomes the tag of both buttons of that pair. Ids must therefore be
        // distinct, because the click listeners compare nothing else. Six pairs against five
        // buttons per row leave exactly one pair in each list for addButtonPair.
        allPairs.add(new SentencePair("Markus hat sich verliebt. Er hat die ganze Nacht gesungen.", "Markus hat die ganze Nacht gesungen, als er sich verliebt hat.", 1));
        allPairs.add(new SentencePair("Wir haben deutsch gelernt. Wir waren in der Türkei.", "Wir waren in der Türkei, als wir deutsch gelernt haben.", 2));
        allPairs.add(new SentencePair("Ich war in Wien. Ich habe meine Freunde besucht.", "Ich habe meine Freunde besucht, als ich in Wien war.", 3));
        allPairs.add(new SentencePair("Du warst 18. Du hast den Führerschein gemacht.", "Du hast den Führerschein gemacht, als du 18 warst.", 4));
        allPairs.add(new SentencePair("Linda und Uwe waren in Köln. Sie sind in den Zoo gegangen.", "Linda und Uwe sind in den Zoo gegangen, als sie in Köln waren.", 5));

        // The same SentencePair objects go into both lists. Shuffling the lists separately makes
        // the top order and the bottom order independent of each other.
        for (Object p : allPairs) {
            SentencePair pair = (SentencePair) p;
            topRemaining.add(pair);
            bottomRemaining.add(pair);
        }

        // These sizes are computed before any button is built, because the loops below and
        // addButtonPair all read these three fields.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeTopButtonHeight();

        // After the shuffle, each pass reads index 0 and then removes it, so the first five
        // shuffled pairs become buttons. With fewer than five pairs, get(0) would throw
        // IndexOutOfBoundsException.
        Collections.shuffle(topRemaining);
        for (int k = 0; k < 5; k++) {
            //Üst butonlar için yeni bir buton oluşturacağız.
            Button b = new Button(getContext());
            //Üst buttonun metni burada yerleştiriliyor (butondaki görünür yazı).
            b.setText(((SentencePair) topRemaining.get(0)).getTopSentence());
            // Keeps the sentences in their own case instead of the platform's all-caps button
            // style.
            b.setAllCaps(false);
            //Buttonun genişliği ekran genişliğine orantılı olarak ayarlandı.
            b.setWidth(topButtonWidth);
            // Uses the taller line metrics meant for scripts with tall glyphs, so the text is not
            // clipped.
            b.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams mlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins come from integer resources in the order left, top, right, bottom. The
            // same four values are used for every button in both rows.
            mlp.setMargins(getResources().getInteger(R.integer.dokuz), getResources().getInteger(R.integer.onIki), getResources().getInteger(R.integer.sekiz), getResources().getInteger(R.integer.dokuz));
            b.setLayoutParams(mlp);
            // The single-argument setTextSize takes scaled pixels, so 13 follows the user's font
            // scale.
            b.setTextSize(13);
            b.setGravity(Gravity.CENTER);

            //Buttonlara tema renklerini uygulama kodları.
            //0. indeksli tema temel tema.
            if(themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.allbuttons_background));
                int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisi);
                b.setTextColor(colorT);
            }
            //1. indeksli tema gece.
            else if(themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.allbuttons_background_night));
                int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisiGece);
                b.setTextColor(colorT);
            }

            //Buttonlara eşleşme numarası etiket olarak atanıyor.
            b.setTag(((SentencePair) topRemaining.get(0)).getPairId());

            //Top buttonların tıklanma ve dokunma olayları aşağıda.
            b.setOnClickListener(topClickListener);
            // The touch listener records the touch position and returns false, so the click
            // listener still receives the tap.
            b.setOnTouchListener(touchListener);

            //Top buttonun nesneye eklendiği yer aşağıda.
            topButtonRow.addView(b);
            //Eklenen üst button listeden siliniyor.
            topRemaining.remove(0);
        }

        //Alt buttonlar için yukarıdakiyle aynı işlemler geçerlidir.
        Collections.shuffle(bottomRemaining);
        // Same as the top loop, except that each button's height is fixed to buttonHeight and no
        // gravity or elegant text height is set.
        for (int i = 0; i < 5; i++) {
            Button b = new Button(getContext());
            // Bottom buttons show the other sentence of the pair, while the tag below carries the
            // same id as its top partner.
            b.setText(((SentencePair) bottomRemaining.get(0)).getBottomSentence());
            b.setAllCaps(false);
            b.setWidth(bottomButtonWidth);
            ViewGroup.MarginLayoutParams mlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(getResources().getInteger(R.integer.dokuz), getResources().getInteger(R.integer.onIki), getResources().getInteger(R.integer.sekiz), getResources().getInteger(R.integer.dokuz));
            b.setLayoutParams(mlp);
            // Only bottom buttons get the fixed height; top buttons get their height from
            // wrap_content.
            b.setHeight(buttonHeight);
            b.setTextSize(13);

            //Buttonlara tema renklerinin uygulandığı kodlar.
            //0. indeksli tema temel tema.
            if(themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.allbuttons_background));
                int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisi);
                b.setTextColor(colorT);
            }
            //1. indeksli tema gece.
            else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.allbuttons_background_night));
                int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisiGece);
                b.setTextColor(colorT);
            }

            b.setTag(((SentencePair) bottomRemaining.get(0)).getPairId());

            b.setOnClickListener(bottomClickListener);
            b.setOnTouchListener(touchListener);

            // Appended in the shuffled order, so child indexes 0 to 4 follow the order of
            // bottomRemaining.
            bottomButtonRow.addView(b);

            // After this loop, bottomRemaining holds exactly one pair. It may differ from the one
            // left in topRemaining, because the two shuffles are independent.
            bottomRemaining.remove(0);
        }

        // Runs after both rows hold their five buttons, because the slide-in walks the children by
        // index.
        animateButtonsIn();
    }

    /**
     * Reads the saved theme before any view exists; the default 0 gives the base theme when
     * nothing has been stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefTema = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeIndex = prefTema.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matching, container, false);
        return view;
    }

    /**
     * The result is stored in buttonHeight, which only the bottom buttons use. For a display area
     * 1920 pixels tall: 1920 / 7.1 = 270.4, truncated to 270.
     */
    private int computeTopButtonHeight() {
        //Formül: ekran yüksekliği / 7.1.
        //Alt butonların yüksekliğini hesaplayan metod aşağıda.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        // getSize fills the point with the display area size in pixels: x is the width and y is
        // the height.
        display.getSize(size);

        // The int cast drops the fraction instead of rounding it.
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * Example: a display area 1080 pixels wide gives 1080 / 1.8 = 600 pixels per top button.
     */
    private int computeTopButtonWidth() {
        //Formül: ekran genişliği / 1.8.
        //Üst butonların genişliğini hesaplayan metod aşağıda.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);

        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Example: 1080 / 2.5 = 432 pixels, so bottom buttons are narrower than top ones on the same
     * screen.
     */
    private int computeBottomButtonWidth() {
        //Formül: ekran genişliği / 2.5.
        //Alt butonların genişliğini hesaplayan metod aşağıda.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);

        int width = (int) (size.x / 2.5);
        return width;
    }

    /**
     * Slides both rows in: top buttons come from the left and bottom buttons from the right. It
     * reads child indexes 4 down to 0, so it relies on each row holding exactly the five buttons
     * built in onActivityCreated.
     */
    private void animateButtonsIn() {
        for (int k = 0; k < topButtonRow.getChildCount(); ++k) {
            //Butonlar sondan başa doğru, her biri biraz daha geç kayarak giriyor.
            Button nextButton = (Button) topButtonRow.getChildAt(4 - k);
            // Starts one and a half widths to the left. With a 600-pixel width that is -900, which
            // puts the button fully off screen before it moves to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(nextButton, "translationX", -topButtonWidth * (float)1.5, 0.0f);
            animator.setDuration(400 + k * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int j = 0; j < bottomButtonRow.getChildCount(); ++j) {
            Button nextButton = (Button) bottomButtonRow.getChildAt(4 - j);
            // A positive offset starts the bottom buttons off the right edge. Example: 432 × 1.5 =
            // 648 pixels.
            ObjectAnimator animator = ObjectAnimator.ofFloat(nextButton, "translationX", bottomButtonWidth * (float)1.5, 0.0f);
            animator.setDuration(400 + j * 70);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Adds the leftover top pair and the leftover bottom pair as new buttons at the start of each
     * row. It is called only from slideOutAndShowResult while the lists are not empty, and with
     * six pairs that happens once, after the first correct match. It needs at least one element in
     * each list, because get(0) is read before remove(0).
     */
    private void addButtonPair() {
        //Üst butonları burada en baştan oluşturuyoruz.
        final Button topBtn = new Button(getContext());
        topBtn.setText(((SentencePair) topRemaining.get(0)).getTopSentence());
        topBtn.setAllCaps(false);
        topBtn.setWidth(topButtonWidth);
        // setMinHeight takes pixels and gives this top button a floor of 100 even when its text is
        // short.
        topBtn.setMinHeight(100);
        topBtn.setElegantTextHeight(true);
        topBtn.setTextSize(13);

        //Buttonlara tema renklerinin uygulandığı kodlar.
        //0. indeksli tema temel tema.
        if(themeIndex == 0) {
            topBtn.setBackground(getResources().getDrawable(R.drawable.allbuttons_background));
            int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisi);
            topBtn.setTextColor(colorT);
        }
        //1. indeksli tema gece.
        else if (themeIndex == 1) {
            topBtn.setBackground(getResources().getDrawable(R.drawable.allbuttons_background_night));
            int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisiGece);
            topBtn.setTextColor(colorT);
        }

        ViewGroup.MarginLayoutParams mlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.setMargins(getResources().getInteger(R.integer.dokuz), getResources().getInteger(R.integer.onIki), getResources().getInteger(R.integer.sekiz), getResources().getInteger(R.integer.dokuz));
        topBtn.setLayoutParams(mlp);
        topBtn.setGravity(Gravity.CENTER);

        // Read before the remove below, so the tag and the text come from the same pair.
        topBtn.setTag(((SentencePair) topRemaining.get(0)).getPairId());
        topBtn.setOnClickListener(topClickListener);
        topBtn.setOnTouchListener(touchListener);

        // Index 0 puts the new button first in the row, ahead of the remaining visible and gone
        // buttons.
        topButtonRow.addView(topBtn, 0);

        // Uses the same off-screen start as the initial slide-in but a fixed 700 ms, a little
        // longer than the slowest initial button.
        ObjectAnimator animator = ObjectAnimator.ofFloat(topBtn, "translationX", -topButtonWidth * (float)1.5, 0.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(700);
        animator.start();
        // After this removal topRemaining is empty, so later correct matches skip addButtonPair.
        topRemaining.remove(0);

        //Alt butonları burada en baştan oluşturuyoruz.
        final Button bottomBtn = new Button(getContext());
        bottomBtn.setText(((SentencePair) bottomRemaining.get(0)).getBottomSentence());
        bottomBtn.setAllCaps(false);
        bottomBtn.setWidth(bottomButtonWidth);
        // Matches the fixed height given to the first five bottom buttons.
        bottomBtn.setHeight(buttonHeight);

        //Buttonlara tema renklerinin uygulandığı kodlar.
        //0. indeksli tema temel tema.
        if(themeIndex == 0) {
            bottomBtn.setBackground(getResources().getDrawable(R.drawable.allbuttons_background));
            int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisi);
            bottomBtn.setTextColor(colorT);
        }
        //1. indeksli tema gece.
        else if (themeIndex == 1) {
            bottomBtn.setBackground(getResources().getDrawable(R.drawable.allbuttons_background_night));
            int colorT = getResources().getColor(R.color.eslestirmeTestiButonKutuYazisiGece);
            bottomBtn.setTextColor(colorT);
        }

        ViewGroup.MarginLayoutParams mlpl = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlpl.setMargins(getResources().getInteger(R.integer.dokuz), getResources().getInteger(R.integer.onIki), getResources().getInteger(R.integer.sekiz), getResources().getInteger(R.integer.dokuz));
        bottomBtn.setLayoutParams(mlpl);
        bottomBtn.setTextSize(13);
        bottomBtn.setTag(((SentencePair) bottomRemaining.get(0)).getPairId());
        bottomBtn.setOnClickListener(bottomClickListener);
        bottomBtn.setOnTouchListener(touchListener);

        // Inserted at index 0 like the top button, so the leftover bottom sentence appears first
        // in its row.
        bottomButtonRow.addView(bottomBtn, 0);

        // Slides in from the right by one and a half bottom widths, mirroring the top button.
        ObjectAnimator animatorl = ObjectAnimator.ofFloat(bottomBtn, "translationX", bottomButtonWidth * (float)1.5, 0.0f);
        animatorl.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorl.setDuration(700);
        animatorl.start();
        // Empties bottomRemaining; from then on, the both-lists-empty test in
        // slideOutAndShowResult holds.
        bottomRemaining.remove(0);
    }

    /**
     * Called only when the top reveal of a correct pair ends. It works on the selection fields,
     * not on parameters, so both fields must still point to the matched buttons. inputEnabled
     * stays false until the slide ends, so no tap can replace them in the meantime.
     */
    private void slideOutAndShowResult() {
        // Moves the matched top button out to the left and the bottom one out to the right, by the
        // same 1.5-width offsets used for sliding in.
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(selectedTopButton, "translationX", 0.0f, -topButtonWidth * (float)1.5);
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(selectedBottomButton, "translationX", 0.0f, bottomButtonWidth * (float)1.5);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorTop, animatorBottom);
        animatorSet.setInterpolator(new LinearInterpolator());
        // A duration set on the AnimatorSet overrides the duration of each child, so both buttons
        // leave together in 300 ms.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the matched buttons from the layout, so the other buttons close the
                // gap. The views stay children of their rows.
                selectedBottomButton.setVisibility(View.GONE);
                selectedTopButton.setVisibility(View.GONE);
                selectedTopButton = null;
                selectedBottomButton = null;
                // Input is re-enabled before the next pair is added, so the learner can tap again
                // while the new buttons are still sliding in.
                inputEnabled = true;
                // Counts only correct matches, because only revealCorrectPair leads here.
                matchesDone++;

                // Both lists are empty from the first correct match onward, after addButtonPair
                // has used up the leftovers. Every later match therefore takes this branch.
                if (bottomRemaining.size() == 0 && topRemaining.size() == 0) {

                    // Because matchesDone counts correct matches, the result appears once all six
                    // pairs are matched, whatever the number of wrong tries.
                    if (matchesDone == allPairs.size()) {

                        // correctCount is 6 here, so everything depends on wrongCount. With 2
                        // wrong tries: netScore = 4, totalCount = 8 and successPercent = 6 / 8 ×
                        // 100 = 75.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        successPercent = (correctCount / totalCount) * 100;

                        // The three conditions do not overlap, so exactly one dialog opens. 0 or 1
                        // wrong tries gives the excellent dialog, 2 or 3 gives the good one, and 4
                        // or more gives the poor one.
                        if (netScore >= 5) {
                            showExcellentResult();
                        }

                        if (netScore >= 3 && netScore < 5) {
                            showGoodResult();
                        }

                        if (netScore < 3) {
                            showPoorResult();
                        }
                    }
                } else {
                    addButtonPair();
                }
            }

            // Builds and shows the top-score dialog. It inflates its own layout, binds every
            // label, value and progress bar into the shared fields, fills in the counts, themes
            // the card, starts two count-up threads and wires the two buttons. The threads and
            // save methods read these fields, so the binding must come first.
            private void showExcellentResult() {
                // Inflated with no parent because the dialog becomes its parent through
                // setContentView below.
                CardView resultLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_excellent_two, null);
                resultCard = resultLayout.findViewById(R.id.resultCard);
                statCardOne = resultLayout.findViewById(R.id.statCardOne);
                statCardTwo = resultLayout.findViewById(R.id.statCardTwo);
                statCardThree = resultLayout.findViewById(R.id.statCardThree);
                statCardFour = resultLayout.findViewById(R.id.statCardFour);
                statCardFive = resultLayout.findViewById(R.id.statCardFive);
                retryButton = resultLayout.findViewById(R.id.retryButton);
                exitButton = resultLayout.findViewById(R.id.exitButton);
                scoreMessageHigh = resultLayout.findViewById(R.id.scoreMessageHigh);
                totalLabel = resultLayout.findViewById(R.id.totalLabel);
                correctLabel = resultLayout.findViewById(R.id.correctLabel);
                wrongLabel = resultLayout.findViewById(R.id.wrongLabel);
                successLabel = resultLayout.findViewById(R.id.successLabel);
                previousSuccessLabel = resultLayout.findViewById(R.id.previousSuccessLabel);
                totalText = resultLayout.findViewById(R.id.totalText);
                correctText = resultLayout.findViewById(R.id.correctText);
                wrongText = resultLayout.findViewById(R.id.wrongText);
                successPercentText = resultLayout.findViewById(R.id.successPercentText);
                previousPercentText = resultLayout.findViewById(R.id.previousPercentText);
                successProgress = resultLayout.findViewById(R.id.successProgress);
                previousSuccessProgress = resultLayout.findViewById(R.id.previousSuccessProgress);

                percentFormat.setMaximumFractionDigits(2);

                // Keeps a field reference as well as the local final one, so onDestroyView can
                // dismiss the dialog if the view goes away while it is open.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(resultLayout);

                // A transparent window background lets the card's own rounded background show
                // without the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Skoru kart üzerinde göstermek için stringe dönüştürme işlemleri.
                String totalScore = percentFormat.format(totalCount);
                String correctScore = percentFormat.format(correctCount);
                String wrongScore = percentFormat.format(wrongCount);
                // Example: totalCount 8.0, correctCount 6.0 and wrongCount 2.0 show as 8, 6 and 2.
                totalText.setText(totalScore);
                correctText.setText(correctScore);
                wrongText.setText(wrongScore);

                // The label texts are set in code, so the same strings appear in all three
                // dialogs.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // Reads the theme again so the card follows the currently stored value.
                SharedPreferences prefTema = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = prefTema.getInt("temaDegistirDeger", 0);

                // In the base theme the message and all five labels share one colour; the night
                // theme uses a separate colour for the message.
                if(themeIndex == 0) {
                    Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.scorecard_drawable);
                    resultCard.setBackground(cardBack);
                    scoreMessageHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                }

                else if(themeIndex == 1) {
                    Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.scorecard_night_drawable);
                    resultCard.setBackground(cardBack);
                    scoreMessageHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucYazisiGece)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                }

                //successScore sayısı bir artacak, eğer successScore, successPercent değerinden küçükse.

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares an int with a Double, so the count stops at the first whole
                        // number at or above the rate. With 6 of 7 the rate is 85.71 and the count
                        // ends at 86; with 75 it ends at 75. This loop runs off the main thread,
                        // and only the posted runnable touches views.
                        while (successScore < successPercent){
                            successScore += 1;
                            final int shownSuccessScore = successScore;
                            // Each posted update shows the value its own step reached. Each step
                            // also writes the score to both preference files, so the stored
                            // values end at the final count.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgress.setProgress(shownSuccessScore);
                                    successPercentText.setText(shownSuccessScore + "%");
                                    // Both save methods read the successScore field when the
                                    // runnable runs, not the shown value captured for the display.
                                    saveSuccessScore();
                                    savePreviousSuccessRate();
                                }
                            });
                            try
                            {
                                // sleep(0) adds no pause, so the pace of the count-up depends only
                                // on how fast the handler's thread runs the posted updates.
                                Thread.sleep(0);
                            }
                            catch (InterruptedException e)
                            {
                                // An interrupt is only printed, and the loop continues until the
                                // target is reached.
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                //Bir önceki başarı oranı okunuyor.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", MODE_PRIVATE);
                // Read once, while the dialog is being built. If the handlers post to the main
                // thread, this read happens before any posted save runs, so it still holds the
                // rate stored by the previous finished run.
                final int savedPreviousScore = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts up to the stored previous rate without writing anything. Example:
                        // a stored 75 shows steps 1 through 75, and a stored 0 runs no steps,
                        // leaving the bar empty.
                        while(previousScore < savedPreviousScore) {
                            previousScore += 1;
                            final int shownPreviousScore = previousScore;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousSuccessProgress.setProgress(shownPreviousScore);
                                    previousPercentText.setText(shownPreviousScore + "%");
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
                }).start();

                // Back presses and outside taps cannot close the dialog, so only the two buttons
                // below can.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The excellent dialog stores eslestirmeTestiBildirimRenkDegeri, while the
                        // good and poor dialogs store the resource ending in Too.
                        savedColor = getResources().getString(R.string.eslestirmeTestiBildirimRenkDegeri);
                        saveColorKey();
                        // The value is saved before the broadcast is sent, so a receiver that
                        // reads the preference gets this run's value.
                        broadcastMatchDone();
                        // Retry only saves, broadcasts and closes the dialog. Nothing in this
                        // listener changes the counters or the rows.
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.eslestirmeTestiBildirimRenkDegeri);
                        saveColorKey();
                        broadcastMatchDone();
                        dialog.dismiss();
                        // Exit does the same work and then finishes the host activity.
                        getActivity().finish();
                    }
                });
            }

            // Same flow as the excellent dialog, using the dialog_success_two layout, the
            // scoreMessageMid view and the resource ending in Too for the saved value. It runs
            // when two or three tries were wrong.
            private void showGoodResult() {
                CardView resultLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_success_two, null);
                resultCard = resultLayout.findViewById(R.id.resultCard);
                statCardOne = resultLayout.findViewById(R.id.statCardOne);
                statCardTwo = resultLayout.findViewById(R.id.statCardTwo);
                statCardThree = resultLayout.findViewById(R.id.statCardThree);
                statCardFour = resultLayout.findViewById(R.id.statCardFour);
                statCardFive = resultLayout.findViewById(R.id.statCardFive);
                retryButton = resultLayout.findViewById(R.id.retryButton);
                exitButton = resultLayout.findViewById(R.id.exitButton);
                scoreMessageMid = resultLayout.findViewById(R.id.scoreMessageMid);
                totalLabel = resultLayout.findViewById(R.id.totalLabel);
                correctLabel = resultLayout.findViewById(R.id.correctLabel);
                wrongLabel = resultLayout.findViewById(R.id.wrongLabel);
                successLabel = resultLayout.findViewById(R.id.successLabel);
                previousSuccessLabel = resultLayout.findViewById(R.id.previousSuccessLabel);
                totalText = resultLayout.findViewById(R.id.totalText);
                correctText = resultLayout.findViewById(R.id.correctText);
                wrongText = resultLayout.findViewById(R.id.wrongText);
                successPercentText = resultLayout.findViewById(R.id.successPercentText);
                previousPercentText = resultLayout.findViewById(R.id.previousPercentText);
                successProgress = resultLayout.findViewById(R.id.successProgress);
                previousSuccessProgress = resultLayout.findViewById(R.id.previousSuccessProgress);

                percentFormat.setMaximumFractionDigits(2);

                // Replaces resultDialog, so onDestroyView always dismisses the latest dialog.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(resultLayout);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Skoru kart üzerinde göstermek için stringe dönüştürme işlemleri.
                String totalScore = percentFormat.format(totalCount);
                String correctScore = percentFormat.format(correctCount);
                String wrongScore = percentFormat.format(wrongCount);
                totalText.setText(totalScore);
                correctText.setText(correctScore);
                wrongText.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefTema = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = prefTema.getInt("temaDegistirDeger", 0);

                // The theme branch colours scoreMessageMid, the message view this layout provides.
                if(themeIndex == 0) {
                    Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.scorecard_drawable);
                    resultCard.setBackground(cardBack);
                    scoreMessageMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                }

                else if(themeIndex == 1) {
                    Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.scorecard_night_drawable);
                    resultCard.setBackground(cardBack);
                    scoreMessageMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucYazisiGece)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                }

                //successScore sayısı bir artacak, eğer successScore, successPercent değerinden küçükse.

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The count-up stops at the first whole number not below successPercent.
                        // Example: with 3 wrong tries, 6 / 9 × 100 = 66.67, so it ends at 67.
                        while (successScore < successPercent){
                            successScore += 1;
                            final int shownSuccessScore = successScore;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgress.setProgress(shownSuccessScore);
                                    successPercentText.setText(shownSuccessScore + "%");
                                    // Each step writes the score into both preference files, so
                                    // the last step's write decides what the next run reads as its
                                    // previous rate.
                                    saveSuccessScore();
                                    savePreviousSuccessRate();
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
                }).start();

                //Bir önceki başarı oranı okunuyor.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", MODE_PRIVATE);
                // Read from the same file and key that savePreviousSuccessRate overwrites, so the
                // stored value lags one finished run behind.
                final int savedPreviousScore = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs in parallel with the success count-up on its own thread; the two
                        // loops share no counter.
                        while(previousScore < savedPreviousScore) {
                            previousScore += 1;
                            final int shownPreviousScore = previousScore;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousSuccessProgress.setProgress(shownPreviousScore);
                                    previousPercentText.setText(shownPreviousScore + "%");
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
                }).start();

                // Not cancelable, as in the other result dialogs.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry and exit store the same resource value, so the choice of button
                        // does not change what is saved.
                        savedColor = getResources().getString(R.string.eslestirmeTestiBildirimRenkDegeriToo);
                        saveColorKey();
                        broadcastMatchDone();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.eslestirmeTestiBildirimRenkDegeriToo);
                        saveColorKey();
                        broadcastMatchDone();
                        dialog.dismiss();
                        // After dismissing, finishing the activity also ends this fragment, and
                        // onDestroyView then finds resultDialog already closed.
                        getActivity().finish();
                    }
                });
            }

            // Same flow as the good dialog, using the dialog_refine_two layout and the
            // scoreMessageLow view. It runs when four or more tries were wrong, with netScore
            // below 3.
            private void showPoorResult() {
                CardView resultLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_refine_two, null);
                resultCard = resultLayout.findViewById(R.id.resultCard);
                statCardOne = resultLayout.findViewById(R.id.statCardOne);
                statCardTwo = resultLayout.findViewById(R.id.statCardTwo);
                statCardThree = resultLayout.findViewById(R.id.statCardThree);
                statCardFour = resultLayout.findViewById(R.id.statCardFour);
                statCardFive = resultLayout.findViewById(R.id.statCardFive);
                retryButton = resultLayout.findViewById(R.id.retryButton);
                exitButton = resultLayout.findViewById(R.id.exitButton);
                scoreMessageLow = resultLayout.findViewById(R.id.scoreMessageLow);
                totalLabel = resultLayout.findViewById(R.id.totalLabel);
                correctLabel = resultLayout.findViewById(R.id.correctLabel);
                wrongLabel = resultLayout.findViewById(R.id.wrongLabel);
                successLabel = resultLayout.findViewById(R.id.successLabel);
                previousSuccessLabel = resultLayout.findViewById(R.id.previousSuccessLabel);
                totalText = resultLayout.findViewById(R.id.totalText);
                correctText = resultLayout.findViewById(R.id.correctText);
                wrongText = resultLayout.findViewById(R.id.wrongText);
                successPercentText = resultLayout.findViewById(R.id.successPercentText);
                previousPercentText = resultLayout.findViewById(R.id.previousPercentText);
                successProgress = resultLayout.findViewById(R.id.successProgress);
                previousSuccessProgress = resultLayout.findViewById(R.id.previousSuccessProgress);

                percentFormat.setMaximumFractionDigits(2);

                // Each call makes a new Dialog; the earlier one, if any, is no longer referenced
                // by resultDialog.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(resultLayout);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Skoru kart üzerinde göstermek için stringe dönüştürme işlemleri.
                String totalScore = percentFormat.format(totalCount);
                String correctScore = percentFormat.format(correctCount);
                String wrongScore = percentFormat.format(wrongCount);
                totalText.setText(totalScore);
                correctText.setText(correctScore);
                wrongText.setText(wrongScore);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefTema = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeIndex = prefTema.getInt("temaDegistirDeger", 0);

                // The night branch uses one colour for the message and another for the labels, as
                // in the other two dialogs.
                if(themeIndex == 0) {
                    Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.scorecard_drawable);
                    resultCard.setBackground(cardBack);
                    scoreMessageLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.tabBackgroundColor)));
                }

                else if(themeIndex == 1) {
                    Drawable cardBack = getActivity().getResources().getDrawable(R.drawable.scorecard_night_drawable);
                    resultCard.setBackground(cardBack);
                    scoreMessageLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucYazisiGece)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.eslestirmeTestiSonucEtiketiGece)));
                }

                //successScore sayısı bir artacak, eğer successScore, successPercent değerinden küçükse.

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with 4 wrong tries, 6 / 10 × 100 = 60, so the count ends
                        // exactly at 60.
                        while (successScore < successPercent){
                            successScore += 1;
                            final int shownSuccessScore = successScore;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    successProgress.setProgress(shownSuccessScore);
                                    successPercentText.setText(shownSuccessScore + "%");
                                    // The writes happen on the handler's thread, inside the posted
                                    // runnable, together with the view updates.
                                    saveSuccessScore();
                                    savePreviousSuccessRate();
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
                }).start();

                //Bir önceki başarı oranı okunuyor.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", MODE_PRIVATE);
                // Example: if the previous run stored 75, the second bar counts to 75 while the
                // first bar counts to this run's rate.
                final int savedPreviousScore = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(previousScore < savedPreviousScore) {
                            previousScore += 1;
                            final int shownPreviousScore = previousScore;
                            previousProgressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousSuccessProgress.setProgress(shownPreviousScore);
                                    previousPercentText.setText(shownPreviousScore + "%");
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
                }).start();

                // Not cancelable, so the learner must pick retry or exit.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same Too resource as the good dialog.
                        savedColor = getResources().getString(R.string.eslestirmeTestiBildirimRenkDegeriToo);
                        saveColorKey();
                        broadcastMatchDone();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedColor = getResources().getString(R.string.eslestirmeTestiBildirimRenkDegeriToo);
                        saveColorKey();
                        broadcastMatchDone();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // When a set is cancelled, Animator still calls onAnimationEnd, so the result and
            // next-pair logic would run anyway.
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
     * Announces that a result dialog was closed through a local broadcast, with a fixed action
     * string and the extra set to "1". It is called by every retry and exit button, after
     * saveColorKey.
     */
    private void broadcastMatchDone() {
        //Testin tamamlandığı yerel yayınla bildiriliyor.
        Intent deger = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder7");
        deger.putExtra("almancaA2_2Unite11EslestirmeTestiDeger7", "1");
        // The local broadcast manager delivers only within this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(deger);
    }

    /**
     * Saves the current successScore field, not a value passed in, so it must run after the
     * counter has advanced. commit writes synchronously, and its boolean result is ignored.
     */
    private void saveSuccessScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti7", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri7", successScore);
        edit.commit();
    }

    /**
     * Writes successScore under the same file and key that the dialogs read as the previous rate.
     * The next finished run therefore shows this run's final count as its previous rate.
     */
    private void savePreviousSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", successScore);
        edit.commit();
        // Leaves the prefs field pointing at this file once the write is done.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani7", MODE_PRIVATE);
    }

    /**
     * Stores savedColor as a string under a fixed key. The callers assign savedColor from a
     * resource immediately before calling this.
     */
    private void saveColorKey() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet7", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri7", savedColor);
        edit.commit();
    }

    //Aşağıdaki metod butonlardaki anlık dokunma konumunu kaydediyor.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The position is stored on every event before the switch. The click fires after
            // ACTION_UP, so the reveal uses the position where the finger lifted.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction())
            {
                //Ekrana dokunulduğu an tespit ediliyor.
                case MotionEvent.ACTION_DOWN:
                    // Logging only; the switch changes no state, and ACTION_CANCEL and other
                    // actions fall through silently.
                    Log.i("BoardFragment", "touched down");
                    break;
                //Ekrana dokunan parmağın konumunu belirlemek için kullanılıyor.
                case MotionEvent.ACTION_MOVE:
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                //Ekranda parmağın kalkışını tespit ediyor.
                case MotionEvent.ACTION_UP:
                    Log.i("BoardFragment", "touched up");
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still shows its press
            // state and calls its click listener.
            return false;
        }
    };
            //Aşağıdaki işlev alt buttonların tıklama olayını yönetiyor.
            private View.OnClickListener bottomClickListener = new View.OnClickListener() {
                // Handles a tap on a bottom button. If a top button is already selected, the tap
                // completes a pair and starts its check; otherwise it moves the bottom selection
                // to this button.
                @Override
                public void onClick(View v) {
                    //Eğer giriş onaylanmamışsa her etkileşim geçersiz olacak ve durduracak aşağıdaki if kodu.
                    if (!inputEnabled) {
                        return;
                    }
                    //Üst buton seçiliyse eşleşme kontrol ediliyor.
                    if (selectedTopButton != null) {
                        // The tapped button becomes the bottom selection before the check, because
                        // the reveal and slide-out work from the selection fields.
                        selectedBottomButton = (Button) v;
                        // Compares the tags with ==, so the decision depends only on the two tags.
                        if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                            // Input is disabled before the animation starts, so further taps
                            // return early until the reveal or the slide-out sets inputEnabled to
                            // true again.
                            inputEnabled = false;
                            revealCorrectPair(selectedTopButton, selectedBottomButton);
                            correctCount = correctCount + 1;
                        } else {
                            inputEnabled = false;
                            revealWrongPair(selectedTopButton, selectedBottomButton);
                            wrongCount = wrongCount + 1;
                        }
                        // netScore is recomputed here, and again when the last match ends; the
                        // dialog choice uses the final value.
                        netScore = correctCount - wrongCount;
                    //Eğer üst buton seçili değilse alt buton seçimi burada yapılır.
                    } else {
                        // Re-tapping the same bottom button first resets its tint and then
                        // highlights it again, so it stays selected.
                        if(themeIndex == 0) {
                            if (selectedBottomButton != null) {
                                // The old selection goes back to tabLayoutColor in both themes,
                                // the same tint used after a wrong pair.
                                selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tabLayoutColor)));
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButtonSelected)));
                                selectedBottomButton = (Button) v;
                            } else {
                                selectedBottomButton = (Button) v;
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButtonSelected)));
                            }
                        }

                        else if(themeIndex == 1) {
                            if (selectedBottomButton != null) {
                                selectedBottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tabLayoutColor)));
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nightButtonSelected)));
                                selectedBottomButton = (Button) v;
                            } else {
                                selectedBottomButton = (Button) v;
                                v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nightButtonSelected)));
                            }
                        }
                    }
                }
            };

    //Aşağıdaki işlev üst buttonların tıklama olayını yönetiyor.
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        // Mirrors the bottom listener: with a bottom button already chosen, the tap completes a
        // pair; otherwise it moves the top selection to this button.
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            // A check needs one button from each row. Two taps in the same row only move that
            // row's highlight.
            if (selectedBottomButton != null) {
                selectedTopButton = (Button) v;
                //Seçilen buttonlar eşleşiyorsa doğru, eşleşmiyorsa yanlış rengine boyanacak.
                if (selectedTopButton.getTag() == selectedBottomButton.getTag()) {
                    // Both outcomes disable input before the animations start, so a third tap
                    // cannot change the selection while a check is running.
                    inputEnabled = false;
                    revealCorrectPair(selectedTopButton, selectedBottomButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedTopButton, selectedBottomButton);
                    wrongCount = wrongCount + 1;
                }
                // With no wrong tries, netScore equals correctCount at this point.
                netScore = correctCount - wrongCount;
            } else {
                // With a theme other than 0 or 1, neither branch runs, so the tap leaves
                // selectedTopButton unchanged.
                if (themeIndex == 0) {
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tabLayoutColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButtonSelected)));
                        selectedTopButton = (Button) v;
                    } else {
                        selectedTopButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultButtonSelected)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedTopButton != null) {
                        selectedTopButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tabLayoutColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nightButtonSelected)));
                        selectedTopButton = (Button) v;
                    } else {
                        selectedTopButton = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.nightButtonSelected)));
                    }
                }
            }
        }
    };

    //Aşağıdaki metod doğru eşleşen buttonları boyuyor ve ardından kaydırarak kaldırıyor.
    private void revealCorrectPair(final Button topBtn, final Button bottomBtn) {
        // The end radius is the top button's diagonal. Example: 600 × 270 gives about 657.9
        // pixels, and the same radius is used for the bottom button.
        float finalRadius = (float) Math.hypot(topBtn.getWidth(), topBtn.getHeight());
        // Both reveals start from the last touch point. That point is relative to the button
        // tapped last, and the circle is placed at the same coordinates on both buttons.
        Animator animatorTop = ViewAnimationUtils.createCircularReveal(topBtn, touchX, touchY, 0, finalRadius);
        Animator animatorBottom = ViewAnimationUtils.createCircularReveal(bottomBtn, touchX, touchY, 0, finalRadius);
        animatorTop.setDuration(400);
        animatorBottom.setDuration(400);
        // Only the top animator continues the flow. The bottom one has the same 400 ms duration,
        // so both reveals end together.
        animatorTop.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The correct tint is applied when the reveal starts, so the circle opens over the
                // new colour.
                if (themeIndex == 0) {
                    topBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctPairBackground)));
                } else if (themeIndex == 1) {
                    topBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctPairBackgroundNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the slide-out while inputEnabled is still false, so the selection fields
                // still hold this pair.
                slideOutAndShowResult();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorBottom.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    bottomBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctPairBackground)));
                } else if (themeIndex == 1) {
                    bottomBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctPairBackgroundNight)));
                }
            }

            // Left empty so that slideOutAndShowResult runs once per match, from the top animator
            // only.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animatorTop.start();
        animatorBottom.start();
    }

    //Aşağıdaki metod yani işlev yanlış eşleşen buttonların boyanması ve seçimin sıfırlanması için kullanılıyor.
    private void revealWrongPair(final Button topBtn, final Button bottomBtn) {
        // Same reveal as for a correct pair, but in the wrong-pair colours. Afterwards it restores
        // the default tint and clears the selection instead of removing the buttons.
        float finalRadius = (float) Math.hypot(topBtn.getWidth(), topBtn.getHeight());
        Animator animatorTop = ViewAnimationUtils.createCircularReveal(topBtn, touchX, touchY, 0, finalRadius);
        Animator animatorBottom = ViewAnimationUtils.createCircularReveal(bottomBtn, touchX, touchY, 0, finalRadius);

        animatorTop.setDuration(400);
        animatorBottom.setDuration(400);

        animatorTop.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    topBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairBackground)));
                } else if (themeIndex == 1) {
                    topBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairBackgroundNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets to tabLayoutColor in both themes, the same tint used when a selection
                // moves.
                topBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tabLayoutColor)));
                // Each animator clears only its own side. Input comes back once the first of the
                // two ends, and both last 400 ms.
                selectedTopButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animatorBottom.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    bottomBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairBackground)));
                } else if (themeIndex == 1) {
                    bottomBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongPairBackgroundNight)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tabLayoutColor)));
                // After both ends, both selections are null, so the next tap starts a fresh pair.
                selectedBottomButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorTop.start();
        animatorBottom.start();
    }

    /**
     * Closes any open result dialog together with the view, so the dialog does not stay on screen
     * after the fragment's views are gone.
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
