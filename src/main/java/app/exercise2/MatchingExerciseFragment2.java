/*
 * Shows a dropdown of thirteen matching exercises and, for the chosen one, puts an exercise
 * fragment in one panel and a help-video fragment in a second panel. The chosen position is saved
 * to shared preferences on every selection and restored when the view is rebuilt, so the user
 * comes back to the same exercise. Other components can move the dropdown by sending local
 * broadcasts, which the receiver turns into spinner positions; the receiver is registered in
 * onCreateView and removed in onDestroyView. A theme value read from a separate preferences file
 * picks the gradient used for both the window and the dropdown popup.
 */
package app.exercise2;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.colormatch.ColorMatchAdapter;
import app.lesson.model.TextHolderA;
import app.tutorial.video.HelpVideoFragmentA;
import app.tutorial.video.HelpVideoFragmentB;
import app.tutorial.video.HelpVideoFragmentC;
import app.tutorial.video.HelpVideoFragmentD;
import app.tutorial.video.HelpVideoFragmentE;
import app.tutorial.video.HelpVideoFragmentF;
import app.tutorial.video.HelpVideoFragmentG;
import app.tutorial.video.HelpVideoFragmentH;
import app.tutorial.video.HelpVideoFragmentI;
import app.tutorial.video.HelpVideoFragmentJ;
import app.tutorial.video.HelpVideoFragmentK;
import app.tutorial.video.HelpVideoFragmentL;
import app.tutorial.video.HelpVideoFragmentM;
import app.data.second2.PastTenseMatchFragment;
import app.matching60.SentenceMatchFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MatchingExerciseFragment2 extends Fragment {
    String exerciseTitle = "EslestirmeTestiAlmancaA2_2Unite11";
    Spinner itemSpinner;
    /**
     * selectedIndex holds the number parsed from the most recent broadcast extra, themeMode is the
     * stored theme (only 0 and 1 change anything), and savedItemIndex is the position restored
     * from preferences.
     */
    int selectedIndex, themeMode, savedItemIndex;
    SharedPreferences progressPrefs;
    SharedPreferences.Editor progressEditor;
    /**
     * One receiver instance serves all thirteen broadcast actions registered in onCreateView, and
     * it looks at every extra key on each intent rather than at the action name.
     */
    public BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String selectedValue;

            // Extra key k (1 to 12) selects parsed value plus k minus 1, so an intent carrying key
            // 4 with "2" selects position 5, which is the fifth "als" entry.
            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger1");
            // An absent extra is skipped, so an intent with none of the thirteen keys leaves the
            // spinner alone; a present but non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex);
            }

            // If one intent carries several of these keys, each is applied in turn and the last
            // one handled decides the final position and the value left in selectedIndex.
            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger2");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 1);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger3");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 2);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger4");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 3);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger5");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 4);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger6");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 5);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger7");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 6);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger8");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 7);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger9");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 8);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger10");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 9);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger11");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 10);
            }

            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger12");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(selectedIndex + 11);
            }

            // Key 13 always returns the spinner to position 0; its value is still parsed into
            // selectedIndex, so it must be numeric too.
            selectedValue = intent.getStringExtra("almancaA2_2Unite11EslestirmeTestiDeger13");
            if (selectedValue != null) {
                selectedIndex = Integer.parseInt(selectedValue);
                itemSpinner.setSelection(0);
            }
        }
    };
    /**
     * Set in onCreateView and used by every show method, so those methods must not run before the
     * view is created.
     */
    FragmentManager fragmentManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is inflated without attaching to the container; the fragment framework attaches
        // the returned view.
        View view = inflater.inflate(R.layout.fragment_exercise_view, container, false);

        // Registration goes through the application context, so getActivity() must be non-null
        // here, which holds while onCreateView runs for an attached fragment.
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder1"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder2"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder3"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder4"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder5"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder6"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder7"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder8"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder9"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder10"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder11"));

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder12"));

        // The same receiver object is registered once per action, thirteen filters in total; the
        // single unregister call in onDestroyView removes all of them.
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(selectionReceiver,
                new IntentFilter("almancaA2_2Unite11EslestirmeTestiDegerGonder13"));

        // theme changer
        SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install gets the first gradient.
        themeMode = getTheme.getInt("temaDegistirDeger", 0);
        // Both theme branches make the status and navigation bars transparent and differ only in
        // the gradient drawable; a stored value other than 0 or 1 leaves the window as it was.
        if (themeMode == 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable bg = getResources().getDrawable(R.drawable.custom_gradient);
            getActivity().getWindow().setBackgroundDrawable(bg);
        } else if (themeMode == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable bg = getResources().getDrawable(R.drawable.custom_gradient2);
            getActivity().getWindow().setBackgroundDrawable(bg);
        }

        // save spinner
        progressPrefs = getActivity().getSharedPreferences("almancaA2_2Unite11SonItemDurumu", Context.MODE_PRIVATE);
        // The editor is kept in a field so the selection listener can write through it on every
        // change.
        progressEditor = progressPrefs.edit();
        // Defaults to 0, the first exercise, when nothing has been saved yet.
        savedItemIndex = progressPrefs.getInt("almancaA2_2Unite11EnSonItemDurumu", 0);

        // Transactions go through the manager that holds this fragment, not its child manager, so
        // the two panel containers are looked up in that manager's host view hierarchy.
        fragmentManager = getFragmentManager();

        itemSpinner = (Spinner) view.findViewById(R.id.itemSpinner);

        // The order of this list fixes the spinner positions 0 to 12, which both the switch below
        // and the receiver's offsets rely on.
        List<TextHolderA> itemList = new ArrayList<>();
        itemList.add(new TextHolderA("Perfekt Zaman 1"));
        itemList.add(new TextHolderA("Perfekt Zaman 2"));
        itemList.add(new TextHolderA("Perfekt Zaman 3"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 1"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 2"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 3"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 4"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 5"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 6"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 7"));
        itemList.add(new TextHolderA("\"als\" Bağlacı 8"));
        itemList.add(new TextHolderA("\"wenn\" Bağlacı 1"));
        itemList.add(new TextHolderA("\"wenn\" Bağlacı 2"));

        ColorMatchAdapter itemAdapter = new ColorMatchAdapter(getActivity(), R.layout.custom_match_item,
                itemList);
        // Setting the adapter first is required, because setSelection on an empty spinner has no
        // entry to select.
        itemSpinner.setAdapter(itemAdapter);

        // The saved position is applied before the listener is attached; the spinner reports it to
        // the listener when it lays out, which loads the matching panels without a user tap.
        itemSpinner.setSelection(savedItemIndex);

        // The popup background uses the same theme rule as the window, so the dropdown and the
        // page share one gradient; other theme values keep the default popup background.
        if (themeMode == 0) {
            Drawable bg = getResources().getDrawable(R.drawable.custom_gradient);
            itemSpinner.setPopupBackgroundDrawable(bg);
        } else if (themeMode == 1) {
            Drawable bg = getResources().getDrawable(R.drawable.custom_gradient2);
            itemSpinner.setPopupBackgroundDrawable(bg);
        }

        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // commit() writes synchronously on every selection, including the automatic one at
                // startup, so the stored value always matches the current position.
                progressEditor.putInt("almancaA2_2Unite11EnSonItemDurumu", index).commit();
                // Positions do not map to method numbers in order: position 2 loads primary item 3
                // with match item 5, and position 9 loads primary item 2 with match item 12;
                // change the pairs here, not the method names, to reassign an entry.
                switch (index) {
                    case 0:
                        showPrimaryPanelItem0(view);
                        showMatchPanelItem0(view);
                        break;
                    case 1:
                        showPrimaryPanelItem1(view);
                        showMatchPanelItem1(view);
                        break;
                    case 2:
                        showPrimaryPanelItem3(view);
                        showMatchPanelItem5(view);
                        break;
                    case 3:
                        showPrimaryPanelItem4(view);
                        showMatchPanelItem6(view);
                        break;
                    case 4:
                        showPrimaryPanelItem5(view);
                        showMatchPanelItem7(view);
                        break;
                    case 5:
                        showPrimaryPanelItem6(view);
                        showMatchPanelItem8(view);
                        break;
                    case 6:
                        showPrimaryPanelItem7(view);
                        showMatchPanelItem9(view);
                        break;
                    case 7:
                        showPrimaryPanelItem8(view);
                        showMatchPanelItem10(view);
                        break;
                    case 8:
                        showPrimaryPanelItem9(view);
                        showMatchPanelItem11(view);
                        break;
                    case 9:
                        showPrimaryPanelItem2(view);
                        showMatchPanelItem12(view);
                        break;
                    case 10:
                        showPrimaryPanelItem10(view);
                        showMatchPanelItem2(view);
                        break;
                    case 11:
                        showPrimaryPanelItem11(view);
                        showMatchPanelItem3(view);
                        break;
                    case 12:
                        showPrimaryPanelItem12(view);
                        showMatchPanelItem4(view);
                        break;
                }
            }

            // With nothing selected the panels keep whatever fragments they last held.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops broadcasts from reaching a spinner whose
        // view is being torn down; a later broadcast would otherwise call setSelection on a
        // detached view.
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(selectionReceiver);
        super.onDestroyView();
    }

    /**
     * Each primary method builds a new exercise fragment and replaces whatever occupies
     * spinnerMatchingPanel; the commit is scheduled, not run at once, and nothing is added to the
     * back stack, so Back does not return to the previous exercise.
     */
    public void showPrimaryPanelItem0(View view) {
        PastTenseMatchFragment fragment = new PastTenseMatchFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem1(View view) {
        app.perfect2.MatchBoardFragment fragment = new app.perfect2.MatchBoardFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 9, the seventh "als" entry, not from position 2.
     */
    public void showPrimaryPanelItem2(View view) {
        vocab.match3.MatchingFragment fragment = new vocab.match3.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 2, the third "Perfekt" entry.
     */
    public void showPrimaryPanelItem3(View view) {
        app.entry.second.MatchBoardFragment fragment = new app.entry.second.MatchBoardFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem4(View view) {
        app.quiz.match.MatchGameFragment fragment = new app.quiz.match.MatchGameFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem5(View view) {
        app.quiz.matching7.MatchingFragment fragment = new app.quiz.matching7.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem6(View view) {
        app.quiz.match2.MatchingFragment fragment = new app.quiz.match2.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem7(View view) {
        app.matching70.MatchingFragment fragment = new app.matching70.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem8(View view) {
        app.matching71.MatchingFragment fragment = new app.matching71.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 8, the sixth "als" entry.
     */
    public void showPrimaryPanelItem9(View view) {
        als6.MatchingFragment fragment = new als6.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 10, the eighth "als" entry, together with match item 2.
     */
    public void showPrimaryPanelItem10(View view) {
        SentenceMatchFragment fragment = new SentenceMatchFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showPrimaryPanelItem11(View view) {
        app.records.second.MatchBoardFragment fragment = new app.records.second.MatchBoardFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from the last spinner position, 12, the second "wenn" entry, together with match
     * item 4.
     */
    public void showPrimaryPanelItem12(View view) {
        app.lesson3.MatchingFragment fragment = new app.lesson3.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchingPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Each match method builds a new help-video fragment for spinnerMatchRulesPanel in the same
     * way, replacing the previous one without a back-stack entry; the video class letter does not
     * follow the method number, so item 0 shows E and item 12 shows A.
     */
    public void showMatchPanelItem0(View view) {
        HelpVideoFragmentE fragment = new HelpVideoFragmentE();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem1(View view) {
        HelpVideoFragmentF fragment = new HelpVideoFragmentF();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 10, paired with SentenceMatchFragment in the primary panel.
     */
    public void showMatchPanelItem2(View view) {
        HelpVideoFragmentB fragment = new HelpVideoFragmentB();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem3(View view) {
        HelpVideoFragmentC fragment = new HelpVideoFragmentC();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem4(View view) {
        HelpVideoFragmentD fragment = new HelpVideoFragmentD();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 2, paired with primary item 3.
     */
    public void showMatchPanelItem5(View view) {
        HelpVideoFragmentG fragment = new HelpVideoFragmentG();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem6(View view) {
        HelpVideoFragmentH fragment = new HelpVideoFragmentH();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem7(View view) {
        HelpVideoFragmentI fragment = new HelpVideoFragmentI();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 5, paired with primary item 6.
     */
    public void showMatchPanelItem8(View view) {
        HelpVideoFragmentJ fragment = new HelpVideoFragmentJ();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem9(View view) {
        HelpVideoFragmentK fragment = new HelpVideoFragmentK();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    public void showMatchPanelItem10(View view) {
        HelpVideoFragmentL fragment = new HelpVideoFragmentL();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 8, paired with primary item 9.
     */
    public void showMatchPanelItem11(View view) {
        HelpVideoFragmentM fragment = new HelpVideoFragmentM();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reached from spinner position 9, paired with primary item 2.
     */
    public void showMatchPanelItem12(View view) {
        HelpVideoFragmentA fragment = new HelpVideoFragmentA();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.spinnerMatchRulesPanel, fragment);
        fragmentTransaction.commit();
    }
}
