/*
 * Builds a three-tab lesson screen and, each time it is created, reloads the shared
 * "yazimTestleri" SQLite database with this unit's 43 gap sentences and their 43 answer words.
 * onCreate first styles the window and tab colours. It then empties and refills the Sorular table
 * from sentenceKeys/sentences and the Kelimeler table from wordKeys/words, and copies the Sorular
 * rows into the static questionMap, keyed by sKod. Only after that does it add the three fragments
 * to the parallel fragments and titles lists and hand them to a TabPagerAdapter. The database
 * stays open while the activity lives and is closed in onDestroy.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.TabPagerAdapter;
import app.exercise2.MatchingTestFragment7;

import app.spelling.WritingTestFragment3;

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

import app.grammar2.SentenceFragment;

import base.BaseActivity;
import android.content.Context;

public class AlmancaA2_2Unite18ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Kept in step with titles by addFragment, so the fragment at index i is shown under the title
     * at index i. onCreate passes both lists to TabPagerAdapter.
     */
    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();
    TabLayout tabLayout;
    /**
     * Theme choice read from preferences in onCreate. 0 selects the dark primary colour for the
     * tabs, 1 the light one, and any other value leaves the TabLayout's own colours.
     */
    int themeIndex;

    private SQLiteDatabase database; // Veriler için kullanacağımız veritabanı
    /**
     * Reassigned and closed once per inserted row by insertWords and insertSentences. sqlText
     * likewise holds only the SQL of the latest insert.
     */
    private SQLiteStatement statement;
    Cursor cursor;
    private String sqlText;

    /**
     * Answer words for the gaps, matched to wordKeys by index: words[i] is stored under
     * wordKeys[i]. The arrays must be the same length, or the insert loop stops at the first
     * missing key.
     */
    private String[] words = {"konnte", "Konntest", "konnten", "Konnten", "Konntet",
            "konnten", "konnte", "durften", "durftet", "Durftest",
            "durfte", "durfte", "durften", "durften", "wollte",
            "Wolltest", "wollte", "wollten", "Wolltet", "wollten",
            "Wollten", "musste", "musste", "Musstest", "mussten",
            "Musstet", "mussten", "mussten", "mussten", "Sollte",
            "solltest", "sollte", "Solltet", "sollten", "sollten",
            "Sollten", "mochte", "Mochtest", "mochte", "mochten",
            "mochtet", "mochten", "mochten"};
    /**
     * The same 43 keys as sentenceKeys, so each answer row in Kelimeler shares its kKod with the
     * sKod of the sentence it fills. For example, key "a2_2Unite18S1" pairs "konnte" with "Ich
     * ...... sehr gut Klavier spielen.".
     */
    private String[] wordKeys = {
            "a2_2Unite18S1", "a2_2Unite18S2", "a2_2Unite18S3", "a2_2Unite18S4",
            "a2_2Unite18S5", "a2_2Unite18S6", "a2_2Unite18S7", "a2_2Unite18S8",
            "a2_2Unite18S9", "a2_2Unite18S10", "a2_2Unite18S11", "a2_2Unite18S12",
            "a2_2Unite18S13", "a2_2Unite18S14", "a2_2Unite18S15", "a2_2Unite18S16",
            "a2_2Unite18S17", "a2_2Unite18S18", "a2_2Unite18S19", "a2_2Unite18S20",
            "a2_2Unite18S21", "a2_2Unite18S22", "a2_2Unite18S23", "a2_2Unite18S24",
            "a2_2Unite18S25", "a2_2Unite18S26", "a2_2Unite18S27", "a2_2Unite18S28",
            "a2_2Unite18S29", "a2_2Unite18S30", "a2_2Unite18S31", "a2_2Unite18S32",
            "a2_2Unite18S33", "a2_2Unite18S34", "a2_2Unite18S35", "a2_2Unite18S36",
            "a2_2Unite18S37", "a2_2Unite18S38", "a2_2Unite18S39", "a2_2Unite18S40",
            "a2_2Unite18S41", "a2_2Unite18S42", "a2_2Unite18S43"};


    /**
     * Gap sentences in which the six dots mark the blank that the matching entry of words fills.
     * sentences[i] is stored under sentenceKeys[i].
     */
    private String[] sentences = {
            "Ich ...... sehr gut Klavier spielen.",
            "...... du mit 7 Jahren schwimmen?",
            "Wir ...... mit 6 Jahren lesen und schreiben.",
            "...... Sie als Kind alleine in die Schule gehen?",
            "...... ihr früher Pizza backen?",
            "Die Kinder ...... auf Bäume klettern.",
            "Sabine ...... schon als Kind sehr schön singen.",
            "Wir ...... abends bis 8 Uhr fernsehen.",
            "Ihr ...... den Hund füttern.",
            "...... du mit 15 Jahren alleine ins Kino gehen?",
            "Mit 18 ...... ich ins Ausland reisen.",
            "Michael ...... mit 19 Motorrad fahren.",
            "Die Schüler ...... in der Pause Schneeballschlacht machen.",
            "Herr Müller, ...... Sie Comics lesen?",
            "Ich ...... immer Arzt werden.",
            "...... du mit Julian tanzen gehen?",
            "Meine Freundin ...... unbedingt Pizza essen.",
            "Wir ...... mit euch einen Filmabend machen.",
            "...... ihr Obst essen?",
            "Die Katzen ...... Milch trinken.",
            "...... Sie früher auf Ibiza leben?",
            "Mit 10 Jahren ...... mein Vater arbeiten.",
            "Ich ...... jeden Abend 2 Stunden Matheaufgaben lösen.",
            "...... du früher jeden Tag Sport machen?",
            "Wir ...... morgens um 6 Uhr früh aufstehen.",
            "...... ihr mit euren Freunden jeden Abend Englisch lernen?",
            "Frau Kleinmeier, ...... Sie früher jeden Monat nach Düsseldorf fahren?",
            "Vor 100 Jahren ...... die Arbeiter länger als 24 Stunden arbeiten.",
            "Die Studenten ...... nicht bis 17 Uhr in der Universität bleiben.",
            "...... ich die Gemüsesuppe essen?",
            "Du ...... früher nach Hause kommen.",
            "Klaus ...... heute früh ins Bett gehen.",
            "...... ihr nicht zum Zahnarzt fahren?",
            "Wir ...... im Unterricht zuhören.",
            "Frau Wagner, Sie ...... mehr Spinat essen.",
            "...... die Schüler jeden Morgen Vitamin C einnehmen?",
            "Ich ...... mit 11 Jahren keine Zucchini.",
            "...... du früher Spinat?",
            "Linda ...... ihre Freunde sehr.",
            "Wir ...... das Lied aus Aserbaidschan.",
            "Welche Zeichentrickfilme ...... ihr früher am liebsten?",
            "Die Ingenieure ...... die neuen Computer.",
            "Herr Löwe, ...... Sie früher Aubergine?"
    };
    /**
     * Keys must stay distinct because sKod is UNIQUE: a repeated key makes its insert throw, and
     * insertSentences then skips every later sentence.
     */
    private String[] sentenceKeys = {
            "a2_2Unite18S1", "a2_2Unite18S2", "a2_2Unite18S3", "a2_2Unite18S4",
            "a2_2Unite18S5", "a2_2Unite18S6", "a2_2Unite18S7", "a2_2Unite18S8",
            "a2_2Unite18S9", "a2_2Unite18S10", "a2_2Unite18S11", "a2_2Unite18S12",
            "a2_2Unite18S13", "a2_2Unite18S14", "a2_2Unite18S15", "a2_2Unite18S16",
            "a2_2Unite18S17", "a2_2Unite18S18", "a2_2Unite18S19", "a2_2Unite18S20",
            "a2_2Unite18S21", "a2_2Unite18S22", "a2_2Unite18S23", "a2_2Unite18S24",
            "a2_2Unite18S25", "a2_2Unite18S26", "a2_2Unite18S27", "a2_2Unite18S28",
            "a2_2Unite18S29", "a2_2Unite18S30", "a2_2Unite18S31", "a2_2Unite18S32",
            "a2_2Unite18S33", "a2_2Unite18S34", "a2_2Unite18S35", "a2_2Unite18S36",
            "a2_2Unite18S37", "a2_2Unite18S38", "a2_2Unite18S39", "a2_2Unite18S40",
            "a2_2Unite18S41", "a2_2Unite18S42", "a2_2Unite18S43",
    };
    /**
     * Inserts one Kelimeler row per entry of words, compiling, executing and closing a fresh
     * statement each time. Any exception ends the whole loop after its stack trace is printed, so
     * rows before the failing index stay inserted and the rest are dropped, while onCreate carries
     * on regardless.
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
     * Same per-row insert pattern as insertWords, but into Sorular. It must run after the DELETE
     * in onCreate, because the UNIQUE sKod column would reject keys left from an earlier run and
     * stop the loop at the first one.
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
     * Static, so it belongs to the class rather than to one instance. onCreate replaces it with a
     * new map and fills it with sKod to sentence text, e.g. "a2_2Unite18S7" to "Sabine ......
     * schon als Kind sehr schön singen.". It stays empty if the database work fails before the
     * read.
     */
    public static HashMap questionMap;

    /**
     * Appends to both parallel lists together, so the call order decides the tab order. The calls
     * in onCreate happen before the adapter is built from these lists.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    protected void onDestroy() {
        // database is still null if openOrCreateDatabase threw in onCreate, hence the check.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Draws the gradient drawable behind transparent status and navigation bars.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours set next to take effect.
        Window pencere = this.getWindow();
        Drawable arkaplanDrawable = this.getResources().getDrawable(R.drawable.gradient);
        pencere.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        pencere.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
        pencere.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent));
        pencere.setBackgroundDrawable(arkaplanDrawable);
        setContentView(R.layout.activity_almanca_a2_2_unite18_view_pager);

        tabLayout = findViewById(R.id.tabLayout);

        // A missing key yields 0, so the dark tab colours apply until a theme is saved.
        SharedPreferences sharedPreferences = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);

        if (themeIndex == 0) {
            tabLayout.setTabTextColors(androidx.core.content.ContextCompat.getColorStateList(this, R.color.DarkColorPrimary));
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(this, R.color.DarkColorPrimary));
        } else if (themeIndex == 1) {
            tabLayout.setTabTextColors(androidx.core.content.ContextCompat.getColorStateList(this, R.color.LightColorPrimary));
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(this, R.color.LightColorPrimary));
        }

        // A new map on each creation, so entries from an earlier run of this screen do not
        // survive.
        questionMap = new HashMap<>();

        try {
            // The Unit 19 screen opens the same file and the same two tables, so each run
            // overwrites whichever unit was loaded last.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);

            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE," +
                    "soru VARCHAR)");
            // kKod is not unique, so several answer rows may share a key; its foreign key points
            // at Sorular.sKod.
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ," +
                    "kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Both tables are emptied and refilled on every creation. Sentences go in before words
            // so each kKod already has its sKod row when the answer is inserted.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();
            // Reads back what insertSentences stored rather than the array, so questionMap holds
            // only the rows that actually reached the table.
            cursor = database.rawQuery("SELECT * FROM Sorular", null);

            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIdIx = cursor.getColumnIndex("soru");
            cursor.getCount();

            // A repeated sKod would overwrite an earlier map entry, but the UNIQUE constraint
            // keeps duplicates out of the table.
            while (cursor.moveToNext()) {
                questionMap.put(cursor.getString(sKodIx), cursor.getString(soruIdIx));
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pager setup runs even if the database block failed, so the tabs still appear, possibly
        // with an empty questionMap. The local tabLayout finds the same view the field already
        // holds.
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        addFragment(new MatchingTestFragment7(), "Eşleştirme Testleri");
        addFragment(new WritingTestFragment3(), "Yazım Testleri");
        addFragment(new SentenceFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With three pages, a limit of 3 keeps all of them loaded while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);

        // Builds one tab per adapter page, labelled with the adapter's page titles, and links tab
        // selection with the pager.
        tabLayout.setupWithViewPager(viewPager);
    }
}
