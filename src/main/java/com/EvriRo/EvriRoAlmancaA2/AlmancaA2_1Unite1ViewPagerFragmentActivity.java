/*
 * Hosts unit 1's matching, spelling and listening tabs in a ViewPager after reloading the local
 * spelling-test database with this unit's twenty-four gap sentences, each filled by a form of
 * würden. onCreate colours the tabs from the saved theme and empties and refills the Sorular and
 * Kelimeler tables of "yazimTestleri". It then reads Sorular back into the static questionTexts
 * map before adding the three tabs. The database handle is kept open until onDestroy closes it.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingExerciseFragment;
import app.exercise2.TabPagerAdapter;
import app.spelling.SpellingTestFragment;
import app.ui.phrases.PhraseListFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlmancaA2_1Unite1ViewPagerFragmentActivity extends AppCompatActivity {
    private SQLiteDatabase database;
    private String lastSql;
    private SQLiteStatement statement;
    int currentTheme;
    TabLayout tabLayout;

    List<Fragment> fragments = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();

    /**
     * Index i of this array, questionCodes, answerWords and answerCodes together describe one
     * question, so all four must keep the same length and order. For example, index 0 is code
     * a2_1Unite1S1; its gap sits at the start of the sentence and its answer is the capitalised
     * "Würdest".
     */
    private String[] questionSentences= {
            "...... du mit uns Fu\u00dfball spielen?"
            , "Ich ...... gerne Spanisch lernen."
            ,"Er ...... gerne nach München fliegen."
            ,"Sonja ...... jetzt gerne einen Roman lesen."
            ,"...... ihr in Berlin studieren?"
            ,"...... Sie als Lehrer arbeiten?"
            ,"Ich ...... gerne einen Hamburger essen."
            ,"Du ...... gerne Pizza essen."
            ,"Er ...... gerne Hähnchen essen."
            ,"Wir ...... gerne Schinken essen."
            ,"Die Frauen ...... gerne Salat essen."
            ,"Ihr ...... gerne Kaffee trinken."
            ,"Wir ...... gerne morgen Abend ins Kino gehen."
            ,"Ich ...... dich gerne auf einen Kaffee einladen."
            ,"...... du gerne in Europa leben?"
            ,"Ahmet und Dilek ...... gerne Eis essen."
            ,"...... ihr gerne mit eurer Klasse ins Stadion gehen?"
            ,"Gamze ...... gerne Spaghetti essen."
            ,"Ich ...... gerne deutsch lernen."
            ,"...... du mich heiraten?"
            ,"Deniz ...... gerne in Berlin leben."
            ,"Wir ...... auch gerne spanisch lernen."
            ,"...... ihr mit uns spazieren gehen?"
            ,"Frau Grünmeier, ...... Sie gerne eine Tasse Tee trinken?"
    };
    private String[] questionCodes= {
            "a2_1Unite1S1"
            , "a2_1Unite1S2"
            ,"a2_1Unite1S3"
            ,"a2_1Unite1S4"
            ,"a2_1Unite1S5"
            ,"a2_1Unite1S6"
            ,"a2_1Unite1S7"
            ,"a2_1Unite1S8"
            ,"a2_1Unite1S9"
            ,"a2_1Unite1S10"
            ,"a2_1Unite1S11"
            ,"a2_1Unite1S12"
            ,"a2_1Unite1S13"
            ,"a2_1Unite1S14"
            ,"a2_1Unite1S15"
            ,"a2_1Unite1S16"
            ,"a2_1Unite1S17"
            ,"a2_1Unite1S18"
            ,"a2_1Unite1S19"
            ,"a2_1Unite1S20"
            ,"a2_1Unite1S21"
            ,"a2_1Unite1S22"
            ,"a2_1Unite1S23"
            ,"a2_1Unite1S24"
    };

    /**
     * Capitalisation is part of the answer: entries for gaps at the start of a sentence begin with
     * "W", and the rest begin with "w".
     */
    private String[] answerWords = {
            "Würdest","würde","würde","würde","Würdet","Würden","würde","würdest","würde","würden","würden","würdet","würden","würde","Würdest","würden","Würdet","würde","würde","Würdest","würde","würden","Würdet","würden"
    };
    private String[] answerCodes= {
            "a2_1Unite1S1", "a2_1Unite1S2", "a2_1Unite1S3", "a2_1Unite1S4", "a2_1Unite1S5", "a2_1Unite1S6", "a2_1Unite1S7", "a2_1Unite1S8", "a2_1Unite1S9", "a2_1Unite1S10", "a2_1Unite1S11", "a2_1Unite1S12", "a2_1Unite1S13", "a2_1Unite1S14", "a2_1Unite1S15", "a2_1Unite1S16",
            "a2_1Unite1S17", "a2_1Unite1S18", "a2_1Unite1S19", "a2_1Unite1S20", "a2_1Unite1S21", "a2_1Unite1S22", "a2_1Unite1S23", "a2_1Unite1S24"
    };
    /**
     * Public and static so a sentence can be looked up by its code from outside this activity. It
     * is rebuilt from the database on every onCreate.
     */
    public static HashMap<String,String> questionTexts;
    Cursor cursor;

    /**
     * One statement is compiled and closed per row. A single catch wraps the loop, so an exception
     * on row i, such as a duplicate sKod, leaves rows 0 to i-1 inserted and skips the rest.
     */
    private void insertQuestions(){
        try {
            for (int i = 0; i < questionSentences.length; i++) {
                lastSql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, questionCodes[i] );
                statement.bindString(2, questionSentences[i] );
                statement.execute();
                statement.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Answers go into Kelimeler under the same code as their question. Kelimeler has no unique
     * column, so only the DELETE in onCreate keeps repeated visits from piling up duplicate
     * answers.
     */
    private void insertAnswers(){
        try {
            for (int i = 0; i < answerWords.length; i++) {

                lastSql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, answerCodes[i] );
                statement.bindString(2, answerWords[i] );
                statement.execute();
                statement.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void addTab(Fragment fragment, String title)
    {
        fragments.add(fragment);
        tabTitles.add(title);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        Drawable background = getResources().getDrawable(R.drawable.basariantik);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
        setContentView(R.layout.almancaa2_1_unite1_view_pager_fragment_layout);

        tabLayout = findViewById(R.id.tabLayout_a2_1_unite1);
        SharedPreferences sp = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        currentTheme = sp.getInt("temaDegistirDeger", 0);
        // The theme only changes the tab text and indicator colour; 0 gives pinkpurple, 1 gives
        // cyan700, and any other value keeps the layout's colours.
        if (currentTheme == 0){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.pinkpurple));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.pinkpurple));
        } else if (currentTheme == 1){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.cyan700));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.cyan700));
        }
        questionTexts = new HashMap<>();
        try {
            // The unit 10 screen opens this same database and these same tables, so each screen
            // replaces the other's rows when it is created.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");

            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Clearing Sorular before inserting is needed because sKod is UNIQUE. Re-inserting
            // a1_1-style codes over existing rows would throw on the first row and leave the table
            // without this unit's questions.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            database.execSQL("DELETE FROM Kelimeler");
            insertAnswers();



            // Builds the code-to-sentence map from what was just stored; for example,
            // "a2_1Unite1S20" maps to "...... du mich heiraten?". If the database work throws, the
            // map is left empty or partial, but the tabs are still set up below.
            cursor = database.rawQuery("SELECT * FROM Sorular",null);

            cursor.getCount();
            int sKodSutunu = cursor.getColumnIndex("sKod");
            int soruSutunu = cursor.getColumnIndex("soru");
            while (cursor.moveToNext()){
                questionTexts.put(cursor.getString(sKodSutunu),cursor.getString((soruSutunu)));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_a2_1_unite1);


        addTab(new MatchingExerciseFragment(), "Eşleştirme Testleri");
        addTab(new SpellingTestFragment(), "Yazım Testleri");
        addTab(new PhraseListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
        // Three pages and a limit of 3 mean no tab's fragment is destroyed when the user swipes
        // away from it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    protected void onDestroy() {
        // database is null when openOrCreateDatabase failed in onCreate, so the close is guarded.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
