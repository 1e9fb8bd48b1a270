/*
 * Builds the unit 11 exercise screen in the same way as the unit 9 screen. It sets the gradient
 * background and theme tab colours, then rewrites the shared "yazimTestleri" database with
 * eighteen gap sentences and the conjunction that fills each gap. The sentences are read back into
 * the static questionMap, and three fragments are paged under a TabLayout. Unlike unit 9, the
 * cursor is closed inside the try and the database handle stays open until onDestroy. Database
 * failures are printed, and the tabs are built anyway.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingExerciseFragment2;
import app.exercise2.TabPagerAdapter;

import app.spelling.SpellingTestFragment4;

import ui.sentences.SentenceFragment;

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

public class AlmancaA2_2Unite11ViewPagerFragmentActivity extends BaseActivity{
    Cursor cursor;
    int themeMode;
    TabLayout tabLayout;
    private SQLiteStatement statement;
    List fragments = new ArrayList();
    List fragmentTitles = new ArrayList();
    public void addTab(Fragment fragment, String title){
        fragments.add(fragment);
        fragmentTitles.add(title);
    }
    /**
     * Opened in onCreate and left open; onDestroy closes it, so the handle lives as long as this
     * screen.
     */
    private SQLiteDatabase database;
    private String lastSql;
    // Db tabloları
    private String[] sentences = {"...... ihr mich besuchen kommt, koche ich Spaghetti.", "Meine Mutter hat ein Haus gekauft, ...... ich in der 9.Klasse war.", "Wir haben immer Süßigkeiten gegessen, ...... meine Tante in der Schokoladenfabrik war.",
            "...... mein Vater 65 wird, geht er in Rente.", "Patrick kann dich abholen, ...... du möchtest.", "...... er 42 Jahre alt war, ist er nach Deutschland ausgewandert.",
            "Ruf mich bitte an, ...... du Zeit hast!", "Was hast du eingekauft, ...... du zum ersten Mal in Deutschland warst?",
            "...... die Schule angefangen hat, hat Angelika viel geweint.", "...... ich 6 Jahre alt war, hat mir mein Vater einen Hund geschenkt.", "Die Kinder laufen immer zur Schule, ...... sie zu spät sind.",
            "Ich hatte noch keine Geschwister, ...... ich ein Baby war.", "Komm zu mir, ...... du Fragen hast.", "Meine Schwester hat mir immer geholfen, ...... ich klein war.",
            "...... wir Zeit haben, gehen wir spazieren.", "Sie war vier Monate alt, ...... ich sie zum ersten Mal gesehen habe.", "Jürgen macht Sport, ...... er Stress hat.",
            "Ihr bleibt zu Hause, ...... es regnet."};
    /**
     * Aligned with sentences by index, 18 entries each: code "a2_2Unite11S1" is stored with
     * "...... ihr mich besuchen kommt, koche ich Spaghetti.".
     */
    private String[] sentenceCodes = {"a2_2Unite11S1", "a2_2Unite11S2", "a2_2Unite11S3", "a2_2Unite11S4", "a2_2Unite11S5", "a2_2Unite11S6", "a2_2Unite11S7",
            "a2_2Unite11S8", "a2_2Unite11S9", "a2_2Unite11S10", "a2_2Unite11S11", "a2_2Unite11S12", "a2_2Unite11S13",
            "a2_2Unite11S14", "a2_2Unite11S15", "a2_2Unite11S16", "a2_2Unite11S17", "a2_2Unite11S18"};

    /**
     * Gap answers aligned with wordCodes, with the case each gap needs: index 0 is "Wenn" for a
     * sentence that starts with the gap, and index 1 is "als" for a gap mid-sentence.
     */
    private String[] conjunctions = {"Wenn", "als", "als", "Wenn", "wenn", "Als", "wenn", "als", "Als", "Als", "wenn", "als", "wenn",
            "als", "Wenn", "als", "wenn", "wenn"};

    private String [] wordCodes = {"a2_2Unite11S1", "a2_2Unite11S2", "a2_2Unite11S3", "a2_2Unite11S4", "a2_2Unite11S5", "a2_2Unite11S6", "a2_2Unite11S7",
            "a2_2Unite11S8", "a2_2Unite11S9", "a2_2Unite11S10", "a2_2Unite11S11", "a2_2Unite11S12", "a2_2Unite11S13",
            "a2_2Unite11S14", "a2_2Unite11S15", "a2_2Unite11S16", "a2_2Unite11S17", "a2_2Unite11S18"};

    /**
     * A separate field from the unit 9 class's map; each onCreate of this class replaces it with
     * this unit's 18 entries.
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

        setContentView(R.layout.activity_almanca_a2_2unite11_viewpager_fragment);
        tabLayout = findViewById(R.id.tabLayout);
        SharedPreferences themeSP = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = themeSP.getInt("temaDegistirDeger",0);
        // Only 0 and 1 change the tab colours; any other stored value keeps the layout's defaults.
        if (themeMode == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.pracBtn_Light));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.pracBtn_Light));
        } else if (themeMode == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.pracBtn_Dark));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.pracBtn_Dark));
        }
        questionMap = new HashMap();
        try {
            // The unit 9 screen uses the same database and tables, so clearing below removes its
            // rows and leaves only unit 11's sentences and answers stored.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR," + "FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Needed because sKod is UNIQUE: rows left from an earlier visit would make the first
            // insert fail and end the loop.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();
            // The map is filled from the table, so it lacks any row whose insert failed.
            cursor = database.rawQuery("SELECT * FROM Sorular", null);
            cursor.getCount();
            int sCodeIx = cursor.getColumnIndex("sKod");
            int sIx = cursor.getColumnIndex("soru");
            while (cursor.moveToNext()) {
                String kCode = cursor.getString(sCodeIx);
                String sentences = cursor.getString(sIx);
                questionMap.put(kCode, sentences);
            }
            // Closed here because the database itself stays open after onCreate; the database
            // handle is released in onDestroy.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager viewpager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        addTab(new MatchingExerciseFragment2(), "Eşleştirme Testleri");
        addTab(new SpellingTestFragment4(), "Yazım Testleri");
        addTab(new SentenceFragment(), "Dinleme Alıştırmaları");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitles);

        // Three pages with a limit of 3 keep every fragment created while the user switches tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
    }
    /**
     * One compiled statement per row, closed after it runs. An exception on row i keeps rows 0 to
     * i-1, skips the rest, and onCreate continues.
     */
    private void insertWords() {
        try {
            for (int i = 0; i < conjunctions.length; i++) {
                lastSql = "INSERT INTO Kelimeler" + " (kKod, kelime)" + " VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, wordCodes[i]);
                statement.bindString(2, conjunctions[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes sentenceCodes[i] with sentences[i]. It runs before insertWords, so Sorular is filled
     * before the Kelimeler rows that name those codes go in.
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

    @Override
    protected void onDestroy() {
        // The null check covers openOrCreateDatabase having thrown in onCreate; the handle is
        // closed before super.onDestroy.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
