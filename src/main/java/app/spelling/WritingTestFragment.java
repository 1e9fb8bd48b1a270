/*
 * Runs a spelling quiz in which a meaning is shown and the user types the matching word, with
 * letter hints that cost points. Meaning/code pairs come from the host activity's static questions
 * map. loadWordFromDatabase draws one pair at random and fetches the words stored under its code
 * from a local SQLite table, and prepareWord picks one of those words and shows one underscore per
 * letter. Each word adds 100 points per letter: the next button reveals a letter for 100 points
 * or, once all letters are shown, moves on, while the check button grades the typed answer and
 * advances. The running score lives only in the score TextView's text and is parsed back before
 * every change; when the pool is used up, a modal scorecard shows the totals and the previous
 * score, then stores the new one.
 */
package app.spelling;

import android.app.Activity;
import android.app.Dialog;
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite13ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import android.content.Context;

public class WritingTestFragment extends Fragment {

    private EditText answerInput;
    private TextView scoreText, blanksText, wordText;
    /**
     * wordIndex and letterIndex hold the latest random picks; remainingLetters and pointsValue are
     * recomputed before each score change as 100 points per still-hidden letter.
     */
    private int wordIndex, letterIndex, hintIndex, pointsValue, remainingLetters;
    /**
     * hintScore holds the score after the latest hint and is reused when moving to the next
     * question; correctCount counts correctly typed words.
     */
    int hintScore, score, correctCount = 0;
    private String typedAnswer, currentKey, currentWord, currentMeaning, currentBlanks;
    /**
     * meanings and keys are parallel lists: the items at one index came from the same map entry
     * and are removed together. words holds the not-yet-asked database words for the current key,
     * and letters holds the hidden characters of currentWord, one entry per occurrence.
     */
    private ArrayList meanings, keys, words, letters;
    Button nextButton, letterButton;
    /**
     * totalQuestions is overwritten in onCreateView with the number of map entries.
     */
    int themeValue, totalQuestions = 23, extraCounter = 0, extraIndex = 0;
    public int resultPercent;
    private Random randomWord, randomLetter, randomIndex;
    private Handler handler = new Handler(), delayHandler = new Handler();

    private Button continueButton, exitButton;
    public TextView titleText, totalQuestionsLabel, correctLabel, wrongLabel, pointsLabel, previousPointsLabel, scoreValue, previousScoreValue;
    TextView  totalValue, correctValue, wrongValue;
    CardView mainCard, totalCard, correctCard, wrongCard, pointsCard, previousPointsCard;
    ProgressBar progressBar, secondProgressBar;

    private SQLiteDatabase database;
    Cursor cursor;

    SharedPreferences preferences;

    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    String dialogMessage;
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View wordsView = inflater.inflate(R.layout.fragment_writing_test, container, false);

        // Custom views for the two feedback toasts, which are shown centered horizontally for the
        // long duration.
        View groundLayout = getLayoutInflater().inflate(R.layout.correct_answer_layout, (ViewGroup) wordsView.findViewById(R.id.dogru_cevap_layout));

        Toast groundToast = new Toast(getContext());
        groundToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        groundToast.setDuration(Toast.LENGTH_LONG);
        groundToast.setView(groundLayout);

        View wrongView = getLayoutInflater().inflate(R.layout.wrong_answer_layout,(ViewGroup) wordsView.findViewById(R.id.yanlis_cevap_layout));

        Toast wrongToast = new Toast(getContext());
        wrongToast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
        wrongToast.setDuration(Toast.LENGTH_LONG);
        wrongToast.setView(wrongView);

        answerInput = wordsView.findViewById(R.id.cevap_girisi);
        scoreText = wordsView.findViewById(R.id.puan_gostergesi);
        blanksText = wordsView.findViewById(R.id.bosluk_combinator);
        wordText = wordsView.findViewById(R.id.kelime);
        nextButton = wordsView.findViewById(R.id.sonraki_buton);
        letterButton = wordsView.findViewById(R.id.harf_yardimi_al_buton);

        meanings = new ArrayList();
        keys = new ArrayList();
        words = new ArrayList();

        randomWord = new Random();
        randomLetter = new Random();
        randomIndex = new Random();

        // Copies each map entry into the two parallel lists; String.valueOf turns every key and
        // value into text.
        for(Map.Entry<String, String> entry: (Set<Map.Entry<String, String>>) AlmancaA2_2Unite13ViewPagerFragmentActivity.questions.entrySet()){
            meanings.add(String.valueOf(entry.getValue()));
            keys.add(String.valueOf(entry.getKey()));
        }
        // One question per map entry; this is the divisor for resultPercent and the total on the
        // scorecard.
        totalQuestions = meanings.size();

                    // Draws the first meaning and word; at least one map entry is needed, because
                    // Random.nextInt(0) throws.
                    loadWordFromDatabase();



        // The first word sets the starting score, e.g. a 5-letter word starts it at 500.
        remainingLetters = letters.size();
        pointsValue = 100 * remainingLetters;

        scoreText.setText(String.valueOf(pointsValue));

        // The button has two roles: while letters are hidden it gives a hint, otherwise it loads
        // the next question.
        nextButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  if (letters.size() > 0) {
                      String puan = scoreText.getText().toString();
                      // Each hint costs 100 points taken from the displayed score, e.g. 500
                      // becomes 400.
                      hintScore = Integer.valueOf(puan) - 100;
                      scoreText.setText(String.valueOf(hintScore));

                      // Picks a random hidden letter. The blanks text holds one space-separated
                      // token per character of currentWord, so token i lines up with character i.
                      hintIndex = randomIndex.nextInt(letters.size());
                      String cumleHarfler[] = blanksText.getText().toString().split(" ");
                      char harfler[] = currentWord.toCharArray();
                      // Fills only the first still-blank position that holds the chosen character;
                      // e.g. in "anna" a first "n" hint fills position 1 and a second fills
                      // position 2.
                      for(int i = 0; i < currentWord.length(); i++) {
                          if(cumleHarfler[i].equals("_")) {
                              if(harfler[i] == (char)letters.get(hintIndex)) {
                                  cumleHarfler[i] = String.valueOf(letters.get(hintIndex));
                                  // Rebuilds the text in the same "x _ y" format that prepareWord
                                  // uses, with no trailing space.
                                  currentBlanks = "";
                                  for (int j = 0; j < cumleHarfler.length; j++) {
                                      if (j < cumleHarfler.length - 1) {
                                          currentBlanks = currentBlanks + cumleHarfler[j] + " ";
                                      } else {
                                          currentBlanks = currentBlanks + cumleHarfler[j];
                                      }
                                  }
                                  break;
                              }
                          }
                      }

                      blanksText.setText(currentBlanks);

                      // remove(int) drops the entry at that position, so exactly one occurrence of
                      // the revealed character leaves the pool.
                      letters.remove(hintIndex);

                      // The last hidden letter of the last question was revealed, so the quiz ends
                      // here.
                      if(letters.size() == 0 && meanings.size() == 0) {
                          nextButton.setVisibility(View.INVISIBLE);
                          letterButton.setVisibility(View.INVISIBLE);
                          answerInput.setVisibility(View.INVISIBLE);

                          // Integer division, e.g. 7 correct out of 23 gives 700 / 23 = 30.
                          resultPercent = (100*correctCount) / totalQuestions;
                          showResultDialog();

                      } else if(letters.size() == 0) {
                          nextButton.setText("Sonraki Soru");
                          letterButton.setVisibility(View.INVISIBLE);
                          answerInput.setVisibility(View.INVISIBLE);
                      }
                  } else {
                      // No hidden letters: advance to the next meaning. With none left, the click
                      // does nothing.
                      if(meanings.size() > 0) {
                          nextButton.setText("Harf Al");

                          // Discards any remaining alternative words for the old meaning, so the
                          // next draw uses only the new key's words.
                          words.clear();
                          loadWordFromDatabase();

                          letterButton.setVisibility(View.VISIBLE);
                          answerInput.setVisibility(View.VISIBLE);

                          // letters reach zero only through hints, so hintScore equals the
                          // displayed score here. The new word's points are added on top, e.g. 0 +
                          // 6 × 100 = 600.
                          scoreText.setText(String.valueOf(hintScore));

                          remainingLetters = letters.size();
                          pointsValue = 100 * remainingLetters;
                          int finishGamePoints = Integer.valueOf(scoreText.getText().toString());
                          finishGamePoints = finishGamePoints + pointsValue;

                          scoreText.setText(String.valueOf(finishGamePoints));
                      }
                  }
              }
        });

        letterButton.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard for the focused view; it does nothing when no view has
            // focus.
            private void hideKeyboard() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                //IME → Input Method Editor = Sanal Klavye
                View gozlenenView = getActivity().getCurrentFocus();
                if(gozlenenView != null) {
                    imm.hideSoftInputFromWindow(gozlenenView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onClick(View view) {
                typedAnswer = answerInput.getText().toString();

                // Empty input is rejected with a toast, and the score and word stay unchanged.
                if (!TextUtils.isEmpty(typedAnswer)) {
                    // String.matches treats currentWord as a regular expression that must match
                    // the whole input, and it is case-sensitive.
                    if (typedAnswer.matches(currentWord)) {
                        hideKeyboard();
                        groundToast.show();
                        correctCount++;

                        answerInput.setText("");

                        // Other words for the same meaning remain, so one of them is asked next
                        // under the same meaning, with fresh blanks and no score change.
                        if(words.size() > 0) {
                            prepareWord();
                        } else if(meanings.size() > 0) {
                            // Points still left on the solved word are kept and the new word's
                            // letters add 100 each, e.g. 300 kept + 4 letters = 700.
                            loadWordFromDatabase();

                            String puan = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointsValue = 100 * remainingLetters;
                            int finishGamePoints = Integer.valueOf(puan);
                            finishGamePoints = finishGamePoints + pointsValue;

                            scoreText.setText(String.valueOf(finishGamePoints));
                        } else {
                            nextButton.setVisibility(View.INVISIBLE);
                            letterButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            resultPercent = (100 * correctCount) / totalQuestions;
                            showResultDialog();
                        }
                    } else {
                        // A wrong answer with alternatives left moves to another word for the same
                        // meaning, with no penalty.
                        if(words.size() > 0) {
                            prepareWord();
                        } else if(meanings.size() > 0) {
                            // The penalty equals the points still riding on the word, read before
                            // loadWordFromDatabase replaces letters; e.g. 300 with 3 hidden
                            // letters drops to 0, and a new 5-letter word then brings it to 500.
                            String puan = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointsValue = 100 * remainingLetters;
                            int finishGamePoints = Integer.valueOf(puan);
                            finishGamePoints = finishGamePoints - pointsValue;

                            scoreText.setText(String.valueOf(finishGamePoints));

                            loadWordFromDatabase();

                            String puanDegeri = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointsValue = 100 * remainingLetters;
                            int degerlendirme = Integer.valueOf(puanDegeri);
                            degerlendirme = degerlendirme + pointsValue;

                            scoreText.setText(String.valueOf(degerlendirme));
                        }  else {
                            // The last question was answered wrongly: the remaining points of its
                            // word are deducted before the scorecard reads the score.
                            nextButton.setVisibility(View.INVISIBLE);
                            letterButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            String puan = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointsValue = 100 * remainingLetters;
                            int finishGamePoints = Integer.valueOf(puan);
                            finishGamePoints = finishGamePoints - pointsValue;

                            scoreText.setText(String.valueOf(finishGamePoints));

                            resultPercent = (100 * correctCount) / totalQuestions;
                            showResultDialog();
                        }
                        // Wrong-answer feedback runs in every branch, including after the
                        // scorecard has opened.
                        hideKeyboard();
                        wrongToast.show();
                        answerInput.setText("");
                    }
                } else {
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return wordsView;
    }

    /**
     * Picks a random word from words and removes it, so no word is drawn twice for the same
     * meaning; words must not be empty.
     */
    private void prepareWord()
    {
        currentBlanks = "";
        letterIndex = randomLetter.nextInt(words.size());
        currentWord = (String) words.get(letterIndex);
        words.remove(letterIndex);

        // Builds one underscore per character, separated by spaces, e.g. "_ _ _ _" for a 4-letter
        // word.
        for(int i = 0; i < currentWord.length(); i++) {
            if(i < currentWord.length()-1) {
                currentBlanks = currentBlanks + "_ ";
            } else {
                currentBlanks = currentBlanks + "_";
            }
        }

        blanksText.setText(currentBlanks);
        // A new list each time; characters are autoboxed to Character, which the hint code unboxes
        // when it compares them.
        letters = new ArrayList();
        char harfler[] = currentWord.toCharArray();
        for(char kelime : harfler) {
            letters.add(kelime);
        }
    }

    /**
     * Takes a random meaning out of the pool, shows it, and appends the database words stored
     * under its key to words before choosing one.
     */
    private void loadWordFromDatabase() {
        // Uses the same index for both parallel lists and removes from both, which keeps them
        // aligned and asks each meaning only once.
        wordIndex = randomWord.nextInt(keys.size());
        currentMeaning = (String) meanings.get(wordIndex);
        currentKey = (String) keys.get(wordIndex);
        meanings.remove(wordIndex);
        keys.remove(wordIndex);

        wordText.setText(currentMeaning);

        try {
            // Mode 0 is MODE_PRIVATE; the database is opened for each call and closed in the
            // finally block.
            database = getActivity().openOrCreateDatabase("yazimTestleri",0,null);

            // The key is passed as a bound argument, not concatenated into the SQL.
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?",new String[]{currentKey});
            int indeks_kelime = cursor.getColumnIndex("kelime");

            while(cursor.moveToNext()) {
                words.add(cursor.getString(indeks_kelime));
            }

        } catch (Exception e) {
            // Failures are only logged, and prepareWord still runs, so it depends on words being
            // non-empty afterwards.
            e.printStackTrace();
        } finally {
            // Closes the cursor and database whether or not the query succeeded.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        prepareWord();
    }

    /**
     * Builds the modal scorecard from the final counters and score, shows the previous stored
     * score, and saves the current one.
     */
    private void showResultDialog() {
        View karneView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.scorecard_layout,null);

        mainCard = karneView.findViewById(R.id.main_karne_kart);
        totalCard = karneView.findViewById(R.id.toplam_soru_kart);
        correctCard = karneView.findViewById(R.id.dogru_soru_kart);
        wrongCard = karneView.findViewById(R.id.yanlis_soru_kart);
        pointsCard = karneView.findViewById(R.id.puan_kart);
        previousPointsCard = karneView.findViewById(R.id.onceki_puan_kart);
        continueButton = karneView.findViewById(R.id.devam_buton);
        exitButton = karneView.findViewById(R.id.cikis_buton);
        titleText = karneView.findViewById(R.id.baslik);
        totalQuestionsLabel = karneView.findViewById(R.id.toplam_soru);
        correctLabel = karneView.findViewById(R.id.dogru_soru);
        wrongLabel = karneView.findViewById(R.id.yanlis_soru);
        pointsLabel = karneView.findViewById(R.id.puan);
        previousPointsLabel = karneView.findViewById(R.id.onceki_puan);
        totalValue = karneView.findViewById(R.id.toplam_soru_degeri);
        correctValue = karneView.findViewById(R.id.dogru_soru_degeri);
        wrongValue = karneView.findViewById(R.id.yanlis_soru_degeri);
        scoreValue = karneView.findViewById(R.id.puan_degeri);
        previousScoreValue = karneView.findViewById(R.id.onceki_puan_degeri);
        progressBar = karneView.findViewById(R.id.progress_bar);
        secondProgressBar = karneView.findViewById(R.id.second_progress_bar);

        numberFormat.setMaximumFractionDigits(2);

        // The dialog is also kept in resultDialog so onDestroyView can dismiss it.
        final Dialog karneDialog = resultDialog = new Dialog(getContext(),R.style.Theme_MaterialComponents_Dialog_Alert);

        karneDialog.setContentView(karneView);
        // A transparent window background leaves only the card's own background visible.
        karneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Wrong counts everything that is not correct: total minus correctCount, e.g. 23 − 7 = 16.
        int wrongQuestions = totalQuestions - correctCount;
        String formattedTotalValue = numberFormat.format(totalQuestions);
        String formattedCorrectValue = numberFormat.format(correctCount);
        String formattedWrongValue = numberFormat.format(wrongQuestions);

        totalValue.setText(formattedTotalValue);
        correctValue.setText(formattedCorrectValue);
        wrongValue.setText(formattedWrongValue);

        // The final score is parsed from the score TextView, the only place it is kept.
        score = Integer.valueOf(scoreText.getText().toString());

        scoreValue.setText(String.valueOf(score));

        // The preferences file and its key use the same name; the previous score defaults to 0 on
        // first run.
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13YazimTestiBirOncekiAlinanPuan13",0);

        int onceki_puan = preferences.getInt("almancaA2_2Unite13YazimTestiBirOncekiAlinanPuan13",0);

        // The previous score is shown before saveBestScore overwrites it; reversing these steps
        // would display the current score twice.
        previousScoreValue.setText(String.valueOf(onceki_puan));

        saveBestScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        pointsLabel.setText("Alınan Puan");
        previousPointsLabel.setText("Bir Önceki Alınan Puan");

        // Theme value 0 selects the light colors and 1 the dark ones; any other value keeps the
        // layout's defaults.
        themeValue = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
        if (themeValue == 0) {
            Drawable lightmode = getActivity().getResources().getDrawable(R.drawable.karne_sonuc_card_view_icin_kullanilacak_arka_plan_lightmode);
            mainCard.setBackground(lightmode);
            titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brown)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brown)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brown)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brown)));
            pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brown)));
            previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.brown)));
        } else if (themeValue == 1) {
            Drawable darkmode = getActivity().getResources().getDrawable(R.drawable.karne_sonuc_card_view_icin_kullanilacak_arka_plan_darkmode);
            mainCard.setBackground(darkmode);
            titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.kacisSariAcik)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMedium)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMedium)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMedium)));
            pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMedium)));
            previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazMedium)));
        }

        // Back and outside taps do not close the scorecard, so only its two buttons can.
        karneDialog.setCancelable(false);

        karneDialog.show();

        // Continue only closes the scorecard; the fragment stays with its controls hidden.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMessage = getResources().getString(R.string.messageNo);
                karneDialog.dismiss();
            }
        });

        // Exit closes the scorecard and finishes the host activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMessage = getResources().getString(R.string.messageNo);
                karneDialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Stores the current score unconditionally as the next run's "previous" score; commit writes
     * synchronously.
     */
    private void saveBestScore() {
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13YazimTestiBirOncekiAlinanPuan13", Context.MODE_PRIVATE);
        SharedPreferences.Editor OncekiAlinanPuanEditor = preferences.edit();
        OncekiAlinanPuanEditor.putInt("almancaA2_2Unite13YazimTestiBirOncekiAlinanPuan13", score);
        OncekiAlinanPuanEditor.commit();
        preferences = getActivity().getSharedPreferences("almancaA2_2Unite13YazimTestiBirOncekiAlinanPuan13", Context.MODE_PRIVATE);
    }

    /**
     * Dismisses an open scorecard so its window does not outlive the fragment's view, then drops
     * the reference.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
