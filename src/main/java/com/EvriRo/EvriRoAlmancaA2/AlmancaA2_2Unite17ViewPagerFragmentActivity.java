/*
 * Prepares one unit's exercise screen. onCreate styles the window and tabs, empties the Sorular
 * and Kelimeler tables of the "yazimTestleri" database, refills them from the 29-entry parallel
 * arrays below, and copies all Sorular rows into the static questionsByKey map. It then attaches
 * three fragments to a ViewPager. Entry i of sentences and of words is stored under the same code,
 * a2_2Unite17S(i+1). The Unite16 activity uses the same database file and tables, so each creation
 * replaces the other's rows, and onDestroy closes the connection onCreate opened.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.GermanMatchingFragment;
import app.exercise2.TabPagerAdapter;

import app.spelling.SpellingQuizFragment2;

import phrases.PhraseListFragment;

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

public class AlmancaA2_2Unite17ViewPagerFragmentActivity extends BaseActivity {

    /**
     * Parallel lists: addFragment appends to both at once, so a page and its tab title always
     * share an index.
     */
    List fragments = new ArrayList();
    List fragmentTitles = new ArrayList();
    /**
     * Filled from Sorular in onCreate and replaced with a new map on each creation. Being static
     * and public, it is reachable from other classes without an activity reference.
     */
    public static HashMap questionsByKey;

    TabLayout tabLayout;
    /**
     * 0, or no stored value, selects orange tab colours and 1 selects blue; other values leave the
     * defaults.
     */
    int themeIndex;
 Cursor cursor;
 private SQLiteDatabase database;
 /**
  * Rebuilt and closed on every loop iteration of both insert methods.
  */
 private SQLiteStatement insertStatement;
 private String insertSql;
    /**
     * Question texts keyed by sentenceKeys at the same index. Some entries embed "\n\n" before a
     * parenthesised second line, and that text is stored as is.
     */
    private String[] sentences = {
            "Ich bin ...... Supermarkt.",
            "Ich bin ...... Kino.",
            "Ich bin ...... Café.",
            "Ich bin ...... Essen.",
            "Ich bin ...... Sport.",
            "Ich bin ...... Arzt.",
            "Ich bin ...... Maria.",
            "Ich gehe ...... den Supermarkt.",
            "Ich gehe ...... Kino.",
            "Ich gehe ...... Café.",
            "Ich gehe ...... Essen.",
            "Ich gehe ...... Sport.",
            "Ich gehe ...... Arzt.",
            "Ich gehe ...... Maria.",
            "Ich komme ...... dem Supermarkt.",
            "Ich komme ...... dem Kino.",
            "Ich komme ...... dem Café.",
            "Ich komme ...... Essen.",
            "Ich komme ...... Sport.",
            "Ich komme ...... Arzt.",
            "Ich komme ...... Maria.",
            "Ich gehe ...... den Supermarkt.\n\n (Süpermarketin içinden geçiyorum.)",
            "Die Bibliothek ist ...... von einem Theater.\n\n (Kütüphane bir tiyatronun karşısındadır.)",
            "Ich laufe ...... Hotel vorbei.\n\n (Otelin önünden geçiyorum.)",
            "Ich laufe am Hotel ...... \n\n(Otelin önünden geçiyorum.)",
            "Der Bahnhof ist ...... von der Bank.\n\n (Tren istasyonu bankanın karşısındadır.)",
            "Ich laufe ...... einer Bibliothek vorbei. \n\n(Bir kütüphanenin önünden geçiyorum.)",
            "Ich laufe an einer Bibliothek ...... \n\n(Bir kütüphanenin önünden geçiyorum.)",
            "Ich gehe ...... einen Tunnel.\n\n(Bir tünelden geçiyorum.)"
    };


 /**
  * Must match sentences one-to-one; sKod is UNIQUE, so a repeated code would throw during insert
  * and stop the loop.
  */
 private String []sentenceKeys ={
         "a2_2Unite17S1",
         "a2_2Unite17S2",
         "a2_2Unite17S3",
         "a2_2Unite17S4",
         "a2_2Unite17S5",
         "a2_2Unite17S6",
         "a2_2Unite17S7",
         "a2_2Unite17S8",
         "a2_2Unite17S9",
         "a2_2Unite17S10",
         "a2_2Unite17S11",
         "a2_2Unite17S12",
         "a2_2Unite17S13",
         "a2_2Unite17S14",
         "a2_2Unite17S15",
         "a2_2Unite17S16",
         "a2_2Unite17S17",
         "a2_2Unite17S18",
         "a2_2Unite17S19",
         "a2_2Unite17S20",
         "a2_2Unite17S21",
         "a2_2Unite17S22",
         "a2_2Unite17S23",
         "a2_2Unite17S24",
         "a2_2Unite17S25",
         "a2_2Unite17S26",
         "a2_2Unite17S27",
         "a2_2Unite17S28",
         "a2_2Unite17S29",
 };
  /**
   * Answers stored under wordKeys[i]. Example: index 0 stores "im" under a2_2Unite17S1, paired
   * with sentences[0], "Ich bin ...... Supermarkt.".
   */
  private String[] words = {
                "im",
                "im",
                "im",
                "beim",
                "beim",
                "beim",
                "bei",
                "in",
                "ins",
                "ins",
                "zum",
                "zum",
                "zum",
                "zu",
                "aus",
                "aus",
                "aus",
                "vom",
                "vom",
                "vom",
                "von",
                "durch",
                "gegenüber",
                "am",
                "vorbei",
                "gegenüber",
                "an",
                "vorbei",
                "durch"
 };
  /**
   * Identical to sentenceKeys, which ties each Kelimeler row to its Sorular row through kKod.
   */
  private String [] wordKeys ={
          "a2_2Unite17S1",
          "a2_2Unite17S2",
          "a2_2Unite17S3",
          "a2_2Unite17S4",
          "a2_2Unite17S5",
          "a2_2Unite17S6",
          "a2_2Unite17S7",
          "a2_2Unite17S8",
          "a2_2Unite17S9",
          "a2_2Unite17S10",
          "a2_2Unite17S11",
          "a2_2Unite17S12",
          "a2_2Unite17S13",
          "a2_2Unite17S14",
          "a2_2Unite17S15",
          "a2_2Unite17S16",
          "a2_2Unite17S17",
          "a2_2Unite17S18",
          "a2_2Unite17S19",
          "a2_2Unite17S20",
          "a2_2Unite17S21",
          "a2_2Unite17S22",
          "a2_2Unite17S23",
          "a2_2Unite17S24",
          "a2_2Unite17S25",
          "a2_2Unite17S26",
          "a2_2Unite17S27",
          "a2_2Unite17S28",
          "a2_2Unite17S29",
  };

    /**
     * One Kelimeler insert per word; since the catch sits outside the loop, a single failure drops
     * every word after it and is only printed.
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
   * One Sorular insert per sentence. It relies on onCreate deleting the old rows first, because a
   * leftover sKod would violate UNIQUE and abort the rest of the loop.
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

    @Override
    protected void onDestroy() {
        // Null only when opening the database failed in onCreate; closing here releases the
        // connection opened there.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * Call before the adapter is created; call order becomes tab order.
     */
    public void addFragment(Fragment fragment, String fragmentTitle) {
        fragments.add(fragment);
        fragmentTitles.add(fragmentTitle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system-bar flag is required for the transparent bar colours to apply, letting the
        // window background show behind them.
        Window window = getWindow();
        Drawable background = getResources().getDrawable(R.drawable.vlk_wp8);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
        setContentView(R.layout.yazim_testleri2);

        // Has to follow setContentView, or this lookup returns null and the colour setters below
        // throw.
        tabLayout = findViewById(R.id.tabs);

        SharedPreferences prefsThemeIndex = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // getInt falls back to 0 when the key is missing, so a fresh install gets the orange
        // branch.
        themeIndex = prefsThemeIndex.getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.actual_orange));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.actual_orange));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.myBlue));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.myBlue));
        }
        // Assigned before the try, so later readers see an empty map rather than null if the
        // database steps fail.
        questionsByKey= new HashMap<>();

        try {
            // The IF NOT EXISTS forms let these statements run on every launch without error.
            database= this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            String createSorularTable = "CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)";
            database.execSQL(createSorularTable);
            String createKelimelerTable = "CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))";
            database.execSQL(createKelimelerTable);

            // Clears rows from earlier launches or from the other unit, so the UNIQUE sKod inserts
            // cannot collide.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            // Kelimeler has no unique constraint, so this delete is what stops word rows from
            // piling up across launches.
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();

            // Loads every row just written; with the table emptied first, only a2_2Unite17 codes
            // end up in the map.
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
            // Errors are logged only, and the ViewPager setup below runs regardless.
            e.printStackTrace();
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Shadows the tabLayout field with the same R.id.tabs view.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Tab order: matching tests, spelling tests, listening exercises.
        addFragment(new GermanMatchingFragment(), "Eşleştirme Testleri");
        addFragment(new SpellingQuizFragment2(), "Yazım Testleri");

        addFragment(new PhraseListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);

        // A limit of 3 with three pages keeps every page created instead of only the current
        // page's neighbours.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
