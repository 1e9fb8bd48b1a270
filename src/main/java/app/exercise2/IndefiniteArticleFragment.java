/*
 * Hosts the seven indefinite-article matching exercises of unit 4 behind a spinner. Picking an
 * item puts a matching-task fragment into frame_lessons and a video-link fragment into
 * frame_explanations. It also saves the position in shared preferences, so the next onCreateView
 * starts on it again. The stored theme value gives the window and the dropdown a blue or red
 * gradient. One receiver is registered for seven actions while the view exists; through it the
 * hosted tests set the spinner, and the selection listener then swaps both fragments.
 */
package app.exercise2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.data.first.BoardFragment;
import app.data.first2.WordMatchFragment;
import app.lesson1.model.MatchingQuizFragment;
import app.matching53.MatchingFragment;
import app.quiz8.MatchBoardFragment;
import app.youtube2.YoutubeLinkFragmentA;
import app.youtube2.YoutubeLinkFragmentB;
import app.youtube2.YoutubeLinkFragmentC;
import app.youtube2.YoutubeLinkFragmentD;
import app.youtube2.YoutubeLinkFragmentE;
import app.youtube2.YoutubeLinkFragmentF;
import app.youtube3.YoutubeLinkFragmentG;

import quiz.colormatch.Unit4MatchingAdapter;

import matchitems.Unit4MatchingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares its spinner, preferences and fragment manager through fields among onCreateView, the
 * selection listener, the receiver and the show methods.
 */
public class IndefiniteArticleFragment extends Fragment
{
    /**
     * Assigned from getFragmentManager() in onCreateView, before the listener can fire; each show
     * method uses it and would fail on null.
     */
    FragmentManager fragmentManager;
    /**
     * File almancaA2_1Unite4SonItemDurumu, whose key almancaA2_1Unite4EnSonItemDurumu holds the
     * last chosen position.
     */
    SharedPreferences prefs;
    /**
     * Built once and kept so the listener does not create an editor per selection.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Theme from temaDegistir, default 0 (blue); 1 means red, and other values skip both the
     * window and popup styling.
     */
    int themeMode;
    String matchTestName = "EslestirmeTestiAlmancaA2_1Unite4";
    Spinner item_menu;
    /**
     * Saved position restored on creation; 0 when none was stored.
     */
    int savedPosition;
    /**
     * Last number parsed from a test broadcast, stored before any offset is added.
     */
    int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.activity_indefinite_article,container,false);

        // One receiver, seven action names: each exercise's test sends on its own action, and
        // onReceive tells them apart by the extra key it finds.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite4EslestirmeTestiDegerGonder7"));

        //Theme dəyişmək üçün kodlar.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        // For either theme the system bars are made transparent, so the chosen gradient background
        // also shows behind them.
        if (themeMode == 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable windowBackground = getResources().getDrawable(R.drawable.background_dgrad_blue);
            getActivity().getWindow().setBackgroundDrawable(windowBackground);
        } else if (themeMode == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable windowBackground = getResources().getDrawable(R.drawable.background_dgrad_red);
            getActivity().getWindow().setBackgroundDrawable(windowBackground);
        }

        // Read before the spinner is set up because the restored position is applied as soon as
        // the adapter is in place.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite4SonItemDurumu", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        savedPosition = prefs.getInt("almancaA2_1Unite4EnSonItemDurumu", 0);

        fragmentManager = getFragmentManager();

        // Here the spinner id is item_menu, while the unit 5 screen uses item_menu2.
        item_menu = (Spinner) view.findViewById(R.id.item_menu);

        // The seven titles are in switch order, so entry n opens task n+1 together with video n+1.
        List<Unit4MatchingItem> listItem = new ArrayList<>();
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 1"));
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 2"));
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 3"));
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 4"));
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 5"));
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 6"));
        listItem.add(new Unit4MatchingItem("Adjektivdeklination : Indefiniter Artikel 7"));

        // Unit4MatchingAdapter draws each row with spinnerlayout.
        Unit4MatchingAdapter adapter = new Unit4MatchingAdapter(getActivity(),R.layout.spinnerlayout,listItem);
        item_menu.setAdapter(adapter);
        // A saved value from 0 to 6 picks one of the seven entries. After layout, the spinner
        // reports this selection to the listener attached below, which loads that task and video
        // without user input.
        item_menu.setSelection(savedPosition);

        if (themeMode == 0) {
            Drawable dgr = getResources().getDrawable(R.drawable.background_dgrad_blue);
            item_menu.setPopupBackgroundDrawable(dgr);
        } else if (themeMode == 1) {
            Drawable dgr = getResources().getDrawable(R.drawable.background_dgrad_red);
            item_menu.setPopupBackgroundDrawable(dgr);
        }

        // Runs on user picks, on the restored selection and on receiver-driven setSelection calls
        // alike.
        item_menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored synchronously by commit() before the fragments change, so
                // leaving mid-transition still reopens this item.
                prefsEditor.putInt("almancaA2_1Unite4EnSonItemDurumu", position).commit();
                // Cases 0 to 6 each swap both containers; any other position swaps nothing.
                switch (position) {
                    case 0:
                        showFirstTask(view);
                        showFirstExplanation(view);
                        break;
                    case 1:
                        showSecondTask(view);
                        showSecondExplanation(view);
                        break;
                    case 2:
                        showThirdTask(view);
                        showThirdExplanation(view);
                        break;
                    case 3:
                        showFourthTask(view);
                        showFourthExplanation(view);
                        break;
                    case 4:
                        showFifthTask(view);
                        showFifthExplanation(view);
                        break;
                    case 5:
                        showSixthTask(view);
                        showSixthExplanation(view);
                        break;
                    case 6:
                        showSeventhTask(view);
                        showSeventhExplanation(view);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // This one call removes the receiver from all seven action filters, so no broadcast
        // reaches this fragment after its view is gone.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }

    // Moves the spinner to the item sent back by a matching test.
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each key carries the position as text; an unparseable value throws
            // NumberFormatException from parseInt. If one intent held several keys, the later
            // checks would overwrite the earlier ones.
            String result1 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger1");
            if (result1 != null) {
                selectedPosition = Integer.parseInt(result1);
                // The spinner notifies onItemSelected only when this differs from the current
                // position; then the position is saved and both fragments are replaced.
                item_menu.setSelection(selectedPosition);
            }

            String result2 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger2");
            if (result2 != null) {
                selectedPosition = Integer.parseInt(result2);
                // From the second key on, the offset grows by one per key: key 2 adds 1, key 6
                // adds 5. For example, "1" under key 6 selects position 6, the last entry.
                item_menu.setSelection(selectedPosition + 1);
            }

            String result3 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger3");
            if (result3 != null) {
                selectedPosition = Integer.parseInt(result3);
                item_menu.setSelection(selectedPosition + 2);
            }

            String result4 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger4");
            if (result4 != null) {
                selectedPosition = Integer.parseInt(result4);
                item_menu.setSelection(selectedPosition + 3);
            }

            String result5 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger5");
            if (result5 != null) {
                selectedPosition = Integer.parseInt(result5);
                item_menu.setSelection(selectedPosition + 4);
            }

            String result6 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger6");
            if (result6 != null) {
                selectedPosition = Integer.parseInt(result6);
                item_menu.setSelection(selectedPosition + 5);
            }

            String result7 = intent.getStringExtra("almancaA2_1Unite4EslestirmeTestiDeger7");
            if (result7 != null) {
                selectedPosition = Integer.parseInt(result7);
                // The seventh key never uses its parsed number and always returns the spinner to
                // position 0, the first exercise.
                item_menu.setSelection(0);
            }
        }
    };

    public void showFirstExplanation(View view) 
    {
        // The first six explanation methods differ only in the youtube2 class they create; replace
        // leaves exactly one fragment in frame_explanations.
        Fragment fragment = new YoutubeLinkFragmentA();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showSecondExplanation(View view) 
    {
        Fragment fragment = new YoutubeLinkFragmentB();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showThirdExplanation(View view) 
    {
        Fragment fragment = new YoutubeLinkFragmentC();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showFourthExplanation(View view) 
    {
        Fragment fragment = new YoutubeLinkFragmentD();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showFifthExplanation(View view) 
    {
        Fragment fragment = new YoutubeLinkFragmentE();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showSixthExplanation(View view) 
    {
        Fragment fragment = new YoutubeLinkFragmentF();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showSeventhExplanation(View view) 
    {
        // Only the seventh explanation comes from app.youtube3; the other six come from
        // app.youtube2.
        Fragment fragment = new YoutubeLinkFragmentG();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }


    public void showFirstTask(View view) 
    {
        // Fully qualified because the WordMatchFragment imported from app.data.first2 is used by
        // the seventh task.
        Fragment fragment = new app.model1.WordMatchFragment() ;
        // The task methods all target frame_lessons, and commit() only schedules the swap, so the
        // new fragment appears after the current call returns.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }

    public void showSecondTask(View view) 
    {
        Fragment fragment = new MatchBoardFragment() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }

    public void showThirdTask(View view) 
    {
        Fragment fragment = new BoardFragment() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }

    public void showFourthTask(View view) 
    {
        // This MatchingFragment is the imported app.matching53 class.
        Fragment fragment = new MatchingFragment() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }

    public void showFifthTask(View view)
    {
        // The imported app.lesson1.model class.
        Fragment fragment = new MatchingQuizFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }

    public void showSixthTask(View view)
    {
        // Written out in full because app.matching53.MatchingFragment already holds the short name
        // for the fourth task.
        Fragment fragment = new app.matching55.MatchingFragment() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }

    public void showSeventhTask(View view)
    {
        // The seventh task is the app.data.first2 WordMatchFragment and is paired with the
        // youtube3 video.
        Fragment fragment = new WordMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons, fragment);
        transaction.commit();
    }
}
