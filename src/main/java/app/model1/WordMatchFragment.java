/*
 * Runs a word-matching round in which German words in one row are paired with their Turkish
 * meanings in another, then shows a scored result dialog. onActivityCreated builds nine LessonItem
 * pairs, deals five shuffled buttons to each row and keeps the remaining four of each side in two
 * pools. Each click listener records a pending selection for its own row, and a tap in the other
 * row completes a pair, which is judged by comparing the two button tags. A correct pair slides
 * out through animateRowsOut, which deals one new pair while the pools last and, after the ninth
 * match, opens one of three result dialogs chosen by net score. The inputEnabled flag and the two
 * pending button fields are shared by the listeners, animators and dialogs, and taps are ignored
 * while an animation still needs those fields.
 */
package app.model1;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All game state lives in fields because the click listeners, animator callbacks and result
 * dialogs all read and write the same selection, counters and views.
 */
public class WordMatchFragment extends Fragment {

    /**
     * Both rows are looked up through the host activity in onActivityCreated. German buttons go
     * into germanRow and Turkish ones into turkishRow. The first five are appended, and every
     * later button is inserted at index 0.
     */
    private LinearLayout germanRow, turkishRow;

    /**
     * The nine LessonItem pairs of the round. Its size is the number of correct matches needed
     * before a result dialog can open.
     */
    private List allWords;
    /**
     * German items not yet dealt. Dealing reads element 0 and then removes it, so after the
     * initial five buttons this holds four items.
     */
    private List germanPool;
    /**
     * The same item objects as germanPool, shuffled separately so that the Turkish row order does
     * not mirror the German one.
     */
    private List turkishPool;

    /**
     * View-local coordinates of the latest touch event. touchListener writes them before the click
     * fires, and both match animations use them as the centre of their circular reveal.
     */
    private int touchX, touchY;
    /**
     * The selected German button, or null. germanClickListener sets it. It is cleared when a
     * wrong-match animation ends or after a correct pair has slid out.
     */
    private Button pendingButtonA;
    /**
     * The Turkish counterpart of pendingButtonA. turkishClickListener sets it, and it is cleared
     * at the same points.
     */
    private Button pendingButtonB;
    /**
     * Pixel widths derived from the screen width and computed once in onActivityCreated. Every
     * button reuses them, and 1.5 times each width is the slide distance of the row animations.
     */
    private int germanButtonWidth, turkishButtonWidth;
    /**
     * Fixed height applied to Turkish buttons, about a seventh of the screen height.
     */
    private int buttonHeight;

    /**
     * Set to false as soon as a pair is judged and back to true when its animation finishes. While
     * it is false no tap can replace pendingButtonA or pendingButtonB, which the animators and
     * animateRowsOut still read.
     */
    private boolean inputEnabled = true;
    /**
     * Number of correct pairs that have fully left the rows. The result dialog opens only when
     * this reaches allWords.size() and both pools are empty.
     */
    private int matchedCount = 0;

    /**
     * Percentage shown by the result progress bar. The counting thread raises it one step at a
     * time up to targetPercent, and saveScore stores its current value on every step.
     */
    int score = 0;
    /**
     * Counter for the previous-rate bar, raised one step at a time until it reaches the rate
     * stored by the earlier run.
     */
    int animatedPreviousRate = 0;

    /**
     * Both use the no-argument Handler constructor, so they post to the looper of the thread that
     * constructs the fragment. The counting threads use them so that views are only touched on
     * that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler rateHandler = new Handler();

    /**
     * correctCount and wrongCount start at 0.0, and netScore is refreshed after every judged pair.
     * totalCount and targetPercent stay null until the last match is removed, so the result
     * methods must only run after they have been set.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, netScore, totalCount, targetPercent;


    private Button continueButton, exitButton;

    CardView resultCard, cardSecond, cardThird, cardFourth, cardFifth, cardSixth;

    public TextView titleText1, titleText2, titleText3, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;

    TextView totalText, correctText, wrongText, progressText, previousProgressText;

    ProgressBar progressBar, previousProgressBar;

    /**
     * String resource chosen by the result dialog buttons and written by saveColorValue.
     */
    String colorValue;

    /**
     * 0 selects the light drawables and colours and 1 selects the dark ones. Any other value
     * leaves the default button look.
     */
    int themeIndex;

    /**
     * The preferences file last opened for the previous success rate. Both savePreviousSuccessRate
     * and the result methods reassign it.
     */
    SharedPreferences prefs;

    /**
     * Locale-aware formatter for the counts shown in the result dialog. Each result method limits
     * it to two fraction digits before formatting.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Kept so that onDestroyView can dismiss a result dialog that is still showing.
     */
    private Dialog resultDialog;










    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here because onActivityCreated styles every button from it. A missing key
        // defaults to 0, the light theme.
        themeIndex = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)
                .getInt("temaDegistirDeger", 0);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.word_match_board, container, false);
    }

    /**
     * No setup happens here. All board construction waits for onActivityCreated, where the rows
     * are looked up through the activity.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // The rows are found in the activity's view hierarchy rather than the fragment's view,
        // which works because by this callback the fragment's view is attached to the activity.
        germanRow = ((FragmentActivity) getContext()).findViewById(R.id.germanRow);
        turkishRow = ((FragmentActivity) getContext()).findViewById(R.id.turkishRow);

        allWords = new ArrayList<>();
        // Each id is unique and is later stored as the tag of both its German and its Turkish
        // button. Matching depends only on these tags, not on the displayed text.
        allWords.add(new LessonItem("mager", "yağsız", 0));
        allWords.add(new LessonItem("fettarm", "az yağlı", 1));
        allWords.add(new LessonItem("frisch", "taze", 2));
        allWords.add(new LessonItem("rot", "kırmızı", 3));
        allWords.add(new LessonItem("gekocht", "pişmiş", 4));
        allWords.add(new LessonItem("mild", "hafif", 5));
        allWords.add(new LessonItem("weich", "yumuşak", 6));
        allWords.add(new LessonItem("roh", "çiğ", 7));
        allWords.add(new LessonItem("hart", "sert", 8));


        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();

        // --- Önce allWords -> pool kopyalama ---
        for (Object o : allWords) {
            // Both pools receive the same item objects, but as separate lists, so removing an item
            // from one pool does not change the other.
            LessonItem item = (LessonItem) o;
            germanPool.add(item);
            turkishPool.add(item);
        }

        // Computed before any button is built, since every button uses these sizes and
        // addRoundButtons reuses them later. For example, a 1080 px wide screen gives 600 px
        // German and 432 px Turkish buttons.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();

        buttonHeight = computeButtonHeight();

        // --- Almanca butonlarını ekle ---
        Collections.shuffle(germanPool);
        // Deals five buttons. Each pass reads element 0 of the shuffled pool and removes it at the
        // end, so four items remain afterwards. ArrayList.get(0) throws on an empty list, so the
        // word list must hold at least five entries.
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((LessonItem) germanPool.get(0)).getWord());
            btn.setAllCaps(false);
            btn.setWidth(germanButtonWidth);

            LinearLayout.LayoutParams lineraLayoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // The margins come from integer resources passed in left, top, right and bottom order.
            // The same set is used for every button in both rows.
            lineraLayoutParams1.setMargins(getResources().getInteger(R.integer.letterKeyboardMarginBottom), getResources().getInteger(R.integer.letterKeyboardMarginTop), getResources().getInteger(R.integer.letterKeyboardMarginRight), getResources().getInteger(R.integer.letterKeyboardMarginBottom));
            btn.setLayoutParams(lineraLayoutParams1);

            // The value is in sp, the unit that setTextSize(float) uses.
            btn.setTextSize(13);
            btn.setElegantTextHeight(true);

            btn.setGravity(Gravity.CENTER);

            // Only themes 0 and 1 are styled. Any other index keeps the default background and
            // text colour.
            if (themeIndex == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasiclight));
                btn.setTextColor(getResources().getColor(R.color.textButtonLight));
            } else if (themeIndex == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasicdark));
                btn.setTextColor(getResources().getColor(R.color.textButtonDark));
            }


            // Tag olarak id ataması
            btn.setTag(((LessonItem) germanPool.get(0)).getId());

            // Every button gets both listeners. touchListener records the touch point and returns
            // false, so the click listener still fires afterwards with the point already stored.
            btn.setOnClickListener(germanClickListener);
            btn.setOnTouchListener(touchListener);

            // Appended in deal order. animateButtonsIn later relies on these five buttons being
            // the row's only children.
            germanRow.addView(btn);

            // Removed only after its word and id have been read above.
            germanPool.remove(0);
        }



        // Shuffled independently of germanPool, so a word and its meaning usually land in
        // different positions.
        Collections.shuffle(turkishPool);
        for (int i = 0; i < 5; i++) {
            Button btn = new Button(getContext());
            btn.setText(((LessonItem) turkishPool.get(0)).getMeaning());
            btn.setAllCaps(false);
            btn.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams lineraLayoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            lineraLayoutParams2.setMargins(getResources().getInteger(R.integer.letterKeyboardMarginBottom), getResources().getInteger(R.integer.letterKeyboardMarginTop), getResources().getInteger(R.integer.letterKeyboardMarginRight), getResources().getInteger(R.integer.letterKeyboardMarginBottom));
            btn.setLayoutParams(lineraLayoutParams2);

            // Only Turkish buttons get this fixed height. German buttons keep the height their
            // content needs.
            btn.setHeight(buttonHeight);

            btn.setTextSize(13);

            if (themeIndex == 0) {
                btn.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasiclight));
                btn.setTextColor(getResources().getColor(R.color.textButtonLight));
            } else if (themeIndex == 1) {
                btn.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasicdark));
                btn.setTextColor(getResources().getColor(R.color.textButtonDark));
            }



            // Carries the same id as the tag of the German button for this item, which is what
            // makes the pair match.
            btn.setTag(((LessonItem) turkishPool.get(0)).getId());

            btn.setOnClickListener(turkishClickListener);
            btn.setOnTouchListener(touchListener);

            turkishRow.addView(btn);

            turkishPool.remove(0);
        }

        // Runs only after both rows are filled, because it addresses exactly five children in each
        // row.
        animateButtonsIn();
    }



    /**
     * Deals one new German button and one new Turkish button after a correct pair leaves. Both
     * pools start with nine items, lose five each in onActivityCreated and one each per call here,
     * so their sizes stay equal. Because animateRowsOut calls this only when the pools are not
     * both empty, get(0) always finds an item in each pool.
     */
    private void addRoundButtons() {
        // --- Almanca butonu ekle ---
        Button btnG = new Button(getContext());
        btnG.setText(((LessonItem) germanPool.get(0)).getWord());
        btnG.setAllCaps(false);
        btnG.setWidth(germanButtonWidth);
        // German buttons dealt here get a minimum height of 100 px instead of a fixed height.
        btnG.setMinHeight(100);

        btnG.setElegantTextHeight(true);

        btnG.setTextSize(13);

        if (themeIndex == 0) {
            btnG.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasiclight));
            btnG.setTextColor(getResources().getColor(R.color.textButtonLight));
        } else if (themeIndex == 1) {
            btnG.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasicdark));
            btnG.setTextColor(getResources().getColor(R.color.textButtonDark));
        }

        LinearLayout.LayoutParams lineraLayoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        lineraLayoutParams3.setMargins(getResources().getInteger(R.integer.letterKeyboardMarginBottom), getResources().getInteger(R.integer.letterKeyboardMarginTop), getResources().getInteger(R.integer.letterKeyboardMarginRight), getResources().getInteger(R.integer.letterKeyboardMarginBottom));
        btnG.setLayoutParams(lineraLayoutParams3);

        btnG.setGravity(Gravity.CENTER);

        // Read before the pool removal below. This id links the button to its Turkish partner.
        int tagG = ((LessonItem) germanPool.get(0)).getId();
        btnG.setTag(tagG);

        btnG.setOnClickListener(germanClickListener);
        btnG.setOnTouchListener(touchListener);

        // her zaman row'un başına ekle
        germanRow.addView(btnG, 0);

        // Almanca slide-in (soldan) animasyonu
        ObjectAnimator animG = ObjectAnimator.ofFloat(
                btnG, "translationX", -germanButtonWidth * 1.5f, 0f
        );
        // The animator above starts the button 1.5 widths left of its slot, for example −900 px
        // for a 600 px width, and eases it back to 0 over 700 ms. translationX only shifts where
        // the button is drawn, so the row already reserves its slot.
        animG.setInterpolator(new AccelerateDecelerateInterpolator());
        animG.setDuration(700);
        animG.start();

        // pool güncelle
        germanPool.remove(0);

        // --- Türkçe butonu ekle ---
        Button btnT = new Button(getContext());
        // Takes the Turkish pool's own element 0. Because the pools were shuffled separately, this
        // is usually not the meaning of the German word just dealt.
        btnT.setText(((LessonItem) turkishPool.get(0)).getMeaning());
        btnT.setAllCaps(false);
        btnT.setWidth(turkishButtonWidth);

        if (themeIndex == 0) {
            btnT.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasiclight));
            btnT.setTextColor(getResources().getColor(R.color.textButtonLight));
        } else if (themeIndex == 1) {
            btnT.setBackground(getResources().getDrawable(R.drawable.stickerboardbuttonbasicdark));
            btnT.setTextColor(getResources().getColor(R.color.textButtonDark));
        }

        LinearLayout.LayoutParams lineraLayoutParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        lineraLayoutParams4.setMargins(getResources().getInteger(R.integer.letterKeyboardMarginBottom), getResources().getInteger(R.integer.letterKeyboardMarginTop), getResources().getInteger(R.integer.letterKeyboardMarginRight), getResources().getInteger(R.integer.letterKeyboardMarginBottom));
        btnT.setLayoutParams(lineraLayoutParams4);

        btnT.setHeight(buttonHeight);

        btnT.setTextSize(13);

        int tagT = ((LessonItem) turkishPool.get(0)).getId();
        btnT.setTag(tagT);

        btnT.setOnClickListener(turkishClickListener);
        btnT.setOnTouchListener(touchListener);

        turkishRow.addView(btnT, 0);

        // Türkçe slide-in (sağdan) animasyonu
        ObjectAnimator animT = ObjectAnimator.ofFloat(
                btnT, "translationX", turkishButtonWidth * 1.5f, 0f
        );
        // Mirrors the German slide, starting 1.5 widths to the right, for example 648 px for a 432
        // px button, and ending at 0.
        animT.setInterpolator(new AccelerateDecelerateInterpolator());
        animT.setDuration(700);
        animT.start();

        // pool güncelle
        turkishPool.remove(0);
    }




    /**
     * Divides the display height by 7.1, and the int cast truncates the result. For example, 1920
     * px gives 270 px.
     */
    private int computeButtonHeight() {
        // Ekran yüksekliğini al
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        double rows = 7.1;
        return (int) (screenSize.y / rows);
    }


    /**
     * Screen width divided by 1.8. For example, 1080 px gives 600 px.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Screen width divided by 2.5. For example, 1080 px gives 432 px.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Stores the touch point for the circular reveals and logs down, move and up events. It
     * returns false in every case, so the button's own touch handling still runs and its click
     * listener is called.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates are stored before the action is checked, even for actions that reach
            // the default branch. At click time they therefore hold the point of the latest event,
            // local to the touched button.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String action = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    action = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    action = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    action = "touched up";
                    break;
                default:
                    return false;
            }

            // Only down, move and up events get here. Every other action has already returned in
            // the default branch.
            Log.i("BoardFragment", action);

            return false;
        }
    };

    /**
     * Slides the five dealt buttons of each row in from off-screen. getChildAt(4 - i) walks from
     * child 4 down to child 0, so child 4 gets 400 ms and child 0 gets 400 + 4 × 70 = 680 ms. This
     * means the lower-index buttons settle last, and each row must hold exactly five children.
     */
    private void animateButtonsIn() {
        // Almanca butonları soldan animasyonla getir
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            Button btn = (Button) germanRow.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX", -germanButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + (i * 70)); // her biri biraz farklı sürede gelsin
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }

        // Türkçe butonları sağdan animasyonla getir
        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            Button btn = (Button) turkishRow.getChildAt(4 - i);
            ObjectAnimator anim = ObjectAnimator.ofFloat(btn, "translationX", turkishButtonWidth * 1.5f, 0f);
            anim.setDuration(400 + (i * 70)); // her biri biraz farklı sürede gelsin
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }





    /**
     * Handles a tap on a German button. If a Turkish button is already pending, the tap completes
     * a pair and is judged at once. Otherwise the button becomes the pending German selection and
     * replaces any earlier one.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return; // animasyon oynarken tıklama engeli

            if (pendingButtonB != null) {
                pendingButtonA = (Button) v;
                // getTag returns the Integer that setTag boxed from the int id. Autoboxing reuses
                // one cached Integer per value from -128 to 127, so for ids 0 to 8 this reference
                // comparison is true exactly when the ids are equal.
                if (pendingButtonA.getTag() == pendingButtonB.getTag()) {
                    // Equal tags go to animateCorrectMatch and count as correct. That path ends in
                    // animateRowsOut, which removes the pair. Different tags go to
                    // animateWrongMatch and count as wrong; the buttons stay and only the
                    // selection is cleared.
                    inputEnabled = false; // işlem bitene kadar kilitle
                    animateCorrectMatch(pendingButtonA, pendingButtonB);
                    correctCount++;

                } else {
                    inputEnabled = false; // işlem bitene kadar kilitle
                    animateWrongMatch(pendingButtonA, pendingButtonB);
                    wrongCount++;

                }

                // Refreshed after every judged pair. For example, 3 correct and 1 wrong give 2.0.
                // animateRowsOut computes the final value again before choosing a dialog.
                netScore = correctCount - wrongCount;


            } else {
                // The new selection is recorded inside the theme branches, so it is recorded only
                // when themeIndex is 0 or 1. An earlier pending German button has its tint reset
                // before the new one is tinted, so at most one German button looks selected.
                if (themeIndex == 0) {
                    if (pendingButtonA != null) {
                        pendingButtonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparentColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickLightTheme)));
                        pendingButtonA = (Button) v;
                    } else {
                        pendingButtonA = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickLightTheme)));
                    }
                } else if (themeIndex == 1) {
                    if (pendingButtonA != null) {
                        pendingButtonA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparentColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickDarkTheme)));
                        pendingButtonA = (Button) v;
                    } else {
                        pendingButtonA = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickDarkTheme)));
                    }
                }
            }

        }
    };

    /**
     * Mirror of germanClickListener with the roles of pendingButtonA and pendingButtonB swapped. A
     * pair is judged and counted the same way whichever row was tapped first.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;

            if (pendingButtonA != null) {
                pendingButtonB = (Button) v;
                if (pendingButtonA.getTag() == pendingButtonB.getTag()) {
                    // Locked before the animation starts, so taps during the 400 ms reveal, and
                    // for a correct pair also during the slide-out, are ignored.
                    inputEnabled = false;
                    animateCorrectMatch(pendingButtonA, pendingButtonB);
                    correctCount++;

                } else {
                    inputEnabled = false;
                    animateWrongMatch(pendingButtonA, pendingButtonB);
                    wrongCount++;

                }

                netScore = correctCount - wrongCount;


            } else {
                if (themeIndex == 0) {
                    // Replacing an earlier Turkish selection clears that button's tint first, so
                    // only one Turkish button looks selected.
                    if (pendingButtonB != null) {
                        pendingButtonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparentColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickLightTheme)));
                        pendingButtonB = (Button) v;
                    } else {
                        pendingButtonB = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickLightTheme)));
                    }
                } else if (themeIndex == 1) {
                    if (pendingButtonB != null) {
                        pendingButtonB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparentColor)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickDarkTheme)));
                        pendingButtonB = (Button) v;
                    } else {
                        pendingButtonB = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonClickDarkTheme)));
                    }
                }
            }

        }
    };

    /**
     * Flashes both buttons in the wrong colour with a 400 ms circular reveal, then restores the
     * transparent tint and clears the pending fields. Each listener clears only its own button's
     * field and re-enables input. Both reveals start together with the same duration, so the
     * selection is fully cleared when they end.
     */
    private void animateWrongMatch(Button btnA, Button btnB) {
        // The radius is btnA's diagonal and is shared by both reveals. For example, a 600 × 270 px
        // button gives about 658 px.
        float finalRadius = (float) Math.hypot(btnA.getWidth(), btnA.getHeight());

        // touchX and touchY are local to whichever button was tapped last, and the same point is
        // used as the centre on both buttons.
        Animator animA = ViewAnimationUtils.createCircularReveal(btnA, touchX, touchY, 0, finalRadius);
        Animator animB = ViewAnimationUtils.createCircularReveal(btnB, touchX, touchY, 0, finalRadius);

        animA.setDuration(400);
        animB.setDuration(400);

        animA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The wrong tint is applied as the reveal starts, so the new colour appears while
                // the circle grows.
                if (themeIndex == 0) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongLightTheme)));
                } else if (themeIndex == 1) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDarkTheme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparentColor)));
                // The field is cleared here rather than in the click listener, so the pair stays
                // fixed for as long as the animation runs.
                pendingButtonA = null;
                inputEnabled = true; // tekrar tıklamaya izin ver
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animB.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongLightTheme)));
                } else if (themeIndex == 1) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongDarkTheme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to transparentColor also removes the selection tint the button had
                // from the click listener.
                btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparentColor)));
                pendingButtonB = null;
                inputEnabled = true; // tekrar tıklamaya izin ver
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Animasyonlar paralel başlasın
        animA.start();
        animB.start();
    }

    /**
     * Plays the same reveal as animateWrongMatch but in the correct colour. Only btnA's listener
     * continues the flow. btnB's reveal has the same 400 ms duration and only changes the tint.
     * The pending fields and the input lock are left untouched here because animateRowsOut reads
     * the pair from those fields.
     */
    private void animateCorrectMatch(Button btnA, Button btnB) {
        float finalRadius = (float) Math.hypot(btnA.getWidth(), btnA.getHeight());

        Animator animA = ViewAnimationUtils.createCircularReveal(btnA, touchX, touchY, 0, finalRadius);
        Animator animB = ViewAnimationUtils.createCircularReveal(btnB, touchX, touchY, 0, finalRadius);

        animA.setDuration(400);
        animB.setDuration(400);

        animA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctLightTheme)));
                } else if (themeIndex == 1) {
                    btnA.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDarkTheme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs with input still locked. The pair and the lock are released only when the
                // slide-out ends.
                animateRowsOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animB.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctLightTheme)));
                } else if (themeIndex == 1) {
                    btnB.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctDarkTheme)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Animasyonlar paralel başlasın
        animA.start();
        animB.start();
    }

    /**
     * Slides the matched pair off its rows over 300 ms, German to the left and Turkish to the
     * right. It then hides both buttons, clears the selection, counts the match, and either deals
     * a new pair or shows a result. The pair is read from pendingButtonA and pendingButtonB, so
     * those fields must still hold it when this runs, which the false inputEnabled flag ensures.
     */
    private void animateRowsOut() {
        // Almanca için soldan dışarı kay
        ObjectAnimator outA = ObjectAnimator.ofFloat(pendingButtonA, "translationX", 0f, -germanButtonWidth * 1.5f);
        // Türkçe için sağdan dışarı kay
        ObjectAnimator outB = ObjectAnimator.ofFloat(pendingButtonB, "translationX", 0f, turkishButtonWidth * 1.5f);

        // playTogether with a duration set on the whole AnimatorSet gives both slides the same 300
        // ms, so one end callback covers the pair.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outA, outB);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {

            // Builds the dialog from result_design_high, fills in the counts, colours it for the
            // theme, starts the two counting threads and wires the two buttons. It needs
            // totalCount, correctCount, wrongCount and targetPercent to be set, which
            // onAnimationEnd does just before calling it.
            private void showResultHigh() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with no parent, because setContentView on the dialog attaches it later.
                CardView resultLayout = (CardView) inflater.inflate(R.layout.result_design_high, null);

                // Every view field is reassigned from this layout, so from here on those fields
                // refer to this dialog's views.
                resultCard = (CardView) resultLayout.findViewById(R.id.resultCard);
                cardSecond = (CardView) resultLayout.findViewById(R.id.cardSecond);
                cardThird = (CardView) resultLayout.findViewById(R.id.cardThird);
                cardFourth = (CardView) resultLayout.findViewById(R.id.cardFourth);
                cardFifth = (CardView) resultLayout.findViewById(R.id.cardFifth);
                cardSixth = (CardView) resultLayout.findViewById(R.id.cardSixth);

                continueButton = (Button) resultLayout.findViewById(R.id.continueButton);
                exitButton = (Button) resultLayout.findViewById(R.id.exitButton);

                // titleText1 exists only in this layout. The medium and low dialogs use titleText2
                // and titleText3 instead.
                titleText1 = (TextView) resultLayout.findViewById(R.id.titleTextHigh);

                totalLabel = (TextView) resultLayout.findViewById(R.id.totalLabel);
                correctLabel = (TextView) resultLayout.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) resultLayout.findViewById(R.id.wrongLabel);
                successLabel = (TextView) resultLayout.findViewById(R.id.successLabel);
                previousSuccessLabel = (TextView) resultLayout.findViewById(R.id.previousSuccessLabel);

                totalText = (TextView) resultLayout.findViewById(R.id.totalText);
                correctText = (TextView) resultLayout.findViewById(R.id.correctText);
                wrongText = (TextView) resultLayout.findViewById(R.id.wrongText);
                progressText = (TextView) resultLayout.findViewById(R.id.progressText);
                previousProgressText = (TextView) resultLayout.findViewById(R.id.previousProgressText);

                progressBar = (ProgressBar) resultLayout.findViewById(R.id.progresBar);
                previousProgressBar = (ProgressBar) resultLayout.findViewById(R.id.previousProgresBar);



                // With at most two fraction digits, a count such as 9.0 prints as 9.
                percentFormat.setMaximumFractionDigits(2);


                // Also stored in resultDialog so that onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);

                dialog.setContentView(resultLayout);

                // A transparent window background lets the card's own background, set below, be
                // the only visible backdrop.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // totalCount is correct plus wrong attempts, for example 9 + 3 = 12.
                String formatTotalCount = percentFormat.format(totalCount);
                String formatCorrectCount = percentFormat.format(correctCount);
                String formatWrongCount = percentFormat.format(wrongCount);


                totalText.setText(formatTotalCount);
                correctText.setText(formatCorrectCount);
                wrongText.setText(formatWrongCount);

                // The labels are set in code after inflation, so they replace any text the layout
                // defines.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again instead of reusing the value from onCreate, so the
                // dialog uses whatever is stored at the moment it opens.
                SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                themeIndex = theme.getInt("temaDegistirDeger",0);

                // In the light theme the title and labels share clickedButtonLight. In the dark
                // theme the title uses resultTitleDark and the labels use clickedButtonDark.
                if (themeIndex == 0) {

                    Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_light);

                    resultCard.setBackground(resultCardBackground);
                    titleText1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                } else if (themeIndex == 1) {

                    Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_dark);

                    resultCard.setBackground(resultCardBackground);

                    titleText1.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleDark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                }


                // Counts score up from its current value toward targetPercent on a background
                // thread, posting each step to progressHandler. The loop stops at the first
                // integer that is not below the target. For example, 9 correct and 2 wrong give
                // 81.818…, so the bar stops at 82, while 9 and 3 give exactly 75.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score < targetPercent) {
                            score++;
                            final int shownScore = score;


                            // The posted step runs on the handler's thread, where views may be
                            // touched. shownScore is copied on every pass, so each post shows its
                            // own value. Every step also rewrites both stored values, so after the
                            // last post both hold the final score.
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousSuccessRate();
                                }
                            });


                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                thread.start();


                // This read comes after the thread starts but before any posted step can run,
                // because those posts wait until this callback returns on the main thread they
                // share. savedProgress is therefore the rate stored by the previous run, or 0 if
                // there was none.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                int savedProgress = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", 0);



                // Animates the previous-rate bar from animatedPreviousRate up to savedProgress in
                // the same way, posting each step through rateHandler.
                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (animatedPreviousRate < savedProgress) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;

                            rateHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousProgressText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread2.start();

                // The dialog is not cancelable, so only continueButton or exitButton can close it.
                dialog.setCancelable(false);
                dialog.show();


                // Continue saves the colour string, broadcasts the completion value and closes the
                // dialog, but leaves the activity open. exitButton does the same and then finishes
                // the activity.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.leftColorHigh);
                        saveColorValue();
                        broadcastAnswerValue();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.leftColorHigh);
                        saveColorValue();
                        broadcastAnswerValue();
                        dialog.dismiss();

                        // Called after dismiss, so the dialog is already closed when the activity
                        // finishes.
                        getActivity().finish();

                    }
                });

            }


            // Same steps as showResultHigh, but with the result_design_medium layout, titleText2
            // and the leftColorMedium string.
            private void showResultMedium() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView resultLayout = (CardView) inflater.inflate(R.layout.result_design_medium, null);

                resultCard = (CardView) resultLayout.findViewById(R.id.resultCard);
                cardSecond = (CardView) resultLayout.findViewById(R.id.cardSecond);
                cardThird = (CardView) resultLayout.findViewById(R.id.cardThird);
                cardFourth = (CardView) resultLayout.findViewById(R.id.cardFourth);
                cardFifth = (CardView) resultLayout.findViewById(R.id.cardFifth);
                cardSixth = (CardView) resultLayout.findViewById(R.id.cardSixth);

                continueButton = (Button) resultLayout.findViewById(R.id.continueButton);
                exitButton = (Button) resultLayout.findViewById(R.id.exitButton);

                titleText2 = (TextView) resultLayout.findViewById(R.id.titleTextMedium);

                totalLabel = (TextView) resultLayout.findViewById(R.id.totalLabel);
                correctLabel = (TextView) resultLayout.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) resultLayout.findViewById(R.id.wrongLabel);
                successLabel = (TextView) resultLayout.findViewById(R.id.successLabel);
                previousSuccessLabel = (TextView) resultLayout.findViewById(R.id.previousSuccessLabel);

                totalText = (TextView) resultLayout.findViewById(R.id.totalText);
                correctText = (TextView) resultLayout.findViewById(R.id.correctText);
                wrongText = (TextView) resultLayout.findViewById(R.id.wrongText);
                progressText = (TextView) resultLayout.findViewById(R.id.progressText);
                previousProgressText = (TextView) resultLayout.findViewById(R.id.previousProgressText);

                progressBar = (ProgressBar) resultLayout.findViewById(R.id.progresBar);
                previousProgressBar = (ProgressBar) resultLayout.findViewById(R.id.previousProgresBar);



                percentFormat.setMaximumFractionDigits(2);


                // Stored in resultDialog for the same reason as in the high result, so
                // onDestroyView can dismiss it.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);

                dialog.setContentView(resultLayout);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formatTotalCount = percentFormat.format(totalCount);
                String formatCorrectCount = percentFormat.format(correctCount);
                String formatWrongCount = percentFormat.format(wrongCount);


                totalText.setText(formatTotalCount);
                correctText.setText(formatCorrectCount);
                wrongText.setText(formatWrongCount);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                themeIndex = theme.getInt("temaDegistirDeger",0);

                if (themeIndex == 0) {

                    Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_light);

                    resultCard.setBackground(resultCardBackground);
                    titleText2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                } else if (themeIndex == 1) {

                    Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_dark);

                    resultCard.setBackground(resultCardBackground);

                    titleText2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleDark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                }


                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score < targetPercent) {
                            score++;
                            final int shownScore = score;


                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousSuccessRate();
                                }
                            });


                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                thread.start();


                // As in the high result, this read happens before any step posted by the thread
                // above can run, so it returns the previously stored rate.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                int savedProgress = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", 0);



                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (animatedPreviousRate < savedProgress) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;

                            rateHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousProgressText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread2.start();

                dialog.setCancelable(false);
                dialog.show();


                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.leftColorMedium);
                        saveColorValue();
                        broadcastAnswerValue();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.leftColorMedium);
                        saveColorValue();
                        broadcastAnswerValue();
                        dialog.dismiss();

                        getActivity().finish();

                    }
                });

            }


            // Same steps again, with result_design_low and titleText3. Both of its buttons store
            // the leftColorMedium string.
            private void showResultLow() {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                CardView resultLayout = (CardView) inflater.inflate(R.layout.result_design_low, null);

                resultCard = (CardView) resultLayout.findViewById(R.id.resultCard);
                cardSecond = (CardView) resultLayout.findViewById(R.id.cardSecond);
                cardThird = (CardView) resultLayout.findViewById(R.id.cardThird);
                cardFourth = (CardView) resultLayout.findViewById(R.id.cardFourth);
                cardFifth = (CardView) resultLayout.findViewById(R.id.cardFifth);
                cardSixth = (CardView) resultLayout.findViewById(R.id.cardSixth);

                continueButton = (Button) resultLayout.findViewById(R.id.continueButton);
                exitButton = (Button) resultLayout.findViewById(R.id.exitButton);

                titleText3 = (TextView) resultLayout.findViewById(R.id.titleTextLow);

                totalLabel = (TextView) resultLayout.findViewById(R.id.totalLabel);
                correctLabel = (TextView) resultLayout.findViewById(R.id.correctLabel);
                wrongLabel = (TextView) resultLayout.findViewById(R.id.wrongLabel);
                successLabel = (TextView) resultLayout.findViewById(R.id.successLabel);
                previousSuccessLabel = (TextView) resultLayout.findViewById(R.id.previousSuccessLabel);

                totalText = (TextView) resultLayout.findViewById(R.id.totalText);
                correctText = (TextView) resultLayout.findViewById(R.id.correctText);
                wrongText = (TextView) resultLayout.findViewById(R.id.wrongText);
                progressText = (TextView) resultLayout.findViewById(R.id.progressText);
                previousProgressText = (TextView) resultLayout.findViewById(R.id.previousProgressText);

                progressBar = (ProgressBar) resultLayout.findViewById(R.id.progresBar);
                previousProgressBar = (ProgressBar) resultLayout.findViewById(R.id.previousProgresBar);



                percentFormat.setMaximumFractionDigits(2);


                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);

                dialog.setContentView(resultLayout);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formatTotalCount = percentFormat.format(totalCount);
                String formatCorrectCount = percentFormat.format(correctCount);
                String formatWrongCount = percentFormat.format(wrongCount);


                totalText.setText(formatTotalCount);
                correctText.setText(formatCorrectCount);
                wrongText.setText(formatWrongCount);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

                themeIndex = theme.getInt("temaDegistirDeger",0);

                if (themeIndex == 0) {

                    Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_light);

                    resultCard.setBackground(resultCardBackground);
                    titleText3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonLight)));
                } else if (themeIndex == 1) {

                    Drawable resultCardBackground = getActivity().getResources().getDrawable(R.drawable.result_card_dark);

                    resultCard.setBackground(resultCardBackground);

                    titleText3.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.resultTitleDark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.clickedButtonDark)));
                }


                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score < targetPercent) {
                            score++;
                            final int shownScore = score;


                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousSuccessRate();
                                }
                            });


                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                thread.start();


                // As in the other results, this read comes before the posted steps run, so it
                // yields the previous run's rate or 0.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                int savedProgress = prefs.getInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", 0);



                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (animatedPreviousRate < savedProgress) {
                            animatedPreviousRate++;
                            final int shownAnimatedPreviousRate = animatedPreviousRate;

                            rateHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownAnimatedPreviousRate);
                                    previousProgressText.setText(shownAnimatedPreviousRate + "%");
                                }
                            });

                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread2.start();

                dialog.setCancelable(false);
                dialog.show();


                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        colorValue = getResources().getString(R.string.leftColorMedium);
                        saveColorValue();
                        broadcastAnswerValue();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorValue = getResources().getString(R.string.leftColorMedium);
                        saveColorValue();
                        broadcastAnswerValue();
                        dialog.dismiss();

                        getActivity().finish();

                    }
                });

            }



            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}

            // Completes a correct match. The buttons are set to GONE rather than INVISIBLE, so the
            // rows close the gap. The pending fields are cleared and input is unlocked before any
            // new pair is dealt or a dialog opens.
            @Override
            public void onAnimationEnd(Animator animation) {
                // İşlem bitince eşleşen butonları gizle ve seçimi temizle
                pendingButtonB.setVisibility(View.GONE);
                pendingButtonA.setVisibility(View.GONE);

                pendingButtonA = null;
                pendingButtonB = null;
                inputEnabled = true;

                // Counted only here, after the pair has fully left, so matchedCount trails
                // correctCount until the slide-out ends.
                matchedCount++;

                // The pools shrink together, so both become empty during the fourth correct match,
                // when the last pair is dealt. Matches five to nine only remove buttons, and the
                // check below opens the result at the ninth.
                if (turkishPool.size() == 0 && germanPool.size() == 0) {
                    // 🟢 Havuz bitti, tüm kelimeler eşleşti mi?
                    if (matchedCount == allWords.size()) {
                        // Sonuç ekranını göster

                        netScore = correctCount - wrongCount;

                        // Every counted correct pair has been removed by now, so correctCount
                        // equals matchedCount, which is 9, and only wrongCount varies. With 3
                        // wrong, totalCount is 12 and targetPercent becomes 9 / 12 × 100 = 75.
                        // totalCount is at least 9, so the division never divides by zero.
                        totalCount = correctCount + wrongCount;

                        targetPercent = correctCount / totalCount;

                        targetPercent = targetPercent * 100;

                        // Since correctCount is 9, netScore is 9 minus wrongCount. 0 or 1 wrong
                        // opens the high dialog, 2 to 5 the medium one, and 6 or more the low one.
                        // The three ranges do not overlap, so exactly one dialog opens.
                        if (netScore >= 8) {
                            showResultHigh();
                        }

                        if (netScore >=4 && netScore <8) {
                            showResultMedium();
                        }

                        if (netScore < 4) {
                            showResultLow();
                        }
                    }

                } else {
                    // 🔵 Havuz bitmemiş, yeni bir çift buton ekliyoruz
                    addRoundButtons();
                }


            }
        });



        // Starting the set runs onAnimationEnd above once both 300 ms slides have finished.
        set.start();
    }

    /**
     * Sends the same action with the constant extra "1" through LocalBroadcastManager, whatever
     * the result was.
     */
    private void broadcastAnswerValue() {
        Intent intent = new Intent("almancaA2_1Unite4EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_1Unite4EslestirmeTestiDeger1", "1");

        // LocalBroadcastManager delivers the intent only to receivers registered with it inside
        // this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Writes the current score synchronously with commit. It is called on every counting step, so
     * the stored value ends as the final percentage.
     */
    private void saveScore() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite4EslestirmeTestiPuanDegeri1", score);
        editor.commit();
    }

    /**
     * Stores score as the previous success rate, which the next result dialog reads into
     * savedProgress. It also leaves the prefs field pointing at this file.
     */
    private void savePreviousSuccessRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences ("almancaA2_1Unite4EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);

    }

    /**
     * Stores colorValue synchronously. The result buttons call this just before the broadcast is
     * sent.
     */
    private void saveColorValue() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite4EslestirmeTestiRenkDegeri1", colorValue);
        editor.commit();
    }


    /**
     * Dismisses a result dialog that is still open when the fragment's view is destroyed, then
     * drops the reference.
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
