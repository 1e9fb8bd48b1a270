/*
 * Runs a spelling quiz in which each question from the activity's question map has one or more
 * words stored in a local SQLite table, asked one at a time as rows of underscores. nextQuestion
 * draws and removes a random question, loads its words into wordQueue and calls nextWord, which
 * draws a random word, masks it and fills letterList with its characters. The hint button reveals
 * one letter for 100 points and the submit button checks the guess, and both move on through
 * nextWord or nextQuestion. The running score is kept as the text of pointsView. When the words
 * run out, showResultDialogCard shows the totals and the previous score from SharedPreferences,
 * then stores the new one.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite8ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;

/**
 * Game state lives in fields because the click listeners built in onCreateView and the helper
 * methods all read and change it.
 */
public class WordGameFragment extends Fragment {
    private Handler handler = new Handler();
    private Handler secondHandler = new Handler();
    private TextView questionView; // Soru metni
    /**
     * The score is the text of pointsView: each change parses it with Integer.valueOf, adjusts it
     * and writes it back.
     */
    private TextView maskedWordView, pointsView; // Maskelenmiş kelime
    private EditText answerInput; // Tahmin girişi
    /**
     * pointStep is the worth of the current word, 100 per entry still in letterList; a 5-letter
     * word starts at 500.
     */
    private int remainingCount, pointStep;
    /**
     * letterList holds one Character per letter of currentWord not yet revealed, duplicates
     * included; wordQueue holds the current question's words not yet asked; keyList runs parallel
     * to promptList, index for index.
     */
    private ArrayList letterList, wordQueue, keyList; // Harfler, kelimeler
    /**
     * maskedWord has one token per character of currentWord, "_" or a revealed letter, joined by
     * single spaces, e.g. "H _ _ s".
     */
    private String currentWord, currentPrompt, currentKey, maskedWord, userInput; // Geçerli kelime
    private Random letterRandom; // Rastgele harf seçici
    private Random wordRandom; // Rastgele kelime seçici
    private Random questionRandom; // Rastgele soru seçici
    private ArrayList promptList; // Sorular
    private int letterIndex; // Harf indeksi
    private int wordIndex; // Kelime indeksi
    private int questionIndex; // Soru indeksi
    /**
     * Scratch copy of the score while it is being adjusted; the shown value in pointsView is what
     * counts at the end.
     */
    int points;
    Cursor wordCursor;
    private SQLiteDatabase database;
    //Buton Tanımları
    Button letterButton, submitButton;
    private Button continueButton, exitButton; // Butonlar
    public TextView titleView, totalQuestionsLabel, correctLabel, wrongLabel, scoreLabel, previousScoreLabel, scoreView, previousScoreView; // TextView'lar
    TextView totalView, correctView, wrongView; // TextView'lar
    public int percentResult;
    String resultMessage;
    /**
     * totalWords is overwritten in onCreateView with the number of questions, so 23 is only its
     * starting value; correctCount counts every correctly spelled word.
     */
    int totalWords = 23, correctCount = 0, wrongCount = 0, blankCount = 0, score;
    // Kartlar
    CardView cardTotal, cardCorrect, cardWrong, cardScore, cardPrevious, cardCounter;
    // Progress Barlar
    ProgressBar correctBar, wrongBar;
    // Kaydetme Atamaları
    SharedPreferences prefs;
    /**
     * Read in showResultDialogCard: 0 selects the light card styling, 1 the dark one, and any
     * other value leaves the layout's own colours.
     */
    int themeChoice;
//Sayı Biçimlendirme
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Kept in a field so onDestroyView can dismiss the dialog once the view goes away.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        View view = layoutInflater.inflate(R.layout.word_game_fragment, viewGroup, false);
        //Doğru Bildiğinizde Mesajını ifade eden Toast Tanımlaması
        View dynamicToast = getLayoutInflater().inflate(R.layout.basari_toast, (ViewGroup) view.findViewById(R.id.toast_layout_root));
        // Both toasts are built once here and captured as finals by the submit listener, which
        // shows the first on a right guess and the second on a wrong one.
        final Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(dynamicToast);
        //Yanlış Bildiğinizde Mesajını ifade eden Toast Tanımlaması
        View dynamicToast1 = getLayoutInflater().inflate(R.layout.uyari_toast, (ViewGroup) view.findViewById(R.id.toast_layout_root1));
        final Toast toast1 = new Toast(getContext());
        toast1.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast1.setDuration(Toast.LENGTH_LONG);
        toast1.setView(dynamicToast1);
        //Uygulamada Kullanılacak Ögelerin Tanımlanması
        answerInput = (EditText) view.findViewById(R.id.answerInput);
        pointsView = (TextView) view.findViewById(R.id.pointsView);
        maskedWordView = (TextView) view.findViewById(R.id.maskedWordView);
        questionView = (TextView) view.findViewById(R.id.questionView);
        letterButton = (Button) view.findViewById(R.id.letterButton);
        submitButton = (Button) view.findViewById(R.id.submitButton);
        //Genel Değişken Tanımları
        promptList = new ArrayList();
        keyList = new ArrayList();
        wordQueue = new ArrayList();
        questionRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();
        //Soru haritasının elemanlarını ArrayListlere ata
        for (Map.Entry entry : (Set<Map.Entry>) AlmancaA2_1Unite8ViewPagerFragmentActivity.questionMap.entrySet()) {
            promptList.add(String.valueOf(entry.getValue()));
            keyList.add(String.valueOf(entry.getKey()));
        }
        // Taken before nextQuestion removes the first question, so it is the full number of
        // questions.
        totalWords = promptList.size();
        // Must run before letterList is read below, because letterList is only created inside
        // nextWord.
        nextQuestion();
        remainingCount = letterList.size();
        pointStep = remainingCount * 100;
        pointsView.setText(String.valueOf(pointStep));
        // The button works in two modes: while the word still has letters it gives a hint, and
        // once they are used up (label "Sonraki Soru") it loads the next question.
        letterButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                if (letterList.size()>0) {
                    // Each hint costs 100 points, e.g. 400 becomes 300; the score is not held
                    // above zero.
                    String pointsText = pointsView.getText().toString();
                    points = Integer.valueOf(pointsText);
                    points = points - 100;
                    pointsView.setText(String.valueOf(points));

                    letterIndex = letterRandom.nextInt(letterList.size());
                    // Splitting the shown text on spaces gives one token per character, so index i
                    // of maskedArray lines up with index i of currentWord.
                    String[] maskedArray = maskedWordView.getText().toString().split(" ");
                    char[] wordArray = currentWord.toCharArray();
                    for (int i=0; i<currentWord.length(); i++){
                        // The drawn letter fills only the first still-hidden position holding that
                        // letter; for "Anna" with 'n' drawn twice, the first hint opens index 1
                        // and the second opens index 2.
                        if (maskedArray[i].equals("_") && wordArray[i] == Character.valueOf((char) letterList.get(letterIndex))) {
                            maskedArray[i] = String.valueOf (letterList.get(letterIndex));
                            // maskedWord is rebuilt from all tokens so the single-space layout is
                            // kept for the next split.
                            maskedWord = "";
                            for (int l=0; l<maskedArray.length; l++){
                                if (l<maskedArray.length-1) {
                                    maskedWord = maskedWord + maskedArray[l] + " ";
                                } else {
                                    maskedWord = maskedWord + maskedArray[l];
                                }
                            }
                            // Stops after one position so a hint never opens more than one letter.
                            break;
                        }
                    }
                    maskedWordView.setText(maskedWord);
                    // Removed only after the reveal, because letterIndex is still used inside the
                    // loop.
                    letterList.remove(letterIndex);
                    // Ends the game from the hint path when no questions remain, without asking a
                    // further word.
                    if (letterList.size()==0 && promptList.size()==0) {
                        letterButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        // Integer division, e.g. 7 correct out of 23 gives 700 / 23 = 30.
                        percentResult = (100*correctCount)/totalWords;
                        showResultDialogCard();
                    } else if (letterList.size()==0) {
                        letterButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                } else if (promptList.size()>0) {
                    letterButton.setText("Harf Al");
                    // Drops any words of the current question not yet asked, so a word opened
                    // fully by hints moves straight on to the next question.
                    wordQueue.clear();
                    nextQuestion();
                    submitButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    pointsView.setText(String.valueOf(points));
                    // The new word's worth is added to the score, e.g. 250 plus a 6-letter word
                    // gives 250 + 600 = 850.
                    remainingCount = letterList.size();
                    pointStep = remainingCount * 100;
                    String pointsText = pointsView.getText().toString();
                    points = Integer.valueOf(pointsText);
                    points = points + pointStep;
                    pointsView.setText(String.valueOf(points));
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard using the window token of whichever view has focus; with no
            // focused view it does nothing.
            private void hideKeyboard() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            public void onClick(View view) {
                userInput = answerInput.getText().toString();
                if (!TextUtils.isEmpty(userInput)) {
                    // matches reads currentWord as a regular expression and needs the whole input
                    // to match, so for plain letters this is an exact, case-sensitive comparison.
                    if (userInput.matches(currentWord)) {
                        hideKeyboard();
                        toast.show();
                        correctCount++;
                        answerInput.setText("");
                        // Another word of the same question follows with no points added, because
                        // the score is only raised when a new question starts.
                        if (wordQueue.size()>0) {
                            nextWord();
                        } else if (promptList.size()>0){
                            // Loads the next question, then adds its first word's worth, 100 per
                            // letter, to the score.
                            nextQuestion();
                            String pointsText = pointsView.getText().toString();
                            remainingCount = letterList.size();
                            pointStep = remainingCount * 100;
                            points = Integer.valueOf(pointsText);
                            points = points + pointStep;
                            pointsView.setText(String.valueOf(points));
                        } else {
                            // Last word of the last question: the input is hidden and the result
                            // card shown.
                            letterButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            percentResult = (100*correctCount)/totalWords;
                            showResultDialogCard();
                        }
                    } else {
                        // A wrong guess with words left in the question moves to the next word
                        // with no penalty.
                        if (wordQueue.size()>0) {
                            nextWord();
                        } else if (promptList.size()>0){
                            // The value of the letters still hidden is taken off before the next
                            // question is loaded; e.g. 700 with 3 letters left becomes 400, and a
                            // 5-letter next word then makes it 900.
                            String pointsText = pointsView.getText().toString();
                            remainingCount = letterList.size();
                            pointStep = remainingCount * 100;
                            points = Integer.valueOf(pointsText);
                            points = points - pointStep;
                            pointsView.setText(String.valueOf(points));
                            // Must come after the deduction, since nextQuestion replaces
                            // letterList, whose size sets the penalty.
                            nextQuestion();
                            pointsText = pointsView.getText().toString();
                            remainingCount = letterList.size();
                            pointStep = remainingCount * 100;
                            points = Integer.valueOf(pointsText);
                            points = points + pointStep;
                            pointsView.setText(String.valueOf(points));
                       } else {
                            letterButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // On the last word the unrevealed letters are deducted before the
                            // score is read by showResultDialogCard.
                            String pointsText = pointsView.getText().toString();
                            remainingCount = letterList.size();
                            pointStep = remainingCount * 100;
                            points = Integer.valueOf(pointsText);
                            points = points - pointStep;
                            pointsView.setText(String.valueOf(points));
                            percentResult = (100*correctCount)/totalWords;
                            showResultDialogCard();
                        }
                        // Runs after every wrong-guess branch, including the one that has just
                        // opened the result dialog.
                        hideKeyboard();
                        toast1.show();
                        answerInput.setText("");
                    }
                } else {
                    // An empty guess changes nothing and only shows a reminder.
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /**
     * Draws and removes a random word from wordQueue, so each word of a question is asked once;
     * the queue must not be empty here.
     */
    private void nextWord() {
      maskedWord = "";
        wordIndex = wordRandom.nextInt(wordQueue.size());
        currentWord = (String) wordQueue.get(wordIndex);
        wordQueue.remove(wordIndex);
        // One underscore per character, space-separated with no trailing space, e.g. "Haus" gives
        // "_ _ _ _".
        for (int l=0; l<currentWord.length(); l++){
            if (l<currentWord.length()-1) {
                maskedWord = maskedWord + "_ ";
            } else {
                maskedWord = maskedWord + "_";
            }
        }
        maskedWordView.setText(maskedWord);
        // A fresh list, so hints never draw letters left over from the previous word.
        letterList = new ArrayList();
        char[] charArray = currentWord.toCharArray();
        for(char character : charArray) {
            letterList.add((Character)character);
        }
    }

    private void nextQuestion() {
        // One index removes the question from both parallel lists so they stay aligned.
        questionIndex = questionRandom.nextInt(keyList.size());
        currentPrompt = (String) promptList.get(questionIndex);
        currentKey = (String) keyList.get(questionIndex);
        promptList.remove(questionIndex);
        keyList.remove(questionIndex);
        questionView.setText(currentPrompt);
          try {
            // The database is opened for each question and closed in the finally block once its
            // rows are read.
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            // The key is bound as a parameter, not joined into the SQL text.
            wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentKey});
            int columnIndex = wordCursor.getColumnIndex("kelime");
            // Every row with this key is appended. The queue is always empty here, so words of an
            // earlier question are never drawn together with these.
            while (wordCursor.moveToNext()) {
                wordQueue.add(wordCursor.getString(columnIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (wordCursor != null) wordCursor.close();
            if (database != null) database.close();
        }
        // Shows the first word of the new question and builds its letterList.
        nextWord();
    }


    // Puanı kaydet
    private void saveScore() {
        // The same file name and key are used for reading in showResultDialogCard; commit writes
        // synchronously before returning.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8YazimTestiBirOncekiAlinanPuan8", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite8YazimTestiBirOncekiAlinanPuan8",score);
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8YazimTestiBirOncekiAlinanPuan8", Context.MODE_PRIVATE);
    }
    /**
     * Builds the result card, fills it from the game counters and the shown score, applies the
     * saved theme and shows it as a modal dialog.
     */
    private void showResultDialogCard() {
        CardView dynamicCard = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.yazma_result_card, null);
        // Kartlar
        cardTotal = dynamicCard.findViewById(R.id.yazma_card_total);
        cardCorrect = dynamicCard.findViewById(R.id.yazma_card_correct);
        cardWrong = dynamicCard.findViewById(R.id.yazma_card_wrong);
        cardScore = dynamicCard.findViewById(R.id.yazma_card_score);
        cardPrevious = dynamicCard.findViewById(R.id.yazma_card_previous);
        cardCounter = dynamicCard.findViewById(R.id.yazma_card_counter);
        // Butonlar
        continueButton = dynamicCard.findViewById(R.id.yazma_continue);
        exitButton = dynamicCard.findViewById(R.id.yazma_exit);
        // TextView'lar
        titleView = dynamicCard.findViewById(R.id.yazma_result_title);
        totalQuestionsLabel = dynamicCard.findViewById(R.id.yazma_total_questions_label);
        correctLabel = dynamicCard.findViewById(R.id.yazma_correct_label);
        wrongLabel = dynamicCard.findViewById(R.id.yazma_wrong_label);
        scoreLabel = dynamicCard.findViewById(R.id.yazma_score_label);
        previousScoreLabel = dynamicCard.findViewById(R.id.yazma_previous_score_label);
        totalView = dynamicCard.findViewById(R.id.yazma_total_questions_view);
        correctView = dynamicCard.findViewById(R.id.yazma_correct_view);
        wrongView = dynamicCard.findViewById(R.id.yazma_wrong_view);
        scoreView = dynamicCard.findViewById(R.id.yazma_score_view);
        previousScoreView = dynamicCard.findViewById(R.id.yazma_previous_score_view);
        // Progresbarlar
        correctBar = dynamicCard.findViewById(R.id.yazma_correct_bar); // Progress bar
        wrongBar = dynamicCard.findViewById(R.id.yazma_wrong_bar); // Progress bar
        //Sayının formatı
        numberFormat.setMaximumFractionDigits(2);
        // Dialog oluştur
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.ResultDialogTheme);
        dialog.setContentView(dynamicCard);
        // A transparent window background lets the card's own shape and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Everything not counted correct is reported as wrong, which the label below names as
        // wrong plus blank.
        int wrong = totalWords - correctCount;
        String umSayisiStr = numberFormat.format(totalWords);
        String correctStr = numberFormat.format(correctCount);
        String wrongStr = numberFormat.format(wrong);
        // Metinleri karta bağla
        totalView.setText(umSayisiStr);
        correctView.setText(correctStr);
        wrongView.setText(wrongStr);
        // The final score is read from pointsView, the single place it is kept.
        score = Integer.valueOf(pointsView.getText().toString());
        scoreView.setText(String.valueOf(score));
        //Bir Önceki Alınan Puanı Alacak Değişken
        int prefScore;
        // The previous score is read before saveScore overwrites it, so the card shows the last
        // game's result, or 0 on the first game.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite8YazimTestiBirOncekiAlinanPuan8", Context.MODE_PRIVATE);
        //Şimdi de kaydettiğimiz tercihi alacağız.
        prefScore = prefs.getInt("almancaA2_1Unite8YazimTestiBirOncekiAlinanPuan8", 0);
        // Metinleri karta bağla
        previousScoreView.setText(String.valueOf(prefScore));
        // Stores this game's score so the next game shows it as the previous one.
        saveScore();
        // Başlıkları değiştir
        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");
        //Text Color Yeniden Tanımlama
        //Tercihleri Dahili Almak için ön Tanımlama
        String temaDegistir = "temaDegistir";
        // The theme choice is read from a separate preferences file, defaulting to 0, the light
        // styling.
        SharedPreferences shp = getActivity().getSharedPreferences(temaDegistir,Context.MODE_PRIVATE);
        int varsayilan = 0;
        themeChoice =shp.getInt(temaDegistir+"Deger",varsayilan);
        if(themeChoice==0){
            // Only the total card gets a new background; the other cards keep their layout
            // styling.
            Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_light);
            cardTotal.setBackground(cardDrawable);
            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_dark)));
        } else if (themeChoice==1) {
            Drawable cardDrawable = getActivity().getResources().getDrawable(R.drawable.card_dark);
            cardTotal.setBackground(cardDrawable);
            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.title_light)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
        }
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons below
        // can.
        dialog.setCancelable(false);
        dialog.show();
        // Continue closes the dialog and leaves the fragment with its input controls hidden.
        continueButton.setOnClickListener(new View.OnClickListener()
        { public void onClick(View v) {
            resultMessage = getResources().getString(R.string.my_message);
            dialog.dismiss();
        }
        });
        // Exit closes the dialog first and then finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener()
        { public void onClick(View v) {
            resultMessage = getResources().getString(R.string.my_message);
            dialog.dismiss();
            getActivity().finish();
        }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the dialog from outliving the view it was shown over; clearing the
        // field prevents a second dismiss.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
