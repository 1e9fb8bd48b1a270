/*
 * Shows one unit's matching exercises as a spinner of 26 items, and for the chosen item fills two
 * containers, one with a topic fragment and one with an exercise fragment. onCreateView registers
 * one broadcast receiver under 26 actions, applies the stored theme, builds the list, restores the
 * last chosen position from preferences and attaches the selection listener; onDestroyView
 * unregisters the receiver. Any selection, whether from a tap or from the receiver calling
 * setSelection, saves the position and goes through a switch to a pair of show methods, each of
 * which replaces one container through fragmentManager. The list order, the switch cases and the
 * receiver's key offsets all index the same positions 0–25, so they must change together.
 */
package app.exercise2;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.colormatch.Unite20MatchAdapter;
import app.lesson.model.TextHolderJ;
import app.youtube.YoutubeLinkFragment1;
import app.youtube.YoutubeLinkFragment2;
import app.youtube.YoutubeLinkFragment3;
import app.youtube.YoutubeLinkFragment4;
import app.youtube.YoutubeLinkFragment5;
import app.youtube.YoutubeLinkFragment6;
import app.youtube.YoutubeLinkFragment7;
import app.youtube.YoutubeLinkFragment8;
import app.youtube.YoutubeLinkFragment9;
import app.youtube.YoutubeLinkFragment10;
import app.youtube.YoutubeHintFragment1;
import app.youtube.YoutubeHintFragment2;
import app.youtube.YoutubeHintFragment3;
import app.youtube.YoutubeHintFragment4;
import app.youtube.YoutubeHintFragment5;
import app.youtube.YoutubeHintFragment6;
import app.youtube.YoutubeHintFragment7;
import app.youtube.YoutubeHintFragment8;
import app.youtube.YoutubeHintFragment9;
import app.youtube.YoutubeHintFragment10;
import app.youtube.YoutubeHintFragment11;
import app.youtube.YoutubeHintFragment12;
import app.youtube.YoutubeHintFragment13;
import app.youtube.YoutubeHintFragment14;
import app.youtube.YoutubeHintFragment15;
import app.youtube.YoutubeHintFragment16;

import java.util.ArrayList;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Fields set in onCreateView are shared by three callers: the selection listener writes through
 * prefsEditor, the receiver moves spinner, and every show method opens a transaction on
 * fragmentManager. Each of them needs onCreateView to have assigned those fields first, or it
 * dereferences null.
 */
public class MatchingTestFragment9 extends Fragment {

    /**
     * Holds the raw number parsed from the latest extra, before any offset is added, so it can
     * differ from the spinner's real position. For example, key 5 with value "2" stores 2 here
     * while selecting position 6.
     */
    int selectedPosition;
    /**
     * Set only in onCreateView from preferences. Later selections update the stored value, not this
     * field.
     */
    int lastItemPosition;

    /**
     * Assigned in onCreateView before the listener is attached. Every show method depends on it
     * being set by then.
     */
    androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * Read with a default of 0. Only 0 and 1 are handled in either switch; any other value leaves
     * the window and the spinner popup with their existing backgrounds.
     */
    int themeMode;

    /**
     * Preferences file holding a single int, the last chosen position. It is read once in
     * onCreateView and written on every selection.
     */
    SharedPreferences prefs;
    /**
     * One editor is reused for every write. Each write ends in commit(), which saves to disk
     * synchronously on the calling thread before the listener goes on to the show methods.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Read by the receiver and written by onCreateView. A broadcast that arrives before
     * onCreateView has assigned it would dereference null.
     */
    Spinner spinner;

    String testIdentifier = "EslestirmeTestiAlmancaA2_2Unite20";

    /**
     * Order matters in the later steps. setAdapter must come before setSelection, because the
     * selection indexes the adapter's list. prefsEditor and fragmentManager must be assigned
     * before setOnItemSelectedListener, because the listener can fire as soon as the spinner is
     * laid out.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself. Attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_matching_test9, container, false);

        // Each action is registered separately with the same receiver, on the process-wide
        // LocalBroadcastManager instance. The single unregisterReceiver call in onDestroyView
        // removes all 26 registrations together. That matters because every new view registers
        // them again.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder12"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder13"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder14"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder15"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder16"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder17"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder18"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder19"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder20"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder21"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder22"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder23"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder24"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder25"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite20EslestirmeTestiDegerGonder26"));

        // The theme is read once per onCreateView call, so a theme change shows only the next time
        // this view is built.
        SharedPreferences sp = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);

        // A missing key yields 0, so a first run takes the case 0 branch.
        themeMode = sp.getInt("temaDegistirDeger", 0);

        // Both branches set the same flag and transparent bars and differ only in the background
        // drawable. That same drawable choice is repeated for the spinner popup further down.
        switch (themeMode) {

            case 0:

                // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor and
                // setNavigationBarColor have any effect.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Transparent bars let the window background drawable show behind the status and
                // navigation bars.
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_acik));

                break;

            case 1:

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                // This is the only line that differs from case 0. The same drawable is applied to
                // the spinner popup in the second switch on themeMode.
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_koyu));

                break;

        }

        // This file is separate from the theme file read above. Keys in the two files do not
        // collide.
        prefs = getActivity().getSharedPreferences("almancaA2_2Unite20SonItemDurumu", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Defaults to 0 when nothing has been stored yet, so the first list item is selected and
        // its fragments are shown.
        lastItemPosition = prefs.getInt("almancaA2_2Unite20EnSonItemDurumu", 0);

        // getFragmentManager returns the manager this fragment itself belongs to, not its child
        // manager. So the topic and exercise fragments are placed through that same manager, which
        // looks up konu_container and alistirma_container by id.
        fragmentManager = getFragmentManager();

        // The cast assumes the layout's spinner_2 is a Spinner. If the id were missing,
        // findViewById would return null and setAdapter would throw.
        spinner = (Spinner) view.findViewById(R.id.spinner_2);

        // Holds 26 entries, and each index is a spinner position. Entries 0–13 form the first
        // titled group and 14–25 the second. The switch below and the receiver's offsets rely on
        // this exact order.
        List<TextHolderJ> list = new ArrayList<TextHolderJ>();

        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 1"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 2"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 3"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 4"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 5"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 6"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 7"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 8"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 9"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 10"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 11"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 12"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 13"));
        list.add(new TextHolderJ("\"bis, seit, seitdem\" Bağlaçları 14"));
        // Position 14 starts the second group. In the switch it is case 14, which calls
        // showTopicFragment14 and showExerciseFragment14.
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 1"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 2"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 3"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 4"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 5"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 6"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 7"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 8"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 9"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 10"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 11"));
        list.add(new TextHolderJ("Relativpronomen und Relativsätze Nominativ, Akkusativ, Dativ 12"));

        // The adapter is given the activity, a row layout and the list, and it supplies the rows
        // the spinner shows at each position.
        Unite20MatchAdapter adapter = new Unite20MatchAdapter(getActivity(), R.layout.selbe_to_item, list);

        spinner.setAdapter(adapter);

        // This runs before any listener exists, but Spinner reports its current selection to the
        // listener once it is laid out. So the restored position's fragments are shown without a
        // tap. With the default 0, case 0 runs.
        spinner.setSelection(lastItemPosition);

        // Same themeMode and same drawables as the window switch, so the dropdown matches the
        // window background. Values other than 0 or 1 leave the popup's default background.
        switch (themeMode) {
            case 0:
                spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_acik));
                break;
            case 1:
                spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.sonuc_kart_koyu));
                break;
        }

        // Fires for taps, for the initial layout and for the receiver's setSelection calls.
        // Spinner does not fire it again when the new position equals the current one.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Remember the chosen item, then show its exercise and the companion fragment
                prefsEditor.putInt("almancaA2_2Unite20EnSonItemDurumu", position).commit();

                // There is no default case. A position outside 0–25 is still saved above but
                // leaves both containers unchanged.
                switch (position) {

                    // Each case calls the topic method first, then the exercise method with the
                    // same number. Both use fragmentManager, which onCreateView assigns before the
                    // listener exists.
                    case 0:

                        // The two calls commit separate transactions, and each replaces only its
                        // own container. So the order decides only which commit is queued first,
                        // not where either fragment ends up.
                        showTopicFragment0(view);
                        showExerciseFragment0(view);

                        break;

                    case 1:

                        showTopicFragment1(view);
                        showExerciseFragment1(view);

                        break;

                    case 2:

                        showTopicFragment2(view);
                        showExerciseFragment2(view);

                        break;

                    case 3:

                        showTopicFragment3(view);
                        showExerciseFragment3(view);

                        break;

                    case 4:

                        showTopicFragment4(view);
                        showExerciseFragment4(view);

                        break;

                    case 5:

                        showTopicFragment5(view);
                        showExerciseFragment5(view);

                        break;

                    case 6:

                        showTopicFragment6(view);
                        showExerciseFragment6(view);

                        break;

                    case 7:

                        showTopicFragment7(view);
                        showExerciseFragment7(view);

                        break;

                    case 8:

                        showTopicFragment8(view);
                        showExerciseFragment8(view);

                        break;

                    case 9:

                        showTopicFragment9(view);
                        showExerciseFragment9(view);

                        break;

                    case 10:

                        showTopicFragment10(view);
                        showExerciseFragment10(view);

                        break;

                    case 11:

                        showTopicFragment11(view);
                        showExerciseFragment11(view);

                        break;

                    case 12:

                        showTopicFragment12(view);
                        showExerciseFragment12(view);

                        break;

                    case 13:

                        showTopicFragment13(view);
                        showExerciseFragment13(view);

                        break;

                    // Cases 14–25 cover the list's second group and keep the same pairing pattern.
                    // The exercise class still changes family as described at
                    // showExerciseFragment0.
                    case 14:

                        showTopicFragment14(view);
                        showExerciseFragment14(view);

                        break;

                    case 15:

                        showTopicFragment15(view);
                        showExerciseFragment15(view);

                        break;

                    case 16:

                        showTopicFragment16(view);
                        showExerciseFragment16(view);

                        break;

                    case 17:

                        showTopicFragment17(view);
                        showExerciseFragment17(view);

                        break;

                    case 18:

                        showTopicFragment18(view);
                        showExerciseFragment18(view);

                        break;

                    case 19:

                        showTopicFragment19(view);
                        showExerciseFragment19(view);

                        break;

                    case 20:

                        showTopicFragment20(view);
                        showExerciseFragment20(view);

                        break;

                    case 21:

                        showTopicFragment21(view);
                        showExerciseFragment21(view);

                        break;

                    case 22:

                        showTopicFragment22(view);
                        showExerciseFragment22(view);

                        break;

                    case 23:

                        showTopicFragment23(view);
                        showExerciseFragment23(view);

                        break;

                    case 24:

                        showTopicFragment24(view);
                        showExerciseFragment24(view);

                        break;

                    case 25:

                        // Case 25 matches the list's last index. Adding an item means adding a
                        // list entry, a case, a pair of show methods, and a receiver key with its
                        // offset.
                        showTopicFragment25(view);
                        showExerciseFragment25(view);

                        break;
                }
            }

            // Nothing is saved or replaced here, so the fragments from the last selection stay in
            // both containers.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        return view;
    }

    /**
     * Unregistering before super ends the view stops later broadcasts from reaching a spinner
     * whose view is gone. The next onCreateView registers again, and without this step each action
     * would deliver to the receiver more than once.
     */
    @Override
    public void onDestroyView() {
        // One call clears every action registered in onCreateView, because LocalBroadcastManager
        // removes all filters held for this receiver.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }

    /**
     * A single receiver serves all 26 actions registered in onCreateView. onReceive never reads the
     * action, only the extras, so an intent under any of those actions may carry any of the 26
     * keys. Each key present moves the spinner.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so setSelection may be called here
        // directly. All 26 keys are checked on every intent. If several are present, each is
        // applied in order from 1 to 26, and the spinner ends at the last one's result.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each key adds its own offset to the received value; the last key returns to the first item

            String sonuc1 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger1");

            // Key 1 adds no offset, so "3" selects position 3. Integer.parseInt throws
            // NumberFormatException for an empty or non-numeric string, and that exception escapes
            // onReceive.
            if (sonuc1 != null) {
                selectedPosition = (Integer.parseInt(sonuc1));
                // If the result equals the current position, the listener is not called again, so
                // neither the saved position nor the shown fragments change.
                spinner.setSelection(selectedPosition);
            }

            String sonuc2 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger2");

            // Key 2 adds 1, so value "5" selects position 6.
            if (sonuc2 != null) {
                selectedPosition = (Integer.parseInt(sonuc2));
                spinner.setSelection(selectedPosition + 1);
            }

            String sonuc3 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger3");

            if (sonuc3 != null) {
                selectedPosition = (Integer.parseInt(sonuc3));
                spinner.setSelection(selectedPosition + 2);
            }

            String sonuc4 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger4");

            // Key 4 adds 3, so value "0" selects position 3.
            if (sonuc4 != null) {
                selectedPosition = (Integer.parseInt(sonuc4));
                spinner.setSelection(selectedPosition + 3);
            }

            String sonuc5 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger5");

            if (sonuc5 != null) {
                selectedPosition = (Integer.parseInt(sonuc5));
                spinner.setSelection(selectedPosition + 4);
            }

            String sonuc6 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger6");

            if (sonuc6 != null) {
                selectedPosition = (Integer.parseInt(sonuc6));
                spinner.setSelection(selectedPosition + 5);
            }

            String sonuc7 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger7");

            if (sonuc7 != null) {
                selectedPosition = (Integer.parseInt(sonuc7));
                spinner.setSelection(selectedPosition + 6);
            }

            String sonuc8 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger8");

            if (sonuc8 != null) {
                selectedPosition = (Integer.parseInt(sonuc8));
                spinner.setSelection(selectedPosition + 7);
            }

            String sonuc9 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger9");

            // Key 9 adds 8, so value "1" selects position 9.
            if (sonuc9 != null) {
                selectedPosition = (Integer.parseInt(sonuc9));
                spinner.setSelection(selectedPosition + 8);
            }

            String sonuc10 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger10");

            if (sonuc10 != null) {
                selectedPosition = (Integer.parseInt(sonuc10));
                spinner.setSelection(selectedPosition + 9);
            }

            String sonuc11 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger11");

            if (sonuc11 != null) {
                selectedPosition = (Integer.parseInt(sonuc11));
                spinner.setSelection(selectedPosition + 10);
            }

            String sonuc12 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger12");

            if (sonuc12 != null) {
                selectedPosition = (Integer.parseInt(sonuc12));
                spinner.setSelection(selectedPosition + 11);
            }

            String sonuc13 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger13");

            if (sonuc13 != null) {
                selectedPosition = (Integer.parseInt(sonuc13));
                spinner.setSelection(selectedPosition + 12);
            }

            String sonuc14 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger14");

            if (sonuc14 != null) {
                selectedPosition = (Integer.parseInt(sonuc14));
                spinner.setSelection(selectedPosition + 13);
            }

            String sonuc15 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger15");

            // Key 15 adds 14, so value "0" selects position 14, the first item of the list's
            // second group.
            if (sonuc15 != null) {
                selectedPosition = (Integer.parseInt(sonuc15));
                spinner.setSelection(selectedPosition + 14);
            }

            String sonuc16 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger16");

            if (sonuc16 != null) {
                selectedPosition = (Integer.parseInt(sonuc16));
                spinner.setSelection(selectedPosition + 15);
            }

            String sonuc17 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger17");

            if (sonuc17 != null) {
                selectedPosition = (Integer.parseInt(sonuc17));
                spinner.setSelection(selectedPosition + 16);
            }

            String sonuc18 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger18");

            if (sonuc18 != null) {
                selectedPosition = (Integer.parseInt(sonuc18));
                spinner.setSelection(selectedPosition + 17);
            }

            String sonuc19 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger19");

            if (sonuc19 != null) {
                selectedPosition = (Integer.parseInt(sonuc19));
                spinner.setSelection(selectedPosition + 18);
            }

            String sonuc20 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger20");

            // Key 20 adds 19, so value "2" selects position 21.
            if (sonuc20 != null) {
                selectedPosition = (Integer.parseInt(sonuc20));
                spinner.setSelection(selectedPosition + 19);
            }

            String sonuc21 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger21");

            if (sonuc21 != null) {
                selectedPosition = (Integer.parseInt(sonuc21));
                spinner.setSelection(selectedPosition + 20);
            }

            String sonuc22 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger22");

            if (sonuc22 != null) {
                selectedPosition = (Integer.parseInt(sonuc22));
                spinner.setSelection(selectedPosition + 21);
            }

            String sonuc23 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger23");

            if (sonuc23 != null) {
                selectedPosition = (Integer.parseInt(sonuc23));
                spinner.setSelection(selectedPosition + 22);
            }

            String sonuc24 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger24");

            if (sonuc24 != null) {
                selectedPosition = (Integer.parseInt(sonuc24));
                spinner.setSelection(selectedPosition + 23);
            }

            String sonuc25 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger25");

            // Key 25 adds 24, so value "0" selects position 25, the list's last item.
            if (sonuc25 != null) {
                selectedPosition = (Integer.parseInt(sonuc25));
                spinner.setSelection(selectedPosition + 24);
            }

            String sonuc26 = intent.getStringExtra("almancaA2_2Unite20EslestirmeTestiDeger26");

            // The value is still parsed and stored in selectedPosition, so a non-numeric string
            // throws here too. The selection, though, is always 0 whatever the number.
            if (sonuc26 != null) {
                selectedPosition = (Integer.parseInt(sonuc26));
                spinner.setSelection(0);
            }
        }
    };

    /**
     * Every show method follows the same pattern: build a new instance, open a transaction on
     * fragmentManager, replace one container, commit. Calling one before onCreateView has assigned
     * fragmentManager throws NullPointerException.
     */
    public void showTopicFragment0(View view) {

        app.matching65.MatchingQuizFragment fragment = new app.matching65.MatchingQuizFragment();
        // Each call opens its own transaction, so the topic and exercise replacements are
        // committed independently.
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment currently sits in konu_container and adds the new one.
        // The previous fragment's view and state are discarded.
        transaction.replace(R.id.konu_container, fragment);
        // commit only schedules the transaction, and it runs later on the main thread. Committing
        // after the host's state has been saved throws IllegalStateException.
        transaction.commit();

    }

    /**
     * Exercise classes do not follow the position number. Position 0 uses YoutubeHintFragment11.
     * Positions 1–8 use YoutubeLinkFragment3–10, 9–18 use YoutubeHintFragment1–10, 19–23 use
     * YoutubeHintFragment12–16, and 24–25 use YoutubeLinkFragment1–2.
     */
    public void showExerciseFragment0(View view) {

        // A fresh instance is built on every call, so returning to this position later starts the
        // exercise anew rather than restoring the old one.
        YoutubeHintFragment11 fragment = new YoutubeHintFragment11();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    /**
     * SentenceMatchFragment is also used at positions 2, 13 and 15 from other packages. That is
     * why each of these references names its package.
     */
    public void showTopicFragment1(View view) {

        seitdem2.SentenceMatchFragment fragment = new seitdem2.SentenceMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }

    public void showExerciseFragment1(View view) {

        YoutubeLinkFragment3 fragment = new YoutubeLinkFragment3();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment2(View view) {

        app.seitdem3.SentenceMatchFragment fragment = new app.seitdem3.SentenceMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }

    public void showExerciseFragment2(View view) {

        YoutubeLinkFragment4 fragment = new YoutubeLinkFragment4();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment3(View view) {

        // MatchingFragment exists in several packages used here, at positions 3, 5, 8, 9, 10, 14,
        // 19, 22 and 24. An import of any one of them would clash with the rest, so each reference
        // stays fully qualified.
        app.matching25.MatchingFragment fragment = new app.matching25.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }

    public void showExerciseFragment3(View view) {

        YoutubeLinkFragment5 fragment = new YoutubeLinkFragment5();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment4(View view) {

        vocab.match.PairMatchFragment fragment = new vocab.match.PairMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment4(View view) {

        YoutubeLinkFragment6 fragment = new YoutubeLinkFragment6();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment5(View view) {

        app.quiz.matching5.MatchingFragment fragment = new app.quiz.matching5.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }

    public void showExerciseFragment5(View view) {

        YoutubeLinkFragment7 fragment = new YoutubeLinkFragment7();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    /**
     * The simple name MatchFragment is also used at positions 12 and 17 from other packages, so
     * all three references keep their package.
     */
    public void showTopicFragment6(View view) {

        app.match2.MatchFragment fragment = new app.match2.MatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment6(View view) {

        YoutubeLinkFragment8 fragment = new YoutubeLinkFragment8();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment7(View view) {

        seitdem8.WordMatchFragment fragment = new seitdem8.WordMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment7(View view) {

        YoutubeLinkFragment9 fragment = new YoutubeLinkFragment9();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment8(View view) {

        app.matching22.MatchingFragment fragment = new app.matching22.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment8(View view) {

        YoutubeLinkFragment10 fragment = new YoutubeLinkFragment10();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment9(View view) {

        app.matching69.MatchingFragment fragment = new app.matching69.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment9(View view) {

        YoutubeHintFragment1 fragment = new YoutubeHintFragment1();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment10(View view) {

        // app.exercise4.MatchingFragment and app.matching69.MatchingFragment, used at
        // position 9, share a simple name, so both references must keep their package.
        app.exercise4.MatchingFragment fragment = new app.exercise4.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment10(View view) {

        YoutubeHintFragment2 fragment = new YoutubeHintFragment2();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

/**
 * MatchTestFragment is used again at position 23 from app.vocab.match2. Both references therefore
 * stay fully qualified.
 */
public void showTopicFragment11(View view) {

    app.matching72.MatchTestFragment fragment = new app.matching72.MatchTestFragment();
    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.konu_container, fragment);
    transaction.commit();

}
    public void showExerciseFragment11(View view) {

        YoutubeHintFragment3 fragment = new YoutubeHintFragment3();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment12(View view) {

        matching.MatchFragment fragment = new matching.MatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment12(View view) {

        YoutubeHintFragment4 fragment = new YoutubeHintFragment4();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment13(View view) {

        app.matching73.SentenceMatchFragment fragment = new app.matching73.SentenceMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment13(View view) {

        YoutubeHintFragment5 fragment = new YoutubeHintFragment5();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment14(View view) {

        app.quiz.matching9.MatchingFragment fragment = new app.quiz.matching9.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment14(View view) {

        YoutubeHintFragment6 fragment = new YoutubeHintFragment6();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment15(View view) {

        app.quiz17.SentenceMatchFragment fragment = new app.quiz17.SentenceMatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment15(View view) {

        YoutubeHintFragment7 fragment = new YoutubeHintFragment7();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment16(View view) {

        // MatchingTestFragment is used again at position 25 from app.matching24. Neither is the
        // enclosing class, whose name ends in 9.
        app.german.matching.MatchingTestFragment fragment = new app.german.matching.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }

    public void showExerciseFragment16(View view) {

        YoutubeHintFragment8 fragment = new YoutubeHintFragment8();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment17(View view) {

        app.vocab.match.MatchFragment fragment = new app.vocab.match.MatchFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }

    public void showExerciseFragment17(View view) {

        YoutubeHintFragment9 fragment = new YoutubeHintFragment9();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment18(View view) {

        // app.matching65.MatchingQuizFragment at position 0 has the same simple name, so this
        // reference keeps its package too.
        app.quiz.MatchingQuizFragment fragment = new app.quiz.MatchingQuizFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment18(View view) {

        YoutubeHintFragment10 fragment = new YoutubeHintFragment10();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment19(View view) {

        quiz.matching.MatchingFragment fragment = new quiz.matching.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment19(View view) {

        YoutubeHintFragment12 fragment = new YoutubeHintFragment12();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment20(View view) {

        app.matching9.BoardFragment fragment = new app.matching9.BoardFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment20(View view) {

        YoutubeHintFragment13 fragment = new YoutubeHintFragment13();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }

    public void showTopicFragment21(View view) {

        app.matching12.MatchBoardFragment fragment = new app.matching12.MatchBoardFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment21(View view) {

        YoutubeHintFragment14 fragment = new YoutubeHintFragment14();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment22(View view) {

        app.matching15.MatchingFragment fragment = new app.matching15.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment22(View view) {

        YoutubeHintFragment15 fragment = new YoutubeHintFragment15();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment23(View view) {

        app.vocab.match2.MatchTestFragment fragment = new app.vocab.match2.MatchTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment23(View view) {

        YoutubeHintFragment16 fragment = new YoutubeHintFragment16();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment24(View view) {

        app.matching23.MatchingFragment fragment = new app.matching23.MatchingFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    public void showExerciseFragment24(View view) {

        YoutubeLinkFragment1 fragment = new YoutubeLinkFragment1();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
    public void showTopicFragment25(View view) {

        app.matching24.MatchingTestFragment fragment = new app.matching24.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.konu_container, fragment);
        transaction.commit();

    }
    /**
     * This is the final exercise method. Position 25 sends alistirma_container to
     * YoutubeLinkFragment2, just as every other exercise method fills that container.
     */
    public void showExerciseFragment25(View view) {

        YoutubeLinkFragment2 fragment = new YoutubeLinkFragment2();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.alistirma_container, fragment);
        transaction.commit();

    }
}
