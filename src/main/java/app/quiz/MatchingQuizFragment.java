/*
 * Runs a sentence-matching quiz in an Android fragment. Six pairs are shuffled separately into a
 * left and a right column of buttons, and a tap on each side is judged by comparing the two button
 * tags. onActivityCreated builds five buttons per column and slides them in. The click listeners
 * keep the current choice in selectedLeft and selectedRight and pass it to animateCorrectMatch or
 * animateWrongMatch, while enableInput blocks taps until those animations finish. A correct match
 * slides both buttons out, then either brings in the held-back pair or, after the last match,
 * shows a result dialog chosen by net score. That dialog counts two progress bars up from worker
 * threads, saves the reached percentage and a colour string to shared preferences, and sends a
 * local broadcast when closed.
 */
package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import com.EvriRo.EvriRoAlmancaA2.R;
import android.graphics.Color;
import android.content.Context;

/**
 * Lifecycle order matters here. onCreate reads themeMode before onActivityCreated builds the
 * buttons, because every button's background and text colour is chosen from themeMode at creation
 * time.
 */
public class MatchingQuizFragment extends Fragment {

    /**
     * Filled from whichever result card is inflated. Only cardSlot1 is restyled afterwards,
     * getting the card background drawable for the current theme.
     */
    CardView cardSlot1,cardSlot2,cardSlot3,cardSlot4,cardSlot5,cardSlot6;

    /**
     * A value of 0 or 1 selects one of two sets of colour and drawable resources. With any other
     * value none of the theme branches run, so buttons keep their default look and a lone tap
     * selects nothing.
     */
    int themeMode;

    /**
     * progressBar1 counts up to the current success rate; progressBar2 counts up to the rate read
     * from preferences before this result saved anything.
     */
    ProgressBar progressBar1;
    ProgressBar progressBar2;

    /**
     * Rebound to the views of the result card each time a tier's layout is inflated, so they refer
     * only to the latest dialog.
     */
    public TextView totalAttemptsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView successRateLabel;
    public TextView previousRateLabel;

    public TextView highTierTitle;
    public TextView midTierTitle;
    public TextView lowTierTitle;

    /**
     * Value views of the result card: the three counts, the animated current percentage and the
     * animated previous percentage.
     */
    TextView Total_Try_Txt;
    TextView Correct_Txt;
    TextView Wrong_Txt;
    TextView Percent_Txt;
    TextView before_Percent_Txt;

    /**
     * Set just before renk_kaydet runs, which writes this string to preferences; it holds a string
     * resource that depends on the result tier.
     */
    String savedColor;
    /**
     * Points at the preference file that holds the previous success rate; basarikaydet reassigns
     * it on every progress step.
     */
    SharedPreferences prefs;

    /**
     * Is the viewer allowed to respond to button presses
     */
    private boolean enableInput = true;

    /**
     * The number of correctly matched pairs the user has made
     */
    private int matched = 0;

    /**
     * Counts correct matches. By the time the last pair is matched it equals the number of pairs,
     * because each correct match adds exactly one.
     */
    public Double correctAnswer;
    /**
     * Field initializers run in declaration order, so correctAnswer is still null here and this
     * chained assignment sets both counters to 0.0 before any click arrives.
     */
    public Double wrongAnswer = correctAnswer = 0.0;
    /**
     * Filled only when the result is shown. totalQuestions is correct plus wrong attempts and
     * successPercent is correct / total * 100; netPuan is also refreshed after every attempt.
     */
    public Double totalQuestions;
    public Double successPercent;
    public Double netPuan;

    /**
     * List of all possible pairs
     */
    private List allSentencePair;

    /*
        pairs still waiting to be shown in the left and right columns
     */
    private List LeftCollection;
    /**
     * Both lists start with all six pairs but are shuffled separately. The one pair each keeps
     * back after the first five buttons can therefore differ, and a button's partner may be
     * missing from the other column until addSentencePair runs.
     */
    private List RightCollection;

    /**
     * The layout holding the buttons of the left column
     */
    private LinearLayout leftDisk;
    /**
     * The layout holding the buttons of the right column
     */
    private LinearLayout rightDisk;

    /**
     * The button currently selected on the left disk
     */
    private Button selectedLeft;
    /**
     * The button currently selected on the right disk
     */
    private Button selectedRight;

    /**
     * Pixel widths taken from the display size. They also set how far buttons slide: 1.5 times the
     * column width, which moves a button fully off its side.
     */
    private int lengthLeftButton;
    private int lengthRightButton;
    /**
     * Applied only to right-column buttons. Left buttons size to their text, and the ones added
     * later get a minimum height of 100.
     */
    private int buttonHeight;

    /**
     * Continue and exit buttons of the result card. Both save the colour string and broadcast;
     * only the second also finishes the activity.
     */
    private Button btnSlot1,btnSlot2;

    /**
     * Formats the attempt counts with at most two fraction digits, so a whole-number double such
     * as 8.0 shows as "8".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();

    /**
     * Written by touchListener in the touched button's own coordinates and later used as the
     * centre of both reveal animations.
     */
    private int touchX, touchY;

    /**
     * Incremented on a worker thread and read on the handler's thread by puanKaydet and
     * basarikaydet, so a save stores whatever value the counter holds when that save runs.
     */
    int animatedProgress = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * posted view updates run on that thread.
     */
    private Handler progressBarHandler = new Handler();

    /**
     * Counts up to the stored previous rate in the same way animatedProgress counts up to the
     * current one.
     */
    int previousPercentage = 0;
    private Handler previousPercentageHandler = new Handler();

    /**
     * Handles taps on the left column. If a right button is already chosen, the tap completes a
     * pair and is judged. Otherwise it only moves the left highlight to the tapped button.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Ignore the click if currently animating
            if(!enableInput) return;

            // Completing a pair does not tint the tapped button here; the reveal animation's start
            // callback colours both buttons instead.
            if(selectedRight != null) {
                selectedLeft = (Button)v;
                // Tags come from Integer.valueOf, which returns one shared instance per value from
                // -128 to 127. So for ids 0 to 5, buttons of the same pair carry the same object
                // and == is true, while different ids compare false.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Correct
                    enableInput = false;
                    // enableInput stays false until the slide-out in animateOutAndShowResult ends,
                    // so no tap can change the selection fields that the slide-out reads.
                    animateCorrectMatch(selectedLeft, selectedRight);

                    // The Double is unboxed, incremented and boxed again; this works only because
                    // the field initializer set it to 0.0 rather than leaving it null.
                    correctAnswer++;

                } else {
                    // Wrong
                    enableInput = false;
                    // In the wrong path each of the two reveal animations clears its own selection
                    // field and re-enables input when it ends.
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongAnswer++;

                }
                // Example: after three correct and one wrong attempt this holds 3.0 - 1.0 = 2.0.
                netPuan = correctAnswer - wrongAnswer;

            } else {
                // No right button is chosen yet, so the tap only picks or re-picks the left
                // choice.
                Resources resources = getResources();


                // A new choice with no earlier one just gets the selected tint. Otherwise the
                // earlier button is reset to the normal tint first, so only one left button looks
                // selected. Tapping the same button again resets it and then selects it again.
                if(themeMode == 0) {

                    if(selectedLeft == null) {

                        selectedLeft = (Button)v;

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_acik)));

                    } else {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_buton_normal)));

                        selectedLeft = (Button) v;

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_acik)));

                    }

                }

                // Same steps as the branch above, using the selected colour for themeMode 1.
                if(themeMode == 1) {

                    if(selectedLeft == null) {

                        selectedLeft = (Button)v;

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_koyu)));

                    } else {

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_buton_normal)));

                        selectedLeft = (Button) v;

                        selectedLeft.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_koyu)));

                    }

                }

            }

        }
    };

    /**
     * Mirror of leftClickListener with the sides swapped. A pair is judged by whichever side is
     * tapped second, so the user may start from either column.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Ignore the click if currently animating
            if(!enableInput) return;

            if(selectedLeft != null) {
                selectedRight = (Button)v;
                // Same tag identity check as on the left, with the same Integer.valueOf reasoning.
                if (selectedLeft.getTag() == selectedRight.getTag()) {
                    // Correct
                    enableInput = false;
                    animateCorrectMatch(selectedLeft, selectedRight);

                    correctAnswer++;

                } else {
                    // Wrong
                    enableInput = false;
                    animateWrongMatch(selectedLeft, selectedRight);
                    wrongAnswer++;

                }

                //net puan degerini guncelle
                netPuan = correctAnswer - wrongAnswer;

            } else {

                // No left button is chosen yet, so the tap only moves the right-side highlight.
                Resources resources = getResources();

                // Resets any earlier right choice to the normal tint before tinting the new one;
                // only one right button appears selected at a time.
                if(themeMode == 0) {

                    if(selectedRight == null) {

                        selectedRight = (Button)v;

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_acik)));

                    } else {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_buton_normal)));

                        selectedRight = (Button) v;

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_acik)));

                    }

                }

                if(themeMode == 1) {

                    if(selectedRight == null) {

                        selectedRight = (Button)v;

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_koyu)));

                    } else {

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_buton_normal)));

                        selectedRight = (Button) v;

                        selectedRight.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.eslestirme_secili_koyu)));

                    }

                }

            }

        }
    };

    /**
     * Attached to every button so that the tap position is known before the click listener starts
     * an animation.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Updated on every event, including ACTION_UP, so at click time these hold the final
            // touch point relative to the button just tapped.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            String message = "";
            // The switch only builds a log line. Events other than down, move and up return early
            // without logging, but the coordinates are already stored.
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
                default:
                    return false;
            }

            Log.i("BoardFragment", message);
            // Returning false leaves the event unconsumed, so the button's normal click handling
            // still runs and fires the click listener.
            return false;
        }
    };
    /**
     * Keeps the shown result dialog so onDestroyView can dismiss it.
     */
    private Dialog resultDialog;

    /**
     * just the width of the left column
     */
    private int calcLeft() {
        // Example: on a display 1080 pixels wide the left column is (int)(1080 / 1.8) = 600
        // pixels.
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        return (int)(size.x / 1.8);
    }

    /**
     * just the width of the right column
     */
    private int calcRight() {
        // Example: for the same 1080-pixel width this gives (int)(1080 / 2.5) = 432. The right
        // column is narrower than the left one.
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        return (int)(size.x / 2.5);
    }

    /**
     * just the height of the buttons
     */
    private int calcHeight() {
        // Example: a display 1920 pixels tall gives (int)(1920 / 7.1) = 270 pixels for
        // right-column buttons.
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        return (int)(size.y / 7.1);
    }

    /**
     * Plays a circular reveal in the wrong colour on both buttons, then restores the normal tint
     * and clears each selection field.
     */
    private void animateWrongMatch(final Button l, final Button r) {
        // The diagonal of the left button. Example: a 600 by 150 button gives about 618 pixels,
        // enough to cover the whole button even from a corner.
        float finalRadius = (float) Math.hypot(l.getWidth(), l.getHeight());
        // Both reveals use the same centre, taken from the last touch, so the right button's
        // ripple starts at a point measured on the button that was tapped.
        Animator left = ViewAnimationUtils.createCircularReveal(l, touchX, touchY, 0, finalRadius);
        Animator right = ViewAnimationUtils.createCircularReveal(r, touchX, touchY, 0, finalRadius);

        // Both animations run for 400 ms and start together, so their end callbacks arrive at
        // about the same time.
        left.setDuration(400);
        right.setDuration(400);
        // The start callback sets the wrong tint as the reveal begins, so the colour expands out
        // from the touch point.
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if(themeMode == 0) {

                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

                }

                if(themeMode == 1) {

                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));

                }


            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The normal tint is the same resource in both themes, so no theme check is needed
                // here.
                l.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                // Clearing the selection lets the next tap start a new pair. Because the right
                // side's callback clears selectedRight as well, both sides are free once both
                // animations end.
                selectedLeft = null;
                enableInput = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // Same coloring and reset as the left listener, applied to the right button and
        // selectedRight.
        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if(themeMode == 0) {

                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

                }

                if(themeMode == 1) {

                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                r.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

                selectedRight = null;
                enableInput = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        // Started together so the two buttons flash at the same time.
        left.start();
        right.start();
    }

    /**
     * Plays a reveal in the correct colour on both buttons, then lets the left reveal's end start
     * the slide-out. Input stays blocked for the whole sequence.
     */
    private void animateCorrectMatch(final Button l, final Button r) {
        float finalRadius = (float) Math.hypot(l.getWidth(), l.getHeight());
        Animator left = ViewAnimationUtils.createCircularReveal(l, touchX, touchY, 0, finalRadius);
        Animator right = ViewAnimationUtils.createCircularReveal(r, touchX, touchY, 0, finalRadius);

        left.setDuration(400);
        right.setDuration(400);
        left.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if(themeMode == 0) {

                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }

                if(themeMode == 1) {

                    l.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the left reveal hands off to the slide-out. The right reveal has the same
                // 400 ms duration, so both finish together and the step runs once per match.
                animateOutAndShowResult();

            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        right.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if(themeMode == 0) {

                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
                }

                if(themeMode == 1) {

                    r.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
                }

            }

            // Left empty so that animateOutAndShowResult is not started twice for one match.
            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        left.start();
        right.start();
    }
    /**
     * called after successful match. Slides the correctly matched pair out,
     * then either adds the next pair or, when all pairs are matched, shows the result dialog
     */
    private void animateOutAndShowResult() {
        //Now animate the correct match buttons sliding outwards
        Animator left = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -lengthLeftButton * 1.5f);
        // Both animations read the selection fields. They are still set at this point because
        // input has been disabled since the match was judged.
        Animator right = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, lengthRightButton * 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether keeps the two slides in step, so one end callback covers both buttons.
        animatorSet.playTogether(left, right);

        animatorSet.setInterpolator(new LinearInterpolator());
        // 300 ms linear slide; the end callback below then does all of the bookkeeping.
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {

                // GONE takes the buttons out of layout as well as out of view, so the rest of each
                // column closes the gap.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                selectedLeft = null;
                selectedRight = null;
                // Input is released before the next pair is added or the result is shown. Any taps
                // after this operate on the updated columns.
                enableInput = true;

                // Counts finished pairs. It is compared with the pair list size to detect the end
                // of the quiz.
                matched++;

                // After the first correct match the one held-back pair per column is added, which
                // empties both lists. After that this branch runs, and nothing happens until
                // matched reaches the total.
                if(RightCollection.size() == 0 && LeftCollection.size() == 0) {
                    // When matched equals the pair count, correctAnswer equals it too, so the net
                    // score is the pair count minus wrong attempts. With six pairs that is 6 -
                    // wrong.
                    if(matched == allSentencePair.size()) {

                        netPuan = correctAnswer - wrongAnswer;
                        totalQuestions = correctAnswer + wrongAnswer;
                        // Example: 6 correct and 2 wrong give netPuan 4, totalQuestions 8 and
                        // successPercent 75.0; 6 correct and 3 wrong give 66.666...
                        successPercent = (correctAnswer / totalQuestions) * 100;

                        // Net 5 or more, meaning at most one wrong attempt with six pairs, picks
                        // the high-tier card. The three conditions together cover every value, so
                        // exactly one card is shown.
                        if(netPuan >= 5) {

                            // Inflated without a parent because it becomes the dialog's content
                            // view. The three tier layouts share view ids, so the same lookups
                            // work for each.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);
                            cardSlot1 = view.findViewById(R.id.result_card_2);
                            cardSlot2 = view.findViewById(R.id.card_second_2);
                            cardSlot3 = view.findViewById(R.id.card_third_2);
                            cardSlot4 = view.findViewById(R.id.card_fourth_2);
                            cardSlot5 = view.findViewById(R.id.card_fifth_2);
                            cardSlot6 = view.findViewById(R.id.card_sixth_2);
                            btnSlot1 = view.findViewById(R.id.continue_button_3);
                            btnSlot2 = view.findViewById(R.id.exit_button_2);
                            highTierTitle = view.findViewById(R.id.title_view_a);
                            totalAttemptsLabel = view.findViewById(R.id.total_attempts_label_2);
                            correctLabel = view.findViewById(R.id.correct_label_2);
                            wrongLabel = view.findViewById(R.id.wrong_label_2);
                            successRateLabel = view.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = view.findViewById(R.id.previous_rate_label_2);

                            Total_Try_Txt = view.findViewById(R.id.total_count_text_2);
                            Correct_Txt = view.findViewById(R.id.correct_count_view_2);
                            Wrong_Txt = view.findViewById(R.id.wrong_count_view_2);
                            Percent_Txt = view.findViewById(R.id.progress_text_2);
                            before_Percent_Txt = view.findViewById(R.id.previous_percent_text_2);
                            progressBar1 = view.findViewById(R.id.progress_bar_3);
                            progressBar2 = view.findViewById(R.id.previous_progress_bar_2);

                            // Limits the formatted counts to two decimal places; the counts
                            // themselves are whole numbers.
                            percentFormat.setMaximumFractionDigits(2);

                            // Kept in resultDialog as well as the final local, which the button
                            // listeners below use.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(view);
                            // A transparent window background lets the card's own drawable shape
                            // show without the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalText = percentFormat.format(totalQuestions);
                            String correctText = percentFormat.format(correctAnswer);
                            String wrongText = percentFormat.format(wrongAnswer);

                            Total_Try_Txt.setText(totalText);
                            Correct_Txt.setText(correctText);
                            Wrong_Txt.setText(wrongText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            // The theme is read again from preferences here, so the card follows
                            // the current setting rather than the value read in onCreate.
                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir",0);
                            themeMode = sp.getInt("temaDegistirDeger",0);

                            // Only cardSlot1 and the text views get theme colours; the other card
                            // views keep the look defined in the layout.
                            if(themeMode == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                cardSlot1.setBackground(drawable);
                                highTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                            }

                            if(themeMode == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                cardSlot1.setBackground(drawable);
                                highTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                            }

                            // Counts the percentage up one step at a time on a worker thread. View
                            // updates and saves are posted through progressBarHandler because
                            // views may only be touched on the looper's thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Stops at the first whole number not below successPercent.
                                    // Example: 66.67 gives 67 steps and ends at 67; 75.0 ends
                                    // exactly at 75.
                                    while (animatedProgress < successPercent) {
                                        animatedProgress = animatedProgress + 1;
                                        // Copied into a final local so each posted step shows its
                                        // own value, not whatever the shared counter holds when
                                        // the step runs.
                                        final int shownAnimatedProgress = animatedProgress;
                                        // The posted step shows the value it reached. The saves
                                        // read animatedProgress when they run, and the last one
                                        // stores the final count.
                                        progressBarHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar1.setProgress(shownAnimatedProgress);
                                                String percentString = shownAnimatedProgress + "%";
                                                Percent_Txt.setText(percentString);
                                                puanKaydet();
                                                basarikaydet();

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


                            // The read below happens inside the slide-out's end callback. With the
                            // handler on the UI thread, posted saves cannot run until this
                            // callback returns, so the value read is the one saved by an earlier
                            // result.
                            prefs =
                                    getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
                            // Defaults to 0 when nothing has been saved yet, in which case the
                            // second counting loop never runs and progressBar2 stays at its
                            // initial value.
                            final int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Counts up to the stored whole-number rate; example: a stored
                                    // 80 takes 80 posted steps.
                                    while (previousPercentage < previousRate) {
                                        previousPercentage = previousPercentage + 1;
                                        final int shownPreviousPercentage = previousPercentage;
                                        previousPercentageHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar2.setProgress(shownPreviousPercentage);
                                                String percentString = shownPreviousPercentage + "%";
                                                before_Percent_Txt.setText(percentString);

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

                            // With cancellation off, the back key and outside taps do not close
                            // the dialog; only the two buttons do.
                            dialog.setCancelable(false);
                            dialog.show();

                            // Continue: stores the tier's colour string, broadcasts, and closes
                            // the dialog while the activity stays open.
                            btnSlot1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Read from a string resource so each tier can store its own
                                    // colour value.
                                    savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                    renk_kaydet();

                                    sendRoundIntent();
                                    dialog.dismiss();
                                }
                            });

                            // Exit: same saves and broadcast, then also finishes the hosting
                            // activity.
                            btnSlot2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_yuksek);
                                    renk_kaydet();
                                    sendRoundIntent();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Net 3 or 4 with six pairs, so two or three wrong attempts. The steps are
                        // the same as the high tier apart from the layout, the title view and the
                        // stored colour string.
                        if(netPuan >= 3 && netPuan <5) {

                            // Uses the mid-tier layout, which shares view ids with the other cards
                            // except for the title view.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);
                            cardSlot1 = view.findViewById(R.id.result_card_2);
                            cardSlot2 = view.findViewById(R.id.card_second_2);
                            cardSlot3 = view.findViewById(R.id.card_third_2);
                            cardSlot4 = view.findViewById(R.id.card_fourth_2);
                            cardSlot5 = view.findViewById(R.id.card_fifth_2);
                            cardSlot6 = view.findViewById(R.id.card_sixth_2);
                            btnSlot1 = view.findViewById(R.id.continue_button_3);
                            btnSlot2 = view.findViewById(R.id.exit_button_2);
                            midTierTitle = view.findViewById(R.id.title_view_b);
                            totalAttemptsLabel = view.findViewById(R.id.total_attempts_label_2);
                            correctLabel = view.findViewById(R.id.correct_label_2);
                            wrongLabel = view.findViewById(R.id.wrong_label_2);
                            successRateLabel = view.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = view.findViewById(R.id.previous_rate_label_2);

                            Total_Try_Txt = view.findViewById(R.id.total_count_text_2);
                            Correct_Txt = view.findViewById(R.id.correct_count_view_2);
                            Wrong_Txt = view.findViewById(R.id.wrong_count_view_2);
                            Percent_Txt = view.findViewById(R.id.progress_text_2);
                            before_Percent_Txt = view.findViewById(R.id.previous_percent_text_2);
                            progressBar1 = view.findViewById(R.id.progress_bar_3);
                            progressBar2 = view.findViewById(R.id.previous_progress_bar_2);

                            percentFormat.setMaximumFractionDigits(2);

                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalText = percentFormat.format(totalQuestions);
                            String correctText = percentFormat.format(correctAnswer);
                            String wrongText = percentFormat.format(wrongAnswer);

                            Total_Try_Txt.setText(totalText);
                            Correct_Txt.setText(correctText);
                            Wrong_Txt.setText(wrongText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir",0);
                            themeMode = sp.getInt("temaDegistirDeger",0);

                            if(themeMode == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                cardSlot1.setBackground(drawable);
                                midTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                            }

                            if(themeMode == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                cardSlot1.setBackground(drawable);
                                midTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                            }

                            // Same counting loop as the high tier; it ends at the first whole
                            // number not below successPercent.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedProgress < successPercent) {
                                        animatedProgress = animatedProgress + 1;
                                        final int shownAnimatedProgress = animatedProgress;
                                        progressBarHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar1.setProgress(shownAnimatedProgress);
                                                String percentString = shownAnimatedProgress + "%";
                                                Percent_Txt.setText(percentString);
                                                puanKaydet();
                                                basarikaydet();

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

                            // Read before any posted save of this result can run, as in the high
                            // tier, so it shows the earlier rate.
                            prefs =
                                    getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercentage < previousRate) {
                                        previousPercentage = previousPercentage + 1;
                                        final int shownPreviousPercentage = previousPercentage;
                                        previousPercentageHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar2.setProgress(shownPreviousPercentage);
                                                String percentString = shownPreviousPercentage + "%";
                                                before_Percent_Txt.setText(percentString);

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

                            // Continue for the middle tier stores the renk_degeri_orta string.
                            btnSlot1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_orta);
                                    renk_kaydet();

                                    sendRoundIntent();
                                    dialog.dismiss();
                                }
                            });



                            btnSlot2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_orta);
                                    renk_kaydet();
                                    sendRoundIntent();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }

                        // Net below 3, so four or more wrong attempts with six pairs.
                        if(netPuan < 3) {

                            // Low-tier layout with title_view_c; every other view id matches the
                            // other two cards.
                            View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);
                            cardSlot1 = view.findViewById(R.id.result_card_2);
                            cardSlot2 = view.findViewById(R.id.card_second_2);
                            cardSlot3 = view.findViewById(R.id.card_third_2);
                            cardSlot4 = view.findViewById(R.id.card_fourth_2);
                            cardSlot5 = view.findViewById(R.id.card_fifth_2);
                            cardSlot6 = view.findViewById(R.id.card_sixth_2);
                            btnSlot1 = view.findViewById(R.id.continue_button_3);
                            btnSlot2 = view.findViewById(R.id.exit_button_2);
                            lowTierTitle = view.findViewById(R.id.title_view_c);
                            totalAttemptsLabel = view.findViewById(R.id.total_attempts_label_2);
                            correctLabel = view.findViewById(R.id.correct_label_2);
                            wrongLabel = view.findViewById(R.id.wrong_label_2);
                            successRateLabel = view.findViewById(R.id.success_rate_label_2);
                            previousRateLabel = view.findViewById(R.id.previous_rate_label_2);

                            Total_Try_Txt = view.findViewById(R.id.total_count_text_2);
                            Correct_Txt = view.findViewById(R.id.correct_count_view_2);
                            Wrong_Txt = view.findViewById(R.id.wrong_count_view_2);
                            Percent_Txt = view.findViewById(R.id.progress_text_2);
                            before_Percent_Txt = view.findViewById(R.id.previous_percent_text_2);
                            progressBar1 = view.findViewById(R.id.progress_bar_3);
                            progressBar2 = view.findViewById(R.id.previous_progress_bar_2);

                            percentFormat.setMaximumFractionDigits(2);

                            // The dialog style and transparent background are the same for all
                            // three tiers.
                            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            String totalText = percentFormat.format(totalQuestions);
                            String correctText = percentFormat.format(correctAnswer);
                            String wrongText = percentFormat.format(wrongAnswer);

                            Total_Try_Txt.setText(totalText);
                            Correct_Txt.setText(correctText);
                            Wrong_Txt.setText(wrongText);

                            totalAttemptsLabel.setText("Toplam Deneme Sayısı");
                            correctLabel.setText("Doğru Eşleştirme Sayısı");
                            wrongLabel.setText("Yanlış Eşleştirme Sayısı");
                            successRateLabel.setText("Başarı Oranı");
                            previousRateLabel.setText("Bir Önceki Başarı Oranı");

                            SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir",0);
                            themeMode = sp.getInt("temaDegistirDeger",0);

                            if(themeMode == 0) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
                                cardSlot1.setBackground(drawable);
                                lowTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

                            }

                            if(themeMode == 1) {

                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
                                cardSlot1.setBackground(drawable);
                                lowTierTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
                                totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
                                previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

                            }

                            // Same counting loop; the posted saves again store animatedProgress
                            // under both preference keys.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (animatedProgress < successPercent) {
                                        animatedProgress = animatedProgress + 1;
                                        final int shownAnimatedProgress = animatedProgress;
                                        progressBarHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar1.setProgress(shownAnimatedProgress);
                                                String percentString = shownAnimatedProgress + "%";
                                                Percent_Txt.setText(percentString);
                                                puanKaydet();
                                                basarikaydet();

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

                            // Previous rate read from the same file that basarikaydet writes,
                            // before this result's saves run.
                            prefs =
                                    getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
                            final int previousRate = prefs.getInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", 0);

                            new Thread(new Runnable() {
                                public void run() {
                                    while (previousPercentage < previousRate) {
                                        previousPercentage = previousPercentage + 1;
                                        final int shownPreviousPercentage = previousPercentage;
                                        previousPercentageHandler.post(new Runnable() {
                                            public void run() {
                                                progressBar2.setProgress(shownPreviousPercentage);
                                                String percentString = shownPreviousPercentage + "%";
                                                before_Percent_Txt.setText(percentString);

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

                            // The low tier stores the renk_degeri_orta string on both buttons, the
                            // same value as the middle tier.
                            btnSlot1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_orta);
                                    renk_kaydet();

                                    sendRoundIntent();
                                    dialog.dismiss();
                                }
                            });

                            btnSlot2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    savedColor = getResources().getString(R.string.renk_degeri_orta);
                                    renk_kaydet();
                                    sendRoundIntent();
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });

                        }


                    }
                } else {

                    // Runs only while a held-back pair remains, which with six pairs and five
                    // buttons is only after the first correct match.
                    addSentencePair();

                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // The end callback above runs when both slides finish.
        animatorSet.start();
    }


    /**
     * slides the initial buttons of both columns in
     */
    private void animateColumnsIn() {
        // Each child slides in from off the left edge over 400 ms plus 70 ms per step.
        for(int i = 0; i < leftDisk.getChildCount(); i++) {
            // Assumes exactly five children, as onActivityCreated adds. It walks from index 4 at
            // the bottom to index 0 at the top, so the top button gets the longest duration, 400 +
            // 4 * 70 = 680 ms.
            Button v = (Button)leftDisk.getChildAt(4 - i);
            Animator temp = ObjectAnimator.ofFloat(v, "translationX", -lengthLeftButton * 1.5f, 0);
            // Example: i = 0 gives 400 ms for the bottom button and i = 2 gives 540 ms for the
            // middle one.
            temp.setDuration(i * 70 + 400);
            temp.setInterpolator(new AccelerateDecelerateInterpolator());
            temp.start();

        }
        // Same staggered timing for the right column, entering from the right edge.
        for(int i = 0; i < rightDisk.getChildCount(); i++) {
            Button v = (Button)rightDisk.getChildAt(4 - i);
            Animator temp = ObjectAnimator.ofFloat(v, "translationX", lengthRightButton * 1.5f, 0);
            temp.setDuration(i * 70 + 400);
            temp.setInterpolator(new AccelerateDecelerateInterpolator());
            temp.start();
        }
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The column layouts are looked up here because they live in the activity's view
        // hierarchy, which exists by this callback.
        super.onActivityCreated(savedInstanceState);

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

        // getContext is cast to FragmentActivity, so the fragment must be hosted by one that
        // contains both column ids.
        leftDisk = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column_2);
        rightDisk = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column_2);

        // Built fresh each time this callback runs, so the collections always start with all
        // pairs.
        allSentencePair = new ArrayList<>();
        LeftCollection = new ArrayList<>();
        RightCollection = new ArrayList<>();

        // Each pair gets a distinct id from 0 to 5, and that id becomes the tag on both of its
        // buttons.
        allSentencePair.add(new SentencePair("Das ist Sabine. Sie arbeitet in Hannover.", "Das ist Sabine, die in Hannover arbeitet.", 0));
        allSentencePair.add(new SentencePair("Das ist Joachim. Er ist Architekt.", "Das ist Joachim, der Architekt ist.", 1));
        allSentencePair.add(new SentencePair("Das sind die Studenten. Sie studieren Biologie.", "Das sind die Studenten, die Biologie studieren.", 2));
        allSentencePair.add(new SentencePair("Das ist der Mechaniker. Er repariert Maschinen.", "Das ist der Mechaniker, der Maschinen repariert.", 3));
        allSentencePair.add(new SentencePair("Das ist das Buch. Es ist sehr interessant.", "Das ist das Buch, das sehr interessant ist.", 4));
        allSentencePair.add(new SentencePair("Das ist das Laptop. Es ist neu.", "Das ist das Laptop, das neu ist.", 5));

        // Both working lists get the same six objects; which pair each column holds back depends
        // on its own shuffle.
        for(Object object : allSentencePair) {
            LeftCollection.add(object);
            RightCollection.add(object);
        }

        // Measured before any button is built, because the buttons use these sizes and the slide
        // distances use the widths.
        lengthLeftButton = calcLeft();
        lengthRightButton = calcRight();
        buttonHeight = calcHeight();

        /*
            shuffle the pairs, then show the first five of each column
         */
        Collections.shuffle(LeftCollection);

        // Always takes the head of the list and then removes it, so five loops leave exactly one
        // pair in LeftCollection.
        for(int i = 0; i < 5; i++) {
            Button sentence = new Button(getContext());
            // The left column shows a pair's left text; the right column shows its right text.
            sentence.setText(((SentencePair)LeftCollection.get(0)).getLeftText());
            sentence.setAllCaps(false);
            sentence.setWidth(lengthLeftButton);
            // Left buttons get no fixed height, so their height follows their text, unlike right
            // buttons.
            sentence.setElegantTextHeight(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from integer resources and are applied as raw pixel values.
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            sentence.setLayoutParams(params);

            sentence.setTextSize(13);


            sentence.setGravity(Gravity.CENTER);

            // Uses the themeMode read in onCreate; a value other than 0 or 1 leaves the button's
            // default background and text colour.
            if(themeMode == 0) {

                sentence.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int white = getResources().getColor(R.color.buton_yazi_acik);
                sentence.setTextColor(white);
            }

            if(themeMode == 1) {

                sentence.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int neonDec = getResources().getColor(R.color.buton_yazi_koyu);
                sentence.setTextColor(neonDec);
            }

            // Boxed with Integer.valueOf so the click listeners' == comparison matches buttons of
            // the same pair.
            sentence.setTag(Integer.valueOf(((SentencePair)LeftCollection.get(0)).getId()));
            sentence.setOnClickListener(leftClickListener);
            sentence.setOnTouchListener(touchListener);
            leftDisk.addView(sentence);
            // Removing the head after use keeps the next pair at index 0 for the following
            // iteration.
            LeftCollection.remove(0);
        }

        // Shuffled separately from the left list, so the two columns show pairs in independent
        // orders.
        Collections.shuffle(RightCollection);

        // Five right buttons; the one pair left over is held for addSentencePair.
        for(int i = 0; i < 5; i++) {
            Button translation = new Button(getContext());
            translation.setText(((SentencePair)RightCollection.get(0)).getRightText());
            translation.setAllCaps(false);
            translation.setWidth(lengthRightButton);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
            translation.setLayoutParams(params);

            // Fixed height from calcHeight keeps the right column's rows even, whatever their text
            // length.
            translation.setHeight(buttonHeight);
            translation.setTextSize(13);

            if(themeMode == 0) {

                translation.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
                int white = getResources().getColor(R.color.buton_yazi_acik);
                translation.setTextColor(white);

            }

            if(themeMode == 1) {

                translation.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
                int neonDec = getResources().getColor(R.color.buton_yazi_koyu);
                translation.setTextColor(neonDec);

            }


            // Same Integer.valueOf tag as the left button of the same pair.
            translation.setTag(Integer.valueOf(((SentencePair)RightCollection.get(0)).getId()));
            translation.setOnClickListener(rightClickListener);
            translation.setOnTouchListener(touchListener);
            rightDisk.addView(translation);
            RightCollection.remove(0);
        }

        // Runs after all ten buttons are added, because it indexes children 0 to 4 of each column.
        animateColumnsIn();

    }

    /**
     * Sends a local broadcast that only receivers registered with LocalBroadcastManager in this
     * app get. The action and the extra value "1" are fixed strings.
     */
    private void sendRoundIntent() {
        Intent intent = new Intent("almancaA2_2Unite20EslestirmeTestiDegerGonder19");
        intent.putExtra("almancaA2_2Unite20EslestirmeTestiDeger19", "1");
        // Broadcasts the Intent to receivers in this app.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Stores the current animatedProgress. Called from every posted progress step, so the last
     * step to run leaves the final percentage.
     */
    private void puanKaydet() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTesti19", Context.MODE_PRIVATE).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiPuanDegeri19", animatedProgress);
        // commit writes synchronously and is called on every progress step, once per percent
        // counted.
        editor.commit();
    }

    /**
     * Writes animatedProgress under the key the result dialog reads as the previous rate, so the
     * next result shows this one's final percentage.
     */
    private void basarikaydet() {
        SharedPreferences.Editor editor = (prefs = getActivity()
                .getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE)).edit();
        editor.putInt("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", animatedProgress);
        editor.commit();
        // Reassigns prefs to the same file again; prefs already points there from the assignment
        // above.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiBirOncekiBasariOrani19", Context.MODE_PRIVATE);
    }

    /**
     * Saves savedColor, which the dialog buttons set just before calling this.
     */
    private void renk_kaydet() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet19", Context.MODE_PRIVATE)
                .edit();
        editor.putString("almancaA2_2Unite20EslestirmeTestiRenkDegeri19", savedColor);
        editor.commit();
    }

    /**
     * adds the next pair of buttons at the top of both columns
     */
    private void addSentencePair() {
        // Builds the left button for the held-back left pair. It is styled like the initial left
        // buttons, plus a minimum height of 100 pixels.
        Button translation = new Button(getContext());
        // Precondition: both lists must still hold a pair, which the caller checks by size before
        // calling.
        translation.setText(((SentencePair)LeftCollection.get(0)).getLeftText());
        translation.setAllCaps(false);
        translation.setWidth(lengthLeftButton);
        // Gives this left button a minimum height, which the initial left buttons do not get.
        translation.setMinHeight(100);
        translation.setElegantTextHeight(true);

        translation.setTextSize(13);

        if(themeMode == 0) {

            translation.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int white = getResources().getColor(R.color.buton_yazi_acik);
            translation.setTextColor(white);
        }

        if(themeMode == 1) {

            translation.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int neonDec = getResources().getColor(R.color.buton_yazi_koyu);
            translation.setTextColor(neonDec);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));

        translation.setLayoutParams(lp);

        translation.setGravity(Gravity.CENTER);

        // Tag for the left button from the left list's held-back pair; it may differ from the pair
        // added on the right.
        translation.setTag(Integer.valueOf(((SentencePair)LeftCollection.get(0)).getId()));
        translation.setOnClickListener(leftClickListener);
        translation.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the remaining buttons.
        leftDisk.addView(translation,0);
        // Slides in from 1.5 column widths off the left edge over 700 ms, longer than the initial
        // staggered entry.
        ObjectAnimator slideInLeft = ObjectAnimator.ofFloat(translation, "translationX", -lengthLeftButton * 1.5f, 0);
        slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInLeft.setDuration(700);
        slideInLeft.start();
        // Empties LeftCollection, which lets animateOutAndShowResult take the result branch after
        // later matches.
        LeftCollection.remove(0);

        //Add right hand side sentence pair
        Button sentence = new Button(getContext());
        // Takes the right list's held-back pair. Example: if the left list kept id 3 and the right
        // list kept id 5, this call supplies the missing partners of both earlier buttons.
        sentence.setText(((SentencePair)RightCollection.get(0)).getRightText());
        sentence.setAllCaps(false);
        sentence.setWidth(lengthRightButton);

        // Same fixed height as the initial right buttons so the column stays even.
        sentence.setHeight(buttonHeight);

        if(themeMode == 0) {

            sentence.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
            int white = getResources().getColor(R.color.buton_yazi_acik);
            sentence.setTextColor(white);
        }

        if(themeMode == 1) {

            sentence.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
            int neonDec = getResources().getColor(R.color.buton_yazi_koyu);
            sentence.setTextColor(neonDec);
        }

        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
        sentence.setLayoutParams(lp);

        sentence.setTextSize(13);
        sentence.setTag(Integer.valueOf(((SentencePair)RightCollection.get(0)).getId()));
        sentence.setOnClickListener(rightClickListener);
        sentence.setOnTouchListener(touchListener);
        // Also added at the top, matching the left column.
        rightDisk.addView(sentence,0);
        ObjectAnimator slideInRight = ObjectAnimator.ofFloat(sentence, "translationX", lengthRightButton * 1.5f, 0);
        slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInRight.setDuration(700);
        slideInRight.start();
        // Both lists are now empty; with six pairs this call happens only once.
        RightCollection.remove(0);
    }


    /**
     * Only calls the superclass; the buttons are built later, in onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the key is missing. It must be read before onActivityCreated creates
        // the buttons, which are styled from it.
        themeMode = getActivity().getSharedPreferences("temaDegistir",0).getInt("temaDegistirDeger",0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container,
                savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_matching_2, container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog when the fragment's view is destroyed so it does not outlive it,
        // and clears the field so the dismissal happens only once.
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
