/*
 * Shows a spinner of nine exercise entries and, for the chosen entry, puts a matching exercise
 * fragment into R.id.frame1 and a help fragment into R.id.fragmentTask. The chosen position is
 * saved in shared preferences and restored the next time the view is created. Other components can
 * move the spinner by sending one of nine local broadcasts. Moving the spinner goes through the
 * same selection listener that saves the position and swaps both fragments. The receiver is
 * registered in onCreateView and removed in onDestroyView, so broadcasts only act while the view
 * exists.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import app.matchtest.MatchingTestFragment;
import app.video3.VideoHelpFragment;
import app.video3.VideoHelpFragmentB;
import app.video3.VideoHelpFragmentC;
import app.video3.VideoHelpFragmentD;
import app.video3.VideoHelpFragmentE;
import app.video3.VideoHelpFragmentF;
import app.video3.VideoHelpFragmentG;
import app.video3.VideoHelpFragmentH;
import app.video3.VideoHelpFragmentI;
import app.conjunctive.ConjunctiveMatchFragment;
import app.wordmatch.WordMatchFragment;
import app.matching16.VerbMatchFragment;
import quiz.colormatch.Unit7MatchingAdapter;
import matchitems.Unit7MatchingItem;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MatchingTestFragment2 extends Fragment {

    /**
     * Set in onCreateView; every showLessonPage and showTaskPage method uses it, so none of them
     * may run before onCreateView.
     */
    androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Read by selectionReceiver as well as by onCreateView, so broadcasts act on the spinner of
     * the current view.
     */
    Spinner spinner;

    String exerciseKey = "EslestirmeTestiAlmancaA2_1" + "Unite7";

    /**
     * selectedIndex keeps the last integer parsed from a broadcast extra; themeIndex keeps the
     * stored theme value read in onCreateView.
     */
    int selectedIndex, themeIndex;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Restored spinner position; it defaults to 0, the first entry, when nothing has been stored
     * yet.
     */
    int savedPosition;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.matching_main8, container, false);

        // One receiver object is registered under nine filters; a single unregisterReceiver call
        // in onDestroyView removes all nine registrations together.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(selectionReceiver, new IntentFilter("almancaA2_1Unite7EslestirmeTestiDegerGonder9"));

        // The theme value defaults to 0 when the key is missing; any value other than 0 or 1
        // leaves the window and the spinner popup untouched.
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeIndex = themePrefs.getInt("temaDegistirDeger", 0);

        // Transparent system bars with the theme's background pattern behind them
        if (themeIndex == 0) {
            Window mWin = getActivity().getWindow();
            // Without this flag, the status bar and navigation bar colours set below have no
            // effect.
            mWin.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWin.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            mWin.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            mWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgpattern0));
        }
        else if (themeIndex == 1) {
            // Same setup as the branch above, with the night background pattern.
            Window mWin = getActivity().getWindow();
            mWin.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWin.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            mWin.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            mWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgpattern0night));
        }

        prefs = getActivity().getSharedPreferences("almancaA2_1Unite7SonItemDurumu", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        savedPosition = prefs.getInt("almancaA2_1Unite7EnSonItemDurumu", 0);

        // This is the manager that holds this fragment, not its child manager, so the exercise and
        // help fragments are swapped in as siblings of this fragment.
        fragmentManager = getFragmentManager();

        spinner = (Spinner) v.findViewById(R.id.spinner);
        // The order of this list defines spinner positions 0 to 8. The switch in onItemSelected
        // and the offsets in selectionReceiver both depend on that order, so inserting an entry
        // shifts every mapping after it.
        List<Unit7MatchingItem> exerciseItemList = new ArrayList<>();
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 1"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 2"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 3"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 4"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 5"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 6"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 7"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 8"));
        exerciseItemList.add(new Unit7MatchingItem("Wunsch und Realität - Konjunktiv II 9"));
        Unit7MatchingAdapter spinnerAdapter =
                new Unit7MatchingAdapter(getActivity(), R.layout.matching_spinner8, exerciseItemList);
        spinner.setAdapter(spinnerAdapter);
        // The selection is set before the listener is attached, but the spinner reports its
        // selection to the listener once it is laid out, so the restored entry's fragments are
        // loaded.
        spinner.setSelection(savedPosition);

        if (themeIndex == 0) {
            // The popup background follows the same two theme cases as the window background.
            spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.bgpattern0));
        }
        else if (themeIndex == 1) {
            spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.bgpattern0night));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // commit() writes the position synchronously before the fragments are swapped.
                // Every selection rewrites it, including the one reported on first layout. For
                // example, choosing the fourth entry stores 3, and the next onCreateView restores
                // position 3, which loads showLessonPage3 and showTaskPage3.
                prefsEditor.putInt("almancaA2_1Unite7EnSonItemDurumu", i).commit();
                // Each case pairs the lesson page and the task page with the same index, and the
                // lesson page is committed first. Any position outside 0 to 8 falls to default,
                // which swaps nothing but still stores the position.
                switch (i) {
                    case 0:
                        showLessonPage0(view);
                        showTaskPage0(view);
                        break;
                    case 1:
                        showLessonPage1(view);
                        showTaskPage1(view);
                        break;
                    case 2:
                        showLessonPage2(view);
                        showTaskPage2(view);
                        break;
                    case 3:
                        showLessonPage3(view);
                        showTaskPage3(view);
                        break;
                    case 4:
                        showLessonPage4(view);
                        showTaskPage4(view);
                        break;
                    case 5:
                        showLessonPage5(view);
                        showTaskPage5(view);
                        break;
                    case 6:
                        showLessonPage6(view);
                        showTaskPage6(view);
                        break;
                    case 7:
                        showLessonPage7(view);
                        showTaskPage7(view);
                        break;
                    case 8:
                        showLessonPage8(view);
                        showTaskPage8(view);
                        break;
                    default:
                        break;
                }
            }

            // The currently shown fragments stay in place when the spinner reports no selection.
            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return v;
    }

    @Override public void onDestroyView() {
        // The unregister call runs before super so that no broadcast can reach the spinner of a
        // view that is being torn down.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(selectionReceiver);
        super.onDestroyView();
    }


    // Each extra moves the spinner to its value plus the extra's own offset; the last one resets to the first item
    public BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        // Each extra is checked on its own, so an intent that carries several extras applies them
        // in order, and the last one present decides the position. A value that is not a decimal
        // integer makes Integer.parseInt throw. For example, an extra named ...Deger4 with value
        // "2" selects 2 + 3 = 5, which runs showLessonPage5 and showTaskPage5 through the
        // listener.
        @Override public void onReceive(Context context, Intent intent) {
            String selection1 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger1");
            if (selection1 != null) {
                selectedIndex = Integer.parseInt(selection1);

                spinner.setSelection(selectedIndex);
            }

            String selection2 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger2");
            if (selection2 != null) {
                selectedIndex = Integer.parseInt(selection2);

                spinner.setSelection(selectedIndex + 1);
            }

            String selection3 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger3");
            if (selection3 != null) {
                selectedIndex = Integer.parseInt(selection3);

                spinner.setSelection(selectedIndex + 2);
            }

            String selection4 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger4");
            if (selection4 != null) {
                selectedIndex = Integer.parseInt(selection4);

                spinner.setSelection(selectedIndex + 3);
            }

            String selection5 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger5");
            if (selection5 != null) {
                selectedIndex = Integer.parseInt(selection5);

                spinner.setSelection(selectedIndex + 4);
            }

            String selection6 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger6");
            if (selection6 != null) {
                selectedIndex = Integer.parseInt(selection6);

                spinner.setSelection(selectedIndex + 5);
            }

            String selection7 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger7");
            if (selection7 != null) {
                selectedIndex = Integer.parseInt(selection7);

                spinner.setSelection(selectedIndex + 6);
            }

            String selection8 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger8");
            if (selection8 != null) {
                selectedIndex = Integer.parseInt(selection8);

                spinner.setSelection(selectedIndex + 7);
            }

            String selection9 = intent.getStringExtra("almancaA2_1Unite7EslestirmeTestiDeger9");
            if (selection9 != null) {
                selectedIndex = Integer.parseInt(selection9);

                spinner.setSelection(0);
            }
        }
    };


    /**
     * Each lesson method builds a fresh fragment and replaces whatever occupies R.id.frame1.
     * Nothing is added to the back stack, so the Back button does not restore the previous
     * exercise. The commit is scheduled rather than run immediately. The view argument is not
     * used.
     */
    public void showLessonPage0(View view) {
        ConjunctiveMatchFragment myFragment = new ConjunctiveMatchFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for spinner position 1, reached from the extra ...Deger1 with value 1 or from ...Deger2
     * with value 0.
     */
    public void showLessonPage1(View view) {
        MatchingTestFragment myFragment = new MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 2. For example, ...Deger3 with value 0 gives 0 + 2 = 2.
     */
    public void showLessonPage2(View view) {
        app.matching8.MatchingFragment myFragment = new app.matching8.MatchingFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 3. For example, ...Deger2 with value 2 gives 2 + 1 = 3.
     */
    public void showLessonPage3(View view) {
        WordMatchFragment myFragment = new WordMatchFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 4. For example, ...Deger5 with value 0 gives 0 + 4 = 4.
     */
    public void showLessonPage4(View view) {
        app.matching13.MatchingFragment myFragment = new app.matching13.MatchingFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 5. For example, ...Deger6 with value 0 gives 0 + 5 = 5.
     */
    public void showLessonPage5(View view) {
        VerbMatchFragment myFragment = new VerbMatchFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 6. For example, ...Deger7 with value 0 gives 0 + 6 = 6.
     */
    public void showLessonPage6(View view) {
        app.matching20.MatchingFragment myFragment = new app.matching20.MatchingFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 7. For example, ...Deger8 with value 0 gives 0 + 7 = 7.
     */
    public void showLessonPage7(View view) {
        app.exercise.MatchingFragment myFragment = new app.exercise.MatchingFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 8, the last entry. For example, ...Deger8 with value 1 gives 1 + 7 = 8.
     */
    public void showLessonPage8(View view) {
        app.german.matching4.MatchingTestFragment myFragment =
                new app.german.matching4.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame1, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Each task method replaces the content of R.id.fragmentTask with a new help fragment. It is
     * called right after the lesson method with the same index, so two separate transactions are
     * queued in that order. This one runs for position 0, which is also where the ...Deger9 extra
     * always lands.
     */
    public void showTaskPage0(View view) {
        VideoHelpFragment myFragment = new VideoHelpFragment();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 1, together with showLessonPage1.
     */
    public void showTaskPage1(View view) {
        VideoHelpFragmentB myFragment = new VideoHelpFragmentB();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 2, together with showLessonPage2.
     */
    public void showTaskPage2(View view) {
        VideoHelpFragmentC myFragment = new VideoHelpFragmentC();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 3, together with showLessonPage3.
     */
    public void showTaskPage3(View view) {
        VideoHelpFragmentD myFragment = new VideoHelpFragmentD();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 4, together with showLessonPage4.
     */
    public void showTaskPage4(View view) {
        VideoHelpFragmentE myFragment = new VideoHelpFragmentE();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 5, together with showLessonPage5.
     */
    public void showTaskPage5(View view) {
        VideoHelpFragmentF myFragment = new VideoHelpFragmentF();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 6, together with showLessonPage6.
     */
    public void showTaskPage6(View view) {
        VideoHelpFragmentG myFragment = new VideoHelpFragmentG();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 7, together with showLessonPage7.
     */
    public void showTaskPage7(View view) {
        VideoHelpFragmentH myFragment = new VideoHelpFragmentH();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs for position 8, together with showLessonPage8. Like the other task methods, it does not
     * use its view argument.
     */
    public void showTaskPage8(View view) {
        VideoHelpFragmentI myFragment = new VideoHelpFragmentI();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentTask, myFragment);
        fragmentTransaction.commit();
    }
}
