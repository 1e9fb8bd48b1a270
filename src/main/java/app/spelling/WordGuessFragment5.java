/*
 * Runs a spelling quiz in which each round takes a random prompt from the activity's shared
 * questionsByKey map, loads the words stored under that prompt's key from a local SQLite table,
 * and asks the user to type them one at a time behind a row of underscores. The hint button
 * reveals one letter for 100 points, or moves to the next prompt once a word is fully shown, and
 * the check button compares the typed guess, then moves through the prompt's words and then
 * through the prompts. Both handlers share questionList/codeList, wordList and letterList, and
 * they share the number shown in scoreView, which acts as the running score itself. When nothing
 * is left, a result dialog shows the counts, the score just earned and the last saved score, and
 * then stores the new score.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite16ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;

public class WordGuessFragment5 extends Fragment {

    /**
     * Set as 100 * correctCount / totalWords with integer division, so 2 correct out of 3 gives
     * 66, not 66.67.
     */
    public int percentScore;
    private EditText answerInput;
    String message;
    int themeIndex;
    int previousScore;
    /**
     * questionList and codeList are parallel, so the same index holds a prompt and its key.
     * wordList holds the words not yet asked for the current prompt. letterList holds the still
     * hidden letters of the current word, one entry per occurrence, so "Anna" contributes two 'n'
     * entries.
     */
    private ArrayList questionList, codeList, wordList, letterList;
    Button hintButton, checkButton;
    private Random codeRandom, wordRandom, letterRandom;
    /**
     * pointsPerHit is remainingCount * 100, the points still attached to the hidden letters of the
     * current word.
     */
    private int codeIndex, wordIndex, letterIndex, remainingCount, pointsPerHit;
    private String currentQuestion, currentCode, currentWord, guess, displayText;
    private TextView scoreView, blankView, questionView;
    Cursor cursor;
    private SQLiteDatabase database;
    /**
     * totalWords is replaced in onCreateView by the number of prompts.
     */
    int score, skipCount = 0, pendingCount = 0, correctCount = 0, totalWords = 23;
    public TextView headerText, totalQuestionsLabel, correctLabel, wrongLabel,
            scoreLabel, previousScoreLabel, scoreValue, previousScoreValue;

    TextView totalValue, correctValue, wrongValue;

    CardView headerCard, totalCard, correctCard, wrongCard, scoreCard, previousScoreCard;
    ProgressBar correctProgress, wrongProgress;

    private Button continueButton, exitButton;
    private Handler mainHandler = new Handler();
    private Handler delayHandler = new Handler();

    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    SharedPreferences prefs;
    /**
     * Kept so that onDestroyView can dismiss the dialog if it is still showing.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_word_guess5, container, false);

        LayoutInflater kareToastLayoutInflater = getLayoutInflater();
        // Custom centred toast shown after a correct guess.
        @SuppressLint("InflateParams") View kareToastLayout = kareToastLayoutInflater.inflate(R.layout.dogru_toast, (ViewGroup) view.findViewById(R.id.toast_dogru));
        final Toast karetoast = new Toast(requireContext());
        karetoast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        karetoast.setDuration(Toast.LENGTH_LONG);
        karetoast.setView(kareToastLayout);

        LayoutInflater toastXlayoutInflater = getLayoutInflater();
        // Custom centred toast shown after a wrong guess.
        @SuppressLint("InflateParams") View toastXlayout = toastXlayoutInflater.inflate(R.layout.yanlis_toast, (ViewGroup) view.findViewById(R.id.toast_yanlis));
        final Toast yanlistoast = new Toast(requireContext());
        yanlistoast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        yanlistoast.setDuration(Toast.LENGTH_LONG);
        yanlistoast.setView(toastXlayout);

        answerInput = view.findViewById(R.id.answer_input);
        scoreView = view.findViewById(R.id.scoreTextView);
        blankView = view.findViewById(R.id.textViewBlank);
        questionView = view.findViewById(R.id.questionTextView);
        hintButton = view.findViewById(R.id.hintButton);
        checkButton = view.findViewById(R.id.checkButton);

        questionList = new ArrayList();
        codeList = new ArrayList();
        wordList = new ArrayList();
        codeRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();
        // Copies every entry into local lists, so drawing and removing prompts never modifies the
        // static map.
        for (Map.Entry<String, String> set: (Set<Map.Entry<String, String>>) AlmancaA2_2Unite16ViewPagerFragmentActivity.questionsByKey.entrySet()){
            questionList.add(String.valueOf(set.getValue()));
            codeList.add(String.valueOf(set.getKey()));
        }
        // This counts prompts, while correctCount counts correctly typed words, and the result
        // dialog uses both.
        totalWords = questionList.size();

        // Must run before letterList is read below, because letterList is created by pickNextWord
        // inside loadQuestion.
        loadQuestion();

        remainingCount = letterList.size();
        // The starting score is the first word's length times 100, so a first word of "Haus" shows
        // 400.
        pointsPerHit = remainingCount * 100;
        scoreView.setText(String.valueOf(pointsPerHit));

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (letterList.size() > 0) {
                    // Reveal one random hidden letter at a cost of 100 points
                    String puan = scoreView.getText().toString();
                    // The field score keeps the value after the deduction, and the next-prompt
                    // branch below reuses it.
                    score = Integer.valueOf(puan) - 100;
                    scoreView.setText(String.valueOf(score));
                    letterIndex = letterRandom.nextInt(letterList.size());
                    // The display joins one cell per letter with single spaces, so splitting on a
                    // space gives one array cell per character of currentWord.
                    String[] harfDiz = blankView.getText().toString().split(" ");
                    char[] akacak = currentWord.toCharArray();
                    for (int c = 0; c < currentWord.length(); c++) {
                        // Finds the first still hidden position holding the chosen letter. For
                        // "Tisch" with 'c' chosen, index 3 turns from "_" into "c" and the display
                        // is rebuilt with spaces.
                        if (harfDiz[c].equals("_") && akacak[c] == ((char) letterList.get(letterIndex))) {
                            harfDiz[c] = String.valueOf(letterList.get(letterIndex));
                            displayText = "";
                            for (int j = 0; j < harfDiz.length; j++) {
                                displayText = j < harfDiz.length - 1 ? displayText + harfDiz[j] + " " : displayText + harfDiz[j];
                            }
                            break;
                        }
                    }
                    blankView.setText(displayText);
                    // Removing only the chosen entry means each occurrence of a repeated letter
                    // needs its own hint.
                    letterList.remove(letterIndex);

                    // Ends the quiz as soon as no prompts remain, whatever is still in wordList.
                    if (letterList.size() == 0 && questionList.size() == 0) {

                        hintButton.setVisibility(View.INVISIBLE);
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);


                        percentScore = 100 * correctCount / totalWords;

                        showResultDialog();
                    } else {
                        if (letterList.size() == 0) {
                            // With the word fully revealed, the hint button acts as the
                            // next-prompt button and the input is hidden, so the revealed word
                            // cannot be submitted.
                            hintButton.setText("Sonraki Soru");
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (questionList.size() > 0) {
                    // Reached only when every letter is revealed. Clearing wordList drops the
                    // prompt's remaining words before loadQuestion appends the next prompt's
                    // words.
                    hintButton.setText("Harf Al");
                    wordList.clear();
                    loadQuestion();

                    checkButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);

                    // score holds what was left after the last hint, and the new word's potential
                    // is added to it. For example, 0 plus a four-letter word gives 400.
                    scoreView.setText(String.valueOf(score));
                    remainingCount = letterList.size();
                    pointsPerHit = remainingCount * 100;
                    String puan = scoreView.getText().toString();
                    int fakeScore = Integer.valueOf(puan) + pointsPerHit;
                    scoreView.setText(String.valueOf(fakeScore));
                }
            }
        });

        //cevap verildi
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guess = answerInput.getText().toString();
                if (!TextUtils.isEmpty(guess)) {
                    // The match is exact and case-sensitive against currentWord.
                    if (guess.equals(currentWord)) {

                        hideKeyboard();
                        karetoast.show();
                        correctCount = correctCount + 1;
                        answerInput.setText("");
                        // The next word of the same prompt gets no added points, so the displayed
                        // score is unchanged.
                        if (wordList.size() > 0) {
                            pickNextWord();
                        } else if (questionList.size() > 0) {
                            // A new prompt adds its first word's letter count times 100 to the
                            // displayed score.
                            loadQuestion();
                            remainingCount = letterList.size();
                            pointsPerHit = remainingCount * 100;
                            String puan = scoreView.getText().toString();
                            int fakeScore = Integer.valueOf(puan) + pointsPerHit;
                            scoreView.setText(String.valueOf(fakeScore));
                        } else {
                            hintButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            percentScore = 100 * correctCount / totalWords;

                            showResultDialog();
                        }
                    } else {
                        // A wrong guess with words left in this prompt moves on without any
                        // deduction.
                        if (wordList.size() > 0) {
                            pickNextWord();
                        } else if (questionList.size() > 0) {
                            // Forfeits the points still held by the hidden letters, so 3 hidden
                            // letters cost 300. This must happen before loadQuestion, which
                            // replaces letterList.
                            remainingCount = letterList.size();
                            pointsPerHit = remainingCount * 100;
                            String puan = scoreView.getText().toString();
                            int fakeScore = Integer.valueOf(puan) - pointsPerHit;
                            scoreView.setText(String.valueOf(fakeScore));
                            loadQuestion();
                            remainingCount = letterList.size();
                            pointsPerHit = remainingCount * 100;
                            String puan2 = scoreView.getText().toString();
                            int fakeScore2 = Integer.valueOf(puan2) + pointsPerHit;
                            scoreView.setText(String.valueOf(fakeScore2));
                        } else {
                            // Deducts the forfeited points before showResultDialog reads the score
                            // from scoreView.
                            hintButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            remainingCount = letterList.size();
                            pointsPerHit = remainingCount * 100;
                            String puan = scoreView.getText().toString();
                            int fakeScore = Integer.valueOf(puan) - pointsPerHit;
                            scoreView.setText(String.valueOf(fakeScore));

                            percentScore = 100 * correctCount / totalWords;

                            showResultDialog();
                        }

                        // Runs on every wrong path, including after the result dialog has opened.
                        hideKeyboard();
                        yanlistoast.show();
                        answerInput.setText("");
                    }
                } else {
                    // Empty input changes no state and only asks for a guess.
                    Toast.makeText(requireContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    /**
     * Needs a non-empty wordList, because Random.nextInt throws IllegalArgumentException for a
     * bound of 0. Removing the chosen word means each word is asked once, and "Haus" is shown as
     * "_ _ _ _".
     */
    private void pickNextWord() {
        displayText = "";
        wordIndex = wordRandom.nextInt(wordList.size());
        currentWord = (String) wordList.get(wordIndex);
        wordList.remove(wordIndex);
        for (int i = 0; i < currentWord.length(); i++) {
            displayText = i < currentWord.length() - 1 ? displayText + "_ " : displayText + "_";
        }
        blankView.setText(displayText);
        letterList = new ArrayList();
        for (char ch : currentWord.toCharArray()) {
            letterList.add(ch);
        }
    }

    /**
     * Needs a non-empty codeList. The same index is removed from both lists so that prompts and
     * keys stay aligned.
     */
    private void loadQuestion() {
        codeIndex = codeRandom.nextInt(codeList.size());
        currentQuestion = (String) questionList.get(codeIndex);
        currentCode = (String) codeList.get(codeIndex);
        questionList.remove(codeIndex);
        codeList.remove(codeIndex);
        questionView.setText(currentQuestion);

        try {
            // Opens the named database in app-private storage, creating an empty one if it does
            // not exist.
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);

            // The key is bound as a query argument rather than concatenated into the SQL.
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentCode});
            // Cursor.getColumnIndex returns -1 when the column is missing.
            int kelimeIndex = cursor.getColumnIndex("kelime");
            while (cursor.moveToNext()) {
                wordList.add(cursor.getString(kelimeIndex));
            }

        } catch (Exception e) {
            // Errors are only printed, which can leave wordList empty for the pickNextWord call
            // below.
            e.printStackTrace();
        } finally {
            // Closed in finally so that both resources are released whether or not the query
            // succeeds.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Draws the first word of the new prompt and rebuilds the blanks and letterList.
        pickNextWord();
    }

    // Stores the current score so the next result dialog shows it as the previous score
    private void saveScore() {
        // Uses the same file and key names that showResultDialog reads from. commit writes
        // synchronously before returning.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16YazimTestiBirOncekiAlinanPuan16", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite16YazimTestiBirOncekiAlinanPuan16", previousScore);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16YazimTestiBirOncekiAlinanPuan16", Context.MODE_PRIVATE);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void showResultDialog() {
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_yazim_sonuc, null);
        headerCard = dialogView.findViewById(R.id.headerCard);
        totalCard = dialogView.findViewById(R.id.totalCard);
        correctCard = dialogView.findViewById(R.id.correctCard);
        wrongCard = dialogView.findViewById(R.id.wrongCard);
        scoreCard = dialogView.findViewById(R.id.scoreCard);
        previousScoreCard = dialogView.findViewById(R.id.prevScoreCard);
        continueButton = dialogView.findViewById(R.id.continueButton);
        exitButton = dialogView.findViewById(R.id.exitButton);
        headerText = dialogView.findViewById(R.id.headerText);
        totalQuestionsLabel = dialogView.findViewById(R.id.totalQuestionsLabel);
        correctLabel = dialogView.findViewById(R.id.correctLabel);
        wrongLabel = dialogView.findViewById(R.id.wrongLabel);
        scoreLabel = dialogView.findViewById(R.id.scoreLabel);
        previousScoreLabel = dialogView.findViewById(R.id.prevScoreLabel);
        totalValue = dialogView.findViewById(R.id.totalValue);
        correctValue = dialogView.findViewById(R.id.correctValue);
        wrongValue = dialogView.findViewById(R.id.wrongValue);
        scoreValue = dialogView.findViewById(R.id.scoreValue);
        previousScoreValue = dialogView.findViewById(R.id.prevScoreValue);
        correctProgress = dialogView.findViewById(R.id.progressCorrect);
        wrongProgress = dialogView.findViewById(R.id.progressWrong);

        // The counts are integers, so this only matters if fractional values are ever formatted.
        numberFormat.setMaximumFractionDigits(2);


        // Build the dialog
        final Dialog yazimSonuc = resultDialog = new Dialog(requireContext(), R.style.Theme_Dialog);

        yazimSonuc.setContentView(dialogView);
        // The transparent window background lets the layout's own card shapes show instead of the
        // default dialog frame.
        yazimSonuc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The wrong-or-blank figure is the prompt count minus the correct word count, for example
        // 10 - 7 = 3.
        int wrongWords1 = totalWords - correctCount;

        String totalWorDword2 = numberFormat.format(totalWords);
        String correctWord2 = numberFormat.format(correctCount);
        String wrongWOrd2 = numberFormat.format(wrongWords1);

        totalValue.setText(totalWorDword2);
        correctValue.setText(correctWord2);
        wrongValue.setText(wrongWOrd2);


        String scoreString = scoreView.getText().toString();
        // scoreView is only ever set from ints, so its text parses back to the final score.
        previousScore = Integer.valueOf(scoreString);
        scoreValue.setText(String.valueOf(previousScore));

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite16YazimTestiBirOncekiAlinanPuan16", Context.MODE_PRIVATE);
        // Returns 0 on the first run, when nothing has been saved yet.
        int lastScore = prefs.getInt("almancaA2_2Unite16YazimTestiBirOncekiAlinanPuan16", 0);
        previousScoreValue.setText(String.valueOf(lastScore));

        // Must run after the read above, otherwise the "previous" field would show the score just
        // earned.
        saveScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");


        SharedPreferences prf1 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Value 0 selects the light header and value 1 the dark header; any other value keeps the
        // layout's defaults.
        themeIndex = prf1.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.header_background);
            headerCard.setBackground(drawable);
            headerText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        } else if (themeIndex == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.header_background_dark);
            headerCard.setBackground(drawable);
            headerText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.uygulama_daily_color)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.uygulama_daily_color)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.uygulama_daily_color)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.uygulama_daily_color)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.uygulama_daily_color)));
        }


        // Not cancelable, so only the two buttons close the dialog.
        yazimSonuc.setCancelable(false);
        yazimSonuc.show();

        continueButton.setOnClickListener(v -> {
            message = getResources().getString(R.string.finished_message1);
            yazimSonuc.dismiss();
        });

        exitButton.setOnClickListener(v -> {
            message = getResources().getString(R.string.finished_message1);
            yazimSonuc.dismiss();
            // Exit also finishes the host activity, not only the dialog.
            getActivity().finish();
        });
    }

    private void hideKeyboard() {
        //gir button kontrol to gir button ve kontrolden sonra klavye kapansın
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = getActivity().getCurrentFocus();
        // hideSoftInputFromWindow needs a window token, which comes from the focused view, so
        // nothing is done without focus.
        if (v == null) return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view it reports on. Android reports
        // a leaked window if an activity is destroyed while a dialog is showing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
