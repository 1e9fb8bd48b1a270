/*
 * Builds the unit 8 exercise screen: three tabs in a ViewPager, with the shared "yazimTestleri"
 * database reset to this unit's 10 gap sentences and their answers. onCreate styles the window and
 * tabs, empties Sorular and refills it via insertQuestions, empties Kelimeler and refills it via
 * insertWords, then reads every Sorular row into the static questionMap keyed by sKod. The four
 * arrays are read in parallel by index. onDestroy closes the database that onCreate opened.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.TabPagerAdapter;
import app.exercise2.MatchTestFragment;

import app.spelling.WordGameFragment;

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

import app.sentences.SentenceListFragment;
import base.BaseActivity;
import android.content.Context;

public class AlmancaA2_1Unite8ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Parallel to titles; index i in both lists describes the same tab.
     */
    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();
    /**
     * Rebuilt in each onCreate from the Sorular rows, sKod → sentence.
     */
    public static HashMap questionMap;
    private SQLiteDatabase database;
    TabLayout tabLayout;
    private SQLiteStatement insertStatement;
    private String insertSql;
    int themeIndex;
    Cursor cursor;

    /**
     * The gap is marked "......"; entry i pairs with questionsKey[i], and by key with
     * correctValues[i].
     */
    private String questions[] = {
            "Ursula ist krank, ...... kann sie nicht kommen.", //deshalb
            "Petra und Jens möchten den Film ansehen, ...... gehen sie nicht schlafen.", //deshalb
            "Julia mag Kunst, ...... sie  gut malen kann.", //weil
            "Die Angestellten gehen spät nach Hause, ...... sie viel Arbeit im Büro haben.", //weil
            "Ich mache das Fenster auf, ...... es sehr warm ist.", //weil
            "Wir üben deutsch, ...... können wir nicht ins Kino gehen.", //deshalb
            "Laura isst nur Salat, ...... sie eine Diät macht.", //weil
            "Es regnet, ...... könnt ihr nicht Fußball spielen.", //deshalb
            "Es ist spät geworden, ...... gehen die Kinder schlafen.", //deshalb
            "Wir gehen in die Disko, ...... wir tanzen möchten.", //weil
    };

    /**
     * Stored in the UNIQUE sKod column, so each key must appear once or the insert loop stops at
     * the repeat.
     */
    private String questionsKey[] = {
            "a2_1Unite8S1",
            "a2_1Unite8S2",
            "a2_1Unite8S3",
            "a2_1Unite8S4",
            "a2_1Unite8S5",
            "a2_1Unite8S6",
            "a2_1Unite8S7",
            "a2_1Unite8S8",
            "a2_1Unite8S9",
            "a2_1Unite8S10",
    };

    /**
     * Indexed like correctValuesKey; e.g. index 2, "weil", is the answer for "a2_1Unite8S3".
     */
    private String correctValues[] = {
            "deshalb",
            "deshalb",
            "weil",
            "weil",
            "weil",
            "deshalb",
            "weil",
            "deshalb",
            "deshalb",
            "weil",
    };

    private String correctValuesKey[] = {
            "a2_1Unite8S1",
            "a2_1Unite8S2",
            "a2_1Unite8S3",
            "a2_1Unite8S4",
            "a2_1Unite8S5",
            "a2_1Unite8S6",
            "a2_1Unite8S7",
            "a2_1Unite8S8",
            "a2_1Unite8S9",
            "a2_1Unite8S10",

    };

    /**
     * One Kelimeler row per answer, with a new statement compiled and closed on every pass; the
     * correctValues.length bound needs an equally long key array, and any exception stops the loop
     * after the rows already written.
     */
    private void insertWords() {
        try {
            for (int i = 0; i < correctValues.length; i++) {
                String sql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                insertSql = sql;
                insertStatement = database.compileStatement(sql);
                insertStatement.bindString(1, correctValuesKey[i]);
                insertStatement.bindString(2, correctValues[i]);
                insertStatement.execute();
                insertStatement.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One Sorular row per sentence; a thrown exception keeps the rows inserted so far and skips
     * the rest.
     */
    private void insertQuestions() {
        try {
            for (int i = 0; i < questions.length; i++) {
                String sql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                insertSql = sql;
                insertStatement = database.compileStatement(sql);
                insertStatement.bindString(1, questionsKey[i]);
                insertStatement.bindString(2, questions[i]);
                insertStatement.execute();
                insertStatement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        Drawable background = getResources().getDrawable(R.drawable.gokyuzu);
        // The transparent status and navigation colours only apply with this flag set; the gokyuzu
        // drawable then shows behind the bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        setContentView(R.layout.activity_almanca_a2_1_unite8_view_pager);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        SharedPreferences ayarlar = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = ayarlar.getInt("temaDegistirDeger", 0);
        // Only theme values 0 and 1 recolour the tabs; other values keep the layout colours.
        if (themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(AlmancaA2_1Unite8ViewPagerFragmentActivity.this, R.color.boyaytemabeyaz));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AlmancaA2_1Unite8ViewPagerFragmentActivity.this, R.color.boyaytemabeyaz));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(AlmancaA2_1Unite8ViewPagerFragmentActivity.this, R.color.boyagecetemacamgobegi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AlmancaA2_1Unite8ViewPagerFragmentActivity.this, R.color.boyagecetemacamgobegi));
        }


        questionMap = new HashMap();
        try {
            // The same file is used by every unit activity, so the DELETEs below also drop rows
            // stored by other units.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Emptying first prevents UNIQUE failures on sKod when the activity is opened again,
            // which would otherwise stop every question insert.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();


            // Reading back means the map only contains rows that were actually inserted; if
            // nothing was inserted, it stays empty.
            cursor = database.rawQuery("SELECT * FROM Sorular", null);


            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");

            // For example, "a2_1Unite8S1" maps to "Ursula ist krank, ...... kann sie nicht
            // kommen."
            while (cursor.moveToNext()){
                questionMap.put(cursor.getString(sKodIx),cursor.getString(soruIx));
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab order follows these calls: matching, spelling, listening.
        addFragment(new MatchTestFragment(), "Eşleştirme Testleri");
        addFragment(new WordGameFragment(), "Yazım Testleri");
        addFragment(new SentenceListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With only three pages, a limit of 3 on each side keeps every created fragment in memory.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // Skipped when the open in onCreate failed and left the field null.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * Appends the fragment and its title together; it must run before the TabPagerAdapter is built
     * in onCreate.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

}
