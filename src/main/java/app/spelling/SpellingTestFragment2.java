/*
 * Runs a spelling quiz. Each round shows a meaning taken from the activity's static questionTexts
 * map, loads the words stored under that meaning's code from a local SQLite table, and asks the
 * user to type one of them, which is shown as blanks. The running score exists only as the text of
 * scoreView. Each new code adds 100 points per letter of the word picked for it, each hint
 * subtracts 100 and reveals one letter, and a wrong answer on a code's last word subtracts 100 per
 * letter still hidden. loadCodeWords consumes the parallel meanings and codes lists, pickWord and
 * the hint handler consume words and letters, and the two click listeners decide whether to move
 * to the next word, the next code or the result dialog. Once every code is used up,
 * showResultDialog shows the counts and the score, shows the previously stored score, and stores
 * the new score in SharedPreferences.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite10ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SpellingTestFragment2 extends Fragment {

    private TextView scoreView, blanksView, promptView;


    /**
     * Parallel to codes: index i in both lists comes from the same map entry, and loadCodeWords
     * always removes the same index from both.
     */
    private ArrayList meanings;
    private ArrayList codes, words;
    /**
     * Characters of the current word not yet revealed by a hint, one entry per occurrence; its
     * size sets the word's value and decides when the word is fully revealed.
     */
    private ArrayList letters;
    private Random codeRandom, wordRandom, letterRandom;
    private int codeIndex, wordIndex, letterIndex;
    private String meaning, code, word, display, input;
    /**
     * pointsPerLetter always holds remainingLetters * 100, so it is the value of the whole word,
     * e.g. 500 for five letters.
     */
    private int remainingLetters, pointsPerLetter;
    /**
     * Set only by the hint handler, and read back when the hint button moves on to the next
     * question.
     */
    int currentScore;
    Button checkButton, hintButton;
    /**
     * Replaced in onCreateView by the number of codes, so it counts codes, not words.
     */
    int totalWords = 23;
    /**
     * Counts each correctly typed word, so a code with several stored words can add more than one.
     */
    int correctCount = 0;
    int unusedCounter=0;
    int unusedIndex = 0;
    private Handler handler = new Handler();
    private Handler secondHandler = new Handler();
    private EditText answerInput;
    private SQLiteDatabase database;
    Cursor cursor;
    public int percent;
    SharedPreferences prefs;
    String resultMessage;
    int lastScore;
    private Button continueButton, exitButton;
    public TextView questionHeading, totalQuestionsLabel, correctLabel, wrongLabel, scoreLabel, previousScoreLabel,
            scoreValue, previousScoreValue;
    TextView totalValue, correctValue, wrongValue;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    CardView mainCard, totalCard, correctCard, wrongCard, scoreCard, previousScoreCard;
    ProgressBar correctProgress, wrongProgress;
    int theme;
    /**
     * Kept so that onDestroyView can dismiss a result dialog that is still showing.
     */
    private Dialog resultDialog;

    /**
     * Draws a random word from words without replacement, shows it as blanks and refills letters
     * with its characters in order. words must be non-empty, because Random.nextInt rejects a
     * bound of zero.
     */
    private void pickWord() {
        display = "";
        wordIndex = wordRandom.nextInt(words.size());
        word = (String) words.get(wordIndex);
        words.remove(wordIndex);

        // The last blank gets no trailing space, so splitting the text on spaces in the hint
        // handler yields exactly one entry per character, e.g. "_ _ _ _" for four letters.
        for (int i = 0; i<word.length(); i++) {
            if (i<word.length()-1) {
                display+="_ ";
            }
            else display+="_";
        }
        blanksView.setText(display);
        // A fresh list drops any hint state left from the previous word.
        letters = new ArrayList();
        for (char theLetter : word.toCharArray()) {
            letters.add(theLetter);
        }
    }
    /**
     * Takes a random unused code with its meaning, shows the meaning as the prompt, appends every
     * word stored under that code to words, then picks one. Every caller reaches it with words
     * empty (cleared by the hint handler or used up by the check handler), so words then holds
     * only the new code's entries.
     */
    private void loadCodeWords() {
        codeIndex = codeRandom.nextInt(codes.size());
        meaning = ((String) meanings.get(codeIndex));
        code = (String) codes.get(codeIndex);
        meanings.remove(codeIndex);
        codes.remove(codeIndex);
        promptView.setText(meaning);
        try {
            // The database is opened on each call. Any exception is printed and swallowed, which
            // can leave no rows added for this code.
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            // The code is passed as a bound argument rather than being joined into the SQL text.
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[] {code});
            int iWord = cursor.getColumnIndex("kelime");
            while (cursor.moveToNext()) {
                words.add(cursor.getString(iWord));
            }

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database are closed on every path, including after an exception.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        pickWord();
    }
    /**
     * Stores lastScore under a key that equals the preference file name. commit writes
     * synchronously, so the value is saved before this method returns.
     */
    private void saveLastScore() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10YazimTestiBirOncekiAlinanPuan10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite10YazimTestiBirOncekiAlinanPuan10", lastScore);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10YazimTestiBirOncekiAlinanPuan10", Context.MODE_PRIVATE);
    }
    /**
     * Builds and shows the end-of-quiz dialog. It reads the final score from scoreView, shows the
     * stored previous score, then overwrites that stored score, and colours the card according to
     * the stored theme.
     */
    private void showResultDialog() {
        // The layout's root must be a CardView, as the cast requires.
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.activity_result_dialog, null);


        mainCard = view.findViewById(R.id.parentCard);
        totalCard = view.findViewById(R.id.card_total);
        correctCard = view.findViewById(R.id.card_correct);
        wrongCard = view.findViewById(R.id.card_wrong);
        scoreCard = view.findViewById(R.id.card_score);
        previousScoreCard = view.findViewById(R.id.card_previous_score);


        continueButton = view.findViewById(R.id.buttonContinue);
        exitButton = view.findViewById(R.id.buttonExit);

        questionHeading = view.findViewById(R.id.question_heading);
        totalQuestionsLabel = view.findViewById(R.id.total_questions);
        correctLabel = view.findViewById(R.id.number_correct);
        wrongLabel = view.findViewById(R.id.number_wrong);
        scoreLabel = view.findViewById(R.id.score_label);
        previousScoreLabel = view.findViewById(R.id.previous_score_label);

        totalValue = view.findViewById(R.id.text_view_total_questions);
        correctValue = view.findViewById(R.id.text_view_correct);
        wrongValue = view.findViewById(R.id.text_view_wrong);
        scoreValue = view.findViewById(R.id.score_value);
        previousScoreValue = view.findViewById(R.id.previous_score_value);

        correctProgress = view.findViewById(R.id.correct_progress_bar);
        wrongProgress = view.findViewById(R.id.wrong_progress_bar);

        // All values shown are whole counts, so the format only adds locale grouping, e.g. 1234
        // shows as "1,234" in an English locale.
        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        dialog.setContentView(view);
        // A transparent window background leaves only the card's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        int wrongCountTotal = 0;
        // Everything not counted as correct is reported together as wrong or blank, e.g. 23 codes
        // with 20 correct shows 3.
        wrongCountTotal = totalWords - correctCount;

        String totalRounded = numberFormat.format(totalWords);
        String correctRounded = numberFormat.format(correctCount);
        String wrongRounded = numberFormat.format(wrongCountTotal);


        totalValue.setText(totalRounded);
        correctValue.setText(correctRounded);
        wrongValue.setText(wrongRounded);


        // The score is parsed back from scoreView because that text is the only place the running
        // score is kept.
        lastScore = Integer.valueOf(scoreView.getText().toString());
        scoreValue.setText(String.valueOf(lastScore));

        // The previous score must be read before saveLastScore overwrites it; in the other order
        // the new score would appear twice. The first run shows the default of 0.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite10YazimTestiBirOncekiAlinanPuan10", Context.MODE_PRIVATE);
        int loadedScore = prefs.getInt("almancaA2_1Unite10YazimTestiBirOncekiAlinanPuan10", 0);
        previousScoreValue.setText(String.valueOf(loadedScore));

        saveLastScore();



        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        theme = sharedPreferences.getInt("temaDegistirDeger", 0);
        // Theme 0 gives the dark card with white labels and 1 gives the light card with black
        // labels. Any other value keeps the layout's own colours.
        if (theme == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_background_dark);
            mainCard.setBackground(drawable);
            questionHeading.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        else if (theme == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.card_background);
            mainCard.setBackground(drawable);
            questionHeading.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.heading_text)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        }

        // Back presses and outside touches cannot dismiss it, so only the two buttons close it.
        dialog.setCancelable(false);

        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultMessage = getResources().getString(R.string.teacher_message);
                dialog.dismiss();
            }
        });

        // Besides closing the dialog, exit also finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultMessage = getResources().getString(R.string.teacher_message);
                dialog.dismiss();
                getActivity().finish();

            }
        });
    }
    /**
     * Inflates the quiz layout, prepares the two answer toasts, fills meanings and codes from the
     * map, loads the first code with its starting score, and wires the hint and check buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_spelling_test_2, container, false);

        View correctView = getLayoutInflater().inflate(R.layout.toast_correct_answer, (ViewGroup) view.findViewById(R.id.toast_layout_root));


        // Both toasts are built once here and shown again for each answer.
        Toast t = new Toast(getContext());
        t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        t.setDuration(Toast.LENGTH_LONG);
        t.setView(correctView);

        View wrongView = getLayoutInflater().inflate(R.layout.toast_wrong_answer,
                (ViewGroup) view.findViewById(R.id.toast_wrong_layout_root));


        Toast t2 = new Toast(getContext());
        t2.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        t2.setDuration(Toast.LENGTH_LONG);
        t2.setView(wrongView);

        answerInput = view.findViewById(R.id.editTextAnswer);
        scoreView = (TextView) view.findViewById(R.id.textViewScoreValue);
        blanksView = (TextView) view.findViewById(R.id.questionTextView);
        promptView = (TextView) view.findViewById(R.id.question_text_view);
        hintButton = view.findViewById(R.id.hintButton);
        checkButton = view.findViewById(R.id.checkButton);

        meanings=new ArrayList();
        codes=new ArrayList();



        words=new ArrayList();
        codeRandom=new Random();
            wordRandom=new Random();
            letterRandom=new Random();


        // One entry per code. Map order does not matter, because loadCodeWords picks codes at
        // random.
        for (Map.Entry entry : AlmancaA2_1Unite10ViewPagerFragmentActivity.questionTexts.entrySet()) {
            meanings.add(String.valueOf(entry.getValue()));
            codes.add(String.valueOf(entry.getKey()));

        }
        totalWords = meanings.size();
        loadCodeWords();
        // Starting score is the first word's value, e.g. a five-letter word shows 500.
        remainingLetters = letters.size();
        pointsPerLetter = remainingLetters * 100;
        String value = Integer.toString(pointsPerLetter);
        scoreView.setText(value);



        // Works in two modes chosen by letters. While letters remain, a click costs 100 points and
        // reveals one of them; once none remain and codes are left, it acts as the next-question
        // button.
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (letters.size() > 0) {
                    String checkCurrentScore = scoreView.getText().toString();
                    int checPrevioustCurrentScroeInt = Integer.valueOf(checkCurrentScore);
                    // Kept in currentScore for the next-question branch below.
                    currentScore = checPrevioustCurrentScroeInt - 100;
                    String checkCurrentScoreString = String.valueOf(currentScore);
                    scoreView.setText(checkCurrentScoreString);

                    // reveal the first hidden position holding a randomly chosen remaining letter
                    letterIndex = letterRandom.nextInt(letters.size());
                    // Example: word "ABA", blanks "_ _ _", letters [A, B, A]. If index 2 ('A') is
                    // drawn, position 0 is the first hidden 'A', so the text becomes "A _ _" and
                    // letters becomes [A, B].
                    String[] allLetters = blanksView.getText().toString().split(" ");
                    char[] letterHolderArray = word.toCharArray();

                    for (int a=0; a<word.length(); a++) {

                        // Only positions still shown as "_" qualify, so repeated letters are
                        // revealed left to right, one per hint.
                        if (allLetters[a].equals("_") && letterHolderArray[a]== (char) letters.get(letterIndex)){

                            allLetters[a] = String.valueOf(letters.get(letterIndex));
                            display = "";

                            for (int i=0; i < allLetters.length; i++) {
                                if (i < allLetters.length - 1) {
                                    display += allLetters[i] + " ";
                                }
                                else display += allLetters[i];
                            }
                            break;
                        }
                    }
                    // display is rebuilt only when a position matched; otherwise the previous text
                    // is set again.
                    blanksView.setText(display);
                    letters.remove(letterIndex);

                    // Last letter of the last code ends the quiz, even if this code still has
                    // unplayed words.
                    if (letters.size()==0 && meanings.size()==0) {
                        hintButton.setVisibility(View.INVISIBLE);
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        // Integer division, e.g. 20 correct of 23 gives 2000 / 23 = 86.
                        int singleQuestionScore = (100*correctCount) / totalWords;
                        percent = singleQuestionScore;

                        showResultDialog();
                    }
                    else if (letters.size() == 0) {
                        hintButton.setText("Sonraki Soru");
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                }

                else if (meanings.size() > 0) {
                    hintButton.setText("Harf Al");
                    // Words of the finished code that were never played are dropped before the
                    // next code loads.
                    words.clear();
                    loadCodeWords();

                    checkButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    // Restores the score set by the last hint, which is the value already shown.
                    scoreView.setText(String.valueOf(currentScore));

                    remainingLetters = letters.size();
                    pointsPerLetter = remainingLetters * 100;

                    int valueOfPreviousScore = Integer.valueOf(scoreView.getText().toString());
                    // Adds the new word's value, e.g. 400 for four letters.
                    int valueOfCurrentScore = valueOfPreviousScore + pointsPerLetter;
                    String value = Integer.toString(valueOfCurrentScore);
                    scoreView.setText(value);
                }
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard only when some view has focus, since a window token is
            // needed.
            private void hideKeyboard() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            public void onClick(View v) {
                input = answerInput.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    // matches treats word as a regular expression that must match the whole input.
                    // For plain letters this is an exact, case-sensitive comparison.
                    if (input.matches(word)) {
                        hideKeyboard();
                        t.show();
                        correctCount++;
                        answerInput.setText("");
                        // Another word under the same code follows without adding its value to the
                        // score.
                        if (words.size() > 0) {
                            pickWord();
                        }
                        else if (meanings.size() > 0) {
                            loadCodeWords();
                            int valueOfPreviousScore = Integer.valueOf(scoreView.getText().toString());

                            remainingLetters = letters.size();
                            pointsPerLetter = remainingLetters * 100;

                            int valueOfCurrentScore = valueOfPreviousScore + pointsPerLetter;
                            String value = Integer.toString(valueOfCurrentScore);
                            scoreView.setText(value);
                        }
                        else {
                            int singleQuestionScore = (100*correctCount) / totalWords;
                            percent = singleQuestionScore;
                            hintButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            showResultDialog();
                        }
                    }
                    else {
                        // A wrong answer while the code still has words moves to the next word
                        // with no penalty.
                        if (words.size() > 0) {
                            pickWord();
                        }
                        else if (meanings.size() > 0) {
                            String previousValue = scoreView.getText().toString();

                            // letters still holds the failed word's hidden characters, e.g. five
                            // letters after two hints leaves 3, so 300 is subtracted.
                            remainingLetters = letters.size();
                            pointsPerLetter = remainingLetters * 100;

                            int valueOfCurrentScore = Integer.valueOf(previousValue) - pointsPerLetter;
                            String value = Integer.toString(valueOfCurrentScore);
                            scoreView.setText(value);

                            // The next code is loaded only after the penalty, and its word's value
                            // is then added.
                            loadCodeWords();

                            String valueOfPreviousScore = scoreView.getText().toString();
                            remainingLetters = letters.size();
                            pointsPerLetter = remainingLetters * 100;

                            int valueOfCurrentScoreTwo = Integer.valueOf(valueOfPreviousScore) + pointsPerLetter;
                            String valueTwo = Integer.toString(valueOfCurrentScoreTwo);
                            scoreView.setText(valueTwo);
                        }
                        else {

                            hintButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            // The penalty is applied before the dialog opens, so the dialog reads
                            // the reduced score.
                            String previousValue = scoreView.getText().toString();

                            remainingLetters = letters.size();
                            pointsPerLetter = remainingLetters * 100;

                            int valueOfCurrentScore = Integer.valueOf(previousValue) - pointsPerLetter;
                            String value = Integer.toString(valueOfCurrentScore);
                            scoreView.setText(value);

                            int singleQuestionScore = (100*correctCount) / totalWords;
                            percent = singleQuestionScore;
                            showResultDialog();
                        }
                        // These run after every wrong-answer branch, so on the last word the toast
                        // appears after the dialog is shown.
                        hideKeyboard();
                        t2.show();
                        answerInput.setText("");
                    }
                }
                else {
                    // Empty input neither counts as an answer nor changes the score.
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }

    /**
     * Dismisses any result dialog still showing when the view goes away, and clears the reference
     * so later calls skip it.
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
