/*
 * Builds the unit 7 exercise screen with three tabs and reloads the shared "yazimTestleri"
 * database with this unit's 12 gap sentences and answers. onCreate sets the window and tab
 * colours, clears Sorular and refills it through insertQuestions, then does the same for Kelimeler
 * through insertWords. It then reads every Sorular row into the static questionMap keyed by sKod
 * and attaches the three fragments to a ViewPager. The database handle lives from onCreate until
 * onDestroy.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.TabPagerAdapter;
import app.exercise2.MatchingTestFragment2;

import app.spelling.SpellingQuizFragment;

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

import app.phrases4.PhraseFragment;
import base.BaseActivity;
import android.content.Context;

public class AlmancaA2_1Unite7ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Parallel to titles; addFragment appends to both so index i of each describes the same tab.
     */
    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();
    /**
     * Replaced on each onCreate and filled from Sorular with sKod → sentence.
     */
    public static HashMap questionMap;
    private SQLiteDatabase database;
    TabLayout tabLayout;
    private SQLiteStatement insertStatement;
    private String insertSql;
    int themeIndex;
    Cursor cursor;

    /**
     * Each gap is marked by "......"; index i belongs to questionsKey[i] and, through the shared
     * key, to correctValues[i].
     */
    private String questions[] = {
            "Ich ...... ins Fitnessstudio gehen.", //könnte
            "Du ...... Spaghetti kochen.", //könntest
            "Er ...... Geld sparen.", //könnte
            "Ihr ...... in eine Sprachschule gehen.", //könntet
            "Wir ...... mit dem Zug fahren.", //könnten
            "Die Kinder ...... französisch lernen.", //könnten
            "Ich ...... eine Tablette nehmen.", //sollte
            "Er ...... eine Diät machen.", //sollte
            "Wir ...... in die Oper gehen.", //sollten
            "Du ...... an der Akademie Malerei studieren.", //solltest
            "Die Studenten ...... als Dolmetscher arbeiten.", //sollten
            "Ihr ...... sie kennenlernen.", //solltet
    };

    /**
     * Inserted into the UNIQUE sKod column; a duplicate here throws and stops the remaining
     * question inserts.
     */
    private String questionsKey[] = {
            "a2_1Unite7S1",
            "a2_1Unite7S2",
            "a2_1Unite7S3",
            "a2_1Unite7S4",
            "a2_1Unite7S5",
            "a2_1Unite7S6",
            "a2_1Unite7S7",
            "a2_1Unite7S8",
            "a2_1Unite7S9",
            "a2_1Unite7S10",
            "a2_1Unite7S11",
            "a2_1Unite7S12",
    };

    /**
     * Answers in the same order as correctValuesKey; e.g. index 3, "könntet", belongs to
     * "a2_1Unite7S4".
     */
    private String correctValues[] = {
            "könnte",
            "könntest",
            "könnte",
            "könntet",
            "könnten",
            "könnten",
            "sollte",
            "sollte",
            "sollten",
            "solltest",
            "sollten",
            "solltet",
    };

    private String correctValuesKey[] = {
            "a2_1Unite7S1",
            "a2_1Unite7S2",
            "a2_1Unite7S3",
            "a2_1Unite7S4",
            "a2_1Unite7S5",
            "a2_1Unite7S6",
            "a2_1Unite7S7",
            "a2_1Unite7S8",
            "a2_1Unite7S9",
            "a2_1Unite7S10",
            "a2_1Unite7S11",
            "a2_1Unite7S12",

    };

    /**
     * Writes one Kelimeler row per answer, compiling and closing a statement on every pass; the
     * loop runs over correctValues.length, so the key array must not be shorter, and any exception
     * ends it with the earlier rows already stored.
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
     * Writes one Sorular row per sentence keyed by questionsKey[i]; a failure partway, such as a
     * duplicate key, leaves only the rows before it.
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
        // Required for the bar colours set next to apply; the transparent bars expose the window
        // background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        setContentView(R.layout.activity_almanca_a2_1_unite7_view_pager);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        SharedPreferences ayarlar = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = ayarlar.getInt("temaDegistirDeger", 0);
        // Stored values other than 0 and 1 leave the tab colours as defined in the layout.
        if (themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(AlmancaA2_1Unite7ViewPagerFragmentActivity.this, R.color.boyaytemabeyaz));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AlmancaA2_1Unite7ViewPagerFragmentActivity.this, R.color.boyaytemabeyaz));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(AlmancaA2_1Unite7ViewPagerFragmentActivity.this, R.color.boyagecetemacamgobegi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AlmancaA2_1Unite7ViewPagerFragmentActivity.this, R.color.boyagecetemacamgobegi));
        }


        questionMap = new HashMap();
        try {
            // Shared with the other unit activities, so the DELETEs below also remove rows left by
            // a previously opened unit.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Sorular is cleared and refilled before Kelimeler, so each answer key already has a
            // matching question row when it is inserted.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            // Without this, answers would pile up, because Kelimeler has no unique column.
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();


            cursor = database.rawQuery("SELECT * FROM Sorular", null);


            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");

            // For example, "a2_1Unite7S1" maps to "Ich ...... ins Fitnessstudio gehen."; 12 keys
            // give 12 entries.
            while (cursor.moveToNext()){
                questionMap.put(cursor.getString(sKodIx),cursor.getString(soruIx));
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The call order sets the tab order.
        addFragment(new MatchingTestFragment2(), "Eşleştirme Testleri");
        addFragment(new SpellingQuizFragment(), "Yazım Testleri");
        addFragment(new PhraseFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Three pages on each side keep all three tabs alive once they have been created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles aligned; it must be called before the adapter is built.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    protected void onDestroy() {
        // The handle is null when opening the database threw in onCreate.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

}
