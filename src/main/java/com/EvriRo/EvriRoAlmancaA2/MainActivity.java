/*
 * Home screen with two cards that each open a level activity, plus a navigation drawer for score
 * dialogs, contact, the privacy page, the about screen and a light or dark theme. onCreate styles
 * its views from the saved theme value. onNavigationItemSelected restyles the same views in place
 * when the user picks a mode and stores the choice with saveTheme. The value under
 * temaDegistir/temaDegistirDeger is shared with the other activities, which read it only in their
 * own onCreate, so they pick up a change the next time they are created.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.ContactFragment;
import app.exercise2.ScoreFragment;
import app.exercise2.UnitScoreFragment;
import app.exercise2.WelcomeFragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    CardView cardOne;
    CardView cardTwo;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView titleView;
    /**
     * 0 selects light styling and 1 dark. It is loaded from preferences in onCreate and
     * overwritten by the two mode menu items before saveTheme writes it.
     */
    int themeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("");

        titleView = (TextView) findViewById(R.id.title);

        cardOne = (CardView) findViewById(R.id.cardview1);
        cardTwo = (CardView) findViewById(R.id.cardview2);

        // Card one opens AlmancaA2_1Activity and card two AlmancaA2_2Activity; neither intent
        // carries extras.
        cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AlmancaA2_1Activity.class);
                startActivity(intent);

            }
        });

        cardTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AlmancaA2_2Activity.class);
                startActivity(intent);
            }
        });

        // Looked up before setSupportActionBar, so this is the window's default action bar if the
        // app theme provides one; null skips the background.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toolbar_arkaplan));
        }

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Every drawer item tap arrives in onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        // icon tintlerini iptal ediyoruz ve kendi ikonlarımızı kullanmak için
        navigationView.setItemIconTintList(null);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setBackground(this.getResources().getDrawable((R.drawable.toolbar_arkaplan)));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // After this call getSupportActionBar returns the toolbar, which the theme branches below
        // use for the home indicator.
        setSupportActionBar(toolbar);

        SharedPreferences prefs = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        themeMode = prefs.getInt("temaDegistirDeger", 0);
        // Light branch. The two hex colours swap roles between modes: here cards use #E1E8ED and
        // text uses #343945, and the dark branch reverses them. Any value other than 0 or 1 skips
        // both branches.
        if (themeMode == 0) {
            cardOne.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            cardTwo.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            toolbar.setTitleTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            // The toggle ties the toolbar's home button to the drawer. syncState sets the
            // indicator to the drawer's current state before setHomeAsUpIndicator swaps the icon
            // further down.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();

            Window window = getWindow();
            Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade);
            // This screen sets FLAG_FULLSCREEN, while the two pager activities use
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; both system bar colours are then set transparent
            // over the gradient background.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
            navigationView.setBackground(getResources().getDrawable(R.drawable.layer_degrade));
            // Plain drawer items get the mode's text colour; the three group headers are styled
            // separately by the spans below.
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            MenuItem scoreItem = navigationView.getMenu().findItem(R.id.nav_grup_puanlar);
            // Each group header title is wrapped in a SpannableString whose whole range, 0 to
            // length, gets a text appearance style and an underline. For a 7-character title, both
            // spans cover characters 0 through 6.
            SpannableString spannableString = new SpannableString(scoreItem.getTitle());
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_puan_acik), 0, spannableString.length(), 0);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            scoreItem.setTitle(spannableString);

            navigationView.setNavigationItemSelectedListener(this);

            MenuItem unitScoreItem = navigationView.getMenu().findItem(R.id.nav_grup_tema);
            SpannableString unitScoreSpannable = new SpannableString(unitScoreItem.getTitle());
            unitScoreSpannable.setSpan(new TextAppearanceSpan(this, R.style.fontRegular), 0, unitScoreSpannable.length(), 0);
            unitScoreSpannable.setSpan(new UnderlineSpan(), 0, unitScoreSpannable.length(), 0);
            unitScoreItem.setTitle(unitScoreSpannable);

            navigationView.setNavigationItemSelectedListener(this);

            MenuItem easyScoreItem = navigationView.getMenu().findItem(R.id.nav_grup_diger);
            SpannableString easyScoreSpannable = new SpannableString(easyScoreItem.getTitle());
            easyScoreSpannable.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_kolay_acik), 0, easyScoreSpannable.length(), 0);
            easyScoreSpannable.setSpan(new UnderlineSpan(), 0, easyScoreSpannable.length(), 0);
            easyScoreItem.setTitle(easyScoreSpannable);

            navigationView.setNavigationItemSelectedListener(this);

            // setDisplayHomeAsUpEnabled makes the home button visible, and the menu icon then
            // replaces the default up arrow.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_ikonu);

            titleView.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
        } else if (themeMode == 1) {
            // Dark branch: the same steps as the light one, with the colours swapped and the dark
            // drawables and styles. When changing any styling, keep both branches and the two mode
            // cases in onNavigationItemSelected in step.
            cardOne.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            cardTwo.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            toolbar.setTitleTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();

            Window window = getWindow();
            Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade_dark);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);

            navigationView.setBackground(getResources().getDrawable(R.drawable.layer_degrade_dark));
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));

            MenuItem scoreItem = navigationView.getMenu().findItem(R.id.nav_grup_puanlar);
            SpannableString spannableString = new SpannableString(scoreItem.getTitle());
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_puan_koyu), 0, spannableString.length(), 0);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            scoreItem.setTitle(spannableString);

            navigationView.setNavigationItemSelectedListener(this);

            MenuItem unitScoreItem = navigationView.getMenu().findItem(R.id.nav_grup_tema);
            SpannableString unitScoreSpannable = new SpannableString(unitScoreItem.getTitle());
            unitScoreSpannable.setSpan(new TextAppearanceSpan(this, R.style.fontRegularDark), 0, unitScoreSpannable.length(), 0);
            unitScoreSpannable.setSpan(new UnderlineSpan(), 0, unitScoreSpannable.length(), 0);
            unitScoreItem.setTitle(unitScoreSpannable);

            navigationView.setNavigationItemSelectedListener(this);

            MenuItem easyScoreItem = navigationView.getMenu().findItem(R.id.nav_grup_diger);
            SpannableString easyScoreSpannable = new SpannableString(easyScoreItem.getTitle());
            easyScoreSpannable.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_kolay_koyu), 0, easyScoreSpannable.length(), 0);
            easyScoreSpannable.setSpan(new UnderlineSpan(), 0, easyScoreSpannable.length(), 0);
            easyScoreItem.setTitle(easyScoreSpannable);

            navigationView.setNavigationItemSelectedListener(this);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_ikonu);

            titleView.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
        }

    }

    /**
     * Writes themeMode with commit, which is synchronous, so the value is stored before the
     * restyling that follows; callers must set themeMode first.
     */
    private void saveTheme() {
        SharedPreferences prefs = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("temaDegistirDeger", themeMode);
        editor.commit();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default back handling run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; any other item
        // falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer is closed first for every item, including those that open dialogs or other
        // activities.
        closeDrawer();
        switch (menuItem.getItemId()) {
            case R.id.nav_puanlar:
                // Score, unit score and welcome are dialog fragments shown over this screen under
                // the same tag; the contact dialog uses its own tag.
                ScoreFragment scoreFragment = new ScoreFragment();
                scoreFragment.show(this.getSupportFragmentManager(), "TAG");
                break;

            case R.id.nav_unite_puanlari:
                UnitScoreFragment unitScoreFragment = new UnitScoreFragment();
                unitScoreFragment.show(getSupportFragmentManager(), "TAG");
                break;

            case R.id.nav_hosgeldiniz:
                WelcomeFragment welcomeFragment = new WelcomeFragment();
                welcomeFragment.show(getSupportFragmentManager(), "TAG");
                break;

            // aydınlık mod
            case R.id.nav_aydinlik_mod: {

                // themeMode is set before saveTheme so the stored value is the new one. The rest
                // of the case repeats the light branch of onCreate, including cards and title, so
                // the switch takes effect without recreating the activity.
                themeMode = 0;
                saveTheme();

                Window window = getWindow();
                Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
                navigationView.setBackground(getResources().getDrawable(R.drawable.layer_degrade));
                navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));

                MenuItem scoreItem = navigationView.getMenu().findItem(R.id.nav_grup_puanlar);
                SpannableString spannableString = new SpannableString(scoreItem.getTitle());
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_puan_acik), 0, spannableString.length(), 0);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                scoreItem.setTitle(spannableString);

                navigationView.setNavigationItemSelectedListener(this);

                MenuItem unitScoreItem = navigationView.getMenu().findItem(R.id.nav_grup_tema);
                SpannableString unitScoreSpannable = new SpannableString(unitScoreItem.getTitle());
                unitScoreSpannable.setSpan(new TextAppearanceSpan(this, R.style.fontRegular), 0, unitScoreSpannable.length(), 0);
                unitScoreSpannable.setSpan(new UnderlineSpan(), 0, unitScoreSpannable.length(), 0);
                unitScoreItem.setTitle(unitScoreSpannable);

                navigationView.setNavigationItemSelectedListener(this);

                MenuItem easyScoreItem = navigationView.getMenu().findItem(R.id.nav_grup_diger);
                SpannableString easyScoreSpannable = new SpannableString(easyScoreItem.getTitle());
                easyScoreSpannable.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_kolay_acik), 0, easyScoreSpannable.length(), 0);
                easyScoreSpannable.setSpan(new UnderlineSpan(), 0, easyScoreSpannable.length(), 0);
                easyScoreItem.setTitle(easyScoreSpannable);

                navigationView.setNavigationItemSelectedListener(this);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_ikonu);

                cardOne.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                cardTwo.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));

                titleView.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                Toast.makeText(getApplicationContext(), "Aydınlık Mod Seçildi", Toast.LENGTH_SHORT).show();
                break;
            }

            // karanlık mod
            case R.id.nav_karanlik_mod: {

                // Mirror of the light case, with the dark drawables and styles and the swapped
                // colours.
                themeMode = 1;
                saveTheme();

                Window window = getWindow();
                Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade_dark);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);

                navigationView.setBackground(getResources().getDrawable(R.drawable.layer_degrade_dark));
                navigationView.setItemTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));

                MenuItem scoreItemDark = navigationView.getMenu().findItem(R.id.nav_grup_puanlar);
                SpannableString spannableStringDark = new SpannableString(scoreItemDark.getTitle());
                spannableStringDark.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_puan_koyu), 0, spannableStringDark.length(), 0);
                spannableStringDark.setSpan(new UnderlineSpan(), 0, spannableStringDark.length(), 0);
                scoreItemDark.setTitle(spannableStringDark);

                navigationView.setNavigationItemSelectedListener(this);

                MenuItem unitScoreItemDark = navigationView.getMenu().findItem(R.id.nav_grup_tema);
                SpannableString unitScoreSpannableDark = new SpannableString(unitScoreItemDark.getTitle());
                unitScoreSpannableDark.setSpan(new TextAppearanceSpan(this, R.style.fontRegularDark), 0, unitScoreSpannableDark.length(), 0);
                unitScoreSpannableDark.setSpan(new UnderlineSpan(), 0, unitScoreSpannableDark.length(), 0);
                unitScoreItemDark.setTitle(unitScoreSpannableDark);

                navigationView.setNavigationItemSelectedListener(this);

                MenuItem easyScoreItemDark = navigationView.getMenu().findItem(R.id.nav_grup_diger);
                SpannableString easyScoreSpannableDark = new SpannableString(easyScoreItemDark.getTitle());
                easyScoreSpannableDark.setSpan(new TextAppearanceSpan(this, R.style.menu_yazi_kolay_koyu), 0, easyScoreSpannableDark.length(), 0);
                easyScoreSpannableDark.setSpan(new UnderlineSpan(), 0, easyScoreSpannableDark.length(), 0);
                easyScoreItemDark.setTitle(easyScoreSpannableDark);

                navigationView.setNavigationItemSelectedListener(this);

                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_ikonu);

                cardOne.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                cardTwo.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#343945")));

                titleView.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));

                Toast.makeText(getApplicationContext(), "Karanlık Mod Seçildi", Toast.LENGTH_SHORT).show();
                break;
            }

            case R.id.nav_iletisim:

                ContactFragment contactFragment = new ContactFragment();
                contactFragment.show(getSupportFragmentManager(), "TAGCO");

                break;

            case R.id.nav_gizlilik_politikasi:

                // Opens the policy page in whichever app handles web links.
                Intent intentFive = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.privacy-site.example/gizlilik-politikasi"));
                startActivity(intentFive);

                break;

            case R.id.nav_hakkimizda:

                // The about screen reads the saved theme in its own onCreate, so it matches the
                // mode chosen here.
                Intent contextAbout = new Intent(getApplicationContext(), HakkimizdaViewPagerFragmentActivity.class);
                startActivity(contextAbout);
                break;
        }

        // Returning false tells NavigationView not to mark the tapped item as selected, so no
        // entry stays highlighted.
        return false;
    }
}
