/*
 * Runs a two-column matching quiz inside a fragment. Eight hard-coded sentence pairs are copied
 * into a left pool and a right pool, each pool is shuffled on its own, and five buttons from each
 * pool are dealt into two LinearLayouts. A click on one side selects a button, and a click on the
 * other side compares the two match-id tags; reveal animations then either slide the pair out and
 * deal one fresh button per column, or clear the selection. The click listeners and animator
 * callbacks share state through fields: the two selected buttons, inputEnabled, the running counts
 * and the last touch point. Once both pools are empty and every pair is matched, a result dialog
 * chosen by correct minus wrong shows the counts, fills two progress bars from worker threads,
 * saves values to SharedPreferences and sends a local broadcast.
 */
package app.vocab.matching4;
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
import android.view.WindowManager;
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

public class MatchingTestFragment extends Fragment {

	/**
	 * Both columns are looked up on the hosting activity in onActivityCreated. Every later method
	 * that adds or animates children assumes that callback has already run; before it they are
	 * null.
	 */
	private LinearLayout leftColumn;
	private LinearLayout rightColumn;
	/**
	 * Holds all eight pairs in insertion order. Later code reads only its size, which is the
	 * number of matches needed before the result dialog opens.
	 */
	private List allPairs;
	/**
	 * Pairs not yet dealt on the left. Index 0 is always the next one taken and then removed. The
	 * initial deal shrinks the pool from 8 to 3, and three later matches drain it to 0.
	 */
	private List leftPool;
	/**
	 * Holds the same pair objects as leftPool but is shuffled separately. The right buttons on
	 * screen need not be the partners of the left ones, so a partner may only appear after later
	 * deals.
	 */
	private List rightPool;
	/**
	 * The chosen left button, or null. It is cleared by the mismatch animation or after a matched
	 * pair slides out. Together with selectedRightButton it decides whether a click selects a
	 * button or completes an attempt.
	 */
	private Button selectedLeftButton;
	private Button selectedRightButton;
	/**
	 * Pairs matched so far. It rises only when the slide-out animation ends and is compared with
	 * allPairs.size() to detect the end of the test.
	 */
	private int matchCount;
	/**
	 * Set from the display size in onActivityCreated. The widths also set the slide distance, 1.5
	 * times the width, so buttons start and end fully outside their column.
	 */
	private int leftButtonWidth;
	private int rightButtonWidth;
	private int buttonHeight;
	/**
	 * Last touch position from touchListener, in the touched view's own coordinates. Both reveal
	 * animations use it as their centre, even on the button that was not touched last.
	 */
	private int touchX;
	private int touchY;
	/**
	 * Created in the constructor, so they post to the looper of the thread that builds the
	 * fragment. The worker threads in the result dialogs use them to reach the progress views.
	 */
	private Handler progressHandler;
	private Handler previousAccuracyHandler;
	/**
	 * Boxed running totals. correctCount and wrongCount start at 0 in the constructor.
	 * scoreDifference stays null until the first attempt, and successRate and totalAttempts until
	 * showAfterTestDialog runs.
	 */
	public Double correctCount;
	public Double wrongCount;
	public Double successRate;
	public Double scoreDifference;
	public Double totalAttempts;
	
	/**
	 * Buttons of whichever result layout was inflated last. Each result method rebinds them and
	 * attaches its own listeners.
	 */
	private Button resultButton1;
	private Button resultButton2;

	/**
	 * False while a match or mismatch animation runs. Both click listeners return early on it, so
	 * clicks during that window are dropped rather than queued.
	 */
	private boolean inputEnabled = true;
	private View.OnTouchListener touchListener;
	private View.OnClickListener rightClickListener;
	private View.OnClickListener leftClickListener;
	
	/**
	 * Reassigned by the result methods and by savePreviousAccuracyToPreferences, so it holds
	 * whichever preferences file was opened most recently.
	 */
	SharedPreferences preferences;
	
	/**
	 * Views of the result layout. They are null until a dialog is built and are rebound each time
	 * one is.
	 */
	TextView totalValueView;
	TextView correctCountView;
	TextView wrongCountView;
	TextView scoreValueView;
	TextView previousScoreValueView;
	public TextView totalLabel;
	public TextView matchedLabel;
	public TextView mismatchedLabel;
	public TextView accuracyLabel;
	public TextView previousAccuracyLabel;
	public TextView titleView1;
	public TextView titleView2;
	public TextView titleView3;
	
	/**
	 * Colour resource string chosen by a dialog button and then written by saveColorToPreferences.
	 */
	String feedbackMessage;
	
	/**
	 * Cards of the result layout. Only resultCard gets styled; the choice cards are looked up and
	 * stored.
	 */
	CardView resultCard;
	CardView choiceCardA;
	CardView choiceCardB;
	CardView choiceCardC;
	CardView choiceCardD;
	CardView choiceCardE;
     
    /**
     * Shared formatter. Each result method caps it at two fraction digits before formatting the
     * counts, so a count of 8.0 is shown as 8.
     */
    NumberFormat numberFormat;
	
	ProgressBar scoreProgress;
	ProgressBar previousScoreProgress;
	
	/**
	 * score is the animated percentage shown in the dialog and written to preferences.
	 * previousAccuracy counts the second progress bar up. Both start at 0 and are only ever
	 * incremented.
	 */
	int score;
	int previousAccuracy;
	/**
	 * The value 0 or 1 selects one of two colour sets. It is read from the theme preferences in
	 * onCreate and read again whenever a result dialog is built.
	 */
	int themeMode;
	/**
	 * Dialog currently shown, kept so onDestroyView can dismiss it.
	 */
	private Dialog resultDialog;

	/**
	 * Only sets counters and creates the listeners. Views and pools cannot be touched here,
	 * because the columns exist only from onActivityCreated on.
	 */
	public MatchingTestFragment() {
		this.matchCount = 0;
		this.correctCount = (double)(0);
		this.wrongCount = (double)(0);
		this.score = 0;
		this.previousAccuracy = 0;
		this.progressHandler = new Handler();
		this.previousAccuracyHandler = new Handler();
		this.numberFormat = NumberFormat.getNumberInstance();
		
		// Records the touch point for every event and logs down, move and up. It returns false in
		// every case, so the event is not consumed and the button's click listener still fires
		// after the touch.
		this.touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				String message;
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				// Events other than down, move and up return right away without logging, but the
				// coordinates above are already stored.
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
				return false;
			}
		};


		// Handles a click in the right column. If a left button is already selected, the click
		// completes an attempt: the count changes at once, and inputEnabled blocks clicks until
		// the animation ends. Otherwise the click only selects, moving the highlight from any
		// earlier right choice to this button.
		this.rightClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!inputEnabled)
					return;

				if (selectedLeftButton != null) {
					selectedRightButton = (Button) view;

					// Both buttons of a pair carry that pair's match id as their tag. For example,
					// a left and a right button tagged 3 are a correct answer, while a left 3 with
					// a right 5 is a wrong one.
					if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
						inputEnabled = false;
						animateMatchPair(selectedLeftButton, selectedRightButton);
						
						correctCount++;
					} else {
						inputEnabled = false;
						animateMismatchPair(selectedLeftButton, selectedRightButton);
						
						wrongCount++;

					}
					// Refreshed after every attempt; showAfterTestDialog computes it again before
					// choosing a dialog.
					scoreDifference = correctCount - wrongCount;
				} else {
					// Only themeMode 0 or 1 records the selection. With any other value the click
					// changes nothing.
					if(themeMode == 0) {
						if (selectedRightButton != null) {
							// Deselecting resets the old button to second_side_color in both
							// themes; only the newly chosen button gets the theme's highlight.
							selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.second_side_color)));
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color)));
							selectedRightButton = (Button) view;
						}
						else {
							selectedRightButton = (Button) view;
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color)));
						}
					}
					else if(themeMode == 1) {
						if (selectedRightButton != null) {
							selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.second_side_color)));
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color_2)));
							selectedRightButton = (Button) view;
						}
						else {
							selectedRightButton = (Button) view;
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color_2)));
						}
					}
				}
			}
		};


		// Mirror of rightClickListener with the sides swapped. Whichever side is clicked second
		// triggers the comparison, so the pair can be chosen in either order.
		this.leftClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ignore user input while it is disabled
				if (!inputEnabled)
					return;

				// A pending right selection means this click completes the attempt, and the
				// clicked view becomes the left button that is compared and animated.
				if (selectedRightButton != null) {
					selectedLeftButton = (Button) view;

					if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
						inputEnabled = false;
						animateMatchPair(selectedLeftButton, selectedRightButton);
						
						correctCount++;
					} else {
						inputEnabled = false;
						animateMismatchPair(selectedLeftButton, selectedRightButton);
						
						wrongCount++;

					}
					scoreDifference = correctCount - wrongCount;
				} else {					
					// Same selection rule as on the right. Clicking another left button while none
					// is selected on the right just moves the highlight.
					if(themeMode == 0) {
						if (selectedLeftButton != null) {
							selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.second_side_color)));
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color)));
							selectedLeftButton = (Button) view;
						}
						else {
							selectedLeftButton = (Button) view;
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color)));
						}
					}
					else if(themeMode == 1) {
						if (selectedLeftButton != null) {
							selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.second_side_color)));
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color_2)));
							selectedLeftButton = (Button) view;
						}
						else {
							selectedLeftButton = (Button) view;
							view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.first_side_color_2)));
						}
					}
				}
			}
		};
	}

	/**
	 * Adds a vocabulary pair to left & right column
	 * The pair is tagged with its match id
	 */
	private void addNextPair() {

		        /* Adding the left side */
		
		        // create new button instance
				Button button = new Button(getContext());
				// Called once per completed match while the pools still hold pairs. It takes index
				// 0 of each pool, so the new left and right buttons need not belong to the same
				// pair, and it inserts each at the top of its column.
				button.setText(((VocabPair) leftPool.get(0)).getLeftText());
				button.setAllCaps(false);
                button.setWidth(leftButtonWidth);
                // The left button gets only a minimum height of 100 pixels and grows with its
                // text. The right button gets the fixed buttonHeight.
                button.setMinHeight(100);
                button.setElegantTextHeight(true);
                button.setTextSize(13.0f);
                // Background and text colour follow themeMode. With any value other than 0 or 1
                // the button keeps the default look.
                if(themeMode == 0) {
				    button.setBackground(getResources().getDrawable(R.drawable.theme_4_button));
				    button.setTextColor(getResources().getColor(R.color.third_text_color));
                }
                else if(themeMode == 1) {
                	button.setBackground(getResources().getDrawable(R.drawable.theme_4_button2));
				    button.setTextColor(getResources().getColor(R.color.second_text_color));
                }
				
                LinearLayout.LayoutParams layoutParams =
               new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes left, top, right and bottom in pixels, so these integer
                // resources are used as raw pixel values.
                layoutParams.setMargins(getResources().getInteger(R.integer.button_margin_end_start), getResources().getInteger(R.integer.menu_button_margin_bottom), 
                		getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end_start));
                
				button.setLayoutParams(layoutParams);
				button.setGravity(Gravity.CENTER);
		        // The click listeners compare this tag, so it must come from the same pair as the
		        // text set above.
		        button.setTag(((VocabPair) leftPool.get(0)).getMatchId());
		        button.setOnClickListener(leftClickListener);
				button.setOnTouchListener(touchListener);

		        // add left button to the left column
				leftColumn.addView(button, 0);

		        // slide in the left button
				ObjectAnimator animator = ObjectAnimator.ofFloat(button,
		                "translationX", -leftButtonWidth * 1.5f, 0);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				animator.setDuration(700);
				animator.start();

		        // remove the button from the pool
				leftPool.remove(0);
				
				        /* Adding the right side */

				// create new button instance
				button = new Button(getContext());
				// The right button takes its text from rightPool, which may hold a different pair
				// from the one just dealt on the left.
				button.setText(((VocabPair) rightPool.get(0)).getRightText());
				button.setAllCaps(false);
	            button.setWidth(rightButtonWidth);
				button.setHeight(buttonHeight);
				if(themeMode == 0) {
					button.setBackground(getResources().getDrawable(R.drawable.theme_4_button));
	            	button.setTextColor(getResources().getColor(R.color.third_text_color));
				}
				else if(themeMode == 1) {
					button.setBackground(getResources().getDrawable(R.drawable.theme_4_button2));
	            	button.setTextColor(getResources().getColor(R.color.second_text_color));
				}
				
				layoutParams =
			    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(getResources().getInteger(R.integer.button_margin_end_start), getResources().getInteger(R.integer.menu_button_margin_bottom), 
						getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end_start));
				button.setLayoutParams(layoutParams);
				button.setTextSize(13.0f);
				button.setTag(((VocabPair) rightPool.get(0)).getMatchId());
				button.setOnClickListener(rightClickListener);
				button.setOnTouchListener(touchListener);

		        // add right button to the right column
				rightColumn.addView(button, 0);

		        // slide in the right button
				animator = ObjectAnimator.ofFloat(button,
		                "translationX", rightButtonWidth * 1.5f, 0);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				animator.setDuration(700);
				animator.start();

		        // remove the button from the pool
				rightPool.remove(0);
	}
	
    /**
     * Display height divided by 7.1, then truncated; a 1920 px tall display gives 270.42, so 270.
     */
    private int computeButtonHeight() {
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
    
        Point size = new Point();
        display.getSize(size);
        return (int) (size.y / 7.1);
    }

	/**
	 * The left buttons are the wider ones; a 1080 px wide display gives 1080 / 1.8 = 600 px.
	 */
	private int computeLeftButtonWidth() {
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		return (int) (size.x / 1.8);
	}

	/**
	 * The right column is narrower; the same display gives 1080 / 2.5 = 432 px.
	 */
	private int computeRightButtonWidth() {
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		return (int) (size.x / 2.5);
	}

	/**
	 * Slides the initially dealt buttons in from both screen edges with staggered durations. The
	 * bottom child finishes first, after 400 ms.
	 */
	private void animateButtonsIn() {
		Button view;
		ObjectAnimator animator;
		for (int i = 0; i < leftColumn.getChildCount(); i++) {
			// Counts down from index 4, which assumes the column holds exactly the five buttons
			// dealt in onActivityCreated. The top button (child 0) gets the longest duration, 400 +
			// 4 * 70 = 680 ms.
			view = (Button) leftColumn.getChildAt(4 - i);
			animator = ObjectAnimator.ofFloat(view,
					"translationX", -leftButtonWidth * 1.5f, 0);
			animator.setDuration(400 + i * 70);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}

		// Same stagger for the right column, starting one and a half right-button widths to the
		// right.
		for (int i = 0; i < rightColumn.getChildCount(); i++) {
			view = (Button) rightColumn.getChildAt(4 - i);
			animator = ObjectAnimator.ofFloat(view,
					"translationX", rightButtonWidth * 1.5f, 0);
			animator.setDuration(400 + i * 70);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}
	}

	/**
	 * Runs after a correct match. It slides the two selected buttons out in 300 ms, then hides
	 * them and either deals the next pair or ends the test. The selected fields must still point
	 * at the matched buttons when it starts; this holds because input stays disabled from the
	 * click until the end listener clears them.
	 */
	private void animateOutAndShowResults() {
		ObjectAnimator leftAnim = ObjectAnimator.ofFloat(selectedLeftButton,
				"translationX", 0, -leftButtonWidth * 1.5f);
		ObjectAnimator rightAnim = ObjectAnimator.ofFloat(selectedRightButton,
				"translationX", 0, rightButtonWidth * 1.5f);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(leftAnim, rightAnim);
		set.setInterpolator(new LinearInterpolator());
		set.setDuration(300);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				
				// GONE keeps the views in the column, but they no longer take space or receive
				// clicks.
				selectedRightButton.setVisibility(View.GONE);
				selectedLeftButton.setVisibility(View.GONE);
				// Both selections are cleared before input is enabled again, so the next click
				// starts a fresh attempt instead of pairing with a hidden button.
				selectedLeftButton = null;
				selectedRightButton = null;
				
				// enable input again
				inputEnabled = true;
	                
				// Counted only here, after the slide-out, while correctCount was already raised at
				// the click.
				matchCount++;
                
				// check if this is the last match
                if (rightPool.size() == 0 && leftPool.size() == 0) {
                	if (matchCount == allPairs.size()) {
					
                		showAfterTestDialog();
                	}
                }
                else {
					addNextPair();
                }
			}
			
			// Chooses one of three dialogs from correct minus wrong. Each matched pair adds one
			// correct, so at the end the difference is 8 minus the mistakes. No mistake or one
			// gives 7 or more and the excellent dialog, 2 to 4 mistakes give the good one, and 5
			// or more the poor one. The three conditions do not overlap and together cover every
			// value, so exactly one dialog opens.
			public void showAfterTestDialog() {
				scoreDifference = correctCount - wrongCount;
				totalAttempts = correctCount + wrongCount;
				// Share of correct attempts as a percentage. For example, 8 correct and 3 wrong
				// give 8 / 11 * 100 = 72.73. totalAttempts is at least the 8 matches here, so the
				// division never has a zero denominator.
				successRate = correctCount / totalAttempts * 100;
				// show dialog
				if(scoreDifference >= 7)
					showExcellentResult();
				
				if(scoreDifference >= 4 && scoreDifference < 7)
					showGoodResult();
				
				if(scoreDifference < 4)
					showPoorResult();
			}
			
			// Builds the dialog for a difference of 7 or more. It inflates its own layout, binds
			// the shared view fields to it, fills in the counts and fixed labels, styles them for
			// the current theme, starts the two counting threads and shows the dialog.
			private void showExcellentResult() {
				LayoutInflater layoutInflater =
	                    LayoutInflater.from(getContext());
	            // Inflated without a parent because the view becomes the dialog's content. The
	            // cast requires the root of the layout to be a CardView.
	            View promptView = (CardView) layoutInflater.inflate(R.layout.first_result_template_4, null);
	            
	            resultCard = promptView.findViewById(R.id.result_card);
	            choiceCardA = promptView.findViewById(R.id.choice_card_a);
	            choiceCardB = promptView.findViewById(R.id.choice_card_b);
	            choiceCardC = promptView.findViewById(R.id.choice_card_c);
	            choiceCardD = promptView.findViewById(R.id.choice_card_d);
	            choiceCardE = promptView.findViewById(R.id.choice_card_e);
	            resultButton1 = promptView.findViewById(R.id.result_button1);
	            resultButton2 = promptView.findViewById(R.id.result_button2);
	            titleView1 = promptView.findViewById(R.id.first_result_title_template_4);
	            
	            totalLabel = promptView.findViewById(R.id.total_attempts_template_4);
	            matchedLabel = promptView.findViewById(R.id.matching_template_4);
	            mismatchedLabel = promptView.findViewById(R.id.mismatched_template_4);
	            accuracyLabel = promptView.findViewById(R.id.accuracy_template_4);
	            previousAccuracyLabel = promptView.findViewById(R.id.previous_accuracy_template_4);
	            
	            totalValueView = promptView.findViewById(R.id.first_result_total_entry_template_4);
	            correctCountView = promptView.findViewById(R.id.first_result_correct_entry_template_4);
	            wrongCountView = promptView.findViewById(R.id.first_result_wrong_entry_template_4);
	            scoreValueView = promptView.findViewById(R.id.first_result_score_entry_template_4);	            
	            previousScoreValueView = promptView.findViewById(R.id.first_result_previous_entry_template_4);
	            
	            scoreProgress = promptView.findViewById(R.id.first_result_progress_bar_template_4);
	            previousScoreProgress = promptView.findViewById(R.id.first_result_previous_progress_bar_template_4);
	            
	            
	            numberFormat.setMaximumFractionDigits(2);

	            // The counts are doubles; the formatter drops a zero fraction, so 8.0 appears as
	            // 8.
	            String strTotalAttempts = numberFormat.format(totalAttempts);
	            String strCorrectCount = numberFormat.format(correctCount);
	            String strWrongCount = numberFormat.format(wrongCount);

	            // create the dialog
				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
				
			    dialog.setContentView(promptView);
			    // A transparent window background leaves only the inflated card visible instead of
			    // the dialog's default window background.
			    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	            
	            
	            totalValueView.setText(strTotalAttempts);
	            correctCountView.setText(strCorrectCount);
	            wrongCountView.setText(strWrongCount);
	            
	            totalLabel.setText("Toplam Deneme Sayısı");
	            matchedLabel.setText("Doğru Eşleştirme Sayısı");
	            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
	            accuracyLabel.setText("Başarı Oranı");
	            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
				
				// The theme is read again here instead of reusing the field, so the dialog follows
				// the value stored when it opens.
				SharedPreferences sPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
				themeMode = sPref.getInt("temaDegistirDeger", 0);
	            
				if(themeMode == 0) {
					Drawable alertDrawable = getActivity().getResources().getDrawable(R.drawable.third_side_background);
					resultCard.setBackground(alertDrawable);
					
					titleView1.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					
				}
				else if(themeMode == 1 ) {
					Drawable alertDrawable = getActivity().getResources().getDrawable(R.drawable.first_side_background_2);
					resultCard.setBackground(alertDrawable);
					
					titleView1.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.first_text_color_2)));
					totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
				}
						
	            // Raises score by one per loop while it is still below successRate. A rate of
	            // 88.89 (8 correct, 1 wrong) stops at 89, and exactly 100 stops at 100. Each step
	            // is posted to progressHandler, so the views and preferences are touched only on
	            // that handler's thread, in step order.
	            Thread iThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (score < successRate) {
							score++;
							final int shownScore = score;
							progressHandler.post(new Runnable() {

								@Override
								public void run() {
									// The runnable shows the value its own step reached.
									scoreProgress.setProgress(shownScore);
									scoreValueView.setText(shownScore + "%");
									
									// Both saves run at every step and commit synchronously. The
									// second one writes score to the key read below for the
									// previous rate, so once the bar is full that key holds this
									// run's final percentage.
									saveScoreToPreferences();
									savePreviousAccuracyToPreferences();
								}
								
							});
							try {
								// A sleep of zero adds no pause, so the steps are posted as fast
								// as the loop runs.
								Thread.sleep(0);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				});
				iThread.start();
				
				// When the handler's looper is the thread running this method, the saves posted
				// above cannot run before this read. savedAccuracy is then the value stored by an
				// earlier run of the test.
				preferences = getActivity().getSharedPreferences(
						"almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4",
						Context.MODE_PRIVATE);

				// Defaults to 0 when nothing is stored yet. In that case the loop below never runs
				// and the second bar stays at its initial state.
				final int savedAccuracy = preferences.getInt(
						"almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4", 0);
				
				// Counts previousAccuracy up to the stored value in the same way, posting each
				// step to previousAccuracyHandler.
				Thread jThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (previousAccuracy < savedAccuracy) {
							previousAccuracy++;
							final int shownPreviousAccuracy = previousAccuracy;
							previousAccuracyHandler.post(new Runnable() {

								@Override
								public void run() {
									previousScoreProgress.setProgress(shownPreviousAccuracy);
									previousScoreValueView.setText(shownPreviousAccuracy + "%");
								}
								
							});
							try {
								Thread.sleep(0);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				});
				jThread.start();
	            
	        
	            // set listeners
			    dialog.setCancelable(false);
				dialog.show();
				// Keeps the activity open: it stores the colour string, sends the broadcast and
				// closes the dialog.
				resultButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// This dialog stores the green colour string; the good and poor dialogs
	                	// store the orange one.
	                	feedbackMessage = getResources().getString(R.string.color_green_template_4);
	    				saveColorToPreferences();
	    				sendResultBroadcast();
	            	    dialog.dismiss();
	                }
	            });
				// Same as the first button, then it also finishes the hosting activity.
				resultButton2.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	feedbackMessage = getResources().getString(R.string.color_green_template_4);
	    				saveColorToPreferences();
	    				sendResultBroadcast();
	            	    dialog.dismiss();
	            	    getActivity().finish();
	                }
	            });
			}
			
			// Same steps as showExcellentResult, using the second layout and titleView2, for a
			// difference of 4 to 6.
			private void showGoodResult() {
				LayoutInflater layoutInflater =
	                    LayoutInflater.from(getContext());
	            View promptView = (CardView) layoutInflater.inflate(R.layout.second_result_template_4, null);
	            
	            resultCard = promptView.findViewById(R.id.result_card);
	            choiceCardA = promptView.findViewById(R.id.choice_card_a);
	            choiceCardB = promptView.findViewById(R.id.choice_card_b);
	            choiceCardC = promptView.findViewById(R.id.choice_card_c);
	            choiceCardD = promptView.findViewById(R.id.choice_card_d);
	            choiceCardE = promptView.findViewById(R.id.choice_card_e);
	            resultButton1 = promptView.findViewById(R.id.result_button1);
	            resultButton2 = promptView.findViewById(R.id.result_button2);
	            titleView2 = promptView.findViewById(R.id.second_result_title_template_4);
	            
	            totalLabel = promptView.findViewById(R.id.total_attempts_template_4);
	            matchedLabel = promptView.findViewById(R.id.matching_template_4);
	            mismatchedLabel = promptView.findViewById(R.id.mismatched_template_4);
	            accuracyLabel = promptView.findViewById(R.id.accuracy_template_4);
	            previousAccuracyLabel = promptView.findViewById(R.id.previous_accuracy_template_4);
	            
	            totalValueView = promptView.findViewById(R.id.first_result_total_entry_template_4);
	            correctCountView = promptView.findViewById(R.id.first_result_correct_entry_template_4);
	            wrongCountView = promptView.findViewById(R.id.first_result_wrong_entry_template_4);
	            scoreValueView = promptView.findViewById(R.id.first_result_score_entry_template_4);	            
	            previousScoreValueView = promptView.findViewById(R.id.first_result_previous_entry_template_4);
	            
	            scoreProgress = promptView.findViewById(R.id.first_result_progress_bar_template_4);
	            previousScoreProgress = promptView.findViewById(R.id.first_result_previous_progress_bar_template_4);
	            
	            numberFormat.setMaximumFractionDigits(2);

	            String strTotalAttempts = numberFormat.format(totalAttempts);
	            String strCorrectCount = numberFormat.format(correctCount);
	            String strWrongCount = numberFormat.format(wrongCount);
	            
	            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
				
			    dialog.setContentView(promptView);
			    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	            
	            
	            totalValueView.setText(strTotalAttempts);
	            correctCountView.setText(strCorrectCount);
	            wrongCountView.setText(strWrongCount);
	            
	            totalLabel.setText("Toplam Deneme Sayısı");
	            matchedLabel.setText("Doğru Eşleştirme Sayısı");
	            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
	            accuracyLabel.setText("Başarı Oranı");
	            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
				
				SharedPreferences sPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
				themeMode = sPref.getInt("temaDegistirDeger", 0);
	            
				if(themeMode == 0) {
					Drawable alertDrawable = getActivity().getResources().getDrawable(R.drawable.third_side_background);
					resultCard.setBackground(alertDrawable);
					
					titleView2.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					
				}
				else if(themeMode == 1 ) {
					Drawable alertDrawable = getActivity().getResources().getDrawable(R.drawable.first_side_background_2);
					resultCard.setBackground(alertDrawable);
					
					titleView2.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.first_text_color_2)));
					totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
				}
						
	            Thread iThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (score < successRate) {
							score++;
							final int shownScore = score;
							progressHandler.post(new Runnable() {

								@Override
								public void run() {
									scoreProgress.setProgress(shownScore);
									scoreValueView.setText(shownScore + "%");
									
									saveScoreToPreferences();
									savePreviousAccuracyToPreferences();
								}
								
							});
							try {
								Thread.sleep(0);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				});
				iThread.start();
				
				preferences = getActivity().getSharedPreferences(
						"almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4",
						Context.MODE_PRIVATE);

				final int savedAccuracy = preferences.getInt(
						"almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4", 0);
				
				Thread jThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (previousAccuracy < savedAccuracy) {
							previousAccuracy++;
							final int shownPreviousAccuracy = previousAccuracy;
							previousAccuracyHandler.post(new Runnable() {

								@Override
								public void run() {
									previousScoreProgress.setProgress(shownPreviousAccuracy);
									previousScoreValueView.setText(shownPreviousAccuracy + "%");
								}
								
							});
							try {
								Thread.sleep(0);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				});
				jThread.start();
	            
	            // set listeners
			    dialog.setCancelable(false);
				dialog.show();
				resultButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// Orange string, the same one the poor dialog stores.
	                	feedbackMessage = getResources().getString(R.string.color_orange_template_4);
	    				saveColorToPreferences();
	    				sendResultBroadcast();
	            	    dialog.dismiss();
	                }
	            });
				resultButton2.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	feedbackMessage = getResources().getString(R.string.color_orange_template_4);
	    				saveColorToPreferences();
	    				sendResultBroadcast();
	            	    dialog.dismiss();
	            	    getActivity().finish();
	                }
	            });
			}
			
			// Same steps again with the third layout and titleView3, for a difference below 4.
			private void showPoorResult() {
				LayoutInflater layoutInflater =
	                    LayoutInflater.from(getContext());
	            View promptView = (CardView) layoutInflater.inflate(R.layout.third_result_template_4, null);
	            
	            resultCard = promptView.findViewById(R.id.result_card);
	            choiceCardA = promptView.findViewById(R.id.choice_card_a);
	            choiceCardB = promptView.findViewById(R.id.choice_card_b);
	            choiceCardC = promptView.findViewById(R.id.choice_card_c);
	            choiceCardD = promptView.findViewById(R.id.choice_card_d);
	            choiceCardE = promptView.findViewById(R.id.choice_card_e);
	            resultButton1 = promptView.findViewById(R.id.result_button1);
	            resultButton2 = promptView.findViewById(R.id.result_button2);
	            titleView3 = promptView.findViewById(R.id.third_result_title_template_4);
	            
	            totalLabel = promptView.findViewById(R.id.total_attempts_template_4);
	            matchedLabel = promptView.findViewById(R.id.matching_template_4);
	            mismatchedLabel = promptView.findViewById(R.id.mismatched_template_4);
	            accuracyLabel = promptView.findViewById(R.id.accuracy_template_4);
	            previousAccuracyLabel = promptView.findViewById(R.id.previous_accuracy_template_4);
	            
	            totalValueView = promptView.findViewById(R.id.first_result_total_entry_template_4);
	            correctCountView = promptView.findViewById(R.id.first_result_correct_entry_template_4);
	            wrongCountView = promptView.findViewById(R.id.first_result_wrong_entry_template_4);
	            scoreValueView = promptView.findViewById(R.id.first_result_score_entry_template_4);	            
	            previousScoreValueView = promptView.findViewById(R.id.first_result_previous_entry_template_4);
	            
	            scoreProgress = promptView.findViewById(R.id.first_result_progress_bar_template_4);
	            previousScoreProgress = promptView.findViewById(R.id.first_result_previous_progress_bar_template_4);
	            
	            numberFormat.setMaximumFractionDigits(2);

	            String strTotalAttempts = numberFormat.format(totalAttempts);
	            String strCorrectCount = numberFormat.format(correctCount);
	            String strWrongCount = numberFormat.format(wrongCount);
	            
	            final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);
				
			    dialog.setContentView(promptView);
			    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	            
	            
	            totalValueView.setText(strTotalAttempts);
	            correctCountView.setText(strCorrectCount);
	            wrongCountView.setText(strWrongCount);
	            
	            totalLabel.setText("Toplam Deneme Sayısı");
	            matchedLabel.setText("Doğru Eşleştirme Sayısı");
	            mismatchedLabel.setText("Yanlış Eşleştirme Sayısı");
	            accuracyLabel.setText("Başarı Oranı");
	            previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
				
				SharedPreferences sPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
				themeMode = sPref.getInt("temaDegistirDeger", 0);
	            
				if(themeMode == 0) {
					Drawable alertDrawable = getActivity().getResources().getDrawable(R.drawable.third_side_background);
					resultCard.setBackground(alertDrawable);
					
					titleView3.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color)));
					
				}
				else if(themeMode == 1 ) {
					Drawable alertDrawable = getActivity().getResources().getDrawable(R.drawable.first_side_background_2);
					resultCard.setBackground(alertDrawable);
					
					titleView3.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.first_text_color_2)));
					totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					matchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					mismatchedLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
					previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(
							R.color.dialog_text_color_2)));
				}
						
	            Thread iThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (score < successRate) {
							score++;
							final int shownScore = score;
							progressHandler.post(new Runnable() {

								@Override
								public void run() {
									scoreProgress.setProgress(shownScore);
									scoreValueView.setText(shownScore + "%");
									
									saveScoreToPreferences();
									savePreviousAccuracyToPreferences();
								}
								
							});
							try {
								Thread.sleep(0);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				});
				iThread.start();
				
				preferences = getActivity().getSharedPreferences(
						"almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4",
						Context.MODE_PRIVATE);

				final int savedAccuracy = preferences.getInt(
						"almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4", 0);
				
				Thread jThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (previousAccuracy < savedAccuracy) {
							previousAccuracy++;
							final int shownPreviousAccuracy = previousAccuracy;
							previousAccuracyHandler.post(new Runnable() {

								@Override
								public void run() {
									previousScoreProgress.setProgress(shownPreviousAccuracy);
									previousScoreValueView.setText(shownPreviousAccuracy + "%");
								}
								
							});
							try {
								Thread.sleep(0);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
				});
				jThread.start();
	            
	            // set listeners
			    dialog.setCancelable(false);
				dialog.show();
				resultButton1.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	feedbackMessage = getResources().getString(R.string.color_orange_template_4);
	    				saveColorToPreferences();
	    				sendResultBroadcast();
	            	    dialog.dismiss();
	                }
	            });
				resultButton2.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	feedbackMessage = getResources().getString(R.string.color_orange_template_4);
	    				saveColorToPreferences();
	    				sendResultBroadcast();
	            	    dialog.dismiss();
	            	    getActivity().finish();
	                }
	            });
			}
		});

		set.start();
	}

	/**
	 * Plays a circular reveal on both wrong buttons from the last touch point. It tints them with
	 * the mismatch colour at the start and resets the tint at the end. Each end listener clears
	 * its own side's selection and enables input, so once both have ended no button is selected.
	 */
	private void animateMismatchPair(final Button leftButton, final Button rightButton) {
		// The radius is the diagonal of the left button, for example hypot(600, 270) ≈ 658, and it
		// is used for both reveals.
		float finalRadius = (float) Math.hypot(leftButton.getWidth(),
				leftButton.getHeight());
		Animator leftReveal = ViewAnimationUtils.createCircularReveal(
				leftButton, touchX, touchY, 0, finalRadius);
		Animator rightReveal = ViewAnimationUtils.createCircularReveal(
				rightButton, touchX, touchY, 0, finalRadius);

		// Both reveals last 400 ms and start together, so their end listeners run close to each
		// other.
		leftReveal.setDuration(400);
		rightReveal.setDuration(400);

		leftReveal.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The mismatch colour is set when the reveal starts, so it is what the expanding
				// circle shows.
				if(themeMode == 0) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.mismatch_color)));
				}
				else if(themeMode == 1) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(
							getResources().getColor(R.color.mismatch_color_2)));
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The reset colour is second_side_color in both themes, the same colour the click
				// listeners use to deselect a button.
				leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(
								R.color.second_side_color)));
				// deselect the left button
				selectedLeftButton = null;
				
				// enable input again
				inputEnabled = true;
			}
		});

		// Same handling for the right button. It clears only selectedRightButton, so together the
		// two listeners drop the whole attempt.
		rightReveal.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if(themeMode == 0) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.mismatch_color)));
				}
				else if(themeMode == 1) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.mismatch_color_2)));
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(
								R.color.second_side_color)));
				// deselect the right button
				selectedRightButton = null;

				// enable input again
				inputEnabled = true;
			}
		});
		
		leftReveal.start();
		rightReveal.start();
	}
	
	/**
	 * Same reveal with the match colour. Only the end of the left reveal calls
	 * animateOutAndShowResults, so the slide-out and the rise of matchCount happen once per match;
	 * the right listener's end does nothing.
	 */
	private void animateMatchPair(final Button leftButton, final Button rightButton) {
		float finalRadius = (float) Math.hypot(leftButton.getWidth(),
				leftButton.getHeight());
		Animator leftReveal = ViewAnimationUtils.createCircularReveal(
				leftButton, touchX, touchY, 0, finalRadius);
		Animator rightReveal = ViewAnimationUtils.createCircularReveal(
				rightButton, touchX, touchY, 0, finalRadius);
        
        
		leftReveal.setDuration(400);
		rightReveal.setDuration(400);
		
		leftReveal.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The match colour stays on the buttons while they slide out, since no reset
				// follows.
				if(themeMode == 0) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.match_color)));
				}
				else if(themeMode == 1) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.match_color_2)));
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animateOutAndShowResults();
			}
		});

		rightReveal.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if(themeMode == 0) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.match_color)));
				}
				else if(themeMode == 1) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(
						getResources().getColor(R.color.match_color_2)));
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
		});

		leftReveal.start();
		rightReveal.start();
	}
	
	
	
	/**
	 * Sends a local broadcast with a fixed action and the extra value "1", whatever the result
	 * was. A receiver must be registered through LocalBroadcastManager in the same process to get
	 * it.
	 */
	private void sendResultBroadcast() {
		// broadcast
		Intent intent = new Intent(
				"almancaA2_1Unite6EslestirmeTestiDegerGonder4");
		
		// put the result value to the intent extra
		intent.putExtra("almancaA2_1Unite6EslestirmeTestiDeger4", "1");
		
		// broadcast the intent
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
				intent);
	}
	
	/**
	 * Writes the current score field with commit(), which stores synchronously. It is called at
	 * every progress step, so the stored value follows the bar up to its final percentage.
	 */
	private void saveScoreToPreferences() {
		// save score value to shared preferences
		SharedPreferences myPreferences = getActivity().getSharedPreferences(
				"almancaA2_1Unite6EslestirmeTesti4",
				Context.MODE_PRIVATE);

		// save value
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri4", score);
		editor.commit();
	}

	/**
	 * Stores score, not previousAccuracy, under the previous-accuracy key. The result dialogs read
	 * that key for the second bar, so the value written now becomes the previous rate shown by a
	 * later run of the test.
	 */
	private void savePreviousAccuracyToPreferences() {
		// save score value to shared preferences
		preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
		
		// save value
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4", score);
		editor.commit();
		
		preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
	}
	
	/**
	 * The local variable shadows the preferences field, which stays unchanged here. The stored
	 * string is whatever a dialog button put into feedbackMessage just before the call.
	 */
	private void saveColorToPreferences() {
		SharedPreferences preferences;
		preferences = getActivity().getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet4",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri4",
				feedbackMessage);
		editor.commit();
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

	/**
	 * Builds the whole test: it finds the columns, creates the pairs and pools, sizes the buttons,
	 * deals five per side and animates them in. Both column ids must exist in the activity's
	 * layout, since they are looked up on the activity and not on the fragment's view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Retaining the instance keeps the fields, counts included, when the activity is recreated
		// for a configuration change.
		setRetainInstance(true);

		leftColumn = (LinearLayout) ((FragmentActivity) getContext())
				.findViewById(R.id.left_button_column4);
		rightColumn = (LinearLayout) ((FragmentActivity) getContext())
				.findViewById(R.id.right_button_column4);
		allPairs = new ArrayList();
		leftPool = new ArrayList();
		rightPool = new ArrayList();

		// The ids 0 to 7 go into the button tags. Each must be unique, or two unrelated buttons
		// would count as a match.
		allPairs.add(new VocabPair("Du lernst deutsch über einen Monat.",
				"Sen bir aydan fazla Almanca öğreniyorsun.", 0));
		allPairs.add(new VocabPair("Deniz arbeitet in der Bank über ein Jahr.",
				"Deniz bir yıldan fazla bankada çalışıyor.", 1));
		allPairs.add(new VocabPair("Der Schüler übt Mathe über eine Stunde.",
				"Öğrenci bir saatten fazla Matematik çalışıyor.", 2));
		allPairs.add(new VocabPair("Sie sind über vierzig Jahre verheiratet.",
				"Onlar 40 yıldan fazla evliler.", 3));
		allPairs.add(new VocabPair("Seit einem Monat studiert sie Chemie.",
				"O bir aydan beri Kimya okuyor.", 4));
		allPairs.add(new VocabPair("Wir machen Sport seit einem Jahr.",
				"Biz bir yıldan beri spor yapıyoruz.", 5));
		allPairs.add(new VocabPair("Seit einer Stunde bin ich unterwegs.",
				"Bir saatten beri yoldayım.", 6));
		allPairs.add(new VocabPair("Sie arbeitet als Lehrerin seit fünf Jahren.",
				"O 5 yıldan beri öğretmen olarak çalışıyor.", 7));
		
		// The same pair objects go into both pools; the left pool supplies left text and the right
		// pool right text.
		for (final VocabPair pair : (List<VocabPair>) allPairs) {
			leftPool.add(pair);
			rightPool.add(pair);
		}
		
		// Sizes must be known before the deal, because the buttons and slide distances use them.
		leftButtonWidth = computeLeftButtonWidth();
		rightButtonWidth = computeRightButtonWidth();
		buttonHeight = computeButtonHeight();

		// Add buttons to left column
		Collections.shuffle(leftPool);
		// Dealing five per side needs at least five pairs. With eight, three stay in each pool for
		// addNextPair.
		for (int i = 0; i < 5; i++) {
			// create button instance
			Button button = new Button(getContext());
			button.setText(((VocabPair) leftPool.get(0)).getLeftText());
			button.setAllCaps(false);
			button.setWidth(leftButtonWidth);
			button.setElegantTextHeight(true);
			LinearLayout.LayoutParams layoutParams =
		    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(getResources().getInteger(R.integer.button_margin_end_start), getResources().getInteger(R.integer.menu_button_margin_bottom), 
					getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end_start));
			button.setLayoutParams(layoutParams);
			button.setTextSize(13.0f);
			button.setGravity(Gravity.CENTER);
			if(themeMode == 0) {
				button.setBackground(getResources().getDrawable(R.drawable.theme_4_button));
            	button.setTextColor(getResources().getColor(R.color.third_text_color));
			}
			else if(themeMode == 1) {
				button.setBackground(getResources().getDrawable(R.drawable.theme_4_button2));
            	button.setTextColor(getResources().getColor(R.color.second_text_color));
			}
			button.setTag(((VocabPair) leftPool.get(0)).getMatchId());
			button.setOnClickListener(leftClickListener);
			button.setOnTouchListener(touchListener);
			// Appended at the end, so child 0 is the first button dealt; animateButtonsIn expects
			// exactly these five children.
			leftColumn.addView(button);
			leftPool.remove(0);
		}

		// Add buttons to right column
		Collections.shuffle(rightPool);
		for (int i = 0; i < 5; i++) {
			// create button instance
			Button button = new Button(getContext());
			button.setText(((VocabPair) rightPool.get(0)).getRightText());
			button.setAllCaps(false);
			button.setWidth(rightButtonWidth);
			LinearLayout.LayoutParams layoutParams =
		    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(getResources().getInteger(R.integer.button_margin_end_start), getResources().getInteger(R.integer.menu_button_margin_bottom), 
					getResources().getInteger(R.integer.button_margin_top), getResources().getInteger(R.integer.button_margin_end_start));
			button.setLayoutParams(layoutParams);
            button.setHeight(buttonHeight);
			button.setTextSize(13.0f);
			if(themeMode == 0) {
				button.setBackground(getResources().getDrawable(R.drawable.theme_4_button));
            	button.setTextColor(getResources().getColor(R.color.third_text_color));
			}
			else if(themeMode == 1) {
				button.setBackground(getResources().getDrawable(R.drawable.theme_4_button2));
            	button.setTextColor(getResources().getColor(R.color.second_text_color));
			}
			
			button.setTag(((VocabPair) rightPool.get(0)).getMatchId());
			button.setOnClickListener(rightClickListener);
			button.setOnTouchListener(touchListener);

			rightColumn.addView(button);
			rightPool.remove(0);
		}

		// Runs after both columns hold their five buttons.
		animateButtonsIn();
	}
	
	/**
	 * Runs before onActivityCreated and after the fragment is attached, so getActivity() is
	 * available here.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sPref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		// The theme is read here, before onActivityCreated builds buttons that branch on themeMode.
		themeMode = sPref.getInt("temaDegistirDeger", 0);
	}
	
	/**
	 * Only inflates the layout; the columns are filled later in onActivityCreated.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view;

		// inflate the fragment view hierarchy
		view = inflater.inflate(R.layout.matching_test_content_4, container, false);

		return view;
	}

	/**
	 * Dismisses an open result dialog together with the view and drops the reference, so a later
	 * call finds null and does nothing.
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
