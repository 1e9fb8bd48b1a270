/*
 * Runs a spelling quiz. It takes meaning/code pairs from a static map on the unit activity, picks
 * a meaning at random and loads the words stored under that code from a local SQLite table. It
 * shows one word as underscores next to its meaning. The letter button reveals a random letter for
 * 100 points, and the check button compares the typed guess with the word. The running score is
 * kept only in the text of scoreText, so every handler parses it, changes it and writes it back.
 * When the words and meanings run out, a result dialog shows the counts, the score and the score
 * stored from the previous run, then saves the new score.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite4ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * Holds the quiz state shared by the two click listeners set up in onCreateView and by the helper
 * methods they call. Every field is mutated on the UI thread.
 */
public class WordGuessFragment2 extends Fragment {
	
	// Main Container Layout.
	CardView mainCard;
	
	// Main Data Layout.
	CardView totalCard, correctCard, wrongCard, scoreCard, previousScoreCard;
	
	// Main Button Layout.
	private Button continueButton, exitButton;
	
	// Main Title Layout.
	public TextView titleText;
	
	// Main Labels Layout.
	public TextView totalLabel, correctLabel, wrongLabel, scoreLabel, previousScoreLabel;
	
	// Main Values Layout.
	public TextView scoreValue, previousScoreValue;
	
	// Main Values Layout.
	TextView totalValue, correctValue, wrongValue;
	
	/**
	 * Integer percentage of correct answers, for example 7 correct of 23 gives 100 * 7 / 23 = 30
	 * because the division truncates.
	 */
	public int percent;
	
	// Main Progress Layout.
	ProgressBar correctProgress, wrongProgress;
	
	// Total words to guess.
	int theme, totalWords = 23, correctCount = 0, attemptCount = 0, skipCount = 0;
	/**
	 * Reassigned each time the result dialog is built or the score is saved.
	 */
	SharedPreferences prefs;
	
	/**
	 * Set by both result-dialog buttons just before they dismiss.
	 */
	String result;
	
	Cursor cursor;
	/**
	 * score is the displayed value as last parsed by the letter handler, and the next-question
	 * branch also writes it back. savedScore is the final displayed value that saveScore writes to
	 * preferences.
	 */
	int score, savedScore;
	/**
	 * Despite the name, this is the current word's length times 100, the bonus added when a new
	 * meaning's word is shown. For example, "Haus" gives 400.
	 */
	private int pointsPerLetter;
	
	private EditText answerInput;
	private TextView scoreText, wordText, blanksText;
	private SQLiteDatabase database;
	
	private String code, meaning, blanks;
	/**
	 * Parallel lists: codes.get(i) belongs to meanings.get(i). loadNextMeaning removes the same
	 * index from both so they stay aligned.
	 */
	private ArrayList codes, meanings;
	private Random randomMeaning, randomLetter, randomWord;
	private int meaningIndex, remaining, letterIndex, wordIndex;

	/**
	 * letters holds the boxed characters of the current word that are still hidden, and words
	 * holds the not-yet-asked words under the current code.
	 */
	private ArrayList letters, words;
	private String word,guess;
	
	Button actionButton, checkButton;
	NumberFormat numberFormat = NumberFormat.getNumberInstance();
	
	private Handler uiHandler = new Handler();
	private Handler hideHandler = new Handler();
	/**
	 * Kept so onDestroyView can dismiss the dialog if it is still showing.
	 */
	private Dialog resultDialog;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);

	    View view = inflater.inflate(R.layout.fragment_word_guess, container, false);
	    
	    // Custom toast layouts are inflated once here and reused for every answer.
	    View correctToastLayout = getLayoutInflater().inflate(R.layout.spelling_correct_answer_toast,
	            (ViewGroup) view.findViewById(R.id.spelling_correct_answer_toast));
	    
	    View wrongToastLayout = getLayoutInflater().inflate(R.layout.spelling_wrong_answer_toast,
	            (ViewGroup) view.findViewById(R.id.spelling_wrong_answer_toast));
	    
	    // Declared final so the anonymous check listener below can capture it.
	    final Toast correctAnswerToast = new Toast(getContext());
	    correctAnswerToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
	    correctAnswerToast.setDuration(Toast.LENGTH_LONG);
	    correctAnswerToast.setView(correctToastLayout);
	    
	    final Toast wrongAnswerToast = new Toast(getContext());
	    wrongAnswerToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
	    wrongAnswerToast.setDuration(Toast.LENGTH_LONG);
	    wrongAnswerToast.setView(wrongToastLayout);
	    
	    answerInput = (EditText) view.findViewById(R.id.answerInput);
	    scoreText = (TextView) view.findViewById(R.id.scoreText);
	    blanksText = (TextView) view.findViewById(R.id.blanksText);
	    wordText = (TextView) view.findViewById (R.id.wordText);
	    actionButton = (Button) view.findViewById(R.id.actionButton);
	    checkButton = (Button) view.findViewById(R.id.checkButton);
	    
	    // Code - Meaning Arraylist.
	    meanings = new ArrayList();
	    codes = new ArrayList();
	    
	    // Words Arraylist.
	    words = new ArrayList();
	    
	    // Randomize an object.
	    randomMeaning = new Random();
	    randomWord = new Random();
	    randomLetter = new Random();
	    
	    // Set the data to the ArrayList.
	    for (Map.Entry<String, String> m : AlmancaA2_1Unite4ViewPagerFragmentActivity.questions.entrySet()) {
	    	// Map iteration order fixes the list order, but picks are random anyway.
	    	meanings.add(String.valueOf(m.getValue()));
	    	codes.add(String.valueOf(m.getKey()));
	    }
	    // Overrides the initial 23 with the real number of meanings. The map must be non-empty,
	    // since loadNextMeaning calls nextInt(codes.size()) and nextInt(0) throws
	    // IllegalArgumentException.
	    totalWords = meanings.size();
	    
	    // Load the next meaning.
	    loadNextMeaning();
	    
	    // The first display is the first word's bonus, for example 500 for a five-letter word.
	    remaining = letters.size();
	    pointsPerLetter = remaining * 100;
	    scoreText.setText(String.valueOf(pointsPerLetter));
	    
	    actionButton.setOnClickListener (new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	            // While hidden letters remain, a click reveals one and costs 100 points. Once none
	            // remain, the same button moves to the next meaning.
	            int remainingMeaningLength = letters.size();
	            if (remainingMeaningLength > 0)
	            {
	                String scoreValue = scoreText.getText().toString();
	                // The text is always written with String.valueOf of an int, so parsing it back
	                // succeeds.
	                score = Integer.valueOf(scoreValue);
	                score -= 100;
	                scoreText.setText(String.valueOf(score));
	
	                letterIndex = randomLetter.nextInt(letters.size());
	
	                // pickWord writes one "_" or letter per character, separated by single spaces,
	                // so splitting on a space gives one token per character. For example, "H _ n
	                // _" gives ["H","_","n","_"].
	                String[] blank = blanksText.getText().toString().split(" ");
	                char[] letter = word.toCharArray();
	
	                // Finds the first still-hidden position holding the picked letter and fills
	                // it. The break reveals only one occurrence, so a doubled letter as in "Mann"
	                // needs two clicks, one per copy in letters.
	                for (int i = 0; i < word.length () ; i++)
	                {
	                    if (blank[i].equals("_"))
	                    {
	                        if (letter[i] == (char) letters.get(letterIndex))
	                        {
	                            blank[i] = String.valueOf(letters.get(letterIndex));
	
	                            // Rebuilds the spaced string from the tokens so the next split
	                            // still lines up with the word's characters.
	                            blanks = "";
	                            for (int j = 0; j < blank.length; j ++) {
	                                 if (j < blank.length - 1) {
	                                     blanks += blank[j] + " ";
	                                 } else {
	                                     blanks += blank[j];
	                                 }
	                            }
	                            break;
	                        }
	                    }
	                }
	
	                blanksText.setText(blanks);
	
	                // Removing the picked letter keeps letters equal to the multiset of characters
	                // still hidden.
	                letters.remove(letterIndex);
	
	                // The last word of the last meaning has been fully revealed, so the game ends
	                // without a guess being counted as correct.
	                if (letters.size() == 0 && meanings.size() == 0)
	                {
	                    actionButton.setVisibility(View.INVISIBLE);
	                    checkButton.setVisibility(View.INVISIBLE);
	                    answerInput.setVisibility(View.INVISIBLE);
	
	                    // Sonucu hesaplar.
	                    percent = 100 * correctCount / totalWords;
	                    buildResultDialog();
	                }
	                else if (letters.size() == 0)
	                {
	                    // The word is fully shown, so guessing is hidden and the button label
	                    // changes. The next click finds letters empty and takes the else branch.
	                    actionButton.setText("Sonraki Soru");
	                    checkButton.setVisibility(View.INVISIBLE);
	                    answerInput.setVisibility(View.INVISIBLE);
	                }
	            } 
	            else 
	            {
	                if (meanings.size() > 0)
	                {
	                    actionButton.setText("Harf Al");
	                    // Drops any other words under the current code, so a word revealed letter
	                    // by letter moves straight on to a new meaning.
	                    words.clear();
	                    loadNextMeaning();
	                    checkButton.setVisibility(View.VISIBLE);
	                    answerInput.setVisibility(View.VISIBLE);
	                    
	                    // Restores the value last stored by the letter handler, then adds the new
	                    // word's bonus. For example, after revealing all four letters of a
	                    // four-letter word from 400 the display is 0, and a six-letter next word
	                    // shows 600.
	                    scoreText.setText(String.valueOf(score));
	                    remaining = letters.size();
	                    pointsPerLetter = remaining * 100;
	
	                    int screenScore = Integer.valueOf(scoreText.getText().toString());
	                    screenScore = screenScore + pointsPerLetter;
	                    scoreText.setText(String.valueOf(screenScore));
	                }
	            }
	        }
	    });
	    
	    checkButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // An empty guess only shows a toast; no counter or score changes.
	            guess = answerInput.getText().toString();
	            if (TextUtils.isEmpty(guess)) {
	                Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
	            } else {
	                // matches requires the whole guess to match word taken as a regular
	                // expression. For words made of plain letters, this is an exact,
	                // case-sensitive comparison.
	                if (guess.matches(word))
	                {
	                    hideKeyboard();
	                    correctAnswerToast.show();
	                    correctCount += 1;
	                    answerInput.setText("");
	
	                    // Another word under the same code is asked without any score change. Only
	                    // a move to a new meaning adds that word's length times 100.
	                    if (words.size() > 0) {
	                        pickWord();
	                    } else if (meanings.size() > 0) {
	                        loadNextMeaning();
	
	                        // loadNextMeaning has already replaced letters, so this bonus is for
	                        // the new word. The unrevealed letters of the solved word keep their
	                        // points.
	                        String scoreValue = scoreText.getText().toString();
	                        remaining = letters.size();
	                        pointsPerLetter = remaining * 100;
	
	                        int screenScore = Integer.valueOf(scoreValue);
	                        screenScore = screenScore + pointsPerLetter;
	                        scoreText.setText(String.valueOf(screenScore));
	                    } else {
	                        actionButton.setVisibility(View.INVISIBLE);
	                        checkButton.setVisibility(View.INVISIBLE);
	                        answerInput.setVisibility(View.INVISIBLE);
	
	                        percent = 100 * correctCount / totalWords;
	                        buildResultDialog();
	                    }
	                }
	                else
	                {
	                    if (words.size() > 0) {
	                        pickWord();
	                    } else if (meanings.size() > 0) {
	                        // Before loading the next meaning, the points of the failed word's
	                        // still-hidden letters are taken back. For example, a five-letter word
	                        // with two letters revealed shows 300, drops to 300 - 3*100 = 0, and a
	                        // four-letter next word then shows 400.
	                        String scoreValue = scoreText.getText().toString();
	                        remaining = letters.size();
	                        pointsPerLetter = remaining * 100;
	
	                        int screenScore = Integer.valueOf(scoreValue);
	                        screenScore = screenScore - pointsPerLetter;
	                        scoreText.setText(String.valueOf(screenScore));
	
	                        loadNextMeaning();
	
	                        scoreValue = scoreText.getText().toString();
	                        remaining = letters.size();
	                        pointsPerLetter = remaining * 100;
									
	                        screenScore = Integer.valueOf(scoreValue);
	                        screenScore = screenScore + pointsPerLetter;
	                        scoreText.setText(String.valueOf(screenScore));
	                    } else {
	                        actionButton.setVisibility(View.INVISIBLE);
	                        checkButton.setVisibility(View.INVISIBLE);
	                        answerInput.setVisibility(View.INVISIBLE);
							
	                        // The final wrong answer also forfeits the hidden letters' points
	                        // before the dialog reads the score.
	                        String scoreValue = scoreText.getText().toString();
	                        remaining = letters.size();
	                        pointsPerLetter = remaining * 100;
							
	                        int screenScore = Integer.valueOf(scoreValue);
	                        screenScore = screenScore - pointsPerLetter;
	                        scoreText.setText(String.valueOf(screenScore));
							
	                        percent = 100 * correctCount / totalWords;
	                        buildResultDialog();
	                    }
						
	                    // Runs after every branch, so the wrong-answer toast appears even when the
	                    // result dialog has just opened.
	                    hideKeyboard();
	                    wrongAnswerToast.show();
						
	                    answerInput.setText("");
	                }
	            }
	        }
	        // Needs the fragment attached to an activity. It only acts when some view has focus,
	        // because the window token comes from that view.
	        private void hideKeyboard() {
	            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
					
	            View currentFocusView = getActivity().getCurrentFocus();
	            if (currentFocusView != null) {
	                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
						InputMethodManager.SHOW_FORCED);
	            }
	        }
	    });
	    
	    return view;
	}
	
	/**
	 * Picks and removes a random meaning, then appends that code's words to words. Callers reach
	 * it only when words is empty or has just been cleared, so only the new code's words are
	 * present.
	 */
	private void loadNextMeaning () {
	    meaningIndex = randomMeaning.nextInt (codes.size());
	    meaning = (String) meanings.get(meaningIndex);
	    code = (String) codes.get(meaningIndex);
	
	    meanings.remove (meaningIndex);
	    codes.remove (meaningIndex);
	
	    wordText.setText (meaning);
	
	    try {
            // The database is opened for each meaning and closed in the finally block below.
            database = getActivity().openOrCreateDatabase(
			"yazimTestleri",
			getActivity().MODE_PRIVATE, null);

            // The code is bound as a query argument rather than spliced into the SQL text.
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[] { code });

            int KelimeIx = cursor.getColumnIndex ("kelime");

            while (cursor.moveToNext ()) {
                words.add (cursor.getString (KelimeIx));
            }

	    } catch (Exception e) {
	        // The exception is printed and swallowed, and pickWord still runs. Each code therefore
	        // needs at least one row in Kelimeler, or nextInt(0) in pickWord throws.
	        e.printStackTrace();
	    } finally {
	        // The cursor field may still point to a cursor that an earlier call already closed, so
	        // isClosed guards the close.
	        if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }
	        if (database != null && database.isOpen()) {
	            database.close();
	        }
	    }
	
	    pickWord ();
	}
	
	/**
	 * Removes a random word from words, shows it as one underscore per character, and refills
	 * letters with its characters.
	 */
	private void pickWord ()
	{
	    blanks = "";
	    // words must be non-empty here. A four-letter word produces "_ _ _ _", seven characters.
	    wordIndex = randomWord.nextInt (words.size());
	    word = (String) words.get (wordIndex);
	
	    words.remove (wordIndex);
	
	    for (int i = 0; i < word.length(); i++) {
	        if (i < word.length() - 1) {
	            blanks += "_ ";
	        } else {
	            blanks += "_";
	        }
	    }
	
	    blanksText.setText(blanks);
	
	    // A fresh list per word; the letter order does not matter because reveals pick a random
	    // index.
	    letters = new ArrayList ();
	
	    for (char c : word.toCharArray()) {
	        letters.add(c);
	    }
	}
	
	/**
	 * Stores savedScore under a key equal to the preference file name. commit writes
	 * synchronously, and buildResultDialog reads the old value before calling this method.
	 */
	private void saveScore () {
	    String prefName = "almancaA2_1Unite4YazimTestiBirOncekiAlinanPuan4";
	
	    prefs = getActivity()
		.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(prefName, savedScore);
	    editor.commit();
	
	    // To Retrieve...
	
	    prefs = getActivity()
		.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	// Alert Dialog Method.
	private void buildResultDialog() {
	    // Inflates the score card, fills in the counts and scores, styles it by theme and shows it
	    // as a non-cancelable dialog.
	    LayoutInflater inflater = LayoutInflater.from(getContext());
	    // No parent is given, and the cast requires the layout's root to be a CardView.
	    View view = (CardView) inflater.inflate(R.layout.dialog_word_guess_score, null);
	
	    // General Card View.
	    mainCard = (CardView) view.findViewById (R.id.mainCard);
	
	    // Main Data Card View.
	    totalCard = (CardView) view.findViewById (R.id.totalCard);
	    correctCard = (CardView) view.findViewById (R.id.correctCard);
	    wrongCard = (CardView) view.findViewById (R.id.wrongCard);
	    scoreCard = (CardView) view.findViewById (R.id.scoreCard);
	    previousScoreCard = (CardView) view.findViewById (R.id.previousScoreCard);
	
	    // Main Card View Button.
	    continueButton = (Button) view.findViewById (R.id.continueButton);
	    exitButton = (Button) view.findViewById (R.id.exitButton);
	
	    // Main Card View TextView. (Card View Title).
	    titleText = (TextView) view.findViewById (R.id.titleText);
	
	    // Main Card View TextView. (Card View Data Title).
	    totalLabel = (TextView) view.findViewById (R.id.totalLabel);
	    correctLabel = (TextView) view.findViewById (R.id.correctLabel);
	    wrongLabel = (TextView) view.findViewById (R.id.wrongLabel);
	    scoreLabel = (TextView) view.findViewById (R.id.scoreLabel);
	    previousScoreLabel = (TextView) view.findViewById (R.id.previousScoreLabel);

	    // Main Card View TextView. (Card View Data).
	    totalValue = (TextView) view.findViewById (R.id.totalValue);
	    correctValue = (TextView) view.findViewById (R.id.correctValue);
	    wrongValue = (TextView) view.findViewById (R.id.wrongValue);
	    scoreValue = (TextView) view.findViewById (R.id.scoreValue);
	    previousScoreValue = (TextView) view.findViewById (R.id.previousScoreValue);
	
	    // Main Card View ProgressBar.
	    correctProgress = (ProgressBar) view.findViewById (R.id.correctProgress);
	    wrongProgress = (ProgressBar) view.findViewById (R.id.wrongProgress);
	
	
	    // Main Card View Data Settings. Computation etc.
	    numberFormat.setMaximumFractionDigits(2);
	
	    // Stored in resultDialog as well, so onDestroyView can close it.
	    final Dialog dialog = resultDialog = new Dialog (getContext(), R.style.CustomAlertDialog);
	    dialog.setContentView (view);
	    // A transparent window background leaves only the card's own background visible.
	    dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
	
	    // Update the counts.
	    int wrongCount = totalWords - correctCount;
	
	    String updateTotal = numberFormat.format(totalWords);
	    String updateCorrect = numberFormat.format(correctCount);
	    String updateWrong = numberFormat.format(wrongCount);
	
	    totalValue.setText(updateTotal);
	    correctValue.setText(updateCorrect);
	    wrongValue.setText(updateWrong);
	
	    // The score is taken from the on-screen text, the only place it is tracked.
	    savedScore = Integer.valueOf(scoreText.getText().toString());
	    scoreValue.setText(String.valueOf(savedScore));
	
	    String prefName = "almancaA2_1Unite4YazimTestiBirOncekiAlinanPuan4";
	
	    prefs = getActivity()
		.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	
	    // Read before saveScore overwrites it, so the previous run's score is shown. The first run
	    // shows 0.
	    int value = prefs.getInt(prefName, 0);
	
	    previousScoreValue.setText(String.valueOf(value));
	
	    saveScore();
	
	    // Main Card View Labels Settings.
	    totalLabel.setText("Ünitedeki Toplam Soru Sayısı");
	    correctLabel.setText("Doğru Sayısı");
	    wrongLabel.setText("Yanlış+Boş Sayısı");
	    scoreLabel.setText("Alınan Puan");
	    previousScoreLabel.setText("Bir Önceki Alınan Puan");
	
	    SharedPreferences prefsTheme = getActivity()
		.getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
	
	    // 0 selects the default styling and 1 the purple one. Any other value leaves the layout's
	    // own colors.
	    theme = prefsTheme.getInt("temaDegistirDeger", 0);
	
	    if (theme == 0) {
	        Drawable cardImage = getActivity().getResources()
		    .getDrawable(R.drawable.general_dialog_default_background_theme);
	        mainCard.setBackground(cardImage);
	
	        titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
	
	        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
	        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
	        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
	        scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
	        previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
	
	    } else if (theme == 1) {
	        Drawable cardImage = getActivity().getResources()
		    .getDrawable(R.drawable.general_dialog_purple_background_theme);
	        mainCard.setBackground(cardImage);
	
	        titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purple_theme_title)));
	
	        totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
	        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
	        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
	        scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
	        previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources()
									   .getColor(R.color.pink)));
	    }
	    // Back presses and outside taps cannot close it, so only the two buttons dismiss it.
	    dialog.setCancelable(false);
	    dialog.show();
	
	    // Main Card View Button Settings.

	    continueButton.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                // Dismissing leaves the fragment in its finished state with the input controls
	                // hidden.
	                result = getResources().getString(R.string.button_continue);
	                dialog.dismiss();
	            }
	        });
		
	    exitButton.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                // result is set before dismiss, just as the continue button does.
	                result = getResources().getString(R.string.button_continue);
	                dialog.dismiss();

	                // Unlike continue, exit also calls finish on getActivity() after dismissing.
	                getActivity().finish();
	            }
	        });
	}

	/**
	 * Dismisses a still-showing result dialog when the view goes away. Clearing the field prevents
	 * a second dismiss on a later teardown.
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
