/*
 * Shows one of eight matching exercises for a unit, together with a paired detail panel, chosen
 * from a spinner. On view creation it registers one receiver for eight local broadcast actions and
 * applies a light or dark window background from a stored theme setting. It also restores the last
 * chosen spinner position from its own preferences file. Each spinner selection saves its
 * position, then swaps an exercise fragment into hiddenLayout and a detail fragment into header2
 * through the same fragment manager. Broadcasts carrying a numeric extra move the spinner, which
 * routes through the same listener, and the receiver is unregistered when the view is destroyed.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.colormatch.MatchAdapterUnit15;
import app.lesson.model.TextHolderE;
import app.matching51.MatchFragment;
import app.matchgame3.WordMatchFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.video4.DetailFragment0;
import app.video4.DetailFragment1;
import app.video4.DetailFragment2;
import app.video4.DetailFragment3;
import app.video4.DetailFragment4;
import app.video4.DetailFragment5;
import app.video4.DetailFragment6;
import app.video4.DetailFragment7;

/**
 * Keeps the theme mode, the spinner, the fragment manager and the preferences editor in fields so
 * the anonymous listener and receiver can reach them after onCreateView returns.
 */
public class PrepositionMatchFragment extends Fragment
{


    String matchingTestKey = "EslestirmeTestiAlmancaA2_2Unite15";
    /**
     * Read once per view creation from the temaDegistir preferences, with 0 when the key is
     * missing. 0 picks the light drawable and 1 the dark one; any other value leaves the window
     * and popup backgrounds as they were.
     */
    int themeMode;

    /**
     * Saved spinner position, defaulting to 0 when nothing has been stored; the list built below
     * accepts 0 to 7.
     */
    int lastItemIndex;

    androidx.fragment.app.FragmentManager fragmentManager;
    Spinner itemSpinner;

    /**
     * Holds the raw number parsed from the latest broadcast extra, before any per-action offset is
     * added; the spinner position, not this field, decides which screens are shown.
     */
    int selectedIndex;


    SharedPreferences lastItemPrefs;
    /**
     * Created once per view and reused by every selection, so the listener writes through a single
     * editor on the same file and key read below.
     */
    SharedPreferences.Editor lastItemEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_preposition_match, container, false);

        // The same receiver is registered for eight actions. LocalBroadcastManager delivers only
        // inside this process, and the single unregisterReceiver call in onDestroyView removes all
        // eight registrations at once.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver,
                new IntentFilter("almancaA2_2Unite15EslestirmeTestiDegerGonder8"));

        // Tema değiştirme
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        // Both branches let the window draw behind transparent status and navigation bars,
        // differing only in the background drawable.
        if (themeMode == 0)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_acik));
        }
        else if (themeMode == 1)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_koyu));
        }

        // Son item durumunu çekiyoruz
        lastItemPrefs = getActivity().getSharedPreferences("almancaA2_2Unite15SonItemDurumu", Context.MODE_PRIVATE);
        lastItemEditor = lastItemPrefs.edit();
        lastItemIndex = lastItemPrefs.getInt("almancaA2_2Unite15EnSonItemDurumu", 0);

        // Fragment manager
        fragmentManager = getFragmentManager();

        // Spinner
        itemSpinner = (Spinner) view.findViewById(R.id.itemSpinner);

        // Liste
        List<TextHolderE> items = new ArrayList<>();
        // Positions in this list are the indexes used by the switch in onItemSelected and by the
        // receiver's offsets, so adding or reordering entries must keep all three in step.
        items.add(new TextHolderE("Die Präpositionen 1"));               // 0
        items.add(new TextHolderE("Die Präpositionen 2"));               // 1
        items.add(new TextHolderE("Die Präpositionen 3"));               // 2
        items.add(new TextHolderE("Die Präpositionen 4"));               // 3
        items.add(new TextHolderE("Die Präpositionen 5"));               // 4
        items.add(new TextHolderE("Die Präpositionen 6"));               // 5
        items.add(new TextHolderE("Die Präpositionen 7"));               // 6
        items.add(new TextHolderE("Die Präpositionen 8"));               // 7

        MatchAdapterUnit15 adapter = new MatchAdapterUnit15(getActivity(), R.layout.preposition_match_item, items);
        itemSpinner.setAdapter(adapter);
        // Set before the listener is attached; the spinner still reports its initial selection to
        // the listener after layout, so the exercise chosen last time is shown when the view
        // opens.
        itemSpinner.setSelection(lastItemIndex);

        // Spinner arka planı
        if (themeMode == 0)
        {
            // Matches the popup to the window background chosen above, under the same 0 or 1 rule.
            itemSpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_acik));
        }
        else if (themeMode == 1)
        {
            itemSpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_koyu));
        }

        // Every route to a new exercise passes through here: user taps, the restored position, and
        // setSelection calls from the receiver. Setting the position the spinner already shows
        // does not fire this callback again, so the fragments are not rebuilt in that case.
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Son item durumu kaydediliyor
                lastItemEditor.putInt("almancaA2_2Unite15EnSonItemDurumu", position).commit();

                // The position is saved first with a synchronous commit, so it reaches disk before
                // the fragments are swapped. Each case replaces both containers, so exercise and
                // detail always come from the same index; for example, position 2 shows
                // app.matching52.MatchingFragment with DetailFragment2. A position outside 0 to 7
                // is still saved but matches no case and changes nothing on screen.
                switch (position)
                {
                    case 0:
                        showExercise0(view);
                        showDetail0(view);
                        break;
                    case 1:
                        showExercise1(view);
                        showDetail1(view);
                        break;
                    case 2:
                        showExercise2(view);
                        showDetail2(view);
                        break;
                    case 3:
                        showExercise3(view);
                        showDetail3(view);
                        break;
                    case 4:
                        showExercise4(view);
                        showDetail4(view);
                        break;
                    case 5:
                        showExercise5(view);
                        showDetail5(view);
                        break;
                    case 6:
                        showExercise6(view);
                        showDetail6(view);
                        break;
                    case 7:
                        showExercise7(view);
                        showDetail7(view);
                        break;
                }
            }

            // Left empty, so losing the selection keeps whatever fragments are already in the two
            // containers.
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Removes the receiver from all eight actions before the view goes away, so later
        // broadcasts no longer call setSelection on this view's spinner.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(matchReceiver);
        super.onDestroyView();
    }

    /**
     * Checks eight extras in order, one per broadcast action. Each extra that is present is parsed
     * as an int, and text that is not a number makes Integer.parseInt throw NumberFormatException
     * inside onReceive. Extras 1 to 7 add an offset of 0 to 6 before selecting. When one intent
     * carries several extras, the last setSelection wins.
     */
    public BroadcastReceiver matchReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 8 adet BroadcastReceiver değeri kontrol ediliyor
            String temaDegeri = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger1");
            if (temaDegeri != null)
            {
                // Used as the spinner position unchanged; for example, the value "3" selects
                // position 3 and shows DetailFragment3.
                selectedIndex = Integer.parseInt(temaDegeri);
                itemSpinner.setSelection(selectedIndex);
            }

            String temaDegeri2 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger2");
            if (temaDegeri2 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri2);
                // Offset of one; for example, the value "4" in this extra selects position 5,
                // which shows TranslationMatchFragment and DetailFragment5.
                itemSpinner.setSelection(selectedIndex + 1);
            }

            String temaDegeri3 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger3");
            if (temaDegeri3 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri3);
                itemSpinner.setSelection(selectedIndex + 2);
            }

            String temaDegeri4 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger4");
            if (temaDegeri4 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri4);
                itemSpinner.setSelection(selectedIndex + 3);
            }

            String temaDegeri5 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger5");
            if (temaDegeri5 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri5);
                itemSpinner.setSelection(selectedIndex + 4);
            }

            String temaDegeri6 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger6");
            if (temaDegeri6 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri6);
                itemSpinner.setSelection(selectedIndex + 5);
            }

            String temaDegeri7 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger7");
            if (temaDegeri7 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri7);
                // Offset of six, so only a value of 0 or 1 lands inside the eight-entry list; for
                // example, "1" selects position 7.
                itemSpinner.setSelection(selectedIndex + 6);
            }

            String temaDegeri8 = intent.getStringExtra("almancaA2_2Unite15EslestirmeTestiDeger8");
            if (temaDegeri8 != null)
            {
                selectedIndex = Integer.parseInt(temaDegeri8);
                // The parsed value is stored, but this extra returns the spinner to the first
                // exercise whatever the value is.
                itemSpinner.setSelection(0); // 0. indexe dönüyoruz
            }
        }
    };

    // Exercise Methods (0-7)
    public void showExercise0(View view)
    {
        // Each showExercise method builds a new fragment and replaces whatever is in hiddenLayout.
        // The commit is queued for the main thread, so the swap happens after this method returns,
        // not during it.
        WordMatchFragment tablo = new WordMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise1(View view)
    {
        MatchFragment tablo = new MatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise2(View view)
    {
        app.matching52.MatchingFragment tablo = new app.matching52.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise3(View view)
    {
        app.data.third.MatchingTestFragment tablo = new app.data.third.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise4(View view)
    {
        app.matching54.MatchingFragment tablo = new app.matching54.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise5(View view)
    {
        app.lesson3.model.TranslationMatchFragment tablo = new app.lesson3.model.TranslationMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise6(View view)
    {
        app.matching57.MatchingTestFragment tablo = new app.matching57.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    public void showExercise7(View view)
    {
        third2.MatchingTestFragment tablo = new third2.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.hiddenLayout, tablo);
        transaction.commit();
    }

    // Detail Methods (0-7)
    public void showDetail0(View view)
    {
        // The detail methods mirror the exercise ones but target header2, so the two containers
        // change separately yet are always driven by the same spinner index.
        DetailFragment0 detail = new DetailFragment0();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail1(View view)
    {
        DetailFragment1 detail = new DetailFragment1();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail2(View view)
    {
        DetailFragment2 detail = new DetailFragment2();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail3(View view)
    {
        DetailFragment3 detail = new DetailFragment3();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail4(View view)
    {
        DetailFragment4 detail = new DetailFragment4();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail5(View view)
    {
        DetailFragment5 detail = new DetailFragment5();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail6(View view)
    {
        DetailFragment6 detail = new DetailFragment6();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }

    public void showDetail7(View view)
    {
        // Paired with showExercise7 for position 7; as with every detail method, a new instance is
        // built on each selection rather than reused.
        DetailFragment7 detail = new DetailFragment7();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.header2, detail);
        transaction.commit();
    }
}
