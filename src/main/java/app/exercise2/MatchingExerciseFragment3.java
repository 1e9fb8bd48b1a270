/*
 * Hosts one unit's matching-exercise screen, where a spinner of twelve titled positions decides
 * which matching fragment fills frameMatch and which video fragment fills frameVideo, one pair per
 * position. onCreateView must run first, because it sets the fragment manager, preferences and
 * spinner that every show method and the receiver rely on. Each selection is written to
 * SharedPreferences, so the spinner reopens on the last chosen position. Local broadcasts on
 * twelve actions let other components move the spinner, and the selection listener then swaps the
 * fragment pair; the registrations last until onDestroyView.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import java.util.ArrayList;
import java.util.List;

import app.colormatch.MatchAdapterUnit14;
import app.keyvalue.third.MatchingQuizFragment;
import app.lesson.model.TextHolderD;
import app.video.fragments.EighthVideoFragment;
import app.video.fragments.EleventhVideoFragment;
import app.video.fragments.FifthVideoFragment;
import app.video.fragments.FirstVideoFragment;
import app.video.fragments.FourthVideoFragment;
import app.video.fragments.NinthVideoFragment;
import app.video.fragments.SecondVideoFragment;
import app.video.fragments.SeventhVideoFragment;
import app.video.fragments.SixthVideoFragment;
import app.video.fragments.TenthVideoFragment;
import app.video.fragments.ThirdVideoFragment;
import app.video.fragments.TwelfthVideoFragment;

/**
 * Every show method replaces the whole content of one container, so each container holds at most
 * one fragment placed by these methods at a time.
 */
public class MatchingExerciseFragment3 extends Fragment {

    /**
     * Exercise picker; its position, 0 to 11, indexes the title list, the switch in the selection
     * listener and the receiver's offsets alike.
     */
    Spinner spinner;
    /**
     * Set in onCreateView; every show method dereferences it, so calling one before the view is
     * created throws a NullPointerException.
     */
    FragmentManager fragmentManager;
    /**
     * Holds the number last parsed by resultReceiver, before that key's offset is added; all
     * twelve keys overwrite the same field.
     */
    int selectedIndex;
    /**
     * Store that keeps the last spinner position, read once at view creation and rewritten on
     * every selection.
     */
    SharedPreferences prefs;
    /**
     * Kept as a field so the selection listener can reuse one editor instead of creating one per
     * selection.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Saved position read at view creation; it is 0 when nothing has been saved yet, which is the
     * first title.
     */
    int lastSelection;
    /**
     * Theme flag from the temaDegistir store: 0 picks the day background, 1 the night one, and any
     * other value leaves the window and popup unstyled.
     */
    int themeMode;
    String testId = "EslestirmeTestiAlmancaA2_2Unite14";

    /**
     * Matching exercise for position 10; like every show method, it ignores its View argument,
     * which is passed only because the listener forwards its row view.
     */
    public void showSection10(View v) {
        app.matching40.MatchingFragment myFragment = new app.matching40.MatchingFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever fragment sits in frameMatch, so switching positions never
        // stacks exercises; no back-stack entry is added, so Back does not undo the switch.
        ft.replace(R.id.frameMatch, myFragment);
        // commit schedules the transaction to run later on the main thread and throws
        // IllegalStateException if the host activity has already saved its state.
        ft.commit();
    }

    /**
     * Matching exercise for position 11, the last entry in the title list.
     */
    public void showSection11(View v) {
        app.data.keyed.MatchingFragment myFragment = new app.data.keyed.MatchingFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Matching exercise for position 2, the third "ob" title.
     */
    public void showSection2(View v) {
        quiz.match.MatchTestFragment myFragment = new quiz.match.MatchTestFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Matching exercise for position 3, the first Indirekte W - Fragen title.
     */
    public void showSection3(View v) {
        app.matchtest3.MatchingTestFragment myFragment = new app.matchtest3.MatchingTestFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    public void showSection4(View v) {
        app.model.variant2.MatchingFragment myFragment = new app.model.variant2.MatchingFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Matching exercise for position 5.
     */
    public void showSection5(View v) {
        MatchingQuizFragment myFragment = new MatchingQuizFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    public void showSection6(View v) {
        app.quiz7.MatchTestFragment myFragment = new app.quiz7.MatchTestFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    public void showSection7(View v) {
        app.matching48.MatchingTestFragment myFragment = new app.matching48.MatchingTestFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    public void showSection8(View v) {
        app.dialogue.MatchFragment myFragment = new app.dialogue.MatchFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Matching exercise for position 9.
     */
    public void showSection9(View v) {
        app.model.set2.MatchFragment myFragment = new app.model.set2.MatchFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Position 0 loads FourthVideoFragment; by the switch, positions 1 to 8 load the Fifth through
     * Twelfth video fragments and positions 9, 10 and 11 wrap to First, Second and Third, so
     * method numbers and class names do not line up.
     */
    public void showSubsection0(View v) {
        FourthVideoFragment myFragment = new FourthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // frameVideo is a separate container, so this replace leaves the matching fragment in
        // frameMatch untouched.
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection1(View v) {
        FifthVideoFragment myFragment = new FifthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    /**
     * Position 10 loads SecondVideoFragment, following the wrap described for position 0.
     */
    public void showSubsection10(View v) {
        SecondVideoFragment myFragment = new SecondVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection11(View v) {
        ThirdVideoFragment myFragment = new ThirdVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection2(View v) {
        SixthVideoFragment myFragment = new SixthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection3(View v) {
        SeventhVideoFragment myFragment = new SeventhVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection4(View v) {
        EighthVideoFragment myFragment = new EighthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection5(View v) {
        NinthVideoFragment myFragment = new NinthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection6(View v) {
        TenthVideoFragment myFragment = new TenthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection7(View v) {
        EleventhVideoFragment myFragment = new EleventhVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    public void showSubsection8(View v) {
        TwelfthVideoFragment myFragment = new TwelfthVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }

    /**
     * Position 9 loads FirstVideoFragment.
     */
    public void showSubsection9(View v) {
        FirstVideoFragment myFragment = new FirstVideoFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameVideo, myFragment);
        ft.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_master_a2_2_u_14, container, false);

        // One receiver object is registered under twelve action strings; whichever action arrives,
        // onReceive checks all twelve extras, so the action only decides delivery, not how the
        // intent is handled.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite14EslestirmeTestiDegerGonder12"));

        // The theme store is read on every view creation, so a theme change takes effect the next
        // time this view is built.
        SharedPreferences themePref = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = themePref.getInt("temaDegistirDeger", 0);

        // Both theme branches make the status and navigation bars transparent and let the window
        // draw their backgrounds; they differ only in the background drawable.
        if (themeMode == 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_main_day));
        } else if (themeMode == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_main_night));
        }

        // Opened before the spinner is set up, because the restore below and the selection
        // listener both need prefs and prefsEditor.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite14SonItemDurumu", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A missing key yields 0, so a first launch opens on the first title.
        lastSelection = prefs.getInt("almancaA2_2Unite14EnSonItemDurumu", 0);

        // This is the manager that holds this fragment itself, not its child manager, so the
        // exercise and video fragments are added alongside this fragment in the same manager.
        fragmentManager = getFragmentManager();

        spinner = v.findViewById(R.id.spinner4);
        // Titles in position order; index i here must match case i in the listener and the offsets
        // in resultReceiver, so inserting a title shifts every mapping after it.
        List<TextHolderD> customActionsList = new ArrayList<>();
        customActionsList.add(new TextHolderD("\"ob\" Bağlacı 1"));
        customActionsList.add(new TextHolderD("\"ob\" Bağlacı 2"));
        customActionsList.add(new TextHolderD("\"ob\" Bağlacı 3"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 1"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 2"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 3"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 4"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 5"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 6"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 7"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 8"));
        customActionsList.add(new TextHolderD("Indirekte W - Fragen 9"));

        // The adapter draws each title with the spinner_item_matching row layout.
        MatchAdapterUnit14 arrayAdapter = new MatchAdapterUnit14(getActivity(), R.layout.spinner_item_matching, customActionsList);
        spinner.setAdapter(arrayAdapter);
        // Restores the saved position before the listener is attached.
        spinner.setSelection(lastSelection);

        // The dropdown popup uses the same day or night drawable as the window; an unknown theme
        // value keeps the spinner's default popup.
        if (themeMode == 0) {
            spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background_main_day));
        } else if (themeMode == 1) {
            spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background_main_night));
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> myAdapter, View myView, int myPosition, long myID) {

                // commit writes synchronously, so the stored position matches the last selection,
                // including selections made by resultReceiver, before any fragment changes.
                prefsEditor.putInt("almancaA2_2Unite14EnSonItemDurumu", myPosition).commit();

                // Position n calls showSection n and showSubsection n with the same n; any
                // position outside 0 to 11 is still saved but changes no fragment.
                switch (myPosition) {
                    case 0:
                        showSection0(myView);
                        showSubsection0(myView);
                        break;
                    case 1:
                        showSection1(myView);
                        showSubsection1(myView);
                        break;
                    case 2:
                        showSection2(myView);
                        showSubsection2(myView);
                        break;
                    case 3:
                        showSection3(myView);
                        showSubsection3(myView);
                        break;
                    case 4:
                        showSection4(myView);
                        showSubsection4(myView);
                        break;

                    case 5:
                        showSection5(myView);
                        showSubsection5(myView);
                        break;

                    case 6:
                        showSection6(myView);
                        showSubsection6(myView);
                        break;

                    case 7:
                        showSection7(myView);
                        showSubsection7(myView);
                        break;

                    case 8:
                        showSection8(myView);
                        showSubsection8(myView);
                        break;

                    case 9:
                        showSection9(myView);
                        showSubsection9(myView);
                        break;

                    case 10:
                        showSection10(myView);
                        showSubsection10(myView);
                        break;

                    // Position 11 is the last title; the receiver's key 11 with value 1 also lands
                    // here.
                    case 11:
                        showSection11(myView);
                        showSubsection11(myView);
                        break;

                }
            }

            // Nothing is undone here: the current fragments stay in place when the spinner reports
            // no selection.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // LocalBroadcastManager drops every filter registered for this receiver in one call, so
        // all twelve actions stop here; without it a broadcast could still reach a spinner whose
        // view is gone, and the next onCreateView would register the receiver again.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }

    /**
     * Matching exercise for position 0, the first "ob" title.
     */
    public void showSection0(View v) {
        app.ob1.MatchingTestFragment myFragment = new app.ob1.MatchingTestFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Matching exercise for position 1, the second "ob" title.
     */
    public void showSection1(View v) {
        app.phrase.ob2.MatchingTestFragment myFragment = new app.phrase.ob2.MatchingTestFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frameMatch, myFragment);
        ft.commit();
    }

    /**
     * Kept in a field so the same instance can be registered and later unregistered; because it
     * checks the extras rather than the action, an intent carrying several keys applies them in
     * order and the last key present decides the final position.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // Each key moves the spinner to the received value plus that key's offset; the last key selects the first item.
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing key yields null and is skipped; a value that is present but not a number
            // makes parseInt throw NumberFormatException out of onReceive, so later keys are not
            // read.
            String value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger1");

            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                // Key 1 adds no offset: a value of 4 selects position 4, which the listener maps
                // to showSection4 and EighthVideoFragment.
                spinner.setSelection(selectedIndex);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger2");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                // For example, a value of 2 under key 2 selects position 3, which the listener
                // maps to showSection3 and SeventhVideoFragment.
                spinner.setSelection(selectedIndex + 1);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger3");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                // A value of 0 under key 3 selects position 2, the third "ob" title.
                spinner.setSelection(selectedIndex + 2);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger4");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                spinner.setSelection(selectedIndex + 3);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger5");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                spinner.setSelection(selectedIndex + 4);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger6");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                spinner.setSelection(selectedIndex + 5);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger7");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                spinner.setSelection(selectedIndex + 6);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger8");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                spinner.setSelection(selectedIndex + 7);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger9");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                spinner.setSelection(selectedIndex + 8);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger10");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                // A value of 1 under key 10 selects position 10, which loads SecondVideoFragment.
                spinner.setSelection(selectedIndex + 9);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger11");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                // A value of 1 under key 11 selects position 11, the last title.
                spinner.setSelection(selectedIndex + 10);
            }

            value = intent.getStringExtra("almancaA2_2Unite14EslestirmeTestiDeger12");
            if (value != null) {

                selectedIndex = Integer.parseInt(value);
                // The value is parsed and stored but not used for the position, so any number here
                // returns to the first title; a value that is not a number still throws before
                // setSelection runs.
                spinner.setSelection(0);
            }

        }
    };
}
