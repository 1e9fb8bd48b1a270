/*
 * Runs a German–Turkish matching game: six pairs are shuffled into two columns of five buttons,
 * and the player taps one button in each column to pair them. Both click listeners share the
 * selected-button fields, the clickEnabled flag and the last touch point. A judged pair goes
 * either to animateMatch, whose German reveal leads to slideOutAndCheckEnd, or to animateMismatch,
 * which clears both picks. Each match hides its two buttons and adds one more per column until the
 * pending lists are empty and every pair is matched. The net score then chooses one of three
 * result dialogs that animate and save the success rate.
 */
package app.matching9;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoardFragment extends Fragment
{
    /**
     * Columns that hold the German and Turkish buttons. They are looked up through the activity in
     * onActivityCreated and filled with five buttons each. Later they receive new buttons at index
     * 0, while matched buttons stay in them as hidden children.
     */
    private LinearLayout germanButtonsLayout;
    private LinearLayout turkishButtonsLayout;
    /**
     * Every WordPair of the round; its size is the number of matches slideOutAndCheckEnd waits for
     * before ending the game. The lists are raw, so every read casts the element back to WordPair.
     */
    private List allPairs;
    /**
     * Pairs whose German button has not been created yet, consumed from index 0. It is shuffled
     * apart from turkishPending, so the two columns come out in different orders and the heads of
     * the two lists need not be the same pair.
     */
    private List germanPending;
    private List turkishPending;
    /**
     * Last touch point on any board button, in that button's own coordinates, since
     * MotionEvent.getX and getY are relative to the view. Both reveal animations use this point as
     * their centre.
     */
    private int touchX;
    private int touchY;
    /**
     * Theme read from preferences: 0 gives yellow buttons with a green pick highlight, and 1 gives
     * magenta buttons with a light magenta highlight. Any other value leaves the buttons with the
     * platform's default look.
     */
    int themeIndex;

    /**
     * Pixel sizes set once in onActivityCreated from the screen size. addPairButtons and the slide
     * distances reuse them, so buttons added later match the first ten.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;

    /**
     * The current pick in each column, or null when there is none. A tap in one column while the
     * other column holds a pick judges the pair. The mismatch end callbacks or slideOutAndCheckEnd
     * set these back to null.
     */
    private Button selectedGermanButton;
    private Button selectedTurkishButton;
    private Button retryButton;
    private Button exitButton;

    /**
     * Result-dialog views, bound again by whichever result dialog was built last.
     */
    CardView backgroundCard;
    CardView leftCard;
    CardView rightCard;
    CardView topCard;
    CardView bottomCard;
    CardView footerCard;

    /**
     * False from the tap that judges a pair until its animation finishes. Every listener ignores
     * taps in the meantime, so the selected-button fields cannot change under a running animation.
     */
    private boolean clickEnabled = true;
    /**
     * Matches whose slide-out has finished; compared with allPairs.size() to decide that the game
     * is over.
     */
    private int completedPairs = 0;
    public TextView headlineTextA;
    public TextView headlineTextB;
    public TextView headlineTextC;
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    TextView totalAttemptsText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousPercentText;
    ProgressBar progressBar;
    ProgressBar previousProgressBar;
    /**
     * Integer that the progress thread walks up to successRate; it is also the value saveScore and
     * saveSuccessRate store. previousSuccessCount does the same job for the stored previous rate.
     */
    int score = 0;
    int previousSuccessCount = 0;
    /**
     * Handlers created with the fragment, so they post to the looper of the thread that built it.
     * The counting threads use them to reach the progress views, which may only be changed from
     * the thread that owns them.
     */
    private Handler progressHandler = new Handler();
    private Handler previousProgressHandler = new Handler();
    /**
     * Counts are Doubles so that correctCount / totalAttempts divides in floating point. Correct
     * and wrong start at 0.0, while netScore, totalAttempts and successRate stay null until a pair
     * is judged or the game ends.
     */
    public Double wrongCount = 0.0;
    public Double correctCount = 0.0;
    public Double netScore;
    public Double totalAttempts;
    public Double successRate;
    /**
     * Colour string taken from a string resource when a result-dialog button is tapped, then
     * written by saveColor.
     */
    String colorValue;

    SharedPreferences preferences;

    /**
     * Shared formatter in the default locale. The dialogs cap it at two fraction digits, so a
     * count such as 8.0 prints as 8.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Records the touch position before the click listener runs. The reveal in animateMatch or
     * animateMismatch then starts at the spot touched on the second button tapped.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Used only for the log line.
            String display = "";

            // Get the x,y from the event
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            // Down, move and up each get a log text; the coordinates were already stored above for
            // every action, including those that reach the default branch.
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    display = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    display = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    display = "touched up";
                    break;
                // Other actions, such as a cancel, skip the log, but the position stored above is
                // still kept.
                default:
                    return false;
            }

            Log.i ("BoardFragment", display);

            // Returning false leaves the event unconsumed, so the button still handles it and
            // fires its click listener. Returning true here would block every pick.
            return false;
        }
    };
    /**
     * Last result dialog shown, held so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * Width of a German button: screen width divided by 1.80, so 1080 px gives 600. It needs the
     * fragment to be attached, since it reads the display through getActivity().
     */
    private int computeGermanButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Want two buttons side by side
        return (int)(size.x / 1.80);
    }

    /**
     * Width of a Turkish button: screen width divided by 2.50, so 1080 px gives 432. Together with
     * a 600 px German button, 48 px remain for margins.
     */
    private int computeTurkishButtonWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Want two buttons side by side
        return (int)(size.x / 2.50);
    }

    /**
     * Turkish button height: screen height divided by 7.1 and truncated, so 1920 px gives 270.
     * German buttons do not use this value.
     */
    private int computeButtonHeight()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return (int)(size.y / 7.1);
    }



    /**
     * Loads the saved theme index.
     * @param savedInstanceState Information about the saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the saved theme index
        SharedPreferences topicPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0, the yellow theme, when nothing was saved. It is read here so that it is
        // set before onActivityCreated styles the buttons.
        themeIndex = topicPrefs.getInt("temaDegistirDeger", 0);

    }

    /**
     * Responsible for creating the Fragment view.
     * @param inflater The LayoutInflater object to expand the view
     * @param container The container in which the view is to be anchored
     * @param savedInstanceState Information about the saved state
     * @return the view for the corresponding fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_board, container, false);    }

    /**
    Animate the addition of buttons.
     */
    private void animateButtonsIn()
    {

        // Index 4 - i assumes exactly five children, as onActivityCreated creates: i = 0 takes the
        // last child and i = 4 takes the first.
        for (int i = 0; i < germanButtonsLayout.getChildCount(); i++)
        {
            Button btn = (Button)germanButtonsLayout.getChildAt(4-i);
            // German buttons start one and a half widths to the left, e.g. -900 px for a 600 px
            // button, and slide back to their laid-out place. The Turkish loop below brings its
            // buttons in from the right.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", new float[] {-germanButtonWidth * 1.5f, 0f});
            // Durations grow by 70 ms per step, from 400 ms on the last child to 680 ms on the
            // first, so the buttons arrive one after another.
            slideIn.setDuration(i * 70 + 400);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }

        for (int i = 0; i < turkishButtonsLayout.getChildCount(); i++)
        {
            Button btn = (Button)turkishButtonsLayout.getChildAt(4-i);
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", new float[] {turkishButtonWidth * 1.5f, 0f});
            slideIn.setDuration(i * 70 + 400);
            slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
            slideIn.start();
        }
    }

    /**
     * Called immediately after onCreateView() has
     * returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.
     * @param view The View returned by onCreateView().
     * @param savedInstanceState Information about the saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Nothing is set up here; the board is built in onActivityCreated, where the activity's
        // views can be looked up.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the word pairs and the initial button columns.
     * @param savedInstanceState Information about the saved state
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment object across configuration changes, so its fields are not rebuilt
        // along with the activity.
        setRetainInstance(true);

        // Get the container for the buttons
        germanButtonsLayout = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.germanButtons);
        turkishButtonsLayout = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.turkishButtons);

        // Set up the word pairs
        allPairs = new ArrayList();
        germanPending = new ArrayList();
        turkishPending = new ArrayList();

        // Six pairs with ids 0 to 5. The id becomes the tag of both buttons of a pair, and the
        // click listeners compare those tags to judge a match.
        allPairs.add (new WordPair ("Das ist der Lehrer. Ich habe den Lehrer fotografiert.", "Bu, o öğretmen. O öğretmenin fotoğrafını çektim.", 0));
        allPairs.add (new WordPair ("Das ist der Wald. Ihr kennt den Wald.", "Burası o orman. O ormanı biliyorsunuz.", 1));
        allPairs.add (new WordPair ("Das ist die Frau. Wir kennen sie.", "Bu, o kadın. Biz onu tanıyoruz.", 2));
        allPairs.add (new WordPair ("Das sind die Bücher. Wir brauchen die Bücher.", "Bunlar o kitaplar. O kitaplara ihtiyacımız var.", 3));
        allPairs.add (new WordPair ( "Das ist das Schloss. Tina hat das Schloss fotografiert.", "Bu, o şato. Tina o şatoyu fotoğrafladı.", 4));
        allPairs.add (new WordPair ("Die Schüler haben die Hausaufgabe gemacht. Sie war sehr einfach.", "Öğrenciler o ödevi yaptılar. Çok kolaydı.", 5));

        // Create a list of matching pairs
        for (WordPair wordPair : (List<WordPair>)allPairs)
        {
            // The same WordPair objects go into both pending lists, one list feeding each column.
            germanPending.add(wordPair);
            turkishPending.add(wordPair);
        }

        // Get the dimensions of the screen
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();


        // Shuffled separately from turkishPending below, so the row of a German sentence says
        // nothing about where its Turkish match sits.
        Collections.shuffle(germanPending);
        // Create the initial German buttons
        for (int i = 0; i < 5; i++)
        {
            // Five passes each take the head of the list and then remove it. With six pairs, one
            // pair stays pending in each column for addPairButtons.
            Button btn = new Button(getContext());
            btn.setText(((WordPair)germanPending.get(0)).getGermanText());
            btn.setAllCaps(false);
            btn.setWidth(germanButtonWidth);
            btn.setElegantTextHeight(true);

            LinearLayout.LayoutParams germanLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are applied as pixel values.
            germanLayoutParams.setMargins(getResources().getInteger(R.integer.margins_left), getResources().getInteger(R.integer.margins_top), getResources().getInteger(R.integer.margins_right), getResources().getInteger(R.integer.margins_left)); // l, t, r, b
            btn.setLayoutParams(germanLayoutParams);
            btn.setTextSize(13f);
            btn.setGravity(Gravity.CENTER);
            // Theme 0 or 1 picks the drawable and text colour; any other value keeps the default
            // button look.
            if (themeIndex == 0){
                btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_yellow));
                int textColor = getResources().getColor(R.color.black);
                btn.setTextColor (textColor);
            } else if (themeIndex == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_magenta));
                int textColor = getResources().getColor(R.color.white);
                btn.setTextColor (textColor);
            }

            // Tag and text both come from the current head of the list, before that head is
            // removed below.
            btn.setTag (((WordPair)germanPending.get(0)).getId());
            btn.setOnClickListener (germanClickListener);
            // The touch listener runs before the click listener on each tap and supplies the
            // reveal centre.
            btn.setOnTouchListener(touchListener);
            germanButtonsLayout.addView (btn);
            germanPending.remove (0);
        }

        Collections.shuffle(turkishPending);
        // Create the initial Turkish buttons
        for (int i = 0; i < 5; i++)
        {
            Button btn = new Button(getContext());
            // Text comes from the head of the separately shuffled Turkish list.
            btn.setText(((WordPair)turkishPending.get(0)).getTurkishText());
            btn.setAllCaps(false);
            btn.setWidth(turkishButtonWidth);
            LinearLayout.LayoutParams turkishLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            turkishLayoutParams.setMargins(getResources().getInteger(R.integer.margins_left), getResources().getInteger(R.integer.margins_top), getResources().getInteger(R.integer.margins_right), getResources().getInteger(R.integer.margins_left)); // l, t, r, b
            btn.setLayoutParams(turkishLayoutParams);
            // Only Turkish buttons get the fixed height from computeButtonHeight.
            btn.setHeight(buttonHeight);
            btn.setTextSize(13f);
            if (themeIndex == 0){
                btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_yellow));
                int textColor = getResources().getColor(R.color.black);
                btn.setTextColor (textColor);
            } else if (themeIndex == 1){
                btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_magenta));
                int textColor = getResources().getColor(R.color.white);
                btn.setTextColor (textColor);
            }

            btn.setTag (((WordPair)turkishPending.get(0)).getId());
            btn.setOnClickListener(turkishClickListener);
            btn.setOnTouchListener(touchListener);
            turkishButtonsLayout.addView(btn);
            turkishPending.remove (0);
        }

        // Animate the buttons onto the screen
        animateButtonsIn();
    }

    /**
     * Handles a tap in the Turkish column and mirrors germanClickListener with the roles swapped.
     * When a German pick exists it judges the pair; otherwise it moves the Turkish highlight.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Ignores every tap while a match or mismatch animation is running.
            if (!clickEnabled)
                return;

            // See if we have clicked on a German button yet
            if (selectedGermanButton != null)
            {
                // Set the clicked Turkish button as selected
                selectedTurkishButton = (Button)v;

                // Check if the selected Turkish button matches the selected German button
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag())
                {
                    // Set before the animation starts so that no tap lands during it.
                    // slideOutAndCheckEnd or the mismatch end callbacks set it back to true.
                    clickEnabled = false;
                    animateMatch (selectedGermanButton, selectedTurkishButton);
                    // Counted when the tap is judged, not when the animation ends.
                    correctCount = correctCount+1;
                }
                else
                {
                    // Not a matching pair
                    clickEnabled = false;
                    animateMismatch (selectedGermanButton, selectedTurkishButton);
                    // Each wrong pairing lowers the final net score by one.
                    wrongCount = wrongCount+1;
                }
                // Running net score after each judged pair; slideOutAndCheckEnd computes it again
                // at the end.
                netScore = correctCount - wrongCount;
            }
            else
            {

                // With no German button chosen, a Turkish tap only moves the highlight: the
                // earlier Turkish choice gets its unpicked look back and this one becomes the
                // selection. For a theme other than 0 or 1 the tap does nothing.
                if (themeIndex == 0){
                    // Turkish button selected first -- deselect any currently selected Turkish button
                    if (selectedTurkishButton != null)
                    {
                        // The earlier pick gets its base tint back before the new one is
                        // highlighted. Tapping the same button again sets it yellow and then
                        // green, so it stays selected.
                        selectedTurkishButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.yellow)));
                        v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.green)));
                        selectedTurkishButton = (Button) v;
                        // Returning here skips the lines below, which would set the same selection
                        // and highlight.
                        return;
                    }
                    // Select this Turkish button
                    selectedTurkishButton = (Button)v;
                    v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.green)));
                } else if (themeIndex == 1){
                    // Turkish button selected first -- deselect any currently selected Turkish button
                    if (selectedTurkishButton != null)
                    {
                        // A null tint removes the override, so the magenta drawable shows through
                        // again.
                        selectedTurkishButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.lightMagenta)));
                        selectedTurkishButton = (Button) v;
                        return;
                    }
                    // Select this Turkish button
                    selectedTurkishButton = (Button)v;
                    v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.lightMagenta)));
                }


            }
        }
    };

    /**
     * Handles a tap in the German column, mirroring turkishClickListener. With a Turkish pick
     * waiting it judges the pair; otherwise it only moves the German highlight.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // No German tap counts while clickEnabled is false.
            if (!clickEnabled)
                return;

            // See if we have clicked on a Turkish button yet
            if (selectedTurkishButton != null)
            {
                // Set the clicked German button as selected
                selectedGermanButton = (Button) v;

                // Check if the selected German button matches the selected Turkish button
                if (selectedGermanButton.getTag() == selectedTurkishButton.getTag())
                {
                    // As in the Turkish listener, taps stay blocked until the animation's end
                    // callbacks release them.
                    clickEnabled = false;
                    animateMatch (selectedGermanButton, selectedTurkishButton);
                    correctCount = correctCount+1;
                } else
                {
                    // Not a matching pair
                    clickEnabled = false;
                    animateMismatch (selectedGermanButton, selectedTurkishButton);
                    // animateMismatch clears the German pick that caused the mismatch, so the next
                    // German tap starts a fresh pick.
                    wrongCount = wrongCount+1;
                }
                netScore = correctCount - wrongCount;
            }
            else
            {

                // With no Turkish button chosen, a German tap only moves the highlight: the
                // earlier German choice gets its unpicked look back and this one becomes the
                // selection. For a theme other than 0 or 1 the tap does nothing.
                if (themeIndex == 0){
                    // German button selected first -- deselect any currently selected German button
                    if (selectedGermanButton != null)
                    {

                        // Theme 0 turns the earlier German pick back to yellow before the new one
                        // turns green.
                        selectedGermanButton.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.yellow)));
                        v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.green)));
                        selectedGermanButton = (Button) v;
                        return;
                    }

                    // Select this German button
                    selectedGermanButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.green)));

                } else if (themeIndex == 1){
                    // German button selected first -- deselect any currently selected German button
                    if (selectedGermanButton != null)
                    {

                        // Theme 1 clears the tint, so the earlier pick returns to its magenta
                        // drawable.
                        selectedGermanButton.setBackgroundTintList(null);
                        v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.lightMagenta)));
                        selectedGermanButton = (Button) v;
                        return;
                    }

                    // Select this German button
                    selectedGermanButton = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf (getResources().getColor (R.color.lightMagenta)));

                }


            }
        }
    };

    /**
     * Add buttons to the German and Turkish layouts.
     */
    private void addPairButtons()
    {
        // Add the German button
        Button btn = new Button(getContext());
        // Reads the head of germanPending, so that list must hold at least one pair when this
        // runs. slideOutAndCheckEnd calls this after a match unless both pending lists are empty.
        btn.setText (((WordPair)germanPending.get(0)).getGermanText());
        btn.setAllCaps(false);
        btn.setWidth (germanButtonWidth);

        // Minimum height in pixels; the first five German buttons are created without it.
        btn.setMinHeight(100);

        btn.setElegantTextHeight(true);

        btn.setTextSize(13f);
        if (themeIndex == 0){
            btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_yellow));
            int textColor = getResources().getColor(R.color.black);
            btn.setTextColor (textColor);
        } else if (themeIndex == 1){
            btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_magenta));
            int textColor = getResources().getColor(R.color.white);
            btn.setTextColor (textColor);
        }

        LinearLayout.LayoutParams germanLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        germanLayoutParams.setMargins(getResources().getInteger(R.integer.margins_left), getResources().getInteger(R.integer.margins_top), getResources().getInteger(R.integer.margins_right), getResources().getInteger(R.integer.margins_left)); // l, t, r, b
        btn.setLayoutParams(germanLayoutParams);

        btn.setGravity(Gravity.CENTER);

        btn.setTag (((WordPair)germanPending.get(0)).getId());
        btn.setOnClickListener (germanClickListener);
        btn.setOnTouchListener(touchListener);
        // Index 0 puts the new button first in the column. Matched buttons stay in the column as
        // GONE children, so they take no space.
        germanButtonsLayout.addView(btn, 0);

        // Same entry slide as animateButtonsIn, but with one fixed 700 ms duration.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(btn, "translationX", new float[] {-germanButtonWidth * 1.5f, 0f});
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideIn.setDuration(700);
        slideIn.start();

        // Removed only after its text and tag have been read.
        germanPending.remove (0);

        // Add the Turkish button
        btn = new Button(getContext());
        btn.setText (((WordPair)turkishPending.get(0)).getTurkishText());
        btn.setAllCaps(false);
        btn.setWidth (turkishButtonWidth);
        // Turkish replacement buttons keep the same computed fixed height as the first five.
        btn.setHeight(buttonHeight);

        if (themeIndex == 0){
            btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_yellow));
            int textColor = getResources().getColor(R.color.black);
            btn.setTextColor (textColor);
        } else if (themeIndex == 1){
            btn.setBackground(getResources().getDrawable(R.drawable.draw_circle_unmatched_magenta));
            int textColor = getResources().getColor(R.color.white);
            btn.setTextColor (textColor);
        }

        LinearLayout.LayoutParams turkishLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        turkishLayoutParams.setMargins(getResources().getInteger(R.integer.margins_left), getResources().getInteger(R.integer.margins_top), getResources().getInteger(R.integer.margins_right), getResources().getInteger(R.integer.margins_left)); // l, t, r, b
        btn.setLayoutParams(turkishLayoutParams);
        btn.setTextSize(13f);
        btn.setTag (((WordPair)turkishPending.get(0)).getId());
        btn.setOnClickListener (turkishClickListener);
        btn.setOnTouchListener(touchListener);
        // Also inserted at index 0, so each refill pair appears at the start of its column.
        turkishButtonsLayout.addView (btn, 0);

        slideIn = ObjectAnimator.ofFloat(btn, "translationX", new float[] {turkishButtonWidth * 1.5f, 0f});
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        slideIn.setDuration(700);
        slideIn.start();

        // After this, both pending lists are one shorter. Once both are empty, slideOutAndCheckEnd
        // stops calling this method.
        turkishPending.remove (0);
    }

    /**
     * Plays a 400 ms circular reveal on both buttons of a correct pair, tinting them dark green
     * (theme 0) or darker pink (theme 1) as it starts. Only the German reveal's end listener
     * continues the game, so slideOutAndCheckEnd runs once per match.
     */
    private void animateMatch (final Button germanBtn, final Button turkishBtn)
    {
        // The button's diagonal, so the circle covers it from any start point inside; a 600 by 270
        // px button gives about 658. The Turkish reveal uses the same radius.
        float finalRadius = (float) Math.hypot (germanBtn.getWidth(), germanBtn.getHeight());
        // Both reveals centre on touchX and touchY, the point on the last button tapped, applied
        // in each button's own coordinates.
        Animator circularRevealGerman = ViewAnimationUtils.createCircularReveal (germanBtn, touchX, touchY, 0, finalRadius);
        Animator circularRevealTurkish = ViewAnimationUtils.createCircularReveal (turkishBtn, touchX, touchY, 0, finalRadius);

        circularRevealGerman.setDuration (400);
        circularRevealTurkish.setDuration (400);
        circularRevealGerman.addListener (new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0){
                    germanBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkGreen)));
                } else if (themeIndex == 1){
                    germanBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkerPink)));
                }
            }
            @Override
            public void onAnimationEnd (Animator animator)
            {
                // Slide buttons out of screen and check if finished
                slideOutAndCheckEnd();
            }

            @Override
            public void onAnimationCancel (Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat (Animator animator)
            {

            }
        });

        // This listener only tints; its end callback does nothing because the German one drives
        // the slide-out.
        circularRevealTurkish.addListener (new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0){
                    turkishBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkGreen)));
                } else if (themeIndex == 1){
                    turkishBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkerPink)));
                }
            }
            @Override
            public void onAnimationEnd (Animator animator) {

            }

            @Override
            public void onAnimationCancel (Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat (Animator animator)
            {

            }
        });

        // Animate the circular reveal
        circularRevealGerman.start();
        circularRevealTurkish.start();
    }

    /**
     * Uses the same 400 ms reveal as animateMatch, tinting dark red for theme 0 or darker orange
     * for theme 1. The end callbacks clear both picks and reopen taps, so play continues from an
     * empty selection.
     */
    private void animateMismatch (final Button germanBtn, final Button turkishBtn)
    {
        // Flash the buttons to indicate a mismatch and then return them to the original color
        float finalRadius = (float) Math.hypot (germanBtn.getWidth(), germanBtn.getHeight());
        Animator circularRevealGerman = ViewAnimationUtils.createCircularReveal (germanBtn, touchX, touchY, 0, finalRadius);
        Animator circularRevealTurkish = ViewAnimationUtils.createCircularReveal (turkishBtn, touchX, touchY, 0, finalRadius);

        circularRevealGerman.setDuration (400);
        circularRevealTurkish.setDuration (400);

        circularRevealGerman.addListener (new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0){
                    germanBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkerRed)));
                } else if (themeIndex == 1){
                    germanBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkerOrange)));
                }

            }
            @Override
            public void onAnimationEnd (Animator animator)
            {
                // Theme 1 drops the tint to show the magenta drawable; every other theme, not only
                // 0, gets the yellow tint back.
                germanBtn.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf (getResources().getColor (R.color.yellow)));
                // Each reveal's end callback clears the pick on its own side and reopens taps.
                selectedGermanButton = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationCancel (Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat (Animator animator)
            {

            }
        });

        circularRevealTurkish.addListener (new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart (Animator animation) {
                if (themeIndex == 0){
                    turkishBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkerRed)));
                } else if (themeIndex == 1){
                    turkishBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.darkerOrange)));
                }
            }
            @Override
            public void onAnimationEnd (Animator animator)
            {
                // Restore the button's unmatched colour
                turkishBtn.setBackgroundTintList(themeIndex == 1 ? null : ColorStateList.valueOf (getResources().getColor (R.color.yellow)));
                // Mirrors the German end callback for the Turkish side.
                selectedTurkishButton = null;
                clickEnabled = true;
            }

            @Override
            public void onAnimationCancel (Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat (Animator animator)
            {

            }
        });

        // Animate the circular reveal
        circularRevealGerman.start();
        circularRevealTurkish.start();

    }

    /**
     * Slides the matched pair off, hides it, counts the match, and then either refills the columns
     * or ends the game. It reads both selected-button fields, so it must run before they are
     * cleared; clickEnabled stays false until the slide ends.
     */
    private void slideOutAndCheckEnd()
    {
        // Slide the two buttons off the screen
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedGermanButton, "translationX", new float[] {0f, -germanButtonWidth * 1.5f});
        ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedTurkishButton, "translationX", new float[] {0f, turkishButtonWidth * 1.5f});

        final AnimatorSet set = new AnimatorSet();
        set.playTogether (slideOutLeft, slideOutRight);
        set.setInterpolator (new LinearInterpolator());
        // Both slides run together, linear, for 300 ms.
        set.setDuration (300);
        set.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // GONE rather than INVISIBLE, so the column closes the gap; the buttons remain
                // children of the layouts.
                selectedTurkishButton.setVisibility(View.GONE);
                selectedGermanButton.setVisibility(View.GONE);

                // Deselect both buttons
                selectedGermanButton = null;
                // Clearing both picks here is what lets the next tap start a new pair.
                selectedTurkishButton = null;

                clickEnabled = true;

                // Count the completed pair
                completedPairs++;

                // Both pending lists being empty means no replacement buttons are left; otherwise
                // addPairButtons adds one more per column.
                if ((turkishPending.size() == 0) && (germanPending.size() == 0))
                {
                    // Both lists are empty, have we finished?
                    if (completedPairs == allPairs.size())
                    {
                        // Each match added one to correctCount, so at the end it equals
                        // allPairs.size(), which is six. With two wrong tries, netScore is 6 - 2 =
                        // 4, totalAttempts is 8, and successRate is 6 / 8 * 100 = 75.0.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successRate = (correctCount / totalAttempts)*100;
                        // Yes, display the finished dialog
                       if (netScore >= 5){
                           // A net score of 5 or more means at most one wrong try, since all six
                           // pairs count as correct.
                           showHighScoreDialog();
                       }

                        // From 3 up to but not including 5: two or three wrong tries.
                        if (netScore >= 3 && netScore <  5){
                            showMidScoreDialog();
                        }

                        // Below 3 means four or more wrong tries. The three ranges cover every
                        // value, so exactly one dialog opens.
                        if (netScore < 3){
                            showLowScoreDialog();
                        }
                    }
                }
                else
                {
                    // More pairs, add them to the screen
                    addPairButtons();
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
        });

        set.start();
    }

    /**
     * Sends a local broadcast, delivered only within this app process, carrying the fixed extra
     * value 1 as a string.
     */
    private void broadcastResult()
    {
        String newResult = "1";
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder21");
        // Add data
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger21", newResult);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Builds the result dialog for a net score of 5 or more. It inflates custom_alert, fills in
     * the counts and labels, applies the theme, and starts two counting threads for the current
     * and previous success rates. It then shows the dialog with cancel disabled; its buttons save
     * menuButtonColor, broadcast and dismiss, and exit also finishes the activity.
     */
    private void showHighScoreDialog() {
        // Inflate the layout for the dialog
        CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_alert, null);

        // Find the views
        backgroundCard = dialogView.findViewById(R.id.backgroundCard);
        leftCard = dialogView.findViewById(R.id.leftCard);
        rightCard = dialogView.findViewById(R.id.rightCard);
        topCard = dialogView.findViewById(R.id.topCard);
        bottomCard = dialogView.findViewById(R.id.bottomCard);
        footerCard = dialogView.findViewById(R.id.footerCard);
        retryButton = dialogView.findViewById(R.id.retryButton);
        exitButton = dialogView.findViewById(R.id.exitButton);
        headlineTextA = dialogView.findViewById(R.id.headlineTextA);
        totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        successLabel = dialogView.findViewById(R.id.successLabel);
        previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessLabel);
        totalAttemptsText = dialogView.findViewById(R.id.totalAttemptsText);
        correctCountText = dialogView.findViewById(R.id.correctCountText);
        wrongCountText = dialogView.findViewById(R.id.wrongCountText);
        progressPercentText = dialogView.findViewById(R.id.progressPercentText);
        previousPercentText = dialogView.findViewById(R.id.previousPercentText);
        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


        // The setting stays on the shared formatter and applies to all three values formatted
        // below.
        numberFormat.setMaximumFractionDigits(2);

        // Create the custom dialog
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);

        // Set the custom dialog layout
        dialog.setContentView(dialogView);

        // Set the background color of the dialog window to transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Format the values using the number formatter
        String formattedTotalAttemptsValue = numberFormat.format(totalAttempts);
        String formattedCorrectValue = numberFormat.format(correctCount);
        String formattedWrongValue = numberFormat.format(wrongCount);
        // Show the counted results
        totalAttemptsText.setText(formattedTotalAttemptsValue);
        correctCountText.setText(formattedCorrectValue);
        wrongCountText.setText(formattedWrongValue);

        // The label texts are fixed Turkish strings set in code, not taken from resources.
        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");


        // The theme is read again here rather than relying on the value loaded in onCreate.
        SharedPreferences topicPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = topicPrefs.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0){
            Drawable pinkWave = getActivity().getResources().getDrawable(R.drawable.pink_wave);
            backgroundCard.setBackground(pinkWave);
            headlineTextA.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            successLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
        } else if (themeIndex == 1){
            Drawable palmWave = getActivity().getResources().getDrawable(R.drawable.palm_wave);
            backgroundCard.setBackground(palmWave);
            headlineTextA.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen3)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            successLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
        }

        // Start the progress animation
        new Thread(new Runnable() {
            @Override
            public void run() {
                // score is an int compared against a Double. For 75.0 it stops at 75; for 6 / 7 *
                // 100 = 85.71 it stops at 86, because 85 is still below. Each step hands its own
                // copy of the value to the handler.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    // The views are updated through the handler because this loop runs on a worker
                    // thread.
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
                            // Both preference files are rewritten on every step; the last step
                            // leaves the final score in each.
                            saveScore();
                            saveSuccessRate();
                        }
                    });
                    try {
                        // A zero sleep adds no real pause, so the loop posts its steps almost at
                        // once and the bar moves as fast as the handler runs them.
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

        // Initialize the previous progress bar percentage
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);
        // When the handler shares this thread, the posted saveSuccessRate calls cannot run until
        // this method returns. So this value is the rate stored by an earlier game, or 0 if none
        // was saved.
        int savedSuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", 0);


        // Start the previous progress animation
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Counts from the current previousSuccessCount up to the stored rate, e.g. 0 to 75
                // for a stored 75, updating the second bar on each step.
                while (previousSuccessCount < savedSuccessRate) {
                    previousSuccessCount++;
                    final int shownPreviousSuccessCount = previousSuccessCount;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousSuccessCount);
                            previousPercentText.setText(shownPreviousSuccessCount + "%");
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

        // Set the dialog to be non-dismissable on outside touch or back button press
        dialog.setCancelable(false);

        // Show the dialog
        dialog.show();

        // Set up the retry button click listener
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The high-score dialog stores menuButtonColor; the other two dialogs store
                // menuButtonColor1.
                colorValue = getResources().getString(R.string.menuButtonColor);
                saveColor();
                // commit in saveColor writes synchronously, so the colour is already stored before
                // the broadcast goes out.
                broadcastResult();
                dialog.dismiss();
            }
        });

        // Set up the exit button click listener
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.menuButtonColor);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                // Exit also closes the host activity after dismissing the dialog.
                getActivity().finish();
            }
        });
    }





    /**
     * Result dialog for a net score from 3 up to 5. It follows the same steps as
     * showHighScoreDialog, but uses custom_alert_medium, headlineTextB and menuButtonColor1.
     */
    private void showMidScoreDialog() {
        // Inflate the layout for the dialog
        CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_medium, null);

        // Find the views
        backgroundCard = dialogView.findViewById(R.id.backgroundCard);
        leftCard = dialogView.findViewById(R.id.leftCard);
        rightCard = dialogView.findViewById(R.id.rightCard);
        topCard = dialogView.findViewById(R.id.topCard);
        bottomCard = dialogView.findViewById(R.id.bottomCard);
        footerCard = dialogView.findViewById(R.id.footerCard);
        retryButton = dialogView.findViewById(R.id.retryButton);
        exitButton = dialogView.findViewById(R.id.exitButton);
        headlineTextB = dialogView.findViewById(R.id.headlineTextB);
        totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        successLabel = dialogView.findViewById(R.id.successLabel);
        previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessLabel);
        totalAttemptsText = dialogView.findViewById(R.id.totalAttemptsText);
        correctCountText = dialogView.findViewById(R.id.correctCountText);
        wrongCountText = dialogView.findViewById(R.id.wrongCountText);
        progressPercentText = dialogView.findViewById(R.id.progressPercentText);
        previousPercentText = dialogView.findViewById(R.id.previousPercentText);
        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


        numberFormat.setMaximumFractionDigits(2);

        // Create the custom dialog
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);

        // Set the custom dialog layout
        dialog.setContentView(dialogView);

        // Set the background color of the dialog window to transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Format the values using the number formatter
        String formattedTotalAttemptsValue = numberFormat.format(totalAttempts);
        String formattedCorrectValue = numberFormat.format(correctCount);
        String formattedWrongValue = numberFormat.format(wrongCount);
        // Show the counted results
        totalAttemptsText.setText(formattedTotalAttemptsValue);
        correctCountText.setText(formattedCorrectValue);
        wrongCountText.setText(formattedWrongValue);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        // The theme is read again as in the high-score dialog; only headlineTextB differs in the
        // colouring below.
        SharedPreferences topicPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = topicPrefs.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0){
            Drawable pinkWave = getActivity().getResources().getDrawable(R.drawable.pink_wave);
            backgroundCard.setBackground(pinkWave);
            headlineTextB.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            successLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
        } else if (themeIndex == 1){
            Drawable palmWave = getActivity().getResources().getDrawable(R.drawable.palm_wave);
            backgroundCard.setBackground(palmWave);
            headlineTextB.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen3)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            successLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
        }

        // Start the progress animation
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same int-against-Double count as in showHighScoreDialog: it stops at the first
                // whole number not below successRate, e.g. 75 for 75.0.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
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

        // Initialize the previous progress bar percentage
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);
        // As in the high-score dialog, this is read before this dialog's own posted saves can
        // change it.
        int savedSuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", 0);


        // Start the previous progress animation
        new Thread(new Runnable(){
            @Override
            public void run() {
                while (previousSuccessCount < savedSuccessRate) {
                    previousSuccessCount++;
                    final int shownPreviousSuccessCount = previousSuccessCount;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousSuccessCount);
                            previousPercentText.setText(shownPreviousSuccessCount + "%");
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

        // Set the dialog to be non-dismissable on outside touch or back button press
        dialog.setCancelable(false);

        // Show the dialog
        dialog.show();

        // Set up the retry button click listener
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mid and low results store menuButtonColor1 instead of menuButtonColor.
                colorValue = getResources().getString(R.string.menuButtonColor1);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });

        // Set up the exit button click listener
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.menuButtonColor1);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                // Exit finishes the activity after the dialog is dismissed, as in the other two
                // dialogs.
                getActivity().finish();
            }
        });
    }



    /**
     * Result dialog for a net score below 3, meaning four or more wrong tries. The flow is the
     * same as the other dialogs, with custom_alert_low, headlineTextC and menuButtonColor1.
     */
    private void showLowScoreDialog() {
        // Inflate the layout for the dialog
        CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_low, null);

        // Find the views
        backgroundCard = dialogView.findViewById(R.id.backgroundCard);
        leftCard = dialogView.findViewById(R.id.leftCard);
        rightCard = dialogView.findViewById(R.id.rightCard);
        topCard = dialogView.findViewById(R.id.topCard);
        bottomCard = dialogView.findViewById(R.id.bottomCard);
        footerCard = dialogView.findViewById(R.id.footerCard);
        retryButton = dialogView.findViewById(R.id.retryButton);
        exitButton = dialogView.findViewById(R.id.exitButton);
        headlineTextC = dialogView.findViewById(R.id.headlineTextC);
        totalAttemptsLabel = dialogView.findViewById(R.id.totalAttemptsLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        successLabel = dialogView.findViewById(R.id.successLabel);
        previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessLabel);
        totalAttemptsText = dialogView.findViewById(R.id.totalAttemptsText);
        correctCountText = dialogView.findViewById(R.id.correctCountText);
        wrongCountText = dialogView.findViewById(R.id.wrongCountText);
        progressPercentText = dialogView.findViewById(R.id.progressPercentText);
        previousPercentText = dialogView.findViewById(R.id.previousPercentText);
        progressBar = dialogView.findViewById(R.id.progressBar);
        previousProgressBar = dialogView.findViewById(R.id.previousProgressBar);


        numberFormat.setMaximumFractionDigits(2);

        // Create the custom dialog
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);

        // Set the custom dialog layout
        dialog.setContentView(dialogView);

        // Set the background color of the dialog window to transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Format the values using the number formatter
        String formattedTotalAttemptsValue = numberFormat.format(totalAttempts);
        String formattedCorrectValue = numberFormat.format(correctCount);
        String formattedWrongValue = numberFormat.format(wrongCount);
        // Show the counted results
        totalAttemptsText.setText(formattedTotalAttemptsValue);
        correctCountText.setText(formattedCorrectValue);
        wrongCountText.setText(formattedWrongValue);

        totalAttemptsLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        successLabel.setText("Başarı Oranı");
        previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

        SharedPreferences topicPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read again here; only headlineTextC differs from the other dialogs in the
        // colouring below.
        themeIndex = topicPrefs.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0){
            Drawable pinkWave = getActivity().getResources().getDrawable(R.drawable.pink_wave);
            backgroundCard.setBackground(pinkWave);
            headlineTextC.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            successLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.white2)));
        } else if (themeIndex == 1){
            Drawable palmWave = getActivity().getResources().getDrawable(R.drawable.palm_wave);
            backgroundCard.setBackground(palmWave);
            headlineTextC.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen3)));
            totalAttemptsLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            correctLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            wrongLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            successLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
            previousSuccessLabel.setTextColor(ColorStateList.valueOf (getResources().getColor(R.color.darkGreen2)));
        }

        // Start the progress animation
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With four wrong tries, successRate is 6 / 10 * 100 = 60.0, so the count stops at
                // exactly 60.
                while (score < successRate) {
                    score++;
                    final int shownScore = score;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(shownScore);
                            progressPercentText.setText(shownScore + "%");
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

        // Initialize the previous progress bar percentage
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);
        // The previous rate is read before this dialog's counting thread posts its saves.
        int savedSuccessRate = preferences.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", 0);


        // Start the previous progress animation
        new Thread(new Runnable(){
            @Override
            public void run() {
                while (previousSuccessCount < savedSuccessRate) {
                    previousSuccessCount++;
                    final int shownPreviousSuccessCount = previousSuccessCount;
                    previousProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousSuccessCount);
                            previousPercentText.setText(shownPreviousSuccessCount + "%");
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

        // Set the dialog to be non-dismissable on outside touch or back button press
        dialog.setCancelable(false);

        // Show the dialog
        dialog.show();

        // Set up the retry button click listener
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The low result stores the same menuButtonColor1 string as the mid result.
                colorValue = getResources().getString(R.string.menuButtonColor1);
                saveColor();
                broadcastResult();
                dialog.dismiss();
            }
        });

        // Set up the exit button click listener
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorValue = getResources().getString(R.string.menuButtonColor1);
                saveColor();
                broadcastResult();
                dialog.dismiss();
                // Exit closes the host activity after dismissing the dialog.
                getActivity().finish();
            }
        });
    }



    /**
     * Writes score, a whole-number percent, into its own preference file. commit writes
     * synchronously on the calling thread, and this runs once for every counting step.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti21", Context.MODE_PRIVATE).edit();
        editor.putInt ("almancaA2_2Unite20EslestirmeTestiPuanDegeri21", score);
        editor.commit();
    }

    /**
     * Stores score under the file and key the dialogs read as the previous success rate, so the
     * next result dialog shows this game's rate as the earlier one. It also leaves the preferences
     * field pointing at that file.
     */
    private void saveSuccessRate() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt ("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", score);
        editor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani21", Context.MODE_PRIVATE);

    }

    /**
     * Stores colorValue as set by the tapped dialog button, so that value must be assigned before
     * this call.
     */
    private void saveColor() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet21", Context.MODE_PRIVATE).edit();
        editor.putString( "almancaA2_2Unite20EslestirmeTestiRenkDegeri21", colorValue );
        editor.commit();
    }


    /**
     * Dismissing here keeps the result dialog from staying on screen after the fragment's view is
     * gone. Clearing the field means a later call finds no dialog to dismiss.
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
