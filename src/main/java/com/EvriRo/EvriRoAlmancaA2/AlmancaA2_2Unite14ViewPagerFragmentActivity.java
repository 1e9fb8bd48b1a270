/*
 * Sets up a unit screen with three tabbed pages. Before building the pages, it reloads a shared
 * SQLite database with this unit's fill-in-the-blank sentences and their answer words. onCreate
 * applies the window and tab colours, then clears and refills the Sorular and Kelimeler tables
 * from the parallel arrays below. It then reads Sorular back into the static questionMap keyed by
 * code, and only after that adds the three fragments and hands them to the pager adapter.
 * onDestroy closes the database that onCreate opened.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingExerciseFragment3;
import app.exercise2.TabPagerAdapter;
import app.spelling.SpellingTestFragment6;
import app.phrases9.PhraseListFragment;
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

public class AlmancaA2_2Unite14ViewPagerFragmentActivity extends BaseActivity {
    /**
     * Pages and their tab titles are kept as parallel lists filled through addFragment, so index i
     * of each list belongs to the same tab.
     */
    List fragments = new ArrayList();
    List pageTitles = new ArrayList();
    TabLayout tabLayout;
    /**
     * Theme index read from preferences in onCreate; 0 and 1 pick the tab colours, and any other
     * value keeps the layout's defaults.
     */
    int selectedTheme;
    Cursor cursor;
    private SQLiteDatabase database;
    private String lastSql;
    private SQLiteStatement statement;
    /**
     * Sentences with a blank marked by dots; questions[i] is stored under questionCodes[i], so
     * both arrays must keep the same length and order (26 entries each).
     */
    private String[] questions = {"Sie fragt, ...... ich Durst habe.",
            "Frau Müller möchte wissen, ...... Joachim morgen zur Schule kommt.",
            "Der Junge weiß nicht, ...... es in diesem Restaurant Pizza gibt.",
            "Die Damen würden gern wissen, ...... ich Gitarre spielen kann.",
            "Meine Tante würde gerne wissen, ...... wir Schokolade mögen.",
            "Unser Vater fragt, ...... er uns morgen von der Schule abholen soll.",
            "Meine Mutter möchte wissen, ...... Sabine etwas gegessen hat.",
            "Können Sie mir bitte sagen, ...... spät es ist?",
            "Die Lehrerin würde gerne wissen, ...... wir kommen.",
            "Der Fremde möchte wissen, ...... der Bus ankommt.",
            "Die Touristinnen wissen nicht, ...... das Museum geöffnet ist.",
            "Heike würde gerne wissen, ...... Frau Schuhmann wohnt.",
            "Thomas weiß nicht, ...... heute ihre Firma besucht.",
            "Meine Mutter fragt, ...... ich Deutschunterricht habe.",
            "Fiona möchte wissen, ...... ich nach Hause gebracht habe.",
            "Markus weiß nicht, ...... er nach München fahren kann.",
            "Kathi würde gern wissen, ...... es in Istanbul schneit.",
            "Mein Onkel würde gerne wissen, ...... man in Hamburg Fisch essen kann.",
            "Die Kinder fragen, ...... sie nach dem Essen draußen spielen können.",
            "Die Direktorin möchte wissen, ...... lange ich in der Türkei gearbeitet habe.",
            "Können Sie mir bitte sagen, ...... der Mann vor der Tür ist?",
            "Jonathan würde gerne wissen, ...... wir Urlaub machen.",
            "Das Kind möchte wissen, ...... sein Vater geht.",
            "Uli und Mia wissen nicht, ...... die Schüler in der Schule feiern.",
            "Hermann würde gerne wissen, ...... er in der Schweiz arbeiten kann.",
            "Gabi weiß nicht, ...... Tina genug Geld bei sich hat."};
    private String[] questionCodes = {"a2_2Unite14S1", "a2_2Unite14S2", "a2_2Unite14S3", "a2_2Unite14S4",
            "a2_2Unite14S5", "a2_2Unite14S6", "a2_2Unite14S7", "a2_2Unite14S8", "a2_2Unite14S9", "a2_2Unite14S10",
            "a2_2Unite14S11", "a2_2Unite14S12", "a2_2Unite14S13", "a2_2Unite14S14", "a2_2Unite14S15", "a2_2Unite14S16",
            "a2_2Unite14S17", "a2_2Unite14S18", "a2_2Unite14S19", "a2_2Unite14S20", "a2_2Unite14S21", "a2_2Unite14S22",
            "a2_2Unite14S23", "a2_2Unite14S24", "a2_2Unite14S25", "a2_2Unite14S26"};
    /**
     * Answers match answerCodes by position. For example, index 7 is stored as "a2_2Unite14S8"
     * with "wie", the same code as the sentence "Können Sie mir bitte sagen, ...... spät es ist?".
     */
    private String[] answers = {"ob", "ob", "ob", "ob", "ob", "ob", "ob", "wie", "woher", "wann", "wann", "wo", "wer",
            "wann", "was", "wie", "ob", "wo", "ob", "wie", "wer", "ob", "wohin", "was", "ob", "ob"};
    private String[] answerCodes = {"a2_2Unite14S1", "a2_2Unite14S2", "a2_2Unite14S3", "a2_2Unite14S4", "a2_2Unite14S5",
            "a2_2Unite14S6", "a2_2Unite14S7", "a2_2Unite14S8", "a2_2Unite14S9", "a2_2Unite14S10", "a2_2Unite14S11",
            "a2_2Unite14S12", "a2_2Unite14S13", "a2_2Unite14S14", "a2_2Unite14S15", "a2_2Unite14S16", "a2_2Unite14S17",
            "a2_2Unite14S18", "a2_2Unite14S19", "a2_2Unite14S20", "a2_2Unite14S21", "a2_2Unite14S22", "a2_2Unite14S23",
            "a2_2Unite14S24", "a2_2Unite14S25", "a2_2Unite14S26"};

    /**
     * Static map from sentence code to sentence text. onCreate replaces it with a new empty map
     * each time and then fills it from the Sorular table, so it stays empty if the database work
     * throws.
     */
    public static HashMap questionMap;

    /**
     * Inserts one Kelimeler row per answer, compiling and closing a fresh statement each time; the
     * loop runs over answers.length, so answerCodes must be at least that long.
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
            // The try wraps the whole loop, so the first failing insert skips every remaining
            // answer; the error is only printed, and onCreate carries on.
            e.printStackTrace();
        }
    }

    //sorular veri tabanına kopyalanacak!
    private void insertQuestions() {
        try {
            // Each code goes into the UNIQUE sKod column, so a code that is already present makes
            // the insert throw and ends the loop; onCreate deletes all rows first to avoid that.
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
     * Appends a page and its title together; call order becomes tab order, and the calls must come
     * before onCreate builds the adapter.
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
        // Enabling system bar background drawing lets the transparent status and navigation bar
        // colours take effect over the luvbeyaz window background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));

        window.setBackgroundDrawable(luvbeyaz);
        setContentView(R.layout.activity_viewpagerfragment);

        tabLayout = findViewById(R.id.sekmeler);
        // With no saved value the theme defaults to 0, which applies the beyaz tab colours.
        SharedPreferences prefs = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        selectedTheme = prefs.getInt("temaDegistirDeger", 0);
        if (selectedTheme == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.beyaz));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.beyaz));
        } else if (selectedTheme == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.gecemavi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.gecemavi));
        }
        questionMap = new HashMap();
        try {
            // The database name and tables are the same ones the Unit 15 activity uses, so
            // whichever unit opens last leaves only its own rows.
            database = openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Clearing Sorular before inserting keeps this run from colliding on UNIQUE sKod
            // values left by an earlier run or by the other unit.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            // Kelimeler has no unique column, so without this delete each launch would add another
            // copy of every answer row.
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();
            // Reads back every stored sentence; the column indexes are looked up once by name and
            // reused for each row.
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
        // The pager is built outside the try, so the tabs still appear even when the database work
        // failed.
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.sekmeler);

        addFragment(new MatchingExerciseFragment3(), "Eşleştirme Testleri");
        addFragment(new SpellingTestFragment6(), "Yazım Testleri");
        addFragment(new PhraseListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        // A limit of 3 exceeds the largest distance between the three pages (2), so every fragment
        // stays created while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        // database is still null if openOrCreateDatabase threw in onCreate, hence the check.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
