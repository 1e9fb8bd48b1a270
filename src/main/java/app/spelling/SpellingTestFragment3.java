/*
 * Runs a spelling quiz screen: questions come from a static map in the hosting activity, each
 * question's words are loaded from a local SQLite table by the question's key, and one random word
 * at a time is shown as underscores for the user to type. Questions, words and letters are drawn
 * at random and removed from their lists, so none repeats within a run, and the list sizes tell
 * the click handlers when to move on or end. The points text is the running score: each newly
 * loaded question adds 100 per letter of its first word, and each revealed letter takes 100 away.
 * A wrong answer on a question's last word takes back 100 per letter still hidden. When all
 * questions are used up, the inputs are hidden, a result dialog shows the counts and the score,
 * and the score is saved to shared preferences as the next run's previous score.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite3ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;

public class SpellingTestFragment3 extends Fragment{

    private Handler mainHandler = new Handler();

    private Handler delayHandler = new Handler();

    String message;

    private SQLiteDatabase database;
    Cursor cursor;

    SharedPreferences prefs;

    // Ünitedeki toplam soru sayısı
    int totalLetters = 23;

    // Soru metinleri ve bunlara karşılık gelen kodlar
    private ArrayList values, keys;

    // Sorunun kelimeleri ve mevcut kelimenin harfleri
    private ArrayList words, letters;

    // Rastgele soru, kelime ve harf seçmek için kullanılan Random nesneleri
    private Random letterRandom, keyRandom, wordRandom;

    // Seçilen harfin, sorunun ve kelimenin listedeki sırası
    private int letterIndex, keyIndex, wordIndex;

    // Ekranda gösterilen soru
    private String currentValue;

    // Sorunun veritabanındaki kodu
    private String currentKey;

    // Tahmin edilmesi gereken kelime
    private String currentWord;

    // Kelimenin gizli harflerle ekranda gözüken hali, örneğin "_ _ _"
    private String blankedWord;

    // Sonuç penceresinde gösterilen ve kaydedilen puan
    int score;

    // Cevap ve puan için gerekli değişkenler
    private String answer;
    /**
     * Set from letters.size() just before each points change, so it is the count of letters not
     * yet revealed at that moment.
     */
    private int remainingLetters;
    /**
     * Holds remainingLetters * 100, e.g. 500 for five hidden letters; it is added when a question
     * is loaded and subtracted when its last word is missed.
     */
    private int pointsPerLetter;
    /**
     * Score last written by the hint button; the next-question branch rewrites pointsText from it,
     * which matches the screen because that branch normally runs right after a hint emptied
     * letters.
     */
    int points;

    /**
     * Computed once, just before the dialog opens, with integer division: 17 correct of 23 gives
     * 1700 / 23 = 73.
     */
    public int percent; // Doğruluk yüzdesi
    int correctCount = 0; // Doğru cevaplanan soru sayısı
    int missCount = 0;
    int hintCount = 0;

    // Sonuç penceresinin görünümleri
    CardView themeCard,totalCard,correctCard,wrongCard,scoreCard,previousScoreCard;
    public TextView titleText,totalQuestionsLabel,correctLabel,wrongLabel,scoreLabel,previousScoreLabel,scoreValue,previousScoreValue;
    TextView totalValue,correctValue,wrongValue;
    ProgressBar correctProgress,wrongProgress;
    private Button continueButton, quitButton;
    int theme;
    /**
     * Default-locale formatter, used only to render the integer counts in the result dialog.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView can dismiss a dialog that is still on screen.
     */
    private Dialog resultDialog;

    /**
     * Draws one word at random from words and removes it so it cannot come back. It renders the
     * word as blanks and fills letters with its characters. Requires words to be non-empty, since
     * nextInt needs a positive bound; callers either check words.size() or call it right after
     * loadEntry has filled the list.
     */
    private void pickWord() {
        blankedWord = "";

        // Sorunun kelimelerinden rastgele birini seçiyoruz
        wordIndex = (wordRandom.nextInt(words.size()));

        currentWord = (String) words.get(wordIndex);

        // Seçilen kelimeyi listeden siliyoruz
        words.remove(wordIndex);

        // Kelimenin her harfi için bir "_" yer tutucusu oluşturuyoruz
        for (int i = 0; i < currentWord.length(); i++) {
            // Separates the blanks with single spaces and adds none at the end, so "Haus" becomes
            // "_ _ _ _"; the hint button splits on that space to get one token per character.
            if (i < (currentWord.length() - 1))
                blankedWord = blankedWord + "_ ";
            else
                blankedWord = blankedWord + "_";
        }
        // Elimizdeki kelimeyi gizli hale getiriyoruz
        blanksText.setText(blankedWord);

        // A fresh list per word that keeps duplicate characters, so a word with two equal letters
        // needs two hints to reveal both.
        letters = new ArrayList();

        // Kelimenin harflerini "letters" listesine ekliyoruz
        char[] letterList = currentWord.toCharArray();

        // letters holds boxed Character values; the hint button casts them back to char to compare
        // them.
        for (char c : letterList) {
            letters.add(c);
        }
    }

    /**
     * Picks and removes a random question, shows its text, then appends every word stored under
     * its key to words and calls pickWord. words is appended to, not replaced, so callers clear it
     * first or call this only when it is already empty. Needs keys to be non-empty.
     */
    private void loadEntry() {
        // Rastgele bir soru seçiyoruz
        keyIndex = (keyRandom.nextInt(keys.size()));

        currentValue = (String) values.get(keyIndex);

        currentKey = (String) keys.get(keyIndex);

        // Seçilen soruyu ve kodunu listelerden siliyoruz
        values.remove(keyIndex);

        // values and keys are removed at the same index so the two lists stay paired.
        keys.remove(keyIndex);

        wordText.setText(currentValue);

        try{
            // The database is opened on every call; the finally block closes the cursor and the
            // database whether or not the query succeeds.
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE , null);

            // Sorunun koduna ait kelimeleri "Kelimeler" tablosundan çekiyoruz
            cursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentKey});

            int kolonK = cursor.getColumnIndex("kelime");
            while(cursor.moveToNext())
            {
                // Words are added in cursor order; the random draw in pickWord makes that order
                // irrelevant.
                words.add(cursor.getString(kolonK));
            }
        }
        catch (Exception e){e.printStackTrace();}
        finally {
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Each question key needs at least one matching row, because pickWord draws from words
        // with nextInt.
        pickWord();
    }

    /**
     * Bound in onCreateView; pickWord and loadEntry write to blanksText and wordText, so they must
     * not run before binding.
     */
    private TextView blanksText, wordText, pointsText;
    private EditText answerInput;
    Button letterButton,submitButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.almanca_a2_1_unite3_yazim_sorusu_uc, container, false);

        // CUSTOM CORRECT TOAST BİLDİRİMİ (BAŞLANGIÇ)
        @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.dogru_toast, (ViewGroup)rootView.findViewById(R.id.almancaA2_1Unite3YazimTestiÜcDogruToastContainer));
        // Toasts with custom views are built once here and reused for every answer.
        final Toast correctToast = new Toast(getContext());
        correctToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        correctToast.setDuration(Toast.LENGTH_LONG);
        correctToast.setView(layout);
        // CUSTOM CORRECT TOAST BİLDİRİMİ (BİTİŞ)

        // CUSTOM WRONG TOAST BİLDİRİMİ (BAŞLANGIÇ)
        @SuppressLint("InflateParams") View layout1 = getLayoutInflater().inflate(R.layout.yanlis_toast, (ViewGroup)rootView.findViewById(R.id.almancaA2_1Unite3YazimTestiÜcYanlisToastContainer));
        final Toast wrongToast = new Toast(getContext());
        wrongToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        wrongToast.setDuration(Toast.LENGTH_LONG);
        wrongToast.setView(layout1);
        // CUSTOM WRONG TOAST BİLDİRİMİ (BİTİŞ)

        answerInput = rootView.findViewById(R.id.answerInput);
        pointsText = rootView.findViewById(R.id.almancaA2_1Unite3YazimTestiÜcPuanTextView);
        blanksText = rootView.findViewById(R.id.blanksText);
        wordText = rootView.findViewById(R.id.wordText);
        letterButton = rootView.findViewById(R.id.letterButton);
        submitButton = rootView.findViewById(R.id.submitButton);

        values = new ArrayList();
        keys = new ArrayList();
        words = new ArrayList();

        keyRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Copies the entries in the map's iteration order into two parallel lists, so
        // values.get(i) is the question shown for keys.get(i).
        for (Map.Entry entry : (Set<Map.Entry>) AlmancaA2_1Unite3ViewPagerFragmentActivity.questionMap.entrySet()) {
            values.add(String.valueOf(entry.getValue()));
            keys.add(String.valueOf(entry.getKey()));
        }
        // The run length is the map size, replacing the default of 23; it is the denominator for
        // percent and the total shown in the dialog.
        totalLetters = values.size();

        // Must come before the next lines, because loadEntry fills letters.
        loadEntry();

        remainingLetters = letters.size();

        // The first word sets the starting score directly, e.g. a six-letter word starts at 600.
        pointsPerLetter = remainingLetters * 100;

        pointsText.setText((String.valueOf(remainingLetters * 100)));


        letterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While hidden letters remain, the button works as a hint that costs 100 points
                // and reveals one letter; otherwise it works as the next-question button.
                if (letters.size() > 0) {
                    String currentPointText =  pointsText.getText().toString();

                    // The score is read back from the TextView, so its text is the single source
                    // of the running total.
                    points = Integer.valueOf(currentPointText);
                    points = points - 100;

                    pointsText.setText(String.valueOf(points));

                    // A random remaining letter is chosen, then placed at its first still-blank
                    // position.
                    letterIndex = letterRandom.nextInt(letters.size());

                    String obscuredWord = blanksText.getText().toString();

                    String[] wordArray = obscuredWord.split(" ");

                    char[] solutionCharArray = currentWord.toCharArray();

                    // Seçilen harfi kelimedeki ilk boş yerinde açıyoruz
                    for (int i = 0; i < currentWord.length(); i++) {
                        // Relies on pickWord's format of one token per character. Example: word
                        // "Tasse", display "T _ _ _ _", letter 's' chosen: i=2 is the first blank
                        // whose character is 's', so the display becomes "T _ s _ _". The break
                        // reveals only that one occurrence.
                        if ((wordArray[i].equals("_")) && (solutionCharArray[i] == (char) letters.get(letterIndex))) {

                            wordArray[i] = String.valueOf(letters.get(letterIndex));

                            blankedWord = "";

                            for (int a = 0; a < wordArray.length; a++) {
                                if (a < wordArray.length - 1)
                                    blankedWord = blankedWord + wordArray[a] + " ";
                                else
                                    blankedWord = blankedWord + wordArray[a];
                            }
                            break;
                        }
                    }
                    blanksText.setText(blankedWord);

                    // Removing the letter by index keeps letters equal to the hidden characters,
                    // so its size is the number of blanks left.
                    letters.remove(letterIndex);

                    // The run ends as soon as the last question's letters are all revealed, even
                    // if that question still had unused words.
                    if(letters.size() == 0 && values.size()==0){

                        letterButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);

                        percent = (100 * (correctCount)) / (totalLetters);

                        // Sonuç penceresini göster
                        showResultDialog();
                    }
                    else if ((letters.size() == 0)) {
                        // The next click falls into the else branch below, which loads a new
                        // question.
                        letterButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                }
                else{
                    if (values.size() > 0) {
                        letterButton.setText("Harf Al");

                        // Drops any unused words of the finished question, because loadEntry
                        // appends to words.
                        words.clear();
                        loadEntry();
                        submitButton.setVisibility(View.VISIBLE);
                        answerInput.setVisibility(View.VISIBLE);

                        // Rewrites the score set by the hint that emptied letters, before the new
                        // question's value is added.
                        String currentPointText =  String.valueOf(points);
                        pointsText.setText(currentPointText);

                        remainingLetters = letters.size();

                        pointsPerLetter = remainingLetters * 100;

                        currentPointText =  pointsText.getText().toString();

                        // Example: a score of 200 and a new five-letter word give 200 + 500 = 700.
                        int newPoints = Integer.valueOf(currentPointText) + pointsPerLetter;

                        pointsText.setText(String.valueOf(newPoints));

                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                answer = answerInput.getText().toString();

                // Empty input only shows a prompt; no word or question is used up.
                if (!TextUtils.isEmpty(answer)) {

                    // matches treats currentWord as a regular expression that must cover the whole
                    // answer; for plain letters this is an exact, case-sensitive comparison.
                    if (answer.matches(currentWord)) {

                        // Klavyeyi Kapatma Kodları
                        hideKeyboard();

                        correctToast.show();

                        // Doğru sayısını artırıyoruz
                        correctCount = correctCount + 1;

                        answerInput.setText("");

                        // A correct answer moves to another word of the same question without
                        // changing the points, so the points of unrevealed letters stay in the
                        // score.
                        if (words.size() > 0) {
                            pickWord();
                        } else {
                            if (values.size() > 0) {
                                // Reached only when words is empty, so nothing needs clearing
                                // before loadEntry.
                                loadEntry();

                                String currentPointText =  pointsText.getText().toString();

                                remainingLetters = letters.size();

                                pointsPerLetter = remainingLetters * 100;

                                // The new question's full value is added on top of the current
                                // score.
                                int newPoints = Integer.valueOf(currentPointText) + pointsPerLetter;

                                pointsText.setText(String.valueOf(newPoints));
                            }
                            else {
                                letterButton.setVisibility(View.INVISIBLE);
                                submitButton.setVisibility(View.INVISIBLE);
                                answerInput.setVisibility(View.INVISIBLE);
                                // Reached on a correct answer to the last word of the last
                                // question.
                                percent = (100 * (correctCount)) / (totalLetters);
                                // Sonuç penceresini göster
                                showResultDialog();
                            }
                        }
                    } else {
                        // A wrong answer while words remain just shows another word of the same
                        // question, and no points are taken.
                        if (words.size() > 0)
                            pickWord();
                        else {
                            if (values.size() > 0) {
                                // Cevaplanamayan sorunun puanını düşüp yeni sorunun puanını ekliyoruz
                                String currentPointText =  pointsText.getText().toString();
                                remainingLetters = letters.size();
                                pointsPerLetter = remainingLetters * 100;
                                // Example: a five-letter word added 500 and two hints took 200, so
                                // three letters remain and 300 is taken off, making that word
                                // worth zero overall.
                                int reducedPoints = Integer.valueOf(currentPointText) - pointsPerLetter;
                                pointsText.setText(String.valueOf(reducedPoints));

                                // loadEntry replaces letters, which is why remainingLetters is
                                // computed again after it.
                                loadEntry();

                                currentPointText =  pointsText.getText().toString();

                                remainingLetters = letters.size();

                                pointsPerLetter = remainingLetters * 100;

                                int newPoints = Integer.valueOf(currentPointText) + pointsPerLetter;

                                pointsText.setText(String.valueOf(newPoints));
                            }
                            else {
                                // The last question was missed; the deduction is written to
                                // pointsText before showResultDialog reads the score from it, so
                                // this order matters.
                                letterButton.setVisibility(View.INVISIBLE);
                                submitButton.setVisibility(View.INVISIBLE);
                                answerInput.setVisibility(View.INVISIBLE);
                                String currentPointText =  pointsText.getText().toString();
                                remainingLetters = letters.size();
                                pointsPerLetter = remainingLetters * 100;
                                int reducedPoints = Integer.valueOf(currentPointText) - pointsPerLetter;
                                pointsText.setText(String.valueOf(reducedPoints));
                                percent = (100 * (correctCount)) / (totalLetters);
                                showResultDialog();
                            }
                        }
                        // Klavyeyi Kapatma Kodları
                        hideKeyboard();

                        wrongToast.show();

                        // Cleared so the next word starts with an empty field.
                        answerInput.setText("");

                    }

                }
                else {
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
            // Defined inside the submit listener, so only that listener can call it.
            private void hideKeyboard(){
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                View v = getActivity().getCurrentFocus();

                // Odaktaki görünüm varsa klavyeyi kapatıyoruz
                if (v != null)
                {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        return rootView;
    }

    // Sonuç penceresini gösterir ve alınan puanı kaydeder
    private void showResultDialog() {

        // Inflated with a null parent because the view becomes the dialog's content.
        @SuppressLint("InflateParams") CardView viewRoot = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.almanca_a2_1_unite3_puan_penceresi, null);

        themeCard = viewRoot.findViewById(R.id.themeCard);
        totalCard = viewRoot.findViewById(R.id.totalCard);
        correctCard = viewRoot.findViewById(R.id.correctCard);
        wrongCard = viewRoot.findViewById(R.id.wrongCard);
        scoreCard = viewRoot.findViewById(R.id.scoreCard);
        previousScoreCard = viewRoot.findViewById(R.id.previousScoreCard);

        continueButton = viewRoot.findViewById(R.id.continueButton);
        quitButton = viewRoot.findViewById(R.id.quitButton);

        titleText = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_titleText);
        totalQuestionsLabel = viewRoot.findViewById(R.id.totalQuestionsLabel);
        correctLabel = viewRoot.findViewById(R.id.correctLabel);
        wrongLabel = viewRoot.findViewById(R.id.wrongLabel);
        scoreLabel = viewRoot.findViewById(R.id.scoreLabel);
        previousScoreLabel = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_previousScoreLabel);

        totalValue = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_totalValue);
        correctValue = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_correctValue);
        wrongValue = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_wrongValue);
        scoreValue = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_scoreValue);
        previousScoreValue = viewRoot.findViewById(R.id.almanca_a2_1_unite3_puan_penceresi_previousScoreValue);

        correctProgress = viewRoot.findViewById(R.id.correctProgress);
        wrongProgress = viewRoot.findViewById(R.id.wrongProgress);

        // Formats the integer counts using the default locale's grouping.
        numberFormat.setMaximumFractionDigits(2);

        // Also stored in resultDialog so onDestroyView can dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.InnerCustomDialog);
        dialog.setContentView(viewRoot);
        // A transparent window background leaves only the layout's card background visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        // Wrong and blank answers together: every question not counted correct, e.g. 23 - 17 = 6.
        int incorrect = totalLetters - correctCount;

        String total = numberFormat.format(totalLetters);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(incorrect);

        totalValue.setText(total);
        correctValue.setText(correct);
        wrongValue.setText(wrong);

        // The final score is whatever pointsText shows, so every deduction must be applied before
        // this method runs.
        score = Integer.valueOf(pointsText.getText().toString());
        scoreValue.setText(String.valueOf(score));

        // Bir önceki alınan puanı gösteriyoruz
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3YazimTestiBirOncekiAlinanPuan3", Context.MODE_PRIVATE);
        // Read before savePreviousScore overwrites the same key, so it shows the prior run's
        // score, or 0 on the first run.
        int oncekiPuanAl = prefs.getInt("almancaA2_1Unite3YazimTestiBirOncekiAlinanPuan3", 0);
        previousScoreValue.setText(String.valueOf(oncekiPuanAl));

        // ESKİ ALINAN PUANI KAYDEDİYORUZ
        savePreviousScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");

        // AYARLAR -> PREFERENCES İÇERİSİNDEKİ TEMANIN ALGILAMASI
        theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        // Values other than 0 and 1 keep the layout's own colors.
        switch (theme) {
            // AÇIK TEMA
            case 0:
                Drawable background = getActivity().getResources().getDrawable(R.drawable.dialog_background);
                themeCard.setBackground(background);

                titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                break;
            // KOYU TEMA
            case 1:
                Drawable background1 = getActivity().getResources().getDrawable(R.drawable.dialog_background_fade);
                themeCard.setBackground(background1);

                titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite1)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                break;
        }
        // Not cancelable, so Back and taps outside do not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons store the same string in message before dismissing.
                message = getResources().getString(R.string.devam_et);
                dialog.dismiss();
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = getResources().getString(R.string.devam_et);
                dialog.dismiss();
                // Quit also finishes the hosting activity, leaving the quiz screen.
                getActivity().finish();
            }
        });
    }

    // ESKİ ALINAN PUANI KAYDEDİYORUZ
    @SuppressLint("CommitPrefEdits")
    private void savePreviousScore() {
        // Stores score under the same file and key that showResultDialog reads, so the next run
        // shows it as the previous score; commit writes synchronously on the calling thread.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3YazimTestiBirOncekiAlinanPuan3", Context.MODE_PRIVATE);

        // Edit Prefences
        SharedPreferences.Editor editor = prefs.edit();

        // Save
        editor.putInt("almancaA2_1Unite3YazimTestiBirOncekiAlinanPuan3",score);

        // Commit
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite3YazimTestiBirOncekiAlinanPuan3", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a result dialog that is still showing when the view is torn down, so the
        // dialog's window does not outlive the fragment's view.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
