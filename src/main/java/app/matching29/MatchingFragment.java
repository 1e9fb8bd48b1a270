/*
 * Runs a matching quiz built from six fixed sentence pairs. Left texts become buttons in a top row
 * and right texts in a bottom row, five per row at a time, with the sixth pair held in two
 * shuffled pools. One click on each side compares the two buttons' tags: equal tags play a green
 * reveal and slide the pair away, after which addNextPair feeds in the pooled pair, while unequal
 * tags play a red reveal and reset the selection. The shared flag inputEnabled blocks clicks while
 * these animations run. Once every pair has slid out, the correct and wrong tallies pick one of
 * three result dialogs, which animate the score, store it in shared preferences and send a local
 * broadcast when closed.
 */
package app.matching29;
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
 * Keeps all quiz state in fields that the click listeners, animator callbacks and dialog builders
 * read and write directly. The host must be a FragmentActivity whose layout holds the two row
 * views looked up in onActivityCreated.
 */
public class MatchingFragment extends Fragment {

	/**
	 * Each result dialog builder looks these cards up again from its freshly inflated layout, so
	 * they refer to the last dialog built; only resultCard gets a theme background.
	 */
	CardView resultCard;
	CardView firstCard;
	CardView secondCard;
	CardView thirdCard;
	CardView fourthCard;
	CardView fifthCard;
	/**
	 * Left and right action buttons of the result dialog. Both save a colour and broadcast the
	 * done signal, and exitButton also finishes the activity.
	 */
	private Button retryButton;
	private Button exitButton;
	ProgressBar progressBar;
	ProgressBar previousRateBar;
	/**
	 * Each dialog builder fills only its own headline field: showHighScoreDialog uses
	 * headlineText, showMidScoreDialog uses headlineTextAlt and showLowScoreDialog uses
	 * headlineTextAlt2.
	 */
	public TextView headlineText;
	public TextView headlineTextAlt;
	public TextView headlineTextAlt2;
	public TextView totalAttemptsLabel;
	TextView totalAttemptsText;
	public TextView correctLabel;
	TextView correctCountText;
	public TextView wrongLabel;
	TextView wrongCountText;
	public TextView successRateLabel;
	TextView progressPercentText;
	public TextView previousRateLabel;
	TextView previousRatePercentText;
	
    /**
     * Rows found in the activity's layout. topRow holds left-side buttons and bottomRow holds
     * right-side buttons, and buttons added after the start are inserted at index 0.
     */
    private LinearLayout topRow;
    private LinearLayout bottomRow;
	/**
	 * allPairs keeps all six pairs, so its size tells when the quiz is done. leftPool and
	 * rightPool are separately shuffled copies from which buttons are drawn and removed at the
	 * head; both lose the same number of items each time, so they always stay the same size.
	 */
	private List allPairs;
	private List leftPool;
	private List rightPool;
	/**
	 * Last touch position in the touched button's own coordinates. touchListener writes it before
	 * the click is handled, and both circular reveals reuse it as their centre.
	 */
	private int touchX, touchY;
	/**
	 * Currently highlighted button on each side, or null; a click scores a pair only when the
	 * other side is already non-null.
	 */
	private Button selectedLeft;
	private Button selectedRight;
	/**
	 * False from the moment a pair is scored until its reveal or slide-out finishes, so clicks
	 * during those animations are ignored.
	 */
	private boolean inputEnabled = true;
	/**
	 * Pixel sizes computed once from the display in onActivityCreated. The widths also set how far
	 * buttons start or end off-screen, at 1.5 times the width.
	 */
	private int leftWidth, rightWidth, buttonHeight;
	/**
	 * Pairs removed so far, counted at the end of each slide-out; the result dialog opens only
	 * when this equals allPairs.size().
	 */
	private int matchedCount = 0;
	/**
	 * Counters that the result dialogs' background threads raise one step at a time up to
	 * targetPercent and up to the stored earlier rate. savePoints and savePreviousRate store
	 * progressPercent as it is at the moment they run.
	 */
	int progressPercent = 0;
	int previousProgressPercent = 0;
	/**
	 * Both handlers are created along with the fragment and bind to the looper of the thread that
	 * built it. The count-up threads post their view updates through these handlers instead of
	 * touching the views themselves.
	 */
	private Handler uiHandler = new Handler();
	private Handler previousHandler = new Handler();
	/**
	 * Theme choice read from the temaDegistir preferences: 0 selects day resources and 1 night
	 * resources. Any other value skips every themed branch, so those styles are never applied.
	 */
	int themeIndex;
	/**
	 * Resource string chosen by the dialog and written by saveColor: color_val_1 for the
	 * high-score dialog and color_val_2 for the other two.
	 */
	String savedColor;
	/**
	 * The tallies are Doubles, so the percentage divides in floating point. totalAttempts and
	 * targetPercent are first set when the last pair slides out, before any dialog reads them.
	 */
	public Double totalAttempts, correctCount = 0.0, wrongCount = 0.0, netScore, targetPercent;
	/**
	 * Shared formatter for the dialog counts. Each dialog limits it to two fraction digits, so a
	 * whole Double such as 7.0 prints as 7.
	 */
	NumberFormat numberFormat = NumberFormat.getNumberInstance();
	/**
	 * Last preferences file opened for the earlier success rate; both the dialogs and
	 * savePreviousRate reassign it.
	 */
	SharedPreferences prefs;
	/**
	 * Dialog currently open, kept so onDestroyView can dismiss it.
	 */
	private Dialog resultDialog;
	
	/**
	 * Feeds the next pooled pair into the rows. A left button built from the head of leftPool goes
	 * first in topRow, and a right button from the head of rightPool goes first in bottomRow; each
	 * slides in from 1.5 widths off its own side over 700 ms, and then both heads are removed.
	 * Both pools must be non-empty. The only caller is the slide-out end handler, which calls it
	 * only when the pools are not both empty, and the pools are always equal in size.
	 */
	private void addNextPair() {
		// Add a new left button
		Button newLeft = new Button(getContext());
		newLeft.setText(((WordPair)leftPool.get(0)).getLeftText());
		newLeft.setAllCaps(false);
		newLeft.setWidth(leftWidth);
		// Left buttons get a minimum height of 100 pixels here, while right buttons use the
		// screen-derived buttonHeight, so the two rows can differ in height.
		newLeft.setMinHeight(100);
		newLeft.setElegantTextHeight(true);
		newLeft.setTextSize(13);
	    if(themeIndex == 0)
			{
	    		newLeft.setBackground(getResources().getDrawable(R.drawable.day_default_button_style));
	    		newLeft.setTextColor(getResources().getColor(R.color.day_default_secondary_button_text_color));
			}
		else if(themeIndex == 1)
			{
	    		newLeft.setBackground(getResources().getDrawable(R.drawable.night_default_button_style));
	    		newLeft.setTextColor(getResources().getColor(R.color.night_default_primary_button_text_color));
			}
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(
			getResources().getInteger(R.integer.margin_integer_value1), 
			getResources().getInteger(R.integer.margin_integer_value2), 
			getResources().getInteger(R.integer.margin_integer_value3), 
			getResources().getInteger(R.integer.margin_integer_value1));
		newLeft.setLayoutParams(buttonLayoutParams);
		newLeft.setGravity(Gravity.CENTER);

		// The tag holds the pair id; the click listeners compare a left tag with a right tag to
		// decide whether the two buttons belong together.
		newLeft.setTag(((WordPair)leftPool.get(0)).getId());
		newLeft.setOnClickListener(leftOptionListener);
		newLeft.setOnTouchListener(touchListener);
		// Index 0 makes the new button the first child. Matched buttons stay in the row as GONE
		// children instead of being removed.
		topRow.addView(newLeft, 0);
		// start animation
		ObjectAnimator animation = ObjectAnimator.ofFloat(newLeft, "translationX", -1.5f * leftWidth, 0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(700);
		animation.start();
		// The head is removed only after its text and tag have been read, so index 0 still pointed
		// at the pair used for this button.
		leftPool.remove(0);

		// Add a new right button
		Button newRight = new Button(getContext());
		newRight.setText(((WordPair)rightPool.get(0)).getRightText());
		newRight.setAllCaps(false);
		newRight.setWidth(rightWidth);
		newRight.setHeight(buttonHeight);
	    if(themeIndex == 0)
			{
	    		newRight.setBackground(getResources().getDrawable(R.drawable.day_default_button_style));
	    		newRight.setTextColor(getResources().getColor(R.color.day_default_secondary_button_text_color));
			}
		else if(themeIndex == 1)
			{
	    		newRight.setBackground(getResources().getDrawable(R.drawable.night_default_button_style));
	    		newRight.setTextColor(getResources().getColor(R.color.night_default_primary_button_text_color));
			}
		LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams2.setMargins(
			getResources().getInteger(R.integer.margin_integer_value1), 
			getResources().getInteger(R.integer.margin_integer_value2), 
			getResources().getInteger(R.integer.margin_integer_value3), 
			getResources().getInteger(R.integer.margin_integer_value1));
		newRight.setLayoutParams(buttonLayoutParams2);
		newRight.setTextSize(13);
		// The right tag comes from the head of rightPool. Because the pools were shuffled
		// separately, this can be a different pair from the left button just added.
		newRight.setTag(((WordPair)rightPool.get(0)).getId());
		newRight.setOnClickListener(rightOptionListener);
		newRight.setOnTouchListener(touchListener);
		bottomRow.addView(newRight, 0);
		// start animation
		ObjectAnimator animation2 = ObjectAnimator.ofFloat(newRight, "translationX", 1.5f * rightWidth, 0);
		animation2.setInterpolator(new AccelerateDecelerateInterpolator());
		animation2.setDuration(700);
		animation2.start();
		rightPool.remove(0);
	}

	// Button height derived from the screen height
	private int computeButtonHeight() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		return (int)(height / 7.1);
	}

	/**
	 * Left buttons get the larger share of the width: a display 1080 pixels wide gives (int)(1080
	 * / 1.8) = 600 pixels.
	 */
	private int computeLeftWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		return (int)(width / 1.8);
	}

	/**
	 * Right buttons are narrower: a display 1080 pixels wide gives (int)(1080 / 2.5) = 432 pixels.
	 */
	private int computeRightWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		return (int)(width / 2.5);
	}

	/**
	 * Plays the opening slide-in for both rows, left buttons from the left and right buttons from
	 * the right. The stagger comes only from duration: i = 0 animates the last child over 400 ms
	 * and i = 4 the first child over 680 ms, so later children arrive sooner.
	 */
	private void animateButtonsIn() {
		for (int i = 0; i < topRow.getChildCount(); i++) {
			// The index 4 - i expects each row to hold exactly five children. That holds here
			// because this runs right after onActivityCreated adds five buttons to each row.
			Button button = (Button) topRow.getChildAt(4 - i);
			ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", -1.5f * leftWidth, 0);
			animation.setDuration(400 + i * 70);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.start();
		}
		for (int i = 0; i < bottomRow.getChildCount(); i++) {
			Button button = (Button) bottomRow.getChildAt(4 - i);
			ObjectAnimator animation = ObjectAnimator.ofFloat(button, "translationX", 1.5f * rightWidth, 0);
			animation.setDuration(400 + i * 70);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.start();
		}
	}

	/**
	 * Slides the selected pair out over 300 ms, the left button to the left and the right button
	 * to the right, each by 1.5 of its width. The end handler hides them, re-enables input and
	 * either feeds in the next pair or, once everything is matched, opens a result dialog. Both
	 * selectedLeft and selectedRight must be non-null when this is called.
	 */
	private void slideOutSelectedPair() {
		ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -1.5f * leftWidth);
		ObjectAnimator slideOutRight = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, 1.5f * rightWidth);
		final AnimatorSet animation = new AnimatorSet();
		animation.playTogether(slideOutLeft, slideOutRight);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(300);
		// The three dialog builders are declared inside this listener so its onAnimationEnd can
		// call them. They reach the fragment's fields and methods through the enclosing instance.
		animation.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator aAnimation) {
				}

				@Override
				public void onAnimationRepeat(Animator aAnimation) {
				}

				@Override
				public void onAnimationStart(Animator aAnimation) {
				}

				// Builds and shows the dialog for a netScore of 5 or more. It binds the views of
				// the first result layout, fills the counts and labels, applies the theme colours,
				// starts the two count-up threads and wires the buttons to save color_val_1.
				private void showHighScoreDialog()
				{
					LayoutInflater inflater = LayoutInflater.from(getContext());
					View viewDialog = (CardView) inflater.inflate(R.layout.ca_zai_cavo_actividade_mynotes_result_dialog_1, null);
					resultCard = (CardView) viewDialog.findViewById(R.id.result_dialog_card_id);
					firstCard = (CardView) viewDialog.findViewById(R.id.result_dialog_first_card_id);
					secondCard = (CardView) viewDialog.findViewById(R.id.result_dialog_second_card_id);
					thirdCard = (CardView) viewDialog.findViewById(R.id.result_dialog_third_card_id);
					fourthCard = (CardView) viewDialog.findViewById(R.id.result_dialog_fourth_card_id);
					fifthCard = (CardView) viewDialog.findViewById(R.id.result_dialog_fifth_card_id);
					retryButton = (Button) viewDialog.findViewById(R.id.result_dialog_left_button_id);
					exitButton = (Button) viewDialog.findViewById(R.id.result_dialog_right_button_id);
					headlineText = (TextView) viewDialog.findViewById(R.id.result_dialog_main_text_id);
					totalAttemptsLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_total_amount_text_id);
					correctLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_correct_answers_text_id);
					wrongLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_wrong_answers_text_id);
					successRateLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_success_percentage_text_id);
					previousRateLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_compare_percentage_text_id);
					totalAttemptsText = (TextView) viewDialog.findViewById(R.id.result_dialog_total_amount_number_text_id);
					correctCountText = (TextView) viewDialog.findViewById(R.id.result_dialog_correct_answers_number_text_id);
					wrongCountText = (TextView) viewDialog.findViewById(R.id.result_dialog_wrong_answers_number_text_id);
					progressPercentText = (TextView) viewDialog.findViewById(R.id.result_dialog_success_percent_value_text_id);
					previousRatePercentText = (TextView) viewDialog.findViewById(R.id.result_dialog_compare_percent_value_text_id);
					progressBar = (ProgressBar) viewDialog.findViewById(R.id.result_dialog_progress_bar_id);
					previousRateBar = (ProgressBar) viewDialog.findViewById(R.id.result_dialog_compare_bar_id);

					// Set before any formatting, so the three counts below print with at most two
					// decimals.
					numberFormat.setMaximumFractionDigits(2);
					// Also stored in resultDialog, so onDestroyView can dismiss it if the view
					// goes away while it is open.
					final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
					dialog.setContentView(viewDialog);
					// A transparent window background leaves only the inflated card and its themed
					// background visible.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						String googleStr1 = numberFormat.format(totalAttempts);
						String googleStr2 = numberFormat.format(correctCount);
						String googleStr3 = numberFormat.format(wrongCount);
						totalAttemptsText.setText(googleStr1);
						correctCountText.setText(googleStr2);
						wrongCountText.setText(googleStr3);
						totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
						correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
						wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
						successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
						previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");
					// Reading the preference again here means a theme change saved after onCreate
					// still colours this dialog.
					SharedPreferences temaDegistirKaydet = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
					themeIndex = temaDegistirKaydet.getInt("temaDegistirDeger", 0);
					if(themeIndex == 0)
						{
					Drawable drawableResultCard = getActivity().getResources().getDrawable(R.drawable.day_mynotes_result_dialog_bg);
					resultCard.setBackground(drawableResultCard);
					headlineText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
						}
					else if(themeIndex == 1)
						{
					Drawable drawableResultCard = getActivity().getResources().getDrawable(R.drawable.night_mynotes_result_dialog_bg);
					resultCard.setBackground(drawableResultCard);
					headlineText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color2)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
						}

					// The count-up runs off the main thread and only posts each step to uiHandler,
					// so views are touched only on the handler's looper. Each posted step shows
					// the value it reached.
					new Thread(new Runnable() {
							public void run() {
								// The loop compares an int with the Double targetPercent, so it
								// stops at the first whole number at or above it: with
								// targetPercent 85.71 the last step shows 86. Each posted step
								// also writes progressPercent to both preference keys, so the last
								// step stores the final value.
								while(progressPercent < targetPercent) {
									progressPercent++;
									final int shownProgressPercent = progressPercent;
									uiHandler.post(new Runnable() {
											@Override
											public void run() {
												progressBar.setProgress(shownProgressPercent);
												progressPercentText.setText(shownProgressPercent + "%");
												savePoints();
												savePreviousRate();
											}
										});
									try{
										Thread.sleep(0);
									}catch(InterruptedException e){
										e.printStackTrace();
									}
								}
							}
						}).start();
						// The posted steps above run on the handler's looper only after this
						// animation callback returns. This read therefore takes the rate stored by
						// an earlier run, not the one being counted now.
						prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
						final int savedPreviousRate = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", 0);
						new Thread(new Runnable() {
								public void run() {
									// Counts up to the stored earlier rate in the same way, one
									// percent per step posted through previousHandler. If nothing
									// was stored the value is 0 and the loop never runs.
									while(previousProgressPercent < savedPreviousRate) {
										previousProgressPercent++;
										final int shownPreviousProgressPercent = previousProgressPercent;
										previousHandler.post(new Runnable() {
												@Override
												public void run() {
													previousRateBar.setProgress(shownPreviousProgressPercent);
													previousRatePercentText.setText(shownPreviousProgressPercent + "%");
												}
											});
										try{
											Thread.sleep(0);
										}catch(InterruptedException e){
											e.printStackTrace();
										}
									}
								}
							}).start();
					// Not cancelable, so the back key and outside taps leave it open and its two
					// buttons are the only way out.
					dialog.setCancelable(false);
					dialog.show();
					// Retry stores the colour, broadcasts the done signal and closes the dialog
					// while the activity stays open; at this point every button in both rows is
					// GONE.
					retryButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								savedColor = getResources().getString(R.string.ca_zai_cavo_actividade_mynotes_color_val_1);
								saveColor();
								broadcastDoneSignal();
								dialog.dismiss();
							}
						});

					// Exit does the same save and broadcast, then finishes the host activity.
					exitButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								savedColor = getResources().getString(R.string.ca_zai_cavo_actividade_mynotes_color_val_1);
								saveColor();
								broadcastDoneSignal();
								dialog.dismiss();
								getActivity().finish();
							}
						});

				}

				// Same as showHighScoreDialog, but for a netScore from 3 up to below 5. It
				// inflates the second result layout, colours headlineTextAlt instead of
				// headlineText, and its buttons save color_val_2.
				private void showMidScoreDialog()
				{
					LayoutInflater inflater = LayoutInflater.from(getContext());
					View viewDialog = (CardView) inflater.inflate(R.layout.ca_zai_cavo_actividade_mynotes_result_dialog_2, null);
					resultCard = (CardView) viewDialog.findViewById(R.id.result_dialog_card_id);
					firstCard = (CardView) viewDialog.findViewById(R.id.result_dialog_first_card_id);
					secondCard = (CardView) viewDialog.findViewById(R.id.result_dialog_second_card_id);
					thirdCard = (CardView) viewDialog.findViewById(R.id.result_dialog_third_card_id);
					fourthCard = (CardView) viewDialog.findViewById(R.id.result_dialog_fourth_card_id);
					fifthCard = (CardView) viewDialog.findViewById(R.id.result_dialog_fifth_card_id);
					retryButton = (Button) viewDialog.findViewById(R.id.result_dialog_left_button_id);
					exitButton = (Button) viewDialog.findViewById(R.id.result_dialog_right_button_id);
					headlineTextAlt = (TextView) viewDialog.findViewById(R.id.result_dialog_main_text_alt_id);
					totalAttemptsLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_total_amount_text_id);
					correctLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_correct_answers_text_id);
					wrongLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_wrong_answers_text_id);
					successRateLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_success_percentage_text_id);
					previousRateLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_compare_percentage_text_id);
					totalAttemptsText = (TextView) viewDialog.findViewById(R.id.result_dialog_total_amount_number_text_id);
					correctCountText = (TextView) viewDialog.findViewById(R.id.result_dialog_correct_answers_number_text_id);
					wrongCountText = (TextView) viewDialog.findViewById(R.id.result_dialog_wrong_answers_number_text_id);
					progressPercentText = (TextView) viewDialog.findViewById(R.id.result_dialog_success_percent_value_text_id);
					previousRatePercentText = (TextView) viewDialog.findViewById(R.id.result_dialog_compare_percent_value_text_id);
					progressBar = (ProgressBar) viewDialog.findViewById(R.id.result_dialog_progress_bar_id);
					previousRateBar = (ProgressBar) viewDialog.findViewById(R.id.result_dialog_compare_bar_id);

					numberFormat.setMaximumFractionDigits(2);
					final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
					dialog.setContentView(viewDialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						String googleStr1 = numberFormat.format(totalAttempts);
						String googleStr2 = numberFormat.format(correctCount);
						String googleStr3 = numberFormat.format(wrongCount);
						totalAttemptsText.setText(googleStr1);
						correctCountText.setText(googleStr2);
						wrongCountText.setText(googleStr3);
						totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
						correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
						wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
						successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
						previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");
					SharedPreferences temaDegistirKaydet = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
					themeIndex = temaDegistirKaydet.getInt("temaDegistirDeger", 0);
					if(themeIndex == 0)
						{
					Drawable drawableResultCard = getActivity().getResources().getDrawable(R.drawable.day_mynotes_result_dialog_bg);
					resultCard.setBackground(drawableResultCard);
					headlineTextAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
						}
					else if(themeIndex == 1)
						{
					Drawable drawableResultCard = getActivity().getResources().getDrawable(R.drawable.night_mynotes_result_dialog_bg);
					resultCard.setBackground(drawableResultCard);
					headlineTextAlt.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color2)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
						}

					// Same count-up of the success rate as in the other dialogs: it posts through
					// uiHandler and saves at each step.
					new Thread(new Runnable() {
							public void run() {
								while(progressPercent < targetPercent) {
									progressPercent++;
									final int shownProgressPercent = progressPercent;
									uiHandler.post(new Runnable() {
											@Override
											public void run() {
												progressBar.setProgress(shownProgressPercent);
												progressPercentText.setText(shownProgressPercent + "%");
												savePoints();
												savePreviousRate();
											}
										});
									try{
										Thread.sleep(0);
									}catch(InterruptedException e){
										e.printStackTrace();
									}
								}
							}
						}).start();
						// Also read before the posted saves run, so the comparison bar shows the
						// earlier run's rate.
						prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
						final int savedPreviousRate = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", 0);
						new Thread(new Runnable() {
								public void run() {
									while(previousProgressPercent < savedPreviousRate) {
										previousProgressPercent++;
										final int shownPreviousProgressPercent = previousProgressPercent;
										previousHandler.post(new Runnable() {
												@Override
												public void run() {
													previousRateBar.setProgress(shownPreviousProgressPercent);
													previousRatePercentText.setText(shownPreviousProgressPercent + "%");
												}
											});
										try{
											Thread.sleep(0);
										}catch(InterruptedException e){
											e.printStackTrace();
										}
									}
								}
							}).start();
					dialog.setCancelable(false);
					dialog.show();
					retryButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								savedColor = getResources().getString(R.string.ca_zai_cavo_actividade_mynotes_color_val_2);
								saveColor();
								broadcastDoneSignal();
								dialog.dismiss();
							}
						});

					exitButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								savedColor = getResources().getString(R.string.ca_zai_cavo_actividade_mynotes_color_val_2);
								saveColor();
								broadcastDoneSignal();
								dialog.dismiss();
								getActivity().finish();
							}
						});

				}

				// Same as showHighScoreDialog, but for a netScore below 3. It inflates the third
				// result layout, colours headlineTextAlt2, and its buttons save color_val_2 like
				// the middle dialog.
				private void showLowScoreDialog()
				{
					LayoutInflater inflater = LayoutInflater.from(getContext());
					View viewDialog = (CardView) inflater.inflate(R.layout.ca_zai_cavo_actividade_mynotes_result_dialog_3, null);
					resultCard = (CardView) viewDialog.findViewById(R.id.result_dialog_card_id);
					firstCard = (CardView) viewDialog.findViewById(R.id.result_dialog_first_card_id);
					secondCard = (CardView) viewDialog.findViewById(R.id.result_dialog_second_card_id);
					thirdCard = (CardView) viewDialog.findViewById(R.id.result_dialog_third_card_id);
					fourthCard = (CardView) viewDialog.findViewById(R.id.result_dialog_fourth_card_id);
					fifthCard = (CardView) viewDialog.findViewById(R.id.result_dialog_fifth_card_id);
					retryButton = (Button) viewDialog.findViewById(R.id.result_dialog_left_button_id);
					exitButton = (Button) viewDialog.findViewById(R.id.result_dialog_right_button_id);
					headlineTextAlt2 = (TextView) viewDialog.findViewById(R.id.result_dialog_main_text_alt2_id);
					totalAttemptsLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_total_amount_text_id);
					correctLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_correct_answers_text_id);
					wrongLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_wrong_answers_text_id);
					successRateLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_success_percentage_text_id);
					previousRateLabel = (TextView) viewDialog.findViewById(R.id.result_dialog_compare_percentage_text_id);
					totalAttemptsText = (TextView) viewDialog.findViewById(R.id.result_dialog_total_amount_number_text_id);
					correctCountText = (TextView) viewDialog.findViewById(R.id.result_dialog_correct_answers_number_text_id);
					wrongCountText = (TextView) viewDialog.findViewById(R.id.result_dialog_wrong_answers_number_text_id);
					progressPercentText = (TextView) viewDialog.findViewById(R.id.result_dialog_success_percent_value_text_id);
					previousRatePercentText = (TextView) viewDialog.findViewById(R.id.result_dialog_compare_percent_value_text_id);
					progressBar = (ProgressBar) viewDialog.findViewById(R.id.result_dialog_progress_bar_id);
					previousRateBar = (ProgressBar) viewDialog.findViewById(R.id.result_dialog_compare_bar_id);

					numberFormat.setMaximumFractionDigits(2);
					final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.Theme_Dialog);
					dialog.setContentView(viewDialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						String googleStr1 = numberFormat.format(totalAttempts);
						String googleStr2 = numberFormat.format(correctCount);
						String googleStr3 = numberFormat.format(wrongCount);
						totalAttemptsText.setText(googleStr1);
						correctCountText.setText(googleStr2);
						wrongCountText.setText(googleStr3);
						totalAttemptsLabel.setText("Toplam Deneme Say\u0131s\u0131");
						correctLabel.setText("Do\u011fru E\u015fle\u015ftirme Say\u0131s\u0131");
						wrongLabel.setText("Yanl\u0131\u015f E\u015fle\u015ftirme Say\u0131s\u0131");
						successRateLabel.setText("Ba\u015far\u0131 Oran\u0131");
						previousRateLabel.setText("Bir \u00d6nceki Ba\u015far\u0131 Oran\u0131");
					SharedPreferences temaDegistirKaydet = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
					themeIndex = temaDegistirKaydet.getInt("temaDegistirDeger", 0);
					if(themeIndex == 0)
						{
					Drawable drawableResultCard = getActivity().getResources().getDrawable(R.drawable.day_mynotes_result_dialog_bg);
					resultCard.setBackground(drawableResultCard);
					headlineTextAlt2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.day_default_primary_text_color)));
						}
					else if(themeIndex == 1)
						{
					Drawable drawableResultCard = getActivity().getResources().getDrawable(R.drawable.night_mynotes_result_dialog_bg);
					resultCard.setBackground(drawableResultCard);
					headlineTextAlt2.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color2)));
					totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.night_default_secondary_text_color)));
						}

					// Same count-up and per-step saving as in the other two dialogs.
					new Thread(new Runnable() {
							public void run() {
								while(progressPercent < targetPercent) {
									progressPercent++;
									final int shownProgressPercent = progressPercent;
									uiHandler.post(new Runnable() {
											@Override
											public void run() {
												progressBar.setProgress(shownProgressPercent);
												progressPercentText.setText(shownProgressPercent + "%");
												savePoints();
												savePreviousRate();
											}
										});
									try{
										Thread.sleep(0);
									}catch(InterruptedException e){
										e.printStackTrace();
									}
								}
							}
						}).start();
						prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
						final int savedPreviousRate = prefs.getInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", 0);
						new Thread(new Runnable() {
								public void run() {
									while(previousProgressPercent < savedPreviousRate) {
										previousProgressPercent++;
										final int shownPreviousProgressPercent = previousProgressPercent;
										previousHandler.post(new Runnable() {
												@Override
												public void run() {
													previousRateBar.setProgress(shownPreviousProgressPercent);
													previousRatePercentText.setText(shownPreviousProgressPercent + "%");
												}
											});
										try{
											Thread.sleep(0);
										}catch(InterruptedException e){
											e.printStackTrace();
										}
									}
								}
							}).start();
					dialog.setCancelable(false);
					dialog.show();
					retryButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								savedColor = getResources().getString(R.string.ca_zai_cavo_actividade_mynotes_color_val_2);
								saveColor();
								broadcastDoneSignal();
								dialog.dismiss();
							}
						});

					exitButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								savedColor = getResources().getString(R.string.ca_zai_cavo_actividade_mynotes_color_val_2);
								saveColor();
								broadcastDoneSignal();
								dialog.dismiss();
								getActivity().finish();
							}
						});

				}


				@Override
				public void onAnimationEnd(Animator aAnimation) {
					selectedRight.setVisibility(View.GONE);
					selectedLeft.setVisibility(View.GONE);
					selectedLeft = null;
					selectedRight = null;
					inputEnabled = true;
					// A slide-out follows only from equal tags, so matchedCount reaches 6 only
					// when every pair has been matched.
					matchedCount++;
					// The pools shrink together, so they become empty together. While a pair is
					// still pooled, the else branch feeds it in instead of finishing.
					if (rightPool.size() == 0 && leftPool.size() == 0) 
					{
						// With empty pools but pairs still on screen, nothing more is added and
						// the quiz waits for those matches.
						if (matchedCount == allPairs.size()) 
						{
							// Each slide-out comes from one equal-tag pick, so correctCount is 6
							// here. Example: one wrong pick gives netScore 6 - 1 = 5,
							// totalAttempts 7 and targetPercent 6 / 7 * 100 = 85.71, which opens
							// the high-score dialog.
							netScore = correctCount - wrongCount;
							totalAttempts = correctCount + wrongCount;
							targetPercent = (correctCount / totalAttempts) * 100;
							// The three tests split netScore into 5 and above, 3 up to below 5,
							// and below 3, so exactly one dialog opens. With six correct picks
							// these mean at most one wrong pick, two or three wrong picks, and
							// four or more.
							if(netScore >= 5) 
							{
								showHighScoreDialog();
							}
							if (netScore >= 3 && netScore < 5) 
							{
								showMidScoreDialog();
							}
							if (netScore < 3)
							{  
								showLowScoreDialog();
							}
						}
					}
					else 
					{
						// Feeds the single pooled pair into the rows. With six pairs and five
						// shown, this happens only after the first match.
						addNextPair();
					}
					
				}

			});  //END of animation.addListener
		animation.start();
	}

	/**
	 * Runs when the two picked tags differ. Both buttons get a circular reveal from the last touch
	 * point in red (primary_red by day, error by night); then each is tinted back to primary_blue
	 * and its side's selection is cleared. Each end handler turns input back on, so clicks resume
	 * after the reveals.
	 */
	private void revealCorrectMatch(final Button leftButton, final Button rightButton) 
	{
		// The radius is the left button's diagonal, for example hypot(600, 150) ≈ 618 pixels, and
		// the same radius is used for the right button.
		float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
		// touchX and touchY come from whichever button was touched last, but they serve as the
		// centre on both buttons, so both reveals open from the same relative point.
		Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
		Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
		leftAnimator.setDuration(400);
		rightAnimator.setDuration(400);
		leftAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator aAnimation) {
				}
				@Override
				public void onAnimationRepeat(Animator aAnimation) {
				}
				@Override
				public void onAnimationStart(Animator aAnimation) {
					// The tint is applied as the reveal starts, so the growing circle shows the
					// new colour.
					if(themeIndex == 0)
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_red)));
					else if(themeIndex == 1)
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.error)));
				}
				@Override
				public void onAnimationEnd(Animator aAnimation) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_blue)));
					selectedLeft = null;
					inputEnabled = true;
				}
			});
		rightAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator aAnimation) {
				}
				@Override
				public void onAnimationRepeat(Animator aAnimation) {
				}
				@Override
				public void onAnimationStart(Animator aAnimation) {
					if(themeIndex == 0)
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_red)));
					else if(themeIndex == 1)
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.error)));
				}
				@Override
				public void onAnimationEnd(Animator aAnimation) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_blue)));
					selectedRight = null;
					inputEnabled = true;
				}
			});
		leftAnimator.start();
		rightAnimator.start();
	}

	/**
	 * Runs when the two picked tags are equal. Both buttons get a circular reveal in green
	 * (primary_green by day, dark_green by night), and when the left reveal ends the pair slides
	 * out through slideOutSelectedPair. Input stays off throughout, since only the slide-out end
	 * turns it back on.
	 */
	private void revealWrongMatch(final Button leftButton, final Button rightButton) 
	{
		float finalRadius = (float) Math.hypot(leftButton.getWidth(), leftButton.getHeight());
		Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
		Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);
		leftAnimator.setDuration(400);
		rightAnimator.setDuration(400);
		leftAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator aAnimation) {
				}
				@Override
				public void onAnimationRepeat(Animator aAnimation) {
				}
				@Override
				public void onAnimationStart(Animator aAnimation) {
					if(themeIndex == 0)
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_green)));
					else if(themeIndex == 1)
						leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_green)));
				}
				@Override
				public void onAnimationEnd(Animator aAnimation) {
					slideOutSelectedPair();
				}
			});
		rightAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator aAnimation) {
				}
				@Override
				public void onAnimationRepeat(Animator aAnimation) {
				}
				@Override
				public void onAnimationStart(Animator aAnimation) {
					if(themeIndex == 0)
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_green)));
					else if(themeIndex == 1)
						rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_green)));
				}
				@Override
				public void onAnimationEnd(Animator aAnimation) {
				}
			});
		leftAnimator.start();
		rightAnimator.start();
	}

	// Button Clicks: decide what is correct
	private View.OnClickListener rightOptionListener = new View.OnClickListener() {
        // Handles a click on a bottom-row button; it is ignored while inputEnabled is false.
        @Override
        public void onClick(View v) 
		{

			if (!inputEnabled) 
			{
				return;
			}
			// A left button is already picked, so this click completes a pair and scores it at
			// once; the tallies change before the animation plays.
			if (selectedLeft != null) 
			{
				selectedRight = (Button) v;
				// Equal tags count as correct: the pair turns green and slides out, and
				// correctCount rises. Unequal tags turn red and raise wrongCount.
				if (selectedLeft.getTag() == selectedRight.getTag()) 
				{
					inputEnabled = false;
					revealWrongMatch(selectedLeft, selectedRight);
					correctCount++;
				} 
				else 
				{
					inputEnabled = false;
					revealCorrectMatch(selectedLeft, selectedRight);
					wrongCount++;
				}
				// netScore tracks the running difference; it is recomputed from the final tallies
				// before the result dialog is chosen.
				netScore = correctCount - wrongCount;
			} 
			else 
			{
				// No left button is picked yet, so this click only moves the highlight. A previous
				// right pick is tinted back to primary_blue and the new one takes the theme's
				// pressed colour. With a theme value other than 0 or 1, neither branch runs and
				// the click is not recorded.
				if(themeIndex == 0)
					{
				if(selectedRight != null) 
							selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_blue)));
				selectedRight = (Button) v;
				selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_color_default_night)));
					}
				else if(themeIndex == 1)
					{
				if(selectedRight != null) 
							selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_blue)));
				selectedRight = (Button) v;
				selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_pressed_dark)));
					}
			}
		}
	};

	/**
	 * Mirror of rightOptionListener for top-row buttons, with selectedLeft and selectedRight
	 * swapped, so a pair is scored the same way whichever side is clicked first.
	 */
	private View.OnClickListener leftOptionListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) 
		{

				if (!inputEnabled) 
				{
					return;
				}
				if (selectedRight != null) 
				{
					selectedLeft = (Button) v;
					if (selectedLeft.getTag() == selectedRight.getTag()) 
					{
						inputEnabled = false;
						revealWrongMatch(selectedLeft, selectedRight);
						correctCount++;
					} 
					else 
					{
						inputEnabled = false;
						revealCorrectMatch(selectedLeft, selectedRight);
						wrongCount++;
					}
					netScore = correctCount - wrongCount;
				} 
				else 
				{
					// Same highlight rule as on the right side; an unknown theme value leaves
					// selectedLeft unchanged.
					if(themeIndex == 0)
						{
					if(selectedLeft != null) 
								selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_blue)));
					selectedLeft = (Button) v;
					selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_color_default_night)));
						}
					else if(themeIndex == 1)
						{
					if(selectedLeft != null) 
								selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_blue)));
					selectedLeft = (Button) v;
					selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_pressed_dark)));
						}
				}
			}

		};

    /**
     * Records the touch position for the reveal centre and logs down, move and up events.
     * Returning false leaves the event unconsumed, so the button still gets its click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() 
			{
				// Holds the last log text; it is set in each handled case just before it is
				// logged.
				String message;

				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// The coordinates are stored before the switch, so even actions that return
					// early update them.
					touchX = (int) event.getX();
					touchY = (int) event.getY();
					switch (event.getAction()) 
					{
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
 
	/**
	 * Sends a local broadcast with a fixed action and the extra value "1". Both dialog buttons
	 * call it before dismissing, and it reaches only receivers registered with
	 * LocalBroadcastManager in this app.
	 */
	private void broadcastDoneSignal()
	{
		final Intent valueIntent = new Intent ("almancaA2_2Unite13EslestirmeTestiDegerGonder7");
		valueIntent.putExtra ("almancaA2_2Unite13EslestirmeTestiDeger7", "1");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(valueIntent);
	}

	/**
	 * Stores progressPercent as it is at call time in its own preferences file. commit writes
	 * synchronously on the calling thread, which here is the handler thread running each count-up
	 * step.
	 */
	private void savePoints()
	{
		SharedPreferences prefs = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTesti7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiPuanDegeri7", progressPercent);
        editor.commit();
	}

	/**
	 * Writes progressPercent to the same file and key that the dialogs read as the earlier rate,
	 * so the score saved now becomes the comparison value for the next run. It also leaves prefs
	 * pointing at that file.
	 */
	private void savePreviousRate()
	{
		prefs = getActivity().getSharedPreferences ("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", progressPercent);
        editor.commit();
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiBirOncekiBasariOrani7", Context.MODE_PRIVATE);
	}

	/**
	 * Stores savedColor in its own preferences file. savedColor must be set first, as both dialog
	 * buttons do just before calling this.
	 */
	private void saveColor(){
		SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet7",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("almancaA2_2Unite13EslestirmeTestiRenkDegeri7",savedColor);
		editor.commit();
	}

	/**
	 * Only calls through; the rows are looked up later, through the activity, in
	 * onActivityCreated.
	 */
	@Override
    public void onViewCreated(View v, Bundle savedInstanceState)
	{
        super.onViewCreated(v, savedInstanceState);
		
    }

	/**
	 * Builds the quiz: it finds the two rows, fills allPairs with six fixed pairs, copies them
	 * into both pools and sizes the buttons from the display. It then shuffles each pool
	 * separately and turns its first five pairs into buttons. One pair stays in each pool for
	 * addNextPair, and animateButtonsIn then slides the ten buttons in.
	 */
	@Override
    public void onActivityCreated(Bundle stateSavedInstanceState) 
	{
        super.onActivityCreated(stateSavedInstanceState);
		// Keeps this fragment instance across configuration changes, so its fields survive while
		// its view is rebuilt.
		setRetainInstance(true);
		// The rows are looked up through the activity, not the fragment's own view, so they must
		// already be in the activity's hierarchy at this point.
		topRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.ca_zai_cavo_fragmento_aprendizaxe_linear_id);
		bottomRow = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.ca_zai_cavo_fragmento_aprendizaxe_linear2_id);

		allPairs = new ArrayList<WordPair>();
		leftPool = new ArrayList<WordPair>();
		rightPool = new ArrayList<WordPair>();

		allPairs.add(new WordPair("Wir empfehlen ihn euch.", "Onu size tavsiye ediyoruz.", 0));
		allPairs.add(new WordPair("Wir empfehlen sie euch.", "Onlar\u0131 size tavsiye ediyoruz.", 1));
		allPairs.add(new WordPair("Ihr schickt sie ihm.", "Onu ona g\u00f6nderiyorsunuz.", 2));
		allPairs.add(new WordPair("Ihr schickt sie ihnen.", "Onu onlara g\u00f6nderiyorsunuz.", 3));
		allPairs.add(new WordPair("Martin nimmt sie von ihr weg.", "Martin onu ondan al\u0131r.", 4));
		allPairs.add(new WordPair("Martin nimmt sie von ihnen weg.", "Martin onu onlardan al\u0131r.", 5));

		// Both pools get the same six objects, so the left and right buttons of one pair carry the
		// same id tag.
		for (WordPair p : (List<WordPair>) allPairs) 
		{
			leftPool.add(p);
			rightPool.add(p);
		}

		leftWidth = computeLeftWidth();
		rightWidth = computeRightWidth();
		buttonHeight = computeButtonHeight();

		// Shuffling the two pools separately puts the top and bottom rows in different orders.
		Collections.shuffle(leftPool);
		// Five buttons are built per row, which leaves exactly one pair in each pool.
		for (int i = 0; i < 5; i++) 
		{
			Button b = new Button(getContext());
			b.setText(((WordPair)leftPool.get(0)).getLeftText());
			b.setAllCaps(false);
			b.setWidth(leftWidth);
			b.setElegantTextHeight(true);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.setMargins(
				getResources().getInteger(R.integer.margin_integer_value1), 
				getResources().getInteger(R.integer.margin_integer_value2), 
				getResources().getInteger(R.integer.margin_integer_value3), 
				getResources().getInteger(R.integer.margin_integer_value1));
			b.setLayoutParams(buttonLayoutParams);
			b.setTextSize(13);
			b.setGravity(Gravity.CENTER);
	    if(themeIndex == 0)
			{
			b.setBackground(getResources().getDrawable(R.drawable.day_default_button_style));
	    	b.setTextColor(getResources().getColor(R.color.day_default_secondary_button_text_color));
			}
		else if(themeIndex == 1)
			{
			b.setBackground(getResources().getDrawable(R.drawable.night_default_button_style));
	    	b.setTextColor(getResources().getColor(R.color.night_default_primary_button_text_color));
			}
			b.setTag(((WordPair)leftPool.get(0)).getId());
			b.setOnClickListener(leftOptionListener);
			b.setOnTouchListener(touchListener);
			// Buttons are appended in order, so the first pair drawn from the shuffled pool
			// becomes the first child of the row.
			topRow.addView(b);
			leftPool.remove(0);
		}

		Collections.shuffle(rightPool);
		for (int i = 0; i < 5; i++) 
		{
			Button b = new Button(getContext());
			b.setText(((WordPair)rightPool.get(0)).getRightText());
			b.setAllCaps(false);
			b.setWidth(rightWidth);
			LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayoutParams2.setMargins(
				getResources().getInteger(R.integer.margin_integer_value1), 
				getResources().getInteger(R.integer.margin_integer_value2), 
				getResources().getInteger(R.integer.margin_integer_value3), 
				getResources().getInteger(R.integer.margin_integer_value1));
			b.setLayoutParams(buttonLayoutParams2);
			// Right buttons get the screen-derived height, while the left buttons above get no
			// explicit height.
			b.setHeight(buttonHeight);
			b.setTextSize(13);
	    if(themeIndex == 0)
			{
			b.setBackground(getResources().getDrawable(R.drawable.day_default_button_style));
	    	b.setTextColor(getResources().getColor(R.color.day_default_secondary_button_text_color));
			}
		else if(themeIndex == 1)
			{
			b.setBackground(getResources().getDrawable(R.drawable.night_default_button_style));
	    	b.setTextColor(getResources().getColor(R.color.night_default_primary_button_text_color));
			}
			b.setTag(((WordPair)rightPool.get(0)).getId());
			b.setOnClickListener(rightOptionListener);
			b.setOnTouchListener(touchListener);
			bottomRow.addView(b);
			rightPool.remove(0);
		}

		// Needs exactly five children per row, which the two loops above have just guaranteed.
		animateButtonsIn();
    }

	/**
	 * Reads the theme before any button is built, since onActivityCreated and the click listeners
	 * choose their resources from themeIndex.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        SharedPreferences temaDegistirKaydet = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = temaDegistirKaydet.getInt("temaDegistirDeger", 0);
    }

	/**
	 * Inflates the quiz layout without attaching it to the container.
	 */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate (R.layout.ca_zai_cavo_fragmento_aprendizaxe, container, false);
    }


	/**
	 * Dismissing the open result dialog here keeps it from outliving the view it was built from,
	 * and clearing the field prevents a second dismiss.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(resultDialog != null)
		{
			resultDialog.dismiss();
			resultDialog = null;
		}
	}
}
