/*
 * Shows a two-tab information screen whose window background and tab colours follow the theme
 * value that MainActivity saves. onCreate reads that value and paints the window before inflating
 * the layout. It then colours the tabs, registers two fragments through addPage, and binds them to
 * the pager through TabPagerAdapter.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.InfoFragment;
import app.exercise2.PlaceholderFragment;
import app.exercise2.TabPagerAdapter;

import android.content.SharedPreferences;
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
import java.util.List;

public class HakkimizdaViewPagerFragmentActivity extends AppCompatActivity {

    /**
     * Parallel lists: addPage keeps a fragment and its tab title at the same index, and the order
     * of calls sets the tab order.
     */
    List fragments = new ArrayList<Fragment>();
    List pageTitles = new ArrayList<String>();

    public void addPage(Fragment fragment, String title) {
        fragments.add(fragment);
        pageTitles.add(title);
    }

    TabLayout tabLayout;
    int themeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        // Reads 0 when nothing has been saved; values other than 0 and 1 leave the window and tabs
        // as the layout and app theme define them.
        themeMode = prefs.getInt("temaDegistirDeger", 0);

        if(themeMode == 0){

            // The two branches differ only in the background drawable: layer_degrade for 0,
            // layer_degrade_dark for 1.
            Window window = getWindow();
            Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);

        }else if (themeMode == 1){
            Window window = getWindow();
            Drawable background = this.getResources().getDrawable(R.drawable.layer_degrade_dark);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }

        setContentView(R.layout.activity_hakkimizda);

        tabLayout = findViewById(R.id.hakkimizda_tabs);
        SharedPreferences prefs1 = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        // Reads the same key again and yields the value already held in themeMode.
        themeMode = prefs1.getInt("temaDegistirDeger", 0);
        if(themeMode == 0){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.note_light));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.note_light));
        }else if(themeMode == 1){
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(this,R.color.note_dark));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.note_dark));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.hakkimizda_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.hakkimizda_tabs);

        //  fragmentlerimiz ekliyoruz ve adlarını da yazıyoruz
        addPage(new InfoFragment(), "Ali Yılmaz");
        addPage(new PlaceholderFragment(), "Mehmet Kaya");
        // The adapter is created after both addPage calls, so it receives both pages;
        // setupWithViewPager then builds one tab per page title.
        TabPagerAdapter pageAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,pageTitles);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
