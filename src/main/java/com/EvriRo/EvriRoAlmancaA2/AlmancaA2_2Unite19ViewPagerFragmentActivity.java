/*
 * Sets up the Unit 19 tab screen and refills the shared "yazimTestleri" database with 36 gap
 * sentences on welch- and dies- endings, plus the 36 endings that complete them. onCreate first
 * themes the window and tabs, then clears and reloads the Sorular and Kelimeler tables through
 * insertSentences and insertWords. It reads Sorular back into the static questionMap. It then
 * registers three fragments with addFragment and binds them to the ViewPager through a
 * TabPagerAdapter. The database opened here is closed in onDestroy.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.TabPagerAdapter;
import app.exercise2.MatchingTestFragment8;

import app.spelling.WordGameFragment3;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.quiz11.QuizFragment;

import base.BaseActivity;

public class AlmancaA2_2Unite19ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Parallel to titles: addFragment appends to both, so index i of each describes the same tab.
     */
    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();
    /**
     * 0 picks the dark tab colours and 1 the light ones; any other value leaves the TabLayout
     * defaults.
     */
    int themeIndex;
    TabLayout tabLayout;

    private SQLiteDatabase database; // Veriler için kullanacağımız veritabanı
    /**
     * One statement is compiled and closed per inserted row, so the field only ever holds the
     * latest one.
     */
    private SQLiteStatement statement;
    Cursor cursor;
    private String sqlText;

    /**
     * Endings matched by position to wordKeys and sentences: words[0] "er" completes "Welch ......
     * Mann kommt aus Japan?" under key "a2_2Unite19S1".
     */
    private String[] words = {"er","e","es","e","er","es","er","e",
                            "es","e","er","es","en","e","es","e",
                            "en","es","en","e","es","e","en","es",
                            "em","er","em","en","em","em","em","er",
                            "em","en","em","em"};
    /**
     * Same strings as sentenceKeys, which is what links each Kelimeler row to its Sorular row.
     */
    private String[] wordKeys = {
            "a2_2Unite19S1", "a2_2Unite19S2", "a2_2Unite19S3", "a2_2Unite19S4",
            "a2_2Unite19S5", "a2_2Unite19S6", "a2_2Unite19S7", "a2_2Unite19S8",
            "a2_2Unite19S9", "a2_2Unite19S10", "a2_2Unite19S11", "a2_2Unite19S12",
            "a2_2Unite19S13", "a2_2Unite19S14", "a2_2Unite19S15", "a2_2Unite19S16",
            "a2_2Unite19S17", "a2_2Unite19S18", "a2_2Unite19S19", "a2_2Unite19S20",
            "a2_2Unite19S21", "a2_2Unite19S22", "a2_2Unite19S23", "a2_2Unite19S24",
            "a2_2Unite19S25", "a2_2Unite19S26", "a2_2Unite19S27", "a2_2Unite19S28",
            "a2_2Unite19S29", "a2_2Unite19S30", "a2_2Unite19S31", "a2_2Unite19S32",
            "a2_2Unite19S33", "a2_2Unite19S34", "a2_2Unite19S35", "a2_2Unite19S36"};


    /**
     * 36 sentences in alternating groups of six welch- questions and dies- answers, with six dots
     * marking where the ending goes.
     */
    private String[] sentences = {"Welch ...... Mann kommt aus Japan?","Welch ...... Frau kommt aus Italien?",
                            "Welch ...... Kind ist intelligent?","Welch ...... Kinder kommen aus Russland?",
                            "Welch ...... Junge kann gut Klavier spielen?","Welch ...... Buch ist interessant?",
                            "Dies ...... Mann.","Dies ...... Frau.","Dies ...... Kind.","Dies ...... Kinder.",
                            "Dies ...... Junge.","Dies ...... Buch.",
                            "Welch ...... Mann suchst du?","Welch ...... Frau suchst du?",
                            "Welch...... Kind suchst du?","Welch ...... Kinder suchst du?",
                            "Welch ...... Jungen suchst du?","Welch ...... Buch suchst du?",
                            "Dies ...... Mann.","Dies ...... Frau.","Dies ...... Kind.",
                            "Dies ...... Kinder.","Dies ...... Jungen.","Dies ...... Buch.",
                            "Welch ...... Mann gehört das Buch?","Welch ...... Frau gehört der Stuhl?",
                            "Welch ...... Kind gehört das T-Shirt?","Welch ...... Kindern gehören die Taschen?",
                            "Welch ...... Jungen gehört die Gitarre?","Mit welch ...... Auto bist du gekommen?",
                            "Dies ...... Mann.","Dies ...... Frau.","Dies ...... Kind.","Dies ...... Kindern.",
                            "Dies ...... Jungen.","Mit dies ...... Auto."};

    /**
     * Keys must stay distinct and match sentences in length. A duplicate breaks the UNIQUE sKod
     * column and ends the insert loop early.
     */
    private String[] sentenceKeys = {"a2_2Unite19S1", "a2_2Unite19S2", "a2_2Unite19S3", "a2_2Unite19S4",
                                     "a2_2Unite19S5", "a2_2Unite19S6", "a2_2Unite19S7", "a2_2Unite19S8",
                                     "a2_2Unite19S9", "a2_2Unite19S10", "a2_2Unite19S11", "a2_2Unite19S12",
                                     "a2_2Unite19S13", "a2_2Unite19S14", "a2_2Unite19S15", "a2_2Unite19S16",
                                     "a2_2Unite19S17", "a2_2Unite19S18", "a2_2Unite19S19", "a2_2Unite19S20",
                                     "a2_2Unite19S21", "a2_2Unite19S22", "a2_2Unite19S23", "a2_2Unite19S24",
                                     "a2_2Unite19S25", "a2_2Unite19S26", "a2_2Unite19S27", "a2_2Unite19S28",
                                     "a2_2Unite19S29", "a2_2Unite19S30", "a2_2Unite19S31", "a2_2Unite19S32",
                                     "a2_2Unite19S33", "a2_2Unite19S34", "a2_2Unite19S35", "a2_2Unite19S36"};

    /**
     * Writes words[i] with wordKeys[i] into Kelimeler, one compiled statement per row. An
     * exception stops the loop and is only printed, leaving earlier rows in place.
     */
    private void insertWords() {
        try {
            for (int i = 0; i < words.length; i++) {
                sqlText = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                statement = database.compileStatement(sqlText);
                statement.bindString(1, wordKeys[i]);
                statement.bindString(2, words[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the sentence rows; onCreate calls it right after clearing Sorular. Keys surviving
     * from a previous run would collide with the UNIQUE sKod column and stop the loop at row 0.
     */
    private void insertSentences() {
        try {
            for (int i = 0; i < sentences.length; i++) {
                sqlText = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                statement = database.compileStatement(sqlText);
                statement.bindString(1, sentenceKeys[i]);
                statement.bindString(2, sentences[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reset in onCreate and then filled from Sorular, with sKod as key and sentence text as value.
     * For example, "a2_2Unite19S30" maps to "Mit welch ...... Auto bist du gekommen?".
     */
    public static HashMap questionMap;

    /**
     * The order of calls becomes the tab order.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transparent system bars over the gradient background; the flag lets the window paint the
        // bar colours.
        Window pencere = this.getWindow();
        Drawable arkaplanDrawable = this.getResources().getDrawable(R.drawable.gradient);
        pencere.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        pencere.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
        pencere.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent));
        pencere.setBackgroundDrawable(arkaplanDrawable);
        setContentView(R.layout.activity_almanca_a2_2_unite19_view_pager);

        tabLayout = findViewById(R.id.tabLayout);

        // Mode 0 is Context.MODE_PRIVATE. The default 0 means the dark colours apply until a theme
        // is saved.
        SharedPreferences sharedPreferences = getSharedPreferences("temaDegistir",0);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger",0);

        if (themeIndex == 0){
            tabLayout.setTabTextColors(androidx.core.content.ContextCompat.getColorStateList(this, R.color.DarkColorPrimary));
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(this,R.color.DarkColorPrimary));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(androidx.core.content.ContextCompat.getColorStateList(this,R.color.LightColorPrimary));
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(this,R.color.LightColorPrimary));
        }

        questionMap = new HashMap<>();

        try {
            // Same database name as the Unit 18 screen, so the two screens overwrite each other's
            // rows in these tables.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);

            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE," +
                    "soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ," +
                    "kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Delete then insert, sentences first. Clearing avoids UNIQUE clashes, and inserting
            // Sorular before Kelimeler gives every kKod an existing sKod to refer to.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();
            // Loads what the table actually holds, so if an insert failed partway the map has only
            // the rows before it.
            cursor = database.rawQuery("SELECT * FROM Sorular", null);

            int sKodIx=cursor.getColumnIndex("sKod");
            int soruIdIx= cursor.getColumnIndex("soru");
            cursor.getCount();

            while(cursor.moveToNext()){
                questionMap.put(cursor.getString(sKodIx),cursor.getString(soruIdIx));
            }

            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached even when the database block threw. The local tabLayout is the same view the
        // field already holds.
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        addFragment(new MatchingTestFragment8(), "Eşleştirme Testleri");
        addFragment(new WordGameFragment3(), "Yazım Testleri");
        addFragment(new QuizFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Limit 3 covers both other pages of the three, so neither is torn down when switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);

        // Tab labels come from the adapter's page titles, and selecting a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // Null when opening the database failed in onCreate.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
