/*
 * Rebuilds a local SQLite store of gap-fill sentences and their articles, then shows a three-tab
 * exercise screen. onCreate empties and refills the Sorular and Kelimeler tables from the
 * index-aligned arrays below, using insertSentences and insertArticles. It then reads every
 * Sorular row back into the static questionMap and closes the database. Only after that are the
 * three fragments registered through addPage and handed to the pager adapter, so the map is
 * already filled, or partly filled after an error, when the pages are built. The saved theme value
 * changes only the tab colours.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchingTestFragment9;
import app.exercise2.TabPagerAdapter;

import app.spelling.WordGuessFragment6;

import app.phrases8.PhraseFragment;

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

public class AlmancaA2_2Unite20ViewPagerFragmentActivity extends AppCompatActivity {
    /**
     * Open only inside onCreate's try block, and the finally clause closes it, so insertSentences
     * and insertArticles must run before that point.
     */
    private SQLiteDatabase database;

    /**
     * Scratch fields shared by both insert helpers: each loop pass compiles a fresh statement into
     * insertStatement and closes it before the next pass.
     */
    private SQLiteStatement insertStatement;
    private String sqlText;

    /**
     * Parallel lists filled by addPage: the fragment at index i is shown under the title at index
     * i, and call order decides tab order.
     */
    List fragments = new ArrayList<Fragment>();
    List pageTitles = new ArrayList<String>();

    /**
     * Must run before the TabPagerAdapter is built in onCreate, because the adapter is given these
     * two lists.
     */
    public void addPage(Fragment fragment, String title) {
        fragments.add(fragment);
        pageTitles.add(title);
    }
    Cursor cursor;
    /**
     * Only 0 and 1 change the tab colours; any other stored value keeps the layout's defaults.
     */
    int themeMode;
    /**
     * Replaced on every onCreate with a map from each sKod to its sentence, e.g. a2_2Unite20S2 to
     * the second sentence. Being public static, it can be read without a reference to this
     * activity.
     */
    public static HashMap questionMap;
    /**
     * Index-aligned with sentenceKeys: insertSentences stores sentences[i] under sentenceKeys[i],
     * so adding or removing a sentence means editing both arrays at the same position.
     */
    private String sentences[] = {"Das ist der Lehrer, ...... Englisch unterrichtet.", "Das ist das Auto, ...... schnell fährt."
            , "Das ist die Frau, ...... aus Frankreich kommt.","Das sind die Ärzte, ...... in Köln leben." ,
            "Das sind die Kinder, ...... Chemie lernen.","Das ist der Arbeiter, ...... immer früh aufsteht." ,
            "Das ist Sabine, ...... in Hannover arbeitet." ,"Das ist Joachim, ...... Architekt ist." ,
            "Das sind die Studenten, ...... Biologie studieren." ,"Das ist der Mechaniker, ...... Maschinen repariert." ,
            "Das ist das Buch, ...... sehr interessant ist.", "Das ist das Laptop, ...... neu ist.",
            "Das ist der Lehrer, ...... ich fotografiert habe.", "Das ist der Wald, ...... ihr kennt.",
            "Das ist die Frau, ...... wir kennen.", "Das sind die Bücher, ...... wir brauchen.",
            "Das ist das Schloss, ...... Tina fotografiert hat.", "Die Schüler haben die Hausaufgabe gemacht, ...... sehr einfach war.",
            "Der Mann, ...... ich heute angerufen habe, ist sehr müde.", "Das ist mein bester Freund, ...... ich jeden Samstag im Café treffe.",
            "Das ist die Französin, ...... ich leider nicht verstehen kann.", "Das ist das Buch, ...... ich gestern gekauft habe.",
            "Das sind die Bücher, ...... wir lange Zeit gesucht haben.", "Das ist das Kind, ...... Angela jeden Nachmittag abholt."
    };
    private String sentenceKeys[] = {"a2_2Unite20S1", "a2_2Unite20S2", "a2_2Unite20S3", "a2_2Unite20S4", "a2_2Unite20S5",
            "a2_2Unite20S6", "a2_2Unite20S7", "a2_2Unite20S8", "a2_2Unite20S9", "a2_2Unite20S10",
            "a2_2Unite20S11", "a2_2Unite20S12", "a2_2Unite20S13", "a2_2Unite20S14", "a2_2Unite20S15",
            "a2_2Unite20S16", "a2_2Unite20S17", "a2_2Unite20S18", "a2_2Unite20S19", "a2_2Unite20S20","a2_2Unite20S21", "a2_2Unite20S22",
            "a2_2Unite20S23", "a2_2Unite20S24"};

    /**
     * 24 entries, index-aligned with articleKeys, whose values equal sentenceKeys. The article at
     * index i is therefore stored under the same code as the sentence at index i, e.g. index 12
     * stores den under a2_2Unite20S13.
     */
    private String articles[] = { "der", "das" , "die" , "die", "die",
            "der", "die" , "der", "die", "der",
            "das", "das", "den","den" ,"die",
            "die", "das" ,"die" ,"den", "den"
            ,"die" , "das", "die" ,"das"};

    private String articleKeys[] = { "a2_2Unite20S1", "a2_2Unite20S2", "a2_2Unite20S3", "a2_2Unite20S4", "a2_2Unite20S5",
            "a2_2Unite20S6", "a2_2Unite20S7", "a2_2Unite20S8", "a2_2Unite20S9", "a2_2Unite20S10",
            "a2_2Unite20S11", "a2_2Unite20S12", "a2_2Unite20S13", "a2_2Unite20S14", "a2_2Unite20S15",
            "a2_2Unite20S16", "a2_2Unite20S17", "a2_2Unite20S18", "a2_2Unite20S19", "a2_2Unite20S20","a2_2Unite20S21", "a2_2Unite20S22",
            "a2_2Unite20S23", "a2_2Unite20S24"};

    TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window background is layer_degrade whichever theme is saved; only the tab colours
        // below follow the theme.
        Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
        setContentView(R.layout.activity_almanca_a2_2_unite20_view_pager);

        tabLayout = findViewById(R.id.tab_layout);
        // Same preferences file and key that MainActivity.saveTheme writes; a value never saved
        // reads as 0.
        SharedPreferences prefs = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.note_light));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.note_light));
        }else if(themeMode == 1){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.note_dark));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.note_dark));
        }

        // A new map replaces the previous one, so entries from an earlier launch of this screen do
        // not carry over.
        questionMap = new HashMap();

        try {
            database = this.openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
            // sKod is UNIQUE, which is why the table is emptied before refilling. Without the
            // DELETE, a second launch would hit a constraint error on the first insert, and
            // insertSentences would stop there.
            database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");

            // tabloları her açılışta temizleyip yeniden dolduruyoruz
            database.execSQL("DELETE FROM Sorular");

            insertSentences();

            // Kelimeler has no unique column, so without this DELETE each launch would add another
            // 24 copies of the articles.
            database.execSQL("DELETE FROM Kelimeler");

            insertArticles();
            // Read after both inserts so the map holds this launch's rows; the two column indexes
            // are looked up once and reused for each row.
            cursor = database.rawQuery("SELECT * FROM Sorular",null);

            int sKodIx = cursor.getColumnIndex("sKod");
            int soruIx = cursor.getColumnIndex("soru");

            while (cursor.moveToNext()){
                questionMap.put(cursor.getString(sKodIx), cursor.getString(soruIx));
            }
            cursor.close();


        }catch (Exception e){
            // Any failure here is only logged; the pager below is still built, and questionMap
            // keeps whatever was read before the error.
            e.printStackTrace();
        }finally {
            // Each launch opens and releases its own connection here; the cursor has already been
            // closed inside the try.
            if (database != null) database.close();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        //  fragmentlerimiz ekliyoruz ve adlarını da yazıyoruz
        addPage(new MatchingTestFragment9(), "Eşleştirme Testleri");
        addPage(new WordGuessFragment6(), "Yazım Testleri");
        addPage(new PhraseFragment(), "Dinleme Alıştırmaları");
        TabPagerAdapter pageAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,pageTitles);

        // With three pages and a limit of three, all pages stay in range of the current one, so
        // none is destroyed while swiping between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pageAdapter);
        // Tabs are created from the adapter's page titles, so their labels come from the addPage
        // calls above.
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * Inserts sentences[i] under sentenceKeys[i] for i from 0 to 23. An exception is logged and
     * ends the loop, but rows already inserted stay; a failure at i = 5 leaves five rows.
     */
    private void insertSentences(){
        try {
            for (int i = 0; i < sentences.length; i++){
                sqlText = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                insertStatement = database.compileStatement(sqlText);
                // Binding is by position: 1 is sKod and 2 is soru, matching the column order in
                // the INSERT text.
                insertStatement.bindString(1,sentenceKeys[i]);
                insertStatement.bindString(2,sentences[i]);
                insertStatement.execute();
                insertStatement.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as insertSentences, pairing articles[i] with articleKeys[i]. Its own catch
     * means a failure here does not stop onCreate from reading Sorular.
     */
    private void insertArticles(){
        try {
            for (int i = 0; i < articles.length; i++){
                sqlText = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                insertStatement = database.compileStatement(sqlText);
                insertStatement.bindString(1,articleKeys[i]);
                insertStatement.bindString(2,articles[i]);
                insertStatement.execute();
                insertStatement.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
