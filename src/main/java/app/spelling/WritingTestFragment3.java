/*
 * Runs a spelling quiz in which each prompt from the activity's static question map selects a
 * group of words from a local SQLite table, and the user must type each word while seeing only
 * blanks. loadNextPrompt draws an unused prompt at random, fills wordPool with that prompt's words
 * and then calls pickNextWord, which draws a word and resets the blanks and the list of hidden
 * letters. The running score is kept only as the text of scoreText. A new prompt adds 100 points
 * per letter of its first word, each revealed letter costs 100, and a wrong answer on a prompt's
 * last word gives up the letters still hidden. When no prompts remain and the current word is
 * finished, showResultDialog shows the counts and the score, stores the score in shared
 * preferences and shows the previously stored score beside it.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_2Unite18ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Keeps all quiz state in fields so that the two button listeners and the private helpers share
 * the prompt lists, the current word and its hidden letters.
 */
public class WritingTestFragment3 extends Fragment
{
    /**
     * prompts and keys are parallel lists filled from the same map entries and removed only
     * together at the same index, so each position pairs a prompt text with its unit code.
     * wordPool holds the current prompt's words not yet asked. letters holds the boxed characters
     * of currentWord not yet revealed, with one entry per occurrence.
     */
    private ArrayList prompts,keys,wordPool,letters;
    /**
     * displayedWord is the space-separated mix of "_" and revealed letters shown in blanksText,
     * and guess is the last submitted input.
     */
    private String currentPrompt,unitCode,currentWord,displayedWord,guess;
    Cursor cursor;
    private SQLiteDatabase database;
    private Random promptRandom,wordRandom,letterRandom;
    /**
     * letterPoints is 100 per letter of a newly loaded word, and currentPoints is the score left
     * after the most recent letter reveal.
     */
    private int promptIndex,wordIndex,letterIndex,remainingLetters,letterPoints;
       Button nextButton,submitButton;
    int currentPoints;
    public TextView titleText,totalQuestionsLabel,correctLabel,wrongLabel,
            earnedLabel,previousLabel,scoreValue,previousScoreValue;
    TextView totalValue,correctValue,wrongValue;
    CardView mainCard,card1,card2,card3,card4,card5;
    ProgressBar progressBarA,progressBarB;
    private Button continueButton,exitButton;
    SharedPreferences prefs;
    int themeMode;
    String statusMessage;
    /**
     * totalQuestions is overwritten in onCreateView with the number of prompts, while correctCount
     * counts correctly typed words.
     */
    int totalQuestions=23,correctCount=0,extraCountA=0,extraCountB=0,totalScore;
    private Handler uiHandler =new Handler(),feedbackHandler=new Handler();
    NumberFormat numberFormat =NumberFormat.getNumberInstance();
    public int percent;

    private EditText answerInput;
    private TextView scoreText,blanksText,promptText;
    /**
     * Kept so that onDestroyView can dismiss a result dialog that is still open.
     */
    private Dialog resultDialog;

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_writing_test3,container,false);
        // Both custom toasts are built once here and then shown again by the submit listener on
        // every answer.
        View layout= getLayoutInflater().inflate(R.layout.writing_test_toast_correct,(ViewGroup)
                view.findViewById(R.id.writingTestToastCorrectContainer));
        final Toast correctToast=new Toast(getContext());
        correctToast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
        correctToast.setDuration(Toast.LENGTH_LONG);
        correctToast.setView(layout);
        layout= getLayoutInflater().inflate(R.layout.writing_test_toast_wrong,(ViewGroup)
                view.findViewById(R.id.writingTestToastWrongContainer));
        final Toast wrongToast=new Toast(getContext());
        wrongToast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
        wrongToast.setDuration(Toast.LENGTH_LONG);
        wrongToast.setView(layout);
        answerInput=view.findViewById(R.id.answerInput);
        scoreText=view.findViewById(R.id.scoreText);
        blanksText=view.findViewById(R.id.blanksText);
        promptText=view.findViewById(R.id.promptText);
        nextButton=view.findViewById(R.id.nextButton);
        submitButton=view.findViewById(R.id.submitButton);

        prompts=new ArrayList();
        keys=new ArrayList();
        wordPool=new ArrayList();
        promptRandom=new Random();
        wordRandom=new Random();
        letterRandom=new Random();
        // Each entry's value becomes a prompt text and its key becomes the unit code used to query
        // that prompt's words.
        for(Map.Entry questionEntry:(Set<Map.Entry>)AlmancaA2_2Unite18ViewPagerFragmentActivity.questionMap.entrySet())
        {
            prompts.add(String.valueOf(questionEntry.getValue()));
            keys.add(String.valueOf(questionEntry.getKey()));
        }
        totalQuestions=prompts.size();
        // This must run before the next line because letters is only created by pickNextWord
        // inside loadNextPrompt. For example, a first word "Haus" gives 4 letters and a starting
        // score of 400.
        loadNextPrompt();
        remainingLetters=letters.size();
        letterPoints=100*remainingLetters;
        scoreText.setText(String.valueOf(letterPoints));

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final char[] charArray;
                final String[] blanksArray;
                // While letters remain hidden, each click reveals one of them and costs 100
                // points.
                if(letters.size() > 0)
                {
                    // The score is read back from the label, so the label must always hold a plain
                    // integer, or Integer.valueOf throws NumberFormatException.
                    String cPToString=scoreText.getText().toString();
                    int cPToInteger=Integer.valueOf(cPToString);
                    cPToInteger -=100;
                    currentPoints=cPToInteger;
                    scoreText.setText(String.valueOf(currentPoints));
                    // The draw is over the remaining occurrences, so a letter that appears twice
                    // is twice as likely to be drawn.
                    letterIndex=letterRandom.nextInt(letters.size());
                    // pickNextWord joins the blanks with single spaces, so splitting gives one
                    // token per character and index i here lines up with character i of
                    // currentWord.
                    blanksArray=blanksText.getText().toString().split(" ");
                    charArray=currentWord.toCharArray();
                    // reveal the first still hidden position that holds the drawn letter
                    for(int i=0;i < currentWord.length();i++)
                    {
                        if(blanksArray[i].equals("_"))
                        {
                            // The boxed Character is unboxed for a char comparison. Only the first
                            // hidden matching position is filled: for "Mama", the first 'a' drawn
                            // reveals index 1 and the second reveals index 3. Because letters
                            // holds one entry per occurrence, each drawn letter has a hidden
                            // match.
                            if(charArray[i] ==(Character)letters.get(letterIndex))
                            {
                                blanksArray[i]=String.valueOf(letters.get(letterIndex));
                                // The text is rebuilt from the tokens in the same single-space
                                // format that pickNextWord produces, so the next split still lines
                                // up.
                                displayedWord="";
                                for(int j=0;j < blanksArray.length;j++)
                                {
                                    if(j < blanksArray.length - 1)
                                        displayedWord=displayedWord + blanksArray[j] + " ";
                                    else
                                        displayedWord=displayedWord + blanksArray[j];
                                }
                                break;
                            }
                        }
                    }
                    blanksText.setText(displayedWord);
                    // The drawn occurrence is removed so it cannot be drawn again, and the list
                    // size then counts the letters still hidden.
                    letters.remove(letterIndex);
                    // A fully revealed word is not counted as correct. If no prompts remain, the
                    // quiz ends here even when wordPool still holds words.
                    if(letters.size() == 0 && prompts.size() == 0)
                    {
                        nextButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                        percent=(100 * correctCount) / totalQuestions;
                        showResultDialog();
                    }
                    else if(letters.size() == 0 && prompts.size() > 0)
                    {
                        // With prompts left, answering is blocked by hiding the input and submit
                        // button, and the next click falls into the branch below, which loads a
                        // new prompt.
                        nextButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                }
                else if(prompts.size() > 0)
                {
                    // Restores the reveal label, because the new word again has hidden letters.
                    nextButton.setText("Harf Al");
                    // Unasked words of this prompt are dropped so the next prompt cannot ask them.
                    wordPool.clear();
                    loadNextPrompt();
                    submitButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);
                    // This branch is reached only after every letter was revealed and submitting
                    // was hidden, so currentPoints already matches the label's value.
                    scoreText.setText(String.valueOf(currentPoints));
                    remainingLetters=letters.size();
                    // The new prompt's first word adds 100 per letter; for example, a score of 300
                    // plus a 5-letter word gives 800.
                    letterPoints=100 * remainingLetters;
                    String cPToString=scoreText.getText().toString();
                    int cPToInteger=Integer.valueOf(cPToString);
                    cPToInteger +=letterPoints;
                    scoreText.setText(String.valueOf(cPToInteger));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            // The keyboard is hidden only when some view in the activity has focus, because the
            // window token comes from that view.
            private void hideKeyboard()
            {
                InputMethodManager imm=(InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                View view=getActivity().getCurrentFocus();
                if(view != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onClick(View view)
            {
                String cPToString,lPToString,loadedString;
                int cPToInteger,lPToInteger,loadedInteger;
                guess=answerInput.getText().toString();
                if(!TextUtils.isEmpty(guess))
                {
                    // matches treats currentWord as a regular expression that must match the whole
                    // guess. For a word of plain letters, this is an exact, case-sensitive
                    // comparison.
                    if(guess.matches(currentWord))
                    {
                        hideKeyboard();
                        correctToast.show();
                        correctCount++;
                        answerInput.setText("");
                        // The next word of the same prompt adds no new points, so the hidden
                        // letters of the solved word stay in the score as earned.
                        if(wordPool.size() > 0)
                            pickNextWord();
                        else if(prompts.size() > 0)
                        {
                            // When the pool is empty, the next prompt is loaded and its first
                            // word's letters are added at 100 each.
                            loadNextPrompt();
                            cPToString=scoreText.getText().toString();
                            cPToInteger=Integer.valueOf(cPToString);
                            remainingLetters=letters.size();
                            letterPoints=100 * remainingLetters;
                            cPToInteger +=letterPoints;
                            scoreText.setText(String.valueOf(cPToInteger));
                        }
                        else
                        {
                            // This was the last word of the last prompt, so input is hidden and
                            // the results are shown.
                            nextButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            percent=(100 * correctCount) / totalQuestions;
                            showResultDialog();

                        }
                    }
                    else
                    {
                        // Missing a word while the prompt still has words left only moves on, with
                        // no points taken away.
                        if(wordPool.size() > 0)
                            pickNextWord();
                        else if(prompts.size() > 0)
                        {
                            // Missing the prompt's last word gives up its hidden letters before
                            // the next prompt adds its own. For example, a score of 500 with 3
                            // letters hidden drops to 200, and a new 6-letter word then brings it
                            // to 800.
                            lPToString=scoreText.getText().toString();
                            lPToInteger=Integer.valueOf(lPToString);
                            remainingLetters=letters.size();
                            letterPoints=100*remainingLetters;
                            lPToInteger -=letterPoints;
                            scoreText.setText(String.valueOf(lPToInteger));
                            // remainingLetters must be read above, before this call replaces
                            // letters with the new word's characters.
                            loadNextPrompt();
                            loadedString=scoreText.getText().toString();
                            loadedInteger=Integer.valueOf(loadedString);
                            remainingLetters=letters.size();
                            letterPoints=100 * remainingLetters;
                            loadedInteger +=letterPoints;
                            scoreText.setText(String.valueOf(loadedInteger));
                        }
                        else
                        {
                            // The hidden letters are deducted before the dialog reads the final
                            // score from the label. The keyboard, toast and input reset below
                            // still run after the dialog is shown.
                            nextButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);
                            lPToString=scoreText.getText().toString();
                            lPToInteger=Integer.valueOf(lPToString);
                            remainingLetters=letters.size();
                            letterPoints=100 * remainingLetters;
                            lPToInteger -=letterPoints;
                            scoreText.setText(String.valueOf(lPToInteger));
                            percent=(100 * correctCount) / totalQuestions;
                            showResultDialog();
                        }
                        hideKeyboard();
                        wrongToast.show();
                        answerInput.setText("");
                    }

                }
                else
                    Toast.makeText(getContext(),
                            "Öncelikle Tahmin Değeri Girmelisiniz!",Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    /**
     * wordPool must be non-empty because Random.nextInt needs a positive bound. The drawn word is
     * removed so it is not asked twice within a prompt. The blanks are built one per character,
     * for example "_ _ _ _" for a 4-letter word, and letters is rebuilt from the new word.
     */
    private void pickNextWord()
    {
        displayedWord="";
        wordIndex=wordRandom.nextInt(wordPool.size());
        currentWord=(String)wordPool.get(wordIndex);
        wordPool.remove(wordIndex);
        for(int i=0;i < currentWord.length();i++)
        {
            if(i < currentWord.length() - 1)
                displayedWord=displayedWord + "_ ";
            else
                displayedWord=displayedWord + "_";
        }
        blanksText.setText(displayedWord);
        letters= new ArrayList();
        for(final char ch: currentWord.toCharArray())
            letters.add(ch);
    }

    /**
     * keys must be non-empty for nextInt. Removing from both lists at the same index keeps prompts
     * and codes paired. Database errors are printed and swallowed, and pickNextWord then runs with
     * whatever the pool already holds.
     */
    private void loadNextPrompt()
    {
        promptIndex=promptRandom.nextInt(keys.size());
        currentPrompt=(String)prompts.get(promptIndex);
        unitCode=(String)keys.get(promptIndex);
        prompts.remove(promptIndex);
        keys.remove(promptIndex);
        promptText.setText(currentPrompt);
        try
        {
            database=getActivity().openOrCreateDatabase("yazimTestleri",
                    Context.MODE_PRIVATE,null);
            cursor=database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?"
                    ,new String[]{unitCode});
            // The column index is looked up once and then reused for every row of the cursor.
            int column_index = cursor.getColumnIndex("kelime");
            while(cursor.moveToNext())
            {
                String ad=cursor.getString(column_index);
                wordPool.add(ad);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The cursor and the database are closed on every path, including after an exception.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        pickNextWord();
    }

    /**
     * Writes totalScore under the same preference file and key that showResultDialog reads, and
     * commit writes it synchronously.
     */
    private void saveScore()
    {
        prefs=getActivity()
                .getSharedPreferences("almancaA2_2Unite18YazimTestiBirOncekiAlinanPuan18",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("almancaA2_2Unite18YazimTestiBirOncekiAlinanPuan18",totalScore);
        editor.commit();

        prefs=getActivity()
                .getSharedPreferences("almancaA2_2Unite18YazimTestiBirOncekiAlinanPuan18",
                        Context.MODE_PRIVATE);
    }

       /**
        * Called only when the quiz ends. It reads the final score from the label and the counts
        * from correctCount and totalQuestions.
        */
       private void showResultDialog()
    {
        View dialogView= LayoutInflater.from(getContext()).inflate(R.layout.writing_test_custom_dialog2,null);
        mainCard=dialogView.findViewById(R.id.mainCard);
        card1=dialogView.findViewById(R.id.card1);
        card2=dialogView.findViewById(R.id.card2);
        card3=dialogView.findViewById(R.id.card3);
        card4=dialogView.findViewById(R.id.card4);
        card5=dialogView.findViewById(R.id.card5);
        continueButton=dialogView.findViewById(R.id.continueButton);
        exitButton=dialogView.findViewById(R.id.exitButton);
        titleText=dialogView.findViewById(R.id.titleText);
        totalQuestionsLabel=dialogView.findViewById(R.id.totalQuestionsLabel);
        correctLabel=dialogView.findViewById(R.id.correctLabel);
        wrongLabel=dialogView.findViewById(R.id.wrongLabel);
        earnedLabel=dialogView.findViewById(R.id.earnedLabel);
        previousLabel=dialogView.findViewById(R.id.previousLabel);
        totalValue=dialogView.findViewById(R.id.totalValue);
        correctValue=dialogView.findViewById(R.id.correctValue);
        wrongValue=dialogView.findViewById(R.id.wrongValue);
        scoreValue=dialogView.findViewById(R.id.scoreValue);
        previousScoreValue=dialogView.findViewById(R.id.previousScoreValue);
        progressBarA=dialogView.findViewById(R.id.progressBarA);
        progressBarB=dialogView.findViewById(R.id.progressBarB);
        // The numbers shown are whole counts, so the fraction-digit limit only matters if the
        // numbers are formatted differently; grouping still follows the device locale.
        numberFormat.setMaximumFractionDigits(2);

        final Dialog dialog=resultDialog = new Dialog(getContext(),R.style.WritingTestDialog);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The value shown as wrong or skipped is the difference of the two counts; for example, 10
        // and 7 give 3.
        int wrongCount=totalQuestions-correctCount;
        final String str_countOne=numberFormat.format(totalQuestions);
        final String str_countTwo=numberFormat.format(correctCount);
        final String str_countThree=numberFormat.format(wrongCount);
        totalValue.setText(str_countOne);
        correctValue.setText(str_countTwo);
        wrongValue.setText(str_countThree);
        String scoreToString=scoreText.getText().toString();
        totalScore=Integer.valueOf(scoreToString);
        scoreValue.setText(String.valueOf(totalScore));
        prefs=getActivity().getSharedPreferences("almancaA2_2Unite18YazimTestiBirOncekiAlinanPuan18",
                Context.MODE_PRIVATE);
        // The previous score has to be read before saveScore overwrites it. It is 0 when nothing
        // has been stored yet.
        int cokT18=prefs
                .getInt("almancaA2_2Unite18YazimTestiBirOncekiAlinanPuan18",0);
        previousScoreValue.setText(String.valueOf(cokT18));
        saveScore();
        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctLabel.setText("Doğru Sayısı");
        wrongLabel.setText("Yanlış+Boş Sayısı");
        earnedLabel.setText("Alınan Puan");
        previousLabel.setText("Bir Önceki Alınan Puan");

        // 0 = light theme, 1 = dark theme
        themeMode=getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE)
                .getInt("temaDegistirDeger",0);
        // Any theme value other than 0 or 1 leaves the colours set by the dialog layout.
        switch(themeMode)
        {
            case 0:
                Drawable whiteDrawable=getActivity().getResources()
                        .getDrawable(R.drawable.custom_dialog_background_white);
                mainCard.setBackground(whiteDrawable);
                titleText.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.light_mode_text)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.light_mode_text)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.light_mode_text)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.light_mode_text)));
                earnedLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.light_mode_text)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.light_mode_text)));
                break;
            case 1:
                Drawable blackDrawable=getActivity().getResources()
                        .getDrawable(R.drawable.custom_dialog_background_black);
                mainCard.setBackground(blackDrawable);
                titleText.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.dark_mode_primary_text)));
                totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.dark_mode_secondary_text)));
                correctLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.dark_mode_secondary_text)));
                wrongLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.dark_mode_secondary_text)));
                earnedLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.dark_mode_secondary_text)));
                previousLabel.setTextColor(ColorStateList.valueOf(getResources()
                        .getColor(R.color.dark_mode_secondary_text)));
                break;
        }

        // Because the dialog cannot be cancelled, only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                statusMessage =getResources().getString(R.string.durum_mesaj_degerlendirmeye_devam);
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                statusMessage =getResources().getString(R.string.durum_mesaj_degerlendirmeye_devam);
                dialog.dismiss();
                // Exiting also finishes the host activity, while continuing only closes the
                // dialog.
                getActivity().finish();

            }
        });
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The result dialog is dismissed here so it does not stay on screen after the fragment's
        // view is gone, and the field is cleared so a later call does not dismiss it again.
        if(resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
