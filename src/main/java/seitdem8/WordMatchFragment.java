/*
 * Runs a matching test in which seven German sentences must be paired with their Turkish
 * translations. Five pairs start as separately shuffled buttons in a left and a right column, and
 * each correct match slides both buttons out and brings in the next unused pair at the top. A tap
 * in one column stores a selection, and a tap in the other compares the two tags, counts a correct
 * or wrong attempt and plays a circular reveal, while inputEnabled blocks further taps until that
 * animation ends. After the seventh pair slides out, correct minus wrong picks one of three result
 * dialogs, which count up and store the success rate, store a colour string and send a local
 * broadcast.
 */
package seitdem8;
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
import java.util.Iterator;
import java.util.List;

public class WordMatchFragment extends Fragment
{
    /**
     * Retry and quit buttons of whichever result card was inflated last. Each result method
     * reassigns them before attaching its own click handlers.
     */
    private Button retryButton;
    private Button quitButton;

    /**
     * Header and label views of the result card. Only the header of the chosen result is looked
     * up, so the other two header fields stay null for the whole run.
     */
    public TextView excellentHeaderView;
    public TextView goodHeaderView;
    public TextView poorHeaderView;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousSuccessLabel;

    /**
     * Value views of the result card: the total, correct and wrong counts and the texts beside the
     * two bars that show the counted-up percentages.
     */
    TextView totalValueView;
    TextView correctValueView;
    TextView wrongValueView;
    TextView progressPercentView;
    TextView previousProgressPercentView;

    /**
     * Cards from the result layout. Of these, resultCard is the one that gets the theme background
     * in the result methods.
     */
    CardView resultCard;
    CardView statCardOne;
    CardView statCardTwo;
    CardView statCardThree;
    CardView statCardFour;
    CardView statCardFive;

    /**
     * Gate for taps. It goes false as soon as a pair is judged and true again only when the
     * wrong-match reveal ends or the correct pair's slide-out ends, so no second pair can be
     * judged while buttons are still animating.
     */
    private boolean inputEnabled = true;

    /**
     * The chosen button in each column, or null. A pair is judged when one of these is set and a
     * button of the other column is tapped. The judging animations clear both fields again when
     * they end.
     */
    private Button selectedLeftButton;
    private Button selectedRightButton;

    /**
     * The two columns that receive the buttons. They are looked up through the activity's view
     * hierarchy in onActivityCreated.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;

    /**
     * Preferences handle for the file that holds the previous success rate. The result methods and
     * savePreviousSuccessRate reassign it on each read and write.
     */
    SharedPreferences prefs;

    /**
     * Theme mode read from preferences. The values 0 and 1 each pick their own drawables and
     * colours. Any other value skips every theme branch, so buttons keep the platform look and
     * lone taps are not recorded as selections.
     */
    int themeMode;

    /**
     * Button sizes in pixels, derived once from the display size before any button is built.
     */
    private int leftButtonWidth;
    private int rightButtonWidth;
    private int buttonHeight;

    /**
     * sentencePairs holds all seven pairs. The two other lists hold the pairs whose left or right
     * button has not been placed yet, each in its own shuffled order. Each list loses its head
     * entry when that button is created, so both lists always have the same length.
     */
    private List sentencePairs;
    private List unmatchedGermanList;
    private List unmatchedTurkishList;

    /**
     * Count of pairs whose buttons have slid out. The test ends when this reaches
     * sentencePairs.size() and both unmatched lists are empty.
     */
    private int matchedCount = 0;

    /**
     * Position of the last touch in the touched button's own coordinates. It becomes the centre of
     * the circular reveal for both buttons of a judged pair.
     */
    private int touchX;
    private int touchY;

    /**
     * Attempt counts, held as Double so that the percentage below is computed in floating point.
     * For example, 7 correct and 2 wrong give netScore 5, totalCount 9 and targetPercent 77.77…,
     * while a run with no wrong tap gives netScore 7 and 100.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    public Double totalCount;
    public Double targetPercent;

    /**
     * Bars on the result card: the first is counted up to the current success rate, the second to
     * the stored previous one.
     */
    ProgressBar progressBar;
    ProgressBar previousProgressBar;

    /**
     * Step counters for the two bars. Each background loop raises its counter by one per step
     * until the target is reached. Both start at 0.
     */
    int animatedProgress = 0;
    int animatedPreviousProgress = 0;

    /**
     * Created without a looper argument, so each handler is tied to the looper of the thread that
     * constructed the fragment. The counting threads post their view updates through these
     * handlers instead of touching the views directly.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();

    /**
     * String-resource value chosen by the result dialog's buttons, succesborder for the excellent
     * result and halfborder for the other two. saveColorValue writes it.
     */
    String savedColorValue;

    /**
     * Formatter for the three counts. It uses the default locale's digits and separators and is
     * limited to two fraction digits once a result is shown, so a count of 9.0 prints as "9".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * The last result dialog created, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Inflates the fragment layout without attaching it. The container only supplies layout
     * parameters, and the fragment machinery adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_word_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the board. In the fragment lifecycle this runs after onCreate, so themeMode is
     * already loaded, and after the view exists, so the columns can be found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, with its counters, lists and selections, when the activity
        // is recreated, for example on rotation. The view itself is still built again.
        setRetainInstance(true);

        // The cast assumes the hosting context is a FragmentActivity. The ids are resolved against
        // the whole activity window, not just this fragment's view.
        leftButtonRow = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.leftColumn);
        rightButtonRow = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.rightColumn);

        // The lists are raw Lists, which is why every read below casts back to SentencePair.
        sentencePairs = new ArrayList<SentencePair>();
        unmatchedGermanList = new ArrayList<SentencePair>();
        unmatchedTurkishList = new ArrayList<SentencePair>();

        // Pair ids run from 0 to 6 and are unique. The id is the tag both buttons of a pair carry,
        // so a new pair needs an id not used by any other.
        sentencePairs.add(new SentencePair("Ich liebe sie, seitdem wir uns das erste Mal begegnet sind.","Onu ilk tanıştığımızdan beri seviyorum.", 0));
        sentencePairs.add(new SentencePair("Wir lesen jeden Abend, seitdem wir in der Uni sind.","Üniversiteye başladığımızdan beri her gece kitap okuyoruz.", 1));
        sentencePairs.add(new SentencePair("Er zieht sich warm an, seitdem es Winter ist.","Kış olduğundan beri kalın giyiniyor.", 2));
        sentencePairs.add(new SentencePair("Seitdem die Kinder in Hamburg sind, haben sie eine Erkältung.","Çocuklar Hamburg'da olduğundan beri üşütmüşler.", 3));
        sentencePairs.add(new SentencePair("Seitdem sie flei\u00dfig lernt, hat sie bessere Noten in der Schule.","Sıkı çalıştığından beri okulda daha iyi notlar alıyor.", 4));
        sentencePairs.add(new SentencePair("Seitdem das Mädchen sehr lange arbeitet, ist sie immer müde.","Kız çok uzun saatler çalıştığından beri her zaman yorgundur.", 5));
        sentencePairs.add(new SentencePair("Ihr geht schwimmen, seitdem das Wetter schön ist.","Hava güzel olduğundan beri yüzmeye gidiyorsun.", 6));

        // Both unmatched lists start with all seven pairs in the same order. Each is shuffled on
        // its own further down.
        for (Iterator it = sentencePairs.iterator(); it.hasNext();)
        {
            SentencePair sentencePair = (SentencePair)it.next();

            unmatchedGermanList.add(sentencePair);
            unmatchedTurkishList.add(sentencePair);
        }

        // Sizes are computed before the loops because every new button, including later ones from
        // addNextButtonPair, reuses them.
        leftButtonWidth = computeLeftButtonWidth();
        rightButtonWidth = computeRightButtonWidth();
        buttonHeight = computeButtonHeight();

        // Shuffling the columns independently means the rows of the two columns usually do not
        // line up with their partners.
        Collections.shuffle(unmatchedGermanList);

        // Places the first five pairs of the shuffled German order. The remaining two stay queued
        // for addNextButtonPair. The count of five must not exceed the seven pairs, or get(0)
        // would fail on an empty list.
        for (int i = 0; i < 5; ++i)
        {
            Button randomLeftButton = new Button(getContext());
            // Index 0 is read here and removed at the end of the iteration, so the list works as a
            // queue of unplaced pairs.
            randomLeftButton.setText(((SentencePair)unmatchedGermanList.get(0)).getGermanText());
            randomLeftButton.setAllCaps(false);
            randomLeftButton.setWidth(leftButtonWidth);

            LinearLayout.LayoutParams randomLeftLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given as left, top, right and bottom from integer resources and are
            // taken by setMargins as pixel values.
            randomLeftLayoutParameters.setMargins(this.getResources().getInteger(R.integer.dpForZero),this.getResources().getInteger(R.integer.dpForTwo),this.getResources().getInteger(R.integer.dpForFive),this.getResources().getInteger(R.integer.dpForZero));
            randomLeftButton.setLayoutParams(randomLeftLayoutParameters);

            randomLeftButton.setElegantTextHeight(true);
            // A bare number passed to setTextSize is in scaled pixels, so the text follows the
            // user's font-size setting.
            randomLeftButton.setTextSize(13);
            randomLeftButton.setGravity(Gravity.CENTER);

            if (themeMode == 0)
            {
                randomLeftButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselected));
                randomLeftButton.setTextColor(this.getResources().getColor(R.color.answeredOptionUnselectedColorV1));
            }

            else if (themeMode == 1)
            {
                randomLeftButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselectedv2));
                randomLeftButton.setTextColor(this.getResources().getColor(R.color.whitisheBlue));
            }

            // The tag is the pair id, boxed as an Integer. The partner button in the other column
            // gets the same id, and the click listeners compare these tags.
            randomLeftButton.setTag(((SentencePair)unmatchedGermanList.get(0)).getId());
            randomLeftButton.setOnClickListener(leftColumnClickListener);
            // The touch listener sees the press before the click fires and stores the position the
            // reveal starts from.
            randomLeftButton.setOnTouchListener(touchListener);

            leftButtonRow.addView(randomLeftButton);
            unmatchedGermanList.remove(0);
        }

        // Independent shuffle of the Turkish order, then the same queue pattern as for the left
        // column.
        Collections.shuffle(unmatchedTurkishList);

        for (int i = 0; i < 5; ++i)
        {
            Button rightButton = new Button(getContext());
            rightButton.setText(((SentencePair)unmatchedTurkishList.get(0)).getTurkishText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightButtonWidth);

            LinearLayout.LayoutParams rightLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParameters.setMargins(this.getResources().getInteger(R.integer.dpForZero),this.getResources().getInteger(R.integer.dpForTwo),this.getResources().getInteger(R.integer.dpForFive),this.getResources().getInteger(R.integer.dpForZero));
            rightButton.setLayoutParams(rightLayoutParameters);

            // Right buttons get the fixed buttonHeight, while left buttons are only given a width
            // and wrap their text in height.
            rightButton.setHeight(buttonHeight);
            rightButton.setTextSize(13);

            if (themeMode == 0)
            {
                rightButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselected));
                rightButton.setTextColor(this.getResources().getColor(R.color.answeredOptionUnselectedColorV1));
            }

            else if (themeMode == 1)
            {
                rightButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselectedv2));
                rightButton.setTextColor(this.getResources().getColor(R.color.whitisheBlue));
            }

            // Same id as the left button of the pair, taken from the head of the Turkish queue.
            rightButton.setTag(((SentencePair)unmatchedTurkishList.get(0)).getId());
            rightButton.setOnClickListener(rightColumnClickListener);
            rightButton.setOnTouchListener(touchListener);

            rightButtonRow.addView(rightButton);
            unmatchedTurkishList.remove(0);
        }

        // Runs after both columns hold their five buttons, because the animation addresses
        // children 0 to 4 of each column.
        animateInitialButtons();
    }

    /**
     * Loads the theme mode before any view is built. The stored key defaults to 0 when it was
     * never written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeMode = sharedPreferences.getInt("temaDegistirDeger",0);
    }

    /**
     * Stores the touch coordinates, relative to the touched button, on every event, including
     * actions the switch ignores, because the assignment comes first. Down, move and up are
     * logged. It always returns false, so the event is not consumed and the button's own click
     * handling still runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            String message = "";

            switch(event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;

                // Other actions, such as a cancel, return without logging, but the coordinates
                // above are already stored.
                default:
                    return false;
            }

            Log.i("BoardFragment", message);

            return false;
        }
    };

    /**
     * If a left button is already chosen, this tap judges the pair. Otherwise it only moves the
     * right-hand highlight. For example, left tag 3 followed by right tag 3 counts one correct
     * attempt, while right tag 5 counts one wrong attempt. Either way, input stays blocked until
     * the animation ends.
     */
    private View.OnClickListener rightColumnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Ignores taps while a judged pair is still animating.
            if (!inputEnabled)
            {
                return;
            }

            // The tapped button is always stored as the right selection, even if another right
            // button was highlighted before, so only the latest right tap is judged.
            if (selectedLeftButton != null)
            {
                selectedRightButton = (Button)view;

                // Equal tags mean both buttons came from the same SentencePair, so the match is
                // correct.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    // Input is blocked before the animation starts, so a quick second tap cannot
                    // judge another pair while this one is running.
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    // Adds one to the correct count. Assigning the pre-incremented value gives the
                    // same result as the increment alone.
                    correctCount = ++correctCount;
                }

                else
                {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);

                    // Each wrong pairing counts once. The buttons stay on the board and can be
                    // chosen again.
                    wrongCount = ++wrongCount;
                }

                // The net score is refreshed after every judged attempt. It is computed once more
                // before the result is chosen.
                netScore = correctCount - wrongCount;
            }

            else if(themeMode == 0)
            {
                // A previous right selection is tinted back to darkBabyBlue and the new one
                // highlighted. Tapping the same button again leaves it highlighted, because the
                // second tint is the one that stays.
                if(selectedRightButton != null)
                {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBabyBlue)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vividBlue)));

                    selectedRightButton = (Button)view;
                }

                else
                {
                    // First right selection: only the new button is tinted.
                    selectedRightButton = (Button)view;

                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vividBlue)));
                }
            }

            else if(themeMode == 1)
            {
                // Same selection handling for theme 1, with vibrantBlue as the highlight.
                if(selectedRightButton != null)
                {
                    selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBabyBlue)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vibrantBlue)));

                    selectedRightButton = (Button)view;
                }

                else
                {
                    selectedRightButton = (Button)view;

                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vibrantBlue)));
                }
            }
        }
    };

    /**
     * Mirror of the right-column listener. If a right button is already chosen, this tap judges
     * the pair. Otherwise it only changes which left button is highlighted.
     */
    private View.OnClickListener leftColumnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (!inputEnabled)
            {
                return;
            }

            if (selectedRightButton != null)
            {
                // The left selection is replaced by this tap before the comparison, so the right
                // button is paired with the button just touched.
                selectedLeftButton = (Button)view;

                // Equal ids mean a correct pair, exactly as in the right-column listener.
                if (selectedLeftButton.getTag() == selectedRightButton.getTag())
                {
                    inputEnabled = false;
                    animateCorrectMatch(selectedLeftButton, selectedRightButton);

                    correctCount = ++correctCount;
                }

                else
                {
                    inputEnabled = false;
                    animateWrongMatch(selectedLeftButton, selectedRightButton);

                    wrongCount = ++wrongCount;
                }

                // Recomputed after each judged attempt from the two running counts.
                netScore = correctCount - wrongCount;
            }

            else if(themeMode == 0)
            {
                // An earlier left highlight is returned to darkBabyBlue before this button becomes
                // the selection.
                if(selectedLeftButton != null)
                {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBabyBlue)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vividBlue)));

                    selectedLeftButton = (Button)view;
                }

                else
                {
                    selectedLeftButton = (Button)view;

                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vividBlue)));
                }
            }

            else if(themeMode == 1)
            {
                // Theme 1 variant of the left selection, using vibrantBlue for the highlight.
                if(selectedLeftButton != null)
                {
                    selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBabyBlue)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vibrantBlue)));

                    selectedLeftButton = (Button)view;
                }

                else
                {
                    selectedLeftButton = (Button)view;

                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.vibrantBlue)));
                }
            }
        }
    };

    /**
     * Derives the button height from the display height. For example, a 1920 px tall display gives
     * 1920 / 7.1 = 270.4, which truncates to 270 px.
     */
    private int computeButtonHeight()
    {
        Display childDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        childDisplay.getSize(point);

        int height = (int)((double)point.y / 7.1);
        return height;
    }

    /**
     * Left buttons take the display width divided by 1.8. On a 1080 px wide display that is 600
     * px.
     */
    private int computeLeftButtonWidth()
    {
        Display childDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        childDisplay.getSize(point);

        int width = (int)((double)point.x / 1.8);
        return width;
    }

    /**
     * Right buttons take the display width divided by 2.5, 432 px on a 1080 px display. Together
     * with the left width, that is 1032 of 1080 px before margins.
     */
    private int computeRightButtonWidth()
    {
        Display childDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        childDisplay.getSize(point);

        int width = (int)((double)point.x / 2.5);
        return width;
    }

    /**
     * Slides the starting buttons into place from translation 0 offsets of one and a half button
     * widths: the left ones come in from the left, the right ones from the right.
     */
    private void animateInitialButtons()
    {
        // Children are taken from the bottom up: child 4 gets 400 ms and child 0 gets 400 + 4 × 70
        // = 680 ms, so the lower rows arrive first. The 4 - j index assumes the row holds exactly
        // the five buttons added in onActivityCreated.
        for (int j = 0; j < leftButtonRow.getChildCount(); ++j)
        {
            Button button = (Button)leftButtonRow.getChildAt(4 - j);
            // The start offset is one and a half button widths, so each button begins fully out of
            // its own position.
            ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5F, 0.0F);
            slideInLeft.setDuration(400 + (j * 70));
            slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInLeft.start();
        }

        for (int k = 0; k < rightButtonRow.getChildCount(); ++k)
        {
            Button button = (Button)rightButtonRow.getChildAt(4 - k);
            ObjectAnimator slideInRight = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5F, 0.0F);
            slideInRight.setDuration(400 + (k * 70));
            slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInRight.start();
        }
    }

    /**
     * Slides the matched pair out over 300 ms: the left button to one and a half widths left, the
     * right one to one and a half widths right. When done, it removes both from the layout and
     * either adds a pair or ends the test. It relies on the selection fields still pointing at the
     * matched pair, which holds because input stays blocked from the judging tap until this
     * animation ends.
     */
    private void slideOutSelectedButtons()
    {
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0.0F, -leftButtonWidth * 1.5F);
        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0.0F, rightButtonWidth * 1.5F);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both buttons move together, with the duration and linear interpolator set on the set
        // applying to both children.
        animatorSet.playTogether(slideOutLeft, slideOutRight);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // GONE lets the column close the gap the pair leaves. The views remain children of
                // their columns.
                selectedRightButton.setVisibility(View.GONE);
                selectedLeftButton.setVisibility(View.GONE);

                // Selections are cleared before input is allowed again, so the next tap starts a
                // fresh selection.
                selectedLeftButton = null;
                selectedRightButton = null;
                // Input is enabled only after the buttons have left, so the next pair cannot be
                // judged while these are still moving.
                inputEnabled = true;

                // Counted here, once per correct pair, because only the left reveal of a correct
                // match starts this slide-out.
                ++matchedCount;

                // Both lists shrink together, so they empty together. With seven pairs and five
                // starting buttons, matches 1 and 2 each bring in a new pair, matches 3 to 6 only
                // shrink the board, and match 7 also meets matchedCount == 7 and leads to a
                // result.
                if (unmatchedTurkishList.size() == 0 && unmatchedGermanList.size() == 0)
                {
                    if (matchedCount == sentencePairs.size())
                    {
                        // Worked examples: 7 correct and 1 wrong give net 6, excellent, 87.5
                        // percent. 7 correct and 4 wrong give net 3, good, 63.63… percent. 7
                        // correct and 5 wrong give net 2, poor. The three conditions below cover
                        // every value, and no two can both hold.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        targetPercent = (correctCount / totalCount) * 100;

                        // The result dialog depends on correct matches minus wrong ones
                        if(netScore >= 6)
                        {
                            showExcellentResult();
                        }

                        if(netScore >= 3 && netScore < 6)
                        {
                            showGoodResult();
                        }

                        if(netScore < 3)
                        {
                            showPoorResult();
                        }
                    }
                }

                else
                {
                    addNextButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }

            // Builds the excellent result card: fills in the counts and Turkish labels, applies
            // the theme, starts two counting threads for the bars and shows a dialog that cannot
            // be cancelled. Its retry and quit buttons store the succesborder string and send the
            // result broadcast.
            private void showExcellentResult()
            {
                // Inflated with a null root, so the card has no parent layout parameters until the
                // dialog's setContentView provides them.
                CardView cardOutputView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.fragmentexcellent, null);

                resultCard = cardOutputView.findViewById(R.id.resultCard);

                statCardOne = cardOutputView.findViewById(R.id.statCardOne);
                statCardTwo = cardOutputView.findViewById(R.id.statCardTwo);
                statCardThree = cardOutputView.findViewById(R.id.statCardThree);
                statCardFour = cardOutputView.findViewById(R.id.statCardFour);
                statCardFive = cardOutputView.findViewById(R.id.statCardFive);

                retryButton = cardOutputView.findViewById(R.id.fragment_button_retry);
                quitButton = cardOutputView.findViewById(R.id.fragment_button_quit);

                excellentHeaderView = (TextView)cardOutputView.findViewById(R.id.excellent);

                totalAttemptsLabel = cardOutputView.findViewById(R.id.totalAttemptsLabel);
                correctLabel = cardOutputView.findViewById(R.id.correctLabel);
                wrongLabel = cardOutputView.findViewById(R.id.wrongLabel);
                successRateLabel = cardOutputView.findViewById(R.id.successRateLabel);
                previousSuccessLabel = cardOutputView.findViewById(R.id.previousSuccessLabel);

                totalValueView = cardOutputView.findViewById(R.id.total);
                correctValueView = cardOutputView.findViewById(R.id.correct);
                wrongValueView = cardOutputView.findViewById(R.id.wrong);
                progressPercentView = cardOutputView.findViewById(R.id.percent);
                previousProgressPercentView = cardOutputView.findViewById(R.id.previousPercent);

                progressBar = (ProgressBar) cardOutputView.findViewById(R.id.progressbar);
                previousProgressBar = (ProgressBar) cardOutputView.findViewById(R.id.previousProgressbar);

                // At most two fraction digits. The counts are whole numbers, so they print without
                // a decimal part.
                percentFormat.setMaximumFractionDigits(2);

                // The dialog is also kept in resultDialog so that onDestroyView can close it.
                final Dialog dialogEx = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog);
                dialogEx.setContentView(cardOutputView);

                // A transparent window background means only the card's own background and shape
                // are visible.
                dialogEx.getWindow().setBackgroundDrawable
                        (
                                new ColorDrawable(Color.TRANSPARENT)
                        );

                // The Double counts are formatted with the shared formatter, so 9.0 shows as "9"
                // and the locale decides the digits.
                String total = percentFormat.format(totalCount);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);

                totalValueView.setText(total);
                correctValueView.setText(correct);
                wrongValueView.setText(wrong);

                // The Turkish labels are set in code, replacing whatever text the layout holds for
                // these views.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                // The theme is read again here, so the card follows the setting stored at the
                // moment the test ends.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger",0);

                if(themeMode == 0)
                {
                    Drawable resultCardAppearance = getActivity().getResources().getDrawable(R.drawable.metallicsilvergradient);
                    resultCard.setBackground(resultCardAppearance);
                    excellentHeaderView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                }

                else if(themeMode == 1)
                {
                    Drawable resultCardAppearance = getActivity().getResources().getDrawable(R.drawable.metallicpurplegradient);
                    resultCard.setBackground(resultCardAppearance);
                    excellentHeaderView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.vibrantWhite)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                }

                // Counts the success rate up step by step, saving it on every step
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        // The loop ends at the first whole number not below targetPercent. For
                        // 77.77… the last step shows 78, and for 100 it shows 100.
                        while (animatedProgress < targetPercent)
                        {
                            animatedProgress += 1;
                            // The step value is copied into a final local, so each posted runnable
                            // shows its own number even if the counter has already moved on.
                            final int shownAnimatedProgress = animatedProgress;

                            progressHandler.post(new Runnable()
                            {
                                public void run()
                                {
                                    // Runs through progressHandler, so the progress bar and text
                                    // are updated on the handler's thread, not on the counting
                                    // thread.
                                    progressBar.setProgress(shownAnimatedProgress);
                                    progressPercentView.setText(shownAnimatedProgress + "%");

                                    // Both saves write animatedProgress as it is when this
                                    // runnable runs, which can be ahead of the number shown. Once
                                    // all runnables have run, the stored value is the final count,
                                    // for example 78.
                                    saveScore();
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

                // Reads the stored previous rate, 0 when the key was never written. It is the same
                // file and key that savePreviousSuccessRate writes.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int previousSuccessRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", 0);

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        // Counts the second bar up to the stored number: a stored 64 takes 64
                        // steps, and a stored 0 shows nothing.
                        while (animatedPreviousProgress < previousSuccessRate)
                        {
                            animatedPreviousProgress += 1;
                            final int shownAnimatedPreviousProgress = animatedPreviousProgress;

                            previousProgressHandler.post(new Runnable()
                            {
                                public void run()
                                {
                                    // The previous-rate bar only displays values. Unlike the first
                                    // loop, nothing is saved here.
                                    previousProgressBar.setProgress(shownAnimatedPreviousProgress);
                                    previousProgressPercentView.setText(shownAnimatedPreviousProgress + "%");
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

                // The back key and taps outside the card do not close the dialog. Only retry or
                // quit do.
                dialogEx.setCancelable(false);

                dialogEx.show();

                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The excellent result stores the succesborder string, while good and poor
                        // store halfborder.
                        savedColorValue = getResources().getString(R.string.succesborder);
                        saveColorValue();
                        // The broadcast is sent before the dialog closes, on retry as well as on
                        // quit.
                        sendResultBroadcast();
                        dialogEx.dismiss();
                    }
                });

                quitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        savedColorValue = getResources().getString(R.string.succesborder);
                        saveColorValue();
                        sendResultBroadcast();
                        dialogEx.dismiss();
                        // Quit also finishes the hosting activity, while retry leaves it running
                        // with this fragment in place.
                        getActivity().finish();
                    }
                });
            }

            // Same steps as showExcellentResult, but with the fragmentgood layout and the good
            // header. Both buttons store the halfborder string.
            private void showGoodResult()
            {
                CardView cardOutputView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.fragmentgood, null);

                resultCard = cardOutputView.findViewById(R.id.resultCard);

                statCardOne = cardOutputView.findViewById(R.id.statCardOne);
                statCardTwo = cardOutputView.findViewById(R.id.statCardTwo);
                statCardThree = cardOutputView.findViewById(R.id.statCardThree);
                statCardFour = cardOutputView.findViewById(R.id.statCardFour);
                statCardFive = cardOutputView.findViewById(R.id.statCardFive);

                retryButton = cardOutputView.findViewById(R.id.fragment_button_retry);
                quitButton = cardOutputView.findViewById(R.id.fragment_button_quit);

                // Only the good header is looked up here. excellentHeaderView and poorHeaderView
                // keep whatever they held before.
                goodHeaderView = (TextView)cardOutputView.findViewById(R.id.good);

                totalAttemptsLabel = cardOutputView.findViewById(R.id.totalAttemptsLabel);
                correctLabel = cardOutputView.findViewById(R.id.correctLabel);
                wrongLabel = cardOutputView.findViewById(R.id.wrongLabel);
                successRateLabel = cardOutputView.findViewById(R.id.successRateLabel);
                previousSuccessLabel = cardOutputView.findViewById(R.id.previousSuccessLabel);

                totalValueView = cardOutputView.findViewById(R.id.total);
                correctValueView = cardOutputView.findViewById(R.id.correct);
                wrongValueView = cardOutputView.findViewById(R.id.wrong);
                progressPercentView = cardOutputView.findViewById(R.id.percent);
                previousProgressPercentView = cardOutputView.findViewById(R.id.previousPercent);

                progressBar = (ProgressBar) cardOutputView.findViewById(R.id.progressbar);
                previousProgressBar = (ProgressBar) cardOutputView.findViewById(R.id.previousProgressbar);

                percentFormat.setMaximumFractionDigits(2);

                // Kept in resultDialog for onDestroyView, like the other two result dialogs.
                final Dialog dialogGd = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog);
                dialogGd.setContentView(cardOutputView);

                dialogGd.getWindow().setBackgroundDrawable
                        (
                                new ColorDrawable(Color.TRANSPARENT)
                        );

                String total = percentFormat.format(totalCount);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);

                totalValueView.setText(total);
                correctValueView.setText(correct);
                wrongValueView.setText(wrong);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger",0);

                if(themeMode == 0)
                {
                    Drawable resultCardAppearance = getActivity().getResources().getDrawable(R.drawable.metallicsilvergradient);
                    resultCard.setBackground(resultCardAppearance);
                    goodHeaderView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                }

                else if(themeMode == 1)
                {
                    Drawable resultCardAppearance = getActivity().getResources().getDrawable(R.drawable.metallicpurplegradient);
                    resultCard.setBackground(resultCardAppearance);
                    goodHeaderView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.vibrantWhite)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                }

                // Same counting loop as for the excellent result, saving the current and previous
                // rate on every step.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (animatedProgress < targetPercent)
                        {
                            animatedProgress += 1;
                            final int shownAnimatedProgress = animatedProgress;

                            progressHandler.post(new Runnable()
                            {
                                public void run()
                                {
                                    progressBar.setProgress(shownAnimatedProgress);
                                    progressPercentView.setText(shownAnimatedProgress + "%");

                                    saveScore();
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

                // The previous rate is read from the same file and key that the saving step
                // overwrites.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int previousSuccessRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", 0);

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (animatedPreviousProgress < previousSuccessRate)
                        {
                            animatedPreviousProgress += 1;
                            final int shownAnimatedPreviousProgress = animatedPreviousProgress;

                            previousProgressHandler.post(new Runnable()
                            {
                                public void run()
                                {
                                    previousProgressBar.setProgress(shownAnimatedPreviousProgress);
                                    previousProgressPercentView.setText(shownAnimatedPreviousProgress + "%");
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

                dialogGd.setCancelable(false);

                dialogGd.show();

                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The good result stores halfborder, the same string as the poor result.
                        savedColorValue = getResources().getString(R.string.halfborder);
                        saveColorValue();
                        sendResultBroadcast();
                        dialogGd.dismiss();
                    }
                });

                quitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        savedColorValue = getResources().getString(R.string.halfborder);
                        saveColorValue();
                        sendResultBroadcast();
                        dialogGd.dismiss();
                        // Quit closes the dialog and then finishes the activity.
                        getActivity().finish();
                    }
                });
            }

            // Same steps again, with the fragmentpoor layout and the poor header. Like the good
            // result, its buttons store halfborder.
            private void showPoorResult()
            {
                CardView cardOutputView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.fragmentpoor, null);

                resultCard = cardOutputView.findViewById(R.id.resultCard);

                statCardOne = cardOutputView.findViewById(R.id.statCardOne);
                statCardTwo = cardOutputView.findViewById(R.id.statCardTwo);
                statCardThree = cardOutputView.findViewById(R.id.statCardThree);
                statCardFour = cardOutputView.findViewById(R.id.statCardFour);
                statCardFive = cardOutputView.findViewById(R.id.statCardFive);

                retryButton = cardOutputView.findViewById(R.id.fragment_button_retry);
                quitButton = cardOutputView.findViewById(R.id.fragment_button_quit);

                // Only the poor header is assigned here, and it is the header the theme colours
                // below are applied to.
                poorHeaderView = (TextView)cardOutputView.findViewById(R.id.poor);

                totalAttemptsLabel = cardOutputView.findViewById(R.id.totalAttemptsLabel);
                correctLabel = cardOutputView.findViewById(R.id.correctLabel);
                wrongLabel = cardOutputView.findViewById(R.id.wrongLabel);
                successRateLabel = cardOutputView.findViewById(R.id.successRateLabel);
                previousSuccessLabel = cardOutputView.findViewById(R.id.previousSuccessLabel);

                totalValueView = cardOutputView.findViewById(R.id.total);
                correctValueView = cardOutputView.findViewById(R.id.correct);
                wrongValueView = cardOutputView.findViewById(R.id.wrong);
                progressPercentView = cardOutputView.findViewById(R.id.percent);
                previousProgressPercentView = cardOutputView.findViewById(R.id.previousPercent);

                progressBar = (ProgressBar) cardOutputView.findViewById(R.id.progressbar);
                previousProgressBar = (ProgressBar) cardOutputView.findViewById(R.id.previousProgressbar);

                percentFormat.setMaximumFractionDigits(2);

                final Dialog dialogPr = resultDialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog);
                dialogPr.setContentView(cardOutputView);

                dialogPr.getWindow().setBackgroundDrawable
                        (
                                new ColorDrawable(Color.TRANSPARENT)
                        );

                String total = percentFormat.format(totalCount);
                String correct = percentFormat.format(correctCount);
                String wrong = percentFormat.format(wrongCount);

                totalValueView.setText(total);
                correctValueView.setText(correct);
                wrongValueView.setText(wrong);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successRateLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger",0);

                if(themeMode == 0)
                {
                    Drawable resultCardAppearance = getActivity().getResources().getDrawable(R.drawable.metallicsilvergradient);
                    resultCard.setBackground(resultCardAppearance);
                    poorHeaderView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.winterBlueTwo)));
                }

                else if(themeMode == 1)
                {
                    Drawable resultCardAppearance = getActivity().getResources().getDrawable(R.drawable.metallicpurplegradient);
                    resultCard.setBackground(resultCardAppearance);
                    poorHeaderView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.vibrantWhite)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                    previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cloudierWhite)));
                }

                // Counts up to targetPercent and saves each step, as in the other two results.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (animatedProgress < targetPercent)
                        {
                            animatedProgress += 1;
                            final int shownAnimatedProgress = animatedProgress;

                            progressHandler.post(new Runnable()
                            {
                                public void run()
                                {
                                    progressBar.setProgress(shownAnimatedProgress);
                                    progressPercentView.setText(shownAnimatedProgress + "%");

                                    saveScore();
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

                // Previous rate from preferences, defaulting to 0 when nothing is stored yet.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
                final int previousSuccessRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", 0);

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (animatedPreviousProgress < previousSuccessRate)
                        {
                            animatedPreviousProgress += 1;
                            final int shownAnimatedPreviousProgress = animatedPreviousProgress;

                            previousProgressHandler.post(new Runnable()
                            {
                                public void run()
                                {
                                    previousProgressBar.setProgress(shownAnimatedPreviousProgress);
                                    previousProgressPercentView.setText(shownAnimatedPreviousProgress + "%");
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

                dialogPr.setCancelable(false);

                dialogPr.show();

                retryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Same halfborder value as the good result, so those two outcomes store
                        // the same colour string.
                        savedColorValue = getResources().getString(R.string.halfborder);
                        saveColorValue();
                        sendResultBroadcast();
                        dialogPr.dismiss();
                    }
                });

                quitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        savedColorValue = getResources().getString(R.string.halfborder);
                        saveColorValue();
                        sendResultBroadcast();
                        dialogPr.dismiss();
                        // Quit finishes the activity after the dialog is dismissed.
                        getActivity().finish();
                    }
                });
            }
        });

        animatorSet.start();
    }

    /**
     * Adds the next queued pair at the top of both columns and slides each in over 700 ms.
     * Precondition: both unmatched lists are non-empty. That holds when this is called from the
     * slide-out, because the lists always have equal length and the caller has just checked that
     * they are not both empty.
     */
    private void addNextButtonPair()
    {
        Button randomLeftButton = new Button(getContext());
        // Reads the head of the German queue. The matching remove comes after the tag is set, so
        // text and tag come from the same pair.
        randomLeftButton.setText(((SentencePair)unmatchedGermanList.get(0)).getGermanText());
        randomLeftButton.setAllCaps(false);
        randomLeftButton.setWidth(leftButtonWidth);

        // A minimum height of 100 px, so the left button grows with its text instead of taking
        // buttonHeight.
        randomLeftButton.setMinHeight(100);
        randomLeftButton.setElegantTextHeight(true);

        randomLeftButton.setTextSize(13);

        if (themeMode == 0)
        {
            randomLeftButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselected));
            randomLeftButton.setTextColor(this.getResources().getColor(R.color.answeredOptionUnselectedColorV1));
        }

        else if (themeMode == 1)
        {
            randomLeftButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselectedv2));
            randomLeftButton.setTextColor(this.getResources().getColor(R.color.whitisheBlue));
        }

        LinearLayout.LayoutParams randomLeftLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        randomLeftLayoutParameters.setMargins(this.getResources().getInteger(R.integer.dpForZero),this.getResources().getInteger(R.integer.dpForTwo),this.getResources().getInteger(R.integer.dpForFive),this.getResources().getInteger(R.integer.dpForZero));
        randomLeftButton.setLayoutParams(randomLeftLayoutParameters);

        randomLeftButton.setGravity(Gravity.CENTER);

        // The tag holds the same pair id that the Turkish button of this pair will carry, which
        // keeps the tag comparison working for new buttons.
        randomLeftButton.setTag(((SentencePair)unmatchedGermanList.get(0)).getId());
        randomLeftButton.setOnClickListener(leftColumnClickListener);
        randomLeftButton.setOnTouchListener(touchListener);

        // Index 0 puts the new button at the top of the column, above the remaining buttons and
        // the GONE ones.
        leftButtonRow.addView(randomLeftButton, 0);
        // Starts one and a half widths to the left and eases in to its place, like the starting
        // buttons.
        ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(randomLeftButton, "translationX", leftButtonWidth*-1.5f,0f);

        slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInLeft.setDuration(700);
        slideInLeft.start();

        // Only now is the pair dropped from the queue, after its text and id have been used.
        unmatchedGermanList.remove(0);



        Button rightButton = new Button(getContext());
        // The head of the Turkish queue is usually a different pair from the German head, because
        // the two queues were shuffled separately.
        rightButton.setText(((SentencePair)unmatchedTurkishList.get(0)).getTurkishText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightButtonWidth);

        // Right buttons again get the fixed height used for the starting right column.
        rightButton.setHeight(buttonHeight);

        if (themeMode == 0)
        {
            rightButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselected));
            rightButton.setTextColor(this.getResources().getColor(R.color.answeredOptionUnselectedColorV1));
        }

        else if (themeMode == 1)
        {
            rightButton.setBackground(this.getResources().getDrawable(R.drawable.optionunselectedv2));
            rightButton.setTextColor(this.getResources().getColor(R.color.whitisheBlue));
        }

        LinearLayout.LayoutParams rightLayoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParameters.setMargins(this.getResources().getInteger(R.integer.dpForZero),this.getResources().getInteger(R.integer.dpForTwo),this.getResources().getInteger(R.integer.dpForFive),this.getResources().getInteger(R.integer.dpForZero));
        rightButton.setLayoutParams(rightLayoutParameters);

        rightButton.setTextSize(13);

        rightButton.setTag(((SentencePair)unmatchedTurkishList.get(0)).getId());
        rightButton.setOnClickListener(rightColumnClickListener);
        rightButton.setOnTouchListener(touchListener);

        // Inserted at the top of the right column, like its left counterpart.
        rightButtonRow.addView(rightButton, 0);
        ObjectAnimator slideInRight = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth*1.5f,0f);

        slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInRight.setDuration(700);
        slideInRight.start();

        // Keeps the two queues at equal length, which addNextButtonPair and the end check both
        // rely on.
        unmatchedTurkishList.remove(0);
    }

    /**
     * Plays a 400 ms circular reveal on both buttons, tinted red while it runs and tinted
     * darkBabyBlue when it ends. Each end handler clears its own side's selection and re-enables
     * input. The buttons stay in place for another try.
     */
    private void animateWrongMatch(Button mLeftButton, Button mRightButton)
    {

        // Radius is the left button's diagonal. For 600 × 270 that is about 658 px, which reaches
        // every corner from any point inside the button. The same radius is used for the right
        // button.
        float finalRadius = (float)Math.hypot(mLeftButton.getWidth(), mLeftButton.getHeight());
        // Both reveals start from the last touch position, taken relative to the button tapped
        // second and applied to both buttons.
        Animator leftCircularRevealAnimator = ViewAnimationUtils.createCircularReveal(mLeftButton, touchX, touchY, 0, finalRadius);
        Animator rightCircularRevealAnimator = ViewAnimationUtils.createCircularReveal(mRightButton, touchX, touchY, 0, finalRadius);

        leftCircularRevealAnimator.setDuration(400);
        rightCircularRevealAnimator.setDuration(400);

        leftCircularRevealAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // Red is applied when the reveal starts, so the new tint spreads outward from the
                // touch point.
                if(themeMode == 0)
                {
                    mLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bloodRed)));
                }

                else if(themeMode == 1)
                {
                    mLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.valentineRed)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // After the reveal, the button gets darkBabyBlue, the same tint the click
                // listeners give a button that loses its selection.
                mLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBabyBlue)));
                selectedLeftButton = null;

                // Both end handlers set this. Since the two reveals share the same duration, input
                // returns after both have finished, or as soon as the first one ends.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        rightCircularRevealAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    mRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bloodRed)));
                }

                else if(themeMode == 1)
                {
                    mRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.valentineRed)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Clearing only the right selection here, and only the left one in the other
                // handler, means each side resets on its own.
                mRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkBabyBlue)));
                selectedRightButton = null;

                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        leftCircularRevealAnimator.start();
        rightCircularRevealAnimator.start();
    }

    /**
     * Tints both buttons green during 400 ms circular reveals from the touch point. Only the left
     * reveal's end starts slideOutSelectedButtons, so each correct match leads to exactly one
     * slide-out. Input stays blocked throughout.
     */
    private void animateCorrectMatch(Button mLeftButton, Button mRightButton)
    {

        // Same radius rule as the wrong-match reveal: the left button's diagonal, used for both
        // buttons.
        float finalRadius = (float)Math.hypot(mLeftButton.getWidth(), mLeftButton.getHeight());
        Animator leftCircularRevealAnimator = ViewAnimationUtils.createCircularReveal(mLeftButton, touchX, touchY, 0, finalRadius);
        Animator rightCircularRevealAnimator = ViewAnimationUtils.createCircularReveal(mRightButton, touchX, touchY, 0, finalRadius);

        leftCircularRevealAnimator.setDuration(400);
        rightCircularRevealAnimator.setDuration(400);

        leftCircularRevealAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    mLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.successGreen)));
                }

                else if(themeMode == 1)
                {
                    mLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.validatedGreen)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The selection fields still hold this pair here, because input has stayed blocked
                // since the judging tap.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        rightCircularRevealAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if(themeMode == 0)
                {
                    mRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.successGreen)));
                }

                else if(themeMode == 1)
                {
                    mRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.validatedGreen)));
                }
            }

            // Left empty, so the slide-out is not started a second time for the same pair.
            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        leftCircularRevealAnimator.start();
        rightCircularRevealAnimator.start();
    }

    /**
     * Sends a process-local broadcast with the extra value "1". Only receivers registered with
     * LocalBroadcastManager for this action receive it, and it is sent on every retry and quit.
     */
    private void sendResultBroadcast()
    {
        Intent informSuspendableTestIslandResultFragment = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder8");
        informSuspendableTestIslandResultFragment.putExtra("almancaA2_2Unite20EslestirmeTestiDeger8", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(informSuspendableTestIslandResultFragment);
    }

    /**
     * Stores animatedProgress as the test's score. commit writes synchronously and returns a
     * success flag, which is not checked here. It runs once per counting step, through the
     * progress handler.
     */
    private void saveScore()
    {
        String prefsName = "almancaA2_2Unite20EslestirmeTesti8";
        SharedPreferences.Editor scoreEditor = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        scoreEditor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri8", animatedProgress);
        scoreEditor.commit();
    }

    /**
     * Stores animatedProgress under the previous-rate key. It overwrites the value that the next
     * result screen reads and counts up to as the previous rate.
     */
    private void savePreviousSuccessRate()
    {
        String prefsName = "almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8";
        prefs = getActivity().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor scoreEditor = prefs.edit();
        scoreEditor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani8", animatedProgress);
        scoreEditor.commit();

        // Reassigns the handle to the same file, so prefs points at the previous-rate preferences
        // after every save.
        prefs = getActivity().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
    }

    /**
     * Stores the string in savedColorValue under the colour key. Both result buttons set that
     * field before calling this.
     */
    private void saveColorValue()
    {
        String prefsName = "almancaA2_2Unite20EslestirmeTestiRenkKaydet8";
        SharedPreferences.Editor colorValueEditor = getActivity().getSharedPreferences(prefsName,Context.MODE_PRIVATE).edit();
        colorValueEditor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri8", savedColorValue);
        colorValueEditor.commit();
    }

    /**
     * Dismisses a result dialog that is still showing, so its window does not outlive the
     * fragment's view. Setting the field to null keeps a later call from dismissing it again.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
