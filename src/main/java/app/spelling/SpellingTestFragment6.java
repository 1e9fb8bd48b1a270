/*
 * Runs a spelling quiz: each prompt from the activity's shared question map selects a unit code,
 * that unit's words are loaded from a local SQLite table, and the words are asked one at a time in
 * random order as rows of blank letter slots. The hint button reveals random letters and turns
 * into a next-question button once a word is fully shown, while the submit button checks the typed
 * answer against the word. The running score exists only as the text of pointsText, and every
 * update parses and rewrites that text. Each new unit adds 100 per letter of its first word, and
 * hints and misses subtract from it. When prompts run out and the current word is finished, a
 * dialog shows the counts, the score and the previously saved score, and then stores the new score
 * in SharedPreferences.
 */
package app.spelling;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite14ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;

public class SpellingTestFragment6 extends Fragment {

	private TextView pointsText;
	private TextView wordText;
	private EditText answerInput;
	private TextView promptText;
	Button hintButton;
	Button submitButton;

	/**
	 * Words of the current unit not yet asked; startWord removes each word as it asks it, and
	 * loadPrompt refills the list.
	 */
	private ArrayList words;
	/**
	 * Parallel to unitCodes: the prompt at index i belongs to the unit code at index i, and both
	 * lists shrink together.
	 */
	private ArrayList prompts;
	private ArrayList unitCodes;
	String message;

	/**
	 * Integer percentage of correctCount over totalWords, set just before the result dialog opens;
	 * for example, 7 of 10 gives 70.
	 */
	public int percent;
	private String prompt;
	private String word;
	private String wordDisplay;
	private String answer;
	private String unitCode;
	private int letterIndex;
	private int promptIndex;
	private int wordIndex;
	int totalPoints;
	private Random wordRandom;
	private Random promptRandom;
	private Random letterRandom;
	/**
	 * Holds remaining times 100, the points credited or charged for a word; a 6-letter word gives
	 * 600.
	 */
	private int pointsPerLetter;
	private int remaining;
	/**
	 * Characters of the current word not yet revealed, with one entry per character and duplicates
	 * kept.
	 */
	private ArrayList letters;
	private Handler handler = new Handler();
	private Handler feedbackHandler = new Handler();
	NumberFormat numberFormat = NumberFormat.getNumberInstance();
	int theme;

	public TextView dialogTitle;
	public TextView totalQuestionsLabel;
	public TextView correctLabel;
	public TextView wrongLabel;
	public TextView scoreLabel;
	public TextView previousScoreLabel;

	CardView resultCard;
	CardView totalCard;
	CardView correctCard;
	CardView wrongCard;
	CardView scoreCard;
	CardView previousScoreCard;

	TextView totalCountView;
	TextView correctCountView;
	TextView wrongCountView;
	public TextView scoreValue;
	public TextView previousScoreValue;

	private Button continueButton;
	private Button exitButton;

	int correctCount = 0;
	int wrongCount = 0;
	int hintCount = 0;
	/**
	 * onCreateView replaces the initial 23 with the number of prompts, and this value is the
	 * denominator for percent and the result counts.
	 */
	int totalWords = 23;
	ProgressBar correctProgress;
	ProgressBar wrongProgress;
	SharedPreferences prefs;
	private SQLiteDatabase database;
	Cursor wordCursor;
	int savedScore;
	private Dialog resultDialog;


	/**
	 * Requires words to be non-empty, because nextInt needs a positive bound.
	 */
	private void startWord() {

		wordDisplay = "";
		wordIndex = wordRandom.nextInt(words.size());
		word = ((String) words.get(wordIndex));
		words.remove(wordIndex);
		// Builds one underscore per character, separated by single spaces, so "Haus" shows "_ _ _
		// _"; the hint handler relies on this when it splits on " " and indexes cells by character
		// position.
		for (int i = 0; i < word.length(); i++) {
			if (i < word.length() - 1)
				wordDisplay += "_ ";
			else
				wordDisplay += "_";
		}

		wordText.setText(wordDisplay);

		letters = new ArrayList();
		for (char c : word.toCharArray()){
			letters.add(c);
		}

	}

	private void loadPrompt() {
		// Sizing by unitCodes is enough because both lists have the same length, and removing the
		// same index from both keeps each prompt paired with its unit code.
		promptIndex = promptRandom.nextInt(unitCodes.size());
		prompt = ((String) prompts.get(promptIndex));
		unitCode = ((String) unitCodes.get(promptIndex));
		prompts.remove(promptIndex);
		unitCodes.remove(promptIndex);
		promptText.setText(prompt);

		try {
			// The database is opened and closed on every call, and the unit code is bound as a
			// query parameter. Words are appended, so words is empty whenever this runs: it is
			// fresh in onCreateView, cleared by the hint handler, and drained by startWord before
			// the submit handler reaches here.
			database = getActivity().openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
			wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{unitCode});
			int columnIndex = wordCursor.getColumnIndex("kelime");
			while (wordCursor.moveToNext()) {
				words.add(wordCursor.getString(columnIndex));
			}
		} catch (Exception e) {
			// A failed query leaves words unchanged, and the method still goes on to startWord.
			e.printStackTrace();
		} finally {
			if (wordCursor != null) wordCursor.close();
			if (database != null) database.close();
		}

		startWord();
	}

	/**
	 * Overwrites the single stored score. commit writes synchronously, so the value is saved
	 * before the dialog is used.
	 */
	private void saveScore() {
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite14YazimTestiBirOncekiAlinanPuan14",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("almancaA2_2Unite14YazimTestiBirOncekiAlinanPuan14",
				savedScore);
		editor.commit();

		prefs = getActivity().getSharedPreferences("almancaA2_2Unite14YazimTestiBirOncekiAlinanPuan14",
				MODE_PRIVATE);
	}

	private void showResultDialog() {
		//Result Views
		CardView resultLayout = (CardView) LayoutInflater.from(getContext())
				.inflate(R.layout.result_dialog, null);//Sonuç Ekranı

		resultCard = (CardView) resultLayout.findViewById(R.id.resultCard);

		totalCard = (CardView) resultLayout.findViewById(R.id.totalCard);
		correctCard = (CardView) resultLayout.findViewById(R.id.correctCard);
		wrongCard = (CardView) resultLayout.findViewById(R.id.wrongCard);
		scoreCard = (CardView) resultLayout.findViewById(R.id.scoreCard);
		previousScoreCard = (CardView) resultLayout.findViewById(R.id.previousScoreCard);

		continueButton = (Button) resultLayout.findViewById(R.id.continueButton);
		exitButton = (Button) resultLayout.findViewById(R.id.exitButton);

		dialogTitle = (TextView) resultLayout.findViewById(R.id.dialogTitle);

		totalQuestionsLabel = (TextView) resultLayout.findViewById(R.id.totalQuestionsLabel);
		correctLabel = (TextView) resultLayout.findViewById(R.id.correctLabel);
		wrongLabel = (TextView) resultLayout.findViewById(R.id.wrongLabel);
		scoreLabel = (TextView) resultLayout.findViewById(R.id.scoreLabel);
		previousScoreLabel = (TextView) resultLayout.findViewById(R.id.previousScoreLabel);

		totalCountView = (TextView) resultLayout.findViewById(R.id.totalCount);
		correctCountView = (TextView) resultLayout.findViewById(R.id.correctCount);
		wrongCountView = (TextView) resultLayout.findViewById(R.id.wrongCount);
		scoreValue = (TextView) resultLayout.findViewById(R.id.scoreValue);
		previousScoreValue = (TextView) resultLayout.findViewById(R.id.previousScoreValue);


		correctProgress = (ProgressBar) resultLayout.findViewById(R.id.correctProgress);
		wrongProgress = (ProgressBar) resultLayout.findViewById(R.id.wrongProgress);


		// The counts are integers, so they print without decimals, though locale grouping still
		// applies to large values.
		numberFormat.setMaximumFractionDigits(2);

		// Also stored in resultDialog so that onDestroyView can dismiss it.
		final Dialog dialog = resultDialog = new Dialog(getContext(),
				R.style.Theme_AppCompat_Light_Dialog_Alert);
		dialog.setContentView(resultLayout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		// This local variable shadows the field and counts everything not answered correctly,
		// skipped words included; 10 total with 7 correct gives 3.
		int wrongCount = totalWords - correctCount;

		String totalValue = numberFormat.format(totalWords);
		String correctValue = numberFormat.format(correctCount);
		String wrongValue = numberFormat.format(wrongCount);

		totalCountView.setText(totalValue);
		correctCountView.setText(correctValue);
		wrongCountView.setText(wrongValue);

		// The score is taken from the on-screen text, which must hold a plain integer for
		// Integer.valueOf to parse it.
		String scoreValue1 = pointsText.getText().toString();
		savedScore = Integer.valueOf(scoreValue1);
		scoreValue.setText(String.valueOf(savedScore));

		// The previous score (default 0) must be read before saveScore below overwrites the same
		// key.
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite14YazimTestiBirOncekiAlinanPuan14", MODE_PRIVATE);
		int value00 = prefs.getInt("almancaA2_2Unite14YazimTestiBirOncekiAlinanPuan14",0);
		previousScoreValue.setText(String.valueOf(value00));

		saveScore();

		totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
		correctLabel.setText("Doğru Sayısı");
		wrongLabel.setText("Yanlış+Boş Sayısı");
		scoreLabel.setText("Alınan Puan");
		previousScoreLabel.setText("Bir Önceki Alınan Puan");

		// Theme 0 uses the light background and text colours and theme 1 the dark ones; any other
		// value keeps the layout's own styling.
		theme =  getActivity().getSharedPreferences("temaDegistir", MODE_PRIVATE).getInt("temaDegistirDeger", 0);
		if (theme == 0) {
			resultCard.setBackground(getActivity()
					.getResources()
					.getDrawable(R.drawable.backgroundresult));

			dialogTitle.setTextColor(ColorStateList.valueOf(getResources()
					.getColor(R.color.colorLightText)));

			totalQuestionsLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorLightText)));

			correctLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorLightText)));

			wrongLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorLightText)));

			scoreLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorLightText)));

			previousScoreLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorLightText)));

		} else if (theme == 1) {

			resultCard.setBackground(getActivity()
					.getResources()
					.getDrawable(R.drawable.background2));

			dialogTitle.setTextColor(ColorStateList.valueOf(getResources()
					.getColor(R.color.colorDarkTitle)));

			totalQuestionsLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorDarkText)));

			correctLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorDarkText)));

			wrongLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorDarkText)));

			scoreLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorDarkText)));

			previousScoreLabel.setTextColor(ColorStateList
					.valueOf(getResources().getColor(
							R.color.colorDarkText)));
		}

		// Not cancelable, so the back key and outside touches do not close it; only the two
		// buttons do.
		dialog.setCancelable(false);
		dialog.show();

		// Continue only closes the dialog and leaves the activity open.
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				message =  getResources().getString(R.string.sonraki_test);
				dialog.dismiss();
			}
		});

		// Exit closes the dialog and finishes the host activity.
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message =  getResources().getString(R.string.sonraki_test);
				dialog.dismiss();
				getActivity().finish();

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View fragView = inflater.inflate(
				R.layout.spelling_fragment5, container, false);

		// Custom views for the feedback toasts, shown centred horizontally for the long duration
		// after each answer.
		View correctLayout = getLayoutInflater().inflate(
                R.layout.correct_layout,
                (ViewGroup) fragView.findViewById(R.id.correct_layout_container));
		final Toast correctToast = new Toast(getContext());
		correctToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		correctToast.setDuration(Toast.LENGTH_LONG);
		correctToast.setView(correctLayout);

		final View wrongLayout = getLayoutInflater().inflate(
                R.layout.wrong_layout,
                (ViewGroup) fragView.findViewById(R.id.wrong_layout_container));
		final Toast wrongToast = new Toast(getContext());
		wrongToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		wrongToast.setDuration(Toast.LENGTH_LONG);
		wrongToast.setView(wrongLayout);

		answerInput = (EditText) fragView.findViewById(R.id.answer);
		pointsText = (TextView) fragView.findViewById(R.id.points);
		wordText = (TextView) fragView.findViewById(R.id.question);
		promptText = (TextView) fragView.findViewById(R.id.prompt);
		hintButton = (Button) fragView.findViewById(R.id.hintButton);
		submitButton = (Button) fragView.findViewById(R.id.submitButton);

		prompts = new ArrayList();
		unitCodes = new ArrayList();
		words = new ArrayList();
		promptRandom = new Random();
		wordRandom = new Random();
		letterRandom = new Random();

		// Each map key becomes a unit code and each value becomes its prompt, added at the same
		// index in the two lists.
		for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) AlmancaA2_2Unite14ViewPagerFragmentActivity.questionMap
				.entrySet()) {
			prompts.add(String.valueOf(entry.getValue()));
			unitCodes.add(String.valueOf(entry.getKey()));
		}
		totalWords = prompts.size();

		// Must run before the next line, because letters is only created by startWord inside
		// loadPrompt.
		loadPrompt();

		remaining = letters.size();
		// Sets the starting score from the first word, so a 5-letter word starts the score at 500.
		pointsPerLetter = remaining * 100;
		pointsText.setText(String.valueOf(pointsPerLetter));

		hintButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// While letters remain, a click buys a letter; once none remain, the same button
				// acts as "next question".
				if (letters.size() > 0) {
					String score = pointsText.getText().toString();
					// Each hint costs 100, so a score of 500 becomes 400.
					totalPoints = Integer.valueOf(score) - 100;
					pointsText.setText(String.valueOf(totalPoints));
					letterIndex = letterRandom.nextInt(letters.size());

					String littleWords[] = wordText.getText().toString()
                            .split(" ");
					char characters[] = word.toCharArray();
					for (int i = 0; i < word.length(); i++) {
						// Reveals only the first still-hidden slot holding the chosen character,
						// then stops. For "ball" with letters [b,a,l,l], choosing 'l' shows index
						// 2 first, and a later 'l' shows index 3.
						if (littleWords[i].equals("_")
                                && characters[i] == (char) letters
                                .get(letterIndex)) {
							littleWords[i] = String.valueOf(letters
									.get(letterIndex));
							wordDisplay = "";
							for (int j = 0; j < littleWords.length; j++) {
								if (j < littleWords.length - 1)
									wordDisplay += littleWords[j] + " ";
								else
									wordDisplay += littleWords[j];
							}
							break;
						}
					}

					wordText.setText(wordDisplay);
					// Removing the used entry keeps the count of hidden slots equal to
					// letters.size().
					letters.remove(letterIndex);

					if (letters.size() == 0 && prompts.size() == 0) {
						hintButton.setVisibility(View.INVISIBLE);
						submitButton.setVisibility(View.INVISIBLE);
						answerInput.setVisibility(View.INVISIBLE);
						percent = (100 * correctCount) / totalWords;
						showResultDialog();
					} else {
						// otherwise replace it with "next question" button
						if (letters.size() == 0) {
							hintButton.setText("Sonraki Soru");
							submitButton.setVisibility(View.INVISIBLE);
							answerInput.setVisibility(View.INVISIBLE);
						}
					}
				} else if (prompts.size() > 0) {
					// In its next-question role the button restores its hint label and starts a
					// new unit.
					hintButton.setText("Harf Al");

					// Drops any words of the current unit not yet asked, so the next word always
					// comes from a new prompt.
					words.clear();
					loadPrompt();

					submitButton.setVisibility(View.VISIBLE);
					answerInput.setVisibility(View.VISIBLE);

					// totalPoints still holds the score after the last hint, so this rewrites the
					// current value before the new word's points are added.
					pointsText.setText(String.valueOf(totalPoints));

					remaining = letters.size();
					pointsPerLetter = remaining * 100;
					pointsText.setText(String.valueOf(Integer.valueOf(pointsText
							.getText().toString()) + pointsPerLetter));
				}
			}

		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				answer = answerInput.getText().toString();
				if (!TextUtils.isEmpty(answer)) {
					// matches treats the word as a pattern and requires the whole answer to match,
					// case-sensitively, so "haus" does not match "Haus".
					if (answer.matches(word)) {

						// Hides the soft keyboard so that the feedback toast and the next word are
						// visible.
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(getActivity().INPUT_METHOD_SERVICE);
						View view = getActivity().getCurrentFocus();
						if (view != null) {
							imm.hideSoftInputFromWindow(
									view.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}

						correctToast.show();
						// Counts words, not prompts, and feeds the correct count and percent in
						// the result dialog.
						correctCount = correctCount + 1;

						answerInput.setText("");

						if (words.size() > 0)
							startWord();
						else if (prompts.size() > 0) {
							// Points are credited only when a new unit starts; words that
							// startWord asks within the same unit add nothing.
							loadPrompt();
							String score = pointsText.getText().toString();
							remaining = letters.size();
							pointsPerLetter = remaining * 100;
							pointsText.setText(String
									.valueOf(Integer.valueOf(score)
											+ pointsPerLetter));
						} else {
							hintButton.setVisibility(View.INVISIBLE);
							submitButton.setVisibility(View.INVISIBLE);
							answerInput.setVisibility(View.INVISIBLE);
							percent = (100 * correctCount) / totalWords;
							showResultDialog();
						}

					} else {
						// A wrong answer with words left in the unit just moves on, with no
						// penalty.
						if (words.size() > 0)
							startWord();
						else if (prompts.size() > 0) {
							// The penalty is the unrevealed letters times 100, so a 5-letter word
							// with 2 hints used costs 300. It must be computed before loadPrompt
							// replaces letters.
							String score = pointsText.getText().toString();
							remaining = letters.size();
							pointsPerLetter = remaining * 100;
							pointsText.setText(String
									.valueOf(Integer.valueOf(score)
											- pointsPerLetter));
							loadPrompt();

							// Credits the first word of the new unit, as at startup.
							String score1 = pointsText.getText().toString();
							remaining = letters.size();
							pointsPerLetter = remaining * 100;
							pointsText.setText(String
									.valueOf(Integer.valueOf(score1)
											+ pointsPerLetter));

						} else {
							hintButton.setVisibility(View.INVISIBLE);
							submitButton.setVisibility(View.INVISIBLE);
							answerInput.setVisibility(View.INVISIBLE);

							// The final penalty is applied before showResultDialog reads
							// pointsText, so the displayed and saved score includes it.
							String score = pointsText.getText().toString();
							remaining = letters.size();
							pointsPerLetter = remaining * 100;
							pointsText.setText(String
									.valueOf(Integer.valueOf(score)
											- pointsPerLetter));

							percent = (100 * correctCount) / totalWords;
							showResultDialog();
						}
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(getActivity().INPUT_METHOD_SERVICE);
						View view = getActivity().getCurrentFocus();
						if (view != null) {
							imm.hideSoftInputFromWindow(
									view.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}

						// In the last-word case this toast appears after the result dialog has
						// opened.
						wrongToast.show();
						answerInput.setText("");
					}
				} else {
					// An empty answer changes no state and only asks for a guess.
					Toast.makeText(getContext(),
							"Öncelikle Tahmin Değeri Girmelisiniz!",
							Toast.LENGTH_LONG).show();
				}

			}

		});

		return fragView;

	}

	/**
	 * Dismissing here keeps the result dialog from staying attached after the fragment's view is
	 * gone, and clearing the reference means a later call finds no dialog.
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
