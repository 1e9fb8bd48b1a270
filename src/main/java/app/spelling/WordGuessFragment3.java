/*
 * Runs a spelling quiz inside a fragment. Each question shows a meaning from the hosting
 * activity's static questions map, loads the matching words for that key from a local SQLite
 * table, and asks the user to type one randomly chosen word whose letters start as underscores.
 * The action button either reveals one random hidden letter for 100 points or, once every letter
 * is shown, moves to the next question; the submit button checks a typed guess and advances. The
 * score exists only as the text of scoreView and is parsed back on every change. When the last
 * question ends, a result dialog compares the score with the one stored in SharedPreferences and
 * then saves the new one.
 */
package app.spelling;

import android.annotation.SuppressLint;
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite5ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class WordGuessFragment3 extends Fragment {

    /**
     * Words read from the database for the current key; pickWord draws from it and removes each
     * word it draws, and the submit handler only loads a new key once it is empty.
     */
    private ArrayList wordPool;
    /**
     * maskedWord is the shown form of currentWord: one token per letter, separated by single
     * spaces, each token "_" until it is revealed.
     */
    private String currentWord, maskedWord;
    private EditText answerInput;
    private Random wordRandom, letterRandom;
    /**
     * Letters of currentWord not yet revealed, one entry per character including repeats; its size
     * times 100 is what the word is still worth.
     */
    private ArrayList remainingLetters;
    private int wordIndex, letterIndex, letterCount, pointStep;
    private TextView wordView, scoreView;
    /**
     * Parallel lists built from the questions map: meanings holds the values and wordKeys the keys
     * at the same index, and loadQuestion removes the same index from both to keep them aligned.
     */
    private ArrayList meanings, wordKeys;
    private TextView meaningView;
    private Random keyRandom;
    private int keyIndex;
    private String meaning, wordKey, userInput;
    Cursor cursor;
    private SQLiteDatabase database;
    Button actionButton, submitButton;

    /**
     * Score after the last hint; the next-question path writes it back before adding the new
     * word's value.
     */
    int currentScore;

    //Result Dialog Varyables
    public int percentScore;
    /**
     * Replaced in onCreateView with the number of map entries; it is the divisor for percentScore
     * and the base for the wrong count.
     */
    int totalQuestions = 23;
    int correctCount = 0;
    int attemptCount = 0;
    int hintCount = 0;

    String message;

    private Button continueButton;
    private Button exitButton;

    public TextView titleView, totalQuestionsLabel, correctLabel, wrongLabel, pointsLabel, previousPointsLabel, currentScoreView, previousScoreView;
    TextView totalCountView;
    TextView correctCountView;
    TextView wrongCountView;

    CardView resultCard, totalCard, correctCard, wrongCard, scoreCard, previousScoreCard;
    ProgressBar correctProgressBar;
    ProgressBar wrongProgressBar;

    SharedPreferences preferences;

    int themeIndex, lastScore;

    private Handler handler = new Handler();
    private Handler alternateHandler = new Handler();

    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView can dismiss the dialog.
     */
    private Dialog resultDialog;

    /**
     * Takes a random word out of wordPool and resets the mask and remainingLetters for it.
     * wordPool must not be empty, because Random.nextInt needs a positive bound. For example,
     * "Haus" gives the mask "_ _ _ _" and the letters H, a, u, s.
     */
    private void pickWord() {

        maskedWord = "";
        wordIndex = wordRandom.nextInt(wordPool.size());
        currentWord = (String) wordPool.get(wordIndex);
        // Removing the word keeps it from being drawn twice for this key.
        wordPool.remove(wordIndex);

        for (int i = 0; i < currentWord.length(); i++) {
            // The last token gets no trailing space, so split(" ") in the hint handler yields
            // exactly one token per letter.
            if (i < currentWord.length() - 1) {
                maskedWord = maskedWord + "_ ";
            } else {
                maskedWord = maskedWord + "_";
            }
        }

        wordView.setText(maskedWord);

        remainingLetters = new ArrayList();
        char[] letters = currentWord.toCharArray();

        for (char ch : letters) {
            remainingLetters.add(ch);
        }
    }

    /**
     * Draws a random unused key, shows its meaning, appends every kelime row whose kKod equals
     * that key to wordPool, and then calls pickWord. Callers clear or exhaust wordPool first,
     * because rows are appended rather than replacing the list.
     */
    private void loadQuestion() {

        keyIndex = keyRandom.nextInt(wordKeys.size());
        meaning = (String) meanings.get(keyIndex);
        wordKey = (String) wordKeys.get(keyIndex);

        meanings.remove(keyIndex);
        wordKeys.remove(keyIndex);

        meaningView.setText(meaning);

        // A failed open or query is only printed; the cursor and database are closed in finally
        // either way, and pickWord then runs on whatever the pool holds.
        try {
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{wordKey});
            int wIx = cursor.getColumnIndex("kelime");

            while (cursor.moveToNext()) {
                wordPool.add(cursor.getString(wIx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        pickWord();
    }

    /**
     * Stores lastScore under the same file and key that buildResultDialog reads the previous score
     * from. commit writes synchronously, so the value is stored before the dialog's exit button
     * can finish the activity.
     */
    private void saveScore(){

        //write the score to preferences
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite5YazimTestiBirOncekiAlinanPuan5", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = preferences.edit();
        myEdit.putInt("almancaA2_1Unite5YazimTestiBirOncekiAlinanPuan5", lastScore);
        myEdit.commit();

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite5YazimTestiBirOncekiAlinanPuan5", Context.MODE_PRIVATE);
    }

    //SONUÇ EKRANINI OLUŞTURAN METOD
    private void buildResultDialog(){

        // Fills the result layout from correctCount, totalQuestions and the current score text,
        // shows the previously stored score, saves the new one and displays everything in a
        // dialog.
        Context context = getContext();
        CardView alertLayout = (CardView) LayoutInflater.from(context).inflate(R.layout.result_dialog_layout, null);

        resultCard = alertLayout.findViewById(R.id.resultCard);
        totalCard = alertLayout.findViewById(R.id.totalCard);
        correctCard = alertLayout.findViewById(R.id.correctCard);
        wrongCard = alertLayout.findViewById(R.id.wrongCard);
        scoreCard = alertLayout.findViewById(R.id.scoreCard);
        previousScoreCard = alertLayout.findViewById(R.id.previousScoreCard);

        continueButton = alertLayout.findViewById(R.id.continueButton);
        exitButton = alertLayout.findViewById(R.id.exitButton);

        titleView = alertLayout.findViewById(R.id.resultTitle);
        totalQuestionsLabel = alertLayout.findViewById(R.id.totalQuestions);
        correctLabel = alertLayout.findViewById(R.id.correctQuestionLabel);
        wrongLabel = alertLayout.findViewById(R.id.wrongQuestionLabel);
        pointsLabel = alertLayout.findViewById(R.id.gettedPoin);
        previousPointsLabel = alertLayout.findViewById(R.id.hippocampusPoint);

        totalCountView = alertLayout.findViewById(R.id.totalQuestionsTopNumber);
        correctCountView = alertLayout.findViewById(R.id.correctQuestionNumberRight);
        wrongCountView = alertLayout.findViewById(R.id.correctQuestionTopNumberRight);

        currentScoreView = alertLayout.findViewById(R.id.mainScore);
        previousScoreView = alertLayout.findViewById(R.id.leftScore);

        correctProgressBar = alertLayout.findViewById(R.id.correctQuestionProgressBar);
        wrongProgressBar = alertLayout.findViewById(R.id.wrongQuestionProgressBar);

        numberFormat.setMaximumFractionDigits(2);
        // Everything not answered correctly counts as wrong or blank; with 23 questions and 17
        // correct, this shows 6.
        int wrongCount = totalQuestions - correctCount;

        String totalCountStr = numberFormat.format(totalQuestions);
        String correctCountStr = numberFormat.format(correctCount);
        String wrongCountStr = numberFormat.format(wrongCount);

        totalCountView.setText(totalCountStr);
        correctCountView.setText(correctCountStr);
        wrongCountView.setText(wrongCountStr);

        // The final score is taken from the score text, the only place the running total is kept.
        lastScore = Integer.valueOf(scoreView.getText().toString());
        currentScoreView.setText(String.valueOf(lastScore));

        // The stored score must be read before saveScore runs, because saveScore overwrites the
        // same key. In the reverse order the new score would appear as the previous one.
        preferences = getActivity().getSharedPreferences("almancaA2_1Unite5YazimTestiBirOncekiAlinanPuan5", Context.MODE_PRIVATE);
        int oncekiPuan = preferences.getInt("almancaA2_1Unite5YazimTestiBirOncekiAlinanPuan5", 0);
        previousScoreView.setText(String.valueOf(oncekiPuan));

        saveScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        pointsLabel.setText("Alınan Puan");
        previousPointsLabel.setText("Bir Önceki Alınan Puan");

        SharedPreferences shareP = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = shareP.getInt("temaDegistirDeger", 0);

        // Theme 0 paints the dialog green and theme 1 purple; any other stored value leaves the
        // layout's own background and colours.
        switch (themeIndex){
            case 0:
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.green_card_gradient_background);
                resultCard.setBackground(drawable);
                titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenTextColor)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenTextColor)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenTextColor)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenTextColor)));
                pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenTextColor)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.greenTextColor)));
                break;
            case 1:
                Drawable purpleDrawable = getActivity().getResources().getDrawable(R.drawable.purple_card_gradient_background);
                resultCard.setBackground(purpleDrawable);
                titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purple_700)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleTextColor)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleTextColor)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleTextColor)));
                pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleTextColor)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.purpleTextColor)));
                break;
        }

        // setCancelable(false) blocks back presses and outside touches, so only the two buttons
        // close the dialog; the transparent window background leaves only the inflated card drawn.
        Dialog builder = resultDialog = new Dialog(context, R.style.BlurDialogTheme);
        builder.setContentView(alertLayout);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCancelable(false);
        builder.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = getResources().getString(R.string.confirmYes);;
                builder.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = getResources().getString(R.string.confirmYes);;
                builder.dismiss();
                // Besides closing the dialog, exit finishes the hosting activity.
                getActivity().finish();
            }
        });
    }

    /**
     * Wires the views, copies the questions map into the parallel lists, loads the first question
     * and sets up the hint and submit handlers. All quiz state is rebuilt each time the view is
     * created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.spellings_question_fragment_layout, container, false);

        // Two custom toasts give feedback after right and wrong guesses.
        @SuppressLint("InflateParams")
        View toastLayoutRight = getLayoutInflater().inflate(R.layout.toast_right, (ViewGroup) view.findViewById(R.id.toast_right));
        Toast toastRight = new Toast(getContext());
        toastRight.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toastRight.setDuration(Toast.LENGTH_LONG);
        toastRight.setView(toastLayoutRight);

        @SuppressLint("InflateParams")
        View toastLayoutWrong = getLayoutInflater().inflate(R.layout.toast_wrong, (ViewGroup) view.findViewById(R.id.toast_wrong));
        Toast toastWrong = new Toast(getContext());
        toastWrong.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toastWrong.setDuration(Toast.LENGTH_LONG);
        toastWrong.setView(toastLayoutWrong);

        answerInput = view.findViewById(R.id.answerInput);
        scoreView = view.findViewById(R.id.scoreView);
        wordView = view.findViewById(R.id.wordView);
        meaningView = view.findViewById(R.id.meaningView);
        actionButton = view.findViewById(R.id.actionButton);
        submitButton = view.findViewById(R.id.submitButton);

        meanings = new ArrayList();
        wordKeys = new ArrayList();
        wordPool = new ArrayList();

        keyRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Map iteration order does not matter, because loadQuestion picks keys at random.
        for (Map.Entry<String, String> entry : AlmancaA2_1Unite5ViewPagerFragmentActivity.questions.entrySet()) {
            meanings.add(String.valueOf(entry.getValue()));
            wordKeys.add(String.valueOf(entry.getKey()));
        }
        totalQuestions = meanings.size();

        // loadQuestion must run before remainingLetters is read, since pickWord creates that list.
        // The starting score is 100 per letter, so a 5-letter first word starts at 500.
        loadQuestion();

        letterCount = remainingLetters.size();
        pointStep = 100 * letterCount;
        scoreView.setText(String.valueOf(pointStep));

        // This button is the hint button while letters remain and the next-question button once
        // all of them are revealed.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (remainingLetters.size() > 0) {

                    // each revealed letter costs 100 points
                    String scoreStr = scoreView.getText().toString();
                    // Each hint costs 100, so a word's 100-per-letter value drops to zero once
                    // hints have shown all its letters.
                    int score = Integer.valueOf(scoreStr);
                    currentScore = score - 100;
                    scoreView.setText(String.valueOf(currentScore));

                    // Picks a random remaining letter and reveals the first still-hidden position
                    // holding that character. With repeated letters, each list entry reveals one
                    // position, so the count of underscores always equals remainingLetters.size().
                    letterIndex = letterRandom.nextInt(remainingLetters.size());
                    String shownWord = wordView.getText().toString();
                    // Splitting on the single-space separator built in pickWord gives token i for
                    // letter i of currentWord.
                    String[] mutableWord = shownWord.split(" ");
                    char[] letters = currentWord.toCharArray();

                    for (int i = 0; i < currentWord.length(); i++) {
                        if (mutableWord[i].equals("_") && letters[i] == (char) remainingLetters.get(letterIndex)) {
                            mutableWord[i] = String.valueOf(remainingLetters.get(letterIndex));

                            maskedWord = "";

                            for (int j = 0; j < mutableWord.length; j++) {
                                if (j < mutableWord.length - 1) {
                                    maskedWord = maskedWord + mutableWord[j] + " ";
                                } else {
                                    maskedWord = maskedWord + mutableWord[j];
                                }
                            }
                            break;
                        }
                    }

                    wordView.setText(maskedWord);

                    remainingLetters.remove(letterIndex);

                    // Revealing the last letter of the last question ends the quiz without a
                    // guess, and that word is not counted as correct.
                    if (remainingLetters.size() == 0 && meanings.size() == 0) {
                        actionButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        percentScore = (100*correctCount) / totalQuestions;
                        buildResultDialog();
                    } else if (remainingLetters.size() == 0){
                        actionButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // This branch is reached only after hints have revealed every letter, because
                    // guesses refill remainingLetters. Any other words left for this key are
                    // discarded by clear().
                    if (meanings.size() > 0) {
                        actionButton.setText("Harf Al");
                        wordPool.clear();
                        loadQuestion();

                        submitButton.setVisibility(View.VISIBLE);
                        answerInput.setVisibility(View.VISIBLE);

                        // currentScore equals the last displayed score here, and the new word's
                        // value is added to it. For example, a score of 300 plus a 6-letter next
                        // word gives 900.
                        scoreView.setText(String.valueOf(currentScore));
                        letterCount = remainingLetters.size();
                        pointStep = 100 * letterCount;
                        String scoreStr = scoreView.getText().toString();
                        int score = Integer.valueOf(scoreStr);
                        int newScore = score + pointStep;
                        scoreView.setText(String.valueOf(newScore));
                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userInput = answerInput.getText().toString();

                if(!TextUtils.isEmpty(userInput)){
                    // matches treats currentWord as a regular expression that must match the whole
                    // input, so for plain letters this is an exact, case-sensitive comparison.
                    if (userInput.matches(currentWord)) {
                        hideKeyboard();
                        toastRight.show();
                        correctCount++;
                        answerInput.setText("");
                        // Another word for the same key is asked without changing the score, so
                        // that word's letter value is not added.
                        if (wordPool.size() > 0) {
                            pickWord();
                        } else if (meanings.size() > 0) {
                            // A new key adds 100 per letter of its first word.
                            loadQuestion();

                            String scoreStr = scoreView.getText().toString();
                            letterCount = remainingLetters.size();
                            pointStep = 100 * letterCount;
                            int score = Integer.valueOf(scoreStr);
                            int newScore = score + pointStep;
                            scoreView.setText(String.valueOf(newScore));
                        } else {
                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // Integer division truncates: 17 correct of 23 gives 1700 / 23 = 73.
                            percentScore = (100*correctCount) / totalQuestions;
                            buildResultDialog();
                        }
                    } else {
                        // After a wrong guess on a key with words left, the next word is drawn
                        // with no deduction.
                        if (wordPool.size() > 0) {
                            pickWord();
                        } else if (meanings.size() > 0) {
                            // Otherwise the value of the unrevealed letters is deducted before the
                            // next key adds its own value. A 4-letter word after one hint stands
                            // at +300 and loses 300, netting zero.
                            String scoreStr = scoreView.getText().toString();
                            letterCount = remainingLetters.size();
                            pointStep = 100 * letterCount;
                            int score = Integer.valueOf(scoreStr);
                            int newScore = score - pointStep;
                            scoreView.setText(String.valueOf(newScore));

                            loadQuestion();

                            scoreStr = scoreView.getText().toString();
                            letterCount = remainingLetters.size();
                            pointStep = 100 * letterCount;
                            score = Integer.valueOf(scoreStr);
                            newScore = score + pointStep;
                            scoreView.setText(String.valueOf(newScore));
                        } else {
                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            String scoreStr = scoreView.getText().toString();
                            letterCount = remainingLetters.size();
                            pointStep = 100 * letterCount;
                            int score = Integer.valueOf(scoreStr);
                            int newScore = score - pointStep;
                            scoreView.setText(String.valueOf(newScore));
                            percentScore = (100*correctCount) / totalQuestions;
                            buildResultDialog();
                        }
                        // Wrong-guess feedback runs after every branch above, including after the
                        // result dialog opens.
                        hideKeyboard();
                        toastWrong.show();
                        answerInput.setText("");
                    }
                } else {
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }

            // The keyboard is hidden only when the activity has a focused view, since
            // hideSoftInputFromWindow needs that view's window token.
            private void hideKeyboard() {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                View currentFocusedView = getActivity().getCurrentFocus();
                if (currentFocusedView != null) {
                    inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        return view;
    }

    /**
     * Dismissing here keeps a shown result dialog from outliving the fragment's view; the
     * reference is dropped, so a later call does nothing.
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
