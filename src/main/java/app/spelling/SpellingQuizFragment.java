/*
 * Runs a spelling quiz. Each round takes a random entry from the activity's questionMap, shows its
 * value as a prompt, loads the words stored for its key from a local SQLite table, and asks the
 * user to type each word, which starts as a row of underscores. loadUnitWords and
 * prepareCurrentWord pick the words; they consume the shared lists meanings, wordKeys and
 * remainingWords, so no entry or word is asked twice. The hint and submit listeners built in
 * onCreateView call them. The running score exists only as the text of scoreView and is parsed and
 * rewritten on every change. When every key and letter is used up, showResultDialog reports the
 * counts, shows the stored previous score and saves the new one.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite7ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;

public class SpellingQuizFragment extends Fragment {
    CardView dialogMainCard;
    CardView dialogTotalCard;
    CardView dialogCorrectCard;
    CardView dialogWrongCard;
    CardView dialogEarnedCard;
    CardView dialogPreviousCard;
    TextView totalValue;
    TextView correctValue;
    TextView wrongValue;
    public TextView currentPointsValue;
    public TextView previousPointsValue;
    Cursor wordCursor;
    /**
     * Starts at 23, but onCreateView overwrites it with the number of questionMap entries. It is
     * the divisor for percentage and the base for the wrong count in the dialog.
     */
    int totalWords = 23;
    /**
     * Incremented once per correct submitted guess and never reset while the fragment lives.
     */
    int correctCount = 0;
    int attemptCount = 0;
    int hintCount = 0;
    String dialogMessage;
    public int percentage;
    public TextView titleLabel, totalQuestionsLabel, correctCountLabel, wrongCountLabel,
            earnedPointsLabel, previousPointsLabel;
    NumberFormat numberFormat;

    int themeSetting;
    SharedPreferences scorePrefs;
    int lastScore;
    ProgressBar successProgressBar;
    ProgressBar hintButton;
    int currentScore;
    /**
     * meanings and wordKeys are parallel lists filled from the same map entries, so index i of one
     * belongs with index i of the other, and they are always shrunk together. remainingWords holds
     * the unasked words of the current key, and currentLetters holds the characters of the current
     * word not yet revealed by hints.
     */
    private ArrayList remainingWords, wordKeys, currentLetters, meanings;
    private String currentWord, currentUnitCode;
    private Random wordRandom, letterRandom, wordPickRandom;
    private int selectedPairIndex;
    private Handler hideHandler;
    private Handler delayHandler;
    Button actionButton, submitButton;
    private String displayWord;
    private TextView maskedWordView;
    private TextView scoreView;
    private TextView translationView;
    /**
     * pointsPerLetter holds a word's full value, its letter count times 100, not a per-letter
     * amount; remainingLetters is the letter count used to compute it.
     */
    private int letterIndex, remainingLetters, pointsPerLetter;
    private EditText answerInput;
    private int selectedWordIndex;
    private String currentMeaning;
    private SQLiteDatabase database;
    private String userGuess;
    private Button dialogContinueButton, dialogExitButton;
    private Dialog resultDialog;

    public SpellingQuizFragment() {
        hideHandler = new Handler();
        delayHandler = new Handler();
        numberFormat = NumberFormat.getNumberInstance();
    }

    /**
     * Draws a random word from remainingWords and removes it, so remainingWords must be non-empty
     * on entry because Random.nextInt rejects a bound of zero. The mask has one underscore per
     * character joined by single spaces, e.g. a 4-letter word gives "_ _ _ _". The hint listener
     * later splits it on spaces to get one slot per character.
     */
    private void prepareCurrentWord() {
        displayWord = "";
        selectedWordIndex = wordPickRandom.nextInt(remainingWords.size());
        currentWord = (String) remainingWords.get(selectedWordIndex);
        remainingWords.remove(selectedWordIndex);


        for (int i = 0; i < currentWord.length(); i++) {
            if (i < currentWord.length() - 1) {
                displayWord = displayWord + "_ ";
            } else {
                displayWord += "_";
            }
        }

        maskedWordView.setText(displayWord);
        // Holds boxed Character values, one per position, repeats included. The hint listener
        // removes one per reveal, so the list's size is the count of hidden letters.
        currentLetters = new ArrayList();
        char[] charArray = currentWord.toCharArray();

        for (char c : charArray) {
            currentLetters.add(c);
        }
    }

    /**
     * Takes a random key and its paired meaning out of the two parallel lists and shows the
     * meaning. It then fills remainingWords from the Kelimeler rows whose kKod equals the key
     * before choosing the first word. Callers check that meanings is non-empty first. If the query
     * fails, the exception is only printed and remainingWords stays as it was.
     */
    private void loadUnitWords() {

        selectedPairIndex = wordRandom.nextInt(wordKeys.size());
        currentMeaning = (String) meanings.get(selectedPairIndex);
        currentUnitCode = (String) wordKeys.get(selectedPairIndex);
        // Removing by the same index from both lists keeps them aligned for the next draw.
        meanings.remove(selectedPairIndex);
        wordKeys.remove(selectedPairIndex);
        translationView.setText(currentMeaning);


        try {
            database = getActivity().openOrCreateDatabase("yazimTestleri", getActivity().MODE_PRIVATE, null);
            wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentUnitCode});
            int wordColumnIndex = wordCursor.getColumnIndex("kelime");
            while (wordCursor.moveToNext()) {
                remainingWords.add(wordCursor.getString(wordColumnIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and database are closed in finally, so each round reopens them; the words
            // are already copied into remainingWords.
            if (wordCursor != null) wordCursor.close();
            if (database != null) database.close();
        }

        prepareCurrentWord();
    }

    /**
     * Builds the quiz UI, copies questionMap into the parallel lists, starts the first round and
     * wires the hint and submit buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.alma_yazim_testi_fragment, container, false);
        // The custom layouts for right and wrong answers are wrapped in centred long Toasts, which
        // the submit listener reuses.
        final View correctLayout = getLayoutInflater().inflate(R.layout.kelime_dogru_cerceve, (ViewGroup) rootView.findViewById(R.id.dogru_goster));
        final Toast correctToast = new Toast(getContext());
        correctToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        correctToast.setDuration(Toast.LENGTH_LONG);
        correctToast.setView(correctLayout);
        final View incorrectLayout = getLayoutInflater().inflate(R.layout.kelime_yanlis_cerceve, (ViewGroup) rootView.findViewById(R.id.yanlis_goster));
        final Toast incorrectToast = new Toast(getContext());
        incorrectToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        incorrectToast.setDuration(Toast.LENGTH_LONG);
        incorrectToast.setView(incorrectLayout);

        answerInput = rootView.findViewById(R.id.kutucuk);
        scoreView = rootView.findViewById(R.id.basildi);
        maskedWordView = rootView.findViewById(R.id.kelime);
        translationView = rootView.findViewById(R.id.cumle_ceviri);
        actionButton = rootView.findViewById(R.id.ipucu);
        submitButton = rootView.findViewById(R.id.tahmin_gonder);

        meanings = new ArrayList();
        wordKeys = new ArrayList();
        remainingWords = new ArrayList();
        wordRandom = new Random();
        wordPickRandom = new Random();
        letterRandom = new Random();

        // Each map entry becomes one round. totalWords is the entry count, not the number of
        // database words, so a key with several words still counts once.
        for (Map.Entry<String, String> map : (Set<Map.Entry<String, String>>) AlmancaA2_1Unite7ViewPagerFragmentActivity.questionMap.entrySet()) {
            meanings.add(String.valueOf(map.getValue()));
            wordKeys.add(String.valueOf(map.getKey()));

        }
        totalWords = meanings.size();

        loadUnitWords();
        remainingLetters = currentLetters.size();
        // The first word's value seeds the score, e.g. 5 letters start it at 500.
        pointsPerLetter = remainingLetters * 100;
        scoreView.setText(String.valueOf(pointsPerLetter));

        // While the current word has hidden letters, a click costs 100 points and reveals one
        // random hidden letter. Once none remain, the same button moves on to the next key.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentLetters.size() > 0) {
                    // The score is read back from the scoreView text each time; that text is only
                    // ever written from int values, so the parse succeeds.
                    String scoreString = scoreView.getText().toString();
                    currentScore = Integer.valueOf(scoreString);
                    currentScore = currentScore - 100;
                    scoreView.setText(String.valueOf(currentScore));
                    // Picks a random remaining letter. The loop then fills the first still-masked
                    // position holding that character, so with repeated letters, such as the two s
                    // in Kasse, each reveal fills the leftmost unfilled s.
                    letterIndex = letterRandom.nextInt(currentLetters.size());

                    String[] wordParts = maskedWordView.getText().toString().split(" ");
                    char[] charArray = currentWord.toCharArray();

                    for (int i = 0; i < currentWord.length(); i++) {
                        // wordParts has one element per character because the mask is built with
                        // single-space separators.
                        if (wordParts[i].equals("_") && charArray[i] == (Character) currentLetters.get(letterIndex)) {
                            wordParts[i] = String.valueOf(currentLetters.get(letterIndex));
                            displayWord = "";

                            for (int j = 0; j < wordParts.length; j++) {
                                if (j < wordParts.length - 1) {
                                    displayWord = displayWord + wordParts[j] + " ";
                                } else {
                                    displayWord = displayWord + wordParts[j];
                                }
                            }

                            break;
                        }

                    }

                    maskedWordView.setText(displayWord);
                    // Removing by index drops only one occurrence, matching the single slot just
                    // filled.
                    currentLetters.remove(letterIndex);

                    //When All Words and Letters on the Unite Completed
                    if (currentLetters.size() == 0 && meanings.size() == 0) {
                        actionButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        percentage = (100 * correctCount) / totalWords;
                        showResultDialog();

                        return;
                    }

                    // With the word fully revealed, the button gets the next-question label and
                    // guessing is hidden, so the next click takes the else branch below.
                    if (currentLetters.size() == 0) {
                        actionButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }

                } else if (meanings.size() > 0) {
                    // Reachable only after hints have emptied currentLetters. The clear discards
                    // any words left for the current key before a new key is loaded. The score
                    // then restarts from currentScore, the value left by the last hint, plus the
                    // new word's full value, e.g. 200 plus a 6-letter word gives 800.
                    actionButton.setText("Harf Al");
                    remainingWords.clear();
                    loadUnitWords();
                    submitButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    scoreView.setText(String.valueOf(currentScore));
                    remainingLetters = currentLetters.size();
                    pointsPerLetter = remainingLetters * 100;
                    String word = scoreView.getText().toString();
                    int finalWord = Integer.valueOf(word);
                    finalWord = finalWord + pointsPerLetter;
                    scoreView.setText(String.valueOf(finalWord));
                }
            }
        });

        // Empty input only shows a warning. Otherwise the guess is compared, the keyboard is
        // hidden and the right or wrong toast is shown.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                userGuess = answerInput.getText().toString();
                if (!TextUtils.isEmpty(userGuess)) {

                    // String.matches treats currentWord as a regular expression that must cover
                    // the whole guess, so for plain letters this is an exact, case-sensitive
                    // comparison.
                    if (userGuess.matches(currentWord)) {

                        //HIDE OF THE KEYBOARD
                        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hiding needs a window token, so it is skipped when nothing in the
                        // activity has focus.
                        View focusedView = getActivity().getCurrentFocus();
                        if (focusedView != null) {
                            keyboard.hideSoftInputFromWindow(
                                    focusedView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        correctToast.show();
                        correctCount += 1;

                        answerInput.setText("");

                        // A correct word keeps whatever points its hidden letters still carry.
                        // Another word of the same key follows without adding points; only moving
                        // to a new key adds the new word's letters times 100.
                        if (remainingWords.size() > 0) {
                            prepareCurrentWord();

                        } else if (meanings.size() > 0) {

                            loadUnitWords();
                            String scoreCount = scoreView.getText().toString();
                            remainingLetters = currentLetters.size();
                            pointsPerLetter = remainingLetters * 100;
                            int finalScore = Integer.valueOf(scoreCount);
                            finalScore = finalScore + pointsPerLetter;
                            scoreView.setText(String.valueOf(finalScore));
                        } else {
                            //When All Words and Letters on the Unite Completed
                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            percentage = (100 * correctCount) / totalWords;
                            showResultDialog();
                        }
                    } else {

                        // A wrong guess on a word that is not the key's last moves on with no
                        // deduction.
                        if (remainingWords.size() > 0) {
                            prepareCurrentWord();
                        } else if (meanings.size() > 0) {

                            //If the word is the last one
                            String scoreText = scoreView.getText().toString();
                            remainingLetters = currentLetters.size();
                            pointsPerLetter = remainingLetters * 100;
                            int score = Integer.valueOf(scoreText);
                            score = score - pointsPerLetter;
                            scoreView.setText(String.valueOf(score));

                            loadUnitWords();

                            String scoreCount = scoreView.getText().toString();
                            remainingLetters = currentLetters.size();
                            pointsPerLetter = remainingLetters * 100;
                            int finalScore = Integer.valueOf(scoreCount);
                            finalScore = finalScore + pointsPerLetter;
                            scoreView.setText(String.valueOf(finalScore));

                        } else {
                            //When All Words and Letters on the Unite Completed
                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            // The final wrong guess deducts the hidden letters the same way before
                            // the result dialog reads the score.
                            String scoreText = scoreView.getText().toString();
                            remainingLetters = currentLetters.size();
                            pointsPerLetter = remainingLetters * 100;
                            int score = Integer.valueOf(scoreText);
                            score = score - pointsPerLetter;
                            scoreView.setText(String.valueOf(score));

                            percentage = (100 * correctCount) / totalWords;
                            showResultDialog();
                        }

                        //HIDE OF THE KEYBOARD
                        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = getActivity().getCurrentFocus();
                        if (focusedView != null) {
                            keyboard.hideSoftInputFromWindow(
                                    focusedView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        incorrectToast.show();
                        answerInput.setText("");
                    }

                } else {
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }

            }
        });
        return rootView;
    }

    /**
     * Stores lastScore under the same file and key that showResultDialog reads as the previous
     * score. commit writes synchronously, so the value is stored before either dialog button is
     * handled.
     */
    private void saveScore() {
        scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite7YazimTestiBirOncekiAlinanPuan7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scorePrefs.edit();
        editor.putInt("almancaA2_1Unite7YazimTestiBirOncekiAlinanPuan7", lastScore);
        editor.commit();
        scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite7YazimTestiBirOncekiAlinanPuan7", Context.MODE_PRIVATE);
    }

    /**
     * Builds a non-cancelable result dialog from dialog_card, fills in the totals, the current
     * score and the stored previous score, saves the current score, and colours the labels by the
     * saved theme. It must run after scoreView holds the final score, because lastScore is parsed
     * from it.
     */
    private void showResultDialog() {
        //get reference to views
        final CardView dialogCard = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_card, null);
        dialogMainCard = dialogCard.findViewById(R.id.dialog_main_card);
        dialogTotalCard = dialogCard.findViewById(R.id.dialog_total_card);
        dialogCorrectCard = dialogCard.findViewById(R.id.dialog_correct_card);
        dialogWrongCard = dialogCard.findViewById(R.id.dialog_wrong_card);
        dialogEarnedCard = dialogCard.findViewById(R.id.dialog_earned_card);
        dialogPreviousCard = dialogCard.findViewById(R.id.dialog_previous_card);
        dialogContinueButton = dialogCard.findViewById(R.id.continueButton);
        dialogExitButton = dialogCard.findViewById(R.id.exitButton);

        titleLabel = dialogCard.findViewById(R.id.dialog_main_card_title);
        totalQuestionsLabel = dialogCard.findViewById(R.id.label_total_question);
        correctCountLabel = dialogCard.findViewById(R.id.label_correct_count);
        wrongCountLabel = dialogCard.findViewById(R.id.label_wrong_count);
        earnedPointsLabel = dialogCard.findViewById(R.id.label_earned_points);
        previousPointsLabel = dialogCard.findViewById(R.id.label_previous_points);

        totalValue = dialogCard.findViewById(R.id.value_total_question);
        correctValue = dialogCard.findViewById(R.id.value_correct_count);
        wrongValue = dialogCard.findViewById(R.id.value_wrong_count);
        currentPointsValue = dialogCard.findViewById(R.id.value_earned_points);
        previousPointsValue = dialogCard.findViewById(R.id.value_previous_points);

        successProgressBar = dialogCard.findViewById(R.id.result_progress_bar);
        hintButton = dialogCard.findViewById(R.id.result_progress_smooth);

        //Setup Number Format
        numberFormat.setMaximumFractionDigits(2);
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialog);
        dialog.setContentView(dialogCard);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Update Label Contents
        int wrongCount = totalWords - correctCount;
        // The wrong count is totalWords minus correctCount, so it covers skipped keys as well as
        // wrong guesses. The formatter allows at most two fraction digits, which whole counts
        // never use.
        String totalData = numberFormat.format(totalWords);
        String correctData = numberFormat.format(correctCount);
        String wrongData = numberFormat.format(wrongCount);
        totalValue.setText(String.valueOf(totalData));
        correctValue.setText(String.valueOf(correctData));
        wrongValue.setText(String.valueOf(wrongData));

        //set the current score
        String currentScoreString = scoreView.getText().toString();
        lastScore = Integer.valueOf(currentScoreString);
        currentPointsValue.setText(String.valueOf(lastScore));

        // get previous score
        scorePrefs = getActivity().getSharedPreferences("almancaA2_1Unite7YazimTestiBirOncekiAlinanPuan7", Context.MODE_PRIVATE);
        // The stored value is read before saveScore overwrites it, so the dialog shows the
        // previous run's score, or 0 on the first run.
        int previousScore = scorePrefs.getInt("almancaA2_1Unite7YazimTestiBirOncekiAlinanPuan7", 0);
        previousPointsValue.setText(String.valueOf(previousScore));

        //save current score as previous score in Shared preferences
        saveScore();

        //Update labels
        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctCountLabel.setText("Doğru Sayısı");
        wrongCountLabel.setText("Yanlış+Boş Sayısı");
        earnedPointsLabel.setText("Alınan Puan");
        previousPointsLabel.setText("Bir Önceki Alınan Puan");

        //Set the text colors based on the selected theme from SharedPreferences
        SharedPreferences getTheme = getActivity()
                .getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Theme 0 gives the blue card and quiz_theme_a text. Theme 1 gives the green card with a
        // quiz_theme_b title and quiz_theme_b_background labels. Any other value leaves the
        // layout's own styling.
        themeSetting = getTheme.getInt("temaDegistirDeger", 0);

        switch (themeSetting) {
            case 0:
                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.card_view_blue_corner);
                dialogMainCard.setBackground(myDrawable);
                titleLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_a)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_a)));
                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_a)));
                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_a)));
                earnedPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_a)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_a)));
                break;
            case 1:
                Drawable myDrawable2 = getActivity().getResources().getDrawable(R.drawable.card_view_green_corner);
                dialogMainCard.setBackground(myDrawable2);
                titleLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_b)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_b_background)));
                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_b_background)));
                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_b_background)));
                earnedPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_b_background)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.quiz_theme_b_background)));
                break;
            default:
        }

        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show();

        //OnClick on Continue Button
        dialogContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogMessage = getResources().getString(R.string.exit_dialog_message);
                // Continue only closes the dialog, leaving the quiz screen with its controls
                // hidden.
                dialog.dismiss();
            }
        });

        //OnClick on Exit Button
        dialogExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogMessage = getResources().getString(R.string.exit_dialog_message);
                dialog.dismiss();
                // Exit also finishes the hosting activity.
                getActivity().finish();
            }
        });

    }

    /**
     * Dismisses any result dialog still showing when the view is torn down, so its window does not
     * outlive the fragment's view, then drops the reference.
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
