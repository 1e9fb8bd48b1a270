/*
 * Shows a picker of twelve numbered items and, for each pick, swaps a matching exercise into one
 * container and a video into another. The last pick is saved in SharedPreferences and restored
 * when the view is built again. The screen is also driven from outside: local broadcasts carry
 * numeric extras that move the picker, which loads the same two screens as a tap. A stored theme
 * number picks the window background and the matching popup background for the picker. Broadcast
 * registration starts in onCreateView and ends in onDestroyView, so both follow the view's
 * lifetime.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import app.matching45.MatchingTestFragment;
import app.matching43.MatchingFragment;
import app.matching47.GermanMatchingFragment;
import app.quiz.german.MatchTestFragment;
import app.dialogs.VerbMatchFragment;
import app.model.MatchingQuizFragment;
import app.german.conjugation.BoardFragment;
import app.lesson.model.TextHolderH;
import app.colormatch.Unite18MatchAdapter;
import app.ui.video2.VideoFragmentOne;
import app.ui.video2.VideoFragmentTwo;
import app.ui.video2.VideoFragmentThree;
import app.ui.video2.VideoFragmentFour;
import app.ui.video2.VideoFragmentFive;
import app.ui.video2.VideoFragmentSix;
import app.ui.video2.VideoFragmentSeven;
import app.ui.video2.VideoFragmentEight;
import app.ui.video2.VideoFragmentNine;
import app.ui.video2.VideoFragmentTen;
import app.ui.video2.VideoFragmentEleven;
import app.ui.video2.VideoFragmentTwelve;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Each spinner position maps to a fixed pair: an exercise fragment put into my_container and a
 * video fragment put into exercise_container.
 */
public class MatchingTestFragment7 extends Fragment {

    /**
     * Set in onCreateView, so every show method depends on that having run first; the show methods
     * use this manager, not the child fragment manager.
     */
    androidx.fragment.app.FragmentManager fragmentManager;
    Spinner spinner;
    /**
     * Holds the last number parsed from a broadcast extra. It is written here but never used to
     * pick a screen: the spinner selection is computed from it on the spot.
     */
    int selectedIndex;
    SharedPreferences itemPrefs;
    /**
     * Editor for itemPrefs, kept so each selection can be saved without creating a new editor
     * every time.
     */
    SharedPreferences.Editor itemPrefsEditor;
    /**
     * Saved spinner position read at startup. It defaults to 0, so the first item shows when
     * nothing has been stored yet.
     */
    int lastItemIndex;
    /**
     * Theme number from the shared theme preferences. Only 0 and 1 change the look; any other
     * value keeps the default window and popup backgrounds.
     */
    int themeIndex;
    String screenName = "EslestirmeTestiAlmancaA2_2Unite18";

    /**
     * Checks all twelve extra keys on every broadcast, whatever action delivered it. Each present
     * key moves the spinner, so if several are present, the last one in this order sets the final
     * selection.
     */
    public BroadcastReceiver matchReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Key N sets the selection to the parsed value plus N-1. A value that is not an
            // integer makes Integer.parseInt throw NumberFormatException out of onReceive.
            String message1 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger1");
            if(message1 != null) {
                selectedIndex = Integer.parseInt(message1);
                spinner.setSelection(selectedIndex);
            }
            // Example: key 2 with "3" selects position 4, the fifth item, "Konjunktiv II 5".
            String message2 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger2");
            if(message2 != null) {
                selectedIndex = Integer.parseInt(message2);
                spinner.setSelection(selectedIndex + 1);
            }
            String message3 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger3");
            if(message3 != null) {
                selectedIndex = Integer.parseInt(message3);
                spinner.setSelection(selectedIndex + 2);
            }
            String message4 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger4");
            if(message4 != null) {
                selectedIndex = Integer.parseInt(message4);
                spinner.setSelection(selectedIndex + 3);
            }
            String message5 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger5");
            if(message5 != null) {
                selectedIndex = Integer.parseInt(message5);
                spinner.setSelection(selectedIndex + 4);
            }
            String message6 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger6");
            if(message6 != null) {
                selectedIndex = Integer.parseInt(message6);
                spinner.setSelection(selectedIndex + 5);
            }
            String message7 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger7");
            if(message7 != null) {
                selectedIndex = Integer.parseInt(message7);
                spinner.setSelection(selectedIndex + 6);
            }
            String message8 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger8");
            if(message8 != null) {
                selectedIndex = Integer.parseInt(message8);
                spinner.setSelection(selectedIndex + 7);
            }

            // Key 9 with "0" selects position 8. Larger values push the index past the last
            // position, 11.
            String message9 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger9");
            if(message9 != null) {
                selectedIndex = Integer.parseInt(message9);
                spinner.setSelection(selectedIndex + 8);
            }
            String message10 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger10");
            if(message10 != null) {
                selectedIndex = Integer.parseInt(message10);
                spinner.setSelection(selectedIndex + 9);
            }

            String message11 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger11");
            if(message11 != null) {
                selectedIndex = Integer.parseInt(message11);
                spinner.setSelection(selectedIndex + 10);
            }

            String message12 = intent.getStringExtra("almancaA2_2Unite18EslestirmeTestiDeger12");
            if(message12 != null) {
                selectedIndex = Integer.parseInt(message12);
                // The parsed number is stored, but the selection is always reset to position 0.
                // Parsing still runs, so a non-numeric value still throws.
                spinner.setSelection(0);
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matching_test7,container,false);

        // Register to receive messages.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder1"));
        // The same receiver instance gets one registration per action. unregisterReceiver in
        // onDestroyView removes all of them in one call, since LocalBroadcastManager drops every
        // filter held by that receiver.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(matchReceiver , new IntentFilter("almancaA2_2Unite18EslestirmeTestiDegerGonder12"));

        // get the status of the theme
        SharedPreferences pref2 = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Default 0 means the first theme applies when no theme has been saved.
        themeIndex = pref2.getInt("temaDegistirDeger", 0);
        // Both theme branches let the window draw behind transparent system bars and differ only
        // in the background drawable. The spinner popup below uses the same drawable so the two
        // match.
        if (themeIndex == 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));

            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.koyu_gri_ekran_cizgi));
        }
        else if (themeIndex == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));

            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.soluk_griye_ekran_cizgi));
        }

        // get the shared preference that contains order info
        itemPrefs = getActivity().getSharedPreferences("almancaA2_2Unite18SonItemDurumu", Context.MODE_PRIVATE);
        // This preference file and key are also written in onItemSelected, which is how the last
        // pick survives leaving and re-entering the screen.
        itemPrefsEditor = itemPrefs.edit();
        // get the last order info
        lastItemIndex = itemPrefs.getInt("almancaA2_2Unite18EnSonItemDurumu", 0);

        // getFragmentManager returns the manager that holds this fragment, so the containers
        // replaced later are looked up through that manager, not through this fragment's children.
        fragmentManager =  getFragmentManager();

        spinner = (Spinner) view.findViewById(R.id.spinner);
        // create a list of items for the spinner.
        List<TextHolderH> list = new ArrayList<>();
        // List order fixes the positions 0 to 11 that the receiver's offsets and the switch in
        // onItemSelected refer to, so inserting or reordering items shifts every mapping.
        list.add(new TextHolderH(  "Konjunktiv II 1"));
        list.add(new TextHolderH(  "Konjunktiv II 2"));
        list.add(new TextHolderH(  "Konjunktiv II 3"));
        list.add(new TextHolderH(  "Konjunktiv II 4"));
        list.add(new TextHolderH(  "Konjunktiv II 5"));
        list.add(new TextHolderH(  "Konjunktiv II 6"));
        list.add(new TextHolderH(  "Konjunktiv II 7"));
        list.add(new TextHolderH(  "Konjunktiv II 8"));
        list.add(new TextHolderH(  "Konjunktiv II 9"));
        list.add(new TextHolderH(  "Konjunktiv II 10"));
        list.add(new TextHolderH(  "Konjunktiv II 11"));
        // The adapter gets the match_row layout and these items. The saved position is then
        // applied as the current selection before the listener is attached.
        list.add(new TextHolderH(  "Konjunktiv II 12"));
        // create an adapter for the spinner.
        Unite18MatchAdapter adapter = new Unite18MatchAdapter(getActivity(), R.layout.match_row, list);
        // set the adapter for the spinner.
        spinner.setAdapter(adapter);
        // set the selected item of the spinner to the last selected item.
        spinner.setSelection(lastItemIndex);

        // Same theme check as above, applied to the dropdown popup so its background follows the
        // stored theme.
        if (themeIndex == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.koyu_gri_ekran_cizgi);
            spinner.setPopupBackgroundDrawable(drawable);
        }
        else if (themeIndex == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.soluk_griye_ekran_cizgi);
            spinner.setPopupBackgroundDrawable(drawable);
        }

        // Runs both for taps and for programmatic setSelection calls from the receiver, so
        // broadcasts and user picks end up on the same path.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously and returns only when done, so the position is saved
                // before the new screens are requested.
                itemPrefsEditor.putInt("almancaA2_2Unite18EnSonItemDurumu", position).commit();
                // Each case replaces both containers. Example: position 9 loads MatchingFragment
                // into my_container and VideoFragmentOne into exercise_container.
                switch (position) {
                    case 0:
                        showMatchingTest1(view);
                        showVideo1(view);
                        break;
                    case 1:
                        showMatchingTest2(view);
                        showVideo2(view);
                        break;
                    case 2:
                        showMatchingTest3(view);
                        showVideo3(view);
                        break;
                    case 3:
                        showMatchingTest4(view);
                        showVideo4(view);
                        break;
                    case 4:
                        showMatchingTest5(view);
                        showVideo5(view);
                        break;
                    case 5:
                        showMatchingTest6(view);
                        showVideo6(view);
                        break;
                    case 6:
                        showMatchingTest7(view);
                        showVideo7(view);
                        break;
                    case 7:
                        showMatchingTest8(view);
                        showVideo8(view);
                        break;
                    case 8:
                        showMatchingTest9(view);
                        showVideo9(view);
                        break;
                    case 9:
                        showMatchingTest10(view);
                        showVideo10(view);
                        break;
                    case 10:
                        showMatchingTest11(view);
                        showVideo11(view);
                        break;
                    case 11:
                        showMatchingTest12(view);
                        showVideo12(view);
                        break;
                    // Positions above 11 save the index but load nothing, so the previous screens
                    // stay in place.
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // The returned view becomes this fragment's UI. Receivers and the spinner listener are
        // active from this point on.
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops broadcasts from reaching a spinner that
        // belongs to a destroyed view. This pairs with the registrations made on each
        // onCreateView.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(matchReceiver);
        super.onDestroyView();
    }


    public void showMatchingTest11(View view) {
        MatchingTestFragment test = new MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in my_container and adds the new one. commit
        // schedules the transaction rather than running it at once.
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest12(View view) {
        // A fully qualified name is used here because several imported and local classes share the
        // name MatchingTestFragment.
        app.keyvalue.fourth.MatchingTestFragment test = new app.keyvalue.fourth.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest3(View view) {
        MatchTestFragment test = new MatchTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest4(View view) {
        // Qualified for the same reason: MatchTestFragment from app.quiz.german is already
        // imported for position 2.
        app.exercise3.MatchTestFragment test = new app.exercise3.MatchTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest5(View view) {
        VerbMatchFragment test = new VerbMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest6(View view) {
        // Position 5 uses the app.model4 class of the same name, written out in full to avoid the
        // imported one.
        app.model4.MatchingTestFragment test = new app.model4.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest7(View view) {
        MatchingQuizFragment test = new MatchingQuizFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    public void showMatchingTest8(View view) {
        // Position 7 picks yet another MatchingTestFragment, from app.data.fourth.
        app.data.fourth.MatchingTestFragment test = new app.data.fourth.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }
    public void showMatchingTest9(View view) {
        // Qualified because VerbMatchFragment from app.dialogs is already imported for position 4.
        app.quiz9.VerbMatchFragment test = new app.quiz9.VerbMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }
    public void showMatchingTest10(View view) {
        MatchingFragment test = new MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }

    /**
     * The video numbering is offset from the positions: positions 0 through 8 load
     * VideoFragmentFour through VideoFragmentTwelve, and positions 9, 10 and 11 wrap around to
     * One, Two and Three.
     */
    public void showVideo1(View view) {
        VideoFragmentFour test = new VideoFragmentFour();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Videos go into exercise_container, separate from my_container, so the exercise and video
        // transactions each replace only their own slot.
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }
    public void showVideo2(View view) {
        VideoFragmentFive test = new VideoFragmentFive();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }
    /**
     * Used for position 10, the eleventh item.
     */
    public void showVideo11(View view) {
        VideoFragmentTwo test = new VideoFragmentTwo();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }
    /**
     * Used for position 11, the last item.
     */
    public void showVideo12(View view) {
        VideoFragmentThree test = new VideoFragmentThree();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }
    public void showVideo3(View view) {
        VideoFragmentSix test = new VideoFragmentSix();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }

    public void showVideo4(View view) {
        VideoFragmentSeven test = new VideoFragmentSeven();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }


    public void showVideo5(View view) {
        VideoFragmentEight test = new VideoFragmentEight();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }

    public void showVideo6(View view) {
        VideoFragmentNine test = new VideoFragmentNine();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }


    public void showVideo7(View view) {
        VideoFragmentTen test = new VideoFragmentTen();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }

    public void showVideo8(View view) {
        VideoFragmentEleven test = new VideoFragmentEleven();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }


    /**
     * Position 8 gets the highest-numbered video; the next position wraps to VideoFragmentOne.
     */
    public void showVideo9(View view) {
        VideoFragmentTwelve test = new VideoFragmentTwelve();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }


    /**
     * Used for position 9, the tenth item.
     */
    public void showVideo10(View view) {
        VideoFragmentOne test = new VideoFragmentOne();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exercise_container,test);
        transaction.commit();
    }


    /**
     * Position 0's exercise, which also shows at startup when no position has been saved.
     */
    public void showMatchingTest1(View view) {
        BoardFragment test = new BoardFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }


    /**
     * Position 1's exercise, paired with VideoFragmentFive by the switch above.
     */
    public void showMatchingTest2(View view) {
        GermanMatchingFragment test = new GermanMatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_container,test);
        transaction.commit();
    }
}
