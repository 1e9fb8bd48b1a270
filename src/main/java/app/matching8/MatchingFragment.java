/*
 * Runs a matching game in which six left-hand sentences must be paired with six right-hand
 * sentences, with five of each on screen at a time as buttons in two rows. onCreate reads the
 * theme, and onActivityCreated fills two shuffled pending queues and builds the first buttons.
 * Taps then go through the two click listeners, which hold one selected button per side and
 * compare their pair-id tags. A correct match runs a reveal, then a slide-out whose end hides the
 * pair and feeds the next pair from the queues. After the last pair, one of three result dialogs
 * is chosen from correct minus wrong. The dialogs animate the current and previous success rates
 * from background threads through handlers, save them to SharedPreferences, and on close store a
 * colour string and send a local broadcast.
 */
package app.matching8;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class MatchingFragment extends Fragment
{
    /**
     * Rows looked up in the activity's layout; each holds one button per visible item, and later
     * buttons are inserted at index 0, the top.
     */
    private LinearLayout leftButtonRow;
    private LinearLayout rightButtonRow;
	
    /**
     * Theme selector read in onCreate and again in each result dialog; only 0 and 1 get custom
     * backgrounds and colours, any other value leaves the platform's default button look.
     */
    int themeIndex;
	
	/**
	 * All pairs of the game; its size, six here, is the number of correct matches that ends the
	 * game.
	 */
	private List<VocabularyItem> allPairs;
	
	/**
	 * Pairs whose buttons are not yet on screen. Each side is shuffled on its own, so a row's
	 * order gives no hint of the partner row's order. Buttons always take index 0 and then remove
	 * it.
	 */
	private List<VocabularyItem> leftPending;
    private List<VocabularyItem> rightPending;
	
	/**
	 * Pixel sizes computed once from the display; the widths also set how far off screen the slide
	 * animations start (1.5 times the width).
	 */
	private int leftButtonWidth;
    private int rightButtonWidth;
	private int buttonHeight;
	/**
	 * Last result dialog shown, kept so onDestroyView can dismiss it.
	 */
	private Dialog resultDialog;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance, and so all the fields below, when the activity is
		// recreated.
		setRetainInstance(true);
		
		// Found through the activity rather than the fragment's own view, so these ids must be in
		// the activity's view hierarchy by the time this runs.
		leftButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.leftLayout);
		rightButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.rightLayout);
		
		allPairs = new ArrayList<>();
		
		leftPending = new ArrayList<>();
		rightPending = new ArrayList<>();
		
		// Each pair holds a left text, a right text and an id from 0 to 5; the id becomes the tag
		// of both of its buttons, so ids must differ between pairs for the match test to work.
		allPairs.add(new VocabularyItem("Ich möchte Sport machen.", "Ich könnte ins Fitnessstudio gehen.", 0));
		allPairs.add(new VocabularyItem("Du möchtest Spaghetti essen.", "Du könntest Spaghetti kochen.", 1));
		allPairs.add(new VocabularyItem("Er möchte ein neues Auto kaufen.", "Er könnte Geld sparen.", 2));
		allPairs.add(new VocabularyItem("Ihr möchtet eine neue Sprache lernen.", "Ihr könntet in eine Sprachschule gehen.", 3));
		allPairs.add(new VocabularyItem("Wir möchten nach München fahren.", "Wir könnten mit dem Zug fahren.", 4));
		allPairs.add(new VocabularyItem("Sie möchte in Paris leben.", "Sie könnte französisch lernen.", 5));
		
		// Both queues start with the same six pairs; they are shuffled separately below.
		for (VocabularyItem p : allPairs)
		{
			leftPending.add(p);
			rightPending.add(p);
		}
		
		// Sizes must be known before the loops below, which set button widths and heights from
		// them, and before animateButtonsIn, which uses the widths for its start offsets.
		leftButtonWidth = computeLeftButtonWidth();
		rightButtonWidth = computeRightButtonWidth();
		
		buttonHeight = computeButtonHeight();
		
		// Takes the head of the shuffled left queue NUM_ACTIVE times, removing it each time. With
		// 6 pairs and 5 active buttons, one left item stays queued for addButtonPair. There must
		// be at least NUM_ACTIVE pairs, or get(0) throws.
		Collections.shuffle(leftPending);
		for (int i = 0; i < NUM_ACTIVE; i++)
		{
			Button button = new Button(getContext());
			button.setText(leftPending.get(0).getQuestion());
			button.setAllCaps(false);
			button.setWidth(leftButtonWidth);
			
			button.setElegantTextHeight(true);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Margins come from integer resources and are read as raw pixel values.
			params.setMargins(getResources().getInteger(R.integer.b_top), getResources().getInteger(R.integer.b_right), getResources().getInteger(R.integer.b_left), getResources().getInteger(R.integer.b_top));
			
			button.setLayoutParams(params);
			
			button.setTextSize(13);
			
			button.setGravity(Gravity.CENTER);
			
			if (themeIndex == 0)
			{
				button.setBackground(getResources().getDrawable(R.drawable.edit4));
				button.setTextColor(getResources().getColor(R.color.buton_text_color20));
			}
			else if (themeIndex == 1)
			{
				button.setBackground(getResources().getDrawable(R.drawable.edit5));
				button.setTextColor(getResources().getColor(R.color.buton_text_color16));
			}
			
			// The pair id is the only link between a left button and its right partner; the click
			// listeners compare these tags.
			button.setTag(leftPending.get(0).getId());
			button.setOnClickListener(leftButtonListener);
			// The touch listener runs before the click listener and records where the button was
			// touched; the match animations use that point.
			button.setOnTouchListener(touchListener);
			
			// Appended in queue order, so child 0 is the first shuffled item.
			leftButtonRow.addView(button);
			leftPending.remove(0);
		}
		
		// Shuffled independently of the left queue, so the item left waiting on the right may
		// belong to a different pair than the one waiting on the left. Both become visible once
		// addButtonPair has run.
		Collections.shuffle(rightPending);
		for (int i = 0; i < NUM_ACTIVE; i++)
		{
			Button button = new Button(getContext());
			button.setText(rightPending.get(0).getAnswer());
			button.setAllCaps(false);
			button.setWidth(rightButtonWidth);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(getResources().getInteger(R.integer.b_top), getResources().getInteger(R.integer.b_right), getResources().getInteger(R.integer.b_left), getResources().getInteger(R.integer.b_top));
			button.setLayoutParams(params);
			
			// Right buttons get a fixed height of about a seventh of the screen; the initial left
			// buttons get no height, so they size to their text.
			button.setHeight(buttonHeight);
			button.setTextSize(13);
			
			if (themeIndex == 0)
			{
				button.setBackground(getResources().getDrawable(R.drawable.edit4));
				button.setTextColor(getResources().getColor(R.color.buton_text_color20));
			}
			else if (themeIndex == 1)
			{
				button.setBackground(getResources().getDrawable(R.drawable.edit5));
				button.setTextColor(getResources().getColor(R.color.buton_text_color16));
			}
			
			button.setTag(rightPending.get(0).getId());
			button.setOnClickListener(rightButtonListener);
			button.setOnTouchListener(touchListener);
			
			rightButtonRow.addView(button);
			rightPending.remove(0);
		}
		// Runs after both rows hold NUM_ACTIVE buttons, because it fetches children by index.
		animateButtonsIn();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read here, before onActivityCreated builds the buttons that are styled by it.
		SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
		themeIndex = pref.getInt("temaDegistirDeger", 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false; the fragment manager adds the returned view to the
		// container.
		View rootView = inflater.inflate(R.layout.fragment_matching, container, false);
		return rootView;
	}
	
	/**
	 * Stays null until the last match, when animateFinish sets it just before a dialog is chosen;
	 * the dialogs format it.
	 */
	public Double totalCount;
	/**
	 * Start at zero and go up by one on each match attempt in the click listeners.
	 */
	public Double correctCount = 0.0, wrongCount = 0.0;
	
	/**
	 * Percentage of attempts that were correct, set at game end; the progress thread counts up to
	 * it.
	 */
	public Double successRate;
	/**
	 * Correct minus wrong. It is recomputed after each attempt and again at game end, where it
	 * picks the dialog.
	 */
	public Double scoreDifference;
	
	/**
	 * Bound to views of whichever result layout was last inflated; each dialog method overwrites
	 * them.
	 */
	public TextView highTitleText;
	public TextView midTitleText;
	public TextView lowTitleText;
	
	public TextView totalCountLabel;
	public TextView correctCountLabel;
	public TextView wrongCountLabel;
	
    public TextView successRateLabel;
	
	public TextView previousRateLabel;
    
	/**
	 * Value views filled with the formatted counts and the animated percentages.
	 */
	TextView totalCountText;
	TextView correctCountText;
	
    TextView wrongCountText;
	TextView progressPercentText;
	TextView previousPercentText;

	/**
	 * Bound from the result layout; only cardResult gets a themed background here.
	 */
	CardView cardResult;
	CardView cardOne;
	CardView cardTwo;
	CardView cardThree;
	CardView cardFour;
	CardView cardFive;

	ProgressBar progressBar;
    ProgressBar previousProgressBar;

	private Button restartButton;
	private Button exitButton;

	/**
	 * String saved by saveSelectedColor when a dialog button is tapped; which resource is used
	 * depends on the dialog.
	 */
	String selectedColor;

	SharedPreferences prefs;

	/**
	 * False while a match animation runs; both click listeners ignore taps until an animation end
	 * sets it back to true.
	 */
	private boolean inputEnabled = true;
	
	/**
	 * Incremented only when a correct pair finishes sliding out, so it counts pairs removed from
	 * the board.
	 */
	private int matchedCount = 0;
	
	/**
	 * Current step of the two count-up animations. Each is changed by its background thread and
	 * read by tasks on the handler thread. saveScore and savePreviousRate store progressCount.
	 */
	int progressCount = 0;
	int previousProgressCount = 0;

	/**
	 * Created with the no-argument constructor, so they post to the looper of the thread that
	 * built the fragment. The posted tasks touch views, so that must be the main thread.
	 */
	private Handler progressHandler = new Handler();
	private Handler previousHandler = new Handler();
	
	/**
	 * Uses the full display height: on a 1080x1920 screen, 1920 / 7.10 gives 270 px.
	 */
	private int computeButtonHeight()
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point largest_possible_size = new Point();
		display.getSize(largest_possible_size);
		return (int) (largest_possible_size.y / 7.10);
	}

	/**
	 * About 56% of the display width: 1080 / 1.80 gives 600 px on a 1080-wide screen.
	 */
	private int computeLeftButtonWidth()
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point largest_possible_size = new Point();
		display.getSize(largest_possible_size);
		return (int) (largest_possible_size.x / 1.80);
	}

	/**
	 * About 40% of the display width: 1080 / 2.50 gives 432 px on a 1080-wide screen.
	 */
	private int computeRightButtonWidth()
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point largest_possible_size = new Point();
		display.getSize(largest_possible_size);
		return (int) (largest_possible_size.x / 2.50);
	}
	
	/**
	 * Slides each row's buttons in from its own side of the screen; left buttons start 1.5
	 * left-widths to the left, right buttons 1.5 right-widths to the right.
	 */
	private void animateButtonsIn()
	{
	    for (int i = 0; i < leftButtonRow.getChildCount(); i++)
		{
			// Indexes from the last child up, so the bottom button gets the shortest run (400 ms)
			// and the top button the longest (400 + 4 × 70 = 680 ms); this assumes the row holds
			// exactly NUM_ACTIVE children.
			final Button button = (Button) leftButtonRow.getChildAt(NUM_ACTIVE - 1 - i);
			// With a 600 px left width the button starts at -900 px and ends at its laid-out
			// place.
			ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", -leftButtonWidth * 1.5f, 0f);
			animator.setDuration(400 + (i * 70));
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}
		
		for (int i = 0; i < rightButtonRow.getChildCount(); i++)
		{
			final Button button = (Button) rightButtonRow.getChildAt(NUM_ACTIVE - 1 - i);
			ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationX", rightButtonWidth * 1.5f, 0f);
			animator.setDuration(400 + (i * 70));
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}
	}
	
	/**
	 * Slides the currently selected matched pair out to opposite sides in 300 ms. Its end listener
	 * removes the pair, refills the board or ends the game.
	 */
	private void animateFinish()
	{
		// Reads the selected-button fields when the animation is built; they stay set until the
		// end listener clears them, because inputEnabled blocks new taps meanwhile.
		ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(selectedLeftButton, "translationX", 0f, -leftButtonWidth * 1.5f);
		ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(selectedRightButton, "translationX", 0f, rightButtonWidth * 1.5f);
		
		AnimatorSet finishSet = new AnimatorSet();
		finishSet.playTogether(leftAnimator, rightAnimator);
		finishSet.setInterpolator(new LinearInterpolator());
		finishSet.setDuration(300);
		
		finishSet.addListener(new AnimatorListenerAdapter()
		{
			// Builds and shows the result dialog for the best band, binding every result field to
			// views in the high-score layout.
			private void showHighScoreDialog()
			{

				// The layout's root must be a CardView, or this cast throws; it is inflated
				// without a parent because the dialog becomes its parent.
				CardView HighScoreView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.high_score_layout, null);

				cardResult = (CardView) HighScoreView.findViewById(R.id.cardResult);

				cardOne = (CardView) HighScoreView.findViewById(R.id.cardOne);
				cardTwo = (CardView) HighScoreView.findViewById(R.id.cardTwo);
				cardThree = (CardView) HighScoreView.findViewById(R.id.cardThree);
				cardFour = (CardView) HighScoreView.findViewById(R.id.cardFour);
				cardFive = (CardView) HighScoreView.findViewById(R.id.cardFive);

				restartButton = (Button) HighScoreView.findViewById(R.id.restartButton);
				exitButton = (Button) HighScoreView.findViewById(R.id.exitButton);

				highTitleText = (TextView) HighScoreView.findViewById(R.id.highscoreTitle);

				totalCountLabel = (TextView) HighScoreView.findViewById(R.id.totalCountLabel);
				correctCountLabel = (TextView) HighScoreView.findViewById(R.id.correctCountLabel);
				wrongCountLabel = (TextView) HighScoreView.findViewById(R.id.wrongCountLabel);

				successRateLabel = (TextView) HighScoreView.findViewById(R.id.successRateLabel);
				
				previousRateLabel = (TextView) HighScoreView.findViewById(R.id.previousRateLabel);

				totalCountText = (TextView) HighScoreView.findViewById(R.id.totalCountText);
				correctCountText = (TextView) HighScoreView.findViewById(R.id.correctCountText);
				wrongCountText = (TextView) HighScoreView.findViewById(R.id.wrongCountText);

				progressPercentText = (TextView) HighScoreView.findViewById(R.id.progressPercentText);
				previousPercentText = (TextView) HighScoreView.findViewById(R.id.previousPercentText);

				progressBar = (ProgressBar) HighScoreView.findViewById(R.id.progressBar);
				previousProgressBar = (ProgressBar) HighScoreView.findViewById(R.id.previousProgressBar);

				// The counts are whole numbers held as Double, so with at most two fraction digits
				// 6.0 is shown as "6".
				percentFormat.setMaximumFractionDigits(2);

				// Stored in resultDialog as well, so the dialog can be dismissed when the
				// fragment's view is destroyed.
				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogStyle);

				dialog.setContentView(HighScoreView);

				// A transparent window background leaves only the card's own drawn background
				// visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				String totalCountStr = percentFormat.format(totalCount);
				String correctCountStr = percentFormat.format(correctCount);
				String wrongCountStr = percentFormat.format(wrongCount);

				totalCountText.setText(totalCountStr);
				correctCountText.setText(correctCountStr);
				wrongCountText.setText(wrongCountStr);

				totalCountLabel.setText("Toplam Deneme Sayısı");
				correctCountLabel.setText("Doğru Eşleştirme Sayısı");
				wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");

				successRateLabel.setText("Başarı Oranı");
				
				previousRateLabel.setText("Bir Önceki Başarı Oranı");

				// Re-read so the dialog follows the theme value stored now, not only the one read
				// in onCreate.
				SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
				themeIndex = pref.getInt("temaDegistirDeger", 0);

				if (themeIndex == 0)
				{
					Drawable background = getActivity().getResources().getDrawable(R.drawable.cardresult);
					cardResult.setBackground(background);
					highTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));

					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
				}
				else if (themeIndex == 1)
				{
					Drawable background = getActivity().getResources().getDrawable(R.drawable.cardresulte);
					cardResult.setBackground(background);
					highTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color4)));
					totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));

					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
				}
				
				// Counts progressCount up one step at a time on a background thread and posts each
				// step to the main thread to update the bar and text. The comparison unboxes
				// successRate, which is set before any dialog is chosen. With one wrong attempt,
				// successRate is 6 / 7 × 100 ≈ 85.71, so the loop stops at 86 and the last task
				// shows "86%".
				new Thread(new Runnable()
						{
							public void run()
							{
								while (progressCount < successRate)
								{
									progressCount += 1;
									// Each task gets its own final copy of the step, because the
									// field keeps changing while tasks wait in the queue.
									final int shownProgressCount = progressCount;
									// Update the progress bar and display the 
									//current value in the text view
									progressHandler.post(new Runnable()
										{
											public void run()
											{
												// The task shows the value its own step reached.
												// The last task shows and saves the final count.
												progressBar.setProgress(shownProgressCount);
												progressPercentText.setText(shownProgressCount + "%");

												// Both saves read the field progressCount when the
												// task runs, not shownProgressCount.
												saveScore();
												savePreviousRate();
											}
										});
									try
									{
										Thread.sleep(0);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}).start();
				
				// This runs on the main thread before the save tasks posted above can run there,
				// so it reads the rate stored by the previous game. With no earlier game, the
				// default 0 keeps the second loop from running.
				prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", MODE_PRIVATE);
				int Xprogress = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", 0);
				
				// Same count-up as above for the previous rate; it only changes the second bar and
				// text and saves nothing.
				new Thread(new Runnable()
						{
							public void run()
							{
								while (previousProgressCount < Xprogress)
								{
									previousProgressCount += 1;
									final int shownPreviousProgressCount = previousProgressCount;
									// Update the progress bar and display the 
									//current value in the text view
									previousHandler.post(new Runnable()
										{
											public void run()
											{
												previousProgressBar.setProgress(shownPreviousProgressCount);
												previousPercentText.setText(shownPreviousProgressCount + "%");
											}
										});
									try
									{
										Thread.sleep(0);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}).start();

                // Back presses and outside taps do not close the dialog, so only its two buttons
                // end it.
                dialog.setCancelable(false);
				dialog.show();

				// Restart saves the colour string, sends the completion broadcast and closes the
				// dialog while keeping the activity open.
				restartButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							// The high band stores the sehv4 string; the mid and low bands store
							// sehv7.
							selectedColor = getResources().getString(R.string.sehv4);
							saveSelectedColor();
							broadcastCompletion();
							dialog.dismiss();
						}
					});

				// Exit does the same steps as restart and then finishes the hosting activity.
				exitButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							selectedColor = getResources().getString(R.string.sehv4);
							saveSelectedColor();
							broadcastCompletion();
							dialog.dismiss();
							getActivity().finish();
						}
					});
			}
			
			// Same steps as showHighScoreDialog, but uses the mid-score layout and title view and
			// stores the sehv7 string.
			private void showMidScoreDialog()
			{

				CardView MidScoreView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.mid_score_layout, null);

				cardResult = (CardView) MidScoreView.findViewById(R.id.cardResult);

				cardOne = (CardView) MidScoreView.findViewById(R.id.cardOne);
				cardTwo = (CardView) MidScoreView.findViewById(R.id.cardTwo);
				cardThree = (CardView) MidScoreView.findViewById(R.id.cardThree);
				cardFour = (CardView) MidScoreView.findViewById(R.id.cardFour);
				cardFive = (CardView) MidScoreView.findViewById(R.id.cardFive);

				restartButton = (Button) MidScoreView.findViewById(R.id.restartButton);
				exitButton = (Button) MidScoreView.findViewById(R.id.exitButton);

				// Only the mid layout's title view is bound here; highTitleText and lowTitleText
				// keep whatever they held.
				midTitleText = (TextView) MidScoreView.findViewById(R.id.midscoreTitle);

				totalCountLabel = (TextView) MidScoreView.findViewById(R.id.totalCountLabel);
				correctCountLabel = (TextView) MidScoreView.findViewById(R.id.correctCountLabel);
				wrongCountLabel = (TextView) MidScoreView.findViewById(R.id.wrongCountLabel);

				successRateLabel = (TextView) MidScoreView.findViewById(R.id.successRateLabel);
				
				previousRateLabel = (TextView) MidScoreView.findViewById(R.id.previousRateLabel);

				totalCountText = (TextView) MidScoreView.findViewById(R.id.totalCountText);
				correctCountText = (TextView) MidScoreView.findViewById(R.id.correctCountText);
				wrongCountText = (TextView) MidScoreView.findViewById(R.id.wrongCountText);

				progressPercentText = (TextView) MidScoreView.findViewById(R.id.progressPercentText);
				previousPercentText = (TextView) MidScoreView.findViewById(R.id.previousPercentText);

				progressBar = (ProgressBar) MidScoreView.findViewById(R.id.progressBar);
				previousProgressBar = (ProgressBar) MidScoreView.findViewById(R.id.previousProgressBar);

				// Counts lose trailing ".0", as in the high dialog.
				percentFormat.setMaximumFractionDigits(2);

				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogStyle);

				dialog.setContentView(MidScoreView);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				String totalCountStr = percentFormat.format(totalCount);
				String correctCountStr = percentFormat.format(correctCount);
				String wrongCountStr = percentFormat.format(wrongCount);

				totalCountText.setText(totalCountStr);
				correctCountText.setText(correctCountStr);
				wrongCountText.setText(wrongCountStr);

				totalCountLabel.setText("Toplam Deneme Sayısı");
				correctCountLabel.setText("Doğru Eşleştirme Sayısı");
				wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");

				successRateLabel.setText("Başarı Oranı");
				
				previousRateLabel.setText("Bir Önceki Başarı Oranı");

				SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
				themeIndex = pref.getInt("temaDegistirDeger", 0);

				if (themeIndex == 0)
				{
					Drawable background = getActivity().getResources().getDrawable(R.drawable.cardresult);
					cardResult.setBackground(background);
					midTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));

					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
				}
				else if (themeIndex == 1)
				{
					Drawable background = getActivity().getResources().getDrawable(R.drawable.cardresulte);
					cardResult.setBackground(background);
					midTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color4)));
					totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));

					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
				}

				
				// Same count-up of progressCount to successRate, with a save on every posted step.
				new Thread(new Runnable()
						{
							public void run()
							{
								while (progressCount < successRate)
								{
									progressCount += 1;
									final int shownProgressCount = progressCount;
									// Update the progress bar and display the 
									//current value in the text view
									progressHandler.post(new Runnable()
										{
											public void run()
											{
												progressBar.setProgress(shownProgressCount);
												progressPercentText.setText(shownProgressCount + "%");

												saveScore();
												savePreviousRate();
											}
										});
									try
									{
										Thread.sleep(0);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}).start();
				
				// Read before any posted save runs, so it shows the prior game's stored rate.
				prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", MODE_PRIVATE);
				int Xprogress = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", 0);
				
				new Thread(new Runnable()
						{
							public void run()
							{
								while (previousProgressCount < Xprogress)
								{
									previousProgressCount += 1;
									final int shownPreviousProgressCount = previousProgressCount;
									// Update the progress bar and display the 
									//current value in the text view
									previousHandler.post(new Runnable()
										{
											public void run()
											{
												previousProgressBar.setProgress(shownPreviousProgressCount);
												previousPercentText.setText(shownPreviousProgressCount + "%");
											}
										});
									try
									{
										Thread.sleep(0);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}).start();

                // Not cancelable; only the two buttons close it.
                dialog.setCancelable(false);
				dialog.show();

				restartButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							// Restart and exit here both store sehv7.
							selectedColor = getResources().getString(R.string.sehv7);
							saveSelectedColor();
							broadcastCompletion();
							dialog.dismiss();
						}
					});

				exitButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							selectedColor = getResources().getString(R.string.sehv7);
							saveSelectedColor();
							broadcastCompletion();
							dialog.dismiss();
							getActivity().finish();
						}
					});
			}
			
			// Same steps as the other two dialogs with the low-score layout and title; its buttons
			// also store sehv7.
			private void showLowScoreDialog()
			{

				CardView LowScoreView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.low_score_layout, null);

				cardResult = (CardView) LowScoreView.findViewById(R.id.cardResult);

				cardOne = (CardView) LowScoreView.findViewById(R.id.cardOne);
				cardTwo = (CardView) LowScoreView.findViewById(R.id.cardTwo);
				cardThree = (CardView) LowScoreView.findViewById(R.id.cardThree);
				cardFour = (CardView) LowScoreView.findViewById(R.id.cardFour);
				cardFive = (CardView) LowScoreView.findViewById(R.id.cardFive);

				restartButton = (Button) LowScoreView.findViewById(R.id.restartButton);
				exitButton = (Button) LowScoreView.findViewById(R.id.exitButton);

				lowTitleText = (TextView) LowScoreView.findViewById(R.id.lowscoreTitle);

				totalCountLabel = (TextView) LowScoreView.findViewById(R.id.totalCountLabel);
				correctCountLabel = (TextView) LowScoreView.findViewById(R.id.correctCountLabel);
				wrongCountLabel = (TextView) LowScoreView.findViewById(R.id.wrongCountLabel);

				successRateLabel = (TextView) LowScoreView.findViewById(R.id.successRateLabel);
			    
				previousRateLabel  = (TextView) LowScoreView.findViewById(R.id.previousRateLabel);
				
				totalCountText = (TextView) LowScoreView.findViewById(R.id.totalCountText);
				correctCountText = (TextView) LowScoreView.findViewById(R.id.correctCountText);
				wrongCountText = (TextView) LowScoreView.findViewById(R.id.wrongCountText);

				progressPercentText = (TextView) LowScoreView.findViewById(R.id.progressPercentText);
				previousPercentText = (TextView) LowScoreView.findViewById(R.id.previousPercentText);

				progressBar = (ProgressBar) LowScoreView.findViewById(R.id.progressBar);
				previousProgressBar = (ProgressBar) LowScoreView.findViewById(R.id.previousProgressBar);

				percentFormat.setMaximumFractionDigits(2);

				// Recorded in resultDialog for onDestroyView.
				final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.MyAlertDialogStyle);

				dialog.setContentView(LowScoreView);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				String totalCountStr = percentFormat.format(totalCount);
				String correctCountStr = percentFormat.format(correctCount);
				String wrongCountStr = percentFormat.format(wrongCount);

				totalCountText.setText(totalCountStr);
				correctCountText.setText(correctCountStr);
				wrongCountText.setText(wrongCountStr);

				totalCountLabel.setText("Toplam Deneme Sayısı");
				correctCountLabel.setText("Doğru Eşleştirme Sayısı");
				wrongCountLabel.setText("Yanlış Eşleştirme Sayısı");

				successRateLabel.setText("Başarı Oranı");
				
				previousRateLabel.setText("Bir Önceki Başarı Oranı");

				SharedPreferences pref = getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE);
				themeIndex = pref.getInt("temaDegistirDeger", 0);

				if (themeIndex == 0)
				{
					Drawable background = getActivity().getResources().getDrawable(R.drawable.cardresult);
					cardResult.setBackground(background);
					lowTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));

					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
					
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color1)));
				}
				else if (themeIndex == 1)
				{
					Drawable background = getActivity().getResources().getDrawable(R.drawable.cardresulte);
					cardResult.setBackground(background);
					lowTitleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.card_text_color4)));
					totalCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));

					successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
					
					previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cardx_text_color6)));
				}

				 // Same two count-up threads; on reaching this band, successRate is 60 or lower (6
				 // / 10 × 100 with four wrong attempts).
				 new Thread(new Runnable()
						 {
							 public void run()
							 {
								 while (progressCount < successRate)
								 {
                                     progressCount += 1;
                                     final int shownProgressCount = progressCount;
									 // Update the progress bar and display the 
									 //current value in the text view
									 progressHandler.post(new Runnable()
										 {
											 public void run()
											 {
												 progressBar.setProgress(shownProgressCount);
												 progressPercentText.setText(shownProgressCount + "%");

												 saveScore();
												 savePreviousRate();
											 }
										 });
									 try
									 {
										 Thread.sleep(0);
									 }
									 catch (InterruptedException e)
									 {
										 e.printStackTrace();
									 }
								 }
							 }
						 }).start();

				 // Previous-game rate, read before this game's posted saves run.
				 prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", MODE_PRIVATE);
				 int Xprogress = prefs.getInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", 0);

				 new Thread(new Runnable()
						 {
							 public void run()
							 {
								 while (previousProgressCount < Xprogress)
								 {
									 previousProgressCount += 1;
									 final int shownPreviousProgressCount = previousProgressCount;
									 // Update the progress bar and display the 
									 //current value in the text view
									 previousHandler.post(new Runnable()
										 {
											 public void run()
											 {
												 previousProgressBar.setProgress(shownPreviousProgressCount);
												 previousPercentText.setText(shownPreviousProgressCount + "%");
											 }
										 });
									 try
									 {
										 Thread.sleep(0);
									 }
									 catch (InterruptedException e)
									 {
										 e.printStackTrace();
									 }
								 }
							 }
						 }).start();

				// Not cancelable; closed only by restart or exit.
				dialog.setCancelable(false);
				dialog.show();

				restartButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							selectedColor = getResources().getString(R.string.sehv7);
							saveSelectedColor();
							broadcastCompletion();
							dialog.dismiss();
						}
					});

				exitButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							selectedColor = getResources().getString(R.string.sehv7);
							saveSelectedColor();
							broadcastCompletion();
							dialog.dismiss();
							getActivity().finish();
						}
					});
			}
			
			// Runs after the matched pair has left the screen: it hides them, clears the
			// selection, re-enables input and counts the match, then refills the board or ends the
			// game.
			@Override
			public void onAnimationEnd(Animator animation)
		    {
				// GONE rather than INVISIBLE, so the row closes the gap the pair leaves.
				selectedRightButton.setVisibility(View.GONE);
				selectedLeftButton.setVisibility(View.GONE);
				
				selectedLeftButton = null;
				selectedRightButton = null;
				
				inputEnabled = true;
				
				matchedCount++;
				
				// Both queues shrink together, one item each per added pair. After the first match
				// the sixth pair is added, and after later matches the queues are empty, so
				// nothing is added until the game ends.
				if (rightPending.size() == 0 && leftPending.size() == 0)
				{
					// Ends only after every pair has been matched. With six pairs, correctCount is
					// then 6, so successRate = 6 / (6 + wrong) × 100.
					if (matchedCount == allPairs.size())
					{
						// With six correct matches, scoreDifference = 6 − wrong: 0 or 1 wrong
						// gives 6 or 5 (high), 2 or 3 gives 4 or 3 (mid), and 4 or more gives 2 or
						// less (low).
						scoreDifference = correctCount - wrongCount;
			    		totalCount = correctCount + wrongCount;

						successRate = (correctCount / totalCount) * 100;

						// The three ranges do not overlap and together cover every value, so
						// exactly one dialog is shown.
						if (scoreDifference >= 5)
						{
	                        showHighScoreDialog();
						}

						if (scoreDifference >= 3 && scoreDifference < 5)
						{
	                        showMidScoreDialog();
						}

						if (scoreDifference < 3)
						{
	                        showLowScoreDialog();
						}
					}
				}
				else 
				{
					// Feeds the next queued left and right items onto the board.
					addButtonPair();
				}
			}
		});
		
		finishSet.start();
	}
	
	/**
	 * Flashes both buttons with the wrong-match colour using a circular reveal, then restores the
	 * unselected tint, clears both selections and re-enables input.
	 */
	private void animateWrongMatch(final Button left, final Button right)
	{
		// The radius comes from the left button's size and is used for both buttons; it is the
		// diagonal, e.g. 600 × 270 gives about 658 px.
		float maxRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
		// Both reveals are centred on the last recorded touch point, which is measured in the
		// coordinates of the button touched last.
		Animator hole1 = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, maxRadius);
		Animator hole2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, maxRadius);
		
		hole1.setDuration(400);
		hole2.setDuration(400);
		
		// The tint changes when the reveal starts, so the reveal animates the button's new colour
		// into view.
		hole1.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
		    {
				if (themeIndex == 0)
				{
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_button_color1)));
				}
				else if (themeIndex == 1)
				{
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_button_color2)));
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
		    {
				// Each side resets only its own button and selection; the two animations have the
				// same 400 ms length, so they end together.
				left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.unselected_button_color)));
				
				selectedLeftButton = null;
				
				inputEnabled = true;
			}
		});
		
		hole2.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
		    {
				if (themeIndex == 0)
				{
		            right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_button_color1)));
				}
				else if (themeIndex == 1)
				{
					right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrong_button_color2)));
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
		    {
				right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.unselected_button_color)));
				
                selectedRightButton = null;

				inputEnabled = true;
			}
		});
		
		hole1.start();
		hole2.start();
	}
	
	/**
	 * Tints both buttons with the correct-match colour via circular reveals, then starts the
	 * slide-out.
	 */
	private void animateCorrectMatch(final Button left, final Button right)
	{
		float maxRadius = (float) Math.hypot(left.getWidth(), left.getHeight());
		
		Animator hole1 = ViewAnimationUtils.createCircularReveal(left, touchX, touchY, 0f, maxRadius);
		Animator hole2 = ViewAnimationUtils.createCircularReveal(right, touchX, touchY, 0f, maxRadius);
		hole1.setDuration(400);
		hole2.setDuration(400);
		
		hole1.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
		    {
				if (themeIndex == 0)
				{
		            left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.right_button_color1)));
				}
				else if (themeIndex == 1)
				{
					left.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.right_button_color2)));
				}
			}
			
			// Only the left reveal's end starts animateFinish; both reveals last 400 ms, so the
			// right one has also finished.
			@Override
			public void onAnimationEnd(Animator animation)
		    {
				animateFinish();
			}
		});
		
		// The right reveal only recolours its button; selections and input stay locked until
		// animateFinish ends.
		hole2.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
		    {
				if (themeIndex == 0)
				{
					right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.right_button_color1)));
				}
				else if (themeIndex == 1)
				{
					right.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.right_button_color2)));
				}
			}
		});
		
		hole1.start();
		hole2.start();
	}
	
	private void broadcastCompletion()
	{
		// A fixed action and extra "1" mark this test as done; it is sent through
		// LocalBroadcastManager to whatever receiver listens for that action.
		Intent intent = new Intent("almancaA2_1Unite7EslestirmeTestiDegerGonder3");//Degiskeni almak icin intent yaratma islemi.

		intent.putExtra("almancaA2_1Unite7EslestirmeTestiDeger3", "1");//Degisken eklenir.

		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);//Broadcast receiver tetiklenir.
	}

	/**
	 * Stores the current progressCount. It is called from every posted count-up step, so the
	 * stored value rises step by step until it reaches the final count. commit writes
	 * synchronously on the calling thread.
	 */
	private void saveScore()
	{
		SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTesti3", MODE_PRIVATE);//Shared nesnesi yaratilir.
		SharedPreferences.Editor editor = prefs.edit();//Editor ile shared a erisme ve shared guncelleme islemleri yapilir.
		editor.putInt("almancaA2_1Unite7EslestirmeTestiPuanDegeri3", progressCount);//Deger shared a kaydedilir (Bunun icin editor kullandik).
		editor.commit();//Shared guncellenir (Editor kullanildigi icin bu guncellemeyi editor ile yapiyoruz).
	}
	
	/**
	 * Writes progressCount to the same file and key that the dialogs read as the previous rate, so
	 * the next game shows this game's final count there. It also leaves the prefs field pointing
	 * at that file.
	 */
	private void savePreviousRate()
	{
		prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3" , MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", progressCount);
		editor.commit();

		prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiBirOncekiBasariOrani3", MODE_PRIVATE);
	}

	/**
	 * Stores selectedColor under a fixed key; called from every dialog button before the
	 * broadcast.
	 */
	private void saveSelectedColor()
	{
		SharedPreferences prefs = getActivity().getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet3", MODE_PRIVATE);//Shared nesnesi yaratilir.
		SharedPreferences.Editor editor = prefs.edit();//Editor ile shared a erisme ve shared guncelleme islemleri yapilir.
		editor.putString("almancaA2_1Unite7EslestirmeTestiRenkDegeri3" , selectedColor);//Deger shared a kaydedilir (Bunun icin editor kullandik).
		editor.commit();//Shared guncellenir (Editor kullanildigi icin bu guncellemeyi editor ile yapiyoruz).
	}

	/**
	 * Buttons per row at the start. animateButtonsIn indexes children with it, and
	 * onActivityCreated needs at least this many pairs.
	 */
	private static final int NUM_ACTIVE = 5;
	
	/**
	 * At most one selected button per side. A match attempt happens when the second side is
	 * tapped; the fields are cleared by the animation end listeners.
	 */
	private Button selectedLeftButton;
	private Button selectedRightButton;
	
	/**
	 * Used to format the attempt counts, not percentages.
	 */
	NumberFormat percentFormat = NumberFormat.getNumberInstance();
	
	/**
	 * Last touch point in the touched view's own coordinates, updated on every touch event,
	 * including moves; the circular reveals start from it.
	 */
	private int touchX;
	private int touchY;
	
	/**
	 * Records the touch position and logs the action, then returns false in every case, so the
	 * button still handles the event and its click listener still fires.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						Log.i("BoardFragment", "touched down");
						break;
				
					case MotionEvent.ACTION_MOVE:
						Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
						break;
				
					case MotionEvent.ACTION_UP:
						Log.i("BoardFragment", "touched up");
						break;
					default:
						return false;
				}
				return false;
			}
		};
		
	/**
	 * Handles a tap on a right button. If a left button is already selected, the tap makes a match
	 * attempt. Otherwise it makes this button the right selection and moves the highlight from any
	 * earlier right selection.
	 */
	private View.OnClickListener rightButtonListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//can't take any more input
				//animation is still happening
				if (!inputEnabled)
				{
					return;
				}
				
				if (selectedLeftButton != null)
				//another button from the left side has already been selected
				{
					//this button, from the right side
					//has now been selected
					selectedRightButton = (Button) v;
					
					//match attempt!
					if (selectedLeftButton.getTag() == selectedRightButton.getTag())
					{
						//can't take any more input!
						inputEnabled = false;
						
						//do both buttons
						//so do the magic!
						animateCorrectMatch(selectedLeftButton, selectedRightButton);
						
						// Counted on the tap, before the animation runs, so the count is up to
						// date for the scoreDifference line below.
						correctCount = correctCount + 1;
					}
					else 
					{
						//can't take any more input!
						inputEnabled = false;
						
						//do both buttons
						//so do the magic!
						animateWrongMatch(selectedLeftButton, selectedRightButton);
						
						wrongCount = wrongCount + 1;
					}
					
					// Kept current after each attempt; the final value is recomputed in
					// animateFinish anyway.
					scoreDifference = correctCount - wrongCount;
				}
				else 
				{
					//this button from the right side
					//has now been selected
					
					if (themeIndex == 0)
		            {
						// Tapping a second right button un-tints the earlier one and highlights
						// the new one, so only one right button shows as selected.
						if (selectedRightButton != null)
						//another button from the right side has already been selected
						{
							selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.unselected_button_color)));
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color1)));
							selectedRightButton = (Button) v;
						}
						else 
						{
							selectedRightButton = (Button) v;
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color1)));
						}
					}
					else if (themeIndex == 1)
					{
						if (selectedRightButton != null)
						//another button from the right side has already been selected
						{
							selectedRightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.unselected_button_color)));
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color2)));
							selectedRightButton = (Button) v;
						}
						else 
						{
							selectedRightButton = (Button) v;
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color2)));
						}
					}
				}
			}
		};

		/**
		 * Mirror of rightButtonListener: a match attempt when a right button is selected,
		 * otherwise a change of the left selection.
		 */
		private View.OnClickListener leftButtonListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//can't take any more input
				//animation is still happening
				if (!inputEnabled)
				{
					return;
				}
				
				if (selectedRightButton != null)
				//another button from the right side has already been selected
				{
					//this button, from the left side
					//has now been selected
					selectedLeftButton = (Button) v;
					
					//match attempt!
					if (selectedLeftButton.getTag() == selectedRightButton.getTag())
					{
						//can't take any more input!
						inputEnabled = false;
						
						//do both buttons
						//so do the magic!
						animateCorrectMatch(selectedLeftButton, selectedRightButton);
						
						correctCount = correctCount + 1;
					}
					else 
					{
						//can't take any more input!
						inputEnabled = false;
						
						//do both buttons
						//so do the magic!
						animateWrongMatch(selectedLeftButton, selectedRightButton);
						
						wrongCount = wrongCount + 1;
					}
					
					scoreDifference = correctCount - wrongCount;
				}
				else 
				{
					//this button from the left side
					//has now been selected
					
					if (themeIndex == 0)
		            {
						if (selectedLeftButton != null)
						//another button from the left side has already been selected
						{
							selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.unselected_button_color)));
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color1)));
							selectedLeftButton = (Button) v;
						}
						else 
						{
							selectedLeftButton = (Button) v;
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color1)));
						}
					}
					else if (themeIndex == 1)
					{
						if (selectedLeftButton != null)
						//another button from the left side has already been selected
						{
							selectedLeftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.unselected_button_color)));
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color2)));
							selectedLeftButton = (Button) v;
						}
						else 
						{
							selectedLeftButton = (Button) v;
							v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected_button_color2)));
						}
					}
				}
			}
		};
		
		/**
		 * Adds one queued item to the top of each row and slides it in over 700 ms. Both queues
		 * must be non-empty, which holds because they always shrink together.
		 */
		private void addButtonPair()
		{
			Button b1 = new Button(getContext());
			
			b1.setText(leftPending.get(0).getQuestion());
			
			b1.setAllCaps(false);
			
			b1.setWidth(leftButtonWidth);
			
			// Left buttons added here get a minimum height of 100 px, unlike the initial left
			// buttons, which have no height set.
			b1.setMinHeight(100);
			b1.setElegantTextHeight(true);
			b1.setTextSize(13);
			
			if (themeIndex == 0)
		    {
				b1.setBackground(getResources().getDrawable(R.drawable.edit4));
				b1.setTextColor(getResources().getColor(R.color.buton_text_color20));
			}
			else if (themeIndex == 1)
			{
				b1.setBackground(getResources().getDrawable(R.drawable.edit5));
				b1.setTextColor(getResources().getColor(R.color.buton_text_color16));
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(getResources().getInteger(R.integer.b_top), getResources().getInteger(R.integer.b_right), getResources().getInteger(R.integer.b_left), getResources().getInteger(R.integer.b_top));
			
			b1.setLayoutParams(params);
			
			b1.setGravity(Gravity.CENTER);
			
			b1.setTag(leftPending.get(0).getId());
			
			b1.setOnClickListener(leftButtonListener);
			b1.setOnTouchListener(touchListener);
	
			// Index 0 puts the new button at the top of the row, above the remaining buttons.
			leftButtonRow.addView(b1, 0);
			
			//weird sliding in animations!
			//set starting view to off screen
			//animate back to correct position
			//(using a property animation)
			ObjectAnimator botAnimator = ObjectAnimator.ofFloat(b1, "translationX", -leftButtonWidth * 1.5f, 0f);
			botAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			botAnimator.setDuration(700);
			botAnimator.start();
			
			// Removed only after the text and tag have been read from the head item.
			leftPending.remove(0);
			
			//add new button - right answer
			Button b2 = new Button(getContext());
			b2.setText(rightPending.get(0).getAnswer());
			
			b2.setAllCaps(false);
			
			b2.setWidth(rightButtonWidth);
			
			// Same fixed height as the initial right buttons.
			b2.setHeight(buttonHeight);
			
			if (themeIndex == 0)
		    {
				b2.setBackground(getResources().getDrawable(R.drawable.edit4));
				b2.setTextColor(getResources().getColor(R.color.buton_text_color20));
			}
			else if (themeIndex == 1)
			{
				b2.setBackground(getResources().getDrawable(R.drawable.edit5));
				b2.setTextColor(getResources().getColor(R.color.buton_text_color16));
			}
			
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params2.setMargins(getResources().getInteger(R.integer.b_top), getResources().getInteger(R.integer.b_right), getResources().getInteger(R.integer.b_left), getResources().getInteger(R.integer.b_top));
			
			b2.setLayoutParams(params2);
			b2.setTextSize(13);
			
			b2.setTag(rightPending.get(0).getId());
			
			b2.setOnClickListener(rightButtonListener);
			b2.setOnTouchListener(touchListener);
	
			// Also inserted at the top, so the new pair appears at the top of both rows.
			rightButtonRow.addView(b2, 0);
			
			//weird sliding in animations!
			//set starting view to off screen
			//animate back to correct position
			//(using a property animation)
			ObjectAnimator topAnimator = ObjectAnimator.ofFloat(b2, "translationX", rightButtonWidth * 1.5f, 0f);
			topAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			topAnimator.setDuration(700);
			topAnimator.start();
			
			// After this both queues are one item shorter, which keeps their sizes equal.
			rightPending.remove(0);
		}

	/**
	 * Dismisses any open result dialog when the fragment's view goes away, so the dialog window
	 * does not outlive it, and drops the reference.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (resultDialog != null)
		{
			resultDialog.dismiss();
			resultDialog = null;
		}
	}
}
