/*
 * Runs a word-matching exercise: six pairs are dealt into two rows of buttons, the player taps one
 * button per row, and equal button tags mean a correct pair. Click listeners keep the selection,
 * reveal animations colour the judged pair, and correct pairs slide out, the first one pulling the
 * last pooled sentence into each row. After the sixth correct pair a dialog shows counts and
 * success rate while two threads count progress bars up through main-thread handlers. Scores, the
 * previous rate and a colour string go to shared preferences, and closing the dialog sends a local
 * broadcast.
 */
package app.lesson4.model;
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

import lesson4.Sentence;

/**
 * Relies on lifecycle order: onCreate reads the theme index, onCreateView inflates the layout, and
 * onActivityCreated looks the two rows up in the activity and deals the buttons, so both rows must
 * exist in the activity's view tree by then.
 */
public class MatchingFragment extends Fragment {
    /**
     * Set false as soon as a pair is judged and back to true when the wrong-pair animations end or
     * a correct pair has slid out; every click in between is ignored, which keeps selectedTop and
     * selectedBottom stable while the animation callbacks read them.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs that have finished sliding out; it reaches allPairs.size(), six, only
     * after the last pair leaves, and that is what triggers the result dialog.
     */
    private int matchedCount = 0;

    private LinearLayout topRow;
    private LinearLayout bottomRow;

    /**
     * allPairs holds all six sentences and serves as the total; topPool and bottomPool hold the
     * same objects, shuffled separately and consumed from the front as buttons are made, so each
     * keeps one sentence after setup.
     */
    private List allPairs;
    private List topPool;
    private List bottomPool;

    /**
     * Last touch point recorded by touchListener, in the touched button's own coordinates; the
     * reveal animations use it as the circle centre for both buttons of a pair.
     */
    private int touchX;
    private int touchY;

    /**
     * The button currently chosen in each row, or null. When one is set and a button of the other
     * row is tapped, the pair is judged, and the animations clear these fields again.
     */
    private Button selectedTop;
    private Button selectedBottom;

    /**
     * Pixel sizes derived from the display once in onActivityCreated and reused for buttons added
     * later and for the slide offsets, which move a button 1.5 of its width off its row.
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    private int buttonHeight;

    /**
     * Views of the current result dialog, filled by findViewById in whichever result branch runs;
     * resultCard receives the theme background.
     */
    CardView resultCard;
    CardView secondCard;
    CardView thirdCard;
    CardView fourthCard;
    CardView fifthCard;
    CardView sixthCard;
    private Button continueButton;
    private Button closeButton;
    ProgressBar scoreProgressBar;
    ProgressBar previousProgressBar;
    /**
     * Counters the two counting threads raise one step at a time; they start at 0 and are never
     * reset, and progressValue is also the value persistScore and persistSuccessRate save.
     */
    int progressValue = 0;
    int previousProgressValue = 0;
    /**
     * Created with the no-argument constructor, so each is bound to the looper of the thread that
     * constructs the fragment; the counting threads post their view updates through them, because
     * views may only be changed on that thread.
     */
    private Handler uiHandlerA = new Handler();
    private Handler uiHandlerB = new Handler();
    /**
     * Labels of the result dialog; each branch fills one of the three header fields, since each
     * layout uses its own header id.
     */
    public TextView resultHeaderA;
    public TextView resultHeaderB;
    public TextView resultHeaderC;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    TextView totalCountText;
    TextView correctCountText;
    TextView wrongCountText;
    TextView progressPercentText;
    TextView previousPercentText;
    /**
     * Theme choice read from the temaDegistir preferences; 0 and 1 pick a drawable and colour set,
     * while any other value leaves default styling and makes a tap with no pending pair select
     * nothing.
     */
    int themeIndex;
    /**
     * Doubles, so the success-rate division is done in floating point; correctCount rises on each
     * correct judgement, wrongCount on each wrong one, and netScore is their difference.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double netScore;
    public Double totalAttempts;
    public Double successPercent;
    SharedPreferences prefs;
    /**
     * Default-locale number format; the result branches cap it at two fraction digits, and since
     * the counts are whole numbers they print without decimals, for example 8.0 as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    /**
     * Colour string read from a string resource when a dialog button is pressed and then written
     * by persistColor.
     */
    String savedColor;

    // Remembers the last touch point so the reveal animation starts from it
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getX and getY are relative to the touched button, which fits createCircularReveal,
            // since it takes the centre in the revealed view's own coordinates.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // The switch only logs; the coordinates above are stored for every action, including
            // moves.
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
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button still processes it and
            // its click listener fires afterwards.
            return false;
        }
    };
    /**
     * The result dialog shown last, kept so onDestroyView can dismiss it.
     */
    private Dialog shownResultDialog;

    /**
     * Builds the board once the activity exists: creates the six sentences, fills both pools,
     * measures sizes, then deals five buttons per row and animates them in. The rows are looked up
     * through the activity rather than the fragment's own view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        topRow = ((FragmentActivity) requireContext()).findViewById(R.id.toprow);
        bottomRow = ((FragmentActivity) requireContext()).findViewById(R.id.bottomrow);

        allPairs = new ArrayList<Sentence>();
        topPool = new ArrayList<Sentence>();
        bottomPool = new ArrayList<Sentence>();

        // The third argument becomes the button tag, and a top and bottom button match only when
        // built from the same sentence, so these ids must stay distinct.
        allPairs.add(new Sentence("der Mann", "Welcher Mann?", 0));
        allPairs.add(new Sentence("die Frau", "Welche Frau?", 1));
        allPairs.add(new Sentence("das Kind", "Welches Kind?", 2));
        allPairs.add(new Sentence("die Kinder", "Welche Kinder?", 3));
        allPairs.add(new Sentence("der Junge", "Welcher Junge?", 4));
        allPairs.add(new Sentence("das Buch", "Welches Buch?", 5));

        // Both pools receive the same six sentence objects; only their order differs once each is
        // shuffled.
        for (Object o : allPairs) {
            topPool.add((Sentence) o);
            bottomPool.add((Sentence) o);
        }

        // Sizes are computed before any button is made because every button and the slide-in
        // offsets depend on them.
        topButtonWidth = computeTopButtonWidth();
        bottomButtonWidth = computeBottomButtonWidth();
        buttonHeight = computeButtonHeight();

        // Each iteration takes the head of the shuffled pool and removes it, so five iterations
        // leave exactly one sentence in topPool for addButtonPair.
        Collections.shuffle(topPool);
        for (int i = 0; i < 5; i++) {
            Button b = new Button(requireContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and go to setMargins as raw pixel counts in
            // left, top, right, bottom order.
            lp.setMargins(getResources().getInteger(R.integer.activity_90px),
                    getResources().getInteger(R.integer.activity_30px),
                    getResources().getInteger(R.integer.activity_75px),
                    getResources().getInteger(R.integer.activity_90px));
            b.setLayoutParams(lp);
            // Top buttons show the sentence text; bottom buttons show its translation.
            b.setText(((Sentence) topPool.get(0)).getText());
            b.setAllCaps(false);
            b.setWidth(topButtonWidth);
            b.setElegantTextHeight(true);
            b.setTextSize(13f);
            b.setGravity(Gravity.CENTER);

            // Theme 0 and 1 each pick a button background and text colour; any other value keeps
            // the default button look.
            if (themeIndex == 0) {
                    b.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton));
                    b.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme));
                } else if (themeIndex == 1) {
                    b.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton2));
                    b.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme2));
                }
            // The tag carries the sentence id that the click listeners compare to decide a match.
            b.setTag(((Sentence) topPool.get(0)).getResId());
            b.setOnClickListener(topClickListener);
            // The touch listener sees the press before the click fires and stores where the button
            // was touched.
            b.setOnTouchListener(touchListener);

            topRow.addView(b);
            topPool.remove(0);
        }

        // Shuffling this pool separately puts the translations in an order unrelated to the top
        // row.
        Collections.shuffle(bottomPool);
        for (int i = 0; i < 5; i++) {
            Button b = new Button(requireContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getResources().getInteger(R.integer.activity_90px),
                    getResources().getInteger(R.integer.activity_30px),
                    getResources().getInteger(R.integer.activity_75px),
                    getResources().getInteger(R.integer.activity_90px));
            b.setLayoutParams(lp);
            b.setText(((Sentence) bottomPool.get(0)).getTranslation());
            b.setAllCaps(false);
            b.setWidth(bottomButtonWidth);
            // Unlike the top buttons, bottom buttons get a fixed height, one 7.1th of the display
            // height.
            b.setHeight(buttonHeight);

            if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton));
                b.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton2));
                b.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme2));
            }

            b.setTextSize(13f);
            b.setTag(((Sentence) bottomPool.get(0)).getResId());
            b.setOnClickListener(bottomClickListener);
            b.setOnTouchListener(touchListener);

            bottomRow.addView(b);
            bottomPool.remove(0);
        }

        // Runs after both rows are filled, because animateButtonsIn addresses children by index 4
        // down to 0.
        animateButtonsIn();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the theme here so it is known before onActivityCreated styles the buttons; a missing
     * key yields 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local shadows the prefs field, which stays null until a result branch or
        // persistSuccessRate assigns it.
        SharedPreferences prefs = requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Only inflates fragment_matching without attaching it; the board itself is built later in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_matching, container, false);

        return v;
    }

    /**
     * Handles a tap in the bottom row. With a top button already chosen, the tap completes a pair:
     * input is locked, the pair is judged by tag and animated, and the counters and netScore are
     * updated. Otherwise the tap only moves the bottom selection, which happens only for theme 0
     * or 1.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            if (selectedTop != null) {
                // The tapped button joins the pair without the pressed tint; the reveal animation
                // colours it next.
                selectedBottom = (Button) v;
                // selectedTop and selectedBottom are passed in that order, so both animation
                // methods can treat their first argument as the top button.
                if (selectedTop.getTag() == selectedBottom.getTag()) {
                    // Input is locked before the animation starts, so no further tap can change
                    // the selection that the animation callbacks later clear.
                    inputEnabled = false;
                    animateCorrectMatch(selectedTop, selectedBottom);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedTop, selectedBottom);
                    wrongCount = wrongCount + 1;
                }
                // Kept current after every judgement; the result branch recomputes it from the
                // same counters.
                netScore = correctCount - wrongCount;
            } else if (themeIndex == 0) {
                // Switching to another bottom button restores the earlier one's tint to
                // temadegistirbuton, the same colour in both themes, before tinting the new one as
                // pressed.
                if (selectedBottom != null) {
                    selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirbuton)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed)));
                    selectedBottom = (Button) v;
                } else {
                    selectedBottom = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed)));
                }
            } else if (themeIndex == 1) {
                if (selectedBottom != null) {
                    selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirbuton)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed2)));
                    selectedBottom = (Button) v;
                } else {
                    selectedBottom = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed2)));
                }
            }
        }
    };

    /**
     * Mirror of bottomClickListener for the top row: with a bottom button chosen, the tap
     * completes and judges the pair; otherwise it moves the top selection. Either way the
     * animations receive the top button first, whichever row was tapped last.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!inputEnabled) {
                return;
            }
            // A chosen bottom button turns this tap into the second half of a pair, exactly as a
            // chosen top button does in the bottom listener.
            if (selectedBottom != null) {
                selectedTop = (Button) v;
                if (selectedTop.getTag() == selectedBottom.getTag()) {
                    inputEnabled = false;
                    animateCorrectMatch(selectedTop, selectedBottom);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongMatch(selectedTop, selectedBottom);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else if (themeIndex == 0) {
                if (selectedTop != null) {
                    selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirbuton)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed)));
                    selectedTop = (Button) v;
                } else {
                    selectedTop = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed)));
                }
            } else if (themeIndex == 1) {
                if (selectedTop != null) {
                    selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirbuton)));
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed2)));
                    selectedTop = (Button) v;
                } else {
                    selectedTop = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirpressed2)));
                }
            }
        }
    };

    /**
     * Divides the display height in pixels by 7.1 and truncates; a 1920-pixel-tall display gives
     * 270.4, so 270. The local called width holds this height.
     */
    private int computeButtonHeight() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = size.y / 7.1;
        return (int) width;
    }

    /**
     * Display width over 1.8, truncated: a 1080-pixel-wide display gives 600, wider than a bottom
     * button.
     */
    private int computeTopButtonWidth() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = size.x / 1.8;
        return (int) width;
    }

    /**
     * Display width over 2.5, truncated: a 1080-pixel-wide display gives 432.
     */
    private int computeBottomButtonWidth() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double width = size.x / 2.5;
        return (int) width;
    }

    /**
     * Slides each top button in from 1.5 of its width to the left and each bottom button from 1.5
     * widths to the right. The loop walks children from index 4 down to 0 while duration grows 70
     * ms per step, so the last child takes 400 ms and the first 680 ms, arriving last. It expects
     * exactly five children per row, as onActivityCreated leaves them.
     */
    private void animateButtonsIn() {
        for (int i = 0; i < topRow.getChildCount(); i++) {
            Button b = (Button) topRow.getChildAt(4 - i);
            // Example: with topButtonWidth 600 the button starts at translationX -900 and eases to
            // 0.
            ObjectAnimator a = ObjectAnimator.ofFloat(b, "translationX", -topButtonWidth * 1.5f, 0f);
            a.setDuration(i * 70 + 400);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
        for (int i = 0; i < bottomRow.getChildCount(); i++) {
            Button b = (Button) bottomRow.getChildAt(4 - i);
            ObjectAnimator a = ObjectAnimator.ofFloat(b, "translationX", bottomButtonWidth * 1.5f, 0f);
            a.setDuration(i * 70 + 400);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.start();
        }
    }

    /**
     * Called when the reveal of a correct pair ends: moves the top button left and the bottom
     * button right by 1.5 of their widths over 300 ms, then hides both and clears the selection.
     * The end callback decides what follows: refill the rows once, or show the result after the
     * last pair.
     */
    private void slideOutSelectedButtons() {
        ObjectAnimator a1 = ObjectAnimator.ofFloat(selectedTop, "translationX", 0f, -topButtonWidth * 1.5f);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(selectedBottom, "translationX", 0f, bottomButtonWidth * 1.5f);
        AnimatorSet s = new AnimatorSet();
        s.playTogether(a1, a2);
        s.setInterpolator(new LinearInterpolator());
        s.setDuration(300);
        s.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the buttons out of layout so the remaining ones close up; the
                // selection is cleared before input is re-enabled.
                selectedBottom.setVisibility(View.GONE);
                selectedTop.setVisibility(View.GONE);
                selectedTop = null;
                selectedBottom = null;
                inputEnabled = true;
                // The pair is counted only after it has left, so the result check below sees every
                // finished pair.
                matchedCount++;
                // addButtonPair empties both pools together, so this is true from the second
                // correct pair on; the first correct pair falls to the else branch and brings in
                // the last two buttons.
                if (bottomPool.size() == 0 && topPool.size() == 0) {
                    // Five buttons per row plus one added pair make six, so this holds only once
                    // the sixth pair has slid out; before that a matched pair simply disappears.
                    if (matchedCount == allPairs.size()) {
                        // Each correct tap reaches this callback exactly once, so correctCount is
                        // 6 here. Example: with 2 wrong tries, netScore is 4, totalAttempts 8 and
                        // successPercent 6 / 8 * 100 = 75.0, which selects the middle layout.
                        netScore = correctCount - wrongCount;
                        totalAttempts = correctCount + wrongCount;
                        successPercent = (correctCount / totalAttempts) * 100;

                        // The net score picks one of three result layouts
                        if (netScore >= 5) {
                            // The root of each result layout must be a CardView because of this
                            // cast. With six correct, a netScore of 5 or more means at most one
                            // wrong try.
                            View dialogView = (CardView) LayoutInflater.from(requireContext()).inflate(R.layout.resultalmancahighscore_layout, null);
                            resultCard = dialogView.findViewById(R.id.cardview);
                            secondCard = dialogView.findViewById(R.id.carddaha);
                            thirdCard = dialogView.findViewById(R.id.carddaha2);
                            fourthCard = dialogView.findViewById(R.id.carddaha3);
                            fifthCard = dialogView.findViewById(R.id.carddaha4);
                            sixthCard = dialogView.findViewById(R.id.carddaha5);
                            continueButton = dialogView.findViewById(R.id.devametbuton);
                            closeButton = dialogView.findViewById(R.id.cikmabuton);
                            resultHeaderA = dialogView.findViewById(R.id.sonucbaslik);
                            totalLabel = dialogView.findViewById(R.id.toplamdenemesayisiyazisi);
                            correctLabel = dialogView.findViewById(R.id.dogrelearnamayazisi);
                            wrongLabel = dialogView.findViewById(R.id.yanliselearnamayazisi);
                            successLabel = dialogView.findViewById(R.id.basariorayazisi);
                            previousSuccessLabel = dialogView.findViewById(R.id.onceki);
                            totalCountText = dialogView.findViewById(R.id.toplamdenemesayisi);
                            correctCountText = dialogView.findViewById(R.id.dogruelearnamasayisi);
                            wrongCountText = dialogView.findViewById(R.id.yanliselearnamasayisi);
                            progressPercentText = dialogView.findViewById(R.id.basariorayuzdesi);
                            previousPercentText = dialogView.findViewById(R.id.oncekibasariora);
                            scoreProgressBar = dialogView.findViewById(R.id.skorprogress);
                            previousProgressBar = dialogView.findViewById(R.id.oncekiprogress);
                            percentFormat.setMaximumFractionDigits(2);

                            // Also stored in shownResultDialog so onDestroyView can dismiss it if
                            // the view is destroyed while it is open.
                            Dialog resultDialog = shownResultDialog = new Dialog(requireContext(), R.style.AppDialog);
                            resultDialog.setContentView(dialogView);
                            // A transparent window background leaves only the card's own drawable
                            // visible.
                            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Totals are formatted with the default locale, under the two-digit
                            // fraction cap set above.
                            String totalText = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalCountText.setText(totalText);
                            correctCountText.setText(correctText);
                            wrongCountText.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            // Re-reading the theme here means a value stored after onCreate styles
                            // the dialog, and themeIndex is updated for any later taps too.
                            SharedPreferences themePrefs = requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable arkaPlan = requireActivity().getResources().getDrawable(R.drawable.temadegistic1dialog);
                                resultCard.setBackground(arkaPlan);
                                resultHeaderA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                            } else if (themeIndex == 1) {
                                Drawable arkaPlan = requireActivity().getResources().getDrawable(R.drawable.temadegistic1dialog2);
                                resultCard.setBackground(arkaPlan);
                                resultHeaderA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2dialog)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                            }

                            // Counts the score bar up to the success percentage, saving each step
                            Thread t1 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Loops on the background thread until the counter reaches or
                                    // passes successPercent, so a fractional rate is rounded up:
                                    // with 6 correct and 3 wrong, 66.67 stops the bar at 67.
                                    while (progressValue < successPercent) {
                                        progressValue += 1;
                                        // Each step copies the counter so the posted runnable
                                        // shows this step's value even after the loop has moved
                                        // on.
                                        final int shownValue = progressValue;
                                        uiHandlerA.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on the handler's thread, so it may update the
                                                // bar and label directly.
                                                scoreProgressBar.setProgress(shownValue);
                                                progressPercentText.setText(shownValue + "%");
                                                // Both save methods read the progressValue field
                                                // when this step runs, which may already be ahead of
                                                // shownValue; the last step saves the final count.
                                                // Each call commits to disk on the main thread.
                                                persistScore();
                                                persistSuccessRate();
                                            }
                                        });
                                        try {
                                            // A zero sleep adds no real pause, so the steps are
                                            // posted almost at once and the main thread works
                                            // through them in order.
                                            Thread.sleep(0);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            t1.start();

                            // This read happens inside the same main-thread callback that just
                            // started t1, so none of t1's posted saves has run yet; it returns the
                            // rate saved in an earlier round, or 0 the first time.
                            prefs = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int previousPercent = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", 0);

                            // Counts the second bar up to the previously stored success rate
                            Thread t2 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Counts the second bar up to the stored whole percentage;
                                    // previousPercent is never reassigned, which lets the
                                    // anonymous class capture it.
                                    while (previousProgressValue < previousPercent) {
                                        previousProgressValue += 1;
                                        final int shownPreviousProgressValue = previousProgressValue;
                                        uiHandlerB.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only displays the value; steps of this bar save
                                                // nothing.
                                                previousProgressBar.setProgress(shownPreviousProgressValue);
                                                previousPercentText.setText(shownPreviousProgressValue + "%");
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

                            t2.start();

                            // Not cancelable, so back or an outside tap cannot close it; only the
                            // two buttons below do.
                            resultDialog.setCancelable(false);

                            resultDialog.show();

                            // Continue saves the colour string, broadcasts the update and closes
                            // the dialog while the activity stays open.
                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The high-score branch saves the Asid colour string; the two
                                    // other branches save the Bsid one.
                                    savedColor = getResources().getString(R.string.almancaColorAsid2_2Unite19Asid);
                                    persistColor();
                                    sendUpdateBroadcast();
                                    resultDialog.dismiss();
                                }
                            });

                            // Close does the same and then finishes the host activity.
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.almancaColorAsid2_2Unite19Asid);
                                    persistColor();
                                    sendUpdateBroadcast();
                                    resultDialog.dismiss();
                                    requireActivity().finish();
                                }
                            });
                        }

                        // Middle layout: netScore 3 or 4, meaning two or three wrong tries. This
                        // branch repeats the steps of the one above and differs only in layout,
                        // header view and saved colour resource, so a change to one branch must be
                        // repeated in the others.
                        if (netScore >= 3 && netScore < 5) {
                            View dialogView = (CardView) LayoutInflater.from(requireContext()).inflate(R.layout.resultalmancamidscore_layout, null);
                            resultCard = dialogView.findViewById(R.id.cardview);
                            secondCard = dialogView.findViewById(R.id.carddaha);
                            thirdCard = dialogView.findViewById(R.id.carddaha2);
                            fourthCard = dialogView.findViewById(R.id.carddaha3);
                            fifthCard = dialogView.findViewById(R.id.carddaha4);
                            sixthCard = dialogView.findViewById(R.id.carddaha5);
                            continueButton = dialogView.findViewById(R.id.devametbuton);
                            closeButton = dialogView.findViewById(R.id.cikmabuton);
                            // This layout's header has the id sonucbaslik2 and is kept in
                            // resultHeaderB.
                            resultHeaderB = dialogView.findViewById(R.id.sonucbaslik2);
                            totalLabel = dialogView.findViewById(R.id.toplamdenemesayisiyazisi);
                            correctLabel = dialogView.findViewById(R.id.dogrelearnamayazisi);
                            wrongLabel = dialogView.findViewById(R.id.yanliselearnamayazisi);
                            successLabel = dialogView.findViewById(R.id.basariorayazisi);
                            previousSuccessLabel = dialogView.findViewById(R.id.onceki);
                            totalCountText = dialogView.findViewById(R.id.toplamdenemesayisi);
                            correctCountText = dialogView.findViewById(R.id.dogruelearnamasayisi);
                            wrongCountText = dialogView.findViewById(R.id.yanliselearnamasayisi);
                            progressPercentText = dialogView.findViewById(R.id.basariorayuzdesi);
                            previousPercentText = dialogView.findViewById(R.id.oncekibasariora);
                            scoreProgressBar = dialogView.findViewById(R.id.skorprogress);
                            previousProgressBar = dialogView.findViewById(R.id.oncekiprogress);
                            percentFormat.setMaximumFractionDigits(2);

                            // As in the first branch, the dialog is recorded for onDestroyView.
                            Dialog resultDialog = shownResultDialog = new Dialog(requireContext(), R.style.AppDialog);
                            resultDialog.setContentView(dialogView);
                            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalText = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalCountText.setText(totalText);
                            correctCountText.setText(correctText);
                            wrongCountText.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable arkaPlan = requireActivity().getResources().getDrawable(R.drawable.temadegistic1dialog);
                                resultCard.setBackground(arkaPlan);
                                resultHeaderB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                            } else if (themeIndex == 1) {
                                Drawable arkaPlan = requireActivity().getResources().getDrawable(R.drawable.temadegistic1dialog2);
                                resultCard.setBackground(arkaPlan);
                                resultHeaderB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2dialog)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                            }

                            // Same count-up as in the high-score branch: posts to uiHandlerA and
                            // saves each step.
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (progressValue < successPercent) {
                                        progressValue += 1;
                                        final int shownValue = progressValue;
                                        uiHandlerA.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownValue);
                                                progressPercentText.setText(shownValue + "%");
                                                persistScore();
                                                persistSuccessRate();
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

                            t1.start();

                            // Read before any of t1's posted saves can run, as in the first
                            // branch, so it still holds the earlier round's rate.
                            prefs = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int previousPercent = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", 0);

                            Thread t2 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (previousProgressValue < previousPercent) {
                                        previousProgressValue += 1;
                                        final int shownPreviousProgressValue = previousProgressValue;
                                        uiHandlerB.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressValue);
                                                previousPercentText.setText(shownPreviousProgressValue + "%");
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

                            t2.start();

                            resultDialog.setCancelable(false);

                            // The button listeners are attached after show(); no click can reach
                            // them first, because input is delivered on this same thread only
                            // after the callback returns.
                            resultDialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The middle branch saves the Bsid colour string, like the low
                                    // branch.
                                    savedColor = getResources().getString(R.string.almancaColorAsid2_2Unite19Bsid);
                                    persistColor();
                                    sendUpdateBroadcast();
                                    resultDialog.dismiss();
                                }
                            });

                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.almancaColorAsid2_2Unite19Bsid);
                                    persistColor();
                                    sendUpdateBroadcast();
                                    resultDialog.dismiss();
                                    requireActivity().finish();
                                }
                            });
                        }

                        // Low layout: netScore below 3, meaning four or more wrong tries. The
                        // three conditions cover every value without overlap, so exactly one
                        // dialog is built.
                        if (netScore < 3) {
                            View dialogView = (CardView) LayoutInflater.from(requireContext()).inflate(R.layout.resultalmancalowscore_layout, null);
                            resultCard = dialogView.findViewById(R.id.cardview);
                            secondCard = dialogView.findViewById(R.id.carddaha);
                            thirdCard = dialogView.findViewById(R.id.carddaha2);
                            fourthCard = dialogView.findViewById(R.id.carddaha3);
                            fifthCard = dialogView.findViewById(R.id.carddaha4);
                            sixthCard = dialogView.findViewById(R.id.carddaha5);
                            continueButton = dialogView.findViewById(R.id.devametbuton);
                            closeButton = dialogView.findViewById(R.id.cikmabuton);
                            // Header id sonucbaslik3, kept in resultHeaderC.
                            resultHeaderC = dialogView.findViewById(R.id.sonucbaslik3);
                            totalLabel = dialogView.findViewById(R.id.toplamdenemesayisiyazisi);
                            correctLabel = dialogView.findViewById(R.id.dogrelearnamayazisi);
                            wrongLabel = dialogView.findViewById(R.id.yanliselearnamayazisi);
                            successLabel = dialogView.findViewById(R.id.basariorayazisi);
                            previousSuccessLabel = dialogView.findViewById(R.id.onceki);
                            totalCountText = dialogView.findViewById(R.id.toplamdenemesayisi);
                            correctCountText = dialogView.findViewById(R.id.dogruelearnamasayisi);
                            wrongCountText = dialogView.findViewById(R.id.yanliselearnamasayisi);
                            progressPercentText = dialogView.findViewById(R.id.basariorayuzdesi);
                            previousPercentText = dialogView.findViewById(R.id.oncekibasariora);
                            scoreProgressBar = dialogView.findViewById(R.id.skorprogress);
                            previousProgressBar = dialogView.findViewById(R.id.oncekiprogress);
                            percentFormat.setMaximumFractionDigits(2);

                            Dialog resultDialog = shownResultDialog = new Dialog(requireContext(), R.style.AppDialog);
                            resultDialog.setContentView(dialogView);
                            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            String totalText = percentFormat.format(totalAttempts);
                            String correctText = percentFormat.format(correctCount);
                            String wrongText = percentFormat.format(wrongCount);
                            totalCountText.setText(totalText);
                            correctCountText.setText(correctText);
                            wrongCountText.setText(wrongText);
                            totalLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successLabel.setText("Başarı Oranı");
                            previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences themePrefs = requireActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                            themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

                            if (themeIndex == 0) {
                                Drawable arkaPlan = requireActivity().getResources().getDrawable(R.drawable.temadegistic1dialog);
                                resultCard.setBackground(arkaPlan);
                                resultHeaderC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme1dialog)));
                            } else if (themeIndex == 1) {
                                Drawable arkaPlan = requireActivity().getResources().getDrawable(R.drawable.temadegistic1dialog2);
                                resultCard.setBackground(arkaPlan);
                                resultHeaderC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2dialog)));
                                totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                                previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircontraststexttheme2ialog2othertexts)));
                            }

                            // Same count-up as in the other branches, posting to uiHandlerA and
                            // saving each step.
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (progressValue < successPercent) {
                                        progressValue += 1;
                                        final int shownValue = progressValue;
                                        uiHandlerA.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scoreProgressBar.setProgress(shownValue);
                                                progressPercentText.setText(shownValue + "%");
                                                persistScore();
                                                persistSuccessRate();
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

                            t1.start();

                            // Read before any of t1's posted saves run, so this shows the rate
                            // from the earlier round.
                            prefs = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
                            int previousPercent = prefs.getInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", 0);

                            Thread t2 = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (previousProgressValue < previousPercent) {
                                        previousProgressValue += 1;
                                        final int shownPreviousProgressValue = previousProgressValue;
                                        uiHandlerB.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previousProgressBar.setProgress(shownPreviousProgressValue);
                                                previousPercentText.setText(shownPreviousProgressValue + "%");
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

                            t2.start();

                            resultDialog.setCancelable(false);

                            resultDialog.show();

                            continueButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.almancaColorAsid2_2Unite19Bsid);
                                    persistColor();
                                    sendUpdateBroadcast();
                                    resultDialog.dismiss();
                                }
                            });

                            // Close saves, broadcasts, dismisses and then finishes the host
                            // activity, as in the other branches.
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    savedColor = getResources().getString(R.string.almancaColorAsid2_2Unite19Bsid);
                                    persistColor();
                                    sendUpdateBroadcast();
                                    resultDialog.dismiss();
                                    requireActivity().finish();
                                }
                            });
                        }

                    }
                } else {
                    // First correct pair: the pools still hold one sentence each, which
                    // addButtonPair turns into a new pair of buttons.
                    addButtonPair();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        s.start();
    }

    /**
     * Reveals both buttons of a correct pair with a circle growing from the last touch point over
     * 400 ms, tinting each with the correct colour as its reveal starts. Only the top button's
     * animator continues the flow, calling slideOutSelectedButtons when it ends; input stays
     * locked until that slide finishes.
     */
    private void animateCorrectMatch(final Button b1, final Button b2) {
        // The radius is the top button's diagonal, used for both circles: a 600 by 270 button
        // gives about 658 pixels.
        float radius = (float) Math.hypot(b1.getWidth(), b1.getHeight());

        // touchX and touchY come from the tap that completed the pair, so both circles start at
        // that spot, each in its own button's coordinates.
        final Animator a1 = ViewAnimationUtils.createCircularReveal(b1, touchX, touchY, 0, radius);
        final Animator a2 = ViewAnimationUtils.createCircularReveal(b2, touchX, touchY, 0, radius);

        a1.setDuration(400);
        a2.setDuration(400);

        a1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircorrect)));
                } else if (themeIndex == 1) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircorrect2)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Chaining from a1 alone means the slide-out starts once per pair, not once per
                // button.
                slideOutSelectedButtons();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        a2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircorrect)));
                } else if (themeIndex == 1) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistircorrect2)));
                }
            }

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

        a1.start();
        a2.start();
    }

    /**
     * Plays the same reveal in the wrong-answer colour; each animator's end then restores its
     * button's tint and clears its own selection field. Input returns with whichever ends first,
     * and once both have ended no button is selected, so the next pair is chosen from scratch.
     */
    private void animateWrongMatch(final Button b1, final Button b2) {
        float radius = (float) Math.hypot(b1.getWidth(), b1.getHeight());

        final Animator a1 = ViewAnimationUtils.createCircularReveal(b1, touchX, touchY, 0, radius);
        final Animator a2 = ViewAnimationUtils.createCircularReveal(b2, touchX, touchY, 0, radius);

        a1.setDuration(400);
        a2.setDuration(400);

        a1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistiric)));
                } else if (themeIndex == 1) {
                    b1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistiric2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The tint goes back to temadegistirbuton in either theme.
                b1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirbuton)));
                selectedTop = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        a2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (themeIndex == 0) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistiric)));
                } else if (themeIndex == 1) {
                    b2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistiric2)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                b2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.temadegistirbuton)));
                selectedBottom = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        a1.start();
        a2.start();
    }

    /**
     * Adds one top and one bottom button from the head of each pool, inserting each at index 0 so
     * it appears at the start of its row, and slides each in over 700 ms. Both pools must hold a
     * sentence; with six sentences and five dealt per row that is the case once, on the first
     * correct pair.
     */
    private void addButtonPair() {
        Button b = new Button(requireContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.activity_90px),
                getResources().getInteger(R.integer.activity_30px),
                getResources().getInteger(R.integer.activity_75px),
                getResources().getInteger(R.integer.activity_90px));
        b.setLayoutParams(lp);
        b.setText(((Sentence) topPool.get(0)).getText());
        b.setAllCaps(false);
        b.setWidth(topButtonWidth);
        // The added top button also gets a minimum height of 100 pixels, which the top buttons
        // dealt at setup lack.
        b.setMinHeight(100);
        b.setElegantTextHeight(true);
        b.setTextSize(13f);
        b.setGravity(Gravity.CENTER);

        if (themeIndex == 0) {
                b.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton));
                b.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme));
            } else if (themeIndex == 1) {
                b.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton2));
                b.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme2));
            }

        b.setTag(((Sentence) topPool.get(0)).getResId());
        b.setOnClickListener(topClickListener);
        b.setOnTouchListener(touchListener);
        // Inserting at index 0 shifts the other children along; animateButtonsIn has already run,
        // so its fixed indices are unaffected.
        topRow.addView(b, 0);

        ObjectAnimator a = ObjectAnimator.ofFloat(b, "translationX", -topButtonWidth * 1.5f, 0f);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setDuration(700);
        a.start();

        // Removed only after the text and tag were read from the head.
        topPool.remove(0);

        Button b2 = new Button(requireContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(getResources().getInteger(R.integer.activity_90px),
                getResources().getInteger(R.integer.activity_30px),
                getResources().getInteger(R.integer.activity_75px),
                getResources().getInteger(R.integer.activity_90px));
        // The bottom button shows the translation of the bottom pool's head, which may differ from
        // the top pool's sentence.
        b2.setText(((Sentence) bottomPool.get(0)).getTranslation());
        b2.setAllCaps(false);
        b2.setWidth(bottomButtonWidth);
        b2.setHeight(buttonHeight);

        if (themeIndex == 0) {
                b2.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton));
                b2.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme));
            } else if (themeIndex == 1) {
                b2.setBackground(getResources().getDrawable(R.drawable.temadegistirbuton2));
                b2.setTextColor(getResources().getColor(R.color.temadegistircontraststexttheme2));
            }

        // The layout params are applied later than for the top button; the result is the same.
        b2.setLayoutParams(lp2);
        b2.setTextSize(13f);
        b2.setTag(((Sentence) bottomPool.get(0)).getResId());
        b2.setOnClickListener(bottomClickListener);
        b2.setOnTouchListener(touchListener);
        bottomRow.addView(b2, 0);

        ObjectAnimator aB = ObjectAnimator.ofFloat(b2, "translationX", bottomButtonWidth * 1.5f, 0f);
        aB.setInterpolator(new AccelerateDecelerateInterpolator());
        aB.setDuration(700);
        aB.start();

        bottomPool.remove(0);
    };

    /**
     * Sends an in-process broadcast through LocalBroadcastManager with a fixed action and an extra
     * set to the string 1, so any receiver registered for that action in the same process gets it.
     * Both dialog buttons send it before dismissing.
     */
    private void sendUpdateBroadcast() {
        Intent intent = new Intent("almancaA2_2Unite19EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_2Unite19EslestirmeTestiDeger1", "1");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.sendBroadcast(intent);
    };

    /**
     * Saves progressValue under the score key; commit writes synchronously, so each counting step
     * blocks the main thread briefly.
     */
    private void persistScore() {
        SharedPreferences kayit = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor duzenle = kayit.edit();
        duzenle.putInt("almancaA2_2Unite19EslestirmeTestiPuanDegeri1", progressValue);
        duzenle.commit();
    };

    /**
     * Saves progressValue as the rate that the next round reads as the previous one. It also
     * reassigns the shared prefs field, using the same file and key that the result branches read.
     */
    private void persistSuccessRate() {
        prefs = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", progressValue);
        editor.commit();
        prefs = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    };

    /**
     * Stores savedColor, so it must be set before the call, as both dialog buttons do.
     */
    private void persistColor() {
        SharedPreferences kayit = requireActivity().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor duzenle = kayit.edit();
        duzenle.putString("almancaA2_2Unite19EslestirmeTestiRenkDegeri1", savedColor);
        duzenle.commit();
    };

    /**
     * Dismisses an open result dialog when the fragment's view is torn down, so its window does
     * not outlive the view, and drops the reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
