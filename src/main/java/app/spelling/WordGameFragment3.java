/*
 * A spelling quiz in which the player guesses hidden words, unit by unit, or buys letters for
 * points. loadUnit() picks and removes a random unit from the host activity's questionMap, shows
 * its prompt and fills wordPool from the local SQLite table Kelimeler. pickWord() then picks and
 * removes a random word and turns it into blanks and a list of hidden letters. The running score
 * exists only as the text of scoreView; the listeners read it, adjust it by 100 per letter and
 * write it back. When the units run out, a result dialog shows the totals and the previous stored
 * score, then saves this game's score.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite19ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Random;

/**
 * Both click listeners and both helpers share the fields below, so each listener relies on
 * loadUnit() or pickWord() having already set currentWord, letters and blanks.
 */
public class WordGameFragment3 extends Fragment {

    private TextView blanksView, scoreView, wordView;
    /**
     * Set to the displayed score after each bought letter, and read again when the action button
     * moves on to a new unit.
     */
    int score;
    /**
     * One token per character of currentWord, either "_" or the revealed letter, joined by single
     * spaces.
     */
    private String blanks;
    private String answer;
    Button checkButton, actionButton;
    private EditText answerField;
    private String currentWord;
    /**
     * Characters of currentWord not yet revealed, duplicates included; an empty list means the
     * whole word is on screen.
     */
    private ArrayList<Character> letters;
    /**
     * Scratch values recomputed from letters right before each use; they carry nothing between
     * clicks.
     */
    private int lettersLeft, pointValue;
    private Random letterRandom;
    private int letterIndex;
    /**
     * Words of the current unit not yet asked; pickWord() removes one each time it runs.
     */
    private ArrayList wordPool;
    private int wordIndex;
    private Random wordRandom;
    /**
     * Prompts of units not yet played, so its size is the number of units left; loadUnit() removes
     * one entry per call.
     */
    private ArrayList prompts;
    private ArrayList unitKeys;
    private String currentPrompt;
    private String currentUnitKey;
    private SQLiteDatabase database;
    Cursor wordCursor;
    private int unitIndex;
    private Random unitRandom;
    /**
     * Whole-number ratio of correctCount to totalWords, worked out just before the result dialog
     * opens.
     */
    public int percent;
    /**
     * Replaced by the number of questionMap entries in onCreateView before it is read anywhere.
     */
    int totalWords = 23;
    public TextView titleView, totalQuestionsLabel, correctCountLabel, wrongCountLabel, scoreLabel, previousScoreLabel;
    TextView totalView, correctView, wrongView;
    public TextView currentScoreView, previousScoreView;
    int themeMode;
    CardView themeCard, totalCard, correctCard, wrongCard, scoreCard, previousScoreCard;
    private Button continueButton, exitButton;
    SharedPreferences prefs;
    int previousScore;
    /**
     * Counts correctly guessed words across all units, while totalWords counts units.
     */
    int correctCount = 0;
    int hintCount = 0;
    int mistakeCount = 0;
    String message;

    private Handler mainHandler = new Handler();
    private Handler toastHandler = new Handler();
    ProgressBar totalProgress, scoreProgress;

    /**
     * Uses the default locale, so the counts in the dialog get that locale's digit grouping.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Kept so onDestroyView() can close the dialog if the view goes away while it is showing.
     */
    private Dialog resultDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_word_game_3, container, false);

        // Both toasts are built once here and captured by the check listener, so every answer
        // reuses the same two Toast objects.
        View toastLayout = getLayoutInflater().inflate(R.layout.toast_dogru, rootView.findViewById(R.id.toastbackgroundlayout));
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);

        View toastLayout1 = getLayoutInflater().inflate(R.layout.toast_yanlis, rootView.findViewById(R.id.toastbackgroundlayout1));
        Toast toast1 = new Toast(getContext());
        toast1.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast1.setDuration(Toast.LENGTH_LONG);
        toast1.setView(toastLayout1);

        answerField = (EditText)rootView.findViewById(R.id.input);
        scoreView = (TextView)rootView.findViewById(R.id.score);
        blanksView = (TextView)rootView.findViewById(R.id.dashes);
        wordView = (TextView)rootView.findViewById(R.id.result);
        actionButton = (Button)rootView.findViewById(R.id.btnlayout);
        checkButton = (Button)rootView.findViewById(R.id.check);
        // Raw lists, so loadUnit() and pickWord() cast their elements back to String.
        prompts = new ArrayList<String>();
        unitKeys = new ArrayList<String>();
        wordPool = new ArrayList();
        unitRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        //yazım testi soruları
        for (Map.Entry entry : (Set<Map.Entry>) AlmancaA2_2Unite19ViewPagerFragmentActivity.questionMap.entrySet()) {
            // The value becomes the prompt and the key the unit key, added at the same index so
            // the two lists stay paired.
            prompts.add(String.valueOf(entry.getValue()));
            unitKeys.add(String.valueOf(entry.getKey()));
        }
        // With no entries here, loadUnit() below calls nextInt(0) and throws, so questionMap must
        // hold at least one entry.
        totalWords = prompts.size();

        loadUnit();

        // loadUnit() must run first: it fills letters for the first word, and the starting score
        // is 100 points per letter of that word, e.g. a 6-letter word starts at 600.
        lettersLeft = letters.size();
        pointValue = lettersLeft*100;
        scoreView.setText(String.valueOf(pointValue));

        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While letters remain, this button buys a letter; once the word is fully shown,
                // the same button moves on to the next unit.
                if(letters.size()>0){
                    // each revealed letter costs 100 points
                    String sStr = scoreView.getText().toString();
                    // The text may be negative after many purchases; Integer.valueOf parses "-100"
                    // without trouble.
                    int scoreInt = Integer.valueOf(sStr);
                    scoreInt = scoreInt - 100;
                    score = scoreInt;
                    String modifiedScoreString = String.valueOf(score);
                    scoreView.setText(modifiedScoreString);
                    // Picks a random hidden letter, not a position. For "Haus" with letters [H, a,
                    // u, s], index 2 picks 'u' and the loop below turns "_ _ _ _" into "_ _ u _".
                    letterIndex = letterRandom.nextInt(letters.size());
                    String infoString = blanksView.getText().toString();
                    // The blanks text has one space-separated token per character of currentWord,
                    // so index i here matches index i of the word.
                    String[] currentLetters = infoString.split(" ");
                    char[] wordAll = currentWord.toCharArray();
                    // fill the first still empty position holding the picked letter
                    for(int i=0; i<currentWord.length(); i++){
                        // Only blank positions are tested, so for a repeated letter such as the
                        // two 'e' in "Tee", the first pick fills position 1 and the second fills
                        // position 2.
                        if(currentLetters[i].equals("_")){
                            if(wordAll[i]==letters.get(letterIndex)){
                                currentLetters[i]=String.valueOf(letters.get(letterIndex));
                                blanks="";
                                for(int a=0; a<currentLetters.length; a++){
                                    if(a<currentLetters.length-1){
                                        blanks += currentLetters[a]+" ";
                                    } else {
                                        blanks += currentLetters[a];
                                    }
                                }
                                break;
                            }
                        }
                    }
                    blanksView.setText(blanks);
                    // Removing the picked entry keeps letters equal to the hidden characters, so
                    // the size-0 checks below mean the whole word is shown.
                    letters.remove(letterIndex);
                    // Ends the game as soon as no unit is left, even if wordPool still holds words
                    // of the last unit.
                    if(letters.size()==0 && prompts.size()==0) {
                        actionButton.setVisibility(View.INVISIBLE);
                        checkButton.setVisibility(View.INVISIBLE);
                        answerField.setVisibility(View.INVISIBLE);
                        // Integer division rounds down, e.g. 7 correct with totalWords 23 gives
                        // 700 / 23 = 30.
                        percent = (100*correctCount)/totalWords;
                        showResultDialog();
                    } else if (letters.size()==0){
                        // With no letters left, the next click reaches the else branch below
                        // instead of buying a letter.
                        actionButton.setText("Sonraki Soru");
                        checkButton.setVisibility(View.INVISIBLE);
                        answerField.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if(prompts.size()>0){
                        actionButton.setText("Harf Al");
                        // Drops the rest of the current unit's words, so once a word is fully
                        // revealed, play moves on to a new unit.
                        wordPool.clear();
                        loadUnit();
                        checkButton.setVisibility(View.VISIBLE);
                        answerField.setVisibility(View.VISIBLE);
                        // Resets the display to the score after the last reveal, then adds the new
                        // word's worth of 100 per letter, e.g. 420 plus a 5-letter word gives 920.
                        scoreView.setText(String.valueOf(score));
                        lettersLeft = letters.size();
                        pointValue = lettersLeft*100;
                        String sStr = scoreView.getText().toString();
                        int scoreInt = Integer.valueOf(sStr)+pointValue;
                        scoreView.setText(String.valueOf(scoreInt));
                    }
                }
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answer = answerField.getText().toString();
                // An empty answer only shows the warning at the end and changes no score, count or
                // word.
                if(!TextUtils.isEmpty(answer)) {
                    // matches() treats currentWord as a regular expression and needs the whole
                    // answer to fit it, not just a prefix.
                    if (answer.matches(currentWord)) {
                        // The keyboard is hidden after a correct answer so the result toast and
                        // the next blanks are not covered.
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = getActivity().getCurrentFocus();
                        if (focusedView != null) {
                            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        toast.show();
                        // On a correct guess the points of letters still hidden stay in the score;
                        // nothing is subtracted.
                        correctCount++;
                        answerField.setText("");
                        // pickWord() adds no points, so the score rises only when a new unit is
                        // loaded; later words of a unit rely on what is left over.
                        if (wordPool.size() > 0) {
                            pickWord();
                        } else if (prompts.size() > 0) {
                            loadUnit();
                            // A new unit adds 100 per letter of its first word, e.g. 300 plus a
                            // 4-letter word gives 700.
                            String sStr = scoreView.getText().toString();
                            lettersLeft = letters.size();
                            pointValue = lettersLeft*100;
                            int scoreInt = Integer.valueOf(sStr)+pointValue;
                            scoreView.setText(String.valueOf(scoreInt));
                        }
                        else {
                            actionButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerField.setVisibility(View.INVISIBLE);
                            percent = (100*correctCount)/totalWords;
                            showResultDialog();
                        }

                    } else {
                        // With words left in the unit, a wrong guess moves to the next word with
                        // no deduction.
                        if (wordPool.size() > 0) {
                            pickWord();
                        }else if (prompts.size() > 0) {
                            // Deducts the hidden letters of the missed word, then credits the new
                            // unit's first word; e.g. 500 with 3 hidden letters falls to 200, and
                            // a 5-letter word brings it to 700.
                            String sStr = scoreView.getText().toString();
                            lettersLeft = letters.size();
                            pointValue = lettersLeft*100;
                            int scoreInt = Integer.valueOf(sStr)-pointValue;
                            scoreView.setText(String.valueOf(scoreInt));
                            loadUnit();
                            String sStr2 = scoreView.getText().toString();
                            lettersLeft = letters.size();
                            pointValue = lettersLeft*100;
                            int scoreInt2 = Integer.valueOf(sStr2)+pointValue;
                            scoreView.setText(String.valueOf(scoreInt2));
                        }
                        else {
                            actionButton.setVisibility(View.INVISIBLE);
                            checkButton.setVisibility(View.INVISIBLE);
                            answerField.setVisibility(View.INVISIBLE);
                            String sStr = scoreView.getText().toString();
                            lettersLeft = letters.size();
                            // Last word overall: only the penalty for hidden letters applies
                            // before the result is shown.
                            pointValue = lettersLeft*100;
                            int scoreInt = Integer.valueOf(sStr)-pointValue;
                            scoreView.setText(String.valueOf(scoreInt));
                            percent = (100*correctCount)/totalWords;
                            showResultDialog();
                        }
                        // Runs on every wrong guess, including the final one after the dialog has
                        // opened.
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = getActivity().getCurrentFocus();
                        if (focusedView != null) {
                            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        toast1.show();
                        answerField.setText("");
                    }
                } else{
                    Toast.makeText(getContext(), "\u00d6ncelikle Tahmin De\u011feri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Needs a non-empty wordPool, since nextInt(0) throws. The chosen word is removed so a unit
     * never repeats a word.
     */
    private void pickWord(){
        // Clears the previous word's blanks, because the loop below appends to this string.
        blanks = "";
        wordIndex = wordRandom.nextInt(wordPool.size());
        currentWord = (String)wordPool.get(wordIndex);
        wordPool.remove(wordIndex);
        for (int i = 0; i < currentWord.length(); i++) {
            // Gives one "_" per character with single spaces between and no trailing space, e.g. a
            // 4-letter word shows "_ _ _ _".
            blanks += (i < currentWord.length() - 1) ? "_ " : "_";
        }
        blanksView.setText(blanks);
        // A new list replaces the old one, so any letters still hidden from the previous word are
        // dropped.
        letters = new ArrayList<>();
        for(Character ch: currentWord.toCharArray()){
            letters.add(ch);
        }

    }

    /**
     * prompts and unitKeys are parallel lists filled together, so removing the same index from
     * both keeps each prompt paired with its key. Both must be non-empty here.
     */
    private void loadUnit() {
        // The same random index is used for both lists so the removed prompt and key belong
        // together.
        unitIndex = unitRandom.nextInt(unitKeys.size());
        currentPrompt = (String)prompts.get(unitIndex);
        currentUnitKey = (String)unitKeys.get(unitIndex);
        prompts.remove(unitIndex);
        unitKeys.remove(unitIndex);
        wordView.setText(currentPrompt);

        try {
            // The database is opened on each unit and closed in the finally block once its words
            // are read.
            database = getActivity().openOrCreateDatabase("yazimTestleri", Context.MODE_PRIVATE,null);
            // Words are looked up by the unit key with a bound parameter. They are appended to
            // wordPool, which is always empty here, so no leftover words are mixed in.
            wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentUnitKey});
            // This local wordIndex hides the field of the same name; here it holds only the column
            // position of "kelime".
            int wordIndex = wordCursor.getColumnIndex("kelime");
            while (wordCursor.moveToNext()){
                wordPool.add(wordCursor.getString(wordIndex));
            }
        } catch (Exception ex){
            // A failed query is only printed, so wordPool may stay empty before pickWord() runs.
            ex.printStackTrace();
        } finally {
            if (wordCursor != null) {
                wordCursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // pickWord() requires the query to have added at least one word for this unit.
        pickWord();
    }

    private void saveScore() {
        // The preferences file and the key share one name, and the same pair is read back in
        // showResultDialog().
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19YazimTestiBirOncekiAlinanPuan19", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_2Unite19YazimTestiBirOncekiAlinanPuan19", previousScore);
        // commit() writes synchronously, so the stored value is in place before the dialog's
        // buttons can finish the activity.
        editor.commit();
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19YazimTestiBirOncekiAlinanPuan19", Context.MODE_PRIVATE);
    }

    private void showResultDialog() {
        // Inflated with no parent because the Dialog takes the view as its content below.
        CardView dialogLayout = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog, null);

        themeCard =  dialogLayout.findViewById(R.id.card);

        totalCard =  dialogLayout.findViewById(R.id.card1);
        correctCard =  dialogLayout.findViewById(R.id.card2);
        wrongCard =  dialogLayout.findViewById(R.id.card3);
        scoreCard =  dialogLayout.findViewById(R.id.card4);
        previousScoreCard =  dialogLayout.findViewById(R.id.card5);

        continueButton =  dialogLayout.findViewById(R.id.btn_devam);
        exitButton =  dialogLayout.findViewById(R.id.btn_cik);
        titleView =  dialogLayout.findViewById(R.id.lblMessage);

        totalQuestionsLabel = dialogLayout.findViewById(R.id.lblToplamSoru);
        correctCountLabel = dialogLayout.findViewById(R.id.lblDogrusayisi);
        wrongCountLabel = dialogLayout.findViewById(R.id.lblYanlissayisi);
        scoreLabel = dialogLayout.findViewById(R.id.lblPuan);
        previousScoreLabel = dialogLayout.findViewById(R.id.lblOncekiPuan);

        totalView = dialogLayout.findViewById(R.id.toplamSoru);
        correctView = dialogLayout.findViewById(R.id.dogruSayisi);
        wrongView = dialogLayout.findViewById(R.id.yanlisSayisi);
        currentScoreView = dialogLayout.findViewById(R.id.puan);
        previousScoreView = dialogLayout.findViewById(R.id.oncekiPuan);

        totalProgress =  dialogLayout.findViewById(R.id.progress);
        scoreProgress =  dialogLayout.findViewById(R.id.progress2);

        // This has no effect on the whole numbers formatted below; they come out with no fraction
        // part.
        numberFormat.setMaximumFractionDigits(2);

        Dialog builder = resultDialog = new Dialog(getContext(), R.style.DialogAnimation);
        builder.setContentView(dialogLayout);

        // A transparent window background lets the card's own shape and corners show instead of
        // the default dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Anything not answered correctly, whether wrong, skipped or fully revealed, counts toward
        // this number, which is based on the fixed totalWords.
        int yanlisSayisi = totalWords - correctCount;
        // Each count is formatted with numberFormat, so large numbers get the locale's grouping
        // marks.
        String toplamSoru = numberFormat.format(totalWords);
        String dogruSayisi = numberFormat.format(correctCount);
        String yanlisSayisi1 = numberFormat.format(yanlisSayisi);

        totalView.setText(toplamSoru);
        correctView.setText(dogruSayisi);
        wrongView.setText(yanlisSayisi1);

        // The final displayed score becomes previousScore, which saveScore() stores for the next
        // game to show.
        int score = previousScore = Integer.valueOf(scoreView.getText().toString());
        String modifiedScoreString = String.valueOf(score);
        currentScoreView.setText(modifiedScoreString);

        // show the score stored by the last game before overwriting it
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite19YazimTestiBirOncekiAlinanPuan19", Context.MODE_PRIVATE);
        // Falls back to 0 when no game has stored a score yet, as on the first run.
        int lastScore = prefs.getInt("almancaA2_2Unite19YazimTestiBirOncekiAlinanPuan19", 0);
        previousScoreView.setText(String.valueOf(lastScore));

        // Must stay after reading lastScore above, or the dialog would show this game's score as
        // the previous one.
        saveScore();

        totalQuestionsLabel.setText("\u00dcnitedeki Toplam Soru Say\u0131s\u0131");
        correctCountLabel.setText("Do\u011fru Say\u0131s\u0131");
        wrongCountLabel.setText("Yanl\u0131\u015f+Bo\u015f Say\u0131s\u0131");
        scoreLabel.setText("Al\u0131nan Puan");
        previousScoreLabel.setText("Bir \u00d6nceki Al\u0131nan Puan");

        SharedPreferences pref2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing theme setting reads as 0 and gets the first style below.
        themeMode = pref2.getInt("temaDegistirDeger", 0);

        // Only theme values 0 and 1 restyle the dialog. Any other stored value leaves the layout's
        // own colors.
        if (themeMode == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.shape);
            themeCard.setBackground(drawable);
            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazkoyumavi)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazkoyumavi)));
            correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazkoyumavi)));
            wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazkoyumavi)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazkoyumavi)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.beyazkoyumavi)));
        } else if (themeMode == 1) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.shape1);
            themeCard.setBackground(drawable);
            titleView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyah)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahkoybeyaz)));
            correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahkoybeyaz)));
            wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahkoybeyaz)));
            scoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahkoybeyaz)));
            previousScoreLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.siyahkoybeyaz)));
        }
        // Not cancelable, so back or an outside tap cannot close it. Only the two buttons below
        // can.
        builder.setCancelable(false);
        // The listeners are set after show(), which works because no click can arrive before this
        // method returns.
        builder.show();

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue closes only the dialog; the game's button, check button and input stay
                // hidden, so no further play is possible.
                message = getResources().getString(R.string.strAlertDialogOkButton);
                builder.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = getResources().getString(R.string.strAlertDialogOkButton);
                builder.dismiss();
                // Exit also closes the hosting activity, while continue only dismisses the dialog.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog here stops its window from outliving the fragment's view; clearing
        // the field makes a second call harmless.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
