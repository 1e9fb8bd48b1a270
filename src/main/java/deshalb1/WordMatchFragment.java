/*
 * Runs a matching exercise of five sentence pairs, with German sentences on buttons in a left
 * column and Turkish sentences in a right column, where buttons built from the same entry carry
 * the same tag. onCreate reads the theme and onActivityCreated builds the entries, shuffles each
 * side on its own and fills both columns. A tap on one side followed by a tap on the other
 * compares the two tags: a correct pair flashes, slides out and is counted, while a wrong pair
 * flashes and is released. Both outcomes update counters held in the fragment's shared fields.
 * Once every pair is matched, the net score picks one of three result dialogs, whose bars count up
 * on background threads while posted callbacks write the rate to shared preferences. The dialog's
 * two buttons store a string resource, send a local broadcast and then either close the dialog or
 * also finish the activity.
 */
package deshalb1;
import app.matching43.ExerciseEntry;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.graphics.Color;

/**
 * Keeps all board, selection and result state in fields. Every click listener and animation
 * callback below reads and writes these same fields, so the order of selection, animation end and
 * dialog display decides what each of them sees.
 */
public class WordMatchFragment extends Fragment {
	/**
	 * Every entry of the exercise. Its size is the number of correct matches needed before the
	 * result dialog is shown.
	 */
	private List allPairs;
	/**
	 * Entries not yet placed as left buttons. Setup and addPairButtons read index 0 and then
	 * remove it, so the head is always the next entry to show.
	 */
	private List germanPool;
	/**
	 * Entries not yet placed as right buttons. This list holds the same entry objects as the left
	 * pool but is shuffled and consumed on its own.
	 */
	private List turkishPool;
	private LinearLayout leftColumn;
	private LinearLayout rightColumn;
	/**
	 * The button picked on each side, or null. A tap on one side while the other side already
	 * holds a pick triggers the comparison.
	 */
	private Button selectedLeftButton = null;
	private Button selectedRightButton = null;
	/**
	 * Counts correct pairs whose slide-out has finished. It is compared with allPairs.size() to
	 * detect the end of the exercise.
	 */
	private int matchedCount = 0;
	/**
	 * Cleared while a match animation runs so that taps are ignored, and set again when the
	 * animation ends.
	 */
	private boolean inputEnabled = true;
	/**
	 * Last touch position in the touched button's own coordinates. It is used as the reveal centre
	 * on both buttons of a pair, including the one not touched last.
	 */
	private int touchX;
	private int touchY;
	private Button retryButton;
	private Button closeButton;
	/**
	 * The counts are Doubles, so the rate division in onAnimationEnd is done in floating point
	 * without a cast.
	 */
	public Double correctCount = 0.0;
	public Double wrongCount = 0.0;
	/**
	 * Correct minus wrong matches. It is recomputed after each attempt and again at the end, where
	 * it picks the result dialog.
	 */
	public Double netScore;
	public Double successPercent;
	/**
	 * Holds correct plus wrong, which is every attempt and not the number of pairs. It is shown in
	 * the dialog and used as the divisor of successPercent.
	 */
	public Double totalPairs;
	SharedPreferences prefs;
	/**
	 * Counters for the two result bars. Background threads advance them, and the posted UI
	 * callbacks, saveScore and savePreviousRate read them.
	 */
	int currentProgress = 0;
	int previousProgress = 0;
	/**
	 * Created together with the fragment, so the runnables posted to it run on that thread's
	 * looper and not on the counting threads.
	 */
	private Handler progressHandler = new Handler();
	private Handler previousProgressHandler = new Handler();
	/**
	 * Formats the three counts in the result dialog. Each dialog sets it to at most two fraction
	 * digits, so 7.0 is shown as 7.
	 */
	NumberFormat numberFormat = NumberFormat.getNumberInstance();
	TextView totalPairsText;
	TextView correctCountText;
	TextView wrongCountText;
	TextView currentProgressText;
	TextView previousProgressText;
	ProgressBar progressBar;
	ProgressBar previousProgressBar;
	CardView resultCard;
	CardView summaryCardOne;
	CardView summaryCardTwo;
	CardView summaryCardThree;
	CardView summaryCardFour;
	CardView summaryCardFive;
	public TextView headerTextOne;
	public TextView headerTextTwo;
	public TextView headerTextThree;
	public TextView totalAttemptsLabel;
	public TextView correctLabel;
	public TextView wrongLabel;
	public TextView successRateLabel;
	public TextView previousRateLabel;
	/**
	 * Read from preferences. The values 0 and 1 pick the two styles; any other value leaves the
	 * buttons and the dialog with their default look.
	 */
	int themeIndex;
	/**
	 * Text of a string resource that the dialog buttons store through saveColorValue.
	 */
	String colorValue;
	/**
	 * Pixel sizes computed once from the display in onActivityCreated, before any button is built.
	 * They are reused for every later button and slide distance.
	 */
	private int leftButtonWidth;
	private int rightButtonWidth;
	private int buttonHeight;
	/**
	 * The most recent result dialog, kept so that onDestroyView can dismiss it.
	 */
	private Dialog resultDialog;

	/**
	 * Adds one button to the top of each column from the heads of the two pools and slides each in
	 * from off-screen over 700 ms. Both pools must hold at least one entry. With the five entries
	 * built in onActivityCreated, the setup loops already empty both pools, so onAnimationEnd
	 * reaches this only when there are more entries than the five buttons shown.
	 */
	private void addPairButtons() {
		Button leftButton = new Button(getContext());
		leftButton.setText(((ExerciseEntry)this.germanPool.get(0)).getGerman());
		leftButton.setAllCaps(false);
		leftButton.setWidth(this.leftButtonWidth);
		// Unlike the setup buttons, the new left button gets a minimum height of 100 px. The right
		// button below gets the computed buttonHeight instead.
		leftButton.setMinHeight(100);
		leftButton.setElegantTextHeight(true);
		leftButton.setTextSize(13.0F);
		// Theme 0 and theme 1 use different background drawables and text colours. Any other value
		// keeps the platform button style.
		if (this.themeIndex == 0) {
			leftButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design));
			int colorSet1 = this.getResources().getColor(R.color.app_button_color_dark_mode_2);
			leftButton.setTextColor(colorSet1);
		} else if (this.themeIndex == 1) {
			leftButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design_two));
			int colorSet2 = this.getResources().getColor(R.color.app_button_color_white_mode_2);
			leftButton.setTextColor(colorSet2);
		}

		// The margins come from integer resources in the order left, top, right, bottom, the same
		// as for the setup buttons, so new rows line up with the old ones.
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lLayoutParams.setMargins(this.getResources().getInteger(R.integer.val_11),
				this.getResources().getInteger(R.integer.val_13),
				this.getResources().getInteger(R.integer.val_12),
				this.getResources().getInteger(R.integer.val_11));
		leftButton.setLayoutParams(lLayoutParams);
		leftButton.setGravity(Gravity.CENTER);
		// The tag is the value the click listeners compare. The right button built from the same
		// entry gets the same getAudioResId value.
		leftButton.setTag(((ExerciseEntry)this.germanPool.get(0)).getAudioResId());
		leftButton.setOnClickListener(this.leftButtonListener);
		// Without touchLogger the reveal animations would start from the stale position of an
		// earlier touch.
		leftButton.setOnTouchListener(this.touchLogger);
		// Index 0 places the new button at the top of the column, above the buttons still
		// unmatched.
		this.leftColumn.addView(leftButton, 0);
		// Starts 1.5 button widths to the left of its place and ends there. For a 600 px wide
		// button it travels from -900 px to 0.
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(leftButton, "translationX", new float[]{(float)(-this.leftButtonWidth) * 1.5F, 0.0F});
		animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
		animLeft.setDuration(700L);
		animLeft.start();
		// Removed only after its text and tag have been read, which keeps the head of the pool as
		// the next entry to place.
		this.germanPool.remove(0);
		Button rightButton = new Button(this.getContext());
		rightButton.setText(((ExerciseEntry)this.turkishPool.get(0)).getTurkish());
		rightButton.setAllCaps(false);
		rightButton.setWidth(this.rightButtonWidth);
		rightButton.setHeight(this.buttonHeight);
		if (this.themeIndex == 0) {
			rightButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design));
			int colorSet2 = this.getResources().getColor(R.color.app_button_color_dark_mode_2);
			rightButton.setTextColor(colorSet2);
		} else if (this.themeIndex == 1) {
			rightButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design_two));
			int colorSet4 = this.getResources().getColor(R.color.app_button_color_white_mode_2);
			rightButton.setTextColor(colorSet4);
		}

		LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rLayoutParams.setMargins(this.getResources().getInteger(R.integer.val_11),
				this.getResources().getInteger(R.integer.val_13),
				this.getResources().getInteger(R.integer.val_12),
				this.getResources().getInteger(R.integer.val_11));
		rightButton.setLayoutParams(rLayoutParams);
		rightButton.setTextSize(13.0F);
		rightButton.setTag(((ExerciseEntry)this.turkishPool.get(0)).getAudioResId());
		rightButton.setOnClickListener(this.rightButtonListener);
		rightButton.setOnTouchListener(this.touchLogger);
		this.rightColumn.addView(rightButton, 0);
		// A positive start offset slides the right button in from beyond the right edge, mirroring
		// the left side.
		ObjectAnimator animRight = ObjectAnimator.ofFloat(rightButton, "translationX", new float[]{(float)this.rightButtonWidth * 1.5F, 0.0F});
		animRight.setInterpolator(new AccelerateDecelerateInterpolator());
		animRight.setDuration(700L);
		animRight.start();
		// After both removals the pools have shrunk by one each, which is what the empty check in
		// onAnimationEnd counts on.
		this.turkishPool.remove(0);
	}

	/**
	 * Records each touch position on a board button before the click is delivered. The reveal in
	 * animateCorrectMatch or animateWrongMatch then starts from where the finger was; the log
	 * lines only trace the gesture.
	 */
	private View.OnTouchListener touchLogger = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The coordinates are relative to the touched view v, which is what
			// ViewAnimationUtils.createCircularReveal expects for a centre.
			touchX = (int)event.getX();
			touchY = (int)event.getY();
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
			// Returning false leaves the event unconsumed, so the button still processes it and
			// its click listener fires.
			return false;
		}
	};

	/**
	 * Button height is the display height divided by 7.1, truncated. A display 1920 px tall gives
	 * 1920 / 7.1 = 270.4, which becomes 270.
	 */
	private int computeButtonHeight() {
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		double result = size.y / 7.1;
		return (int)result;
	}

	/**
	 * Left buttons get the wider share: display width / 1.8, so a width of 1080 px gives 600.
	 */
	private int computeLeftButtonWidth() {
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		double result = size.x / 1.8;
		return (int)result;
	}

	/**
	 * Right buttons use display width / 2.5, so a width of 1080 px gives 432. Together with the
	 * left width that is 1032 of the 1080 px.
	 */
	private int computeRightButtonWidth() {
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		double result = size.x / 2.5;
		return (int)result;
	}

	/**
	 * Slides all setup buttons in from off-screen at the same moment, with durations staggered by
	 * 70 ms. The index 4 - i walks the five setup buttons from the bottom up, so the bottom button
	 * takes 400 ms and the top one 400 + 4 × 70 = 680 ms.
	 */
	private void animateColumnsIn() {
		for(int i = 0; i < this.leftColumn.getChildCount(); ++i) {
			ObjectAnimator animLeft = ObjectAnimator.ofFloat((Button)this.leftColumn.getChildAt(4 - i), "translationX", new float[]{(float)(-this.leftButtonWidth) * 1.5F, 0.0F});
			// The duration grows with i, and i = 4 addresses child 0, so the topmost button
			// arrives last.
			animLeft.setDuration((long)(i * 70 + 400));
			animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
			animLeft.start();
		}

		// Same as the left column, except that the start offset is positive and the buttons come
		// in from the right.
		for(int i = 0; i < this.rightColumn.getChildCount(); ++i) {
			ObjectAnimator animRight = ObjectAnimator.ofFloat((Button)this.rightColumn.getChildAt(4 - i), "translationX", new float[]{(float)this.rightButtonWidth * 1.5F, 0.0F});
			animRight.setDuration((long)(i * 70 + 400));
			animRight.setInterpolator(new AccelerateDecelerateInterpolator());
			animRight.start();
		}

	}

	/**
	 * Moves both selected buttons 1.5 widths off their own sides in 300 ms. The listener's end
	 * callback then retires the pair and either tops up the board or shows the result. This method
	 * reads the selection fields, which stay set until that callback clears them.
	 */
	private void slideOutSelected() {
		ObjectAnimator leftOut = ObjectAnimator.ofFloat(this.selectedLeftButton, "translationX", new float[]{0.0F, (float)(-this.leftButtonWidth) * 1.5F});
		ObjectAnimator rightOut = ObjectAnimator.ofFloat(this.selectedRightButton, "translationX", new float[]{0.0F, (float)this.rightButtonWidth * 1.5F});
		AnimatorSet outSet = new AnimatorSet();
		outSet.playTogether(new Animator[]{leftOut, rightOut});
		// A linear interpolator keeps the exit at constant speed, while the entries use
		// accelerate-decelerate.
		outSet.setInterpolator(new LinearInterpolator());
		outSet.setDuration(300L);
		outSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			// Builds the dialog for a net score of 4 or more from its own layout. It binds every
			// view into the fragment's fields, fills in counts and labels, styles the dialog for
			// the theme, starts the two counting threads and wires the two buttons.
			private void showHighScoreDialog() {
				LayoutInflater layoutInflater = LayoutInflater.from(WordMatchFragment.this.getContext());
				View allButtons = (CardView)layoutInflater.inflate(R.layout.section_result_dialog_one, null);
				// Each result dialog rebinds these shared fields, so the counting callbacks always
				// update the views of the dialog shown last.
				WordMatchFragment.this.resultCard = (CardView)allButtons.findViewById(R.id.resultCard);
				WordMatchFragment.this.summaryCardOne = (CardView)allButtons.findViewById(R.id.summaryCardOne);
				WordMatchFragment.this.summaryCardTwo = (CardView)allButtons.findViewById(R.id.summaryCardTwo);
				WordMatchFragment.this.summaryCardThree = (CardView)allButtons.findViewById(R.id.summaryCardThree);
				WordMatchFragment.this.summaryCardFour = (CardView)allButtons.findViewById(R.id.summaryCardFour);
				WordMatchFragment.this.summaryCardFive = (CardView)allButtons.findViewById(R.id.summaryCardFive);
				WordMatchFragment.this.retryButton = (Button)allButtons.findViewById(R.id.retryButton);
				WordMatchFragment.this.closeButton = (Button)allButtons.findViewById(R.id.closeButton);
				WordMatchFragment.this.headerTextOne = (TextView)allButtons.findViewById(R.id.headerTextOne);
				WordMatchFragment.this.totalAttemptsLabel = (TextView)allButtons.findViewById(R.id.totalAttemptsLabel);
				WordMatchFragment.this.correctLabel = (TextView)allButtons.findViewById(R.id.correctLabel);
				WordMatchFragment.this.wrongLabel = (TextView)allButtons.findViewById(R.id.wrongLabel);
				WordMatchFragment.this.successRateLabel = (TextView)allButtons.findViewById(R.id.successRateLabel);
				WordMatchFragment.this.previousRateLabel = (TextView)allButtons.findViewById(R.id.previousRateLabel);
				WordMatchFragment.this.totalPairsText = (TextView)allButtons.findViewById(R.id.totalAttemptsText);
				WordMatchFragment.this.correctCountText = (TextView)allButtons.findViewById(R.id.correctCountText);
				WordMatchFragment.this.wrongCountText = (TextView)allButtons.findViewById(R.id.wrongCountText);
				WordMatchFragment.this.currentProgressText = (TextView)allButtons.findViewById(R.id.currentProgressText);
				WordMatchFragment.this.previousProgressText = (TextView)allButtons.findViewById(R.id.previousProgressText);
				WordMatchFragment.this.progressBar = (ProgressBar)allButtons.findViewById(R.id.progressBar);
				WordMatchFragment.this.previousProgressBar = (ProgressBar)allButtons.findViewById(R.id.previousProgressBar);
				WordMatchFragment.this.numberFormat.setMaximumFractionDigits(2);
				// Also stored in resultDialog so that onDestroyView can close it if the view goes
				// away while the dialog is still open.
				Dialog actionDialog = resultDialog = new Dialog(WordMatchFragment.this.getContext(), R.style.AlertDialogTheme);
				actionDialog.setContentView(allButtons);
				// A transparent window background leaves only the inflated card's own background
				// visible.
				actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// totalPairs is correct plus wrong, so this text shows the number of attempts.
				String pairCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.totalPairs);
				String correctCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.correctCount);
				String wrongCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.wrongCount);
				WordMatchFragment.this.totalPairsText.setText(pairCount);
				WordMatchFragment.this.correctCountText.setText(correctCount);
				WordMatchFragment.this.wrongCountText.setText(wrongCount);
				// Fixed label texts. Only the number views above change between rounds.
				WordMatchFragment.this.totalAttemptsLabel.setText("Toplam Deneme Sayısı");
				WordMatchFragment.this.correctLabel.setText("Doğru Eşleştirme Sayısı");
				WordMatchFragment.this.wrongLabel.setText("Yanlış Eşleştirme Sayısı");
				WordMatchFragment.this.successRateLabel.setText("Başarı Oranı");
				WordMatchFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");
				// The theme is read again from preferences, so the dialog follows the value stored
				// at the moment it is shown and not only the value from onCreate.
				SharedPreferences settings = WordMatchFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
				WordMatchFragment.this.themeIndex = settings.getInt("temaDegistirDeger", 0);
				if (WordMatchFragment.this.themeIndex == 0) {
					Drawable dialogBackground = WordMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.layout_design_dark);
					WordMatchFragment.this.resultCard.setBackground(dialogBackground);
					WordMatchFragment.this.headerTextOne.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_text_color_dark_mode)));
					// In dark mode the labels share the header's colour resource.
					int colorSet2 = R.color.app_text_color_dark_mode;
					WordMatchFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					Drawable dialogBackground = WordMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.layout_design_white);
					WordMatchFragment.this.resultCard.setBackground(dialogBackground);
					WordMatchFragment.this.headerTextOne.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_text_color_white_mode)));
					// In white mode the labels use a second colour resource, while the header
					// keeps the first.
					int colorSet4 = R.color.app_text_color_white_mode_2;
					WordMatchFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
				}

				// Count the current success bar up, storing each step as score and previous rate
				(new Thread(new Runnable() {
					@Override
					public void run() {
						// Compares the int counter with the Double rate, so the count stops at the
						// first whole number at or above the rate. A rate of 71.43 ends at 72, and
						// a rate of 100 ends at 100.
						while(true) {
							if (WordMatchFragment.this.currentProgress < WordMatchFragment.this.successPercent) {
								WordMatchFragment.this.currentProgress++;
								// Copied into a final local so each posted runnable shows its own
								// step. The field itself keeps moving on this thread.
								final int shownCurrentProgress = WordMatchFragment.this.currentProgress;
								// The posted runnable shows the value of the step that posted it.
								// The last post shows the final value.
								WordMatchFragment.this.progressHandler.post(new Runnable() {
									@Override
									public void run() {
										WordMatchFragment.this.progressBar.setProgress(shownCurrentProgress);
										WordMatchFragment.this.currentProgressText.setText(shownCurrentProgress + "%");
										// Both saves write the field currentProgress and not the
										// captured step. By the time these posts run, the field
										// may already hold the end value of the count.
										saveScore();
										savePreviousRate();
									}
								});

								try {
									// A zero-length sleep, so steps are posted as fast as the loop
									// runs. An interrupt is only printed, and the loop carries on.
									Thread.sleep(0L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							// Ends the thread once the counter has reached the rate. The counter
							// is not reset here, so a later dialog continues from this value.
							return;
						}
					}
				})).start();
				// The stored previous rate is read after this round's counting thread has started.
				// The thread's saves are posted to progressHandler, so when that handler runs on
				// the same thread as this animation callback they wait until the callback returns.
				// The value read here is then the one saved by an earlier round, or 0 if none was
				// saved.
				WordMatchFragment.this.prefs = WordMatchFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
				final int previousCurrentProgress = WordMatchFragment.this.prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", 0);
				// Count the previous success bar up to the stored rate
				(new Thread(new Runnable() {
					@Override
					public void run() {
						while(true) {
							// Counts previousProgress up to the stored integer. A stored 72 gives
							// 72 posts, and a stored 0 gives none.
							if (WordMatchFragment.this.previousProgress < previousCurrentProgress) {
								++WordMatchFragment.this.previousProgress;
								final int shownPreviousProgress = WordMatchFragment.this.previousProgress;
								WordMatchFragment.this.previousProgressHandler.post(new Runnable() {
									@Override
									public void run() {
										WordMatchFragment.this.previousProgressBar.setProgress(shownPreviousProgress);
										WordMatchFragment.this.previousProgressText.setText(shownPreviousProgress + "%");
									}
								});

								try {
									Thread.sleep(0L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							return;
						}
					}
				})).start();
				// The dialog cannot be cancelled, so neither back nor an outside touch closes it.
				// Only the retry and close buttons dismiss it.
				actionDialog.setCancelable(false);
				actionDialog.show();
				// This dialog passes color_value_10 to both handlers. The middle and low dialogs
				// pass color_value_11.
				WordMatchFragment.this.retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeTimeToRetryButton(actionDialog, R.string.color_value_10);
					}
				});
				WordMatchFragment.this.closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeTimeToCloseButton(actionDialog, R.string.color_value_10);
					}
				});
			}

			// Builds the dialog for a net score of at least 2 and below 4. It follows the same
			// steps as the high-score dialog but uses its own layout, binds headerTextTwo as the
			// header and passes color_value_11 to both buttons.
			private void showMidScoreDialog() {
				LayoutInflater layoutInflater = LayoutInflater.from(WordMatchFragment.this.getContext());
				View allButtons = (CardView)layoutInflater.inflate(R.layout.section_result_dialog_two, null);
				WordMatchFragment.this.resultCard = (CardView)allButtons.findViewById(R.id.resultCard);
				WordMatchFragment.this.summaryCardOne = (CardView)allButtons.findViewById(R.id.summaryCardOne);
				WordMatchFragment.this.summaryCardTwo = (CardView)allButtons.findViewById(R.id.summaryCardTwo);
				WordMatchFragment.this.summaryCardThree = (CardView)allButtons.findViewById(R.id.summaryCardThree);
				WordMatchFragment.this.summaryCardFour = (CardView)allButtons.findViewById(R.id.summaryCardFour);
				WordMatchFragment.this.summaryCardFive = (CardView)allButtons.findViewById(R.id.summaryCardFive);
				WordMatchFragment.this.retryButton = (Button)allButtons.findViewById(R.id.retryButton);
				WordMatchFragment.this.closeButton = (Button)allButtons.findViewById(R.id.closeButton);
				// Only this header differs among the bound views. The other ids are the same in
				// all three dialog layouts.
				WordMatchFragment.this.headerTextTwo = (TextView)allButtons.findViewById(R.id.headerTextTwo);
				WordMatchFragment.this.totalAttemptsLabel = (TextView)allButtons.findViewById(R.id.totalAttemptsLabel);
				WordMatchFragment.this.correctLabel = (TextView)allButtons.findViewById(R.id.correctLabel);
				WordMatchFragment.this.wrongLabel = (TextView)allButtons.findViewById(R.id.wrongLabel);
				WordMatchFragment.this.successRateLabel = (TextView)allButtons.findViewById(R.id.successRateLabel);
				WordMatchFragment.this.previousRateLabel = (TextView)allButtons.findViewById(R.id.previousRateLabel);
				WordMatchFragment.this.totalPairsText = (TextView)allButtons.findViewById(R.id.totalAttemptsText);
				WordMatchFragment.this.correctCountText = (TextView)allButtons.findViewById(R.id.correctCountText);
				WordMatchFragment.this.wrongCountText = (TextView)allButtons.findViewById(R.id.wrongCountText);
				WordMatchFragment.this.currentProgressText = (TextView)allButtons.findViewById(R.id.currentProgressText);
				WordMatchFragment.this.previousProgressText = (TextView)allButtons.findViewById(R.id.previousProgressText);
				WordMatchFragment.this.progressBar = (ProgressBar)allButtons.findViewById(R.id.progressBar);
				WordMatchFragment.this.previousProgressBar = (ProgressBar)allButtons.findViewById(R.id.previousProgressBar);
				WordMatchFragment.this.numberFormat.setMaximumFractionDigits(2);
				Dialog actionDialog = resultDialog = new Dialog(WordMatchFragment.this.getContext(), R.style.AlertDialogTheme);
				actionDialog.setContentView(allButtons);
				actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				String pairCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.totalPairs);
				String correctCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.correctCount);
				String wrongCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.wrongCount);
				WordMatchFragment.this.totalPairsText.setText(pairCount);
				WordMatchFragment.this.correctCountText.setText(correctCount);
				WordMatchFragment.this.wrongCountText.setText(wrongCount);
				WordMatchFragment.this.totalAttemptsLabel.setText("Toplam Deneme Sayısı");
				WordMatchFragment.this.correctLabel.setText("Doğru Eşleştirme Sayısı");
				WordMatchFragment.this.wrongLabel.setText("Yanlış Eşleştirme Sayısı");
				WordMatchFragment.this.successRateLabel.setText("Başarı Oranı");
				WordMatchFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");
				SharedPreferences settings = WordMatchFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
				// The theme is read again here as well, so this dialog follows the value stored
				// when it is shown.
				WordMatchFragment.this.themeIndex = settings.getInt("temaDegistirDeger", 0);
				if (WordMatchFragment.this.themeIndex == 0) {
					Drawable dialogBackground = WordMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.layout_design_dark);
					WordMatchFragment.this.resultCard.setBackground(dialogBackground);
					WordMatchFragment.this.headerTextTwo.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_text_color_dark_mode)));
					int colorSet2 = R.color.app_text_color_dark_mode;
					WordMatchFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					Drawable dialogBackground = WordMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.layout_design_white);
					WordMatchFragment.this.resultCard.setBackground(dialogBackground);
					WordMatchFragment.this.headerTextTwo.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_text_color_white_mode)));
					int colorSet4 = R.color.app_text_color_white_mode_2;
					WordMatchFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
				}

				// Count the current success bar up, storing each step as score and previous rate
				(new Thread(new Runnable() {
					@Override
					public void run() {
						while(true) {
							// Same counting as in the high-score dialog. Each posted step also
							// saves the score and the previous rate.
							if (WordMatchFragment.this.currentProgress < WordMatchFragment.this.successPercent) {
								WordMatchFragment.this.currentProgress++;
								final int shownCurrentProgress = WordMatchFragment.this.currentProgress;
								WordMatchFragment.this.progressHandler.post(new Runnable() {
									@Override
									public void run() {
										WordMatchFragment.this.progressBar.setProgress(shownCurrentProgress);
										WordMatchFragment.this.currentProgressText.setText(shownCurrentProgress + "%");
										saveScore();
										savePreviousRate();
									}
								});

								try {
									Thread.sleep(0L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							return;
						}
					}
				})).start();
				// Read here, while the saves posted by the thread above are still waiting on the
				// handler, under the same threading assumption as in the high-score dialog.
				WordMatchFragment.this.prefs = WordMatchFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
				final int previousCurrentProgress = WordMatchFragment.this.prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", 0);
				// Count the previous success bar up to the stored rate
				(new Thread(new Runnable() {
					@Override
					public void run() {
						while(true) {
							if (WordMatchFragment.this.previousProgress < previousCurrentProgress) {
								++WordMatchFragment.this.previousProgress;
								final int shownPreviousProgress = WordMatchFragment.this.previousProgress;
								WordMatchFragment.this.previousProgressHandler.post(new Runnable() {
									@Override
									public void run() {
										WordMatchFragment.this.previousProgressBar.setProgress(shownPreviousProgress);
										WordMatchFragment.this.previousProgressText.setText(shownPreviousProgress + "%");
									}
								});

								try {
									Thread.sleep(0L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							return;
						}
					}
				})).start();
				// Only the two buttons below can close this dialog.
				actionDialog.setCancelable(false);
				actionDialog.show();
				WordMatchFragment.this.retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores color_value_11 and closes the dialog, leaving the activity open.
						closeTimeToRetryButton(actionDialog, R.string.color_value_11);
					}
				});
				WordMatchFragment.this.closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores color_value_11, closes the dialog and finishes the activity.
						closeTimeToCloseButton(actionDialog, R.string.color_value_11);
					}
				});
			}

			// Builds the dialog for a net score below 2. It uses the third layout, binds
			// headerTextThree as its header and, like the middle dialog, passes color_value_11 to
			// both buttons.
			private void showLowScoreDialog() {
				LayoutInflater layoutInflater = LayoutInflater.from(WordMatchFragment.this.getContext());
				View allButtons = (CardView)layoutInflater.inflate(R.layout.section_result_dialog_three, null);
				WordMatchFragment.this.resultCard = (CardView)allButtons.findViewById(R.id.resultCard);
				WordMatchFragment.this.summaryCardOne = (CardView)allButtons.findViewById(R.id.summaryCardOne);
				WordMatchFragment.this.summaryCardTwo = (CardView)allButtons.findViewById(R.id.summaryCardTwo);
				WordMatchFragment.this.summaryCardThree = (CardView)allButtons.findViewById(R.id.summaryCardThree);
				WordMatchFragment.this.summaryCardFour = (CardView)allButtons.findViewById(R.id.summaryCardFour);
				WordMatchFragment.this.summaryCardFive = (CardView)allButtons.findViewById(R.id.summaryCardFive);
				WordMatchFragment.this.retryButton = (Button)allButtons.findViewById(R.id.retryButton);
				WordMatchFragment.this.closeButton = (Button)allButtons.findViewById(R.id.closeButton);
				// The header view for this layout. It is coloured by theme further down, like the
				// other two headers.
				WordMatchFragment.this.headerTextThree = (TextView)allButtons.findViewById(R.id.headerTextThree);
				WordMatchFragment.this.totalAttemptsLabel = (TextView)allButtons.findViewById(R.id.totalAttemptsLabel);
				WordMatchFragment.this.correctLabel = (TextView)allButtons.findViewById(R.id.correctLabel);
				WordMatchFragment.this.wrongLabel = (TextView)allButtons.findViewById(R.id.wrongLabel);
				WordMatchFragment.this.successRateLabel = (TextView)allButtons.findViewById(R.id.successRateLabel);
				WordMatchFragment.this.previousRateLabel = (TextView)allButtons.findViewById(R.id.previousRateLabel);
				WordMatchFragment.this.totalPairsText = (TextView)allButtons.findViewById(R.id.totalAttemptsText);
				WordMatchFragment.this.correctCountText = (TextView)allButtons.findViewById(R.id.correctCountText);
				WordMatchFragment.this.wrongCountText = (TextView)allButtons.findViewById(R.id.wrongCountText);
				WordMatchFragment.this.currentProgressText = (TextView)allButtons.findViewById(R.id.currentProgressText);
				WordMatchFragment.this.previousProgressText = (TextView)allButtons.findViewById(R.id.previousProgressText);
				WordMatchFragment.this.progressBar = (ProgressBar)allButtons.findViewById(R.id.progressBar);
				WordMatchFragment.this.previousProgressBar = (ProgressBar)allButtons.findViewById(R.id.previousProgressBar);
				WordMatchFragment.this.numberFormat.setMaximumFractionDigits(2);
				Dialog actionDialog = resultDialog = new Dialog(WordMatchFragment.this.getContext(), R.style.AlertDialogTheme);
				actionDialog.setContentView(allButtons);
				actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				String pairCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.totalPairs);
				String correctCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.correctCount);
				String wrongCount = WordMatchFragment.this.numberFormat.format(WordMatchFragment.this.wrongCount);
				WordMatchFragment.this.totalPairsText.setText(pairCount);
				WordMatchFragment.this.correctCountText.setText(correctCount);
				WordMatchFragment.this.wrongCountText.setText(wrongCount);
				WordMatchFragment.this.totalAttemptsLabel.setText("Toplam Deneme Sayısı");
				WordMatchFragment.this.correctLabel.setText("Doğru Eşleştirme Sayısı");
				WordMatchFragment.this.wrongLabel.setText("Yanlış Eşleştirme Sayısı");
				WordMatchFragment.this.successRateLabel.setText("Başarı Oranı");
				WordMatchFragment.this.previousRateLabel.setText("Bir Önceki Başarı Oranı");
				SharedPreferences settings = WordMatchFragment.this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
				WordMatchFragment.this.themeIndex = settings.getInt("temaDegistirDeger", 0);
				if (WordMatchFragment.this.themeIndex == 0) {
					Drawable dialogBackground = WordMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.layout_design_dark);
					WordMatchFragment.this.resultCard.setBackground(dialogBackground);
					WordMatchFragment.this.headerTextThree.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_text_color_dark_mode)));
					int colorSet2 = R.color.app_text_color_dark_mode;
					WordMatchFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					WordMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					Drawable dialogBackground = WordMatchFragment.this.getActivity().getResources().getDrawable(R.drawable.layout_design_white);
					WordMatchFragment.this.resultCard.setBackground(dialogBackground);
					WordMatchFragment.this.headerTextThree.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_text_color_white_mode)));
					int colorSet4 = R.color.app_text_color_white_mode_2;
					WordMatchFragment.this.totalAttemptsLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.correctLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.wrongLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.successRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					WordMatchFragment.this.previousRateLabel.setTextColor(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
				}

				// Count the current success bar up, storing each step as score and previous rate
				(new Thread(new Runnable() {
					@Override
					public void run() {
						while(true) {
							// The rate here is at least 5 / 10 × 100 = 50 when all five pairs are
							// matched with four wrong attempts, so the bar gets at least 50 steps.
							if (WordMatchFragment.this.currentProgress < WordMatchFragment.this.successPercent) {
								WordMatchFragment.this.currentProgress++;
								final int shownCurrentProgress = WordMatchFragment.this.currentProgress;
								WordMatchFragment.this.progressHandler.post(new Runnable() {
									@Override
									public void run() {
										WordMatchFragment.this.progressBar.setProgress(shownCurrentProgress);
										WordMatchFragment.this.currentProgressText.setText(shownCurrentProgress + "%");
										saveScore();
										savePreviousRate();
									}
								});

								try {
									Thread.sleep(0L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							return;
						}
					}
				})).start();
				// As in the other two dialogs, the previous rate is read before this round's
				// posted saves can run.
				WordMatchFragment.this.prefs = WordMatchFragment.this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
				final int previousCurrentProgress = WordMatchFragment.this.prefs.getInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", 0);
				// Count the previous success bar up to the stored rate
				(new Thread(new Runnable() {
					@Override
					public void run() {
						while(true) {
							if (WordMatchFragment.this.previousProgress < previousCurrentProgress) {
								++WordMatchFragment.this.previousProgress;
								final int shownPreviousProgress = WordMatchFragment.this.previousProgress;
								WordMatchFragment.this.previousProgressHandler.post(new Runnable() {
									@Override
									public void run() {
										WordMatchFragment.this.previousProgressBar.setProgress(shownPreviousProgress);
										WordMatchFragment.this.previousProgressText.setText(shownPreviousProgress + "%");
									}
								});

								try {
									Thread.sleep(0L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							return;
						}
					}
				})).start();
				// The dialog is not cancellable, so the board stays behind it until a button is
				// pressed.
				actionDialog.setCancelable(false);
				actionDialog.show();
				WordMatchFragment.this.retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores color_value_11 through the retry path and closes the dialog.
						closeTimeToRetryButton(actionDialog, R.string.color_value_11);
					}
				});
				WordMatchFragment.this.closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeTimeToCloseButton(actionDialog, R.string.color_value_11);
					}
				});
			}

			// Runs when a correct pair has slid out. It hides both buttons, with GONE also freeing
			// their space in the columns, clears the selection, enables input again and counts the
			// match before deciding what comes next.
			@Override
			public void onAnimationEnd(Animator animation) {
				WordMatchFragment.this.selectedRightButton.setVisibility(View.GONE);
				WordMatchFragment.this.selectedLeftButton.setVisibility(View.GONE);
				// Cleared only after both buttons are hidden, because the two setVisibility calls
				// above still read these fields.
				WordMatchFragment.this.selectedLeftButton = null;
				WordMatchFragment.this.selectedRightButton = null;
				WordMatchFragment.this.inputEnabled = true;
				WordMatchFragment.this.matchedCount++;
				// Tops up the board while either pool still holds entries. Otherwise it checks
				// whether the last visible pair has just been matched.
				if (WordMatchFragment.this.turkishPool.size() == 0 && WordMatchFragment.this.germanPool.size() == 0) {
					// Empty pools alone are not enough, since buttons already on the board may
					// still be unmatched. The result appears only when matchedCount reaches the
					// number of entries.
					if (WordMatchFragment.this.matchedCount == WordMatchFragment.this.allPairs.size()) {
						WordMatchFragment.this.netScore = WordMatchFragment.this.correctCount - WordMatchFragment.this.wrongCount;
						WordMatchFragment.this.totalPairs = WordMatchFragment.this.correctCount + WordMatchFragment.this.wrongCount;
						// Each pair is matched correctly once, so correctCount is 5 here. For
						// example, 5 correct and 2 wrong give netScore 3, totalPairs 7 and
						// successPercent 5 / 7 × 100 ≈ 71.43.
						WordMatchFragment.this.successPercent = WordMatchFragment.this.correctCount / WordMatchFragment.this.totalPairs * 100.0;
						// The result dialog depends on correct minus wrong matches
						if (WordMatchFragment.this.netScore >= 4.0) {
							// Reached with 0 or 1 wrong attempts, which gives a net score of 5 or
							// 4.
							this.showHighScoreDialog();
						}

						// A net score of 2 or 3, meaning 2 or 3 wrong attempts, selects the middle
						// dialog.
						if (WordMatchFragment.this.netScore >= 2.0 && WordMatchFragment.this.netScore < 4.0) {
							this.showMidScoreDialog();
						}

						// A net score below 2, meaning 4 or more wrong attempts, selects the low
						// dialog. The three ranges do not overlap, so exactly one dialog opens.
						if (WordMatchFragment.this.netScore < 2.0) {
							this.showLowScoreDialog();
						}
					}

				} else {
					// Adds the next entry from each pool to the top of its column.
					WordMatchFragment.this.addPairButtons();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		outSet.start();
	}

	/**
	 * Handles a tap on a right-column button. If a left button is already picked, the tap
	 * completes the pair: equal tags count as correct, anything else as wrong, and input stays
	 * locked until the animation ends. Without a left pick, the tap only moves the right-side
	 * highlight to the tapped button.
	 */
	private View.OnClickListener rightButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Taps that arrive during a match animation are dropped entirely, so no selection
			// changes while one is running.
			if (WordMatchFragment.this.inputEnabled) {
				if (WordMatchFragment.this.selectedLeftButton != null) {
					WordMatchFragment.this.selectedRightButton = (Button)view;
					// The tags hold the entries' getAudioResId values, and both buttons built from
					// one entry carry the same value.
					if (WordMatchFragment.this.selectedLeftButton.getTag() == WordMatchFragment.this.selectedRightButton.getTag()) {
						// Locked before the animation starts, so a further tap cannot begin a
						// second comparison on the same buttons.
						WordMatchFragment.this.inputEnabled = false;
						WordMatchFragment.this.animateCorrectMatch(WordMatchFragment.this.selectedLeftButton, WordMatchFragment.this.selectedRightButton);
						// The count rises now, while the button removal follows only after the
						// reveal and the slide-out.
						WordMatchFragment.this.correctCount = WordMatchFragment.this.correctCount + 1.0;
					} else {
						WordMatchFragment.this.inputEnabled = false;
						WordMatchFragment.this.animateWrongMatch(WordMatchFragment.this.selectedLeftButton, WordMatchFragment.this.selectedRightButton);
						WordMatchFragment.this.wrongCount = WordMatchFragment.this.wrongCount + 1.0;
					}

					// Kept current after each attempt. onAnimationEnd recomputes it before
					// choosing a dialog.
					WordMatchFragment.this.netScore = WordMatchFragment.this.correctCount - WordMatchFragment.this.wrongCount;
				} else if (WordMatchFragment.this.themeIndex == 0) {
					int colorSet4 = R.color.app_button_color_selected_dark_mode;
					// If another right button was picked before, its tint goes back to the plain
					// button colour and the tapped one gets the selected tint. Tapping the same
					// button again resets it and then tints it once more, so it stays selected.
					if (WordMatchFragment.this.selectedRightButton != null) {
						WordMatchFragment.this.selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_button_color)));
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
						WordMatchFragment.this.selectedRightButton = (Button)view;
					} else {
						WordMatchFragment.this.selectedRightButton = (Button)view;
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet4)));
					}
				} else if (WordMatchFragment.this.themeIndex == 1) {
					// Same highlight switch as in the dark branch, using the white-mode selected
					// colour.
					int colorSet2 = R.color.app_button_color_selected_white_mode;
					if (WordMatchFragment.this.selectedRightButton != null) {
						WordMatchFragment.this.selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_button_color)));
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
						WordMatchFragment.this.selectedRightButton = (Button)view;
					} else {
						WordMatchFragment.this.selectedRightButton = (Button)view;
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet2)));
					}
				}

			}
		}
	};

	/**
	 * Mirror of the right-side listener. A tap on a left button completes a pair when a right
	 * button is already picked, and otherwise moves the left-side highlight.
	 */
	private View.OnClickListener leftButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (WordMatchFragment.this.inputEnabled) {
				if (WordMatchFragment.this.selectedRightButton != null) {
					WordMatchFragment.this.selectedLeftButton = (Button)view;
					// Same tag comparison as on the right side. Pairs can therefore be chosen in
					// either order.
					if (WordMatchFragment.this.selectedLeftButton.getTag() == WordMatchFragment.this.selectedRightButton.getTag()) {
						WordMatchFragment.this.inputEnabled = false;
						WordMatchFragment.this.animateCorrectMatch(WordMatchFragment.this.selectedLeftButton, WordMatchFragment.this.selectedRightButton);
						// The comparison always uses the left pick just set and the existing right
						// pick.
						WordMatchFragment.this.correctCount = WordMatchFragment.this.correctCount + 1.0;
					} else {
						WordMatchFragment.this.inputEnabled = false;
						WordMatchFragment.this.animateWrongMatch(WordMatchFragment.this.selectedLeftButton, WordMatchFragment.this.selectedRightButton);
						WordMatchFragment.this.wrongCount = WordMatchFragment.this.wrongCount + 1.0;
					}

					WordMatchFragment.this.netScore = WordMatchFragment.this.correctCount - WordMatchFragment.this.wrongCount;
				} else if (WordMatchFragment.this.themeIndex == 0) {
					int colorSet5 = R.color.app_button_color_selected_dark_mode;
					// An earlier left pick loses its highlight, so at most one left button is
					// tinted as selected.
					if (WordMatchFragment.this.selectedLeftButton != null) {
						WordMatchFragment.this.selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_button_color)));
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet5)));
						WordMatchFragment.this.selectedLeftButton = (Button)view;
					} else {
						WordMatchFragment.this.selectedLeftButton = (Button)view;
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet5)));
					}
				} else if (WordMatchFragment.this.themeIndex == 1) {
					int colorSet3 = R.color.app_button_color_selected_white_mode;
					if (WordMatchFragment.this.selectedLeftButton != null) {
						WordMatchFragment.this.selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_button_color)));
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet3)));
						WordMatchFragment.this.selectedLeftButton = (Button)view;
					} else {
						WordMatchFragment.this.selectedLeftButton = (Button)view;
						view.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(colorSet3)));
					}
				}

			}
		}
	};

	/**
	 * Plays a 400 ms circular reveal on both buttons from the last touch point, using the
	 * wrong-match tint. When each reveal ends, that button's tint is reset and its side's
	 * selection is cleared. Both end callbacks enable input again, and input comes back once
	 * either has run.
	 */
	private void animateWrongMatch(final Button leftButton, final Button rightButton) {
		// The radius is the left button's diagonal. A 600 × 270 px button gives about 658 px,
		// enough to cover the button from any start point inside it.
		float maxRadius = (float)Math.hypot((double)leftButton.getWidth(), (double)leftButton.getHeight());
		Animator revealLeft = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0F, maxRadius);
		Animator revealRight = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0F, maxRadius);
		revealLeft.setDuration(400L);
		revealRight.setDuration(400L);
		revealLeft.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// The wrong-match tint is applied as the reveal starts. A theme value other than 0
				// or 1 leaves the current tint.
				int color;
				if (WordMatchFragment.this.themeIndex == 0) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_wrong_button_color_dark_mode);
					leftButton.setBackgroundTintList(ColorStateList.valueOf(color));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_wrong_button_color_white_mode);
					leftButton.setBackgroundTintList(ColorStateList.valueOf(color));
				}

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The plain colour replaces the wrong tint and the left pick is dropped, so the
				// next tap starts a new pair.
				leftButton.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_button_color)));
				WordMatchFragment.this.selectedLeftButton = null;
				WordMatchFragment.this.inputEnabled = true;
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		revealRight.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				int color;
				if (WordMatchFragment.this.themeIndex == 0) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_wrong_button_color_dark_mode);
					rightButton.setBackgroundTintList(ColorStateList.valueOf(color));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_wrong_button_color_white_mode);
					rightButton.setBackgroundTintList(ColorStateList.valueOf(color));
				}

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The right pick is dropped as well, so both sides are free after a wrong attempt.
				rightButton.setBackgroundTintList(ColorStateList.valueOf(WordMatchFragment.this.getResources().getColor(R.color.app_button_color)));
				WordMatchFragment.this.selectedRightButton = null;
				WordMatchFragment.this.inputEnabled = true;
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		revealLeft.start();
		revealRight.start();
	}

	/**
	 * Plays the same 400 ms reveal with the correct-match tint. Only the end of the left reveal
	 * hands over to slideOutSelected, and both reveals share that duration. The selection fields
	 * are left set here, because slideOutSelected moves the buttons they point to.
	 */
	private void animateCorrectMatch(final Button leftButton, final Button rightButton) {
		float maxRadius = (float)Math.hypot((double)leftButton.getWidth(), (double)leftButton.getHeight());
		Animator revealLeft = ViewAnimationUtils.createCircularReveal(leftButton, this.touchX, this.touchY, 0.0F, maxRadius);
		Animator revealRight = ViewAnimationUtils.createCircularReveal(rightButton, this.touchX, this.touchY, 0.0F, maxRadius);
		revealLeft.setDuration(400L);
		revealRight.setDuration(400L);
		revealLeft.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				int color;
				if (WordMatchFragment.this.themeIndex == 0) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_correct_button_color_dark_mode);
					leftButton.setBackgroundTintList(ColorStateList.valueOf(color));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_correct_button_color_white_mode);
					leftButton.setBackgroundTintList(ColorStateList.valueOf(color));
				}

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Starts the slide-out of the matched pair. Input stays locked until that
				// animation has ended as well.
				WordMatchFragment.this.slideOutSelected();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		revealRight.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				int color;
				if (WordMatchFragment.this.themeIndex == 0) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_correct_button_color_dark_mode);
					rightButton.setBackgroundTintList(ColorStateList.valueOf(color));
				} else if (WordMatchFragment.this.themeIndex == 1) {
					color = WordMatchFragment.this.getResources().getColor(R.color.app_correct_button_color_white_mode);
					rightButton.setBackgroundTintList(ColorStateList.valueOf(color));
				}

			}

			// Does nothing, so the slide-out starts only once, from the left reveal's end.
			@Override
			public void onAnimationEnd(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		revealLeft.start();
		revealRight.start();
	}

	/**
	 * Stores the text of the given string resource under the exercise's preference key, sends the
	 * round-end broadcast and closes the dialog. The activity stays open.
	 */
	private void closeTimeToRetryButton(Dialog actionDialog, int colorResId) {
		this.colorValue = this.getResources().getString(colorResId);
		// Saved with commit before the broadcast, so the value is already stored when the
		// broadcast is sent.
		this.saveColorValue();
		this.sendRoundBroadcast();
		actionDialog.dismiss();
	}

	/**
	 * Does the same as the retry handler, then finishes the hosting activity after the dialog is
	 * dismissed.
	 */
	private void closeTimeToCloseButton(Dialog actionDialog, int colorResId) {
		this.colorValue = this.getResources().getString(colorResId);
		this.saveColorValue();
		this.sendRoundBroadcast();
		actionDialog.dismiss();
		// The activity finishes after the dialog has been dismissed.
		this.getActivity().finish();
	}

	/**
	 * Sends an in-process broadcast with the action and extra named here, where the extra is
	 * always the string "1". LocalBroadcastManager delivers it only to receivers registered inside
	 * this app.
	 */
	private void sendRoundBroadcast() {
		Intent sendIntent = new Intent("almancaA2_1Unite8EslestirmeTestiDegerGonder8");
		sendIntent.putExtra("almancaA2_1Unite8EslestirmeTestiDeger8", "1");
		LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(sendIntent);
	}

	/**
	 * Writes the current bar value as the exercise score. It runs once for each posted bar step,
	 * and commit writes synchronously on the thread that runs the post.
	 */
	private void saveScore() {
		SharedPreferences.Editor prefsEdit = this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTesti8", Context.MODE_PRIVATE).edit();
		prefsEdit.putInt("almancaA2_1Unite8EslestirmeTestiPuanDegeri8", this.currentProgress);
		prefsEdit.commit();
	}

	/**
	 * Writes the current bar value as the rate that a later round shows as its previous rate. It
	 * then points prefs at the same file again, which the dialogs also read.
	 */
	private void savePreviousRate() {
		this.prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrevious = this.prefs.edit();
		prefsPrevious.putInt("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", this.currentProgress);
		prefsPrevious.commit();
		this.prefs = this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiBirOncekiBasariOrani8", Context.MODE_PRIVATE);
	}

	/**
	 * Stores colorValue under its own preference file and key. Both dialog buttons call it before
	 * the broadcast.
	 */
	private void saveColorValue() {
		SharedPreferences.Editor prefsEdit = this.getActivity().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).edit();
		prefsEdit.putString("almancaA2_1Unite8EslestirmeTestiRenkDegeri8", this.colorValue);
		prefsEdit.commit();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Builds the board once the activity exists. It looks up both columns through the host
	 * activity, creates the five entries, copies each into both pools and measures the button
	 * sizes. It then fills each column from its own shuffled pool, so the two sides appear in
	 * independent orders.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Marks the fragment as taking part in the options menu.
		this.setHasOptionsMenu(true);
		// The columns are found on the activity, so the fragment's inflated layout must already be
		// attached to it at this point.
		this.leftColumn = (LinearLayout)((FragmentActivity)this.getContext()).findViewById(R.id.leftColumn);
		this.rightColumn = (LinearLayout)((FragmentActivity)this.getContext()).findViewById(R.id.rightColumn);
		this.allPairs = new ArrayList();
		this.germanPool = new ArrayList();
		this.turkishPool = new ArrayList();
		// Each entry holds a German sentence, the Turkish text shown on the right, and a distinct
		// int from 0 to 4.
		this.allPairs.add(new ExerciseEntry("Ursula ist krank. Sie kommt zur Arbeit.", "Ursula hasta olduğu için gelemiyor.", 0));
		this.allPairs.add(new ExerciseEntry("Wir üben deutsch. Wir können nicht ins Kino gehen.", "Almanca çalıştığımız için sinemaya gidemiyoruz.", 1));
		this.allPairs.add(new ExerciseEntry("Es regnet. Ihr könnt nicht Fu\u00dfball spielen.", "Yağmur yağdığı için futbol oynayamazsınız.", 2));
		this.allPairs.add(new ExerciseEntry("Laura macht eine Diät. Sie isst nur Salat.", "Laura diyette olduğu için sadece salata yiyor.", 3));
		this.allPairs.add(new ExerciseEntry("Es ist spät geworden. Die Kinder gehen schlafen.", "Saat geç olduğu için çocuklar uyuyor.", 4));

		// The same entry objects go into both pools, so removing an entry from one pool leaves the
		// other pool unchanged.
		for(int pick = 0; pick < this.allPairs.size(); ++pick) {
			this.germanPool.add((ExerciseEntry)this.allPairs.get(pick));
			this.turkishPool.add((ExerciseEntry)this.allPairs.get(pick));
		}

		// Sizes are computed before the loops, because setWidth and setHeight on each button read
		// them.
		this.leftButtonWidth = this.computeLeftButtonWidth();
		this.rightButtonWidth = this.computeRightButtonWidth();
		this.buttonHeight = this.computeButtonHeight();
		// Only the left pool is shuffled here. The right pool gets its own shuffle below, so rows
		// do not line up pair by pair.
		Collections.shuffle(this.germanPool);

		// Builds exactly five left buttons and empties the pool of five. The loop needs at least
		// five entries in the pool.
		for(int i = 0; i < 5; ++i) {
			Button leftButton = new Button(this.getContext());
			leftButton.setText(((ExerciseEntry)this.germanPool.get(0)).getGerman());
			leftButton.setAllCaps(false);
			leftButton.setWidth(this.leftButtonWidth);
			leftButton.setElegantTextHeight(true);
			LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lLayoutParams.setMargins(this.getResources().getInteger(R.integer.val_11),
					this.getResources().getInteger(R.integer.val_13),
					this.getResources().getInteger(R.integer.val_12),
					this.getResources().getInteger(R.integer.val_11));
			leftButton.setLayoutParams(lLayoutParams);
			leftButton.setTextSize(13.0F);
			leftButton.setGravity(Gravity.CENTER);
			// themeIndex was read in onCreate, so the buttons follow the theme stored when the
			// fragment was created.
			if (this.themeIndex == 0) {
				leftButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design));
				int colorSet4 = this.getResources().getColor(R.color.app_button_color_dark_mode_2);
				leftButton.setTextColor(colorSet4);
			} else if (this.themeIndex == 1) {
				leftButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design_two));
				int colorSet2 = this.getResources().getColor(R.color.app_button_color_white_mode_2);
				leftButton.setTextColor(colorSet2);
			}

			// Gets the same getAudioResId value as the right button of this entry, which is the
			// key the listeners compare.
			leftButton.setTag(((ExerciseEntry)this.germanPool.get(0)).getAudioResId());
			leftButton.setOnClickListener(this.leftButtonListener);
			leftButton.setOnTouchListener(this.touchLogger);
			// Appended at the bottom in shuffled pool order. animateColumnsIn then addresses these
			// children by index.
			this.leftColumn.addView(leftButton);
			this.germanPool.remove(0);
		}

		// A separate shuffle of the right pool makes the right-column order independent of the
		// left.
		Collections.shuffle(this.turkishPool);

		for(int k = 0; k < 5; ++k) {
			Button rightButton = new Button(this.getContext());
			rightButton.setText(((ExerciseEntry)this.turkishPool.get(0)).getTurkish());
			rightButton.setAllCaps(false);
			rightButton.setWidth(this.rightButtonWidth);
			LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rLayoutParams.setMargins(this.getResources().getInteger(R.integer.val_11),
					this.getResources().getInteger(R.integer.val_13),
					this.getResources().getInteger(R.integer.val_12),
					this.getResources().getInteger(R.integer.val_11));
			rightButton.setLayoutParams(rLayoutParams);
			// Right buttons get a fixed height here, while left setup buttons keep the height of
			// their wrapped text.
			rightButton.setHeight(this.buttonHeight);
			rightButton.setTextSize(13.0F);
			if (this.themeIndex == 0) {
				rightButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design));
				int colorSet6 = this.getResources().getColor(R.color.app_button_color_dark_mode_2);
				rightButton.setTextColor(colorSet6);
			} else if (this.themeIndex == 1) {
				rightButton.setBackground(this.getResources().getDrawable(R.drawable.layout_design_two));
				int colorSet4 = this.getResources().getColor(R.color.app_button_color_white_mode_2);
				rightButton.setTextColor(colorSet4);
			}

			rightButton.setTag(((ExerciseEntry)this.turkishPool.get(0)).getAudioResId());
			rightButton.setOnClickListener(this.rightButtonListener);
			rightButton.setOnTouchListener(this.touchLogger);
			this.rightColumn.addView(rightButton);
			// After this loop both pools are empty with the five entries defined above.
			this.turkishPool.remove(0);
		}

		// The buttons start at their layout positions. animateColumnsIn moves them off-screen on
		// its first frame and slides them back in.
		this.animateColumnsIn();
	}

	/**
	 * Reads the theme before onActivityCreated builds any button, because every setup button reads
	 * themeIndex.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = this.getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		this.themeIndex = settings.getInt("temaDegistirDeger", 0);
	}

	/**
	 * Inflates the layout that contains both columns, without attaching it, because the fragment
	 * manager adds it to the container.
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_time_to_exercise_eight, container, false);
	}

	/**
	 * Dismisses an open result dialog when the fragment's view is destroyed, so the dialog does
	 * not outlive the screen it belongs to. The field is then set to null, so a later call does
	 * not dismiss it again.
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
