/*
 * Runs a fill-in-the-blanks spelling quiz. Prompts come from the host activity's static
 * questionMap, and the words for each prompt are read from the SQLite database "yazimTestleri"
 * (table Kelimeler, filtered by kKod). onCreateView copies the map into two parallel lists.
 * loadWordsForKey then draws a random prompt and fills remainingWords, and pickWord chooses one
 * word and resets the blanks and the letter list. The hint and check listeners move through words
 * and prompts. They keep the running score only as the text of scoreText and parse it back on
 * every change. Once no prompt is left, showResultDialog shows the counts and replaces the stored
 * score with the current one.
 */
package app.spelling;

import android.app.Activity;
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite11ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SpellingTestFragment4 extends Fragment {
	private TextView promptText;
	/**
	 * Prompt texts, index-aligned with wordKeys, so every removal must hit both lists at the same
	 * index.
	 */
	private ArrayList<String> wordValues;
	/**
	 * Database codes of the prompts, bound as the kKod filter in loadWordsForKey.
	 */
	private ArrayList<String> wordKeys;
	/**
	 * Words of the current prompt not yet asked; pickWord removes each word it draws.
	 */
	private ArrayList<String> remainingWords;
	/**
	 * Letters of currentWord not yet revealed by a hint, duplicates kept: "Tasse" holds two 's'
	 * entries, revealed one per hint.
	 */
	private ArrayList<Character> letters; 
	private EditText answerField;
	private TextView scoreText;
	private TextView blanksText;
	private Random wordRandom;
	private Random keyRandom;
	private Random letterRandom;
	private int letterIndex;
	private int wordIndex;
	private String currentWord;
	private String currentKey;
	private String currentPrompt;
	private SQLiteDatabase database;
	private Cursor wordCursor;
	private int remainingLetters;
	private int pointsPerLetter;
	private int keyIndex;
	private String blankPattern;
	private String userInput;
	/**
	 * Score right after the latest hint, reused when the hint button advances to the next prompt.
	 */
	int score;
	/**
	 * Overwritten in onCreateView with the number of map entries, which is the divisor of
	 * percentScore.
	 */
	int totalQuestions = 23;
	int correctCount = 0;
	Button hintButton;
	Button checkButton;
	int mistakeCount = 0;
	int skipCount = 0;
	private Handler mainHandler = new Handler();
	private Handler delayHandler = new Handler();
	public TextView titleText;
	public TextView totalQuestionsLabel;
	public TextView correctCountLabel;
	public TextView wrongCountLabel;
	public TextView scoreLabel;
	public TextView previousScoreLabel;
	public TextView scoreValueText;
	public TextView savedScoreText;
	TextView totalText;
	TextView correctText;
	TextView wrongText;
	CardView cardOne;
	CardView cardTwo;
	CardView cardThree;
	CardView cardFour;
	CardView cardFive;
	CardView cardSix;
	private Button continueButton;
	private Button exitButton;
	int previousScore;
	ProgressBar topProgressBar;
	ProgressBar bottomProgressBar;
	String lastMessage;
	public int percentScore;
	SharedPreferences prefs;
	int themeMode;
	private Dialog resultDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// The two custom toasts built below are shown after each right or wrong answer.
		View view = inflater.inflate(R.layout.a2unite11yazimtestiiki, container, false);
		View rightLayout = getLayoutInflater().inflate(R.layout.a2unite11yazimdogrucevap,
				(ViewGroup) view.findViewById(R.id.trueanswerlinearlayout));
		Toast myToastRight = new Toast(getContext());
		myToastRight.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		myToastRight.setDuration(Toast.LENGTH_LONG);
		myToastRight.setView(rightLayout);
		View wrongLayout = getLayoutInflater().inflate(R.layout.a2unite11yazimhataliyapi,
				(ViewGroup) view.findViewById(R.id.wronganswerlinearlayout));
		Toast myToastWrong = new Toast(getContext());
		myToastWrong.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		myToastWrong.setDuration(Toast.LENGTH_LONG);
		myToastWrong.setView(wrongLayout);
		answerField = (EditText) view.findViewById(R.id.answeredittext);
		scoreText = (TextView) view.findViewById(R.id.scoretextview);
		blanksText = (TextView) view.findViewById(R.id.blankstextview);
		promptText = (TextView) view.findViewById(R.id.wordtextview);
		hintButton = (Button) view.findViewById(R.id.hintbutton);
		checkButton = (Button) view.findViewById(R.id.checkanswerbutton);
		wordValues = new ArrayList<String>();
		wordKeys = new ArrayList<String>();
		remainingWords = new ArrayList<String>();
		keyRandom = new Random();
		wordRandom = new Random();
		letterRandom = new Random();
		Iterator iterator = AlmancaA2_2Unite11ViewPagerFragmentActivity.questionMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry pair = (Map.Entry) iterator.next();
			String value = String.valueOf(pair.getValue());
			String key = String.valueOf(pair.getKey());

			wordValues.add(value);
			wordKeys.add(key);
		}
		// Counts prompts, not words, because one prompt can supply several words.
		totalQuestions = wordValues.size();
		loadWordsForKey();
		remainingLetters = letters.size();
		// The first word is worth 100 points per letter, so a 5-letter word starts the display at
		// 500.
		pointsPerLetter = remainingLetters * 100;
		scoreText.setText(String.valueOf(pointsPerLetter));

		hintButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				if (letters.size() > 0) {
					// reveal one randomly chosen letter at its first hidden position, for 100 points
					score = Integer.valueOf(scoreText.getText().toString()) - 100;
					scoreText.setText(String.valueOf(score));
					letterIndex = letterRandom.nextInt(letters.size());
					// "_ _ _ _" splits into one cell per letter, so cell i lines up with character
					// i of the word.
					String[] blankArray = blanksText.getText().toString().split(" ");
					char[] wordChars = currentWord.toCharArray();
					for (int i = 0; i < currentWord.length(); i++) 
					{
						// Reveals the first still-hidden position holding the drawn letter: for
						// "Tasse" and 's', index 2 opens first and index 3 on a later 's' draw.
						if (blankArray[i].equals("_") && wordChars[i] == letters.get(letterIndex)) 
						{
							blankArray[i] = String.valueOf(letters.get(letterIndex));
							blankPattern = "";
							for (int j = 0; j < blankArray.length; j++) {
								if (j < blankArray.length - 1) {
									blankPattern += blankArray[j] + " ";
								} else {
									blankPattern += blankArray[j];
								}
							}
							break;
						}
					}
					blanksText.setText(blankPattern);
					// Removed by list index, so only the drawn occurrence goes and a duplicate
					// letter stays for a later hint.
					letters.remove(letterIndex);
					// Revealing the last letter ends the quiz if no prompt is left. Otherwise the
					// button becomes a next-question button and answering is hidden, since the
					// word is now fully shown.
					if (letters.size() == 0 && wordValues.size() == 0) {
						hintButton.setVisibility(View.INVISIBLE);
						checkButton.setVisibility(View.INVISIBLE);
						answerField.setVisibility(View.INVISIBLE);
						percentScore = (100 * correctCount) / totalQuestions;
						showResultDialog();
					} else if (letters.size() == 0) {
						hintButton.setText("Sonraki Soru");
						checkButton.setVisibility(View.INVISIBLE);
						answerField.setVisibility(View.INVISIBLE);
					}
				} else if (wordValues.size() > 0) {
					hintButton.setText("Harf Al");
					remainingWords.clear();
					loadWordsForKey();
					checkButton.setVisibility(View.VISIBLE);
					answerField.setVisibility(View.VISIBLE);
					// Restores the score kept in score, then adds 100 per letter of the new word,
					// e.g. 0 plus 6 letters gives 600.
					scoreText.setText(String.valueOf(score));
					remainingLetters = letters.size();
					pointsPerLetter = remainingLetters * 100;
					int newScore = Integer.valueOf(scoreText.getText().toString()) + pointsPerLetter;
					scoreText.setText(String.valueOf(newScore));
				}

			}
		});

		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userInput = answerField.getText().toString();
				if (!TextUtils.isEmpty(userInput)) {
					// String.matches treats currentWord as a regular expression and needs the
					// whole input to match it.
					if (userInput.matches(currentWord)) {
						InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
								Activity.INPUT_METHOD_SERVICE);
						View currentFocusedView = getActivity().getCurrentFocus();
						if (currentFocusedView != null) {
							inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
						myToastRight.show();
						correctCount++;
						answerField.setText("");
						// A correct answer with words left for this prompt moves to the next word
						// without adding points for it.
						if (remainingWords.size() > 0) {
							pickWord();
						} else if (wordValues.size() > 0) {
							loadWordsForKey();
							int currentScore = Integer.valueOf(scoreText.getText().toString());
							remainingLetters = letters.size();
							pointsPerLetter = remainingLetters * 100;
							currentScore += pointsPerLetter;
							scoreText.setText(String.valueOf(currentScore));
						} else {
							hintButton.setVisibility(View.INVISIBLE);
							checkButton.setVisibility(View.INVISIBLE);
							answerField.setVisibility(View.INVISIBLE);
							// Integer division: 20 correct out of 23 gives 2000 / 23 = 86.
							// correctCount counts words while totalQuestions counts prompts.
							percentScore = (100 * correctCount) / totalQuestions;
							showResultDialog();
						}
					} else {
						// A wrong answer with words left for this prompt moves to the next word
						// without any deduction.
						if (remainingWords.size() > 0) {
							pickWord();
						} else if (wordValues.size() > 0) {
							// First removes the points of letters still hidden, then adds the new
							// word's: 300 with 3 hidden gives 0, then a 5-letter word gives 500.
							int currentScore = Integer.valueOf(scoreText.getText().toString());
							remainingLetters = letters.size();
							pointsPerLetter = remainingLetters * 100;
							currentScore -= pointsPerLetter;
							scoreText.setText(String.valueOf(currentScore));
							loadWordsForKey();
							currentScore = Integer.valueOf(scoreText.getText().toString());
							remainingLetters = letters.size();
							pointsPerLetter = remainingLetters * 100;
							currentScore += pointsPerLetter;
							scoreText.setText(String.valueOf(currentScore));
						} else {
							hintButton.setVisibility(View.INVISIBLE);
							checkButton.setVisibility(View.INVISIBLE);
							answerField.setVisibility(View.INVISIBLE);
							// The last wrong answer also loses the hidden letters' points before
							// the final score is shown.
							int currentScore = Integer.valueOf(scoreText.getText().toString());
							remainingLetters = letters.size();
							pointsPerLetter = remainingLetters * 100;
							currentScore -= pointsPerLetter;
							scoreText.setText(String.valueOf(currentScore));
							percentScore = (100 * correctCount) / totalQuestions;
							showResultDialog();
						}
						// Runs after every wrong answer, including the one that just opened the
						// result dialog.
						InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
								Activity.INPUT_METHOD_SERVICE);
						View currentFocusedView = getActivity().getCurrentFocus();
						if (currentFocusedView != null) {
							inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
						myToastWrong.show();
						answerField.setText("");
					}
				} else {
					// Empty input only warns; score, word and counts stay unchanged.
					Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
				}

			}
		});
		return view;
	}

	/**
	 * Draws a random prompt, removes it from both lists and loads its words into remainingWords,
	 * appending to what is there. wordKeys must not be empty, since Random.nextInt(0) throws
	 * IllegalArgumentException. The database is opened and closed on each call. A query failure is
	 * printed and leaves remainingWords unfilled for the pickWord call at the end.
	 */
	private void loadWordsForKey() {
		keyIndex = keyRandom.nextInt(wordKeys.size());
		currentPrompt = wordValues.get(keyIndex);
		currentKey = wordKeys.get(keyIndex);
		wordValues.remove(keyIndex);
		wordKeys.remove(keyIndex);
		promptText.setText(currentPrompt);
		try {
			database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
			String[] whereArgs = new String[] { currentKey };
			// The key is bound as a query argument rather than joined into the SQL text.
			wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", whereArgs);
			// getColumnIndex returns -1 when the result has no "kelime" column.
			int index = wordCursor.getColumnIndex("kelime");
			while (wordCursor.moveToNext()) {
				remainingWords.add(wordCursor.getString(index));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The finally block closes cursor and database whether or not the query threw.
			if (wordCursor != null) wordCursor.close();
			if (database != null) database.close();
		}
		pickWord();
	}

	/**
	 * Draws and removes one word from remainingWords, which must be non-empty. It then resets the
	 * blanks and the hint letters for that word.
	 */
	private void pickWord() {
		blankPattern = "";
		wordIndex = wordRandom.nextInt(remainingWords.size());
		currentWord = remainingWords.get(wordIndex);
		remainingWords.remove(wordIndex);
		// One underscore per character, separated by single spaces, e.g. a 4-letter word gives "_
		// _ _ _".
		for (int i = 0; i < currentWord.length(); i++) {
			if (i < currentWord.length() - 1) {
				blankPattern += "_ ";
			} else {
				blankPattern += "_";
			}
		}
		blanksText.setText(blankPattern);
		// A fresh list, so letters left over from the previous word never leak into hints.
		letters = new ArrayList<Character>();
		char[] wordChars = currentWord.toCharArray();
		for (Character ch : wordChars) {
			letters.add(ch);
		}
	}

	/**
	 * Default-locale formatter used for the three counts in the result dialog.
	 */
	NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/**
	 * Builds and shows the result dialog. It fills in total, correct and wrong counts, the score
	 * just reached and the score stored from the last run, then stores the new score. It applies
	 * theme colors and wires the two buttons.
	 */
	private void showResultDialog() 
	{
		CardView resultView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.losecarddgn, null);
		cardOne = (CardView) resultView.findViewById(R.id.materialCardViewBirGenelTest);
		cardTwo = (CardView) resultView.findViewById(R.id.materialCardViewIkiGenelTest);
		cardThree = (CardView) resultView.findViewById(R.id.materialCardViewUcGenelTest);
		cardFour = (CardView) resultView.findViewById(R.id.materialCardViewDortGenelTest);
		cardFive = (CardView) resultView.findViewById(R.id.materialCardViewBesGenelTest);
		cardSix = (CardView) resultView.findViewById(R.id.materialCardViewAltiGenelTest);
		continueButton = (Button) resultView.findViewById(R.id.devamdbtnGenelTest);
		exitButton = (Button) resultView.findViewById(R.id.exitbutton);
		titleText = (TextView) resultView.findViewById(R.id.btlmTitleText);
		totalQuestionsLabel = (TextView) resultView.findViewById(R.id.textViewToplamSoruSayısı);
		correctCountLabel = (TextView) resultView.findViewById(R.id.textViewDoğruSayısı);
		wrongCountLabel = (TextView) resultView.findViewById(R.id.textViewBoşVeYanlışSayısı);
		scoreLabel = (TextView) resultView.findViewById(R.id.textViewAlınanPuan);
		previousScoreLabel = (TextView) resultView.findViewById(R.id.textViewÖncekiPuan);
		totalText = (TextView) resultView.findViewById(R.id.textViewToplam);
		correctText = (TextView) resultView.findViewById(R.id.textViewDoğru);
		wrongText = (TextView) resultView.findViewById(R.id.textViewBoşYanlış);
		scoreValueText = (TextView) resultView.findViewById(R.id.alinanPuan);
		savedScoreText = (TextView) resultView.findViewById(R.id.ontHesaplananPuan);
		topProgressBar = (ProgressBar) resultView.findViewById(R.id.topProgressBar);
		bottomProgressBar = (ProgressBar) resultView.findViewById(R.id.bottomProgressBar);
		numberFormat.setMaximumFractionDigits(2);
		final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
		dialog.setContentView(resultView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Everything not answered correctly is counted as wrong or blank, e.g. 23 - 20 = 3.
		int wrongAnswers = totalQuestions - correctCount;
		String totalStr = numberFormat.format(totalQuestions);
		String correctStr = numberFormat.format(correctCount);
		String wrongStr = numberFormat.format(wrongAnswers);
		totalText.setText(totalStr);
		correctText.setText(correctStr);
		wrongText.setText(wrongStr);
		// The score currently shown becomes previousScore, the value that savePreviousScore
		// stores.
		previousScore = Integer.valueOf(scoreText.getText().toString());
		scoreValueText.setText(String.valueOf(previousScore));
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite11YazimTestiBirOncekiAlinanPuan11", Context.MODE_PRIVATE);
		// Read before savePreviousScore overwrites it, so this label shows the last run's score,
		// or 0 on a first run.
		int savedScore = prefs.getInt("almancaA2_2Unite11YazimTestiBirOncekiAlinanPuan11", 0);
		savedScoreText.setText(String.valueOf(savedScore));
		savePreviousScore();
		totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
		correctCountLabel.setText("Doğru Sayısı");
		wrongCountLabel.setText("Yanlış+Boş Sayısı");
		scoreLabel.setText("Alınan Puan");
		previousScoreLabel.setText("Bir Önceki Alınan Puan");
		SharedPreferences temaSp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		themeMode = temaSp.getInt("temaDegistirDeger", 0);
		// Mode 0 uses black text and one card background, and mode 1 uses white text and another.
		// Any other value keeps the layout's own colors.
		if (themeMode == 0) {
			Drawable orangeCard = getActivity().getResources().getDrawable(R.drawable.giftekarttemayetiyor);
			cardOne.setBackground(orangeCard);
			titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
			previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
		} else if (themeMode == 1) {
			Drawable orangeCard = getActivity().getResources().getDrawable(R.drawable.giftekartcardgrid);
			cardOne.setBackground(orangeCard);
			titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.baslik_yazi_koyu_tema)));
			totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
			correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
			wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
			scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
			previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		}
		// Not cancelable, so back presses and outside taps are ignored and only the two buttons
		// close it.
		dialog.setCancelable(false);
		dialog.show();
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastMessage = getResources().getString(R.string.renk_degeri_yuksek);
				dialog.dismiss();
			}
		});
		// Exit also finishes the host activity, leaving the quiz screen.
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastMessage = getResources().getString(R.string.renk_degeri_yuksek);
				dialog.dismiss();
				getActivity().finish();
			}
		});
	}

	/**
	 * Writes previousScore under the same name as both file and key. commit writes synchronously,
	 * so the re-read that follows returns the value just stored.
	 */
	private void savePreviousScore() {
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite11YazimTestiBirOncekiAlinanPuan11", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("almancaA2_2Unite11YazimTestiBirOncekiAlinanPuan11", previousScore);
		editor.commit();
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite11YazimTestiBirOncekiAlinanPuan11", Context.MODE_PRIVATE);
		previousScore = prefs.getInt("almancaA2_2Unite11YazimTestiBirOncekiAlinanPuan11", previousScore);
	}

	/**
	 * Dismisses the result dialog here so it does not stay on screen after the fragment's view is
	 * destroyed.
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
