/*
 * Hosts a unit's matching exercises. A spinner lists fourteen topics, and choosing one swaps a
 * matching fragment into the lead_panel container and a video fragment into the video_place
 * container. onCreateView registers one broadcast receiver for fourteen actions, applies the
 * stored theme to the window, restores the last chosen spinner index from shared preferences and
 * wires the selection listener. The receiver only moves the spinner; the listener then saves the
 * index and calls two show methods, so every panel change flows through onItemSelected.
 * onDestroyView unregisters the receiver that onCreateView registered.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import quiz.colormatch.Unit1MatchAdapter;
import words.Unit1Word;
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

/**
 * Fields are filled in onCreateView and read later by the listener, the receiver and the show
 * methods, so none of those can run correctly before the view has been created.
 */
public class MatchingExerciseFragment extends Fragment {

    /**
     * Manager used by every show method; it is assigned in onCreateView, so a show method called
     * before that would dereference null.
     */
    FragmentManager fragmentManager;
    /**
     * The spinner both drives which panels are shown and is the target of the broadcast receiver's
     * setSelection calls.
     */
    Spinner spinner;
    /**
     * position holds the last number parsed by the receiver; theme holds the stored theme choice,
     * where only the values 0 and 1 change anything.
     */
    int position, theme;

    String testId = "EslestirmeTestiAlmancaA2_1Unite1";
    /**
     * Spinner index read from preferences when the view is created, defaulting to 0 when nothing
     * has been saved yet.
     */
    int enSonItemDurumu;

    /**
     * Preferences file and editor that persist the last selected spinner index across views; the
     * editor is created once in onCreateView and reused by the listener on every selection.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_comparative, container, false);

        // The same receiver instance is registered fourteen times, once per action name. All
        // fourteen dispatch to one onReceive, which tells them apart by the extras present rather
        // than by the action. Because registration goes through the application context's manager,
        // the receiver outlives the view unless onDestroyView removes it.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder1"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder2"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder3"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder4"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder5"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder6"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder7"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder8"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder9"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder10"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder11"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder12"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder13"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("almancaA2_1Unite1EslestirmeTestiDegerGonder14"));

        // The theme choice is read from a separate preferences file; a missing value yields 0.
        theme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        // Cases 0 and 1 differ only in the window background drawable; any other stored value
        // leaves the window's bars and background as they were.
        switch (theme) {
            case 0:
                // The flag lets the window draw behind the status and navigation bars, so the
                // transparent colors set next reveal the background drawable.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.window_background_acik));

                break;
            case 1:
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.window_background_koyu));

                break;
        }

        // The index is stored under a fixed key, so every instance of this fragment reads and
        // writes one shared saved position.
        sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite1SonItemDurumu", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        enSonItemDurumu = sharedPreferences.getInt("almancaA2_1Unite1EnSonItemDurumu", 0);

        // Captured before any transaction; each show method uses this manager to replace the
        // lead_panel or video_place container.
        fragmentManager = getFragmentManager();

        // The spinner must exist in fragment_comparative, or every later spinner call fails on
        // null.
        spinner = view.findViewById(R.id.spin);

        Unit1MatchAdapter adapter;

        // The order of this list defines the spinner indices that the listener's switch and the
        // receiver's offsets rely on; inserting or moving an entry shifts every mapping below.
        List<Unit1Word> spinnerList = new ArrayList<>();

        spinnerList.add(new Unit1Word("Konjunktiv II \"werden\" 1"));
        spinnerList.add(new Unit1Word("Das Modalverb \"möchten\" 1"));
        spinnerList.add(new Unit1Word("Konjunktiv II 2  \"werden\" 2"));
        spinnerList.add(new Unit1Word("Das Modalverb \"möchten\" 2"));
        spinnerList.add(new Unit1Word("Konjunktiv II  \"werden\" 3"));
        spinnerList.add(new Unit1Word("Das Modalverb \"möchten\" 3"));
        spinnerList.add(new Unit1Word("Konjunktiv II  \"werden\" 4"));
        spinnerList.add(new Unit1Word("Das Modalverb \"möchten\" 4"));
        spinnerList.add(new Unit1Word("Das Modalverb \"können\" 1"));
        spinnerList.add(new Unit1Word("\"denn\" Bağlacı 1"));
        spinnerList.add(new Unit1Word("\"denn\" Bağlacı 2"));
        spinnerList.add(new Unit1Word("\"denn\" Bağlacı 3"));
        spinnerList.add(new Unit1Word("\"denn\" Bağlacı 4"));
        spinnerList.add(new Unit1Word("\"denn\" Bağlacı 5"));

        // The adapter renders each entry with the spinner_layout row layout.
        adapter = new Unit1MatchAdapter(getActivity(), R.layout.spinner_layout, spinnerList);

        spinner.setAdapter(adapter);

        // Restores the saved index before the listener exists. Spinner still reports its selection
        // to the listener once it lays out, and that report is what loads the panels for the
        // restored item on first display.
        spinner.setSelection(enSonItemDurumu);

        // The popup background follows the same theme rule as the window: only 0 and 1 set a
        // drawable.
        switch (theme) {
            case 0:
                spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.window_background_acik));
                break;
            case 1:
                spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.window_background_koyu));
                break;
        }

        // Every selection change lands here, whether it comes from the user, from the receiver's
        // setSelection calls or from the restored index.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // commit writes synchronously, so the saved index is persisted before the panels
                // are swapped and the next onCreateView restores this item.
                editor.putInt("almancaA2_1Unite1EnSonItemDurumu", position).commit();

                // Each case fills both containers: a matching fragment into lead_panel and a video
                // fragment into video_place. Indices 0 and 1 use the two lead methods, 2 to 9 use
                // showPanel5 to showPanel12, and 10 to 13 wrap back to showPanel1 to showPanel4.
                // The video panels run 13 and 14, then 19 to 26, then 15 to 18.
                switch (position) {
                    case 0:
                        MatchingExerciseFragment.this.showFirstLeadPanel(view);
                        MatchingExerciseFragment.this.showPanel13(view);
                        break;
                    case 1:
                        MatchingExerciseFragment.this.showSecondLeadPanel(view);
                        MatchingExerciseFragment.this.showPanel14(view);
                        break;
                    case 2:
                        MatchingExerciseFragment.this.showPanel5(view);
                        MatchingExerciseFragment.this.showPanel19(view);
                        break;
                    case 3:
                        MatchingExerciseFragment.this.showPanel6(view);
                        MatchingExerciseFragment.this.showPanel20(view);
                        break;
                    case 4:
                        MatchingExerciseFragment.this.showPanel7(view);
                        MatchingExerciseFragment.this.showPanel21(view);
                        break;
                    case 5:
                        MatchingExerciseFragment.this.showPanel8(view);
                        MatchingExerciseFragment.this.showPanel22(view);
                        break;
                    case 6:
                        MatchingExerciseFragment.this.showPanel9(view);
                        MatchingExerciseFragment.this.showPanel23(view);
                        break;
                    case 7:
                        MatchingExerciseFragment.this.showPanel10(view);
                        MatchingExerciseFragment.this.showPanel24(view);
                        break;
                    case 8:
                        MatchingExerciseFragment.this.showPanel11(view);
                        MatchingExerciseFragment.this.showPanel25(view);
                        break;
                    case 9:
                        MatchingExerciseFragment.this.showPanel12(view);
                        MatchingExerciseFragment.this.showPanel26(view);
                        break;
                    // For example, index 10, the second "denn" entry, shows showPanel1's fragment
                    // together with showPanel15's video.
                    case 10:
                        MatchingExerciseFragment.this.showPanel1(view);
                        MatchingExerciseFragment.this.showPanel15(view);
                        break;
                    case 11:
                        MatchingExerciseFragment.this.showPanel2(view);
                        MatchingExerciseFragment.this.showPanel16(view);
                        break;
                    case 12:
                        MatchingExerciseFragment.this.showPanel3(view);
                        MatchingExerciseFragment.this.showPanel17(view);
                        break;
                    case 13:
                        MatchingExerciseFragment.this.showPanel4(view);
                        MatchingExerciseFragment.this.showPanel18(view);
                        break;
                }

            }

            // Nothing is cleared when the selection is lost; the last panels stay in place.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only the inflated view is returned; the panels themselves appear later, through the
        // listener.
        return view;

    }

    @Override
    public void onDestroyView() {
        // One unregister call removes the receiver from all fourteen filters registered in
        // onCreateView. Without it, the receiver would keep referring to this fragment and its
        // spinner after the view is gone.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    // Each extra carries a base index; the spinner moves to that index plus the extra's offset
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        // Each extra that is present is parsed and applied in turn, so if an intent carries
        // several extras, the last one checked decides the spinner position.
        @Override
        public void onReceive(Context context, Intent intent) {

            String deger1 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger1");

            if (deger1 != null) {

                // parseInt throws NumberFormatException for a non-numeric string, and that
                // exception would propagate out of onReceive.
                position = Integer.parseInt(deger1);

                spinner.setSelection(position);
            }

            String deger2 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger2");

            if (deger2 != null) {

                position = Integer.parseInt(deger2);

                // With offset 1, a value of 3 selects index 4, the third "werden" entry.
                spinner.setSelection(position + 1);
            }

            String deger3 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger3");

            if (deger3 != null) {

                position = Integer.parseInt(deger3);

                // Offsets grow by one per extra, so extra N moves the spinner to its value plus N
                // minus 1.
                spinner.setSelection(position + 2);
            }

            String deger4 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger4");

            if (deger4 != null) {

                position = Integer.parseInt(deger4);

                spinner.setSelection(position + 3);
            }

            String deger5 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger5");

            if (deger5 != null) {

                position = Integer.parseInt(deger5);

                spinner.setSelection(position + 4);
            }

            String deger6 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger6");

            if (deger6 != null) {

                position = Integer.parseInt(deger6);

                spinner.setSelection(position + 5);
            }

            String deger7 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger7");

            if (deger7 != null) {

                position = Integer.parseInt(deger7);

                spinner.setSelection(position + 6);
            }

            String deger8 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger8");

            if (deger8 != null) {

                position = Integer.parseInt(deger8);

                spinner.setSelection(position + 7);
            }

            String deger9 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger9");

            if (deger9 != null) {

                position = Integer.parseInt(deger9);

                spinner.setSelection(position + 8);
            }

            String deger10 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger10");

            if (deger10 != null) {

                position = Integer.parseInt(deger10);

                spinner.setSelection(position + 9);
            }

            String deger11 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger11");

            if (deger11 != null) {

                position = Integer.parseInt(deger11);

                spinner.setSelection(position + 10);
            }

            String deger12 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger12");

            if (deger12 != null) {

                position = Integer.parseInt(deger12);

                spinner.setSelection(position + 11);
            }

            String deger13 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger13");

            if (deger13 != null) {

                position = Integer.parseInt(deger13);

                spinner.setSelection(position + 12);
            }

            String deger14 = intent.getStringExtra("almancaA2_1Unite1EslestirmeTestiDeger14");

            if (deger14 != null) {

                position = Integer.parseInt(deger14);

                // This last extra is parsed, but the spinner returns to index 0, the first entry,
                // whatever the parsed value is.
                spinner.setSelection(0);
            }


        }
    };

    /**
     * Puts the first entry's matching fragment into lead_panel; replace removes whatever fragment
     * that container held, so switching entries never stacks fragments.
     */
    public void showFirstLeadPanel(View view) {

        Fragment newFragment = new app.quiz2.WordMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        // commit schedules the transaction asynchronously, and it is not added to the back stack,
        // so Back does not return to the previous exercise.
        transaction.commit();

    }

    /**
     * Lead fragment for spinner index 1, the first "möchten" entry.
     */
    public void showSecondLeadPanel(View view) {

        Fragment newFragment = new app.matching19.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 10; showPanel1 to showPanel4 serve the later "denn" entries at
     * indices 10 to 13.
     */
    public void showPanel1(View view) {

        Fragment newFragment = new app.quiz3.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 11.
     */
    public void showPanel2(View view) {

        Fragment newFragment = new app.matching10.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 12.
     */
    public void showPanel3(View view) {

        Fragment newFragment = new denn4.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 13, the last entry in the spinner list.
     */
    public void showPanel4(View view) {

        Fragment newFragment = new app.denn5.SentenceMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 2; showPanel5 through showPanel12 map to indices 2 through 9 in
     * order.
     */
    public void showPanel5(View view) {

        Fragment newFragment = new app.wordmatch2.MatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 3.
     */
    public void showPanel6(View view) {

        Fragment newFragment = new app.matchtest2.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 4.
     */
    public void showPanel7(View view) {

        Fragment newFragment = new app.werden3.WordMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 5.
     */
    public void showPanel8(View view) {

        Fragment newFragment = new app.lesson.matching3.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 6.
     */
    public void showPanel9(View view) {

        Fragment newFragment = new app.matching27.MatchingQuizFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 7.
     */
    public void showPanel10(View view) {

        Fragment newFragment = new app.matching31.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 8.
     */
    public void showPanel11(View view) {

        Fragment newFragment = new app.quiz.matching6.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Lead fragment for index 9.
     */
    public void showPanel12(View view) {

        Fragment newFragment = new app.quiz.matching3.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.lead_panel, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 0. Video methods target video_place, so they never displace the lead_panel
     * fragment set by the same switch case.
     */
    public void showPanel13(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentF();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 1.
     */
    public void showPanel14(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentG();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 10; showPanel15 to showPanel18 cover indices 10 to 13.
     */
    public void showPanel15(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentB();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 11.
     */
    public void showPanel16(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentC();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 12.
     */
    public void showPanel17(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentD();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 13.
     */
    public void showPanel18(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentE();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 2; showPanel19 to showPanel26 cover indices 2 to 9 in order.
     */
    public void showPanel19(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentH();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 3.
     */
    public void showPanel20(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentI();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 4.
     */
    public void showPanel21(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentJ();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 5.
     */
    public void showPanel22(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentK();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 6.
     */
    public void showPanel23(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentL();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 7.
     */
    public void showPanel24(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentM();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 8.
     */
    public void showPanel25(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentN();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

    /**
     * Video for index 9, the first "denn" entry.
     */
    public void showPanel26(View view) {

        Fragment newFragment = new app.video.tutorial.VideoFragmentA();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.video_place, newFragment);
        transaction.commit();

    }

}
