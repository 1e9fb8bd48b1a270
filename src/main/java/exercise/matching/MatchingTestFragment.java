/*
 * Runs a sentence-matching exercise. Ten German–Turkish pairs are copied into two pools that are
 * shuffled separately, and five buttons from each pool are shown in two rows. The user taps one
 * button in each row, and the two buttons' tags are compared: equal tags tint both, slide them
 * away and feed one new button into each row from the pools, while unequal tags flash both and
 * clear the picks. Shared fields hold the pick on each side, an input gate that stays closed while
 * an animation runs, and the correct and wrong counters. After the last pair leaves, the net score
 * chooses one of three result dialogs; each animates the success rate, stores it in shared
 * preferences and sends a local broadcast.
 */
package exercise.matching;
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

/**
 * onActivityCreated calls setRetainInstance(true) on this fragment. Its fields, including the
 * counters and the animated score, therefore belong to the fragment instance rather than to one
 * activity.
 */
public class MatchingTestFragment extends Fragment {
    /**
     * These dialog views, and the ones through the two progress bars, stay null until a result
     * dialog is built. Each dialog then rebinds them to its own inflated layout, so they always
     * point into the dialog built most recently.
     */
    TextView correctValue;
    TextView wrongValue;
    TextView scorePercentText;
    TextView previousPercentText;
    CardView mainCard;
    CardView statsCard1;
    CardView statsCard2;
    CardView statsCard3;
    CardView statsCard4;
    CardView statsCard5;
    ProgressBar scoreProgress;
    ProgressBar previousProgress;


    /**
     * These stay null until the round ends, when slideOutAndShowResult derives totalCount as
     * correct plus wrong and successRate as correct divided by total, times 100.
     */
    public Double totalCount;
    public Double successRate;
    /**
     * This is recomputed as correct minus wrong after every pairing attempt. For example, 4
     * correct and 1 wrong give 3.
     */
    public Double netResult;


    /**
     * Values 0 and 1 choose between the two color sets. Any other value leaves new buttons with
     * their default background, and the click listeners then return before recording a first pick.
     */
    int themeIndex;

    /**
     * Both rows are looked up through the hosting activity, not through the view this fragment
     * inflates.
     */
    private LinearLayout germanRow;
    private LinearLayout turkishRow;

    /**
     * allPairs keeps the ten pairs in their given order. The two pools hold the same pair objects,
     * are shuffled independently, and are consumed from index 0 as buttons are created. One entry
     * leaves each pool per new pair of buttons, so their sizes stay equal.
     */
    private List<MatchPair> allPairs;
    private List<MatchPair> germanPool;
    private List<MatchPair> turkishPool;

    /**
     * These hold the coordinates of the last touch event, measured inside the touched button, and
     * serve as the center of both circular reveals.
     */
    private int touchX;
    private int touchY;

    /**
     * These hold the current pick on each side; null means nothing is picked there. They are
     * cleared by the end listeners, or by the slide-out after a match.
     */
    private Button selectedGerman;
    private Button selectedTurkish;
    /**
     * The sizes are computed once from the screen in onActivityCreated. The widths also set how
     * far buttons travel when sliding in or out.
     */
    private int germanButtonWidth;
    private int turkishButtonWidth;
    private int buttonHeight;

    private Button retryButton;
    private Button exitButton;

    /**
     * After a dialog is built, this points to the file that stores the previous success rate.
     */
    SharedPreferences prefs;
    /**
     * This holds the color string that saveColorSetting writes. Each result dialog's buttons set
     * it just before saving.
     */
    String savedColor;

    // TextViews
    public TextView titleA;
    public TextView titleB;
    public TextView titleC;
    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successLabel;
    public TextView previousSuccessLabel;
    /**
     * Because these are Double, the success rate division is floating point. For example, 10.0 /
     * 13.0 * 100 ≈ 76.92, where int division would give 0.
     */
    public Double correctCount;
    public Double wrongCount;
    TextView totalValue;

    /**
     * This is closed as soon as a pair is attempted and reopened by the animation end listeners.
     * Taps on either row return immediately while it is false.
     */
    private boolean inputEnabled = true;

    /**
     * This counts the pairs that have slid out. The round ends when it equals allPairs.size() and
     * both pools are empty.
     */
    private int matchedCount = 0;


    /**
     * Only the counting loops in the dialogs change these two values, and nothing resets them. A
     * later dialog in the same instance therefore resumes counting from where the last one
     * stopped.
     */
    int score = 0;
    int previousRate = 0;
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * creates the fragment. The counting threads post their progress bar and text updates through
     * these handlers instead of touching the views themselves.
     */
    private Handler progressHandler = new Handler();
    private Handler previousHandler = new Handler();
    /**
     * This keeps the dialog shown most recently, so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    {
        // Double fields start as null, so without these assignments the first correctCount + 1
        // would unbox null and throw a NullPointerException.
        correctCount = 0.0;
        wrongCount = 0.0;
    }

    /**
     * This uses the default locale. Each dialog caps it at two fraction digits before formatting,
     * so whole counts print without a fraction, for example 13.0 becomes "13".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * This is attached to every answer button and records the position of every event. It returns
     * false, so the button still handles the touch and its click listener fires after ACTION_UP.
     * When onClick runs, touchX and touchY therefore hold the point where the finger lifted.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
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
            return false;
        }
    };

    /**
     * A tap in the Turkish row either completes a pair, when a German button is already picked, or
     * records or replaces the Turkish pick.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            // With a German pick present, this tap completes the pair, whichever side was chosen
            // first.
            if (selectedGerman != null) {
                selectedTurkish = (Button) view;

                Button turkish = selectedTurkish;
                Button german = selectedGerman;

                // The tags are compared as object references with ==, not with equals. When they
                // match, animateWrongMatch runs, and in this code it tints both buttons with the
                // correct color and slides them out. Otherwise animateCorrectMatch flashes the
                // released color and clears both picks.
                if (german.getTag() == turkish.getTag()) {
                    // Input closes before the animation starts, so a quick third tap cannot begin
                    // an overlapping pairing while both buttons are still referenced by the
                    // selection fields.
                    inputEnabled = false;
                    animateWrongMatch(german, turkish);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateCorrectMatch(german, turkish);
                    wrongCount = wrongCount + 1;
                }
                // netResult is kept current after each attempt. The result thresholds read it
                // again at the end of the round.
                netResult = correctCount - wrongCount;
            } else {
                // No German is picked yet. Themes 0 and 1 first handle a repeated pick on this
                // side; any other theme returns here and nothing is recorded.
                switch (themeIndex) {
                    case 0:
                        // Eğer önceden bir buton seçilmişse renk geri alınır
                        if (selectedTurkish != null) {
                            selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selection_color)));
                            // Yeni seçilen butona farklı renk atanır
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selected_color)));
                            // Yeni seçilen buton güncellenir
                            selectedTurkish = (Button) view;
                            return; // Erken çık
                        }
                        break;
                    case 1:
                        // Eğer önceden bir buton seçilmişse renk geri alınır
                        if (selectedTurkish != null) {
                            selectedTurkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selection_color)));
                            // Yeni seçilen butona farklı renk atanır
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_selected_color)));
                            // Yeni seçilen buton güncellenir
                            selectedTurkish = (Button) view;
                            return; // Erken çık
                        }
                        break;
                    default:
                        return;
                }

                // This is reached only for the first Turkish pick, when selectedTurkish was still
                // null.
                selectedTurkish = (Button) view;
                // Seçim rengini ayarla
                switch (themeIndex) {
                    case 0:
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selected_color)));
                        break;
                    case 1:
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_selected_color)));
                        break;
                }
            }
        }
    };

    /**
     * This mirrors the Turkish listener with the sides swapped, following the same gate,
     * comparison, counter and theme rules.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!inputEnabled) return;

            // With a Turkish pick present, this tap completes the pair.
            if (selectedTurkish != null) {
                selectedGerman = (Button) view;

                Button german = selectedGerman;
                Button turkish = selectedTurkish;

                // The same reference comparison applies as in the Turkish listener. Matching tags
                // go to animateWrongMatch and add to correctCount, and other tags go to
                // animateCorrectMatch and add to wrongCount.
                if (german.getTag() == turkish.getTag()) {
                    inputEnabled = false;
                    animateWrongMatch(german, turkish);
                    correctCount = correctCount + 1;
                } else {
                    inputEnabled = false;
                    animateCorrectMatch(german, turkish);
                    wrongCount = wrongCount + 1;
                }
                netResult = correctCount - wrongCount;
            } else {
                // No Turkish pick exists. Themes 0 and 1 either replace an earlier German pick or
                // fall through to record the first one, and other themes return without recording
                // anything.
                switch (themeIndex) {
                    case 0:
                        // Eğer önceden bir buton seçilmişse renk geri alınır
                        if (selectedGerman != null) {
                            selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selection_color)));
                            // Yeni seçilen butona farklı renk atanır
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selected_color)));
                            // Yeni seçilen buton güncellenir
                            selectedGerman = (Button) view;
                            return; // Erken çık
                        }
                        break;
                    case 1:
                        // Eğer önceden bir buton seçilmişse renk geri alınır
                        if (selectedGerman != null) {
                            selectedGerman.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selection_color)));
                            // Yeni seçilen butona farklı renk atanır
                            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_selected_color)));
                            // Yeni seçilen buton güncellenir
                            selectedGerman = (Button) view;
                            return; // Erken çık
                        }
                        break;
                    default:
                        return;
                }

                selectedGerman = (Button) view;
                // Seçim rengini ayarla
                switch (themeIndex) {
                    case 0:
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selected_color)));
                        break;
                    case 1:
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_selected_color)));
                        break;
                }
            }
        }
    };

    /**
     * This pulls the head of each pool into a new button at the top of its row. Both pools must be
     * non-empty, or get(0) throws IndexOutOfBoundsException. Because the pools were shuffled
     * separately, the new German and Turkish buttons usually belong to different pairs.
     */
    private void addNextPairButtons() {
        Button newGermanButton = new Button(this.getContext());
        newGermanButton.setText(germanPool.get(0).getGerman());
        newGermanButton.setAllCaps(false);
        newGermanButton.setWidth(germanButtonWidth);
        // New German buttons get a minimum height of 100 pixels, while the Turkish ones below are
        // fixed at buttonHeight.
        newGermanButton.setMinHeight(100);
        newGermanButton.setElegantTextHeight(true);
        newGermanButton.setTextSize(13);

        switch (themeIndex) {
            case 0:
                newGermanButton.setBackground(getResources().getDrawable(R.drawable.romeo_rounded_card));
                newGermanButton.setTextColor(getResources().getColor(R.color.text_romeo));
                break;
            case 1:
                newGermanButton.setBackground(getResources().getDrawable(R.drawable.juliet_rounded_card));
                newGermanButton.setTextColor(getResources().getColor(R.color.dark_black));
                break;
        }

        // setMargins takes pixels, so the integer resources are used directly as pixel values.
        LinearLayout.LayoutParams germanLayout =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        germanLayout.setMargins(
                getResources().getInteger(R.integer.button_margin),
                getResources().getInteger(R.integer.button_margin_bottom),
                getResources().getInteger(R.integer.button_margin_end),
                getResources().getInteger(R.integer.button_margin));

        newGermanButton.setLayoutParams(germanLayout);

        newGermanButton.setGravity(Gravity.CENTER);

        // The pair id becomes the tag, which is the value the click listeners compare.
        newGermanButton.setTag(germanPool.get(0).getId());
        newGermanButton.setOnClickListener(germanClickListener);
        newGermanButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the row. Matched buttons are GONE and take no
        // space, so the row stays compact.
        germanRow.addView(newGermanButton, 0);

        // The button starts 1.5 widths left of its resting place. For example, a width of 600
        // gives -900, fully off screen, and it eases in over 700 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(newGermanButton, "translationX", -1.5f * germanButtonWidth, 0f);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setDuration(700);
        animator1.start();

        // The entry is removed only after its button is built, so every get(0) above reads the
        // same pair.
        germanPool.remove(0);

        Button newTurkishButton = new Button(this.getContext());
        newTurkishButton.setText(turkishPool.get(0).getTurkish());
        newTurkishButton.setAllCaps(false);
        newTurkishButton.setWidth(turkishButtonWidth);
        newTurkishButton.setHeight(buttonHeight);

        switch (themeIndex) {
            case 0:
                newTurkishButton.setBackground(getResources().getDrawable(R.drawable.romeo_rounded_card));
                newTurkishButton.setTextColor(getResources().getColor(R.color.text_romeo));
                break;
            case 1:
                newTurkishButton.setBackground(getResources().getDrawable(R.drawable.juliet_rounded_card));
                newTurkishButton.setTextColor(getResources().getColor(R.color.dark_black));
                break;
        }

        LinearLayout.LayoutParams turkishLayout =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        turkishLayout.setMargins(
                getResources().getInteger(R.integer.button_margin),
                getResources().getInteger(R.integer.button_margin_bottom),
                getResources().getInteger(R.integer.button_margin_end),
                getResources().getInteger(R.integer.button_margin));

        newTurkishButton.setLayoutParams(turkishLayout);
        newTurkishButton.setTextSize(13);
        newTurkishButton.setTag(turkishPool.get(0).getId());
        newTurkishButton.setOnClickListener(turkishClickListener);
        newTurkishButton.setOnTouchListener(touchListener);
        turkishRow.addView(newTurkishButton, 0);

        // The Turkish button mirrors the German one, entering from 1.5 widths to the right over
        // the same 700 ms.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(newTurkishButton, "translationX", turkishButtonWidth * 1.5f, 0f);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(700);
        animator2.start();

        // Both pools shrink by one here, which keeps their sizes equal for the emptiness check in
        // the slide-out listener.
        turkishPool.remove(0);
    }

    /**
     * This uses the full display height. For example, 2000 pixels divided by 7.1 gives 281 after
     * truncation.
     */
    private int computeButtonHeight() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return (int) (screenHeight / 7.1);
    }


    /**
     * For example, a 1080-pixel-wide display gives 1080 / 1.8 = 600.
     */
    private int computeGermanButtonWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 1.8);
    }

    /**
     * For example, a 1080-pixel-wide display gives 1080 / 2.5 = 432, so Turkish buttons are
     * narrower than German ones.
     */
    private int computeTurkishButtonWidth() {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * This slides the initial five buttons of each row in from opposite sides, German from the
     * left and Turkish from the right, with durations staggered by 70 ms per button.
     */
    private void animateRowsIn() {
        int childCount = germanRow.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The reverse index assumes each row holds exactly the five buttons added in
            // onActivityCreated. The last child (index 4) animates in 400 ms and the first (index
            // 0) in 400 + 4 * 70 = 680 ms, so buttons higher in the row arrive later.
            Button germanBtn = (Button) germanRow.getChildAt(4 - i);
            // Each German button starts 1.5 German widths to the left of its layout position.
            ObjectAnimator germanAnimator = ObjectAnimator.ofFloat(germanBtn, "translationX", -1.5f * germanButtonWidth, 0f);
            germanAnimator.setDuration(400 + (i * 70));
            germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            germanAnimator.start();
        }

        childCount = turkishRow.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The Turkish row uses the same reverse index and durations, starting 1.5 Turkish
            // widths to the right.
            Button turkishBtn = (Button) turkishRow.getChildAt(4 - i);
            ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat(turkishBtn, "translationX", 1.5f * turkishButtonWidth, 0f);
            turkishAnimator.setDuration(400 + (i * 70));
            turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            turkishAnimator.start();
        }
    }

    /**
     * This runs when the two tags differ. Both reveals are centered at touchX and touchY, which
     * were measured in the last-tapped button but are applied to both. The released color shows
     * while the reveals run, then each button's tint is reset and its pick cleared.
     */
    private void animateCorrectMatch(Button german, Button turkish) {
        // Both reveals use the radius of the German button
        Animator germanReveal = ViewAnimationUtils.createCircularReveal(
                german,
                touchX,
                touchY,
                0,
                (float) Math.hypot(german.getWidth(), german.getHeight())
        );
        Animator turkishReveal = ViewAnimationUtils.createCircularReveal(
                turkish,
                touchX,
                touchY,
                0,
                (float) Math.hypot(german.getWidth(), german.getHeight())
        );
        // Both reveals last 400 ms, so the two buttons finish together and the gate opens once
        // both picks are null.
        germanReveal.setDuration(400);
        turkishReveal.setDuration(400);
        germanReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex) {
                    case 0:
                        german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_released_color)));
                        break;
                    case 1:
                        german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_released_color)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the same color the click listeners use to restore a replaced pick, in
                // either theme.
                german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selection_color)));
                // Clearing the pick lets the next tap start a fresh selection on this side.
                selectedGerman = null;
                // Both end listeners reopen input. Whichever finishes second leaves the state
                // unchanged.
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        turkishReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex) {
                    case 0:
                        turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_released_color)));
                        break;
                    case 1:
                        turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_released_color)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_selection_color)));
                selectedTurkish = null;
                inputEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        germanReveal.start();
        turkishReveal.start();
    }

    /**
     * This runs when the two tags are the same reference. Both buttons reveal in the correct color
     * for the current theme. Only the German reveal's end listener moves on, by starting the
     * slide-out.
     */
    private void animateWrongMatch(Button german, Button turkish) {
        // Both reveals use the radius of the German button
        Animator germanReveal = ViewAnimationUtils.createCircularReveal(
                german,
                touchX,
                touchY,
                0,
                (float) Math.hypot(german.getWidth(), german.getHeight())
        );
        Animator turkishReveal = ViewAnimationUtils.createCircularReveal(
                turkish,
                touchX,
                touchY,
                0,
                (float) Math.hypot(german.getWidth(), german.getHeight())
        );
        germanReveal.setDuration(400);
        turkishReveal.setDuration(400);
        germanReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex) {
                    case 0:
                        german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_correct_color)));
                        break;
                    case 1:
                        german.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_correct_color)));
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Input stays closed here and reopens only when the slide-out finishes.
                // selectedGerman and selectedTurkish still point to this pair for
                // slideOutAndShowResult to move.
                slideOutAndShowResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        turkishReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                switch (themeIndex) {
                    case 0:
                        turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default_correct_color)));
                        break;
                    case 1:
                        turkish.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_juliet_correct_color)));
                        break;
                }
            }

            // Both reveals last 400 ms, so the German listener alone is enough to continue.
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

        germanReveal.start();
        turkishReveal.start();
    }

    /**
     * This slides the current matched pair off screen, then either refills both rows or ends the
     * round. It reads selectedGerman and selectedTurkish, so it must run before anything clears
     * them.
     */
    private void slideOutAndShowResult() {
        // The buttons leave the way new ones enter: German moves left by 1.5 German widths and
        // Turkish moves right by 1.5 Turkish widths.
        ObjectAnimator germanSlide = ObjectAnimator.ofFloat(selectedGerman, "translationX", 0f, -1.5f * germanButtonWidth);
        ObjectAnimator turkishSlide = ObjectAnimator.ofFloat(selectedTurkish, "translationX", 0f, 1.5f * turkishButtonWidth);

        AnimatorSet slideOut = new AnimatorSet();
        slideOut.playTogether(germanSlide, turkishSlide);
        slideOut.setInterpolator(new LinearInterpolator());
        // Both slides run together for 300 ms at constant speed.
        slideOut.setDuration(300);
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes the buttons from layout, so the remaining buttons close up the
                // space.
                selectedTurkish.setVisibility(View.GONE);
                selectedGerman.setVisibility(View.GONE);
                selectedGerman = null;
                selectedTurkish = null;
                // Input reopens before any new pair is added, so taps are accepted while the next
                // buttons are still sliding in.
                inputEnabled = true;
                matchedCount++;
                // The pools start with five entries each after the initial rows are built, so the
                // first five matches each bring in a new pair. After that, matches only shrink the
                // rows until every pair is gone.
                if (turkishPool.size() == 0 && germanPool.size() == 0) {
                    // The round ends only when every pair has slid out, even though the pools
                    // emptied earlier.
                    if (matchedCount == allPairs.size()) {

                        netResult = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // For example, 10 correct and 3 wrong give a total of 13 and a success
                        // rate of about 76.92.
                        successRate = (correctCount / totalCount) * 100;
                        // The three ranges do not overlap, so exactly one dialog opens: 9 or more,
                        // at least 5 but below 9, or below 5. In a fresh instance each match adds
                        // one correct answer, so a ten-pair round ends with 10 correct. Then 0–1
                        // wrong gives the high dialog, 2–5 the mid dialog, and 6 or more the low
                        // dialog.
                        if (netResult >= 9) {
                            showResultHigh();
                        }

                        if (netResult >= 5 && netResult < 9) {
                            showResultMid();
                        }

                        if (netResult < 5) {
                            showResultLow();
                        }
                    }

                } else {
                    addNextPairButtons();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // This method belongs to the slide-out listener but assigns the fragment's fields. It
            // builds the high-score dialog from result_high, with the first color value for the
            // retry and exit buttons.
            private void showResultHigh() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The cast requires the layout's root to be a CardView; any other root type throws
                // ClassCastException.
                View dialogView = (CardView) inflater.inflate(R.layout.result_high, null);

                // Every view field from here on is rebound to this layout, replacing references
                // from any earlier dialog.
                mainCard = dialogView.findViewById(R.id.mainCard);

                titleA = dialogView.findViewById(R.id.titleA);

                totalLabel = dialogView.findViewById(R.id.totalLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successLabel = dialogView.findViewById(R.id.successLabel);
                previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessLabel);

                statsCard1 = dialogView.findViewById(R.id.statsCard1);
                statsCard2 = dialogView.findViewById(R.id.statsCard2);
                statsCard3 = dialogView.findViewById(R.id.statsCard3);
                statsCard4 = dialogView.findViewById(R.id.statsCard4);
                statsCard5 = dialogView.findViewById(R.id.statsCard5);

                totalValue = dialogView.findViewById(R.id.totalValue);
                correctValue = dialogView.findViewById(R.id.correctValue);
                wrongValue = dialogView.findViewById(R.id.wrongValue);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                scorePercentText = dialogView.findViewById(R.id.scorePercentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                scoreProgress = dialogView.findViewById(R.id.scoreProgress);
                previousProgress = dialogView.findViewById(R.id.previousProgress);

                // This caps the shared format at two fraction digits before the counts below are
                // formatted.
                percentFormat.setMaximumFractionDigits(2);

                // The dialog is kept in resultDialog so onDestroyView can dismiss it if the view
                // goes away while it is showing.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(dialogView);

                // A transparent window background replaces the one from the dialog style, so only
                // the inflated card's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The counts are whole numbers held as Double. For example, 13.0 formats as "13".
                String totalFormatted = percentFormat.format(totalCount);
                String correctFormatted = percentFormat.format(correctCount);
                String wrongFormatted = percentFormat.format(wrongCount);

                totalValue.setText(totalFormatted);
                correctValue.setText(correctFormatted);
                wrongValue.setText(wrongFormatted);
                // The label texts are set in code, so the text in the layout resource is
                // overwritten.
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                // The theme is read again from the same preference that onCreate reads, before the
                // dialog is colored.
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
                // In theme 0, the title and labels share one text color. In theme 1, the title
                // gets its own color and the five labels share another. Any other value leaves the
                // layout's own colors unchanged.
                switch (themeIndex) {
                    case 0:
                        Drawable romeoDrawable = getActivity().getResources().getDrawable(R.drawable.romeo_colored_background);
                        mainCard.setBackground(romeoDrawable);
                        titleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        break;
                    case 1:
                        Drawable julietDrawable = getActivity().getResources().getDrawable(R.drawable.juliet_colored_background);
                        mainCard.setBackground(julietDrawable);
                        titleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_juliet)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        break;
                }

                // A background thread counts the displayed score up one percent at a time. It
                // sleeps for zero milliseconds between steps, so the pace depends on how quickly
                // the handler processes the posted updates.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops at the first whole number not below successRate, so 76.92
                        // ends at 77 and 100 ends at 100. Each posted update shows the value its
                        // own step reached. The saves write the field score to both preference
                        // files, so the last value stored is the rounded-up rate.
                        while (score < successRate) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreProgress.setProgress(shownScore);
                                    scorePercentText.setText(shownScore + "%");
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

                // The file name and key are the same string, and savePreviousSuccessRate writes to
                // that same file and key.
                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                // The stored rate is read once, when the dialog is built. It defaults to 0 when
                // nothing has been saved yet.
                int savedRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This counts previousRate up to the stored rate. If previousRate already
                        // equals or exceeds the stored rate, nothing is posted and the bar keeps
                        // its layout value.
                        while (previousRate < savedRate) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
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

                // With cancelling disabled, the back button and outside touches do nothing, so
                // only the retry or exit buttons close the dialog.
                dialog.setCancelable(false);
                dialog.show();

                // Retry stores the color value, broadcasts, and dismisses the dialog. This class
                // does not rebuild the board here; the broadcast is the only outgoing signal.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The high dialog stores the first color string, while the mid and low
                        // dialogs both store the second.
                        savedColor = getResources().getString(R.string.yeniRenk1);
                        saveColorSetting();
                        broadcastTestFinished();

                        dialog.dismiss();
                    }
                });

                // Exit does the same saving and broadcasting as retry, then finishes the hosting
                // activity after dismissing the dialog.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColor = getResources().getString(R.string.yeniRenk1);
                        saveColorSetting();
                        broadcastTestFinished();

                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // This builds the mid-score dialog the same way as the high one. It uses result_mid,
            // colors titleB, and stores the second color value for both buttons.
            private void showResultMid() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) inflater.inflate(R.layout.result_mid, null);

                mainCard = dialogView.findViewById(R.id.mainCard);

                titleB = dialogView.findViewById(R.id.titleB);

                totalLabel = dialogView.findViewById(R.id.totalLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successLabel = dialogView.findViewById(R.id.successLabel);
                previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessLabel);

                statsCard1 = dialogView.findViewById(R.id.statsCard1);
                statsCard2 = dialogView.findViewById(R.id.statsCard2);
                statsCard3 = dialogView.findViewById(R.id.statsCard3);
                statsCard4 = dialogView.findViewById(R.id.statsCard4);
                statsCard5 = dialogView.findViewById(R.id.statsCard5);

                totalValue = dialogView.findViewById(R.id.totalValue);
                correctValue = dialogView.findViewById(R.id.correctValue);
                wrongValue = dialogView.findViewById(R.id.wrongValue);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                scorePercentText = dialogView.findViewById(R.id.scorePercentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                scoreProgress = dialogView.findViewById(R.id.scoreProgress);
                previousProgress = dialogView.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                // The dialog is kept for onDestroyView, as in the high dialog.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(dialogView);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalFormatted = percentFormat.format(totalCount);
                String correctFormatted = percentFormat.format(correctCount);
                String wrongFormatted = percentFormat.format(wrongCount);

                totalValue.setText(totalFormatted);
                correctValue.setText(correctFormatted);
                wrongValue.setText(wrongFormatted);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
                // The theme switch works as in the high dialog, applied to titleB.
                switch (themeIndex) {
                    case 0:
                        Drawable romeoDrawable = getActivity().getResources().getDrawable(R.drawable.romeo_colored_background);
                        mainCard.setBackground(romeoDrawable);
                        titleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        break;
                    case 1:
                        Drawable julietDrawable = getActivity().getResources().getDrawable(R.drawable.juliet_colored_background);
                        mainCard.setBackground(julietDrawable);
                        titleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_juliet)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        break;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the same counting as the high dialog: it stops at the first
                        // whole number not below successRate, and every step saves the current
                        // score to both preference files.
                        while (score < successRate) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreProgress.setProgress(shownScore);
                                    scorePercentText.setText(shownScore + "%");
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                int savedRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The previous rate animates up to the value stored before this dialog
                        // opened, as in the high dialog.
                        while (previousRate < savedRate) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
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

                // As in the other dialogs, only the two buttons can close this one.
                dialog.setCancelable(false);
                dialog.show();

                // The mid dialog's retry and exit store the second color string, then broadcast
                // and dismiss.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColor = getResources().getString(R.string.yeniRenk2);
                        saveColorSetting();
                        broadcastTestFinished();

                        dialog.dismiss();
                    }
                });

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColor = getResources().getString(R.string.yeniRenk2);
                        saveColorSetting();
                        broadcastTestFinished();

                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            }

            // This builds the low-score dialog from result_low and colors titleC. It shares the
            // second color value with the mid dialog.
            private void showResultLow() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View dialogView = (CardView) inflater.inflate(R.layout.result_low, null);

                mainCard = dialogView.findViewById(R.id.mainCard);

                titleC = dialogView.findViewById(R.id.titleC);

                totalLabel = dialogView.findViewById(R.id.totalLabel);
                correctLabel = dialogView.findViewById(R.id.correctLabel);
                wrongLabel = dialogView.findViewById(R.id.wrongLabel);
                successLabel = dialogView.findViewById(R.id.successLabel);
                previousSuccessLabel = dialogView.findViewById(R.id.previousSuccessLabel);

                statsCard1 = dialogView.findViewById(R.id.statsCard1);
                statsCard2 = dialogView.findViewById(R.id.statsCard2);
                statsCard3 = dialogView.findViewById(R.id.statsCard3);
                statsCard4 = dialogView.findViewById(R.id.statsCard4);
                statsCard5 = dialogView.findViewById(R.id.statsCard5);

                totalValue = dialogView.findViewById(R.id.totalValue);
                correctValue = dialogView.findViewById(R.id.correctValue);
                wrongValue = dialogView.findViewById(R.id.wrongValue);

                retryButton = dialogView.findViewById(R.id.retryButton);
                exitButton = dialogView.findViewById(R.id.exitButton);

                scorePercentText = dialogView.findViewById(R.id.scorePercentText);
                previousPercentText = dialogView.findViewById(R.id.previousPercentText);

                scoreProgress = dialogView.findViewById(R.id.scoreProgress);
                previousProgress = dialogView.findViewById(R.id.previousProgress);

                percentFormat.setMaximumFractionDigits(2);

                // The dialog is kept for onDestroyView, as in the other two dialogs.
                final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
                dialog.setContentView(dialogView);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                String totalFormatted = percentFormat.format(totalCount);
                String correctFormatted = percentFormat.format(correctCount);
                String wrongFormatted = percentFormat.format(wrongCount);

                totalValue.setText(totalFormatted);
                correctValue.setText(correctFormatted);
                wrongValue.setText(wrongFormatted);
                totalLabel.setText("Toplam Deneme Sayısı");
                correctLabel.setText("Doğru Eşleştirme Sayısı");
                wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                successLabel.setText("Başarı Oranı");
                previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
                themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
                // The theme switch works as in the other dialogs, applied to titleC.
                switch (themeIndex) {
                    case 0:
                        Drawable romeoDrawable = getActivity().getResources().getDrawable(R.drawable.romeo_colored_background);
                        mainCard.setBackground(romeoDrawable);
                        titleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_text_romeo)));
                        break;
                    case 1:
                        Drawable julietDrawable = getActivity().getResources().getDrawable(R.drawable.juliet_colored_background);
                        mainCard.setBackground(julietDrawable);
                        titleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.result_title_juliet)));
                        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.privacy_light_background_color)));
                        break;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The counting is identical to the other dialogs. For example, a rate of
                        // 37.5 stops at 38, and 38 is what both files end up holding.
                        while (score < successRate) {
                            score++;
                            final int shownScore = score;
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scoreProgress.setProgress(shownScore);
                                    scorePercentText.setText(shownScore + "%");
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

                prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
                int savedRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", 0);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This counts up to the stored previous rate, as in the other dialogs.
                        while (previousRate < savedRate) {
                            previousRate++;
                            final int shownPreviousRate = previousRate;
                            previousHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previousProgress.setProgress(shownPreviousRate);
                                    previousPercentText.setText(shownPreviousRate + "%");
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

                // Retry stores the second color value, broadcasts and dismisses, without
                // rebuilding anything in this class.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColor = getResources().getString(R.string.yeniRenk2);
                        saveColorSetting();
                        broadcastTestFinished();

                        dialog.dismiss();
                    }
                });

                // Exit also finishes the hosting activity after the dialog is dismissed.
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        savedColor = getResources().getString(R.string.yeniRenk2);
                        saveColorSetting();
                        broadcastTestFinished();

                        dialog.dismiss();
                        getActivity().finish();

                    }
                });
            }
        });
        // Starting the slide-out is the last step. Everything after it happens in the listener
        // when the 300 ms animation ends.
        slideOut.start();
    }

    /**
     * This sends a local broadcast with a fixed action and the string "1" as its extra.
     * LocalBroadcastManager delivers it only to receivers registered in this process for that
     * action.
     */
    private void broadcastTestFinished() {
        Intent intent = new Intent("almancaA2_2Unite12EslestirmeTestiDegerGonder3");
        intent.putExtra("almancaA2_2Unite12EslestirmeTestiDeger3", "1");
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * This writes the current score field, not the step value being shown. commit writes
     * synchronously and is called once per percent step, so counting to 77 commits 77 times.
     */
    private void saveScore() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti3", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri3", score);
        editor.commit();
    }

    /**
     * The rate just earned is written into the file that the next dialog reads as the previous
     * success rate. The value a later dialog shows as "previous" is therefore this round's
     * rounded-up rate.
     */
    private void savePreviousSuccessRate() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", score);
        editor.commit();
        // This refreshes the prefs field with the same file that the dialogs read the previous
        // rate from.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani3", Context.MODE_PRIVATE);
    }

    /**
     * This stores the color string chosen by the result dialog's button.
     */
    private void saveColorSetting() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE).edit();
        editor.putString("almancaA2_2Unite12EslestirmeTestiRenkDegeri3", savedColor);
        editor.commit();
    }

    /**
     * This builds the board. It runs after onCreate has read themeIndex and after the layout from
     * onCreateView is attached, so the rows can be found through the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this object and its counters through an activity
        // recreation, while this method runs again and rebuilds the pools and rows.
        setRetainInstance(true);
        // The lookup goes through the activity. If the rows are not in its view hierarchy,
        // findViewById returns null and addView below throws.
        germanRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.germanRow);
        turkishRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.turkishRow);
        allPairs = new ArrayList<>();
        germanPool = new ArrayList<>();
        turkishPool = new ArrayList<>();

        // The ids 0 through 9 become the button tags, and each is unique, so only the two buttons
        // of the same pair share one.
        allPairs.add(new MatchPair("Meine Tochter macht die Hausaufgaben.", "Kızım ödev yapıyor.", 0));
        allPairs.add(new MatchPair("Die Rechnung bezahlt meine Firma.", "Şirketim faturayı öder.", 1));
        allPairs.add(new MatchPair("Maria macht die Tür zu.", "Maria kapıyı kapatır.", 2));
        allPairs.add(new MatchPair("Die Mädchen bereiten das Frühstück vor.", "Kızlar kahvaltı hazırlar.", 3));
        allPairs.add(new MatchPair("Mein Vater leert den Mülleimer aus.", "Babam çöp kutusunu boşaltır.", 4));
        allPairs.add(new MatchPair("Die Hausaufgaben werden von meiner Tochter gemacht.", "Ödevler kızım tarafından yapılır.", 5));
        allPairs.add(new MatchPair("Die Rechnung wird von meiner Firma bezahlt.", "Fatura şirketim tarafından ödenir.", 6));
        allPairs.add(new MatchPair("Die Tür wird von Maria zugemacht.", "Kapı Maria tarafından kapatılır.", 7));
        allPairs.add(new MatchPair("Das Frühstück wird von den Mädchen vorbereitet.", "Kahvaltı kızlar tarafından hazırlanır.", 8));
        allPairs.add(new MatchPair("Der Mülleimer wird von meinem Vater ausgeleert.", "Çöp tenekesi babam tarafından boşaltılır.", 9));

        // Both pools receive the same objects. That is why containsAll below can match
        // Turkish-side entries against German-side ones.
        for (MatchPair pair : allPairs) {
            germanPool.add(pair);
            turkishPool.add(pair);
        }

        // The sizes must be known before any button is built, since both the widths and the slide
        // distances use them.
        germanButtonWidth = computeGermanButtonWidth();
        turkishButtonWidth = computeTurkishButtonWidth();
        buttonHeight = computeButtonHeight();

        // The German pool is shuffled once. Its first five entries are appended to the row in
        // order, and each is removed after use, leaving five in the pool.
        Collections.shuffle(germanPool);
        for (int i = 0; i < 5; i++) {
            Button germanButton = new Button(getContext());
            germanButton.setText(germanPool.get(0).getGerman());
            germanButton.setAllCaps(false);
            germanButton.setWidth(germanButtonWidth);
            germanButton.setElegantTextHeight(true);

            LinearLayout.LayoutParams germanLayout =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            germanLayout.setMargins(
                    getResources().getInteger(R.integer.button_margin),
                    getResources().getInteger(R.integer.button_margin_bottom),
                    getResources().getInteger(R.integer.button_margin_end),
                    getResources().getInteger(R.integer.button_margin));

            germanButton.setLayoutParams(germanLayout);

            germanButton.setTextSize(13);

            germanButton.setGravity(Gravity.CENTER);

            switch (themeIndex) {
                case 0:
                    germanButton.setBackground(getResources().getDrawable(R.drawable.romeo_rounded_card));
                    germanButton.setTextColor(getResources().getColor(R.color.text_romeo));
                    break;
                case 1:
                    germanButton.setBackground(getResources().getDrawable(R.drawable.juliet_rounded_card));
                    germanButton.setTextColor(getResources().getColor(R.color.dark_black));
                    break;
            }

            germanButton.setTag(germanPool.get(0).getId());
            germanButton.setOnClickListener(germanClickListener);
            germanButton.setOnTouchListener(touchListener);
            // Without an index the button is appended, so the initial rows read top to bottom in
            // shuffled order. Later buttons from addNextPairButtons go to the top instead.
            germanRow.addView(germanButton);
            germanPool.remove(0);
        }

        Collections.shuffle(turkishPool);
        // Five drawn entries whose partners all wait unshown would leave no pair to match.
        while (turkishPool.subList(0, 5).containsAll(germanPool)) {
            // The five drawn entries and the five remaining German entries are both five distinct
            // pairs, so containsAll is true only when they are the same set. With ten pairs that
            // happens for 1 of 252 possible sets, and every retry reshuffles all ten.
            Collections.shuffle(turkishPool);
        }
        // This builds five Turkish buttons the same way as the German ones, with the Turkish width
        // and a fixed height, and removes each used entry from the pool.
        for (int i = 0; i < 5; i++) {
            Button turkishButton = new Button(getContext());
            turkishButton.setText(turkishPool.get(0).getTurkish());
            turkishButton.setAllCaps(false);
            turkishButton.setWidth(turkishButtonWidth);

            LinearLayout.LayoutParams turkishLayout =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            turkishLayout.setMargins(
                    getResources().getInteger(R.integer.button_margin),
                    getResources().getInteger(R.integer.button_margin_bottom),
                    getResources().getInteger(R.integer.button_margin_end),
                    getResources().getInteger(R.integer.button_margin));

            turkishButton.setLayoutParams(turkishLayout);

            turkishButton.setHeight(buttonHeight);

            turkishButton.setTextSize(13);

            switch (themeIndex) {
                case 0:
                    turkishButton.setBackground(getResources().getDrawable(R.drawable.romeo_rounded_card));
                    turkishButton.setTextColor(getResources().getColor(R.color.text_romeo));
                    break;
                case 1:
                    turkishButton.setBackground(getResources().getDrawable(R.drawable.juliet_rounded_card));
                    turkishButton.setTextColor(getResources().getColor(R.color.dark_black));
                    break;
            }

            turkishButton.setTag(turkishPool.get(0).getId());
            turkishButton.setOnClickListener(turkishClickListener);
            turkishButton.setOnTouchListener(touchListener);
            turkishRow.addView(turkishButton);

            turkishPool.remove(0);
        }

        // Both rows now hold exactly five buttons, which the reverse indexing in animateRowsIn
        // requires.
        animateRowsIn();
    }

    /**
     * This reads the theme before onActivityCreated builds any button. A missing preference gives
     * theme 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
    }

    /**
     * The layout is inflated without attaching it to the container, since the fragment manager
     * adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.matching_test_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    /**
     * Dismissing the dialog here keeps it from staying on screen after this fragment's view is
     * gone. Clearing the field makes a later call do nothing.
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
