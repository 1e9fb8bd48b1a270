/*
 * Runs a matching game in two button columns of the host activity: six word pairs are shuffled
 * separately for each side, five buttons go into each column, and the player taps one button on
 * each side to pair them. A tap records a selection on its side; once both sides hold one, the two
 * tags are compared, the correct or wrong count goes up, and a circular reveal tints both buttons
 * while inputEnabled blocks further taps. A correct pair slides off the board, the held-back pair
 * is inserted at the top after the first match, and after the sixth match one of three result
 * dialogs is picked from correct minus wrong. Each dialog counts up the current and previous
 * success percentages on background threads that post to handlers, stores the scores and a color
 * string in SharedPreferences, and on either button sends a local broadcast before closing. The
 * theme value read in onCreate must be set before onActivityCreated builds the buttons, because
 * every styling branch tests it.
 */
package app.wordmatch2;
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

public class MatchFragment extends Fragment {
    /**
     * Column in the host activity's layout that receives the left-text buttons; the first five are
     * appended in order, and the later one is inserted at index 0.
     */
    private LinearLayout leftButtonContainer;
    private LinearLayout rightButtonContainer;
    /**
     * All six pairs in insertion order. Its size is the match count that ends the round, and
     * leftPairs and rightPairs start as copies of it that are consumed from the front.
     */
    private List<WordPair> allPairs;
    /**
     * Pairs not yet placed on the right or left board. Both lists lose five entries at start and
     * one each per addButtonPair call, so their sizes stay equal and reach zero together.
     */
    private List<WordPair> rightPairs;
    private List<WordPair> leftPairs;
    /**
     * Current selection on each side, null when none. A pair is judged when a click arrives while
     * the opposite side is non-null, and the reveal or slide-out callbacks set them back to null.
     */
    private Button selectedLeftButton, selectedRightButton;
    /**
     * Cleared while a reveal or slide-out animation runs, so clicks during it return at once; set
     * back to true in the animation end callbacks.
     */
    private boolean inputEnabled = true;
    /**
     * touchX and touchY hold the last touch point relative to the touched button and serve as the
     * reveal center; the widths and height are pixel sizes taken from the display once in
     * onActivityCreated.
     */
    private int touchX, touchY, leftButtonWidth, rightButtonWidth, buttonHeight;
    /**
     * Counts pairs whose slide-out has finished; a result dialog appears only when it equals
     * allPairs.size().
     */
    private int matchedCount = 0;
    private Button retryButton, exitButton;
    /**
     * Views of the result dialog; each show method rebinds them from its freshly inflated layout,
     * so they always refer to the last dialog built.
     */
    CardView resultCard;
    CardView optionCardB, optionCardC, optionCardD, optionCardE, optionCardF;
    public TextView titleViewOne, titleViewTwo, titleViewThree;
    public TextView totalLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * created the fragment; the counting threads use them to touch the dialog's views.
     */
    private Handler scoreHandler = new Handler();
    private Handler previousScoreHandler = new Handler();
    /**
     * Count-up values for the dialog's two progress bars. They start at 0 and are only ever
     * incremented, never reset in this class.
     */
    int score = 0;
    int previousScore = 0;
    /**
     * Stored theme value: 0 selects the light drawables and colors and 1 the dark ones. Any other
     * value leaves the default button look and makes the click listeners return before recording a
     * first selection.
     */
    int themeMode;
    /**
     * Counts are kept as Double so the final percentage division is done in floating point; each
     * judged attempt adds 1.0 to exactly one of correctScore and wrongScore.
     */
    public Double correctScore = 0.0;
    public Double wrongScore = 0.0;
    /**
     * Set when the round ends: attemptTotal = correct + wrong, scoreDifference = correct − wrong,
     * and successPercent = correct / attemptTotal × 100.
     */
    public Double attemptTotal;
    public Double scoreDifference;
    public Double successPercent;
    TextView attemptTotalView, correctCountView, wrongCountView, progressPercentView, previousPercentView;
    ProgressBar correctProgress, previousProgress;
    /**
     * Shared formatter for the dialog's counts; each dialog sets its maximum fraction digits to 2
     * before use, so a count such as 8.0 prints as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Preferences handle reused both to read and to write the previous success percentage.
     */
    SharedPreferences prefs;
    /**
     * Color string chosen by a dialog button just before saveColor stores it.
     */
    String colorSetting;
    /**
     * Last result dialog created, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Builds the board once the host activity exists. It finds the two columns in the activity,
     * fills the pair lists, sizes and styles five buttons per side from independently shuffled
     * lists, and starts the slide-in. It runs after onCreate, so themeMode is already loaded when
     * the buttons are styled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes instead of having it
        // recreated.
        setRetainInstance(true);

        //Assign these views in the Activity XML layout
        leftButtonContainer = ((FragmentActivity)getContext()).findViewById(R.id.leftButtonContainer);
        rightButtonContainer = ((FragmentActivity)getContext()).findViewById(R.id.rightButtonContainer);

        //Define the word pairs
        allPairs = new ArrayList<>();
        leftPairs = new ArrayList<>();
        rightPairs = new ArrayList<>();

        // The third argument is the id that both of a pair's buttons receive as their tag; the ids
        // 0 to 5 are all different, so matching tags mean both buttons came from the same pair.
        allPairs.add(new WordPair("Wir würden gerne ins Kino gehen.", "Yarın akşam sinemaya gitmek isteriz", 0));
        allPairs.add(new WordPair("Ich würde dich gerne auf einen Kaffee einladen.", "Seni bir kahve içmeye davet etmek isterim.", 1));
        allPairs.add(new WordPair("Würdest du gerne in Europa leben?", "\"Avrupa\"da yaşamak ister misiniz?", 2));
        allPairs.add(new WordPair("Ahmet und Dilek würden gerne Eis essen.", "Ahmet ve Dilek dondurma yemek isterler.", 3));
        allPairs.add(new WordPair("Würdet ihr gerne mit eurer Klasse ins Stadion gehen?.", "Sınıfınızla stadyuma gitmek ister misiniz?", 4));
        allPairs.add(new WordPair("Gamze würde gerne Spaghetti essen.", "Gamze spagetti yemek ister.", 5));

        //Add these to the left and right lists
        for (WordPair currentPair: allPairs) {
            // Both lists hold the same pair objects but are separate lists, so shuffling or
            // removing in one leaves the other's order and contents unchanged.
            leftPairs.add(currentPair);
            rightPairs.add(currentPair);
        }

        //Calculate button dimensions
        leftButtonWidth = getLeftButtonWidth();
        rightButtonWidth = getRightButtonWidth();
        buttonHeight = getButtonHeight();

        //Shuffle so the buttons are added in random order
        Collections.shuffle(leftPairs);
        // Consumes the shuffled list from the front: each pass reads entry 0 and removes it at the
        // end, so five passes leave exactly one of the six pairs in leftPairs for addButtonPair.
        for (int x = 0; x < 5; x++) {
            //Create the next button
            Button newButton = new Button(getContext());
            newButton.setText(leftPairs.get(0).getLeftText());
            newButton.setAllCaps(false);
            // Left buttons get a fixed width but no fixed height, so their height follows their
            // text; the right buttons below also get buttonHeight.
            newButton.setWidth(leftButtonWidth);
            newButton.setElegantTextHeight(true);
            //Create new layout parameters
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Margins come from integer resources and are passed as raw pixel values.
            buttonParams.setMargins(getResources().getInteger(R.integer.match_button_margin),
                    getResources().getInteger(R.integer.match_button_margin_top),
                    getResources().getInteger(R.integer.match_button_margin_right),
                    getResources().getInteger(R.integer.match_button_margin));
            //Apply the parameters to the button
            newButton.setLayoutParams(buttonParams);
            newButton.setTextSize(13);
            newButton.setGravity(Gravity.CENTER);

            //Set button color theme
            if (themeMode == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.match_button_light));
                newButton.setTextColor(getResources().getColor(R.color.match_button_text_light));
            } else if (themeMode == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.match_button_dark));
                newButton.setTextColor(getResources().getColor(R.color.match_button_text_dark));
            }

            //Set button listener and tag
            newButton.setTag(leftPairs.get(0).getId());
            newButton.setOnClickListener(leftClickListener);
            // On a press the touch listener runs first and stores the point the reveal will start
            // from; the click listener then handles the selection.
            newButton.setOnTouchListener(touchListener);

            leftButtonContainer.addView(newButton);
            leftPairs.remove(0);
        }

        //Shuffle so the buttons are added in random order
        Collections.shuffle(rightPairs);
        // The right list is shuffled independently of the left, so the pair held back on the right
        // can differ from the one held back on the left, and until the first match a column may
        // show an item whose partner is not on the other side.
        for (int x = 0; x < 5; x++) {
            //Create the next button
            Button newButton = new Button(getContext());
            newButton.setText(rightPairs.get(0).getRightText());
            newButton.setAllCaps(false);
            newButton.setWidth(rightButtonWidth);
            //Create new layout parameters
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(getResources().getInteger(R.integer.match_button_margin),
                    getResources().getInteger(R.integer.match_button_margin_top),
                    getResources().getInteger(R.integer.match_button_margin_right),
                    getResources().getInteger(R.integer.match_button_margin));
            //Apply the parameters to the button
            newButton.setLayoutParams(buttonParams);
            // Right buttons get both a fixed width and the display-derived height, so all right
            // buttons have the same size.
            newButton.setHeight(buttonHeight);
            newButton.setTextSize(13);

            //Set button color theme
            if (themeMode == 0) {
                newButton.setBackground(getResources().getDrawable(R.drawable.match_button_light));
                newButton.setTextColor(getResources().getColor(R.color.match_button_text_light));
            } else if (themeMode == 1) {
                newButton.setBackground(getResources().getDrawable(R.drawable.match_button_dark));
                newButton.setTextColor(getResources().getColor(R.color.match_button_text_dark));
            }

            //Set button listener and tag
            newButton.setTag(rightPairs.get(0).getId());
            newButton.setOnClickListener(rightClickListener);
            newButton.setOnTouchListener(touchListener);

            // Appended in order, so the first pair taken from the shuffled list ends up at the top
            // of the column.
            rightButtonContainer.addView(newButton);
            rightPairs.remove(0);
        }

        //Slide the buttons into view
        animateButtonsIn();
    }

    /**
     * Reads the stored theme before any view exists; onActivityCreated, every listener and the
     * dialogs rely on themeMode being set here. It defaults to 0 when nothing is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get selected theme mode
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = sharedPrefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates the fragment layout; the buttons go into containers found through the
     * activity, not into this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_wordmatch, container, false);
    }

    /**
     * Nothing is set up here; building the board waits for onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //Button height as a fraction of the display height
    private int getButtonHeight() {
        //Obtain the size of the current display
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Height is the display height divided by 7.1 and truncated; a 2340-pixel-tall display
        // gives 2340 / 7.1 ≈ 329.6, so 329 pixels.
        int buttonHeight = (int)((size.y)/7.1);
        //Return the result
        return buttonHeight;
    }

    /**
     * Left width is the display width divided by 1.8 and truncated, so a 1080-pixel-wide display
     * gives 600 pixels.
     */
    private int getLeftButtonWidth() {
        //Obtain the size of the current display
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int)((size.x)/1.8);
        //Return the result
        return buttonWidth;
    }

    /**
     * Right width is the display width divided by 2.5 and truncated; 1080 pixels give 432, so the
     * two columns together take 1032 pixels before margins.
     */
    private int getRightButtonWidth() {
        //Obtain the size of the current display
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int buttonWidth = (int)((size.x)/2.5);
        //Return the result
        return buttonWidth;
    }

    //Animate the incoming buttons
    private void animateButtonsIn() {
        //Loop through the number of buttons
        for(int x = 0; x < leftButtonContainer.getChildCount(); x++) {
            //Obtain a reference to the next button
            Button nextButton = (Button)leftButtonContainer.getChildAt(4-x);
            //Calculate translation and animation duration
            int duration = 400 + x * 70; //400ms base duration, 70ms more for each button
            // Children are read from index 4 down to 0, which relies on the five buttons added
            // above. The bottom button gets 400 ms and the top one 400 + 4 × 70 = 680 ms, so lower
            // buttons land first, and each starts 1.5 left widths to the left, −900 pixels for a
            // 600-pixel button.
            ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(nextButton, "translationX", -leftButtonWidth * 1.5f, 0);
            buttonAnimator.setDuration(duration);
            buttonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnimator.start();
        }

        //Loop through the number of buttons
        for(int x = 0; x < rightButtonContainer.getChildCount(); x++) {
            //Obtain a reference to the next button
            Button nextButton = (Button)rightButtonContainer.getChildAt(4-x);
            //Calculate translation and animation duration
            int duration = 400 + x * 70; //400ms base duration, 70ms more for each button
            // Mirror of the left loop: right buttons start 1.5 right widths to the right, 648
            // pixels for a 432-pixel width, with the same 400 to 680 ms spread.
            ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(nextButton, "translationX", rightButtonWidth * 1.5f, 0);
            buttonAnimator.setDuration(duration);
            buttonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnimator.start();
        }
    }

    /**
     * Runs after a correct reveal finishes. It slides the selected left button out to the left and
     * the right one out to the right over 300 ms, and at the end hides them, clears the selection
     * and re-enables input. It then either refills the board or, on the last match, shows a result
     * dialog, so the selection fields must still hold the matched pair when it is called.
     */
    private void slideOutBoard() {
        //Slide the matched pair out of the board
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftButtonWidth * 1.5f);
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightButtonWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorLeft, animatorRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        //Hide the buttons and reset game state after animation
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Hide relevant views
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);
                //Reset right and left button selections
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is re-enabled before the new pair or the dialog appears.
                inputEnabled = true;
                //Increment matched score and check if result dialog needs to be shown...
                matchedCount += 1;
                // The two lists always shrink together, so the first match takes the else branch
                // and adds the held-back pair, which empties both. Matches two to five then pass
                // through with nothing to do, and the sixth reaches matchedCount == 6, since each
                // slide-out follows exactly one correct judgment.
                if (rightPairs.size()==0&&leftPairs.size()==0)
                {
                    if (matchedCount==allPairs.size())
                    {
                        // correctScore is 6 here, so the difference is 6 minus wrongScore. For
                        // example, 2 wrong gives a difference of 4, an attemptTotal of 8 and a
                        // successPercent of 75.0.
                        scoreDifference = correctScore-wrongScore;

                        attemptTotal = correctScore + wrongScore;
                        // attemptTotal already includes the six correct attempts, so this division
                        // never has a zero divisor.
                        successPercent = (correctScore / attemptTotal) * 100;

                        // The three ranges do not overlap, so exactly one dialog opens: 0 or 1
                        // wrong gives this one, 2 or 3 wrong the second, and 4 or more the third.
                        if (scoreDifference >= 5) {
                            showExcellentResult();
                        }
                        if (scoreDifference >= 3 && scoreDifference < 5) {
                            showGoodResult();
                        }
                        if (scoreDifference < 3) {
                            showPoorResult();
                        }
                    }
                }
                else {
                    //Add button pairs to left and right to replace the ones that were removed
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }

            // Builds and shows the result dialog for the top range. It binds the dialog's views
            // into the fragment fields, fills in the counts and fixed labels, colors them by
            // theme, starts two count-up threads and wires the two buttons; the other two show
            // methods repeat these steps with their own layout, title view and color string.
            private void showExcellentResult() {

                // The inflated root is cast to CardView, so the layout's root element must be a
                // CardView or the cast throws ClassCastException.
                View viewInflated = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_two_three, null);

                resultCard = viewInflated.findViewById(R.id.resultCard);

                optionCardB = viewInflated.findViewById(R.id.optionCardB);
                optionCardC = viewInflated.findViewById(R.id.optionCardC);
                optionCardD = viewInflated.findViewById(R.id.optionCardD);
                optionCardE = viewInflated.findViewById(R.id.optionCardE);
                optionCardF = viewInflated.findViewById(R.id.optionCardF);

                retryButton = viewInflated.findViewById(R.id.yeniden_oyna_button);
                exitButton = viewInflated.findViewById(R.id.cikis_button);

                titleViewOne = viewInflated.findViewById(R.id.titleViewOne);

                totalLabel = viewInflated.findViewById(R.id.totalLabel);
                correctLabel = viewInflated.findViewById(R.id.correctLabel);
                wrongLabel = viewInflated.findViewById(R.id.wrongLabel);
                accuracyLabel = viewInflated.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = viewInflated.findViewById(R.id.previousAccuracyLabel);
                attemptTotalView = viewInflated.findViewById(R.id.attemptTotal);
                correctCountView = viewInflated.findViewById(R.id.correctCount);
                wrongCountView = viewInflated.findViewById(R.id.wrongCount);
                progressPercentView = viewInflated.findViewById(R.id.progressPercent);
                previousPercentView = viewInflated.findViewById(R.id.previousPercent);
                correctProgress = viewInflated.findViewById(R.id.correctProgress);
                previousProgress = viewInflated.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                // Stored in resultDialog as well, so onDestroyView can dismiss it if the view is
                // torn down while it is open.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_AlertDialogEnter);

                dialog.setContentView(viewInflated);

                // A transparent window background lets the card's own background show without the
                // default dialog frame around it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // For example, 6 correct and 2 wrong print as 8, 6 and 2 in the three count views.
                String toplamDenemeSayisiText = percentFormat.format(attemptTotal);
                String dogruText = percentFormat.format(correctScore);
                String yanlisText = percentFormat.format(wrongScore);

                attemptTotalView.setText(toplamDenemeSayisiText);
                correctCountView.setText(dogruText);
                wrongCountView.setText(yanlisText);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPrefs3 = getActivity()
                        .getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from the same preference, so the dialog follows the
                // value stored at the moment it opens.
                themeMode = sharedPrefs3.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sinif_tamamlama_dialog_arkaplan);
                    resultCard.setBackground(drawable);

                    // The light theme uses one color for the title and every label, while the dark
                    // branch gives the title a color of its own.
                    titleViewOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));

                } else if (themeMode == 1) {

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sinif_tamamlama_dialog_arkaplan_koyu);
                    resultCard.setBackground(drawable);

                    titleViewOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakiKelimeRenk)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                }

                // Counts score up by one per pass while it is still below successPercent, posting
                // each step to scoreHandler. A non-integer target rounds up: for 83.33 the count
                // ends at 84, because 83 is still below it, while exactly 100 ends at 100.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (score<successPercent)
                        {
                            score++;
                            final int shownScore = score;
                            scoreHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // This runs later on scoreHandler and shows the value its
                                    // own step reached. The last queued step shows the end
                                    // value.
                                    correctProgress.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");

                                    // Both saves write the score field, which the counting thread
                                    // may already have moved past this step; once the loop is done
                                    // the field holds the final percentage, so the last step
                                    // stores it. savePreviousScore writes the same number into the
                                    // file read below as the previous percentage.
                                    saveScore();
                                    savePreviousScore();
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

                // Same file and key that savePreviousScore writes, so this is the percentage an
                // earlier round stored, or 0 when nothing has been stored.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                final int previousAccuracy = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", 0);

                // Counts previousScore up to the stored integer, so it ends exactly at
                // previousAccuracy; a stored 0 posts nothing, and the bar keeps its layout value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousScore<previousAccuracy)
                        {
                            previousScore++;
                            final int shownPreviousScore = previousScore;
                            previousScoreHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previousProgress.setProgress(shownPreviousScore);
                                    previousPercentView.setText(shownPreviousScore + "%");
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

                // Not cancelable, so back presses and outside taps do nothing; only the two
                // buttons below close it.
                dialog.setCancelable(false);
                dialog.show();

                // Retry stores this dialog's color string, sends the completion broadcast and
                // closes the dialog; nothing in this fragment rebuilds the board at this point.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorSetting = getResources().getString(R.string.renk1);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });

                // Same steps as retry, then finishes the host activity, which ends the game
                // screen.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorSetting = getResources().getString(R.string.renk1);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();

                        getActivity().finish();
                    }
                });
            }

            // Middle range, 2 or 3 wrong: same sequence as the first dialog, with its own layout,
            // titleViewTwo as the title and renk2 as the stored color string.
            private void showGoodResult() {
                View viewInflated = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_three_four, null);

                resultCard = viewInflated.findViewById(R.id.resultCard);

                optionCardB = viewInflated.findViewById(R.id.optionCardB);
                optionCardC = viewInflated.findViewById(R.id.optionCardC);
                optionCardD = viewInflated.findViewById(R.id.optionCardD);
                optionCardE = viewInflated.findViewById(R.id.optionCardE);
                optionCardF = viewInflated.findViewById(R.id.optionCardF);

                retryButton = viewInflated.findViewById(R.id.yeniden_oyna_button);
                exitButton = viewInflated.findViewById(R.id.cikis_button);

                titleViewTwo = viewInflated.findViewById(R.id.titleViewTwo);

                totalLabel = viewInflated.findViewById(R.id.totalLabel);
                correctLabel = viewInflated.findViewById(R.id.correctLabel);
                wrongLabel = viewInflated.findViewById(R.id.wrongLabel);
                accuracyLabel = viewInflated.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = viewInflated.findViewById(R.id.previousAccuracyLabel);
                attemptTotalView = viewInflated.findViewById(R.id.attemptTotal);
                correctCountView = viewInflated.findViewById(R.id.correctCount);
                wrongCountView = viewInflated.findViewById(R.id.wrongCount);
                progressPercentView = viewInflated.findViewById(R.id.progressPercent);
                previousPercentView = viewInflated.findViewById(R.id.previousPercent);
                correctProgress = viewInflated.findViewById(R.id.correctProgress);
                previousProgress = viewInflated.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                // Overwrites resultDialog; only one result dialog is created per round, because
                // matchedCount equals six only once.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_AlertDialogEnter);

                dialog.setContentView(viewInflated);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String toplamDenemeSayisiText = percentFormat.format(attemptTotal);
                String dogruText = percentFormat.format(correctScore);
                String yanlisText = percentFormat.format(wrongScore);

                attemptTotalView.setText(toplamDenemeSayisiText);
                correctCountView.setText(dogruText);
                wrongCountView.setText(yanlisText);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPrefs3 = getActivity()
                        .getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPrefs3.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sinif_tamamlama_dialog_arkaplan);
                    resultCard.setBackground(drawable);

                    titleViewTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));

               } else if (themeMode == 1) {

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sinif_tamamlama_dialog_arkaplan_koyu);
                    resultCard.setBackground(drawable);

                    titleViewTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakiKelimeRenk)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same count-up as in the first dialog: with 2 wrong it stops at 75, and
                        // with 3 wrong at 67, since 6 / 9 gives 66.67, which rounds up.
                        while (score<successPercent)
                        {
                            score++;
                            final int shownScore = score;
                            scoreHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    correctProgress.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");

                                    saveScore();
                                    savePreviousScore();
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

                // Read before the count-up below, so the second bar shows the stored value from an
                // earlier round.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                final int previousAccuracy = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousScore<previousAccuracy)
                        {
                            previousScore++;
                            final int shownPreviousScore = previousScore;
                            previousScoreHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previousProgress.setProgress(shownPreviousScore);
                                    previousPercentView.setText(shownPreviousScore + "%");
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

                // As in the first dialog, only the two buttons can close it.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();

                        getActivity().finish();
                    }
                });
            }

            // Lowest range, 4 or more wrong: same sequence again, with its own layout,
            // titleViewThree as the title and renk2 as the stored color string.
            private void showPoorResult() {
                View viewInflated = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_four_five, null);

                resultCard = viewInflated.findViewById(R.id.resultCard);

                optionCardB = viewInflated.findViewById(R.id.optionCardB);
                optionCardC = viewInflated.findViewById(R.id.optionCardC);
                optionCardD = viewInflated.findViewById(R.id.optionCardD);
                optionCardE = viewInflated.findViewById(R.id.optionCardE);
                optionCardF = viewInflated.findViewById(R.id.optionCardF);

                retryButton = viewInflated.findViewById(R.id.yeniden_oyna_button);
                exitButton = viewInflated.findViewById(R.id.cikis_button);

                titleViewThree = viewInflated.findViewById(R.id.titleViewThree);

                totalLabel = viewInflated.findViewById(R.id.totalLabel);
                correctLabel = viewInflated.findViewById(R.id.correctLabel);
                wrongLabel = viewInflated.findViewById(R.id.wrongLabel);
                accuracyLabel = viewInflated.findViewById(R.id.accuracyLabel);
                previousAccuracyLabel = viewInflated.findViewById(R.id.previousAccuracyLabel);
                attemptTotalView = viewInflated.findViewById(R.id.attemptTotal);
                correctCountView = viewInflated.findViewById(R.id.correctCount);
                wrongCountView = viewInflated.findViewById(R.id.wrongCount);
                progressPercentView = viewInflated.findViewById(R.id.progressPercent);
                previousPercentView = viewInflated.findViewById(R.id.previousPercent);
                correctProgress = viewInflated.findViewById(R.id.correctProgress);
                previousProgress = viewInflated.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.AppTheme_AlertDialogEnter);

                dialog.setContentView(viewInflated);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String toplamDenemeSayisiText = percentFormat.format(attemptTotal);
                String dogruText = percentFormat.format(correctScore);
                String yanlisText = percentFormat.format(wrongScore);

                attemptTotalView.setText(toplamDenemeSayisiText);
                correctCountView.setText(dogruText);
                wrongCountView.setText(yanlisText);

                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPrefs3 = getActivity()
                        .getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeMode = sharedPrefs3.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sinif_tamamlama_dialog_arkaplan);
                    resultCard.setBackground(drawable);

                    titleViewThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakikelimeControlColor)));

               } else if (themeMode == 1) {

                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sinif_tamamlama_dialog_arkaplan_koyu);
                    resultCard.setBackground(drawable);

                    titleViewThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonrakiKelimeRenk)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.index_back_button_color_dark)));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With 4 wrong the target is 60.0 and the count stops at 60; with 6 wrong
                        // it is 50.0 and stops at 50.
                        while (score<successPercent)
                        {
                            score++;
                            final int shownScore = score;
                            scoreHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    correctProgress.setProgress(shownScore);
                                    progressPercentView.setText(shownScore + "%");

                                    saveScore();
                                    savePreviousScore();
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

                // Same file and key that savePreviousScore writes, so this shows what the last
                // completed round stored.
                prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                final int previousAccuracy = prefs.getInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (previousScore<previousAccuracy)
                        {
                            previousScore++;
                            final int shownPreviousScore = previousScore;
                            previousScoreHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previousProgress.setProgress(shownPreviousScore);
                                    previousPercentView.setText(shownPreviousScore + "%");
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

                // Shown only after the counts, labels, colors and count-up threads are set; the
                // buttons are wired after show, and before any tap can reach them.
                dialog.setCancelable(false);
                dialog.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorSetting = getResources().getString(R.string.renk2);
                        saveColor();
                        sendCompletionBroadcast();
                        dialog.dismiss();

                        getActivity().finish();
                    }
                });
            }
        });
        // Starting here begins the 300 ms slide; everything in the listener above runs only when
        // it ends.
        animatorSet.start();
    }

    /**
     * Inserts the held-back pair: the remaining leftPairs entry goes to the top of the left column
     * and the remaining rightPairs entry to the top of the right, each sliding in over 700 ms.
     * Both lists must be non-empty; slideOutBoard calls this only when they are not both empty,
     * and because their sizes stay equal, both hold one entry here.
     */
    private void addButtonPair() {
        //Create a left button and add it to the board
        Button newButtonLeft = new Button(getContext());
        newButtonLeft.setText(leftPairs.get(0).getLeftText());
        newButtonLeft.setAllCaps(false);
        newButtonLeft.setWidth(leftButtonWidth);
        // Unlike the initial left buttons, this one has a minimum height of 100 pixels.
        newButtonLeft.setMinHeight(100);
        newButtonLeft.setElegantTextHeight(true);
        newButtonLeft.setTextSize(13);

        //Set button color theme
        if (themeMode == 0) {
            newButtonLeft.setBackground(getResources().getDrawable(R.drawable.match_button_light));
            newButtonLeft.setTextColor(getResources().getColor(R.color.match_button_text_light));
        } else if (themeMode == 1) {
            newButtonLeft.setBackground(getResources().getDrawable(R.drawable.match_button_dark));
            newButtonLeft.setTextColor(getResources().getColor(R.color.match_button_text_dark));
        }

        //Create new layout parameters
        LinearLayout.LayoutParams buttonParamsLeft = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParamsLeft.setMargins(getResources().getInteger(R.integer.match_button_margin),
                getResources().getInteger(R.integer.match_button_margin_top),
                getResources().getInteger(R.integer.match_button_margin_right),
                getResources().getInteger(R.integer.match_button_margin));
        //Apply the parameters to the button
        newButtonLeft.setLayoutParams(buttonParamsLeft);
        newButtonLeft.setGravity(Gravity.CENTER);

        //Set button listener and tag
        newButtonLeft.setTag(leftPairs.get(0).getId());
        newButtonLeft.setOnClickListener(leftClickListener);
        newButtonLeft.setOnTouchListener(touchListener);

        //Add the left button at the top
        leftButtonContainer.addView(newButtonLeft, 0);
        //Animate the new button into view
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(newButtonLeft, "translationX", -leftButtonWidth * 1.5f, 0);
        animatorLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorLeft.setDuration(700);
        animatorLeft.start();
        // Removed only after its text and tag were read from index 0.
        leftPairs.remove(0);

        //Create a right button and add it to the board
        Button newButtonRight = new Button(getContext());
        newButtonRight.setText(rightPairs.get(0).getRightText());
        newButtonRight.setAllCaps(false);
        newButtonRight.setWidth(rightButtonWidth);
        // Like the initial right buttons, it gets the shared height so it lines up with the rest
        // of the right column.
        newButtonRight.setHeight(buttonHeight);
        //Set button color theme
        if (themeMode == 0) {
            newButtonRight.setBackground(getResources().getDrawable(R.drawable.match_button_light));
            newButtonRight.setTextColor(getResources().getColor(R.color.match_button_text_light));
        } else if (themeMode == 1) {
            newButtonRight.setBackground(getResources().getDrawable(R.drawable.match_button_dark));
            newButtonRight.setTextColor(getResources().getColor(R.color.match_button_text_dark));
        }
        //Create new layout parameters
        LinearLayout.LayoutParams buttonParamsRight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParamsRight.setMargins(getResources().getInteger(R.integer.match_button_margin),
                getResources().getInteger(R.integer.match_button_margin_top),
                getResources().getInteger(R.integer.match_button_margin_right),
                getResources().getInteger(R.integer.match_button_margin));
        //Apply the parameters to the button
        newButtonRight.setLayoutParams(buttonParamsRight);
        newButtonRight.setTextSize(13);


        //Set button listener and tag
        newButtonRight.setTag(rightPairs.get(0).getId());
        newButtonRight.setOnClickListener(rightClickListener);
        newButtonRight.setOnTouchListener(touchListener);

        //Add the right button at the top
        rightButtonContainer.addView(newButtonRight, 0);
        //Animate the new button into view
        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(newButtonRight, "translationX", rightButtonWidth * 1.5f, 0);
        animatorRight.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorRight.setDuration(700);
        animatorRight.start();

        //Remove pairs from list
        rightPairs.remove(0);
    }

    /**
     * Plays a circular reveal on both buttons from the last touch point, tinting them with the
     * wrong-match color at the start and restoring the default tint at the end. Each side's end
     * callback clears only its own selection and re-enables input, so both buttons stay on the
     * board for another try.
     */
    private void revealWrongPair(final Button leftButton, final Button rightButton) {
        //Calculate the maximum reveal radius
        final float maxRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        //Create the reveal animations
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, maxRadius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, maxRadius);
        //Set the duration of the animations
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);
        //Add a listener to the animation in order to respond to events
        animatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Set the background of the buttons to reflect incorrect match
                if(themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_wrong_match_light)));
                } else if(themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_wrong_match_dark)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The default tint replaces the wrong-match tint once the reveal completes, so the
                // button no longer looks selected.
                leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_default)));
                selectedLeftButton = null;
                // Both animators run 400 ms and start together; input comes back as soon as either
                // end callback runs.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Set the background of the buttons to reflect incorrect match
                if(themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_wrong_match_light)));
                } else if(themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_wrong_match_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_default)));
                selectedRightButton = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        //Start the animations
        animatorLeft.start();
        animatorRight.start();
    }

    /**
     * Same reveal as for a wrong pair, but with the correct-match tint. Only the left animator's
     * end starts slideOutBoard, and input stays disabled until that slide finishes.
     */
    private void revealCorrectPair(final Button leftButton, final Button rightButton) {
        //Calculate the maximum reveal radius
        final float maxRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        //Create the reveal animations
        Animator animatorLeft = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, maxRadius);
        Animator animatorRight = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, maxRadius);
        //Set the duration of the animations
        animatorLeft.setDuration(400);
        animatorRight.setDuration(400);
        //Add a listener to the animation in order to respond to events
        animatorLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Set the background of the buttons to reflect correct match
                if(themeMode == 0) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_correct_match_light)));
                } else if(themeMode == 1) {
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_correct_match_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only this end callback continues the sequence; the right animator's end callback
                // below does nothing.
                slideOutBoard();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animatorRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Set the background of the buttons to reflect correct match
                if(themeMode == 0) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_correct_match_light)));
                } else if(themeMode == 1) {
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_correct_match_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        //Start the animations
        animatorLeft.start();
        animatorRight.start();
    }

    //Records the last touch position for the reveal animations
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Stores the touch coordinates on every event, before the switch, so even unlisted actions
        // update them. It returns false in all cases, so the button's own touch handling still
        // runs and the click listener fires; it logs only down, move and up.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();

            switch(motionEvent.getAction()) {
                case(MotionEvent.ACTION_DOWN): Log.i("BoardFragment", "touched down"); break;
                case(MotionEvent.ACTION_MOVE): Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")"); break;
                case(MotionEvent.ACTION_UP): Log.i("BoardFragment", "touched up"); break;
                default: return false;
            }
            return false;
        }
    };

    //Behavior Objects
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        // Handles a tap on a right button. If a left button is already selected, the pair is
        // judged at once: matching tags count a correct attempt and start the correct reveal,
        // otherwise a wrong attempt and the wrong reveal, with input blocked in both cases. If no
        // left button is selected, the tap only moves the right-side highlight to this button.
        @Override
        public void onClick(View view) {
            //Quit if input is disabled
            if(!inputEnabled) { return; }
            //Check if two items are now selected
            if(selectedLeftButton != null) {
                //Complete the pair with this button
                selectedRightButton = (Button) view;
                // A match means both buttons were built from the same WordPair, since both tags
                // come from that pair's getId.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(selectedLeftButton, selectedRightButton);
                    // Only completed judgments are counted, so moving the highlight on one side
                    // never changes the scores.
                    correctScore = correctScore + 1.0;

                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeftButton, selectedRightButton);
                    wrongScore = wrongScore + 1.0;

                }
                // Refreshed after every judgment, but the value that picks the dialog is
                // recomputed in slideOutBoard.
                scoreDifference = correctScore - wrongScore;

            } else {
                //Otherwise, just update the right selection and background color
                if(themeMode == 0) {
                    // A right button is already selected, so its tint returns to the default, this
                    // button is highlighted and it becomes the selection. Tapping the same button
                    // again keeps it selected, since it is reset and then tinted again in that
                    // order.
                    if(selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_light)));
                        selectedRightButton = (Button) view;
                        return;
                    }
                } else if(themeMode == 1) {
                    if(selectedRightButton != null) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_dark)));
                        selectedRightButton = (Button) view;
                        return;
                    }
                } else {
                    // A theme value other than 0 or 1 returns here, so no first selection is ever
                    // recorded and no pair can be judged.
                    return;
                }
                // First selection on this side: store it and give it the selected tint.
                selectedRightButton = (Button) view;
                if(themeMode == 0) {
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_light)));
                } else if(themeMode == 1) {
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_dark)));
                }
            }
        }
    };

    /**
     * Mirror of rightClickListener with the sides swapped: a left tap completes a pair when a
     * right button is selected, and otherwise moves the left-side highlight. The shared
     * inputEnabled flag keeps either side from starting a second judgment while one is animating.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Quit if input is disabled
            if(!inputEnabled) { return; }
            //Check if two items are now selected
            if(selectedRightButton != null) {
                //Complete the pair with this button
                selectedLeftButton = (Button) view;
                // Same check as on the right side, so the order in which the two sides were tapped
                // does not matter.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    revealCorrectPair(selectedLeftButton, selectedRightButton);
                    correctScore = correctScore + 1.0;

                } else {
                    inputEnabled = false;
                    revealWrongPair(selectedLeftButton, selectedRightButton);
                    wrongScore = wrongScore + 1.0;

                }
                scoreDifference = correctScore - wrongScore;

            } else {
                //Otherwise, just update the left selection and background color
                if(themeMode == 0) {
                    // Same highlight swap as on the right side, applied to the left selection.
                    if(selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_light)));
                        selectedLeftButton = (Button) view;
                        return;
                    }
                } else if(themeMode == 1) {
                    if(selectedLeftButton != null) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_default)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_dark)));
                        selectedLeftButton = (Button) view;
                        return;
                    }
                } else {
                    return;
                }
                selectedLeftButton = (Button) view;
                if(themeMode == 0) {
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_light)));
                } else if(themeMode == 1) {
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.match_list_color_selected_dark)));
                }
            }
        }
    };

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and the
     * string extra "1"; only receivers registered with LocalBroadcastManager for that action
     * receive it.
     */
    private void sendCompletionBroadcast() {
        Intent intent = new Intent("almancaA2_1Unite1EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_1Unite1EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Writes the current score field synchronously with commit. It is called from every posted
     * count-up step, so the file is written once per step and ends with the final percentage.
     */
    private void saveScore () //Skoru SharedPreferences Üzerinde Kaydetme
    {
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTesti3", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putInt("almancaA2_1Unite1EslestirmeTestiPuanDegeri3",score);

        editor.commit();
    }

    /**
     * Writes score, the current percentage, into the file and key that the dialogs read as the
     * previous percentage, so the next round's dialog shows this result as its previous value. It
     * also reassigns the prefs field.
     */
    private void savePreviousScore () //Skoru SharedPreferences Üzerinde Kaydetme
    {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("almancaA2_1Unite1EslestirmeTestiBirOncekiBasariOrani3",score);

        editor.commit();
    }

    /**
     * Stores colorSetting, which each dialog button assigns just before calling this; the field is
     * null until a dialog button has been pressed.
     */
    private void saveColor () //Renk Ayarı SharedPreferences Üzerinde Kaydetme
    {
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("almancaA2_1Unite1EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putString("almancaA2_1Unite1EslestirmeTestiRenkDegeri3",colorSetting);

        editor.commit();
    }

    /**
     * Dismisses a result dialog still referenced when the fragment's view is destroyed, then drops
     * the reference, so the dialog does not stay attached to a window that is going away.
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
