/*
 * Builds the tabbed screen for unit 5: it refills the same SQLite database and tables used by the
 * unit 4 activity with this unit's definite-article sentences and answers, copies the sentences
 * into a static map, and shows three pages in a ViewPager. onCreate styles the window, colors the
 * tabs from the saved theme, rebuilds both tables through insertSentences and insertAnswers,
 * queries Sorular into questions, then registers pages with addPage. Since both activities clear
 * the tables first, the stored rows are those of whichever unit opened last. onDestroy closes the
 * database.
 */
package com.EvriRo.EvriRoAlmancaA2;

import base.BaseActivity;
import app.exercise2.DefiniteArticleFragment;
import app.exercise2.TabPagerAdapter;
import app.phrases2.PhraseListFragment;
import app.spelling.WordGuessFragment3;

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

public class AlmancaA2_1Unite5ViewPagerFragmentActivity extends BaseActivity {

  /**
   * Parallel lists: addPage appends to both together, keeping each fragment at the same index as
   * its tab title.
   */
  List<Fragment> fragments = new ArrayList<Fragment>();
  List<String> titles = new ArrayList<String>();
  int themeSetting;
  TabLayout tabLayout;
  private SQLiteDatabase database;
  Cursor cursor;
  /**
   * Shared across instances as a static field and recreated on every onCreate from the rows of
   * Sorular.
   */
  public static HashMap<String, String> questions;
  private SQLiteStatement statement;
  private String insertSql;
  /**
   * Position i matches sentenceKeys[i], answers[i] and answerKeys[i]; all four arrays hold 27
   * entries, and a shorter key array would make the insert loop throw partway.
   */
  private String[] sentences = {
      "Das ist der ...... Schinken.", "Das ist das ...... Fleisch.", "Das ist die ...... Milch.",

      "Ich esse Reis mit dem ...... Fleisch.", "Ich hätte gern Brötchen mit der ...... Käse.",
      "Ich mag Gerichte mit den ...... Paprikas.", "Ich hätte gern das ...... Brot.", "Ich esse Spinat mit dem ...... Joghurt.",
      "Sandra isst Salat mit dem ...... Schinken.",

      "Sabine ist die ...... Schülerin. (flei\u00dfig)", "Markus ist der ...... Schüler. (flei\u00dfig)",
      "Das ist das ...... Buch. (interessant)", "Ich brauche das ...... Handy. (neu)",
      "Frau Müller möchte die  ...... Lampe kaufen. (modern)", "Sucht ihr den ...... Laptop? (schnell)",
      "Die Firma sucht die ...... Sekretärin. (flei\u00dfig)", "Das ist die ...... Katze. (klein)",
      "Ich möchte das ...... Buch lesen. (interessant)", "Hier ist das ...... Handy. (neu)",
      "Das sind die ...... Taschen. (modern)", "Hast du den ...... Füller gekauft? (billig)",
      "Familie Gutenberg hat das ...... Haus. (klein)", "Ich hätte gern die ...... Hose. (braun)",
      "Möchtest du das ...... Hemd kaufen? (wei\u00df)", "Das ist die ...... Blume. (schön)",
      "Die Dame sucht den ...... Rock. (hübsch)", "In unserer Klasse ist die ...... Schülerin. (neu)"};

  private String[] sentenceKeys = {
      "a2_1Unite5S1", "a2_1Unite5S2", "a2_1Unite5S3", "a2_1Unite5S4", "a2_1Unite5S5", "a2_1Unite5S6", "a2_1Unite5S7",
      "a2_1Unite5S8", "a2_1Unite5S9", "a2_1Unite5S10",

      "a2_1Unite5S11", "a2_1Unite5S12", "a2_1Unite5S13", "a2_1Unite5S14", "a2_1Unite5S15", "a2_1Unite5S16", "a2_1Unite5S17",
      "a2_1Unite5S18", "a2_1Unite5S19", "a2_1Unite5S20",

      "a2_1Unite5S21", "a2_1Unite5S22", "a2_1Unite5S23", "a2_1Unite5S24", "a2_1Unite5S25", "a2_1Unite5S26", "a2_1Unite5S27"};

  /**
   * Answers follow the sentence order, e.g. index 19 holds "modernen" for the Taschen sentence
   * under key "a2_1Unite5S20".
   */
  private String[] answers = {"magere", "gekochte", "fettarme", "gekochten", "harten", "roten", "frische", "milden", "mageren",
      "flei\u00dfige",

      "flei\u00dfige", "interessante", "neue", "moderne", "schnellen", "flei\u00dfige", "kleine", "interessante", "neue", "modernen",

      "billigen", "kleine", "braune", "wei\u00dfe", "schöne", "hübschen", "neue"};

  private String[] answerKeys = {"a2_1Unite5S1", "a2_1Unite5S2", "a2_1Unite5S3", "a2_1Unite5S4", "a2_1Unite5S5", "a2_1Unite5S6",
      "a2_1Unite5S7", "a2_1Unite5S8", "a2_1Unite5S9", "a2_1Unite5S10",

      "a2_1Unite5S11", "a2_1Unite5S12", "a2_1Unite5S13", "a2_1Unite5S14", "a2_1Unite5S15", "a2_1Unite5S16", "a2_1Unite5S17",
      "a2_1Unite5S18", "a2_1Unite5S19", "a2_1Unite5S20",

      "a2_1Unite5S21", "a2_1Unite5S22", "a2_1Unite5S23", "a2_1Unite5S24", "a2_1Unite5S25", "a2_1Unite5S26", "a2_1Unite5S27"};

  /**
   * A new statement is compiled and closed per sentence; since the try wraps the whole loop, one
   * failed insert drops all sentences after it.
   */
  private void insertSentences() {
    try {
      for (int i = 0; i < sentences.length; i++) {
        insertSql = "INSERT INTO Sorular (sKod, soru) VALUES(?,?)";
        statement = database.compileStatement(insertSql);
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
   * Same pattern as insertSentences for Kelimeler; no UNIQUE constraint there, so the DELETE
   * before it is what prevents rows piling up across visits.
   */
  private void insertAnswers() {
    try {
      for (int i = 0; i < answers.length; i++) {
        insertSql = "INSERT INTO Kelimeler (kKod, kelime) VALUES(?,?)";
        statement = database.compileStatement(insertSql);
        statement.bindString(1, answerKeys[i]);
        statement.bindString(2, answers[i]);
        statement.execute();
        statement.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Tabs appear in the order pages are added.
   */
  public void addPage(Fragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    Drawable background = getResources().getDrawable(R.drawable.gradient);
    // Drawing system bar backgrounds with transparent colors lets the window's gradient extend
    // under both bars.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
    window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
    window.setBackgroundDrawable(background);
    setContentView(R.layout.viewpager2);

    tabLayout = findViewById(R.id.tabLayout);
    SharedPreferences sharedPreferences = getSharedPreferences("temaDegistir", MODE_PRIVATE);
    // Defaults to 0 (light) when nothing is saved; values other than 0 and 1 keep the layout's tab
    // colors.
    themeSetting = sharedPreferences.getInt("temaDegistirDeger", 0);

    if (themeSetting == 0) {
      tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.colorLight));
      tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorLight));
    } else if (themeSetting == 1) {
      tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.colorDark));
      tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorDark));
    }

    questions = new HashMap<String, String>();

    try {
      database = openOrCreateDatabase("yazimTestleri", MODE_PRIVATE, null);
      database.execSQL("CREATE TABLE IF NOT EXISTS Sorular(id INTEGER PRIMARY KEY, sKod VARCHAR UNIQUE,soru VARCHAR)");
      database.execSQL("CREATE TABLE IF NOT EXISTS Kelimeler( kKod VARCHAR ,kelime VARCHAR,FOREIGN KEY (kKod) REFERENCES Sorular (sKod))");
      // Deleting first avoids a UNIQUE conflict on sKod with rows from this or the unit 4
      // activity.
      database.execSQL("DELETE FROM Sorular");
      insertSentences();
      database.execSQL("DELETE FROM Kelimeler");
      // Inserted after the sentences so that every kKod refers to an sKod already present.
      insertAnswers();

      cursor = database.rawQuery("SELECT * FROM Sorular", null);
      cursor.getCount();
      int skodIndex = cursor.getColumnIndex("sKod");
      int soruIndex = cursor.getColumnIndex("soru");

      // Reads each row once; the cursor starts before the first row, so an empty table adds
      // nothing.
      while (cursor.moveToNext()) {
        questions.put(cursor.getString(skodIndex), cursor.getString(soruIndex));
      }
      cursor.close();

    }

    catch (Exception e) {
      // A database error leaves questions empty or partly filled while the pager setup still runs.
      e.printStackTrace();
    }


    ViewPager viewPager = findViewById(R.id.viewPager);
    TabLayout tabLayout = findViewById(R.id.tabLayout);

    addPage(new DefiniteArticleFragment(), "Eşleştirme Testleri");
    addPage(new WordGuessFragment3(), "Yazım Testleri");
    addPage(new PhraseListFragment(), "Dinleme Alıştırmaları");

    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
    // A limit of 3 covers all three pages, so none is destroyed when swiping away.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  protected void onDestroy() {
    // Null only if opening the database failed in onCreate.
    if (database != null) {
      database.close();
    }
    super.onDestroy();
  }
}
