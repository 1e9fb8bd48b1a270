/*
 * Runs a spelling quiz in a fragment. Each clue comes from the hosting activity's static
 * questionsByKey map, and the words stored for that clue's key are read from the local
 * yazimTestleri database. The player types each word while it is shown as spaced underscores.
 * pickClue draws a random remaining clue, loads its words into wordList and calls pickWord, which
 * draws one word, masks it and fills letterList with its letters. The hint button reveals letters
 * and, once a word is fully shown, moves on; the check button judges the guess and advances. The
 * running total lives in the text of pointsText, which every handler parses and rewrites, and
 * showResultDialog reads it at the end and stores it in SharedPreferences.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite17ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SpellingQuizFragment2 extends Fragment {
    String dialogMessage;
    /**
     * Starting value only; onCreateView replaces it with the number of clues read from the map,
     * and it becomes the divisor of finalPercent and the total shown in the result dialog.
     */
    int totalQuestions = 23;
    /**
     * Counts words guessed right through the check button, not clues, so a clue holding several
     * words can add more than one.
     */
    int correctCount = 0;
    int unusedCounter = 0;
    int skippedCount = 0;
    /**
     * Integer percentage of correct answers, so fractions are dropped: 7 correct of 23 gives 700 /
     * 23 = 30.
     */
    public int finalPercent;
    int themeSetting;
    /**
     * keyList and clueList run in parallel, with one index holding a clue and its database key,
     * and pickClue removes both together. wordList holds the words of the current clue not yet
     * drawn, and letterList holds the Character values of the current word that no hint has
     * revealed yet.
     */
    private ArrayList keyList, clueList, wordList, letterList;
    private Random clueRandom, wordRandom, letterRandom;
    private String currentKey, currentClue, currentWord, maskedWord, guess;
    /**
     * letterPoints is 100 times the size of letterList at the moment it is computed. That amount
     * is added when a clue's word starts and taken away when the clue's last word is missed.
     */
    private int clueIndex, wordIndex, letterIndex, remainingLetters, letterPoints;
    private EditText answerInput;
    private SQLiteDatabase database;
    Cursor cursor;
    private TextView pointsText, maskedWordText, clueText;
    int points;
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();
    Button hintButton, checkButton;
    private Button continueButton, exitButton;
    int score;
    public TextView currentScoreText, previousScoreText;
    TextView totalQuestionsText, correctCountText, wrongCountText;
    CardView summaryCard, totalCard, correctCard, wrongCard, scoreCard, previousScoreCard;
    public TextView dialogTitle, totalQuestionsLabel, correctCountLabel, wrongCountLabel, scoreLabel, previousScoreLabel;
    ProgressBar correctProgress, wrongProgress;
    SharedPreferences prefs;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private Dialog resultDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.spelling_quiz_activity2, container, false);

        // Toast shown after a correct guess; its view is inflated once here and reused by every
        // show call.
        final View dogruLayout = getLayoutInflater().inflate(R.layout.custom_toast_dogru, (ViewGroup) view.findViewById(R.id.dogru_toast_layout_root));
        final Toast dogruToast = new Toast(getContext());
        dogruToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        dogruToast.setDuration(Toast.LENGTH_LONG);
        dogruToast.setView(dogruLayout);

        // Toast shown after a wrong guess, built the same way.
        final View yanlisLayout = getLayoutInflater().inflate(R.layout.custom_toast_yanlis, (ViewGroup) view.findViewById(R.id.yanlis_toast_layout_root));
        final Toast yanlisToast = new Toast(getContext());
        yanlisToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        yanlisToast.setDuration(Toast.LENGTH_LONG);
        yanlisToast.setView(yanlisLayout);

        answerInput = view.findViewById(R.id.editText_cevap);
        pointsText = view.findViewById(R.id.textView_punkte);
        maskedWordText = view.findViewById(R.id.textView_wort);
        clueText = view.findViewById(R.id.textView_hinweis);
        hintButton = view.findViewById(R.id.button_tipp);
        checkButton = view.findViewById(R.id.button_pruefen);

        clueList = new ArrayList();
        keyList = new ArrayList();
        wordList = new ArrayList();

        // Copies each map entry into the parallel lists, the value as the clue and the key as the
        // key, both turned into text by String.valueOf. The map must hold at least one entry,
        // because pickClue calls Random.nextInt with the list size and nextInt(0) throws.
        Iterator iterator = AlmancaA2_2Unite17ViewPagerFragmentActivity.questionsByKey.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry next = (Map.Entry) iterator.next();
            clueList.add(String.valueOf(next.getValue()));
            keyList.add(String.valueOf(next.getKey()));
        }
        totalQuestions = clueList.size();

        clueRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Loads the first clue and word before the listeners are set, so letterList is filled for
        // the score lines below.
        pickClue();

        // The opening total is 100 per letter of the first word: a five-letter word shows 500.
        remainingLetters = letterList.size();
        letterPoints = 100 * remainingLetters;
        pointsText.setText(String.valueOf(letterPoints));

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While letters are still hidden, each hint costs 100 points, read back from the
                // label text, so the label and not a field is the source of the running total.
                if (letterList.size() > 0) {
                    String istediginizHarfPuanDegerini = pointsText.getText().toString();
                    points = Integer.valueOf(istediginizHarfPuanDegerini) - 100;
                    pointsText.setText(String.valueOf(points));

                    // Draws one still-hidden letter; letterList keeps one entry per occurrence, so
                    // a letter that appears twice can be drawn twice.
                    letterIndex = letterRandom.nextInt(letterList.size());

                    // The masked text splits into one token per character of currentWord, since
                    // pickWord writes one underscore per character joined by single spaces. The
                    // loop fills only the first hidden position holding the drawn letter, then
                    // rebuilds the spaced string. For Kaffee with f drawn, _ _ _ _ _ _ becomes _ _
                    // f _ _ _, and a second f draw fills index 3.
                    String[] words = maskedWordText.getText().toString().split(" ");
                    char[] letters = currentWord.toCharArray();
                    for (int i = 0; i < currentWord.length(); i++) {
                        // The cast unboxes the Character stored in the raw list, so the comparison
                        // is between chars.
                        if (words[i].equals("_") && letters[i] == (char) letterList.get(letterIndex)) {
                            words[i] = String.valueOf(letterList.get(letterIndex));
                            maskedWord = "";
                            for (int j = 0; j < words.length; j++) {
                                if (j < words.length - 1) {
                                    maskedWord = maskedWord + words[j] + " ";
                                } else {
                                    maskedWord = maskedWord + words[j];
                                }
                            }
                            break;
                        }
                    }
                    maskedWordText.setText(maskedWord);

                    // Removing the drawn entry after the reveal keeps the count of letterList
                    // equal to the number of hidden positions.
                    letterList.remove(letterIndex);

                    // Revealing the last letter ends the quiz here when no clues remain; this test
                    // looks at clueList only, not at wordList.
                    if (letterList.size() == 0 && clueList.size() == 0) {
                        hintButton.setVisibility(View.INVISIBLE);
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);

                        finalPercent = (100 * correctCount) / totalQuestions;

                        showResultDialog();
                    } else {
                        // Once the word is fully shown there is nothing left to guess, so guessing
                        // is hidden and the hint button turns into a next-question button.
                        if (letterList.size() == 0) {
                            hintButton.setText("Sonraki Soru");
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (clueList.size() > 0) {
                    hintButton.setText("Harf Al");
                    wordList.clear();
                    pickClue();
                    checkButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    // Writes the points field back before adding 100 per letter of the new word.
                    // After a hint has used up the last letter, this is the value already shown.
                    // Example: 300 plus a six-letter word gives 300 + 600 = 900.
                    pointsText.setText(String.valueOf(points));
                    remainingLetters = letterList.size();
                    letterPoints = 100 * remainingLetters;
                    points = Integer.valueOf(pointsText.getText().toString()) + letterPoints;
                    pointsText.setText(String.valueOf(points));
                }
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard of whichever view in the activity holds focus; nothing
            // happens when no view has focus.
            private void hideKeyboard() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onClick(View v) {
                guess = answerInput.getText().toString();
                if (!TextUtils.isEmpty(guess)) {
                    // String.matches treats currentWord as a regular expression that must match
                    // the whole guess, so the comparison is case-sensitive.
                    if (guess.matches(currentWord)) {
                        hideKeyboard();
                        dogruToast.show();
                        correctCount++;
                        answerInput.setText("");
                        // A correct answer with words left for this clue moves on without changing
                        // the total. The letters left hidden in the solved word keep their value.
                        if (wordList.size() > 0) {
                            pickWord();
                        } else if (clueList.size() > 0) {
                            // Starting a new clue adds 100 per letter of its first word to the
                            // label total.
                            pickClue();
                            String istediginizHarfPuanDegerini = pointsText.getText().toString();
                            remainingLetters = letterList.size();
                            letterPoints = 100 * remainingLetters;
                            points = Integer.valueOf(istediginizHarfPuanDegerini) + letterPoints;
                            pointsText.setText(String.valueOf(points));
                        } else {
                            // No words or clues remain, so the controls are hidden and the quiz
                            // ends.
                            hintButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            finalPercent = (100 * correctCount) / totalQuestions;
                            showResultDialog();
                        }
                    } else {
                        // A wrong answer with words left for this clue moves on without changing
                        // the total.
                        if (wordList.size() > 0) {
                            pickWord();
                        } else if (clueList.size() > 0) {
                            String istediginizHarfPuanDegerini = pointsText.getText().toString();
                            remainingLetters = letterList.size();
                            letterPoints = 100 * remainingLetters;
                            points = Integer.valueOf(istediginizHarfPuanDegerini) - letterPoints;
                            pointsText.setText(String.valueOf(points));

                            pickClue();
                            istediginizHarfPuanDegerini = pointsText.getText().toString();
                            remainingLetters = letterList.size();
                            letterPoints = 100 * remainingLetters;
                            points = Integer.valueOf(istediginizHarfPuanDegerini) + letterPoints;
                            pointsText.setText(String.valueOf(points));
                        } else {
                            hintButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // The deduction has to come before showResultDialog, because the
                            // dialog parses the final score from this label.
                            String istediginizHarfPuanDegerini = pointsText.getText().toString();
                            remainingLetters = letterList.size();
                            letterPoints = 100 * remainingLetters;
                            points = Integer.valueOf(istediginizHarfPuanDegerini) - letterPoints;
                            pointsText.setText(String.valueOf(points));

                            finalPercent = (100 * correctCount) / totalQuestions;
                            showResultDialog();
                        }
                        // Runs after any of the three branches, so in the final case it comes
                        // after the result dialog is already showing.
                        hideKeyboard();
                        yanlisToast.show();
                        answerInput.setText("");
                    }
                } else {
                    // Empty input is rejected without touching score, word or counters.
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    /**
     * Draws a random word from wordList and removes it so it is not asked again. It writes one
     * underscore per character joined by spaces, so Haus gives _ _ _ _, and rebuilds letterList
     * with one Character per letter, duplicates included. wordList must not be empty, since
     * nextInt(0) throws.
     */
    private void pickWord() {
        maskedWord = "";
        wordIndex = wordRandom.nextInt(wordList.size());
        currentWord = (String) wordList.get(wordIndex);
        wordList.remove(wordIndex);
        for (int i = 0; i < currentWord.length(); i++) {
            if (i < currentWord.length() - 1)
                maskedWord += "_ ";
            else
                maskedWord += "_";
        }
        maskedWordText.setText(maskedWord);
        letterList = new ArrayList();

        char[] letters = currentWord.toCharArray();
        for (char letter : letters) {
            letterList.add(letter);
        }
    }

    private void pickClue() {
        // A single random index is used for both parallel lists, so the clue and its key stay
        // paired when both are removed.
        clueIndex = clueRandom.nextInt(keyList.size());
        currentClue = (String) clueList.get(clueIndex);
        currentKey = (String) keyList.get(clueIndex);
        clueList.remove(clueIndex);
        keyList.remove(clueIndex);
        clueText.setText(currentClue);
        // Appends the kelime value of every Kelimeler row whose kKod equals the key to wordList.
        // Any exception while opening or querying is printed and swallowed, and pickWord still
        // runs, so the key needs at least one stored word.
        try {
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            // The key is passed as a bound argument rather than joined into the SQL text.
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentKey});
            int columnIndexOfWord = cursor.getColumnIndex("kelime");
            while (cursor.moveToNext())
                wordList.add(cursor.getString(columnIndexOfWord));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        pickWord();
    }

    /**
     * Overwrites the stored score with this run's score using commit, which writes synchronously.
     * showResultDialog reads the old value first, so the dialog shows the previous run's score.
     */
    private void savePreviousScore() {
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17YazimTestiBirOncekiAlinanPuan17", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite17YazimTestiBirOncekiAlinanPuan17", score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17YazimTestiBirOncekiAlinanPuan17", Context.MODE_PRIVATE);
    }

    /**
     * Builds and shows a summary dialog of totals and scores. The final score is parsed from
     * pointsText, so callers must finish every points update before calling it.
     */
    private void showResultDialog() {
        int temaDegeri;

        final CardView dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_dialog, null);

        summaryCard = dialogView.findViewById(R.id.ozet_card);
        totalCard = dialogView.findViewById(R.id.toplamSoru_card);
        correctCard = dialogView.findViewById(R.id.dogru_card);
        wrongCard = dialogView.findViewById(R.id.yanlis_card);
        scoreCard = dialogView.findViewById(R.id.puan_card);
        previousScoreCard = dialogView.findViewById(R.id.oncekiPuan_card);

        continueButton = dialogView.findViewById(R.id.tamamDevamEt_button);
        exitButton = dialogView.findViewById(R.id.cikis_button);

        dialogTitle = dialogView.findViewById(R.id.ozet_title);

        totalQuestionsLabel = dialogView.findViewById(R.id.toplamSoruSayisi_text);
        correctCountLabel = dialogView.findViewById(R.id.dogruSoruSayisi_text);
        wrongCountLabel = dialogView.findViewById(R.id.yanlisSoruSayisi_text);
        scoreLabel = dialogView.findViewById(R.id.alinanPuan_text);
        previousScoreLabel = dialogView.findViewById(R.id.birOncekiAlinanPuan_text);

        totalQuestionsText = dialogView.findViewById(R.id.toplamSoruSayi);
        correctCountText = dialogView.findViewById(R.id.dogruSoruSayi);
        wrongCountText = dialogView.findViewById(R.id.yanlisSoruSayi);
        currentScoreText = dialogView.findViewById(R.id.alinanPuan);
        previousScoreText = dialogView.findViewById(R.id.birOncekiPuan);

        correctProgress = dialogView.findViewById(R.id.dogruSoru_bar);
        wrongProgress = dialogView.findViewById(R.id.yanlisSoru_bar);

        numberFormat.setMaximumFractionDigits(2);

        // The dialog is also kept in resultDialog so onDestroyView can dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomAlertDialog);
        dialog.setContentView(dialogView);
        // A transparent window background leaves only the inflated card visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Derived, not counted: 23 questions with 15 correct shows 8.
        int wrongCount = totalQuestions - correctCount;

        String total = numberFormat.format(totalQuestions);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);
        totalQuestionsText.setText(total);
        correctCountText.setText(correct);
        wrongCountText.setText(wrong);

        // Integer.valueOf parses the label as shown, so a negative total is stored and displayed
        // as is.
        score = Integer.valueOf(pointsText.getText().toString());
        currentScoreText.setText(String.valueOf(score));

        // Read before savePreviousScore overwrites the same key; on the first run the default 0 is
        // shown.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17YazimTestiBirOncekiAlinanPuan17", Context.MODE_PRIVATE);
        int previousScore = prefs.getInt("almancaA2_2Unite17YazimTestiBirOncekiAlinanPuan17", 0);
        previousScoreText.setText(String.valueOf(previousScore));

        savePreviousScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctCountLabel.setText("Doğru Sayısı");
        wrongCountLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");

        // Theme value from a separate preferences file. 0 and 1 choose between two sets of
        // background and text-color resources, and any other value leaves the layout's own
        // styling.
        SharedPreferences rPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        temaDegeri = rPrefs.getInt("temaDegistirDeger", 0);
        themeSetting = temaDegeri;

        if (temaDegeri == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.basari_dialog_bg);
            summaryCard.setBackground(drawable);
            dialogTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_text)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_text)));
            correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_text)));
            wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_text)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_text)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah_text)));
        } else if (temaDegeri == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.basari_dialog_bg_dark);
            summaryCard.setBackground(drawable);
            dialogTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_text_font)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_text)));
            correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_text)));
            wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_text)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_text)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyaz_text)));
        }

        // Not cancelable, so back presses and outside touches do nothing and only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.show();

        // Continue closes the dialog only; every caller hid the hint, check and input views first,
        // so no more play is possible in this fragment.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage = getResources().getString(R.string.devamEtmeDialogInfo);
                dialog.dismiss();
            }
        });

        // Exit dismisses the dialog and also finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage = getResources().getString(R.string.devamEtmeDialogInfo);
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
