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

/**
 * Same setup for unit 3: three tabs, with the "yazimTestleri" tables rebuilt from this unit's 14
 * entries on every launch.
 */
public class AlmancaA2_1Unite3ViewPagerFragmentActivity extends BaseActivity {

    TabLayout x;

    List y = new ArrayList<>();
    List z = new ArrayList<>();

    int A;

    /**
     * Each prompt is an article, the blank "......", then a blank line and a hint in parentheses;
     * D holds the missing noun. B, C, D and E are parallel by index and must keep 14 entries in
     * the same order.
     */
    private String[] B = {"der ......\n\n(Do\u011fa y\u00fcr\u00fcy\u00fc\u015f\u00fc yapan kimse)","der ......\n\n(Kiralayan)","der ......\n\n(Kirac\u0131)","der ......\n\n(S\u00fcr\u00fcc\u00fc)","der ......\n\n(S\u00f6rf yapan kimse)",
    "die ......\n\n(D\u00fczenleme)","die ......\n\n(Dinlenme)","die ......\n\n(Rahatlama)","die ......\n\n(Efor sarf etme)","die ......\n\n(Donan\u0131m)",
    "die ......\n\n(Geceyi ge\u00e7irme)","die ......\n\n(Do\u011fa y\u00fcr\u00fcy\u00fc\u015f\u00fc)","die ......\n\n(Kay\u0131t)","die ......\n\n(Bilgilendirme)"};

    private String[] C = {"a2_1Unite3S1","a2_1Unite3S2","a2_1Unite3S3","a2_1Unite3S4",
    "a2_1Unite3S5","a2_1Unite3S6","a2_1Unite3S7","a2_1Unite3S8","a2_1Unite3S9",
    "a2_1Unite3S10","a2_1Unite3S11","a2_1Unite3S12","a2_1Unite3S13","a2_1Unite3S14"};

    private String[] D = {"Wanderer","Vermieter","Mieter","Fahrer","Surfer",
                        "Ordnung","Erholung","Entspannung","Anstrengung","Ausr\u00fcstung",
                        "\u00dcbernachtung","Wanderung","Anmeldung","Beratung"};

    private String[] E = {"a2_1Unite3S1","a2_1Unite3S2","a2_1Unite3S3","a2_1Unite3S4",
            "a2_1Unite3S5","a2_1Unite3S6","a2_1Unite3S7","a2_1Unite3S8","a2_1Unite3S9",
            "a2_1Unite3S10","a2_1Unite3S11","a2_1Unite3S12","a2_1Unite3S13","a2_1Unite3S14"};

    /**
     * Separate from the Unite2 activity's J; onCreate replaces it with code-to-question entries
     * each time.
     */
    public static HashMap J;
    private SQLiteDatabase F;
    Cursor G;
    private String H;
    private SQLiteStatement I;

    /**
     * Inserts one Kelimeler row per noun; E must be at least as long as D. A failing insert ends
     * the loop and keeps the earlier rows.
     */
    private void Q() {
        try {
            for(int i=0;i<D.length;i++) {

                H = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
                I = this.F.compileStatement(H);
                I.bindString(1,E[i]);
                I.bindString(2,D[i]);
                I.execute();
                I.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * sKod is UNIQUE, so a code already in Sorular makes execute() throw and ends the loop.
     */
    private void R() {
        try {
            for(int i=0;i<B.length;i++) {

                H = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
                I = this.F.compileStatement(H);
                I.bindString(1,C[i]);
                I.bindString(2,B[i]);
                I.execute();
                I.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void P(Fragment fragment, String title) {
        y.add(fragment);
        z.add(title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        Drawable background = getResources().getDrawable(R.drawable.sonuc_kart_acik);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));

        window.setBackgroundDrawable(background);

        setContentView(R.layout.activity_almanca_a2_1_unite3_view_pager);

        // Tab colors follow the selected theme
        x = (TabLayout) findViewById(R.id.alta);
        // Hides the fragment list field y for the rest of onCreate; P() still fills the field.
        SharedPreferences y = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        A = y.getInt("temaDegistirDeger", 0);
        // Values other than 0 and 1 keep the layout's tab colors.
        if(A == 0) {
            x.setTabTextColors(ContextCompat.getColorStateList(this, R.color.buton_yazi_acik));
            x.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.buton_yazi_acik));
        } else if(A == 1) {
            x.setTabTextColors(ContextCompat.getColorStateList(this, R.color.sekme_rengi));
            x.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.sekme_rengi));
        }

        J = new HashMap<String, String>();
        try {

            this.F = this.openOrCreateDatabase("yazimTestleri",MODE_PRIVATE,null);
            this.F.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,"+"soru VARCHAR)");
            this.F.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,"+"kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
            // The Unite2 activity writes the same tables, so both are cleared first. Otherwise its
            // rows would show up in J, and repeated launches would duplicate Kelimeler rows and
            // fail the UNIQUE insert.
            this.F.execSQL("DELETE FROM Sorular");
            R();
            this.F.execSQL("DELETE FROM Kelimeler");
            Q();

            G = this.F.rawQuery("SELECT * FROM Sorular", null);
            int sKod1 =G.getColumnIndex("sKod");
            int soru1 =G.getColumnIndex("soru");
            G.getCount();
            while(G.moveToNext()) {

                String sKod= G.getString(sKod1);
                String soru= G.getString(soru1);
                J.put(sKod, soru);
            }
            G.close();

        } catch(Exception e) {
            e.printStackTrace();
        }

        final ViewPager mViewPager;
        mViewPager = (ViewPager) findViewById(R.id.pagers);

        final TabLayout mTabLayout = (TabLayout) findViewById(R.id.alta);

        // Call order sets tab order and titles.
        P(new MatchUnit3Fragment(), "E\u015fle\u015ftirme Testleri");
        P(new SpellingTestFragment3(), "Yaz\u0131m Testleri");
        P(new VocabularyFragment(), "Dinleme Al\u0131\u015ft\u0131rmalar\u0131");

        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getPagerFragmentManager(), this.y, z);

        // Three pages with a limit of 3: all fragments stay alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mTabPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        if (this.F != null) {
            this.F.close();
        }
        super.onDestroy();
    }
}
