/*
 * Runs a spelling quiz: onCreateView copies the map
 * AlmancaA2_1Unite1ViewPagerFragmentActivity.questionTexts into parallel key and value lists.
 * loadNextUnit then draws one entry at random, shows its value as a prompt and loads that key's
 * words from the SQLite table Kelimeler into a pool, from which pickNextWord draws a word and
 * shows it as blanks. The action button either reveals one random letter for 100 points or moves
 * on to the next unit, and the hint button checks the typed guess and advances. The running score
 * lives only in pointsText's text and is parsed back on every change. Once no units are left,
 * showResultDialog shows the totals and stores the score in SharedPreferences.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite1ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * All quiz state sits in fields shared by the two click listeners and the helper methods, so the
 * order in which those steps change them matters.
 */
public class SpellingTestFragment extends Fragment {
    private EditText answerInput;
    private TextView pointsText, wordText, blanksText;
    private SQLiteDatabase database;
    /**
     * valuesList and keysList are parallel: the same index in each comes from one map entry, and
     * loadNextUnit removes both together. wordPool holds the current unit's words not yet asked,
     * and wordLetters holds the current word's still-hidden letters as Character objects.
     */
    private ArrayList valuesList, keysList, wordPool, wordLetters;
    private Random keyRandom, wordRandom, letterRandom;
    /**
     * remainingLetters and maxPoints are recomputed as hidden letters times 100 each time a word's
     * points allowance is added or charged.
     */
    private int keyIndex, wordIndex, letterIndex, remainingLetters, maxPoints;
    private String hintText, unitCode, currentWord, maskedWord, guess;
    /**
     * currentPoints keeps the total after the latest letter reveal and is written back to
     * pointsText when the action button moves to the next unit.
     */
    int score, themeMode, correctCount, wrongCount, extraCount, currentPoints;
    public int percentScore;
    SharedPreferences prefs;
    Button actionButton, hintButton;
    private Button okButton, exitButton;
    Cursor cursor;
    CardView resultCard1, resultCard2, resultCard3, resultCard4, resultCard5, resultCard6;
    ProgressBar progressBar1, progressBar2;
    public TextView titleText, totalQuestionsLabel, correctLabel, wrongLabel, scoreLabel,
            previousScoreLabel, currentScoreText, previousScoreText;
    TextView totalCountText, correctCountText, wrongCountText;
    String dialogMessage;
    /**
     * The starting value is replaced in onCreateView by the number of map entries, which is also
     * the divisor of percentScore.
     */
    int questionCount = 23;
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView can dismiss the result dialog if it is still showing.
     */
    private Dialog shownResultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // itself.
        View view = inflater.inflate(R.layout.spelling_fragment, container, false);

        // Both toasts are built once here and captured by the hint button's listener, which shows
        // one of them per submitted guess.
        View correctView = getLayoutInflater().inflate(R.layout.correct_custom_toast,
                (ViewGroup) view.findViewById(R.id.correctToastLayoutRoot));
        final Toast correctToast = new Toast(getContext());
        correctToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        correctToast.setDuration(Toast.LENGTH_LONG);
        correctToast.setView(correctView);

        View wrongView = getLayoutInflater().inflate(R.layout.wrong_custom_toast,
                (ViewGroup) view.findViewById(R.id.wrongToastLayoutRoot));
        final Toast wrongToast = new Toast(getContext());
        wrongToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        wrongToast.setDuration(Toast.LENGTH_LONG);
        wrongToast.setView(wrongView);

        answerInput = view.findViewById(R.id.answerEditText);
        pointsText = view.findViewById(R.id.pointsText);
        blanksText = view.findViewById(R.id.wordBlanksText);
        wordText = view.findViewById(R.id.wordText);
        actionButton = view.findViewById(R.id.actionButton);
        hintButton = view.findViewById(R.id.hintButton);
        valuesList = new ArrayList();
        keysList = new ArrayList();
        wordPool = new ArrayList();
        keyRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Keys and values are turned into strings in the same pass, which keeps the two lists
        // aligned by index.
        for (Map.Entry<?, ?> entry : AlmancaA2_1Unite1ViewPagerFragmentActivity.questionTexts.entrySet()) {
            valuesList.add(String.valueOf(entry.getValue()));
            keysList.add(String.valueOf(entry.getKey()));
        }
        questionCount = valuesList.size();
        // The first unit is loaded before any click, and its first word sets the starting points;
        // for example, a 4-letter word gives 400.
        loadNextUnit();
        remainingLetters = wordLetters.size();
        maxPoints = remainingLetters * 100;
        pointsText.setText(String.valueOf(maxPoints));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While letters remain hidden, a click buys one letter for 100 points; otherwise
                // the button acts as the next-question button.
                if (wordLetters.size() > 0) {
                    // The score is read back from the label itself, so pointsText must always hold
                    // a plain integer.
                    String extractedPoints = pointsText.getText().toString();
                    int storedPoints = Integer.valueOf(extractedPoints);
                    int deductedPoints = storedPoints - 100;
                    currentPoints = deductedPoints;
                    String updatedPoints = String.valueOf(deductedPoints);
                    pointsText.setText(updatedPoints);

                    // The random index chooses among the still-hidden letters, not among positions
                    // in the word.
                    letterIndex = letterRandom.nextInt(wordLetters.size());
                    String wordText = blanksText.getText().toString();
                    String[] maskedLetters = wordText.split(" ");
                    // These locals shadow the fields wordText and wordLetters, which is why the
                    // list below is reached through SpellingTestFragment.this.
                    char[] wordLetters = currentWord.toCharArray();

                    // Reveal the chosen letter at its first still-hidden position
                    for (int position = 0; position < currentWord.length(); position++ ) {
                        // A match always exists: each reveal removes one copy of a letter from the
                        // list and uncovers that letter's first hidden copy in the word. The
                        // number of hidden positions holding a letter therefore equals the copies
                        // still in the list. The split pieces are indexed by character position,
                        // one piece per character.
                        if (maskedLetters[position].equals("_") &&
                                wordLetters[position] == (Character) SpellingTestFragment.this.wordLetters.get(letterIndex)) {
                            maskedLetters[position] = String.valueOf(SpellingTestFragment.this.wordLetters.get(letterIndex));
                            maskedWord = "";
                            // Rebuilds the masked text with single spaces between pieces and none
                            // at the end, the same form pickNextWord writes.
                            for (int maskedLetter = 0; maskedLetter < maskedLetters.length; maskedLetter++ ) {
                                if (maskedLetter < maskedLetters.length - 1)
                                    maskedWord += maskedLetters[maskedLetter] + " ";
                                else
                                    maskedWord += maskedLetters[maskedLetter];
                            }
                            break;
                        }
                    }
                    blanksText.setText(maskedWord);

                    // Removing by index drops only the revealed copy, so a letter that occurs
                    // twice keeps its other copy pending.
                    SpellingTestFragment.this.wordLetters.remove(letterIndex);

                    // Revealing the last letter while no units remain ends the quiz at once. Any
                    // words still in that unit's pool are never asked.
                    if (SpellingTestFragment.this.wordLetters.size() == 0 && valuesList.size() == 0) {
                        actionButton.setVisibility(View.INVISIBLE);
                        hintButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        percentScore = (100 * correctCount) / questionCount;
                        showResultDialog();
                    } else if (SpellingTestFragment.this.wordLetters.size() == 0) {
                        actionButton.setText("Sonraki Soru");
                        hintButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }

                } else if (valuesList.size() > 0) {
                    // Clearing the pool means a fully revealed word also ends its unit. The size
                    // check above is needed because loadNextUnit draws with Random.nextInt on the
                    // remaining keys.
                    actionButton.setText("Harf Al");
                    wordPool.clear();
                    loadNextUnit();
                    hintButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    // Restores the total from the latest reveal, then adds the new word's
                    // allowance; for example, 0 left plus a 5-letter word gives 500.
                    int storedPoints = Integer.valueOf(currentPoints);
                    String resetPoints = String.valueOf(storedPoints);
                    pointsText.setText(resetPoints);
                    remainingLetters = wordLetters.size();
                    maxPoints = remainingLetters * 100;
                    String extractedPoints = pointsText.getText().toString();
                    storedPoints = Integer.valueOf(extractedPoints);
                    int appendedPoints = storedPoints + maxPoints;
                    String updatedPoints = String.valueOf(appendedPoints);
                    pointsText.setText(updatedPoints);
                }
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button submits the guess; an empty field only shows a prompt toast and
                // changes no state.
                guess = answerInput.getText().toString();
                if (!TextUtils.isEmpty(guess)) {
                    // String.matches treats currentWord as a regular expression that must cover
                    // the whole guess, so for a word of plain letters this is an exact,
                    // case-sensitive comparison.
                    if (guess.matches(currentWord)) {
                        // The soft keyboard is hidden only when some view has focus, since the
                        // window token comes from that view.
                        InputMethodManager systemService = (InputMethodManager) getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus = getActivity().
                                getCurrentFocus();
                        if (currentFocus != null)
                            systemService.hideSoftInputFromWindow( currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        correctToast.show();

                        correctCount++;

                        answerInput.setText("");

                        // A correct answer keeps any points not spent on letters. Another word
                        // from the same unit adds no new allowance, while starting a new unit adds
                        // 100 per letter of its first word.
                        if (wordPool.size() > 0)
                            pickNextWord();
                        else if (valuesList.size() > 0) {
                            loadNextUnit();
                            String extractedPoints = pointsText.getText().toString();
                            int storedPoints = Integer.valueOf(extractedPoints);
                            remainingLetters = wordLetters.size();
                            maxPoints = remainingLetters * 100;
                            int appendedPoints = storedPoints + maxPoints;
                            String updatedPoints = String.valueOf(appendedPoints);
                            pointsText.setText(updatedPoints);
                        } else {
                            actionButton.setVisibility(View.INVISIBLE);
                            hintButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // Integer division: for example, 17 correct out of 23 gives 1700 / 23
                            // = 73.
                            percentScore = (100 * correctCount) / questionCount;
                            showResultDialog();
                        }
                    } else {
                        // A wrong answer with words still in the pool just moves on without
                        // changing the points.
                        if (wordPool.size() > 0)
                            pickNextWord();
                        else if (valuesList.size() > 0) {
                            // The failed word's unrevealed letters are charged before loadNextUnit
                            // replaces wordLetters, so this order is needed. For example, 700 with
                            // 3 letters hidden becomes 400, then a 5-letter next word brings it to
                            // 900.
                            String extractedPoints = pointsText.getText().toString();
                            int storedPoints = Integer.valueOf(extractedPoints);
                            remainingLetters = wordLetters.size();
                            maxPoints = remainingLetters * 100;
                            int deductedPoints = storedPoints - maxPoints;
                            String subtractedPoints = String.valueOf(deductedPoints);
                            pointsText.setText(subtractedPoints);
                            loadNextUnit();
                            String updatedPoints = pointsText.getText().toString();
                            storedPoints = Integer.valueOf(updatedPoints);
                            remainingLetters = wordLetters.size();
                            maxPoints = remainingLetters * 100;
                            int appendedPoints = storedPoints + maxPoints;
                            String resetPoints = String.valueOf(appendedPoints);
                            pointsText.setText(resetPoints);
                        } else {
                            actionButton.setVisibility(View.INVISIBLE);
                            hintButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // On the last word, the unrevealed letters are charged the same way
                            // before showResultDialog reads pointsText.
                            String extractedPoints = pointsText.getText().toString();
                            int storedPoints = Integer.valueOf(extractedPoints);
                            remainingLetters = wordLetters.size();
                            maxPoints = remainingLetters * 100;
                            int deductedPoints = storedPoints - maxPoints;
                            String subtractedPoints = String.valueOf(deductedPoints);
                            pointsText.setText(subtractedPoints);
                            percentScore = (100 * correctCount) / questionCount;
                            showResultDialog();
                        }
                        InputMethodManager systemService = (InputMethodManager) getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus = getActivity().
                                getCurrentFocus();
                        if (currentFocus != null)
                            systemService.hideSoftInputFromWindow( currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        wrongToast.show();
                        answerInput.setText("");
                    }
                } else
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!",
                            Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    /**
     * Draws and removes a random word from wordPool and shows one underscore per character; for
     * example, a four-letter word becomes "_ _ _ _". It then resets wordLetters to all the word's
     * characters. wordPool must be non-empty because Random.nextInt needs a positive bound, and
     * the points are left untouched.
     */
    private void pickNextWord() {
        maskedWord = "";
        wordIndex = wordRandom.nextInt(wordPool.size());
        currentWord = (String) wordPool.get(wordIndex);
        wordPool.remove(wordIndex);

        for (int position = 0; position < currentWord.length(); position++ ) {
            if (position < currentWord.length() - 1)
                maskedWord += "_ ";
            else
                maskedWord += "_";
        }
        blanksText.setText(maskedWord);

        wordLetters = new ArrayList();

        for (char letter : currentWord.toCharArray())
            wordLetters.add(letter);
    }

    /**
     * Draws a random remaining unit and removes it so it is asked only once. It shows the unit's
     * value as the prompt and adds each kelime value whose kKod equals the unit's key to wordPool.
     * keysList must be non-empty, and query errors are only printed.
     */
    private void loadNextUnit() {
        keyIndex = keyRandom.nextInt(keysList.size());
        hintText = String.valueOf(valuesList.get(keyIndex));
        unitCode = String.valueOf(keysList.get(keyIndex));

        // Removing at the same index from both lists keeps them aligned.
        valuesList.remove(keyIndex);
        keysList.remove(keyIndex);

        wordText.setText(hintText);

        try {
            database = getActivity().openOrCreateDatabase("yazimTestleri",
                    Context.MODE_PRIVATE, null);
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?",
                    new String[] {unitCode});
            int wordFieldIndex = cursor.getColumnIndex("kelime");

            while (cursor.moveToNext())
                wordPool.add(cursor.getString(wordFieldIndex));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor and database are released whether or not the query
            // succeeded.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Runs after the finally block even if the query failed, drawing from whatever the pool
        // holds.
        pickNextWord();
    }

    /**
     * Overwrites the stored score with score using commit, which writes synchronously;
     * showResultDialog reads the old value before calling this.
     */
    private void saveScore() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1YazimTestiBirOncekiAlinanPuan1",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite1YazimTestiBirOncekiAlinanPuan1", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1YazimTestiBirOncekiAlinanPuan1",
                Context.MODE_PRIVATE);
    }

    /**
     * Builds and shows the result dialog from questionCount, correctCount, the score parsed from
     * pointsText and the previously stored score. Its colors are chosen by the saved theme
     * setting.
     */
    private void showResultDialog() {
        View confirmDialog = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_custom_dialog, null);
        resultCard1 = confirmDialog.findViewById(R.id.resultCard1);
        resultCard2 = confirmDialog.findViewById(R.id.resultCard2);
        resultCard3 = confirmDialog.findViewById(R.id.resultCard3);
        resultCard4 = confirmDialog.findViewById(R.id.resultCard4);
        resultCard5 = confirmDialog.findViewById(R.id.resultCard5);
        resultCard6 = confirmDialog.findViewById(R.id.resultCard6);
        okButton = confirmDialog.findViewById(R.id.okButton);
        exitButton = confirmDialog.findViewById(R.id.exitButton);
        titleText = confirmDialog.findViewById(R.id.title);
        totalQuestionsLabel = confirmDialog.findViewById(R.id.totalQuestionsLabel);
        correctLabel = confirmDialog.findViewById(R.id.correctLabel);
        wrongLabel = confirmDialog.findViewById(R.id.wrongLabel);
        scoreLabel = confirmDialog.findViewById(R.id.scoreLabel);
        previousScoreLabel = confirmDialog.findViewById(R.id.previousScoreLabel);
        totalCountText = confirmDialog.findViewById(R.id.totalQuestionsText);
        correctCountText = confirmDialog.findViewById(R.id.correctText);
        wrongCountText = confirmDialog.findViewById(R.id.wrongText);
        currentScoreText = confirmDialog.findViewById(R.id.currentScoreText);
        previousScoreText = confirmDialog.findViewById(R.id.previousScoreText);
        progressBar1 = confirmDialog.findViewById(R.id.resultPercentProgressBar1);
        progressBar2 = confirmDialog.findViewById(R.id.resultPercentProgressBar2);
        numberFormat.setMaximumFractionDigits(2);

        // Also stored in shownResultDialog so that onDestroyView can close it.
        final Dialog resultDialog = shownResultDialog = new Dialog(getContext(), R.style.Theme_CustomDialog);
        resultDialog.setContentView(confirmDialog);
        // A transparent window background means only the inflated card's own background is drawn.
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every question not counted as correct is shown as wrong or blank; this local shadows the
        // wrongCount field.
        int wrongCount = questionCount - correctCount;

        String questionStr = numberFormat.format(questionCount);
        String correctStr = numberFormat.format(correctCount);
        String wrongStr = numberFormat.format(wrongCount);

        totalCountText.setText(questionStr);
        correctCountText.setText(correctStr);
        wrongCountText.setText(wrongStr);

        // The score is whatever pointsText holds. Reveals on later words of a unit cost 100 each
        // with no allowance added for them, so the score can go below zero.
        score = Integer.valueOf(pointsText.getText().toString());
        currentScoreText.setText(String.valueOf(score));

        // The stored value is read before saveScore overwrites it, so the dialog shows the
        // previous attempt, or 0 when nothing was stored yet.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite1YazimTestiBirOncekiAlinanPuan1", Context.MODE_PRIVATE);
        int prevScore = prefs.getInt("almancaA2_1Unite1YazimTestiBirOncekiAlinanPuan1", 0);
        previousScoreText.setText(String.valueOf(prevScore));

        saveScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");

        // Themes 0 and 1 get their own card background and label colors; any other value leaves
        // the layout's defaults.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        switch (themeMode) {
            case 0:
                Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.nightmodeback);
                resultCard1.setBackground(drawable1);
                titleText.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextSubAccent)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextSubAccent)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextSubAccent)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextSubAccent)));
                scoreLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextSubAccent)));
                previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextSubAccent)));
                break;
            case 1:
                Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dumbledore);
                resultCard1.setBackground(drawable2);
                titleText.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorTextAccent)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorPrimary)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorPrimary)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorPrimary)));
                scoreLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorPrimary)));
                previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().
                        getColor(R.color.colorPrimary)));
                break;
        }

        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only the two buttons below do.
        resultDialog.setCancelable(false);
        resultDialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage = getResources().
                        getString(R.string.result_dialog_message);
                resultDialog.dismiss();
            }
        });

        // After dismissing the dialog, exit also finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage = getResources().
                        getString(R.string.result_dialog_message);
                resultDialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Dismisses a still-open result dialog when the fragment's view goes away, and clears the
     * reference so the dialog is not dismissed twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
