/*
 * Runs a matching exercise in which two separately shuffled queues of the same seven PhraseEntry
 * objects feed a row of source-text buttons and a row of translation buttons. A tap on one row
 * selects a button. A tap on the other row then judges the pair by comparing the two buttons'
 * tags, updates the counts and plays a circular reveal, with inputEnabled blocking taps until that
 * animation finishes. Correct pairs slide out and are replaced from the queue heads until both
 * queues are empty. The completed-pair count then decides when the test ends, and correct minus
 * wrong picks one of three result dialogs. Each dialog counts rates up on worker threads that post
 * to the two Handler fields, stores points and rate in SharedPreferences, and its buttons store a
 * color string and send a local broadcast.
 */
package app.phrase.ob2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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

import phraseentry.PhraseEntry;
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;
import android.content.Context;

/**
 * Matching test with seven German phrases and their Turkish translations. Up to five of each side
 * are shown at once, a correct match slides the pair out and draws replacements, and a result
 * dialog picked by correct minus wrong matches ends the test.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * Rate text for the earlier attempt, set on each step posted to secondaryHandler. It is
     * rebound by whichever result dialog was built last.
     */
    TextView previousPercentText;
    /**
     * The seven entries built in onActivityCreated. Its size is the number of correct pairs that
     * must be completed before a result dialog opens.
     */
    private List allPhrases;
    /**
     * Bottom-row queue of entries not yet shown. Index 0 is the next entry to show, and it is
     * removed right after its button is built.
     */
    private List rightPhrases;
    /**
     * Top-row queue with the same rule as rightPhrases: read index 0, build the button, then
     * remove index 0.
     */
    private List leftPhrases;
    /**
     * Bottom button the user has chosen, or null. When no pair is being judged, at most one of the
     * two selected fields is non-null, because a tap while the other side is selected judges the
     * pair at once.
     */
    private Button selectedRightButton;
    /**
     * Top button the user has chosen, or null. It is cleared by the mismatch animation's end
     * callback or by the slide-out's end callback after a match.
     */
    private Button selectedLeftButton;
    /**
     * Set to false when a pair is judged. It is set back to true only when a mismatch reveal ends
     * or a matched pair has finished sliding out, so taps during those animations are dropped.
     */
    private boolean inputEnabled = true;
    private Button retryButton;
    private Button closeButton;
    /**
     * Last touch position reported by touchListener, measured in the coordinates of the view that
     * was touched. Both reveal animations of a pair use this one point as their center.
     */
    private int touchX;
    private int touchY;
    /**
     * Increases by one each time a matched pair finishes sliding out. Mismatches never change it,
     * so at the end it equals correctCount.
     */
    private int completedPairCount = 0;
    /**
     * Both handlers are built with the no-argument constructor while the fragment object is
     * created, so they post to the Looper of that thread. mainHandler receives the current-rate
     * steps and secondaryHandler the previous-rate steps.
     */
    private Handler mainHandler = new Handler();
    private Handler secondaryHandler = new Handler();
    /**
     * Pixel widths set once in onActivityCreated. The enter, slide-out and new-pair animations
     * also use them as travel distances.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;
    /**
     * Shared between the rate-counting thread, which increments it, and the save methods, which
     * read it on the Handler's thread when each step runs.
     */
    int progressCount = 0;
    /**
     * Counted up toward the stored previous rate by its own worker thread.
     */
    int previousProgressCount = 0;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    /**
     * Boxed Doubles incremented with ++, so each update boxes a new value. All result arithmetic
     * below is therefore done in double.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * totalCount, successPercent and difference are only fully set once the last pair is done.
     * difference is also refreshed after every judged pair in the click listeners.
     */
    public Double totalCount;
    public Double successPercent;
    public Double difference;
    /**
     * Number instance for the device's default locale, so grouping and decimal marks in the dialog
     * follow that locale.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    CardView statsCard2;
    CardView statsCard3;
    CardView statsCard4;
    TextView totalCountText;
    ProgressBar correctProgressBar;
    /**
     * Reassigned by each result dialog and by saveSuccessRatePreference, always to the same
     * previous-rate file.
     */
    SharedPreferences preferences;
    ProgressBar previousProgressBar;
    CardView statsCard5;
    CardView statsCard1;
    CardView resultCard;
    public TextView resultTitleOne;
    public TextView resultTitleThree;
    public TextView previousSuccessLabel;
    public TextView wrongLabel;
    public TextView correctLabel;
    public TextView resultTitleTwo;
    public TextView successLabel;
    public TextView attemptsLabel;
    /**
     * Holds the string resource chosen by a result dialog button. saveColorNamePreference writes
     * it.
     */
    String savedColorName;
    /**
     * Only 0 and 1 have styling branches. It is read in onCreate and read again every time a
     * result dialog opens.
     */
    int themeMode;
    /**
     * Holds the view with id left_column_2. The source-text buttons live here, and addButtonPair
     * inserts new ones at index 0.
     */
    private LinearLayout topRowLayout;
    private LinearLayout bottomRowLayout;
    /**
     * Last result dialog created, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;


    /**
     * Only forwards to the superclass. The rows are built in onActivityCreated instead.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);
    }

    /**
     * Builds the phrase list and both queues, fills each row with five styled buttons, then starts
     * the enter animation. It relies on onCreate having already loaded themeMode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance and all its fields when the host activity is recreated for
        // a configuration change.
        setRetainInstance(true);

        // Both rows are looked up through getContext() cast to FragmentActivity, so views with these ids
        // must already exist there when this runs.
        topRowLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        // The translation buttons live in the view with id right_column_2.
        bottomRowLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);
        // Fresh lists are created on every run of this method, so both queues start full with the
        // seven entries added below.
        allPhrases = new ArrayList();
        leftPhrases = new ArrayList();
        rightPhrases = new ArrayList();
        // The third argument is what getResId() returns and what becomes each button's tag. The
        // seven values 0 to 6 are distinct, so only the two buttons built from one entry share a
        // tag.
        allPhrases.add(new PhraseEntry("Sie fragt: \u201eHast du Durst?\u201d", "O sorar: \"Susad\u0131n m\u0131?\"", 0));
        allPhrases.add(new PhraseEntry("Frau M\u00fcller fragt: \u201eKommt Joachim morgen zur Schule?\u201d", "Bayan M\u00fcller sorar: \"Joachim yar\u0131n okula gelecek mi?\"", 1));
        allPhrases.add(new PhraseEntry("Der Junge fragt: \u201eGibt es in diesem Restaurant Pizza?\u201d", "\u00c7ocuk sorar: \"Bu restoranda pizza var m\u0131?\"", 2));
        allPhrases.add(new PhraseEntry("Die Damen fragen: \u201eKannst du Gitarre spielen?\u201d", "Kad\u0131nlar sorar: \"Gitar \u00e7alabiliyor musun?\"", 3));
        allPhrases.add(new PhraseEntry("Meine Tante fragt: \u201eM\u00f6gt ihr Schokolade?\u201d", "Teyzem sorar: \"\u00c7ikolata sever misiniz?\"", 4));
        allPhrases.add(new PhraseEntry("Unser Vater fragt: \u201eSoll ich euch morgen von der Schule abholen?\u201d", "Babam\u0131z sorar: \"Sizi yar\u0131n okuldan alay\u0131m m\u0131?\"", 5));
        allPhrases.add(new PhraseEntry("Meine Mutter fragt: \u201eHat Sabine etwas gegessen?\u201d", "Annem sorar: \"Sabine bir \u015feyler yedi mi?\"", 6));
        // Every entry goes into both queues, so each top button has exactly one bottom partner
        // with the same tag.
        for (Iterator iterator = allPhrases.iterator(); iterator.hasNext();) {
            // The same object goes into both lists, so a top button and its bottom partner read
            // their text and id from one entry.
            PhraseEntry phraseEntry = (PhraseEntry) iterator.next();
            leftPhrases.add(phraseEntry);
            rightPhrases.add(phraseEntry);
        }
        // Sizes are fixed once from the display size. For a 1080 px wide screen, left buttons get
        // 1080 / 1.8 = 600 px and right buttons get 1080 / 2.5 = 432 px.
        leftButtonWidth = computeLeftColumnWidth();
        rightButtonWidth = computeRightColumnWidth();
        buttonHeight = computeButtonHeight();
        // Shuffles in place. The queue order is then the order in which top buttons are first
        // shown and later added.
        Collections.shuffle(leftPhrases);
        // Takes the first five shuffled entries and removes them, which leaves two waiting in each
        // queue. The two sides are shuffled separately, so the rows need not hold the same
        // phrases, but at least 5 + 5 - 7 = 3 shown pairs can always be matched.
        for (int i = 0; i < 5; i++) {
            // A new Button is built for each shown entry. Nothing is reused, and a matched button
            // is hidden rather than recycled.
            Button button = new Button(getContext());
            // Top buttons show the source side of the entry.
            button.setText(((PhraseEntry) leftPhrases.get(0)).getSource());
            button.setAllCaps(false);
            button.setWidth(leftButtonWidth);
            button.setElegantTextHeight(true);
            // The fourth margin uses the same resource as the first, so the bottom margin always
            // equals the left one.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            button.setLayoutParams(layoutParams);
            // The float overload of setTextSize takes scaled pixels (sp), so the text follows the
            // user's font scale.
            button.setTextSize(13F);
            button.setGravity(Gravity.CENTER);
            // Only 0 and 1 are styled. Any other stored value leaves the button with its default
            // background and text color.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // The tag is the only value the click listeners compare, and the text plays no part in
            // matching.
            button.setTag(Integer.valueOf(((PhraseEntry) leftPhrases.get(0)).getResId()));
            // Each button gets both listeners. Touch arrives first and records the reveal center,
            // then the click judges or selects.
            button.setOnClickListener(leftClickListener);
            button.setOnTouchListener(touchListener);
            // Appended at the end, so the row shows the first five shuffled entries in queue
            // order.
            topRowLayout.addView(button);
            // Removal must come after both reads of index 0 above, or the tag and the text would
            // come from different entries.
            leftPhrases.remove(0);
        }

        // Shuffled separately from leftPhrases, so the bottom row's order and selection are
        // unrelated to the top row's.
        Collections.shuffle(rightPhrases);
        for (int i = 0; i < 5; i++) {
            // Bottom buttons differ from top ones. They take a fixed height from buttonHeight and
            // skip elegant text height and centered gravity.
            final Button rightPhraseButton = new Button(getContext());
            rightPhraseButton.setText(((PhraseEntry) rightPhrases.get(0)).getTranslation());
            rightPhraseButton.setAllCaps(false);
            rightPhraseButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            rightPhraseButton.setLayoutParams(layoutParams);
            // Only the bottom row gets a fixed height. Top buttons size their height to their
            // text.
            rightPhraseButton.setHeight(buttonHeight);
            rightPhraseButton.setTextSize(13F);
            if (themeMode == 0) {
                rightPhraseButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                rightPhraseButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
            } else if (themeMode == 1) {
                rightPhraseButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                rightPhraseButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
            }
            // Same id source as the top row, so equal tags across the rows mark a correct pair.
            rightPhraseButton.setTag(Integer.valueOf(((PhraseEntry) rightPhrases.get(0)).getResId()));
            rightPhraseButton.setOnClickListener(rightClickListener);
            rightPhraseButton.setOnTouchListener(touchListener);
            bottomRowLayout.addView(rightPhraseButton);
            // Same order rule as the top loop: read the head twice, then drop it.
            rightPhrases.remove(0);
        }
        // Must run after both loops, because animateButtonsIn reads the children that were just
        // added by their index.
        animateButtonsIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup v, Bundle savedInstanceState) {

        // The return value of the superclass call is ignored. The view comes only from the
        // inflation below.
        super.onCreateView(inflater, v, savedInstanceState);
        // Inflated without attaching to the parent; the view returned here is attached by the
        // fragment framework.
        return inflater.inflate(R.layout.fragment_matching_2, v, false);
    }

    /**
     * Loads the stored theme value with a default of 0. Every styling branch in this class reads
     * themeMode.
     */
    @Override
    public void onCreate(Bundle b) {

        super.onCreate(b);
        // Preference file and key are used exactly as written here and in the result dialogs.
        // Changing one place without the others splits the theme setting.
        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing key gives 0, so a fresh install takes the first styling branch everywhere.
        themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
    }

    /**
     * Example: a 2340 px tall screen gives (int) (2340 / 7.1) = 329 px. The cast truncates toward
     * zero.
     */
    private int computeButtonHeight() {
        // Each of the three size helpers repeats this display lookup. They differ only in the axis
        // and the divisor.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Another example: 1920 px gives 1920 / 7.1 = 270.42, stored as 270.
        return (int) ((double) point.y / 7.1);
    }

    /**
     * Divides the display width by 1.8. Example: 1080 px gives 600 px.
     */
    private int computeLeftColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Truncation example: a 1000 px wide display gives 555.55, stored as 555.
        return (int) ((double) point.x / 1.8);
    }

    /**
     * Divides the display width by 2.5. Example: 1080 px gives 432 px.
     */
    private int computeRightColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // A 1000 px wide display gives exactly 400 px.
        return (int) ((double) point.x / 2.5);
    }


    /**
     * Plays the opening animation: every shown button starts outside its row and slides back to
     * its laid-out position, and the buttons later in the row arrive first.
     */
    private void animateButtonsIn() {

        // The loop bound is read from the row, but the index inside assumes five children.
        for (int i = 0; i < topRowLayout.getChildCount(); i++) {
            // Reads children from last to first and expects exactly five children. A different
            // button count needs the 4 here changed. The last child animates in 400 ms and the
            // first in 400 + 4 * 70 = 680 ms.
            Button button = (Button) topRowLayout.getChildAt(4 - i);
            // Starts 1.5 widths to the left and ends at 0. A 600 px button starts at -900 px,
            // which is enough to begin fully off its own slot.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[]{-(1.5F * (float) leftButtonWidth), 0F});
            // The duration grows with i, so the first child in the row, reached last, has the
            // longest run and settles last.
            objectAnimator.setDuration((long) ((i * 70) + 400));
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }

        for (int i = 0; i < bottomRowLayout.getChildCount(); i++) {
            // Same reverse order and five-child rule as the top row, but entering from the right.
            Button button = (Button) bottomRowLayout.getChildAt(4 - i);
            // Positive offset, so the bottom buttons enter from the right. A 432 px button starts
            // at 648 px.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[]{1.5F * (float) rightButtonWidth, 0F});
            objectAnimator.setDuration((long) ((i * 70) + 400));
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }
    }

    /**
     * Slides a matched pair out of their rows in 300 ms, then hides them, updates the pair count,
     * and either adds a new pair or opens the result dialog. The result dialogs are built inside
     * its listener.
     */
    private void slideOutMatchedPair() {

        // Moves each button 1.5 times its column width outward. Example: -900 px for a 600 px left
        // button.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", new float[]{0F, -(1.5F * (float) leftButtonWidth)});
        // Uses each side's own width, so the two buttons travel different distances in the same
        // 300 ms.
        ObjectAnimator rightObjectAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", new float[]{0F, 1.5F * (float) rightButtonWidth});
        AnimatorSet animatorSet = new AnimatorSet();
        // Both slides start together and share the duration and interpolator set on the set below.
        animatorSet.playTogether(new Animator[]{objectAnimator, rightObjectAnimator});
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300L);
        // The three result builders are private members of this listener object, so only
        // onAnimationEnd below can reach them.
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Builds and shows the dialog used when difference is 6 or more. It fills in the
            // counts, animates both rate bars and wires the two buttons.
            private void showResultOne() {

                // Inflated with no parent, so the card root's layout parameters are not applied
                // until setContentView places it in the dialog.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                // All three result layouts are read with these same ids. Each layout must contain
                // every id, or the setters below fail on null views.
                resultCard = (CardView) cardView.findViewById(R.id.result_card_2);
                statsCard1 = (CardView) cardView.findViewById(R.id.card_second_2);
                statsCard2 = (CardView) cardView.findViewById(R.id.card_third_2);
                statsCard3 = (CardView) cardView.findViewById(R.id.card_fourth_2);
                statsCard4 = (CardView) cardView.findViewById(R.id.card_fifth_2);
                statsCard5 = (CardView) cardView.findViewById(R.id.card_sixth_2);
                retryButton = (Button) cardView.findViewById(R.id.continue_button_3);
                closeButton = (Button) cardView.findViewById(R.id.exit_button_2);
                resultTitleOne = (TextView) cardView.findViewById(R.id.title_view_a);
                attemptsLabel = (TextView) cardView.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) cardView.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) cardView.findViewById(R.id.wrong_label_2);
                successLabel = (TextView) cardView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = (TextView) cardView.findViewById(R.id.previous_rate_label_2);
                totalCountText = (TextView) cardView.findViewById(R.id.total_count_text_2);
                correctCountText = (TextView) cardView.findViewById(R.id.correct_count_view_2);
                wrongCountText = (TextView) cardView.findViewById(R.id.wrong_count_view_2);
                progressPercentText = (TextView) cardView.findViewById(R.id.progress_text_2);
                previousPercentText = (TextView) cardView.findViewById(R.id.previous_percent_text_2);
                correctProgressBar = (ProgressBar) cardView.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) cardView.findViewById(R.id.previous_progress_bar_2);
                // The counts only ever hold whole numbers, so 7.0 is printed as "7".
                numberFormat.setMaximumFractionDigits(2);
                // Stored in resultDialog so onDestroyView can close it. The local variable is what
                // the button listeners dismiss.
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(cardView);
                // A transparent window background lets the card's own shape and background show at
                // the dialog's edges.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Formatted while the values are final, because these texts are set only once.
                String formattedTotal = numberFormat.format(totalCount);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);
                totalCountText.setText(formattedTotal);
                correctCountText.setText(formattedCorrect);
                wrongCountText.setText(formattedWrong);
                attemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                successLabel.setText("Ba\u015far\u0131 Oran\u0131");
                previousSuccessLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");
                // Reads the theme again so the dialog follows the stored value at the moment it
                // opens.
                SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Also overwrites the themeMode field, so any styling done after this uses the
                // newly read value.
                themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    resultTitleOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }
                // Counts the success percentage up step by step, saving it on each step
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // progressCount is an int compared with a double, so counting stops at the
                        // first whole number at or above the rate. For 77.78 it stops at 78. Each
                        // posted step also stores the current value, so the last stored value is
                        // that rounded-up rate. Counting starts from the field's current value,
                        // which begins at 0.
                        while (progressCount < successPercent) {
                            progressCount++;
                            // Each posted step captures its own copy. The bar and text therefore
                            // move through every value in order, even if the thread has already
                            // advanced the field.
                            final int shownProgressCount = progressCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    correctProgressBar.setProgress(shownProgressCount);
                                    progressPercentText.setText(shownProgressCount + "%");
                                    // Both saves run on every step and both read progressCount, so
                                    // each step writes whatever value the field holds when the
                                    // step runs.
                                    savePointsPreference();
                                    saveSuccessRatePreference();
                                }
                            });
                            try {
                                // A zero-length sleep adds no delay. The steps are posted as fast
                                // as the loop runs, and how quickly they appear depends on the
                                // Handler's queue.
                                Thread.sleep(0);
                            } catch (InterruptedException interruptedexception) {
                                interruptedexception.printStackTrace();
                            }
                        }
                        return;
                    }
                }).start();
                // File name and key are the same string, and saveSuccessRatePreference writes to
                // both exactly as written here.
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                // This read runs before any of the posted steps above have stored this attempt's
                // rate. They are queued on mainHandler and run after this callback returns, so the
                // bar shows the rate left by the earlier attempt. Reading after those steps run
                // would show the current rate as the previous one.
                final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Counts from previousProgressCount's current value up to previousRate. If
                        // the stored rate is 0, nothing is posted and the bar keeps its starting
                        // value.
                        while (previousProgressCount < previousRate) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException interruptedexception) {
                                interruptedexception.printStackTrace();
                            }
                        }
                        return;
                    }
                }).start();
                // The dialog cannot be cancelled, so the only way out is through one of the two
                // buttons. Both buttons save the color name and send the broadcast before
                // dismissing.
                dialog.setCancelable(false);
                // The dialog is shown before its buttons get listeners. The listeners only need to
                // be attached before the first click is handled.
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The first result dialog stores the 2131886151 string, while the other
                        // two store 2131886152.
                        savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColorNamePreference();
                        sendCompletionBroadcast();
                        // Dismissing leaves the fragment in place with both rows empty, since
                        // every pair has been hidden by then.
                        dialog.dismiss();
                    }
                });
                // Differs from retry only by also calling finish on getActivity() after dismissing.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColorName = getResources().getString(R.string.renk_degeri_yuksek);
                        saveColorNamePreference();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        // Also ends the host activity, which is the only difference from the retry
                        // handler.
                        getActivity().finish();
                    }
                });
            }

            // Same as showResultOne but with layout 2131558515, title resultTitleTwo and a
            // different stored string. It is used when difference is from 3 up to, but not
            // including, 6.
            private void showResultTwo() {

                // Apart from the layout, the title view and the stored string, this repeats
                // showResultOne step by step. A change to any shared step has to be made in all
                // three builders.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                resultCard = (CardView) cardView.findViewById(R.id.result_card_2);
                statsCard1 = (CardView) cardView.findViewById(R.id.card_second_2);
                statsCard2 = (CardView) cardView.findViewById(R.id.card_third_2);
                statsCard3 = (CardView) cardView.findViewById(R.id.card_fourth_2);
                statsCard4 = (CardView) cardView.findViewById(R.id.card_fifth_2);
                statsCard5 = (CardView) cardView.findViewById(R.id.card_sixth_2);
                retryButton = (Button) cardView.findViewById(R.id.continue_button_3);
                closeButton = (Button) cardView.findViewById(R.id.exit_button_2);
                // Only the mid layout's title id is looked up. resultTitleOne and resultTitleThree
                // keep whatever they held before.
                resultTitleTwo = (TextView) cardView.findViewById(R.id.title_view_b);
                attemptsLabel = (TextView) cardView.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) cardView.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) cardView.findViewById(R.id.wrong_label_2);
                successLabel = (TextView) cardView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = (TextView) cardView.findViewById(R.id.previous_rate_label_2);
                totalCountText = (TextView) cardView.findViewById(R.id.total_count_text_2);
                correctCountText = (TextView) cardView.findViewById(R.id.correct_count_view_2);
                wrongCountText = (TextView) cardView.findViewById(R.id.wrong_count_view_2);
                progressPercentText = (TextView) cardView.findViewById(R.id.progress_text_2);
                previousPercentText = (TextView) cardView.findViewById(R.id.previous_percent_text_2);
                correctProgressBar = (ProgressBar) cardView.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) cardView.findViewById(R.id.previous_progress_bar_2);
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String formattedTotal = numberFormat.format(totalCount);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);
                totalCountText.setText(formattedTotal);
                correctCountText.setText(formattedCorrect);
                wrongCountText.setText(formattedWrong);
                attemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                successLabel.setText("Ba\u015far\u0131 Oran\u0131");
                previousSuccessLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");
                SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    // In the second theme, titles use a separate heading color while the labels
                    // share the body color.
                    resultTitleTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Counts on from the field's current value in the same way as in
                        // showResultOne.
                        while (progressCount < successPercent) {
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    correctProgressBar.setProgress(shownProgressCount);
                                    progressPercentText.setText(shownProgressCount + "%");
                                    savePointsPreference();
                                    saveSuccessRatePreference();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException interruptedexception) {
                                interruptedexception.printStackTrace();
                            }
                        }
                        return;
                    }
                }).start();
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                // Read before any step posted by the thread above can run, so the bar shows the
                // rate stored by the earlier attempt.
                final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (previousProgressCount < previousRate) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException interruptedexception) {
                                interruptedexception.printStackTrace();
                            }
                        }
                        return;
                    }
                }).start();
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both buttons of this dialog store the same string and differ only in
                        // finishing the activity.
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorNamePreference();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorNamePreference();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Same as showResultTwo but with layout 2131558516 and title resultTitleThree. It is
            // used when difference is below 3.
            private void showResultThree() {

                // Same steps as the other two builders, with the low layout and resultTitleThree.
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                resultCard = (CardView) cardView.findViewById(R.id.result_card_2);
                statsCard1 = (CardView) cardView.findViewById(R.id.card_second_2);
                statsCard2 = (CardView) cardView.findViewById(R.id.card_third_2);
                statsCard3 = (CardView) cardView.findViewById(R.id.card_fourth_2);
                statsCard4 = (CardView) cardView.findViewById(R.id.card_fifth_2);
                statsCard5 = (CardView) cardView.findViewById(R.id.card_sixth_2);
                retryButton = (Button) cardView.findViewById(R.id.continue_button_3);
                closeButton = (Button) cardView.findViewById(R.id.exit_button_2);
                // The title id differs per layout. Only this one exists in the low layout.
                resultTitleThree = (TextView) cardView.findViewById(R.id.title_view_c);
                attemptsLabel = (TextView) cardView.findViewById(R.id.total_attempts_label_2);
                correctLabel = (TextView) cardView.findViewById(R.id.correct_label_2);
                wrongLabel = (TextView) cardView.findViewById(R.id.wrong_label_2);
                successLabel = (TextView) cardView.findViewById(R.id.success_rate_label_2);
                previousSuccessLabel = (TextView) cardView.findViewById(R.id.previous_rate_label_2);
                totalCountText = (TextView) cardView.findViewById(R.id.total_count_text_2);
                correctCountText = (TextView) cardView.findViewById(R.id.correct_count_view_2);
                wrongCountText = (TextView) cardView.findViewById(R.id.wrong_count_view_2);
                progressPercentText = (TextView) cardView.findViewById(R.id.progress_text_2);
                previousPercentText = (TextView) cardView.findViewById(R.id.previous_percent_text_2);
                correctProgressBar = (ProgressBar) cardView.findViewById(R.id.progress_bar_3);
                previousProgressBar = (ProgressBar) cardView.findViewById(R.id.previous_progress_bar_2);
                numberFormat.setMaximumFractionDigits(2);
                Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String formattedTotal = numberFormat.format(totalCount);
                String formattedCorrect = numberFormat.format(correctCount);
                String formattedWrong = numberFormat.format(wrongCount);
                totalCountText.setText(formattedTotal);
                correctCountText.setText(formattedCorrect);
                wrongCountText.setText(formattedWrong);
                attemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
                correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
                wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
                successLabel.setText("Ba\u015far\u0131 Oran\u0131");
                previousSuccessLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");
                SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = temaDegistir.getInt("temaDegistirDeger", 0);
                if (themeMode == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                    resultCard.setBackground(drawable);
                    resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                } else if (themeMode == 1) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                    resultCard.setBackground(drawable);
                    resultTitleThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                    attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (progressCount < successPercent) {
                            progressCount++;
                            final int shownProgressCount = progressCount;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    correctProgressBar.setProgress(shownProgressCount);
                                    progressPercentText.setText(shownProgressCount + "%");
                                    savePointsPreference();
                                    saveSuccessRatePreference();
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException interruptedexception) {
                                interruptedexception.printStackTrace();
                            }
                        }
                        return;
                    }
                }).start();
                preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
                // Same previous-rate read as the other two builders, taken before this attempt's
                // steps store anything.
                final int previousRate = preferences.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (previousProgressCount < previousRate) {
                            previousProgressCount++;
                            final int shownPreviousProgressCount = previousProgressCount;
                            secondaryHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgressBar.setProgress(shownPreviousProgressCount);
                                    previousPercentText.setText(shownPreviousProgressCount + "%");
                                }
                            });
                            try {
                                Thread.sleep(0);
                            } catch (InterruptedException interruptedexception) {
                                interruptedexception.printStackTrace();
                            }
                        }
                        return;
                    }
                }).start();
                dialog.setCancelable(false);
                dialog.show();
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the same string resource as showResultTwo, so the saved color
                        // alone does not separate these two outcomes.
                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorNamePreference();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColorName = getResources().getString(R.string.renk_degeri_orta);
                        saveColorNamePreference();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                        // As in the other dialogs, finish is called after dismiss so the dialog is
                        // closed before the activity goes.
                        getActivity().finish();
                    }
                });
            }

            // Runs once the slide-out ends. It hides the pair, re-enables input, and then either
            // fills the rows or ends the test.
            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE removes the buttons from layout so the row closes up. The selections are
                // cleared before a new pair is added, so the new buttons start unselected.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                completedPairCount++;
                // Both queues shrink together in addButtonPair, so they empty at the same time.
                // After that, the buttons still on screen are finished one by one, and the result
                // is shown only when the completed count reaches the full phrase count.
                if (rightPhrases.size() == 0 && leftPhrases.size() == 0) {
                    if (completedPairCount == allPhrases.size()) {
                        // Recomputed from the final counts. At this point correctCount equals
                        // completedPairCount, which is 7.
                        difference = correctCount - wrongCount;
                        // Every judged pair adds one to exactly one count, so this is the number
                        // of judged pairs. Example: 7 correct and 3 wrong gives 10.
                        totalCount = correctCount + wrongCount;
                        // Example: 7 correct and 2 wrong gives 7 / 9 * 100 = 77.78. totalCount is
                        // never 0 here, because correctCount already equals the pair count.
                        successPercent = (correctCount / totalCount) * 100.0D;
                        // The result dialog depends on correct minus wrong matches
                        if (difference >= (double) (6)) {
                            // With 7 correct, difference is 7 minus wrong. This dialog opens for 0
                            // or 1 wrong matches.
                            showResultOne();
                        }
                        if (difference >= (double) (3) && difference < (double) (6)) {
                            // Opens for 2, 3 or 4 wrong matches, giving a difference of 5, 4 or 3.
                            showResultTwo();
                        }
                        // The three ranges do not overlap and together cover every value, so
                        // exactly one dialog opens. Five or more wrong matches, such as 7 - 5 = 2,
                        // land here.
                        if (difference < (double) (3)) {
                            showResultThree();
                        }
                    }
                } else {
                    // Each match replaces the finished pair with one new button per side while the
                    // queues still hold entries. This keeps five buttons per side until the queues
                    // run dry.
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {}

            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationStart(Animator arg0) {}
        });
        animatorSet.start();
    }

    /**
     * Takes the head of each queue and inserts it at index 0 of its row. Both queues must be
     * non-empty here, and they always are, since the queues only shrink together.
     */
    private void addButtonPair() {

        // Builds the next top button from the head of leftPhrases. The text and tag are read
        // before the head is removed below.
        final Button leftSideButton = new Button(getContext());
        leftSideButton.setText(((PhraseEntry) leftPhrases.get(0)).getSource());
        leftSideButton.setAllCaps(false);
        leftSideButton.setWidth(leftButtonWidth);
        // Only buttons added here get a minimum height of 100 px. The five initial top buttons
        // have none.
        leftSideButton.setMinHeight(100);
        leftSideButton.setElegantTextHeight(true);
        leftSideButton.setTextSize(13F);
        if (themeMode == 0) {
            leftSideButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            leftSideButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            leftSideButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            leftSideButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        leftSideButton.setLayoutParams(layoutParams);
        leftSideButton.setGravity(Gravity.CENTER);
        leftSideButton.setTag(Integer.valueOf(((PhraseEntry) leftPhrases.get(0)).getResId()));
        leftSideButton.setOnClickListener(leftClickListener);
        leftSideButton.setOnTouchListener(touchListener);
        // Index 0 places the new button at the start of the row, not in the slot of the pair that
        // left.
        topRowLayout.addView(leftSideButton, 0);
        // Enters from the same -1.5 width offset as the opening animation.
        ObjectAnimator objectanimator = ObjectAnimator.ofFloat(leftSideButton, "translationX", new float[]{-(1.5F * (float) leftButtonWidth), 0F});
        objectanimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // This runs longer than the 400 to 680 ms of the first entry, because only one button per
        // side moves.
        objectanimator.setDuration(700);
        objectanimator.start();
        // Removed only after the text and tag reads above, and before the bottom side reads its
        // own queue.
        leftPhrases.remove(0);
        final Button rightSideButton = new Button(getContext());
        // The bottom queue is shuffled separately, so this entry is usually not the partner of the
        // top button just added.
        rightSideButton.setText(((PhraseEntry) rightPhrases.get(0)).getTranslation());
        rightSideButton.setAllCaps(false);
        rightSideButton.setWidth(rightButtonWidth);
        rightSideButton.setHeight(buttonHeight);
        if (themeMode == 0) {
            rightSideButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            rightSideButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
        } else if (themeMode == 1) {
            rightSideButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            rightSideButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
        }
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        rightSideButton.setLayoutParams(rightLayoutParams);
        rightSideButton.setTextSize(13F);
        // The tag again comes from getResId(), so this button matches whichever top button carries
        // the same id.
        rightSideButton.setTag(Integer.valueOf(((PhraseEntry) rightPhrases.get(0)).getResId()));
        rightSideButton.setOnClickListener(rightClickListener);
        rightSideButton.setOnTouchListener(touchListener);
        // Also inserted at the start, which keeps both rows filling from the same end.
        bottomRowLayout.addView(rightSideButton, 0);
        ObjectAnimator rightObjectAnimator = ObjectAnimator.ofFloat(rightSideButton, "translationX", new float[]{1.5F * (float) rightButtonWidth, 0F});
        rightObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightObjectAnimator.setDuration(700);
        rightObjectAnimator.start();
        rightPhrases.remove(0);
    }

    /**
     * Flashes both buttons of a wrong pair with a circular reveal in the theme's wrong-match tint.
     * It then resets each button's tint and selection and turns input back on.
     */
    private void animateMismatch(final Button leftSideButton, final Button rightSideButton) {

        // The diagonal of the left button is at least the distance from any point inside it to its
        // farthest corner, so the reveal covers the whole button.
        float radius = (float) Math.hypot(leftSideButton.getWidth(), leftSideButton.getHeight());
        // The reveal starts at radius 0 at touchX, touchY, measured on the view last touched, and
        // grows out to the full radius.
        Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal(leftSideButton, touchX, touchY, 0.0F, radius);
        Animator circularRevealAnimator2 = ViewAnimationUtils.createCircularReveal(rightSideButton, touchX, touchY, 0.0F, radius);
        circularRevealAnimator.setDuration(400);
        circularRevealAnimator2.setDuration(400);
        // Each side's animator clears only its own selection and re-enables input. Both run for
        // 400 ms, so both sides are cleared at about the same time.
        circularRevealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // The reset tint is the same eslestirme_buton_normal color for both themes.
                leftSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeftButton = null;
                // Each end callback turns input back on. Whichever callback runs first re-enables
                // taps while the other side's selection may still be set for a moment.
                inputEnabled = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {

                // The tint is applied when the reveal starts, so the revealed button already
                // carries the wrong-match color.
                if (themeMode == 0) {
                    leftSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    leftSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        circularRevealAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Clears the bottom selection, so a later tap on either row starts a new
                // selection.
                rightSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    rightSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
                } else if (themeMode == 1) {
                    rightSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularRevealAnimator.start();
        circularRevealAnimator2.start();
    }

    /**
     * Flashes both buttons of a correct pair in the theme's correct-match tint, then hands over to
     * slideOutMatchedPair. Input stays off the whole time.
     */
    private void animateMatch(final Button leftSideButton, final Button rightSideButton) {

        // Same radius rule as animateMismatch: the top button's diagonal is used for both reveals.
        float radius = (float) Math.hypot(leftSideButton.getWidth(), leftSideButton.getHeight());
        Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal(leftSideButton, touchX, touchY, 0f, radius);
        Animator circularRevealAnimator2 = ViewAnimationUtils.createCircularReveal(rightSideButton, touchX, touchY, 0.0F, radius);
        circularRevealAnimator.setDuration(400);
        circularRevealAnimator2.setDuration(400);
        // Only this animator starts the slide-out. The right one has an empty end callback, and
        // both share the same 400 ms duration.
        circularRevealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Starts the slide-out as soon as the top reveal ends. Both buttons are still held
                // in the selected fields, which slideOutMatchedPair animates and then clears.
                slideOutMatchedPair();
            }

            @Override
            public void onAnimationStart(Animator animation) {

                // The matched tint is not reset afterwards, because both buttons are hidden at the
                // end of the slide-out.
                if (themeMode == 0) {
                    leftSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    leftSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        circularRevealAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {

                if (themeMode == 0) {
                    rightSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                } else if (themeMode == 1) {
                    rightSideButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Both reveals start together. The top one's end alone starts the slide-out.
        circularRevealAnimator.start();
        circularRevealAnimator2.start();
    }

    /**
     * The action and extra key are fixed strings, and the extra value is always "1", whatever the
     * score.
     */
    private void sendCompletionBroadcast() {

        // Receivers have to listen for this exact action string through LocalBroadcastManager.
        Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder2");

        intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger2", "1");
        // LocalBroadcastManager delivers only to receivers registered with it inside this app's
        // process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * commit writes synchronously on the calling thread. This method runs on every counting step,
     * so the stored points end as the final rounded rate.
     */
    private void savePointsPreference() {

        // Points are kept in their own file, separate from the previous-rate file written by
        // saveSuccessRatePreference.
        SharedPreferences almancaA2_2Unite14EslestirmeTesti = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti2", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor= almancaA2_2Unite14EslestirmeTesti.edit();
        // Stores progressCount as it stands when this runs, not the captured value shown by the
        // step that called it.
        sharedPreferencesEditor.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri2", progressCount);
        sharedPreferencesEditor.commit();
    }

    /**
     * Writes to the same file and key that the result dialogs read as the previous rate, so the
     * next attempt sees this attempt's final value.
     */
    private void saveSuccessRatePreference() {

        // getSharedPreferences returns the same instance for a given name within the process, so
        // the two lookups in this method refer to one object.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor;
        sharedPreferencesEditor = preferences.edit();
        // This is the value the next result dialog reads as the earlier attempt's rate.
        sharedPreferencesEditor.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", progressCount);
        sharedPreferencesEditor.commit();
        // Assigns the same previous-rate file to preferences again after the commit.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
    }

    /**
     * Stores savedColorName, which the dialog's button handler sets just before calling this.
     */
    private void saveColorNamePreference() {

        SharedPreferences almancaA2_2Unite14EslestirmeTestiRenkKaydet = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor= almancaA2_2Unite14EslestirmeTestiRenkKaydet.edit();
        // Written synchronously with commit. A null savedColorName would be stored under this key
        // as it is.
        sharedPreferencesEditor.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri2", savedColorName);
        sharedPreferencesEditor.commit();
    }

    /**
     * Records the touch point in the touched view's own coordinates, which the reveal animations
     * use as their center. It returns false so the click listeners still receive the tap. Touch
     * events arrive before the click, so the point belongs to the tap that triggers the click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // The float coordinates are truncated to whole pixels, so 12.9 becomes 12.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            // The switch only logs. Every action, moves included, has already updated touchX and
            // touchY above.
            switch (motionEvent.getAction()) {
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
            // Returning false leaves the event unconsumed, so the button's own press handling and
            // click detection still run.
            return false;
        }
    };

    /**
     * A tap on the top row either completes a pair with the selected bottom button, or selects
     * this button and un-tints any earlier top selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Input is off from the moment a pair is judged until its animation ends. This stops
            // the selections from changing while they are being animated or cleared.
            if (!inputEnabled) {
                return;
            }
            // The bottom row already has a selection, so this tap completes a pair and is judged
            // right away.
            if (selectedRightButton != null) {
                // The tapped button becomes the top selection. Its tint is changed only by the
                // reveal that follows.
                selectedLeftButton = (Button) view;
                // Tags are compared with ==, that is by reference. Integer.valueOf hands back
                // shared boxes only for values from -128 to 127, so a match is detected only while
                // getResId() stays in that range.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is turned off before the animation starts, so a second tap cannot
                    // change the selections it reads.
                    inputEnabled = false;
                    animateMatch(selectedLeftButton, selectedRightButton);
                    // The count changes as soon as the pair is judged, before the animation plays.
                    // A result dialog only reads it after the final slide-out.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeftButton, selectedRightButton);
                    // A wrong pair leaves both buttons on screen. Their selections are cleared
                    // when the reveal ends.
                    wrongCount++;
                }
                // Kept up to date on every attempt, then recomputed once the last pair is
                // finished.
                difference = correctCount - wrongCount;
            } else {
                // Values other than 0 and 1 take neither branch, so the tap is ignored and nothing
                // is selected.
                if (themeMode == 0) {
                    // First top selection: the button is stored and tinted with the theme's
                    // selected color.
                    if (selectedLeftButton == null) {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    } else {
                        // Moving the top selection first un-tints the earlier button, so only one
                        // top button looks selected.
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        // Assigned last, because the line above still needs the earlier button.
                        selectedLeftButton = (Button) view;
                    }
                } else if (themeMode == 1) {
                    if (selectedLeftButton == null) {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    } else {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeftButton = (Button) view;
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener for the bottom row: it pairs with a selected top button, or
     * moves the bottom selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!inputEnabled) {
                return;
            }
            // The top row already has a selection, so this tap completes the pair. The steps
            // mirror leftClickListener.
            if (selectedLeftButton != null) {
                selectedRightButton = (Button) view;

                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateMatch(selectedLeftButton, selectedRightButton);
                    // Same counting as the top row: one correct or one wrong per judged pair,
                    // never both.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateMismatch(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Refreshed after every judged pair, whichever row was tapped last.
                difference = correctCount - wrongCount;
            } else {
                // As on the top row, a themeMode other than 0 or 1 leaves the tap without effect.
                if (themeMode == 0) {
                    // First bottom selection, tinted with the theme's selected color.
                    if (selectedRightButton == null) {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    } else {
                        // The earlier bottom selection is un-tinted before the new one is stored.
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRightButton = (Button) view;
                    }
                } else if (themeMode == 1) {
                    if (selectedRightButton == null) {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    } else {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRightButton = (Button) view;
                    }
                }
            }
        }
    };

    /**
     * Runs when the fragment's view is torn down and closes any result dialog that is still open.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after dismissing means a later call finds null and does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
