/*
 * Runs a sentence-matching test on one screen. Seven LessonItem pairs are loaded, their left texts
 * and right texts are shuffled separately, and five of each become buttons in two columns.
 * Clicking one button on each side compares the buttons' tags: a match flashes green, slides both
 * buttons away and refills the columns from the pools, while a mismatch flashes red and frees the
 * buttons. The click listeners and animation callbacks share the two selected-button fields, the
 * inputEnabled flag and the correct and wrong counters. Once every pair is matched, the net score
 * picks one of three result dialogs, which animate and store the success rate in SharedPreferences
 * and broadcast that the test has finished.
 */
package app.model4;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Must be attached to a FragmentActivity whose layout contains columnLeft and columnRight, because
 * onActivityCreated looks both columns up on the activity rather than on the fragment's own view.
 */
public class MatchingTestFragment extends Fragment {

	/**
	 * Holds the result dialog that is currently built, whichever tier it is, so that onDestroyView
	 * can dismiss it.
	 */
	private Dialog resultDialog;
	/**
	 * Empty public constructor, which the fragment framework needs in order to recreate the
	 * fragment by reflection.
	 */
	public MatchingTestFragment() {
	}

	private LinearLayout leftColumn;
	private LinearLayout rightColumn;
	/**
	 * All seven pairs. Its size is the number of matches needed before a result dialog appears.
	 */
	private List allPairs;
	/**
	 * Holds the items whose left text has not yet been put on a button. The setup loop and
	 * addNextPair always read index 0 and then remove it.
	 */
	private List leftPool;
	/**
	 * Same as leftPool, but for right texts. It is shuffled separately, so the next left and right
	 * buttons added together need not belong to the same pair.
	 */
	private List rightPool;
	/**
	 * Holds the last touch position in the touched button's own coordinates. touchLogger writes
	 * it, and both flash methods use it as the centre of their circular reveals.
	 */
	private int touchX;
	private int touchY;
	/**
	 * Holds the button currently chosen on each side, with null meaning nothing is chosen on that
	 * side. Each field is cleared when a wrong flash or a slide-out ends.
	 */
	private Button selectedLeftButton;
	private Button selectedRightButton;
	/**
	 * Pixel widths derived from the screen width. Each is also the basis of the slide distance,
	 * 1.5 times the width, so a sliding button starts or ends fully off screen.
	 */
	private int leftColumnWidth;
	private int rightColumnWidth;
	private int cellHeight;
	/**
	 * Becomes false as soon as a pair is compared and stays false until the red flash ends (wrong
	 * pair) or the slide-out ends (right pair). Both click listeners return early while it is
	 * false, which blocks a second comparison in the meantime.
	 */
	private boolean inputEnabled = true;
	/**
	 * Counted in the slide-out end callback rather than on click, so it lags correctCount by the
	 * length of the two animations.
	 */
	private int matchedCount = 0;
	/**
	 * Set only once every pair has been matched. Until then both fields are null.
	 */
	public Double totalAttempts;
	public Double successPercent;
	public Double netScore; // (correctCount-wrongCount)
	/**
	 * Declared as Double, so the success rate division later is floating point. Each click that
	 * completes a left and right selection adds one to exactly one of the two counters.
	 */
	public Double correctCount = 0.0;
	public Double wrongCount = 0.0;
	/**
	 * Read from the temaDegistir preferences. Values 0 and 1 each pick a set of drawables and
	 * colours; any other value leaves the buttons with the platform's default look.
	 */
	int themeMode;
	TextView totalAttemptsValue;
	TextView correctCountValue;
	TextView wrongCountValue;
	TextView currentPercentValue;
	TextView previousPercentValue;
	CardView resultCard;
	CardView statsCardOne;
	CardView statsCardTwo;
	CardView statsCardThree;
	CardView statsCardFour;
	CardView statsCardFive;

	private Button continueButton;

	private Button closeButton;
	ProgressBar currentProgressBar;
	ProgressBar previousProgressBar;

	/**
	 * Counters that the dialog threads raise one step at a time. animatedPercent is also the value
	 * the preference writers store, and it is never reset, so it keeps its final value after the
	 * count ends.
	 */
	int animatedPercent = 0;
	int animatedPreviousPercent = 0;

	/**
	 * Holds the colour string resource that the dialog buttons store through writeColorPrefs. Tier
	 * one stores a different resource from tiers two and three.
	 */
	String savedColor;
	SharedPreferences preferences;

	public TextView totalAttemptsLabel;

	public TextView correctLabel;
	public TextView wrongLabel;
	public TextView successRateLabel;
	public TextView previousRateLabel;
	public TextView tierOneHeader;
	public TextView tierTwoHeader;
	public TextView tierThreeHeader;

	/**
	 * Uses the default locale's number style. Each dialog caps it at two fraction digits, so a
	 * count of 8.0 is shown as "8".
	 */
	NumberFormat percentFormat = NumberFormat.getNumberInstance();

	/**
	 * Records the coordinates on every event before the switch, so even unlisted actions update
	 * touchX and touchY. It returns false in every case, so the button still gets its click.
	 */
	private View.OnTouchListener touchLogger = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			String label;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				label = "touched down";
				break;
			case MotionEvent.ACTION_MOVE:
				label = "moving: (" + touchX + ", " + touchY + ")";
				break;
			case MotionEvent.ACTION_UP:
				label = "touched up";
				break;
			default:
				return false;
			}

			Log.i("BoardFragment", label);
			return false;
		}
	};

	/**
	 * Adds one new left button and one new right button at the top of their columns and slides
	 * each one in from its own edge over 700 ms. Both pools must be non-empty. The only caller
	 * checks this, and the two pools shrink together by one item per call.
	 */
	private void addNextPair() {

		// Create a button
		Button left = new Button(getContext());
		left.setText(((LessonItem) leftPool.get(0)).getLeftText()); // I selected element 0 of leftPool
		left.setAllCaps(false);
		left.setWidth(leftColumnWidth);
		// Unlike the right button, the left button gets a minimum height instead of cellHeight.
		left.setMinHeight(100);
		left.setElegantTextHeight(true);
		left.setTextSize(13);

		if (themeMode == 0) {
			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.drawable.button_orange);
			left.setBackground(drawable);

			Resources resources1 = getResources();
			int color = resources1.getColor(R.color.whiteColor);

			left.setTextColor(color);
		} else if (themeMode == 1) {
			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.drawable.button_orange_selected);
			left.setBackground(drawable);
			Resources resources1 = getResources();
			int color1 = resources1.getColor(R.color.nightWhite);
			left.setTextColor(color1);

		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop),
				getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
		left.setLayoutParams(params);
		left.setGravity(Gravity.CENTER);

		// Reads the pool's head item again before removing it, so the text and the tag come from
		// the same item.
		left.setTag(((LessonItem) leftPool.get(0)).getId()); // I selected element 0 of leftPool
		left.setOnClickListener(leftClickListener);
		left.setOnTouchListener(touchLogger);
		// Index 0 puts the new button at the top. Matched buttons are only set to GONE, so after a
		// refill the column again shows five buttons.
		leftColumn.addView(left, 0);
		// Starts a full 1.5 widths off the left edge. For example, a 600 px column starts the
		// button at -900 px and eases it back to 0.
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(left, "translationX", -leftColumnWidth * 1.5f, 0);
		animator2.setInterpolator(new AccelerateDecelerateInterpolator());
		animator2.setDuration(700);
		animator2.start();
		leftPool.remove(0); // I selected element 0 of leftPool

		// Create a button
		Button right = new Button(getContext());
		right.setText(((LessonItem) rightPool.get(0)).getRightText()); // I selected element 0 of rightPool
		right.setAllCaps(false);
		right.setWidth(rightColumnWidth);
		right.setHeight(cellHeight);

		if (themeMode == 0) {
			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.drawable.button_orange);
			right.setBackground(drawable);
			Resources resources1 = getResources();
			int color = resources1.getColor(R.color.whiteColor);
			right.setTextColor(color);
		} else if (themeMode == 1) {
			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.drawable.button_orange_selected);
			right.setBackground(drawable);
			Resources resources1 = getResources();
			int color1 = resources1.getColor(R.color.nightWhite);
			right.setTextColor(color1);

		}
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop),
				getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
		right.setLayoutParams(params1);
		right.setTextSize(13);
		right.setTag(((LessonItem) rightPool.get(0)).getId()); // I selected element 0 of rightPool
		right.setOnClickListener(rightClickListener);
		right.setOnTouchListener(touchLogger);
		rightColumn.addView(right, 0);
		// A positive offset makes the right button enter from the right edge, mirroring the left
		// one.
		ObjectAnimator animatorR = ObjectAnimator.ofFloat(right, "translationX", rightColumnWidth * 1.5f, 0);
		animatorR.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorR.setDuration(700);
		animatorR.start();
		rightPool.remove(0); // I selected element 0 of rightPool


	}

	/**
	 * Computes the cell height from the screen height
	 * 
	 * @return The cell height
	 */
	private int computeCellHeight() {
		// Uses the default display's full size, not the fragment's area, and needs an attached
		// activity. For example, a height of 1920 px gives 1920 / 7.1 = 270.4, truncated to 270.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = (int) (size.y / 7.1);
		return height;
	}
	/**
	 * Computes the left column width from the screen width
	 * 
	 * @return The left column width
	 */
	private int computeLeftColumnWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// For example, a width of 1080 px gives 1080 / 1.8 = 600.
		int width = (int) (size.x / 1.8);
		return width;
	}

	/**
	 * Computes the right column width from the screen width
	 * 
	 * @return The right column width
	 */
	private int computeRightColumnWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// For example, 1080 / 2.5 = 432. Together with the left width that is 1032 of 1080 px,
		// which leaves room for the margins.
		int width = (int) (size.x / 2.5);
		return width;
	}

	/**
	 * Reads children from index 4 downward, so it assumes each column holds exactly five buttons,
	 * which is how onActivityCreated leaves them. The bottom button, at i = 0, takes 400 ms and
	 * the top one takes 680 ms.
	 */
	private void animateColumnsIn() {
		// Slide the buttons in from the edges
		for (int i = 0; i < leftColumn.getChildCount(); i++) {
			// At i = 0 this is child 4, the bottom button, so the animation order runs from bottom
			// to top.
			Button left = (Button) leftColumn.getChildAt(4 - i);
			ObjectAnimator animatorL = ObjectAnimator.ofFloat(left, "translationX", -leftColumnWidth * 1.5f, 0);

			// Each later button slides in a little slower
			animatorL.setDuration(i * 70 + 400);
			animatorL.setInterpolator(new AccelerateDecelerateInterpolator());
			animatorL.start();
		}
		for (int i = 0; i < rightColumn.getChildCount(); i++) {
			Button right = (Button) rightColumn.getChildAt(4 - i);
			ObjectAnimator animatorR = ObjectAnimator.ofFloat(right, "translationX", rightColumnWidth * 1.5f, 0);

			// Each later button slides in a little slower
			animatorR.setDuration(i * 70 + 400);
			animatorR.setInterpolator(new AccelerateDecelerateInterpolator());
			animatorR.start();
		}
	}

	/**
	 * Slides the two selected buttons off their own edges over 300 ms. It reads both selection
	 * fields, so it must run while both are still set; flashCorrectPair leaves them untouched for
	 * this reason.
	 */
	private void animatePairOut() {
		ObjectAnimator animatorL = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -leftColumnWidth * 1.5f);
		ObjectAnimator animatorR = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, rightColumnWidth * 1.5f);
		AnimatorSet pairAnimator = new AnimatorSet();
		pairAnimator.playTogether(animatorL, animatorR);
		pairAnimator.setInterpolator(new LinearInterpolator());
		pairAnimator.setDuration(300);

		// Add new pairs to the board when the current is successfully matched
		pairAnimator.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator arg0) { }

			// The order matters. The buttons are hidden and the selections cleared before input is
			// re-enabled, and only then is the match counted and the board either refilled or
			// finished.
			public void onAnimationEnd(Animator arg0) {
				selectedRightButton.setVisibility(View.GONE);
				selectedLeftButton.setVisibility(View.GONE);
				selectedLeftButton = null;
				selectedRightButton = null;
				inputEnabled = true;
				MatchingTestFragment.this.matchedCount++;
				// Empty pools mean nothing is left to add, and the remaining buttons on screen are
				// matched without refills. With seven pairs and five shown, the first two matches
				// refill the columns, and the next five empty the board, with the seventh opening
				// a dialog.
				if ((MatchingTestFragment.this.rightPool.size() == 0)
						&& (MatchingTestFragment.this.leftPool.size() == 0)) {
					if (MatchingTestFragment.this.matchedCount == MatchingTestFragment.this.allPairs.size()) {
						// For example, 7 correct and 2 wrong give a netScore of 5, a totalAttempts
						// of 9 and a successPercent of 77.78, so tier two is shown.
						MatchingTestFragment.this.netScore = correctCount-wrongCount;
						MatchingTestFragment.this.totalAttempts = MatchingTestFragment.this.correctCount + MatchingTestFragment.this.wrongCount;
						MatchingTestFragment.this.successPercent = (MatchingTestFragment.this.correctCount / MatchingTestFragment.this.totalAttempts)*100.00;
						// The three conditions together cover every value, so exactly one dialog
						// opens: 6 or more gives tier one, 3 up to below 6 gives tier two, and
						// below 3 gives tier three. With seven pairs, tier one allows at most one
						// wrong try.
						if(netScore>=6.0) {
							showTierOneDialog();
						}
						// The single & evaluates both comparisons, which gives the same result as
						// && for these plain boolean operands.
						if(netScore>=3.0 & netScore<6.0) {
							showTierTwoDialog();
						}
						if(netScore<3.0) {
							showTierThreeDialog();
						}
					}
				} else {
					MatchingTestFragment.this.addNextPair();
				}

			}

			public void onAnimationRepeat(Animator arg0) { }

			public void onAnimationStart(Animator arg0) { }

			// Builds the tier-three result dialog. It inflates the layout, fills in the counts and
			// labels, colours the dialog for the theme, starts two threads that count the progress
			// bars upward, and wires the two buttons. The three tier dialogs differ only in the
			// layout, the header view and the colour they save.
			private void showTierThreeDialog() {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				// The view is inflated with a null parent, so no parent layout params apply. The
				// cast needs the layout's root to be a CardView.
				View promptView = (CardView) layoutInflater.inflate(R.layout.fragment_items_dialog_tier_3, null);
				resultCard = (CardView) promptView.findViewById(R.id.resultCard);
				statsCardOne = (CardView) promptView.findViewById(R.id.statsCardOne);
				statsCardTwo = (CardView) promptView.findViewById(R.id.statsCardTwo);
				statsCardThree = (CardView) promptView.findViewById(R.id.statsCardThree);
				statsCardFour = (CardView) promptView.findViewById(R.id.statsCardFour);
				statsCardFive = (CardView) promptView.findViewById(R.id.statsCardFive);
				continueButton = (Button) promptView.findViewById(R.id.continue_button);
				closeButton = (Button) promptView.findViewById(R.id.close_button);
				tierThreeHeader = (TextView) promptView.findViewById(R.id.tier_3_text);
				totalAttemptsLabel = (TextView) promptView.findViewById(R.id.line_one_text);
				correctLabel = (TextView) promptView.findViewById(R.id.line_two_text);
				wrongLabel = (TextView) promptView.findViewById(R.id.line_three_text);
				successRateLabel = (TextView) promptView.findViewById(R.id.line_four_text);
				previousRateLabel = (TextView) promptView.findViewById(R.id.line_five_text);
				totalAttemptsValue = (TextView) promptView.findViewById(R.id.line_one_text_content);
				correctCountValue = (TextView) promptView.findViewById(R.id.line_two_text_content);
				wrongCountValue = (TextView) promptView.findViewById(R.id.line_three_text_content);
				currentPercentValue = (TextView) promptView.findViewById(R.id.line_four_text_content);
				previousPercentValue = (TextView) promptView.findViewById(R.id.line_five_text_content);
				currentProgressBar = (ProgressBar) promptView.findViewById(R.id.percent_bar_1);
				previousProgressBar = (ProgressBar) promptView.findViewById(R.id.percent_bar_2);



				// Changes the shared formatter, so the setting stays in effect for any later
				// formatting too.
				percentFormat.setMaximumFractionDigits(2);

				// Also stored in resultDialog, so onDestroyView can dismiss it.
				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
				dialog.setContentView(promptView);

				// set the background transparent
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				String total = percentFormat.format(totalAttempts);
				String correct = percentFormat.format(correctCount);
				String wrong = percentFormat.format(wrongCount);
				totalAttemptsValue.setText(total);
				correctCountValue.setText(correct);
				wrongCountValue.setText(wrong);

				totalAttemptsLabel.setText("Toplam Deneme Sayısı");
				correctLabel.setText("Doğru Eşleştirme Sayısı");
				wrongLabel.setText("Yanlış Eşleştirme Sayısı");
				successRateLabel.setText("Başarı Oranı");
				previousRateLabel.setText("Bir Önceki Başarı Oranı");

				// The theme is read again here instead of relying on the field, so the dialog
				// follows the stored value at the moment it opens.
				SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
				themeMode = themePreferences.getInt("temaDegistirDeger", 0);
				if (themeMode == 0) {
					Resources resources = getActivity().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.box_orange);
					resultCard.setBackground(drawable);
					tierThreeHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
				}else if(themeMode==1) {
					Resources resources = getActivity().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.box_night);
					resultCard.setBackground(drawable);
					tierThreeHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.nightTurquoiseCard)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));


				}
				// Animate the current success rate
				Thread t1 = new Thread(new Runnable() {
					@Override
					public void run() {
						// Compares an int with a Double and stops at the first whole number at or
						// above the rate. For example, 77.78 ends at 78, and 100.0 ends at 100.
						while (animatedPercent < successPercent ) {
							animatedPercent++;
							// The value is copied into a final local because the posted runnable
							// runs later, while the loop keeps changing the field.
							final int shownAnimatedPercent = animatedPercent;
							// The handler carries each update to its own looper's thread, so the
							// progress bar and text are changed there and not on this worker
							// thread.
							currentHandler.post(new Runnable() {
								@Override
								public void run() {
									currentProgressBar.setProgress(shownAnimatedPercent);
									currentPercentValue.setText(shownAnimatedPercent+"%");
									// Each step commits animatedPercent as it is read when this
									// runnable runs, which may be ahead of shownAnimatedPercent.
									// The last write leaves the final rate in both preference
									// files, so the previous-rate entry is replaced with this
									// run's rate.
									MatchingTestFragment.this.writeScorePrefs();
									MatchingTestFragment.this.writePreviousRatePrefs();
								}
							});
							try {
								Thread.sleep(0);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				});

				t1.start();
				// Animate the previous success rate
				preferences = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6", Activity.MODE_PRIVATE);
				// Read on the thread running this method, before any of t1's posted writes are
				// handled on the main looper. Because of that, it yields the rate stored by the
				// earlier run, or 0 on the first run.
				int previousPercent = preferences.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6",0);
				Thread t2 = new Thread(new Runnable() {
					@Override
					public void run() {
						// The same counting rule as for the current rate, here against an int. A
						// stored value of 0 draws nothing.
						while (animatedPreviousPercent < previousPercent ) {
							animatedPreviousPercent++;
							final int shownAnimatedPreviousPercent = animatedPreviousPercent;
							previousHandler.post(new Runnable() {
								@Override
								public void run() {
									previousProgressBar.setProgress(shownAnimatedPreviousPercent);
									previousPercentValue.setText(shownAnimatedPreviousPercent+"%");

								}
							});
							try {
								Thread.sleep(0);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				});


				t2.start();

				// The dialog is not cancelable, so back presses and outside taps do not close it,
				// and only the two buttons lead out.
				dialog.setCancelable(false);
				dialog.show();

				// Stores the tier colour, broadcasts completion and dismisses the dialog, while
				// the activity stays open.
				continueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Resources resources = getResources();
						String color0 = resources.getString(R.string.flamingo_new);
						MatchingTestFragment.this.savedColor = color0;
						MatchingTestFragment.this.writeColorPrefs();
						MatchingTestFragment.this.broadcastTestFinished();

				    	dialog.dismiss();
					}
				});
				// Does the same as the continue button and then also finishes the hosting
				// activity.
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Resources resources = getResources();
						String color0 = resources.getString(R.string.flamingo_new);
						MatchingTestFragment.this.savedColor = color0;
						MatchingTestFragment.this.writeColorPrefs();
						MatchingTestFragment.this.broadcastTestFinished();


				    	dialog.dismiss();
				    	// Needs the fragment to still be attached; otherwise getActivity() returns
				    	// null.
				    	getActivity().finish();
					}
				});
			}
			// Builds the tier-two dialog the same way as tier three, but uses the tier-two layout
			// and its tier_2_text header. It saves the same colour resource as tier three.
			private void showTierTwoDialog() {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				View promptView = (CardView) layoutInflater.inflate(R.layout.fragment_items_dialog_tier_2, null);
				resultCard = (CardView) promptView.findViewById(R.id.resultCard);
				statsCardOne = (CardView) promptView.findViewById(R.id.statsCardOne);
				statsCardTwo = (CardView) promptView.findViewById(R.id.statsCardTwo);
				statsCardThree = (CardView) promptView.findViewById(R.id.statsCardThree);
				statsCardFour = (CardView) promptView.findViewById(R.id.statsCardFour);
				statsCardFive = (CardView) promptView.findViewById(R.id.statsCardFive);
				continueButton = (Button) promptView.findViewById(R.id.continue_button);
				closeButton = (Button) promptView.findViewById(R.id.close_button);
				tierTwoHeader = (TextView) promptView.findViewById(R.id.tier_2_text);
				totalAttemptsLabel = (TextView) promptView.findViewById(R.id.line_one_text);
				correctLabel = (TextView) promptView.findViewById(R.id.line_two_text);
				wrongLabel = (TextView) promptView.findViewById(R.id.line_three_text);
				successRateLabel = (TextView) promptView.findViewById(R.id.line_four_text);
				previousRateLabel = (TextView) promptView.findViewById(R.id.line_five_text);
				totalAttemptsValue = (TextView) promptView.findViewById(R.id.line_one_text_content);
				correctCountValue = (TextView) promptView.findViewById(R.id.line_two_text_content);
				wrongCountValue = (TextView) promptView.findViewById(R.id.line_three_text_content);
				currentPercentValue = (TextView) promptView.findViewById(R.id.line_four_text_content);
				previousPercentValue = (TextView) promptView.findViewById(R.id.line_five_text_content);
				currentProgressBar = (ProgressBar) promptView.findViewById(R.id.percent_bar_1);
				previousProgressBar = (ProgressBar) promptView.findViewById(R.id.percent_bar_2);


				percentFormat.setMaximumFractionDigits(2);

				// Also stored in resultDialog, so onDestroyView can dismiss it.
				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
				dialog.setContentView(promptView);

				// set the background transparent
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				String total = percentFormat.format(totalAttempts);
				String correct = percentFormat.format(correctCount);
				String wrong = percentFormat.format(wrongCount);
				totalAttemptsValue.setText(total);
				correctCountValue.setText(correct);
				wrongCountValue.setText(wrong);

				totalAttemptsLabel.setText("Toplam Deneme Sayısı");
				correctLabel.setText("Doğru Eşleştirme Sayısı");
				wrongLabel.setText("Yanlış Eşleştirme Sayısı");
				successRateLabel.setText("Başarı Oranı");
				previousRateLabel.setText("Bir Önceki Başarı Oranı");

				SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
				// The theme is read again at open time, as in the other tiers.
				themeMode = themePreferences.getInt("temaDegistirDeger", 0);
				if (themeMode == 0) {
					Resources resources = getActivity().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.box_orange);
					resultCard.setBackground(drawable);
					tierTwoHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));

					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
				}else if(themeMode==1) {
					Resources resources = getActivity().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.box_night);
					resultCard.setBackground(drawable);
					tierTwoHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.nightTurquoiseCard)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));


				}
				// Animate the current success rate
				Thread t1 = new Thread(new Runnable() {
					@Override
					public void run() {
						// Stops at the first whole number at or above successPercent. For example,
						// 50.0 stops at 50.
						while (animatedPercent < successPercent ) {
							animatedPercent++;
							final int shownAnimatedPercent = animatedPercent;
							currentHandler.post(new Runnable() {
								@Override
								public void run() {
									currentProgressBar.setProgress(shownAnimatedPercent);
									currentPercentValue.setText(shownAnimatedPercent+"%");
									// Writes the value that animatedPercent holds when this
									// runnable runs into both preference files.
									MatchingTestFragment.this.writeScorePrefs();
									MatchingTestFragment.this.writePreviousRatePrefs();
								}
							});
							try {
								Thread.sleep(0);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				});

				t1.start();
				// Animate the previous success rate
				preferences = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6", Activity.MODE_PRIVATE);
				// Read before t1's queued writes run, so it shows the earlier run's stored rate.
				int previousPercent = preferences.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6",0);
				Thread t2 = new Thread(new Runnable() {
					@Override
					public void run() {
						while (animatedPreviousPercent < previousPercent ) {
							animatedPreviousPercent++;
							final int shownAnimatedPreviousPercent = animatedPreviousPercent;
							previousHandler.post(new Runnable() {
								@Override
								public void run() {
									previousProgressBar.setProgress(shownAnimatedPreviousPercent);
									previousPercentValue.setText(shownAnimatedPreviousPercent+"%");

								}
							});
							try {
								Thread.sleep(0);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				});


				t2.start();

				// Not cancelable, so only the two buttons close the dialog.
				dialog.setCancelable(false);
				dialog.show();

				continueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Resources resources = getResources();
						String color0 = resources.getString(R.string.flamingo_new);
						MatchingTestFragment.this.savedColor = color0;
						MatchingTestFragment.this.writeColorPrefs();
						MatchingTestFragment.this.broadcastTestFinished();

				    	dialog.dismiss();
					}
				});
				// Does the same as the continue button and then also finishes the activity.
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Resources resources = getResources();
						String color0 = resources.getString(R.string.flamingo_new);
						MatchingTestFragment.this.savedColor = color0;
						MatchingTestFragment.this.writeColorPrefs();
						MatchingTestFragment.this.broadcastTestFinished();


				    	dialog.dismiss();
				    	getActivity().finish();
					}
				});
			}

			// Builds the tier-one dialog with its own layout and tier_1_text header. Unlike the
			// other tiers, its buttons save aqua_blue_new as the colour.
			private void showTierOneDialog() {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				View promptView = (CardView) layoutInflater.inflate(R.layout.fragment_items_dialog_tier_1, null);
				resultCard = (CardView) promptView.findViewById(R.id.resultCard);
				statsCardOne = (CardView) promptView.findViewById(R.id.statsCardOne);
				statsCardTwo = (CardView) promptView.findViewById(R.id.statsCardTwo);
				statsCardThree = (CardView) promptView.findViewById(R.id.statsCardThree);
				statsCardFour = (CardView) promptView.findViewById(R.id.statsCardFour);
				statsCardFive = (CardView) promptView.findViewById(R.id.statsCardFive);
				continueButton = (Button) promptView.findViewById(R.id.continue_button);
				closeButton = (Button) promptView.findViewById(R.id.close_button);
				tierOneHeader = (TextView) promptView.findViewById(R.id.tier_1_text);
				totalAttemptsLabel = (TextView) promptView.findViewById(R.id.line_one_text);
				correctLabel = (TextView) promptView.findViewById(R.id.line_two_text);
				wrongLabel = (TextView) promptView.findViewById(R.id.line_three_text);
				successRateLabel = (TextView) promptView.findViewById(R.id.line_four_text);
				previousRateLabel = (TextView) promptView.findViewById(R.id.line_five_text);
				totalAttemptsValue = (TextView) promptView.findViewById(R.id.line_one_text_content);
				correctCountValue = (TextView) promptView.findViewById(R.id.line_two_text_content);
				wrongCountValue = (TextView) promptView.findViewById(R.id.line_three_text_content);
				currentPercentValue = (TextView) promptView.findViewById(R.id.line_four_text_content);
				previousPercentValue = (TextView) promptView.findViewById(R.id.line_five_text_content);
				currentProgressBar = (ProgressBar) promptView.findViewById(R.id.percent_bar_1);
				previousProgressBar = (ProgressBar) promptView.findViewById(R.id.percent_bar_2);


				percentFormat.setMaximumFractionDigits(2);

				// Also stored in resultDialog, so onDestroyView can dismiss it.
				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
				dialog.setContentView(promptView);

				// set the background transparent
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				String total = percentFormat.format(totalAttempts);
				String correct = percentFormat.format(correctCount);
				String wrong = percentFormat.format(wrongCount);
				totalAttemptsValue.setText(total);
				correctCountValue.setText(correct);
				wrongCountValue.setText(wrong);

				totalAttemptsLabel.setText("Toplam Deneme Sayısı");
				correctLabel.setText("Doğru Eşleştirme Sayısı");
				wrongLabel.setText("Yanlış Eşleştirme Sayısı");
				successRateLabel.setText("Başarı Oranı");
				previousRateLabel.setText("Bir Önceki Başarı Oranı");

				SharedPreferences themePreferences = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE);
				// The theme is read again at open time, as in the other tiers.
				themeMode = themePreferences.getInt("temaDegistirDeger", 0);
				if (themeMode == 0) {
					Resources resources = getActivity().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.box_orange);
					resultCard.setBackground(drawable);
					tierOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));

					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextColor)));
				}else if(themeMode==1) {
					Resources resources = getActivity().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.box_night);
					resultCard.setBackground(drawable);
					tierOneHeader.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.nightTurquoiseCard)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialogTextNight)));

				}
				// Animate the current success rate
				Thread t1 = new Thread(new Runnable() {
					@Override
					public void run() {
						// For example, 7 correct out of 8 tries gives 87.5, and the count stops at
						// 88.
						while (animatedPercent < successPercent ) {
							animatedPercent++;
							final int shownAnimatedPercent = animatedPercent;
							currentHandler.post(new Runnable() {
								@Override
								public void run() {
									currentProgressBar.setProgress(shownAnimatedPercent);
									currentPercentValue.setText(shownAnimatedPercent+"%");
									// Writes the value that animatedPercent holds when this
									// runnable runs into both preference files.
									MatchingTestFragment.this.writeScorePrefs();
									MatchingTestFragment.this.writePreviousRatePrefs();
								}
							});
							try {
								Thread.sleep(0);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				});

				t1.start();
				// Animate the previous success rate
				preferences = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6", Activity.MODE_PRIVATE);
				// Read before t1's queued writes run, so it shows the earlier run's stored rate.
				int previousPercent = preferences.getInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6",0);

				Thread t2 = new Thread(new Runnable() {
					@Override
					public void run() {
						while (animatedPreviousPercent < previousPercent ) {
							animatedPreviousPercent++;
							final int shownAnimatedPreviousPercent = animatedPreviousPercent;
							previousHandler.post(new Runnable() {
								@Override
								public void run() {
									previousProgressBar.setProgress(shownAnimatedPreviousPercent);
									previousPercentValue.setText(shownAnimatedPreviousPercent+"%");

								}
							});
							try {
								Thread.sleep(0);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				});


				t2.start();

				// Not cancelable, so only the two buttons close the dialog.
				dialog.setCancelable(false);
				dialog.show();

				continueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Resources resources = getResources();
						// The tier-one colour resource, which differs from the one the other two
						// tiers store.
						String color0 = resources.getString(R.string.aqua_blue_new);
						MatchingTestFragment.this.savedColor = color0;
						MatchingTestFragment.this.writeColorPrefs();
						MatchingTestFragment.this.broadcastTestFinished();

				    	dialog.dismiss();
					}
				});
				// Does the same as the continue button and then also finishes the activity.
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Resources resources = getResources();
						String color0 = resources.getString(R.string.aqua_blue_new);
						MatchingTestFragment.this.savedColor = color0;
						MatchingTestFragment.this.writeColorPrefs();
						MatchingTestFragment.this.broadcastTestFinished();


				    	dialog.dismiss();
				    	getActivity().finish();
					}
				});
			}
		});

		pairAnimator.start();
	}

	/**
	 * Runs a 400 ms circular reveal on both buttons from the last touch point. Each button is
	 * tinted red when its reveal starts, and when it ends the button gets the tranparentColor tint
	 * back and its side's selection is cleared. Input comes back when either reveal ends; both
	 * have the same duration.
	 */
	private void flashWrongPair(final Button left, final Button right) {
		// The radius is the left button's diagonal and is used for both buttons. For example, 600
		// by 150 px gives about 618.5.
		float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
		// The touch point comes from whichever button was pressed last, and the same point serves
		// as the centre for both buttons.
		Animator animLeft = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
		Animator animRight = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
		animLeft.setDuration(400);
		animRight.setDuration(400);
		animLeft.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator arg0) { }
			public void onAnimationRepeat(Animator arg0) { }

			public void onAnimationEnd(Animator arg0) {
				left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tranparentColor)));
				selectedLeftButton = null;
				inputEnabled = true;
			}

			public void onAnimationStart(Animator arg0) {
				if(themeMode==0){
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redColor)));
				}else if(themeMode==1){
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_night)));
				}


			}
		});

		animRight.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator arg0) { }
			public void onAnimationRepeat(Animator arg0) { }

			public void onAnimationEnd(Animator arg0) {
				right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tranparentColor)));
				selectedRightButton = null;
				inputEnabled = true;
			}

			public void onAnimationStart(Animator arg0) {
				if(themeMode==0){
					right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.redColor)));
				}else if(themeMode==1){
					right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_night)));
				}


			}
		});

		animLeft.start();
		animRight.start();

	}

	/**
	 * Tints both buttons green while they reveal. Only the left reveal's end starts
	 * animatePairOut, and because both reveals start together and last 400 ms, the right one
	 * finishes at the same time.
	 */
	private void flashCorrectPair(final Button left, final Button right) {
		float finalRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
		Animator animLeft = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0, finalRadius);
		Animator animRight = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0, finalRadius);
		animLeft.setDuration(400);
		animRight.setDuration(400);
		animLeft.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The single hand-off from a correct match to slide-out and refill. Input stays
				// disabled until the slide-out ends.
				animatePairOut();
			}

			public void onAnimationStart(Animator arg0) {
				if (themeMode == 0) {
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColor)));
				} else if (themeMode == 1) {
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_night)));
				}
			}
		});

			animRight.addListener(new Animator.AnimatorListener() {
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}


				public void onAnimationStart(Animator arg0) {
					if (themeMode == 0) {
						right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.greenColor)));
					} else if (themeMode == 1) {
						right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_night)));
					}
				}
			});

			animLeft.start();
			animRight.start();

		}

	/**
	 * Handles a click on a right button. If a left button is already held, it compares the two and
	 * counts the result; otherwise it only moves the highlight to the clicked right button.
	 */
	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Ignore the click if there are animations in progress
			if (!inputEnabled)
				return;

			// Select the pair if a left button was selected
			if (selectedLeftButton != null) {
				selectedRightButton = (Button) v;
				// Each tag holds the getId value of the item the button came from, so a left and
				// right button built from the same LessonItem carry the same id.
				if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
					MatchingTestFragment.this.inputEnabled = false;
					MatchingTestFragment.this.flashCorrectPair(MatchingTestFragment.this.selectedLeftButton,
							MatchingTestFragment.this.selectedRightButton);
					// Counted at once, while matchedCount waits for the slide-out to end.
					MatchingTestFragment.this.correctCount++;
				} else {
					MatchingTestFragment.this.inputEnabled = false;
					MatchingTestFragment.this.flashWrongPair(MatchingTestFragment.this.selectedLeftButton,
							MatchingTestFragment.this.selectedRightButton);
					MatchingTestFragment.this.wrongCount++;
				}
				// Kept current after every comparison and recomputed when the test ends.
				MatchingTestFragment.this.netScore = MatchingTestFragment.this.correctCount-MatchingTestFragment.this.wrongCount;

			} else {
				// Otherwise just hold the right button
				if(themeMode==0) {
					// A second right click replaces the held button: the old one gets the
					// tranparentColor tint and the new one gets the selection colour.
					if(MatchingTestFragment.this.selectedRightButton != null) {
						selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tranparentColor)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
						MatchingTestFragment.this.selectedRightButton = (Button) v;
					}else {
						MatchingTestFragment.this.selectedRightButton = (Button) v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
					}

				}else if(themeMode==1) {
					if(MatchingTestFragment.this.selectedRightButton != null) {
						selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tranparentColor)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_night)));
						MatchingTestFragment.this.selectedRightButton = (Button) v;
					}else {
						MatchingTestFragment.this.selectedRightButton = (Button) v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_night)));
					}

				}
			}
		}
	};

	/**
	 * Mirrors rightClickListener with the sides swapped, so the two sides can be picked in either
	 * order.
	 */
	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Ignore the click if there are animations in progress
			if (!inputEnabled)
				return;

			// Select the pair
			if (selectedRightButton != null) {
				selectedLeftButton = (Button) v;
				// Equal ids mean both buttons came from the same pair.
				if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {
					inputEnabled = false;
					flashCorrectPair(selectedLeftButton, selectedRightButton);
					correctCount++;
				}
				else {
					inputEnabled = false;
					flashWrongPair(selectedLeftButton, selectedRightButton);
					wrongCount++;
				}
				// Kept current after every comparison.
				netScore = correctCount-wrongCount;
			} else {
				// Otherwise just hold the left button
				if(themeMode==0) {

					// A second left click moves the highlight from the old left button to the new
					// one.
					if(selectedLeftButton != null) {
						selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tranparentColor)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
						selectedLeftButton = (Button) v;
					}else {
						selectedLeftButton = (Button) v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectedColor)));
					}

				}else if(themeMode==1) {
					if(selectedLeftButton != null) {
						selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tranparentColor)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_night)));
						selectedLeftButton = (Button) v;
					}else {
						selectedLeftButton = (Button) v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_night)));
					}

				}
			}
		}
	};

	/**
	 * Sends a LocalBroadcastManager broadcast, so it reaches only receivers registered in this app
	 * process. The intent carries the action and extra key exactly as written, with the value "1".
	 */
	private void broadcastTestFinished() {
		Intent intentResult = new Intent("almancaA2_2Unite18EslestirmeTestiDegerGonder6");
        intentResult.putExtra("almancaA2_2Unite18EslestirmeTestiDeger6", "1");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intentResult);
	}

	/**
	 * Commits synchronously on the thread running the posted runnable, storing whatever
	 * animatedPercent holds at that moment.
	 */
	private void writeScorePrefs() {
	    
	    SharedPreferences pref = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTesti6", Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putInt("almancaA2_2Unite18EslestirmeTestiPuanDegeri6", animatedPercent);
	    editor.commit();

	}

	/**
	 * Stores the same animatedPercent in the file that the dialogs later read as the previous
	 * rate, then assigns that file to preferences again.
	 */
	private void writePreviousRatePrefs() {

		preferences = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = preferences.edit();   
	    editor2.putInt("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6", animatedPercent);
	    editor2.commit();
	    
	    preferences = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiBirOncekiBasariOrani6", Activity.MODE_PRIVATE);

	}

	/**
	 * savedColor must be set first. Each dialog button assigns it just before calling this.
	 */
	private void writeColorPrefs() {
	    
	    SharedPreferences pref = getActivity().getSharedPreferences("almancaA2_2Unite18EslestirmeTestiRenkKaydet6", Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("almancaA2_2Unite18EslestirmeTestiRenkDegeri6", savedColor);
	    editor.commit();

	}
	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that creates this
	 * fragment instance. The dialog threads depend on that thread being the one allowed to update
	 * the views.
	 */
	private Handler currentHandler = new Handler();
	private Handler previousHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an attached activity. The value read here styles every board button; the dialogs
		// read it again when they open.
		themeMode = getActivity().getSharedPreferences("temaDegistir", Activity.MODE_PRIVATE).getInt("temaDegistirDeger",0);
	}

	// Loads the board layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false, so the framework, not this call, adds the view to the container.
		return inflater.inflate(R.layout.fragment_eslestirme_test, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across configuration changes, along with its fields.
		setRetainInstance(true);

		
		// Retrieve the columns from the layout XML file
		leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.columnLeft);
		rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.columnRight);

		// Load the input data into pools of pairs
		allPairs = new ArrayList();
		leftPool = new ArrayList();
		rightPool = new ArrayList();
		allPairs.add(new LessonItem("Ich wollte immer Arzt werden.", "Hep doktor olmak istedim.", 0));
		allPairs.add(new LessonItem("Wolltest du mit Julian tanzen gehen?", "Julian'la dansa gitmek istedin mi?", 1));
		allPairs.add(new LessonItem("Meine Freundin wollte unbedingt Pizza essen.", "Kız arkadaşım mutlaka pizza yemek istedi.", 2));
		allPairs.add(new LessonItem("Wir wollten mit euch einen Filmabend machen.", "Sizlerle bir film gecesi yapmak istedik.", 3));
		allPairs.add(new LessonItem("Wolltet ihr Obst essen?", "Meyve yemek ister miydiniz?", 4));
		allPairs.add(new LessonItem("Die Katzen wollten Milch trinken.", "Kediler süt içmek istedi.", 5));
		allPairs.add(new LessonItem("Wollten Sie früher auf Ibiza leben?", "Daha önce İbiza'da yaşamak istiyor muydunuz?", 6));
		

		// The same objects go into both pools, so a left button and a right button share an id
		// exactly when they came from the same item.
		for (LessonItem item : (List<LessonItem>) allPairs) {
			leftPool.add(item);
			rightPool.add(item);
		}

		leftColumnWidth = computeLeftColumnWidth();
		rightColumnWidth = computeRightColumnWidth();
		cellHeight = computeCellHeight();

		// Fill the columns on the left side with the first five items
		Collections.shuffle(leftPool);
		// Takes five items from the pool's head. With seven pairs this leaves two in each pool for
		// addNextPair.
		for (int i = 0; i < 5; i++) {

			Button button = new Button(getContext());
			button.setText(((LessonItem) leftPool.get(0)).getLeftText()); // I selected element 0 of leftPool
			button.setAllCaps(false);
			button.setWidth(leftColumnWidth);
			button.setElegantTextHeight(true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop),
					getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
			button.setLayoutParams(params);
			button.setTextSize(13);
			button.setGravity(Gravity.CENTER);
			if(themeMode==0){
				button.setBackground(getResources().getDrawable(R.drawable.button_orange));
				int color = getResources().getColor(R.color.whiteColor);
				button.setTextColor(color);
			}else if(themeMode==1){
				button.setBackground(getResources().getDrawable(R.drawable.button_orange_selected));
				int color1 = getResources().getColor(R.color.nightWhite);
				button.setTextColor(color1);
			}


			button.setTag(((LessonItem) leftPool.get(0)).getId()); // I selected element 0 of leftPool
			button.setOnClickListener(leftClickListener);
			button.setOnTouchListener(touchLogger);
			// addView appends, so the first item ends up at the top. animateColumnsIn relies on
			// exactly five children.
			leftColumn.addView(button);
			leftPool.remove(0); // I selected element 0 of leftPool
		}

		// Fill the columns on the right side with the first five items
		Collections.shuffle(rightPool);
		for (int i = 0; i < 5; i++) {

			Button button = new Button(getContext());
			button.setText(((LessonItem) rightPool.get(0)).getRightText()); // I selected element 0 of rightPool
			button.setAllCaps(false);
			button.setWidth(rightColumnWidth);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(getResources().getInteger(R.integer.buttonMarginLeft), getResources().getInteger(R.integer.buttonMarginTop),
					getResources().getInteger(R.integer.buttonMarginRight), getResources().getInteger(R.integer.buttonMarginLeft));
			button.setLayoutParams(params);
			button.setHeight(cellHeight);
			button.setTextSize(13);
			if(themeMode==0){
				button.setBackground(getResources().getDrawable(R.drawable.button_orange));
				int color = getResources().getColor(R.color.whiteColor);
				button.setTextColor(color);
			}else if(themeMode==1){
				button.setBackground(getResources().getDrawable(R.drawable.button_orange_selected));
				int color1 = getResources().getColor(R.color.nightWhite);
				button.setTextColor(color1);
			}
			button.setTag(((LessonItem) rightPool.get(0)).getId()); // I selected element 0 of rightPool
			button.setOnClickListener(rightClickListener);
			button.setOnTouchListener(touchLogger);
			rightColumn.addView(button);
			rightPool.remove(0); // I selected element 0 of rightPool
		}

		// Slide the buttons in from the edges
		animateColumnsIn();
	} 

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a result dialog that is still showing when the view goes away, and clears the
		// reference so a later call finds nothing to dismiss.
		if(resultDialog != null) {
			resultDialog.dismiss();
			resultDialog = null;
		}
	}
}
