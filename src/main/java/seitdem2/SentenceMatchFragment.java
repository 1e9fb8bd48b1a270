/*
 * Runs one round of a sentence-matching test: six German–Turkish sentence pairs are shuffled into
 * two columns of buttons, the player taps one button on each side, and the pair ids held in the
 * button tags decide whether the two buttons are accepted and slide away or flash and are
 * released. onActivityCreated builds five buttons per column. Each correct match runs
 * triggerCorrectPair and then animateSelectedOut, which hides both buttons and either feeds in the
 * next pair through addSentencePair or, after the sixth match, opens one of three result dialogs
 * chosen by correct minus wrong. The click listeners, the animation callbacks and the result code
 * all share the selection fields, the inputEnabled lock and the counters. Each dialog counts the
 * success rate up on background threads and stores it in shared preferences; its buttons store a
 * message and send a local broadcast.
 */
package seitdem2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Holds all state for one round, so the fields below are read and written by the listeners, the
 * animation callbacks and the dialog threads.
 */
public class SentenceMatchFragment extends Fragment {

    /**
     * Lock for the board: a pair evaluation sets it false, and only the end of the matching
     * animation sets it true again. Without it, a third tap during an animation would overwrite
     * selectedGerman or selectedTurkish while the callbacks still use them.
     */
    private boolean inputEnabled = true;
    /**
     * The full list of six pairs; after setup it is only read for its size, which is the number of
     * correct matches needed to finish the round.
     */
    private List sentences;
    /**
     * Queue of pairs still to be shown in the German column, filled with the same Sentence objects
     * as the Turkish queue but shuffled separately and consumed from index 0.
     */
    private List germanCards;
    /**
     * Queue for the Turkish column. It is shuffled apart from the German one, so the next German
     * and Turkish buttons to appear need not belong to the same pair.
     */
    private List turkishCards;
    /**
     * Currently chosen German button, or null. It is cleared at the end of the wrong-pair
     * animation or after the slide-out of a correct pair.
     */
    private Button selectedGerman;
    /**
     * Currently chosen Turkish button, or null. It follows the same rules as selectedGerman.
     */
    private Button selectedTurkish;
    /**
     * Number of pairs already removed from the board. It rises only in animateSelectedOut, so it
     * counts correct matches that have finished animating.
     */
    private int completedCount = 0;
    /**
     * The two column layouts, looked up on the activity in onActivityCreated; new buttons are
     * added to them and later hidden, never removed.
     */
    private LinearLayout germanRow, turkishRow;

    /**
     * Pixel sizes taken from the screen size once in onActivityCreated and reused for every button
     * and for the slide distances of the animations.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;
    /**
     * Last touch point inside the touched button, in that button's own coordinates. It is used as
     * the centre of the circular reveal on both buttons of a pair.
     */
    private int touchX, touchY;

    private Button nextButton;
    private Button finishButton;

    /**
     * Points to the preference file that holds the previous success rate; it is reassigned by the
     * result methods and by saveSuccessRate.
     */
    SharedPreferences preferences;

    public TextView resultHeaderGood;
    public TextView resultHeaderAverage;
    public TextView resultHeaderPoor;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;

    /**
     * Success rate shown in the dialog, counted up from 0 one step at a time by a background
     * thread and saved on every step.
     */
    int score = 0;
    /**
     * Counter used to animate the stored previous rate from 0 up to its saved value in the dialog.
     */
    int previousSuccessProgress = 0;
    /**
     * Display mode read from shared preferences; only 0 and 1 have their own colours, and for any
     * other value the code keeps the default background and text colour.
     */
    int themeMode;

    /**
     * Both handlers are built while the fragment object is created, so they post to the looper of
     * the thread that created it. The counting threads use them to push progress changes back to
     * that thread.
     */
    private android.os.Handler uiHandler = new android.os.Handler();
    private android.os.Handler progressHandler = new android.os.Handler();

    /**
     * Counters and results are boxed Doubles; correctCount and wrongCount start at 0.0, while
     * netScore, totalCount and percentage stay null until a pair is judged or the round ends.
     */
    public Double correctCount, wrongCount, netScore, percentage, totalCount;

    /**
     * Formatter for the counts in the dialog, using the default locale; the result methods limit
     * it to two fraction digits.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    TextView totalValueView, correctValueView, wrongValueView, scorePercentView, previousPercentView;
    ProgressBar progressBar, previousProgressBar;

    CardView resultCard, scoreCard, detailCard, statsCard, progressCard, previousCard;

    /**
     * Value written by saveLastMessage, chosen from a string resource by the dialog button that
     * was pressed.
     */
    String lastMessage;
    /**
     * Reference to the dialog that is showing, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    {
        // Instance initializer so that the first correctCount + 1 or wrongCount + 1 unboxes 0.0
        // and not null.
        correctCount = wrongCount = 0.0;
    }

    /**
     * Records where each button is touched so the reveal animations can start from the finger's
     * position.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The coordinates of every event, including each ACTION_MOVE, overwrite the stored
            // point, so the last event before the click wins.
            touchX = (int)event.getX();
            touchY = (int)event.getY();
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
            // Returning false leaves the event unconsumed, so the button still receives it and its
            // click listener fires.
            return false;
        }
    };

    /**
     * Handles a tap on a Turkish button. If a German button is already chosen, the tap completes a
     * pair and it is judged; otherwise the tap only moves the Turkish highlight.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a pair is being animated.
            if (!inputEnabled)
                return;

            // A pair forms only when the opposite side already holds a selection; the button
            // tapped now is not tinted, because the reveal animation colours it straight away.
            if (selectedGerman != null) {
                // setTag(int) stores an autoboxed Integer, and getTag() values are compared with
                // == as object references. Integer.valueOf returns one cached object for each
                // small value, so the ids 0 to 5 used here compare equal when the pair ids match.
                selectedTurkish = (Button) v;

                // Both buttons of a pair carry the same id as their tag
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    // Locks the board before the animation starts; triggerCorrectPair releases it
                    // only through animateSelectedOut.
                    inputEnabled = false;
                    triggerCorrectPair(selectedGerman, selectedTurkish);
                    // Counted as soon as the pair is judged, not when its animation ends.
                    correctCount = correctCount + 1;
                } else {
                    // Locks the board; the end callbacks of both wrong-pair animators set it back
                    // to true.
                    inputEnabled = false;
                    triggerWrongPair(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1;
                }
                // Kept up to date after each judged pair, for example 4 correct and 1 wrong give
                // 3.0. animateSelectedOut computes it again before choosing the dialog.
                netScore = correctCount - wrongCount;
            } else {
                // No pair yet: the tapped button becomes the Turkish selection and gets the
                // selected tint for the current mode.
                if (themeMode == 0) {
                    if (selectedTurkish != null) {
                        // A Turkish button was already chosen, so its tint is reset before the
                        // highlight moves to the new one, leaving only one highlighted button per
                        // column.
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                    if (selectedTurkish != null) {
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedTurkish = (Button) v;
                    } else {
                        selectedTurkish = (Button) v;
                        selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }

    };

    /**
     * Mirror of turkishClickListener for the German column: a tap with a Turkish button already
     * chosen judges the pair, and any other tap moves the German highlight.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled)
                return;

            // A pair is judged only when a Turkish button is already chosen; the German button
            // tapped now becomes the second half of the pair.
            if (selectedTurkish != null) {
                selectedGerman = (Button) v;

                // Both buttons of a pair carry the same id as their tag
                if (selectedGerman.getTag() == selectedTurkish.getTag()) {
                    inputEnabled = false;
                    triggerCorrectPair(selectedGerman, selectedTurkish);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    triggerWrongPair(selectedGerman, selectedTurkish);
                    wrongCount = wrongCount + 1;
                }
                // Same net update as in the Turkish listener, so the value is right whichever
                // column is tapped second.
                netScore = correctCount - wrongCount;
            } else {
                // Highlight handling for a German tap with no Turkish selection, split by the two
                // modes in the same way as the Turkish listener.
                if (themeMode == 0) {
                    if (selectedGerman != null) {
                        // Resets the previously chosen German button before the new one is tinted.
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    }
                } else if (themeMode == 1) {
                    if (selectedGerman != null) {
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedGerman = (Button) v;
                    } else {
                        selectedGerman = (Button) v;
                        selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    }
                }
            }
        }
    };

    /**
     * Builds the board once the activity exists. It fills the pair list, copies it into two
     * queues, sizes the buttons from the screen, adds five shuffled buttons to each column and
     * starts their slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and so the counters and queues, across activity
        // re-creation.
        setRetainInstance(true);

        // The columns are found through the activity, so the fragment's layout must already be in
        // the activity's view tree by this point.
        germanRow = ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        turkishRow = ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // The lists are raw types; every read casts back to Sentence.
        sentences = new ArrayList<>();
        germanCards = new ArrayList<>();
        turkishCards = new ArrayList<>();

        // Each pair id is also its index in this list and is stored as the tag of both of its
        // buttons, so the ids must stay distinct.
        sentences.add(new Sentence("Seitdem Manuel Architektur studiert, lebt er in Berlin.", "Manuel mimarlık okuduğundan beri Berlin'de yaşıyor.", 0));
        sentences.add(new Sentence("Tina lernt Deutsch, seitdem sie in Köln lebt.", "Tina, Köln'de yaşadığından beri Almanca öğreniyor.", 1));
        sentences.add(new Sentence("Seitdem ich verlobt bin, arbeite ich in dieser Firma.", "Nişanlandığımdan beri bu şirkette çalışıyorum.", 2));
        sentences.add(new Sentence("Seitdem Frank nach Köln umgezogen ist, hat er Anna nicht mehr gesehen.", "Frank, Köln'e taşındığından beri Anna'yı bir daha görmedi.", 3));
        sentences.add(new Sentence("Wir machen mehr Sport, seitdem wir in Stuttgart leben.", "Stuttgart'ta yaşadığımızdan beri daha çok spor yapıyoruz.", 4));
        sentences.add(new Sentence("Alexandra ist glücklich, seitdem sie in der Bank arbeitet.", "Alexandra bankada çalışmaya başladığından beri mutlu.", 5));



        // Both queues hold the same six objects, so removing one from the German queue leaves it
        // in the Turkish queue.
        for (Object object : sentences) {
            germanCards.add((Sentence) object);
            turkishCards.add((Sentence) object);
        }

        // Sizes must be known before the buttons below are built and before animateRowsIn, which
        // uses the widths as slide distances.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // After shuffling, the first five entries become buttons and the sixth stays queued for
        // addSentencePair.
        Collections.shuffle(germanCards);
        // Five buttons per column although there are six pairs, so the first board may hold a
        // German sentence whose Turkish half is still queued and the reverse.
        for (int i = 0; i < 5; i++) {
            Button sentenceGerman = new Button(getContext());
            // Always reads index 0 and removes it at the end of the loop, so the queue is used
            // from the front.
            sentenceGerman.setText(((Sentence) germanCards.get(0)).getGermanText());
            sentenceGerman.setAllCaps(false);
            sentenceGerman.setWidth(germanButtonWidth);
            sentenceGerman.setElegantTextHeight(true);

            LinearLayout.LayoutParams layoutParamsGerman = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are used as raw pixel values.
            layoutParamsGerman.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            sentenceGerman.setLayoutParams(layoutParamsGerman);
            sentenceGerman.setTextSize(13);
            sentenceGerman.setGravity(Gravity.CENTER);
            if (themeMode == 0) {
                sentenceGerman.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                sentenceGerman.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                sentenceGerman.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                sentenceGerman.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The pair id as tag is what the click listeners compare to judge a pair.
            sentenceGerman.setTag(((Sentence) germanCards.get(0)).getPairId());
            sentenceGerman.setOnClickListener(germanClickListener);
            // The touch listener lets the reveal animation start from the touch point.
            sentenceGerman.setOnTouchListener(touchListener);
            germanRow.addView(sentenceGerman);
            // Removes the entry just shown so the next loop pass reads the next pair.
            germanCards.remove(0);

        }


        // Shuffled separately, so the Turkish order does not follow the German one.
        Collections.shuffle(turkishCards);
        for (int i = 0; i < 5; i++) {
            Button sentenceTurkish = new Button(getContext());
            sentenceTurkish.setText(((Sentence) turkishCards.get(0)).getTurkishText());
            sentenceTurkish.setAllCaps(false);
            sentenceTurkish.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams layoutParamsTurkish = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsTurkish.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            sentenceTurkish.setLayoutParams(layoutParamsTurkish);
            // Only the Turkish buttons get a fixed height here; the German ones in the loop above
            // keep their wrapped height.
            sentenceTurkish.setHeight(buttonHeight);
            sentenceTurkish.setTextSize(13);
            if (themeMode == 0) {
                sentenceTurkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                sentenceTurkish.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                sentenceTurkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                sentenceTurkish.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            sentenceTurkish.setTag(((Sentence) turkishCards.get(0)).getPairId());
            sentenceTurkish.setOnClickListener(turkishClickListener);
            sentenceTurkish.setOnTouchListener(touchListener);
            turkishRow.addView(sentenceTurkish);
            turkishCards.remove(0);

        }

        // Starts the staggered slide-in of the ten buttons just added.
        animateRowsIn();
    }
    /**
     * Reads the display mode before any views are built; if nothing was stored yet, mode 0 is
     * used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the layout; the buttons are added later in onActivityCreated, once the columns
     * can be found through the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_matching_2, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adds the next queued pair after a correct match: one German button at the top of the left
     * column and one Turkish button at the top of the right column, each sliding in from its own
     * side. Both queues must hold at least one entry, which animateSelectedOut checks before
     * calling it.
     */
    private void addSentencePair() {
        Button sentenceGerman = new Button(getContext());
        sentenceGerman.setText(((Sentence) germanCards.get(0)).getGermanText());
        sentenceGerman.setAllCaps(false);
        sentenceGerman.setWidth(germanButtonWidth);
        // Unlike the first five German buttons, this one gets a fixed minimum height of 100
        // pixels.
        sentenceGerman.setMinHeight(100);
        sentenceGerman.setElegantTextHeight(true);
        sentenceGerman.setTextSize(13);
        if (themeMode == 0) {
            sentenceGerman.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            sentenceGerman.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            sentenceGerman.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            sentenceGerman.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParamsGerman = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsGerman.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        sentenceGerman.setLayoutParams(layoutParamsGerman);
        sentenceGerman.setGravity(Gravity.CENTER);
        // Same tag rule as the initial buttons, so a pair made with this button is judged the same
        // way.
        sentenceGerman.setTag(((Sentence) germanCards.get(0)).getPairId());
        sentenceGerman.setOnClickListener(germanClickListener);
        sentenceGerman.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column, above the buttons still shown.
        germanRow.addView(sentenceGerman, 0);

        // Starts 1.5 German widths to the left, for example -900 px with a 600 px button, and
        // slides to 0 in 700 ms.
        ObjectAnimator germanAnimator = ObjectAnimator.ofFloat(sentenceGerman, "translationX", -germanButtonWidth * 1.5f, 0f);
        germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnimator.setDuration(700);
        germanAnimator.start();

        // Removes the shown pair, so after the single call in a round the German queue is empty.
        germanCards.remove(0);

        // The Turkish button comes from the head of its own queue, which may belong to a different
        // pair than the German button just added.
        Button sentenceTurkish = new Button(getContext());
        sentenceTurkish.setText(((Sentence) turkishCards.get(0)).getTurkishText());
        sentenceTurkish.setAllCaps(false);
        sentenceTurkish.setWidth(turkishButtonWidth);
        sentenceTurkish.setHeight(buttonHeight);
        if (themeMode == 0) {
            sentenceTurkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            sentenceTurkish.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            sentenceTurkish.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            sentenceTurkish.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParamsTurkish = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTurkish.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        sentenceTurkish.setLayoutParams(layoutParamsTurkish);
        sentenceTurkish.setTextSize(13);
        sentenceTurkish.setTag(((Sentence) turkishCards.get(0)).getPairId());
        sentenceTurkish.setOnClickListener(turkishClickListener);
        sentenceTurkish.setOnTouchListener(touchListener);

        // Also placed at the top of its column.
        turkishRow.addView(sentenceTurkish, 0);

        // Slides in from the right by 1.5 Turkish widths, the mirror of the German slide.
        ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat(sentenceTurkish, "translationX", turkishButtonWidth * 1.5f, 0f);
        turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishAnimator.setDuration(700);
        turkishAnimator.start();

        turkishCards.remove(0);
    }

    /**
     * Shows a rejected pair: both buttons get a circular reveal of 400 ms, tinted at start and
     * reset at end. Each end callback clears its own side's selection and reopens input, so the
     * player can choose again.
     */
    private void triggerWrongPair(Button sentenceGerman, Button sentenceTurkish) {
        // Radius is the diagonal of the German button, for example about 658 px for 600 by 270;
        // the Turkish reveal uses the same radius.
        float maxRadius = (float) Math.hypot(sentenceGerman.getWidth(), sentenceGerman.getHeight());
        // Both reveals use the stored touch point, which came from the button tapped last, as the
        // centre.
        Animator wrongAnimatorGerman =
                ViewAnimationUtils.createCircularReveal(sentenceGerman, touchX, touchY, 0, maxRadius);
        Animator wrongAnimatorTurkish =
                ViewAnimationUtils.createCircularReveal(sentenceTurkish, touchX, touchY, 0, maxRadius);
        wrongAnimatorGerman.setDuration(400);
        wrongAnimatorTurkish.setDuration(400);
        wrongAnimatorGerman.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The tint is set when the animation starts, so the new colour is the part that
                // appears as the circle grows.
                if (themeMode == 0) {
                    sentenceGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    sentenceGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets the tint after the reveal and drops the German selection.
                sentenceGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedGerman = null;
                // Either end callback reopens input; both animators share one duration, so they
                // finish at about the same time.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        wrongAnimatorTurkish.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    sentenceTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    sentenceTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                sentenceTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // Both start together, so the two buttons flash in step.
        wrongAnimatorGerman.start();
        wrongAnimatorTurkish.start();
    }

    /**
     * Shows an accepted pair with the same circular reveal. Only the German animator's end
     * callback continues the flow by calling animateSelectedOut, and input stays locked until that
     * slide-out ends.
     */
    private void triggerCorrectPair(Button cellGerman, Button cellTurkish) {
        float maxRadius = (float) Math.hypot(cellGerman.getWidth(), cellGerman.getHeight());
        Animator correctAnimatorGerman =
                ViewAnimationUtils.createCircularReveal(cellGerman, touchX, touchY, 0, maxRadius);
        Animator correctAnimatorTurkish =
                ViewAnimationUtils.createCircularReveal(cellTurkish, touchX, touchY, 0, maxRadius);
        correctAnimatorGerman.setDuration(400);
        correctAnimatorTurkish.setDuration(400);
        correctAnimatorGerman.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    cellGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    cellGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands over to the slide-out, which still needs selectedGerman and
                // selectedTurkish; that is why they are not cleared here.
                animateSelectedOut();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        correctAnimatorTurkish.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (themeMode == 0) {
                    cellTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    cellTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            // Empty on purpose: the German animator alone drives the next step, so the pair is not
            // slid out twice.
            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // Both reveals have the same 400 ms duration.
        correctAnimatorGerman.start();
        correctAnimatorTurkish.start();
    }

    /**
     * Slides every button of both columns in from off-screen at the start of the round, with
     * durations staggered by child index.
     */
    private void animateRowsIn() {
        for (int i = 0; i < germanRow.getChildCount(); i++) {
            // Reads children from the last index down, which assumes five children per column. The
            // bottom button (index 4) gets 400 ms and the top one (index 0) gets 400 + 4 × 70 =
            // 680 ms.
            Button germanButton = (Button) germanRow.getChildAt(4 - i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(germanButton, "translationX", -germanButtonWidth * 1.5f, 0);
            // Longer durations for the higher buttons make them arrive later than the lower ones.
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        for (int i = 0; i < turkishRow.getChildCount(); i++) {
            Button turkishButton = (Button) turkishRow.getChildAt(4 - i);
            // Turkish buttons come in from the right, a positive offset of 1.5 button widths.
            ObjectAnimator animator = ObjectAnimator.ofFloat(turkishButton, "translationX", turkishButtonWidth * 1.5f, 0);
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides a matched pair out sideways, hides both buttons and then moves on: while the queues
     * still hold a pair, a new one is added; once they are empty and all six pairs are done, the
     * result dialog for the net score is shown.
     */
    private void animateSelectedOut() {
        // Uses the selection fields, which the click listeners leave untouched while input is
        // locked.
        ObjectAnimator animatorGerman = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0, -germanButtonWidth * 1.5f);
        ObjectAnimator animatorTurkish = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0, turkishButtonWidth * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorGerman, animatorTurkish);
        animatorSet.setInterpolator(new LinearInterpolator());
        // All 300 ms with a linear interpolator, set on the set so both animations use it.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE takes the buttons out of the layout, so the others close the gap, while the
                // views stay children of the columns.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);

                selectedGerman = null;
                selectedTurkish = null;
                // Input opens only after the pair is fully gone, so a new tap cannot pick one of
                // the hidden buttons.
                inputEnabled = true;
                // Counts the finished match before the checks below read it.
                completedCount++;
                // With five buttons built at start and one left in each queue, the first correct
                // match takes the else branch and empties both queues; all later matches come
                // here.
                if (turkishCards.size() == 0 && germanCards.size() == 0) {
                    // Five more matches are needed after the queues empty; the dialog opens when
                    // the count reaches six, the size of the pair list.
                    if (completedCount == sentences.size()) {
                        // correctCount is 6 here because only correct matches raise
                        // completedCount, so netScore is 6 minus the wrong count.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // totalCount is at least 6, so there is no division by zero. For example 6
                        // correct and 3 wrong give 600 / 9 = 66.67; 6 correct and 2 wrong give
                        // 75.0.
                        percentage = (correctCount / totalCount) * 100;

                        // The result dialog depends on the net score (correct minus wrong)
                        if (netScore >= 5) {
                            // Net 5 or 6, which means at most one wrong pair.
                            showExcellentResult();
                        }
                        // Net 3 or 4, that is two or three wrong pairs; with 2 wrong the net is 4
                        // and this dialog opens.
                        if (netScore >= 3 && netScore < 5) {
                            showGoodResult();
                        }
                        if (netScore < 3) {
                            showPoorResult();
                        }

                    }
                } else {
                    // Still cards queued: put the next pair on the board.
                    addSentencePair();
                }
            }

            // Builds and shows the dialog for a high net score. It inflates its own layout, fills
            // in the counts and labels, colours it for the display mode, starts the two counting
            // threads and wires the two buttons that close it.
            private void showExcellentResult() {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Inflated without a parent because the card becomes the dialog's content view.
                CardView resultView = (CardView) layoutInflater.inflate(R.layout.result_card_high, null);

                resultCard = (CardView) resultView.findViewById(R.id.result_card_2);
                scoreCard = (CardView) resultView.findViewById(R.id.card_second_2);
                detailCard = (CardView) resultView.findViewById(R.id.card_third_2);
                statsCard = (CardView) resultView.findViewById(R.id.card_fourth_2);
                progressCard = (CardView) resultView.findViewById(R.id.card_fifth_2);
                previousCard = (CardView) resultView.findViewById(R.id.card_sixth_2);
                nextButton = (Button) resultView.findViewById(R.id.continue_button_3);
                finishButton = (Button) resultView.findViewById(R.id.exit_button_2);


                resultHeaderGood = resultView.findViewById(R.id.title_view_a);
                totalAttemptsLabel = resultView.findViewById(R.id.total_attempts_label_2);
                correctLabel = resultView.findViewById(R.id.correct_label_2);
                wrongLabel = resultView.findViewById(R.id.wrong_label_2);
                successRateLabel = resultView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = resultView.findViewById(R.id.previous_rate_label_2);

                totalValueView = resultView.findViewById(R.id.total_count_text_2);
                correctValueView = resultView.findViewById(R.id.correct_count_view_2);
                wrongValueView = resultView.findViewById(R.id.wrong_count_view_2);
                scorePercentView = resultView.findViewById(R.id.progress_text_2);
                previousPercentView = resultView.findViewById(R.id.previous_percent_text_2);

                progressBar = resultView.findViewById(R.id.progress_bar_3);
                previousProgressBar = resultView.findViewById(R.id.previous_progress_bar_2);

                // The counts are whole numbers, so 6.0 is shown as "6"; the limit matters only for
                // fractional values.
                numberFormat.setMaximumFractionDigits(2);
                final double total = totalCount;
                final double correctNumber = correctCount;
                final double wrongNumber = wrongCount;
                final String totalCountString = numberFormat.format(total);
                final String correctCountString = numberFormat.format(correctNumber);
                final String wrongCountString = numberFormat.format(wrongNumber);

                // Stored in resultDialog so onDestroyView can close it if the view goes away
                // first.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(resultView);
                // A transparent window background leaves only the card's own drawable visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                totalValueView.setText(totalCountString);
                correctValueView.setText(correctCountString);
                wrongValueView.setText(wrongCountString);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // Re-reads the display mode from preferences before colouring the dialog.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                // Modes 0 and 1 use different card drawables and text colours; the header uses its
                // own colour in mode 1.
                if (themeMode == 0) {
                    Drawable resultViewDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(resultViewDrawable);
                    resultHeaderGood.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1){
                    Drawable resultViewDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(resultViewDrawable);
                    resultHeaderGood.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // score climbs one step at a time until it is not below percentage, so the
                        // last value is percentage rounded up. 75.0 stops at 75; 66.67 stops at
                        // 67. Each step posts a UI update that shows the value the step reached,
                        // and saves score to both preference files.
                        while (score < percentage) {
                            score++;
                            final int shownScore = score;

                            // Progress views must change on the thread that owns them, so each
                            // step is posted to that thread's handler.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    scorePercentView.setText(shownScore + "%");

                                    // Each posted step saves the score field as it is when the
                                    // step runs, into two preference files.
                                    savePoints();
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

                // Read here, on the calling thread, before any of the posted save steps above can
                // run, so it yields the rate stored by the last completed round and not the new
                // one.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousSuccess = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", 0);

                // Counts the previous-rate bar up from 0 to the stored value, one post per step,
                // as the score thread does for the current bar.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With no stored value the default 0 makes the loop body never run, and
                        // the bar stays at its initial state.
                        while (previousSuccessProgress < previousSuccess) {
                            previousSuccessProgress++;
                            final int shownPreviousSuccessProgress = previousSuccessProgress;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousSuccessProgress);
                                    previousPercentView.setText(shownPreviousSuccessProgress + "%");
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

                // The dialog cannot be closed with back or an outside tap, so the two buttons
                // below are the only way out.
                dialog.setCancelable(false);
                dialog.show();

                // Buttons are wired after show(); both save the message, send the completion
                // broadcast and close the dialog.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The high-score message resource.
                        lastMessage = getResources().getString(R.string.renk_degeri_yuksek);
                        saveLastMessage();
                        // Tells listeners in the app that the test was finished, before the dialog
                        // closes.
                        broadcastCompletion();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastMessage = getResources().getString(R.string.renk_degeri_yuksek);
                        saveLastMessage();
                        broadcastCompletion();
                        dialog.dismiss();
                        // Unlike nextButton, this also calls finish on getActivity().
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showExcellentResult with the layout and header for a net score of 3 or
            // 4.
            private void showGoodResult() {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Mid-score layout; the views inside share their ids with the other two result
                // layouts, so the lookups below are identical.
                CardView resultView =  (CardView) layoutInflater.inflate(R.layout.result_card_mid, null);

                resultCard = (CardView) resultView.findViewById(R.id.result_card_2);
                scoreCard = (CardView) resultView.findViewById(R.id.card_second_2);
                detailCard = (CardView) resultView.findViewById(R.id.card_third_2);
                statsCard = (CardView) resultView.findViewById(R.id.card_fourth_2);
                progressCard = (CardView) resultView.findViewById(R.id.card_fifth_2);
                previousCard = (CardView) resultView.findViewById(R.id.card_sixth_2);
                nextButton = (Button) resultView.findViewById(R.id.continue_button_3);
                finishButton = (Button) resultView.findViewById(R.id.exit_button_2);


                resultHeaderAverage = resultView.findViewById(R.id.title_view_b);
                totalAttemptsLabel = resultView.findViewById(R.id.total_attempts_label_2);
                correctLabel = resultView.findViewById(R.id.correct_label_2);
                wrongLabel = resultView.findViewById(R.id.wrong_label_2);
                successRateLabel = resultView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = resultView.findViewById(R.id.previous_rate_label_2);

                totalValueView = resultView.findViewById(R.id.total_count_text_2);
                correctValueView = resultView.findViewById(R.id.correct_count_view_2);
                wrongValueView = resultView.findViewById(R.id.wrong_count_view_2);
                scorePercentView = resultView.findViewById(R.id.progress_text_2);
                previousPercentView = resultView.findViewById(R.id.previous_percent_text_2);

                progressBar = resultView.findViewById(R.id.progress_bar_3);
                previousProgressBar = resultView.findViewById(R.id.previous_progress_bar_2);

                numberFormat.setMaximumFractionDigits(2);
                final double total = totalCount;
                final double correctNumber = correctCount;
                final double wrongNumber = wrongCount;
                final String totalCountString = numberFormat.format(total);
                final String correctCountString = numberFormat.format(correctNumber);
                final String wrongCountString = numberFormat.format(wrongNumber);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(resultView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                totalValueView.setText(totalCountString);
                correctValueView.setText(correctCountString);
                wrongValueView.setText(wrongCountString);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable resultViewDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(resultViewDrawable);
                    resultHeaderAverage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable resultViewDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(resultViewDrawable);
                    resultHeaderAverage.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same count-up as in the high-score dialog, shared through the score
                        // field and uiHandler.
                        while (score < percentage) {
                            score++;
                            final int shownScore = score;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    scorePercentView.setText(shownScore + "%");

                                    savePoints();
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

                // Read before the posted saves run, for the same reason as in showExcellentResult.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousSuccess = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousSuccessProgress < previousSuccess) {
                            previousSuccessProgress++;
                            final int shownPreviousSuccessProgress = previousSuccessProgress;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousSuccessProgress);
                                    previousPercentView.setText(shownPreviousSuccessProgress + "%");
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

                dialog.setCancelable(false);
                dialog.show();

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mid-score message resource is stored for both buttons of this
                        // dialog.
                        lastMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveLastMessage();
                        broadcastCompletion();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveLastMessage();
                        broadcastCompletion();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same steps with the low-score layout and header, reached for a net score below 3,
            // which means four or more wrong pairs.
            private void showPoorResult() {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Low-score layout with the same inner ids as the other two.
                CardView resultView =  (CardView) layoutInflater.inflate(R.layout.result_card_low, null);

                resultCard = (CardView) resultView.findViewById(R.id.result_card_2);
                scoreCard = (CardView) resultView.findViewById(R.id.card_second_2);
                detailCard = (CardView) resultView.findViewById(R.id.card_third_2);
                statsCard = (CardView) resultView.findViewById(R.id.card_fourth_2);
                progressCard = (CardView) resultView.findViewById(R.id.card_fifth_2);
                previousCard = (CardView) resultView.findViewById(R.id.card_sixth_2);
                nextButton = (Button) resultView.findViewById(R.id.continue_button_3);
                finishButton = (Button) resultView.findViewById(R.id.exit_button_2);


                resultHeaderPoor = resultView.findViewById(R.id.title_view_c);
                totalAttemptsLabel = resultView.findViewById(R.id.total_attempts_label_2);
                correctLabel = resultView.findViewById(R.id.correct_label_2);
                wrongLabel = resultView.findViewById(R.id.wrong_label_2);
                successRateLabel = resultView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = resultView.findViewById(R.id.previous_rate_label_2);

                totalValueView = resultView.findViewById(R.id.total_count_text_2);
                correctValueView = resultView.findViewById(R.id.correct_count_view_2);
                wrongValueView = resultView.findViewById(R.id.wrong_count_view_2);
                scorePercentView = resultView.findViewById(R.id.progress_text_2);
                previousPercentView = resultView.findViewById(R.id.previous_percent_text_2);

                progressBar = resultView.findViewById(R.id.progress_bar_3);
                previousProgressBar = resultView.findViewById(R.id.previous_progress_bar_2);

                numberFormat.setMaximumFractionDigits(2);
                final double total = totalCount;
                final double correctNumber = correctCount;
                final double wrongNumber = wrongCount;
                final String totalCountString = numberFormat.format(total);
                final String correctCountString = numberFormat.format(correctNumber);
                final String wrongCountString = numberFormat.format(wrongNumber);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(resultView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                totalValueView.setText(totalCountString);
                correctValueView.setText(correctCountString);
                wrongValueView.setText(wrongCountString);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable resultViewDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(resultViewDrawable);
                    resultHeaderPoor.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable resultViewDrawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(resultViewDrawable);
                    resultHeaderPoor.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The same count-up loop; for 6 correct and 6 wrong the rate is 50.0 and
                        // the bar stops at 50.
                        while (score < percentage) {
                            score++;
                            final int shownScore = score;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    scorePercentView.setText(shownScore + "%");

                                    savePoints();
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

                // Read before the posted saves change it.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                int previousSuccess = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousSuccessProgress < previousSuccess) {
                            previousSuccessProgress++;
                            final int shownPreviousSuccessProgress = previousSuccessProgress;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousSuccessProgress);
                                    previousPercentView.setText(shownPreviousSuccessProgress + "%");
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

                dialog.setCancelable(false);
                dialog.show();

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog's buttons store the same message resource as the mid-score
                        // dialog.
                        lastMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveLastMessage();
                        broadcastCompletion();
                        dialog.dismiss();
                    }
                });
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastMessage = getResources().getString(R.string.renk_degeri_orta);
                        saveLastMessage();
                        broadcastCompletion();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }

    /**
     * One seventh of the screen height, for example 1920 / 7.1 = 270.4, truncated to 270 px.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the display size in pixels.
        display.getSize(size);

        int toBeReturned = (int) (size.y / 7.1);
        return toBeReturned;
    }

    /**
     * Width for German buttons: the screen width divided by 1.8, for example 1080 / 1.8 = 600 px.
     */
    private int computeGermanButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int toBeReturned = (int) (size.x / 1.8);
        return toBeReturned;
    }

    /**
     * Narrower width for Turkish buttons: the screen width divided by 2.5, for example 1080 / 2.5
     * = 432 px.
     */
    private int computeTurkishButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int toBeReturned = (int) (size.x / 2.5);
        return toBeReturned;
    }

    /**
     * Sends an in-app broadcast with a fixed action and the string extra "1"; only receivers
     * registered with LocalBroadcastManager for that action get it.
     */
    private void broadcastCompletion() {
        Intent updateBoardIntent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder2");
        // add data
        updateBoardIntent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger2", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(updateBoardIntent);
    }

    /**
     * Stores the current score field as an int under a fixed key; each step of the counting thread
     * calls it, so the last stored value is the final rate.
     */
    private void savePoints() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti2", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri2", score);
        // commit() writes synchronously on the calling thread, which here is the thread of
        // uiHandler.
        editor.commit();
    }

    /**
     * Stores the score in the file that the result dialogs read as the previous rate, so the next
     * round's dialog shows this round's result.
     */
    private void saveSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", score);
        editor.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores the end-of-round message chosen by the dialog button.
     */
    private void saveLastMessage() {
        // Uses its own preference file and key, separate from the score files.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri2", lastMessage);
        editor.commit();
    }

    /**
     * Closes the result dialog when the fragment's view is torn down, so it is not left tied to a
     * view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no round has been finished in this view, in which case there is nothing to
        // close.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
