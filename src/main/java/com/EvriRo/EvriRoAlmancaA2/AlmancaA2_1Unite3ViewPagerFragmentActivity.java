/*
 * Fills a local SQLite database with this unit's 14 noun prompts and their answers, then reads the
 * prompts back into a static code-to-prompt map and shows three tabbed pages. onCreate themes the
 * window and tabs from a saved preference, refills Sorular and then Kelimeler, copies Sorular into
 * questionMap and only then wires the fragments into a ViewPager through TabPagerAdapter.
 * questionMap is public and static, so it outlives this instance and is replaced on each onCreate.
 * The database handle stays open between onCreate and onDestroy.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.MatchUnit3Fragment;
import app.exercise2.TabPagerAdapter;
import app.spelling.SpellingTestFragment3;
import app.vocab.VocabularyFragment;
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

public class AlmancaA2_1Unite3ViewPagerFragmentActivity extends BaseActivity {

    TabLayout tabLayout;

    /**
     * fragments and titles change only through addFragment, which appends to both, so they stay
     * aligned and tab order follows call order.
     */
    List fragments = new ArrayList<>();
    List titles = new ArrayList<>();

    /**
     * Read from the "temaDegistir" preferences and 0 when the key is absent; any value other than
     * 0 or 1 leaves the tab colors from the layout.
     */
    int themeIndex;

    /**
     * Each prompt is an article, the blank "......", then a blank line and a hint in parentheses;
     * words holds the missing noun. sentences, sentenceKeys, words and wordKeys are parallel by
     * index and must keep 14 entries in the same order.
     */
    private String[] sentences = {"der ......\n\n(Do\u011fa y\u00fcr\u00fcy\u00fc\u015f\u00fc yapan kimse)","der ......\n\n(Kiralayan)","der ......\n\n(Kirac\u0131)","der ......\n\n(S\u00fcr\u00fcc\u00fc)","der ......\n\n(S\u00f6rf yapan kimse)",
    "die ......\n\n(D\u00fczenleme)","die ......\n\n(Dinlenme)","die ......\n\n(Rahatlama)","die ......\n\n(Efor sarf etme)","die ......\n\n(Donan\u0131m)",
    "die ......\n\n(Geceyi ge\u00e7irme)","die ......\n\n(Do\u011fa y\u00fcr\u00fcy\u00fc\u015f\u00fc)","die ......\n\n(Kay\u0131t)","die ......\n\n(Bilgilendirme)"};

    /**
     * Each code becomes a Sorular.sKod, so the codes must be unique; wordKeys repeats them so each
     * answer row carries its question's code.
     */
    private String[] sentenceKeys = {"a2_1Unite3S1","a2_1Unite3S2","a2_1Unite3S3","a2_1Unite3S4",
    "a2_1Unite3S5","a2_1Unite3S6","a2_1Unite3S7","a2_1Unite3S8","a2_1Unite3S9",
    "a2_1Unite3S10","a2_1Unite3S11","a2_1Unite3S12","a2_1Unite3S13","a2_1Unite3S14"};

    private String[] words = {"Wanderer","Vermieter","Mieter","Fahrer","Surfer",
                        "Ordnung","Erholung","Entspannung","Anstrengung","Ausr\u00fcstung",
                        "\u00dcbernachtung","Wanderung","Anmeldung","Beratung"};

    /**
     * Mirrors sentenceKeys entry for entry, so "Wanderer" at index 0 is stored with code
     * a2_1Unite3S1, the code of the first prompt.
     */
    private String[] wordKeys = {"a2_1Unite3S1","a2_1Unite3S2","a2_1Unite3S3","a2_1Unite3S4",
            "a2_1Unite3S5","a2_1Unite3S6","a2_1Unite3S7","a2_1Unite3S8","a2_1Unite3S9",
            "a2_1Unite3S10","a2_1Unite3S11","a2_1Unite3S12","a2_1Unite3S13","a2_1Unite3S14"};

    /**
     * Separate from the Unite2 activity's questionMap; onCreate replaces it with code-to-question
     * entries each time.
     */
    public static HashMap questionMap;
    private SQLiteDatabase database;
    Cursor cursor;
    /**
     * Shared by both insert methods; each loop pass compiles a fresh statement into it and closes
     * it before the next.
     */
    private String lastSql;
    private SQLiteStatement statement;

    /**
     * Inserts one Kelimeler row per noun; wordKeys must be at least as long as words. A failing
     * insert ends the loop and keeps the earlier rows.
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
     * Inserts one Sorular row per prompt, with id assigned by SQLite as the INTEGER PRIMARY KEY. A
     * repeated sKod makes execute() throw, which ends the loop, keeps the earlier rows and only
     * prints the error.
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

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // With transparent system bars and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, this window
        // background also shows behind the status and navigation bars.
        Drawable background = getResources().getDrawable(R.drawable.sonuc_kart_acik);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));

        window.setBackgroundDrawable(background);

        setContentView(R.layout.activity_almanca_a2_1_unite3_view_pager);

        // Tab colors follow the selected theme
        tabLayout = (TabLayout) findViewById(R.id.alta);
        SharedPreferences sharedPreferences = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
        if(themeIndex == 0) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.buton_yazi_acik));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.buton_yazi_acik));
        } else if(themeIndex == 1) {
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.sekme_rengi));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.sekme_rengi));
        }

        // Replaced before any database work, so if a step below throws, the map holds only the
        // rows read before the failure.
        questionMap = new HashMap<String, String>();
        try {

            // Opened here and kept in the field until onDestroy closes it; if this call throws,
            // the field stays null.
            this.database = this.openOrCreateDatabase("yazimTestleri",MODE_PRIVATE,null);
            this.database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,"+"soru VARCHAR)");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,"+"kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // The Unite2 activity writes the same tables, so both are cleared first. Otherwise its
            // rows would show up in questionMap, and repeated launches would duplicate Kelimeler
            // rows and fail the UNIQUE insert.
            this.database.execSQL("DELETE FROM Sorular");
            insertSentences();
            // Sorular is refilled before Kelimeler is cleared, so each answer's code already
            // exists as an sKod when its row is inserted.
            this.database.execSQL("DELETE FROM Kelimeler");
            insertWords();

            // Reads back every Sorular row; with the 14 distinct codes above, questionMap ends
            // with 14 entries keyed by sKod.
            cursor = this.database.rawQuery("SELECT * FROM Sorular", null);
            int sKodIx =cursor.getColumnIndex("sKod");
            int soruIx =cursor.getColumnIndex("soru");
            cursor.getCount();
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

        final TabLayout mTabLayout = (TabLayout) findViewById(R.id.alta);

        addFragment(new MatchUnit3Fragment(), "E\u015fle\u015ftirme Testleri");
        addFragment(new SpellingTestFragment3(), "Yaz\u0131m Testleri");
        addFragment(new VocabularyFragment(), "Dinleme Al\u0131\u015ft\u0131rmalar\u0131");

        // The adapter gets the same list objects that addFragment filled, so all three pages must
        // be added before this line.
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getPagerFragmentManager(), this.fragments, titles);

        // The limit counts pages on each side of the current one, so with three pages none is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mTabPagerAdapter);
        // Builds one tab per adapter page and keeps the selected tab and the current page in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        // Null when opening the database failed in onCreate, so the check avoids closing a handle
        // that was never set.
        if (this.database != null) {
            this.database.close();
        }
        super.onDestroy();
    }
}
