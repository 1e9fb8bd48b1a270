/*
 * Runs a sentence-matching quiz in which the user pairs six German sentences with their Turkish
 * translations, shown as two columns of buttons fed from two separately shuffled queues. Clicks on
 * the two columns fill the shared selection fields firstButton and secondButton. Once both are
 * set, the pair ids on their tags are compared, a circular-reveal animation colours the two
 * buttons, and clickEnabled blocks further clicks until that animation ends. A correct pair slides
 * off and is hidden, and while the queues still hold entries the next German and Turkish ones are
 * inserted at the top. After the last match, the correct and wrong totals pick one of three result
 * dialogs, and background threads count two progress bars up to the current and previous success
 * rates. The posted updates write those rates to SharedPreferences, and the dialog buttons store a
 * colour value and send a local broadcast.
 */
package app.quiz15;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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
import android.graphics.Color;

/**
 * Holds all quiz state in fields shared by the click listeners, the animation callbacks and the
 * result dialog. All of them act on this one instance, so the order in which they set and clear
 * those fields keeps the game consistent.
 */
public class MatchingFragment extends Fragment {

    /**
     * Containers for the German and Turkish buttons; addNextPair inserts at index 0, so newer
     * buttons come first in each row.
     */
    private LinearLayout germanRow, turkishRow;
    /**
     * firstButton is the selected German button and secondButton the selected Turkish one, each
     * null when nothing is selected on that side; both are cleared when a match animation ends.
     * restartButton and exitButton belong to whichever result dialog was built last.
     */
    private Button firstButton, secondButton, restartButton, exitButton;
    /**
     * All six WordPair entries, kept in a raw-typed list so every read casts; its size is the
     * number of matches needed to finish, checked in animateSelectedOut.
     */
    private List pairs;
    /**
     * Pairs not yet turned into buttons. Both queues start with the same six pairs, lose five in
     * onActivityCreated and one each per addNextPair call, so they always have equal length and
     * become empty together.
     */
    private List germanQueue;
    private List turkishQueue;
    /**
     * Pixel sizes taken from the display in onActivityCreated. They also set the slide distance of
     * every button animation, 1.5 times the column width.
     */
    private int germanWidth, turkishWidth, buttonHeight;
    /**
     * False while a match animation runs; both click listeners ignore clicks until an
     * animation-end callback sets it back to true.
     */
    private boolean clickEnabled = true;
    /**
     * Number of correct pairs whose buttons have slid out; reaching pairs.size() triggers the
     * result dialog.
     */
    private int matchedCount = 0;
    /**
     * Coordinates of the latest touch, relative to the touched view, written by touchListener and
     * used as the circular reveal centre.
     */
    private int touchX, touchY;
    /**
     * Doubles, so the rate divides without integer truncation and NumberFormat can print the
     * counts. totalCount and successRate stay null until the game ends, and netCount until the
     * first attempt.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalCount, successRate, netCount;
    /**
     * Uses the default locale's number format; its fraction limit is set to two each time a result
     * dialog is built.
     */
    NumberFormat numberFormat = NumberFormat. getNumberInstance();
    /**
     * Views of the current result dialog, looked up again each time a dialog layout is inflated.
     */
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView percentText;
    TextView previousPercentText;
    /**
     * Card views of the current result dialog; only topCard has its background changed by this
     * class.
     */
    CardView topCard;
    CardView firstCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    ProgressBar percentBar;
    ProgressBar previousPercentBar;
    /**
     * One header per dialog layout; only the one for the chosen layout is looked up, the other two
     * keep their earlier value.
     */
    public TextView headerTextA;
    public TextView headerTextB;
    public TextView headerTextC;
    /**
     * Row labels of the result dialog, given their texts and theme colours in code.
     */
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;
    /**
     * score is the animated current rate, counted up from 0 by the progress thread and saved to
     * preferences; previousProgress is the same for the previous rate.
     */
    int score = 0;
    int previousProgress = 0;
    /**
     * Created with the no-argument constructor, so they post to the looper of the thread that
     * builds the fragment; the counting threads use them to touch views on that thread.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * Preferences file for the previous rate, reassigned in the dialog code and in
     * savePreviousRate.
     */
    SharedPreferences prefs;
    /**
     * Colour value chosen by the result dialog from a string resource and written by saveColor.
     */
    String colorValue;
    /**
     * 0 and 1 select the two button and dialog styles; any other value leaves the default styling.
     */
    int themeIndex;
    /**
     * The result dialog last built, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * Adds nothing to the base call; the board is built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: registers the six pairs, fills both queues, measures the display, creates
     * five buttons per column from the shuffled queues and slides them in. It relies on themeIndex
     * having been read in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across activity recreation instead of creating a new one.
        setRetainInstance(true);
        // Rows are found through the hosting activity's view tree, which by this callback contains
        // the view inflated in onCreateView.
        germanRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.quiz15_layout_german_buttons);
        turkishRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.quiz15_layout_turkish_buttons);
        pairs = new ArrayList();

        germanQueue = new ArrayList();
        turkishQueue = new ArrayList();

        // The third argument, 0 to 5, is read back through getId and becomes the button tag that
        // decides whether a German and a Turkish button match.
        pairs.add(new WordPair("Ich arbeite von morgen an in der neuen Firma.", "Yarından itibaren yeni firmada çalışıyorum.", 0));
        pairs.add(new WordPair("Die Kinder haben vom siebten bis zum sechzehnten Juni Ferien.", "Öğrencilerin 7 Haziran'dan 16 Haziran'a kadar tatilleri var.", 1));
        pairs.add(new WordPair("Vom fünften März an hat Sybille Urlaub.", "5 Mart itibariyle Sybille'nin tatili var.", 2));
        pairs.add(new WordPair("Mehmet lebt seit 2006 in Berlin.", "Mehmet 2006'dan beri Berlin'de yaşıyor.", 3));
        pairs.add(new WordPair("Bist du seit gestern zu Hause?", "Dünden beri evde misin?", 4));
        pairs.add(new WordPair("Familie Öztürk wohnt seit September in Stuttgart.", "Öztürk ailesi Eylül'den beri Stuttgart'ta yaşıyor.", 5));

        // Both queues receive the same objects, so a German and a Turkish button match exactly
        // when they were built from the same pair.
        for (Object o : pairs) {
            WordPair x = (WordPair) o;
            germanQueue.add(x);
            turkishQueue.add(x);
        }

        // Example on a 1080 by 1920 display: German width 600, Turkish width 432, button height
        // 270 (1920 / 7.1 = 270.4, truncated).
        germanWidth = computeGermanWidth();
        turkishWidth = computeTurkishWidth();
        buttonHeight = computeButtonHeight();

        // Shuffled separately from the Turkish queue, so the columns list the pairs in different
        // orders and the pair left in each queue after five buttons may differ.
        Collections.shuffle(germanQueue);
        // Takes five of the six pairs: the entry at index 0 is read, turned into a button and then
        // removed, leaving one pair in the queue for addNextPair.
        for (int i = 0; i < 5; i++) {
            Button almanca = new Button(getContext());

            almanca.setText(((WordPair) germanQueue.get(0)).getGermanText());
            almanca.setAllCaps(false);
            // German buttons here get only a width, and their height follows the text; Turkish
            // buttons below also get buttonHeight.
            almanca.setWidth(germanWidth);
            almanca.setElegantTextHeight(true);
            LinearLayout.LayoutParams parametresi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Left, top, right and bottom margins come from integer resources, the same four on
            // every button this class builds.
            parametresi.setMargins(getResources().getInteger(R.integer.literal0), getResources().getInteger(R.integer.literal2), getResources().getInteger(R.integer.literal1), getResources().getInteger(R.integer.literal0));
            almanca.setLayoutParams(parametresi);

            almanca.setTextSize(13.0f);
            almanca.setGravity(Gravity.CENTER);

            // Only themes 0 and 1 restyle the button; other values keep the default button look.
            if (themeIndex == 0) {
                almanca.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                almanca.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                almanca.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                almanca.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            // The pair id on the tag is the only link between a button and its partner; the click
            // listeners compare tags, not texts.
            almanca.setTag(((WordPair) germanQueue.get(0)).getId());
            // touchListener records the touch point and returns false, so the same touch still
            // produces a click for germanClickListener.
            almanca.setOnClickListener(germanClickListener);
            almanca.setOnTouchListener(touchListener);
            germanRow.addView(almanca);
            // Removed only after text and tag are read, so index 0 is the pair just used.
            germanQueue.remove(0);
        }

        // Same steps as the German loop, except that each Turkish button gets the fixed
        // buttonHeight and neither centred gravity nor elegant text height is set here.
        Collections.shuffle(turkishQueue);
        for (int i = 0; i < 5; i++) {
            Button turkish = new Button(getContext());

            turkish.setText(((WordPair) turkishQueue.get(0)).getTurkishText());
            turkish.setAllCaps(false);
            turkish.setWidth(turkishWidth);
            LinearLayout.LayoutParams parametresi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parametresi.setMargins(getResources().getInteger(R.integer.literal0), getResources().getInteger(R.integer.literal2), getResources().getInteger(R.integer.literal1), getResources().getInteger(R.integer.literal0));
            turkish.setLayoutParams(parametresi);
            turkish.setHeight(buttonHeight);

            turkish.setTextSize(13.0f);

            if (themeIndex == 0) {
                turkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                turkish.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeIndex == 1) {
                turkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                turkish.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }

            turkish.setTag(((WordPair) turkishQueue.get(0)).getId());
            turkish.setOnClickListener(turkishClickListener);
            turkish.setOnTouchListener(touchListener);
            // Appended in order, so the row shows the shuffled queue's first five entries top to
            // bottom.
            turkishRow.addView(turkish);
            turkishQueue.remove(0);
        }

        // Runs after both rows hold five children each, which the getChildAt(4 - i) indexing in
        // animateRowsIn relies on.
        animateRowsIn();
    }

    /**
     * Loads the stored theme index, defaulting to 0. themeIndex must be set before
     * onActivityCreated builds the buttons, because every style choice reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences getSharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = getSharedPreference.getInt("temaDegistirDeger", 0);

    }

    /**
     * Inflates the fragment layout without attaching it, because the fragment manager adds the
     * returned view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's result is ignored; the inflated layout below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_quiz15_matching, container, false);
    }

    /**
     * Moves the next entry of each queue onto the board: German at the top of the left row sliding
     * in from the left, Turkish at the top of the right row sliding in from the right, each over
     * 700 ms. It is called only from animateSelectedOut when the queues are not both empty, and
     * since they always have equal length, each still holds at least one pair here. The two
     * entries are taken independently, so they need not form a pair.
     */
    private void addNextPair() {
        Button almanca = new Button(getContext());

        almanca.setText(((WordPair) germanQueue.get(0)).getGermanText());
        almanca.setAllCaps(false);
        almanca.setWidth(germanWidth);
        // Minimum height in pixels, given only to German buttons added here, not to the first
        // five.
        almanca.setMinHeight(100);
        almanca.setElegantTextHeight(true);

        almanca.setTextSize(13.0f);

        if (themeIndex == 0) {
            almanca.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            almanca.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            almanca.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            almanca.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        LinearLayout.LayoutParams parametresi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parametresi.setMargins(getResources().getInteger(R.integer.literal0), getResources().getInteger(R.integer.literal2), getResources().getInteger(R.integer.literal1), getResources().getInteger(R.integer.literal0));
        almanca.setLayoutParams(parametresi);

        almanca.setGravity(Gravity.CENTER);

        // Tag set before the queue removal below, so it comes from the same entry as the text.
        almanca.setTag(((WordPair) germanQueue.get(0)).getId());
        almanca.setOnClickListener(germanClickListener);
        almanca.setOnTouchListener(touchListener);
        // Index 0 puts the new button ahead of the rest; matched buttons remain in the row as GONE
        // views.
        germanRow.addView(almanca, 0);

        // Starts 1.5 German widths to the left, e.g. -900 px for a 600 px column, and eases to its
        // laid-out place.
        ObjectAnimator animatorTranslator = ObjectAnimator.ofFloat(almanca, "translationX", new float[]{-germanWidth * 1.5f, 0.0f});
        animatorTranslator.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTranslator.setDuration(700);
        animatorTranslator.start();

        germanQueue.remove(0);

        // Turkish counterpart, built like the German one but with the fixed buttonHeight and
        // without gravity or minimum height.
        Button turkish = new Button(getContext());

        turkish.setText(((WordPair) turkishQueue.get(0)).getTurkishText());
        turkish.setAllCaps(false);
        turkish.setWidth(turkishWidth);

        if (themeIndex == 0) {
            turkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            turkish.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeIndex == 1) {
            turkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            turkish.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }

        parametresi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parametresi.setMargins(getResources().getInteger(R.integer.literal0), getResources().getInteger(R.integer.literal2), getResources().getInteger(R.integer.literal1), getResources().getInteger(R.integer.literal0));
        turkish.setLayoutParams(parametresi);
        turkish.setHeight(buttonHeight);

        turkish.setTextSize(13.0f);

        turkish.setTag(((WordPair) turkishQueue.get(0)).getId());
        turkish.setOnClickListener(turkishClickListener);
        turkish.setOnTouchListener(touchListener);
        turkishRow.addView(turkish, 0);
        // Positive start offset, so the Turkish button enters from the right, e.g. 648 px for a
        // 432 px column.
        ObjectAnimator animatorTranslator2 = ObjectAnimator.ofFloat(turkish, "translationX", new float[]{turkishWidth * 1.5f, 0.0f});
        animatorTranslator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTranslator2.setDuration(700);
        animatorTranslator2.start();
        // After this removal both queues are one shorter, keeping their lengths equal.
        turkishQueue.remove(0);
    }

    /**
     * Returns the default display's height divided by 7.1, truncated; only Turkish buttons use it.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.y / 7.1);
    }

    /**
     * Returns the display width divided by 1.8, truncated, e.g. 720 px wide gives 400.
     */
    private int computeGermanWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x / 1.8);
    }

    /**
     * Returns the display width divided by 2.5, truncated, e.g. 720 px wide gives 288.
     */
    private int computeTurkishWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (int) (point.x / 2.5);
    }

    /**
     * Stores each touch point for the circular reveal and logs the action; cases 0, 1 and 2 are
     * MotionEvent down, up and move. Every branch returns false, leaving the event unconsumed so
     * the button still performs its click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            String touchCategory;
            // Written before the action is checked, so even actions that are not logged move the
            // reveal centre.
            MatchingFragment.this.touchX = (int) event.getX();
            MatchingFragment.this.touchY = (int) event.getY();
            switch (event.getAction()) {
                case 0:
                    touchCategory = "touched down";
                    break;
                case 1:
                    touchCategory = "touched up";
                    break;
                case 2:
                    touchCategory = "moving: (" + MatchingFragment.this.touchX + ", " + MatchingFragment.this.touchY + ")";
                    break;
                // Any other action returns early without logging.
                default:
                    return false;
            }
            Log.i("BoardFragment", touchCategory);
            return false;
        }
    };

    /**
     * Slides the first five buttons of each row into place, German ones from 1.5 German widths to
     * the left and Turkish ones from 1.5 Turkish widths to the right, all starting together with
     * staggered durations.
     */
    private void animateRowsIn() {
        for (int i = 0; i < this.germanRow.getChildCount(); i++) {
            // This assumes exactly five children, as built in onActivityCreated. The last child
            // animates first. Durations run from 400 ms for index 4 up to 680 ms for index 0, in 70
            // ms steps, so the buttons arrive one after another.
            Button b = (Button) this.germanRow.getChildAt(4 - i);
            ObjectAnimator animatorTranslator = ObjectAnimator.ofFloat(b, "translationX", new float[]{-this.germanWidth * 1.5f, 0.0f});
            animatorTranslator.setDuration((long) (i * 70 + 400));
            animatorTranslator.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorTranslator.start();
        }
        // Same stagger for the Turkish row, mirrored to a positive start offset so these buttons
        // come in from the right.
        for (int i2 = 0; i2 < this.turkishRow.getChildCount(); i2++) {
            Button b2 = (Button) this.turkishRow.getChildAt(4 - i2);
            ObjectAnimator animatorTranslator2 = ObjectAnimator.ofFloat(b2, "translationX", new float[]{this.turkishWidth * 1.5f, 0.0f});
            animatorTranslator2.setDuration((long) (i2 * 70 + 400));
            animatorTranslator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorTranslator2.start();
        }
    }

    /**
     * Handles a click on a German button. With a Turkish button already chosen, it sets
     * firstButton, compares the two tags, blocks clicks, starts the correct or wrong animation and
     * updates the counts. Otherwise it only moves the highlight: the previous German selection, if
     * any, gets the normal tint and the clicked button gets the selected tint for the current
     * theme.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MatchingFragment.this.clickEnabled) {
                if (MatchingFragment.this.secondButton != null) {
                    MatchingFragment.this.firstButton = (Button) view;
                    // Tags hold the pair ids set when the buttons were built; the same id means
                    // both texts came from one WordPair.
                    if (MatchingFragment.this.firstButton.getTag() == MatchingFragment.this.secondButton.getTag()) {
                        // Set false before the animation starts, so no later click can change
                        // firstButton or secondButton while the animation callbacks still use
                        // them.
                        MatchingFragment.this.clickEnabled = false;
                        MatchingFragment.this.animateCorrectMatch(MatchingFragment.this.firstButton, MatchingFragment.this.secondButton);
                        MatchingFragment.this.correctCount = MatchingFragment.this.correctCount + 1.0;
                    } else {
                        MatchingFragment.this.clickEnabled = false;
                        MatchingFragment.this.animateWrongMatch(MatchingFragment.this.firstButton, MatchingFragment.this.secondButton);
                        MatchingFragment.this.wrongCount = MatchingFragment.this.wrongCount + 1.0;
                    }
                    // Net score, e.g. 6 correct and 2 wrong gives 4; recomputed after every
                    // attempt and again when the game ends.
                    MatchingFragment.this.netCount = MatchingFragment.this.correctCount - MatchingFragment.this.wrongCount;
                } else if (themeIndex == 0) {
                    if (MatchingFragment.this.firstButton != null) {
                        // The old selection is reset first; clicking the same button again just
                        // reapplies the selected tint.
                        MatchingFragment.this.firstButton.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                        MatchingFragment.this.firstButton = (Button) view;
                    }else {
                        MatchingFragment.this.firstButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeIndex == 1) {
                    if (MatchingFragment.this.firstButton != null) {
                        MatchingFragment.this.firstButton.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                        MatchingFragment.this.firstButton = (Button) view;
                    }else {
                        MatchingFragment.this.firstButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of germanClickListener for the Turkish row: secondButton is its selection, and it
     * evaluates once a German button is already chosen, so a match can be started from either
     * column.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MatchingFragment.this.clickEnabled) {
                if (MatchingFragment.this.firstButton != null) {
                    MatchingFragment.this.secondButton = (Button) view;
                    if (MatchingFragment.this.firstButton.getTag() == MatchingFragment.this.secondButton.getTag()) {
                        MatchingFragment.this.clickEnabled = false;
                        MatchingFragment.this.animateCorrectMatch(MatchingFragment.this.firstButton, MatchingFragment.this.secondButton);
                        MatchingFragment.this.correctCount = MatchingFragment.this.correctCount + 1.0;
                    } else {
                        MatchingFragment.this.clickEnabled = false;
                        MatchingFragment.this.animateWrongMatch(MatchingFragment.this.firstButton, MatchingFragment.this.secondButton);
                        MatchingFragment.this.wrongCount = MatchingFragment.this.wrongCount + 1.0;
                    }
                    MatchingFragment.this.netCount = MatchingFragment.this.correctCount - MatchingFragment.this.wrongCount;
                } else if (themeIndex == 0) {
                    if (MatchingFragment.this.secondButton != null) {
                        MatchingFragment.this.secondButton.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                        MatchingFragment.this.secondButton = (Button) view;
                    }else {
                        MatchingFragment.this.secondButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeIndex == 1) {
                    if (MatchingFragment.this.secondButton != null) {
                        MatchingFragment.this.secondButton.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                        MatchingFragment.this.secondButton = (Button) view;
                    }else {
                        MatchingFragment.this.secondButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(MatchingFragment.this.getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Reveals the correct-answer tint on both buttons with 400 ms circular reveals started
     * together. When the German button's reveal ends, animateSelectedOut slides both away. Clicks
     * are not re-enabled here; that happens when the slide-out ends.
     */
    private void animateCorrectMatch(final Button a, final Button b) {

        // End radius is the diagonal of the German button, e.g. about 632 px for 600 by 200, so a
        // circle centred anywhere inside it covers the whole button.
        float finalRadius = (float) java.lang.Math.hypot((double) a.getWidth(), (double) a.getHeight());

        // Both reveals use the last touch point, which is relative to the last touched button, so
        // on the other button the circle grows from the same local coordinates.
        final Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(a, this.touchX, this.touchY, 0.0f, finalRadius);
        final Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(b, this.touchX, this.touchY, 0.0f, finalRadius);

        createCircularReveal.setDuration((long) 400);
        createCircularReveal2.setDuration((long) 400);

        createCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The tint is applied as the reveal begins, so the growing circle uncovers the
                // button already in its new colour.
                if (themeIndex == 0) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {

                // Only the German reveal's end continues the game; the Turkish reveal, with the
                // same 400 ms started right after, ends at about the same time.
                animateSelectedOut();

            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        createCircularReveal2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeIndex == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {

            }

            public void onAnimationCancel(Animator animation) {
            }
        });

        createCircularReveal.start();
        createCircularReveal2.start();
    }

    /**
     * Shows the wrong-answer tint on both buttons with the same 400 ms reveals. When its own
     * reveal ends, each button gets its normal tint back and its selection field is cleared. Both
     * end callbacks set clickEnabled back to true, so clicks resume as soon as the first of the
     * two finishes.
     */
    private void animateWrongMatch(final Button a, final Button b) {
        float finalRadius = (float) java.lang.Math.hypot((double) a.getWidth(), (double) a.getHeight());
        final Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(a, this.touchX, this.touchY, 0.0f, finalRadius);
        Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(b, this.touchX, this.touchY, 0.0f, finalRadius);
        createCircularReveal.setDuration((long) 400);
        createCircularReveal2.setDuration((long) 400);
        createCircularReveal.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                if (themeIndex == 0) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                a.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                // Cleared only after the tint is reset above, which still uses the button passed
                // in as a.
                MatchingFragment.this.firstButton = null;
                MatchingFragment.this.clickEnabled = true;
            }

            public void onAnimationCancel(Animator animator) {
            }
        });
        createCircularReveal2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeIndex == 1) {
                    b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // The Turkish side clears secondButton; once both end callbacks have run, neither
                // side has a selection.
                b.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                MatchingFragment.this.secondButton = null;
                MatchingFragment.this.clickEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        createCircularReveal.start();
        createCircularReveal2.start();
    }

    /**
     * Slides the matched German button left and the Turkish button right over 300 ms, then hides
     * both, clears the selection, re-enables clicks and counts the match. Afterwards it brings in
     * the next entries, waits for more matches, or on the final match shows the result dialog. It
     * reads firstButton and secondButton, which stay set because clickEnabled has been false since
     * the match was found.
     */
    private void animateSelectedOut() {
        // Moves by 1.5 column widths, the same distance the buttons slid in from.
        ObjectAnimator animatorTranslator = ObjectAnimator.ofFloat(this.firstButton, "translationX", new float[]{0.0f, -this.germanWidth * 1.5f});

        ObjectAnimator animatorTranslator2 = ObjectAnimator.ofFloat(this.secondButton, "translationX", new float[]{0.0f, this.turkishWidth * 1.5f});

        AnimatorSet animatorSetTranslator = new AnimatorSet();
        animatorSetTranslator.playTogether(new Animator[]{animatorTranslator, animatorTranslator2});
        animatorSetTranslator.setInterpolator(new LinearInterpolator());
        animatorSetTranslator.setDuration(300L);
        animatorSetTranslator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // Hidden with GONE rather than removed: the views stay in the row but take no
                // space and no clicks, and later addView calls at index 0 still place new buttons
                // first.
                MatchingFragment.this.secondButton.setVisibility(View.GONE);
                MatchingFragment.this.firstButton.setVisibility(View.GONE);
                MatchingFragment.this.firstButton = null;
                MatchingFragment.this.secondButton = null;
                MatchingFragment.this.clickEnabled = true;
                MatchingFragment.this.matchedCount = MatchingFragment.this.matchedCount + 1;

                // Both queues empty means no button is waiting to enter; they always empty
                // together because every step removes one from each.
                if (MatchingFragment.this.turkishQueue.size() == 0 && MatchingFragment.this.germanQueue.size() == 0) {
                        // With six pairs this holds only on the sixth correct match; earlier
                        // matches after the queues ran out stop here without a dialog.
                        if (MatchingFragment.this.matchedCount == pairs.size()) {
                            // Final figures, e.g. 6 correct and 3 wrong give net 3, total 9 and a
                            // success rate of 66.67.
                            netCount = correctCount - wrongCount;
                            totalCount = correctCount + wrongCount;
                            successRate = correctCount / totalCount * 100;
                            // The three conditions on netCount cover every value without overlap,
                            // so exactly one dialog appears. correctCount is 6 here, so net 5 or
                            // more means at most one wrong match, net 3 to below 5 means two or
                            // three, and net below 3 means four or more.
                            if (netCount >= 5) {

                                // The inflated root is cast to CardView; this first layout's
                                // header is title_view_a.
                                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_quiz15_custom_layout_matching, null);

                                topCard = (CardView)dialogView.findViewById(R.id.card_view_dialog_top);
                                firstCard = (CardView)dialogView.findViewById(R.id.card_view_dialog1);
                                secondCard = (CardView)dialogView.findViewById(R.id.card_view_dialog2);
                                thirdCard = (CardView)dialogView.findViewById(R.id.card_view_dialog3);
                                fourthCard = (CardView)dialogView.findViewById(R.id.card_view_dialog4);
                                fifthCard = (CardView)dialogView.findViewById(R.id.card_view_dialog5);

                                restartButton = (Button)dialogView.findViewById(R.id.continue_button_3);
                                exitButton = (Button)dialogView.findViewById(R.id.exit_button_2);

                                headerTextA = dialogView.findViewById(R.id.title_view_a);
                                totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label_2);
                                correctLabel = dialogView.findViewById(R.id.correct_label_2);
                                wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
                                successRateLabel = dialogView.findViewById(R.id.success_rate_label_2);
                                previousRateLabel = dialogView.findViewById(R.id.previous_rate_label_2);

                                totalCountView = dialogView.findViewById(R.id.total_count_text_2);
                                correctCountView = dialogView.findViewById(R.id.correct_count_view_2);
                                wrongCountView = dialogView.findViewById(R.id.wrong_count_view_2);

                                percentText = dialogView.findViewById(R.id.progress_text_2);
                                previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);

                                percentBar = dialogView.findViewById(R.id.progress_bar_3);
                                previousPercentBar = dialogView.findViewById(R.id.previous_progress_bar_2);

                                // Shown counts are limited to two decimals; whole counts print
                                // without a fraction.
                                numberFormat.setMaximumFractionDigits(2);

                                // Also stored in resultDialog, so onDestroyView can close it.
                                final Dialog dialog = resultDialog = new Dialog(getContext(),  R.style.sonuc_dialog_tema);

                                dialog.setContentView(dialogView);
                                // Transparent window background, so only the inflated card layout
                                // is visible.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                // Counts are formatted with the shared default-locale formatter.
                                String formatCount = numberFormat.format(totalCount);
                                String formatCorrect = numberFormat.format(correctCount);
                                String formatWrong = numberFormat.format(wrongCount);

                                totalCountView.setText(formatCount);
                                correctCountView.setText(formatCorrect);
                                wrongCountView.setText(formatWrong);

                                // Label texts are set in code, the same for all three dialog
                                // layouts.
                                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successRateLabel.setText("Başarı Oranı");
                                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                                // The theme is read again from preferences instead of reusing the
                                // value from onCreate, so a value stored since then is used for
                                // the dialog.
                                SharedPreferences getSharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeIndex = getSharedPreference.getInt("temaDegistirDeger", 0);

                                if (themeIndex == 0) {
                                    topCard.setBackground(getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik));

                                    headerTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                } else if (themeIndex == 1) {
                                    topCard.setBackground(getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu));

                                    headerTextA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));


                                }

                                // Counts score up one at a time until it reaches or passes
                                // successRate, so 66.67 stops at 67 and 75 stops at 75. Each step
                                // posts a view update to progressHandler, because this background
                                // thread must not touch views.
                                Thread progressThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (score < successRate) {
                                            score++;
                                            // Copied into a final local, so each posted runnable
                                            // shows its own step even after score has moved on.
                                            final int shownScore = score;

                                            // Use a Handler to update the UI on the main thread
                                            progressHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    percentBar.setProgress(shownScore);
                                                    percentText.setText(shownScore + "%");
                                                    // These save the field score as it is when the
                                                    // runnable runs, not shownScore; the last runnable
                                                    // leaves the final rate in both preference files.
                                                    saveScore();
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
                                });
                                progressThread.start();

                                // Read after the progress thread starts but before this callback
                                // returns. When progressHandler runs on this same UI thread, its
                                // queued runnables, which overwrite this key through
                                // savePreviousRate, run only afterwards, so this gets the rate
                                // stored by the previous game, or 0 on the first.
                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                                final int previousRate = prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", 0);

                                // Counts previousProgress up to the stored rate and mirrors each
                                // step on the second bar and label; unlike the first thread, its
                                // updates save nothing.
                                Thread previousThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (previousProgress < previousRate) {
                                            previousProgress++;
                                            final int shownPreviousProgress = previousProgress;

                                            // Use a Handler to update the UI on the main thread
                                            previousHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    previousPercentBar.setProgress(shownPreviousProgress);
                                                    previousPercentText.setText(shownPreviousProgress + "%");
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
                                previousThread.start();

                                // Not cancelable, so the back key or a touch outside cannot close
                                // it; only its two buttons do.
                                dialog.setCancelable(false);

                                dialog.show();

                                // Stores the high colour value, sends the broadcast and closes the
                                // dialog while the activity stays open.
                                restartButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);

                                        saveColor();
                                        sendBroadcast();
                                        dialog.dismiss();
                                    }
                                });

                                // Same steps as the button above, then finishes the hosting
                                // activity.
                                exitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        colorValue = getResources().getString(R.string.renk_degeri_yuksek);

                                        saveColor();
                                        sendBroadcast();
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                });

                            }

                            // Middle band, built the same way from the second layout with
                            // title_view_b as header.
                            if (netCount >= 3 && netCount < 5) {

                                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_quiz15_custom_layout_matching2, null);

                                topCard = (CardView)dialogView.findViewById(R.id.card_view_dialog_top);
                                firstCard = (CardView)dialogView.findViewById(R.id.card_view_dialog1);
                                secondCard = (CardView)dialogView.findViewById(R.id.card_view_dialog2);
                                thirdCard = (CardView)dialogView.findViewById(R.id.card_view_dialog3);
                                fourthCard = (CardView)dialogView.findViewById(R.id.card_view_dialog4);
                                fifthCard = (CardView)dialogView.findViewById(R.id.card_view_dialog5);

                                restartButton = (Button)dialogView.findViewById(R.id.continue_button_3);
                                exitButton = (Button)dialogView.findViewById(R.id.exit_button_2);

                                headerTextB = dialogView.findViewById(R.id.title_view_b);
                                totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label_2);
                                correctLabel = dialogView.findViewById(R.id.correct_label_2);
                                wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
                                successRateLabel = dialogView.findViewById(R.id.success_rate_label_2);
                                previousRateLabel = dialogView.findViewById(R.id.previous_rate_label_2);

                                totalCountView = dialogView.findViewById(R.id.total_count_text_2);
                                correctCountView = dialogView.findViewById(R.id.correct_count_view_2);
                                wrongCountView = dialogView.findViewById(R.id.wrong_count_view_2);
                                percentText = dialogView.findViewById(R.id.progress_text_2);
                                previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);

                                percentBar = dialogView.findViewById(R.id.progress_bar_3);
                                previousPercentBar = dialogView.findViewById(R.id.previous_progress_bar_2);
                                numberFormat.setMaximumFractionDigits(2);

                                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String formatCount = numberFormat.format(totalCount);
                                String formatCorrect = numberFormat.format(correctCount);
                                String formatWrong = numberFormat.format(wrongCount);

                                totalCountView.setText(formatCount);
                                correctCountView.setText(formatCorrect);
                                wrongCountView.setText(formatWrong);

                                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successRateLabel.setText("Başarı Oranı");
                                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                                SharedPreferences getSharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeIndex = getSharedPreference.getInt("temaDegistirDeger", 0);

                                if (themeIndex == 0) {
                                    topCard.setBackground(getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik));

                                    headerTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                } else if (themeIndex == 1) {
                                    topCard.setBackground(getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu));

                                    headerTextB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                                }

                                Thread progressThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (score < successRate) {
                                            score++;
                                            final int shownScore = score;

                                            // Use a Handler to update the UI on the main thread
                                            progressHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    percentBar.setProgress(shownScore);
                                                    percentText.setText(shownScore + "%");
                                                    saveScore();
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
                                });
                                progressThread.start();

                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                                final int previousRate = prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", 0);

                                Thread previousThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (previousProgress < previousRate) {
                                            previousProgress++;
                                            final int shownPreviousProgress = previousProgress;

                                            // Use a Handler to update the UI on the main thread
                                            previousHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    previousPercentBar.setProgress(shownPreviousProgress);
                                                    previousPercentText.setText(shownPreviousProgress + "%");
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
                                previousThread.start();

                                dialog.setCancelable(false);

                                dialog.show();

                                restartButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This band stores the medium colour value instead of the
                                        // high one.
                                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                                        saveColor();
                                        sendBroadcast();
                                        dialog.dismiss();
                                    }
                                });

                                exitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                                        saveColor();
                                        sendBroadcast();
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                });
                            }

                            // Lowest band, built from the third layout with title_view_c as
                            // header.
                            if (netCount < 3) {

                                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_quiz15_custom_layout_matching3, null);

                                topCard = (CardView)dialogView.findViewById(R.id.card_view_dialog_top);
                                firstCard = (CardView)dialogView.findViewById(R.id.card_view_dialog1);
                                secondCard = (CardView)dialogView.findViewById(R.id.card_view_dialog2);
                                thirdCard = (CardView)dialogView.findViewById(R.id.card_view_dialog3);
                                fourthCard = (CardView)dialogView.findViewById(R.id.card_view_dialog4);
                                fifthCard = (CardView)dialogView.findViewById(R.id.card_view_dialog5);

                                restartButton = (Button)dialogView.findViewById(R.id.continue_button_3);
                                exitButton = (Button)dialogView.findViewById(R.id.exit_button_2);

                                headerTextC = dialogView.findViewById(R.id.title_view_c);
                                totalAttemptsLabel = dialogView.findViewById(R.id.total_attempts_label_2);
                                correctLabel = dialogView.findViewById(R.id.correct_label_2);
                                wrongLabel = dialogView.findViewById(R.id.wrong_label_2);
                                successRateLabel = dialogView.findViewById(R.id.success_rate_label_2);
                                previousRateLabel = dialogView.findViewById(R.id.previous_rate_label_2);

                                totalCountView = dialogView.findViewById(R.id.total_count_text_2);
                                correctCountView = dialogView.findViewById(R.id.correct_count_view_2);
                                wrongCountView = dialogView.findViewById(R.id.wrong_count_view_2);
                                percentText = dialogView.findViewById(R.id.progress_text_2);
                                previousPercentText = dialogView.findViewById(R.id.previous_percent_text_2);

                                percentBar = dialogView.findViewById(R.id.progress_bar_3);
                                previousPercentBar = dialogView.findViewById(R.id.previous_progress_bar_2);
                                numberFormat.setMaximumFractionDigits(2);

                                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                String formatCount = numberFormat.format(totalCount);
                                String formatCorrect = numberFormat.format(correctCount);
                                String formatWrong = numberFormat.format(wrongCount);

                                totalCountView.setText(formatCount);
                                correctCountView.setText(formatCorrect);
                                wrongCountView.setText(formatWrong);

                                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                                correctLabel.setText("Doğru Eşleştirme Sayısı");
                                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                                successRateLabel.setText("Başarı Oranı");
                                previousRateLabel.setText("Bir Önceki Başarı Oranı");

                                SharedPreferences getSharedPreference = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                                themeIndex = getSharedPreference.getInt("temaDegistirDeger", 0);

                                if (themeIndex == 0) {
                                    topCard.setBackground(getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik));

                                    headerTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                                } else if (themeIndex == 1) {
                                    topCard.setBackground(getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu));

                                    headerTextC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));

                                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                    previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                                }

                                Thread progressThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (score < successRate) {
                                            score++;
                                            final int shownScore = score;

                                            // Use a Handler to update the UI on the main thread
                                            progressHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    percentBar.setProgress(shownScore);
                                                    percentText.setText(shownScore + "%");
                                                    saveScore();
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
                                });
                                progressThread.start();

                                prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                                final int previousRate = prefs.getInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", 0);

                                Thread previousThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (previousProgress < previousRate) {
                                            previousProgress++;
                                            final int shownPreviousProgress = previousProgress;

                                            // Use a Handler to update the UI on the main thread
                                            previousHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    previousPercentBar.setProgress(shownPreviousProgress);
                                                    previousPercentText.setText(shownPreviousProgress + "%");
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
                                previousThread.start();

                                dialog.setCancelable(false);

                                dialog.show();

                                restartButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The lowest band stores the same medium colour value as
                                        // the middle band.
                                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                                        saveColor();
                                        sendBroadcast();
                                        dialog.dismiss();
                                    }
                                });

                                exitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        colorValue = getResources().getString(R.string.renk_degeri_orta);

                                        saveColor();
                                        sendBroadcast();
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                });

                            }
                        }
                } else {
                    // Queues not empty yet: the next German and Turkish entries come in, so each
                    // row again shows five visible buttons.
                    addNextPair();
                }

            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSetTranslator.start();
    }

    /**
     * Sends the test's action with the extra value "1" through LocalBroadcastManager. The same
     * call is made from either dialog button.
     */
    private void sendBroadcast() {

        // LocalBroadcastManager delivers only to receivers registered in this app process for this
        // action string.
        Intent intent = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder3");

        intent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger3", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Stores the current score field under the test's score key; commit writes synchronously on
     * the calling thread, here the UI thread running each posted counting step.
     */
    private void saveScore() {

        SharedPreferences save = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTesti3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();

        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri3", score);
        editor.commit();

    }

    /**
     * Writes score into the file and key that the dialog reads as the previous rate, so the rate
     * shown now becomes the next game's previous rate.
     */
    private void savePreviousRate() {

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", score);
        editor.commit();

        // Leaves the prefs field pointing at the previous-rate file after the write.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

    }

    /**
     * Stores colorValue, set by the dialog button just before the call, under the test's colour
     * key.
     */
    private void saveColor() {

        SharedPreferences save = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();

        editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri3", colorValue);
        editor.commit();

    }

    /**
     * Dismisses a result dialog that is still showing, so it does not stay on screen after the
     * fragment's view is gone, and drops the reference.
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
