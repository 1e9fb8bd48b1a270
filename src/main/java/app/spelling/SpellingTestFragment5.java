/*
 * Runs a spelling quiz. For each key picked at random from the activity's shared questions map, it
 * shows that key's meaning as the prompt, loads the matching words from a local SQLite table and
 * hides one word at a time as a row of underscores for the user to type. The running score lives
 * only in scoreView's text, and every handler parses, adjusts and writes that text back. A newly
 * loaded key adds 100 per letter of its word, each revealed letter subtracts 100, and a wrong
 * answer on a key's last word subtracts 100 per letter still hidden. loadNextWord consumes a key
 * and fills remainingWords, and prepareWord then consumes one of those words and rebuilds the mask
 * and the letters list. When the keys and words run out, a result dialog shows the counts and the
 * score, and the score is stored in SharedPreferences as the previous score for the next run.
 */
package app.spelling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite12ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * All quiz state is kept in fields so the click listeners and helper methods can share it; the
 * view fields must be set in onCreateView before either button can fire.
 */
public class SpellingTestFragment5 extends Fragment {

    private TextView promptView, scoreView, maskView;
    private EditText answerInput;
    Button actionButton, submitButton;
    /**
     * Meaning texts, kept index-aligned with wordKeys: loadNextWord removes the same index from
     * both lists, so entry i of each always comes from the same map entry.
     */
    private ArrayList meanings;
    private SQLiteDatabase database;
    Cursor cursor;
    private String currentMeaning;
    private int letterCount;
    private String currentKey;
    private ArrayList wordKeys;
    /**
     * Words from the database for the current key that have not been shown yet; prepareWord
     * removes each one it takes, so a non-empty list means the current key still has words left.
     */
    private ArrayList remainingWords;
    private String maskedWord;
    /**
     * Characters of currentWord that are still hidden, repeats included; its size equals the
     * number of underscores left, and zero means the word is fully revealed.
     */
    private ArrayList letters;
    private String currentWord;
    private int wordIndex;
    private int letterIndex;
    private Random keyRandom;
    private Random wordRandom;
    private Random letterRandom;
    private int keyIndex;
    /**
     * Points for the current word, 100 per hidden letter; it is recomputed from letters.size()
     * just before each use, so it reflects what is hidden at that moment.
     */
    private int pointValue;
    /**
     * totalWords is overwritten in onCreateView with the number of keys in the questions map;
     * score is only assigned after a letter reveal and holds that result.
     */
    int totalWords = 23, correctCount = 0, extraCount = 0, hintCount = 0, score;
    /**
     * Integer percentage set just before each result dialog; for example, 7 correct out of 10
     * gives 700 / 10 = 70.
     */
    public int resultPercent;
    private Handler handler = new Handler();
    private Handler secondHandler = new Handler();

    public TextView dialogTitleView, totalQuestionsLabel, correctCountLabel, wrongCountLabel, earnedPointsLabel, previousPointsLabel,
            scoreValueView, previousPointsValueView;

    TextView totalValueView, correctValueView, wrongValueView;
    CardView mainCard, totalCard, correctCard, wrongCard, scoreCard, previousPointsCard;
    ProgressBar progressBar;
    ProgressBar secondProgressBar;
    private Button continueButton, exitButton;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    int lastScore, themeId;
    SharedPreferences prefs;
    private String guess;
    String closeMessage;
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.spelling_test_fragment5, container, false);

        LayoutInflater correctAnswerInflater = getLayoutInflater();
        View layoutCorrectAnswerToast = correctAnswerInflater.inflate(R.layout.spelling_correct_answer_toast_layout,
                (ViewGroup) view.findViewById(R.id.spellingCorrectAnswerToastRoot));

        Toast correctAnswerToast = new Toast(getContext());
        correctAnswerToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        correctAnswerToast.setDuration(Toast.LENGTH_LONG);
        correctAnswerToast.setView(layoutCorrectAnswerToast);

        LayoutInflater wrongAnswerInflater = getLayoutInflater();
        View layoutWrongAnswerToast = wrongAnswerInflater.inflate(R.layout.spelling_wrong_answer_toast_layout,
                (ViewGroup) view.findViewById(R.id.spellingWrongAnswerToastRoot));

        Toast wrongAnswerToast = new Toast(getContext());
        wrongAnswerToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        wrongAnswerToast.setDuration(Toast.LENGTH_LONG);
        wrongAnswerToast.setView(layoutWrongAnswerToast);

        answerInput = view.findViewById(R.id.spellingTestFragment5EditText1);
        scoreView = view.findViewById(R.id.spellingTestFragment5TextView2);
        maskView = view.findViewById(R.id.spellingTestFragment5TextView5);
        promptView = view.findViewById(R.id.spellingTestFragment5TextView4);
        actionButton = view.findViewById(R.id.spellingTestFragment5ButtonLeft);
        submitButton = view.findViewById(R.id.spellingTestFragment5ButtonRight);

        meanings = new ArrayList();
        wordKeys = new ArrayList();
        remainingWords = new ArrayList();
        keyRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Copies the activity's static questions map into two parallel lists, so one random index
        // can pick a key and its meaning together and then remove both.
        Iterator iterator = AlmancaA2_2Unite12ViewPagerFragmentActivity.questions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            meanings.add(String.valueOf(entry.getValue()));
            wordKeys.add(String.valueOf(entry.getKey()));
        }
        // This counts keys, not words; one key can yield several words from the database.
        totalWords = meanings.size();

        // Must run after the lists are filled and needs at least one key, because
        // Random.nextInt(0) throws IllegalArgumentException.
        loadNextWord();
        // letters is created by prepareWord inside loadNextWord, so this size is the first word's
        // length.
        letterCount = letters.size();

        // Each hidden letter of the word is worth 100 points
        pointValue = letterCount * 100;
        // The score label starts at the first word's value; for example, a five-letter word shows
        // 500.
        scoreView.setText(String.valueOf(pointValue));

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // While hidden letters remain, this button reveals one; once none remain, it acts
                // as the next-question button.
                if (letters.size() > 0) {

                    // Revealing a letter costs 100 points
                    String checkScore = scoreView.getText().toString();
                    // The score is read back from the label, which is the only place it is kept,
                    // so 300 becomes 200 here; it can go below zero.
                    score = Integer.valueOf(checkScore) - 100;
                    scoreView.setText(String.valueOf(score));

                    // Picks a random hidden letter rather than a position; the loop below then
                    // finds where that letter is still masked.
                    letterIndex = letterRandom.nextInt(letters.size());
                    String checkMask = maskView.getText().toString();
                    // Splitting the mask on spaces gives one token per character of currentWord,
                    // so token i lines up with wordCharacters[i].
                    String[] maskedCharacters = checkMask.split(" ");
                    char[] wordCharacters = currentWord.toCharArray();

                    for (int i = 0; i < currentWord.length(); i++) {

                        // Reveals only the first still-masked position holding that letter; each
                        // repeat of a letter is a separate entry in letters and needs its own
                        // click and its own 100 points.
                        if (maskedCharacters[i].equals("_") &&
                                wordCharacters[i] == (char) letters.get(letterIndex)) {

                            maskedCharacters[i] = String.valueOf(letters.get(letterIndex));
                            maskedWord = "";
                            // Rebuilds the mask with single spaces between tokens and none at the
                            // end, the same shape prepareWord writes.
                            for (int a = 0; a < maskedCharacters.length; a++) {

                                if (a < maskedCharacters.length - 1)
                                    maskedWord += maskedCharacters[a] + " ";
                                else
                                    maskedWord += maskedCharacters[a];
                            }
                            break;
                        }
                    }

                    maskView.setText(maskedWord);
                    // Removes by index rather than by value, so exactly the chosen entry goes even
                    // when the letter occurs more than once.
                    letters.remove(letterIndex);

                    // When the last key's word is fully revealed, the quiz ends at once, even if
                    // remainingWords still holds words for that key; a revealed word is not
                    // counted as correct.
                    if (letters.size() == 0 && meanings.size() == 0) {

                        actionButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        resultPercent = 100 * correctCount / totalWords;
                        showResultDialog();
                        return;
                    }

                    // A fully revealed word can no longer be answered, so the input is hidden and
                    // the button switches to the next-question label.
                    if (letters.size() == 0) {

                        actionButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }

                } else if (meanings.size() > 0) {

                    actionButton.setText("Harf Al");
                    // Drops the key's unused words, because loadNextWord appends to
                    // remainingWords; without this, old words would mix with the new key's words.
                    remainingWords.clear();
                    loadNextWord();

                    submitButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    // score is the value from the reveal that emptied letters, which is what the
                    // label already shows; the new word's points are then added, for example 0 +
                    // 400 for a four-letter word.
                    scoreView.setText(String.valueOf(score));
                    letterCount = letters.size();
                    pointValue = letterCount * 100;

                    int scoreValue = Integer.valueOf(scoreView.getText().toString());
                    int plusPoint = scoreValue + pointValue;
                    scoreView.setText(String.valueOf(plusPoint));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                guess = answerInput.getText().toString();

                // Empty input only shows a reminder toast and changes no state.
                if (!TextUtils.isEmpty(guess)) {

                    // String.matches treats currentWord as a regular expression that must cover
                    // the whole guess; for plain letters this amounts to an exact, case-sensitive
                    // comparison.
                    if (guess.matches(currentWord)) {

                        hideKeyboard();
                        correctAnswerToast.show();

                        correctCount++;
                        answerInput.setText("");

                        // Another word of the same key follows without adding points, so the score
                        // carries over unchanged.
                        if (remainingWords.size() > 0) {

                            prepareWord();

                        } else if (meanings.size() > 0) {

                            // Only a new key adds points: 100 times the length of the new word.
                            loadNextWord();

                            String checkScore = scoreView.getText().toString();
                            letterCount = letters.size();
                            pointValue = letterCount * 100;
                            int scoreValue = Integer.valueOf(checkScore);
                            int plusPoint = scoreValue + pointValue;
                            scoreView.setText(String.valueOf(plusPoint));

                        } else {

                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            resultPercent = 100 * correctCount / totalWords;
                            showResultDialog();
                        }

                    } else {

                        // A wrong guess while the key still has words moves straight on to the
                        // next word; no points are taken and the missed word is not counted as
                        // correct.
                        if (remainingWords.size() > 0) {

                            prepareWord();

                        } else if (meanings.size() > 0) {

                            // letters still holds the wrong word's hidden letters here, so the
                            // penalty is 100 per unrevealed letter; three hidden letters take 300
                            // off. It must happen before loadNextWord replaces letters.
                            String checkScore = scoreView.getText().toString();
                            letterCount = letters.size();
                            pointValue = letterCount * 100;
                            int scoreValue = Integer.valueOf(checkScore);
                            int minusPoint = scoreValue - pointValue;
                            scoreView.setText(String.valueOf(minusPoint));

                            loadNextWord();

                            String checkNextScore = scoreView.getText().toString();
                            letterCount = letters.size();
                            pointValue = letterCount * 100;
                            int nextScoreValue = Integer.valueOf(checkNextScore);
                            int nextPlusPoint = nextScoreValue + pointValue;
                            // The new word's value is then added the same way as after a correct
                            // answer.
                            scoreView.setText(String.valueOf(nextPlusPoint));

                        } else {

                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            // The same penalty as above, applied before showResultDialog reads the
                            // final score from the label.
                            String checkScore = scoreView.getText().toString();
                            letterCount = letters.size();
                            pointValue = letterCount * 100;
                            int scoreValue = Integer.valueOf(checkScore);
                            int minusPoint = scoreValue - pointValue;
                            scoreView.setText(String.valueOf(minusPoint));

                            resultPercent = 100 * correctCount / totalWords;
                            showResultDialog();
                        }

                        // Runs in every wrong-answer branch, including after the result dialog has
                        // opened.
                        hideKeyboard();
                        wrongAnswerToast.show();
                        answerInput.setText("");
                    }

                } else {

                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }

            // Hides the soft keyboard through the window token of whichever view has focus; when
            // nothing is focused there is no token and the call is skipped.
            private void hideKeyboard() {

                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                View currentFocusedView = getActivity().getCurrentFocus();
                if (currentFocusedView != null) {

                    inputMethodManager.hideSoftInputFromWindow(
                            currentFocusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        return view;
    }

    // Picks a random word for the current key and shows it masked as "_ _ _"
    private void prepareWord() {

        // Precondition: remainingWords must be non-empty, since Random.nextInt(0) throws. The
        // chosen word is removed, so each word of a key is shown at most once.
        maskedWord = "";
        wordIndex = wordRandom.nextInt(remainingWords.size());
        currentWord = (String) remainingWords.get(wordIndex);
        remainingWords.remove(wordIndex);

        // One underscore per character, separated by spaces with no trailing space, so a
        // four-letter word becomes "_ _ _ _".
        for (int i = 0; i < currentWord.length(); i++) {

            if (i < currentWord.length() - 1)
                maskedWord += "_ ";
            else
                maskedWord += "_";
        }

        maskView.setText(maskedWord);

        // A fresh list on each call, holding every character including repeats; the reveal and
        // scoring logic rely on its size matching the number of underscores.
        letters = new ArrayList();
        char[] currentWordChars = currentWord.toCharArray();
        for (char ch : currentWordChars) {

            letters.add(ch);
        }
    }

    private void loadNextWord() {

        // Consumes one random key: its meaning and key are removed from both lists at the same
        // index, so no key is asked twice.
        keyIndex = keyRandom.nextInt(wordKeys.size());
        currentMeaning = (String) meanings.get(keyIndex);
        currentKey = (String) wordKeys.get(keyIndex);
        meanings.remove(keyIndex);
        wordKeys.remove(keyIndex);
        promptView.setText(currentMeaning);

        try {

            // Opens the private database by name on every call; rows whose kKod column equals the
            // key supply the words from their kelime column, and the key is passed as a bound
            // argument.
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentKey});

            int wordIx = cursor.getColumnIndex("kelime");
            while (cursor.moveToNext()) {

                remainingWords.add(cursor.getString(wordIx));
            }


        } catch (Exception e) {

            // A failure is only printed; the method still goes on to prepareWord, which needs at
            // least one word in remainingWords.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor and the database whether or not the query
            // succeeded.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        // Runs after remainingWords is filled, so the new key's first word is shown at once.
        prepareWord();
    }

    private void saveScore() {

        // Overwrites the stored score with lastScore, using the same name for the preferences file
        // and the key; commit writes synchronously before returning.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12YazimTestiBirOncekiAlinanPuan12",
                Context.MODE_PRIVATE);
        Editor writeScore = prefs.edit();
        writeScore.putInt("almancaA2_2Unite12YazimTestiBirOncekiAlinanPuan12", lastScore);
        writeScore.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12YazimTestiBirOncekiAlinanPuan12",
                Context.MODE_PRIVATE);
    }

    private void showResultDialog() {

        // Inflated without a parent because the Dialog becomes its container through
        // setContentView.
        CardView dialogLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.spelling_result_dialog, null);
        mainCard = dialogLayout.findViewById(R.id.spellingResultDialogCardView1);
        totalCard = dialogLayout.findViewById(R.id.spellingResultDialogCardView2);
        correctCard = dialogLayout.findViewById(R.id.spellingResultDialogCardView3);
        wrongCard = dialogLayout.findViewById(R.id.spellingResultDialogCardView4);
        scoreCard = dialogLayout.findViewById(R.id.spellingResultDialogCardView5);
        previousPointsCard = dialogLayout.findViewById(R.id.spellingResultDialogCardView6);

        continueButton = dialogLayout.findViewById(R.id.spellingResultDialogButton1);
        exitButton = dialogLayout.findViewById(R.id.spellingResultDialogButton2);

        dialogTitleView = dialogLayout.findViewById(R.id.spellingResultDialogTextView1);
        totalQuestionsLabel = dialogLayout.findViewById(R.id.spellingResultDialogTextView2);
        correctCountLabel = dialogLayout.findViewById(R.id.spellingResultDialogTextView3);
        wrongCountLabel = dialogLayout.findViewById(R.id.spellingResultDialogTextView4);
        earnedPointsLabel = dialogLayout.findViewById(R.id.spellingResultDialogTextView5);
        previousPointsLabel = dialogLayout.findViewById(R.id.spellingResultDialogTextView6);

        totalValueView = dialogLayout.findViewById(R.id.spellingResultDialogTextView7);
        correctValueView = dialogLayout.findViewById(R.id.spellingResultDialogTextView8);
        wrongValueView = dialogLayout.findViewById(R.id.spellingResultDialogTextView9);
        scoreValueView = dialogLayout.findViewById(R.id.spellingResultDialogTextView10);
        previousPointsValueView = dialogLayout.findViewById(R.id.spellingResultDialogTextView11);

        progressBar = dialogLayout.findViewById(R.id.spellingResultDialogProgressBar);
        secondProgressBar = dialogLayout.findViewById(R.id.spellingResultDialogProgressBar2);

        // Allows up to two fraction digits, though only whole counts are formatted here.
        numberFormat.setMaximumFractionDigits(2);

        // Also kept in resultDialog so that onDestroyView can dismiss it.
        Dialog dialog = resultDialog = new Dialog(getContext(), R.style.customResultDialog);
        dialog.setContentView(dialogLayout);
        // A transparent window background means only the inflated card's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Everything not answered correctly counts as wrong, including skipped or revealed words;
        // 10 keys with 7 correct gives 3.
        int wrongCount = totalWords - correctCount;
        String totalQuestionsCount = numberFormat.format(totalWords);
        String correctQuestionsCount = numberFormat.format(correctCount);
        String wrongQuestionsCount = numberFormat.format(wrongCount);

        totalValueView.setText(totalQuestionsCount);
        correctValueView.setText(correctQuestionsCount);
        wrongValueView.setText(wrongQuestionsCount);

        // The final score is taken from the label, the only place it is kept.
        lastScore = Integer.valueOf(scoreView.getText().toString());
        scoreValueView.setText(String.valueOf(lastScore));

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite12YazimTestiBirOncekiAlinanPuan12",
                Context.MODE_PRIVATE);
        // Read before saveScore below, so it shows the previous run's score (0 on the first run)
        // rather than this run's.
        int previousScore = prefs.getInt("almancaA2_2Unite12YazimTestiBirOncekiAlinanPuan12", 0);
        previousPointsValueView.setText(String.valueOf(previousScore));

        saveScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctCountLabel.setText("Doğru Sayısı");
        wrongCountLabel.setText("Yanlış+Boş Sayısı");
        earnedPointsLabel.setText("Alınan Puan");
        previousPointsLabel.setText("Bir Önceki Alınan Puan");

        // This local prefs shadows the field; it reads the theme choice from a separate
        // preferences file.
        SharedPreferences prefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeId = prefs.getInt("temaDegistirDeger", 0);

        // Only values 0 and 1 are styled; any other value keeps the layout's default colours and
        // background.
        switch (themeId) {

            case 0:
                Drawable d0 = getActivity().getResources().getDrawable(R.drawable.ic_dialog2);
                mainCard.setBackground(d0);
                dialogTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                earnedPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                break;

            case 1:
                Drawable d1 = getActivity().getResources().getDrawable(R.drawable.ic_dialog3);
                mainCard.setBackground(d1);
                dialogTitleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite3)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack2)));
                correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack2)));
                wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack2)));
                earnedPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack2)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack2)));
                break;
        }

        // Not cancelable, so back presses and outside taps do nothing; one of the two buttons must
        // close it.
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeMessage = getResources().getString(R.string.WTFA21userResult);
                // Continue only closes the dialog; the quiz views stay hidden, so no further
                // answers can be given.
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeMessage = getResources().getString(R.string.WTFA21userResult);
                dialog.dismiss();
                // Exit also finishes the hosting activity after closing the dialog.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still open when the view is torn down, so its window
        // does not outlive the fragment's view; clearing the field drops the reference.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
