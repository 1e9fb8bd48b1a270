/*
 * Runs a spelling quiz screen: unit prompts and codes from the hosting activity's question map are
 * drawn in random order, each code selects words from a local SQLite table, and one random word at
 * a time is shown as blanks to guess. A word is worth 100 points per letter. The primary button
 * reveals a random letter for 100 points or, once every letter is shown, moves on to the next
 * unit, while the check button compares the typed guess and moves to another word or unit. The
 * running score lives in the score TextView and is parsed back from its text on every change. When
 * the units run out, a result dialog shows the counts and the score, and stores that score in
 * shared preferences as the previous score for the next run.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite20ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Keeps all quiz state in fields shared by the two click listeners, so loadUnit and
 * pickWordFromList must have run before either button is used; onCreateView does that once.
 */
public class WordGuessFragment6 extends Fragment {

    /**
     * Score after the most recent letter reveal; the primary button writes it back into the score
     * text before adding the next unit's points, which is consistent because only a reveal can
     * empty the letters list.
     */
    int score;

    Button primaryButton;
    private TextView scoreText; //skor TextView
    private TextView blanksText; //boşluk ve doğru cevaplar için TextView
    private TextView wordText; //konu metni için TextView
    Button checkButton; //kontrol butonu
    private EditText answerInput; //kullanıcı girdisi
    private String guessText; //kullanıcının tahmini

    //listeler için değişkenler
    private ArrayList wordTexts; // konu metni listesi
    /**
     * Parallel to wordTexts: the same index in both lists refers to one question-map entry, so
     * loadUnit removes from both at once.
     */
    private ArrayList wordCodes; // konu kodu listesi
    private ArrayList words; // kelime listesi
    /**
     * Characters of the current word not yet revealed, one entry per occurrence, so a word such as
     * "Ball" holds 'l' twice; an empty list means the whole word is shown.
     */
    private ArrayList letters; // harf listesi

    //rasgele sayı üreteçleri
    private Random wordRandom; //rasgele kelime üreteci
    private Random unitRandom; //rasgele konu problemleri üreteci
    private Random letterRandom; //rasgele harf üreteci

    //seçimler için değişkenler
    private int wordIndex; //seçilen kelime için dizin
    private int unitIndex; //seçilen konu problemi için dizin
    private int letterIndex; //seçilen harf için dizin

    private String currentWord; //mevcut kelime
    private String currentPrompt; //mevcut konu problemi metni
    private String currentCode; //mevcut konu kodu
    private String blankedWord; //kısmi olarak görünen kelime
    /**
     * Points of the current word, 100 per letter counted when the word is loaded or when a wrong
     * guess is scored.
     */
    private int pointValue; // kalan her harf için verilecek puan

    int spareCount = 0;
    int correctCount = 0; // doğru sayısını tutar
    /**
     * Replaced in onCreateView by the number of question-map entries, so it counts units, and it
     * is the divisor for percentage.
     */
    int totalQuestions = 23; // toplam soru sayısını içerir
    public int percentage; // yüzdelik sayı
    int lastScore;  // bir önceki puan olarak kaydedilecek puan
    int spareIndex = 0;
    /**
     * Letters left in the word at the moment points are computed; it is reassigned from
     * letters.size() just before each use.
     */
    private int remainingLetters; //kalan harf sayısı
    String dialogMessage; //diyalog mesajı

    private Handler uiHandler = new Handler();
    private Handler resultHandler = new Handler();
    // sonuç diyalogu için bileşenler
    CardView resultCard;
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView pointsCard;
    CardView previousPointsCard;
    private Button continueButton;
    private Button exitButton;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    public TextView dialogTitle;
    public TextView totalQuestionsLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView pointsLabel;
    public TextView previousPointsLabel;
    public TextView currentScoreView;
    public TextView previousScoreView;
    TextView totalValue;
    TextView correctValue;
    TextView wrongValue;
    ProgressBar progressBar;
    ProgressBar secondProgressBar;
    int themeIndex;

    private SQLiteDatabase database;
    Cursor wordCursor;
    SharedPreferences prefs;
    /**
     * Kept so onDestroyView can dismiss the result dialog if the view goes away while it is
     * showing.
     */
    private Dialog shownResultDialog;

    public WordGuessFragment6() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_word_guess6, container, false);

        //doğru veya yanlış bildin tost mesajında iç içe bir metin alanı hazırlamak için
        //layout nesnesini buluyoruz
        View layout = getLayoutInflater().inflate(R.layout.right_guess_toast_layout, (ViewGroup) rootView.findViewById(R.id.right_guess_toast_layout_root));
        //toast nesnemizi layout ile donatıyoruz ve ayarlanıyor o da layout nesnesine
        Toast toast = new Toast(getContext());
        // Built once here and captured by the check button listener, which shows it on each
        // correct guess; toastWrong below serves wrong guesses the same way.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);


        //yanlış bildiğimizde basılacak tost mesajı
        View layout_wrong = getLayoutInflater().inflate(R.layout.wrong_guess_toast_layout, (ViewGroup) rootView.findViewById(R.id.wrong_guess_toast_layout_root));
        Toast toastWrong = new Toast(getContext());
        toastWrong.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toastWrong.setDuration(Toast.LENGTH_LONG);
        toastWrong.setView(layout_wrong);

        answerInput = (EditText) rootView.findViewById(R.id.answerInput);
        scoreText = (TextView) rootView.findViewById(R.id.scoreText);
        blanksText = (TextView) rootView.findViewById(R.id.blanksText);
        wordText = (TextView) rootView.findViewById(R.id.wordText);
        primaryButton = (Button) rootView.findViewById(R.id.primaryButton);
        checkButton =  (Button) rootView.findViewById(R.id.checkButton);

        // tüm listeleri initialize ediyoruz
        wordTexts = new ArrayList(); //konu problemleri metni listesi
        wordCodes = new ArrayList(); //konu kodu listesi
        words = new ArrayList(); //kelime listesi
        unitRandom = new Random(); //konu problemi rasgeleletici
        wordRandom = new Random(); // kelime rasgeleleştirici
        letterRandom = new Random(); // harf rasgeleleştirici


        // Copies the activity's static question map into the two parallel lists, values as prompts
        // and keys as unit codes; the map's iteration order does not matter because loadUnit picks
        // by random index.
        for (Map.Entry entry : (Set<Map.Entry>) AlmancaA2_2Unite20ViewPagerFragmentActivity.questionMap.entrySet()) { //bu konudaki soruları döngüye sokmak için

            wordTexts.add(String.valueOf(entry.getValue())); //konu problemi metni
            wordCodes.add(String.valueOf(entry.getKey())); //konu kodlarını da ekliyoruz


        }
        // One unit per map entry; this count is taken before loadUnit starts removing entries, so
        // it stays the full total used for the final percentage.
        totalQuestions = wordTexts.size();

        // Needs at least one map entry, since Random.nextInt throws for a bound of zero.
        loadUnit(); //rasgele bir konu yükleyelim
        remainingLetters = letters.size(); // bir konuda bir kelimedeki harf sayısını tutmak için başlatıyoruz
        // Each letter is worth 100, so a four-letter word such as "Haus" starts the score at 400.
        pointValue = remainingLetters * 100;
        scoreText.setText(String.valueOf(pointValue));

        View.OnClickListener primaryButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kelimede açılmamış harf varsa rasgele bir harf açılır,
                // yoksa sıradaki konu yüklenir
                if (letters.size() > 0) {


                    // The score is parsed back from the displayed text, so that text must always
                    // hold a plain integer; each reveal costs 100, e.g. 400 becomes 300.
                    String scoreInput2 = scoreText.getText().toString();
                    score = Integer.valueOf(scoreInput2) - 100;
                    scoreText.setText(String.valueOf(score));
                    letterIndex = letterRandom.nextInt(letters.size());
                    String line = blanksText.getText().toString();
                    // Splitting on single spaces turns "_ a _ _" into one token per character, so
                    // token i lines up with character i of currentWord.
                    String[] tokens = line.split(" ");
                    char[] place = currentWord.toCharArray();
                    for (int i = 0; i < currentWord.length(); i++) {
                        // Takes the first still-blank position holding the chosen letter; for
                        // "Ball" with 'l' chosen, index 2 is filled first and index 3 on a later
                        // reveal, which is why duplicates are kept in letters.
                        if (tokens[i].equals("_") && place[i] == (char) letters.get(letterIndex)) {
                            // replace the blank in the string with the relevant letters
                            tokens[i] = String.valueOf(letters.get(letterIndex));
                            // The displayed pattern is rebuilt with single spaces between tokens
                            // so the next reveal can split it the same way.
                            blankedWord = "";
                            // rebuild the displayed word
                            for (int j = 0; j < tokens.length; j++) {
                                if (j < tokens.length - 1) {
                                    blankedWord += tokens[j] + " ";
                                } else {
                                    blankedWord += tokens[j];
                                }
                            }
                            break;
                        }
                    }
                    // update the displayed word and remove the letter from the letters list
                    blanksText.setText(blankedWord);
                    // Removing the chosen entry keeps the remaining letters matching the remaining
                    // blanks letter for letter.
                    letters.remove(letterIndex);
                    // check if the word is finished
                    if (letters.size() == 0 && wordTexts.size() == 0) {
                        primaryButton.setVisibility(View.INVISIBLE);
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        // Integer division truncates, e.g. 2 correct out of 3 gives 66.
                        percentage = correctCount * 100 / totalQuestions;
                        showResultDialog();
                    } else if (letters.size() == 0) {
                        primaryButton.setText("Sonraki Soru");
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Reached only after the whole word was revealed; the words left in the
                    // current unit are discarded by words.clear() and the next unit is loaded.
                    if (wordTexts.size() > 0) {
                        primaryButton.setText("Harf Al");
                        words.clear();
                        loadUnit(); // konu yükleniyor
                        checkButton.setVisibility(View.VISIBLE);
                        answerInput.setVisibility(View.VISIBLE);
                        // add the new word's points to the current score
                        scoreText.setText(String.valueOf(score));
                        remainingLetters = letters.size();
                        pointValue = remainingLetters * 100;
                        int newScore = Integer.valueOf(scoreText.getText().toString()) + pointValue;
                        scoreText.setText(String.valueOf(newScore));


                    }

                }
            }

        };


        primaryButton.setOnClickListener(primaryButtonClickListener);

        checkButton.setOnClickListener(new View.OnClickListener() {
            //gizlenecek klavye için kullanılan işlev var
            private void hideKeyboard() {
                // Hides the soft keyboard through the window token of whichever view has focus;
                // with nothing focused it does nothing.
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Find the currently focused view, so we can grab the correct window token from it.
                View view = getActivity().getCurrentFocus();
                if (view != null)
                    im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onClick(View v) {
                // Tahminin boş olup olmadığını enter butonuna basılınca kontrol edip öyle karar veriyoruz
                guessText = answerInput.getText().toString();
                if (!TextUtils.isEmpty(guessText)) {
                    // oyuncunun tahminini kontrol et
                    if (guessText.matches(currentWord)) {
                        hideKeyboard();
                        // runs the right guess toast
                        toast.show();
                        // Counts correctly guessed words, while totalQuestions counts units.
                        correctCount++;
                        answerInput.setText("");
                        // check if the word that was guessed completely was the last one
                        if (words.size() > 0) {
                            pickWordFromList();
                        } else if (wordTexts.size() > 0) {
                            //first load a unit and add its points to the current score
                            loadUnit();
                            // The guessed word's unrevealed points stay in the score and the new
                            // word's are added on top, e.g. 200 kept plus 400 for a four-letter
                            // word gives 600.
                            String scoreValue = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointValue = remainingLetters * 100;
                            int newScore = Integer.valueOf(scoreValue) + pointValue;
                            scoreText.setText(String.valueOf(newScore));

                        } else {
                            // bütün kelimeler bitti, sonuç diyaloğu gösteriliyor
                            primaryButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // Same integer percentage as the reveal path, computed before the
                            // dialog is built.
                            percentage = correctCount * 100 / totalQuestions;
                            showResultDialog();
                        }

                    } else {
                        // hatalı cevap beklenenlerin dışında ise puanı düşürmek için bu kod bloğu
                        if (words.size() > 0) {
                            // A wrong guess with words left in the unit moves to the next word
                            // with no score change.
                            pickWordFromList();
                        } else if (wordTexts.size() > 0) {

                            //subtract the missed word's points, then load a unit and add its points
                            String scoreValue = scoreText.getText().toString();

                            // Subtracts the unrevealed letters' points while letters still belongs
                            // to the missed word; with the 100 already taken per reveal, the
                            // word's full value is removed, e.g. a four-letter word adds 400, one
                            // reveal leaves 300, and this step takes the remaining 300.
                            remainingLetters = letters.size();
                            pointValue = remainingLetters * 100;
                            int reducedScore = Integer.valueOf(scoreValue) - pointValue;
                            scoreText.setText(String.valueOf(reducedScore));
                            // Must follow the subtraction, because loadUnit replaces letters with
                            // the new word's characters.
                            loadUnit();
                            String reducedScoreValue = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointValue = remainingLetters * 100;
                            int newScore = Integer.valueOf(reducedScoreValue) + pointValue;
                            scoreText.setText(String.valueOf(newScore));

                        } else {
                            primaryButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            // The same subtraction for the final word, done before
                            // showResultDialog reads the score text.
                            String scoreValue = scoreText.getText().toString();
                            remainingLetters = letters.size();
                            pointValue = remainingLetters * 100;
                            int reducedScore = Integer.valueOf(scoreValue) - pointValue;
                            scoreText.setText(String.valueOf(reducedScore));
                            percentage = correctCount * 100 / totalQuestions;
                            showResultDialog();

                        }

                        // Wrong-guess feedback runs after every branch above, including after the
                        // result dialog has opened.
                        hideKeyboard();
                        toastWrong.show();
                        answerInput.setText("");

                    }
                } else {
                    // eğer textin içi boş ise onu engellemek için
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
            // end of check button on click listener
        });

        return   rootView;
    }


    //elimizdeki kelimelerden rasgele birini seç....
    private void pickWordFromList() {

        // Precondition: words must not be empty, since Random.nextInt throws for a bound of zero.
        // The chosen word is removed so it cannot come up again, and the pattern gets one
        // underscore per character separated by single spaces, e.g. "_ _ _ _" for four letters.
        blankedWord = "";
        wordIndex = wordRandom.nextInt(words.size());
        currentWord = (String) words.get(wordIndex);
        words.remove(wordIndex);
        for (int i = 0; i < currentWord.length(); i++) {
            if (i < currentWord.length() - 1) {
                blankedWord += "_ ";
            } else {
                blankedWord += "_";
            }
        }
        blanksText.setText(blankedWord);
        // get all of the letters
        letters = new ArrayList();
        char[] answerArray = currentWord.toCharArray();
        for (char letter : answerArray) {
            letters.add(letter);
        }

    }

    //konu problemlerinden rasgele bir tanesini rasgele yükle...
    private void loadUnit() {

        // Removing the same index from both lists keeps prompts and codes aligned and uses each
        // unit only once.
        unitIndex = unitRandom.nextInt(wordCodes.size());
        currentPrompt = (String) wordTexts.get(unitIndex);
        currentCode = (String) wordCodes.get(unitIndex);
        wordTexts.remove(unitIndex);
        wordCodes.remove(unitIndex);
        wordText.setText(currentPrompt);

        try {

            // The database is opened on each call and closed in the finally block, and the unit
            // code is bound as a query parameter.
            database = getActivity().openOrCreateDatabase("yazimTestleri",  Context.MODE_PRIVATE, null);
            wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentCode});
            int queriesOfWordIndex = wordCursor.getColumnIndex("kelime");

            while (wordCursor.moveToNext())
            {

                // words is empty on every call path into loadUnit, so it ends up holding just this
                // unit's words.
                words.add(wordCursor.getString(queriesOfWordIndex));

            }
        } catch (Exception e) {

            // Failures are only printed; pickWordFromList still runs afterwards and depends on
            // words having been filled.
            e.printStackTrace();
        } finally {
            if (wordCursor != null) wordCursor.close();
            if (database != null) database.close();
        }

        pickWordFromList();

    }

    //private method to store the user's previous score
    private void savePreviousScore(){

        // Stores lastScore under the same file and key that showResultDialog reads, so the next
        // result dialog shows it as the previous score; commit writes synchronously, and mode 0 is
        // MODE_PRIVATE.
        prefs =getActivity().getSharedPreferences("almancaA2_2Unite20YazimTestiBirOncekiAlinanPuan20",0);
        SharedPreferences.Editor CurrentScoreObject = prefs.edit();
        CurrentScoreObject.putInt("almancaA2_2Unite20YazimTestiBirOncekiAlinanPuan20",lastScore);
        CurrentScoreObject.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20YazimTestiBirOncekiAlinanPuan20", Context.MODE_PRIVATE);

    }

    /**
     * Must be called once the score text holds the final score, since that text is parsed into
     * lastScore.
     */
    private void showResultDialog(){
        CardView root =(CardView)LayoutInflater.from(getContext()).inflate(R.layout.result_dialog_layout, null);
        resultCard = (CardView)root.findViewById(R.id.resultCard);

        totalCard = (CardView)root.findViewById(R.id.totalCard);
        correctCard = (CardView)root.findViewById(R.id.correctCard);
        wrongCard = (CardView)root.findViewById(R.id.wrongCard);
        pointsCard = (CardView)root.findViewById(R.id.pointsCard);
        previousPointsCard = (CardView)root.findViewById(R.id.previousPointsCard);


        continueButton = (Button) root.findViewById(R.id.continueButton);
        exitButton= (Button) root.findViewById(R.id.exitButton);
        dialogTitle = (TextView)root.findViewById(R.id.dialogTitle);

        totalQuestionsLabel= (TextView)root.findViewById(R.id.totalQuestionsLabel);
        correctLabel= (TextView)root.findViewById(R.id.correctLabel);
        wrongLabel= (TextView)root.findViewById(R.id.wrongLabel);
        pointsLabel= (TextView)root.findViewById(R.id.pointsLabel);
        previousPointsLabel= (TextView)root.findViewById(R.id.previousPointsLabel);
        totalValue = (TextView)root.findViewById(R.id.totalValue);
        correctValue = (TextView)root.findViewById(R.id.correctValue);
        wrongValue = (TextView)root.findViewById(R.id.wrongValue);
        currentScoreView = (TextView)root.findViewById(R.id.currentScore);
        previousScoreView = (TextView)root.findViewById(R.id.previousScore);
        progressBar = (ProgressBar)root.findViewById(R.id.progress);
        secondProgressBar = (ProgressBar)root.findViewById(R.id.progress2);

        numberFormat.setMaximumFractionDigits(2);
        // Also kept in shownResultDialog so onDestroyView can dismiss it.
        Dialog resultDialog = shownResultDialog = new Dialog(getContext() , R.style.DialogTheme);
        resultDialog.setContentView(root);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Units not answered correctly all count as wrong, e.g. 23 total and 15 correct gives 8.
        int wrongAnswers = (totalQuestions - correctCount);

        String totalQuestions2 = numberFormat.format(totalQuestions);
        String totalQuestions3 = numberFormat.format(correctCount);
        String totalQuestions4 = numberFormat.format(wrongAnswers);

        totalValue.setText(totalQuestions2);
        correctValue.setText(totalQuestions3);
        wrongValue.setText(totalQuestions4);
        //burada skor TextView'daki veriyi alıyoruz.
        lastScore= Integer.valueOf(scoreText.getText().toString());
        currentScoreView.setText(String.valueOf(lastScore));

        prefs=getActivity().getSharedPreferences("almancaA2_2Unite20YazimTestiBirOncekiAlinanPuan20",0);

        // Read before savePreviousScore overwrites it; swapping the two steps would show the
        // current score as the previous one, and 0 appears on the first run.
        int attemPointOldMethod = prefs.getInt("almancaA2_2Unite20YazimTestiBirOncekiAlinanPuan20",0);
        previousScoreView.setText(String.valueOf(attemPointOldMethod));

        // mevcut puanı bir sonraki test için kaydet
        savePreviousScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        pointsLabel.setText("Alınan Puan");
        previousPointsLabel.setText("Bir Önceki Alınan Puan");


        SharedPreferences prefsMethod = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Theme 0 uses white label text and theme 1 dark labels with a blue title; any other value
        // leaves the layout's defaults.
        themeIndex = prefsMethod.getInt("temaDegistirDeger",0);
        //gives background according to theme choosing
        switch (themeIndex){

            case 0:
                Drawable drawBack1 = getActivity().getResources().getDrawable(R.drawable.rectangle12642);
                resultCard.setBackground(drawBack1);
                dialogTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
                break;

            case 1:
                Drawable drawBack2 = getActivity().getResources().getDrawable(R.drawable.rectangle12641);
                resultCard.setBackground(drawBack2);
                dialogTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorSoftBlue)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                pointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlack)));
                break;
        }

        // sonra da dialogu ekrana bastır
        resultDialog.setCancelable(false);
        resultDialog.show();
        // Devam düğmesi
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue only closes the dialog; the game controls stay hidden, so the finished
                // quiz cannot go on.
                dialogMessage=getResources().getString(R.string.empty);
                resultDialog.dismiss();

            }
        });
        // Çıkış düğmesi
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit also finishes the hosting activity, closing the whole quiz screen.
                dialogMessage=getResources().getString(R.string.empty);
                resultDialog.dismiss();
                // eğer çıkış seçilir ise oyun final ediliyor
                getActivity().finish();


            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from outliving the fragment's view; clearing the
        // field makes a later call do nothing.
        if (shownResultDialog != null) {
            shownResultDialog.dismiss();
            shownResultDialog = null;
        }
    }
}
