/*
 * Hosts unit 10's three exercise tabs in a ViewPager after reloading the local spelling-test
 * database with this unit's twelve reflexive-pronoun gap sentences. onCreate colours the tabs from
 * the saved theme and opens the "yazimTestleri" database. It then empties and refills the Sorular
 * and Kelimeler tables through insertQuestions and insertAnswers, and reads Sorular back into the
 * static questionTexts map before building the tabs. The database stays open for the activity's
 * lifetime and is closed in onDestroy.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.LessonFragment;
import app.exercise2.TabPagerAdapter;
import app.spelling.SpellingTestFragment2;
import lessons.PhraseListFragment;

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

public class AlmancaA2_1Unite10ViewPagerFragmentActivity extends AppCompatActivity {
    private SQLiteDatabase database;
    private String lastSql;
    private SQLiteStatement statement;
    int currentTheme;
    TabLayout tabLayout;

    List<Fragment> fragments = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();

    /**
     * Each sentence pairs by index with questionCodes, and its gap is filled by the answerWords
     * entry at the same index. For example, index 2 has code a2_1Unite10S3 and the sentence "Wir
     * fühlen ...... hier sehr wohl.", and its answer is "uns". All four arrays must keep the same
     * length and order.
     */
    private String[] questionSentences= {
            "Er wäscht ...... jeden Morgen."
            ,"Das ist Simone, erinnerst du ......?"
            ,"Wir fühlen ...... hier sehr wohl."
            ,"Sie entschuldigt ......"
            ,"Ihr könnt ...... den ganzen Abend unterhalten."
            ,"Ich treffe ...... mit meinen Freunden."
            ,"Die Kinder streiten ......"
            ,"Der Kunde beschwert ......"
            ,"Wir bedanken ......"
            ,"Warum langweilt ihr ......?"
            ,"Ein Kochkurs! Ich möchte ...... anmelden."
            ,"Die Frauen schminken ...... gern."
    };
    private String[] questionCodes= {
            "a2_1Unite10S1"
            , "a2_1Unite10S2"
            ,"a2_1Unite10S3"
            ,"a2_1Unite10S4"
            ,"a2_1Unite10S5"
            ,"a2_1Unite10S6"
            ,"a2_1Unite10S7"
            ,"a2_1Unite10S8"
            ,"a2_1Unite10S9"
            ,"a2_1Unite10S10"
            ,"a2_1Unite10S11"
            ,"a2_1Unite10S12"
    };

    private String[] answerWords = {
            "sich","dich","uns","sich","euch","mich","sich","sich","uns","euch","mich","sich"
    };
    private String[] answerCodes= {
            "a2_1Unite10S1", "a2_1Unite10S2", "a2_1Unite10S3", "a2_1Unite10S4", "a2_1Unite10S5",
            "a2_1Unite10S6", "a2_1Unite10S7", "a2_1Unite10S8", "a2_1Unite10S9", "a2_1Unite10S10", "a2_1Unite10S11", "a2_1Unite10S12"
    };
    /**
     * Public and static so a sentence can be looked up by its code from outside this activity. It
     * is replaced with a fresh map on every onCreate.
     */
    public static HashMap<String,String> questionTexts;
    Cursor cursor;

    /**
     * One catch wraps the whole loop, so an exception on any row stops all remaining inserts and
     * leaves the earlier rows in the table. Examples are a UNIQUE clash on sKod or a codes array
     * shorter than the sentences.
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
     * Same pattern for answers. Kelimeler has no unique column, so repeated rows would not be
     * rejected, which is why onCreate empties it before calling this.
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
        setContentView(R.layout.almancaa2_1_unite10_view_pager_fragment_layout);

        tabLayout = findViewById(R.id.tabLayout_a2_1_unite1);
        SharedPreferences sp = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        currentTheme = sp.getInt("temaDegistirDeger", 0);
        // Only the tab text and indicator colours follow the theme here; the window background set
        // above is the same for both themes.
        if (currentTheme == 0){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.pinkpurple));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.pinkpurple));
        } else if (currentTheme == 1){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.cyan700));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.cyan700));
        }
        questionTexts = new HashMap<>();
        try {
            // The unit 1 screen uses the same database name and table names, so the rows always
            // belong to whichever unit screen was opened last.
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");

            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // Emptying Sorular first is required because sKod is UNIQUE. Without it, a second
            // visit would fail on its first insert, and insertQuestions' catch would then skip
            // every row.
            database.execSQL("DELETE FROM Sorular");
            insertQuestions();
            database.execSQL("DELETE FROM Kelimeler");
            insertAnswers();



            // Rows are read back into questionTexts keyed by sKod; for example, "a2_1Unite10S12"
            // maps to "Die Frauen schminken ...... gern." If anything in this try block throws,
            // the map stays empty or partial, and the tabs below are still created.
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


        addTab(new LessonFragment(), "Eşleştirme Testleri");
        addTab(new SpellingTestFragment2(), "Yazım Testleri");
        addTab(new PhraseListFragment(), "Dinleme Alıştırmaları");

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping instead of
        // recreating it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    protected void onDestroy() {
        // database stays null if openOrCreateDatabase threw in onCreate, hence the check.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
