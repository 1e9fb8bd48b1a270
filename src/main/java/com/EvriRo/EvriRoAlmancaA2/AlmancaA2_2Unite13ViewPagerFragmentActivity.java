/*
 * Sets up the Unit 13 screen: a themed window, a tab strip and a three-page ViewPager with a
 * matching test, a writing test and a dative fragment. onCreate first rebuilds the "yazimTestleri"
 * database. It wipes Sorular and Kelimeler, inserts 40 prompts and 40 answers from parallel arrays
 * linked by code, and then loads Sorular into the public static questions map keyed by code. The
 * database stays open until onDestroy. The Unit 12 activity writes the same database and tables,
 * so whichever of the two was created last decides what they contain.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingTestFragment5;
import app.exercise2.TabPagerAdapter;

import app.spelling.WritingTestFragment;

import app.dative.DativeFragment;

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

public class AlmancaA2_2Unite13ViewPagerFragmentActivity extends base.BaseActivity {
    TabLayout tabLayout;
    List fragments=new ArrayList();
    List titles=new ArrayList();
    /**
     * Rebuilt on every onCreate and reachable through the class; it maps each code such as
     * "a2_2Unite13S1" to its prompt, and is left empty or partly filled if the database work
     * throws.
     */
    public static HashMap questions;

    private SQLiteDatabase database;
    /**
     * The first 34 prompts come in pairs that share a thing and a person. The first of each pair
     * blanks the pronoun for the thing and shows the one for the person; the second does the
     * reverse. The last six prompts each blank a form of lassen.
     */
    private String[] sentences = {"Katrin schenkt ...... mir. (den Füller - ich)",
            "Katrin schenkt ihn ...... (den Füller - ich)",


            "Der Mann gibt ...... ihr. (die Rosen - die Frau)",
            "Der Mann gibt sie ...... (die Rosen - die Frau)",


            "Der Mann gibt ...... ihm. (der Junge - die Tasche)",
            "Der Mann gibt sie ...... (der Junge - die Tasche)",

            "Katrin schenkt ...... mir. (das Heft - ich)",
            "Katrin schenkt es ...... (das Heft - ich)",


            "Du leihst ...... ihr. (das Buch - sie)",
            "Du leihst es ...... (das Buch - sie)",

            "Du leihst ...... ihm. (das Buch - er)",
            "Du leihst es ...... (das Buch - er)",

            "Wir empfehlen ...... euch.  (ihr - der Film)",
            "Wir empfehlen ihn ...... (ihr - der Film)",

            "Wir empfehlen ...... euch. (ihr - die Filme)",
            "Wir empfehlen sie ...... (ihr - die Filme)",

            "Ihr schickt ...... ihm. (die Schokolade - das Kind)",
            "Ihr schickt sie ...... (die Schokolade - das Kind)",

            "Ihr schickt ...... ihnen. (die Schokolade - die Kinder)",
            "Ihr schickt sie ...... (die Schokolade - die Kinder)",

            "Martin  nimmt ...... von ihr weg. (die Puppe - sie)",
            "Martin  nimmt sie von ......  weg. (die Puppe - sie)",


            "Martin  nimmt ...... von ihnen weg. (die Puppe - sie/Plural)",
            "Martin  nimmt sie von ...... weg. (die Puppe - sie/Plural)",


            "Frau Braun bringt ......   uns. (wir - das Essen - wir)",
            "Frau Braun bringt es ...... (wir - das Essen - wir)",


            "Die Oma erzählt ...... ihnen. (die Geschichte - die Kinder)",
            "Die Oma erzählt sie ...... (die Geschichte - die Kinder)",


            "Das Kind zeigt ...... ihr. (die Mutter - das Spielzeug)",
            "Das Kind zeigt es ...... (die Mutter - das Spielzeug)",


            "Der Bruder holt ...... ihm. (das Mineralwasser - der Vater)",
            "Der Bruder holt es ...... (das Mineralwasser - der Vater)",


            "Der junge Mann schreibt ...... ihr. (der Brief - die Frau)",
            "Der junge Mann schreibt ihn ...... (der Brief - die Frau)",


            "Wir ...... uns eine Pizza mitbringen.",
            "Die Lehrerin ...... die Schüler nach Hause gehen.",
            "Ihr ...... die Kinder im Park spielen.",
            "Meine Eltern ...... ihr Haus renovieren.",
            "Du ...... deine Tochter mit dem Fahrrad fahren.",
            "Ich ...... meine Kinder abends nicht lange fernsehen."

    };


    /**
     * Forty codes, S1 to S40, one per prompt in the same order; they go into the UNIQUE sKod
     * column, so a duplicate would make that insert throw and stop the loop.
     */
    private String [] sentenceCodes = {
            "a2_2Unite13S1",
            "a2_2Unite13S2",
            "a2_2Unite13S3",
            "a2_2Unite13S4",
            "a2_2Unite13S5",
            "a2_2Unite13S6",
            "a2_2Unite13S7",
            "a2_2Unite13S8",
            "a2_2Unite13S9",
            "a2_2Unite13S10",
            "a2_2Unite13S11",
            "a2_2Unite13S12",
            "a2_2Unite13S13",
            "a2_2Unite13S14",
            "a2_2Unite13S15",
            "a2_2Unite13S16",
            "a2_2Unite13S17",
            "a2_2Unite13S18",
            "a2_2Unite13S19",
            "a2_2Unite13S20",
            "a2_2Unite13S21",
            "a2_2Unite13S22",
            "a2_2Unite13S23",
            "a2_2Unite13S24",
            "a2_2Unite13S25",
            "a2_2Unite13S26",
            "a2_2Unite13S27",
            "a2_2Unite13S28",
            "a2_2Unite13S29",
            "a2_2Unite13S30",
            "a2_2Unite13S31",
            "a2_2Unite13S32",
            "a2_2Unite13S33",
            "a2_2Unite13S34",
            "a2_2Unite13S35",
            "a2_2Unite13S36",
            "a2_2Unite13S37",
            "a2_2Unite13S38",
            "a2_2Unite13S39",
            "a2_2Unite13S40",
    };


    /**
     * words[i] answers sentences[i]. For example, words[0] "ihn" and words[1] "mir" fill the two
     * "Katrin schenkt" prompts, and words[34] "lassen" fills "Wir ...... uns eine Pizza
     * mitbringen." under code a2_2Unite13S35.
     */
    private String[] words = { "ihn" , "mir" ,
            "sie" , "ihr" ,
            "sie" , "ihm" ,
            "es" , "mir" ,
            "es" , "ihr" ,
            "es" , "ihm" ,
            "ihn" , "euch" ,
            "sie" , "euch" ,
            "sie" , "ihm" ,
            "sie" , "ihnen" ,
            "sie" , "ihr",
            "sie" , "ihnen" ,
            "es" ,  "uns",
            "sie" , "ihnen",
            "es" , "ihr",
            "es" ,"ihm",
            "ihn" , "ihr" ,
            "lassen" , "lässt", "lasst", "lassen", "lässt",
            "lasse"};


    /**
     * Matches sentenceCodes entry for entry, so each answer is stored under its prompt's code;
     * this array must also hold 40 entries.
     */
    private String[] wordCodes = {
            "a2_2Unite13S1",
            "a2_2Unite13S2",
            "a2_2Unite13S3",
            "a2_2Unite13S4",
            "a2_2Unite13S5",
            "a2_2Unite13S6",
            "a2_2Unite13S7",
            "a2_2Unite13S8",
            "a2_2Unite13S9",
            "a2_2Unite13S10",
            "a2_2Unite13S11",
            "a2_2Unite13S12",
            "a2_2Unite13S13",
            "a2_2Unite13S14",
            "a2_2Unite13S15",
            "a2_2Unite13S16",
            "a2_2Unite13S17",
            "a2_2Unite13S18",
            "a2_2Unite13S19",
            "a2_2Unite13S20",
            "a2_2Unite13S21",
            "a2_2Unite13S22",
            "a2_2Unite13S23",
            "a2_2Unite13S24",
            "a2_2Unite13S25",
            "a2_2Unite13S26",
            "a2_2Unite13S27",
            "a2_2Unite13S28",
            "a2_2Unite13S29",
            "a2_2Unite13S30",
            "a2_2Unite13S31",
            "a2_2Unite13S32",
            "a2_2Unite13S33",
            "a2_2Unite13S34",
            "a2_2Unite13S35",
            "a2_2Unite13S36",
            "a2_2Unite13S37",
            "a2_2Unite13S38",
            "a2_2Unite13S39",
            "a2_2Unite13S40",
    };

    /**
     * Both fields are overwritten for each inserted row; lastSql ends up holding the last insert's
     * SQL text.
     */
    private SQLiteStatement statement;
    Cursor cursor;
    private String lastSql;
    int theme;

    private void insertSentences() {
        try {
            // The loop uses the length of sentences but also reads sentenceCodes[i], so a shorter
            // code array throws and cuts the insert short.
            for (int i = 0; i < sentences.length; i++) {
                lastSql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                // A new statement is compiled for each row and closed once it has executed.
                statement = database.compileStatement(lastSql);

                statement.bindString(1, sentenceCodes[i]);
                statement.bindString(2, sentences[i]);

                statement.execute();
                statement.close();
            }

        } catch (Exception e) {
            // Any exception here, such as a unique-key clash, stops further inserts; rows already
            // written stay, and the caller goes on to insertWords.
            e.printStackTrace();
        }
    }

    private void insertWords() {
        try {
            // Bounded by words.length while indexing wordCodes, so the two arrays must stay the
            // same length.
            for (int i = 0; i < words.length; i++) {
                lastSql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                statement = database.compileStatement(lastSql);
                statement.bindString(1, wordCodes[i]);
                statement.bindString(2, words[i]);
                statement.execute();
                statement.close();
            }
        } catch (Exception e) {
            // A failure leaves Kelimeler partly filled, and onCreate still continues.
            e.printStackTrace();
        }
    }

    /**
     * Adds a page and its tab title at the same index in two parallel lists; call order is tab
     * order, and every call must come before the adapter is built.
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

        setContentView(R.layout.activity_almanca_a2_2_unite13_view_pager);

        tabLayout=(TabLayout)findViewById(R.id.tabs);


        SharedPreferences theme = getSharedPreferences("temaDegistir",MODE_PRIVATE);
        // Reads the stored theme number, with 0 when nothing has been saved.
        this.theme = theme.getInt("temaDegistirDeger",0);

        // Only 0 and 1 are handled; any other value keeps the TabLayout's default colours.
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
            // Opens the database file, creating it if absent; the CREATE TABLE IF NOT EXISTS
            // statements leave existing tables and their schema untouched.
            database = openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");

            // Each table is emptied right before it is refilled, so both hold only this unit's 40
            // rows after a successful run, even if another unit filled them earlier.
            database.execSQL("DELETE FROM Sorular");
            insertSentences();
            database.execSQL("DELETE FROM Kelimeler");
            insertWords();


            //HashMap'e soru ekleme
            String sql = "SELECT * FROM Sorular";
            cursor = database.rawQuery(sql, null);
            cursor.getCount();
            // Both columns come from the CREATE statement above, so neither index is -1.
            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");
            String sorular = null;
            // Each row puts its sKod as key and its soru as value; with 40 unique codes the map
            // ends with 40 entries.
            while (cursor.moveToNext()) {
                sorular = cursor.getString(soruIx);
                questions.put(cursor.getString(sKodIx), sorular);

            }
            cursor.close();
        }
        catch (Exception e) {
            // When opening, filling or reading fails, the exception is only printed and the tabs
            // are still built below.
            e.printStackTrace();

        }


        ViewPager viewPager=(ViewPager)findViewById(R.id.viewPager);
        TabLayout tabLayout=(TabLayout)findViewById(R.id.tabs);

        addFragment(new MatchingTestFragment5(),"Eşleştirme Testleri");
        addFragment(new WritingTestFragment(), "Yazım Testleri");
        addFragment(new DativeFragment(), "Dinleme Alıştırmaları");
        TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager(),fragments,titles);

        // With three pages, a limit of 3 keeps every fragment created instead of destroying those
        // off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        // database stays null when openOrCreateDatabase threw, which is why it is checked before
        // closing.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }
}
