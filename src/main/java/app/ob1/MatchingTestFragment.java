/*
 * Runs a matching test of seven German sentence pairs: five question buttons fill the left column
 * and five answer buttons the right, and each button's tag is its pair id. The user taps one
 * button on each side to match them. The two click listeners share the selection fields and the
 * inputEnabled flag. A comparison disables input and plays a circular reveal, then either slides
 * the matched pair out and brings in the next queued pair, or resets the wrong pair's tint. After
 * the seventh match, the slide-out callback computes the net score and accuracy, shows one of
 * three result dialogs, and counts their progress bars up on background threads that post each
 * step through Handlers.
 */
package app.ob1;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import static android.content.Context.MODE_PRIVATE;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment-wide fields carry state between the click listeners, the animator callbacks and the
 * result dialogs, since these all run as separate callbacks rather than as one call chain.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Left and right columns. Setup appends buttons, addButtonPair inserts at index 0, and matched
     * buttons are set GONE rather than removed, so the child counts only grow.
     */
    private LinearLayout questionContainer, answerContainer;

    /**
     * Raw lists holding QuestionItem objects, hence the casts on every read. allItems keeps all
     * seven pairs for the final count check; each queue holds the items not yet shown in its
     * column and loses its front element whenever a button is built from it.
     */
    private List allItems, questionQueue, answerQueue;

    /**
     * touchX and touchY hold the last touch point in the touched view's own coordinates and serve
     * as the centre of the reveal animations. The widths and the height are pixel sizes derived
     * from the display in onActivityCreated.
     */
    private int touchX, touchY, questionButtonWidth, answerButtonWidth, buttonHeight;

    /**
     * While input is enabled, at most one of the two selection fields is non-null, because a tap
     * on the opposite column with one side already selected triggers the comparison at once. Both
     * are cleared when that comparison's animation ends. nextButton and exitButton belong to
     * whichever result dialog was built last.
     */
    private Button selectedQuestionButton, selectedAnswerButton, nextButton, exitButton;

    /**
     * Set to false as soon as a pair is compared, and back to true only in the animation end
     * callbacks. Taps during the reveal and the slide-out are therefore ignored, and the selection
     * fields cannot change under the running animators.
     */
    private boolean inputEnabled = true;

    /**
     * Counts pairs whose slide-out has finished; the result dialog appears only when it equals
     * allItems.size().
     */
    private int matchedCount = 0;

    /**
     * Integer percentages that the count-up threads in the result dialogs advance one step at a
     * time. Both start at zero and nothing in the class resets them.
     */
    int score = 0, previousProgress = 0;

    /**
     * Both are created with the no-argument constructor, so they post to the looper of the thread
     * that constructs the fragment. The count-up threads use them to deliver each progress step to
     * that thread.
     */
    private android.os.Handler progressHandler = new android.os.Handler();
    private android.os.Handler previousProgressHandler = new android.os.Handler();

    /**
     * Boxed doubles. correctCount and wrongCount start at 0.0 and grow by one per comparison.
     * totalCount and percentScore stay null until the final match computes them, so they must not
     * be unboxed before then.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalCount, percentScore, netScore;

    /**
     * Resource string chosen by the dialog button that was tapped, then written by saveColorName.
     */
    String colorName;

    /**
     * Bound from each inflated result layout; only resultCard is used afterwards, for its themed
     * background.
     */
    CardView resultCard, cardTwo, cardThree, cardFour, cardFive, cardSix;

    ProgressBar progressBar, previousProgressBar;

    int themeMode;

    TextView progressText, previousProgressText, correctView, wrongView, totalView;

    /**
     * Default-locale number format; the dialogs cap it at two fraction digits before formatting
     * the counts.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    public TextView titleViewHigh, titleViewMid, titleViewLow, totalAttemptsLabel, correctLabel, wrongLabel, accuracyLabel, previousAccuracyLabel;

    /**
     * Reassigned to the previous-accuracy preference file by the dialogs and by savePreviousRate.
     */
    SharedPreferences prefs;
    /**
     * The last result dialog shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates without attaching (attachToRoot false); the fragment manager adds the returned view
     * to the container, which is passed here only for layout parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_matching_test, container, false);
        return view;
    }

    /**
     * Builds the board: seven items are queued, ten buttons are created and then animated in. It
     * relies on onCreate having already read themeMode, which the fragment lifecycle orders before
     * this call, and on the host activity for the display size and the view lookup.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);

        // The containers are looked up in the host activity's view tree, not in the fragment's own
        // view, so both ids must be reachable from the activity when this runs.
        questionContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.question_container);
        answerContainer = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.answer_container);

        allItems = new ArrayList<QuestionItem>();
        questionQueue = new ArrayList<QuestionItem>();
        answerQueue = new ArrayList<QuestionItem>();

        // Each pair gets a distinct id from 0 to 6. The id becomes the tag of both its question
        // button and its answer button, and equal tags are what the click listeners count as a
        // correct match.
        allItems.add(new QuestionItem("Sie fragt: \u201eHast du Durst?\u201d ", "Sie fragt, ob ich Durst habe.", 0));
        allItems.add(new QuestionItem("Frau Müller fragt: \u201eKommt Joachim morgen zur Schule?\u201d ", "Frau Müller möchte wissen, ob Joachim morgen zur Schule kommt.", 1));
        allItems.add(new QuestionItem("Der Junge fragt: \u201eGibt es in diesem Restaurant Pizza?\u201d", "Der Junge wei\u00df nicht, ob es in diesem Restaurant Pizza gibt.", 2));
        allItems.add(new QuestionItem("Die Damen fragen: \u201eKannst du Gitarre spielen?\u201d", "Die Damen würden gern wissen, ob ich Gitarre spielen kann.", 3));
        allItems.add(new QuestionItem("Meine Tante fragt: \u201eMögt ihr Schokolade?\u201d", "Meine Tante würde gerne wissen, ob wir Schokolade mögen.", 4));
        allItems.add(new QuestionItem("Unser Vater fragt: \u201eSoll ich euch morgen von der Schule abholen?\u201d", "Unser Vater fragt, ob er uns morgen von der Schule abholen soll.", 5));
        allItems.add(new QuestionItem("Meine Mutter fragt: \u201eHat Sabine etwas gegessen?\u201d", "Meine Mutter möchte wissen, ob Sabine etwas gegessen hat.", 6));

        // Both queues receive the same seven objects; they are shuffled separately below, so the
        // two columns come out in unrelated orders.
        for (Object object : allItems) {
            questionQueue.add((QuestionItem) object);
            answerQueue.add((QuestionItem) object);
        }

        // These read the display through getActivity(), so they must run once the fragment is
        // attached; all later button sizing uses the cached values.
        questionButtonWidth = computeQuestionButtonWidth();
        answerButtonWidth = computeAnswerButtonWidth();
        buttonHeight = computeButtonHeight();

        Collections.shuffle(questionQueue);

        // Takes the first five shuffled questions. Each pass reads index 0 and then removes it, so
        // the next pass sees the next item; seven minus five leaves two items in questionQueue for
        // addButtonPair.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((QuestionItem) questionQueue.get(0)).getQuestionText());
            button.setAllCaps(false);
            button.setWidth(questionButtonWidth);
            button.setElegantTextHeight(true);
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the integer resources are used as raw pixel counts, not
            // dp.
            textViewLayoutParams.setMargins(getResources().getInteger(R.integer.button_margin), getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end), getResources().getInteger(R.integer.button_margin));

            button.setLayoutParams(textViewLayoutParams);
            button.setTextSize(13f);
            button.setGravity(Gravity.CENTER);

            // Only theme values 0 and 1 are styled; any other value leaves the platform default
            // background and text color.
            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.answer_btn));
                button.setTextColor(getResources().getColor(R.color.colorTextDefault));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.answer_btn_night_mode));
                button.setTextColor(getResources().getColor(R.color.colorTextDefaultNightMode));
            }

            // setTag(int) autoboxes the id; the click listeners compare these tags.
            button.setTag(((QuestionItem) questionQueue.get(0)).getId());
            button.setOnClickListener(questionClickListener);
            // The touch listener records the touch point before the click is delivered, and the
            // reveal animation later uses that point as its centre.
            button.setOnTouchListener(touchListener);
            // Appended in queue order, so the shuffled order reads from top to bottom.
            questionContainer.addView(button);
            questionQueue.remove(0);
        }

        // Shuffled independently of the questions, so a question's partner usually sits in a
        // different row.
        Collections.shuffle(answerQueue);

        // Same five-step drain as above; afterwards each queue holds two items, which
        // addButtonPair uses after the first two matches.
        for (int i = 0; i < 5; i++) {
            Button button = new Button(getContext());
            button.setText(((QuestionItem) answerQueue.get(0)).getAnswerText());
            button.setAllCaps(false);
            button.setWidth(answerButtonWidth);
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.setMargins(getResources().getInteger(R.integer.button_margin), getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end), getResources().getInteger(R.integer.button_margin));
            button.setLayoutParams(textViewLayoutParams);
            // Only the answer buttons get the fixed, display-derived height; the question buttons
            // here size to their text.
            button.setHeight(buttonHeight);
            button.setTextSize(13f);

            if (themeMode == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.answer_btn));
                button.setTextColor(getResources().getColor(R.color.colorTextDefault));
            } else if (themeMode == 1) {
                button.setBackground(getResources().getDrawable(R.drawable.answer_btn_night_mode));
                button.setTextColor(getResources().getColor(R.color.colorTextDefaultNightMode));
            }

            // The answer carries the same id as its question, set here on a different button.
            button.setTag(((QuestionItem) answerQueue.get(0)).getId());
            button.setOnClickListener(answerClickListener);
            button.setOnTouchListener(touchListener);
            answerContainer.addView(button);
            answerQueue.remove(0);
        }
        // Runs only after both columns hold their five buttons, because it reads the children by
        // index 0 to 4.
        animateButtonsIn();
    }

    /**
     * Reads the theme value before onActivityCreated builds any button; throughout the class, 0
     * selects the day drawables and colors and 1 the night ones.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
        this.themeMode = prefs.getInt("temaDegistirDeger", 0);
    }

    /**
     * Handles taps in the right column. With a question already selected it compares the pair;
     * otherwise it only moves the highlight to the tapped answer.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps while a comparison animation is running.
            if (!inputEnabled) return;
            if (selectedQuestionButton != null) {
                selectedAnswerButton = (Button) view;
                // getTag returns the boxed id and == compares references. Integer.valueOf caches
                // the values -128 to 127, so for ids 0 to 6 the same id yields the same object and
                // equal ids compare equal.
                if (selectedQuestionButton.getTag() == selectedAnswerButton.getTag()) {
                    inputEnabled = false;
                    // Input stays off until the pair has faded and slid out, and the fields keep
                    // pointing at both buttons for slideOutSelectedPair.
                    animateMatchedPairFade(selectedQuestionButton, selectedAnswerButton);
                    // Counted once per comparison, whether the pair was chosen question-first or
                    // answer-first.
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    // Input is turned back on by the reset animation's end callbacks, which also
                    // clear both selections.
                    animateWrongPairReset(selectedQuestionButton, selectedAnswerButton);
                    wrongCount = wrongCount + 1;
                }
                // Kept current after each comparison; slideOutSelectedPair recomputes the final
                // value from the counts.
                netScore = correctCount - wrongCount;

            } else if (themeMode == 0) {
                // A second answer tap before any question is selected: the old answer's tint goes
                // back to the default and the new one is tinted, so at most one answer shows as
                // selected. Tapping the same answer twice leaves it tinted, because it is reset
                // and then tinted again.
                if (selectedAnswerButton != null) {
                    selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonDefaultBackground)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackground)));
                    selectedAnswerButton = (Button) view;
                } else {
                    selectedAnswerButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackground)));
                }

            } else if (themeMode == 1) {
                // Night-theme copy of the branch above, differing only in the selection color.
                if (selectedAnswerButton != null) {
                    selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonDefaultBackground)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackgroundNightMode)));
                    selectedAnswerButton = (Button) view;
                } else {
                    selectedAnswerButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackgroundNightMode)));
                }
            }
        }
    };

    /**
     * Mirror of answerClickListener for the left column: with an answer selected it compares,
     * otherwise it moves the highlight to the tapped question.
     */
    private View.OnClickListener questionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;
            if (selectedAnswerButton != null) {
                selectedQuestionButton = (Button) view;
                // Same reference comparison of boxed tags as in answerClickListener, so the order
                // in which the sides are chosen does not change the result.
                if (selectedQuestionButton.getTag() == selectedAnswerButton.getTag()) {
                    inputEnabled = false;
                    animateMatchedPairFade(selectedQuestionButton, selectedAnswerButton);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateWrongPairReset(selectedQuestionButton, selectedAnswerButton);
                    wrongCount = wrongCount + 1;
                }
                netScore = correctCount - wrongCount;
            } else if (themeMode == 0) {
                if (selectedQuestionButton != null) {
                    selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonDefaultBackground)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackground)));
                    selectedQuestionButton = (Button) view;
                } else {
                    selectedQuestionButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackground)));
                }
            } else if (themeMode == 1) {
                if (selectedQuestionButton != null) {
                    selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonDefaultBackground)));
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackgroundNightMode)));
                    selectedQuestionButton = (Button) view;
                } else {
                    selectedQuestionButton = (Button) view;
                    view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteButtonSelectedBackgroundNightMode)));
                }
            }
        }
    };

    /**
     * Shared by every button on the board; it records the touch coordinates and logs the gesture
     * phase.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getX and getY are relative to the touched view, so the point suits a circular reveal
            // on that view; the other button of the pair reuses it as the same relative offset.
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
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
            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires; the coordinates are already stored by the time onClick runs.
            return false;
        }
    };

    /**
     * Brings in one new question and one new answer from the fronts of their queues. Both queues
     * must be non-empty. The slide-out callback calls this only when they are not both empty, and
     * since they start equal and shrink together, they empty at the same time. Because the queues
     * were shuffled separately, the new question and answer usually belong to different pairs and
     * match buttons already on the board.
     */
    private void addButtonPair() {
        Button button = new Button(getContext());
        button.setText(((QuestionItem) questionQueue.get(0)).getQuestionText());
        button.setAllCaps(false);
        button.setWidth(questionButtonWidth);
        // A minimum of 100 pixels, unlike the setup loop, where question buttons get no height
        // constraint.
        button.setMinHeight(100);
        button.setElegantTextHeight(true);
        button.setTextSize(13f);
        if (themeMode == 0) {
            button.setBackground(getResources().getDrawable(R.drawable.answer_btn));
            button.setTextColor(getResources().getColor(R.color.colorTextDefault));
        } else if (themeMode == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.answer_btn_night_mode));
            button.setTextColor(getResources().getColor(R.color.colorTextDefaultNightMode));
        }
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.setMargins(getResources().getInteger(R.integer.button_margin), getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end), getResources().getInteger(R.integer.button_margin));

        button.setLayoutParams(textViewLayoutParams);
        button.setGravity(Gravity.CENTER);
        // The tag is read before the item is removed below.
        button.setTag(((QuestionItem) questionQueue.get(0)).getId());
        button.setOnClickListener(questionClickListener);
        button.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the remaining ones.
        questionContainer.addView(button, 0);
        // Starts one and a half button widths to the left, for example -900 px for a 600 px
        // button, and eases back to its laid-out position over 700 ms.
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(button, "translationX", new float[]{(float) (-questionButtonWidth * 1.5), 0});
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimator.setDuration(700);
        slideInAnimator.start();
        questionQueue.remove(0);

        Button button2 = new Button(getContext());
        button2.setText(((QuestionItem) answerQueue.get(0)).getAnswerText());
        button2.setAllCaps(false);
        button2.setWidth(answerButtonWidth);
        // Same fixed height as the setup answer buttons.
        button2.setHeight(buttonHeight);

        if (themeMode == 0) {
            button2.setBackground(getResources().getDrawable(R.drawable.answer_btn));
            button2.setTextColor(getResources().getColor(R.color.colorTextDefault));
        } else if (themeMode == 1) {
            button2.setBackground(getResources().getDrawable(R.drawable.answer_btn_night_mode));
            button2.setTextColor(getResources().getColor(R.color.colorTextDefaultNightMode));
        }
        LinearLayout.LayoutParams textViewLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams2.setMargins(getResources().getInteger(R.integer.button_margin), getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end), getResources().getInteger(R.integer.button_margin));

        button2.setLayoutParams(textViewLayoutParams2);

        button2.setTextSize(13f);
        button2.setTag(((QuestionItem) answerQueue.get(0)).getId());
        button2.setOnClickListener(answerClickListener);
        button2.setOnTouchListener(touchListener);
        // Also inserted at the top of the answer column.
        answerContainer.addView(button2, 0);
        // Mirrors the question slide with a positive offset, so the answer enters from the right.
        ObjectAnimator slideInAnimator2 = ObjectAnimator.ofFloat(button2, "translationX", new float[]{(float) (answerButtonWidth * 1.5), 0});
        slideInAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimator2.setDuration(700);
        slideInAnimator2.start();
        answerQueue.remove(0);
    }

    /**
     * Returns the display height divided by 7.1 and truncated: a display 2160 px tall gives 2160 /
     * 7.1 = 304.2, so 304.
     */
    private int computeButtonHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int height = (int) (size.y / 7.1);
        return height;
    }

    /**
     * Question width is the display width divided by 1.8 and truncated: 1080 px gives 600.
     */
    private int computeQuestionButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int width = (int) (size.x / 1.8);
        return width;
    }

    /**
     * Answer width is the display width divided by 2.5 and truncated: 1080 px gives 432, narrower
     * than the question column.
     */
    private int computeAnswerButtonWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int width = (int) (size.x / 2.5);
        return width;
    }

    // Each column holds five buttons; they slide in from the last one upwards.
    private void animateButtonsIn() {
        // Child 4 - i pairs i = 0 with the bottom button and a 400 ms slide, up to i = 4 with the
        // top button and 400 + 4 * 70 = 680 ms, so the lower buttons land first. The indices cover
        // exactly five children, which the setup loops provide.
        for (int i = 0; i < questionContainer.getChildCount(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat((Button) questionContainer.getChildAt(4 - i), "translationX", new float[]{(float) (-questionButtonWidth * 1.5), 0});
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        // Same staggering for the answers, which start 1.5 answer widths to the right.
        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat((Button) answerContainer.getChildAt(4 - i), "translationX", new float[]{(float) (answerButtonWidth * 1.5), 0});
            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Slides both selected buttons off their sides together, then decides what follows the match.
     * It reads the selection fields directly, which works because input stays disabled from the
     * comparison until this animation ends.
     */
    private void slideOutSelectedPair() {
        // The offsets match the slide-in distances, so each button leaves on the side it came
        // from.
        ObjectAnimator slideOutAnimator1 = ObjectAnimator.ofFloat(selectedQuestionButton, "translationX", new float[]{0, (float) (-questionButtonWidth * 1.5)});
        ObjectAnimator slideOutAnimator2 = ObjectAnimator.ofFloat(selectedAnswerButton, "translationX", new float[]{0, (float) (answerButtonWidth * 1.5)});
        AnimatorSet slideOutAnimatorSet = new AnimatorSet();
        slideOutAnimatorSet.playTogether(new Animator[]{slideOutAnimator1, slideOutAnimator2});
        slideOutAnimatorSet.setInterpolator(new LinearInterpolator());
        // Linear and 300 ms, shorter than the 700 ms slide-in.
        slideOutAnimatorSet.setDuration(300);
        slideOutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // After the slide, the pair is hidden, the selections are cleared and input is
            // re-enabled. Then either the next queued pair is added or, on the last match, a
            // result dialog is shown.
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE also drops the buttons from layout, so the rest of the column closes the
                // gap; the views remain children of their containers.
                selectedAnswerButton.setVisibility(View.GONE);
                selectedQuestionButton.setVisibility(View.GONE);
                // Cleared only after the buttons are hidden, since the lines above use them.
                selectedQuestionButton = null;
                selectedAnswerButton = null;
                // Input returns before the new pair appears, so the new buttons can be tapped
                // while they are still sliding in.
                inputEnabled = true;
                matchedCount = matchedCount + 1;
                // Worked count: setup shows five of the seven pairs, so matches 1 and 2 each add a
                // pair and together empty the queues. Matches 3 to 6 find the queues empty but
                // matchedCount below 7 and do nothing more; match 7 shows the dialog.
                if (answerQueue.size() == 0 && questionQueue.size() == 0) {
                    // Seven matched pairs means the board is cleared. correctCount is then 7 as
                    // well, since each correct comparison is followed by exactly one slide-out.
                    if (matchedCount == allItems.size()) {
                        // Recomputed from the final counts.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // totalCount is 7 plus the wrong tries, so it is at least 7 and the
                        // division is defined. Example: 2 wrong tries give 7 / 9 * 100 = 77.78.
                        percentScore = (correctCount / totalCount) * 100;
                        // At this point netScore is 7 - wrongCount, so at most 1 wrong try gives
                        // the high dialog, 2 to 4 the mid dialog, and 5 or more the low dialog.
                        // The three conditions exclude each other and cover every count, so
                        // exactly one dialog is shown.
                        if (netScore >= 6) {
                            showHighScoreDialog();
                        }
                        if (netScore >= 3 && netScore < 6) {
                            showMidScoreDialog();

                        }
                        if (netScore < 3) {
                            showLowScoreDialog();

                        }
                    }
                } else {
                    // The queues still hold items, so a fresh pair slides in to replace the
                    // matched one.
                    addButtonPair();
                }

            }

            // Declared inside the anonymous listener, so it is reachable only from onAnimationEnd.
            // It inflates the high-score card, binds its views into the fragment fields, fills in
            // the counts and fixed labels, themes the card, starts the two count-up threads and
            // wires the next and exit buttons.
            private void showHighScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_success_high, null);
                // All three result layouts are bound through the same view ids, except for their
                // title views.
                resultCard = cardView.findViewById(R.id.result_card);
                cardTwo = cardView.findViewById(R.id.card_two);
                cardThree = cardView.findViewById(R.id.card_three);
                cardFour = cardView.findViewById(R.id.card_four);
                cardFive = cardView.findViewById(R.id.card_five);
                cardSix = cardView.findViewById(R.id.card_six);
                nextButton = cardView.findViewById(R.id.next_button);
                exitButton = cardView.findViewById(R.id.exit_button);
                titleViewHigh = cardView.findViewById(R.id.winner_text_view);
                totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label);
                correctLabel = cardView.findViewById(R.id.correct_label);
                wrongLabel = cardView.findViewById(R.id.wrong_label);
                accuracyLabel = cardView.findViewById(R.id.accuracy_label);
                previousAccuracyLabel = cardView.findViewById(R.id.previous_accuracy_label);
                totalView = cardView.findViewById(R.id.total_attempts);
                correctView = cardView.findViewById(R.id.correct_attempts);
                wrongView = cardView.findViewById(R.id.wrong_attempts);
                progressText = cardView.findViewById(R.id.progress_text_view);
                previousProgressText = cardView.findViewById(R.id.previous_progress_text_view);
                progressBar = cardView.findViewById(R.id.horizontalProgressBar);
                previousProgressBar = cardView.findViewById(R.id.previousProgressBar);
                // At most two fraction digits, and whole counts print without decimals, so a
                // totalCount of 9.0 shows as 9.
                percentFormat.setMaximumFractionDigits(2);
                // Also stored in resultDialog, so onDestroyView can dismiss it if the view goes
                // away while the dialog is open.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(cardView);

                // A transparent window background leaves only the inflated card visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String formattedTotalAttempts = percentFormat.format(totalCount);
                String formattedCorrectAttempts = percentFormat.format(correctCount);
                String formattedWrongAttempts = percentFormat.format(wrongCount);
                totalView.setText(formattedTotalAttempts);
                correctView.setText(formattedCorrectAttempts);
                wrongView.setText(formattedWrongAttempts);

                // Fixed label strings set in code, the same in all three dialogs.
                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                // Re-reads the theme value from preferences, so the card follows the value stored
                // at the time the dialog opens.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable backgroundDrawableDefaultTheme = getActivity().getResources().getDrawable(R.drawable.card_background_default_theme);
                    resultCard.setBackground(backgroundDrawableDefaultTheme);
                    titleViewHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                } else if (themeMode == 1) {
                    Drawable backgroundDrawableNightMode = getActivity().getResources().getDrawable(R.drawable.card_background_night_mode);
                    resultCard.setBackground(backgroundDrawableNightMode);
                    titleViewHigh.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleNightMode)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                }

                // Counts score up by one per loop until it reaches percentScore, posting each
                // value to the Handler's thread, because views may be changed only on the UI
                // thread. The loop stops at the first integer not below percentScore: 77.78 gives
                // 78, and 100 gives 100.
                new Thread(new Runnable() {
                    public void run() {
                        while (score < percentScore) {
                            score++;
                            // A per-step copy, because score keeps rising on this thread while
                            // earlier steps wait in the queue.
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore + "%");
                                    // saveScore and savePreviousRate read the field score, not
                                    // shownScore, so each write stores whatever value the loop has
                                    // reached when the step runs; the last step stores the final
                                    // value.
                                    saveScore();
                                    savePreviousRate();
                                }
                            });
                            try {
                                // A zero sleep adds no real delay, so the steps are queued almost
                                // at once and the bar advances as fast as the UI thread works
                                // through them.
                                Thread.sleep(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Reads the accuracy saved by the previous test before this run's posted saves
                // overwrite it. The saves run on the Handler's looper, and when that is this same
                // thread they cannot start until this method returns. A missing key yields 0, so
                // on a first run the previous bar stays empty.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", 0);
                new Thread(new Runnable() {
                    public void run() {
                        // Same count-up for the previous accuracy, with its own counter and
                        // Handler; it only displays values and saves nothing.
                        while (previousProgress < previousRate) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousProgressText.setText(shownPreviousProgress + "%");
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

                // Back presses and taps outside do not close it; only the two buttons below do.
                dialog.setCancelable(false);
                dialog.show();

                // Next stores the high-score color name, sends the result broadcast and dismisses
                // the dialog, leaving the emptied board in place.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.colorNameHighScore);
                        saveColorName();
                        broadcastTestResult();
                        // Dismissed only after the save and the broadcast have run.
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.colorNameHighScore);
                        saveColorName();
                        broadcastTestResult();
                        dialog.dismiss();
                        // Exit does everything next does, then calls finish on getActivity().
                        getActivity().finish();
                    }
                });
            }

            // Same flow as showHighScoreDialog, with the mid-score layout, its own title view and
            // the mid-score color name.
            private void showMidScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_success_mid, null);
                resultCard = cardView.findViewById(R.id.result_card);
                cardTwo = cardView.findViewById(R.id.card_two);
                cardThree = cardView.findViewById(R.id.card_three);
                cardFour = cardView.findViewById(R.id.card_four);
                cardFive = cardView.findViewById(R.id.card_five);
                cardSix = cardView.findViewById(R.id.card_six);
                nextButton = cardView.findViewById(R.id.next_button);
                exitButton = cardView.findViewById(R.id.exit_button);
                titleViewMid = cardView.findViewById(R.id.spectator_text_view);
                totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label);
                correctLabel = cardView.findViewById(R.id.correct_label);
                wrongLabel = cardView.findViewById(R.id.wrong_label);
                accuracyLabel = cardView.findViewById(R.id.accuracy_label);
                previousAccuracyLabel = cardView.findViewById(R.id.previous_accuracy_label);
                totalView = cardView.findViewById(R.id.total_attempts);
                correctView = cardView.findViewById(R.id.correct_attempts);
                wrongView = cardView.findViewById(R.id.wrong_attempts);
                progressText = cardView.findViewById(R.id.progress_text_view);
                previousProgressText = cardView.findViewById(R.id.previous_progress_text_view);
                progressBar = cardView.findViewById(R.id.horizontalProgressBar);
                previousProgressBar = cardView.findViewById(R.id.previousProgressBar);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(cardView);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String formattedTotalAttempts = percentFormat.format(totalCount);
                String formattedCorrectAttempts = percentFormat.format(correctCount);
                String formattedWrongAttempts = percentFormat.format(wrongCount);
                totalView.setText(formattedTotalAttempts);
                correctView.setText(formattedCorrectAttempts);
                wrongView.setText(formattedWrongAttempts);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable backgroundDrawableDefaultTheme = getActivity().getResources().getDrawable(R.drawable.card_background_default_theme);
                    resultCard.setBackground(backgroundDrawableDefaultTheme);
                    titleViewMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                } else if (themeMode == 1) {
                    Drawable backgroundDrawableNightMode = getActivity().getResources().getDrawable(R.drawable.card_background_night_mode);
                    resultCard.setBackground(backgroundDrawableNightMode);
                    titleViewMid.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleNightMode)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                }

                // Same count-up and per-step saving as in the high-score dialog.
                new Thread(new Runnable() {
                    public void run() {
                        while (score < percentScore) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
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

                // Read here before any posted save of this run can execute, for the same reason as
                // in the high-score dialog.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousRate) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousProgressText.setText(shownPreviousProgress + "%");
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

                // Both buttons of this dialog store the mid-score color name.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.colorNameMidScore);
                        saveColorName();
                        broadcastTestResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.colorNameMidScore);
                        saveColorName();
                        broadcastTestResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // Low-score variant of the same steps, with the low-score layout and its title view.
            private void showLowScoreDialog() {
                CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_success_low, null);
                resultCard = cardView.findViewById(R.id.result_card);
                cardTwo = cardView.findViewById(R.id.card_two);
                cardThree = cardView.findViewById(R.id.card_three);
                cardFour = cardView.findViewById(R.id.card_four);
                cardFive = cardView.findViewById(R.id.card_five);
                cardSix = cardView.findViewById(R.id.card_six);
                nextButton = cardView.findViewById(R.id.next_button);
                exitButton = cardView.findViewById(R.id.exit_button);
                titleViewLow = cardView.findViewById(R.id.looser_text_view);
                totalAttemptsLabel = cardView.findViewById(R.id.total_attempts_label);
                correctLabel = cardView.findViewById(R.id.correct_label);
                wrongLabel = cardView.findViewById(R.id.wrong_label);
                accuracyLabel = cardView.findViewById(R.id.accuracy_label);
                previousAccuracyLabel = cardView.findViewById(R.id.previous_accuracy_label);

                totalView = cardView.findViewById(R.id.total_attempts);
                correctView = cardView.findViewById(R.id.correct_attempts);
                wrongView = cardView.findViewById(R.id.wrong_attempts);
                progressText = cardView.findViewById(R.id.progress_text_view);
                previousProgressText = cardView.findViewById(R.id.previous_progress_text_view);
                progressBar = cardView.findViewById(R.id.horizontalProgressBar);
                previousProgressBar = cardView.findViewById(R.id.previousProgressBar);
                percentFormat.setMaximumFractionDigits(2);
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(cardView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String formattedTotalAttempts = percentFormat.format(totalCount);
                String formattedCorrectAttempts = percentFormat.format(correctCount);
                String formattedWrongAttempts = percentFormat.format(wrongCount);
                totalView.setText(formattedTotalAttempts);
                correctView.setText(formattedCorrectAttempts);
                wrongView.setText(formattedWrongAttempts);

                totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                accuracyLabel.setText("Başarı Oranı");
                previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
                themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

                if (themeMode == 0) {
                    Drawable backgroundDrawableDefaultTheme = getActivity().getResources().getDrawable(R.drawable.card_background_default_theme);
                    resultCard.setBackground(backgroundDrawableDefaultTheme);
                    titleViewLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextDefault)));
                } else if (themeMode == 1) {
                    Drawable backgroundDrawableNightMode = getActivity().getResources().getDrawable(R.drawable.card_background_night_mode);
                    resultCard.setBackground(backgroundDrawableNightMode);
                    titleViewLow.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTitleNightMode)));
                    totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                    previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNightMode)));
                }

                // Same count-up as in the other dialogs; percentScore is lowest here. For example,
                // 5 wrong tries give 7 / 12 * 100 = 58.33, so the bar stops at 59.
                new Thread(new Runnable() {
                    public void run() {
                        while (score < percentScore) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(shownScore);
                                    progressText.setText(shownScore + "%");
                                    saveScore();
                                    savePreviousRate();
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", MODE_PRIVATE);
                final int previousRate = prefs.getInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", 0);
                new Thread(new Runnable() {
                    public void run() {
                        while (previousProgress < previousRate) {
                            previousProgress++;
                            final int shownPreviousProgress = previousProgress;
                            previousProgressHandler.post(new Runnable() {
                                public void run() {
                                    previousProgressBar.setProgress(shownPreviousProgress);
                                    previousProgressText.setText(shownPreviousProgress + "%");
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
                        colorName = getResources().getString(R.string.colorNameMidScore);
                        saveColorName();
                        broadcastTestResult();
                        dialog.dismiss();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colorName = getResources().getString(R.string.colorNameMidScore);
                        saveColorName();
                        broadcastTestResult();
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            }

            // Left empty: Animator calls onAnimationEnd after a cancel as well, so the cleanup
            // there still runs.
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The end callback above drives everything that follows a correct match.
        slideOutAnimatorSet.start();
    }

    /**
     * Plays the wrong-match feedback: both buttons are revealed in the selected tint from the
     * touch point and then reset to the default tint. Each animator's end callback clears its own
     * side's selection and re-enables input, so after both have ended the board has no selection.
     */
    private void animateWrongPairReset(Button correctQuestionButton, Button selectedAnswerButton) {
        // The radius is the question button's diagonal, for example hypot(600, 304) ≈ 672.6 px,
        // which reaches every corner from any centre inside the button.
        float radius = (float) Math.hypot(correctQuestionButton.getWidth(), correctQuestionButton.getHeight());
        // Both reveals share the same centre and radius and run for 400 ms, so the two buttons
        // animate in step.
        Animator animator = ViewAnimationUtils.createCircularReveal(correctQuestionButton, touchX, touchY, 0, radius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(selectedAnswerButton, touchX, touchY, 0, radius);
        animator.setDuration(400);
        animator2.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    // The tint is applied when the reveal starts, so the circle grows in the new
                    // color.
                    correctQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectedBackground)));
                } else if (themeMode == 1) {
                    correctQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectedBackgroundNightMode)));
                }
            }

            // Resets the tint and clears the question selection; the parameter has a different
            // name, so selectedQuestionButton here is the field.
            public void onAnimationEnd(Animator animation) {
                correctQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonDefaultBackground)));
                selectedQuestionButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectedBackground)));
                } else if (themeMode == 1) {
                    selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonSelectedBackgroundNightMode)));
                }
            }

            // The parameter selectedAnswerButton shadows the field, so this line tints the passed
            // button, and the next line needs MatchingTestFragment.this to clear the field.
            public void onAnimationEnd(Animator animation) {
                selectedAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonDefaultBackground)));
                MatchingTestFragment.this.selectedAnswerButton = null;
                inputEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Started back to back, so both reveals run at the same time.
        animator.start();
        animator2.start();
    }

    /**
     * Plays the correct-match feedback: both buttons are revealed in the matched tint, and when
     * the question's reveal ends, slideOutSelectedPair takes over.
     */
    private void animateMatchedPairFade(Button selectedQuestionButton, Button correctAnswerButton) {
        float radius = (float) Math.hypot(selectedQuestionButton.getWidth(), selectedQuestionButton.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(selectedQuestionButton, touchX, touchY, 0, radius);
        Animator animator2 = ViewAnimationUtils.createCircularReveal(correctAnswerButton, touchX, touchY, 0, radius);
        animator.setDuration(400);
        animator2.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonMatchedBackground)));
                } else if (themeMode == 1) {
                    selectedQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonMatchedBackgroundNightMode)));
                }
            }

            // Only this animator continues the flow. Both last 400 ms and start together, so the
            // answer's reveal finishes at about the same moment; input stays disabled until the
            // slide-out ends.
            public void onAnimationEnd(Animator animation) {
                slideOutSelectedPair();
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (themeMode == 0) {
                    correctAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonMatchedBackground)));
                } else if (themeMode == 1) {
                    correctAnswerButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorButtonMatchedBackgroundNightMode)));
                }
            }

            // Nothing to do here, since the question animator's end already starts the slide-out
            // of both buttons.
            public void onAnimationEnd(Animator animation) {

            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        animator2.start();
    }

    /**
     * Sends a fixed action with the fixed extra value "1" through LocalBroadcastManager, which
     * delivers only to receivers registered within this app process.
     */
    private void broadcastTestResult() {
        Intent intentFragmentToDataManagerWork = new Intent("almancaA2_2Unite14EslestirmeTestiDegerGonder1");
        intentFragmentToDataManagerWork.putExtra("almancaA2_2Unite14EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentFragmentToDataManagerWork);
    }

    /**
     * Writes the current score to the score preference file. commit writes synchronously and runs
     * here on the UI thread, once per count-up step.
     */
    private void saveScore() {
        SharedPreferences preferences = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTesti1", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiPuanDegeri1", score);
        editor.commit();
    }

    /**
     * Overwrites the previous-accuracy value with the current score, so the next test shows this
     * run's result as its previous rate. It is called from the same steps as saveScore.
     */
    private void savePreviousRate() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", score);
        editor.commit();
        // Leaves prefs pointing at the same file after the commit.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiBirOncekiBasariOrani1", MODE_PRIVATE);
    }

    /**
     * Stores colorName. The dialog buttons call it before the broadcast, and commit is
     * synchronous, so the value is written by the time the broadcast is sent.
     */
    private void saveColorName() {
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite14EslestirmeTestiRenkDegeri1", colorName);
        editor.commit();
    }

    /**
     * Dismisses a still-open result dialog when the fragment's view is destroyed, so the dialog
     * window does not outlive the view; the field is cleared so a later call does nothing.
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
