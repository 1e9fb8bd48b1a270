/*
 * Runs a timed-free spelling quiz for one unit: each round shows a meaning, hides a word from that
 * unit's database entries as spaced underscores, and lets the player either type a guess or buy
 * letters for 100 points each. The meaning/code pairs come from the hosting activity's question
 * map, and pickUnit draws one pair, loads that code's words from SQLite into a pool, and calls
 * pickWord, which sets currentWord, the underscore text and the letters list that the two button
 * listeners then consume. The score lives only as the text of pointsView, which every step parses,
 * adjusts and writes back. When no unit, word or letter is left, showResultDialog reports the
 * counts, shows the stored previous score and then overwrites it with this one.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite15ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class WritingTestFragment2 extends Fragment {

    private EditText answerInput;
    Cursor wordCursor;
    private SQLiteDatabase database;
    Button nextButton;
    Button checkButton;

    private TextView pointsView;
    private TextView hiddenWordView;
    private TextView wordView;

    /**
     * Meaning text of the unit currently drawn, shown in wordView.
     */
    private String turkishWord;
    /**
     * Key of the current unit; the database query selects its words by this value.
     */
    private String unitCode;
    private String hiddenText;
    /**
     * The word being spelled; the check listener compares guesses against it and the reveal loop
     * reads its characters.
     */
    private String currentWord;
    private String guess;

    private int unitIndex;
    /**
     * Letter count of the current word at the moment points are credited or taken, so 100 times
     * this is that word's value.
     */
    private int remainingCount;

    /**
     * Holds the meanings and, in codes, the matching keys at the same index; pickUnit removes from
     * both together so the pairs stay aligned, and an empty list means every unit has been used.
     */
    private ArrayList meanings;
    private ArrayList codes;
    /**
     * Pool of still unasked words for the current unit; pickWord removes each word it draws, so a
     * unit ends when this is empty.
     */
    private ArrayList remainingWords;

    private Random unitRandom;
    private Random letterRandom;
    private Random hintRandom;

    private Handler uiHandler = new Handler();
    private Handler delayHandler = new Handler();

    /**
     * One boxed Character per letter of currentWord that is still hidden, duplicates included, so
     * a word with a letter twice needs two reveals for it.
     */
    private ArrayList letters;

    /**
     * 100 points per letter of a freshly drawn word, added to the score when a unit starts and
     * taken back when its word is answered wrongly.
     */
    private int totalPoints;
    private int letterIndex;
    private int wordIndex;
    String resultText;

    CardView mainCard;
    CardView totalCard;
    CardView correctCard;
    CardView wrongCard;
    CardView scoreCard;
    CardView previousCard;

    /**
     * Score left after the most recent letter reveal; the next-question path writes it back to
     * pointsView before crediting the new word.
     */
    int points;
    int correctCount = 0;
    int pendingCount = 0;
    int pendingValue = 0;
    /**
     * Replaced in onCreateView by the number of map entries, and used as the divisor for
     * percentScore and the base for the wrong count.
     */
    int totalWords = 23;


    private Button continueButton;
    private Button exitButton;

    public TextView titleView, totalQuestionsLabel, correctLabel, wrongLabel, scoreLabel, previousScoreLabel; 
    public TextView currentScoreView, previousScoreView;
    TextView totalCountView, correctCountView, wrongCountView;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Integer percentage of correct answers, e.g. 7 correct of 23 gives 700/23 = 30.
     */
    public int percentScore;


    /**
     * Final points parsed from pointsView when the dialog opens; saveScore stores this value.
     */
    int score;

    SharedPreferences prefs;

    ProgressBar correctProgress, wrongProgress;
    int themeValue;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing.
     */
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.bolum15_yazim_testi2_fragment, container, false);

        // Both feedback toasts are built once with custom layouts and reused by every click of the
        // check button.
        final View dogruCevapToastLayout = getLayoutInflater().inflate(R.layout.toast_dogru_cevap, (ViewGroup) rootView.findViewById(R.id.BtoastDogruCevapLayoutId));
        final Toast dogruCevapToast = new Toast(getContext());
        dogruCevapToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        dogruCevapToast.setDuration(Toast.LENGTH_LONG);
        dogruCevapToast.setView(dogruCevapToastLayout);

        final View yanlisCevapToastLayout = getLayoutInflater().inflate(R.layout.toast_yanlis_cevap, (ViewGroup) rootView.findViewById(R.id.BtoastYanlisCevapLayoutId));
        final Toast yanlisCevapToast = new Toast(getContext());
        yanlisCevapToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        yanlisCevapToast.setDuration(Toast.LENGTH_LONG);
        yanlisCevapToast.setView(yanlisCevapToastLayout);

        answerInput = (EditText) rootView.findViewById(R.id.BanswerInput);
        pointsView = (TextView) rootView.findViewById(R.id.BpointsView);
        hiddenWordView = (TextView) rootView.findViewById(R.id.BhiddenWordView);
        wordView = (TextView) rootView.findViewById(R.id.BwordView);

        meanings = new ArrayList();
        codes = new ArrayList();
        remainingWords = new ArrayList();
        unitRandom = new Random();
        letterRandom = new Random();
        hintRandom = new Random();
        nextButton = (Button) rootView.findViewById(R.id.BbuttonNext);
        checkButton = (Button) rootView.findViewById(R.id.BbuttonCheck);


        // Copies each map entry into the two parallel lists, value into meanings and key into
        // codes, so one index addresses the pair.
        for (Object entry : AlmancaA2_2Unite15ViewPagerFragmentActivity.questionMap.entrySet()) {
            meanings.add( String.valueOf(((Map.Entry) entry).getValue()));
            codes.add( String.valueOf(((Map.Entry) entry).getKey()));
        }
        totalWords = meanings.size();

        // Draws the first unit and word; letters must be filled before the starting score below
        // can be computed.
        pickUnit();

        remainingCount = letters.size();
        // Starting score is 100 per letter of the first word, e.g. a five letter word gives 500.
        totalPoints = 100 * remainingCount;
        pointsView.setText(String.valueOf(totalPoints));


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With letters still hidden the button buys one; once all are shown the same
                // button moves on to the next unit.
                if ( letters.size() > 0 ) {

                    // revealing a letter costs 100 points
                    String string_before = pointsView.getText().toString();

                    // The score is read back from the view text, so pointsView must always hold a
                    // plain integer.
                    int myNum = Integer.valueOf(string_before);
                    points = myNum - 100;
                    pointsView.setText(String.valueOf(points));

                    // Picks a random hidden letter, not a position; the loop below then finds
                    // where it sits.
                    letterIndex = hintRandom.nextInt(letters.size());

                    // Splitting the spaced display text gives one slot per character of
                    // currentWord, so arr[i] lines up with charArray[i].
                    String[] arr = hiddenWordView.getText().toString().split(" ");

                    char[] charArray   =   currentWord.toCharArray();

                    // uncover the first still hidden position holding the chosen letter
                    for ( int i = 0; i < currentWord.length(); ++  i ) {

                        // Only a slot that still shows an underscore and holds the chosen letter
                        // is uncovered, and the break stops after the first one, so for a repeated
                        // letter the earlier position is revealed first.
                        if (  arr[i].equals("_") == true &&  charArray[i] == (Character) letters.get(letterIndex)  ) {

                            arr[i] = String.valueOf(letters.get(letterIndex));

                            hiddenText = "";

                            // Rebuilds the display with single spaces between slots and none after
                            // the last, the same shape pickWord produces.
                            for (int j = 0; j < arr.length; ++j ) {

                                if ( j < arr.length-1 ) {

                                    hiddenText = hiddenText +  arr[j] + " " ;
                                } else {

                                    hiddenText = hiddenText +  arr[j];
                                }
                            }

                            break;
                        }
                    }

                    hiddenWordView.setText(hiddenText);
                    // Removing the used entry keeps letters equal to the still hidden characters,
                    // so its size reaches zero exactly when the word is fully shown.
                    letters.remove(letterIndex);

                    // Last letter of the last unit: the quiz ends here and the round counts as not
                    // answered correctly.
                    if (  letters.size() == 0 && meanings.size() == 0)  {

                        nextButton.setVisibility(View.INVISIBLE);
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);

                        percentScore = (100*correctCount)/totalWords;
                        showResultDialog();
                    } else if ( letters.size() == 0 ) {

                        // Word fully revealed but units remain: input is hidden and the button
                        // label switches to the next-question text.
                        nextButton.setText("Sonraki Soru");
                        checkButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }

                } else {

                    if ( meanings.size() > 0 ) {

                        nextButton.setText("Harf Al");

                        // The rest of the current unit's pool is discarded because pickUnit
                        // appends to it.
                        remainingWords.clear();
                        pickUnit();

                        checkButton.setVisibility(View.VISIBLE);
                        answerInput.setVisibility(View.VISIBLE);

                        // Restores the score left after the last reveal, then adds the new word's
                        // value below, e.g. 0 plus 100 times 6 letters gives 600.
                        pointsView.setText(String.valueOf(points));

                        remainingCount = letters.size();
                        totalPoints = 100 * remainingCount;

                        String string_current = pointsView.getText().toString();

                        int myNum = Integer.valueOf(string_current);
                        int myNumFinal = myNum + totalPoints;

                        pointsView.setText(String.valueOf(myNumFinal));

                    }
                }
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {

            private void hideKeyboard() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();

                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onClick(View v) {


                guess = answerInput.getText().toString();

                // An empty field only shows a warning toast; nothing else changes.
                if ( !TextUtils.isEmpty(guess) == false) {
                    Toast.makeText(WritingTestFragment2.this.getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                } else {

                    // The whole guess must match currentWord used as a regular expression; for
                    // plain letters this is an exact, case-sensitive comparison.
                    if (guess.matches(currentWord)) {

                        hideKeyboard();

                        dogruCevapToast.show();

                        correctCount++;

                        answerInput.setText("");

                        // A correct answer keeps its points and moves on, to another word of the
                        // same unit while the pool has any, otherwise to a new unit whose first
                        // word is credited, otherwise to the results.
                        if (remainingWords.size() > 0) {
                            pickWord();
                        } else if (meanings.size() > 0) {
                            // Only a new unit credits points; further words from the same pool are
                            // drawn by pickWord without changing the score.
                            pickUnit();

                            String string_current = pointsView.getText().toString();

                            remainingCount = letters.size();
                            totalPoints = 100 * remainingCount;

                            int myNum = Integer.valueOf(string_current);
                            int myNumFinal = myNum + totalPoints;

                            pointsView.setText(String.valueOf(myNumFinal));

                        } else {

                            nextButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);


                            percentScore = (100*correctCount)/totalWords;

                            showResultDialog();
                        }

                    } else {

                        // A wrong answer within a unit just draws the next word; the penalty is
                        // applied only when the unit's pool is empty.
                        if (remainingWords.size() > 0) {
                            pickWord();
                        } else if (meanings.size() > 0) {

                            // take away the current word's points, then add those of the next unit
                            String string_current = pointsView.getText().toString();

                            remainingCount = letters.size();
                            totalPoints = 100 * remainingCount;
                            int myNum = Integer.valueOf(string_current);
                            int myNumFinal = myNum - totalPoints;
                            pointsView.setText(String.valueOf(myNumFinal));

                            // After the new unit is drawn, its first word's full value is added to
                            // the reduced score.
                            pickUnit();

                            String string_current2 = pointsView.getText().toString();

                            remainingCount = letters.size();
                            totalPoints = 100 * remainingCount;

                            int myNum2 = Integer.valueOf(string_current2);
                            int myNumFinal2 = myNum2 + totalPoints;

                            pointsView.setText(String.valueOf(myNumFinal2));


                        } else {

                            nextButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            // Final wrong answer: the unrevealed letters are subtracted before the
                            // dialog reads pointsView, so the reported score includes this
                            // penalty.
                            String string_current = pointsView.getText().toString();

                            remainingCount = letters.size();
                            totalPoints = 100 * remainingCount;
                            int myNum2 = Integer.valueOf(string_current);
                            int myNumFinal2 = myNum2 - totalPoints;
                            pointsView.setText(String.valueOf(myNumFinal2));

                            percentScore = (100*correctCount)/totalWords;
                            showResultDialog();
                        }

                        // Keyboard hiding and the toast come after the branch so every wrong
                        // outcome, including the end of the quiz, shows feedback.
                        hideKeyboard();

                        yanlisCevapToast.show();

                        answerInput.setText("");

                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Draws a random unit without replacement, loads its words and shows its first one; codes must
     * be non-empty here because nextInt needs a positive bound.
     */
    private void pickUnit() {

        unitIndex = unitRandom.nextInt(codes.size());
        turkishWord = (String) meanings.get(unitIndex);
        unitCode = (String) codes.get(unitIndex);

        // The pair is removed from both lists at the same index so meanings and codes stay aligned
        // and the unit is never drawn again.
        meanings.remove(unitIndex);
        codes.remove(unitIndex);
        wordView.setText(turkishWord);

        try {
            // Opens the private database on each call and closes it in finally, so no handle is
            // kept between units.
            database =getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE, null);
            wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{unitCode});
            int kelimeColumn = wordCursor.getColumnIndex("kelime");

            while (wordCursor.moveToNext()) {

                // Words are appended to the pool, which callers leave empty first.
                remainingWords.add(wordCursor.getString(kelimeColumn));
            }

        } catch (Exception e) {
            // A failed query is only printed; pickWord still runs with whatever the pool holds.
            e.printStackTrace();
        } finally {
            if (wordCursor != null) {
                wordCursor.close();
                wordCursor = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }
        }
        // Runs after the finally block, so the database is already closed when the first word is
        // drawn.
        pickWord();
    }

    /**
     * Draws and removes a random word from the pool and resets the hidden display and letters for
     * it; the pool must be non-empty since nextInt needs a positive bound.
     */
    private void pickWord() {

        hiddenText = "";

        wordIndex = letterRandom.nextInt(remainingWords.size());
        currentWord = (String) remainingWords.get(wordIndex);
        remainingWords.remove(wordIndex);

        // one underscore per letter, separated by spaces
        for (int i = 0, length = currentWord.length(); i < length; i++) {

            // For "Haus" this yields "_ _ _ _": one underscore per character, spaces only between
            // them.
            if ( i < currentWord.length()-1 ) {
                hiddenText = hiddenText + "_ ";
            } else {
                hiddenText = hiddenText + "_";
            }
        }

        hiddenWordView.setText(hiddenText);

        // A new list replaces the old one, so no letters from the previous word carry over.
        letters = new ArrayList();
        char[] charArray   =   currentWord.toCharArray();

        for ( char c: charArray ){

            letters.add(c);
        }
    }

    private void showResultDialog() {

        // Builds the results dialog from the quiz counters and the score text; it also records the
        // score, so it should be called once per finished quiz.
        CardView layout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.quiz_result_dialog, null);

        mainCard = (CardView) layout.findViewById(R.id.resultCardView); 
        totalCard = (CardView) layout.findViewById(R.id.totalCard); 
        correctCard = (CardView) layout.findViewById(R.id.correctCard);
        wrongCard = (CardView) layout.findViewById(R.id.wrongCard);
        scoreCard = (CardView) layout.findViewById(R.id.scoreCard);
        previousCard = (CardView) layout.findViewById(R.id.previousCard);

        continueButton = (Button) layout.findViewById(R.id.continueBtn);
        exitButton = (Button) layout.findViewById(R.id.exitBtn);

        titleView = (TextView) layout.findViewById(R.id.resultTitle);

        totalQuestionsLabel = (TextView) layout.findViewById(R.id.totalQuestionsLabel);
        correctLabel = (TextView) layout.findViewById(R.id.correctLabel);
        wrongLabel = (TextView) layout.findViewById(R.id.wrongLabel);
        scoreLabel = (TextView) layout.findViewById(R.id.scoreLabel);
        previousScoreLabel = (TextView) layout.findViewById(R.id.previousScoreLabel);

        totalCountView = (TextView) layout.findViewById(R.id.totalCountView);
        correctCountView = (TextView) layout.findViewById(R.id.correctCountView);
        wrongCountView = (TextView) layout.findViewById(R.id.wrongCountView);
        currentScoreView = (TextView) layout.findViewById(R.id.currentScoreView);
        previousScoreView = (TextView) layout.findViewById(R.id.previousScoreView);

        correctProgress = (ProgressBar) layout.findViewById(R.id.correctProgress);
        wrongProgress = (ProgressBar) layout.findViewById(R.id.wrongProgress);


        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.CustomDialog);

        dialog.setContentView(layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Wrong covers every word not answered correctly, including words fully revealed with the
        // letter button.
        int wrongCount = totalWords - correctCount;
        String total = numberFormat.format(totalWords);
        String correct = numberFormat.format(correctCount);
        String wrong = numberFormat.format(wrongCount);

        totalCountView.setText(total);
        correctCountView.setText(correct);
        wrongCountView.setText(wrong);


        // The shown score is parsed from pointsView, so it includes every purchase and penalty up
        // to this point.
        score = Integer.valueOf(pointsView.getText().toString() );
        currentScoreView.setText(String.valueOf(score));

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15YazimTestiBirOncekiAlinanPuan15", Context.MODE_PRIVATE);
        // The previous score is read and displayed before saveScore overwrites the same key;
        // reversing these calls would show the current score twice.
        int myPointsValue = prefs.getInt("almancaA2_2Unite15YazimTestiBirOncekiAlinanPuan15", 0);
        previousScoreView.setText(String.valueOf(myPointsValue));

        saveScore();


        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        scoreLabel.setText("Alınan Puan");
        previousScoreLabel.setText("Bir Önceki Alınan Puan");



        // Theme 0 gets the dark-theme colors and 1 the light-theme ones; any other stored value
        // keeps the layout's own colors.
        int themeColor = getActivity().getSharedPreferences ("temaDegistir", 0).getInt("temaDegistirDeger",0);
        themeValue = themeColor;

        switch (themeValue) {

            case 0:

                Drawable myDrawable = getActivity().getResources().getDrawable(R.drawable.button_yellow_transparent_background_for_dark_theme);
                mainCard.setBackground(myDrawable);

                titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteForDarkTheme)));

                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteForDarkTheme)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteForDarkTheme)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteForDarkTheme)));
                scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteForDarkTheme)));
                previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.whiteForDarkTheme)));

                break;
            case 1:

                Drawable myDrawableWhite = getActivity().getResources().getDrawable(R.drawable.button_yellow_transparent_background_for_light_theme);
                mainCard.setBackground(myDrawableWhite);

                titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryForLightTheme)));

                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorForLightTheme)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorForLightTheme)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorForLightTheme)));
                scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorForLightTheme)));
                previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.textColorForLightTheme)));

                break;
        }


        // Back presses cannot close the dialog, so only the two buttons below dismiss it.
        dialog.setCancelable(false);
        dialog.show();


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultText = getResources().getString(R.string.continueButtonText);
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultText = getResources().getString(R.string.continueButtonText);
                dialog.dismiss();
                // Besides dismissing, this closes the whole hosting activity.
                getActivity().finish();
            }
        });

    }

    /**
     * Stores the current score under the same file and key showResultDialog reads, so the next
     * finished quiz shows it as the previous score.
     */
    private void saveScore() {

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15YazimTestiBirOncekiAlinanPuan15", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = prefs.edit();
        myEditor.putInt("almancaA2_2Unite15YazimTestiBirOncekiAlinanPuan15", score);
        // commit writes synchronously, so the value is saved before the method returns.
        myEditor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite15YazimTestiBirOncekiAlinanPuan15", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a still open result dialog from outliving the fragment's view.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
