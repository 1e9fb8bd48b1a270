/*
 * Runs a spelling quiz in which each entry of the activity's question map is one unit: its value
 * is shown as a prompt, and its key selects the words for that unit from an SQLite table. Each
 * word is shown as a row of underscores to be typed. The running score is kept only as the text of
 * pointsText. A new unit adds 100 points per letter of its first word, each revealed letter costs
 * 100, and a missed last word of a unit takes back its unrevealed letters. loadNextUnit fills
 * wordsInUnit and calls chooseNextWord, which sets currentAnswer and letterList; both click
 * listeners read these. When no units or letters are left, showResultDialog shows the counts,
 * saves the score and shows the score from the previous run.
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

import com.EvriRo.EvriRoAlmancaA2.AlmancaA2_1Unite2ViewPagerFragmentActivity;
import com.EvriRo.EvriRoAlmancaA2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WordGuessFragment extends Fragment  {
    String message;
    SharedPreferences prefs;

    /**
     * Opened and closed within a single loadNextUnit call; it is null or closed at all other
     * times.
     */
    Cursor wordCursor;
    /**
     * Holds the running score as its text, which the listeners and showResultDialog parse back
     * with Integer.valueOf, so it must always contain a plain integer.
     */
    private TextView pointsText;
    private TextView hiddenWordText;
    private TextView wordText;
    private EditText answerInput;
    Button actionButton;
    Button submitButton;
    private Button continueButton;
    private Button exitButton;
    CardView mainCard;
    CardView cardOne;
    CardView cardTwo;
    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    ProgressBar progressBarOne;
    ProgressBar progressBarTwo;
    public TextView titleText;
    TextView totalScoreText;
    TextView correctText;
    TextView wrongText;
    public TextView totalQuestionsLabel;
    public TextView correctCountLabel;
    public TextView wrongCountLabel;
    public TextView earnedPointsLabel;
    public TextView previousPointsLabel;
    public TextView currentScoreText;
    public TextView previousScoreText;
    private Handler uiHandler = new Handler();
    private Handler delayHandler = new Handler();
    private SQLiteDatabase database;
    /**
     * Parallel to codeList: index i holds the value and codeList index i the key of the same map
     * entry, and loadNextUnit removes the same index from both so they stay aligned.
     */
    private ArrayList wordList;
    private ArrayList codeList;
    /**
     * Words of the current unit not yet asked; chooseNextWord removes each word as it is asked.
     */
    private ArrayList wordsInUnit;
    /**
     * One Character per position of currentAnswer that is still hidden, duplicates included, e.g.
     * "Haus" starts as H, a, u, s.
     */
    private ArrayList letterList;
    private Random codeRandom;
    private Random wordRandom;
    private Random letterRandom;

    private int codeIndex;
    private int wordIndex;
    private int letterIndex;
    private String currentWord;
    private String currentCode;
    private String currentAnswer;
    private String displayedAnswer;
    private String typedAnswer;
    private int remainingLetters;
    private int pointsPerLetter;
    int currentPoints;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * The initial 23 is replaced in onCreateView by the number of map entries, i.e. units, which
     * is the total shown in the dialog and the divisor of percentage.
     */
    int totalLetters = 23;
    /**
     * Counts correctly typed words, so a unit with several words can add more than one.
     */
    int correctCount = 0;
    int wrongCount = 0;
    int attemptCount = 0;
    public int percentage;
    int themeId;
    int score;
    private Dialog resultDialog;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflator, viewGroup, savedInstanceState);

        View myFragmentView = inflator.inflate(R.layout.word_guess_fragment, viewGroup, false);

        // Both toasts are built once here and reused by the submit listener as feedback for right
        // and wrong answers.
        View correctView = getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) myFragmentView.findViewById(R.id.toast_layout_root));
        Toast correctToast = new Toast(getContext());
        correctToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        correctToast.setDuration(Toast.LENGTH_LONG);
        correctToast.setView(correctView);

        View wrongView = getLayoutInflater().inflate(R.layout.toast_layout_two, (ViewGroup) myFragmentView.findViewById(R.id.toast_layout_root_two));
        Toast wrongToast = new Toast(getContext());
        wrongToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        wrongToast.setDuration(Toast.LENGTH_LONG);
        wrongToast.setView(wrongView);

        answerInput = myFragmentView.findViewById(R.id.cevapInput);
        pointsText = myFragmentView.findViewById(R.id.puanText);
        hiddenWordText = myFragmentView.findViewById(R.id.gizliKelimeText);
        wordText = myFragmentView.findViewById(R.id.kelimeText);
        actionButton = myFragmentView.findViewById(R.id.actionButon);
        submitButton = myFragmentView.findViewById(R.id.gonderButon);

        wordList = new ArrayList();
        codeList = new ArrayList();
        wordsInUnit = new ArrayList();

        codeRandom = new Random();
        wordRandom = new Random();
        letterRandom = new Random();

        // The map must hold at least one entry, because loadNextUnit calls Random.nextInt with the
        // size of codeList and nextInt throws for zero.
        Set set = AlmancaA2_1Unite2ViewPagerFragmentActivity.questionMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            wordList.add(String.valueOf(entry.getValue()));
            codeList.add(String.valueOf(entry.getKey()));
        }
        totalLetters = wordList.size();

        // Must run before letterList is read below; the starting score is 100 per letter of the
        // first word, e.g. a five-letter word gives 500.
        loadNextUnit();

        remainingLetters = letterList.size();
        pointsPerLetter = remainingLetters * 100;

        pointsText.setText(String.valueOf(pointsPerLetter));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While letters are still hidden the button reveals one; once letterList is empty,
                // the else branch moves on to the next unit instead.
                if (letterList.size() > 0) {

                    // Revealing a letter costs 100 points
                    String currentPointsStr = pointsText.getText().toString();
                    currentPoints = Integer.valueOf(currentPointsStr);

                    currentPoints = currentPoints - 100;

                    pointsText.setText(String.valueOf(currentPoints));

                    // Splitting on single spaces gives one symbol per character of the answer,
                    // because chooseNextWord joins the underscores with exactly one space.
                    letterIndex = letterRandom.nextInt(letterList.size());

                    String[] hiddenSymbols = hiddenWordText.getText().toString().split(" ");
                    char[] letters = currentAnswer.toCharArray();

                    // Uncover the first still hidden position holding the chosen letter
                    for (int i = 0; i < currentAnswer.length(); i++) {
                        // The cast unboxes the Character; with duplicate letters the leftmost
                        // hidden match is uncovered, e.g. "Mama" shown as "_ _ _ _" with 'a'
                        // chosen becomes "_ a _ _".
                        if (hiddenSymbols[i].equals("_") && letters[i] == (char) letterList.get(letterIndex)) {
                            hiddenSymbols[i] = String.valueOf(letterList.get(letterIndex));

                            displayedAnswer = "";

                            for (int u = 0; u < hiddenSymbols.length; u++) {
                                if (u < hiddenSymbols.length - 1) {
                                    displayedAnswer = displayedAnswer + hiddenSymbols[u] + " ";
                                } else {
                                    displayedAnswer = displayedAnswer + hiddenSymbols[u];
                                }
                            }
                            break;
                        }
                    }

                    hiddenWordText.setText(displayedAnswer);
                    // letterIndex is an int, so this removes by position; the letter just revealed
                    // leaves the list and stays in step with the hidden positions.
                    letterList.remove(letterIndex);

                    // A word completed by reveals counts as neither correct nor wrong; if no units
                    // remain, the quiz ends here.
                    if (letterList.size() == 0 && wordList.size() == 0) {
                        actionButton.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);

                        percentage = (100 * correctCount) / totalLetters;

                        showResultDialog();
                    } else if (letterList.size() == 0) {
                        actionButton.setText("Sonraki Soru");
                        submitButton.setVisibility(View.INVISIBLE);
                        answerInput.setVisibility(View.INVISIBLE);
                    }
                } else if (wordList.size() > 0) {
                    actionButton.setText("Harf Al");
                    wordsInUnit.clear();
                    loadNextUnit();

                    submitButton.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.VISIBLE);

                    pointsText.setText(String.valueOf(currentPoints));
                    remainingLetters = letterList.size();
                    pointsPerLetter = remainingLetters * 100;
                    int initialPoints = Integer.valueOf(pointsText.getText().toString()) + pointsPerLetter;

                    pointsText.setText(String.valueOf(initialPoints));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            private void hideKeyboard() {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getActivity().getCurrentFocus();

                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onClick(View v) {
                typedAnswer = answerInput.getText().toString();

                if (!TextUtils.isEmpty(typedAnswer)) {
                    // matches treats currentAnswer as a regular expression over the whole input;
                    // for plain letters this acts as a case-sensitive exact comparison.
                    if (typedAnswer.matches(currentAnswer)) {
                        hideKeyboard();
                        correctToast.show();

                        correctCount ++;
                        answerInput.setText("");

                        // The next word comes from the same unit and no points are added for it;
                        // the points of letters left unrevealed in the solved word are kept.
                        if (wordsInUnit.size() > 0) {
                            chooseNextWord();
                        } else if (wordList.size() > 0) {
                            loadNextUnit();

                            String initialPointsStr = pointsText.getText().toString();

                            remainingLetters = letterList.size();
                            pointsPerLetter = remainingLetters * 100;
                            int initialPoints = Integer.valueOf(initialPointsStr) + pointsPerLetter;

                            pointsText.setText(String.valueOf(initialPoints));
                        } else {
                            // The last word of the last unit is solved, so the input is hidden and
                            // the result dialog is shown.
                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            percentage = (100 * correctCount) / totalLetters;

                            showResultDialog();
                        }
                    } else {
                        // A wrong answer with words left in the unit just moves on, and no points
                        // are deducted.
                        if (wordsInUnit.size() > 0) {
                            chooseNextWord();
                        } else if (wordList.size() > 0) {
                            // Take back the points of the missed word, then add those of the next one
                            String initialPointsStr = pointsText.getText().toString();
                            // letterList must be read before loadNextUnit replaces it; e.g. 700
                            // shown with 3 letters still hidden drops to 400, and a following
                            // five-letter word raises it to 900.
                            remainingLetters = letterList.size();
                            pointsPerLetter = remainingLetters * 100;
                            int initialPoints = Integer.valueOf(initialPointsStr) - pointsPerLetter;

                            pointsText.setText(String.valueOf(initialPoints));

                            loadNextUnit();

                            String initialPointsTwoStr = pointsText.getText().toString();
                            remainingLetters = letterList.size();
                            pointsPerLetter = remainingLetters * 100;
                            int initialPointsTwo = Integer.valueOf(initialPointsTwoStr) + pointsPerLetter;

                            pointsText.setText(String.valueOf(initialPointsTwo));
                        } else {
                            // The last word is missed, so the same deduction is made and the
                            // dialog is shown; the wrong toast and keyboard hiding below still run
                            // afterwards.
                            actionButton.setVisibility(View.INVISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                            answerInput.setVisibility(View.INVISIBLE);

                            String initialPointsStrThree = pointsText.getText().toString();
                            remainingLetters = letterList.size();
                            pointsPerLetter = remainingLetters * 100;
                            int initialPointsThree = Integer.valueOf(initialPointsStrThree) - pointsPerLetter;

                            pointsText.setText(String.valueOf(initialPointsThree));
                            percentage = (100 * correctCount) / totalLetters;

                            showResultDialog();
                        }

                        // Runs after whichever wrong-answer branch was taken.
                        hideKeyboard();
                        wrongToast.show();

                        answerInput.setText("");
                    }
                } else {
                    // Empty input changes no count and no points.
                    Toast.makeText(getContext(), "Öncelikle Tahmin Değeri Girmelisiniz!", Toast.LENGTH_LONG).show();
                }
            }
        });

        return myFragmentView;
    }

    private void showResultDialog() {
        // The root of result_layout must be a CardView, or this cast throws ClassCastException.
        View view = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.result_layout, null);

        mainCard = (CardView) view.findViewById(R.id.mainCard);
        cardOne = (CardView) view.findViewById(R.id.cardOne);
        cardTwo = (CardView) view.findViewById(R.id.cardTwo);
        cardThree = (CardView) view.findViewById(R.id.cardThree);
        cardFour = (CardView) view.findViewById(R.id.cardFour);
        cardFive = (CardView) view.findViewById(R.id.cardFive);
        continueButton = view.findViewById(R.id.continueButon);
        exitButton = view.findViewById(R.id.exitButon);
        titleText = view.findViewById(R.id.titleText);
        totalQuestionsLabel = view.findViewById(R.id.totalQuestionsLabel);
        correctCountLabel = view.findViewById(R.id.correctCountLabel);
        wrongCountLabel = view.findViewById(R.id.wrongCountLabel);
        earnedPointsLabel = view.findViewById(R.id.earnedPointsLabel);
        previousPointsLabel = view.findViewById(R.id.previousPointsLabel);
        totalScoreText = view.findViewById(R.id.totalScoreText);
        correctText = view.findViewById(R.id.correctCountText);
        wrongText = view.findViewById(R.id.wrongCountText);
        currentScoreText = view.findViewById(R.id.currentScoreText);
        previousScoreText = view.findViewById(R.id.previousScoreText);
        progressBarOne = view.findViewById(R.id.progressBarOne);
        progressBarTwo = view.findViewById(R.id.progressBarTwo);

        numberFormat.setMaximumFractionDigits(2);

        // Also stored in resultDialog so that onDestroyView can dismiss it.
        final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.DialogeAnimation);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This local shadows the field and is units minus correct words, e.g. 10 units and 7
        // correct words give 3.
        int wrongCount = totalLetters - correctCount;

        String totalString = numberFormat.format(totalLetters);
        String correctString = numberFormat.format(correctCount);
        String wrongString = numberFormat.format(wrongCount);

        totalScoreText.setText(totalString);
        correctText.setText(correctString);
        wrongText.setText(wrongString);

        // Parsed from pointsText, so it already reflects reveal costs and deductions for missed
        // words.
        score = Integer.valueOf(pointsText.getText().toString());

        currentScoreText.setText(String.valueOf(score));

        // The previous score must be read before saveScore overwrites the same key; on the first
        // run it defaults to 0.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2YazimTestiBirOncekiAlinanPuan2", Context.MODE_PRIVATE);
        int previousScore = prefs.getInt("almancaA2_1Unite2YazimTestiBirOncekiAlinanPuan2", 0);

        previousScoreText.setText(String.valueOf(previousScore));

        saveScore();

        totalQuestionsLabel.setText("Ünitedeki Toplam Soru Sayısı");
        correctCountLabel.setText("Doğru Sayısı");
        wrongCountLabel.setText("Yanlış+Boş Sayısı");
        earnedPointsLabel.setText("Alınan Puan");
        previousPointsLabel.setText("Bir Önceki Alınan Puan");

        // The theme id comes from separate preferences; 0 selects red and 1 selects blue, and any
        // other value leaves the layout's own colours.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeId = sharedPreferences.getInt("temaDegistirDeger", 0);

        if (themeId == 0) {
            Drawable redDrawable = getActivity().getResources().getDrawable(R.drawable.background_red);
            mainCard.setBackground(redDrawable);
            titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_red)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_red)));
            correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_red)));
            wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_red)));
            earnedPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_red)));
            previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_red)));
        } else if (themeId == 1) {
            Drawable blueDrawable = getActivity().getResources().getDrawable(R.drawable.background_blue);
            mainCard.setBackground(blueDrawable);
            titleText.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.title_blue)));
            totalQuestionsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_blue)));
            correctCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_blue)));
            wrongCountLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_blue)));
            earnedPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_blue)));
            previousPointsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.desc_blue)));
        }

        // Not cancelable, so back and outside touches do nothing; only the two buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();

        // Continue only closes the dialog, leaving the fragment in its finished state with the
        // controls hidden.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = getResources().getString(R.string.tryagain);

                dialog.dismiss();
            }
        });


        // Exit also finishes the hosting activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message = getResources().getString(R.string.tryagain);

                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * wordsInUnit must not be empty, since nextInt(0) throws; the chosen word is removed so it is
     * asked only once.
     */
    private void chooseNextWord() {
        displayedAnswer = "";

        wordIndex = wordRandom.nextInt(wordsInUnit.size());
        currentAnswer = (String) wordsInUnit.get(wordIndex);

        wordsInUnit.remove(wordIndex);

        // Builds one underscore per character joined by single spaces, e.g. "Tisch" gives "_ _ _ _
        // _", the format the action listener splits on.
        for (int i = 0; i < currentAnswer.length(); i++) {
            if (i < currentAnswer.length() - 1) {
                displayedAnswer = displayedAnswer + "_ ";
            } else {
                displayedAnswer = displayedAnswer + "_";
            }
        }

        hiddenWordText.setText(displayedAnswer);

        // A new list is made for each word, so no letters of the previous word remain.
        letterList = new ArrayList();
        char[] letters = currentAnswer.toCharArray();

        for (char letter : letters) {
            letterList.add(letter);
        }
    }

    private void loadNextUnit() {
        // One random index is applied to both parallel lists, so the prompt and its code stay
        // paired.
        codeIndex = codeRandom.nextInt(codeList.size());
        currentWord = (String) wordList.get(codeIndex);
        currentCode = (String) codeList.get(codeIndex);

        wordList.remove(codeIndex);
        codeList.remove(codeIndex);

        wordText.setText(currentWord);

        // Reset so that the finally block closes only what this call opened.
        database = null;
        wordCursor = null;
        try {
            database = getActivity().openOrCreateDatabase("yazimTestleri", android.content.Context.MODE_PRIVATE, null);
            // Every row's "kelime" value is appended, not replaced, so callers either clear
            // wordsInUnit first or call this only when it is empty.
            wordCursor = database.rawQuery("SELECT * FROM Kelimeler WHERE kKod = ?", new String[]{currentCode});

            int kelimeIndex = wordCursor.getColumnIndex("kelime");

            while (wordCursor.moveToNext()) {
                wordsInUnit.add(wordCursor.getString(kelimeIndex));
            }

        } catch (Exception e) {
            // The exception is printed and swallowed; chooseNextWord still runs and throws if no
            // rows were loaded.
            e.printStackTrace();
        } finally {
            if (wordCursor != null) {
                wordCursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // Leaves currentAnswer and letterList set for the unit's first word, which the callers
        // read right afterwards to credit points.
        chooseNextWord();
    }

    private void saveScore() {
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2YazimTestiBirOncekiAlinanPuan2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("almancaA2_1Unite2YazimTestiBirOncekiAlinanPuan2", score);
        // commit writes synchronously, so the stored score is in place before showResultDialog
        // continues.
        editor.commit();

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite2YazimTestiBirOncekiAlinanPuan2", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog so it does not outlive the fragment's view; the field is nulled so
        // a second call does nothing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
