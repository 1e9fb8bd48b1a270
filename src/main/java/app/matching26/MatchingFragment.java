/*
 * Runs a sentence-matching exercise: six fixed SentencePair entries become buttons, with their top
 * text in topRow and their bottom text in bottomRow. Each row is shuffled on its own, and five
 * buttons per row are on screen at once. A tap in one row followed by a tap in the other compares
 * the two buttons' tags. After a match, revealCorrectPair, slideOutSelectedButtons and addNextPair
 * retire that pair and bring in the next one; after a mismatch, revealWrongPair only resets the
 * pair. Selection, counters and the interactionEnabled lock are fields shared by the click
 * listeners and the animation callbacks. Once all six pairs are matched, the net score picks one
 * of three result dialogs, which animate and store the success rate and show the stored previous
 * rate.
 */
package app.matching26;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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

/**
 * The lifecycle order matters here. onCreate sets themeMode before onActivityCreated builds
 * buttons that branch on it. onCreateView inflates fragment_matching, whose topRow_2_2 and
 * bottomRow_2_2 containers onActivityCreated then looks up. Every later step runs from click
 * listeners and animation callbacks on those buttons.
 */
public class MatchingFragment extends Fragment
{

    /**
     * Container for the top-row buttons. Each child's tag holds the id of its SentencePair, and
     * animateButtonsIn reads its children by index, from 4 down to 0.
     */
    private LinearLayout topRow;

    private LinearLayout bottomRow;

    /**
     * Raw list of every pair in the exercise. Its elements are cast back to SentencePair where
     * read. Its size (six) is the matchedCount value that ends the exercise and opens the result
     * dialog.
     */
    private List allPairs;
    /**
     * Queue of pairs not yet shown in the top row; the head at index 0 is always the next one
     * used. After onActivityCreated builds five buttons it holds one pair, which addNextPair
     * consumes after the first match.
     */
    private List unmatchedLeft;
    /**
     * Queue for the bottom row, holding the same SentencePair objects in its own shuffled order.
     * Both queues lose exactly one element in onActivityCreated's loops and in each addNextPair
     * call, so their sizes are always equal.
     */
    private List unmatchedRight;

    /**
     * Last touch position, in the coordinates of the button that was touched. Both reveal methods
     * use it as the circle centre for the top and the bottom button alike, so it comes from
     * whichever button was tapped second.
     */
    private int touchX, touchY;

    /**
     * Highlighted top button, or null. It stays set through the correct-pair reveal and slide-out,
     * because slideOutSelectedButtons animates it through this field. It is cleared at the end of
     * the slide-out or of revealWrongPair's top animation.
     */
    private Button topSelected;
    /**
     * Highlighted bottom button, or null. The same lifetime rules apply as for topSelected.
     * revealWrongPair's second animation clears it, and the slide-out clears it after a match.
     */
    private Button bottomSelected;

    /**
     * Pixel sizes derived from the display in onActivityCreated. Both widths also set the slide
     * distance: buttons travel 1.5 times their width when entering or leaving.
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    private int buttonHeight;

    /**
     * Looked up from whichever result card was inflated. Their listeners are attached only after
     * that card's dialog is shown.
     */
    private Button retryButton;
    private Button exitButton;

    /**
     * Goes false at the second tap of an attempt. It goes true again when revealWrongPair's
     * animations end, or when slideOutSelectedButtons finishes. While it is false, both click
     * listeners return at once, so the selection fields cannot change under a running animation.
     */
    private boolean interactionEnabled = true;
    /**
     * Incremented once per finished slide-out, which only follows a correct match. Reaching
     * allPairs.size() (six) triggers the result dialog.
     */
    private int matchedCount = 0;

    /**
     * Resource string written by saveSelectedColor when the user leaves the dialog. It is
     * almanca_kart_baslik_retry after the highest grade and almanca_kart_baslik_keep_training
     * after the other two.
     */
    String selectedColor;

    /**
     * Only the grade text matching the inflated card is looked up. The other two stay null for the
     * whole run.
     */
    public TextView highGradeText;
    public TextView midGradeText;
    public TextView lowGradeText;

    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    TextView totalAttemptsView;
    TextView correctCountView;
    TextView wrongCountView;
    TextView successPercentView;
    TextView previousPercentView;

    CardView resultCard;
    CardView cardB,cardC,cardD,cardE,cardF;

    ProgressBar successProgressBar;
    ProgressBar previousProgressBar;

    /**
     * Boxed doubles. The correct and wrong counts start at 0.0 and gain one per evaluated attempt.
     * totalAttempts and successRate stay null until the victory branch computes them. netScore is
     * first set by the first attempt.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double totalAttempts;
    public Double successRate;
    public Double netScore;

    /**
     * Integer step the success bar has reached. It is incremented by a background thread and read
     * on the handler thread by saveScore and saveSuccessRate. previousProgressCount plays the same
     * role for the previous-rate bar.
     */
    int progressCount = 0;
    int previousProgressCount = 0;

    /**
     * Points at the file that holds the previous success rate. It is reassigned by the victory
     * branches and by saveSuccessRate.
     */
    SharedPreferences progressPrefs;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Runnables posted here from the counting threads therefore touch views on that thread.
     */
    private Handler mainHandler = new Handler();

    private Handler previousHandler = new Handler();

    /**
     * Default-locale number formatter. It is limited to two fraction digits before it formats the
     * result counts.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Read from temaDegistir/temaDegistirDeger with a default of 0. A value of 1 selects the _dark
     * drawables and light text colours. Any value other than 0 or 1 matches no branch, so buttons
     * keep their default background and text colour.
     */
    int themeMode;
    /**
     * Last result dialog shown. Kept so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Only forwards to the superclass; all view setup happens in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its counters and queues, when the host activity is
        // re-created.
        setRetainInstance(true);

        // Looked up through the activity's view hierarchy. This works because the view inflated in
        // onCreateView is attached by the time onActivityCreated runs.
        topRow = ((FragmentActivity) getContext()).findViewById(

                R.id.topRow_2_2);

        bottomRow = ((FragmentActivity) getContext()).findViewById(

                R.id.bottomRow_2_2);

        // New lists on every call, so the queues always start from all six pairs.
        allPairs = new ArrayList();
        unmatchedLeft = new ArrayList();
        unmatchedRight = new ArrayList();

        // Ids 0 to 5, one per pair. The top and bottom button of a pair both get that pair's
        // getId() value as their tag, and the click listeners compare those tags.
        allPairs.add(new SentencePair("Wir empfehlen euch den Film.","Filmi sizlere tavsiye ediyoruz.",0));
        allPairs.add(new SentencePair("Wir empfehlen euch die Filme.","Filmleri sizlere tavsiye ediyoruz.",1));
        allPairs.add(new SentencePair("Ihr schickt dem Kind die Schokolade.","Çikolatayı çocuğa gönderiyorsunuz.",2));
        allPairs.add(new SentencePair("Ihr schickt den Kindern die Schokolade.","Çikolatayı çocuklara gönderiyorsunuz.",3));
        allPairs.add(new SentencePair("Martin  nimmt von Maria die Puppe weg.","Martin bebeği Maria'dan alır.",4));
        allPairs.add(new SentencePair("Martin  nimmt von den Mädchen die Puppe weg.","Martin bebeği kızlardan alır.",5));

        // The same object goes into both queues, so each pair appears exactly once in each row.
        for(Iterator i = allPairs.iterator();i.hasNext();)
        {
            SentencePair o = (SentencePair) i.next();
            unmatchedLeft.add(o); unmatchedRight.add(o);
        }

        // Sizes are computed once, before any button exists. Both build loops, addNextPair and
        // every slide animation reuse them.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();

        // Only the left queue is shuffled here. The right queue is shuffled separately before the
        // bottom loop, so a pair's top and bottom buttons usually sit at different positions.
        Collections.shuffle(unmatchedLeft);

        // Builds five of the six pairs. Each pass reads the head of unmatchedLeft and removes it
        // at the end, so one pair stays queued for addNextPair.
        for (int i = 0; i < 5; i++)
        {
            Button button = new Button(getContext());
            button.setText(((SentencePair) unmatchedLeft.get(0)).getTopText());

            // Shows the sentence in its own case instead of the Button default of all caps.
            button.setAllCaps(false);

            button.setWidth(topButtonWidth);

            button.setElegantTextHeight(true);

            // Margins come from integer resources, and the same four values are used for every
            // button in both rows.
            ViewGroup.MarginLayoutParams params =
                    new LinearLayout.LayoutParams(

                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(

                    getResources().getInteger(R.integer.sixteen),

                    getResources().getInteger(R.integer.eighteen),

                    getResources().getInteger(R.integer.fourteen),

                    getResources().getInteger(R.integer.sixteen)
            );

            button.setLayoutParams(params);

            // setTextSize(float) is in scaled pixels (sp), so the text follows the user's font
            // scale.
            button.setTextSize(13);

            button.setGravity(Gravity.CENTER);

            // themeMode 0 uses the light drawable and text colour; 1 uses the dark variants.
            if(themeMode == 0)
            {
                button.setBackground(getResources().getDrawable(R.drawable.buttons));
                int myColor = getResources().getColor(R.color.almanca_turkce);
                button.setTextColor(myColor);
            }
            else if(themeMode == 1)
            {
                button.setBackground(getResources().getDrawable(R.drawable.buttons_dark));
                int myColor = getResources().getColor(R.color.almanca_turkce_white);
                button.setTextColor(myColor);
            }

            // The tag must be set from the same head element whose text was shown. Removing the
            // head before this line would pair the text of one sentence with the id of the next.
            button.setTag(((SentencePair) unmatchedLeft.get(0)).getId());

            button.setOnClickListener(topButtonListener);

            // The touch listener only records the touch point and returns false, so the click
            // listener still receives the tap.
            button.setOnTouchListener(touchListener);

            // addView without an index appends, so child 0 is the first pair taken from the queue.
            topRow.addView(button);
            unmatchedLeft.remove(0);
        }

        // An independent shuffle of the bottom queue, so its order does not follow the top row.
        Collections.shuffle(unmatchedRight);

        for (int i = 0; i < 5; i++)
        {
            Button button = new Button(getContext());
            // Bottom buttons show the other text of the pair and carry the same id as its top
            // button.
            button.setText(((SentencePair) unmatchedRight.get(0)).getBottomText());

            button.setAllCaps(false);

            button.setWidth(bottomButtonWidth);

            ViewGroup.MarginLayoutParams params =
                    new LinearLayout.LayoutParams(

                            ViewGroup.LayoutParams.WRAP_CONTENT,

                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(

                    getResources().getInteger(R.integer.sixteen),
                    getResources().getInteger(R.integer.eighteen),
                    getResources().getInteger(R.integer.fourteen),
                    getResources().getInteger(R.integer.sixteen)

            );

            button.setLayoutParams(params);

            // Only bottom-row buttons get a fixed height. Top buttons size themselves to their
            // text.
            button.setHeight(buttonHeight);

            button.setTextSize(13);

            if(themeMode == 0)
            {
                button.setBackground(getResources().getDrawable(R.drawable.buttons));
                int myColor = getResources().getColor(R.color.almanca_turkce);
                button.setTextColor(myColor);
            }
            else if(themeMode == 1)
            {
                button.setBackground(getResources().getDrawable(R.drawable.buttons_dark));
                int myColor = getResources().getColor(R.color.almanca_turkce_white);
                button.setTextColor(myColor);
            }

            button.setTag(((SentencePair) unmatchedRight.get(0)).getId());

            button.setOnClickListener(bottomButtonListener);

            button.setOnTouchListener(touchListener);

            bottomRow.addView(button);
            unmatchedRight.remove(0);
        }

        // Runs after both rows hold exactly five buttons; animateButtonsIn depends on that count.
        animateButtonsIn();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read here, before onActivityCreated, because every button built there branches on
        // themeMode. Mode 0 is the private file mode.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",0);
        themeMode = sharedPreferences.getInt("temaDegistirDeger",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching (false); the fragment manager attaches the returned view to
        // the container.
        View view = inflater.inflate(

                R.layout.fragment_matching,
                container,false
        );
        return view;
    }

    /**
     * Precondition: both queues hold at least one pair. It is only called from the slide-out
     * callback when a queue is non-empty, and the queues shrink together. Each new button is
     * inserted at index 0 and slides in from outside its row, so the replaced pair's gap is filled
     * from the row's start.
     */
    private void addNextPair()
    {
        // Slide in a new top-row button
        Button topNewButton = new Button(getContext());
        topNewButton.setText(((SentencePair) unmatchedLeft.get(0)).getTopText());

        topNewButton.setAllCaps(false);

        topNewButton.setWidth(topButtonWidth);

        // A 100-pixel minimum height is set only on top buttons added here. Top buttons built in
        // onActivityCreated have no minimum.
        topNewButton.setMinHeight(100);

        topNewButton.setElegantTextHeight(true);

        topNewButton.setTextSize(13);

        if(themeMode == 0)
        {
            topNewButton.setBackground(getResources().getDrawable(R.drawable.buttons));
            int myColor = getResources().getColor(R.color.almanca_turkce);
            topNewButton.setTextColor(myColor);
        }
        else if(themeMode == 1)
        {
            topNewButton.setBackground(getResources().getDrawable(R.drawable.buttons_dark));
            int myColor = getResources().getColor(R.color.almanca_turkce_white);
            topNewButton.setTextColor(myColor);
        }

        ViewGroup.MarginLayoutParams params =
                new LinearLayout.LayoutParams(

                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        params.setMargins(

                getResources().getInteger(R.integer.sixteen),
                getResources().getInteger(R.integer.eighteen),
                getResources().getInteger(R.integer.fourteen),
                getResources().getInteger(R.integer.sixteen)

        );

        topNewButton.setLayoutParams(params);

        topNewButton.setGravity(Gravity.CENTER);

        // The tag is read before the head is removed, so text and tag come from the same pair.
        topNewButton.setTag(((SentencePair) unmatchedLeft.get(0)).getId());

        topNewButton.setOnClickListener(topButtonListener);

        topNewButton.setOnTouchListener(touchListener);

        topRow.addView(topNewButton, 0); // Add at the start
        // Starts 1.5 widths to the left of its place. For a 600-pixel button that is -900 px,
        // moving to 0 over 700 ms.
        ObjectAnimator topNewEntryAnimator =
                ObjectAnimator.ofFloat(topNewButton, "translationX",
                        -topButtonWidth * 1.5f, 0);
        topNewEntryAnimator.setInterpolator(
                new AccelerateDecelerateInterpolator());
        topNewEntryAnimator.setDuration(700);
        topNewEntryAnimator.start();

        unmatchedLeft.remove(0); // Remove the first left word

        // Slide in a new bottom-row button
        Button bottomNewButton = new Button(getContext());
        // The bottom queue's head is independent of the top one, so the two new buttons usually
        // belong to different pairs.
        bottomNewButton.setText(((SentencePair) unmatchedRight.get(0)).getBottomText());

        bottomNewButton.setAllCaps(false);

        bottomNewButton.setWidth(bottomButtonWidth);

        bottomNewButton.setHeight(buttonHeight);

        if(themeMode == 0)
        {
            bottomNewButton.setBackground(getResources().getDrawable(R.drawable.buttons));
            int myColor = getResources().getColor(R.color.almanca_turkce);
            bottomNewButton.setTextColor(myColor);
        }
        else if(themeMode == 1)
        {
            bottomNewButton.setBackground(getResources().getDrawable(R.drawable.buttons_dark));
            int myColor = getResources().getColor(R.color.almanca_turkce_white);
            bottomNewButton.setTextColor(myColor);
        }

        ViewGroup.MarginLayoutParams paramsi =
                new LinearLayout.LayoutParams(

                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        paramsi.setMargins(

                getResources().getInteger(R.integer.sixteen),
                getResources().getInteger(R.integer.eighteen),
                getResources().getInteger(R.integer.fourteen),
                getResources().getInteger(R.integer.sixteen)

        );

        bottomNewButton.setLayoutParams(paramsi);

        bottomNewButton.setTextSize(13);

        bottomNewButton.setTag(((SentencePair) unmatchedRight.get(0)).getId());

        bottomNewButton.setOnClickListener(bottomButtonListener);

        bottomNewButton.setOnTouchListener(touchListener);

        bottomRow.addView(bottomNewButton, 0); // Add at the start
        // The bottom button enters from the opposite side: for a 432-pixel button it moves from
        // +648 px to 0.
        ObjectAnimator bottomNewEntryAnimator = ObjectAnimator.ofFloat(
                bottomNewButton, "translationX", bottomButtonWidth * 1.5f, 0);
        bottomNewEntryAnimator.setInterpolator(
                new AccelerateDecelerateInterpolator());
        bottomNewEntryAnimator.setDuration(700);
        bottomNewEntryAnimator.start();

        unmatchedRight.remove(0); // Remove the first right word

    }

    /**
     * Display height divided by 7.1 and truncated. A 1920-pixel height gives 270.42, stored as
     * 270.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size); int windowHeight = size.y;
        int buttonHeight = (int) (windowHeight / 7.1);
        return buttonHeight;
    }

    /**
     * Display width divided by 1.8 and truncated. 1080 pixels gives 600.
     */
    private int computeTopButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size); int windowWidth = size.x;
        int buttonWidth = (int) (windowWidth / 1.8);
        return buttonWidth;
    }

    /**
     * Display width divided by 2.5 and truncated. 1080 pixels gives 432, narrower than top buttons
     * on the same screen.
     */
    private int computeBottomButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int windowWidth = size.x;
        int buttonWidth = (int) (windowWidth / 2.5);
        return buttonWidth;
    }

    /**
     * Walks each row from child 4 down to child 0, so it needs exactly five children per row. With
     * fewer, getChildAt returns null; with more, the index goes negative. The duration grows by 70
     * ms per step: child 4 takes 400 ms and child 0 takes 680 ms, so the first child settles last.
     */
    private void animateButtonsIn()
    {
        for (int i = 0; i < topRow.getChildCount(); i++) {
            Button b = (Button) topRow.getChildAt(4 - i);
            ObjectAnimator buttonEntryAnimator =
                    ObjectAnimator.ofFloat(b, "translationX",
                            -topButtonWidth * 1.5f, 0);
            buttonEntryAnimator.setDuration((i * 70) + 400);
            buttonEntryAnimator.setInterpolator(
                    new AccelerateDecelerateInterpolator());
            buttonEntryAnimator.start();
        }
        // Bottom buttons enter from the right, mirroring the top row's entry from the left.
        for (int i = 0; i < bottomRow.getChildCount(); i++) {
            Button b = (Button) bottomRow.getChildAt(4 - i);
            ObjectAnimator buttonEntryAnimator =
                    ObjectAnimator.ofFloat(b, "translationX",
                            bottomButtonWidth * 1.5f, 0);
            buttonEntryAnimator.setDuration((i * 70) + 400);
            buttonEntryAnimator.setInterpolator(
                    new AccelerateDecelerateInterpolator());
            buttonEntryAnimator.start();
        }
    }

    /**
     * Works on the fields, not parameters. It relies on topSelected and bottomSelected still
     * holding the matched pair, which holds because interactionEnabled stays false from the second
     * tap until this animation ends. Both buttons leave in opposite directions over 300 ms at
     * constant speed.
     */
    private void slideOutSelectedButtons()
    {

        ObjectAnimator topOut = ObjectAnimator.ofFloat(topSelected,
                "translationX", 0, -topButtonWidth * 1.5f);
        ObjectAnimator bottomOut = ObjectAnimator.ofFloat(bottomSelected,
                "translationX", 0, bottomButtonWidth * 1.5f);
        AnimatorSet outSet = new AnimatorSet();
        outSet.playTogether(topOut, bottomOut);
        outSet.setInterpolator(new LinearInterpolator());
        outSet.setDuration(300);
        outSet.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation)
            {
                // GONE removes the buttons from layout, so the remaining buttons in each row close
                // the gap.
                bottomSelected.setVisibility(View.GONE);
                topSelected.setVisibility(View.GONE);
                // Selection is cleared and input re-enabled before addNextPair runs, so the new
                // buttons can be tapped as soon as they appear.
                topSelected = null;
                bottomSelected = null;
                interactionEnabled = true;

                matchedCount += 1;
                // With six pairs, the first match leaves one pair in each queue, so addNextPair
                // runs. After that both queues are empty, and matches two to five fall through
                // both branches. The sixth match makes matchedCount equal six and opens the
                // result. The single | evaluates both sides, but the sizes are always equal
                // anyway.
                if (unmatchedRight.size() != 0 |
                        unmatchedLeft.size() != 0)
                {
                    addNextPair();
                }
                else if (matchedCount == allPairs.size())
                {
                    // Victory State

                    netScore = correctCount - wrongCount;

                    // Finishing needs six correct matches, so correctCount is 6.0 here.
                    // totalAttempts is at least six, and the division below never divides by zero.
                    totalAttempts = correctCount + wrongCount;

                    // For example, six correct and one wrong give 6 / 7 × 100, which is 85.714…
                    successRate = (correctCount / totalAttempts) * 100;

                    // netScore is 6 minus the wrong count. Zero or one wrong gives this card; two
                    // or three give the middle card; four or more give the lowest card. The three
                    // ifs are separate, but their ranges do not overlap, so exactly one card is
                    // shown.
                    if(netScore >= 5)
                    {
                        // Inflated with no parent. The cast needs the root of card_2_2 to be a
                        // CardView, or it throws ClassCastException.
                        View view = (CardView) LayoutInflater.from(getContext()).inflate

                                (R.layout.card_2_2, null);

                        // All three card layouts are read with the same _2_2 ids, so each grade
                        // branch performs identical lookups apart from its grade text.
                        resultCard = view.findViewById(R.id.resultCard_2_2);

                        cardB = view.findViewById(R.id.cardB_2_2);
                        cardC = view.findViewById(R.id.cardC_2_2);
                        cardD = view.findViewById(R.id.cardD_2_2);
                        cardE = view.findViewById(R.id.cardE_2_2);
                        cardF = view.findViewById(R.id.cardF_2_2);

                        retryButton = view.findViewById(R.id.retryButton_2_2);
                        exitButton = view.findViewById(R.id.exitButton_2_2);

                        highGradeText = view.findViewById(R.id.highGradeText_2_2);

                        totalAttemptsLabel = view.findViewById(R.id.totalAttemptsLabel_2_2);
                        correctLabel = view.findViewById(R.id.correctLabel_2_2);
                        wrongLabel = view.findViewById(R.id.wrongLabel_2_2);
                        successRateLabel = view.findViewById(R.id.successRateLabel_2_2);
                        previousRateLabel = view.findViewById(R.id.previousRateLabel_2_2);

                        totalAttemptsView = view.findViewById(R.id.totalAttemptsView_2_2);
                        correctCountView = view.findViewById(R.id.correctCountView_2_2);
                        wrongCountView = view.findViewById(R.id.wrongCountView_2_2);
                        successPercentView = view.findViewById(R.id.successPercentView_2_2);
                        previousPercentView = view.findViewById(R.id.previousPercentView_2_2);

                        successProgressBar = view.findViewById(R.id.successProgressBar_2_2);
                        previousProgressBar = view.findViewById(R.id.previousProgressBar_2_2);

                        // Counts are whole numbers, so they format without decimals; the limit
                        // only matters if a fraction appears.
                        numberFormat.setMaximumFractionDigits(2);

                        // Stored in resultDialog for onDestroyView. The final local is what the
                        // button listeners dismiss.
                        final Dialog dialog = resultDialog = new Dialog(
                                getContext(),
                                R.style.FullScreenDialog);

                        dialog.setContentView(view);

                        // A transparent window background lets the card's own background drawable
                        // show through.
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        String formattedTotalAttempts = numberFormat.format(totalAttempts);
                        String formattedCorrectCount = numberFormat.format(correctCount);
                        String formattedWrongCount = numberFormat.format(wrongCount);

                        totalAttemptsView.setText(formattedTotalAttempts);
                        correctCountView.setText(formattedCorrectCount);
                        wrongCountView.setText(formattedWrongCount);

                        totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                        correctLabel.setText("Doğru Eşleştirme Sayısı");

                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                        successRateLabel.setText("Başarı Oranı");

                        previousRateLabel.setText("Bir Önceki Başarı Oranı");

                        // The theme is re-read from preferences rather than taken from the field
                        // set in onCreate, so a stored change made since then applies to the card.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",0);
                        themeMode = sharedPreferences.getInt("temaDegistirDeger",0);

                        // In the light theme the card uses okul with solgun_siyah text. In the
                        // dark theme it uses okul_dark, beyaz grade text and solgun_beyaz labels.
                        if(themeMode == 0)
                        {
                            Drawable myimage = getActivity().getResources().getDrawable(R.drawable.okul);

                            resultCard.setBackground(myimage);

                            highGradeText.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            totalAttemptsLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            correctLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            wrongLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            successRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            previousRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );
                        }
                        else if(themeMode == 1)
                        {
                            Drawable myimage = getActivity().getResources().getDrawable(R.drawable.okul_dark);

                            resultCard.setBackground(myimage);

                            highGradeText.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.beyaz)
                                                    )
                                    );

                            totalAttemptsLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            correctLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            wrongLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            successRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            previousRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );
                        }

                        // BELİRLENEN HEDEFE GÖRE İŞLEM YAPAN THREAD
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Counts up to the first whole number not below successRate. 85.71
                                // stops at 86, and a successRate of 100 stops at 100. Each step
                                // posts one update. progressCount is not reset here, so a second
                                // run in the same fragment instance starts from its old value.
                                while (progressCount < successRate) {
                                    progressCount++;
                                    final int shownProgressCount = progressCount;
                                    // The runnable shows the value its own step reached, so
                                    // every intermediate percentage is displayed. The saves read
                                    // progressCount when they run.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            successProgressBar.setProgress(shownProgressCount);
                                            successPercentView.setText(shownProgressCount + "%");
                                            // Both saves use commit on the handler thread once per
                                            // step, so a run ending at 86 writes each file 86
                                            // times. The stored value is the progressCount seen by
                                            // the last runnable.
                                            saveScore();
                                            saveSuccessRate();
                                        }
                                    });
                                    try {
                                        // A zero-millisecond sleep, so steps are posted back to
                                        // back.
                                        Thread.sleep(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        // Posted runnables cannot run on this thread until the current animation
                        // callback returns. As long as mainHandler belongs to this thread, this
                        // read still sees the rate stored by the previous run, before
                        // saveSuccessRate overwrites it.
                        progressPrefs = getActivity().getSharedPreferences

                                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", 0);

                        // Defaults to 0 when nothing has been stored yet. The previous-rate thread
                        // then ends at once and the bar stays empty.
                        int previousProgressTargetTested = progressPrefs.getInt

                                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", 0);

                        // BİR ÖNCEKİ TESTTEKİ BAŞARI HEDEFİ İÇİN İŞLEM YAPAN THREAD
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Counts up to the stored integer exactly; updates go through
                                // previousHandler, which is bound the same way as mainHandler.
                                while (previousProgressCount < previousProgressTargetTested) {
                                    previousProgressCount++;
                                    final int shownPreviousProgressCount = previousProgressCount;
                                    previousHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgressCount);
                                            previousPercentView.setText(shownPreviousProgressCount + "%");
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

                        // Back presses and outside touches cannot close the dialog, so only the
                        // retry and exit buttons leave it.
                        dialog.setCancelable(false);

                        dialog.show();

                        // Retry stores the string, broadcasts the fixed Intent and dismisses the
                        // dialog. The fragment and its now-empty rows stay as they are.
                        retryButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                selectedColor = getResources().getString

                                        (R.string.almanca_kart_baslik_retry);

                                saveSelectedColor();

                                sendResultBroadcast();

                                dialog.dismiss();
                            }
                        });

                        // Exit does the same steps as retry, then also finishes the host activity.
                        exitButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                selectedColor = getResources().getString

                                        (R.string.almanca_kart_baslik_retry);

                                saveSelectedColor();

                                sendResultBroadcast();

                                dialog.dismiss();

                                getActivity().finish();
                            }
                        });

                    }
                    // Same steps as the highest grade, except for card_2_2_2, midGradeText, and
                    // the keep_training string stored on leaving.
                    if(netScore >= 3 && netScore < 5)
                    {
                        // The root of card_2_2_2 must also be a CardView for this cast.
                        View view = (CardView) LayoutInflater.from(getContext()).inflate

                                (R.layout.card_2_2_2, null);

                        resultCard = view.findViewById(R.id.resultCard_2_2);

                        cardB = view.findViewById(R.id.cardB_2_2);
                        cardC = view.findViewById(R.id.cardC_2_2);
                        cardD = view.findViewById(R.id.cardD_2_2);
                        cardE = view.findViewById(R.id.cardE_2_2);
                        cardF = view.findViewById(R.id.cardF_2_2);

                        retryButton = view.findViewById(R.id.retryButton_2_2);
                        exitButton = view.findViewById(R.id.exitButton_2_2);

                        // Only midGradeText is looked up in this branch; the high and low grade
                        // texts stay null.
                        midGradeText = view.findViewById(R.id.midGradeText_2_2);

                        totalAttemptsLabel = view.findViewById(R.id.totalAttemptsLabel_2_2);
                        correctLabel = view.findViewById(R.id.correctLabel_2_2);
                        wrongLabel = view.findViewById(R.id.wrongLabel_2_2);
                        successRateLabel = view.findViewById(R.id.successRateLabel_2_2);
                        previousRateLabel = view.findViewById(R.id.previousRateLabel_2_2);

                        totalAttemptsView = view.findViewById(R.id.totalAttemptsView_2_2);
                        correctCountView = view.findViewById(R.id.correctCountView_2_2);
                        wrongCountView = view.findViewById(R.id.wrongCountView_2_2);
                        successPercentView = view.findViewById(R.id.successPercentView_2_2);
                        previousPercentView = view.findViewById(R.id.previousPercentView_2_2);

                        successProgressBar = view.findViewById(R.id.successProgressBar_2_2);
                        previousProgressBar = view.findViewById(R.id.previousProgressBar_2_2);

                        numberFormat.setMaximumFractionDigits(2);

                        final Dialog dialog = resultDialog = new Dialog(
                                getContext(),
                                R.style.FullScreenDialog);

                        dialog.setContentView(view);

                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        String formattedTotalAttempts = numberFormat.format(totalAttempts);
                        String formattedCorrectCount = numberFormat.format(correctCount);
                        String formattedWrongCount = numberFormat.format(wrongCount);

                        totalAttemptsView.setText(formattedTotalAttempts);
                        correctCountView.setText(formattedCorrectCount);
                        wrongCountView.setText(formattedWrongCount);

                        totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                        correctLabel.setText("Doğru Eşleştirme Sayısı");

                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                        successRateLabel.setText("Başarı Oranı");

                        previousRateLabel.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",0);
                        themeMode = sharedPreferences.getInt("temaDegistirDeger",0);

                        if(themeMode == 0)
                        {
                            Drawable myimage = getActivity().getResources().getDrawable(R.drawable.okul);

                            resultCard.setBackground(myimage);

                            midGradeText.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            totalAttemptsLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            correctLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            wrongLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            successRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            previousRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );
                        }
                        else if(themeMode == 1)
                        {
                            Drawable myimage = getActivity().getResources().getDrawable(R.drawable.okul_dark);

                            resultCard.setBackground(myimage);

                            midGradeText.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.beyaz)
                                                    )
                                    );

                            totalAttemptsLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            correctLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            wrongLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            successRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            previousRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );
                        }

                        // BELİRLENEN HEDEFE GÖRE İŞLEM YAPAN THREAD
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (progressCount < successRate) {
                                    progressCount++;
                                    final int shownProgressCount = progressCount;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            successProgressBar.setProgress(shownProgressCount);
                                            successPercentView.setText(shownProgressCount + "%");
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
                        }).start();

                        // The same reasoning applies as in the highest grade: this read happens
                        // before any posted save runs on this thread.
                        progressPrefs = getActivity().getSharedPreferences

                                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", 0);

                        int previousProgressTargetTested = progressPrefs.getInt

                                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", 0);

                        // BİR ÖNCEKİ TESTTEKİ BAŞARI HEDEFİ İÇİN İŞLEM YAPAN THREAD
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (previousProgressCount < previousProgressTargetTested) {
                                    previousProgressCount++;
                                    final int shownPreviousProgressCount = previousProgressCount;
                                    previousHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgressCount);
                                            previousPercentView.setText(shownPreviousProgressCount + "%");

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

                        retryButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The middle and lowest grades both store keep_training, not
                                // retry.
                                selectedColor = getResources().getString

                                        (R.string.almanca_kart_baslik_keep_training);

                                saveSelectedColor();

                                sendResultBroadcast();

                                dialog.dismiss();
                            }
                        });

                        exitButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {

                                selectedColor = getResources().getString

                                        (R.string.almanca_kart_baslik_keep_training);

                                saveSelectedColor();

                                sendResultBroadcast();

                                dialog.dismiss();

                                getActivity().finish();
                            }
                        });

                    }
                    // Covers four or more wrong attempts, using card_2_2_2_2 and lowGradeText.
                    if(netScore < 3)
                    {
                        View view = (CardView) LayoutInflater.from(getContext()).inflate

                                (R.layout.card_2_2_2_2, null);

                        resultCard = view.findViewById(R.id.resultCard_2_2);

                        cardB = view.findViewById(R.id.cardB_2_2);
                        cardC = view.findViewById(R.id.cardC_2_2);
                        cardD = view.findViewById(R.id.cardD_2_2);
                        cardE = view.findViewById(R.id.cardE_2_2);
                        cardF = view.findViewById(R.id.cardF_2_2);

                        retryButton = view.findViewById(R.id.retryButton_2_2);
                        exitButton = view.findViewById(R.id.exitButton_2_2);

                        // lowGradeText is the only grade text tinted in this branch.
                        lowGradeText = view.findViewById(R.id.lowGradeText_2_2);

                        totalAttemptsLabel = view.findViewById(R.id.totalAttemptsLabel_2_2);
                        correctLabel = view.findViewById(R.id.correctLabel_2_2);
                        wrongLabel = view.findViewById(R.id.wrongLabel_2_2);
                        successRateLabel = view.findViewById(R.id.successRateLabel_2_2);
                        previousRateLabel = view.findViewById(R.id.previousRateLabel_2_2);

                        totalAttemptsView = view.findViewById(R.id.totalAttemptsView_2_2);
                        correctCountView = view.findViewById(R.id.correctCountView_2_2);
                        wrongCountView = view.findViewById(R.id.wrongCountView_2_2);
                        successPercentView = view.findViewById(R.id.successPercentView_2_2);
                        previousPercentView = view.findViewById(R.id.previousPercentView_2_2);

                        successProgressBar = view.findViewById(R.id.successProgressBar_2_2);
                        previousProgressBar = view.findViewById(R.id.previousProgressBar_2_2);

                        numberFormat.setMaximumFractionDigits(2);

                        final Dialog dialog = resultDialog = new Dialog(
                                getContext(),
                                R.style.FullScreenDialog);

                        dialog.setContentView(view);

                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        String formattedTotalAttempts = numberFormat.format(totalAttempts);
                        String formattedCorrectCount = numberFormat.format(correctCount);
                        String formattedWrongCount = numberFormat.format(wrongCount);

                        totalAttemptsView.setText(formattedTotalAttempts);
                        correctCountView.setText(formattedCorrectCount);
                        wrongCountView.setText(formattedWrongCount);

                        totalAttemptsLabel.setText("Toplam Deneme Sayısı");

                        correctLabel.setText("Doğru Eşleştirme Sayısı");

                        wrongLabel.setText("Yanlış Eşleştirme Sayısı");

                        successRateLabel.setText("Başarı Oranı");

                        previousRateLabel.setText("Bir Önceki Başarı Oranı");

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir",0);
                        themeMode = sharedPreferences.getInt("temaDegistirDeger",0);

                        if(themeMode == 0)
                        {
                            Drawable myimage = getActivity().getResources().getDrawable(R.drawable.okul);

                            resultCard.setBackground(myimage);

                            lowGradeText.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            totalAttemptsLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            correctLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            wrongLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            successRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );

                            previousRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_siyah)
                                                    )
                                    );
                        }
                        else if(themeMode == 1)
                        {
                            Drawable myimage = getActivity().getResources().getDrawable(R.drawable.okul_dark);

                            resultCard.setBackground(myimage);

                            lowGradeText.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.beyaz)
                                                    )
                                    );

                            totalAttemptsLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            correctLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            wrongLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            successRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );

                            previousRateLabel.setTextColor
                                    (

                                            ColorStateList.valueOf
                                                    (
                                                            getResources().getColor(R.color.solgun_beyaz)
                                                    )
                                    );
                        }

                        // BELİRLENEN HEDEFE GÖRE İŞLEM YAPAN THREAD
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (progressCount < successRate) {
                                    progressCount++;
                                    final int shownProgressCount = progressCount;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            successProgressBar.setProgress(shownProgressCount);
                                            successPercentView.setText(shownProgressCount + "%");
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
                        }).start();

                        // Read before the new rate is saved, so the lower bar shows the earlier
                        // run.
                        progressPrefs = getActivity().getSharedPreferences

                                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", 0);

                        int previousProgressTargetTested = progressPrefs.getInt

                                ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", 0);

                        // BİR ÖNCEKİ TESTTEKİ BAŞARI HEDEFİ İÇİN İŞLEM YAPAN THREAD
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (previousProgressCount < previousProgressTargetTested) {
                                    previousProgressCount++;
                                    final int shownPreviousProgressCount = previousProgressCount;
                                    previousHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previousProgressBar.setProgress(shownPreviousProgressCount);
                                            previousPercentView.setText(shownPreviousProgressCount + "%");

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

                        retryButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                selectedColor = getResources().getString

                                        (R.string.almanca_kart_baslik_keep_training);

                                saveSelectedColor();

                                sendResultBroadcast();

                                dialog.dismiss();
                            }
                        });

                        exitButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {

                                selectedColor = getResources().getString

                                        (R.string.almanca_kart_baslik_keep_training);

                                saveSelectedColor();

                                sendResultBroadcast();

                                dialog.dismiss();

                                getActivity().finish();
                            }
                        });

                    }
                }
            }

        });
        outSet.start();
    }
    
    /**
     * Plays a circular reveal on both buttons from the last touch point. The final radius is the
     * top button's diagonal, for example 600 × 270 gives about 658 px, and it is used for both
     * buttons. Neither button is removed; after 400 ms both are reset and input is re-enabled.
     */
    private void revealWrongPair(Button topButton, Button bottomButton)
    {
        float finalRadius = (float) Math.hypot(topButton.getWidth(),
                topButton.getHeight());
        Animator v1Anim = ViewAnimationUtils.createCircularReveal(topButton,
                touchX, touchY, 0, finalRadius);
        Animator v2Anim = ViewAnimationUtils.createCircularReveal(bottomButton,
                touchX, touchY, 0, finalRadius);
        v1Anim.setDuration(400);
        v2Anim.setDuration(400);

        v1Anim.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation)
            {

                // The reveal shows the button with the new tint already applied, because the tint
                // is set at animation start.
                if(themeMode == 0)
                {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_sari)));
                }
                else if(themeMode == 1)
                {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari_seker)));
                }

            }

            // Only the top selection is cleared here; the bottom animation's end clears
            // bottomSelected. Both animations run 400 ms, so both clear their side.
            public void onAnimationEnd(Animator animation)
            {
                // The reset tint is beyaz_krem in the light theme; the dark theme clears it.
                topButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.beyaz_krem)));
                topSelected = null;
                // Either animation's end re-enables input. The first of the two ends can allow
                // taps before the other side is cleared.
                interactionEnabled = true;

            }
        });

        v2Anim.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {

                if(themeMode == 0)
                {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_sari)));
                }
                else if(themeMode == 1)
                {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sari_seker)));
                }

            }

            public void onAnimationEnd(Animator animation)
            {
                bottomButton.setBackgroundTintList(themeMode == 1 ? null : ColorStateList.valueOf(getResources().getColor(R.color.beyaz_krem)));
                bottomSelected = null;
                interactionEnabled = true;

            }
        });

        v1Anim.start();
        v2Anim.start();
    }

    /**
     * Same reveal as the wrong case, with green tints. Only the top animation's end starts
     * slideOutSelectedButtons, so the slide-out runs once per match. The bottom listener leaves
     * bottomSelected set, because the slide-out still needs it.
     */
    private void revealCorrectPair(Button topButton, Button bottomButton)
    {

        float finalRadius = (float) Math.hypot(topButton.getWidth(),
                topButton.getHeight());
        Animator v1Anim = ViewAnimationUtils.createCircularReveal(topButton,
                touchX, touchY, 0, finalRadius);
        Animator v2Anim = ViewAnimationUtils.createCircularReveal(bottomButton,
                touchX, touchY, 0, finalRadius);
        v1Anim.setDuration(400);
        v2Anim.setDuration(400);

        v1Anim.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation)
            {

                if(themeMode == 0)
                {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_yesil)));
                }
                else if(themeMode == 1)
                {
                    topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil_su)));
                }

            }

            // Both selection fields are still set here, and interactionEnabled is still false.
            public void onAnimationEnd(Animator animation)
            {
                slideOutSelectedButtons();
            }
        });

        v2Anim.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation)
            {

                if(themeMode == 0)
                {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.acik_yesil)));
                }
                else if(themeMode == 1)
                {
                    bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yesil_su)));
                }

            }

            public void onAnimationEnd(Animator animation) {
            }
        });

        v1Anim.start();
        v2Anim.start();
    }

    /**
     * Shared by every button. It only records where the finger is so the reveals can start their
     * circle there.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        public boolean onTouch(View v, MotionEvent event)
        {
            String message = "";
            // getX and getY are relative to the touched view, which matches the coordinates
            // createCircularReveal expects for that view.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:

                    message = "touched down";
                    break;

                case MotionEvent.ACTION_MOVE: message = "moving: ("

                    + touchX + ", " + touchY + ")";
                    break;

                case MotionEvent.ACTION_UP:

                    message = "touched up";
                    break;

                // Actions other than down, move and up return without logging.
                default:
                    return false;

            }

            Log.i("BoardFragment", message);
            // Returning false leaves the event unconsumed, so the button still performs its click.
            return false;
        }
    };


    /**
     * When a bottom button is already chosen, this tap completes an attempt. Otherwise it chooses
     * or replaces the top selection. The count changes right after the animation starts; the
     * listener callbacks run later.
     */
    private View.OnClickListener topButtonListener = new View.OnClickListener()

    {
        public void onClick(View v)
        {
            if (!interactionEnabled)
            {
                return;
            }

            if(bottomSelected != null)
            {
                topSelected = (Button) v;

                // Compares the two tags with ==, which is reference identity on Object. The tags
                // are the values getId() returned when each button was built.
                if(topSelected.getTag() == bottomSelected.getTag())
                {
                    interactionEnabled = false;
                    revealCorrectPair(topSelected, bottomSelected);
                    // Counted at once, before the reveal finishes; interactionEnabled keeps this
                    // from counting the same attempt twice.
                    correctCount = correctCount + 1;

                }
                else
                {
                    interactionEnabled = false;
                    revealWrongPair(topSelected,bottomSelected);
                    wrongCount = wrongCount + 1;
                }

                // Updated on every attempt; the victory branch recomputes the same value before
                // choosing a card.
                netScore = correctCount - wrongCount;

            }
            else
            {

                // Choosing a second top button restores the old one's tint (beyaz_krem in the
                // light theme, none in the dark theme) and highlights the new one. Tapping the
                // already chosen button restores and then re-highlights that same button.
                if(themeMode == 0)
                {
                    if(topSelected != null)
                    {

                        topSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_krem)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2)));
                        topSelected = (Button) v;
                    }
                    else
                    {
                        topSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2)));

                    }
                }
                else if(themeMode == 1)
                {
                    if(topSelected != null)
                    {

                        topSelected.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2_dark)));
                        topSelected = (Button) v;
                    }
                    else
                    {
                        topSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2_dark)));

                    }
                }

            }

        }
    };


    /**
     * Mirror of topButtonListener. Here a chosen top button makes this tap complete the attempt;
     * otherwise this tap chooses or replaces the bottom selection.
     */
    private View.OnClickListener bottomButtonListener = new View.OnClickListener()

    {

        public void onClick(View v)
        {

            if (!interactionEnabled)

            {

                return;

            }

            if(topSelected != null)
            {
                bottomSelected = (Button) v;

                // The same tag comparison as in topButtonListener, with the roles of the rows
                // swapped.
                if(topSelected.getTag() == bottomSelected.getTag())
                {
                    interactionEnabled = false;

                    revealCorrectPair(topSelected, bottomSelected);

                    correctCount = correctCount + 1;
                }
                else
                {
                    interactionEnabled = false;
                    revealWrongPair(topSelected,bottomSelected);
                    wrongCount = wrongCount + 1;
                }

                netScore = correctCount - wrongCount;

            }
            else
            {

                // Swaps the highlight between bottom buttons the same way as in the top row.
                if(themeMode == 0)
                {
                    if(bottomSelected != null)
                    {
                        bottomSelected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_krem)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2)));
                        bottomSelected = (Button) v;
                    }
                    else
                    {

                        bottomSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2)));

                    }
                }
                else if(themeMode == 1)
                {
                    if(bottomSelected != null)
                    {
                        bottomSelected.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2_dark)));
                        bottomSelected = (Button) v;
                    }
                    else
                    {

                        bottomSelected = (Button) v;
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.win_qm_color_2_dark)));

                    }
                }


            }

        }

    };

    /**
     * Sends an Intent with this fixed action and extra, the same for every grade, to the object
     * returned by LocalBroadcastManager.getInstance(getContext()).
     */
    private void sendResultBroadcast()
    {
        Intent messageIntent =

                new Intent("almancaA2_2Unite13EslestirmeTestiDegerGonder6");

        messageIntent.putExtra("almancaA2_2Unite13EslestirmeTestiDeger6",

                "1");

        // Only receivers registered with LocalBroadcastManager for this exact action string get
        // this Intent.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(messageIntent);

    }

    /**
     * Stores progressCount as read when this runs, not the step value the caller displayed. commit
     * writes synchronously before returning.
     */
    private void saveScore()
    {
        // DATA SAVE PROCESS
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("almancaA2_2Unite13EslestirmeTesti6",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri6", progressCount);
        editor.commit();

    }

    /**
     * Writes to the file and key that the victory branches read as the previous rate, so the next
     * finished run shows this run's last stored step on its lower bar.
     */
    private void saveSuccessRate()
    {
        // DATA SAVE PROCESS
        progressPrefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6",0);
        SharedPreferences.Editor editor = progressPrefs.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6", progressCount);
        editor.commit();

        progressPrefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani6",0);

    }

    /**
     * Only called right after a dialog button assigns selectedColor, so the stored string is one
     * of the two card title resources.
     */
    private void saveSelectedColor()
    {
        SharedPreferences sharedPreferencesColor = getActivity()
                .getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet6",0);
        SharedPreferences.Editor editorColor = sharedPreferencesColor.edit();
        editorColor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri6", selectedColor);
        editorColor.commit();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Only set once a result dialog has been shown; it is dismissed with the view and the
        // reference is dropped.
        if(resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
