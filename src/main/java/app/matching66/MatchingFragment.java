/*
 * Runs a six-pair German–Turkish sentence matching game in two columns of buttons, with five
 * visible per side. Picking one button from each column either slides a correct pair out or
 * flashes a wrong pair red. onActivityCreated fills the pending lists, builds the first ten
 * buttons and animates them in. The click listeners share selectedGerman, selectedTurkish and the
 * inputEnabled gate with the animator callbacks in revealMatch, revealMismatch and
 * slideOutSelected. After the sixth match slideOutSelected picks one of three result dialogs by
 * correct minus wrong, counts the score up through handlers, stores it in shared preferences, and
 * its buttons save a colour string and send a local broadcast.
 */
package app.matching66;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

/**
 * All game state lives in instance fields that the click listeners and animator callbacks read and
 * write on the main thread. Only score and previousProgress are also advanced from the background
 * counting threads started by the result dialog.
 */
public class MatchingFragment extends Fragment {

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. The score-counting thread posts each progress step through it, so the views
     * and preferences are updated there rather than on the worker thread.
     */
    private Handler mainHandler = new Handler();

    private LinearLayout germanContainer, turkishContainer;
    /**
     * Being Double, these make the percentage division in slideOutSelected floating point: 6
     * correct out of 7 attempts gives 85.714..., not 0. difference is refreshed after every
     * attempt; total and percentage are only filled in when the game ends.
     */
    public Double correctCount, wrongCount, difference, total, percentage;
    /**
     * These are bound from whichever result card layout is inflated at the end. Only the title
     * that belongs to that card (perfect, mixed or partial) is looked up in a given game.
     */
    public TextView correctLabel, wrongLabel, totalLabel, accuracyLabel, previousAccuracyLabel, mixedTitle, perfectTitle, partialTitle;
    CardView resultCard, statCardB, statCardC, statCardD, statCardE, statCardF;
    TextView totalText, correctText, wrongText, progressText, previousProgressText;
    ProgressBar progressBar, previousProgressBar;
    /**
     * themeIndex 0 and 1 each have a styling branch everywhere; any other value leaves buttons and
     * cards with their default look. score counts up to the rounded-up percentage, and
     * previousProgress counts up to the stored previous rate.
     */
    int themeIndex, score, previousProgress;

    /**
     * Written by saveColor. The result dialog's buttons set it from R.string.green for the top
     * tier and from R.string.orange for the two lower tiers, right before saving.
     */
    String colorValue;

    //Button
    private Button exitButton;

    /**
     * Uses the default locale. It is limited to two fraction digits before the counts are shown,
     * so whole-number Doubles such as 7.0 print as 7.
     */
    NumberFormat numberFormat;

    private Button retryButton;

    /**
     * Reassigned to the previous-rate preferences file both when the dialog reads the old rate and
     * inside savePreviousAccuracy.
     */
    SharedPreferences prefs;

    /**
     * A second handler for the previous-rate counting thread, created the same way as mainHandler
     * and bound to the same constructing thread.
     */
    private Handler previousHandler = new Handler();

    /**
     * pairs keeps all six Phrase objects, and its size is the win condition. germanPending and
     * turkishPending hold the phrases not yet shown in each column; they are shuffled
     * independently and always consumed from index 0.
     */
    private List pairs, germanPending, turkishPending;

    /**
     * The current pick in each column, or null. A pick in one column stays highlighted until a
     * pick in the other column triggers the compare; the animator callbacks then set them back to
     * null.
     */
    private Button selectedTurkish, selectedGerman;

    /**
     * Set to false from the moment a pair is compared until its animation finishes. Both click
     * listeners return early while it is false, so a second comparison cannot start in the middle
     * of an animation.
     */
    private boolean inputEnabled = true;

    /**
     * Incremented once per finished slide-out. The game ends when this reaches pairs.size() and
     * both pending lists are empty.
     */
    private int matchedCount = 0;

    /**
     * Computed once in onActivityCreated from the display width. It is reused for the refill
     * buttons and for the slide offsets of every animation.
     */
    private int germanButtonWidth;

    private int turkishButtonWidth;

    /**
     * Applied only to Turkish buttons through setHeight. German buttons size themselves to their
     * text, with a minimum of 100 px in the refill path.
     */
    private int buttonHeight;

    /**
     * The last touch position, in the touched button's own coordinates, recorded by touchListener.
     * It is used as the centre of the circular reveals for both buttons of a pair.
     */
    private int touchX, touchY;
    /**
     * Holds whichever result dialog was built, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Starts the counters at zero. Nothing else in this class resets correctCount, wrongCount,
     * score or previousProgress; they are only ever incremented afterwards.
     */
    public MatchingFragment() {
        correctCount = 0.0;
        wrongCount = 0.0;
        score = 0;
        previousProgress = 0;
        numberFormat = NumberFormat.getNumberInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme choice is read once here for styling the board. The result dialog reads it
        // again when the dialog is built.
        SharedPreferences sharedPreferencesTemaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferencesTemaDegistir.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.matching_test_table, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and so all its fields, when the host activity is
        // re-created.
        setRetainInstance(true);

        // The containers are found through the host activity, not through the fragment's view.
        // getContext() is cast to FragmentActivity, so the host must be one and both ids must be
        // reachable in its view hierarchy by now.
        germanContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.germanContainer);
        turkishContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkishContainer);

        // Fresh lists are created on every call. The six phrases below are the whole content of
        // the game, and their ids 0 to 5 become the button tags used to decide a match.
        pairs = new ArrayList<>();
        germanPending = new ArrayList<>();
        turkishPending = new ArrayList<>();

        pairs.add(new Phrase("Er wäscht sich jeden Morgen.", "Her sabah kendini yıkar.", 0));
        pairs.add(new Phrase("Das ist Simone, erinnerst du dich?", "Bu Simone, hatırladın mı?", 1));
        pairs.add(new Phrase("Wir fühlen uns hier sehr wohl.", "Burada kendimizi çok rahat hissediyoruz.", 2));
        pairs.add(new Phrase("Sie entschuldigt sich.", "Özür diliyor.", 3));
        pairs.add(new Phrase("Ihr könnt euch den ganzen Abend unterhalten.", "Bütün akşam sohbet edebilirsiniz.", 4));
        pairs.add(new Phrase("Ich treffe mich mit meinen Freunden.", "Arkadaşlarımla buluşuyorum.", 5));

        // Each phrase goes into both pending lists, so every German sentence has its Turkish
        // partner somewhere on the other side, though not necessarily on screen at the same time.
        for (Object mObject : pairs) {
            Phrase mPhrase = (Phrase) mObject;
            germanPending.add(mPhrase);
            turkishPending.add(mPhrase);
        }

        // Example: on a 1080 x 1920 px display German buttons are 600 px wide (1080 / 1.8),
        // Turkish ones are 432 px wide (1080 / 2.5), and Turkish ones are 270 px high (1920 / 7.1,
        // truncated).
        germanButtonWidth = getGermanButtonWidth();
        turkishButtonWidth = getTurkishButtonWidth();
        buttonHeight = getButtonHeight();

        // Shuffling, then reading and removing index 0 five times, shows five random German
        // sentences and leaves exactly one in germanPending for the refill after the first match.
        Collections.shuffle(germanPending);

        // Each button gets its phrase id as tag plus both listeners. touchListener records the
        // touch point before the click listener runs.
        for (int mIndex = 0; mIndex < 5; mIndex++) {
            final Button germanButton = new Button(getContext());
            germanButton.setText(((Phrase) germanPending.get(0)).getGerman());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            germanButton.setElegantTextHeight(true);
            LinearLayout.LayoutParams germanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParamsGerman = (ViewGroup.MarginLayoutParams) germanParams;
            // The integer resources are handed straight to setMargins, which takes pixel values.
            marginParamsGerman.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
            germanButton.setLayoutParams(germanParams);
            germanButton.setTextSize(13);
            germanButton.setGravity(Gravity.CENTER);
            // Only themes 0 and 1 are styled; any other value keeps the platform's default button
            // background and text colour.
            if (themeIndex == 0) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_light));
                germanButton.setTextColor(getResources().getColor(R.color.text_light_blue));
            } else if (themeIndex == 1) {
                germanButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_dark));
                germanButton.setTextColor(getResources().getColor(R.color.text_dark_gray));
            }
            // The tag is the only link between a button and its phrase. The click listeners
            // compare German and Turkish tags to decide a match.
            germanButton.setTag(((Phrase) germanPending.get(0)).getId());
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);
            germanContainer.addView(germanButton);
            // Removing index 0 only after both reads means get(0) points at the next phrase on the
            // next pass.
            germanPending.remove(0);
        }

        // Shuffled separately from the German list, so the held-back Turkish phrase can differ
        // from the held-back German one. With five of six shown per side, at least four shown
        // German sentences still have their partner visible, so a match is always possible before
        // the refill.
        Collections.shuffle(turkishPending);
        for (int mIndex2 = 0; mIndex2 < 5; mIndex2++) {
            final Button turkishButton = new Button(getContext());
            turkishButton.setText(((Phrase) turkishPending.get(0)).getTurkish());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams turkishParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParamsTurkish = (ViewGroup.MarginLayoutParams) turkishParams;
            marginParamsTurkish.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
            turkishButton.setLayoutParams(turkishParams);
            // Gives every Turkish button the same height, taken from the display height,
            // regardless of how much text it holds.
            turkishButton.setHeight(buttonHeight);
            turkishButton.setTextSize(13);
            if (themeIndex == 0) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_light));
                turkishButton.setTextColor(getResources().getColor(R.color.text_light_blue));
            } else if (themeIndex == 1) {
                turkishButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_dark));
                turkishButton.setTextColor(getResources().getColor(R.color.text_dark_gray));
            }
            turkishButton.setTag(((Phrase) turkishPending.get(0)).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishContainer.addView(turkishButton);
            turkishPending.remove(0);
        }

        // Runs only after all ten buttons are added, because animateButtonsIn reads the children
        // by index.
        animateButtonsIn();
    }

    /**
     * Adds one new button at the top of each column from the head of its pending list and slides
     * both in from off-screen over 700 ms. It is only called from slideOutSelected while the
     * pending lists are not empty. With six phrases and five shown per side each list holds one
     * phrase, so this runs once per game, after the first match.
     */
    private void addPairButtons() {
        //german
        final Button germanButton = new Button (getContext());
        germanButton.setText(((Phrase) germanPending.get(0)).getGerman());
        germanButton.setAllCaps(false);
        germanButton.setWidth(germanButtonWidth);
        // 100 px minimum. Above that, the German button's height follows its wrapped text.
        germanButton.setMinHeight(100);
        germanButton.setElegantTextHeight(true);
        germanButton.setTextSize(13);
        if (themeIndex == 0) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_light));
            germanButton.setTextColor(getResources().getColor(R.color.text_light_blue));
        } else if (themeIndex == 1) {
            germanButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_dark));
            germanButton.setTextColor(getResources().getColor(R.color.text_dark_gray));
        }
        LinearLayout.LayoutParams germanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams marginParamsGerman = (ViewGroup.MarginLayoutParams) germanParams;
        marginParamsGerman.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
        germanButton.setLayoutParams(marginParamsGerman);
        germanButton.setGravity(Gravity.CENTER);
        germanButton.setTag(((Phrase) germanPending.get(0)).getId());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column. Earlier matched buttons stay in
        // the container as GONE children below or around it.
        germanContainer.addView(germanButton, 0);

        //germanButtonAnimation
        final ObjectAnimator germanAnimator = ObjectAnimator.ofFloat(germanButton, "translationX", -germanButtonWidth * 1.5f, 0f);
        germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnimator.setDuration(700);
        germanAnimator.start();

        // Removed only after the tag is read, so get(0) above referred to this same phrase.
        germanPending.remove(0);

        //turkish
        final Button turkishButton = new Button (getContext());
        turkishButton.setText(((Phrase) turkishPending.get(0)).getTurkish());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(turkishButtonWidth);
        turkishButton.setHeight(buttonHeight);
        if (themeIndex == 0) {
            turkishButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_light));
            turkishButton.setTextColor(getResources().getColor(R.color.text_light_blue));
        } else if (themeIndex == 1) {
            turkishButton.setBackground(getResources().getDrawable(R.drawable.matching_button_gradient_blue_dark));
            turkishButton.setTextColor(getResources().getColor(R.color.text_dark_gray));
        }
        LinearLayout.LayoutParams turkishParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams marginParamsTurkish = (ViewGroup.MarginLayoutParams) turkishParams;
        marginParamsTurkish.setMargins(getResources().getInteger(R.integer.margin_bottom), getResources().getInteger(R.integer.margin_top), getResources().getInteger(R.integer.margin_right), getResources().getInteger(R.integer.margin_bottom));
        turkishButton.setLayoutParams(marginParamsTurkish);
        turkishButton.setTextSize(13);
        turkishButton.setTag(((Phrase) turkishPending.get(0)).getId());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);
        turkishContainer.addView(turkishButton, 0);

        //turkishButtonAnimation
        final ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishButtonWidth * 1.5f, 0f);
        turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnimator.setDuration(700);
        turkishAnimator.start();

        // After both removals the two pending lists are empty together. slideOutSelected relies on
        // this when it checks both sizes.
        turkishPending.remove(0);
    }

    /**
     * size.y / 7.1, truncated to int; e.g. 1920 gives 270.42, which becomes 270. getSize reports
     * the display size in pixels.
     */
    private int getButtonHeight() {
        Display varDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        varDisplay.getSize(size);

        double buttonHeight = size.y / 7.1;
        return (int) buttonHeight;
    }

    /**
     * size.x / 1.8; e.g. 1080 gives 600. Together with the Turkish width (1080 / 2.5 = 432) this
     * uses 1032 of the 1080 px before margins.
     */
    private int getGermanButtonWidth() {
        Display varDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        varDisplay.getSize(size);

        double germanButtonWidth = size.x / 1.8;
        return (int) germanButtonWidth;
    }

    /**
     * size.x / 2.5, truncated; e.g. 1080 gives 432. This is narrower than the German width, since
     * the Turkish sentences sit in the second column.
     */
    private int getTurkishButtonWidth() {
        Display varDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        varDisplay.getSize(size);

        double turkishButtonWidth = size.x / 2.5;
        return (int) turkishButtonWidth;
    }

    /**
     * Slides all initial buttons in from their own side with staggered durations, so the column
     * appears to fill bottom-first.
     */
    private void animateButtonsIn() {
        for (int mIndex = 0; mIndex < germanContainer.getChildCount(); mIndex++) {
            // Index 4 - mIndex walks from the last child up to the first. It assumes the container
            // holds exactly the five buttons just added; any other child count would index outside
            // it.
            Button germanButton = (Button) germanContainer.getChildAt(4 - mIndex);
            ObjectAnimator animator = ObjectAnimator.ofFloat(germanButton, "translationX", -germanButtonWidth * 1.5f, 0f);
            // 400 ms plus 70 ms per step, so the bottom button (child 4) takes 400 ms and the top
            // one (child 0) takes 680 ms.
            animator.setDuration(400 + (70 * mIndex));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int mIndex2 = 0; mIndex2 < turkishContainer.getChildCount(); mIndex2++) {
            Button turkishButton = (Button) turkishContainer.getChildAt(4 - mIndex2);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishButtonWidth * 1.5f, 0f);
            animator2.setDuration(400 + (70 * mIndex2));
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.start();
        }
    }

    /**
     * Slides the matched pair out to opposite sides, then hides them and decides what comes next:
     * refill, wait for more matches, or show the result dialog. Both selected buttons must be
     * non-null when this is called; revealMatch calls it once per match, from the German reveal's
     * end.
     */
    private void slideOutSelected() {
        final ObjectAnimator germanSlideOut = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, -germanButtonWidth * 1.5f);
        final ObjectAnimator turkishSlideOut = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0f, turkishButtonWidth * 1.5f);
        final AnimatorSet slideOutSet = new AnimatorSet();
        slideOutSet.playTogether(germanSlideOut, turkishSlideOut);
        slideOutSet.setInterpolator(new LinearInterpolator());
        // The duration set on the set applies to both animators: 300 ms at a linear rate, moving
        // each button one and a half widths outward.
        slideOutSet.setDuration(300);
        slideOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animator) { }

            @Override
            public void onAnimationEnd (Animator animator) {
                // Hidden with GONE rather than removed, so the buttons stay children of the
                // containers but take no space and can no longer be clicked.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);

                selectedGerman = null;
                selectedTurkish = null;

                // Input is re-enabled before the end-of-game check. Between the fifth and sixth
                // matches this is all that happens.
                inputEnabled = true;
                matchedCount++;

                // Both lists shrink together, so they empty together; while they still hold a
                // phrase, the else branch refills. The matchedCount check then shows the result
                // only on the sixth match; matches two to five, after the refill, just leave input
                // enabled.
                if (turkishPending.size() == 0 && germanPending.size() == 0) {
                    if (matchedCount == pairs.size()) {
                        // In one game correctCount ends equal to the six matches, so difference =
                        // 6 - wrong, total = 6 + wrong and percentage = 600 / (6 + wrong). For
                        // example, one wrong try gives difference 5, total 7 and percentage
                        // 85.714...
                        difference = correctCount - wrongCount;
                        total = correctCount + wrongCount;
                        percentage = (correctCount / total) * 100;

                        // Top tier: a difference of 5 or more, which with six matches means at
                        // most one wrong attempt. The three ifs cover disjoint ranges, so exactly
                        // one card is built.
                        if (difference >= 5) {
                            // Inflated with no parent because the dialog supplies the window. The
                            // cast requires the card layout's root to be a CardView.
                            View dialogCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.perfect_result_card, null);

                            resultCard = dialogCard.findViewById(R.id.cardView);

                            statCardB = dialogCard.findViewById(R.id.statCardB);
                            statCardC = dialogCard.findViewById(R.id.statCardC);
                            statCardD = dialogCard.findViewById(R.id.statCardD);
                            statCardE = dialogCard.findViewById(R.id.statCardE);
                            statCardF = dialogCard.findViewById(R.id.statCardF);

                            retryButton = dialogCard.findViewById(R.id.retryButton);
                            exitButton = dialogCard.findViewById(R.id.exitButton);

                            perfectTitle = dialogCard.findViewById(R.id.perfectTitle);

                            totalLabel = dialogCard.findViewById(R.id.totalLabel);
                            correctLabel = dialogCard.findViewById(R.id.correctLabel);
                            wrongLabel = dialogCard.findViewById(R.id.wrongLabel);
                            accuracyLabel = dialogCard.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = dialogCard.findViewById(R.id.previousAccuracyLabel);

                            totalText = dialogCard.findViewById(R.id.totalText);
                            correctText = dialogCard.findViewById(R.id.correctText);
                            wrongText = dialogCard.findViewById(R.id.wrongText);

                            progressText = dialogCard.findViewById(R.id.progressText);
                            previousProgressText = dialogCard.findViewById(R.id.previousProgressText);

                            progressBar = dialogCard.findViewById(R.id.progressBar);
                            previousProgressBar = dialogCard.findViewById(R.id.previousProgressBar);

                            // Limits only the displayed counts to two decimal places; percentage
                            // is shown through the integer score instead.
                            numberFormat.setMaximumFractionDigits(2);

                            // Also stored in resultDialog so onDestroyView can dismiss it. The
                            // transparent window background lets the card's own background show
                            // instead of the dialog's frame.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialog);
                            dialog.setContentView(dialogCard);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalFormat = numberFormat.format(total);
                            String correctFormat = numberFormat.format(correctCount);
                            String wrongFormat = numberFormat.format(wrongCount);

                            totalText.setText(totalFormat);
                            correctText.setText(correctFormat);
                            wrongText.setText(wrongFormat);

                            // Fixed Turkish label texts set in code, applied the same way in all
                            // three tiers.
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            // Reads the theme again at dialog time, so a theme saved since
                            // onCreate is reflected on the card.
                            SharedPreferences sharedPreferencesTemaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferencesTemaDegistir.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable varDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_light);
                                resultCard.setBackground(varDrawable);

                                perfectTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                            } else if (themeIndex == 1) {
                                Drawable varDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                                resultCard.setBackground(varDrawable);

                                perfectTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_title_dark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                            }

                            // Counts score up by one per step off the main thread, posting a
                            // runnable for each step that shows the value and writes both
                            // preference files. Because an int is compared with a Double, the loop
                            // stops at the first whole number not below percentage: 85.71 ends at
                            // 86, and 100 ends at 100.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < percentage) {
                                        score++;
                                        final int shownScore = score;
                                        // The posted runnable shows the value its own step
                                        // reached. The final one shows the end value.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");

                                                // These read the field score when the runnable runs,
                                                // which may already be ahead of shownScore. The last
                                                // posted runnable runs after the final increment, so
                                                // both files end up holding the final score.
                                                saveScore();
                                                savePreviousAccuracy();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException mInteruptedException) {
                                            mInteruptedException.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Read inside this animator callback. When mainHandler belongs to the
                            // main thread, the score runnables posted above queue behind this
                            // callback, so this returns the rate stored by the previous game, or 0
                            // if none was stored.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            final int savedBasariOrani = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", 0);

                            // Counts previousProgress up to the old rate, one step per posted
                            // runnable, so the second bar fills the same way as the first.
                            Thread threadPrevious = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgress < savedBasariOrani) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException mInteruptedException) {
                                            mInteruptedException.printStackTrace();
                                        }
                                    }
                                }
                            });
                            threadPrevious.start();

                            // Back presses and outside touches do not close the dialog; only the
                            // retry and exit buttons do.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Retry saves the green colour value, broadcasts, and closes the
                            // dialog; the fragment and activity stay open.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.green);
                                    saveColor();

                                    broadcastLessonValue();

                                    dialog.dismiss();
                                }
                            });

                            // Exit does the same saving and broadcasting, then also finishes the
                            // host activity.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.green);
                                    saveColor();

                                    broadcastLessonValue();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Middle tier: a difference of 3 or 4, which with six matches means two or
                        // three wrong attempts. It is built the same way as the top tier but uses
                        // the mixed card, the mixedTitle view and the orange colour value.
                        if (difference >= 3 && difference < 5) {
                            View dialogCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mixed_result_card, null);

                            resultCard = dialogCard.findViewById(R.id.cardView);

                            statCardB = dialogCard.findViewById(R.id.statCardB);
                            statCardC = dialogCard.findViewById(R.id.statCardC);
                            statCardD = dialogCard.findViewById(R.id.statCardD);
                            statCardE = dialogCard.findViewById(R.id.statCardE);
                            statCardF = dialogCard.findViewById(R.id.statCardF);

                            retryButton = dialogCard.findViewById(R.id.retryButton);
                            exitButton = dialogCard.findViewById(R.id.exitButton);

                            mixedTitle = dialogCard.findViewById(R.id.mixedTitle);

                            totalLabel = dialogCard.findViewById(R.id.totalLabel);
                            correctLabel = dialogCard.findViewById(R.id.correctLabel);
                            wrongLabel = dialogCard.findViewById(R.id.wrongLabel);
                            accuracyLabel = dialogCard.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = dialogCard.findViewById(R.id.previousAccuracyLabel);

                            totalText = dialogCard.findViewById(R.id.totalText);
                            correctText = dialogCard.findViewById(R.id.correctText);
                            wrongText = dialogCard.findViewById(R.id.wrongText);

                            progressText = dialogCard.findViewById(R.id.progressText);
                            previousProgressText = dialogCard.findViewById(R.id.previousProgressText);

                            progressBar = dialogCard.findViewById(R.id.progressBar);
                            previousProgressBar = dialogCard.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            // Stored in resultDialog so onDestroyView can dismiss it.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialog);
                            dialog.setContentView(dialogCard);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalFormat = numberFormat.format(total);
                            String correctFormat = numberFormat.format(correctCount);
                            String wrongFormat = numberFormat.format(wrongCount);

                            totalText.setText(totalFormat);
                            correctText.setText(correctFormat);
                            wrongText.setText(wrongFormat);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferencesTemaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferencesTemaDegistir.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable varDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_light);
                                resultCard.setBackground(varDrawable);

                                mixedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                            } else if (themeIndex == 1) {
                                Drawable varDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                                resultCard.setBackground(varDrawable);

                                mixedTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_title_dark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                            }

                            // Same count-up as in the top tier: each step is posted to
                            // mainHandler, and both preference files are written on that handler's
                            // thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < percentage) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");

                                                saveScore();
                                                savePreviousAccuracy();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException mInteruptedException) {
                                            mInteruptedException.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Reads the old rate before the queued score runnables overwrite it,
                            // as in the top tier.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            final int savedBasariOrani = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", 0);

                            Thread threadPrevious = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgress < savedBasariOrani) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException mInteruptedException) {
                                            mInteruptedException.printStackTrace();
                                        }
                                    }
                                }
                            });
                            threadPrevious.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            // Saves the orange colour value rather than green. Otherwise it
                            // behaves like the top tier's retry.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.orange);
                                    saveColor();

                                    broadcastLessonValue();

                                    dialog.dismiss();
                                }
                            });

                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.orange);
                                    saveColor();

                                    broadcastLessonValue();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }

                        // Lowest tier: a difference below 3, meaning four or more wrong attempts
                        // after six matches. It uses the partial card and partialTitle, and also
                        // saves orange.
                        if (difference < 3) {
                            View dialogCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.partial_result_card, null);

                            resultCard = dialogCard.findViewById(R.id.cardView);

                            statCardB = dialogCard.findViewById(R.id.statCardB);
                            statCardC = dialogCard.findViewById(R.id.statCardC);
                            statCardD = dialogCard.findViewById(R.id.statCardD);
                            statCardE = dialogCard.findViewById(R.id.statCardE);
                            statCardF = dialogCard.findViewById(R.id.statCardF);

                            retryButton = dialogCard.findViewById(R.id.retryButton);
                            exitButton = dialogCard.findViewById(R.id.exitButton);

                            partialTitle = dialogCard.findViewById(R.id.partialTitle);

                            totalLabel = dialogCard.findViewById(R.id.totalLabel);
                            correctLabel = dialogCard.findViewById(R.id.correctLabel);
                            wrongLabel = dialogCard.findViewById(R.id.wrongLabel);
                            accuracyLabel = dialogCard.findViewById(R.id.accuracyLabel);
                            previousAccuracyLabel = dialogCard.findViewById(R.id.previousAccuracyLabel);

                            totalText = dialogCard.findViewById(R.id.totalText);
                            correctText = dialogCard.findViewById(R.id.correctText);
                            wrongText = dialogCard.findViewById(R.id.wrongText);

                            progressText = dialogCard.findViewById(R.id.progressText);
                            previousProgressText = dialogCard.findViewById(R.id.previousProgressText);

                            progressBar = dialogCard.findViewById(R.id.progressBar);
                            previousProgressBar = dialogCard.findViewById(R.id.previousProgressBar);

                            numberFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.FullScreenDialog);
                            dialog.setContentView(dialogCard);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalFormat = numberFormat.format(total);
                            String correctFormat = numberFormat.format(correctCount);
                            String wrongFormat = numberFormat.format(wrongCount);

                            totalText.setText(totalFormat);
                            correctText.setText(correctFormat);
                            wrongText.setText(wrongFormat);

                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            accuracyLabel.setText("Başarı Oranı");
                            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sharedPreferencesTemaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = sharedPreferencesTemaDegistir.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable varDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_light);
                                resultCard.setBackground(varDrawable);

                                partialTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_grass_green)));
                            } else if (themeIndex == 1) {
                                Drawable varDrawable = getActivity().getResources().getDrawable(R.drawable.result_card_dark);
                                resultCard.setBackground(varDrawable);

                                partialTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_title_dark)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                                previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_lime_green)));
                            }

                            // Same score count-up as the other tiers, ending at the first whole
                            // number not below percentage; e.g. 4 wrong gives 60.0, which ends at
                            // 60.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (score < percentage) {
                                        score++;
                                        final int shownScore = score;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(shownScore);
                                                progressText.setText(shownScore + "%");

                                                saveScore();
                                                savePreviousAccuracy();
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException mInteruptedException) {
                                            mInteruptedException.printStackTrace();
                                        }
                                    }
                                }
                            });
                            thread.start();

                            // Same previous-rate read as in the other tiers, taken before this
                            // game's score is written into that file.
                            prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
                            final int savedBasariOrani = prefs.getInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", 0);

                            Thread threadPrevious = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (previousProgress < savedBasariOrani) {
                                        previousProgress++;
                                        final int shownPreviousProgress = previousProgress;
                                        previousHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgress);
                                                previousProgressText.setText(shownPreviousProgress + "%");
                                            }
                                        });

                                        try {
                                            Thread.sleep(0);
                                        } catch (InterruptedException mInteruptedException) {
                                            mInteruptedException.printStackTrace();
                                        }
                                    }
                                }
                            });
                            threadPrevious.start();

                            dialog.setCancelable(false);
                            dialog.show();

                            // Saves orange, broadcasts and dismisses; the board stays as it is
                            // behind the closed dialog.
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.orange);
                                    saveColor();

                                    broadcastLessonValue();

                                    dialog.dismiss();
                                }
                            });

                            // Like retry, but it also finishes the host activity after dismissing.
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    colorValue = getResources().getString(R.string.orange);
                                    saveColor();

                                    broadcastLessonValue();

                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } else {
                    // Some phrase is still pending, so one new button per column replaces the pair
                    // just hidden.
                    addPairButtons();
                }
            }

            @Override
            public void onAnimationRepeat (Animator animator) { }

            @Override
            public void onAnimationCancel (Animator animator) { }
        });
        slideOutSet.start();
    }

    /**
     * Flashes both chosen buttons with a red tint inside a circular reveal, then clears the tint,
     * drops the selection and re-enables input. Both buttons stay on the board for another try.
     * Each animator resets only its own column's selection.
     */
    private void revealMismatch(final Button germanButton, final Button turkishButton) {
        // The radius is the German button's diagonal, so the reveal can cover it from any start
        // point; e.g. 600 x 270 px gives about 658. The same radius is used for the Turkish
        // button.
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        // touchX and touchY are relative to the last touched button, the second pick, yet they
        // serve as the centre for both reveals.
        final Animator germanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, finalRadius);
        final Animator turkishAnimator = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, finalRadius);

        germanAnimator.setDuration(400);
        turkishAnimator.setDuration(400);

        germanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_red)));
                } else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_red)));
                }
            }

            @Override
            public void onAnimationEnd (Animator animator) {
                // R.color.empty replaces the red tint once the reveal ends, returning the button
                // to its normal look.
                germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty)));
                selectedGerman = null;
                // Both listeners set inputEnabled to true. They share the same 400 ms duration, so
                // input opens as the pair finishes.
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat (Animator animator) { }

            @Override
            public void onAnimationCancel (Animator animator) { }
        });

        turkishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_red)));
                } else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_red)));
                }
            }

            @Override
            public void onAnimationEnd (Animator animator) {
                turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationRepeat (Animator animator) { }

            @Override
            public void onAnimationCancel (Animator animator) { }
        });

        germanAnimator.start();
        turkishAnimator.start();
    }

    /**
     * Tints both buttons green inside a circular reveal from the last touch point. When the German
     * reveal ends it hands over to slideOutSelected, which hides the pair and advances the game.
     */
    private void revealMatch(final Button germanButton, final Button turkishButton) {
        float finalRadius = (float) Math.hypot(germanButton.getWidth(), germanButton.getHeight());

        final Animator germanAnimator = ViewAnimationUtils.createCircularReveal(germanButton, touchX, touchY, 0, finalRadius);
        final Animator turkishAnimator = ViewAnimationUtils.createCircularReveal(turkishButton, touchX, touchY, 0, finalRadius);

        germanAnimator.setDuration(400);
        turkishAnimator.setDuration(400);

        germanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_green)));
                } else if (themeIndex == 1) {
                    germanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_green)));
                }
            }

            @Override
            public void onAnimationEnd (Animator animator) {
                // Chained only from the German animator, so slideOutSelected runs once per match.
                // The Turkish reveal has the same 400 ms duration and ends alongside it.
                slideOutSelected();
            }

            @Override
            public void onAnimationRepeat (Animator animator) { }

            @Override
            public void onAnimationCancel (Animator animator) { }
        });

        turkishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_green)));
                } else if (themeIndex == 1) {
                    turkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_green)));
                }
            }

            @Override
            public void onAnimationEnd (Animator animator) { }

            @Override
            public void onAnimationRepeat (Animator animator) { }

            @Override
            public void onAnimationCancel (Animator animator) { }
        });

        germanAnimator.start();
        turkishAnimator.start();
    }

    /**
     * Sends a local broadcast whose action and extra key must match the receiver registered
     * elsewhere in the app. The extra value is always the string "1", from either dialog button.
     */
    private void broadcastLessonValue() {
        Intent intentBroadcast = new Intent("almancaA2_1Unite10EslestirmeTestiDegerGonder10");
        intentBroadcast.putExtra("almancaA2_1Unite10EslestirmeTestiDeger10", "1");
        // LocalBroadcastManager delivers only to receivers registered with it inside this app's
        // process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentBroadcast);
    }

    /**
     * Stores the current score under a fixed key. commit writes synchronously on the calling
     * thread, and this runs once per counting step.
     */
    private void saveScore() {
        SharedPreferences pref = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTesti10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiPuanDegeri10", score);
        editor.commit();
    }

    /**
     * Writes score into the same file and key that the result dialog reads the previous rate from,
     * so the next game shows this game's result as its previous rate.
     */
    private void savePreviousAccuracy() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", score);
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiBirOncekiBasariOrani10", Context.MODE_PRIVATE);
    }

    /**
     * Stores colorValue as a string under a fixed key. It is called from the result dialog buttons
     * right after colorValue is set.
     */
    private void saveColor() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_1Unite10EslestirmeTestiRenkDegeri10", colorValue);
        editor.commit();
    }

    /**
     * Records every touch position into touchX and touchY and logs the action. Returning false
     * lets the button continue its normal handling, so the click still fires. Because ACTION_UP
     * arrives before the click, the click listeners see the release point.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only logs; the coordinates above are stored for every action, including
            // ones not listed here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Log.i("BoardFragment", "touched down");
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.i("BoardFragment", "touched up");
                    break;
                }

            }
            return false;
        }
    };

    /**
     * Handles a Turkish pick. If a German button is already chosen, the pair is compared and its
     * animation starts; otherwise this button becomes the highlighted Turkish pick.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            // A German pick is waiting, so this click completes a pair whatever the current
            // Turkish selection was.
            if (selectedGerman != null) {
                selectedTurkish = (Button) view;

                // The tags are the phrase ids set when the buttons were built; equal tags mean the
                // two buttons came from the same Phrase.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    revealMatch(selectedGerman, selectedTurkish);
                    // The counter is updated right after the animation starts. slideOutSelected
                    // runs only when the reveal ends, so it sees this increment.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    revealMismatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }

                // Refreshed after each attempt; slideOutSelected recomputes it from the counts at
                // the end of the game.
                difference = correctCount - wrongCount;
            } else {
                // No German pick yet: the previous Turkish highlight is cleared and this button is
                // tinted orange. Clicking the same button twice clears and re-tints it, so it
                // stays selected. With a themeIndex other than 0 or 1 neither branch runs, so this
                // pick is not recorded.
                if (themeIndex == 0) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_orange)));

                        selectedTurkish = (Button) view;
                    } else {
                        selectedTurkish = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_orange)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_orange)));

                        selectedTurkish = (Button) view;
                    } else {
                        selectedTurkish = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_orange)));
                    }
                }
            }
        }
    };

    /**
     * Mirrors turkishClickListener with the columns swapped. A German click completes a pair when
     * a Turkish button is waiting, and otherwise moves the orange highlight within the German
     * column.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) {
                return;
            }
            if (selectedTurkish != null) {
                selectedGerman = (Button) view;
                // A match needs equal phrase-id tags, exactly as in the Turkish listener.
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    revealMatch(selectedGerman, selectedTurkish);
                    // The counter is incremented after the reveal starts; the reveal's end
                    // callback runs later and reads it.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    revealMismatch(selectedGerman, selectedTurkish);
                    wrongCount++;
                }

                difference = correctCount - wrongCount;
            } else {
                // As on the Turkish side, a themeIndex other than 0 or 1 leaves the German pick
                // unrecorded and unhighlighted.
                if (themeIndex == 0) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_orange)));

                        selectedGerman = (Button) view;
                    } else {
                        selectedGerman = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_light_orange)));
                    }
                } else if (themeIndex == 1) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.empty)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_orange)));

                        selectedGerman = (Button) view;
                    } else {
                        selectedGerman = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.border_dark_orange)));
                    }
                }
            }
        }
    };

    /**
     * Dismisses any result dialog when the fragment's view goes away, so the dialog does not
     * outlive the view.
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
