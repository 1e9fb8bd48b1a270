/*
 * Builds the Unit 15 screen: three tabbed pages backed by a database that is reset to this unit's
 * preposition sentences and answers on each onCreate. Window colours and the saved theme are
 * applied first. The Sorular and Kelimeler tables are then emptied and refilled from the
 * code-aligned arrays, and Sorular is copied into the static questionMap. Finally, the fragments
 * are registered with addFragment and passed to the pager adapter. The database opened in onCreate
 * is closed in onDestroy.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.PrepositionMatchFragment;
import app.exercise2.TabPagerAdapter;
import app.spelling.WritingTestFragment2;
import app.phrases6.PhraseListFragment;
import base.BaseActivity;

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

public class AlmancaA2_2Unite15ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Parallel lists of pages and titles; TabPagerAdapter receives both, so they must stay the
     * same length.
     */
    List fragments = new ArrayList();
    List pageTitles = new ArrayList();
    TabLayout tabLayout;
    int selectedTheme;
    Cursor cursor;
    private SQLiteDatabase database;
    private String lastSql;
    private SQLiteStatement statement;

    /**
     * Twenty-five sentences with a dotted blank; each is stored under the code at the same index
     * in questionCodes.
     */
    private String[] questions = {"Familie Hartmann fährt am Wochenende ...... Meer.", "Wir laufen mit ihm ...... die Küste.",
            "Das Paar läuft ...... den Strand.", "Das Schiff fährt ...... eine Insel.", "Fährt ihr heute ...... Land?",
            "Wir radeln mit den Schülern ...... den Wald.", "Im Sommer wandern die Dorfbewohner oft ...... Gebirge.",
            "Viele Touristen möchten ...... die Wüste fahren.", "Ihr könnt im Juni ...... die Berge fahren.",
            "Die Menschen laufen ...... den Norden.", "...... den Osten fahren wir Winter.",
            "Die Reiter reiten ...... den Westen.", "Im Sommer fliege ich ...... den Süden.", "Familie Hartmann ist am Wochenende ...... Meer.",
            "Wir sind mit ihm ...... der Küste.", "Das Paar ist ...... Strand.", "Die Menschen sind ...... einer Insel.",
            "Seid ihr heute ...... dem Land?", "Alle Lehrer sind mit den Schülern ...... Wald.",
            "Im Sommer sind die Dorfbewohner oft ...... Gebirge.", "Viele Touristen laufen ...... der Wüste.",
            "Seid ihr im Juni ...... den Bergen?", "...... Norden ist es am Samstag stark bewölkt.",
            "Es regnet am Sonntag ...... Osten.", "...... Süden scheint immer die Sonne."};
    private String[] questionCodes = {"a2_2Unite15S1", "a2_2Unite15S2", "a2_2Unite15S3", "a2_2Unite15S4",
            "a2_2Unite15S5", "a2_2Unite15S6", "a2_2Unite15S7", "a2_2Unite15S8", "a2_2Unite15S9", "a2_2Unite15S10",
            "a2_2Unite15S11", "a2_2Unite15S12", "a2_2Unite15S13", "a2_2Unite15S14", "a2_2Unite15S15", "a2_2Unite15S16",
            "a2_2Unite15S17", "a2_2Unite15S18", "a2_2Unite15S19", "a2_2Unite15S20", "a2_2Unite15S21", "a2_2Unite15S22",
            "a2_2Unite15S23", "a2_2Unite15S24", "a2_2Unite15S25"};
    /**
     * Answers line up with answerCodes by position, and capitalised forms belong to blanks that
     * start a sentence. For example, index 10 is "In" under "a2_2Unite15S11" for "...... den Osten
     * fahren wir Winter.".
     */
    private String[] answers = {"ans", "an", "an", "auf", "aufs", "in", "ins", "in", "in", "in", "In",
            "in", "in", "am", "an", "am", "auf", "auf", "im", "im", "in", "in", "Im", "im", "Im"};
    private String[] answerCodes = {"a2_2Unite15S1", "a2_2Unite15S2", "a2_2Unite15S3", "a2_2Unite15S4", "a2_2Unite15S5",
            "a2_2Unite15S6", "a2_2Unite15S7", "a2_2Unite15S8", "a2_2Unite15S9", "a2_2Unite15S10", "a2_2Unite15S11",
            "a2_2Unite15S12", "a2_2Unite15S13", "a2_2Unite15S14", "a2_2Unite15S15", "a2_2Unite15S16", "a2_2Unite15S17",
            "a2_2Unite15S18", "a2_2Unite15S19", "a2_2Unite15S20", "a2_2Unite15S21", "a2_2Unite15S22", "a2_2Unite15S23",
            "a2_2Unite15S24", "a2_2Unite15S25"};

    /**
     * Static code-to-sentence map, recreated empty and refilled on every onCreate of this class;
     * it is separate from the map of the same name in the Unit 14 activity.
     */
    public static HashMap questionMap;

    /**
     * Writes answerCodes[i] and answers[i] as one Kelimeler row per index, with a new compiled
     * statement per row that is closed after executing.
     */
    private void insertWords() {
        try {
            for (int i = 0; i < answers.length; i++) {
                lastSql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                statement = database.compileStatement("INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)");
                statement.bindString(1, answerCodes[i]);
                statement.bindString(2, answers[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            // One catch covers the whole loop, so an exception leaves later answers uninserted and
            // is only printed.
            e.printStackTrace();
        }
    }

    //sorular veri tabanına kopyalanacak!
    private void insertQuestions() {
        try {
            // A duplicate code in the UNIQUE sKod column would throw here and abandon the rest of
            // the loop; the delete in onCreate runs first so that does not happen.
            for (int i = 0; i < questions.length; i++) {
                lastSql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                statement = database.compileStatement("INSERT INTO Sorular (sKod, soru) VALUES(?,?)");
                statement.bindString(1, questionCodes[i]);
                statement.bindString(2, questions[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a page and its title as a pair; registration order is the tab order.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        pageTitles.add(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        Drawable luvbeyaz = getResources().getDrawable(R.drawable.luvbeyaz);
        // Lets the window draw the system bar backgrounds, which the transparent bar colours below
        // depend on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));

        window.setBackgroundDrawable(luvbeyaz);
        setContentView(R.layout.activity_viewpagerfragment2);

        tabLayout = findViewById(R.id.sekmeler);
        SharedPreferences prefs = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        // Defaults to 0 when the preference is missing; only 0 and 1 change the tab colours.
        selectedTheme = prefs.getInt("temaDegistirDeger", 0);
        if (selectedTheme == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.beyaz));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.beyaz));
        } else if (selectedTheme == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.gecemavi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.gecemavi));
        }
        // A fresh map each time, so sentences from an earlier launch do not linger.
        questionMap = new HashMap();
        try {
            // Shares the yazimTestleri database and table layout with the Unit 14 activity, so
            // opening this unit overwrites that unit's rows.
            database = openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Emptying Sorular first removes codes that would break the UNIQUE constraint during
            // insertQuestions.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            // Without this delete, every launch would append duplicate answer rows, since
            // Kelimeler has no unique key.
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();
            // Copies every sentence row into questionMap by sKod; because sKod is UNIQUE, each key
            // gets exactly one sentence.
            cursor = database.rawQuery("SELECT * FROM Sorular", null);
            cursor.getCount();
            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");
            while (cursor.moveToNext()) {
                questionMap.put(cursor.getString(sKodIx), cursor.getString(soruIx));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Page setup sits after the try, so the pager and tabs are built even if any database step
        // threw.
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.sekmeler);

        addFragment(new PrepositionMatchFragment(), "Eşleştirme Testleri");
        addFragment(new WritingTestFragment2(), "Yazım Testleri");
        addFragment(new PhraseListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        // With three pages, a limit of 3 keeps all of them alive, whichever page is current.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        // Skips closing when onCreate never managed to open the database.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
