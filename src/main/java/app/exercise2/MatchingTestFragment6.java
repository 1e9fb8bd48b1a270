/*
 * Shows a spinner of 21 "Reflexive Verben" entries and, for each chosen entry, loads one exercise
 * fragment into the frame R.id.f01FrameLayoutId and one companion fragment into the frame
 * R.id.f03FrameLayoutId. The chosen position is saved to SharedPreferences, and onCreateView sets
 * the spinner back to the saved position, so reopening shows the same pair. A local broadcast
 * receiver is registered in onCreateView under 21 actions and unregistered in onDestroyView, so
 * code elsewhere can move the spinner by sending a number under one of 21 extra keys. A stored
 * theme value picks the window background and the spinner popup background. All showExercise
 * methods use the fragmentManager field, which is only set in onCreateView, so they can run only
 * after it.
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

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.colormatch.MatchAdapterUnit16;
import app.labels.GermanMatchingFragment;
import app.lesson.model.TextHolderF;
import app.prepverb4.MatchingQuizFragment;
import app.prepverb7.PairMatchFragment;
import app.quiz10.MatchQuizFragment;
import app.quiz.match3.MatchTestFragment;
import app.tutorial.Exercise38Fragment;
import app.tutorial.Exercise39Fragment;
import app.tutorial.Exercise40Fragment;
import app.tutorial.Exercise41Fragment;
import app.tutorial.VideoHintFragmentA;
import app.tutorial.VideoHintFragmentB;
import app.tutorial.VideoHintFragmentC;
import app.tutorial.VideoHintFragmentD;
import app.tutorial.VideoHintFragmentE;
import app.tutorial.VideoHintFragmentF;
import app.tutorial.VideoHintFragmentG;
import app.tutorial.VideoHintFragmentH;
import app.tutorial.VideoHintFragmentI;
import app.tutorial.VideoHintFragmentJ;
import app.tutorial.VideoHintFragmentK;
import app.tutorial.VideoHintFragmentL;
import app.tutorial.VideoHintFragmentM;
import app.tutorial.VideoHintFragmentN;
import app.tutorial.VideoHintFragmentO;
import app.tutorial.VideoHintFragmentP;
import app.tutorial.VideoHintFragmentQ;
import matchgame.BoardFragment;
import prepverb2.VerbMatchFragment;

public class MatchingTestFragment6 extends Fragment {

    String matchingTestName = "EslestirmeTestiAlmancaA2_2Unite16";
    /**
     * Assigned in onCreateView. Both the broadcast receiver and the selection listener act through
     * it, and moving its selection is what swaps the fragments.
     */
    Spinner spinner;
    /**
     * Holds the raw number parsed from the last broadcast, before any key offset is added. With
     * key Deger4 and value "2" it holds 2, while the spinner moves to 5.
     */
    int selectedIndex;

    /**
     * Read from the "temaDegistir" preferences under "temaDegistirDeger", with 0 as the default
     * when nothing is stored. Only 0 and 1 are handled. Any other value leaves the window and the
     * popup with their current backgrounds.
     */
    int themeMode;

    /**
     * Preferences file "almancaA2_2Unite16SonItemDurumu". It is read once in onCreateView for the
     * start position and written through itemStateEditor on every selection.
     */
    SharedPreferences itemStatePrefs;
    /**
     * One editor is created in onCreateView and reused. Every listener call puts the new position
     * into it and commits it.
     */
    SharedPreferences.Editor itemStateEditor;
    /**
     * Position restored on opening. It is 0 when nothing has been saved yet, which selects the
     * first entry.
     */
    int lastItemPosition;

    /**
     * Null until onCreateView runs. Every showExercise method calls beginTransaction on it, so
     * calling one of them before the view exists would fail.
     */
    androidx.fragment.app.FragmentManager fragmentManager;

    // Moves the spinner to the position sent back by an exercise; each key adds its own offset
    public BroadcastReceiver extrasReceiver = new BroadcastReceiver() {
        // The receiver runs on each broadcast whose action matches one of the 21 filters
        // registered in onCreateView. It ignores the action itself and looks only at the extras,
        // so any of those actions can carry any of the keys.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each key is checked on its own and none of the blocks returns early. If one intent
            // carried several keys, each block would move the spinner in turn and the last one
            // present would decide the final position. A value that is not a plain integer makes
            // Integer.parseInt throw NumberFormatException out of onReceive.
            String degerAlinan = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger1");
            if (degerAlinan != null) {
                selectedIndex = Integer.parseInt(degerAlinan);
                // Key N moves the spinner to the received number plus N minus 1. Here the offset
                // is zero. Spinner calls its listener only when the position differs from the one
                // it last reported, so sending the position already shown does not reload the
                // fragments.
                spinner.setSelection(selectedIndex);
            }

            String degerAlinan2 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger2");
            if (degerAlinan2 != null) {
                selectedIndex = Integer.parseInt(degerAlinan2);
                // Offset of one. A value of "3" under Deger2 selects position 4, which loads
                // showExercise14 and showExercise37.
                spinner.setSelection(selectedIndex + 1);
            }

            // The same pattern continues through Deger20, each key adding one more than the key
            // before.
            String degerAlinan3 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger3");
            if (degerAlinan3 != null) {
                selectedIndex = Integer.parseInt(degerAlinan3);
                // Offset of two. For example, "0" under Deger3 selects position 2.
                spinner.setSelection(selectedIndex + 2);
            }

            String degerAlinan4 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger4");
            if (degerAlinan4 != null) {
                selectedIndex = Integer.parseInt(degerAlinan4);
                spinner.setSelection(selectedIndex + 3);
            }

            String degerAlinan5 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger5");
            if (degerAlinan5 != null) {
                selectedIndex = Integer.parseInt(degerAlinan5);
                spinner.setSelection(selectedIndex + 4);
            }

            String degerAlinan6 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger6");
            if (degerAlinan6 != null) {
                selectedIndex = Integer.parseInt(degerAlinan6);
                spinner.setSelection(selectedIndex + 5);
            }

            String degerAlinan7 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger7");
            if (degerAlinan7 != null) {
                selectedIndex = Integer.parseInt(degerAlinan7);
                spinner.setSelection(selectedIndex + 6);
            }

            String degerAlinan8 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger8");
            if (degerAlinan8 != null) {
                selectedIndex = Integer.parseInt(degerAlinan8);
                // Offset of seven. A value of "1" under Deger8 selects position 8, which pairs
                // showExercise18 with showExercise41.
                spinner.setSelection(selectedIndex + 7);
            }

            String degerAlinan9 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger9");
            if (degerAlinan9 != null) {
                selectedIndex = Integer.parseInt(degerAlinan9);
                spinner.setSelection(selectedIndex + 8);
            }

            String degerAlinan10 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger10");
            if (degerAlinan10 != null) {
                selectedIndex = Integer.parseInt(degerAlinan10);
                spinner.setSelection(selectedIndex + 9);
            }

            String degerAlinan11 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger11");
            if (degerAlinan11 != null) {
                selectedIndex = Integer.parseInt(degerAlinan11);
                spinner.setSelection(selectedIndex + 10);
            }

            String degerAlinan12 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger12");
            if (degerAlinan12 != null) {
                selectedIndex = Integer.parseInt(degerAlinan12);
                spinner.setSelection(selectedIndex + 11);
            }

            String degerAlinan13 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger13");
            if (degerAlinan13 != null) {
                selectedIndex = Integer.parseInt(degerAlinan13);
                spinner.setSelection(selectedIndex + 12);
            }

            String degerAlinan14 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger14");
            if (degerAlinan14 != null) {
                selectedIndex = Integer.parseInt(degerAlinan14);
                spinner.setSelection(selectedIndex + 13);
            }

            String degerAlinan15 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger15");
            if (degerAlinan15 != null) {
                selectedIndex = Integer.parseInt(degerAlinan15);
                spinner.setSelection(selectedIndex + 14);
            }

            String degerAlinan16 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger16");
            if (degerAlinan16 != null) {
                selectedIndex = Integer.parseInt(degerAlinan16);
                spinner.setSelection(selectedIndex + 15);
            }

            String degerAlinan17 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger17");
            if (degerAlinan17 != null) {
                selectedIndex = Integer.parseInt(degerAlinan17);
                spinner.setSelection(selectedIndex + 16);
            }

            String degerAlinan18 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger18");
            if (degerAlinan18 != null) {
                selectedIndex = Integer.parseInt(degerAlinan18);
                spinner.setSelection(selectedIndex + 17);
            }

            String degerAlinan19 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger19");
            if (degerAlinan19 != null) {
                selectedIndex = Integer.parseInt(degerAlinan19);
                spinner.setSelection(selectedIndex + 18);
            }

            String degerAlinan20 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger20");
            if (degerAlinan20 != null) {
                selectedIndex = Integer.parseInt(degerAlinan20);
                // Offset of nineteen. A value of "1" under Deger20 selects position 20, the last
                // entry in the list.
                spinner.setSelection(selectedIndex + 19);
            }

            // Unlike the other twenty keys, this one parses its value into selectedIndex but
            // always moves the spinner to position 0. Position 0 loads showExercise20 and
            // showExercise22.
            String degerAlinan21 = intent.getStringExtra("almancaA2_2Unite16EslestirmeTestiDeger21");
            if (degerAlinan21 != null) {
                selectedIndex = Integer.parseInt(degerAlinan21);
                spinner.setSelection(0);
            }
        }
    };

    /**
     * Methods 01 to 21 each build a new exercise fragment and replace whatever fragment is in
     * R.id.f01FrameLayoutId, so that frame holds at most one exercise at a time. The View argument
     * only matches the shape of the other calls and is not read.
     */
    public void showExercise01(View view) {

        MatchQuizFragment f01fragment = new MatchQuizFragment();
        androidx.fragment.app.FragmentTransaction f01fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before it adds the new one.
        // Without this, repeated selections would stack fragments in the frame.
        f01fragmentTransaction.replace(R.id.f01FrameLayoutId, f01fragment);
        // commit schedules the transaction on the main thread instead of running it at once. The
        // frame therefore changes after this method returns, not inside it.
        f01fragmentTransaction.commit();
    }

    public void showExercise02(View view) {

        // The fully qualified name is needed because several packages here each have a class
        // called MatchingFragment, and only one class of a given simple name can be imported.
        app.matching62.MatchingFragment f02fragment = new app.matching62.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f02fragmentTransaction = fragmentManager.beginTransaction();
        f02fragmentTransaction.replace(R.id.f01FrameLayoutId, f02fragment);
        f02fragmentTransaction.commit();
    }

    public void showExercise03(View view) {

        // Several MatchingTestFragment classes come from different packages, including the one
        // that holds this class. Naming the package picks the right one.
        app.vocab.third.MatchingTestFragment f03fragment = new app.vocab.third.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction f03fragmentTransaction = fragmentManager.beginTransaction();
        f03fragmentTransaction.replace(R.id.f01FrameLayoutId, f03fragment);
        f03fragmentTransaction.commit();
    }

    public void showExercise04(View view) {

        app.entry.third.WordMatchFragment f04fragment = new app.entry.third.WordMatchFragment();
        androidx.fragment.app.FragmentTransaction f04fragmentTransaction = fragmentManager.beginTransaction();
        f04fragmentTransaction.replace(R.id.f01FrameLayoutId, f04fragment);
        f04fragmentTransaction.commit();
    }

    public void showExercise05(View view) {

        GermanMatchingFragment f05fragment = new GermanMatchingFragment();
        androidx.fragment.app.FragmentTransaction f05fragmentTransaction = fragmentManager.beginTransaction();
        f05fragmentTransaction.replace(R.id.f01FrameLayoutId, f05fragment);
        f05fragmentTransaction.commit();
    }

    public void showExercise06(View view) {

        app.vocab.matching3.MatchingFragment f06fragment = new app.vocab.matching3.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f06fragmentTransaction = fragmentManager.beginTransaction();
        f06fragmentTransaction.replace(R.id.f01FrameLayoutId, f06fragment);
        f06fragmentTransaction.commit();
    }

    public void showExercise07(View view) {

        app.matching68.MatchingFragment f07fragment = new app.matching68.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f07fragmentTransaction = fragmentManager.beginTransaction();
        f07fragmentTransaction.replace(R.id.f01FrameLayoutId, f07fragment);
        f07fragmentTransaction.commit();
    }

    public void showExercise08(View view) {

        MatchTestFragment f08fragment = new MatchTestFragment();
        androidx.fragment.app.FragmentTransaction f08fragmentTransaction = fragmentManager.beginTransaction();
        f08fragmentTransaction.replace(R.id.f01FrameLayoutId, f08fragment);
        f08fragmentTransaction.commit();
    }

    public void showExercise09(View view) {

        BoardFragment f09fragment = new BoardFragment();
        androidx.fragment.app.FragmentTransaction f09fragmentTransaction = fragmentManager.beginTransaction();
        f09fragmentTransaction.replace(R.id.f01FrameLayoutId, f09fragment);
        f09fragmentTransaction.commit();
    }

    public void showExercise10(View view) {

        // This is another MatchingTestFragment from its own package. The full name keeps it
        // separate from the others used in this class.
        app.quiz16.MatchingTestFragment f10fragment = new app.quiz16.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction f10fragmentTransaction = fragmentManager.beginTransaction();
        f10fragmentTransaction.replace(R.id.f01FrameLayoutId, f10fragment);
        f10fragmentTransaction.commit();
    }

    public void showExercise11(View view) {

        app.matching78.MatchingFragment f11fragment = new app.matching78.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f11fragmentTransaction = fragmentManager.beginTransaction();
        f11fragmentTransaction.replace(R.id.f01FrameLayoutId, f11fragment);
        f11fragmentTransaction.commit();
    }

    public void showExercise12(View view) {

        app.quiz.matching8.MatchingTestFragment f12fragment = new app.quiz.matching8.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction f12fragmentTransaction = fragmentManager.beginTransaction();
        f12fragmentTransaction.replace(R.id.f01FrameLayoutId, f12fragment);
        f12fragmentTransaction.commit();
    }

    public void showExercise13(View view) {

        MatchingQuizFragment f13fragment = new MatchingQuizFragment();
        androidx.fragment.app.FragmentTransaction f13fragmentTransaction = fragmentManager.beginTransaction();
        f13fragmentTransaction.replace(R.id.f01FrameLayoutId, f13fragment);
        f13fragmentTransaction.commit();
    }

    public void showExercise14(View view) {

        app.matching3.MatchingFragment f14fragment = new app.matching3.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f14fragmentTransaction = fragmentManager.beginTransaction();
        f14fragmentTransaction.replace(R.id.f01FrameLayoutId, f14fragment);
        f14fragmentTransaction.commit();
    }

    public void showExercise15(View view) {

        app.matching5.WordMatchFragment f15fragment = new app.matching5.WordMatchFragment();
        androidx.fragment.app.FragmentTransaction f15fragmentTransaction = fragmentManager.beginTransaction();
        f15fragmentTransaction.replace(R.id.f01FrameLayoutId, f15fragment);
        f15fragmentTransaction.commit();
    }

    public void showExercise16(View view) {

        PairMatchFragment f16fragment = new PairMatchFragment();
        androidx.fragment.app.FragmentTransaction f16fragmentTransaction = fragmentManager.beginTransaction();
        f16fragmentTransaction.replace(R.id.f01FrameLayoutId, f16fragment);
        f16fragmentTransaction.commit();
    }

    public void showExercise17(View view) {

        app.german.matching2.MatchingTestFragment f17fragment = new app.german.matching2.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction f17fragmentTransaction = fragmentManager.beginTransaction();
        f17fragmentTransaction.replace(R.id.f01FrameLayoutId, f17fragment);
        f17fragmentTransaction.commit();
    }

    public void showExercise18(View view) {

        app.german.matching3.MatchingTestFragment f18fragment = new app.german.matching3.MatchingTestFragment();
        androidx.fragment.app.FragmentTransaction f18fragmentTransaction = fragmentManager.beginTransaction();
        f18fragmentTransaction.replace(R.id.f01FrameLayoutId, f18fragment);
        f18fragmentTransaction.commit();
    }

    public void showExercise19(View view) {

        app.matching61.MatchingFragment f19fragment = new app.matching61.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f19fragmentTransaction = fragmentManager.beginTransaction();
        f19fragmentTransaction.replace(R.id.f01FrameLayoutId, f19fragment);
        f19fragmentTransaction.commit();
    }

    public void showExercise20(View view) {

        app.matching58.MatchingFragment f20fragment = new app.matching58.MatchingFragment();
        androidx.fragment.app.FragmentTransaction f20fragmentTransaction = fragmentManager.beginTransaction();
        f20fragmentTransaction.replace(R.id.f01FrameLayoutId, f20fragment);
        f20fragmentTransaction.commit();
    }

    public void showExercise21(View view) {

        VerbMatchFragment f21fragment = new VerbMatchFragment();
        androidx.fragment.app.FragmentTransaction f21fragmentTransaction = fragmentManager.beginTransaction();
        f21fragmentTransaction.replace(R.id.f01FrameLayoutId, f21fragment);
        f21fragmentTransaction.commit();
    }

    /**
     * Methods 22 to 42 fill the second frame, R.id.f03FrameLayoutId, in the same way as methods 01
     * to 21 fill the first. The selection listener always calls one method from each group, so
     * both frames change together.
     */
    public void showExercise22(View view) {

        VideoHintFragmentK f22fragment = new VideoHintFragmentK();
        androidx.fragment.app.FragmentTransaction f22fragmentTransaction = fragmentManager.beginTransaction();
        // The target container differs from the first group. If this id were changed to
        // R.id.f01FrameLayoutId, this fragment would replace the exercise that was just loaded,
        // instead of showing beside it.
        f22fragmentTransaction.replace(R.id.f03FrameLayoutId, f22fragment);
        f22fragmentTransaction.commit();
    }

    public void showExercise23(View view) {

        VideoHintFragmentN f23fragment = new VideoHintFragmentN();
        androidx.fragment.app.FragmentTransaction f23fragmentTransaction = fragmentManager.beginTransaction();
        f23fragmentTransaction.replace(R.id.f03FrameLayoutId, f23fragment);
        f23fragmentTransaction.commit();
    }

    public void showExercise24(View view) {

        VideoHintFragmentB f24fragment = new VideoHintFragmentB();
        androidx.fragment.app.FragmentTransaction f24fragmentTransaction = fragmentManager.beginTransaction();
        f24fragmentTransaction.replace(R.id.f03FrameLayoutId, f24fragment);
        f24fragmentTransaction.commit();
    }

    public void showExercise25(View view) {

        VideoHintFragmentC f25fragment = new VideoHintFragmentC();
        androidx.fragment.app.FragmentTransaction f25fragmentTransaction = fragmentManager.beginTransaction();
        f25fragmentTransaction.replace(R.id.f03FrameLayoutId, f25fragment);
        f25fragmentTransaction.commit();
    }

    public void showExercise26(View view) {

        VideoHintFragmentD f26fragment = new VideoHintFragmentD();
        androidx.fragment.app.FragmentTransaction f26fragmentTransaction = fragmentManager.beginTransaction();
        f26fragmentTransaction.replace(R.id.f03FrameLayoutId, f26fragment);
        f26fragmentTransaction.commit();
    }

    public void showExercise27(View view) {

        VideoHintFragmentE f27fragment = new VideoHintFragmentE();
        androidx.fragment.app.FragmentTransaction f27fragmentTransaction = fragmentManager.beginTransaction();
        f27fragmentTransaction.replace(R.id.f03FrameLayoutId, f27fragment);
        f27fragmentTransaction.commit();
    }

    public void showExercise28(View view) {

        VideoHintFragmentF f28fragment = new VideoHintFragmentF();
        androidx.fragment.app.FragmentTransaction f28fragmentTransaction = fragmentManager.beginTransaction();
        f28fragmentTransaction.replace(R.id.f03FrameLayoutId, f28fragment);
        f28fragmentTransaction.commit();
    }

    public void showExercise29(View view) {

        VideoHintFragmentG f29fragment = new VideoHintFragmentG();
        androidx.fragment.app.FragmentTransaction f29fragmentTransaction = fragmentManager.beginTransaction();
        f29fragmentTransaction.replace(R.id.f03FrameLayoutId, f29fragment);
        f29fragmentTransaction.commit();
    }

    public void showExercise30(View view) {

        VideoHintFragmentH f30fragment = new VideoHintFragmentH();
        androidx.fragment.app.FragmentTransaction f30fragmentTransaction = fragmentManager.beginTransaction();
        f30fragmentTransaction.replace(R.id.f03FrameLayoutId, f30fragment);
        f30fragmentTransaction.commit();
    }

    public void showExercise31(View view) {

        VideoHintFragmentI f31fragment = new VideoHintFragmentI();
        androidx.fragment.app.FragmentTransaction f31fragmentTransaction = fragmentManager.beginTransaction();
        f31fragmentTransaction.replace(R.id.f03FrameLayoutId, f31fragment);
        f31fragmentTransaction.commit();
    }

    public void showExercise32(View view) {

        VideoHintFragmentJ f32fragment = new VideoHintFragmentJ();
        androidx.fragment.app.FragmentTransaction f32fragmentTransaction = fragmentManager.beginTransaction();
        f32fragmentTransaction.replace(R.id.f03FrameLayoutId, f32fragment);
        f32fragmentTransaction.commit();
    }

    public void showExercise33(View view) {

        VideoHintFragmentL f33fragment = new VideoHintFragmentL();
        androidx.fragment.app.FragmentTransaction f33fragmentTransaction = fragmentManager.beginTransaction();
        f33fragmentTransaction.replace(R.id.f03FrameLayoutId, f33fragment);
        f33fragmentTransaction.commit();
    }

    public void showExercise34(View view) {

        VideoHintFragmentO f34fragment = new VideoHintFragmentO();
        androidx.fragment.app.FragmentTransaction f34fragmentTransaction = fragmentManager.beginTransaction();
        f34fragmentTransaction.replace(R.id.f03FrameLayoutId, f34fragment);
        f34fragmentTransaction.commit();
    }

    public void showExercise35(View view) {

        VideoHintFragmentM f35fragment = new VideoHintFragmentM();
        androidx.fragment.app.FragmentTransaction f35fragmentTransaction = fragmentManager.beginTransaction();
        f35fragmentTransaction.replace(R.id.f03FrameLayoutId, f35fragment);
        f35fragmentTransaction.commit();
    }

    public void showExercise36(View view) {

        VideoHintFragmentP f36fragment = new VideoHintFragmentP();
        androidx.fragment.app.FragmentTransaction f36fragmentTransaction = fragmentManager.beginTransaction();
        f36fragmentTransaction.replace(R.id.f03FrameLayoutId, f36fragment);
        f36fragmentTransaction.commit();
    }

    public void showExercise37(View view) {

        VideoHintFragmentQ f37fragment = new VideoHintFragmentQ();
        androidx.fragment.app.FragmentTransaction f37fragmentTransaction = fragmentManager.beginTransaction();
        f37fragmentTransaction.replace(R.id.f03FrameLayoutId, f37fragment);
        f37fragmentTransaction.commit();
    }

    /**
     * Methods 38 to 41 use the Exercise fragments instead of a VideoHint fragment, but they fill
     * the same second frame.
     */
    public void showExercise38(View view) {

        Exercise38Fragment f38fragment = new Exercise38Fragment();
        androidx.fragment.app.FragmentTransaction f38fragmentTransaction = fragmentManager.beginTransaction();
        f38fragmentTransaction.replace(R.id.f03FrameLayoutId, f38fragment);
        f38fragmentTransaction.commit();
    }

    public void showExercise39(View view) {

        Exercise39Fragment f39fragment = new Exercise39Fragment();
        androidx.fragment.app.FragmentTransaction f39fragmentTransaction = fragmentManager.beginTransaction();
        f39fragmentTransaction.replace(R.id.f03FrameLayoutId, f39fragment);
        f39fragmentTransaction.commit();
    }

    public void showExercise40(View view) {

        Exercise40Fragment f40fragment = new Exercise40Fragment();
        androidx.fragment.app.FragmentTransaction f40fragmentTransaction = fragmentManager.beginTransaction();
        f40fragmentTransaction.replace(R.id.f03FrameLayoutId, f40fragment);
        f40fragmentTransaction.commit();
    }

    public void showExercise41(View view) {

        Exercise41Fragment f41fragment = new Exercise41Fragment();
        androidx.fragment.app.FragmentTransaction f41fragmentTransaction = fragmentManager.beginTransaction();
        f41fragmentTransaction.replace(R.id.f03FrameLayoutId, f41fragment);
        f41fragmentTransaction.commit();
    }

    public void showExercise42(View view) {

        VideoHintFragmentA f42fragment = new VideoHintFragmentA();
        androidx.fragment.app.FragmentTransaction f42fragmentTransaction = fragmentManager.beginTransaction();
        f42fragmentTransaction.replace(R.id.f03FrameLayoutId, f42fragment);
        f42fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent twice.
        View rootView = inflater.inflate(R.layout.fragment_matching6,container, false);

        // The same receiver object is registered once for each of the 21 actions. A single
        // unregisterReceiver call in onDestroyView removes all 21 registrations together.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder12"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder13"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder14"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder15"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder16"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder17"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder18"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder19"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder20"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(extrasReceiver, new IntentFilter("almancaA2_2Unite16EslestirmeTestiDegerGonder21"));

        // A separate preferences file, shared by name with other screens, supplies the theme
        // choice.
        SharedPreferences temaDegisimIcinTekrarKullanimPrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeMode = temaDegisimIcinTekrarKullanimPrefs.getInt("temaDegistirDeger", 0);

        // Both branches run the same three window steps and differ only in the background
        // drawable. The flag and the transparent status and navigation bars let the window
        // background show behind the system bars.
        if (themeMode == 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.almanca_ogren_metin_virmik_farkli_renkteki_teta_gorsel_1));
        } else if (themeMode == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.almanca_ogren_metin_virmik_farkli_renkteki_teta_gorsel_2));
        }

        // The editor is kept in a field so the selection listener can write through it without
        // opening the file again.
        itemStatePrefs = getActivity().getSharedPreferences("almancaA2_2Unite16SonItemDurumu",Context.MODE_PRIVATE);
        itemStateEditor = itemStatePrefs.edit();
        lastItemPosition = itemStatePrefs.getInt("almancaA2_2Unite16EnSonItemDurumu",0);

        // This returns the manager that holds this fragment, not a child manager. The exercise
        // fragments are therefore added beside this fragment, in containers found through the same
        // host.
        fragmentManager = getFragmentManager();

        spinner = rootView.findViewById(R.id.spinnerId);
        // The order of this list sets positions 0 to 20. Both the switch in the listener and the
        // broadcast offsets depend on those positions, so inserting or reordering an entry shifts
        // which fragments every position loads.
        List<TextHolderF> myTextList = new ArrayList<>();
        myTextList.add(new TextHolderF("Reflexive Verben 1"));
        myTextList.add(new TextHolderF("Reflexive Verben 2"));
        myTextList.add(new TextHolderF("Reflexive Verben 3"));
        myTextList.add(new TextHolderF("Reflexive Verben 4"));
        myTextList.add(new TextHolderF("Reflexive Verben 5"));
        myTextList.add(new TextHolderF("Reflexive Verben 6"));
        myTextList.add(new TextHolderF("Reflexive Verben 7"));
        myTextList.add(new TextHolderF("Reflexive Verben 8"));
        myTextList.add(new TextHolderF("Reflexive Verben 9"));
        myTextList.add(new TextHolderF("Reflexive Verben 10"));
        myTextList.add(new TextHolderF("Reflexive Verben 11"));
        myTextList.add(new TextHolderF("Reflexive Verben 12"));
        myTextList.add(new TextHolderF("Reflexive Verben 13"));
        myTextList.add(new TextHolderF("Reflexive Verben 14"));
        myTextList.add(new TextHolderF("Reflexive Verben 15"));
        myTextList.add(new TextHolderF("Reflexive Verben 16"));
        myTextList.add(new TextHolderF("Reflexive Verben 17"));
        myTextList.add(new TextHolderF("Reflexive Verben 18"));
        myTextList.add(new TextHolderF("Reflexive Verben 19"));
        myTextList.add(new TextHolderF("Reflexive Verben 20"));
        myTextList.add(new TextHolderF("Reflexive Verben 21"));

        // The adapter renders each TextHolderF entry with the given row layout, both in the closed
        // spinner and in its dropdown.
        MatchAdapterUnit16 myTextAdapter = new MatchAdapterUnit16(getActivity(), R.layout.layout_spinner_list_item_others, myTextList);
        spinner.setAdapter(myTextAdapter);

        // The saved position is set before the listener is attached. Spinner reports its selection
        // to the listener once it lays out, so the saved pair of fragments still loads when the
        // screen opens.
        spinner.setSelection(lastItemPosition);

        // The popup background follows the same theme value as the window background, so the
        // dropdown matches the screen behind it.
        if (themeMode == 0) {
            spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.almanca_ogren_metin_virmik_farkli_renkteki_teta_gorsel_1));
        } else if (themeMode == 1) {
            spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.almanca_ogren_metin_virmik_farkli_renkteki_teta_gorsel_2));
        }

        // Each real change of selection, whether made by the user, by the restore on opening, or
        // by the broadcast receiver, comes through here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                // The position is committed synchronously before the fragments are swapped.
                // Because of this, a restore on the next opening sees the newest choice even if
                // the swap fails afterwards.
                itemStateEditor.putInt("almancaA2_2Unite16EnSonItemDurumu", position).commit();

                // Positions do not map to exercise numbers in order. Positions 0 to 9 use
                // exercises 20, 21, 11, 13 and 14 to 19, and positions 10 to 20 use exercises 01
                // to 10 and 12. Each case also names one method from the second group for the
                // other frame.
                switch (position) {
                    case 0:
                        // For example, position 0 loads exercise 20 into the first frame and
                        // exercise 22 into the second frame.
                        showExercise20(view);
                        showExercise22(view);
                        break;
                    case 1:
                        showExercise21(view);
                        showExercise23(view);
                        break;
                    case 2:
                        showExercise11(view);
                        showExercise34(view);
                        break;
                    case 3:
                        showExercise13(view);
                        showExercise36(view);
                        break;
                    case 4:
                        showExercise14(view);
                        showExercise37(view);
                        break;
                    case 5:
                        showExercise15(view);
                        showExercise38(view);
                        break;
                    case 6:
                        showExercise16(view);
                        showExercise39(view);
                        break;
                    case 7:
                        showExercise17(view);
                        showExercise40(view);
                        break;
                    case 8:
                        showExercise18(view);
                        showExercise41(view);
                        break;
                    case 9:
                        showExercise19(view);
                        showExercise42(view);
                        break;
                    case 10:
                        // Position 10, the eleventh entry, starts the run of exercises 01 to 10,
                        // paired with second-frame methods 24 to 33.
                        showExercise01(view);
                        showExercise24(view);
                        break;
                    case 11:
                        showExercise02(view);
                        showExercise25(view);
                        break;
                    case 12:
                        showExercise03(view);
                        showExercise26(view);
                        break;
                    case 13:
                        showExercise04(view);
                        showExercise27(view);
                        break;
                    case 14:
                        showExercise05(view);
                        showExercise28(view);
                        break;
                    case 15:
                        showExercise06(view);
                        showExercise29(view);
                        break;
                    case 16:
                        showExercise07(view);
                        showExercise30(view);
                        break;
                    case 17:
                        showExercise08(view);
                        showExercise31(view);
                        break;
                    case 18:
                        showExercise09(view);
                        showExercise32(view);
                        break;
                    case 19:
                        showExercise10(view);
                        showExercise33(view);
                        break;
                    case 20:
                        // The last entry uses exercise 12, which the run above skips. It pairs it
                        // with exercise 35.
                        showExercise12(view);
                        showExercise35(view);
                        break;

                    // The list has exactly 21 entries, so positions beyond 20 cannot come from the
                    // spinner's own list. Such a position would leave both frames unchanged.
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Registration happens again on every onCreateView, so this matching removal keeps a
        // single set of registrations per view. Without it, a recreated view would add a second
        // set, and each broadcast would be handled twice. The call comes before super so that
        // getActivity is still valid.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(extrasReceiver);
        super.onDestroyView();
    }
}
