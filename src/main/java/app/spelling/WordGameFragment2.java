/*
 * Runs a spelling quiz. Prompts come from the hosting activity's static questionMap, and each
 * prompt's key selects candidate words from the Kelimeler table of the yazimTestleri database; the
 * player types a word shown as blanks. onCreateView copies the map into parallel prompt and key
 * lists, then loadQuestion draws and removes a prompt, fills pendingWords and calls pickWord,
 * which masks one word and fills letters. The hint and submit listeners share the score only
 * through scoreText, which they parse and rewrite on every change. They advance by calling
 * pickWord or loadQuestion, and when nothing is left showResultDialog shows the totals and stores
 * the score.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite9ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Points are added only when a prompt is loaded: its first drawn word is worth 100 per letter.
 * Words drawn later within the same prompt add nothing. A hint costs 100, and a wrong guess on a
 * prompt's last word costs 100 per still-hidden letter.
 */
public class WordGameFragment2 extends Fragment {

    // UI Elemente
    public TextView titleText,totalLabel, correctLabel, wrongLabel, previousScoreLabel,scoreLabel,scoreValue,previousScoreValue;
    /**
     * Handle for the score preferences file; showResultDialog and saveScore both reassign it.
     */
    SharedPreferences prefs;
    TextView totalValue,correctValue,wrongValue;
    ProgressBar progressBarCorrect,progressBarWrong;
    CardView cardMain,cardTotal,cardCorrect,cardWrong,cardScore,cardPrevious;
    Button hintButton;
    Button submitButton;
    private Button continueButton;
    private Button exitButton;

    private int remainingCount;         // How many letters left
    private int pendingIndex;           // Random index into the pendingPrompts / pendingKeys lists
    private int wordIndex;              // Random index into the pendingWords list
    private int letterIndex;            // Random index into the letters list

    /**
     * Characters of currentWord not yet revealed by a hint, as boxed Character values in word
     * order. pickWord rebuilds it, and each hint removes one entry, so its size times 100 is the
     * word's remaining point value.
     */
    private ArrayList letters;
    /**
     * Prompt texts, kept index-aligned with pendingKeys. loadQuestion removes the same index from
     * both, so the size is the number of prompts not yet shown.
     */
    private ArrayList pendingPrompts;
    /**
     * Words from the database for the current prompt that have not been drawn yet; pickWord
     * removes each word it draws.
     */
    private ArrayList pendingWords;
    private ArrayList pendingKeys;

    /**
     * Separate generators for prompt, word and letter picks; each draw is uniform over the current
     * list size.
     */
    private Random pendingRandom;
    private Random wordRandom;
    private Random letterRandom;

    private String currentWord;
    private String currentPrompt;
    private String currentKey;
    /**
     * Displayed pattern with one '_' or revealed letter per character of currentWord, separated by
     * single spaces, e.g. "H _ u _" for Haus.
     */
    private String maskedWord;
    private String guess;

    /**
     * Score after the most recent hint; the hint button's next-question branch writes it back to
     * scoreText.
     */
    int currentScore;
    /**
     * Point value of the current word, letters.size() * 100, recomputed before each addition or
     * deduction.
     */
    private int pointsPerLetter;
    /**
     * Final score parsed from scoreText when the result dialog opens; saveScore persists it.
     */
    int score;

    private TextView promptText;
    private TextView blanksText;
    private TextView scoreText;
    private EditText answerInput;

    public int percentage;

    /**
     * onCreateView replaces this with the number of prompts, so the 23 only holds before the view
     * is created.
     */
    int totalWords = 23;
    /**
     * Incremented once per correctly typed word, so one prompt can add more than one.
     */
    int correctCount = 0;

    int unusedCounter = 0; int unusedFlag = 0;

    //Database and Cursor
    private SQLiteDatabase db;
    Cursor cursor;
    int themeIndex;

    // Dialog Message Value
    String dialogMessage;

    private Handler mHandler = new Handler();
    private Handler mHandler2 = new Handler();

    /**
     * Formats the dialog's totals; showResultDialog sets its fraction-digit limit.
     */
    NumberFormat nf = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView can dismiss a dialog that is still on screen.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_word_game2, container, false);

        // INFLATE OUR CUSTOM TOASTER - 1 - CORRECT ANSWER
        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.toast_layout_root));
        // Toast shown on a correct answer; it is built once here and captured by the submit
        // listener.
        Toast correctToast = new Toast(getContext());
        correctToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        correctToast.setDuration(Toast.LENGTH_LONG);
        correctToast.setView(layout);

        // INFLATE OUR CUSTOM TOASTER - 2 - WRONG ANSWER
        View layout2 = getLayoutInflater().inflate(R.layout.custom_toast2, (ViewGroup) view.findViewById(R.id.toast_layout_root2));
        // Toast shown on a wrong answer, also captured by the submit listener.
        Toast wrongToast = new Toast(getContext());
        wrongToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        wrongToast.setDuration(Toast.LENGTH_LONG);
        wrongToast.setView(layout2);


        answerInput = (EditText) view.findViewById(R.id.answer_input2);
        scoreText = (TextView)view.findViewById(R.id.score2);
        blanksText = (TextView)view.findViewById(R.id.word_blanks2);
        promptText = (TextView) view.findViewById(R.id.word_hint2);
        hintButton = (Button)view.findViewById(R.id.hint_btn2);
        submitButton = (Button)view.findViewById(R.id.answer_btn2);

        // Fresh lists are made each time the view is created, so a recreated view starts a new
        // round.
        pendingPrompts = new ArrayList();
        pendingKeys = new ArrayList();
        pendingWords = new ArrayList();

        pendingRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // Copies the activity's static map: values become prompts and keys become database keys,
        // appended in matching positions so one index addresses both.
        Iterator it = AlmancaA2_1Unite9ViewPagerFragmentActivity.questionMap.entrySet().iterator();

        while(it.hasNext()){
            Map.Entry map = (Map.Entry) it.next();
            pendingPrompts.add(String.valueOf(map.getValue()));
            pendingKeys.add(String.valueOf(map.getKey()));
        }
        // Must come after the copy. loadQuestion then needs at least one entry, since nextInt(0)
        // throws.
        totalWords = pendingPrompts.size();
        loadQuestion();

        //ESTABLISH THE INITIAL SCORE VALUE - BASED ON NUMBER OF LETTERS
        remainingCount = letters.size();
        pointsPerLetter = remainingCount * 100;
        scoreText.setText(String.valueOf(pointsPerLetter));

        // Three outcomes: with hidden letters left, reveal one for 100 points; with none left,
        // either end the game or move to a new prompt.
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CHECK THE NUMBER OF LETTERS - IF ANY ARE LEFT THEN PROCEED AS NORMAL
                int numLetters = letters.size();
                if(numLetters > 0){

                    // DEDUCT 100 Points from Score in case of using a hint
                    String score = scoreText.getText().toString();
                    // The score is parsed back from the screen, so scoreText must always hold a
                    // plain integer. Example: 400 becomes 300.
                    currentScore = Integer.valueOf(score) - 100;
                    scoreText.setText(String.valueOf(currentScore));

                    //PICK A LETTER AT RANDOM AND MAKE THE APPROPRIATE SUBSTITUTION IN THE BLANKS
                    letterIndex = letterRandom.nextInt(letters.size());
                    // Splitting on single spaces gives one entry per word character, matching how
                    // pickWord builds the mask.
                    String[] literls = blanksText.getText().toString().split(" ");
                    char[] wordChars = currentWord.toCharArray();
                    for(int l=0; l<currentWord.length(); l++){
                        if(literls[l].equals("_") && wordChars[l] == (char)letters.get(letterIndex)){
                            literls[l] = String.valueOf(letters.get(letterIndex));
                            maskedWord = "";
                            // Rebuilds the mask with single spaces and no trailing space, so the
                            // next split lines up again.
                            for(int i=0; i<literls.length; i++)maskedWord += i < literls.length-1 ? literls[i] + " " : literls[i];
                            break;
                        }
                    }
                    blanksText.setText(maskedWord);

                    //REMOVE THAT LETTER FROM THE LIST
                    letters.remove(letterIndex);

                    //IF NO MORE LETTERS AND NO MORE PROMPTS LEFT
                    if (letters.size() == 0 && pendingPrompts.size() == 0){
                        hintButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        percentage = 100 * correctCount / totalWords;

                        showResultDialog();

                    }

                    //IF USER ASKED FOR FINAL HINT
                    else if (letters.size() == 0) {
                        hintButton.setText("Sonraki Soru");// "Next Question!"
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                }

                //IF NO MORE LETTERS BUT STILL MORE WORDS - RESET SCORE
                else{
                    // Reached only after the word has been fully revealed. Clearing pendingWords
                    // drops this prompt's undrawn words, so loadQuestion fills the list with the
                    // next prompt's words only.
                    if (pendingPrompts.size() > 0){
                        hintButton.setText("Harf Al");// "Get Letter"
                        pendingWords.clear();
                        loadQuestion();
                        submitButton.setVisibility(View.VISIBLE);
                        answerInput.setVisibility(View.VISIBLE);
                        // currentScore equals the score left by the last hint, so this restores
                        // the displayed value before the new word's points are added.
                        scoreText.setText(String.valueOf(currentScore));

                        remainingCount = letters.size();
                        pointsPerLetter = remainingCount * 100;
                        // Adds the new word's worth, e.g. 0 + 5 * 100 = 500 for a five-letter
                        // word.
                        int calculatedScore = Integer.valueOf(scoreText.getText().toString()) + pointsPerLetter;
                        scoreText.setText(String.valueOf(calculatedScore));
                    }
                }
            }
        });

        // matches treats currentWord as a regular expression over the whole guess; for words made
        // only of letters, that means exact, case-sensitive equality. The listener then advances
        // to another word of the same prompt if any remain, else to the next prompt, else to the
        // results.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //GET THE GUESS FROM USER INPUT
                guess = answerInput.getText().toString();
                //CHECK THAT SOMETHING WAS ENTERED
                if(!TextUtils.isEmpty(guess)){
                    //IF GUESS MATCHES THE CURRENT WORD
                    if(guess.matches(currentWord))
                    {
                        hideKeyboard();
                        correctToast.show();
                        correctCount++;

                        //RESET THE INPUT TEXT
                        answerInput.setText("");

                        //IF THERE ARE STILL WORDS TO GUESS
                        if(pendingWords.size()>0) pickWord();//SHOW A NEW WORD
                            //IF THERE ARE STILL PROMPTS TO DEAL WITH SHOW THE NEXT PROMT ADN INCREMENT SCORE
                        else if (pendingPrompts.size() > 0){
                            // Only a newly loaded prompt adds points; a word drawn from the same
                            // prompt keeps the current score.
                            loadQuestion();
                            String currentScore = scoreText.getText().toString();
                            remainingCount = letters.size();
                            pointsPerLetter = remainingCount * 100;
                            // Example: 300 remaining plus a new four-letter word gives 300 + 400 =
                            // 700.
                            int calculatedScore = Integer.valueOf(currentScore) + pointsPerLetter;
                            scoreText.setText(String.valueOf(calculatedScore));
                        }
                        //IF NO WORDS OR PROMTS LEFT DISABLE INPUT
                        else{
                            hintButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            // Integer division of words guessed by prompts shown.
                            percentage = 100 * correctCount / totalWords;

                            showResultDialog();
                        }
                    }
                    //IF THE GUESS IS WRONG
                    else{
                        //IF THERE ARE STILL WORDS LEFT
                        if(pendingWords.size()>0){
                            // A wrong guess with words left in this prompt just swaps to another
                            // word, with no deduction and nothing added.
                            pickWord();
                        }
                        //IF THEREARE STILL MORE PROMPTS - DEDUCT FROM THE SCORE TOTAL AND MOVE ON
                        else if(pendingPrompts.size() > 0){
                            String currentScore = scoreText.getText().toString();
                            remainingCount = letters.size();
                            pointsPerLetter = remainingCount * 100;
                            // Deducts the unrevealed part of the failed word: 400 with three
                            // letters still hidden becomes 400 - 300 = 100.
                            int calculatedScore = Integer.valueOf(currentScore) - pointsPerLetter;
                            scoreText.setText(String.valueOf(calculatedScore));

                            // The next prompt's first word then adds its own value, as in the
                            // correct branch.
                            loadQuestion();
                            String currentScore2 = scoreText.getText().toString();
                            remainingCount = letters.size();
                            pointsPerLetter = remainingCount * 100;
                            int calculatedScore2 = Integer.valueOf(currentScore2) + pointsPerLetter;
                            scoreText.setText(String.valueOf(calculatedScore2));
                        }
                        //TURN OFF INPUT IF NOTHING LEFT
                        else{
                            hintButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            String currentScore = scoreText.getText().toString();
                            remainingCount = letters.size();
                            pointsPerLetter = remainingCount * 100;
                            // The same deduction on the last word, made before the dialog reads
                            // scoreText.
                            int calculatedScore = Integer.valueOf(currentScore) - pointsPerLetter;
                            scoreText.setText(String.valueOf(calculatedScore));

                            percentage = 100 * correctCount / totalWords;
                            showResultDialog();
                        }

                        //RESET THE INPUT TEXT
                        hideKeyboard();
                        // Runs after every wrong-answer branch, including the one that opened the
                        // dialog.
                        wrongToast.show();
                        answerInput.setText("");
                    }
                }
                //GUESS WAS EMPTY
                else
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
            }
            //A METHOD TO HIDE THE KEYBOARD AFTER AN ENTRY
            private void hideKeyboard(){
                // Hides the soft keyboard from whichever view has focus; nothing happens when no
                // view is focused.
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

    //PICK THE PROMPT
    private void loadQuestion(){
        // Draws a random prompt and removes it from both parallel lists, then loads every word
        // stored under its key and calls pickWord. Callers must make sure pendingKeys is not
        // empty.
        pendingIndex = pendingRandom.nextInt(pendingKeys.size());
        currentPrompt = (String)pendingPrompts.get(pendingIndex);
        currentKey = (String)pendingKeys.get(pendingIndex);
        pendingPrompts.remove(pendingIndex);
        pendingKeys.remove(pendingIndex);
        promptText.setText(currentPrompt);

        try {
            // The database is opened on every call; the finally block closes it and the cursor
            // even after an exception.
            db = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            // The key is passed as a bound argument rather than spliced into the SQL text.
            cursor = db.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentKey});
            int columnIndex = cursor.getColumnIndex("kelime");
            while (cursor.moveToNext()) {

                // Words are appended to pendingWords without clearing it. Callers leave it empty
                // first, so pickWord draws only from this prompt's words.
                pendingWords.add(cursor.getString(columnIndex));

            }

        }catch (Exception e){
            // A failed query is only printed. pickWord still runs and needs at least one word in
            // pendingWords, since nextInt(0) throws.
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        pickWord();
    }
    //PICK THE SPECIFIC WORD
    private void pickWord(){
        // Draws and removes a random word, shows one blank per character, and resets letters to
        // all of the word's characters. Needs a non-empty pendingWords.
        maskedWord = "";

        wordIndex = wordRandom.nextInt(pendingWords.size());
        currentWord = (String)pendingWords.get(wordIndex);
        pendingWords.remove(wordIndex);

        for(int i=0; i<currentWord.length(); i++){
            // Example: Haus gives "_ _ _ _" with single spaces and no trailing space.
            maskedWord += i < currentWord.length()-1 ? "_ " : "_";
        }
        blanksText.setText(maskedWord);

        //РАЗДЕЛЯЕМ НАЙДЕННОЕ СЛОВО НА БУКВЫ
        letters = new ArrayList<>();
        char[] lettersOfWord = currentWord.toCharArray();
        for(char c : lettersOfWord){
            letters.add(c);
        }
    }

    /**
     * Writes score under the same file and key that showResultDialog reads as the previous score;
     * commit writes synchronously. Must run after that read, or the dialog would show the new
     * score as the previous one.
     */
    private void saveScore(){
        prefs =  getActivity().getSharedPreferences("almancaA2_1Unite9YazimTestiBirOncekiAlinanPuan9", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditorStars = prefs.edit();
        prefEditorStars.putInt("almancaA2_1Unite9YazimTestiBirOncekiAlinanPuan9", score);
        prefEditorStars.commit();

        prefs =  getActivity().getSharedPreferences("almancaA2_1Unite9YazimTestiBirOncekiAlinanPuan9", Context.MODE_PRIVATE);
    }


    /**
     * Builds the results card with the total, the correct and wrong counts, this score and the
     * stored previous score. It then persists the new score and applies the saved theme.
     */
    private void showResultDialog() {
        // inflate a custom alert dialog view
        View dialogView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.dialog, null);
        cardMain = (CardView) dialogView.findViewById(R.id.result_card);
        cardTotal = (CardView) dialogView.findViewById(R.id.card_total);
        cardCorrect = (CardView) dialogView.findViewById(R.id.card_correct);
        cardWrong = (CardView) dialogView.findViewById(R.id.card_wrong);
        cardScore = (CardView) dialogView.findViewById(R.id.card_score);
        cardPrevious = (CardView) dialogView.findViewById(R.id.card_previous_score);

        continueButton = (Button) dialogView.findViewById(R.id.button_continue);
        exitButton = (Button) dialogView.findViewById(R.id.button_exit);
        titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        totalLabel = (TextView) dialogView.findViewById(R.id.total_label);
        correctLabel = (TextView) dialogView.findViewById(R.id.korrekt_label);
        wrongLabel = (TextView) dialogView.findViewById(R.id.wrong_label);
        scoreLabel = (TextView) dialogView.findViewById(R.id.score_label);
        previousScoreLabel = (TextView) dialogView.findViewById(R.id.previous_score_label);

        totalValue = (TextView) dialogView.findViewById(R.id.total_value);
        correctValue = (TextView) dialogView.findViewById(R.id.korrekt_value);
        wrongValue = (TextView) dialogView.findViewById(R.id.wrong_value);
        scoreValue = (TextView) dialogView.findViewById(R.id.score_value);
        previousScoreValue = (TextView) dialogView.findViewById(R.id.previous_score_value);
        progressBarCorrect = (ProgressBar) dialogView.findViewById(R.id.progress_bar_correct);
        progressBarWrong = (ProgressBar) dialogView.findViewById(R.id.progress_bar_wrong);

        // MAKING SURE WE DON'T GET CRAZY DECIMALS IN THE DIALOG -> SO WE LIMIT THE MAX DIGITS
        nf.setMaximumFractionDigits(2);


        // CREATE THE DIALOG
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the card's own drawable visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With 5 prompts and 3 correct words this shows 5 - 3 = 2. The value goes below zero if
        // more words than prompts were guessed.
        int totalWrong = totalWords - correctCount;
        String overAllQuestions = nf.format(totalWords);
        String allCorrectQuestions = nf.format(correctCount);
        String allWrongQuestions = nf.format(totalWrong);

        totalValue.setText(overAllQuestions);
        correctValue.setText(allCorrectQuestions);
        wrongValue.setText(allWrongQuestions);
        // Parses the final score from the screen, after any last deduction the caller made.
        score = Integer.valueOf(scoreText.getText().toString());
        scoreValue.setText(String.valueOf(score));

        prefs =  getActivity().getSharedPreferences("almancaA2_1Unite9YazimTestiBirOncekiAlinanPuan9", Context.MODE_PRIVATE);
        // Read before saveScore below; it is 0 when no score has been stored yet.
        int getScore = prefs.getInt("almancaA2_1Unite9YazimTestiBirOncekiAlinanPuan9", 0);
        previousScoreValue.setText(String.valueOf(getScore));

        // Stores the new score, which the next round's dialog will show as the previous one.
        saveScore();

        // LABE LS IN THE CARDS
        totalLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");

        // THEME
        SharedPreferences prefs2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Themes 0 and 1 pick a card drawable and label colors; any other value keeps the layout's
        // defaults.
        themeIndex = prefs2.getInt("temaDegistirDeger", 0);

        if (themeIndex==0){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.back_card_circle_and_line_3);
            cardMain.setBackground(d);
            titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_6)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_6)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_6)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_6)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_6)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_6)));

        }
        else if (themeIndex==1){
            Drawable d = getActivity().getResources().getDrawable(R.drawable.back_card_circle_and_line_4);
            cardMain.setBackground(d);
            titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_8)));

            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_7)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_7)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_7)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_7)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.background_color_7)));

        }

        // Not cancelable, so the player must press one of the two buttons.
        dialog.setCancelable(false);

        dialog.show();

        // CONTINUE BUTTON - CLOSES THE DIALOG
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage = getResources().getString(R.string.locked_dialog_msg2);
                // Dismissing leaves the fragment with its inputs hidden; the game does not restart
                // here.
                dialog.dismiss();

            }
        });


        // EXIT BUTTON - CLOSES THE DIALOG AND THE ACTIVITY
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage = getResources().getString(R.string.locked_dialog_msg2);

                dialog.dismiss();
                // Closes the hosting activity after the dialog is dismissed.
                getActivity().finish();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog that is still showing so it does not outlive the fragment's view,
        // then clears the field for the next view.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
