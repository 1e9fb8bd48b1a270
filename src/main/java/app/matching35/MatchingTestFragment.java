/*
 * Runs a sentence-matching quiz in a fragment, with German sentences in one column and their
 * Turkish translations in the other, built as buttons from the same shuffled pair list.
 * onActivityCreated fills both columns and tags each button with its pair id. The two click
 * listeners share the selectedLeftButton and selectedRightButton fields: a pick on the second side
 * compares tags and starts animateCorrectMatch or animateWrongMatch, and inputEnabled blocks taps
 * until that animation finishes. A correct match goes on to runSlideOutAnimation, whose end
 * handler hides the pair, counts it and, once every pair is matched, computes the score and opens
 * one of three result dialogs. Each dialog counts its percentages up on background threads, saves
 * score, previous rate and a colour choice to SharedPreferences, and sends a local broadcast when
 * closed.
 */
package app.matching35;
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
import java.util.List;
import android.content.Context;

/**
 * All quiz state lives in instance fields, so one instance runs one round and its listeners and
 * animators read and write the same selection, counter and pool fields.
 */
public class MatchingTestFragment extends Fragment {

	private LinearLayout leftButtonsLayout;
	private LinearLayout rightButtonsLayout;
	/**
	 * Master list of WordPair items; its size is the number of correct matches needed before a
	 * result dialog opens.
	 */
	private List allPairs;
	/**
	 * Pairs not yet shown in the left column; shuffled once and then consumed from index 0 as
	 * buttons are built.
	 */
	private List leftPool;
	/**
	 * Same pairs as leftPool but shuffled separately, so a pair's left and right buttons usually
	 * sit in different rows.
	 */
	private List rightPool;
	/**
	 * Set only when the round ends, as correctCount + wrongCount, and read by the result dialogs;
	 * null until then.
	 */
	public Double totalAttempts;
	/**
	 * Percentage of attempts that were correct, set at round end; the result thread counts score
	 * up towards it.
	 */
	public Double percentScore;
	/**
	 * Kept as a Double so the division that yields percentScore is done in floating point.
	 */
	public Double correctCount = 0.0;
	public Double wrongCount = 0.0;
	public TextView resultTitleA;
	public TextView resultTitleB;
	public TextView resultTitleC;
	/**
	 * Correct minus wrong matches; its final value selects which of the three result dialogs
	 * appears.
	 */
	public Double accuracy;
	/**
	 * Last touch position, in the touched button's own coordinates, used as the centre of the
	 * circular reveal on both buttons of an attempt.
	 */
	private int touchX;
	private int touchY;
	/**
	 * Current pick in each column, or null when none; both are cleared after each attempt by the
	 * animation listeners.
	 */
	private Button selectedLeftButton;
	private Button selectedRightButton;
	/**
	 * Computed once from the screen size in onActivityCreated, before any button is built, and
	 * reused for the slide offsets.
	 */
	private int leftButtonWidth;
	private int rightButtonWidth;
	private int buttonHeight; 

	private Button dialogOkButton;
	private Button dialogExitButton;
	public TextView totalLabel;
	public TextView correctLabel;
	public TextView wrongLabel;
	public TextView accuracyLabel;
	public TextView previousAccuracyLabel;
	TextView totalAttemptsView;
	TextView correctCountView;
	TextView wrongCountView;
	TextView percentText;
	TextView previousPercentText;
	/**
	 * Counted up by the result thread towards percentScore and saved on every step; it is never
	 * reset here, so counting starts from whatever it already holds.
	 */
	int score = 0;
	/**
	 * Counted up towards the stored previous rate by the second result thread; like score, it is
	 * never reset here.
	 */
	int previousSuccess = 0;
	/**
	 * Created during field initialisation, so it posts to the looper of the thread that built the
	 * fragment; the counting threads use these two handlers for all view updates.
	 */
	private Handler uiHandler = new Handler();
	private Handler progressHandler = new Handler();

	CardView dialogBackgroundCard;
	CardView statCardA;
	CardView statCardB;
	CardView statCardC;
	CardView statCardD;
	CardView statCardE;
	ProgressBar percentBar;
	ProgressBar previousPercentBar;
	SharedPreferences prefs;
	String colorValue;
	int themeMode;
	NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/**
	 * False from the moment an attempt is judged until its animation ends; both click listeners
	 * return at once while it is false.
	 */
	private boolean inputEnabled = true;
	/**
	 * Number of correct pairs removed so far; compared with allPairs.size() to detect the end of
	 * the round.
	 */
	private int matchedCount = 0;

	/**
	 * Records touch coordinates for the reveal animations and logs the event type; it consumes
	 * nothing, so the click listeners still receive the tap.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			String verb;
			// Coordinates are stored before the switch, so even events that return early in the
			// default case update them; the value left by the last event before the click is what
			// the reveal uses.
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					verb = "touched down";
					break;
				case MotionEvent.ACTION_MOVE:
					verb = "moving: (" + touchX + ", " + touchY + ")";
					break;
				case MotionEvent.ACTION_UP:
					verb = "touched up";
					break;
				default:
					return false;
			}
			Log.i("BoardFragment", verb);
			// Returning false leaves the event to the button, which is what lets onClick run after
			// ACTION_UP.
			return false;
		}
	};

	/**
	 * Handles taps in the right column: with a left pick present it judges the pair, otherwise it
	 * makes the tapped button the right pick.
	 */
	private View.OnClickListener rightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Taps during a running match animation are ignored, which also keeps the selection
			// fields stable for runSlideOutAnimation.
			if (!inputEnabled) {
				return;
			}
			if (selectedLeftButton != null) {
				selectedRightButton = (Button) view;

				// Tags hold pair ids, so equal tags mean both buttons were built from the same
				// WordPair.
				if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
					// Input is disabled before the animation starts; the animation listeners set
					// it back to true when they finish.
					inputEnabled = false;
					animateCorrectMatch(selectedLeftButton, selectedRightButton);
					correctCount++;
				} else {
					inputEnabled = false;
					animateWrongMatch(selectedLeftButton, selectedRightButton);
					wrongCount++;
				}
				// Updated after each attempt; it is recomputed from the counters again when the
				// round ends.
				accuracy = correctCount - wrongCount;
			} else 	{// left option not chosen                                        
				// Only theme values 0 and 1 have a branch; each picks the highlight colour for its
				// theme.
				if (themeMode == 0) {
					// Re-picking on the same side resets the old pick to the plain button tint
					// first, then highlights the new one; tapping the same button again resets and
					// re-highlights it, so it stays selected.
					if (selectedRightButton != null) {
						selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button)));
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButton)));
						selectedRightButton = (Button) view;
					} else {
						selectedRightButton = (Button) view;
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButton)));
					}

				} else if (themeMode == 1) {
					if (selectedRightButton != null) {
						selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button)));
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButtonDarkTheme)));
						selectedRightButton = (Button) view;
					} else {
						selectedRightButton = (Button) view;
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButtonDarkTheme)));
					}
				}

			}                                                               
		}
	};

	/**
	 * Mirror of rightClickListener for the left column: with a right pick present it judges the
	 * pair, otherwise it makes the tapped button the left pick.
	 */
	private View.OnClickListener leftClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (!inputEnabled) {
				return;
			}

			// Either column may be tapped first; the pair is judged on whichever tap completes it.
			if (selectedRightButton != null) {
				selectedLeftButton = (Button) view;

				if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
					inputEnabled = false;
					animateCorrectMatch(selectedLeftButton, selectedRightButton);
					correctCount++;
				} else {
					inputEnabled = false;
					animateWrongMatch(selectedLeftButton, selectedRightButton);
					wrongCount++;
				}
				// Same running difference as in the right listener, so both listeners keep
				// accuracy consistent.
				accuracy = correctCount - wrongCount;
			} else 	{// right option not chosen            

				// Only theme values 0 and 1 have a branch; each picks the highlight colour for its
				// theme.
				if (themeMode == 0) {
					if (selectedLeftButton != null) {
						selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button)));
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButton)));
						selectedLeftButton = (Button) view;
					} else {
						selectedLeftButton = (Button) view;
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButton)));
					}

				} else if (themeMode == 1) {
					if (selectedLeftButton != null) {
						selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button)));
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButtonDarkTheme)));
						selectedLeftButton = (Button) view;
					} else {
						selectedLeftButton = (Button) view;
						view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedCorrectButtonDarkTheme)));
					}
				}

			}

		}
	};
	/**
	 * Most recent result dialog, kept so onDestroyView can dismiss it; it stays null until a round
	 * ends.
	 */
	private Dialog resultDialog;

	/**
	 * Builds one left and one right button from the head of each pool, inserts both at the top of
	 * their columns, slides them in over 700 ms and removes the used heads. Both pools must still
	 * hold an item, since get(0) is read on each. Here and in onActivityCreated the two pools
	 * shrink together, so they stay the same size.
	 */
	private void addNextButtonPair() {
		Button leftButton = new Button(getContext()); // context
		leftButton.setText(((WordPair) leftPool.get(0)).getLeftText());
		leftButton.setAllCaps(false);
		leftButton.setWidth(leftButtonWidth);
		// Left buttons get only a minimum height of 100 and grow with their text, while right
		// buttons get the fixed buttonHeight.
		leftButton.setMinHeight(100);
		leftButton.setElegantTextHeight(true);
		leftButton.setTextSize(13);
		if(themeMode==0) {
			leftButton.setBackground(getResources().getDrawable(R.drawable.grade_selection_border));
			leftButton.setTextColor(getResources().getColor(R.color.testButton));
		} else if (themeMode==1){
			leftButton.setBackground(getResources().getDrawable(R.drawable.grade_selection_border_dark_theme));
			leftButton.setTextColor(getResources().getColor(R.color.testButtonDarkTheme));
		}
		ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins come from integer resources; the fourth, bottom argument reuses
		// testButtonMarginStart.
		layoutParams2.setMargins(getResources().getInteger(R.integer.testButtonMarginStart), //integer 
				getResources().getInteger(R.integer.testButtonMarginTop), getResources().getInteger(R.integer.testButtonMarginEnd), //integer 
				getResources().getInteger(R.integer.testButtonMarginStart));  //integer                                              
		leftButton.setLayoutParams(layoutParams2);
		leftButton.setGravity(Gravity.CENTER);
		// The pair id tag is what the click listeners compare to decide whether a match is
		// correct.
		leftButton.setTag(((WordPair) leftPool.get(0)).getPairId());
		leftButton.setOnClickListener(leftClickListener);
		leftButton.setOnTouchListener(touchListener);
		// Index 0 puts the new button at the top of the column, unlike the initial buttons, which
		// are appended.
		leftButtonsLayout.addView(leftButton, 0);
		// The button starts one and a half widths to the left of its place, e.g. width 600 gives a
		// start of -900 px, so it enters from off-screen.
		ObjectAnimator leftButtonSlideIn = ObjectAnimator.ofFloat(
				leftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
		leftButtonSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
		leftButtonSlideIn.setDuration(700);
		leftButtonSlideIn.start();
		// The head is removed only after its text and id have both been read.
		leftPool.remove(0);

		Button rightButton = new Button(getContext()); // context
		rightButton.setText(((WordPair) rightPool.get(0)).getRightText());
		rightButton.setAllCaps(false);
		rightButton.setWidth(rightButtonWidth);
		rightButton.setHeight(buttonHeight);
		if(themeMode==0) {
			rightButton.setBackground(getResources().getDrawable(R.drawable.grade_selection_border));
			rightButton.setTextColor(getResources().getColor(R.color.testButton));
		} else if (themeMode==1){
			rightButton.setBackground(getResources().getDrawable(R.drawable.grade_selection_border_dark_theme));
			rightButton.setTextColor(getResources().getColor(R.color.testButtonDarkTheme));
		}
		ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(getResources().getInteger(R.integer.testButtonMarginStart), //integer 
				getResources().getInteger(R.integer.testButtonMarginTop), getResources().getInteger(R.integer.testButtonMarginEnd), //integer 
				getResources().getInteger(R.integer.testButtonMarginStart));  //integer                                              
		rightButton.setLayoutParams(layoutParams);
		rightButton.setTextSize(13);
		rightButton.setTag(((WordPair) rightPool.get(0)).getPairId());
		rightButton.setOnClickListener(rightClickListener);
		rightButton.setOnTouchListener(touchListener);
		rightButtonsLayout.addView(rightButton, 0);
		// The right button enters from the opposite side, one and a half widths to the right.
		ObjectAnimator rightButtonSlideIn = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonWidth * 1.5f, 0f);                                                                          
		rightButtonSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
		rightButtonSlideIn.setDuration(700);
		rightButtonSlideIn.start();
		rightPool.remove(0);  
	}

	/**
	 * Height is screen height divided by 7.1 and truncated, e.g. a 2000 px tall display gives 281
	 * px.
	 */
	private int computeButtonHeight() { 
		Display display1 = getActivity().getWindowManager(). 
			getDefaultDisplay(); 
		Point size = new Point(); 
		display1.getSize(size); 
		return (int)((double)size.y / 7.1); 
	}

	/**
	 * Width is screen width over 1.8, truncated, e.g. 1080 px gives 600 px.
	 */
	private int computeLeftButtonWidth() {
		Display display1 = getActivity().getWindowManager(). 
			getDefaultDisplay(); 
		Point size = new Point(); 
		display1.getSize(size);
		return (int)((double)size.x / 1.8);
	}

	/**
	 * Width is screen width over 2.5, e.g. 1080 px gives 432 px; with the left column's 600 px
	 * that covers 1032 of the 1080 px before margins.
	 */
	private int computeRightButtonWidth() {
		Display display1 = getActivity().getWindowManager(). 
			getDefaultDisplay(); 
		Point size = new Point(); 
		display1.getSize(size);
		return (int)((double)size.x / 2.5);
	}

	/**
	 * Slides every initial button in from off-screen, staggered by duration rather than by delay.
	 * getChildAt(4 - i) assumes exactly five children per column: i = 0 animates the bottom child
	 * in 400 ms, i = 4 the top child in 680 ms. It must run after onActivityCreated has added all
	 * five buttons to each column.
	 */
	private void animateButtonsIn() {
		for (int i = 0; i < leftButtonsLayout.getChildCount(); i++) {
			Button nextLeftButton = (Button) leftButtonsLayout.getChildAt(4 - i);
			ObjectAnimator leftButtonSlideIn = ObjectAnimator.ofFloat(
					nextLeftButton, "translationX", -leftButtonWidth * 1.5f, 0f);
			leftButtonSlideIn.setDuration(i * 70 + 400);
			leftButtonSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
			leftButtonSlideIn.start();                                        
		}  
		for (int i = 0; i < rightButtonsLayout.getChildCount(); i++) {
			Button nextRightButton = (Button) rightButtonsLayout.getChildAt(4 - i);
			ObjectAnimator rightButtonSlideIn = ObjectAnimator.ofFloat(
					nextRightButton, "translationX", rightButtonWidth * 1.5f, 0f);
			rightButtonSlideIn.setDuration(i * 70 + 400);
			rightButtonSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
			rightButtonSlideIn.start();                                        
		}
	}

	/**
	 * Slides the matched pair off to opposite sides together in 300 ms, then clears the selection
	 * and either adds the next pair or ends the round. It reads the selection fields, which still
	 * hold the matched pair because inputEnabled has been false since the click.
	 */
	private void runSlideOutAnimation() {
		ObjectAnimator slideLeftOut = ObjectAnimator.ofFloat(
				selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
		ObjectAnimator slideRightOut = ObjectAnimator.ofFloat(
				selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);
		AnimatorSet slideOut = new AnimatorSet();
		slideOut.playTogether(slideLeftOut, slideRightOut);
		slideOut.setInterpolator(new LinearInterpolator());
		slideOut.setDuration(300);
		slideOut.addListener(new Animator.AnimatorListener () {

				// Builds, fills and shows the result dialog from layout_dialog_a, the variant used
				// when accuracy is 4 or more. It binds every view into the shared fields, formats
				// the counters, colours the labels for the current theme and starts the two
				// counting threads. Its buttons store a colour string, send the result broadcast
				// and close the dialog.
				private void showResultA() {

					View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_a, null);
					dialogBackgroundCard = dialogView.findViewById(R.id.background_card);
					statCardA = dialogView.findViewById(R.id.stat_card_a);
					statCardB = dialogView.findViewById(R.id.stat_card_b);
					statCardC = dialogView.findViewById(R.id.stat_card_c);
					statCardD = dialogView.findViewById(R.id.stat_card_d);
					statCardE = dialogView.findViewById(R.id.stat_card_e);
					dialogOkButton = dialogView.findViewById(R.id.btn_retry);
					dialogExitButton = dialogView.findViewById(R.id.btn_final_exit);
					resultTitleA = dialogView.findViewById(R.id.result_title_a);
					totalLabel = dialogView.findViewById(R.id.total_label);
					correctLabel = dialogView.findViewById(R.id.correct_label);
					wrongLabel = dialogView.findViewById(R.id.wrong_label);
					accuracyLabel = dialogView.findViewById(R.id.accuracy_label);
					previousAccuracyLabel = dialogView.findViewById(R.id.previous_accuracy_label);
					totalAttemptsView = dialogView.findViewById(R.id.total_attempt_number);
					correctCountView = dialogView.findViewById(R.id.correct_count);
					wrongCountView = dialogView.findViewById(R.id.wrong_count);
					percentText = dialogView.findViewById(R.id.percent_text);
					previousPercentText = dialogView.findViewById(R.id.previous_percent_text);
					percentBar = dialogView.findViewById(R.id.percent_bar);
					previousPercentBar = dialogView.findViewById(R.id.previous_percent_bar);
					// At most two fraction digits, so 6.0 is shown as 6 and 71.428… as 71.43, with
					// separators from the default locale.
					numberFormat.setMaximumFractionDigits(2);
					// The same dialog is also kept in resultDialog so onDestroyView can close it.
					Dialog modalDialog = resultDialog = new Dialog(getContext(), R.style.ModalDialogStyle);
					modalDialog.setContentView(dialogView);
					// A transparent window background leaves only the inflated card's own
					// background visible.
					modalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					String resultAttemptNumber = numberFormat.format(totalAttempts);
					String resultCorrectCount = numberFormat.format(correctCount);
					String resultWrongCount = numberFormat.format(wrongCount);
					totalAttemptsView.setText(resultAttemptNumber);
					correctCountView.setText(resultCorrectCount);
					wrongCountView.setText(resultWrongCount);
					totalLabel.setText("Toplam Deneme Sayısı");
					correctLabel.setText("Doğru Eşleştirme Sayısı");
					wrongLabel.setText("Yanlış Eşleştirme Sayısı");
					accuracyLabel.setText("Başarı Oranı");
					previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
					// The theme is read again here rather than relying on the value read in
					// onCreate.
					SharedPreferences renkPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
					themeMode = renkPreferences.getInt("temaDegistirDeger", 0);
					if (themeMode == 0) {
						Drawable alertDialogBackground = getActivity().getResources().getDrawable(R.drawable.grade_gradient);
						dialogBackgroundCard.setBackground(alertDialogBackground);
						resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
					} else if (themeMode == 1) {
						Drawable alertDialogBackground = getActivity().getResources().getDrawable(R.drawable.grade_gradient_dark_theme);
						dialogBackgroundCard.setBackground(alertDialogBackground);
						resultTitleA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme)));
						totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
					}
					// Counts score up by one until it reaches or passes percentScore, posting each
					// step to the UI. Because score is an int compared with a double, 83.33 ends
					// the count at 84, while 100.0 ends it at 100.
					Thread thread = new Thread(new Runnable(){
							@Override
							public void run() {
								while(score < percentScore) {
									score+=1;
									final int shownScore = score;
									uiHandler.post(new Runnable(){
											@Override
											public void run() {
												// Each posted runnable shows its own copied value,
												// so the bar and text step through every number even
												// if they run after the loop has moved on.
												percentBar.setProgress(shownScore);
												percentText.setText(shownScore + "%");
												// Both values are saved on every step, so the stored
												// score and rate end as the last number shown.
												saveScore();
												saveSuccessRate();
											}
										});
									try{
										Thread.sleep(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}                                                        
								}
							}
						});
					thread.start();
					// When uiHandler belongs to the UI thread that is running this method, the
					// queued saveSuccessRate calls have not run yet, so this read still returns
					// the rate stored by the previous round, or 0 if none.
					prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
					int previousSuccessRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2",  0);
					// Counts previousSuccess up to the stored previous rate on a second thread and
					// shows each step on the second bar and text.
					Thread thread2 = new Thread(new Runnable(){
							@Override
							public void run() {
								while(previousSuccess < previousSuccessRate) {
									previousSuccess+=1;
									final int shownPreviousSuccess = previousSuccess;
									progressHandler.post(new Runnable(){
											@Override
											public void run() {
												previousPercentBar.setProgress(shownPreviousSuccess);
												previousPercentText.setText(shownPreviousSuccess + "%");
											}
										});
									try{
										Thread.sleep(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}   
								}
							}
						});
					thread2.start();
					// The dialog cannot be closed by back or outside taps; only its two buttons
					// close it.
					modalDialog.setCancelable(false); 
					modalDialog.show();
					// Saves the colour string, sends the result broadcast and closes the dialog;
					// the board itself is not rebuilt here.
					dialogOkButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								colorValue = getResources().getString(R.string.selectedCorrectButton);
								saveColorChoice();
								sendResultBroadcast();
								modalDialog.dismiss();
							}
						});
					// Does the same as the retry button and also finishes the hosting activity.
					dialogExitButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								colorValue = getResources().getString(R.string.selectedCorrectButton);
								saveColorChoice();
								sendResultBroadcast();
								modalDialog.dismiss();
								getActivity().finish();
							}
						}); 
				}

				// Same steps as showResultA but inflates layout_dialog_b, colours resultTitleB and
				// saves the string selectedCorrectButton2; used when accuracy is at least 2 and
				// below 4.
				private void showResultB() {

					View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_b, null);
					dialogBackgroundCard = dialogView.findViewById(R.id.background_card);
					statCardA = dialogView.findViewById(R.id.stat_card_a);
					statCardB = dialogView.findViewById(R.id.stat_card_b);
					statCardC = dialogView.findViewById(R.id.stat_card_c);
					statCardD = dialogView.findViewById(R.id.stat_card_d);
					statCardE = dialogView.findViewById(R.id.stat_card_e);
					dialogOkButton = dialogView.findViewById(R.id.btn_retry);
					dialogExitButton = dialogView.findViewById(R.id.btn_final_exit);
					resultTitleB = dialogView.findViewById(R.id.result_title_b);
					totalLabel = dialogView.findViewById(R.id.total_label);
					correctLabel = dialogView.findViewById(R.id.correct_label);
					wrongLabel = dialogView.findViewById(R.id.wrong_label);
					accuracyLabel = dialogView.findViewById(R.id.accuracy_label);
					previousAccuracyLabel = dialogView.findViewById(R.id.previous_accuracy_label);
					totalAttemptsView = dialogView.findViewById(R.id.total_attempt_number);
					correctCountView = dialogView.findViewById(R.id.correct_count);
					wrongCountView = dialogView.findViewById(R.id.wrong_count);
					percentText = dialogView.findViewById(R.id.percent_text);
					previousPercentText = dialogView.findViewById(R.id.previous_percent_text);
					percentBar = dialogView.findViewById(R.id.percent_bar);
					previousPercentBar = dialogView.findViewById(R.id.previous_percent_bar);
					numberFormat.setMaximumFractionDigits(2);
					Dialog modalDialog = resultDialog = new Dialog(getContext(), R.style.ModalDialogStyle);
					modalDialog.setContentView(dialogView);
					modalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					String resultAttemptNumber = numberFormat.format(totalAttempts);
					String resultCorrectCount = numberFormat.format(correctCount);
					String resultWrongCount = numberFormat.format(wrongCount);
					totalAttemptsView.setText(resultAttemptNumber);
					correctCountView.setText(resultCorrectCount);
					wrongCountView.setText(resultWrongCount);
					totalLabel.setText("Toplam Deneme Sayısı");
					correctLabel.setText("Doğru Eşleştirme Sayısı");
					wrongLabel.setText("Yanlış Eşleştirme Sayısı");
					accuracyLabel.setText("Başarı Oranı");
					previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
					SharedPreferences renkPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
					themeMode = renkPreferences.getInt("temaDegistirDeger", 0);
					if (themeMode == 0) {
						Drawable alertDialogBackground = getActivity().getResources().getDrawable(R.drawable.grade_gradient);
						dialogBackgroundCard.setBackground(alertDialogBackground);
						resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
					} else if (themeMode == 1) {
						Drawable alertDialogBackground = getActivity().getResources().getDrawable(R.drawable.grade_gradient_dark_theme);
						dialogBackgroundCard.setBackground(alertDialogBackground);
						resultTitleB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme)));
						totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
					}
					Thread thread = new Thread(new Runnable(){
							@Override
							public void run() {
								while(score < percentScore) {
									score+=1;
									final int shownScore = score;
									uiHandler.post(new Runnable(){
											@Override
											public void run() {
												percentBar.setProgress(shownScore);
												percentText.setText(shownScore + "%");
												saveScore();
												saveSuccessRate();
											}
										});
									try{
										Thread.sleep(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}                                                        
								}
							}
						});
					thread.start();
					prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
					int previousSuccessRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2",  0);
					Thread thread2 = new Thread(new Runnable(){
							@Override
							public void run() {
								while(previousSuccess < previousSuccessRate) {
									previousSuccess+=1;
									final int shownPreviousSuccess = previousSuccess;
									progressHandler.post(new Runnable(){
											@Override
											public void run() {
												previousPercentBar.setProgress(shownPreviousSuccess);
												previousPercentText.setText(shownPreviousSuccess + "%");
											}
										});
									try{
										Thread.sleep(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}   
								}
							}
						});
					thread2.start();
					modalDialog.setCancelable(false); 
					modalDialog.show();
					dialogOkButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The B and C dialogs store selectedCorrectButton2, while the A
								// dialog stores selectedCorrectButton.
								colorValue = getResources().getString(R.string.selectedCorrectButton2);
								saveColorChoice();
								sendResultBroadcast();
								modalDialog.dismiss();
							}
						});
					dialogExitButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								colorValue = getResources().getString(R.string.selectedCorrectButton2);
								saveColorChoice();
								sendResultBroadcast();
								modalDialog.dismiss();
								getActivity().finish();
							}
						}); 
				}

				// Same steps as showResultB but inflates layout_dialog_c and colours resultTitleC;
				// used when accuracy is below 2.
				private void showResultC() {

					View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_c, null);
					dialogBackgroundCard = dialogView.findViewById(R.id.background_card);
					statCardA = dialogView.findViewById(R.id.stat_card_a);
					statCardB = dialogView.findViewById(R.id.stat_card_b);
					statCardC = dialogView.findViewById(R.id.stat_card_c);
					statCardD = dialogView.findViewById(R.id.stat_card_d);
					statCardE = dialogView.findViewById(R.id.stat_card_e);
					dialogOkButton = dialogView.findViewById(R.id.btn_retry);
					dialogExitButton = dialogView.findViewById(R.id.btn_final_exit);
					resultTitleC = dialogView.findViewById(R.id.result_title_c);
					totalLabel = dialogView.findViewById(R.id.total_label);
					correctLabel = dialogView.findViewById(R.id.correct_label);
					wrongLabel = dialogView.findViewById(R.id.wrong_label);
					accuracyLabel = dialogView.findViewById(R.id.accuracy_label);
					previousAccuracyLabel = dialogView.findViewById(R.id.previous_accuracy_label);
					totalAttemptsView = dialogView.findViewById(R.id.total_attempt_number);
					correctCountView = dialogView.findViewById(R.id.correct_count);
					wrongCountView = dialogView.findViewById(R.id.wrong_count);
					percentText = dialogView.findViewById(R.id.percent_text);
					previousPercentText = dialogView.findViewById(R.id.previous_percent_text);
					percentBar = dialogView.findViewById(R.id.percent_bar);
					previousPercentBar = dialogView.findViewById(R.id.previous_percent_bar);
					numberFormat.setMaximumFractionDigits(2);
					Dialog modalDialog = resultDialog = new Dialog(getContext(), R.style.ModalDialogStyle);
					modalDialog.setContentView(dialogView);
					modalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					String resultAttemptNumber = numberFormat.format(totalAttempts);
					String resultCorrectCount = numberFormat.format(correctCount);
					String resultWrongCount = numberFormat.format(wrongCount);
					totalAttemptsView.setText(resultAttemptNumber);
					correctCountView.setText(resultCorrectCount);
					wrongCountView.setText(resultWrongCount);
					totalLabel.setText("Toplam Deneme Sayısı");
					correctLabel.setText("Doğru Eşleştirme Sayısı");
					wrongLabel.setText("Yanlış Eşleştirme Sayısı");
					accuracyLabel.setText("Başarı Oranı");
					previousAccuracyLabel.setText("Bir Önceki Başarı Oranı");
					SharedPreferences renkPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
					themeMode = renkPreferences.getInt("temaDegistirDeger", 0);
					if (themeMode == 0) {
						Drawable alertDialogBackground = getActivity().getResources().getDrawable(R.drawable.grade_gradient);
						dialogBackgroundCard.setBackground(alertDialogBackground);
						resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
						previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColor)));
					} else if (themeMode == 1) {
						Drawable alertDialogBackground = getActivity().getResources().getDrawable(R.drawable.grade_gradient_dark_theme);
						dialogBackgroundCard.setBackground(alertDialogBackground);
						resultTitleC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme)));
						totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						accuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
						previousAccuracyLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.buttonColorDarkTheme2)));
					}
					Thread thread = new Thread(new Runnable(){
							@Override
							public void run() {
								while(score < percentScore) {
									score+=1;
									final int shownScore = score;
									uiHandler.post(new Runnable(){
											@Override
											public void run() {
												percentBar.setProgress(shownScore);
												percentText.setText(shownScore + "%");
												saveScore();
												saveSuccessRate();
											}
										});
									try{
										Thread.sleep(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}                                                        
								}
							}
						});
					thread.start();
					prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
					int previousSuccessRate = prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2",  0);
					Thread thread2 = new Thread(new Runnable(){
							@Override
							public void run() {
								while(previousSuccess < previousSuccessRate) {
									previousSuccess+=1;
									final int shownPreviousSuccess = previousSuccess;
									progressHandler.post(new Runnable(){
											@Override
											public void run() {
												previousPercentBar.setProgress(shownPreviousSuccess);
												previousPercentText.setText(shownPreviousSuccess + "%");
											}
										});
									try{
										Thread.sleep(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}   
								}
							}
						});
					thread2.start();
					modalDialog.setCancelable(false); 
					modalDialog.show();
					dialogOkButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								colorValue = getResources().getString(R.string.selectedCorrectButton2);
								saveColorChoice();
								sendResultBroadcast();
								modalDialog.dismiss();
							}
						});
					dialogExitButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								colorValue = getResources().getString(R.string.selectedCorrectButton2);
								saveColorChoice();
								sendResultBroadcast();
								modalDialog.dismiss();
								getActivity().finish();
							}
						}); 
				}

				@Override
				public void onAnimationCancel(Animator p1)
				{}

				@Override
				public void onAnimationEnd(Animator p1) {
					// GONE rather than INVISIBLE, so the remaining buttons in each column close up
					// the space.
					selectedRightButton.setVisibility(View.GONE);
					selectedLeftButton.setVisibility(View.GONE);
					selectedLeftButton = null;
					selectedRightButton = null;
					// Clicks are re-enabled only after the selection is cleared, so the next tap
					// starts a new pair.
					inputEnabled = true;
					matchedCount++;
					// Both pools empty means no more buttons can be added. With the five pairs
					// loaded in onActivityCreated, both pools are already empty after the initial
					// fill, so every correct match takes this branch.
					if (rightPool.size() == 0 && leftPool.size() == 0) {
						// The dialog appears only once every pair has been matched; until then the
						// board just waits for the remaining buttons to be paired.
						if (matchedCount == allPairs.size()) {
							accuracy = correctCount - wrongCount;
							totalAttempts = correctCount + wrongCount;
							// totalAttempts is at least one here, since all pairs were matched;
							// e.g. 5 correct and 2 wrong gives 5 / 7 * 100 = 71.43.
							percentScore = (correctCount / totalAttempts) * 100.0;
							// At this point correctCount equals the pair count, 5, so accuracy is
							// 5 minus wrong: 0 or 1 wrong opens A, 2 or 3 opens B, 4 or more opens
							// C. The three ranges do not overlap, so exactly one dialog opens.
							if (accuracy >= 4.0) {
								showResultA();
							}
							if (accuracy >= 2.0 && accuracy < 4.0) {
								showResultB();	
							}
							if (accuracy < 2.0) {
								showResultC();
							}
						}
					} else {
						// Reached only when a pool still has items, which needs more pairs than
						// the five initial buttons per column.
						addNextButtonPair();
					}
				}

				@Override
				public void onAnimationRepeat(Animator p1)
				{}

				@Override
				public void onAnimationStart(Animator p1)
				{}
			});
		slideOut.start();
	}

	/**
	 * Plays a circular reveal on both picked buttons from the stored touch point, tinting them
	 * with the wrong colour at the start and back to the plain tint at the end. Each side's end
	 * listener clears its own pick and re-enables input; both run for 400 ms, so input resumes
	 * when the pair is reset.
	 */
	private void animateWrongMatch(final Button leftButton, final Button rightButton) {
		// The radius is the left button's diagonal, e.g. 600 by 281 px gives about 662.5 px, and
		// is used for both buttons.
		float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
		Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(
			leftButton, touchX, touchY, 0.0f, endRadius);
		Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(
			rightButton, touchX, touchY, 0.0f, endRadius);  
		leftCircularReveal.setDuration(400);
		rightCircularReveal.setDuration(400);
		leftCircularReveal.addListener(new Animator.AnimatorListener () {
				@Override
				public void onAnimationCancel(Animator p1)
				{}

				@Override
				public void onAnimationEnd(Animator p1) {
					// Resetting the tint and clearing the pick lets the same button be chosen
					// again for another try.
					leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button)));
					selectedLeftButton = null;
					inputEnabled = true;
				}

				@Override
				public void onAnimationRepeat(Animator p1)
				{}

				@Override
				public void onAnimationStart(Animator p1) {
					if (themeMode == 0) {
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButton)));
					} else if (themeMode == 1) {
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButtonDarkTheme)));
					}
				}
			});
		rightCircularReveal.addListener(new Animator.AnimatorListener () {
				@Override
				public void onAnimationCancel(Animator p1)
				{}

				@Override
				public void onAnimationEnd(Animator p1) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button)));
					selectedRightButton = null;
					inputEnabled = true;
				}

				@Override
				public void onAnimationRepeat(Animator p1)
				{}

				@Override
				public void onAnimationStart(Animator p1) {
					if (themeMode == 0) {
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButton)));
					} else if (themeMode == 1) {
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongButtonDarkTheme)));    
					}
				} 
			});
		leftCircularReveal.start();
		rightCircularReveal.start();    
	}

	/**
	 * Same reveal as animateWrongMatch but with the correct colour. Only the left reveal's end
	 * listener continues to runSlideOutAnimation; the right one's end does nothing, so the
	 * slide-out starts once per match.
	 */
	private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
		float endRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
		Animator leftCircularReveal = ViewAnimationUtils.createCircularReveal(
			leftButton, touchX, touchY, 0.0f, endRadius);
		Animator rightCircularReveal = ViewAnimationUtils.createCircularReveal(
			rightButton, touchX, touchY, 0.0f, endRadius);  
		leftCircularReveal.setDuration(400);
		rightCircularReveal.setDuration(400);
		leftCircularReveal.addListener(new Animator.AnimatorListener () {
				@Override
				public void onAnimationCancel(Animator p1)
				{}

				@Override
				public void onAnimationEnd(Animator p1) {
					// The pair leaves only after the reveal finishes; input stays disabled until
					// the slide-out ends.
					runSlideOutAnimation();
				}

				@Override
				public void onAnimationRepeat(Animator p1)
				{}

				@Override
				public void onAnimationStart(Animator p1) {
					if (themeMode == 0) {
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButton)));
					} else if (themeMode == 1) {
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButtonDarkTheme)));
					}
				}
			});
		rightCircularReveal.addListener(new Animator.AnimatorListener () {
				@Override
				public void onAnimationCancel(Animator p1)
				{}

				@Override
				public void onAnimationEnd(Animator p1) {}

				@Override
				public void onAnimationRepeat(Animator p1)
				{}

				@Override
				public void onAnimationStart(Animator p1) {
					if (themeMode == 0) {
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButton)));
					} else if (themeMode == 1) {
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctButtonDarkTheme)));    
					}
				}
			});
		leftCircularReveal.start();
		rightCircularReveal.start();    
	}

	/**
	 * Sends a fixed action with the extra value "1" through LocalBroadcastManager, so only
	 * receivers registered with it in this process get it.
	 */
	private void sendResultBroadcast() {
		Intent intent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder2");
		intent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger2", "1");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	/**
	 * commit() writes synchronously; it runs on every counting step, so the stored score follows
	 * the animated value.
	 */
	private void saveScore() {
		SharedPreferences puanKaydetPreferences = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = puanKaydetPreferences.edit();
		editor.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri2", score);
		editor.commit();
	}

	/**
	 * Stores the current score under the key that the result dialogs read as the previous rate, so
	 * the next round's dialog shows this round's final percentage.
	 */
	private void saveSuccessRate() {
		prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2", score);
		editor.commit();
		prefs = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
	}

	/**
	 * Stores the colour string chosen by the dialog button into its own preference file.
	 */
	private void saveColorChoice() {
		SharedPreferences getColorValue = getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = getColorValue.edit();
		editor.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri2", colorValue);
		editor.commit();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);


	}


	/**
	 * Builds the board: it finds the two columns in the activity, loads the five pairs, fills both
	 * pools, sizes and creates five buttons per column, then animates them in.
	 * setRetainInstance(true) keeps this instance, with its fields, across activity recreation.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setRetainInstance(true);


		// The columns are looked up through the cast result of getContext(), which must be a
		// FragmentActivity, not through this fragment's own view.
		leftButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.layout_left_buttons);
		rightButtonsLayout = ((FragmentActivity) getContext()).findViewById(R.id.layout_right_buttons);
		// Raw lists typed as WordPair at creation; items are cast back to WordPair when read.
		allPairs = new ArrayList<WordPair>();
		leftPool = new ArrayList<WordPair>();
		rightPool = new ArrayList<WordPair>();

		allPairs.add(new WordPair("Ursula kann nicht kommen, weil sie krank ist.", "Ursula hasta olduğu için gelemiyor.", 0));
		allPairs.add(new WordPair("Wir können nicht ins Kino gehen, weil wir deutsch üben.", "Almanca çalıştığımız için sinemaya gidemiyoruz.", 1));
		allPairs.add(new WordPair("Ihr könnt nicht Fu\u00dfball spielen, weil es regnet.", "Yağmur yağdığı için futbol oynayamazsınız.", 2));
		allPairs.add(new WordPair("Laura isst nur Salat, weil sie eine Diät macht.", "Laura diyette olduğu için sadece salata yiyor.", 3));
		allPairs.add(new WordPair("Die Kinder gehen schlafen, weil es spät geworden ist.", "Saat geç olduğu için çocuklar uyuyor.", 4));

		// Both pools receive the same WordPair objects, which is why the pair ids on the two sides
		// can match.
		for (WordPair nextAdd : (List<WordPair>) allPairs) {
			leftPool.add(nextAdd);
			rightPool.add(nextAdd);
		}   

		// Sizes must be known before the buttons below are created, since they are set on each one
		// and reused for the slide distances.
		leftButtonWidth = computeLeftButtonWidth();    
		rightButtonWidth = computeRightButtonWidth();
		buttonHeight = computeButtonHeight();

		// Each loop takes five items from the head of a pool, so there must be at least five pairs
		// or get(0) fails on an empty list.
		Collections.shuffle(leftPool);
		for (int i = 0; i < 5; i++) {
			Button addLeft = new Button(getContext()); // Context
			addLeft.setText(((WordPair) leftPool.get(0)).getLeftText());
			addLeft.setAllCaps(false);
			addLeft.setWidth(leftButtonWidth);
			addLeft.setElegantTextHeight(true);
			ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams2.setMargins(getResources().getInteger(R.integer.testButtonMarginStart), //integer 
					getResources().getInteger(R.integer.testButtonMarginTop), getResources().getInteger(R.integer.testButtonMarginEnd), //integer 
					getResources().getInteger(R.integer.testButtonMarginStart));  //integer                                             
			addLeft.setLayoutParams(layoutParams2);
			addLeft.setTextSize(13);
			addLeft.setGravity(Gravity.CENTER);
			if(themeMode==0) {
				addLeft.setBackground(getResources().getDrawable(R.drawable.grade_selection_border));
				addLeft.setTextColor(getResources().getColor(R.color.testButton));
			} else if (themeMode==1){
				addLeft.setBackground(getResources().getDrawable(R.drawable.grade_selection_border_dark_theme));
				addLeft.setTextColor(getResources().getColor(R.color.testButtonDarkTheme));
			}
			addLeft.setTag(((WordPair) leftPool.get(0)).getPairId());
			addLeft.setOnClickListener(leftClickListener);
			addLeft.setOnTouchListener(touchListener);
			// Appended at the end, so the first item of the shuffled pool ends up at the top of
			// the column.
			leftButtonsLayout.addView(addLeft);
			leftPool.remove(0);   
		}    

		// Shuffled separately from the left pool, so the row order differs between the two
		// columns.
		Collections.shuffle(rightPool);
		for (int i = 0; i < 5; i++) {
			Button addRight= new Button(getContext());
			addRight.setText(((WordPair) rightPool.get(0)).getRightText());
			addRight.setAllCaps(false);
			addRight.setWidth(rightButtonWidth);
			ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(getResources().getInteger(R.integer.testButtonMarginStart), //integer 
					getResources().getInteger(R.integer.testButtonMarginTop), getResources().getInteger(R.integer.testButtonMarginEnd), //integer 
					getResources().getInteger(R.integer.testButtonMarginStart));  //integer                                             
			addRight.setLayoutParams(layoutParams);
			addRight.setHeight(buttonHeight);
			addRight.setTextSize(13);
			if(themeMode==0) {
				addRight.setBackground(getResources().getDrawable(R.drawable.grade_selection_border));
				addRight.setTextColor(getResources().getColor(R.color.testButton));
			} else if (themeMode==1){
				addRight.setBackground(getResources().getDrawable(R.drawable.grade_selection_border_dark_theme));
				addRight.setTextColor(getResources().getColor(R.color.testButtonDarkTheme));
			}
			addRight.setTag(((WordPair) rightPool.get(0)).getPairId());
			addRight.setOnClickListener(rightClickListener);
			addRight.setOnTouchListener(touchListener);
			rightButtonsLayout.addView(addRight);
			rightPool.remove(0);
		}    

		// Runs after both columns hold their five buttons, which the fixed child indices in
		// animateButtonsIn require.
		animateButtonsIn();
		
	}


	/**
	 * Reads the theme before onActivityCreated builds the buttons, which choose their background
	 * and colours from themeMode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {          
		super.onCreate(savedInstanceState);    

		SharedPreferences renkPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		themeMode= renkPreferences.getInt("temaDegistirDeger", 0);

	} 



	/**
	 * Only inflates the layout; the button columns are filled later in onActivityCreated, through
	 * the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.mainactivity2, container, false);

		return view;
	}

	/**
	 * Closes any open result dialog with the view and clears the reference; the null check covers
	 * a view destroyed before the round ended.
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
