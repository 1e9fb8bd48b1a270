/*
 * Runs a matching exercise in which the player pairs buttons in a left column with buttons in a
 * right column, then shows a scored result dialog. onActivityCreated builds seven LinkItem pairs,
 * copies them into two pools that are shuffled separately, and shows five buttons per column, each
 * tagged with its pair's count. The two click listeners share the selection fields and the
 * inputEnabled flag. A selection on one side plus a click on the other plays either the match
 * animation or the mismatch animation. The match animation slides the pair out and pulls the next
 * pair in from the pools; the mismatch animation clears the selection. After the last pair slides
 * out, the net score picks one of three result dialogs, which count up the success rate, save it
 * in SharedPreferences and send a local broadcast when closed.
 */
package app.data.third;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchingTestFragment extends Fragment {

	/**
	 * Set in onActivityCreated. Buttons are added to these columns and, once matched, hidden with
	 * GONE rather than removed, so each column's child count only grows.
	 */
	private LinearLayout leftColumn;
	private LinearLayout rightColumn;

	/**
	 * pairs holds all seven LinkItems, and its size is the number of matches needed before a
	 * result is shown. Both pools hold the same objects and are consumed from index 0 as buttons
	 * are created.
	 */
	private List pairs;
	private List leftPool;
	private List rightPool;

	/**
	 * The current selection on each side, where null means nothing is chosen. The click listeners
	 * set these, slideOutSelectedPair reads them, and they are cleared when a pair's animation
	 * ends.
	 */
	private Button selectedLeftButton;
	private Button selectedRightButton;

	/**
	 * False while a match or mismatch animation runs. Both click listeners return at once in that
	 * time, so the selection fields cannot change while slideOutSelectedPair still needs them.
	 */
	private boolean inputEnabled = true;
	/**
	 * Position of the last touch in the touched view's own coordinates. touchListener writes it
	 * before the click fires, and the reveal animations use it as their center.
	 */
	private int touchX;
	private int touchY;

	/**
	 * Pixel sizes derived once from the screen size in onActivityCreated and reused for every
	 * button and slide distance.
	 */
	private int leftButtonWidth;
	private int rightButtonWidth;
	private int buttonHeight;
	/**
	 * Number of pairs that have finished sliding out. When it equals pairs.size() with both pools
	 * empty, the result dialog is shown.
	 */
	private int matchedCount = 0;
	/**
	 * The counts are Doubles so the rate can be computed directly. totalAttempts and successRate
	 * stay null until the last match; for example 7 correct and 1 wrong give 8.0 and 87.5.
	 */
	public Double correctCount = 0D, wrongCount = 0D, totalAttempts, successRate;
	/**
	 * Only themeIndex 0 and 1 select colours and drawables; any other value leaves the default
	 * styling. points and previousSuccessProgress start at 0 and are only ever incremented, by the
	 * counting threads in the result dialogs.
	 */
	int themeIndex, points = 0, previousSuccessProgress = 0;
	ProgressBar progressBar, previousProgressBar;
	public TextView totalAttemptsLabel, correctLabel, wrongLabel, successLabel, previousSuccessLabel, poorTitleView, goodTitleView, excellentTitleView;
	TextView totalCountView, correctCountView, wrongCountView, percentView, previousPercentView;
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * the fragment. The counting threads post their view updates through these two handlers.
	 */
	private Handler percentHandler = new Handler(), previousPercentHandler = new Handler();
	/**
	 * Used to print the Double counts. Each result method limits it to two fraction digits, so 7.0
	 * prints as "7".
	 */
	NumberFormat percentFormat = NumberFormat.getNumberInstance();
	SharedPreferences preferences;
	CardView resultCard, secondaryCard, tertiaryCard, quaternaryCard, quinaryCard, senaryCard;
	public Double netScore;
	private Button retryButton, exitButton;
	/**
	 * A colour string resource chosen by whichever result dialog is closed, and written out by
	 * saveSelectedColor.
	 */
	String savedColor;

	// Remembers the last touch position as the center of the reveal animations
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			touchX = (int)event.getX();
			touchY = (int)event.getY();

			int action = event.getAction();
			String message;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				message = "touched down";
				break;
			case MotionEvent.ACTION_MOVE:
				message = "moving: (" + touchX + ", " + touchY + ")";
				break;
			case MotionEvent.ACTION_UP:
				message = "touched up";
				break;


			default:return false;
			}
			Log.i("BoardFragment", message);

			// Returning false leaves the event unconsumed, so the button still receives its click;
			// the listener only records the position. Actions other than down, move and up return
			// earlier without logging.
			return false;
		}
	};

	/**
	 * If a left button is already selected, the clicked right button completes an attempt.
	 * Otherwise it becomes the right-side selection, and any previous right selection gets the
	 * normal tint back.
	 */
	private OnClickListener rightClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!inputEnabled) {
				return;
			}
			if (selectedLeftButton != null) {
				selectedRightButton = (Button)v;

				// Tags are compared with ==, so a match needs both buttons to hold the same
				// Integer object. Autoboxed values from -128 to 127 share one cached instance, so
				// the tags 0 to 6 set in onActivityCreated match by value. Counts outside that
				// range would never match this way.
				if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

					// Input is disabled before the animation starts, and only the animation
					// callbacks enable it again, so a fast second click cannot start a second
					// attempt.
					inputEnabled = false;

					markMatchedPair(selectedLeftButton, selectedRightButton);

					correctCount = correctCount + 1;
				} else {

					inputEnabled = false;
					resetMismatchedPair(selectedLeftButton, selectedRightButton);

					wrongCount = wrongCount + 1;

				}

				// Running net score after each attempt; for example, 3 correct and 2 wrong give
				// 1.0. It is recomputed when the last match finishes.
				netScore = correctCount - wrongCount;

			} else {

				// The selected tint depends on the theme. With a theme index other than 0 or 1
				// neither branch runs, so no right-side selection is stored and the click has no
				// effect.
				if (themeIndex == 0) {
					// Clicking the already selected button resets its tint and then tints it as
					// selected again, so it stays selected.
					if (selectedRightButton != null) {
						selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
						selectedRightButton = (Button)v;

					} else {
						selectedRightButton = (Button)v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));


					}
				} else if (themeIndex == 1) {
					if (selectedRightButton != null) {
						selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
						selectedRightButton = (Button)v;

					} else {
						selectedRightButton = (Button)v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));


					}
				}


			}

		}

	};

	/**
	 * Mirror of rightClickListener. With a right button selected, the clicked left button
	 * completes the attempt; otherwise it becomes or replaces the left-side selection.
	 */
	private OnClickListener leftClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!inputEnabled) {
				return;
			}
			if (selectedRightButton != null) {
				selectedLeftButton = (Button)v;

				// Same tag comparison as in rightClickListener, with the same limits on the tag
				// values.
				if (selectedLeftButton.getTag() == selectedRightButton.getTag()) {

					inputEnabled = false;

					markMatchedPair(selectedLeftButton, selectedRightButton);

					correctCount = correctCount + 1;
				} else {

					inputEnabled = false;
					resetMismatchedPair(selectedLeftButton, selectedRightButton);

					wrongCount = wrongCount + 1;

				}

				netScore = correctCount - wrongCount;


			} else {

				if (themeIndex == 0) {

					if (selectedLeftButton != null) {
						selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));
						selectedLeftButton = (Button)v;

					} else {
						selectedLeftButton = (Button)v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_acik)));

					}
				} else if (themeIndex == 1) {

					if (selectedLeftButton != null) {
						selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));
						selectedLeftButton = (Button)v;

					} else {
						selectedLeftButton = (Button)v;
						v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_secili_koyu)));

					}
				}
			}
		}
	};
	private Dialog resultDialog;

	/**
	 * Plays a 400 ms circular reveal on both buttons in the matched colour. The left animation's
	 * end hands over to slideOutSelectedPair, which removes the pair and refills the columns.
	 */
	private void markMatchedPair(final Button leftButton, final Button rightButton) {
		// The final radius is the left button's diagonal, so the reveal covers the whole button
		// from any center inside it. A 400 by 120 button gives about 417 pixels.
		float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
		// The center is the last touch, measured in the touched button's coordinates. The other
		// button uses the same numbers in its own coordinates.
		Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
		Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

		leftAnimator.setDuration(400);
		rightAnimator.setDuration(400);

		leftAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				// The tint is set when the reveal starts, so the growing circle shows the new
				// colour.
				if (themeIndex == 0) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
				} else if (themeIndex == 1) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

				// Only the left animation's end continues the flow. Both animations share the 400
				// ms duration and start together. The selection fields are still set here because
				// input stays disabled.
				slideOutSelectedPair();

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		rightAnimator.addListener(new AnimatorListener() {



			@Override
			public void onAnimationStart(Animator animator) {
				if (themeIndex == 0) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_acik)));
				} else if (themeIndex == 1) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dogru_renk_koyu)));
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});

		leftAnimator.start();
		rightAnimator.start();
	}

	/**
	 * Plays the same reveal in the wrong-answer colour. When each side's animation ends it
	 * restores that button's normal tint, clears that side's selection and enables input again.
	 */
	private void resetMismatchedPair(final Button leftButton, final Button rightButton) {
		float finalRadius = (float)Math.hypot(leftButton.getWidth(), leftButton.getHeight());
		Animator leftAnimator = ViewAnimationUtils.createCircularReveal(leftButton, touchX, touchY, 0, finalRadius);
		Animator rightAnimator = ViewAnimationUtils.createCircularReveal(rightButton, touchX, touchY, 0, finalRadius);

		leftAnimator.setDuration(400);
		rightAnimator.setDuration(400);

		leftAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				if (themeIndex == 0) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));

				} else if (themeIndex == 1) {
					leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

				// Each listener resets only its own button and selection field. Both set
				// inputEnabled to true, so input returns once either one finishes, and by the
				// second both sides are clear.
				leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

				selectedLeftButton = null;

				inputEnabled = true;
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		rightAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				if (themeIndex == 0) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_acik)));
				} else if (themeIndex == 1) {
					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.yanlis_renk_koyu)));
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

				rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eslestirme_buton_normal)));

				selectedRightButton = null;

				inputEnabled = true;
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});

		leftAnimator.start();
		rightAnimator.start();
	}

	/**
	 * Left buttons are the screen width divided by 1.8; a 1080-pixel-wide screen gives 600. That
	 * width also sets how far left buttons slide in and out.
	 */
	private int computeLeftButtonWidth() {

		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Point screenSize = new Point();
		display.getSize(screenSize);

		final double width = 1.8;

		return (int)((double)screenSize.x / width);
	}

	/**
	 * Right buttons are narrower: 1080 divided by 2.5 gives 432.
	 */
	private int computeRightButtonWidth() {
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Point screenSize = new Point();
		display.getSize(screenSize);

		final double width = 2.5;

		return (int)((double)screenSize.x / width);

	}

	/**
	 * Screen height divided by 7.1, truncated. A 1920-pixel-high screen gives 270.4, which becomes
	 * 270; only right buttons use it as their height.
	 */
	private int computeButtonHeight() {
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Point screenSize = new Point();
		display.getSize(screenSize);

		final double height = 7.1;

		return (int)((double)screenSize.y / height);
	}

	private void animateButtonsIn() {

		int childrenLeft = leftColumn.getChildCount();
		for (int i = 0; i < childrenLeft; ++i) {
			// This assumes each column has exactly five children, as onActivityCreated adds them.
			// With i = 0 it starts from the bottom child (index 4), so the bottom button gets the
			// shortest duration (400 ms) and the top one the longest (400 + 4 * 70 = 680 ms).
			Button button = (Button)leftColumn.getChildAt(4 - i);

			// Starts each button 1.5 widths to the left of its resting place, for example -900 for
			// a 600-pixel button, so it enters from off screen.
			ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0);
			animator.setDuration(400 + i * 70);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}

		int childrenRight = rightColumn.getChildCount();
		for (int i = 0; i < childrenRight; ++i) {
			Button button = (Button)rightColumn.getChildAt(4 - i);

			// Right buttons start at a positive offset and enter from the right edge.
			ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0);
			animator.setDuration(400 + i * 70);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}
	}

	/**
	 * Slides the selected pair outward over 300 ms and then hides it. It either adds the next pair
	 * from the pools or, once the pools are empty and every pair is matched, shows a result dialog
	 * chosen by the net score.
	 */
	private void slideOutSelectedPair() {
		// Each button moves 1.5 of its column's width away from the center, the reverse of how it
		// entered.
		ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0, -(float)leftButtonWidth * 1.5f);
		ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0, (float)rightButtonWidth * 1.5f);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(leftAnimator, rightAnimator);
		set.setInterpolator(new LinearInterpolator());
		set.setDuration(300);
		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// GONE takes the buttons out of the layout, so the remaining buttons close the gap
				// while staying children of their columns.
				selectedRightButton.setVisibility(View.GONE);
				selectedLeftButton.setVisibility(View.GONE);

				// The selection is cleared and input enabled only after the slide ends, so a new
				// attempt cannot start while the old pair is moving.
				selectedLeftButton = null;
				selectedRightButton = null;

				inputEnabled = true;

				++matchedCount;

				// Each call to addNextButtonPair removes one item from each pool, so both pools
				// empty together. Pools start with 7 items and lose 5 in onActivityCreated, so two
				// refills happen before the pools are empty. The last visible pairs are matched
				// without a refill.
				if (rightPool.size() == 0 && leftPool.size() == 0) {
					// Every pair is matched: show the result dialog chosen by the net score
					if (matchedCount == pairs.size()) {

						// Each of the seven matches added one to correctCount, so correctCount is
						// 7 here. With 1 wrong attempt: netScore is 6, totalAttempts 8 and
						// successRate 7 / 8 * 100 = 87.5.
						netScore = correctCount - wrongCount;
						totalAttempts = correctCount + wrongCount;
						successRate = (correctCount / totalAttempts) * 100;

						// Because correctCount is 7, 0 or 1 wrong gives the excellent dialog, 2 to
						// 4 wrong the good one, and 5 or more the poor one. The three conditions
						// do not overlap, so exactly one dialog opens.
						if (netScore >= 6) {
							showExcellentResult();
						}
						if (netScore >= 3 && netScore < 6) {
							showGoodResult();
						}

						if (netScore < 3) {
							showPoorResult();
						}
					}
				} else {
					addNextButtonPair();
				}

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		set.start();
	}

	/**
	 * Creates one button per side from the head of each pool, inserts it at the top of its column
	 * and slides it in over 700 ms. The pools are shuffled separately, so the two new buttons need
	 * not belong to the same pair.
	 */
	private void addNextButtonPair() {

		Button leftButton = new Button(getContext());
		leftButton.setText(((LinkItem)leftPool.get(0)).getLabel());
		leftButton.setAllCaps(false);
		leftButton.setWidth(leftButtonWidth);
		leftButton.setMinHeight(100);
		leftButton.setElegantTextHeight(true);
		leftButton.setTextSize(13f);

		if (themeIndex == 0) {
			leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
			leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
		} else if (themeIndex == 1) {
			leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
			leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
		}

		LinearLayout.LayoutParams leftButtonLayoutParemeters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leftButtonLayoutParemeters.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
		leftButton.setLayoutParams(leftButtonLayoutParemeters);

		leftButton.setGravity(Gravity.CENTER);

		// The tag is the pair's count. The click listeners compare it with the other side's tag to
		// decide whether the pair matches.
		Integer leftTag = ((LinkItem)leftPool.get(0)).getCount();
		leftButton.setTag(leftTag);

		leftButton.setOnClickListener(leftClickListener);
		leftButton.setOnTouchListener(touchListener);

		// Index 0 inserts the new button at the top of the column, while onActivityCreated appended
		// the first five at the bottom.
		leftColumn.addView(leftButton, 0);

		float leftButtonStartX = -leftButtonWidth * 1.5f;
		ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftButton, "translationX", leftButtonStartX, 0f);
		leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		leftAnimator.setDuration(700);
		leftAnimator.start();

		// Removed only after the label and tag are read, because both reads use index 0.
		leftPool.remove(0);

		Button rightButton = new Button(getContext());
		rightButton.setText(((LinkItem)rightPool.get(0)).getUrl());
		rightButton.setAllCaps(false);
		rightButton.setWidth(rightButtonWidth);
		rightButton.setHeight(buttonHeight);

		if (themeIndex == 0) {
			rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
			rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
		} else if (themeIndex == 1) {
			rightButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
			rightButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
		}

		LinearLayout.LayoutParams rightButtonLayoutParemeters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rightButtonLayoutParemeters.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
		rightButton.setLayoutParams(rightButtonLayoutParemeters);

		rightButton.setTextSize(13f);

		Integer rightTag = ((LinkItem)rightPool.get(0)).getCount();
		rightButton.setTag(rightTag);

		rightButton.setOnClickListener(rightClickListener);
		rightButton.setOnTouchListener(touchListener);

		rightColumn.addView(rightButton, 0);

		float rightButtonStartX = rightButtonWidth * 1.5f;
		ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightButton, "translationX", rightButtonStartX, 0f);
		rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		rightAnimator.setDuration(700);
		rightAnimator.start();

		rightPool.remove(0);

	}

	/**
	 * Builds, styles and shows the dialog for a net score of 6 or more from result_card_high. Its
	 * buttons store the renk_degeri_yuksek string before broadcasting and closing.
	 */
	private void showExcellentResult() {

		CardView cardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_card_high, null);

		resultCard = (CardView)cardView.findViewById(R.id.result_card);
		secondaryCard = (CardView)cardView.findViewById(R.id.secondary_card);
		tertiaryCard = (CardView)cardView.findViewById(R.id.tertiary_card);
		quaternaryCard = (CardView)cardView.findViewById(R.id.quaternary_card);
		quinaryCard = (CardView)cardView.findViewById(R.id.quinary_card);
		senaryCard = (CardView)cardView.findViewById(R.id.senary_card);

		retryButton = (Button)cardView.findViewById(R.id.retry_exam_button);
		exitButton = (Button)cardView.findViewById(R.id.exit_button);

		excellentTitleView = (TextView)cardView.findViewById(R.id.excellent_title);

		totalAttemptsLabel = (TextView)cardView.findViewById(R.id.toplam_deneme_sayısı);
		correctLabel = (TextView)cardView.findViewById(R.id.dogru_secenek_sayısı);
		wrongLabel = (TextView)cardView.findViewById(R.id.yanlis_secenek_sayısı);
		successLabel = (TextView)cardView.findViewById(R.id.basari_orani);
		previousSuccessLabel = (TextView)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani);

		totalCountView = (TextView)cardView.findViewById(R.id.toplam_deneme_sayısı_value);
		correctCountView = (TextView)cardView.findViewById(R.id.dogru_secenek_sayısı_value);
		wrongCountView = (TextView)cardView.findViewById(R.id.yanlis_secenek_sayısı_value);
		percentView = (TextView)cardView.findViewById(R.id.basari_orani_yuzde);
		previousPercentView = (TextView)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani_yuzde);

		progressBar = (ProgressBar)cardView.findViewById(R.id.basari_orani_barı);
		previousProgressBar = (ProgressBar)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani_barı);

		// The counts are whole numbers stored as Doubles, so 8.0 prints as "8".
		percentFormat.setMaximumFractionDigits(2);

		String total = percentFormat.format(totalAttempts);
		String correct = percentFormat.format(correctCount);
		String wrong = percentFormat.format(wrongCount);
		totalCountView.setText(total);
		correctCountView.setText(correct);
		wrongCountView.setText(wrong);
		// The labels are fixed strings set in code, not taken from string resources.
		totalAttemptsLabel.setText("Toplam Deneme Sayısı");
		correctLabel.setText("Doğru Eşleştirme Sayısı");
		wrongLabel.setText("Yanlış Eşleştirme Sayısı");
		successLabel.setText("Başarı Oranı");
		previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

		// The dialog is kept in resultDialog so onDestroyView can close it.
		Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
		dialog.setContentView(cardView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The theme is read again here, so the dialog follows the stored choice at the moment it
		// opens.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
		themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

		if (themeIndex == 0) {

			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
			resultCard.setBackground(drawable);

			excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

		} else if (themeIndex == 1) {

			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
			resultCard.setBackground(drawable);

			excellentTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
			totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

		}

		// Compares the int points with the Double successRate. For 87.5 the loop runs steps 1 to
		// 88, because 87 < 87.5 still passes. Each step posts one runnable to update the bar and
		// the percent text.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (points < successRate) {
					// The step is copied into a final local so each posted runnable shows its own
					// value, not whatever points holds when it runs.
					final int step = ++points;
					percentHandler.post(new Runnable() {

						@Override
						public void run() {
							progressBar.setProgress(step);
							percentView.setText(step + "%");

							// Each step writes points to both keys, so after the last runnable the
							// stored values equal the final step, for example 88. The next result
							// dialog reads that value as the previous rate.
							savePoints();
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

		// This read runs in the same call, before any runnable posted by the thread above has
		// executed when the handler's looper is the thread running this method. So it still sees
		// the rate saved by the earlier attempt.
		preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", getActivity().MODE_PRIVATE);

		final int previousSuccess = preferences.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", 0);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Counts up to the stored previous rate. Both values are ints here, so the bar
				// stops exactly on it; with no stored value the default 0 means nothing is posted.
				while (previousSuccessProgress < previousSuccess) {
					final int previousStep = ++previousSuccessProgress;
					previousPercentHandler.post(new Runnable() {

						@Override
						public void run() {
							previousProgressBar.setProgress(previousStep);
							previousPercentView.setText(previousStep + "%");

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

		// A non-cancellable dialog ignores back presses and outside touches, so only the retry or
		// exit button closes it.
		dialog.setCancelable(false);
		dialog.show();

		// Retry stores the colour string, sends the broadcast and closes the dialog. The fragment
		// and its columns stay as they are.
		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savedColor = getResources().getString(R.string.renk_degeri_yuksek);

				saveSelectedColor();
				broadcastTestCompleted();

				dialog.dismiss();
			}
		});

		// Exit does the same and then also finishes the host activity.
		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savedColor = getResources().getString(R.string.renk_degeri_yuksek);

				saveSelectedColor();
				broadcastTestCompleted();

				dialog.dismiss();
				getActivity().finish();
			}
		});

	}

	/**
	 * Same steps as showExcellentResult for a net score from 3 up to 6, using result_card_mid and
	 * good_title. Its buttons store renk_degeri_orta.
	 */
	private void showGoodResult() {
		CardView cardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_card_mid, null);

		resultCard = (CardView)cardView.findViewById(R.id.result_card);
		secondaryCard = (CardView)cardView.findViewById(R.id.secondary_card);
		tertiaryCard = (CardView)cardView.findViewById(R.id.tertiary_card);
		quaternaryCard = (CardView)cardView.findViewById(R.id.quaternary_card);
		quinaryCard = (CardView)cardView.findViewById(R.id.quinary_card);
		senaryCard = (CardView)cardView.findViewById(R.id.senary_card);

		retryButton = (Button)cardView.findViewById(R.id.retry_exam_button);
		exitButton = (Button)cardView.findViewById(R.id.exit_button);

		goodTitleView = (TextView)cardView.findViewById(R.id.good_title);

		totalAttemptsLabel = (TextView)cardView.findViewById(R.id.toplam_deneme_sayısı);
		correctLabel = (TextView)cardView.findViewById(R.id.dogru_secenek_sayısı);
		wrongLabel = (TextView)cardView.findViewById(R.id.yanlis_secenek_sayısı);
		successLabel = (TextView)cardView.findViewById(R.id.basari_orani);
		previousSuccessLabel = (TextView)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani);

		totalCountView = (TextView)cardView.findViewById(R.id.toplam_deneme_sayısı_value);
		correctCountView = (TextView)cardView.findViewById(R.id.dogru_secenek_sayısı_value);
		wrongCountView = (TextView)cardView.findViewById(R.id.yanlis_secenek_sayısı_value);
		percentView = (TextView)cardView.findViewById(R.id.basari_orani_yuzde);
		previousPercentView = (TextView)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani_yuzde);

		progressBar = (ProgressBar)cardView.findViewById(R.id.basari_orani_barı);
		previousProgressBar = (ProgressBar)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani_barı);

		percentFormat.setMaximumFractionDigits(2);

		String total = percentFormat.format(totalAttempts);
		String correct = percentFormat.format(correctCount);
		String wrong = percentFormat.format(wrongCount);
		totalCountView.setText(total);
		correctCountView.setText(correct);
		wrongCountView.setText(wrong);
		totalAttemptsLabel.setText("Toplam Deneme Sayısı");
		correctLabel.setText("Doğru Eşleştirme Sayısı");
		wrongLabel.setText("Yanlış Eşleştirme Sayısı");
		successLabel.setText("Başarı Oranı");
		previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

		Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
		dialog.setContentView(cardView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
		themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

		if (themeIndex == 0) {

			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
			resultCard.setBackground(drawable);

			goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

		} else if (themeIndex == 1) {

			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
			resultCard.setBackground(drawable);

			goodTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
			totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (points < successRate) {
					final int step = ++points;
					percentHandler.post(new Runnable() {

						@Override
						public void run() {
							progressBar.setProgress(step);
							percentView.setText(step + "%");

							savePoints();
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

		preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", getActivity().MODE_PRIVATE);

		final int previousSuccess = preferences.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", 0);

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (previousSuccessProgress < previousSuccess) {
					final int previousStep = ++previousSuccessProgress;
					previousPercentHandler.post(new Runnable() {

						@Override
						public void run() {
							previousProgressBar.setProgress(previousStep);
							previousPercentView.setText(previousStep + "%");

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

		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savedColor = getResources().getString(R.string.renk_degeri_orta);

				saveSelectedColor();
				broadcastTestCompleted();

				dialog.dismiss();
			}
		});

		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				savedColor = getResources().getString(R.string.renk_degeri_orta);

				saveSelectedColor();
				broadcastTestCompleted();

				dialog.dismiss();
				getActivity().finish();
			}
		});

	}

	/**
	 * Same steps for a net score below 3, using result_card_low and poor_title. Its buttons store
	 * renk_degeri_orta, the same string as the good dialog.
	 */
	private void showPoorResult() {

		CardView cardView = (CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_card_low, null);

		resultCard = (CardView)cardView.findViewById(R.id.result_card);
		secondaryCard = (CardView)cardView.findViewById(R.id.secondary_card);
		tertiaryCard = (CardView)cardView.findViewById(R.id.tertiary_card);
		quaternaryCard = (CardView)cardView.findViewById(R.id.quaternary_card);
		quinaryCard = (CardView)cardView.findViewById(R.id.quinary_card);
		senaryCard = (CardView)cardView.findViewById(R.id.senary_card);

		retryButton = (Button)cardView.findViewById(R.id.retry_exam_button);
		exitButton = (Button)cardView.findViewById(R.id.exit_button);

		poorTitleView = (TextView)cardView.findViewById(R.id.poor_title);

		totalAttemptsLabel = (TextView)cardView.findViewById(R.id.toplam_deneme_sayısı);
		correctLabel = (TextView)cardView.findViewById(R.id.dogru_secenek_sayısı);
		wrongLabel = (TextView)cardView.findViewById(R.id.yanlis_secenek_sayısı);
		successLabel = (TextView)cardView.findViewById(R.id.basari_orani);
		previousSuccessLabel = (TextView)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani);

		totalCountView = (TextView)cardView.findViewById(R.id.toplam_deneme_sayısı_value);
		correctCountView = (TextView)cardView.findViewById(R.id.dogru_secenek_sayısı_value);
		wrongCountView = (TextView)cardView.findViewById(R.id.yanlis_secenek_sayısı_value);
		percentView = (TextView)cardView.findViewById(R.id.basari_orani_yuzde);
		previousPercentView = (TextView)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani_yuzde);

		progressBar = (ProgressBar)cardView.findViewById(R.id.basari_orani_barı);
		previousProgressBar = (ProgressBar)cardView.findViewById(R.id.bir_onceki_deneme_basari_orani_barı);

		percentFormat.setMaximumFractionDigits(2);

		String total = percentFormat.format(totalAttempts);
		String correct = percentFormat.format(correctCount);
		String wrong = percentFormat.format(wrongCount);
		totalCountView.setText(total);
		correctCountView.setText(correct);
		wrongCountView.setText(wrong);
		totalAttemptsLabel.setText("Toplam Deneme Sayısı");
		correctLabel.setText("Doğru Eşleştirme Sayısı");
		wrongLabel.setText("Yanlış Eşleştirme Sayısı");
		successLabel.setText("Başarı Oranı");
		previousSuccessLabel.setText("Bir Önceki Başarı Oranı");

		Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
		dialog.setContentView(cardView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
		themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

		if (themeIndex == 0) {

			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_acik);
			resultCard.setBackground(drawable);

			poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));
			previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_acik)));

		} else if (themeIndex == 1) {

			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.sonuc_kart_koyu);
			resultCard.setBackground(drawable);

			poorTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_baslik_koyu)));
			totalAttemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			successLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));
			previousSuccessLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.sonuc_yazi_koyu)));

		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (points < successRate) {
					final int step = ++points;
					percentHandler.post(new Runnable() {

						@Override
						public void run() {
							progressBar.setProgress(step);
							percentView.setText(step + "%");

							savePoints();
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

		preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", getActivity().MODE_PRIVATE);

		final int previousSuccess = preferences.getInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", 0);

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (previousSuccessProgress < previousSuccess) {
					final int previousStep = ++previousSuccessProgress;
					previousPercentHandler.post(new Runnable() {

						@Override
						public void run() {
							previousProgressBar.setProgress(previousStep);
							previousPercentView.setText(previousStep + "%");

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

		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savedColor = getResources().getString(R.string.renk_degeri_orta);

				saveSelectedColor();
				broadcastTestCompleted();

				dialog.dismiss();
			}
		});

		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savedColor = getResources().getString(R.string.renk_degeri_orta);

				saveSelectedColor();
				broadcastTestCompleted();

				dialog.dismiss();
				getActivity().finish();
			}
		});

	}

	/**
	 * LocalBroadcastManager delivers the intent only to receivers registered in this app's process
	 * for this action. The extra always carries the string "1".
	 */
	private void broadcastTestCompleted() {

		Intent intent = new Intent("almancaA2_2Unite15EslestirmeTestiDegerGonder4");
		String value = "1";
		intent.putExtra("almancaA2_2Unite15EslestirmeTestiDeger4", value);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

	}

	/**
	 * commit writes to disk synchronously; its boolean result is not checked. It runs once per
	 * percent step, from runnables posted to percentHandler.
	 */
	private void savePoints() {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTesti4", getActivity().MODE_PRIVATE).edit();
		editor.putInt("almancaA2_2Unite15EslestirmeTestiPuanDegeri4", points);
		editor.commit();
	}

	/**
	 * Writes points under the same file and key that the result dialogs read as the previous rate.
	 * The preferences field ends up pointing at that file.
	 */
	private void savePreviousSuccessRate() {
		preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", points);
		editor.commit();

		preferences = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiBirOncekiBasariOrani4", getActivity().MODE_PRIVATE);
	}

	/**
	 * Writes savedColor, so every caller sets it first; each dialog button does that just before
	 * calling this.
	 */
	private void saveSelectedColor() {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet4", getActivity().MODE_PRIVATE).edit();

		editor.putString("almancaA2_2Unite15EslestirmeTestiRenkDegeri4", savedColor);
		editor.commit();
	}

	/**
	 * Only calls super; the views are built in onActivityCreated.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance when the activity is recreated for a configuration change,
		// instead of creating a new one.
		setRetainInstance(true);

		// The columns are looked up through the host activity, so left_list and right_list must
		// already be in the view hierarchy attached to it at this point.
		leftColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.left_list);
		rightColumn = (LinearLayout)((FragmentActivity)getContext()).findViewById(R.id.right_list);
		pairs = new ArrayList<>();
		leftPool = new ArrayList<>();
		rightPool = new ArrayList<>();

		// Each LinkItem supplies the left text through getLabel, the right text through getUrl and
		// a count from 0 to 6 through getCount. The counts differ, so each tag value names one
		// pair.
		pairs.add(new LinkItem("Familie Hartmann fährt am Wochenende ans Meer.", "Hartmann ailesi hafta sonu deniz kenarına gidiyor.", 0));
		pairs.add(new LinkItem("Wir laufen mit ihm an die Küste.", "Onunla sahile yürüyoruz.", 1));
		pairs.add(new LinkItem("Das Paar läuft an den Strand.", "Çift sahile koşar.", 2));
		pairs.add(new LinkItem("Das Schiff fährt auf eine Insel.", "Gemi bir adaya gider.", 3));
		pairs.add(new LinkItem("Fährt ihr heute aufs Land?", "Bugün köye gidiyor musunuz?", 4));
		pairs.add(new LinkItem("Wir radeln mit den Schülern in den Wald.", "Öğrencilerle ormana bisikletle gidiyoruz.", 5));
		pairs.add(new LinkItem("Im Sommer wandern die Dorfbewohner oft ins Gebirge.", "Yaz aylarında köylüler sıklıkla dağlara yürüyüş yapar.", 6));

		// Both pools receive the same object references; removing an item from one pool changes
		// neither the other pool nor pairs.
		for (Object object : pairs) {
			leftPool.add(object);
			rightPool.add(object);
		}

		// The sizes must be known before the loops below, which pass them to setWidth and
		// setHeight.
		leftButtonWidth = computeLeftButtonWidth();
		rightButtonWidth = computeRightButtonWidth();
		buttonHeight = computeButtonHeight();

		// Only the left pool is shuffled here. The right pool is shuffled later on its own, so the
		// two columns appear in different orders.
		Collections.shuffle(leftPool);

		// Takes five items from the head of the left pool, removing each after use, which leaves
		// two for addNextButtonPair.
		for (int i = 0; i < 5; ++i) {
			Button leftButton = new Button(getContext());
			leftButton.setText(((LinkItem)leftPool.get(0)).getLabel());
			leftButton.setAllCaps(false);
			leftButton.setWidth(leftButtonWidth);
			leftButton.setElegantTextHeight(true);

			LinearLayout.LayoutParams leftButtonLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			leftButtonLayoutParameters.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
			leftButton.setLayoutParams(leftButtonLayoutParameters);

			leftButton.setTextSize(13f);
			leftButton.setGravity(Gravity.CENTER);

			if (themeIndex == 0) {
				leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
				leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
			} else if (themeIndex == 1) {
				leftButton.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
				leftButton.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
			}

			Integer leftTag = ((LinkItem)leftPool.get(0)).getCount();
			leftButton.setTag(leftTag);

			leftButton.setOnClickListener(leftClickListener);
			leftButton.setOnTouchListener(touchListener);

			// addView with no index appends, so these buttons stack top to bottom in shuffled
			// order.
			leftColumn.addView(leftButton);

			leftPool.remove(0);

		}

		Collections.shuffle(rightPool);

		// Same steps for the right column, except that right buttons get the fixed height
		// buttonHeight.
		for (int i = 0; i < 5; ++i) {
			Button button = new Button(getContext());
			button.setText(((LinkItem)rightPool.get(0)).getUrl());
			button.setAllCaps(false);
			button.setWidth(rightButtonWidth);

			LinearLayout.LayoutParams buttonLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			buttonLayoutParameters.setMargins(getResources().getInteger(R.integer.buton_margin_sol_alt), getResources().getInteger(R.integer.buton_margin_ust), getResources().getInteger(R.integer.buton_margin_sag), getResources().getInteger(R.integer.buton_margin_sol_alt));
			button.setLayoutParams(buttonLayoutParameters);

			button.setHeight(buttonHeight);
			button.setTextSize(13f);

			if (themeIndex == 0) {
				button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_acik));
				button.setTextColor(getResources().getColor(R.color.buton_yazi_acik));
			} else if (themeIndex == 1) {
				button.setBackground(getResources().getDrawable(R.drawable.eslestirme_buton_koyu));
				button.setTextColor(getResources().getColor(R.color.buton_yazi_koyu));
			}

			Integer tag = ((LinkItem)rightPool.get(0)).getCount();
			button.setTag(tag);

			button.setOnClickListener(rightClickListener);
			button.setOnTouchListener(touchListener);

			rightColumn.addView(button);

			rightPool.remove(0);

		}

		// Runs only after all ten buttons exist, because it reads children by index in both
		// columns.
		animateButtonsIn();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", getActivity().MODE_PRIVATE);
		// The theme index is read before onActivityCreated builds the buttons, so their style
		// matches the stored choice. It is read again in each result dialog.
		themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_matching_2, container, false);
	}

	/**
	 * Closes a result dialog still on screen when the fragment's view goes away, since the dialog
	 * was built on this fragment's context. Clearing the field means a later call does nothing.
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
