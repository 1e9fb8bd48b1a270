/*
 * Builds one unit's exercise screen. onCreate styles the window and tab strip, then empties the
 * Sorular and Kelimeler tables of the "yazimTestleri" database and refills them from the parallel
 * arrays below. It then copies every Sorular row into the static questionsByKey map and attaches
 * three fragments to a ViewPager. Entry i of sentences and of words is stored under the same code
 * (sentenceKeys and wordKeys hold identical strings in the same order), so a question row and its
 * word row share a key. The Unite17 activity uses the same database file and table names, so
 * whichever activity was created last owns the rows, and onDestroy closes the connection opened in
 * onCreate.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingTestFragment6;
import app.exercise2.TabPagerAdapter;

import app.spelling.WordGuessFragment5;

import app.phrases7.PhraseListFragment;

import base.BaseActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlmancaA2_2Unite16ViewPagerFragmentActivity extends BaseActivity {

    /**
     * Parallel lists filled by addFragment: index n of fragments is the page whose tab shows
     * fragmentTitles at index n, so the two must always grow together.
     */
    List fragments = new ArrayList();
    List fragmentTitles = new ArrayList();
    /**
     * Maps each Sorular sKod to its soru text; public and static so it can be read without a
     * reference to the activity. onCreate replaces it with a fresh map each time, so it holds only
     * the rows loaded by the latest creation.
     */
    public static HashMap questionsByKey;

    TabLayout tabLayout;
    /**
     * Theme choice from preferences: 0 (also the default when nothing is stored) gives orange
     * tabs, 1 gives blue, and any other value leaves the TabLayout's own colours.
     */
    int themeIndex;
 Cursor cursor;
 private SQLiteDatabase database;
 /**
  * Shared by both insert loops; each iteration compiles a new statement into this field and closes
  * it before the next one.
  */
 private SQLiteStatement insertStatement;
 private String insertSql;
    /**
     * Question texts. Entry i is written under sentenceKeys[i], so the loop needs sentenceKeys to
     * be at least as long and in matching order; both hold 54 entries here.
     */
    private String[] sentences = {
            "Die Schüler sich freuen ...... die Ferien.",
            "Hast du Lust ...... ein Eis?",
            "Die Studenten interessieren sich ...... Rockmusik.",
            "Der Vater ärgert sich ...... die hohen Kosten.",
            "Die Frauen sprechen ...... die Lage in Europa.",
            "Der Chef spricht ...... einem Mitarbeiter.",
            "Ich träume ...... einem neuen Auto.",
            "Die Studentin bedankt sich ...... den neuen Mantel.",
            "Kinder denken nur ...... Schokolade und Eis.",
            "Die Katze fürchtet sich ...... dem Hund.",
            "Die Patienten warten ...... den Arzt.",
            "Ich erinnere mich gerne ...... meine Kindheit.",
            "Meine Mutter erzählt ...... einer Architekturstudentin.",
            "Jeder wundert sich ...... diesen Roman.",
            "Ich bin ...... dich verliebt.",
            "Die Schülerinnen unterhalten sich ...... dem neuen Schüler.",
            "Die alte Dame denkt ...... die Jugend von heute.",
            "Der Junge hat Angst ...... dem Mann.",
            "Ich entschuldige mich bei dir ...... meine Unhöflichkeit.",
            "Wir treffen uns heute Abend ...... Gabriele.",
            "Sie hört ...... der Musik nicht auf.",
            "Habt ihr euch ...... uns gewöhnt?",
            "Bitte kümmere dich ...... deinen Bruder.",
            "Jana konzentriert sich ...... die Matheaufgaben.",
            "Die Schüler sich freuen ......",
            "Hast du Lust ......?",
            "Die Studenten interessieren sich ......",
            "Der Vater ärgert sich ......",
            "Die Frauen sprechen ......",
            "Die Studentin bedankt sich ......",
            "Ich träume ......",
            "Jana konzentriert sich ......",
            "Kinder denken nur ......",
            "Die Katze fürchtet sich ......",
            "Jeder wundert sich ......",
            "Ich erinnere mich gerne ......",
            "Die alte Dame denkt ......",
            "Ich entschuldige mich bei dir ......",
            "Sie hört nicht damit ......",
            "...... freuen sich die Schüler?",
            "...... hast du Lust?",
            "...... interessieren sich die Studenten?",
            "...... ärgert sich der Vater?",
            "...... sprechen die Frauen?",
            "...... träumst du?",
            "...... bedankt sich die Studentin?",
            "...... denken Kinder nur?",
            "...... fürchtet sich die Katze?",
            "...... denkt die alte Dame?",
            "...... erinnerst du dich gerne?",
            "...... entschuldigst du dich bei mir?",
            "...... wundert sich jeder?",
            "...... hört sie nicht auf?",
            "...... konzentriert sich Jana?"
    };


 /**
  * Values for Sorular.sKod, which is UNIQUE, so a code repeated here would make its insert throw
  * and end the loop early.
  */
 private String []sentenceKeys ={
         "a2_2Unite16S1",
         "a2_2Unite16S2",
         "a2_2Unite16S3",
         "a2_2Unite16S4",
         "a2_2Unite16S5",
         "a2_2Unite16S6",
         "a2_2Unite16S7",
         "a2_2Unite16S8",
         "a2_2Unite16S9",
         "a2_2Unite16S10",
         "a2_2Unite16S11",
         "a2_2Unite16S12",
         "a2_2Unite16S13",
         "a2_2Unite16S14",
         "a2_2Unite16S15",
         "a2_2Unite16S16",
         "a2_2Unite16S17",
         "a2_2Unite16S18",
         "a2_2Unite16S19",
         "a2_2Unite16S20",
         "a2_2Unite16S21",
         "a2_2Unite16S22",
         "a2_2Unite16S23",
         "a2_2Unite16S24",
         "a2_2Unite16S25",
         "a2_2Unite16S26",
         "a2_2Unite16S27",
         "a2_2Unite16S28",
         "a2_2Unite16S29",
         "a2_2Unite16S30",
         "a2_2Unite16S31",
         "a2_2Unite16S32",
         "a2_2Unite16S33",
         "a2_2Unite16S34",
         "a2_2Unite16S35",
         "a2_2Unite16S36",
         "a2_2Unite16S37",
         "a2_2Unite16S38",
         "a2_2Unite16S39",
         "a2_2Unite16S40",
         "a2_2Unite16S41",
         "a2_2Unite16S42",
         "a2_2Unite16S43",
         "a2_2Unite16S44",
         "a2_2Unite16S45",
         "a2_2Unite16S46",
         "a2_2Unite16S47",
         "a2_2Unite16S48",
         "a2_2Unite16S49",
         "a2_2Unite16S50",
         "a2_2Unite16S51",
         "a2_2Unite16S52",
         "a2_2Unite16S53",
         "a2_2Unite16S54",
 };
  /**
   * Answer words written to Kelimeler under wordKeys[i]. Example: index 0 stores "auf" under
   * a2_2Unite16S1, the same key under which sentences[0], "Die Schüler sich freuen ...... die
   * Ferien.", goes into Sorular.
   */
  private String[] words = {
                "auf",
                "auf",
                "für",
                "über",
                "über",
                "mit",
                "von",
                "für",
                "an",
                "vor",
                "auf",
                "an",
                "von",
                "über",
                "in",
                "mit",
                "über",
                "vor",
                "für",
                "mit",
                "mit",
                "an",
                "um",
                "auf",
                "darauf",
                "darauf",
                "dafür",
                "darüber",
                "darüber",
                "dafür",
                "davon",
                "darauf",
                "daran",
                "davor",
                "darüber",
                "daran",
                "darüber",
                "dafür",
                "auf",
                "Worauf",
                "Worauf",
                "Wofür",
                "Worüber",
                "Worüber",
                "Wovon",
                "Wofür",
                "Woran",
                "Wovor",
                "Worüber",
                "Woran",
                "Wofür",
                "Worüber",
                "Womit",
                "Worauf"
 };
  /**
   * Same codes in the same order as sentenceKeys; this is what links each Kelimeler row to its
   * Sorular row through the kKod reference.
   */
  private String [] wordKeys ={
          "a2_2Unite16S1",
          "a2_2Unite16S2",
          "a2_2Unite16S3",
          "a2_2Unite16S4",
          "a2_2Unite16S5",
          "a2_2Unite16S6",
          "a2_2Unite16S7",
          "a2_2Unite16S8",
          "a2_2Unite16S9",
          "a2_2Unite16S10",
          "a2_2Unite16S11",
          "a2_2Unite16S12",
          "a2_2Unite16S13",
          "a2_2Unite16S14",
          "a2_2Unite16S15",
          "a2_2Unite16S16",
          "a2_2Unite16S17",
          "a2_2Unite16S18",
          "a2_2Unite16S19",
          "a2_2Unite16S20",
          "a2_2Unite16S21",
          "a2_2Unite16S22",
          "a2_2Unite16S23",
          "a2_2Unite16S24",
          "a2_2Unite16S25",
          "a2_2Unite16S26",
          "a2_2Unite16S27",
          "a2_2Unite16S28",
          "a2_2Unite16S29",
          "a2_2Unite16S30",
          "a2_2Unite16S31",
          "a2_2Unite16S32",
          "a2_2Unite16S33",
          "a2_2Unite16S34",
          "a2_2Unite16S35",
          "a2_2Unite16S36",
          "a2_2Unite16S37",
          "a2_2Unite16S38",
          "a2_2Unite16S39",
          "a2_2Unite16S40",
          "a2_2Unite16S41",
          "a2_2Unite16S42",
          "a2_2Unite16S43",
          "a2_2Unite16S44",
          "a2_2Unite16S45",
          "a2_2Unite16S46",
          "a2_2Unite16S47",
          "a2_2Unite16S48",
          "a2_2Unite16S49",
          "a2_2Unite16S50",
          "a2_2Unite16S51",
          "a2_2Unite16S52",
          "a2_2Unite16S53",
          "a2_2Unite16S54",
  };

    /**
     * Writes one Kelimeler row per words entry. The try wraps the whole loop, so the first failing
     * insert skips all remaining words, and the error is only printed while onCreate carries on.
     */
    private void insertWords() {
        try {
            for (int i = 0; i < words.length; i++) {
                insertSql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                insertStatement = database.compileStatement(insertSql);
                insertStatement.bindString(1, wordKeys[i]);
                insertStatement.bindString(2, words[i]);
                insertStatement.execute();
                insertStatement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  /**
   * Writes one Sorular row per sentence. Because sKod is UNIQUE, this works on later launches only
   * because onCreate empties the table first. Otherwise the first duplicate throws, is caught
   * outside the loop, and stops every later insert.
   */
  private void insertSentences() {
     try {
         for (int i = 0; i < sentences.length; i++) {
             insertSql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
             insertStatement = database.compileStatement(insertSql);
             insertStatement.bindString(1, sentenceKeys[i]);
             insertStatement.bindString(2, sentences[i]);
             insertStatement.execute();
             insertStatement.close();
         }
     } catch (Exception e) {
         e.printStackTrace();
     }
 }

    /**
     * Must be called before the adapter is built in onCreate; the call order sets the tab order.
     */
    public void addFragment(Fragment fragment, String fragmentTitle) {
        fragments.add(fragment);
        fragmentTitles.add(fragmentTitle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the status and navigation bar colours
        // take effect; with both transparent, the vlk_wp8 drawable shows behind them.
        Window window = getWindow();
        Drawable background = getResources().getDrawable(R.drawable.vlk_wp8);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
        setContentView(R.layout.yazim_testleri);

        // Only valid after setContentView; before it, findViewById would return null and the
        // colour calls below would throw.
        tabLayout = findViewById(R.id.tabs);

        SharedPreferences prefsThemeIndex = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = prefsThemeIndex.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.actual_orange));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.actual_orange));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.myBlue));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.myBlue));
        }
        // Created before the try, so if the database work fails the map still exists, empty or
        // partly filled, rather than null.
        questionsByKey= new HashMap<>();

        try {
            // CREATE TABLE IF NOT EXISTS lets these statements run harmlessly on every launch
            // after the first.
            database= this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            String createSorularTable = "CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)";
            database.execSQL(createSorularTable);
            String createKelimelerTable = "CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))";
            database.execSQL(createKelimelerTable);

            // Emptying Sorular first keeps the UNIQUE sKod inserts from colliding with rows left
            // by an earlier launch or by the other unit's activity.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            // Kelimeler has no unique column, so without this delete each launch would append
            // another copy of every word row.
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();

            // Reads back all Sorular rows. Since the table was just emptied and refilled, only
            // this unit's codes reach the map, e.g. a2_2Unite16S1 maps to its sentence.
            String query = "SELECT * FROM Sorular";
             cursor = database.rawQuery(query, null);
            cursor.getCount();
            int keyColumnIndex = cursor.getColumnIndex("sKod");
            int questionColumnIndex = cursor.getColumnIndex("soru");

            // Verileri oku ve HashMap'e ekle
            while (cursor.moveToNext()) {
                String key = cursor.getString(keyColumnIndex);
                String question = cursor.getString(questionColumnIndex);

                questionsByKey.put(key, question);
            }
             cursor.close();

        }catch(Exception e){
            // Failures are only logged. The tabs below are still built, and questionsByKey holds
            // whatever was read before the error.
            e.printStackTrace();
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        // This local shadows the tabLayout field but resolves to the same R.id.tabs view.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Tabs appear in this order: matching tests, spelling tests, listening exercises.
        addFragment(new MatchingTestFragment6(), "Eşleştirme Testleri");
        addFragment(new WordGuessFragment5(), "Yazım Testleri");

        addFragment(new PhraseListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);

        // With three pages, a limit of 3 keeps all of them created while switching tabs, not only
        // the neighbours of the current page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // database stays null if openOrCreateDatabase threw in onCreate, so the check avoids a
        // NullPointerException in that case.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
