/*
 * Shows a spinner of twelve topics and, for the picked topic, loads one matching exercise into
 * main_container1 and one video or practice fragment into main_container. onCreateView builds the
 * spinner, restores the last picked position from shared preferences and registers a local
 * broadcast receiver. Each spinner pick is saved back to preferences before the two fragments are
 * swapped in. Broadcasts move the spinner, which runs the same listener and so the same
 * save-and-swap path. A theme value from preferences colors the window and the spinner popup, and
 * the receiver is unregistered in onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.matching4.MatchGameFragment;
import matchitems.Unit6MatchingItem;
import app.quiz12.MatchTestFragment;
import app.matching67.MatchingFragment;
import app.topic7.MatchingFragment7;
import app.video2.EighthVideoFragment;
import app.video2.EleventhVideoFragment;
import app.video2.FifthVideoFragment;
import app.video2.FirstVideoFragment;
import app.video2.FourthVideoFragment;
import app.video2.NinthVideoFragment;
import app.video2.PracticeFragment21;
import app.video2.SecondVideoFragment;
import app.video2.SeventhVideoFragment;
import app.video2.SixthVideoFragment;
import app.video2.TenthVideoFragment;
import app.video2.ThirdVideoFragment;
import quiz.colormatch.Unit6MatchingAdapter;

import java.util.ArrayList;

/**
 * Its state lives in instance fields that onCreateView fills, so the showPractice methods and the
 * receiver only work after onCreateView has run.
 */
public class MatchingTestFragment extends Fragment {

    /**
     * Store named almancaA2_1Unite6SonItemDurumu; its key almancaA2_1Unite6EnSonItemDurumu holds
     * the last spinner position so a new view reopens on the same topic.
     */
    SharedPreferences preferences;
    /**
     * Created once in onCreateView and reused by the spinner listener to commit each new position.
     */
    SharedPreferences.Editor preferencesEditor;
    /**
     * Assigned in onCreateView; the broadcast receiver dereferences it, so it must be set before
     * any broadcast is handled.
     */
    Spinner topicSpinner;
    /**
     * Holds the number parsed from the latest broadcast extra, before the per-key offset is added.
     */
    int selectedIndex;
    /**
     * Read from the temaDegistir store, default 0; only values 0 and 1 change any colors, any
     * other value leaves the window and popup as they are.
     */
    int themeIndex;
    /**
     * Position restored at startup, 0 when nothing was saved yet.
     */
    int savedPosition;
    /**
     * Taken from getFragmentManager in onCreateView, so every showPractice method throws a
     * NullPointerException if called earlier.
     */
    FragmentManager fragmentManager;
    String testName = "EslestirmeTestiAlmancaA2_1Unite6";

    /**
     * Each showPractice method builds a new fragment instance and replaces whatever sits in its
     * container; commit is asynchronous, so the swap happens on a later main-thread pass. Methods
     * 01 to 10, 23 and 24 target main_container1.
     */
    public void showPractice01(View view){
        MatchingFragment example = new MatchingFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice02(View view){
        app.quiz13.MatchingTestFragment example = new app.quiz13.MatchingTestFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice03(View view){
        app.quiz15.MatchingFragment example = new app.quiz15.MatchingFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice04(View view){
        app.vocab.matching4.MatchingTestFragment example = new app.vocab.matching4.MatchingTestFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice05(View view){
        app.matching75.MatchingTestFragment example = new app.matching75.MatchingTestFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice06(View view){
        app.matching77.MatchingFragment example = new app.matching77.MatchingFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice07(View view){
        MatchingFragment7 example = new MatchingFragment7();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice08(View view){
        app.quiz.matching.MatchingTestFragment example = new app.quiz.matching.MatchingTestFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice09(View view){
        MatchGameFragment example = new MatchGameFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice10(View view){
        MatchTestFragment example = new MatchTestFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    /**
     * Methods 11 to 22 target main_container instead, so one call from each group fills both
     * containers without one replacing the other.
     */
    public void showPractice11(View view){
        FourthVideoFragment example = new FourthVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice12(View view){
        FifthVideoFragment example = new FifthVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice13(View view){
        SecondVideoFragment example = new SecondVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice14(View view){
        ThirdVideoFragment example = new ThirdVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice15(View view){
        SixthVideoFragment example = new SixthVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice16(View view){
        SeventhVideoFragment example = new SeventhVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice17(View view){
        EighthVideoFragment example = new EighthVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice18(View view){
        NinthVideoFragment example = new NinthVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice19(View view){
        TenthVideoFragment example = new TenthVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice20(View view){
        EleventhVideoFragment example = new EleventhVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice21(View view){
        PracticeFragment21 example = new PracticeFragment21();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice22(View view){
        FirstVideoFragment example = new FirstVideoFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container, example);
        trans.commit();
    }

    public void showPractice23(View view){
        app.pairs.MatchingTestFragment example = new app.pairs.MatchingTestFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    public void showPractice24(View view){
        temporal2.MatchingFragment example = new temporal2.MatchingFragment();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.main_container1, example);
        trans.commit();
    }

    //Broadcast Receiver
    public BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        // Runs for every action registered in onCreateView; the action itself is ignored and only
        // the extras decide the new spinner position.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each key DegerN selects the parsed number plus N minus 1, so Deger3 carrying "4"
            // selects position 6. Keys are checked in order and a later present key overrides an
            // earlier one. A non-numeric value makes Integer.parseInt throw NumberFormatException.
            String deger1 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger1");
            if (deger1 != null){
                selectedIndex = Integer.parseInt(deger1);
                // Setting a new position fires onItemSelected, which saves it and swaps both
                // fragments just as a user pick would.
                topicSpinner.setSelection(selectedIndex +0);
            }

            String deger2 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger2");
            if (deger2 != null) {
                selectedIndex = Integer.parseInt(deger2);
                topicSpinner.setSelection(selectedIndex + 1);
            }

            String deger3 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger3");
            if (deger3 != null){
                selectedIndex = Integer.parseInt(deger3);
                topicSpinner.setSelection(selectedIndex + 2);
            }

            String deger4 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger4");
            if (deger4 != null){
                selectedIndex = Integer.parseInt(deger4);
                topicSpinner.setSelection(selectedIndex + 3);
            }

            String deger5 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger5");
            if (deger5 != null){
                selectedIndex = Integer.parseInt(deger5);
                topicSpinner.setSelection(selectedIndex + 4);
            }

            String deger6 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger6");
            if (deger6 != null){
                selectedIndex = Integer.parseInt(deger6);
                topicSpinner.setSelection(selectedIndex + 5);
            }

            String deger7 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger7");
            if (deger7 != null){
                selectedIndex = Integer.parseInt(deger7);
                topicSpinner.setSelection(selectedIndex + 6);
            }

            String deger8 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger8");
            if (deger8 != null){
                selectedIndex = Integer.parseInt(deger8);
                topicSpinner.setSelection(selectedIndex + 7);
            }

            String deger9 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger9");
            if (deger9 != null){
                selectedIndex = Integer.parseInt(deger9);
                topicSpinner.setSelection(selectedIndex + 8);
            }

            String deger10 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger10");
            if (deger10 != null){
                selectedIndex = Integer.parseInt(deger10);
                topicSpinner.setSelection(selectedIndex + 9);
            }

            String deger11 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger11");
            if (deger11 != null){
                selectedIndex = Integer.parseInt(deger11);
                topicSpinner.setSelection(selectedIndex + 10);
            }

            String deger12 = intent.getStringExtra("almancaA2_1Unite6EslestirmeTestiDeger12");
            if (deger12 != null){
                selectedIndex = Integer.parseInt(deger12);
                // Deger12 still goes through parseInt, so a non-numeric value throws, but the
                // parsed number is not used and the selection is always topic 0.
                topicSpinner.setSelection(0);
            }

        }
    };

    /**
     * Sets up receiver, theme, saved state, spinner and listener in that order; the fields written
     * here are what the other methods rely on.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_matching_test_almanca_a2_1_unite6, container, false);

        //Broadcast Receiver
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder1"));
        // All twelve actions go to the same receiver object; a broadcast on any of them runs the
        // whole extra-checking sequence in onReceive.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite6EslestirmeTestiDegerGonder12"));

        //theme changer
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Falls back to theme 0 when no theme value has been stored.
        themeIndex = sharedPreferences.getInt("temaDegistirDeger", 0);
        switch (themeIndex){
            case 0:
                // Status and navigation bar colors only take effect with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; transparent bars let the window gradient
                // show behind them.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_gradient));
                break;
            case 1:
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                // Theme 1 differs from theme 0 only in the gradient drawable used for the window
                // background.
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_gradient2));
                break;
        }

        preferences = getActivity().getSharedPreferences("almancaA2_1Unite6SonItemDurumu", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Read before the spinner is built so setSelection can reopen the stored topic.
        savedPosition = preferences.getInt("almancaA2_1Unite6EnSonItemDurumu", 0);

        // This is the manager the fragment itself belongs to, not its child manager, so the
        // fragments it swaps in sit beside this one rather than inside it.
        fragmentManager = getFragmentManager();

        // List order sets the spinner positions 0 to 11 that the listener's switch and the
        // receiver's offsets refer to.
        final ArrayList<Unit6MatchingItem> topicList = new ArrayList<Unit6MatchingItem>();
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 1"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 2"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 3"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 4"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 5"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 6"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 7"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 8"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 9"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 10"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 11"));
        topicList.add(new Unit6MatchingItem("Temporale Präpositionen 12"));

        topicSpinner = rootView.findViewById(R.id.topic_spinner2);
        // The adapter inflates matching_test_topic_item for each entry of topicList.
        Unit6MatchingAdapter adapter = new Unit6MatchingAdapter(getActivity(), R.layout.matching_test_topic_item, topicList);
        topicSpinner.setAdapter(adapter);

        // Done before the listener is attached; Spinner still reports its current selection to the
        // listener after layout, so the stored topic's fragments load on that first callback.
        topicSpinner.setSelection(savedPosition);
        // Uses the same theme values as the window so the dropdown matches the background; other
        // values keep the default popup.
        switch (themeIndex){
            case 0:
                topicSpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background_gradient));
                break;
            case 1:
                topicSpinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background_gradient2));
                break;
        }



        topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // commit writes synchronously before the fragments are swapped, so the position is
                // stored even if a transaction later fails.
                preferencesEditor.putInt("almancaA2_1Unite6EnSonItemDurumu", i).commit();
                // Positions map to fixed pairs that do not follow method numbering: position 0
                // loads showPractice23 with showPractice11, position 10 loads showPractice01 with
                // showPractice13. Positions outside 0 to 11 match no case, so both containers keep
                // their current fragments.
                switch (i) {
                    case 0:
                        showPractice23(view);
                        showPractice11(view);
                        break;

                    case 1:
                        showPractice24(view);
                        showPractice12(view);
                        break;

                    case 2:
                        showPractice03(view);
                        showPractice15(view);
                        break;

                    case 3:
                        showPractice04(view);
                        showPractice16(view);
                        break;

                    case 4:
                        showPractice05(view);
                        showPractice17(view);
                        break;

                    case 5:
                        showPractice06(view);
                        showPractice18(view);
                        break;

                    case 6:
                        showPractice07(view);
                        showPractice19(view);
                        break;

                    case 7:
                        showPractice08(view);
                        showPractice20(view);
                        break;

                    case 8:
                        showPractice09(view);
                        showPractice21(view);
                        break;

                    case 9:
                        showPractice10(view);
                        showPractice22(view);
                        break;

                    case 10:
                        showPractice01(view);
                        showPractice13(view);
                        break;

                    case 11:
                        showPractice02(view);
                        showPractice14(view);
                        break;
                }
            }

            // Nothing is cleared when the selection is lost, so the last loaded fragments stay
            // visible.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // One call removes the receiver from all twelve actions; pairing it with onCreateView ties
        // the registration to the view, so each new view registers exactly once. It runs before
        // super.onDestroyView while getActivity is still available.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(selectionReceiver);
        super.onDestroyView();
    }
}
