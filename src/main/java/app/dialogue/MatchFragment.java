/*
 * Runs a sentence-matching exercise: six German/Turkish DialogueLine pairs are shuffled into two
 * separate queues, five of each are shown as buttons in two rows, and the player taps one button
 * in each row to pair them. The two click listeners share the selection fields and the
 * inputEnabled gate. A pair is judged by comparing button tags, then revealCorrectMatch or
 * revealWrongMatch plays a circular reveal. A correct match continues into slideOutAndShowResult,
 * which either brings in the remaining pair through addPairButtons or, once all six are matched,
 * builds a result dialog. That dialog animates the success and previous rates on background
 * threads posting to handlers, persists score, previous rate and a color string in
 * SharedPreferences, and broadcasts completion locally from its buttons.
 */
package app.dialogue;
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

/**
 * Nothing in this class resets correctCount, wrongCount, score or matchedCount, so their values
 * last for the life of the instance, which setRetainInstance extends across activity re-creation.
 */
public class MatchFragment extends Fragment {

    /**
     * Rows filled in onActivityCreated; buttons are appended there, while addPairButtons inserts
     * its buttons at index 0.
     */
    private LinearLayout germanRow;
    private LinearLayout turkishRow;
    /**
     * Holds all six pairs; its size is the match count that ends the game in
     * slideOutAndShowResult.
     */
    private List allPairs;
    /**
     * Separately shuffled copies of allPairs; each button built removes the head, so both queues
     * shrink to one after onActivityCreated and to zero after addPairButtons. Both always have the
     * same size, which the end test in slideOutAndShowResult relies on.
     */
    private List germanQueue;
    private List turkishQueue;
    /**
     * Last touch position in the touched button's own coordinates, written by touchListener before
     * the click fires and used as the centre of both reveal circles.
     */
    private int touchX;
    private int touchY;
    /**
     * Set to false as soon as a second button completes a pair and back to true only when the
     * reveal or slide-out finishes, so taps during animations are dropped.
     */
    private boolean inputEnabled = true;
    /**
     * The current pick in each row, at most one per row; both are cleared after every judged pair,
     * by revealWrongMatch or by the slide-out end.
     */
    private Button selectedGerman;
    private Button selectedTurkish;
    /**
     * Incremented once per finished slide-out, which means once per correct pair; compared with
     * allPairs.size() to detect the last pair.
     */
    private int matchedCount = 0;
    /**
     * Pixel sizes computed from the display in onActivityCreated and reused by addPairButtons and
     * by the slide-in and slide-out distances.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;
    private Button retryButton;
    private Button finishButton;
    /**
     * Views of whichever result layout was inflated; each result branch reassigns them.
     */
    CardView resultCard;
    CardView cardAccent1;
    CardView cardAccent2;
    CardView cardAccent3;
    CardView cardAccent4;
    CardView cardAccent5;
    public TextView gradeTextHigh;
    public TextView gradeTextMid;
    public TextView gradeTextLow;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousRateLabel;
    TextView totalValueText;
    TextView correctValueText;
    TextView wrongValueText;
    TextView percentText;
    TextView previousPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Doubles so the success rate divides without integer truncation; totalCount and successRate
     * are set only once the game ends, and netCorrect stays null until the first judged pair.
     */
    public Double totalCount;
    public Double correctCount = 0d;
    public Double wrongCount = 0d;
    public Double netCorrect;
    public Double successRate;
    /**
     * Uses the default locale; the result branches cap it at two fraction digits, and since the
     * counts are whole they print as plain numbers such as 8.
     */
    NumberFormat format = NumberFormat.getNumberInstance();
    /**
     * Percent reached by the success-rate counting thread; this is also the value saveScore and
     * savePreviousPercent store.
     */
    int score = 0;
    /**
     * Percent reached by the previous-rate counting thread.
     */
    int previousPercent = 0;
    /**
     * Both handlers bind to the looper of the thread that constructs the fragment; the counting
     * threads post view updates through them instead of touching views directly.
     */
    private Handler handler = new Handler();
    private Handler handler0 = new Handler();
    /**
     * Whenever it is assigned, it points at the previous-rate preferences file.
     */
    SharedPreferences prefs;
    /**
     * String chosen by a result-dialog button just before saveColor stores it.
     */
    String colorValue;
    /**
     * 0 selects the light styling and 1 the dark one; read in onCreate and again when the result
     * dialog is built. Any other value leaves buttons unstyled and makes the click listeners
     * ignore a first tap, so no selection is ever stored.
     */
    int theme;

    /**
     * Records each touch position for the reveal animations and logs down, move and up events. It
     * always returns false, so the button still handles the touch and its click listener fires;
     * other actions such as cancel return early without logging.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String action;
            // Coordinates are read before the switch, so even unlogged actions update touchX and
            // touchY.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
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
            Log.i("BoardFragment", action);
            return false;
        }
    };

    /**
     * Handles taps in the Turkish row. If a German button is already picked, this tap completes a
     * pair that is judged at once; otherwise it only moves the Turkish highlight to this button.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dropped while an earlier pair is still animating.
            if (!inputEnabled) return;

            if (selectedGerman != null) {
                selectedTurkish = (Button)v;
                // Both tags come from DialogueLine.getIndex when the buttons are built, so the
                // same tag on both buttons means their texts belong to the same pair.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Input is locked before the animation starts; revealCorrectMatch hands over
                    // to slideOutAndShowResult, whose end callback unlocks it.
                    inputEnabled = false;
                    revealCorrectMatch(selectedGerman, selectedTurkish);
                    correctCount = correctCount + 1d;
                } else {
                    // revealWrongMatch clears both picks and unlocks input when its animations
                    // end, so the player must choose both buttons again.
                    inputEnabled = false;
                    revealWrongMatch(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1d;
                }
                // Running difference, e.g. 4 correct and 1 wrong give 3.0; slideOutAndShowResult
                // recomputes it at the end anyway.
                netCorrect = (correctCount - wrongCount);
            } else {
                // Theme 0 restores the previous pick with a gray tint and marks the new one light
                // green. Tapping the already-selected button resets and re-tints the same view, so
                // it stays selected.
                if(theme==0) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.contactsButtonLightGray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreen)));
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreen)));
                    }
                }else if(theme==1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreenDarkModern)));
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreenDarkModern)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of turkishClickListener for the German row with the two selection fields swapped, so
     * a pair is judged whichever row is tapped second.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) return;
            if (selectedTurkish != null) {
                selectedGerman = (Button)v;
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    revealCorrectMatch(selectedGerman, selectedTurkish);
                    correctCount = correctCount + 1d;
                } else {
                    inputEnabled = false;
                    revealWrongMatch(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1d;
                }
                netCorrect = (correctCount - wrongCount);
            } else {
                // Same highlight rules as the Turkish row: the old German pick loses its tint
                // before the new one gets the highlight.
                if(theme==0) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.contactsButtonLightGray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreen)));
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreen)));
                    }
                }else if(theme==1){
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreenDarkModern)));
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreenDarkModern)));
                    }
                }
            }
        }
    };
    /**
     * Last result dialog shown, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Only inflates the layout; the rows are filled later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_match, container, false);

    }

    /**
     * Reads the theme before any button exists, so the styling in onActivityCreated already knows
     * it; a missing key gives 0, the light styling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SharedPreferences settingsTema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        theme = settingsTema.getInt("temaDegistirDeger", 0);
    }

    /**
     * No extra work here; all setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the game in this order: six pairs, two queue copies, sizes from the display, five
     * German buttons from one shuffled queue, five Turkish ones from a separately shuffled queue,
     * then the slide-in. Because the shuffles are independent the rows can show different subsets,
     * but with five of six pairs in each row at least four pairs are complete on screen, so a
     * correct match is always possible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, and with it the counters and selections, across activity
        // re-creation; this method still runs again for the new view, rebuilding the lists and
        // rows.
        setRetainInstance(true);

        // The rows are looked up through the FragmentActivity cast from getContext(), so both ids must be
        // present in that hierarchy by now, or the rows are null.
        germanRow = ((FragmentActivity) getContext()).findViewById(R.id.linear_layout_match_german_row);
        turkishRow = ((FragmentActivity) getContext()).findViewById(R.id.linear_layout_match_turkish_row);
        // Raw lists holding DialogueLine objects, cast on every read.
        allPairs = new ArrayList();
        germanQueue = new ArrayList();
        turkishQueue = new ArrayList();

        // The third argument becomes the button tag, so each pair needs its own index for the tag
        // test to tell pairs apart.
        allPairs.add(new DialogueLine("Können Sie mir bitte sagen, wer der Mann vor der Tür ist?",
                "Lütfen bana kapının önündeki adamın kim olduğunu söyler misin?", 0));
        allPairs.add(new DialogueLine("Jonathan würde gerne wissen, wann wir Urlaub machen.",
                "Jonathan tatile ne zaman gideceğimizi bilmek ister.", 1));
        allPairs.add(new DialogueLine("Das Kind möchte wissen, wohin sein Vater geht.",
                "Çocuk babasının nereye gittiğini bilmek istiyor.", 2));
        allPairs.add(new DialogueLine("Uli und Mia wissen nicht, was die Schüler in der Schule feiern.",
                "Uli ve Mia, öğrencilerin okulda neyi kutladıklarını bilmiyorlar.", 3));
        allPairs.add(new DialogueLine("Hermann würde gerne wissen, ob er in der Schweiz arbeiten kann.",
                "Hermann İsviçre'de çalışıp çalışamayacağını bilmek ister.", 4));
        allPairs.add(new DialogueLine("Gabi wei\u00df nicht, ob Tina bei sich genug Geld hat.",
                "Gabi, Tina'nın yanında yeterince parası olup olmadığını bilmiyor.", 5));

        // Both queues reference the same DialogueLine objects; only their order differs after
        // shuffling.
        for (DialogueLine pair : (List<DialogueLine>) allPairs) {
            germanQueue.add(pair);
            turkishQueue.add(pair);
        }

        // Sizes must exist before the buttons are built, since every button takes its width from
        // them.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // Only the German queue is shuffled here; the Turkish queue gets its own shuffle below.
        Collections.shuffle(germanQueue);

        // Taking five buttons from the head leaves one pair in each queue for addPairButtons.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            // German buttons show getSpeaker and Turkish ones getLine, while both tags come from
            // getIndex of the same pair.
            button.setText(((DialogueLine) germanQueue.get(0)).getSpeaker());
            button.setAllCaps(false);
            button.setWidth(germanButtonWidth);
            button.setElegantTextHeight(true);
            ViewGroup.MarginLayoutParams buttonGer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right and bottom in pixels, so the integer resources are
            // applied as raw pixel values in that order.
            buttonGer.setMargins(this.getResources().getInteger(R.integer.matchMarginLeft), this.getResources().getInteger(R.integer.matchMarginRight), this.getResources().getInteger(R.integer.matchMarginUp), this.getResources().getInteger(R.integer.matchMarginLeft));
            button.setLayoutParams(buttonGer);
            // A bare number here is in scaled pixels.
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // Themes other than 0 and 1 keep the default button background and text color.
            if(theme==0) {
                Drawable lightModernGermanButton = getResources().getDrawable(R.drawable.match_button_light_modern);
                button.setBackground(lightModernGermanButton);
                int noteTextColor = getResources().getColor(R.color.contactsButtonGray);
                button.setTextColor(noteTextColor);
            }else if(theme==1) {
                Drawable darkModernGermanButton = getResources().getDrawable(R.drawable.match_button_dark_modern);
                button.setBackground(darkModernGermanButton);
                int noteTextColor0 = getResources().getColor(R.color.contactsButtonLightGrayDarkModern);
                button.setTextColor(noteTextColor0);
            }
            // This tag is what both click listeners compare.
            button.setTag(((DialogueLine) germanQueue.get(0)).getIndex());
            button.setOnClickListener(germanClickListener);
            button.setOnTouchListener(touchListener);
            germanRow.addView(button);

            // Removing the head moves on to the next shuffled pair; after five rounds one pair
            // remains.
            germanQueue.remove(0);
        }

        // Shuffled independently, so the Turkish order does not follow the German one.
        Collections.shuffle(turkishQueue);

        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((DialogueLine) turkishQueue.get(0)).getLine());
            button.setAllCaps(false);
            // Narrower than the German buttons: on a 1080-pixel-wide display this gives 432 pixels
            // against 600.
            button.setWidth(turkishButtonWidth);

            ViewGroup.MarginLayoutParams buttonTr = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonTr.setMargins(this.getResources().getInteger(R.integer.matchMarginLeft), this.getResources().getInteger(R.integer.matchMarginRight), this.getResources().getInteger(R.integer.matchMarginUp), this.getResources().getInteger(R.integer.matchMarginLeft));
            button.setLayoutParams(buttonTr);

            // Only Turkish buttons get the display-based height; German ones keep a wrapped
            // height.
            button.setHeight(buttonHeight);
            button.setTextSize(13);
            if(theme==0) {
                Drawable lightModernTurkishButton = getResources().getDrawable(R.drawable.match_button_light_modern);
                button.setBackground(lightModernTurkishButton);
                int noteTextColor = getResources().getColor(R.color.contactsButtonGray);
                button.setTextColor(noteTextColor);
            }else if(theme==1) {
                Drawable darkModernTurkishButton = getResources().getDrawable(R.drawable.match_button_dark_modern);
                button.setBackground(darkModernTurkishButton);
                int noteTextColor0 = getResources().getColor(R.color.contactsButtonLightGrayDarkModern);
                button.setTextColor(noteTextColor0);
            }
            button.setTag(((DialogueLine) turkishQueue.get(0)).getIndex());
            button.setOnClickListener(turkishClickListener);
            button.setOnTouchListener(touchListener);
            turkishRow.addView(button);

            turkishQueue.remove(0);
        }

        // Runs after both rows are full, because the animation indexes children 0 to 4.
        animateButtonsIn();
    }

    /**
     * Screen height divided by 7.1 and truncated, e.g. 1920 / 7.1 = 270.4 gives 270 pixels.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonHeight = (int) (size.y / 7.1);
        return buttonHeight;
    }

    /**
     * Screen width divided by 1.8 and truncated, e.g. 1080 / 1.8 gives 600 pixels.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int) (size.x / 1.8);
        return buttonWidth;
    }

    /**
     * Screen width divided by 2.5 and truncated, e.g. 1080 / 2.5 gives 432 pixels.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int) (size.x / 2.5);
        return buttonWidth;
    }

    /**
     * Slides each button in from off-screen by 1.5 widths, German from the left (−900 to 0 for a
     * 600-pixel width) and Turkish from the right. Child 4 − i runs for 400 + 70·i ms, so the
     * last-added button arrives first in 400 ms and the first-added last in 680 ms. The index
     * requires each row to hold exactly the five new children; more would make it negative.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            ObjectAnimator img = ObjectAnimator.ofFloat(
                    (Button) germanRow.getChildAt(4 - i),
                    "translationX",
                    -germanButtonWidth * 1.5f, 0);
            img.setDuration(400 + i * 70);
            img.setInterpolator(new AccelerateDecelerateInterpolator());
            img.start();
        }

        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            ObjectAnimator img = ObjectAnimator.ofFloat(
                    (Button) turkishRow.getChildAt(4 - i),
                    "translationX",
                    turkishButtonWidth * 1.5f, 0);
            img.setDuration(400 + i * 70);
            img.setInterpolator(new AccelerateDecelerateInterpolator());
            img.start();
        }
    }

    /**
     * Runs after a correct reveal and slides the German button left and the Turkish one right
     * together for 300 ms. It then hides both and either refills the rows or, after the last pair,
     * builds the result dialog. Both selection fields must still hold the matched pair when it
     * starts and when its end callback runs.
     */
    private void slideOutAndShowResult() {
        ObjectAnimator slideOutGer = ObjectAnimator.ofFloat(
                selectedGerman,
                "translationX",
                0, -germanButtonWidth * 1.5f);
        ObjectAnimator slideOutTr = ObjectAnimator.ofFloat(
                selectedTurkish,
                "translationX",
                0, turkishButtonWidth * 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideOutGer, slideOutTr);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of layout so the rest close the gap, though they
                // remain children of their rows.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                // Clearing the picks and re-enabling input here ends the lock the click listener
                // set for a correct pair.
                selectedGerman = null;
                selectedTurkish = null;
                inputEnabled = true;
                // One more finished pair; the sixth call makes it 6, equal to allPairs.size().
                ++matchedCount;

                // The queues shrink together, so they are empty together; until then the remaining
                // pair is added. With six pairs and five buttons per row, the refill happens only
                // after the first correct match.
                if (turkishQueue.size() == 0 && germanQueue.size() == 0) {
                    if (matchedCount == allPairs.size()) {
                        // At the end correctCount is always 6, one per pair, so the grade depends
                        // only on wrongCount: 0 or 1 wrong give a net of 5 or more, 2 or 3 wrong
                        // give 4 or 3, and 4 or more give under 3.
                        netCorrect = (correctCount - wrongCount);
                        totalCount = (correctCount + wrongCount);
                        // E.g. 6 correct and 2 wrong give a total of 8 and 6 / 8 * 100 = 75.0, and
                        // no wrong matches give 100.0. The total is at least 6 here, so the
                        // division is never by zero.
                        successRate = ((correctCount / totalCount) * 100);

                        // The three tests cover net ≥ 5, 3 up to under 5, and under 3, which do
                        // not overlap, so exactly one dialog is built. This one uses the green
                        // layout and stores the high color string.
                        if (netCorrect>=5){
                            LayoutInflater inflaterNext = LayoutInflater.from(getContext());
                            // Inflated without a parent and then set as dialog content; the result
                            // is cast to CardView, so the layout root must be one.
                            final View viewNext = (CardView) inflaterNext.inflate(R.layout.match_final_dialog_layout_green, null);
                            resultCard = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_layout_green);
                            cardAccent1 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_one_green);
                            cardAccent2 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_two_green);
                            cardAccent3 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_three_green);
                            cardAccent4 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_four_green);
                            cardAccent5 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_five_green);
                            retryButton = viewNext.findViewById(R.id.retry_button_green);
                            finishButton = viewNext.findViewById(R.id.finish_button_green);
                            gradeTextHigh = viewNext.findViewById(R.id.grade_text_high_green);
                            totalAttemptsLabel = viewNext.findViewById(R.id.total_attempts_label_green);
                            correctLabel = viewNext.findViewById(R.id.correct_label_green);
                            wrongLabel = viewNext.findViewById(R.id.wrong_label_green);
                            successLabel = viewNext.findViewById(R.id.success_label_green);
                            previousRateLabel = viewNext.findViewById(R.id.previous_rate_label_green);
                            totalValueText = viewNext.findViewById(R.id.total_attempts_value_text_view_green);
                            correctValueText = viewNext.findViewById(R.id.correct_value_text_view_green);
                            wrongValueText = viewNext.findViewById(R.id.wrong_value_text_view_green);
                            percentText = viewNext.findViewById(R.id.percent_text_green);
                            previousPercentText = viewNext.findViewById(R.id.previous_percent_text_green);
                            progressBar = viewNext.findViewById(R.id.progress_bar_green);
                            previousProgressBar = viewNext.findViewById(R.id.progress_bar_previous_green);
                            // Two fraction digits at most; whole counts print without decimals.
                            format.setMaximumFractionDigits(2);

                            // Also stored in resultDialog so onDestroyView can close it.
                            final Dialog dialogNext = resultDialog = new Dialog(getContext(), R.style.TestDialogThemeGreen);
                            dialogNext.setContentView(viewNext);
                            // A transparent window background leaves the inflated card's own
                            // background as the only visible backdrop.
                            dialogNext.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Formatted before being set, so the texts follow the locale's number
                            // style.
                            final String totalResult = format.format(totalCount);
                            final String correctResult = format.format(correctCount);
                            final String wrongResult = format.format(wrongCount);
                            totalValueText.setText(totalResult);
                            correctValueText.setText(correctResult);
                            wrongValueText.setText(wrongResult);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // Re-reading the theme means a change made since onCreate still
                            // affects the dialog colors.
                            SharedPreferences settingsTema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            theme = settingsTema.getInt("temaDegistirDeger", 0);
                            if(theme==0) {
                                Drawable backgroundDrawableNext = getActivity().getResources().getDrawable(R.drawable.test_theme_dark_bottom_layout);
                                resultCard.setBackground(backgroundDrawableNext);
                                gradeTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                            }else if(theme==1) {
                                Drawable backgroundDrawableNext = getActivity().getResources().getDrawable(R.drawable.test_theme_dark_bottom_layout_dark_modern);
                                resultCard.setBackground(backgroundDrawableNext);
                                gradeTextHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlueDarkModern)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                            }

                            // Counts score up by one per step until it reaches or passes
                            // successRate, posting each value to handler. E.g. 6 of 7 correct
                            // gives 85.71, and the loop stops at 86 because 85 is still below it,
                            // while 75.0 stops exactly at 75.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score += 1;
                                        // Copied into a final local so the posted runnable shows
                                        // this step's value rather than whatever score holds when
                                        // it runs.
                                        final int shownScore = score;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentText.setText(shownScore + "%");
                                                // Saving inside each posted step writes every
                                                // intermediate value, so the last step to run leaves
                                                // the final score stored.
                                                saveScore();
                                                savePreviousPercent();
                                            }
                                        });
                                        try {
                                            // sleep(0) adds no pause, so the steps are queued
                                            // almost at once and the visible pace depends on how
                                            // fast the handler's thread drains them.
                                            Thread.sleep(0);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // This read runs after the counting thread starts, but the saves are
                            // posted through handler rather than run directly. When handler
                            // belongs to this same thread, they cannot run before this read, so
                            // the value is the rate stored by the previous game, or 0 for the
                            // first game.
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            final int savedPreviousPercent = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts from 0 up to the stored previous rate; with a stored
                                    // 0 the loop never runs and the bar stays as the layout
                                    // defines it.
                                    while (previousPercent < savedPreviousPercent) {
                                        previousPercent += 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler0.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercent);
                                                previousPercentText.setText(shownPreviousPercent + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            // Back presses and outside taps cannot close it, so only the two
                            // buttons below end the dialog.
                            dialogNext.setCancelable(false);
                            dialogNext.show();
                            // Retry saves the color, sends the completion broadcast and closes the
                            // dialog, leaving the activity open.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The green result stores the matchColorHigh string, while the
                                    // orange and red results store matchColorLow.
                                    colorValue = getResources().getString(R.string.matchColorHigh);
                                    saveColor();
                                    broadcastNextStep();
                                    dialogNext.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.matchColorHigh);
                                    saveColor();
                                    broadcastNextStep();
                                    dialogNext.dismiss();
                                    // Finish also calls getActivity().finish() after dismissing the dialog.
                                    getActivity().finish();
                                }
                            });

                        }
                        // Orange layout for a net of 3 or 4, e.g. 6 correct and 2 wrong. The steps
                        // are the same as in the green branch, but the grade text is gradeTextMid
                        // and both buttons store matchColorLow.
                        if (netCorrect>=3 && netCorrect<5){
                            LayoutInflater inflaterNext0 = LayoutInflater.from(getContext());
                            final View viewNext0 = (CardView) inflaterNext0.inflate(R.layout.match_final_dialog_layout_orange, null);
                            resultCard = (androidx.cardview.widget.CardView) viewNext0.findViewById(R.id.test_theme_dark_layout_green);
                            cardAccent1 = (androidx.cardview.widget.CardView) viewNext0.findViewById(R.id.test_theme_dark_bar_accent_one_green);
                            cardAccent2 = (androidx.cardview.widget.CardView) viewNext0.findViewById(R.id.test_theme_dark_bar_accent_two_green);
                            cardAccent3 = (androidx.cardview.widget.CardView) viewNext0.findViewById(R.id.test_theme_dark_bar_accent_three_green);
                            cardAccent4 = (androidx.cardview.widget.CardView) viewNext0.findViewById(R.id.test_theme_dark_bar_accent_four_green);
                            cardAccent5 = (androidx.cardview.widget.CardView) viewNext0.findViewById(R.id.test_theme_dark_bar_accent_five_green);
                            retryButton = viewNext0.findViewById(R.id.retry_button_green);
                            finishButton = viewNext0.findViewById(R.id.finish_button_green);
                            // Only the grade text id differs between the three layouts; every
                            // other view is looked up with the same ids.
                            gradeTextMid = viewNext0.findViewById(R.id.grade_text_mid_orange);
                            totalAttemptsLabel = viewNext0.findViewById(R.id.total_attempts_label_green);
                            correctLabel = viewNext0.findViewById(R.id.correct_label_green);
                            wrongLabel = viewNext0.findViewById(R.id.wrong_label_green);
                            successLabel = viewNext0.findViewById(R.id.success_label_green);
                            previousRateLabel = viewNext0.findViewById(R.id.previous_rate_label_green);
                            totalValueText = viewNext0.findViewById(R.id.total_attempts_value_text_view_green);
                            correctValueText = viewNext0.findViewById(R.id.correct_value_text_view_green);
                            wrongValueText = viewNext0.findViewById(R.id.wrong_value_text_view_green);
                            percentText = viewNext0.findViewById(R.id.percent_text_green);
                            previousPercentText = viewNext0.findViewById(R.id.previous_percent_text_green);
                            progressBar = viewNext0.findViewById(R.id.progress_bar_green);
                            previousProgressBar = viewNext0.findViewById(R.id.progress_bar_previous_green);
                            format.setMaximumFractionDigits(2);

                            // Uses the same dialog style as the green branch.
                            final Dialog dialogNext0 = resultDialog = new Dialog(getContext(), R.style.TestDialogThemeGreen);
                            dialogNext0.setContentView(viewNext0);
                            dialogNext0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalResult = format.format(totalCount);
                            final String correctResult = format.format(correctCount);
                            final String wrongResult = format.format(wrongCount);
                            totalValueText.setText(totalResult);
                            correctValueText.setText(correctResult);
                            wrongValueText.setText(wrongResult);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences settingsTema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            theme = settingsTema.getInt("temaDegistirDeger", 0);
                            if(theme==0) {
                                Drawable backgroundDrawableNext0 = getActivity().getResources().getDrawable(R.drawable.test_theme_dark_bottom_layout);
                                resultCard.setBackground(backgroundDrawableNext0);
                                gradeTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                            }else if(theme==1) {
                                Drawable backgroundDrawableNext0 = getActivity().getResources().getDrawable(R.drawable.test_theme_dark_bottom_layout_dark_modern);
                                resultCard.setBackground(backgroundDrawableNext0);
                                gradeTextMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlueDarkModern)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score += 1;
                                        final int shownScore = score;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousPercent();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            final int savedPreviousPercent = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercent < savedPreviousPercent) {
                                        previousPercent += 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler0.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercent);
                                                previousPercentText.setText(shownPreviousPercent + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            dialogNext0.setCancelable(false);
                            dialogNext0.show();
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The orange result stores the same low color string as the
                                    // red one.
                                    colorValue = getResources().getString(R.string.matchColorLow);
                                    saveColor();
                                    broadcastNextStep();
                                    dialogNext0.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.matchColorLow);
                                    saveColor();
                                    broadcastNextStep();
                                    dialogNext0.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }
                        // Red layout for a net under 3, meaning four or more wrong matches, e.g. 6
                        // correct and 4 wrong give 2 and a rate of 60. Uses gradeTextLow and
                        // stores matchColorLow.
                        if (netCorrect<3){
                            LayoutInflater inflaterNext = LayoutInflater.from(getContext());
                            final View viewNext = (CardView) inflaterNext.inflate(R.layout.match_final_dialog_layout_red, null);
                            resultCard = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_layout_green);
                            cardAccent1 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_one_green);
                            cardAccent2 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_two_green);
                            cardAccent3 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_three_green);
                            cardAccent4 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_four_green);
                            cardAccent5 = (androidx.cardview.widget.CardView) viewNext.findViewById(R.id.test_theme_dark_bar_accent_five_green);
                            retryButton = viewNext.findViewById(R.id.retry_button_green);
                            finishButton = viewNext.findViewById(R.id.finish_button_green);
                            gradeTextLow = viewNext.findViewById(R.id.grade_text_low_red);
                            totalAttemptsLabel = viewNext.findViewById(R.id.total_attempts_label_green);
                            correctLabel = viewNext.findViewById(R.id.correct_label_green);
                            wrongLabel = viewNext.findViewById(R.id.wrong_label_green);
                            successLabel = viewNext.findViewById(R.id.success_label_green);
                            previousRateLabel = viewNext.findViewById(R.id.previous_rate_label_green);
                            totalValueText = viewNext.findViewById(R.id.total_attempts_value_text_view_green);
                            correctValueText = viewNext.findViewById(R.id.correct_value_text_view_green);
                            wrongValueText = viewNext.findViewById(R.id.wrong_value_text_view_green);
                            percentText = viewNext.findViewById(R.id.percent_text_green);
                            previousPercentText = viewNext.findViewById(R.id.previous_percent_text_green);
                            progressBar = viewNext.findViewById(R.id.progress_bar_green);
                            previousProgressBar = viewNext.findViewById(R.id.progress_bar_previous_green);
                            format.setMaximumFractionDigits(2);

                            final Dialog dialogNext = resultDialog = new Dialog(getContext(), R.style.TestDialogThemeGreen);
                            dialogNext.setContentView(viewNext);
                            dialogNext.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final String totalResult = format.format(totalCount);
                            final String correctResult = format.format(correctCount);
                            final String wrongResult = format.format(wrongCount);
                            totalValueText.setText(totalResult);
                            correctValueText.setText(correctResult);
                            wrongValueText.setText(wrongResult);
                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences settingsTema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            theme = settingsTema.getInt("temaDegistirDeger", 0);
                            if(theme==0) {
                                Drawable backgroundDrawableNext = getActivity().getResources().getDrawable(R.drawable.test_theme_dark_bottom_layout);
                                resultCard.setBackground(backgroundDrawableNext);
                                gradeTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlue)));
                            }else if(theme==1) {
                                Drawable backgroundDrawableNext = getActivity().getResources().getDrawable(R.drawable.test_theme_dark_bottom_layout_dark_modern);
                                resultCard.setBackground(backgroundDrawableNext);
                                gradeTextLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightBlueDarkModern)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.grayDarkThemeDarkModern)));
                            }

                            new Thread(new Runnable() {
                                public void run() {
                                    while (score < successRate) {
                                        score += 1;
                                        final int shownScore = score;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler.post(new Runnable() {
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                percentText.setText(shownScore + "%");
                                                saveScore();
                                                savePreviousPercent();
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
                            final int savedPreviousPercent = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", 0);
                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercent < savedPreviousPercent) {
                                        previousPercent += 1;
                                        final int shownPreviousPercent = previousPercent;
                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler0.post(new Runnable() {
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousPercent);
                                                previousPercentText.setText(shownPreviousPercent + "%");
                                            }
                                        });
                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            dialogNext.setCancelable(false);
                            dialogNext.show();
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.matchColorLow);
                                    saveColor();
                                    broadcastNextStep();
                                    dialogNext.dismiss();
                                }
                            });
                            finishButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    colorValue = getResources().getString(R.string.matchColorLow);
                                    saveColor();
                                    broadcastNextStep();
                                    dialogNext.dismiss();
                                    // Finishing comes after the broadcast and dismissal, so both
                                    // happen while the activity still exists.
                                    getActivity().finish();
                                }
                            });

                        }

                    }
                } else {
                    // Reached only while the queues still hold a pair, which with six pairs is
                    // right after the first correct match.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        set.start();
    }

    /**
     * Flashes both chosen buttons in the error color with a circular reveal from the touch point,
     * then restores their normal tint and clears both picks. Each animation clears one pick and
     * re-enables input at its own end; both last 400 ms and start together, so input returns as
     * the pair finishes.
     */
    private void revealWrongMatch(final Button button1, final Button button2) {
        // The radius is the diagonal of the first button, e.g. a 600 × 270 button gives about 658
        // pixels.
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        // The centre is the last touch position, measured in the touched button's coordinates but
        // applied to both buttons.
        Animator revealAnim1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0, finalRadius);
        Animator revealAnim2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0, finalRadius);
        revealAnim1.setDuration(400);
        revealAnim2.setDuration(400);
        revealAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The error tint is set as the reveal starts, so the growing circle shows the
                // button already recolored.
                if(theme==0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.errorColor)));
                }else if(theme==1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.errorColorDarkModern)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Any theme other than 1 gets the light gray tint back; theme 1 clears the tint to
                // show its plain background.
                button1.setBackgroundTintList(theme == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.contactsButtonLightGray)));
                // button1 is always selectedGerman, so this listener clears that field and the
                // other listener clears selectedTurkish.
                selectedGerman = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme==0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.errorColor)));
                }else if(theme==1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.errorColorDarkModern)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                button2.setBackgroundTintList(theme == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.contactsButtonLightGray)));
                selectedTurkish = null;
                inputEnabled = true;
            }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim1.start();
        revealAnim2.start();
    }

    /**
     * Plays the same reveal as a wrong match but in the correct color, and resets nothing. The
     * picks and the input lock stay in place so that slideOutAndShowResult, started from the first
     * animation's end, can move and then release exactly this pair.
     */
    private void revealCorrectMatch(final Button button1, final Button button2) {
        float finalRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
        Animator revealAnim1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0, finalRadius);
        Animator revealAnim2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0, finalRadius);
        revealAnim1.setDuration(400);
        revealAnim2.setDuration(400);

        revealAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme==0) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor)));
                }else if(theme==1) {
                    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColorDarkModern)));
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the first animation continues the flow; both last 400 ms, so the second one
                // is finishing as the slide begins.
                slideOutAndShowResult();
            }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(theme==0) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColor)));
                }else if(theme==1) {
                    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctColorDarkModern)));
                }
            }
            // Nothing to do here; the first animation's end drives the next step.
            @Override
            public void onAnimationEnd(Animator animation) { }
            @Override
            public void onAnimationCancel(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        revealAnim1.start();
        revealAnim2.start();
    }

    /**
     * Takes the head of each queue, builds one German and one Turkish button styled like those in
     * onActivityCreated, inserts each at index 0 of its row and slides it in over 700 ms. Both
     * queues must be non-empty, since get(0) on an empty list throws IndexOutOfBoundsException;
     * the caller only gets here while they are.
     */
    private void addPairButtons() {
        Button button = new Button(this.getContext());
        button.setText(((DialogueLine) germanQueue.get(0)).getSpeaker());
        button.setAllCaps(false);
        button.setWidth(germanButtonWidth);
        // This German button also gets a minimum height of 100 pixels, which the first five do
        // not.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13);
        if(theme==0) {
            Drawable lightModernGermanButton = getResources().getDrawable(R.drawable.match_button_light_modern);
            button.setBackground(lightModernGermanButton);
            int noteTextColor = getResources().getColor(R.color.contactsButtonGray);
            button.setTextColor(noteTextColor);
        }else if(theme==1) {
            Drawable darkModernGermanButton = getResources().getDrawable(R.drawable.match_button_dark_modern);
            button.setBackground(darkModernGermanButton);
            int noteTextColor0 = getResources().getColor(R.color.contactsButtonLightGrayDarkModern);
            button.setTextColor(noteTextColor0);
        }
        ViewGroup.MarginLayoutParams buttonGer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonGer.setMargins(this.getResources().getInteger(R.integer.matchMarginLeft), this.getResources().getInteger(R.integer.matchMarginRight), this.getResources().getInteger(R.integer.matchMarginUp), this.getResources().getInteger(R.integer.matchMarginLeft));
        button.setLayoutParams(buttonGer);
        button.setGravity(Gravity.CENTER);
        button.setTag(((DialogueLine) germanQueue.get(0)).getIndex());
        button.setOnClickListener(germanClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button first in the row, ahead of the hidden ones.
        germanRow.addView(button, 0);


        // Starts 1.5 widths off to the left, e.g. −900 pixels for a 600-pixel width, and ends in
        // place.
        ObjectAnimator img = ObjectAnimator.ofFloat(
                button,
                "translationX",
                -germanButtonWidth * 1.5f, 0);
        img.setInterpolator(new AccelerateDecelerateInterpolator());
        img.setDuration(700);
        img.start();
        // Removed only after its text and tag have been read from the head.
        germanQueue.remove(0);


        Button button0 = new Button(this.getContext());
        button0.setText(((DialogueLine) turkishQueue.get(0)).getLine());
        button0.setAllCaps(false);
        button0.setWidth(turkishButtonWidth);
        button0.setHeight(buttonHeight);
        if(theme==0) {
            Drawable lightModernTurkishButton = getResources().getDrawable(R.drawable.match_button_light_modern);
            button0.setBackground(lightModernTurkishButton);
            int noteTextColor = getResources().getColor(R.color.contactsButtonGray);
            button0.setTextColor(noteTextColor);
        }else if(theme==1) {
            Drawable darkModernTurkishButton = getResources().getDrawable(R.drawable.match_button_dark_modern);
            button0.setBackground(darkModernTurkishButton);
            int noteTextColor0 = getResources().getColor(R.color.contactsButtonLightGrayDarkModern);
            button0.setTextColor(noteTextColor0);
        }
        ViewGroup.MarginLayoutParams buttonTr = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonTr.setMargins(this.getResources().getInteger(R.integer.matchMarginLeft), this.getResources().getInteger(R.integer.matchMarginRight), this.getResources().getInteger(R.integer.matchMarginUp), this.getResources().getInteger(R.integer.matchMarginLeft));
        button0.setLayoutParams(buttonTr);
        button0.setTextSize(13);
        button0.setTag(((DialogueLine) turkishQueue.get(0)).getIndex());
        button0.setOnClickListener(turkishClickListener);
        button0.setOnTouchListener(touchListener);
        // Inserted first in the Turkish row as well.
        turkishRow.addView(button0, 0);

        ObjectAnimator img0 = ObjectAnimator.ofFloat(
                button0,
                "translationX",
                turkishButtonWidth * 1.5f, 0);
        img0.setInterpolator(new AccelerateDecelerateInterpolator());
        img0.setDuration(700);
        img0.start();
        // Removing from both queues keeps their sizes equal, which the end test in
        // slideOutAndShowResult needs.
        turkishQueue.remove(0);
    }

    /**
     * Sends a local broadcast with a fixed action and the string extra "1" under a fixed key,
     * reaching only receivers registered with LocalBroadcastManager for that action in this
     * process. Both result buttons call it before dismissing the dialog.
     */
    private void broadcastNextStep() {
        Intent nextComplete = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder9");
        nextComplete.putExtra("almancaA2_2Unite14EslestirmeTestiDeger9", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(nextComplete);
    }

    /**
     * Stores the current score under the score key. It runs from each posted counting step, so the
     * stored value climbs with the bar and ends at the final rounded-up rate; commit writes
     * synchronously.
     */
    private void saveScore() {
        SharedPreferences.Editor score0 = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti9", Context.MODE_PRIVATE).edit();
        score0.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri9", score);
        score0.commit();
    }

    /**
     * Writes the current score, not previousPercent, into the previous-rate file, so the next
     * result dialog reads this game's final score as its previous rate.
     */
    private void savePreviousPercent() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
        SharedPreferences.Editor score0 = prefs.edit();
        score0.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", score);
        score0.commit();
        // Reassigns prefs to the same file; only the reference is refreshed.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani9", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as set by the pressed result button; it runs before the broadcast, and
     * commit is synchronous, so a receiver reading the file sees the new value.
     */
    private void saveColor() {
        SharedPreferences.Editor colorValue0 = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE).edit();
        colorValue0.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri9", colorValue);
        colorValue0.commit();
    }

    /**
     * Dismisses the result dialog, if one was shown, when the fragment's view goes away, so it
     * does not stay on screen over a view that no longer exists, and drops the reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
