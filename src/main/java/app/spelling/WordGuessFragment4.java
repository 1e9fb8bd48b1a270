/*
 * Runs a spelling quiz: each prompt from the activity's questionMap is paired with a word code,
 * the words stored under that code are read from a local SQLite table, and the player guesses them
 * one at a time while letters are hidden as underscores. The running score is kept only as the
 * text of scoreText and is parsed back whenever it changes. Each new word adds 100 points per
 * letter, each revealed letter costs 100, and a wrong guess forfeits the value of the letters
 * still hidden. loadPromptWords must run before pickWord because it fills pendingWords. When the
 * last prompt is finished, showResultDialog shows the totals and stores the final score in
 * SharedPreferences for the next run.
 */
package app.spelling;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite6ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import android.view.Gravity;

public class WordGuessFragment4 extends Fragment {

	private int wordIndex, promptIndex, letterIndex, wordLength;
	private String currentWord, currentPrompt, currentCode, maskedWord, typedAnswer;
	/**
	 * remainingLetters holds the unrevealed characters of currentWord, one entry per occurrence;
	 * pendingPrompts and pendingCodes are parallel lists that share an index; pendingWords holds
	 * the current prompt's words that have not been asked yet.
	 */
	private ArrayList remainingLetters, pendingPrompts, pendingCodes, pendingWords;
	private Random promptRandom, wordRandom, letterRandom;

	private Handler mainHandler = new Handler(), dialogHandler = new Handler();

	private EditText answerInput;
	private TextView scoreText, wordDisplay, promptText;
        public TextView titleText, totalQuestionsLabel, correctLabel, wrongLabel, pointsLabel, previousPointsLabel, pointsValue, previousPointsValue;
	TextView totalValue, correctValue, wrongValue;
	CardView cardBackground, cardTotal, cardCorrect, cardWrong, cardPoints, cardPrevious;
	Button actionButton, submitButton;
	private Button continueButton;
	private Button exitButton;

	private SQLiteDatabase database;
	Cursor cursor;

	ProgressBar progressCorrect, progressWrong;
	/**
	 * Whole-number percentage of correct answers, computed from correctCount and totalQuestions
	 * just before the result dialog opens.
	 */
	public int percentScore;
	/**
	 * Final score parsed from scoreText; showResultDialog sets it and savePreviousPoints stores
	 * it.
	 */
	int points, themeIndex;
	NumberFormat numberFormat = NumberFormat.getNumberInstance();

	SharedPreferences prefs;
	String resultMessage;

	/**
	 * The 23 is only an initial value; onCreateView replaces it with the number of prompts loaded.
	 */
	int totalQuestions = 23, correctCount = 0, skipCount = 0, hintCount = 0;
	/**
	 * Score left after the latest letter reveal; the next-question branch writes it back before
	 * adding the new word's value.
	 */
	int remainingPoints;
	/**
	 * Value of the current word, 100 per letter still unrevealed when computed, so a 4-letter word
	 * is worth 400.
	 */
	private int letterPoints;
	private Dialog shownResultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the fragment layout
        View topView = inflater.inflate(R.layout.word_guess_fragment4, container, false);

		// Both toasts are built once here and reused on every guess, so each answer only calls
		// show().
		View viewCorrect = getLayoutInflater().inflate(R.layout.word_guess_layout_toast_true,(ViewGroup) topView.findViewById(R.id.toast_layout_root_true));
		Toast toastCorrect = new Toast(getContext());
		toastCorrect.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toastCorrect.setDuration(Toast.LENGTH_LONG);
		toastCorrect.setView(viewCorrect);

		View viewWrong = getLayoutInflater().inflate(R.layout.word_guess_layout_toast_false,(ViewGroup) topView.findViewById(R.id.toast_layout_root_false));
		Toast toastWrong = new Toast(getContext());
		toastWrong.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toastWrong.setDuration(Toast.LENGTH_LONG);
		toastWrong.setView(viewWrong);

        answerInput = (EditText) topView.findViewById(R.id.answer_input);
        scoreText = (TextView) topView.findViewById(R.id.score);
        wordDisplay = (TextView) topView.findViewById(R.id.word_display);
        promptText = (TextView) topView.findViewById(R.id.prompt_text);
        actionButton = (Button) topView.findViewById(R.id.letter_button);
        submitButton = (Button) topView.findViewById(R.id.guess_button);

        pendingPrompts = new ArrayList();
        pendingCodes = new ArrayList();
        pendingWords = new ArrayList();

        promptRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Map values are the prompts, keys are the word codes used in the database
        for (Map.Entry entry : (Set<Map.Entry>) AlmancaA2_1Unite6ViewPagerFragmentActivity.questionMap.entrySet()) {
            pendingPrompts.add(String.valueOf(entry.getValue()));
            pendingCodes.add(String.valueOf(entry.getKey()));
        }
		// questionMap must not be empty: loadPromptWords calls Random.nextInt on the list size,
		// and nextInt(0) throws.
		totalQuestions = pendingPrompts.size();

		// Must run before the next line, because remainingLetters stays null until pickWord has
		// run.
		loadPromptWords();

        wordLength = remainingLetters.size();

        letterPoints = wordLength * 100;

        scoreText.setText(String.valueOf(letterPoints));

		// Reveals a random hidden letter for 100 points, or moves on to the next prompt
		actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

				if (remainingLetters.size() > 0) {
					String mr = scoreText.getText().toString();
					// A reveal may drive the score below zero, since the text is parsed and
					// reduced without a lower bound.
					remainingPoints = Integer.valueOf(mr) - 100;
					scoreText.setText(String.valueOf(remainingPoints));

					letterIndex = letterRandom.nextInt(remainingLetters.size());

					String shownWord = wordDisplay.getText().toString();
					// The display puts exactly one space between positions, so element i of the
					// split array lines up with character i of currentWord.
					String[] separated = shownWord.split(" ");

					char[] currentWordSeparated = currentWord.toCharArray();

					for (int i = 0; i < currentWord.length(); i++) {
						// Reveals the first still-hidden position that holds the chosen character.
						// Because remainingLetters has one entry per occurrence, duplicates are
						// handled: for "Tee", the first 'e' drawn fills position 1 and the second
						// fills position 2.
						if (separated[i].equals("_") && currentWordSeparated[i] == ((Character) remainingLetters.get(letterIndex)).charValue()) {
							separated[i] = String.valueOf(remainingLetters.get(letterIndex));
							maskedWord = "";
							for (int j = 0; j < separated.length; j++) {
								if (j < separated.length - 1) {
									maskedWord = maskedWord + separated[j] + " ";
								} else {
									maskedWord = maskedWord + separated[j];
								}
							}
							break;
						}
					}

					wordDisplay.setText(maskedWord);

					// Removing the used entry ensures each occurrence is revealed exactly once, so
					// the list empties when the word is fully shown.
					remainingLetters.remove(letterIndex);
					if ((remainingLetters.size() == 0) && (pendingPrompts.size() == 0)) {
						actionButton.setVisibility(View.INVISIBLE);
						submitButton.setVisibility(View.INVISIBLE);
						answerInput.setVisibility(View.INVISIBLE);
						percentScore = (100 * correctCount) / totalQuestions;
						showResultDialog();
					}
					else if (remainingLetters.size() == 0) {
						// The button stays visible with a new label, so its next press falls
						// through to the branch that loads the next prompt.
						actionButton.setText("Sonraki Soru");
						submitButton.setVisibility(View.INVISIBLE);
						answerInput.setVisibility(View.INVISIBLE);
					}

				} else if (pendingPrompts.size() > 0) {
					// Restores the reveal label and loads a new prompt. pendingWords is cleared
					// first because loadPromptWords appends to it rather than replacing it.
					actionButton.setText("Harf Al");

					pendingWords.clear();
					loadPromptWords();

					submitButton.setVisibility(View.VISIBLE);
					answerInput.setVisibility(View.VISIBLE);

					scoreText.setText(String.valueOf(remainingPoints));

					wordLength = remainingLetters.size();
					letterPoints = wordLength * 100;

					String p = scoreText.getText().toString();
					// Adds the new word's value to the carried score: with 200 left and a new
					// 6-letter word, the score becomes 800.
					String plus = String.valueOf(Integer.valueOf(p) + letterPoints);
					scoreText.setText(plus);
				}
			}
        });

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				typedAnswer = answerInput.getText().toString();
				if (TextUtils.isEmpty(typedAnswer)) {
					Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
				} else {
					// String.matches treats currentWord as a regular expression that must match
					// the whole input, so the comparison is case-sensitive and needs an exact
					// length.
					if (typedAnswer.matches(currentWord)) {
						hideKeyboard();
						toastCorrect.show();
						correctCount++;
						answerInput.setText("");
						// The next word from the same prompt is shown without adding points, and
						// the score carries over unchanged.
						if (pendingWords.size() > 0) {
							pickWord();
						} else if (pendingPrompts.size() > 0) {
							loadPromptWords();
							String p = scoreText.getText().toString();
							wordLength = remainingLetters.size();
							letterPoints = wordLength * 100;
							String plus = String.valueOf(Integer.valueOf(p) + letterPoints);
							scoreText.setText(plus);
						} else {
							actionButton.setVisibility(View.INVISIBLE);
							submitButton.setVisibility(View.INVISIBLE);
							answerInput.setVisibility(View.INVISIBLE);
							percentScore = (100 * correctCount) / totalQuestions;
							showResultDialog();
						}
					} else {
						if (pendingWords.size() > 0) {
							pickWord();
						} else if (pendingPrompts.size() > 0) {
							// Removes the value of the letters still hidden before moving on: a
							// 5-letter word with 2 letters revealed leaves the score at 300 with 3
							// letters hidden, so 300 is subtracted, giving 0.
							String p = scoreText.getText().toString();
							wordLength = remainingLetters.size();
							letterPoints = wordLength * 100;
							String plus = String.valueOf(Integer.valueOf(p) - letterPoints);
							scoreText.setText(plus);

							loadPromptWords();

							String mr = scoreText.getText().toString();
							wordLength = remainingLetters.size();
							letterPoints = wordLength * 100;
							String eksi = String.valueOf(Integer.valueOf(mr) + letterPoints);
							scoreText.setText(eksi);

						} else {
							actionButton.setVisibility(View.INVISIBLE);
							submitButton.setVisibility(View.INVISIBLE);
							answerInput.setVisibility(View.INVISIBLE);

							// Same forfeit as above on the last prompt, applied before the final
							// score is read by showResultDialog.
							String p = scoreText.getText().toString();
							wordLength = remainingLetters.size();
							letterPoints = wordLength * 100;
							String plus = String.valueOf(Integer.valueOf(p) - letterPoints);
							scoreText.setText(plus);

							percentScore = (100 * correctCount) / totalQuestions;
							showResultDialog();
						}
						// These steps run after every wrong-answer branch, so on the last prompt
						// the wrong toast appears over the result dialog.
						hideKeyboard();
						toastWrong.show();
						answerInput.setText("");
					}
				}

			}

			// Only hides the keyboard when some view in the activity has focus; without a focused
			// view there is no window token to pass.
			private void hideKeyboard() {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				View view = getActivity().getCurrentFocus();
				if (view != null)
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

        return topView;
    }

    /**
     * pendingWords must hold at least one word, or nextInt(0) throws. The chosen word is removed
     * so it is not asked twice for the same prompt.
     */
    private void pickWord() {
        maskedWord = "";
        wordIndex = wordRandom.nextInt(pendingWords.size());
        currentWord = (String) pendingWords.get(wordIndex);
        pendingWords.remove(wordIndex);

        // Builds one underscore per character separated by single spaces: "Haus" becomes "_ _ _
        // _", 7 characters long.
        for (int i = 0; i < currentWord.length(); i++) {
            if (i < currentWord.length() - 1) {
                maskedWord = maskedWord + "_ ";
            } else {
                maskedWord = maskedWord + "_";
            }
        }
        wordDisplay.setText(maskedWord);
        // A fresh list per word, so no hidden letters of the previous word carry over.
        remainingLetters = new ArrayList();
        char[] currentWordSeparated = currentWord.toCharArray();
        for (int i 	= 0; i < currentWord.length(); i++) {
            remainingLetters.add(Character.valueOf(currentWordSeparated[i]));
        }
    }

    private void loadPromptWords() {
        // The same random index is used and removed in both parallel lists, keeping each prompt
        // aligned with its code.
        promptIndex = promptRandom.nextInt(pendingCodes.size());

        currentPrompt = (String) pendingPrompts.get(promptIndex);
        currentCode = (String) pendingCodes.get(promptIndex);

        pendingPrompts.remove(promptIndex);
        pendingCodes.remove(promptIndex);

        promptText.setText(currentPrompt);

		try {
			// The database is opened and closed on every prompt. The code is passed as a bound
			// argument rather than concatenated into the SQL.
			database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
			cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[] {currentCode});

			int wordFieldIndex = cursor.getColumnIndex("kelime");

			// Every row with the matching code adds one word, so a prompt can yield several words,
			// each guessed in turn through pickWord.
			while (cursor.moveToNext()) {
				pendingWords.add(cursor.getString(wordFieldIndex));
			}

		} catch (Exception e) {
			// A failed query is only logged; if no rows were added, the pickWord call below throws
			// on the empty list.
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (database != null) database.close();
		}

        pickWord();
    }

    private void savePreviousPoints() {
		// Almanca A2.1 Ünite6 Yazım Testi Bir Önceki Alınan Puan6 İçin Shared Preferences ile Setleme
		prefs = getActivity().getSharedPreferences(
				"almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6",
				points);
		// commit writes synchronously, so the value is on disk before the dialog finishes setting
		// up.
		editor.commit();

		prefs = getActivity().getSharedPreferences(
				"almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6", Context.MODE_PRIVATE);
	}

	private void showResultDialog() {
		View viewResult = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog, null);

		cardBackground = viewResult.findViewById(R.id.dialog_background);
		cardTotal = viewResult.findViewById(R.id.card_total_question);
		cardCorrect = viewResult.findViewById(R.id.card_true);
		cardWrong = viewResult.findViewById(R.id.card_false);
		cardPoints = viewResult.findViewById(R.id.card_received_score);
		cardPrevious = viewResult.findViewById(R.id.card_previous_received_score);
		continueButton = viewResult.findViewById(R.id.continue_button);
		exitButton = viewResult.findViewById(R.id.exit_button);
		titleText = viewResult.findViewById(R.id.title_text);
		totalQuestionsLabel = viewResult.findViewById(R.id.total_question_text);
		correctLabel = viewResult.findViewById(R.id.true_text);
		wrongLabel = viewResult.findViewById(R.id.false_text);
		pointsLabel = viewResult.findViewById(R.id.received_score_text);
		previousPointsLabel = viewResult.findViewById(R.id.previous_received_score_text);
		totalValue = viewResult.findViewById(R.id.total_question_value);
		correctValue = viewResult.findViewById(R.id.true_value);
		wrongValue = viewResult.findViewById(R.id.false_value);
		pointsValue = viewResult.findViewById(R.id.received_score_value);
		previousPointsValue = viewResult.findViewById(R.id.previous_received_score_value);
		progressCorrect = viewResult.findViewById(R.id.progressbar_correct);
		progressWrong = viewResult.findViewById(R.id.progressbar_wrong);

		// Counts are integers, so the two-digit limit never adds a fraction; it only applies
		// locale grouping.
		numberFormat.setMaximumFractionDigits(2);

		final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.CustomDialog);
		resultDialog.setContentView(viewResult);
		// The transparent window background lets only the layout's own card background show.
		resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Everything not counted as correct is shown as wrong or skipped, for example 23 prompts
		// with 18 correct shows 5.
		int totalWrongLocal = totalQuestions - correctCount;

		String correctFormatted = numberFormat.format(correctCount);
		String wrongFormatted = numberFormat.format(totalWrongLocal);
		String totalFormatted = numberFormat.format(totalQuestions);

		totalValue.setText(totalFormatted);
		correctValue.setText(correctFormatted);
		wrongValue.setText(wrongFormatted);

		points = Integer.valueOf(scoreText.getText().toString());
		pointsValue.setText(String.valueOf(points));

		// Almanca A2.1 Ünite6 Yazım Testi Bir Önceki Alınan Puan6 İçin Shared Preferences ile Getleme
		prefs = getActivity().getSharedPreferences(
				"almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6", Context.MODE_PRIVATE);
		// The stored score is read before savePreviousPoints overwrites it, so this shows the
		// previous run's score, or 0 on the first run.
		int almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6 = prefs
				.getInt("almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6", 0);
		previousPointsValue.setText(String.valueOf(almancaA2_1Unite6YazimTestiBirOncekiAlinanPuan6));

		savePreviousPoints();

		totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
		correctLabel.setText("Doğru Sayısı");
		wrongLabel.setText("Yanlış+Boş Sayısı");
		pointsLabel.setText("Alınan Puan");
		previousPointsLabel.setText("Bir Önceki Alınan Puan");

		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"temaDegistir", Context.MODE_PRIVATE);
		themeIndex = sharedPref.getInt("temaDegistirDeger", 0);

		// Only theme values 0 and 1 are styled; any other value keeps the colours defined in the
		// layout.
		if (themeIndex == 0) {
			Drawable backgroundImage = getActivity().getResources().getDrawable(
					R.drawable.custom_dialog_background_white);
			cardBackground.setBackground(backgroundImage);
			titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
		}
		else if (themeIndex == 1) {
			Drawable backgroundImage = getActivity().getResources().getDrawable(
					R.drawable.custom_dialog_background_dark);
			cardBackground.setBackground(backgroundImage);
			titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
			totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
			correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
			wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
			pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
			previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
		}

		// Back and outside touches cannot close the dialog, so only the two buttons dismiss it.
		resultDialog.setCancelable(false);
		resultDialog.show();

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resultMessage = getResources().getString(R.string.dummy_content);
				resultDialog.dismiss();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resultMessage = getResources().getString(R.string.dummy_content);
				resultDialog.dismiss();
				// Besides dismissing the dialog, exit finishes the host activity.
				getActivity().finish();
			}
		});
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // Dismisses a dialog still showing when the view is torn down, so its window does not
	    // outlive the fragment's context.
	    if (shownResultDialog != null) {
	        shownResultDialog.dismiss();
	        shownResultDialog = null;
	    }
	}
}
