/*
 * Builds the Unit 12 screen: a themed window, a tab strip and a three-page ViewPager with a
 * matching test, a spelling test and a lesson fragment. Before the pages are added, onCreate
 * rebuilds the local "yazimTestleri" SQLite database. It empties the Sorular and Kelimeler tables
 * and refills them from parallel arrays, where sentences[i] and words[i] are linked through the
 * shared code in sentenceCodes[i] and wordCodes[i]. It then reads Sorular back into the public
 * static questions map, keyed by code. The database handle stays open from onCreate until
 * onDestroy closes it.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingTestFragment4;
import app.exercise2.TabPagerAdapter;

import app.lesson2.LessonFragment;

import app.spelling.SpellingTestFragment5;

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

public class AlmancaA2_2Unite12ViewPagerFragmentActivity extends base.BaseActivity {
    TabLayout tabLayout;
    List fragments=new ArrayList();
    List titles=new ArrayList();
    /**
     * Static, so it is readable without an instance and is replaced by a fresh map on every
     * onCreate; it holds code-to-sentence pairs read from Sorular and stays empty if the database
     * step fails.
     */
    public static HashMap questions;
    private SQLiteDatabase database;

    /**
     * Each "......" gap takes the past participle of the verb in parentheses; index i must line up
     * with sentenceCodes[i].
     */
    private String[] sentences = {"Die Briefe werden zur Post ...... (bringen)",
            "Der Absender wird auf den Briefumschlag ...... (schreiben)",
            "Der Kuchen wird heute ...... (backen)",
            "Die Postkarte wird am Vormittag ...... (schicken)",
            "Die Spaghetti wird um 14 Uhr ...... (kochen)",
            "Die Getränke werden ...... (trinken)",
            "Die Freunde von Martin werden am Nachmittag ...... (einladen)",
            "Der Sänger wird ...... (lieben)",
            "Die Blumen werden unserer Oma ...... (geben)",
            "Ein Rock wird von Michaela ...... (kauft)",
            "Die Prüfungen werden vom Lehrer ...... (korrigieren)",
            "Das Auto wird vom Automechaniker ...... (reparieren)",
            "Das Baby wird von seiner Mutter ...... (waschen)",
            "Der Schlüssel wird von meinem Kollegen ...... (abgeben)",
            "Am Wochenende wird ...... (ausschlafen)",
            "Der Chef wird von der Sekretärin ...... (informieren)",
            "Das Geschenk wird in den Karton ...... (legen)",
            "Welche Sprache wird hier ......? (sprechen)"};

    /**
     * Keys for Sorular.sKod, which is UNIQUE, so a repeated code makes its insert throw and halts
     * the rest of insertSentences.
     */
    private String[] sentenceCodes = {
            "a2_2Unite12S1",
            "a2_2Unite12S2",
            "a2_2Unite12S3",
            "a2_2Unite12S4",
            "a2_2Unite12S5",
            "a2_2Unite12S6",
            "a2_2Unite12S7",
            "a2_2Unite12S8",
            "a2_2Unite12S9",
            "a2_2Unite12S10",
            "a2_2Unite12S11",
            "a2_2Unite12S12",
            "a2_2Unite12S13",
            "a2_2Unite12S14",
            "a2_2Unite12S15",
            "a2_2Unite12S16",
            "a2_2Unite12S17",
            "a2_2Unite12S18",
    };

    /**
     * One answer per sentence: words[0] "gebracht" is stored under wordCodes[0] "a2_2Unite12S1",
     * the same code as the prompt "Die Briefe werden zur Post ...... (bringen)".
     */
    private String[] words = {"gebracht", "geschrieben", "gebacken",
            "geschickt", "gekocht", "getrunken",
            "eingeladen", "geliebt", "gegeben",
            "gekauft", "korrigiert", "repariert",
            "gewaschen", "abgegeben", "ausgeschlafen",
            "informiert", "gelegt", "gesprochen"};

    private String[] wordCodes = {
            "a2_2Unite12S1",
            "a2_2Unite12S2",
            "a2_2Unite12S3",
            "a2_2Unite12S4",
            "a2_2Unite12S5",
            "a2_2Unite12S6",
            "a2_2Unite12S7",
            "a2_2Unite12S8",
            "a2_2Unite12S9",
            "a2_2Unite12S10",
            "a2_2Unite12S11",
            "a2_2Unite12S12",
            "a2_2Unite12S13",
            "a2_2Unite12S14",
            "a2_2Unite12S15",
            "a2_2Unite12S16",
            "a2_2Unite12S17",
            "a2_2Unite12S18",
    };

    /**
     * Both fields are reassigned for every row inserted; lastSql keeps the text of the most recent
     * insert.
     */
    private SQLiteStatement statement;
    Cursor cursor;
    private String lastSql;
    int theme;


    private void insertSentences()
    {
        try {
            // The loop runs to sentences.length but also indexes sentenceCodes with i, so both
            // arrays must hold the same count (18 here) or the extra index throws and ends the
            // loop.
            for (int i = 0; i< sentences.length; i++)
            {
                lastSql ="INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                // A new statement is compiled for each row and closed after it runs.
                statement = database.compileStatement(lastSql);

                statement.bindString(1, sentenceCodes[i]);
                statement.bindString(2,  sentences[i]);

                statement.execute();
                statement.close();
            }

        }
        catch( Exception e)
        {
            // Any failure, such as a duplicate sKod, ends the loop here; rows already inserted
            // remain and onCreate carries on.
            e.printStackTrace();
        }
    }

    /**
     * Fills Kelimeler the same way insertSentences fills Sorular; kKod has no UNIQUE constraint,
     * so several words could share one code.
     */
    private void insertWords() {
        try {
            for (int i = 0; i< words.length; i++)
            {
                lastSql ="INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, wordCodes[i]);
                statement.bindString(2, words[i]);
                statement.execute();
                statement.close();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }


    /**
     * fragments and titles are parallel lists, so the order of calls sets the tab order; all calls
     * come before the adapter is built from these lists.
     */
    public void addFragment(Fragment fragment, String title){
        this.fragments.add(fragment);
        this.titles.add(title);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window;
        Drawable backGround;
        window = this.getWindow();
        backGround = getResources().getDrawable(R.drawable.sonuc_kart_acik);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//sistem çubuklarının arka planını pencere çizer.
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));//status bar arka planı şeffaf yapar.
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));//navigation bar arka planı şeffaf yapar.
        window.setBackgroundDrawable(backGround);

        setContentView(R.layout.activity_almanca_a2_2_unite12_view_pager);
        tabLayout=(TabLayout)findViewById(R.id.tabs);
        SharedPreferences theme = getSharedPreferences("temaDegistir",MODE_PRIVATE);
        // A missing key yields 0, the first theme.
        this.theme = theme.getInt("temaDegistirDeger",0);

        // A stored value other than 0 or 1 leaves the TabLayout's default colours.
        if (this.theme == 0)
        {
            tabLayout.setTabTextColors(androidx.core.content.ContextCompat.getColorStateList(this, R.color.buton_yazi_acik));
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(this, R.color.buton_yazi_acik));
        }
        else if(this.theme == 1)
        {
            tabLayout.setTabTextColors(androidx.core.content.ContextCompat.getColorStateList(this, R.color.sekme_rengi));
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(this, R.color.sekme_rengi));
        }


        questions = new HashMap();
        try {
            database = openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");

            // Every launch deletes and reinserts all rows, so the tables hold only this unit's 18
            // sentences and words; the Unit 13 activity wipes and refills the same database and
            // tables.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();


            //HashMap'e soru ekleme
            String sql = "SELECT * FROM Sorular";
            cursor = database.rawQuery(sql, null);
            cursor.getCount();
            // The table was created above with these columns, so neither index is -1.
            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");
            String sorular = null;
            // Each row adds its sKod as key and its soru as value; because codes are unique, the
            // map gets one entry per stored sentence.
            while (cursor.moveToNext()) {
                sorular = cursor.getString(soruIx);
                questions.put(cursor.getString(sKodIx), sorular);

            }
            cursor.close();

        }
        catch (Exception e) {
            // If opening or filling the database fails, the pages are still created, and questions
            // holds whatever was read before the failure, possibly nothing.
            e.printStackTrace();

        }


        ViewPager viewPager=(ViewPager)findViewById(R.id.viewPager);
        TabLayout tabLayout=(TabLayout)findViewById(R.id.tabs);

        addFragment(new MatchingTestFragment4(),"Eşleştirme Testleri");
        addFragment(new SpellingTestFragment5(), "Yazım Testleri");
        addFragment(new LessonFragment(), "Dinleme Alıştırmaları");
        TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager(),fragments,titles);

        // A limit of 3 is at least the number of pages, so all three fragments stay created while
        // the user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        // database is still null when openOrCreateDatabase threw, which is why it is checked.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
