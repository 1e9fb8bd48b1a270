/*
 * Sets up the tabbed screen for unit 4 by loading this unit's 27 gap-fill sentences and their
 * answers into a local SQLite database, reading the sentences back into a static map, and
 * attaching three pages to a ViewPager. onCreate runs the steps in order: window styling, tab
 * colors from a saved theme setting, database reset and fill through insertSentences and
 * insertAnswers, the query that builds questions, and the pager setup through addPage. The
 * database stays open as a field until onDestroy closes it.
 */
package com.EvriRo.EvriRoAlmancaA2;

import base.BaseActivity;
import app.exercise2.IndefiniteArticleFragment;
import app.exercise2.TabPagerAdapter;
import app.phrases.PhraseListFragment;
import app.spelling.WordGuessFragment2;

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

public class AlmancaA2_1Unite4ViewPagerFragmentActivity extends BaseActivity {

  /**
   * fragments and titles are parallel lists filled only by addPage, so the same index gives a page
   * and its tab label when both are passed to TabPagerAdapter.
   */
  List<Fragment> fragments = new ArrayList<Fragment>();
  List<String> titles = new ArrayList<String>();
  int themeSetting;
  TabLayout tabLayout;
  private SQLiteDatabase database;
  Cursor cursor;
  /**
   * Static, so one map is shared by every instance and replaced on each onCreate with the keys and
   * sentences just read from Sorular.
   */
  public static HashMap<String, String> questions;
  private SQLiteStatement statement;
  private String insertSql;

  /**
   * Index i here pairs with sentenceKeys[i], answers[i] and answerKeys[i], so all four arrays must
   * keep the same length (27) and order; for example index 0 links "a2_1Unite4S1", the first
   * Schinken sentence and the answer "magerer".
   */
  private String[] sentences = {
      "Das ist ein ...... Schinken.", "Das ist ein ...... Fleisch.", "Das ist eine ...... Milch.",

      "Ich esse Reis mit einem ...... Fleisch.", "Ich hätte gern Brötchen mit einer ....... Käse.",
      "Ich mag Gerichte mit ...... Paprikas.", "Ich hätte gern ein ...... Brot.",
      "Ich esse Spinat mit einem ...... Joghurt.", "Sandra isst Salat mit einem ...... Schinken.",

      "Sabine ist eine ...... Schülerin. (flei\u00dfig)", "Markus ist ein ...... Schüler. (flei\u00dfig)",
      "Das ist ein ...... Buch. (interessant)", "Ich brauche kein ...... Handy. (neu)",
      "Frau Müller möchte eine ...... Lampe kaufen. (modern)",
      "Sucht ihr einen ...... Laptop? (schnell)", "Die Firma sucht eine ...... Sekretärin. (flei\u00dfig)",
      "Das ist eine ...... Katze. (klein)", "Ich möchte ein ...... Buch lesen. (interessant)",
      "Hier ist ein ...... Handy. (neu)", "Das sind ...... Taschen. (modern)", "Hast du einen ...... Füller gekauft? (billig)",
      "Familie Gutenberg hat ein ...... Haus. (klein)", "Ich hätte gern eine ...... Hose. (braun)",
      "Möchtest du ein ...... Hemd kaufen? (wei\u00df)", "Das ist eine ...... Blume. (schön)",
      "Die Dame sucht einen ...... Rock. (hübsch)", "In unserer Klasse ist eine ...... Schülerin. (neu)"};

  /**
   * Each key must be distinct, because sKod is UNIQUE and a repeated key would make its insert
   * throw.
   */
  private String[] sentenceKeys = {"a2_1Unite4S1", "a2_1Unite4S2", "a2_1Unite4S3", "a2_1Unite4S4", "a2_1Unite4S5", "a2_1Unite4S6",
      "a2_1Unite4S7", "a2_1Unite4S8", "a2_1Unite4S9", "a2_1Unite4S10",

      "a2_1Unite4S11", "a2_1Unite4S12", "a2_1Unite4S13", "a2_1Unite4S14", "a2_1Unite4S15", "a2_1Unite4S16", "a2_1Unite4S17",
      "a2_1Unite4S18", "a2_1Unite4S19", "a2_1Unite4S20",

      "a2_1Unite4S21", "a2_1Unite4S22", "a2_1Unite4S23", "a2_1Unite4S24", "a2_1Unite4S25", "a2_1Unite4S26", "a2_1Unite4S27"};

  private String[] answers = {"magerer", "gekochtes", "fettarme", "gekochten", "harten", "roten", "frisches", "milden", "mageren",
      "flei\u00dfige",

      "flei\u00dfiger", "interessantes", "neues", "moderne", "schnellen", "flei\u00dfige", "kleine", "interessantes", "neues",
      "moderne",

      "billigen", "kleines", "braune", "wei\u00dfes", "schöne", "hübschen", "neue"};

  private String[] answerKeys = {"a2_1Unite4S1", "a2_1Unite4S2", "a2_1Unite4S3", "a2_1Unite4S4", "a2_1Unite4S5", "a2_1Unite4S6",
      "a2_1Unite4S7", "a2_1Unite4S8", "a2_1Unite4S9", "a2_1Unite4S10",

      "a2_1Unite4S11", "a2_1Unite4S12", "a2_1Unite4S13", "a2_1Unite4S14", "a2_1Unite4S15", "a2_1Unite4S16", "a2_1Unite4S17",
      "a2_1Unite4S18", "a2_1Unite4S19", "a2_1Unite4S20",

      "a2_1Unite4S21", "a2_1Unite4S22", "a2_1Unite4S23", "a2_1Unite4S24", "a2_1Unite4S25", "a2_1Unite4S26", "a2_1Unite4S27"};


  /**
   * Compiles, binds, runs and closes a fresh statement for each row. The loop sits inside the try,
   * so the first failing insert skips every remaining sentence and only prints the stack trace.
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
   * Works like insertSentences but writes to Kelimeler, whose kKod is not UNIQUE, so repeated keys
   * here would be stored without error.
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
   * The order of calls sets the tab order, since both lists only grow at the end.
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
    // The flag plus transparent bar colors let the gradient background show behind the status and
    // navigation bars.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
    window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
    window.setBackgroundDrawable(background);
    setContentView(R.layout.viewpager);

    tabLayout = findViewById(R.id.tabLayout);
    SharedPreferences sharedPreferences = getSharedPreferences("temaDegistir", MODE_PRIVATE);
    // An unset preference yields 0, the light colors; any value other than 0 or 1 leaves the tab
    // colors from the layout unchanged.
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
      // Emptying Sorular before the inserts keeps the UNIQUE sKod column from rejecting keys
      // written on an earlier visit.
      database.execSQL("DELETE FROM Sorular");
      insertSentences();
      // Kelimeler is refilled only after Sorular, so each answer's kKod already matches an sKod
      // row.
      database.execSQL("DELETE FROM Kelimeler");
      insertAnswers();

      cursor = database.rawQuery("SELECT * FROM Sorular", null);
      cursor.getCount();
      int skodIndex = cursor.getColumnIndex("sKod");
      int soruIndex = cursor.getColumnIndex("soru");

      // moveToNext starts before the first row and returns false after the last, so every row is
      // read once and an empty table leaves the map empty.
      while (cursor.moveToNext()) {
        questions.put(cursor.getString(skodIndex), cursor.getString(soruIndex));
      }
      cursor.close();

    }

    catch (Exception e) {
      // On failure the map may be empty or partial, yet the pages below are still built.
      e.printStackTrace();
    }

    ViewPager viewPager = findViewById(R.id.viewPager);
    TabLayout tabLayout = findViewById(R.id.tabLayout);

    addPage(new IndefiniteArticleFragment(), "Eşleştirme Testleri");
    addPage(new WordGuessFragment2(), "Yazım Testleri");
    addPage(new PhraseListFragment(), "Dinleme Alıştırmaları");

    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
    // With three pages, a limit of 3 keeps every page alive instead of recreating it on swipes.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  protected void onDestroy() {
    // database stays null when openOrCreateDatabase threw, so the check avoids closing a missing
    // handle.
    if (database != null) {
      database.close();
    }
    super.onDestroy();
  }
}
