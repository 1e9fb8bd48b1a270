/*
 * Runs a word-matching exercise where German sentences in a left column are paired by tapping with
 * Turkish translations in a right column. onActivityCreated builds six pairs, shuffles two pools
 * of them separately and shows five buttons per column. The click listeners keep the current
 * selection, judge a pair by its button tags and start reveal animations that count right and
 * wrong tries. Each correct pair slides out, and the first one brings the last item of each pool
 * in at the top. When all pairs are matched, the net score picks one of three result dialogs,
 * whose background threads count the new and the stored success percentages up while the new one
 * is saved to shared preferences.
 */
package app.matching40;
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

public class MatchingFragment extends Fragment {

    /**
     * The two columns, found by id in the activity's layout. Initial buttons are appended at the
     * bottom; buttons added later by addButtonPair go in at index 0, the top.
     */
    private LinearLayout leftButtonsLayout;
    private LinearLayout rightButtonsLayout;
    /**
     * Holds every pair once. Its size is the number of correct matches needed to finish (six with
     * the list built in onActivityCreated).
     */
    private List allPairs;
    /**
     * Pairs not yet shown as buttons in each column, with index 0 always the next to be shown and
     * removed. Both pools hold the same WordPair objects but are shuffled separately, so their
     * heads usually belong to different pairs.
     */
    private List leftPool;
    private List rightPool;

    /**
     * Last touch position in the touched button's own coordinates, stored by touchListener. The
     * reveal animations use it as the circle centre for both buttons of a judged pair.
     */
    private int touchX;
    private int touchY;
    /**
     * Current selection in each column, or null. A pair is judged when one side is tapped while
     * the other is set, and both stay set through the correct-pair animation because
     * animateOutSelected reads them.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;
    /**
     * Computed once from the display width, then used both as button widths and, times 1.5, as the
     * slide distance that carries a button out of its column.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    /**
     * Applied as the height of right-column buttons only; left buttons size to their text.
     */
    private int rowHeight;

    private Button retryButton;
    private Button exitButton;

    /**
     * Points at the preferences file that holds the stored success rate; the result dialogs and
     * saveSuccessRate both reassign it.
     */
    SharedPreferences prefs;

    /**
     * Read in onCreate and again by each result dialog; 0 selects the light resources and 1 the
     * _dark ones in every styling and tint branch.
     */
    int themeMode;
    /**
     * Resource string picked by a result dialog's buttons and written by saveColorName.
     */
    String colorName;

    /**
     * Cards of whichever result layout was inflated last; each show method binds them anew.
     */
    CardView resultCard;
    CardView optionCard1;
    CardView optionCard2;
    CardView optionCard3;
    CardView optionCard4;
    CardView optionCard5;

    /**
     * Progress bars in the result dialog for the new and the stored success rate, each set once
     * per posted counting step.
     */
    ProgressBar successProgress;
    ProgressBar previousProgress;

    /**
     * Each result layout has its own title view: A for the good result, B for the average and C
     * for the poor one.
     */
    public TextView titleViewA;
    public TextView titleViewB;
    public TextView titleViewC;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;

    TextView totalView;
    TextView correctView;
    TextView wrongView;
    TextView percentView;
    TextView previousPercentView;

    /**
     * Filled in when the last pair is matched: totalCount is all tries, successRate the share of
     * correct tries in percent. netScore is correct minus wrong and is also refreshed after every
     * judged pair.
     */
    public Double totalCount;
    public Double successRate;
    public Double netScore;

    /**
     * Kept as Double so that correctCount / totalCount divides in floating point; each ++ unboxes,
     * adds one and boxes again.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;

    /**
     * False from the moment a pair is judged until its animation ends, so only one pair is judged
     * at a time and taps in between are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Correct pairs whose slide-out has finished; the result is shown only when it reaches the
     * number of pairs in allPairs.
     */
    private int matchedCount = 0;

    /**
     * Counters stepped by the background threads of a result dialog; each value is posted to the
     * main thread for display.
     */
    int displayedScore = 0;
    int displayedPreviousScore = 0;

    /**
     * Created with the fragment, so they post to the looper of the thread that constructs it; the
     * counting threads use them to reach the views.
     */
    private Handler uiHandler = new Handler();
    private Handler previousHandler = new Handler();

    /**
     * Default-locale format, so separators follow the device locale; the fraction limit is set to
     * two before each use.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Records the touch coordinates on every event and then returns false, so the button still
     * handles the touch and fires its click listener. Because this runs before the click, touchX
     * and touchY hold the release point when a listener judges a pair.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // The switch only logs the event kind; it does not change any state.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    String message = "touched down";
                    Log.i("BoardFragment", message);
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    Log.i("BoardFragment", message);
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    Log.i("BoardFragment", message);
                    break;
            }

            return false;
        }
    };
    /**
     * The dialog shown last, kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Takes the head of each pool, builds one left and one right button like those of
     * onActivityCreated, inserts them at the top of their columns and slides them in over 700 ms.
     * Both pools shrink together here and in onActivityCreated, so when this runs both still hold
     * one item each.
     */
    private void addButtonPair() {
        Button tempLeftButton = new Button(getContext());
        tempLeftButton.setText(((WordPair) leftPool.get(0)).getLeftText());
        tempLeftButton.setAllCaps(false);
        tempLeftButton.setWidth(leftButtonWidth);
        // The left button gets a minimum height of 100 and grows with its text; the right one
        // below gets the fixed rowHeight.
        tempLeftButton.setMinHeight(100);
        tempLeftButton.setElegantTextHeight(true);
        tempLeftButton.setTextSize(13);

        // Theme 0 takes the light drawable and text colour, theme 1 the _dark ones.
        if(themeMode == 0){
            tempLeftButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button));
            int renk = getResources().getColor(R.color.butonyazirengi);
            tempLeftButton.setTextColor(renk);
        }else if(themeMode == 1){
            tempLeftButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button_dark));
            int renk = getResources().getColor(R.color.butonyazirengi_dark);
            tempLeftButton.setTextColor(renk);
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins come from integer resources; the bottom margin reuses the left-margin resource.
        params2.setMargins(getResources().getInteger(R.integer.butonsolmarji), getResources().getInteger(R.integer.butonaltmarji), getResources().getInteger(R.integer.butonsagmarji), getResources().getInteger(R.integer.butonsolmarji));
        tempLeftButton.setLayoutParams(params2);
        tempLeftButton.setGravity(Gravity.CENTER);
        // The match id becomes the tag that the click listeners compare; the left and right
        // buttons of one pair share it.
        tempLeftButton.setTag(((WordPair) leftPool.get(0)).getMatchId());
        tempLeftButton.setOnClickListener(leftClickListener);
        // Needed so a tap on this button updates touchX and touchY before its click is judged.
        tempLeftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the remaining ones.
        leftButtonsLayout.addView(tempLeftButton, 0);
        // The start offset of minus 1.5 widths keeps the button fully outside the column while it
        // enters from the left.
        ObjectAnimator leftTranslationAnimator = ObjectAnimator.ofFloat(tempLeftButton, "translationX", -1.5f * leftButtonWidth, 0);
        leftTranslationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftTranslationAnimator.setDuration(700);
        leftTranslationAnimator.start();
        // Removed only after text and tag have been read from index 0, so the pool head always
        // maps to exactly one button.
        leftPool.remove(0);

        Button tempRightButton = new Button(getContext());
        tempRightButton.setText(((WordPair) rightPool.get(0)).getRightText());
        tempRightButton.setAllCaps(false);
        tempRightButton.setWidth(rightButtonWidth);
        // Right buttons take the fixed row height, for example 270 px on a 1920 px tall display.
        tempRightButton.setHeight(rowHeight);

        if(themeMode == 0){
            tempRightButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button));
            int renk = getResources().getColor(R.color.butonyazirengi);
            tempRightButton.setTextColor(renk);
        }else if(themeMode == 1){
            tempRightButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button_dark));
            int renk = getResources().getColor(R.color.butonyazirengi_dark);
            tempRightButton.setTextColor(renk);
        }

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(getResources().getInteger(R.integer.butonsolmarji), getResources().getInteger(R.integer.butonaltmarji), getResources().getInteger(R.integer.butonsagmarji), getResources().getInteger(R.integer.butonsolmarji));
        tempRightButton.setLayoutParams(params3);
        tempRightButton.setTextSize(13);
        // Tag from the right pool's head, which is usually a different pair than the left button
        // just added.
        tempRightButton.setTag(((WordPair) rightPool.get(0)).getMatchId());
        tempRightButton.setOnClickListener(rightClickListener);
        tempRightButton.setOnTouchListener(touchListener);
        rightButtonsLayout.addView(tempRightButton, 0);
        // Mirrors the left side: starts 1.5 widths to the right and slides back to its place.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(tempRightButton, "translationX", 1.5f * rightButtonWidth, 0);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.setDuration(700);
        translationAnimator.start();
        // After this call both pools are empty, so later correct matches add no more buttons.
        rightPool.remove(0);

    }

    /**
     * Row height is the default display's height in pixels divided by 7.1 and truncated; a 1920 px
     * tall display gives 270.
     */
    private int computeRowHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

    /**
     * Left width is the display width divided by 1.8; a 1080 px wide display gives 600 px.
     */
    private int computeLeftWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 1.8);
    }

    /**
     * Right width is the display width divided by 2.5; on a 1080 px display that is 432 px, so the
     * two columns together take 1032 px before margins.
     */
    private int computeRightWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (int) (size.x / 2.5);
    }

    /**
     * Slides the initial buttons in from outside their columns. It reads children through index 4
     * - i, so it needs exactly five children per column, as onActivityCreated adds.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < leftButtonsLayout.getChildCount(); ++i) {
            // i = 0 picks the bottom child with 400 ms, and i = 4 picks the top child with 400 + 4
            // * 70 = 680 ms, so buttons arrive from the bottom up.
            Button child = (Button) leftButtonsLayout.getChildAt(4 - i);
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(child, "translationX", -1.5f * leftButtonWidth, 0);
            translationAnimator.setDuration(400 + i * 70);
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translationAnimator.start();
        }

        // Same staggering on the right, sliding in from 1.5 right-button widths to the right.
        for (int i = 0; i < rightButtonsLayout.getChildCount(); ++i) {
            Button child = (Button) rightButtonsLayout.getChildAt(4 - i);
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(child, "translationX", 1.5f * rightButtonWidth, 0);
            translationAnimator.setDuration(400 + i * 70);
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translationAnimator.start();
        }
    }

    /**
     * Slides the matched pair out of the screen in opposite directions over 300 ms; the end
     * listener then removes them from the layout and either adds new buttons or finishes the
     * round.
     */
    private void animateOutSelected() {
        ObjectAnimator outLeftAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -1.5f * leftButtonWidth);
        ObjectAnimator outRightAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, 1.5f * rightButtonWidth);
        AnimatorSet outAnimatorSet = new AnimatorSet();
        // Both slides run together, so the pair leaves at once and the listener below fires once
        // for both.
        outAnimatorSet.playTogether(outLeftAnimator, outRightAnimator);
        outAnimatorSet.setInterpolator(new LinearInterpolator());
        outAnimatorSet.setDuration(300);
        outAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE drops the buttons from layout, so the remaining
                // buttons in each column close up.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Selection is cleared and input enabled again before new buttons are added or the
                // result shown, so the next tap starts a fresh pair.
                selectedLeftButton = null;
                selectedRightButton = null;
                inputEnabled = true;
                matchedCount++;

                // With six pairs and five shown, one item is left in each pool. The first match
                // adds it through addButtonPair; matches two to five find both pools empty with
                // matchedCount below six and do nothing, and the sixth match shows the result.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    if (matchedCount == allPairs.size()) {

                        // ACTIVITY TESTI HESAPLAMA *******************************************************************

                        netScore = correctCount - wrongCount;
                        // Example: 6 correct and 2 wrong tries give netScore 4, totalCount 8 and
                        // successRate 6 / 8 * 100 = 75.0.
                        totalCount = correctCount + wrongCount;
                        successRate = (correctCount/totalCount)*100;

                        // At this point correctCount is 6, so netScore of 5 or more means at most
                        // one wrong try, 3 or 4 means two or three wrong tries, and below 3 means
                        // four or more.
                        if (netScore >= 5) {

                            showGoodResult();

                        }
                        if (netScore >= 3 && netScore < 5) {

                            showAverageResult();
                        }
                        if (netScore < 3) {

                            showPoorResult();

                        }

                    }
                } else {
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
            // Inflates the good-result layout, fills in counts and labels, themes it, starts two
            // threads that count the new and stored success rates up, and shows it as a dialog
            // that only its two buttons close.
            private void showGoodResult(){

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // The layout's root must be a CardView for this cast to succeed; it is inflated
                // without a parent because the dialog becomes its parent.
                View promptView = (CardView) layoutInflater.inflate(R.layout.goodresult, null);

                resultCard = (CardView)promptView.findViewById(R.id.sonuc);
                optionCard1 = (CardView)promptView.findViewById(R.id.secenek1);
                optionCard2 = (CardView)promptView.findViewById(R.id.secenek2);
                optionCard3 = (CardView)promptView.findViewById(R.id.secenek3);
                optionCard4 = (CardView)promptView.findViewById(R.id.secenek4);
                optionCard5 = (CardView)promptView.findViewById(R.id.secenek5);
                retryButton = (Button)promptView.findViewById(R.id.tekrar);
                exitButton = (Button)promptView.findViewById(R.id.cikis);
                titleViewA = (TextView)promptView.findViewById(R.id.metin);
                totalLabel = (TextView)promptView.findViewById(R.id.toplamdenemelabel);
                correctLabel = (TextView)promptView.findViewById(R.id.dogrulabel);
                wrongLabel = (TextView)promptView.findViewById(R.id.yanlislabel);
                successLabel = (TextView)promptView.findViewById(R.id.basarilabel);
                previousSuccessLabel = (TextView)promptView.findViewById(R.id.onceki_basarilabel);
                totalView = (TextView)promptView.findViewById(R.id.toplamdeneme);
                correctView = (TextView)promptView.findViewById(R.id.dogru);
                wrongView = (TextView)promptView.findViewById(R.id.yanlis);
                percentView = (TextView)promptView.findViewById(R.id.yuzde);
                previousPercentView = (TextView)promptView.findViewById(R.id.onceki_yuzde);
                successProgress = promptView.findViewById(R.id.dairesel_progress);
                previousProgress = promptView.findViewById(R.id.dairesel_progress2);

                // The counts are whole numbers, so they show without decimals; a total of 8.0 is
                // shown as 8.
                percentFormat.setMaximumFractionDigits(2);

                // The field keeps the same dialog so onDestroyView can dismiss it later.
                final Dialog prompt = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                prompt.setContentView(promptView);
                // A transparent window background leaves only the card's own drawable visible
                // around its corners.
                prompt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalDenemeSonuc = percentFormat.format(totalCount);
                String dogruSonuc = percentFormat.format(correctCount);
                String yanlisSonuc = percentFormat.format(wrongCount);

                totalView.setText(totalDenemeSonuc);
                correctView.setText(dogruSonuc);
                wrongView.setText(yanlisSonuc);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again from the same preferences as in onCreate, so the dialog
                // follows the value stored at the time it opens.
                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", android.content.Context.MODE_PRIVATE);
                themeMode = prefs.getInt("temaDegistirDeger",0);

                // In the light theme title and labels share one colour; in the dark theme the
                // title and the labels use two different colours.
                if(themeMode == 0){

                    Drawable img1 = getActivity().getResources().getDrawable( R.drawable.light_mode_card );
                    resultCard.setBackground(img1);
                    titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));

                } else if(themeMode == 1){

                    Drawable img1 = getActivity().getResources().getDrawable( R.drawable.dark_mode_card );
                    resultCard.setBackground(img1);
                    titleViewA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode_dark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));

                }

                // Counts displayedScore up in whole steps while it is below successRate, posting
                // each step to the main thread. For 85.71 the steps run 1 to 86 and stop because
                // 86 is not below 85.71; for 100 they stop at 100. Sleeping 0 ms adds no real
                // delay, so steps queue as fast as the thread runs.
                Thread nt = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedScore < successRate) {

                            displayedScore++;
                            final int shownDisplayedScore = displayedScore;
                            // The posted code shows the value this step produced.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    successProgress.setProgress(shownDisplayedScore);
                                    percentView.setText(shownDisplayedScore + "%");
                                    // Both saves read the field displayedScore as it stands when
                                    // the post runs, which may be ahead of the value just shown;
                                    // after the last post has run both stored values equal the
                                    // final count.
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
                });
                nt.start();

                // Read here, while the saves queued by the first thread still wait on the main
                // thread behind this call, so it gets the rate saved by the last finished round,
                // or 0 on the first.
                MatchingFragment.this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousDisplayedSuccess = MatchingFragment.this.prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", 0);

                // Counts displayedPreviousScore up to the stored rate the same way, for display
                // only; it saves nothing.
                Thread nt2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousScore < previousDisplayedSuccess) {

                            displayedPreviousScore++;
                            final int shownDisplayedPreviousScore = displayedPreviousScore;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgress.setProgress(shownDisplayedPreviousScore);
                                    previousPercentView.setText(shownDisplayedPreviousScore + "%");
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
                nt2.start();

                // Back presses and touches outside do not close the dialog; only the retry and
                // exit buttons do.
                prompt.setCancelable(false);
                prompt.show();

                // Retry saves the colour name, sends the result broadcast and dismisses the dialog
                // while the activity stays open.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.background2_goodscore_almanca);
                        saveColorName();
                        sendResultBroadcast();
                        prompt.dismiss();
                    }
                });
                // Exit does the same steps and then finishes the host activity.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.background2_goodscore_almanca);
                        saveColorName();
                        sendResultBroadcast();
                        prompt.dismiss();
                        getActivity().finish();
                    }
                });



            }
            // Same steps as showGoodResult with the average-result layout and title view B; its
            // buttons save the average-score string.
            private void showAverageResult(){

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // The average-result layout must also have a CardView root holding the same view
                // ids as the good one, since the same lookups follow.
                View promptView = (CardView) layoutInflater.inflate(R.layout.averageresult, null);

                resultCard = (CardView)promptView.findViewById(R.id.sonuc);
                optionCard1 = (CardView)promptView.findViewById(R.id.secenek1);
                optionCard2 = (CardView)promptView.findViewById(R.id.secenek2);
                optionCard3 = (CardView)promptView.findViewById(R.id.secenek3);
                optionCard4 = (CardView)promptView.findViewById(R.id.secenek4);
                optionCard5 = (CardView)promptView.findViewById(R.id.secenek5);
                retryButton = (Button)promptView.findViewById(R.id.tekrar);
                exitButton = (Button)promptView.findViewById(R.id.cikis);
                titleViewB = (TextView)promptView.findViewById(R.id.metin2);
                totalLabel = (TextView)promptView.findViewById(R.id.toplamdenemelabel);
                correctLabel = (TextView)promptView.findViewById(R.id.dogrulabel);
                wrongLabel = (TextView)promptView.findViewById(R.id.yanlislabel);
                successLabel = (TextView)promptView.findViewById(R.id.basarilabel);
                previousSuccessLabel = (TextView)promptView.findViewById(R.id.onceki_basarilabel);
                totalView = (TextView)promptView.findViewById(R.id.toplamdeneme);
                correctView = (TextView)promptView.findViewById(R.id.dogru);
                wrongView = (TextView)promptView.findViewById(R.id.yanlis);
                percentView = (TextView)promptView.findViewById(R.id.yuzde);
                previousPercentView = (TextView)promptView.findViewById(R.id.onceki_yuzde);
                successProgress = promptView.findViewById(R.id.dairesel_progress);
                previousProgress = promptView.findViewById(R.id.dairesel_progress2);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog prompt = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                prompt.setContentView(promptView);
                prompt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalDenemeSonuc = percentFormat.format(totalCount);
                String dogruSonuc = percentFormat.format(correctCount);
                String yanlisSonuc = percentFormat.format(wrongCount);

                totalView.setText(totalDenemeSonuc);
                correctView.setText(dogruSonuc);
                wrongView.setText(yanlisSonuc);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", android.content.Context.MODE_PRIVATE);
                themeMode = prefs.getInt("temaDegistirDeger",0);

                if(themeMode == 0){

                    Drawable img1 = getActivity().getResources().getDrawable( R.drawable.light_mode_card );
                    resultCard.setBackground(img1);
                    titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));

                } else if(themeMode == 1){

                    Drawable img1 = getActivity().getResources().getDrawable( R.drawable.dark_mode_card );
                    resultCard.setBackground(img1);
                    titleViewB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode_dark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));

                }

                Thread nt = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same counting loop as in showGoodResult; it reads the successRate set
                        // just before this dialog was chosen.
                        while (displayedScore < successRate) {

                            displayedScore++;
                            final int shownDisplayedScore = displayedScore;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    successProgress.setProgress(shownDisplayedScore);
                                    percentView.setText(shownDisplayedScore + "%");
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
                });
                nt.start();

                // As in showGoodResult, this read happens before any of the queued saves run, so
                // it shows the previous round's rate.
                MatchingFragment.this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousDisplayedSuccess = MatchingFragment.this.prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", 0);

                Thread nt2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousScore < previousDisplayedSuccess) {

                            displayedPreviousScore++;
                            final int shownDisplayedPreviousScore = displayedPreviousScore;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgress.setProgress(shownDisplayedPreviousScore);
                                    previousPercentView.setText(shownDisplayedPreviousScore + "%");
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
                nt2.start();

                // Not cancelable, so the round ends only through one of the two buttons below.
                prompt.setCancelable(false);
                prompt.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.background2_averagescore_almanca);
                        saveColorName();
                        sendResultBroadcast();
                        prompt.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.background2_averagescore_almanca);
                        saveColorName();
                        sendResultBroadcast();
                        prompt.dismiss();
                        getActivity().finish();
                    }
                });



            }
            // Same steps as showGoodResult with the poor-result layout and title view C.
            private void showPoorResult(){

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // The poor-result layout needs a CardView root with the shared ids bound below.
                View promptView = (CardView) layoutInflater.inflate(R.layout.poorresult, null);

                resultCard = (CardView)promptView.findViewById(R.id.sonuc);
                optionCard1 = (CardView)promptView.findViewById(R.id.secenek1);
                optionCard2 = (CardView)promptView.findViewById(R.id.secenek2);
                optionCard3 = (CardView)promptView.findViewById(R.id.secenek3);
                optionCard4 = (CardView)promptView.findViewById(R.id.secenek4);
                optionCard5 = (CardView)promptView.findViewById(R.id.secenek5);
                retryButton = (Button)promptView.findViewById(R.id.tekrar);
                exitButton = (Button)promptView.findViewById(R.id.cikis);
                titleViewC = (TextView)promptView.findViewById(R.id.metin3);
                totalLabel = (TextView)promptView.findViewById(R.id.toplamdenemelabel);
                correctLabel = (TextView)promptView.findViewById(R.id.dogrulabel);
                wrongLabel = (TextView)promptView.findViewById(R.id.yanlislabel);
                successLabel = (TextView)promptView.findViewById(R.id.basarilabel);
                previousSuccessLabel = (TextView)promptView.findViewById(R.id.onceki_basarilabel);
                totalView = (TextView)promptView.findViewById(R.id.toplamdeneme);
                correctView = (TextView)promptView.findViewById(R.id.dogru);
                wrongView = (TextView)promptView.findViewById(R.id.yanlis);
                percentView = (TextView)promptView.findViewById(R.id.yuzde);
                previousPercentView = (TextView)promptView.findViewById(R.id.onceki_yuzde);
                successProgress = promptView.findViewById(R.id.dairesel_progress);
                previousProgress = promptView.findViewById(R.id.dairesel_progress2);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog prompt = resultDialog = new Dialog(getContext(), R.style.CustomDialogTheme);
                prompt.setContentView(promptView);
                prompt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalDenemeSonuc = percentFormat.format(totalCount);
                String dogruSonuc = percentFormat.format(correctCount);
                String yanlisSonuc = percentFormat.format(wrongCount);

                totalView.setText(totalDenemeSonuc);
                correctView.setText(dogruSonuc);
                wrongView.setText(yanlisSonuc);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", android.content.Context.MODE_PRIVATE);
                themeMode = prefs.getInt("temaDegistirDeger",0);

                if(themeMode == 0){

                    Drawable img1 = getActivity().getResources().getDrawable( R.drawable.light_mode_card );
                    resultCard.setBackground(img1);
                    titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode)));

                } else if(themeMode == 1){

                    Drawable img1 = getActivity().getResources().getDrawable( R.drawable.dark_mode_card );
                    resultCard.setBackground(img1);
                    titleViewC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.anabasliklightmode_dark)));
                    totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.teslibasliklightmode_dark)));

                }

                Thread nt = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedScore < successRate) {

                            displayedScore++;
                            final int shownDisplayedScore = displayedScore;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    successProgress.setProgress(shownDisplayedScore);
                                    percentView.setText(shownDisplayedScore + "%");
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
                });
                nt.start();

                MatchingFragment.this.prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", Context.MODE_PRIVATE);
                int previousDisplayedSuccess = MatchingFragment.this.prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", 0);

                Thread nt2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (displayedPreviousScore < previousDisplayedSuccess) {

                            displayedPreviousScore++;
                            final int shownDisplayedPreviousScore = displayedPreviousScore;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    previousProgress.setProgress(shownDisplayedPreviousScore);
                                    previousPercentView.setText(shownDisplayedPreviousScore + "%");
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
                nt2.start();

                prompt.setCancelable(false);
                prompt.show();

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons of this dialog save the same average-score string resource
                        // that showAverageResult uses.
                        colorName = getResources().getString(R.string.background2_averagescore_almanca);
                        saveColorName();
                        sendResultBroadcast();
                        prompt.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.background2_averagescore_almanca);
                        saveColorName();
                        sendResultBroadcast();
                        prompt.dismiss();
                        // Finishing the activity also tears down this fragment, whose
                        // onDestroyView then dismisses any dialog still held.
                        getActivity().finish();
                    }
                });



            }
        });

        outAnimatorSet.start();
    }

    /**
     * Shows a wrong try by revealing the wrong tint on both buttons in a circle growing from the
     * touch point, then restores their look and reopens input.
     */
    private void animateWrongPair(final Button leftButton, final Button rightButton) {
        // Both reveals end at the left button's diagonal; a 600 by 270 px button gives a radius of
        // about 658, enough to cover the whole button from any point in it.
        double hypo = Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // The centre is the last touch point in the tapped button's coordinates, used unchanged
        // for both buttons.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, (float) hypo);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, (float) hypo);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tint is set when the reveal starts, so the growing circle shows the wrong
                // colour over the button.
                if(themeMode == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis)));
                }else if(themeMode == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the reveal the light theme gets its button colour back; the dark theme
                // clears the tint, so its own button shows again.
                leftButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.butonrengi)));
                // Each side clears only its own selection; both end after 400 ms, and input opens
                // again once the first of them ends.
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

        // Same handling for the right button, ending with its selection cleared.
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis)));
                }else if(themeMode == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.butonrengi)));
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

        // Both reveals start together with the same duration, so the pair is restored at the same
        // time.
        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Shows a correct pair with a reveal of the correct tint on both buttons, then hands off to
     * animateOutSelected. Only the left reveal's end continues, so the slide-out starts once per
     * pair.
     */
    private void animateCorrectPair(final Button leftButton, final Button rightButton) {
        double hypo = Math.hypot(leftButton.getWidth(), leftButton.getHeight());
        // Same centre and radius rule as in animateWrongPair.
        Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, (float) hypo);
        Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, (float) hypo);
        leftCircularReveal.setDuration(400);
        rightCircularReveal.setDuration(400);
        leftCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru)));
                }else if(themeMode == 1){
                    leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_dark)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The selected fields are still set here because input stays disabled until the
                // slide-out has finished.
                animateOutSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightCircularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(themeMode == 0){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru)));
                }else if(themeMode == 1){
                    rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_dark)));
                }
            }

            // Left empty; the left reveal, with the same 400 ms duration, drives the next step.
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

        leftCircularReveal.start();
        rightCircularReveal.start();
    }

    /**
     * Handles a tap in the left column: ignored while a pair is animating; judged against the
     * selected right button if there is one; otherwise it becomes the new left selection.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            if (null != selectedRightButton) {
                selectedLeftButton = (Button) view;
                // Both buttons of one pair get their tags from the same WordPair's match id, so a
                // left tag 3 and right tag 3 count as correct and any two different ids as wrong.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    // Input is disabled before the animation starts, so taps during the 400 ms
                    // reveal are ignored.
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    // Counted at once, before the animation ends, so the counts already hold this
                    // try when the last slide-out shows the result.
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Kept current after each judged pair, and computed again when the result is
                // shown.
                netScore = correctCount - wrongCount;
            } else {

                // With no right selection this tap only moves the left selection: the old left
                // button gets its plain colour back and the tapped one the selected colour.
                if (themeMode == 0) {
                    if (null != selectedLeftButton) {
                        selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonrengi)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi)));
                    }
                } else if(themeMode == 1){
                    if (null != selectedLeftButton) {
                        // In the dark theme the old selection's tint is cleared instead of set.
                        selectedLeftButton.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi_dark)));
                        selectedLeftButton = (Button) view;
                    } else {
                        selectedLeftButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi_dark)));
                    }
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener for the right column: it judges against the selected left button
     * if there is one, or else moves the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            if (null != selectedLeftButton) {
                selectedRightButton = (Button) view;
                // Same tag comparison as on the left; the order of the two taps does not change
                // the result.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
                    inputEnabled = false;
                    animateCorrectPair(selectedLeftButton, selectedRightButton);
                    correctCount++;
                } else {
                    inputEnabled = false;
                    animateWrongPair(selectedLeftButton, selectedRightButton);
                    wrongCount++;
                }
                // Refreshed here as well, so netScore matches the counts whichever column was
                // tapped second.
                netScore = correctCount - wrongCount;
            } else {

                // Moves the right selection the same way the left listener moves the left one.
                if (themeMode == 0) {
                    if (null != selectedRightButton) {
                        selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonrengi)));
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi)));
                    }
                } else if(themeMode == 1){
                    if (null != selectedRightButton) {
                        selectedRightButton.setBackgroundTintList(null);
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi_dark)));
                        selectedRightButton = (Button) view;
                    } else {
                        selectedRightButton = (Button) view;
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.butonsecildi_dark)));
                    }
                }
            }
        }
    };

    /**
     * Sends a local broadcast with this action and an extra of "1"; LocalBroadcastManager delivers
     * it only to receivers registered with it in this app's process.
     */
    private void sendResultBroadcast(){

        Intent intent = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder11");
        intent.putExtra("almancaA2_2Unite14EslestirmeTestiDeger11", "1");

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    /**
     * Stores displayedScore under the score key; commit writes synchronously and its success flag
     * is not checked.
     */
    private void saveScore(){

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti11", android.content.Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri11", displayedScore);
        editor.commit();

    }
    /**
     * Writes displayedScore under the key that the result dialogs read as the previous rate, so
     * the next round shows this round's value as previous.
     */
    private void saveSuccessRate(){

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", displayedScore);
        editor2.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani11", android.content.Context.MODE_PRIVATE);

    }
    /**
     * Stores the colour name chosen by the dialog button; it is written just before the result
     * broadcast is sent.
     */
    private void saveColorName(){

        SharedPreferences.Editor editor5 = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet11", android.content.Context.MODE_PRIVATE).edit();
        editor5.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri11", colorName);
        editor5.commit();

    }

    @Override
    public void onViewCreated(View view, Bundle bnd){
        super.onViewCreated(view, bnd);
    }

    /**
     * Builds the round once the activity exists: six pairs, two shuffled pools, five buttons per
     * column and their entry animation.
     */
    @Override
    public void onActivityCreated(Bundle bnd) {
        super.onActivityCreated(bnd);

        // Keeps this fragment instance, and with it its fields, across configuration changes of
        // the activity.
        setRetainInstance(true);

        // The columns are looked up through the activity, so they must be part of its view
        // hierarchy by now.
        leftButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.leftColumn);
        rightButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.rightColumn);

        allPairs = new ArrayList<>();
        leftPool = new ArrayList<>();
        rightPool = new ArrayList<>();


        // Six pairs with ids 0 to 5; each id links a left text to its right text and becomes the
        // tag on both buttons.
        allPairs.add(new WordPair("Ich frage: „Wie spät ist es?”", "Ben soruyorum: \"Saat kaç?\"",0));
        allPairs.add(new WordPair("Die Lehrerin fragt: „Woher kommt ihr?”", "Öğretmen sorar: \"Nereden geliyorsunuz?\"",1));
        allPairs.add(new WordPair("Der Fremde fragt: „Wann kommt der Bus an?”", "Yabancı sorar: \"Otobüs ne zaman gelecek?\"",2));
        allPairs.add(new WordPair("Die Touristinnen fragen: „Wann ist das Museum geöffnet?”", "Turistler sorar: \"Müze ne zaman açılıyor?\"",3));
        allPairs.add(new WordPair("Heike fragt: „Wo wohnt Frau Schuhmann?”", "Heike sorar: \"Bayan Schuhmann nerede yaşıyor?\"",4));
        allPairs.add(new WordPair("Thomas fragt: „Wer besucht heute unsere Firma?” ", "Thomas sorar: \"Bugün şirketimizi kim ziyaret ediyor?\"",5));

        // Both pools hold the same objects, so each pair appears once on each side.
        for (Object pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }
        // Widths and row height must be set before any button is built, since the loops below use
        // them.
        leftButtonWidth = computeLeftWidth();


        rightButtonWidth = computeRightWidth();

        rowHeight = computeRowHeight();

        // Shuffled separately from rightPool, so the rows of the two columns do not line up.
        Collections.shuffle(leftPool);

        // Five of the six pairs become buttons; the sixth stays in each pool for addButtonPair
        // after the first correct match.
        for (int i = 0; i < 5; ++i) {
            Button tempLeftButton = new Button(getContext());
            tempLeftButton.setText(((WordPair) leftPool.get(0)).getLeftText());
            tempLeftButton.setAllCaps(false);
            tempLeftButton.setWidth(leftButtonWidth);
            tempLeftButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(getResources().getInteger(R.integer.butonsolmarji), getResources().getInteger(R.integer.butonaltmarji), getResources().getInteger(R.integer.butonsagmarji), getResources().getInteger(R.integer.butonsolmarji));
            tempLeftButton.setLayoutParams(params2);
            tempLeftButton.setTextSize(13);

            tempLeftButton.setGravity(Gravity.CENTER);

            if(themeMode == 0){
                tempLeftButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button));
                int renk = getResources().getColor(R.color.butonyazirengi);
                tempLeftButton.setTextColor(renk);
            }else if(themeMode == 1){
                tempLeftButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button_dark));
                int renk = getResources().getColor(R.color.butonyazirengi_dark);
                tempLeftButton.setTextColor(renk);
            }

            // Tag and text both come from index 0 before it is removed, so button and pool stay in
            // step.
            tempLeftButton.setTag(((WordPair) leftPool.get(0)).getMatchId());
            tempLeftButton.setOnClickListener(leftClickListener);
            tempLeftButton.setOnTouchListener(touchListener);
            // Appended at the bottom, so the column keeps the shuffled order from top to bottom.
            leftButtonsLayout.addView(tempLeftButton);
            leftPool.remove(0);
        }

        // Independent shuffle of the right pool, done only after the left buttons are built.
        Collections.shuffle(rightPool);

        for (int i = 0; i < 5; ++i) {
            Button tempRightButton = new Button(getContext());
            tempRightButton.setText(((WordPair) rightPool.get(0)).getRightText());
            tempRightButton.setAllCaps(false);
            tempRightButton.setWidth(rightButtonWidth);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.setMargins(getResources().getInteger(R.integer.butonsolmarji), getResources().getInteger(R.integer.butonaltmarji), getResources().getInteger(R.integer.butonsagmarji), getResources().getInteger(R.integer.butonsolmarji));
            tempRightButton.setLayoutParams(params3);
            // Fixed height for right buttons, matching those added later by addButtonPair.
            tempRightButton.setHeight(rowHeight);
            tempRightButton.setTextSize(13);

            if(themeMode == 0){
                tempRightButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button));
                int renk = getResources().getColor(R.color.butonyazirengi);
                tempRightButton.setTextColor(renk);
            }else if(themeMode == 1){
                tempRightButton.setBackground(getResources().getDrawable(R.drawable.red_rounded_button_dark));
                int renk = getResources().getColor(R.color.butonyazirengi_dark);
                tempRightButton.setTextColor(renk);
            }

            tempRightButton.setTag(((WordPair) rightPool.get(0)).getMatchId());
            tempRightButton.setOnClickListener(rightClickListener);
            tempRightButton.setOnTouchListener(touchListener);
            // Five right buttons are appended in the same way, leaving one item in rightPool just
            // as in leftPool.
            rightButtonsLayout.addView(tempRightButton);
            rightPool.remove(0);

        }
        // Runs after all ten buttons exist, since it reads five children from each column.
        animateButtonsIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the theme that the buttons built in onActivityCreated and the click highlights
        // depend on. It defaults to 0 when nothing has been saved.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", android.content.Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger",0);

    }

    /**
     * Inflates the fragment's layout; the columns filled later are found through the activity's
     * view hierarchy.
     */
    @Override
    public View onCreateView(LayoutInflater ltr, ViewGroup grp, Bundle bnd) {
        super.onCreateView(ltr, grp, bnd);

        // Attached by the inflater's caller (attachToRoot is false). The columns in
        // onActivityCreated are still looked up through the activity.
        return ltr.inflate(R.layout.matchingfragment_pack1, grp, false);
    }


    /**
     * Dismisses a result dialog that is still showing when the fragment's view goes away, then
     * drops the reference.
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
