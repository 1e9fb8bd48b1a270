/*
 * Shows a six-entry spinner of passive-voice lesson parts and, for the chosen entry, puts a
 * matching fragment in one container and an exercise-set fragment in another, saving the choice in
 * shared preferences. onCreateView applies the saved theme, restores the last choice and installs
 * the selection listener, which triggers the fragment swaps. A local broadcast receiver,
 * registered in onCreateView and unregistered in onDestroyView, lets other screens move the
 * spinner by sending a number. The listener then handles that move like a manual pick.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.colormatch.ColorMatchAdapterTwo;
import app.lesson.model.TextHolderB;
import exercises.ExerciseSet1Fragment;
import exercises.ExerciseSet2Fragment;
import exercises.ExerciseSet3Fragment;
import exercises.ExerciseSet4Fragment;
import exercises.ExerciseSet5Fragment;
import exercises.ExerciseSet6Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class MatchingTestFragment4  extends Fragment {

    String                                                      testKey = "EslestirmeTestiAlmancaA2_2Unite12";
    /**
     * secilenItemNumarasi holds the last number parsed from a broadcast extra, enSonItemNumarasi
     * the position read from preferences at view creation, and themeMode the saved theme index,
     * where only 0 and 1 change the look.
     */
    int                                                         secilenItemNumarasi, themeMode, enSonItemNumarasi;
    SharedPreferences                                           enSonItemNumarasiPref;
    SharedPreferences.Editor                                    editor;
    Spinner                                                     spinner;
    FragmentManager                                             fragmentManager;

    /**
     * One receiver serves all six broadcast actions. It checks every extra key in turn, so an
     * intent carrying several keys moves the spinner several times and the last key present wins.
     * Each key adds its own offset to the parsed number before selecting.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String extraString  = intent.getStringExtra("almancaA2_2Unite12EslestirmeTestiDeger1");
            if(extraString != null)
            {
                // A non-numeric extra makes parseInt throw NumberFormatException inside onReceive,
                // so senders must put plain integers here.
                secilenItemNumarasi = Integer.parseInt(extraString);
                spinner.setSelection(secilenItemNumarasi);
            }

            String extraString2  = intent.getStringExtra("almancaA2_2Unite12EslestirmeTestiDeger2");
            if(extraString2 != null)
            {
                secilenItemNumarasi = Integer.parseInt(extraString2);
                // This key's offset is one: an extra value of "2" selects position 3, "Passiv
                // Präsens 4", which shows showPairSet4 and showExerciseSet4 through the listener.
                spinner.setSelection(secilenItemNumarasi+1);
            }

            String extraString3  = intent.getStringExtra("almancaA2_2Unite12EslestirmeTestiDeger3");
            if(extraString3 != null)
            {
                secilenItemNumarasi = Integer.parseInt(extraString3);
                spinner.setSelection(secilenItemNumarasi+2);
            }

            String extraString4  = intent.getStringExtra("almancaA2_2Unite12EslestirmeTestiDeger4");
            if(extraString4 != null)
            {
                secilenItemNumarasi = Integer.parseInt(extraString4);
                spinner.setSelection(secilenItemNumarasi+3);
            }

            String extraString5  = intent.getStringExtra("almancaA2_2Unite12EslestirmeTestiDeger5");
            if(extraString5 != null)
            {
                secilenItemNumarasi = Integer.parseInt(extraString5);
                // Offset four: a value of "1" selects position 5, the last entry; a larger value
                // gives a position past the six adapter items.
                spinner.setSelection(secilenItemNumarasi+4);
            }

            String extraString6  = intent.getStringExtra("almancaA2_2Unite12EslestirmeTestiDeger6");
            if(extraString6 != null)
            {
                secilenItemNumarasi = Integer.parseInt(extraString6);
                // The number is still parsed, and a bad value still throws, but the spinner is
                // always reset to the first entry regardless of its value.
                spinner.setSelection(0);
            }

        }
    };

    /**
     * Each showPairSet method builds a new fragment and replaces whatever occupies
     * exercise_fragment_container. commit only schedules the transaction, so the swap runs later
     * on the main thread, not before this method returns.
     */
    public void showPairSet1(View v) {
        quiz.matching2.MatchingFragment fragment;

        fragment = new quiz.matching2.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exercise_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showPairSet2(View v) {
        app.exercise5.BoardFragment fragment = new app.exercise5.BoardFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exercise_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showPairSet3(View v) {
        exercise.matching.MatchingTestFragment fragment = new exercise.matching.MatchingTestFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exercise_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showPairSet4(View v) {
        app.lesson.matching.MatchingTestFragment fragment = new app.lesson.matching.MatchingTestFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exercise_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showPairSet5(View v) {
        app.matching2.MatchingFragment fragment = new app.matching2.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exercise_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showPairSet6(View v) {
        app.passive6.PassiveMatchFragment fragment = new app.passive6.PassiveMatchFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exercise_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The showExerciseSet methods target dialogue_fragment_container instead, so each spinner
     * choice fills two separate areas, one with each kind of fragment.
     */
    public void showExerciseSet1(View v) { //exercise1
        ExerciseSet1Fragment fragment = new ExerciseSet1Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dialogue_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showExerciseSet2(View v) { //exercise2
        ExerciseSet2Fragment fragment = new ExerciseSet2Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dialogue_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showExerciseSet3(View v) { //exercise3
        ExerciseSet3Fragment fragment = new ExerciseSet3Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dialogue_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showExerciseSet4(View v) { //exercise4
        ExerciseSet4Fragment fragment = new ExerciseSet4Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dialogue_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showExerciseSet5(View v) { //exercise5
        ExerciseSet5Fragment fragment = new ExerciseSet5Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dialogue_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public void showExerciseSet6(View v) { //exercise6
        ExerciseSet6Fragment fragment = new ExerciseSet6Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dialogue_fragment_container, fragment);
        fragmentTransaction.commit();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View  view  = layoutInflater.inflate(R.layout.matchingtest_fragment, viewGroup, false);

        // All six registrations use the same receiver object, so the extras in the intent, not the
        // action, decide how far the spinner moves.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite12EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite12EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite12EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite12EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite12EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite12EslestirmeTestiDegerGonder6"));

        // The theme index comes from a preferences file shared with other screens and defaults to
        // 0. A value other than 0 or 1 leaves the window flags, bar colors and background as they
        // were.
        SharedPreferences pref_temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = pref_temaDegistir.getInt("temaDegistirDeger", 0);

        switch (themeMode) {
            case 0: getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background5));
                break;
            case 1: getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background6));
                break;
        }

        // editor is kept in a field because the selection listener writes through it on every
        // pick. A missing entry reads as 0, so a first visit starts at "Passiv Präsens 1".
        enSonItemNumarasiPref = getActivity().getSharedPreferences("almancaA2_2Unite12SonItemDurumu", Context.MODE_PRIVATE);
        editor = enSonItemNumarasiPref.edit();
        enSonItemNumarasi = enSonItemNumarasiPref.getInt("almancaA2_2Unite12EnSonItemDurumu", 0);

        // This is the manager that hosts this fragment, so both container ids are looked up in the
        // host's layout. It must be set before the listener below runs, because every show method
        // uses it.
        fragmentManager = getFragmentManager();

        spinner = view.findViewById(R.id.spinner_color_match);
        // List order defines the spinner positions that the switch in onItemSelected maps to
        // fragments: index 0 is part 1 through index 5 is part 6.
        List<TextHolderB> items = new ArrayList<>();
        items.add(new TextHolderB("Passiv Präsens 1"));
        items.add(new TextHolderB("Passiv Präsens 2"));
        items.add(new TextHolderB("Passiv Präsens 3"));
        items.add(new TextHolderB("Passiv Präsens 4"));
        items.add(new TextHolderB("Passiv Präsens 5"));
        items.add(new TextHolderB("Passiv Präsens 6"));
        ColorMatchAdapterTwo colorMatchAdapter = new ColorMatchAdapterTwo(getActivity(), R.layout.color_right_item, items);
        spinner.setAdapter(colorMatchAdapter);
        // Restoring the saved position before the listener is attached still reaches the listener.
        // The spinner reports its initial selection once laid out, which first fills both
        // containers with the remembered part.
        spinner.setSelection(enSonItemNumarasi);
        // The dropdown popup gets the same drawable as the window for themes 0 and 1. Other values
        // keep the spinner's default popup background.
        if(themeMode == 0) spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background5));
        else if (themeMode == 1) spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background6));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // commit writes the position to storage synchronously, so it persists even if the
                // view is torn down right after the swap is scheduled.
                editor.putInt("almancaA2_2Unite12EnSonItemDurumu", position).commit();

                // Positions outside 0 to 5 match no case and leave both containers unchanged,
                // though the position is still saved above.
                switch (position) {
                    case 0: showPairSet1(v);
                        showExerciseSet1(v);
                        break;
                    case 1: showPairSet2(v);
                        showExerciseSet2(v);
                        break;
                    case 2: showPairSet3(v);
                        showExerciseSet3(v);
                        break;
                    case 3: showPairSet4(v);
                        showExerciseSet4(v);
                        break;
                    case 4: showPairSet5(v);
                        showExerciseSet5(v);
                        break;
                    case 5: showPairSet6(v);
                        showExerciseSet6(v);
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
        // One unregister call removes the receiver from all six actions registered in
        // onCreateView. It runs before super.onDestroyView while getActivity still returns the
        // host, and stops broadcasts from reaching a spinner whose view is gone.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }
}
