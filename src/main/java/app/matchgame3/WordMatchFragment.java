/*
 * Runs a German–Turkish word matching game inside a fragment and ends it with a result dialog.
 * onActivityCreated builds seven word pairs, shuffles a German pool and a Turkish pool separately,
 * puts five buttons in each column and slides them in; each button's tag is the id of its pair.
 * The two click listeners keep at most one selected button per column, and once both sides are
 * picked they compare tags, count a correct or wrong try and start a reveal animation while
 * inputEnabled blocks further taps. A matched pair slides out, and then either a fresh pair is
 * added from the pools or, after the seventh match, correct minus wrong picks one of three dialogs
 * that count up the success rate and store it in SharedPreferences.
 */
package app.matchgame3;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Kelime Eşleştirme Oyunu
public class WordMatchFragment extends Fragment {
    /**
     * The two columns the game fills; they are looked up in onActivityCreated and then used by
     * animateButtonsIn and addNextButtonPair to add, order and animate buttons.
     */
    private LinearLayout germanButtonsLayout, turkishButtonsLayout;
    /**
     * Current pick in each column; null means nothing is picked on that side. When both are
     * non-null a comparison has started, and the reveal or slide-out listeners set them back to
     * null.
     */
    private Button selectedTurkishButton = null;
    private Button selectedGermanButton = null;
    /**
     * Raw lists of TenseItem. allPairs holds every pair for the whole game and sets the number of
     * matches needed to finish; each pool holds the pairs not yet shown in its column and loses
     * one entry per button created.
     */
    private List allPairs, turkishPool, germanPool;
    /**
     * themeIndex comes from the "temaDegistir" preferences; 0 and 1 choose button styling, and any
     * other value leaves default styling and makes the click listeners ignore selection taps.
     * score and previousPercentProgress are the counters driven by the dialog's count-up threads;
     * both start at 0 and nothing in this class sets them back to 0.
     */
    int themeIndex, score = 0, previousPercentProgress = 0;
    /**
     * Pixel sizes derived from the screen size once in onActivityCreated; the widths also set how
     * far buttons slide in and out (1.5 times the width).
     */
    private int germanButtonWidth, turkishButtonWidth, buttonHeight;
    /**
     * False while a reveal or slide-out is running; both click listeners return at once while it
     * is false, so a third button can't join a pair under comparison.
     */
    private boolean inputEnabled = true;
    private Button continueButton, exitButton;
    /**
     * Counts pairs whose slide-out has finished; the game ends when it equals allPairs.size(),
     * seven here.
     */
    private int matchedCount;
    /**
     * Last touch position, in the coordinates of the view that received the event; the reveal
     * animations use it as their circle center.
     */
    private int touchX, touchY;
    /**
     * Boxed Doubles. The two counts start at 0.0 and grow by one per try; scoreDifference stays
     * null until the first comparison, and totalCount and successPercent stay null until the game
     * ends.
     */
    public Double scoreDifference, wrongCount = 0.0, correctCount = 0.0, totalCount, successPercent;
    /**
     * Each Handler is built without a Looper, so it posts to the thread that constructs the
     * fragment; the count-up threads send every UI step through these handlers because views may
     * only be changed on their own thread.
     */
    private Handler mainProgressHandler = new Handler(), previousProgressHandler = new Handler();
    SharedPreferences preferences;
    /**
     * Default-locale formatter; the dialogs cap it at two fraction digits before formatting the
     * counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * String resource chosen by a result dialog button and written by saveColorSelection.
     */
    String savedColor;
    /**
     * This group of fields and the two after it hold the views of whichever result dialog was
     * built last; each show*Dialog reassigns them.
     */
    CardView cardTopLeft, cardTopRight, cardBottomLeft, cardBottomRight, cardFooter, mainCard;
    ProgressBar successProgressBar, previousProgressBar ;
    TextView progressPercentText, previousPercentText, totalValueText, correctValueText, wrongValueText;
    public TextView excellentTitle, goodTitle, poorTitle, totalLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel;

    /**
     * Stores the coordinates of every touch event before logging it, and returns false so the
     * event isn't consumed and the button's click listener still fires; when the click arrives,
     * touchX and touchY therefore hold the last touch on the button just pressed.
     */
    private View.OnTouchListener touchLogger = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            touchX = (int) e.getX();
            touchY = (int) e.getY();
            switch (e.getAction()) {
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
            return false;
        }
    };
    /**
     * Most recent result dialog, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board: the word pairs, the two pools, the first five buttons per column and their
     * slide-in. It runs after onCreate has read themeIndex, so buttons get the saved theme's
     * drawables and colors.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a retained instance the fragment object and its fields (counts, score, themeIndex)
        // outlive a configuration change, while the view is inflated again and this method
        // rebuilds the pairs, pools and buttons.
        setRetainInstance(true);
        // LinearLayouts to contain the buttons
        germanButtonsLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.german_buttons_linear_layout);
        // The layouts are looked up through the hosting activity, which also finds views inside
        // this fragment's inflated layout once it is attached.
        turkishButtonsLayout = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkish_buttons_linear_layout);
        // Initialise an ArrayList to keep track of all possible word pairs
        allPairs = new ArrayList();
        // Both pools get every pair but are shuffled independently below, so the five German and
        // five Turkish words shown first need not be the same pairs; with seven pairs and five per
        // column, at least three shown pairs overlap.
        germanPool = new ArrayList();
        turkishPool = new ArrayList();

        // Add word pairs to master list
        allPairs.add(new TenseItem("das Meer", "deniz", 0));
        // The third argument is the pair's id; ids 0 to 6 are all different here, and since ids
        // become button tags that decide matches, a new pair needs an id no other pair uses.
        allPairs.add(new TenseItem("die Küste", "kıyı", 1));
        allPairs.add(new TenseItem("der Strand", "sahil", 2));
        allPairs.add(new TenseItem("die Insel", "ada", 3));
        allPairs.add(new TenseItem("das Land ", "ülke / kara / köy", 4));
        allPairs.add(new TenseItem("der Wald", "orman", 5));
        allPairs.add(new TenseItem("das Gebirge", "sıradağ", 6));

        // Populate the word pools
        for (Iterator j = allPairs.iterator(); j.hasNext(); ) {
            // The same TenseItem object goes into both pools, so the German and the Turkish button
            // of a pair take their text and tag from one item.
            TenseItem myWordPair = (TenseItem) j.next();
            germanPool.add(myWordPair);
            turkishPool.add(myWordPair);
        }
        // Calculate size of word buttons
        germanButtonWidth = getGermanButtonWidth();
        // Computed once; later buttons from addNextButtonPair reuse these values even if the
        // display changes.
        turkishButtonWidth = getTurkishButtonWidth();
        buttonHeight = getButtonHeight();

        // Create the german word buttons
        Collections.shuffle(germanPool);
        // Each pass reads index 0 of the shuffled pool and then removes it, so five passes consume
        // the first five items; with seven pairs two remain in each pool for addNextButtonPair.
        // The pool must hold at least five items or get(0) fails.
        for (int i = 0; i < 5; i++) {
            // Create German word button
            Button s = new Button(getContext());
            s.setText(((TenseItem) germanPool.get(0)).getGermanWord());
            s.setAllCaps(false);
            s.setWidth(germanButtonWidth);
            s.setElegantTextHeight(true);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are used as raw pixel counts; the
            // same four values are used for every word button in both columns.
            parms.setMargins(getResources().getInteger(R.integer.butonDisMarjin), getResources().getInteger(R.integer.butonUstMarjin), getResources().getInteger(R.integer.butonYanRadius), getResources().getInteger(R.integer.butonDisMarjin));
            s.setLayoutParams(parms);
            s.setTextSize(13.0F);
            s.setGravity(Gravity.CENTER);

            // Theme 0 and 1 each choose a background drawable and text color; any other themeIndex
            // leaves the button with the platform's default look.
            if (themeIndex == 0) {
                s.setBackground(getResources().getDrawable(R.drawable.button));
                s.setTextColor(getResources().getColor(R.color.ConstraintLayoutColor));
            } else if (themeIndex == 1) {
                s.setBackground(getResources().getDrawable(R.drawable.button2));
                s.setTextColor(getResources().getColor(R.color.LinearLayout_0Color));
            }

            // The tag is what a match is decided on; the German and Turkish buttons of one pair
            // get their tags from the same item's getId.
            s.setTag(((TenseItem) germanPool.get(0)).getId()); // Set the tag to the pair's _id
            s.setOnClickListener(germanClickListener);
            // Both listeners are set: the touch listener records where the finger was, and the
            // click listener then uses that position for the reveal.
            s.setOnTouchListener(touchLogger);
            // Appended at the end, so the child order in the column follows the shuffled pool
            // order.
            germanButtonsLayout.addView(s);
            // Remove this word pair from pool
            germanPool.remove(germanPool.get(0));
        }
        // Create the turkish word buttons
        Collections.shuffle(turkishPool);
        // Same build as the German loop, from the separately shuffled Turkish pool; these buttons
        // also get the fixed buttonHeight, which the German buttons here don't.
        for (int i = 0; i < 5; i++) {
            // Create Turkish word button
            Button e = new Button(getContext());
            e.setText(((TenseItem) turkishPool.get(0)).getTurkishWord());
            e.setAllCaps(false);
            e.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.setMargins(getResources().getInteger(R.integer.butonDisMarjin), getResources().getInteger(R.integer.butonUstMarjin), getResources().getInteger(R.integer.butonYanRadius), getResources().getInteger(R.integer.butonDisMarjin));
            e.setLayoutParams(parms);
            // Height is screen height divided by 7.1, e.g. 2340 px gives 329 px.
            e.setHeight(buttonHeight);
            e.setTextSize(13.0F);
            if (themeIndex == 0) {
                e.setBackground(getResources().getDrawable(R.drawable.button));
                e.setTextColor(getResources().getColor(R.color.ConstraintLayoutColor));
            } else if (themeIndex == 1) {
                e.setBackground(getResources().getDrawable(R.drawable.button2));
                e.setTextColor(getResources().getColor(R.color.LinearLayout_0Color));
            }
            e.setTag(((TenseItem) turkishPool.get(0)).getId()); // Set the tag to the pair's _id
            e.setOnClickListener(turkishClickListener);
            e.setOnTouchListener(touchLogger);
            turkishButtonsLayout.addView(e);
            // Remove this word pair from pool
            turkishPool.remove(turkishPool.get(0));
        }
        // Make words appear
        animateButtonsIn();
    }

    // Listener for clicks on German column
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        // Handles a tap on a German button. If a Turkish button is already picked the tap
        // completes a pair and a reveal runs; otherwise the tap only moves the German highlight,
        // and the pair is completed later by a Turkish tap.
        @Override
        public void onClick(View v) {
            // Ignore click if already animating pair out
            if (!inputEnabled) {
                return;
            }
            // See if we've already clicked a Turkish button
            if (selectedTurkishButton != null) {
                // Completing a pair: this button becomes the German pick, and the reveal
                // animations clear the picks again later.
                selectedGermanButton = (Button) v;
                // The two tags are compared with ==; equal tags mean both buttons came from the
                // same word pair.
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    // Signal not to accept any more clicks while revealing matched buttons
                    inputEnabled = false;
                    // Buttons match!
                    animateMatchReveal(selectedGermanButton, selectedTurkishButton);
                    // Count the correct match
                    correctCount = correctCount + 1;
                } else {
                    // Signal not to accept any more clicks while revealing mismatched buttons
                    inputEnabled = false;
                    // Buttons don't match
                    animateMismatchReveal(selectedGermanButton, selectedTurkishButton);
                    // Count the wrong match
                    wrongCount = wrongCount + 1;
                }
                // Running difference between correct and wrong tries, e.g. 4 correct and 1 wrong
                // give 3.0; it is computed again when the game ends.
                scoreDifference = correctCount - wrongCount;

            } else {
                // No Turkish pick yet, so the tap only changes which German button is highlighted.
                if (themeIndex == 0) {
                    // Switching the German pick: the old button gets the gray tint back and the
                    // tapped one gets the highlight tint, then the method returns.
                    if (selectedGermanButton != null) {
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectWhite)));
                        selectedGermanButton = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (selectedGermanButton != null) {
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectGray)));
                        selectedGermanButton = (Button) v;
                        return;
                    }
                } else {
                    // With a themeIndex other than 0 or 1 the tap is ignored and nothing gets
                    // picked.
                    return;
                }
                // First German pick of this pair: store it and tint it for the current theme.
                selectedGermanButton = (Button) v;
                if (themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectWhite)));
                } else if (themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectGray)));
                }
            }
        }
    };

    // Listener for clicks on Turkish column
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        // Listener for clicks
        @Override
        public void onClick(View v) {
            // Ignore click if already animating pair out
            if (!inputEnabled) {
                // Taps during a reveal or slide-out are dropped without changing either pick.
                return;
            }
            // See if we've already clicked a German button
            if (selectedGermanButton != null) {
                // Mirror of the German listener: with a German button already picked, this Turkish
                // tap completes the pair, is counted as correct or wrong and starts the matching
                // reveal animation.
                selectedTurkishButton = (Button) v;
                // Signal that we can't touch any more buttons
                inputEnabled = false;
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag()) {
                    // Buttons match!
                    animateMatchReveal(selectedGermanButton, selectedTurkishButton);
                    // Count the correct match
                    correctCount = correctCount + 1;
                } else {
                    // Signal not to accept any more clicks while revealing mismatched buttons
                    inputEnabled = false;
                    // Buttons don't match
                    animateMismatchReveal(selectedGermanButton, selectedTurkishButton);
                    // Count the wrong match
                    wrongCount = wrongCount + 1;
                }
                scoreDifference = correctCount - wrongCount;

            } else {
                // No German pick yet, so the tap only changes which Turkish button is highlighted,
                // in the same way as the German side.
                if (themeIndex == 0) {
                    if (selectedTurkishButton != null) {
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectWhite)));
                        selectedTurkishButton = (Button) v;
                        return;
                    }
                } else if (themeIndex == 1) {
                    if (selectedTurkishButton != null) {
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectGray)));
                        selectedTurkishButton = (Button) v;
                        return;
                    }
                } else {
                    // With a themeIndex other than 0 or 1 the Turkish tap is ignored too.
                    return;
                }
                // First Turkish pick of this pair: store it and tint it for the current theme.
                selectedTurkishButton = (Button) v;
                if (themeIndex == 0) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectWhite)));
                } else if (themeIndex == 1) {
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectGray)));
                }
            }
        }
    };

    // Calculate preferred width of German word buttons
    @SuppressLint("NewApi")
    private int getGermanButtonWidth() {
        // Width is the display width in pixels divided by 1.8 and truncated, e.g. 1080 px gives
        // 600 px for German buttons.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    // Calculate preferred width of Turkish word buttons
    @SuppressLint("NewApi")
    private int getTurkishButtonWidth() {
        // Turkish buttons use a third of the width plus margin less: 1080 px / 2.5 gives 432 px,
        // narrower than the 600 px German buttons.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    // Calculate button height
    @SuppressLint("NewApi")
    private int getButtonHeight() {
        // Button height is display height over 7.1, e.g. 2340 px gives 329 px; the cast drops the
        // fraction.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    // Slide all word buttons in from the sides
    private void animateButtonsIn() {
        // Animate word buttons sliding in
        for (int i = 0; i < germanButtonsLayout.getChildCount(); i++) {
            // getChildAt(4 - i) walks from the last child up to the first, so the bottom button
            // slides in over 400 ms and the top one over 680 ms (400 + 4 × 70). The index assumes
            // exactly five children, as built just before this call. Each starts 1.5 widths left,
            // e.g. -900 px for a 600 px button.
            Button germanButton = (Button) germanButtonsLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(germanButton,
                    "translationX", -(1.5f * germanButtonWidth), 0);
            animation.setDuration(400 + (i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }

        // Animate the Turkish buttons sliding in
        for (int i = 0; i < turkishButtonsLayout.getChildCount(); i++) {
            // Turkish buttons enter from the right, starting 1.5 widths away, e.g. 648 px for a
            // 432 px button, with the same staggered durations.
            Button turkishButton = (Button) turkishButtonsLayout.getChildAt(4 - i);
            ObjectAnimator animation = ObjectAnimator.ofFloat(turkishButton,
                    "translationX", (1.5f * turkishButtonWidth), 0);
            animation.setDuration(400 + (i * 70));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    // Slide out the selected words
    private void slideOutSelectedButtons() {
        // Reads the two pick fields at the moment it is called; the German button leaves 1.5
        // widths to the left and the Turkish one 1.5 widths to the right, which takes each one
        // fully off its side.
        ObjectAnimator slideOutGerman = ObjectAnimator.ofFloat(selectedGermanButton,
                "translationX", 0, -1.5f * germanButtonWidth);
        ObjectAnimator slideOutTurkish = ObjectAnimator.ofFloat(selectedTurkishButton,
                "translationX", 0, 1.5f * turkishButtonWidth);

        // Now combine the German and Turkish animations
        AnimatorSet slideOutBoth = new AnimatorSet();
        // Both slides run together over 300 ms at constant speed, and the listener's end callback
        // fires once for the pair.
        slideOutBoth.playTogether(slideOutGerman, slideOutTurkish);

        slideOutBoth.setInterpolator(new LinearInterpolator());
        slideOutBoth.setDuration(300);
        // The listener carries the three result dialog builders as its own methods, so
        // onAnimationEnd can call them once the last pair has left.
        slideOutBoth.addListener(new Animator.AnimatorListener() {
            // Result dialogs shown when the game ends
            void showExcellentDialog() {
                // Builds and shows the result dialog for the best outcome. The inflated views are
                // stored in fragment fields, and the two count-up threads fill its progress bars.
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_excellent_match_dialog, null);
                mainCard = dialogView.findViewById(R.id.mainCardView);
                cardTopLeft = dialogView.findViewById(R.id.counterTopLeftCircularCardView);
                cardTopRight = dialogView.findViewById(R.id.counterTopRightCircularCardView);
                cardBottomLeft = dialogView.findViewById(R.id.counterBottomLeftCircularCardView);
                cardBottomRight = dialogView.findViewById(R.id.counterBottomRightCircularCardView);
                cardFooter = dialogView.findViewById(R.id.footerCircularCardView);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);
                excellentTitle = dialogView.findViewById(R.id.excellentTitleTextView);
                totalLabel = dialogView.findViewById(R.id.totalRoundsTextViewLabel);
                correctLabel = dialogView.findViewById(R.id.correctRoundsTextViewLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongRoundsTextViewLabel);
                successLabel = dialogView.findViewById(R.id.successRateTextViewLabel);
                previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessRateTextViewLabel);
                totalValueText = dialogView.findViewById(R.id.totalRoundsTextView);
                correctValueText = dialogView.findViewById(R.id.correctRoundsTextView);
                wrongValueText = dialogView.findViewById(R.id.wrongRoundsTextView);
                progressPercentText = dialogView.findViewById(R.id.successRateTextView);
                previousPercentText = dialogView.findViewById(R.id.previousSuccessRateTextView);
                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousSuccessProgressBar);
                WordMatchFragment outerClass = WordMatchFragment.this;
                WordMatchFragment outerClass2 = WordMatchFragment.this;
                // Counts are whole Doubles, so a value like 7.0 prints as "7"; two fraction digits
                // is only the upper limit.
                numberFormat.setMaximumFractionDigits(2);
                // Kept in resultDialog too, so onDestroyView can dismiss it if the view goes away
                // while it is open.
                final Dialog mDialog = resultDialog = new Dialog(getContext(), R.style.FullHeightDialog);
                mDialog.setContentView(dialogView);
                // A transparent window background lets only the inflated card show, without the
                // default dialog frame.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // totalCount is set in onAnimationEnd just before this method is called, so it is
                // non-null here.
                String formattedTotalCount = numberFormat.format(totalCount);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);
                totalValueText.setText(formattedTotalCount);
                correctValueText.setText(formattedCorrectCount);
                wrongValueText.setText(formattedWrongCount);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                // The theme is read again from the same preference that onCreate reads.
                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // Reads the theme again from the same preference and stores it back into
                // themeIndex before choosing the dialog colors.
                themeIndex = prefs.getInt("temaDegistirDeger", 0);
                int selectedTheme = themeIndex; // Kullanıcının seçtiği temayı değişkene atıyorum. Bu sayede seçilecek temaya göre ayarlamalar yapabilirim.
                // Theme 0 gets the white card and one text color, theme 1 the black card with
                // separate title and label colors; any other value keeps the layout's own colors.
                if (selectedTheme == 0){
                    Drawable drawable = outerClass2.getActivity().getResources().getDrawable(R.drawable.dialog_button_background_white);
                    mainCard.setBackground(drawable);
                    excellentTitle.setTextColor(ColorStateList.valueOf(outerClass.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    successLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                }
                else if (selectedTheme == 1){
                    Drawable drawable = outerClass2.getActivity().getResources().getDrawable(R.drawable.dialog_button_background_black);
                    mainCard.setBackground(drawable);
                    excellentTitle.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.bordaColor3)));
                    totalLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    correctLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    wrongLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    successLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                }
                // Count the success rate up on the progress bar
                new Thread(new Runnable() {
                    // Raises score by one per step while it is below successPercent, so the last
                    // step reaches the rate rounded up, e.g. 77.78 stops at 78. Every step is
                    // posted to the handler, sets the bar and text, and also writes score to both
                    // preference files, so the stored previous rate ends as this game's result.
                    public void run() {
                        while (score < successPercent) {
                            // Copying into a final local lets each posted step show its own value
                            // while the thread keeps raising score.
                            final int current = ++score;
                            mainProgressHandler.post(new Runnable() {
                                public void run() {
                                    successProgressBar.setProgress(current);
                                    progressPercentText.setText(current + "%");
                                    saveScore();
                                    savePreviousSuccessRate();
                                }
                            });
                            try {
                                // sleep(0) adds no real pause between steps.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // Reads the rate stored by an earlier game, 0 if none was saved. The saves are
                // only posted to the handler's thread; when that is the UI thread running this
                // method, they can't run before this read finishes.
                preferences = outerClass2.getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, Context.MODE_PRIVATE);
                int  previousPercent = preferences.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, 0);
                // Count the previous success rate up on its progress bar
                new Thread(new Runnable() {
                    public void run() {
                        // Counts previousPercentProgress up to the stored rate in steps of one,
                        // posting each step to the second handler so the second bar and text
                        // update on its thread.
                        while (previousPercentProgress < previousPercent) {
                            final int currentPrevious = ++previousPercentProgress;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(currentPrevious);
                                    previousPercentText.setText(currentPrevious + "%");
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
                // Not cancelable, so back presses and taps outside don't close it; only the two
                // buttons below do.
                mDialog.setCancelable(false);
                mDialog.show();
                // Continue stores the chosen string resource, broadcasts the result value and
                // closes the dialog, leaving the activity open.
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.korkuYeBeniYendir); //Dialogdan sonra arka plan rengini ayarlama kısmı
                        saveColorSelection();
                        broadcastAnswerValue();
                        mDialog.dismiss();
                    }
                });
                // Exit does the same as continue and then finishes the hosting activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.korkuYeBeniYendir); //Dialogdan sonra arka plan rengini ayarlama kısmı
                        saveColorSelection();
                        broadcastAnswerValue();
                        mDialog.dismiss();
                        // Close the activity
                        getActivity().finish();
                    }
                });
            }

            // Same build as the excellent dialog, with its own layout and goodTitle; its buttons
            // store a different string resource from the excellent dialog's.
            void showGoodDialog(){
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_good_match_dialog, null);
                mainCard = dialogView.findViewById(R.id.mainCardView);
                cardTopLeft = dialogView.findViewById(R.id.counterTopLeftCircularCardView);
                cardTopRight = dialogView.findViewById(R.id.counterTopRightCircularCardView);
                cardBottomLeft = dialogView.findViewById(R.id.counterBottomLeftCircularCardView);
                cardBottomRight = dialogView.findViewById(R.id.counterBottomRightCircularCardView);
                cardFooter = dialogView.findViewById(R.id.footerCircularCardView);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);
                goodTitle = dialogView.findViewById(R.id.goodTitleTextView);
                totalLabel = dialogView.findViewById(R.id.totalRoundsTextViewLabel);
                correctLabel = dialogView.findViewById(R.id.correctRoundsTextViewLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongRoundsTextViewLabel);
                successLabel = dialogView.findViewById(R.id.successRateTextViewLabel);
                previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessRateTextViewLabel);
                totalValueText = dialogView.findViewById(R.id.totalRoundsTextView);
                correctValueText = dialogView.findViewById(R.id.correctRoundsTextView);
                wrongValueText = dialogView.findViewById(R.id.wrongRoundsTextView);
                progressPercentText = dialogView.findViewById(R.id.successRateTextView);
                previousPercentText = dialogView.findViewById(R.id.previousSuccessRateTextView);
                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousSuccessProgressBar);
                WordMatchFragment outerClass = WordMatchFragment.this;
                WordMatchFragment outerClass2 = WordMatchFragment.this;
                numberFormat.setMaximumFractionDigits(2);
                final Dialog mDialog = resultDialog = new Dialog(getContext(), R.style.FullHeightDialog);
                mDialog.setContentView(dialogView);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String formattedTotalCount = numberFormat.format(totalCount);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);
                totalValueText.setText(formattedTotalCount);
                correctValueText.setText(formattedCorrectCount);
                wrongValueText.setText(formattedWrongCount);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = prefs.getInt("temaDegistirDeger", 0);
                int selectedTheme = themeIndex; // Kullanıcının seçtiği temayı değişkene atıyorum. Bu sayede seçilecek temaya göre ayarlamalar yapabilirim.
                if (selectedTheme == 0){
                    Drawable drawable = outerClass2.getActivity().getResources().getDrawable(R.drawable.dialog_button_background_white);
                    mainCard.setBackground(drawable);
                    goodTitle.setTextColor(ColorStateList.valueOf(outerClass.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    successLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                }
                else if (selectedTheme == 1){
                    Drawable drawable = outerClass2.getActivity().getResources().getDrawable(R.drawable.dialog_button_background_black);
                    mainCard.setBackground(drawable);
                    goodTitle.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.bordaColor3)));
                    totalLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    correctLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    wrongLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    successLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                }
                // Count the success rate up on the progress bar
                new Thread(new Runnable() {
                    public void run() {
                        while (score < successPercent) {
                            final int current = ++score;
                            mainProgressHandler.post(new Runnable() {
                                public void run() {
                                    successProgressBar.setProgress(current);
                                    progressPercentText.setText(current + "%");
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
                }).start();
                preferences = outerClass2.getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, Context.MODE_PRIVATE);
                int previousPercent = preferences.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, 0);
                // Count the previous success rate up on its progress bar
                new Thread(new Runnable() {
                    public void run() {
                        while (previousPercentProgress < previousPercent) {
                            final int currentPrevious = ++previousPercentProgress;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(currentPrevious);
                                    previousPercentText.setText(currentPrevious + "%");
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
                mDialog.setCancelable(false);
                mDialog.show();
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The good and poor dialogs store this same resource string.
                        savedColor = getResources().getString(R.string.iyiKalmis); //Dialogdan sonra arka plan rengini ayarlama kısmı
                        saveColorSelection();
                        broadcastAnswerValue();
                        mDialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.iyiKalmis); //Dialogdan sonra arka plan rengini ayarlama kısmı
                        saveColorSelection();
                        broadcastAnswerValue();
                        mDialog.dismiss();
                        getActivity().finish(); // Close the activity
                    }
                });

            }

            // Same build as the other two dialogs, with the poor layout and poorTitle; the
            // count-ups and saved preferences are the same.
            void showPoorDialog(){
                View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_poor_match_dialog, null);
                mainCard = dialogView.findViewById(R.id.mainCardView);
                cardTopLeft = dialogView.findViewById(R.id.counterTopLeftCircularCardView);
                cardTopRight = dialogView.findViewById(R.id.counterTopRightCircularCardView);
                cardBottomLeft = dialogView.findViewById(R.id.counterBottomLeftCircularCardView);
                cardBottomRight = dialogView.findViewById(R.id.counterBottomRightCircularCardView);
                cardFooter = dialogView.findViewById(R.id.footerCircularCardView);
                continueButton = dialogView.findViewById(R.id.continueButton);
                exitButton = dialogView.findViewById(R.id.exitButton);
                poorTitle = dialogView.findViewById(R.id.poorTitleTextView);
                totalLabel = dialogView.findViewById(R.id.totalRoundsTextViewLabel);
                correctLabel = dialogView.findViewById(R.id.correctRoundsTextViewLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongRoundsTextViewLabel);
                successLabel = dialogView.findViewById(R.id.successRateTextViewLabel);
                previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessRateTextViewLabel);
                totalValueText = dialogView.findViewById(R.id.totalRoundsTextView);
                correctValueText = dialogView.findViewById(R.id.correctRoundsTextView);
                wrongValueText = dialogView.findViewById(R.id.wrongRoundsTextView);
                progressPercentText = dialogView.findViewById(R.id.successRateTextView);
                previousPercentText = dialogView.findViewById(R.id.previousSuccessRateTextView);
                successProgressBar = dialogView.findViewById(R.id.successProgressBar);
                previousProgressBar = dialogView.findViewById(R.id.previousSuccessProgressBar);
                WordMatchFragment outerClass = WordMatchFragment.this;
                WordMatchFragment outerClass2 = WordMatchFragment.this;
                numberFormat.setMaximumFractionDigits(2);
                final Dialog mDialog = resultDialog = new Dialog(getContext(), R.style.FullHeightDialog);
                mDialog.setContentView(dialogView);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String formattedTotalCount = numberFormat.format(totalCount);
                String formattedCorrectCount = numberFormat.format(correctCount);
                String formattedWrongCount = numberFormat.format(wrongCount);
                totalValueText.setText(formattedTotalCount);
                correctValueText.setText(formattedCorrectCount);
                wrongValueText.setText(formattedWrongCount);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");
                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = prefs.getInt("temaDegistirDeger", 0);
                int selectedTheme = themeIndex; // Kullanıcının seçtiği temayı değişkene atıyorum. Bu sayede seçilecek temaya göre ayarlamalar yapabilirim.
                if (selectedTheme == 0){
                    Drawable drawable = outerClass2.getActivity().getResources().getDrawable(R.drawable.dialog_button_background_white);
                    mainCard.setBackground(drawable);
                    poorTitle.setTextColor(ColorStateList.valueOf(outerClass.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    successLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fulllycolor)));
                }
                else if (selectedTheme == 1){
                    Drawable drawable = outerClass2.getActivity().getResources().getDrawable(R.drawable.dialog_button_background_black);
                    mainCard.setBackground(drawable);
                    poorTitle.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.bordaColor3)));
                    totalLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    correctLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    wrongLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    successLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(outerClass2.getResources().getColor(R.color.emtpircal_fullycolor2)));;
                }
                // Count the success rate up on the progress bar
                new Thread(new Runnable() {
                    public void run() {
                        while (score < successPercent) {
                            final int current = ++score;
                            mainProgressHandler.post(new Runnable() {
                                public void run() {
                                    successProgressBar.setProgress(current);
                                    progressPercentText.setText(current + "%");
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
                }).start();
                preferences = outerClass2.getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, Context.MODE_PRIVATE);
                int   previousPercent = preferences.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, 0);
                // Count the previous success rate up on its progress bar
                new Thread(new Runnable() {
                    public void run() {
                        while (previousPercentProgress < previousPercent) {
                            final int currentPrevious = ++previousPercentProgress;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(currentPrevious);
                                    previousPercentText.setText(currentPrevious + "%");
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
                mDialog.setCancelable(false);
                mDialog.show();
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same resource string as the good dialog.
                        savedColor = getResources().getString(R.string.iyiKalmis); //Dialogdan sonra arka plan rengini ayarlama kısmı
                        saveColorSelection();
                        broadcastAnswerValue();
                        mDialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savedColor = getResources().getString(R.string.iyiKalmis); //Dialogdan sonra arka plan rengini ayarlama kısmı
                        saveColorSelection();
                        broadcastAnswerValue();
                        mDialog.dismiss();
                        getActivity().finish(); // Close the activity
                    }
                });
            }

            // Runs once a matched pair has left the screen: it hides the pair, clears both picks,
            // turns input back on, counts the match and then either adds the next pair or ends the
            // game.
            @Override
            public void onAnimationEnd(Animator a) {
                // Remove the selected buttons now matched pair has been slid off
                selectedTurkishButton.setVisibility(View.GONE);
                // GONE frees the space, but the buttons stay children of their layouts, so each
                // column's child count keeps growing as pairs are added.
                selectedGermanButton.setVisibility(View.GONE);
                // Clear the options
                selectedGermanButton = null;
                selectedTurkishButton = null;
                // Re-enable input
                inputEnabled = true;
                // The pools shrink together, one German and one Turkish item per added pair, so
                // they empty at the same moment: the first two slide-outs each add a pair, and the
                // later five only raise matchedCount until it reaches seven.
                matchedCount++;
                // See if the game is finished
                if ( turkishPool.size() == 0 && germanPool.size() == 0 ) {
                    // If all buttons have been matched, end the game
                    if ( matchedCount == allPairs.size() ) {
                        // Worked example: 7 correct and 2 wrong give a difference of 5, a total of
                        // 9 and a rate of 77.78, so the good dialog opens and its bar counts to
                        // 78. Each pair is matched exactly once, so correct ends at 7 and the
                        // excellent dialog needs at most one wrong try.
                        scoreDifference = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;// Toplam deneme sayısını hesaplamak için
                        successPercent = (correctCount/ totalCount) * 100;// Başarı oranı yüzde olarak
                        // The three ranges (6 or more, 3 up to below 6, below 3) don't overlap, so
                        // exactly one dialog is shown.
                        if (scoreDifference >= 6){// Excellent result
                            showExcellentDialog();
                        }
                        if(scoreDifference >= 3 && scoreDifference < 6){// Good result
                            showGoodDialog();
                        }
                        if(scoreDifference < 3){// Poor result
                            showPoorDialog();
                        }
                    }
                } else {
                    // Otherwise add a new pair of buttons
                    addNextButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }

            @Override
            public void onAnimationStart(Animator a) {
            }
        });
        // The end listener above only runs after both 300 ms slides finish; input stays blocked
        // until then.
        slideOutBoth.start();
    }

    // Animate when a pair matches
    private void animateMatchReveal(final Button selectedGerman, final Button selectedTurkish) {
        // Circular reveal from the touch point, then slide the pair out
        int startRadius = 0;
        // Plays a circular reveal on both buttons and then slides them out. The end radius is the
        // button's diagonal, e.g. 600 × 329 px gives about 684 px, so the circle covers the German
        // button from any point; both reveals share the one touch point.
        float endRadius = (float) Math.hypot(selectedGerman.getWidth(), selectedGerman.getHeight());

        // The center comes from the last touch, which was on the second button tapped, and is used
        // for both buttons.
        Animator germanReveal = ViewAnimationUtils.createCircularReveal(selectedGerman, touchX, touchY, startRadius, endRadius);
        Animator turkishReveal = ViewAnimationUtils.createCircularReveal(selectedTurkish, touchX, touchY, startRadius, endRadius);
        germanReveal.setDuration(400);
        turkishReveal.setDuration(400);

        // Only the German reveal's end starts the slide-out; both reveals last 400 ms and start
        // together, so the Turkish one finishes at about the same time.
        germanReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // At the start of the reveal the button gets the half-tone tint of the current
                // theme; other theme values keep its present tint.
                if (themeIndex == 0) {
                    selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.halfWhite1)));
                } else if (themeIndex == 1) {
                    selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.halfGray)));
                } else {
                    return;
                }
            }
        });

        // The Turkish listener only tints its button, since the slide-out is started from the
        // German side.
        turkishReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.halfWhite1)));
                } else if (themeIndex == 1) {
                    selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.halfGray)));
                } else {
                    return;
                }
            }
        });
        // Both reveals are started one after the other in the same call, so they run side by side.
        germanReveal.start();
        turkishReveal.start();
    }

    // Animate when a pair mismatches
    private void animateMismatchReveal(final Button selectedGerman, final Button selectedTurkish) {
        // Plays the same circular reveal in a red tint and then returns both buttons to gray,
        // leaving them in place so the player can try again.
        int startRadius = 0;
        float endRadius = (float) Math.hypot(selectedGerman.getWidth(), selectedGerman.getHeight());
        Animator germanReveal = ViewAnimationUtils.createCircularReveal(selectedGerman, touchX, touchY, startRadius, endRadius);
        Animator turkishReveal = ViewAnimationUtils.createCircularReveal(selectedTurkish, touchX, touchY, startRadius, endRadius);
        germanReveal.setDuration(400);
        turkishReveal.setDuration(400);

        // At the end of the reveal the button is tinted gray, the German pick is cleared and input
        // turned back on; the Turkish listener does the same for its side, so input returns after
        // whichever reveal ends first.
        germanReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                // Clear the options
                selectedGermanButton = null;
                // Turn touches back on
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Red tint for a wrong pair, chosen by theme; other theme values keep the current
                // tint.
                if (themeIndex == 0) {
                    selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectRed)));
                } else if (themeIndex == 1) {
                    selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.halfRed)));
                } else {
                    return;
                }
            }
        });

        // Clears the Turkish pick on its own end callback, so both picks are null once both
        // reveals are done.
        turkishReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
                // Clear the selected button
                selectedTurkishButton = null;
                // Turn touches back on
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectRed)));
                } else if (themeIndex == 1) {
                    selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.halfRed)));
                } else {
                    return;
                }
            }
        });

        // Both reveals are started together, each lasting 400 ms.
        germanReveal.start();
        turkishReveal.start();
    }

    // Make new pair of buttons
    private void addNextButtonPair() {
        // Get first German word in list - it's already shuffled
        Button s = new Button(getContext());
        // Takes index 0 of the shuffled German pool; it needs at least one item left, which the
        // pool-size check in onAnimationEnd ensures before calling here.
        s.setText(((TenseItem) germanPool.get(0)).getGermanWord());
        s.setAllCaps(false);
        s.setWidth(germanButtonWidth);
        // Minimum height in pixels; the German buttons built in onActivityCreated don't get this
        // setting.
        s.setMinHeight(100);
        s.setElegantTextHeight(true);//satır yüksekliği için
        s.setTextSize(13.0F);

        if (themeIndex == 0) {
            s.setBackground(getResources().getDrawable(R.drawable.button));
            s.setTextColor(getResources().getColor(R.color.ConstraintLayoutColor));
        } else if (themeIndex == 1) {
            s.setBackground(getResources().getDrawable(R.drawable.button2));
            s.setTextColor(getResources().getColor(R.color.LinearLayout_0Color));
        }

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(getResources().getInteger(R.integer.butonDisMarjin), getResources().getInteger(R.integer.butonUstMarjin), getResources().getInteger(R.integer.butonYanRadius), getResources().getInteger(R.integer.butonDisMarjin));
        s.setLayoutParams(parms);

        s.setGravity(Gravity.CENTER);
        s.setTag(((TenseItem) germanPool.get(0)).getId()); // Set the tag to the pair's _id
        s.setOnClickListener(germanClickListener);
        s.setOnTouchListener(touchLogger);
        // Index 0 puts the new button at the top of its column, above the remaining ones.
        germanButtonsLayout.addView(s, 0);
        // Animate the buttons sliding in
        ObjectAnimator germanMovement = ObjectAnimator.ofFloat(s, "translationX", (-1.5f * germanButtonWidth), 0);
        // Slides in from 1.5 widths left over 700 ms, longer than the initial slide-ins.
        germanMovement.setInterpolator(new AccelerateDecelerateInterpolator());
        germanMovement.setDuration(700);
        germanMovement.start();
        // Remove this word pair from pool
        germanPool.remove(germanPool.get(0));

        // Get first Turkish word in list - it's already shuffled
        Button e = new Button(getContext());
        // Takes index 0 of the shuffled Turkish pool; since the two pools were shuffled
        // separately, this word need not be the partner of the German word just added.
        e.setText(((TenseItem) turkishPool.get(0)).getTurkishWord());
        e.setAllCaps(false);
        e.setWidth(turkishButtonWidth);
        // Turkish buttons get the fixed height computed in onActivityCreated, like the first five.
        e.setHeight(buttonHeight);
        // Create button style settings
        if (themeIndex == 0) {
            e.setBackground(getResources().getDrawable(R.drawable.button));
            e.setTextColor(getResources().getColor(R.color.ConstraintLayoutColor));
        } else if (themeIndex == 1) {
            e.setBackground(getResources().getDrawable(R.drawable.button2));
            e.setTextColor(getResources().getColor(R.color.LinearLayout_0Color));
        }
        // Create button size settings
        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms2.setMargins(getResources().getInteger(R.integer.butonDisMarjin), getResources().getInteger(R.integer.butonUstMarjin), getResources().getInteger(R.integer.butonYanRadius), getResources().getInteger(R.integer.butonDisMarjin));
        e.setLayoutParams(parms2);
        // Set font size
        e.setTextSize(13.0F);
        e.setTag(((TenseItem) turkishPool.get(0)).getId()); // Set the tag to the pair's _id
        e.setOnClickListener(turkishClickListener);
        e.setOnTouchListener(touchLogger);
        // Also inserted at the top, so the two new buttons appear on the same row.
        turkishButtonsLayout.addView(e, 0);
        // Animate the buttons sliding in
        ObjectAnimator turkishMovement = ObjectAnimator.ofFloat(e, "translationX", (1.5f * turkishButtonWidth), 0);
        // Enters from the right over 700 ms, mirroring the German button.
        turkishMovement.setInterpolator(new AccelerateDecelerateInterpolator());
        turkishMovement.setDuration(700);
        turkishMovement.start();
        // Remove this word pair from pool
        turkishPool.remove(turkishPool.get(0));
    }

    // Sends the result value as a local broadcast
    @SuppressLint("LongLogTag")
    private void broadcastAnswerValue(){
        // The action and extra key are built by string concatenation, which appends "1";
        // LocalBroadcastManager only delivers to receivers registered in this app's process for
        // that exact action.
        Intent resultValueCount = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder" + 1);
        resultValueCount.putExtra("almancaA2_2Unite15EslestirmeTestiDeger" + 1, "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(resultValueCount);
    }

    // Save user's score to memory
    private void saveScore(){
        // commit writes synchronously, and this runs on every count-up step, once per percent
        // point.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti" + 1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri" + 1, score);
        editor.commit();
    }

    // Save the current score as the previous success rate
    private void savePreviousSuccessRate(){
        // Writes the current score into the previous-rate file and key, the same pair read by the
        // dialogs, and then opens the same preferences into the field again.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, score);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani" + 1, Context.MODE_PRIVATE);
    }

    // Save the selected color to memory
    private void saveColorSelection(){
        // Stores savedColor under a fixed key; the dialog buttons set savedColor just before
        // calling this.
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet" + 1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri" + 1, savedColor);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read before the view exists, so onActivityCreated already has it when
        // styling the buttons; 0 is the default when nothing was saved.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_word_match, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is tied to the current window; dismissing it here and clearing the field
        // keeps it from staying open once the view is gone, for example across a retained-instance
        // recreation.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
