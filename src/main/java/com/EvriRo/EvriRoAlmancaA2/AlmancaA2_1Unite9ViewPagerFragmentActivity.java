/*
 * Builds the unit 9 exercise screen. It sets a gradient window background and tints the tab strip
 * from the stored theme. It then rewrites the shared "yazimTestleri" database with this unit's
 * twelve gap sentences and their endings, reads the sentences back into the static questionMap
 * keyed by code, and pages three exercise fragments under a TabLayout. The database steps run in a
 * fixed order each time onCreate runs: create tables, clear Sorular, insert sentences, clear
 * Kelimeler, insert endings, read Sorular back. Any failure there is only printed, so the tabs are
 * still built, possibly with a partly filled or empty map.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingTestFragment3;
import app.exercise2.TabPagerAdapter;

import app.phrases5.PhraseFragment;

import app.spelling.WordGameFragment2;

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

public class AlmancaA2_1Unite9ViewPagerFragmentActivity extends BaseActivity {

    /**
     * Kept as a field so the finally block can close it; it stays null when opening the database
     * fails, which the null check there relies on.
     */
    Cursor cursor;
    int themeMode;

    TabLayout tabLayout;
    private SQLiteStatement statement;

    /**
     * addTab appends to this list and fragmentTitles together, so fragment i and title i stay at
     * the same index when both lists go to TabPagerAdapter.
     */
    List fragments = new ArrayList();
    List fragmentTitles = new ArrayList();
    public void addTab(Fragment fragment, String title){
        fragments.add(fragment);
        fragmentTitles.add(title);
    }
    private SQLiteDatabase database;
    private String lastSql;
    // Db tabloları
    private String[] sentences = {"Suche schnell ...... Laptop! (der)", "Fahre mit alt ...... Auto (das)", "Schön ...... Vase zu verkaufen! (die)", "Suche alt ...... Auto! (das)",
            "Suche schön ...... Vase! (die)", "Schnell ...... Laptop zu verkaufen! (der)", "Alt ...... Auto zu verkaufen! (das)", "Male mit bunt ...... Filzstiften (Plural)",
            "Arbeite mit schnell ...... Laptop (der)", "Bunt ...... Filzstifte zu verkaufen! (Plural)", "Komme mit schön ...... Vase (die)", "Suche bunt ...... Filzstifte! (Plural)"};
    /**
     * Index-aligned with sentences: entry i is the sKod stored for sentences[i], so index 0 pairs
     * "a2_1Unite9S1" with "Suche schnell ...... Laptop! (der)". insertSentences loops over
     * sentences.length, so a shorter code array would throw inside the loop and stop the inserts
     * there.
     */
    private String[] sentenceCodes = {"a2_1Unite9S1", "a2_1Unite9S2", "a2_1Unite9S3", "a2_1Unite9S4", "a2_1Unite9S5", "a2_1Unite9S6", "a2_1Unite9S7",
            "a2_1Unite9S8", "a2_1Unite9S9", "a2_1Unite9S10", "a2_1Unite9S11", "a2_1Unite9S12"};

    /**
     * Gap answers aligned with wordCodes by index: index 0 stores "en" under "a2_1Unite9S1", the
     * same code as the first sentence, which is what ties an ending to its sentence.
     */
    private String[] wordEndings = {"en", "em", "e", "es", "e", "er", "es", "en", "em", "e", "er", "e"};
    private String[] wordCodes = {"a2_1Unite9S1", "a2_1Unite9S2", "a2_1Unite9S3", "a2_1Unite9S4", "a2_1Unite9S5", "a2_1Unite9S6", "a2_1Unite9S7",
            "a2_1Unite9S8", "a2_1Unite9S9", "a2_1Unite9S10", "a2_1Unite9S11", "a2_1Unite9S12"};

    /**
     * Static, so each onCreate replaces the one map held for this class; it maps sKod to sentence
     * text as read back from Sorular.
     */
    public static HashMap questionMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        Drawable background = getResources().getDrawable(R.drawable.gradient);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        setContentView(R.layout.activity_almanca_a2_1unite9_viewpager_fragment);

        tabLayout = findViewById(R.id.tabLayout);
        SharedPreferences themeSP = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = themeSP.getInt("temaDegistirDeger", 0);
        // Only 0 and 1 change the tab text and indicator colours; any other stored value keeps the
        // layout's defaults. The window background above is the same gradient whatever the theme.
        if (themeMode == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.pracBtn_Light));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.pracBtn_Light));
        } else if (themeMode == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.pracBtn_Dark));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.pracBtn_Dark));
        }

        questionMap = new HashMap();
        try {
            // The unit 11 screen uses the same database name and tables, so the deletes below drop
            // rows another unit wrote and leave only this unit's.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            // SQLite checks a foreign key only when enforcement is switched on for the connection,
            // which is not done here, so Kelimeler rows go in without being checked against
            // Sorular.
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR," + "FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Clearing first is required because sKod is UNIQUE: re-inserting "a2_1Unite9S1" on a
            // later visit would fail and, since one try wraps the whole insert loop, stop the
            // remaining rows.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();
            cursor = database.rawQuery("SELECT * FROM Sorular", null);
            cursor.getCount();
            int sCodeIx = cursor.getColumnIndex("sKod");
            int sIx = cursor.getColumnIndex("soru");
            // Because the map is filled from the table rather than from the array, it holds
            // exactly the rows that were inserted.
            while (cursor.moveToNext()) {
                String kCode = cursor.getString(sCodeIx);
                String sentences = cursor.getString(sIx);
                questionMap.put(kCode, sentences);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null checks cover a failure before the cursor or database was assigned; closing
            // here means no handle stays open after onCreate.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        ViewPager viewpager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        addTab(new MatchingTestFragment3(), "Eşleştirme Testleri");
        addTab(new WordGameFragment2(), "Yazım Testleri");
        addTab(new PhraseFragment(), "Dinleme Alıştırmaları");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);

        // With three pages, a limit of 3 keeps all three fragments alive while tabs change,
        // instead of recreating them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);

    }

    /**
     * One statement is compiled, bound, run and closed per row, all inside one try. An exception
     * on row i keeps rows 0 to i-1 in Kelimeler and skips the rest.
     */
    private void insertWords() {
        try {
            for (int i = 0; i < wordEndings.length; i++) {
                lastSql = "INSERT INTO Kelimeler" + " (kKod, kelime)" + " VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, wordCodes[i]);
                statement.bindString(2, wordEndings[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes sentenceCodes[i] with sentences[i] into Sorular, using the same per-row pattern. A
     * failing row ends the loop, but onCreate still goes on to read back what was stored.
     */
    private void insertSentences() {
        try {
            for (int i = 0; i < sentences.length; i++) {
                lastSql = "INSERT INTO Sorular" + " (sKod, soru)" + " VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, sentenceCodes[i]);
                statement.bindString(2, sentences[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
