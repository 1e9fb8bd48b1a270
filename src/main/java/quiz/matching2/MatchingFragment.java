/*
 * Runs a two-column matching quiz: ten sentence pairs are split into shuffled left and right
 * pools, and five tiles from each pool are put on screen, with a new tile per column drawn from
 * the pools after each correct match. Taps flow through the two click listeners, which share
 * selectedLeft, selectedRight and inputEnabled, judge a pair by comparing tile tags, count correct
 * and wrong attempts, and start a reveal animation. After a correct pair the tiles slide out, and
 * the tenth match opens one of three result dialogs, chosen by the net score. Each dialog animates
 * two progress bars from background threads and writes the rate to SharedPreferences. Its buttons
 * store a colour string and send a local broadcast. onCreate must read the theme before
 * onActivityCreated builds the tiles, because tile colours depend on themeMode.
 */
package quiz.matching2;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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

public class MatchingFragment extends Fragment
{
    // defining variables
    private List leftPool;
    /**
     * Between attempts at most one of these is non-null, because tapping the other column while
     * one is set completes an attempt at once. The reveal and slide-out animations set them back
     * to null.
     */
    private Button selectedRight, selectedLeft;
    /**
     * Shuffled independently of leftPool, so a tile added to the right column need not belong to
     * the same pair as the tile added to the left at the same moment.
     */
    private List rightPool;
    private LinearLayout leftColumn, rightColumn;
    private Button exitButton, continueButton;
    /**
     * Its size, ten, is the number of correct matches matchesDone must reach before a result
     * dialog is shown.
     */
    private List allPairs;
    CardView cardThree, cardFour, cardFive, cardSix, cardTwo, resultCard;
    /**
     * Used both as the tile widths and as the base of the off-screen slide distance, 1.5 times the
     * width, in every slide animation.
     */
    private int leftWidth, rightWidth;
    /**
     * Set to false as soon as a pair is judged and back to true when its animation ends, so taps
     * made during an animation are ignored rather than queued.
     */
    private boolean inputEnabled = true;
    /**
     * Raised only in animateMatchedOut, so wrong attempts never count toward finishing.
     */
    private int matchesDone = 0;
    /**
     * Applied only to right-column tiles, both the first five and the added ones.
     */
    private int tileHeight;
    /**
     * Last touch position relative to the touched tile, written by touchListener before the click
     * fires and used as the centre of both circular reveals.
     */
    private int touchX, touchY;
    /**
     * themeMode 0 and 1 pick the two sets of colour and drawable resources; any other value leaves
     * the default button look and skips the reveal tinting. points and previousProgress are the
     * counters that the progress threads step up.
     */
    int themeMode, previousProgress = 0, points = 0;
    SharedPreferences prefs;
    String savedColor;
    /**
     * correctCount and wrongCount rise by one per judged attempt; totalCount and successPercent
     * are only filled in when the last pair is matched, and netScore after every attempt.
     */
    public Double correctCount = 0.0, wrongCount = 0.0, totalCount, netScore, successPercent;
    /**
     * Created with no Looper argument, each Handler binds to the thread that constructs the
     * fragment, so the runnables posted from the counting threads run there and may touch views.
     */
    private Handler uiHandler = new Handler(), progressHandler = new Handler();
    /**
     * Records coordinates and logs; returning false on every event lets the button go on to handle
     * the tap and call its click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message = "";
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    message = "touched down";
                    break;
                case MotionEvent.ACTION_MOVE:
                    message = "moving: (" + touchX + ", " + touchY + ")";
                    break;
                case MotionEvent.ACTION_UP:
                    message = "touched up";
                    break;
                // Other actions, such as a cancel, end here without logging.
                default:
                    return false;
            }

            Log.i("BoardFragment", message);
            return false;
        }
    };
    /**
     * Kept so onDestroyView can dismiss whichever result dialog is showing.
     */
    private Dialog resultDialog;

    /**
     * Slides every tile in from outside its column: left tiles start at -1.5 × leftWidth and right
     * tiles at +1.5 × rightWidth, so with leftWidth 600 a left tile starts at -900 px and eases to
     * 0. It is called once, after both columns hold their five tiles.
     */
    private void animateTilesIn() {
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            // Index 4 - i relies on each column holding exactly five children, as built in
            // onActivityCreated. The bottom tile (index 4) gets the shortest duration, 400 ms, and
            // the top one 400 + 4 * 70 = 680 ms, so the tiles land from bottom to top.
            Button v = (Button) leftColumn.getChildAt(4 - i);
            float newWidth = -1.5f * leftWidth;
            ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(v, "translationX",
                    newWidth, 0);
            widthAnimator.setDuration(400 + i * 70);
            widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            widthAnimator.start();
        }
        // Mirrors the left loop toward the right, with the same staggered durations.
        for (int i = 0; i < rightColumn.getChildCount(); i++) {
            Button v = (Button) rightColumn.getChildAt(4 - i);
            float newWidth = 1.5f * rightWidth;
            ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(v, "translationX",
                    newWidth, 0);
            widthAnimator.setDuration(400 + i * 70);
            widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            widthAnimator.start();
        }
    }

    /**
     * Runs after a correct reveal, while selectedLeft and selectedRight still point at the matched
     * tiles. Both slide outward together for 300 ms at a constant speed.
     */
    private void animateMatchedOut() {
        ObjectAnimator slideLeftOut =
                ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -1.5f * leftWidth);
        ObjectAnimator slideRightOut =
                ObjectAnimator.ofFloat(selectedRight, "translationX", 0, 1.5f * rightWidth);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideLeftOut, slideRightOut);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // The tiles are hidden, not removed, so the columns keep their children and only
                // the visible ones take space.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input returns before the next tiles or the dialog appear; the result dialog is
                // made non-cancelable, and it covers the board.
                inputEnabled = true;

                // add the next pair while the pools last, otherwise show the result once every pair is matched
                matchesDone++;
                // Both pools lose one entry per addNextPairTiles call, so they empty together.
                // With five entries left in each after the first board, matches one to five each
                // add a pair of tiles, and matches six to nine add none.
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                    // Only correct matches raise matchesDone, and each matched tile is hidden, so
                    // at this point correctCount is exactly ten and totalCount can't be zero.
                    if (matchesDone == allPairs.size()) {
                        // With ten correct, netScore is 10 minus the wrong attempts. For example,
                        // 10 correct and 3 wrong give netScore 7 and totalCount 13.
                        netScore = correctCount - wrongCount;
                        totalCount = correctCount + wrongCount;
                        // Example: 10 correct and 1 wrong give 100 × 10 / 11 = 90.909…; with no
                        // wrong attempts it is exactly 100.
                        successPercent = 100 * (correctCount / totalCount);
                        // The three tests don't overlap. Zero or one wrong attempt gives
                        // excellent, two to five give good (five wrong is net 5), and six or more
                        // give poor (six wrong is net 4).
                        if (netScore >= 9) {
                            showExcellentResult();
                        }
                        if (netScore >= 5 && netScore < 9) {
                            showGoodResult();
                        }
                        if (netScore < 5) {
                            showPoorResult();
                        }
                    }
                } else {
                    addNextPairTiles();
                }
            }
        });
        set.start();
    }

    TextView progressValueView;
    TextView previousValueView;
    public TextView goodTitleView, poorTitleView, excellentTitleView, totalLabelView, correctLabelView, wrongLabelView, rateLabelView, previousRateLabelView;
    TextView totalValueView, correctValueView, wrongValueView;
    /**
     * Shared by all three dialogs and formatted in the default locale. The counts are whole-number
     * doubles, so 11.0 prints as 11.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    ProgressBar currentProgressBar, previousProgressBar;

    /**
     * Reveals both tiles from the last touch point, with a radius equal to the left tile's
     * diagonal: a 600 × 200 tile gives hypot = 632.46. Both reveals last 400 ms and start
     * together. Only the left reveal's end moves the game on, so the right listener does nothing
     * when it ends.
     */
    private void correctPairAnimation(final Button left, final Button right) {
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator circularRevealLeft =
                ViewAnimationUtils.createCircularReveal(
                        left, touchX, touchY, 0, finalRadius);
        Animator circularRevealRight =
                ViewAnimationUtils.createCircularReveal(
                        right, touchX, touchY, 0, finalRadius);
        circularRevealLeft.setDuration(400);
        circularRevealRight.setDuration(400);
        circularRevealLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Resources resources;
                int colorResourceId;
                View viewToSetBackgroundTintList;
                // The tint is applied when the reveal starts, so the revealed area shows the
                // correct colour as it grows.
                if (themeMode == 0) {
                    viewToSetBackgroundTintList = left;
                    resources = getResources();
                    colorResourceId = R.color.dogru_renk_acik;
                } else {
                    // For a themeMode other than 0 or 1 no tint is set, but the animation still
                    // runs and its end still calls animateMatchedOut.
                    if (themeMode != 1) {
                        return;
                    }
                    viewToSetBackgroundTintList = left;
                    resources = getResources();
                    colorResourceId = R.color.dogru_renk_koyu;
                }
                viewToSetBackgroundTintList
                        .setBackgroundTintList(ColorStateList.valueOf(resources.getColor(colorResourceId)));

            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // animateMatchedOut reads selectedLeft and selectedRight, which the click listener
                // left set for this purpose.
                animateMatchedOut();
            }
        });
        circularRevealRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Resources resources;
                int colorResourceId;
                View viewToSetBackgroundTintList;
                if (themeMode == 0) {
                    viewToSetBackgroundTintList = right;
                    resources = getResources();
                    colorResourceId = R.color.dogru_renk_acik;
                } else {
                    if (themeMode != 1) {
                        return;
                    }
                    viewToSetBackgroundTintList = right;
                    resources = getResources();
                    colorResourceId = R.color.dogru_renk_koyu;
                }
                viewToSetBackgroundTintList
                        .setBackgroundTintList(ColorStateList.valueOf(resources.getColor(colorResourceId)));
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        circularRevealLeft.start();
        circularRevealRight.start();
    }

    /**
     * Same reveal as correctPairAnimation, with the wrong colours. Here each side restores its own
     * tile when its reveal ends: the tint goes back to normal, that side's selection is cleared
     * and input is enabled, so the player can pick again at once.
     */
    private void wrongPairAnimation(final Button left, final Button right) {
        float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
        Animator circularRevealLeft =
                ViewAnimationUtils.createCircularReveal(
                        left, touchX, touchY, 0, finalRadius);
        Animator circularRevealRight =
                ViewAnimationUtils.createCircularReveal(
                        right, touchX, touchY, 0, finalRadius);
        circularRevealLeft.setDuration(400);
        circularRevealRight.setDuration(400);
        circularRevealLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Resources resources;
                int colorResourceId;
                View viewToSetBackgroundTintList;
                if (themeMode == 0) {
                    viewToSetBackgroundTintList = left;
                    resources = getResources();
                    colorResourceId = R.color.yanlis_renk_acik;
                } else {
                    if (themeMode != 1) {
                        return;
                    }
                    viewToSetBackgroundTintList = left;
                    resources = getResources();
                    colorResourceId = R.color.yanlis_renk_koyu;
                }
                viewToSetBackgroundTintList
                        .setBackgroundTintList(ColorStateList.valueOf(resources.getColor(colorResourceId)));
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // One neutral tint resource is used for both themes. Without this reset the tile
                // would stay tinted with the wrong colour.
                left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedLeft = null;
                inputEnabled = true;
            }
        });
        circularRevealRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Resources resources;
                int colorResourceId;
                View viewToSetBackgroundTintList;
                if (themeMode == 0) {
                    viewToSetBackgroundTintList = right;
                    resources = getResources();
                    colorResourceId = R.color.yanlis_renk_acik;
                } else {
                    if (themeMode != 1) {
                        return;
                    }
                    viewToSetBackgroundTintList = right;
                    resources = getResources();
                    colorResourceId = R.color.yanlis_renk_koyu;
                }
                viewToSetBackgroundTintList
                        .setBackgroundTintList(ColorStateList.valueOf(resources.getColor(colorResourceId)));
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                selectedRight = null;
                inputEnabled = true;
            }
        });
        circularRevealLeft.start();
        circularRevealRight.start();
    }

    /**
     * Handles a tap on a left tile. If a right tile is already selected, the tap completes an
     * attempt. Otherwise it only moves the left selection highlight to this tile.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;
            // a button of the other column is already selected: check the pair
            if (selectedRight != null) {
                selectedLeft = (Button) v;
                // The tags hold the pair ids set when the tiles were built, so a match means both
                // tiles came from the same WordPair.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    correctPairAnimation(selectedLeft, selectedRight);
                    // The count is raised when the pair is judged, before the animation starts, so
                    // the scores are already current if the fragment goes away mid-animation.
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    wrongPairAnimation(selectedLeft, selectedRight);
                    wrongCount++;
                }
                // Kept up to date after each attempt; animateMatchedOut computes it again before
                // choosing the dialog.
                netScore = correctCount - wrongCount;
                return;
            }
            // highlight this button and reset the earlier selection of this column
            switch (themeMode) {
                case 0: {
                    // Tapping the tile that is already selected resets it to normal and tints it
                    // again at once, so it stays selected.
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedLeft = (Button) v;
                        return;
                    }
                    selectedLeft = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    break;
                }
                case 1: {
                    if (selectedLeft != null) {
                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedLeft = (Button) v;
                        return;
                    }
                    selectedLeft = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    break;
                }
            }
        }
    };

    /**
     * Mirror of leftClickListener with the columns swapped: it completes an attempt when a left
     * tile is selected, and otherwise moves the right selection.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!inputEnabled) return;
            // a button of the other column is already selected: check the pair
            if (selectedLeft != null) {
                selectedRight = (Button) v;
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    inputEnabled = false;
                    correctPairAnimation(selectedLeft, selectedRight);
                    correctCount++;
                }
                else {
                    inputEnabled = false;
                    wrongPairAnimation(selectedLeft, selectedRight);
                    wrongCount++;
                }
                netScore = correctCount - wrongCount;
                return;
            }
            // highlight this button and reset the earlier selection of this column
            switch (themeMode) {
                case 0: {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                        selectedRight = (Button) v;
                        return;
                    }
                    selectedRight = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
                    break;
                }
                case 1: {
                    if (selectedRight != null) {
                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                        selectedRight = (Button) v;
                        return;
                    }
                    selectedRight = (Button) v;
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
                    break;
                }
            }
        }
    };

    /**
     * Stores savedColor in its own preferences file. commit writes to disk synchronously on the
     * calling thread, and its boolean result is ignored.
     */
    private void saveColorToPrefs(){
        SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("almancaA2_2Unite12EslestirmeTestiRenkDegeri1", savedColor);
        editor.commit();
    }

    /**
     * Writes the current points value; it is called on every step of the progress count, so the
     * stored value ends as the final step.
     */
    private void savePointsToPrefs(){
        SharedPreferences prefs2 = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTesti1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs2.edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiPuanDegeri1", points);
        editor.commit();
    }

    /**
     * Writes points into the same file and key that the result dialogs read as savedRate. After a
     * finished count the stored value is this game's final percentage, which the next game shows
     * as the previous rate. The second getSharedPreferences call leaves the prefs field pointing
     * at that same file.
     */
    private void savePreviousRateToPrefs(){
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", points);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this app's
     * process; the extra always carries the string "1".
     */
    private void broadcastResultIntent() {
        Intent intent = new Intent("almancaA2_2Unite12EslestirmeTestiDegerGonder1");
        intent.putExtra("almancaA2_2Unite12EslestirmeTestiDeger1", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * The cast truncates: a 1080 px wide screen gives 1080 / 1.8 = 600.
     */
    private int computeColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // return a width 1/1.8 the size of the screen
        return (int) (screenWidth / 1.8);
    }

    /**
     * Right tiles are narrower than left ones: a 1080 px screen gives 1080 / 2.5 = 432.
     */
    private int computeSecondColumnWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return (int) (screenWidth / 2.5);
    }

    /**
     * Example: a 2340 px tall screen gives 2340 / 7.1 = 329.58, truncated to 329.
     */
    private int computeTileHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        // return a height 1/7.1 the size of the screen
        return (int) (screenHeight / 7.1);
    }

    /**
     * Adds one tile at the top of each column from the head of its pool and slides it in over 700
     * ms. Precondition: both pools are non-empty; animateMatchedOut only calls it when they are
     * not both empty, and they always shrink together. The two new tiles come from independently
     * shuffled pools, so each one's partner may already be on the board or still waiting in the
     * other pool.
     */
    private void addNextPairTiles() {
        Button v = new Button(getContext());
        v.setText(((WordPair) leftPool.get(0)).getLeftText());
        v.setAllCaps(false);
        v.setWidth(leftWidth);
        v.setMinHeight(100);
        v.setElegantTextHeight(true);
        v.setTextSize(13);

        switch (themeMode) {
            case 0: {
                v.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                v.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            }
            case 1: {
                v.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                v.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt)
        );
        v.setLayoutParams(params);

        v.setGravity(Gravity.CENTER);
        // The tag is read from the pool entry before it is removed below, so the tile keeps its
        // pair id.
        v.setTag(((WordPair) leftPool.get(0)).getPairId());
        v.setOnClickListener(leftClickListener);
        v.setOnTouchListener(touchListener);
        // Index 0 puts the new tile at the top, above any hidden matched tiles.
        leftColumn.addView(v, 0);
        float newWidth = -1.5f * leftWidth;
        final ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(v, "translationX", newWidth, 0);
        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.setDuration(700);
        widthAnimator.start();
        leftPool.remove(0);

        // The button named leftButton is built from rightPool, gets rightClickListener and goes
        // into rightColumn, so it is a right-column tile.
        final Button leftButton = new Button(getContext());
        leftButton.setText(((WordPair) rightPool.get(0)).getRightText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(rightWidth);
        leftButton.setHeight(tileHeight);

        switch (themeMode) {
            case 0: {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                break;
            }
            case 1: {
                leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                break;
            }
        }

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(
                getResources().getInteger(R.integer.buton_margin_sol_alt),
                getResources().getInteger(R.integer.buton_margin_ust),
                getResources().getInteger(R.integer.buton_margin_sag),
                getResources().getInteger(R.integer.buton_margin_sol_alt)
        );
        leftButton.setLayoutParams(leftParams);
        leftButton.setTextSize(13);
        leftButton.setTag(((WordPair) rightPool.get(0)).getPairId());
        leftButton.setOnClickListener(rightClickListener);
        leftButton.setOnTouchListener(touchListener);
        // As on the left, the new tile is inserted at the top and starts 1.5 × rightWidth to the
        // right.
        rightColumn.addView(leftButton, 0);
        float newWidth2 = 1.5f * rightWidth;
        final ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", newWidth2, 0);
        leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        leftAnimator.setDuration(700);
        leftAnimator.start();
        rightPool.remove(0);
    }

    /**
     * Builds and shows the result dialog for netScore of 9 or more. It binds the views, fills in
     * the counts and labels, applies the theme, starts two counting threads for the current and
     * previous rate bars, and then shows a dialog that only its two buttons can close.
     */
    private void showExcellentResult() {
        // The cast requires the root of this layout to be a CardView; inflating with a null parent
        // leaves it unattached until setContentView.
        View mView1 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
        resultCard = mView1.findViewById(R.id.resultCard);
        // CardViews
        cardTwo = mView1.findViewById(R.id.cardTwo);
        cardThree = mView1.findViewById(R.id.cardThree);
        cardFour = mView1.findViewById(R.id.cardFour);
        cardFive = mView1.findViewById(R.id.cardFive);
        cardSix = mView1.findViewById(R.id.cardSix);
        continueButton = mView1.findViewById(R.id.button1);
        exitButton = mView1.findViewById(R.id.button2);
        // TextViews
        excellentTitleView = mView1.findViewById(R.id.excellentTitle);
        totalLabelView = mView1.findViewById(R.id.totalLabel);
        correctLabelView = mView1.findViewById(R.id.correctLabel);
        wrongLabelView = mView1.findViewById(R.id.wrongLabel);
        rateLabelView = mView1.findViewById(R.id.rateLabel);
        previousRateLabelView = mView1.findViewById(R.id.previousRateLabel);
        totalValueView = mView1.findViewById(R.id.totalValue);
        correctValueView = mView1.findViewById(R.id.correctValue);
        wrongValueView = mView1.findViewById(R.id.wrongValue);
        progressValueView = mView1.findViewById(R.id.progressValue);
        previousValueView = mView1.findViewById(R.id.previousValue);
        // ProgressBars
        currentProgressBar = mView1.findViewById(R.id.currentProgress);
        previousProgressBar = mView1.findViewById(R.id.previousProgress);
        numberFormat.setMaximumFractionDigits(2);
        Dialog mBuilder1 = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        mBuilder1.setContentView(mView1);
        // A transparent window background means only the card's own drawable is drawn behind the
        // content.
        mBuilder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalResultText = numberFormat.format(totalCount);
        String correctResultText = numberFormat.format(correctCount);
        String wrongResultText = numberFormat.format(wrongCount);
        totalValueView.setText(totalResultText);
        correctValueView.setText(correctResultText);
        wrongValueView.setText(wrongResultText);
        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        rateLabelView.setText("Başarı Oranı");
        previousRateLabelView.setText("Bir Önceki Başarı Oranı");
        SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme is read again here and overwrites the field, so the dialog follows the stored
        // value even if it changed after onCreate.
        themeMode = prefs1.getInt("temaDegistirDeger", 0);
        switch(themeMode){
            case 0:
                Drawable drawable0 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                resultCard.setBackground(drawable0);
                excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousRateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                resultCard.setBackground(drawable1);
                excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousRateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                break;
        }
        // The thread only counts and posts; every view update and preference write runs on the
        // Handler's thread.
        new Thread(new Runnable() {

            public void run() {
                // points starts at 0 and rises by one up to the first whole number not below
                // successPercent. With 10 correct and 1 wrong, successPercent is 90.909… and the
                // bar stops at 91. Each posted runnable shows the value its own step reached.
                // sleep(0) gives no real pause, so the bar fills as fast as the looper handles
                // the posts.
                while (points < successPercent) {
                    points++;
                    final int shownPoints = points;

                    // Update the progress bar
                    uiHandler.post(new Runnable() {
                        public void run() {
                            currentProgressBar.setProgress(shownPoints);
                            progressValueView.setText(shownPoints + "%");
                            // Both preference files are rewritten synchronously on every step, so
                            // a count to 91 makes 91 pairs of commits, and the last one leaves 91
                            // stored.
                            savePointsToPrefs();
                            savePreviousRateToPrefs();
                        }
                    });
                    // Try to sleep the thread for 0 milliseconds
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // This method runs on the thread that owns uiHandler, so none of the posted writes above
        // have run yet. savedRate therefore still holds the value left by the previous game, or 0
        // if none was stored.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", 0);
        new Thread(new Runnable() {

            public void run() {
                // previousProgress starts at 0, so a savedRate of 73 posts 73 updates, ending at
                // 73%.
                while (previousProgress < savedRate) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;

                    // Update the progress bar
                    progressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousValueView.setText(shownPreviousProgress + "%");

                        }
                    });
                    // Try to sleep the thread for 0 milliseconds
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // With setCancelable(false), the back key and touches outside the dialog don't close it.
        mBuilder1.setCancelable(false);

        mBuilder1.show();
        // Continue stores the colour string for this result, announces the finished test, and
        // closes the dialog while the activity stays open.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveColorToPrefs();
                broadcastResultIntent();
                mBuilder1.dismiss();
            }
        });
        // Exit does what continue does and then also calls finish() on getActivity().
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                saveColorToPrefs();
                broadcastResultIntent();
                mBuilder1.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as showExcellentResult for a netScore from 5 up to but not including 9. It uses
     * the mid layout and the goodTitle view, and its buttons store renk_degeri_orta.
     */
    private void showGoodResult() {
        View mView1 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
        resultCard = mView1.findViewById(R.id.resultCard);
        // CardViews
        cardTwo = mView1.findViewById(R.id.cardTwo);
        cardThree = mView1.findViewById(R.id.cardThree);
        cardFour = mView1.findViewById(R.id.cardFour);
        cardFive = mView1.findViewById(R.id.cardFive);
        cardSix = mView1.findViewById(R.id.cardSix);
        continueButton = mView1.findViewById(R.id.button1);
        exitButton = mView1.findViewById(R.id.button2);
        // TextViews
        goodTitleView = mView1.findViewById(R.id.goodTitle);
        totalLabelView = mView1.findViewById(R.id.totalLabel);
        correctLabelView = mView1.findViewById(R.id.correctLabel);
        wrongLabelView = mView1.findViewById(R.id.wrongLabel);
        rateLabelView = mView1.findViewById(R.id.rateLabel);
        previousRateLabelView = mView1.findViewById(R.id.previousRateLabel);
        totalValueView = mView1.findViewById(R.id.totalValue);
        correctValueView = mView1.findViewById(R.id.correctValue);
        wrongValueView = mView1.findViewById(R.id.wrongValue);
        progressValueView = mView1.findViewById(R.id.progressValue);
        previousValueView = mView1.findViewById(R.id.previousValue);
        // ProgressBars
        currentProgressBar = mView1.findViewById(R.id.currentProgress);
        previousProgressBar = mView1.findViewById(R.id.previousProgress);
        numberFormat.setMaximumFractionDigits(2);
        Dialog mBuilder1 = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        mBuilder1.setContentView(mView1);
        mBuilder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalResultText = numberFormat.format(totalCount);
        String correctResultText = numberFormat.format(correctCount);
        String wrongResultText = numberFormat.format(wrongCount);
        totalValueView.setText(totalResultText);
        correctValueView.setText(correctResultText);
        wrongValueView.setText(wrongResultText);
        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        rateLabelView.setText("Başarı Oranı");
        previousRateLabelView.setText("Bir Önceki Başarı Oranı");
        SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs1.getInt("temaDegistirDeger", 0);
        switch(themeMode){
            case 0:
                Drawable drawable0 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                resultCard.setBackground(drawable0);
                goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousRateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                resultCard.setBackground(drawable1);
                goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousRateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                break;
        }
        new Thread(new Runnable() {

            public void run() {
                // Example: 10 correct and 3 wrong give 76.92…, so points climbs to 77.
                while (points < successPercent) {
                    points++;
                    final int shownPoints = points;

                    // Update the progress bar
                    uiHandler.post(new Runnable() {
                        public void run() {
                            currentProgressBar.setProgress(shownPoints);
                            progressValueView.setText(shownPoints + "%");
                            savePointsToPrefs();
                            savePreviousRateToPrefs();
                        }
                    });
                    // Try to sleep the thread for 0 milliseconds
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // Read before any posted write runs, so it holds the previous game's rate, as in
        // showExcellentResult.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", 0);
        new Thread(new Runnable() {

            public void run() {
                while (previousProgress < savedRate) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;

                    // Update the progress bar
                    progressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousValueView.setText(shownPreviousProgress + "%");

                        }
                    });
                    // Try to sleep the thread for 0 milliseconds
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        mBuilder1.setCancelable(false);

        mBuilder1.show();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value stored here is the one from the orta string resource.
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColorToPrefs();
                broadcastResultIntent();
                mBuilder1.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColorToPrefs();
                broadcastResultIntent();
                mBuilder1.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as showExcellentResult for a netScore below 5. It uses the low layout and the
     * poorTitle view, and its buttons store renk_degeri_orta, the same value showGoodResult
     * stores.
     */
    private void showPoorResult() {
        View mView1 = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
        resultCard = mView1.findViewById(R.id.resultCard);
        // CardViews
        cardTwo = mView1.findViewById(R.id.cardTwo);
        cardThree = mView1.findViewById(R.id.cardThree);
        cardFour = mView1.findViewById(R.id.cardFour);
        cardFive = mView1.findViewById(R.id.cardFive);
        cardSix = mView1.findViewById(R.id.cardSix);
        continueButton = mView1.findViewById(R.id.button1);
        exitButton = mView1.findViewById(R.id.button2);
        // TextViews
        poorTitleView = mView1.findViewById(R.id.poorTitle);
        totalLabelView = mView1.findViewById(R.id.totalLabel);
        correctLabelView = mView1.findViewById(R.id.correctLabel);
        wrongLabelView = mView1.findViewById(R.id.wrongLabel);
        rateLabelView = mView1.findViewById(R.id.rateLabel);
        previousRateLabelView = mView1.findViewById(R.id.previousRateLabel);
        totalValueView = mView1.findViewById(R.id.totalValue);
        correctValueView = mView1.findViewById(R.id.correctValue);
        wrongValueView = mView1.findViewById(R.id.wrongValue);
        progressValueView = mView1.findViewById(R.id.progressValue);
        previousValueView = mView1.findViewById(R.id.previousValue);
        // ProgressBars
        currentProgressBar = mView1.findViewById(R.id.currentProgress);
        previousProgressBar = mView1.findViewById(R.id.previousProgress);
        numberFormat.setMaximumFractionDigits(2);
        Dialog mBuilder1 = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        mBuilder1.setContentView(mView1);
        mBuilder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String totalResultText = numberFormat.format(totalCount);
        String correctResultText = numberFormat.format(correctCount);
        String wrongResultText = numberFormat.format(wrongCount);
        totalValueView.setText(totalResultText);
        correctValueView.setText(correctResultText);
        wrongValueView.setText(wrongResultText);
        totalLabelView.setText("Toplam Deneme Sayısı");
        correctLabelView.setText("Doğru Eşleştirme Sayısı");
        wrongLabelView.setText("Yanlış Eşleştirme Sayısı");
        rateLabelView.setText("Başarı Oranı");
        previousRateLabelView.setText("Bir Önceki Başarı Oranı");
        SharedPreferences prefs1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs1.getInt("temaDegistirDeger", 0);
        switch(themeMode){
            case 0:
                Drawable drawable0 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                resultCard.setBackground(drawable0);
                poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                previousRateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                break;
            case 1:
                Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                resultCard.setBackground(drawable1);
                poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                totalLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                correctLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                wrongLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                rateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                previousRateLabelView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                break;
        }
        new Thread(new Runnable() {

            public void run() {
                // Example: 10 correct and 6 wrong give 62.5, so points climbs to 63.
                while (points < successPercent) {
                    points++;
                    final int shownPoints = points;

                    // Update the progress bar
                    uiHandler.post(new Runnable() {
                        public void run() {
                            currentProgressBar.setProgress(shownPoints);
                            progressValueView.setText(shownPoints + "%");
                            savePointsToPrefs();
                            savePreviousRateToPrefs();
                        }
                    });
                    // Try to sleep the thread for 0 milliseconds
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", Context.MODE_PRIVATE);
        final int savedRate = prefs.getInt("almancaA2_2Unite12EslestirmeTestiBirOncekiBasariOrani1", 0);
        new Thread(new Runnable() {

            public void run() {
                while (previousProgress < savedRate) {
                    previousProgress++;
                    final int shownPreviousProgress = previousProgress;

                    // Update the progress bar
                    progressHandler.post(new Runnable() {
                        public void run() {
                            previousProgressBar.setProgress(shownPreviousProgress);
                            previousValueView.setText(shownPreviousProgress + "%");

                        }
                    });
                    // Try to sleep the thread for 0 milliseconds
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        mBuilder1.setCancelable(false);

        mBuilder1.show();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same colour string as the good result is stored.
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColorToPrefs();
                broadcastResultIntent();
                mBuilder1.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedColor = getResources().getString(R.string.renk_degeri_orta);
                saveColorToPrefs();
                broadcastResultIntent();
                mBuilder1.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Reads the theme before onActivityCreated builds the tiles, because their backgrounds and
     * text colours depend on it; a missing key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matching_2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the whole board once the activity exists. In order, it finds both columns, fills
     * allPairs and the two pools, sizes the tiles, builds five left tiles, draws five right tiles
     * that share at least one pair with the left pool's unshown entries, and then slides
     * everything in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance, with its pools and counts, is kept when the activity is
        // re-created for a configuration change.
        setRetainInstance(true);

        // Looks the column up through the activity's view hierarchy, which by this point includes
        // this fragment's inflated layout.
        leftColumn = ((FragmentActivity)
                getContext()).findViewById(R.id.left);
        rightColumn = ((FragmentActivity)
                getContext()).findViewById(R.id.right);

        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        // Pair ids 0 to 9 are unique, so every left tile has exactly one right tile with the same
        // tag.
        allPairs.add(new WordPair("Daniel liest den Roman.", "Daniel romanı okur.", 0));
        allPairs.add(new WordPair("Anton wäscht das Auto.", "Anton arabayı yıkar.", 1));
        allPairs.add(new WordPair("Die Frau putzt die Fenster.", "Kadın camları temizliyor.", 2));
        allPairs.add(new WordPair("Wir kaufen Mineralwasser.", "Maden suyu satın alıyoruz.", 3));
        allPairs.add(new WordPair("Julia fragt den Lehrer.", "Julia öğretmene sorar.", 4));
        allPairs.add(new WordPair("Der Roman wird gelesen.", "Roman okunur.", 5));
        allPairs.add(new WordPair("Das Auto wird gewaschen.", "Araba yıkanır.", 6));
        allPairs.add(new WordPair("Die Fenster werden geputzt.", "Pencereler temizlenir.", 7));
        allPairs.add(new WordPair("Mineralwasser wird gekauft.", "Maden suyu satın alınır.", 8));
        allPairs.add(new WordPair("Der Lehrer wird gefragt.", "Öğretmene sorulur.", 9));
        // copy pairs into the remaining pools
        for (Object pair : allPairs) {
            leftPool.add(pair);
            rightPool.add(pair);
        }

        // These sizes are computed once per board and reused by addNextPairTiles.
        leftWidth = computeColumnWidth();
        rightWidth = computeSecondColumnWidth();
        tileHeight = computeTileHeight();
        // set the first 5 elements from leftPool into left buttons
        Collections.shuffle(leftPool);

        // Each pass reads and removes index 0, so the five shuffled heads become tiles and the
        // other five entries stay in leftPool for later.
        for (int i = 0; i < 5; i++) {
            Button v = new Button(getContext());

            v.setText(((WordPair) leftPool.get(0)).getLeftText());
            v.setAllCaps(false);
            v.setWidth(leftWidth);
            v.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt)
            );
            v.setLayoutParams(params);

            v.setTextSize(13);
            v.setGravity(Gravity.CENTER);

            switch (themeMode) {
                case 0: {
                    v.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    v.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                }
                case 1: {
                    v.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    v.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
                }
            }

            // The pair id becomes the tag that the click listeners compare.
            v.setTag(((WordPair) leftPool.get(0)).getPairId());
            v.setOnClickListener(leftClickListener);
            v.setOnTouchListener(touchListener);
            leftColumn.addView(v);
            leftPool.remove(0);
        }
        // set the first 5 elements from rightPool into right buttons
        Collections.shuffle(rightPool);
        // Five drawn entries whose partners all wait unshown would leave no pair to match.
        while (rightPool.subList(0, 5).containsAll(leftPool)) {
            Collections.shuffle(rightPool);
        }
        // At this point rightPool still holds all ten entries. The loop takes the first five and
        // leaves five for addNextPairTiles, which need not be the same five pairs still left in
        // leftPool.
        for (int i = 0; i < 5; i++) {
            Button v = new Button(getContext());
            v.setText(((WordPair) rightPool.get(0)).getRightText());
            v.setAllCaps(false);
            v.setWidth(rightWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    getResources().getInteger(R.integer.buton_margin_sol_alt),
                    getResources().getInteger(R.integer.buton_margin_ust),
                    getResources().getInteger(R.integer.buton_margin_sag),
                    getResources().getInteger(R.integer.buton_margin_sol_alt)
            );
            v.setLayoutParams(params);

            // Right tiles get the fixed tileHeight; the first left tiles are not given a height.
            v.setHeight(tileHeight);
            v.setTextSize(13);

            switch (themeMode) {
                case 0: {
                    v.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                    v.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
                    break;
                }
                case 1: {
                    v.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                    v.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
                    break;
                }
            }

            v.setTag(((WordPair) rightPool.get(0)).getPairId());
            v.setOnClickListener(rightClickListener);
            v.setOnTouchListener(touchListener);
            rightColumn.addView(v);
            rightPool.remove(0);
        }

        // animateTilesIn indexes children 0 to 4, so it must run after both loops have added
        // exactly five tiles to each column.
        animateTilesIn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing result dialog from outliving the fragment's view.
        // Clearing the field stops a later call from dismissing it twice.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
