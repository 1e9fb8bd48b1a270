/*
 * Builds the unit 6 exercise screen: three tabs in a ViewPager, plus a SQLite reload of this
 * unit's gap sentences and their answers. onCreate styles the window and the tab colours, then
 * opens the "yazimTestleri" database. It empties and refills Sorular through insertQuestions and
 * Kelimeler through insertWords, then copies every Sorular row into the static questionMap keyed
 * by sKod. The four arrays are read in parallel by index. addFragment fills the lists that
 * TabPagerAdapter shows, and onDestroy closes the database opened in onCreate.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.TabPagerAdapter;
import app.exercise2.MatchingTestFragment;

import app.spelling.WordGuessFragment4;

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

import app.phrases3.PhrasesFragment;
import base.BaseActivity;
import android.content.Context;

public class AlmancaA2_1Unite6ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Kept in parallel with titles: the title at index i labels the fragment at index i, so both
     * must be appended together through addFragment.
     */
    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();
    /**
     * Static and public, so it is reachable through the class name without an activity reference;
     * onCreate replaces it on every run with the rows read back from Sorular.
     */
    public static HashMap questionMap;
    /**
     * Opened in onCreate and closed in onDestroy; stays null if openOrCreateDatabase throws.
     */
    private SQLiteDatabase database;
    TabLayout tabLayout;
    private SQLiteStatement insertStatement;
    private String insertSql;
    int themeIndex;
    Cursor cursor;

    /**
     * Each sentence marks its gap with "......"; entry i is stored under questionsKey[i], so the
     * two arrays must keep the same order and length.
     */
    private String questions[] = {
            "Ich arbeite ...... morgen an in der neuen Firma.", //von
            "Ich arbeite von morgen ...... in der neuen Firma.", //an
            "Die Kinder haben ...... siebten bis zum sechzehnten Juni Ferien.", //vom
            "Die Kinder haben vom siebten ...... zum sechzehnten Juni Ferien.", //bis
            "...... fünften März an hat Sybille Urlaub.", //Vom
            "Vom fünften März ...... hat Sybille Urlaub.", //an
            "Mehmet lebt ...... 2006 in Berlin.", //seit
            "Bist du ...... gestern zu Hause?", //seit
            "Familie Öztürk wohnt ...... September in Stuttgart.", //seit
            "Du lernst deutsch ...... einen Monat.", //über
            "...... einem Monat studiert sie Chemie.", //Seit
            "Sie arbeitet als Lehrerin ...... fünf Jahren.", //seit
            "Der Schüler übt Mathe ...... eine Stunde.", //über
            "Deniz arbeitet in der Bank ...... ein Jahr.", //über
            "...... einer Stunde bin ich unterwegs.", //Seit
            "Sie sind ...... vierzig Jahre verheiratet.", //über
            "Wir machen Sport ...... einem Jahr.", //seit
            "Wir gehen ...... Fußball spielen. (jeden Mittwoch)", //mittwochs
            "Sie lernt ...... Spanisch. (jeden Donnerstag)", //donnerstags
            "Er fliegt ...... nach München. (jeden Freitag)", //freitags
            "Michael und Katrin joggen ...... (jeden Samstag)", //samstags
            "Claudia geht ...... zur Bibliothek. (jeden Montag)", //montags
            "Ich bleibe ...... zu Hause. (jeden Sonntag)", //sonntags
            "Schwimmst du ......? (jeden Dienstag)", //dienstags
            "Das Kind trinkt ...... Milch. (jede Nacht)", //nachts
            "Ihr geht ...... ins Fitnessstudio. (jeden Vormittag)", //vormittags
            "Ich putze ...... meine Zähne. (jeden Morgen)", //morgens
            "Sonja liest ...... einen Roman. (jeden Abend)", //abends
            "Die Mütter holen ...... ihre Kinder von der Schule ab. (jeden Nachmittag)" //nachmittags
    };

    /**
     * Written to Sorular.sKod, which is UNIQUE, so a repeated key here makes that insert throw and
     * ends insertQuestions early.
     */
    private String questionsKey[] = {
            "a2_1Unite6S1",
            "a2_1Unite6S2",
            "a2_1Unite6S3",
            "a2_1Unite6S4",
            "a2_1Unite6S5",
            "a2_1Unite6S6",
            "a2_1Unite6S7",
            "a2_1Unite6S8",
            "a2_1Unite6S9",
            "a2_1Unite6S10",
            "a2_1Unite6S11",
            "a2_1Unite6S12",
            "a2_1Unite6S13",
            "a2_1Unite6S14",
            "a2_1Unite6S15",
            "a2_1Unite6S16",
            "a2_1Unite6S17",
            "a2_1Unite6S18",
            "a2_1Unite6S19",
            "a2_1Unite6S20",
            "a2_1Unite6S21",
            "a2_1Unite6S22",
            "a2_1Unite6S23",
            "a2_1Unite6S24",
            "a2_1Unite6S25",
            "a2_1Unite6S26",
            "a2_1Unite6S27",
            "a2_1Unite6S28",
            "a2_1Unite6S29",
    };

    /**
     * Matched by index to correctValuesKey; capitalisation follows the gap's position, e.g. "Vom"
     * at index 4 because that gap starts the sentence.
     */
    private String correctValues[] = {
            "von",
            "an",
            "vom",
            "bis",
            "Vom",
            "an",
            "seit",
            "seit",
            "seit",
            "über",
            "Seit",
            "seit",
            "über",
            "über",
            "Seit",
            "über",
            "seit",
            "mittwochs",
            "donnerstags",
            "freitags",
            "samstags",
            "montags",
            "sonntags",
            "dienstags",
            "nachts",
            "vormittags",
            "morgens",
            "abends",
            "nachmittags",
    };

    /**
     * Same keys as questionsKey, so each answer row links to its question through kKod = sKod.
     */
    private String correctValuesKey[] = {
            "a2_1Unite6S1",
            "a2_1Unite6S2",
            "a2_1Unite6S3",
            "a2_1Unite6S4",
            "a2_1Unite6S5",
            "a2_1Unite6S6",
            "a2_1Unite6S7",
            "a2_1Unite6S8",
            "a2_1Unite6S9",
            "a2_1Unite6S10",
            "a2_1Unite6S11",
            "a2_1Unite6S12",
            "a2_1Unite6S13",
            "a2_1Unite6S14",
            "a2_1Unite6S15",
            "a2_1Unite6S16",
            "a2_1Unite6S17",
            "a2_1Unite6S18",
            "a2_1Unite6S19",
            "a2_1Unite6S20",
            "a2_1Unite6S21",
            "a2_1Unite6S22",
            "a2_1Unite6S23",
            "a2_1Unite6S24",
            "a2_1Unite6S25",
            "a2_1Unite6S26",
            "a2_1Unite6S27",
            "a2_1Unite6S28",
            "a2_1Unite6S29",
    };

    /**
     * Adds one Kelimeler row per answer, pairing correctValues[i] with correctValuesKey[i]; every
     * pass compiles, binds, executes and closes its own statement. An exception ends the whole
     * loop, so rows before the failure stay and later ones are skipped.
     */
    private void insertWords() {
        try {
            // Bounded by correctValues.length, so correctValuesKey must be at least as long; a
            // shorter key array throws ArrayIndexOutOfBoundsException, which the catch below
            // swallows.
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
     * Adds one Sorular row per sentence, e.g. i = 0 stores "a2_1Unite6S1" with the first sentence;
     * it must run after Sorular is emptied, because the UNIQUE sKod rejects a key that is already
     * present.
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
        // This flag is needed for the status and navigation bar colours below to take effect;
        // making both transparent lets the gokyuzu background show behind the bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        setContentView(R.layout.activity_almanca_a2_1_unite6_view_pager);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // The theme choice is read from private preferences and defaults to 0 when never saved.
        SharedPreferences ayarlar = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = ayarlar.getInt("temaDegistirDeger", 0);
        // Only 0 and 1 are handled; any other stored value leaves the tab colours from the layout
        // unchanged.
        if (themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(AlmancaA2_1Unite6ViewPagerFragmentActivity.this, R.color.boyaytemabeyaz));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AlmancaA2_1Unite6ViewPagerFragmentActivity.this, R.color.boyaytemabeyaz));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(AlmancaA2_1Unite6ViewPagerFragmentActivity.this, R.color.boyagecetemacamgobegi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(AlmancaA2_1Unite6ViewPagerFragmentActivity.this, R.color.boyagecetemacamgobegi));
        }


        // Rebuilt before loading, so if the database step below fails the map is left empty rather
        // than holding old entries.
        questionMap = new HashMap();
        try {
            // The file name is the same in every unit activity, so the tables hold the rows of
            // whichever unit ran onCreate last.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Clearing first keeps a second launch from re-inserting "a2_1Unite6S1" into the
            // UNIQUE sKod column, which would throw and abort all question inserts.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            // Kelimeler has no unique column, so without this delete each launch would add another
            // copy of every answer.
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();


            // The map is filled from the table rather than from the arrays, so it holds only the
            // rows that were actually inserted.
            cursor = database.rawQuery("SELECT * FROM Sorular", null);


            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");

            // After loading, questionMap.get("a2_1Unite6S1") gives "Ich arbeite ...... morgen an
            // in der neuen Firma."; with 29 distinct keys the map ends with 29 entries.
            while (cursor.moveToNext()){
                questionMap.put(cursor.getString(sKodIx),cursor.getString(soruIx));
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The order of these calls fixes the tab order: index 0 is matching, 1 spelling, 2
        // listening.
        addFragment(new MatchingTestFragment(), "Eşleştirme Testleri");
        addFragment(new WordGuessFragment4(), "Yazım Testleri");
        addFragment(new PhrasesFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // This limit keeps up to 3 pages on each side of the current one, so with three tabs no
        // fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);
        // Tab labels come from the adapter's titles, so they follow the order of the addFragment
        // calls above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Appends a page and its tab title together so the two lists stay aligned; it must run before
     * the adapter is created in onCreate.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    protected void onDestroy() {
        // The database is null here when opening failed in onCreate.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

}
