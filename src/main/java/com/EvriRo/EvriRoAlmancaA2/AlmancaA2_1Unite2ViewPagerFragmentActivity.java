package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchUnit2Fragment;
import app.exercise2.TabPagerAdapter;
import app.phrase.list.PhraseListFragment;
import app.spelling.WordGuessFragment;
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
import android.content.Context;

/**
 * Hosts three exercise tabs for this unit and, on every launch, rebuilds the "yazimTestleri"
 * tables with this unit's questions and answers.
 */
public class AlmancaA2_1Unite2ViewPagerFragmentActivity extends BaseActivity {

    TabLayout tabLayout;

    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();

    int themeIndex;

    /**
     * sentences (question text), sentenceKeys (question codes), words (answers) and wordKeys
     * (answer codes) are parallel: entry i of each belongs together, so all four must keep 45
     * entries in the same order. A blank is written as "......".
     */
    private String[] sentences = {"Kennst du ihre Schwester? Ja, ich kenne ......","Sprich lauter! Wir verstehen ...... nicht.","Die Kinder sind krank. Ich besuche ......","Seid ihr zu Hause? Wir besuchen ......","Wo ist mein Heft? Ich kann ...... nicht finden.",
    "Wie findest du den Film? Ich finde ...... super!","Kennst du meinen Vater? Ja, ich kenne ......","Magst du Frau Roth? Ja, ich mag ......","Simone, wann kann ich ...... besuchen?","Der Laptop ist modern. Ich kaufe ......",
    "Die Lampe ist sehr sch\u00f6n. Ich m\u00f6chte ...... kaufen.","H\u00f6rst du ...... ? (ich)","Claudia hat ...... am Samstag zur Party eingeladen. (wir)","Herr Okazaki, leider verstehe ich ...... nicht.","Martin und Daniela, wir k\u00f6nnen ...... helfen.",
    "Ich rufe ...... morgen Vormittag an. (du)","Der Arzt untersucht ...... (Michael)","Kennst du ...... ? (meine Frau)","Besucht ihr ...... am Wochenende? (wir)","Kannst du ...... sp\u00e4ter anrufen? (ich)",
    "Sollen wir ...... vor dem Supermarkt abholen? (ihr)","Ich lade ...... zu meiner Geburtstagsparty ein. (ihr)","Soll ich ...... abholen? (du)","Woher kenne ich ...... ? (Sie)","Ich besuche ...... jeden Sonntag. (der Opa)",
    "Die Vase steht auf ...... Tisch.","Das Bild h\u00e4ngt an ...... Wand.","Die Schuhe sind neben ...... Bett.","Die Katze liegt vor ...... T\u00fcr.","Der F\u00fcller ist zwischen ...... Buch und der Tasche.",
    "Der F\u00fcller ist zwischen dem Buch und ...... Tasche.","Der Kugelschreiber ist hinter ...... Tasche.","Die Lampe ist \u00fcber ...... Tisch.","Das Buch liegt unter ...... Heft.","Der Laptop ist in ...... Tasche.",
    "Ich stelle die Vase auf ...... Tisch.","Ich h\u00e4nge das Bild an ...... Wand.","Ich lege die Schuhe neben ...... Bett.","Ich lege die Katze vor ...... T\u00fcr.","Ich lege den F\u00fcller zwischen ...... Buch und die Tasche.",
    "Ich lege den F\u00fcller zwischen das Buch und ...... Tasche.","Ich lege den Kugelschreiber hinter ...... Tasche.","Ich h\u00e4nge die Lampe \u00fcber ...... Tisch.","Ich lege das Buch unter ...... Heft.","Ich lege den Laptop ist in ...... Tasche."};

    private String[] sentenceKeys = {"a2_1Unite2S1","a2_1Unite2S2","a2_1Unite2S3","a2_1Unite2S4","a2_1Unite2S5",
    "a2_1Unite2S6","a2_1Unite2S7","a2_1Unite2S8","a2_1Unite2S9","a2_1Unite2S10",
    "a2_1Unite2S11","a2_1Unite2S12","a2_1Unite2S13","a2_1Unite2S14","a2_1Unite2S15",
    "a2_1Unite2S16","a2_1Unite2S17","a2_1Unite2S18","a2_1Unite2S19","a2_1Unite2S20",
    "a2_1Unite2S21","a2_1Unite2S22","a2_1Unite2S23","a2_1Unite2S24","a2_1Unite2S25",
    "a2_1Unite2S26","a2_1Unite2S27","a2_1Unite2S28","a2_1Unite2S29","a2_1Unite2S30",
    "a2_1Unite2S31","a2_1Unite2S32","a2_1Unite2S33","a2_1Unite2S34","a2_1Unite2S35",
    "a2_1Unite2S36","a2_1Unite2S37","a2_1Unite2S38","a2_1Unite2S39","a2_1Unite2S40",
    "a2_1Unite2S41","a2_1Unite2S42","a2_1Unite2S43","a2_1Unite2S44","a2_1Unite2S45"};

    private String[] words = {"sie","dich","sie","euch","es",
                        "ihn","ihn","sie","dich","ihn",
                        "sie","mich","uns","Sie","euch",
                        "dich","ihn","sie","uns","mich",
                        "euch","euch","dich","Sie","ihn",
                        "dem","der","dem","der","dem","der",
                        "der","dem","dem","der","den",
                        "die","das","die","das","die","die",
                        "den","das","die"};

    private String[] wordKeys = {"a2_1Unite2S1","a2_1Unite2S2","a2_1Unite2S3","a2_1Unite2S4","a2_1Unite2S5",
            "a2_1Unite2S6","a2_1Unite2S7","a2_1Unite2S8","a2_1Unite2S9","a2_1Unite2S10",
            "a2_1Unite2S11","a2_1Unite2S12","a2_1Unite2S13","a2_1Unite2S14","a2_1Unite2S15",
            "a2_1Unite2S16","a2_1Unite2S17","a2_1Unite2S18","a2_1Unite2S19","a2_1Unite2S20",
            "a2_1Unite2S21","a2_1Unite2S22","a2_1Unite2S23","a2_1Unite2S24","a2_1Unite2S25",
            "a2_1Unite2S26","a2_1Unite2S27","a2_1Unite2S28","a2_1Unite2S29","a2_1Unite2S30",
            "a2_1Unite2S31","a2_1Unite2S32","a2_1Unite2S33","a2_1Unite2S34","a2_1Unite2S35",
            "a2_1Unite2S36","a2_1Unite2S37","a2_1Unite2S38","a2_1Unite2S39","a2_1Unite2S40",
            "a2_1Unite2S41","a2_1Unite2S42","a2_1Unite2S43","a2_1Unite2S44","a2_1Unite2S45"};

    /**
     * Static, so it outlives the activity; onCreate replaces it each time with a fresh map of
     * question code to question text.
     */
    public static HashMap questionMap;
    private SQLiteDatabase database;
    Cursor cursor;
    private String lastSql;
    private SQLiteStatement statement;

    /**
     * Inserts one Kelimeler row per answer, taking its code from wordKeys at the same index. The
     * loop runs over words, so wordKeys must be at least as long. There is no transaction: a
     * failing row ends the loop and leaves the earlier rows in place.
     */
    private void insertWords() {
        try {
            for(int i=0;i<words.length;i++) {

                lastSql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                statement = this.database.compileStatement(lastSql);
                statement.bindString(1,wordKeys[i]);
                statement.bindString(2,words[i]);
                statement.execute();
                statement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts one Sorular row per question, with its code from sentenceKeys at the same index.
     * sKod is UNIQUE, so a code already present makes execute() throw, which ends the loop with
     * only the earlier rows written.
     */
    private void insertSentences() {
        try {
            for(int i=0;i<sentences.length;i++) {

                lastSql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                statement = this.database.compileStatement(lastSql);
                statement.bindString(1,sentenceKeys[i]);
                statement.bindString(2,sentences[i]);
                statement.execute();
                statement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Call order sets tab order; fragments and titles stay index-aligned, so fragment i gets
     * title i.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        Drawable background = getResources().getDrawable(R.drawable.sonuc_kart_acik);

        // The status and navigation bar colors below only take effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));

        window.setBackgroundDrawable(background);

        // Must come before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.activity_almanca_a2_1_unite2_view_pager);

        // Tab colors follow the selected theme
        tabLayout = (TabLayout) findViewById(R.id.alta);
        SharedPreferences sharedPreferences = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
        // A missing key reads as 0. Values other than 0 and 1 leave the tab colors as the layout
        // defines them.
        if(themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.buton_yazi_acik));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.buton_yazi_acik));
        } else if(themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.sekme_rengi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.sekme_rengi));
        }

        // Created before the database work, so if opening or filling fails, questionMap holds at
        // most this launch's rows and never the previous activity's.
        questionMap = new HashMap<String, String>();
        try {

            // The file persists between launches and the Unite3 activity uses the same name and
            // tables, so both tables are emptied before refilling. Without this, insertSentences()
            // would fail on the UNIQUE sKod and Kelimeler would collect duplicates.
            this.database = this.openOrCreateDatabase("yazimTestleri",MODE_PRIVATE,null);
            this.database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,"+"soru VARCHAR)");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,"+"kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            this.database.execSQL("DELETE FROM Sorular");
            insertSentences();
            this.database.execSQL("DELETE FROM Kelimeler");
            insertWords();

            cursor = this.database.rawQuery("SELECT * FROM Sorular", null);
            int sKodIx =cursor.getColumnIndex("sKod");
            int soruIx =cursor.getColumnIndex("soru");
            cursor.getCount();
            // An empty table skips the loop and leaves questionMap empty.
            while(cursor.moveToNext()) {

                String sKod= cursor.getString(sKodIx);
                String soru= cursor.getString(soruIx);
                questionMap.put(sKod, soru);
            }
            cursor.close();

        } catch(Exception e) {
            e.printStackTrace();
        }

        final ViewPager mViewPager;
        mViewPager = (ViewPager) findViewById(R.id.pagers);

        // Same view as tabLayout, so the theme colors set above apply here.
        final TabLayout mTabLayout = (TabLayout) findViewById(R.id.alta);

        addFragment(new MatchUnit2Fragment(), "E\u015fle\u015ftirme Testleri");
        addFragment(new WordGuessFragment(), "Yaz\u0131m Testleri");
        addFragment(new PhraseListFragment(), "Dinleme Al\u0131\u015ft\u0131rmalar\u0131");

        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getPagerFragmentManager(), this.fragments, titles);

        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mTabPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        if (this.database != null) {
            this.database.close();
        }
        super.onDestroy();
    }
}
