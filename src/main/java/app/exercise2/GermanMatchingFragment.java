/*
 * Shows a spinner of sixteen numbered matching tests for one unit. Each selection swaps a lesson
 * fragment into nav_host_fragment and a help video fragment into nav_host_fragment_videos.
 * onCreateView does the wiring in order: it registers one broadcast receiver for sixteen actions,
 * applies the stored theme to the window and the dropdown, restores the last chosen position from
 * SharedPreferences, and attaches the listener that saves and opens a selection. The receiver only
 * moves the spinner, so user picks and broadcast picks both reach the pages through the same
 * onItemSelected switch. The receiver stays registered until onDestroyView.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import app.help.HelpVideoFragmentA;
import app.help.HelpVideoFragmentB;
import app.help.HelpVideoFragmentC;
import app.help.HelpVideoFragmentD;
import app.help.HelpVideoFragmentE;
import app.help.HelpVideoFragmentF;
import app.help.HelpVideoFragmentG;
import app.help.HelpVideoFragmentH;
import app.help.HelpVideoFragmentI;
import app.help.HelpVideoFragmentJ;
import app.help.HelpVideoFragmentK;
import app.help.HelpVideoFragmentL;
import app.help.HelpVideoFragmentM;
import app.help.HelpVideoFragmentN;
import app.help.HelpVideoFragmentO;
import app.help.HelpVideoFragmentP;
import app.colormatch.Unite17MatchAdapter;
import app.lesson.model.TextHolderG;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

//spinner kullanma
public class GermanMatchingFragment extends Fragment {

    /**
     * Assigned in onCreateView from help_text_spinner. The broadcast receiver also calls
     * setSelection on it, so broadcasts drive navigation through this same widget.
     */
    Spinner spinner;

    /**
     * Taken from getFragmentManager() in onCreateView. Every show method begins its transaction on
     * it, so none of them can run before that assignment.
     */
    FragmentManager fragmentManager;

    /**
     * Read from the temaDegistir preferences. A value of 0 selects the dark drawables and 1 the
     * night ones; any other value leaves the window and the dropdown untouched.
     */
    int themeMode;
    String testName = "EslestirmeTestiAlmancaA2_2Unite17";

    /**
     * Each showLesson method creates a new page fragment on every call and targets
     * nav_host_fragment. The letter in the name does not match the test number: A is
     * test 11, and O and P are tests 1 and 2.
     */
    public void showLessonA(View view) {
        // Opened for spinner position 10 and paired with showReviewC. Like every show method, it
        // ignores its View argument.
        app.matching18.MatchingFragment lessonA = new app.matching18.MatchingFragment();
        FragmentTransaction fragmentTransactionA = fragmentManager.beginTransaction();
        fragmentTransactionA.replace(R.id.nav_host_fragment, lessonA);
        // commit() only schedules the replace on the main thread, so the new page is not attached
        // yet when this method returns.
        fragmentTransactionA.commit();
    }

    public void showLessonB(View view) {
        // Opened for position 11, the twelfth label, together with showReviewD.
        matchpage12.MatchPageFragment lessonB = new matchpage12.MatchPageFragment();
        FragmentTransaction fragmentTransactionB = fragmentManager.beginTransaction();
        fragmentTransactionB.replace(R.id.nav_host_fragment, lessonB);
        fragmentTransactionB.commit();
    }

    public void showLessonC(View view) {
        // Opened for position 12 together with showReviewE.
        app.quiz4.MatchingQuizFragment lessonC = new app.quiz4.MatchingQuizFragment();
        FragmentTransaction fragmentTransactionC = fragmentManager.beginTransaction();
        fragmentTransactionC.replace(R.id.nav_host_fragment, lessonC);
        fragmentTransactionC.commit();
    }

    public void showLessonD(View view) {
        // Opened for position 13 together with showReviewF.
        app.vocab.matching.MatchingTestFragment lessonD = new app.vocab.matching.MatchingTestFragment();
        FragmentTransaction fragmentTransactionD = fragmentManager.beginTransaction();
        fragmentTransactionD.replace(R.id.nav_host_fragment, lessonD);
        fragmentTransactionD.commit();
    }

    public void showLessonE(View view) {
        // Opened for position 14 together with showReviewG.
        german.matching.PairMatchFragment lessonE = new german.matching.PairMatchFragment();
        FragmentTransaction fragmentTransactionE = fragmentManager.beginTransaction();
        fragmentTransactionE.replace(R.id.nav_host_fragment, lessonE);
        fragmentTransactionE.commit();
    }

    public void showLessonF(View view) {
        // Opened for position 15, the last label, together with showReviewH.
        vocab.matching.MatchingTestFragment lessonF = new vocab.matching.MatchingTestFragment();
        FragmentTransaction fragmentTransactionF = fragmentManager.beginTransaction();
        fragmentTransactionF.replace(R.id.nav_host_fragment, lessonF);
        fragmentTransactionF.commit();
    }

    public void showLessonG(View view) {
        // Opened for position 2 together with showReviewI. Positions 2 to 9 run lessons G to N in
        // letter order.
        app.vocab.matching2.MatchingFragment lessonG = new app.vocab.matching2.MatchingFragment();
        FragmentTransaction fragmentTransactionG = fragmentManager.beginTransaction();
        fragmentTransactionG.replace(R.id.nav_host_fragment, lessonG);
        fragmentTransactionG.commit();
    }

    public void showLessonH(View view) {
        // Opened for position 3 together with showReviewJ.
        app.quiz5.WordMatchFragment lessonH = new app.quiz5.WordMatchFragment();
        FragmentTransaction fragmentTransactionH = fragmentManager.beginTransaction();
        fragmentTransactionH.replace(R.id.nav_host_fragment, lessonH);
        fragmentTransactionH.commit();
    }

    public void showLessonI(View view) {
        // Opened for position 4 together with showReviewK.
        german.matching2.MatchingFragment lessonI = new german.matching2.MatchingFragment();
        FragmentTransaction fragmentTransactionI = fragmentManager.beginTransaction();
        fragmentTransactionI.replace(R.id.nav_host_fragment, lessonI);
        fragmentTransactionI.commit();
    }

    public void showLessonJ(View view) {
        // Opened for position 5 together with showReviewL.
        app.matching38.MatchingTestFragment lessonJ = new app.matching38.MatchingTestFragment();
        FragmentTransaction fragmentTransactionJ = fragmentManager.beginTransaction();
        fragmentTransactionJ.replace(R.id.nav_host_fragment, lessonJ);
        fragmentTransactionJ.commit();
    }

    public void showLessonK(View view) {
        // Opened for position 6 together with showReviewM. A Deger3 broadcast carrying 4 also
        // lands here.
        app.quiz6.MatchingFragment lessonK = new app.quiz6.MatchingFragment();
        FragmentTransaction fragmentTransactionK = fragmentManager.beginTransaction();
        fragmentTransactionK.replace(R.id.nav_host_fragment, lessonK);
        fragmentTransactionK.commit();
    }

    public void showLessonL(View view) {
        // Opened for position 7 together with showReviewN.
        app.data.named.MatchingTestFragment lessonL = new app.data.named.MatchingTestFragment();
        FragmentTransaction fragmentTransactionL = fragmentManager.beginTransaction();
        fragmentTransactionL.replace(R.id.nav_host_fragment, lessonL);
        fragmentTransactionL.commit();
    }

    public void showLessonM(View view) {
        // Opened for position 8 together with showReviewO.
        app.phrase.wowohin9.MatchingTestFragment lessonM = new app.phrase.wowohin9.MatchingTestFragment();
        FragmentTransaction fragmentTransactionM = fragmentManager.beginTransaction();
        fragmentTransactionM.replace(R.id.nav_host_fragment, lessonM);
        fragmentTransactionM.commit();
    }

    public void showLessonN(View view) {
        // Opened for position 9 together with showReviewP.
        wowohin10.MatchTestFragment lessonN = new wowohin10.MatchTestFragment();
        FragmentTransaction fragmentTransactionN = fragmentManager.beginTransaction();
        fragmentTransactionN.replace(R.id.nav_host_fragment, lessonN);
        fragmentTransactionN.commit();
    }

    public void showLessonO(View view) {
        // Opened for position 0, so it is the first page shown when no position has been saved
        // yet.
        app.matching11.MatchingFragment lessonO = new app.matching11.MatchingFragment();
        FragmentTransaction fragmentTransactionO = fragmentManager.beginTransaction();
        fragmentTransactionO.replace(R.id.nav_host_fragment, lessonO);
        fragmentTransactionO.commit();
    }

    public void showLessonP(View view) {
        // Opened for position 1 together with showReviewB.
        app.matching30.MatchingFragment lessonP = new app.matching30.MatchingFragment();
        FragmentTransaction fragmentTransactionP = fragmentManager.beginTransaction();
        fragmentTransactionP.replace(R.id.nav_host_fragment, lessonP);
        fragmentTransactionP.commit();
    }

    /**
     * Review methods replace nav_host_fragment_videos rather than the lesson container, so a
     * lesson and its video are shown side by side. Each call commits its own transaction, separate
     * from the lesson's.
     */
    public void showReviewA(View view) {
        // The method letter and the video class letter differ: showReviewA loads
        // HelpVideoFragmentH for position 0. Go by the class name when tracing which video
        // appears.
        HelpVideoFragmentH reviewA = new HelpVideoFragmentH();
        FragmentTransaction fragmentTransactionReviewA = fragmentManager.beginTransaction();
        fragmentTransactionReviewA.replace(R.id.nav_host_fragment_videos, reviewA);
        fragmentTransactionReviewA.commit();
    }

    public void showReviewB(View view) {
        // Loads HelpVideoFragmentI for position 1.
        HelpVideoFragmentI reviewB = new HelpVideoFragmentI();
        FragmentTransaction fragmentTransactionReviewB = fragmentManager.beginTransaction();
        fragmentTransactionReviewB.replace(R.id.nav_host_fragment_videos, reviewB);
        fragmentTransactionReviewB.commit();
    }

    public void showReviewC(View view) {
        // Loads HelpVideoFragmentB for position 10. Reviews C to H, used by positions 10 to 15,
        // load videos B to G.
        HelpVideoFragmentB reviewC = new HelpVideoFragmentB();
        FragmentTransaction fragmentTransactionReviewC = fragmentManager.beginTransaction();
        fragmentTransactionReviewC.replace(R.id.nav_host_fragment_videos, reviewC);
        fragmentTransactionReviewC.commit();
    }

    public void showReviewD(View view) {
        // Loads HelpVideoFragmentC for position 11.
        HelpVideoFragmentC reviewD = new HelpVideoFragmentC();
        FragmentTransaction fragmentTransactionReviewD = fragmentManager.beginTransaction();
        fragmentTransactionReviewD.replace(R.id.nav_host_fragment_videos, reviewD);
        fragmentTransactionReviewD.commit();
    }

    public void showReviewE(View view) {
        // Loads HelpVideoFragmentD for position 12.
        HelpVideoFragmentD reviewE = new HelpVideoFragmentD();
        FragmentTransaction fragmentTransactionReviewE = fragmentManager.beginTransaction();
        fragmentTransactionReviewE.replace(R.id.nav_host_fragment_videos, reviewE);
        fragmentTransactionReviewE.commit();
    }

    public void showReviewF(View view) {
        // Loads HelpVideoFragmentE for position 13.
        HelpVideoFragmentE reviewF = new HelpVideoFragmentE();
        FragmentTransaction fragmentTransactionReviewF = fragmentManager.beginTransaction();
        fragmentTransactionReviewF.replace(R.id.nav_host_fragment_videos, reviewF);
        fragmentTransactionReviewF.commit();
    }

    public void showReviewG(View view) {
        // Loads HelpVideoFragmentF for position 14.
        HelpVideoFragmentF reviewG = new HelpVideoFragmentF();
        FragmentTransaction fragmentTransactionReviewG = fragmentManager.beginTransaction();
        fragmentTransactionReviewG.replace(R.id.nav_host_fragment_videos, reviewG);
        fragmentTransactionReviewG.commit();
    }

    public void showReviewH(View view) {
        // Loads HelpVideoFragmentG for position 15.
        HelpVideoFragmentG reviewH = new HelpVideoFragmentG();
        FragmentTransaction fragmentTransactionReviewH = fragmentManager.beginTransaction();
        fragmentTransactionReviewH.replace(R.id.nav_host_fragment_videos, reviewH);
        fragmentTransactionReviewH.commit();
    }

    public void showReviewI(View view) {
        HelpVideoFragmentJ reviewI = new HelpVideoFragmentJ();
        FragmentTransaction fragmentTransactionReviewI = fragmentManager.beginTransaction();
        fragmentTransactionReviewI.replace(R.id.nav_host_fragment_videos, reviewI);
        fragmentTransactionReviewI.commit();
    }

    public void showReviewJ(View view) {
        // Loads HelpVideoFragmentK for position 3.
        HelpVideoFragmentK reviewJ = new HelpVideoFragmentK();
        FragmentTransaction fragmentTransactionReviewJ = fragmentManager.beginTransaction();
        fragmentTransactionReviewJ.replace(R.id.nav_host_fragment_videos, reviewJ);
        fragmentTransactionReviewJ.commit();
    }

    public void showReviewK(View view) {
        // Loads HelpVideoFragmentL for position 4.
        HelpVideoFragmentL reviewK = new HelpVideoFragmentL();
        FragmentTransaction fragmentTransactionReviewK = fragmentManager.beginTransaction();
        fragmentTransactionReviewK.replace(R.id.nav_host_fragment_videos, reviewK);
        fragmentTransactionReviewK.commit();
    }

    public void showReviewL(View view) {
        // Loads HelpVideoFragmentM for position 5.
        HelpVideoFragmentM reviewL = new HelpVideoFragmentM();
        FragmentTransaction fragmentTransactionReviewL = fragmentManager.beginTransaction();
        fragmentTransactionReviewL.replace(R.id.nav_host_fragment_videos, reviewL);
        fragmentTransactionReviewL.commit();
    }

    public void showReviewM(View view) {
        // Loads HelpVideoFragmentN for position 6.
        HelpVideoFragmentN reviewM = new HelpVideoFragmentN();
        FragmentTransaction fragmentTransactionReviewM = fragmentManager.beginTransaction();
        fragmentTransactionReviewM.replace(R.id.nav_host_fragment_videos, reviewM);
        fragmentTransactionReviewM.commit();
    }

    public void showReviewN(View view) {
        // Loads HelpVideoFragmentO for position 7.
        HelpVideoFragmentO reviewN = new HelpVideoFragmentO();
        FragmentTransaction fragmentTransactionReviewN = fragmentManager.beginTransaction();
        fragmentTransactionReviewN.replace(R.id.nav_host_fragment_videos, reviewN);
        fragmentTransactionReviewN.commit();
    }

    public void showReviewO(View view) {
        // Loads HelpVideoFragmentP for position 8.
        HelpVideoFragmentP reviewO = new HelpVideoFragmentP();
        FragmentTransaction fragmentTransactionReviewO = fragmentManager.beginTransaction();
        fragmentTransactionReviewO.replace(R.id.nav_host_fragment_videos, reviewO);
        fragmentTransactionReviewO.commit();
    }

    /**
     * Holds the last value parsed by the receiver, before its offset is added. The spinner
     * receives the offset result; nothing here reads this field back.
     */
    int selectedIndex;
    /**
     * Opened on almancaA2_2Unite17SonItemDurumu, a file separate from the theme preferences, and
     * used only for the last selected position.
     */
    SharedPreferences prefs;
    /**
     * One editor is kept for the fragment's lifetime. The listener reuses it on every selection.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Read once in onCreateView and used only to restore the spinner.
     */
    int savedPosition;

    /**
     * A single receiver serves all sixteen registered actions. It ignores the intent's action and
     * checks each DegerN extra in turn, so an intent carrying several extras ends on the last one
     * that is present.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value of DegerN is parsed and offset by N minus 1. For example, Deger3 with 4
            // gives selectedIndex 4 and spinner position 6, which opens showLessonK and
            // showReviewM. Integer.parseInt throws NumberFormatException for text that is not a
            // number.
            String data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger1");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                // Moving the spinner fires onItemSelected, which saves the position and swaps both
                // pages. Selecting the position that is already current does not fire the
                // listener.
                spinner.setSelection(selectedIndex);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger2");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 1);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger3");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 2);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger4");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 3);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger5");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 4);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger6");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 5);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger7");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 6);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger8");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 7);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger9");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 8);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger10");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 9);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger11");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 10);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger12");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 11);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger13");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 12);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger14");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 13);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger15");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                spinner.setSelection(selectedIndex + 14);
            }

            data = intent.getStringExtra("almancaA2_2Unite17EslestirmeTestiDeger16");
            if (data != null) {
                selectedIndex = Integer.parseInt(data);
                // Deger16 is still parsed into selectedIndex, but the spinner always returns to
                // position 0, the first test, rather than taking an offset of 15.
                spinner.setSelection(0);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, which adds the returned view itself.
        View view = inflater.inflate(R.layout.text_match_layout, container, false);

        // The same receiver is registered once for each action from
        // almancaA2_2Unite17EslestirmeTestiDegerGonder1 to 16 on the application-context
        // LocalBroadcastManager. The single unregisterReceiver call in onDestroyView removes all
        // sixteen filters together.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 1));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 2));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 3));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 4));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 5));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 6));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 7));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 8));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 9));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 10));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 11));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 12));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 13));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 14));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 15));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_2Unite17EslestirmeTestiDegerGonder" + 16));

        //tema
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing key defaults to 0, so the dark background applies until another theme value is
        // stored.
        themeMode = themePrefs.getInt("temaDegistirDeger", 0);

        // Only values 0 and 1 restyle the window. Any other stored value keeps whatever the
        // activity already shows.
        if(themeMode == 0 || themeMode == 1){
            Window window = getActivity().getWindow();
            // Theme 0 picks drawable_background_dark and theme 1 picks drawable_background_night,
            // the same choice the dropdown popup makes further down.
            Drawable background = getResources().getDrawable(themeMode == 0 ? R.drawable.drawable_background_dark : R.drawable.drawable_background_night);
            // The transparent status and navigation bar colours only take effect with this flag
            // set, which lets the window background show behind the system bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }

        prefs = getActivity().getSharedPreferences("almancaA2_2Unite17SonItemDurumu", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Defaults to 0 on the first visit, which opens test 1 through showLessonO and
        // showReviewA.
        savedPosition = prefs.getInt("almancaA2_2Unite17EnSonItemDurumu", 0);

        // Set before the listener is attached below, since every show method called from it begins
        // a transaction on this manager.
        fragmentManager = getFragmentManager();

        spinner = view.findViewById(R.id.help_text_spinner);
        // The sixteen labels differ only in their trailing number. List order defines the
        // positions the switch maps, so label 11 sits at position 10 and opens showLessonA.
        List<TextHolderG> list = new ArrayList<>();

        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 1"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 2"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 3"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 4"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 5"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 6"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 7"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 8"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 9"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 10"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 11"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 12"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 13"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 14"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 15"));
        list.add(new TextHolderG("\"Wo bist du?\" (Dativ) - \"Wohin gehst du?\" (Akkusativ) 16"));
        // The adapter renders the labels with custom_spinner_dropdown. Its item count is what
        // bounds the positions the spinner can report.
        Unite17MatchAdapter adapter = new Unite17MatchAdapter(getActivity(), R.layout.custom_spinner_dropdown, list);
        spinner.setAdapter(adapter);
        // Restores the saved position before the listener exists. Spinner reports its selection
        // after layout, so the listener still receives this position and opens the saved test.
        spinner.setSelection(savedPosition);

        // The dropdown popup gets the same background as the window for themes 0 and 1. Other
        // theme values keep the default popup.
        if(themeMode == 0){
            Drawable drawableDrop = getResources().getDrawable(R.drawable.drawable_background_dark);
            spinner.setPopupBackgroundDrawable(drawableDrop);
        }else if(themeMode == 1) {
            Drawable drawableDrop = getResources().getDrawable(R.drawable.drawable_background_night);
            spinner.setPopupBackgroundDrawable(drawableDrop);
        }

        // All page changes for the spinner happen here, whether a user pick or a receiver
        // setSelection triggered them.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // commit() writes synchronously, so the position is stored before either page is
                // swapped. The next onCreateView reads it back as savedPosition.
                prefsEditor.putInt("almancaA2_2Unite17EnSonItemDurumu", position).commit();

                // Each case runs two separate transactions, lesson first and video second. A
                // position outside 0 to 15 matches no case, so only the saved value changes.
                switch (position){
                    case 0:
                        // Position 0 pairs lesson O with review A, which loads HelpVideoFragmentH.
                        showLessonO(view);
                        showReviewA(view);
                        break;
                    case 1:
                        showLessonP(view);
                        showReviewB(view);
                        break;
                    case 2:
                        showLessonG(view);
                        showReviewI(view);
                        break;
                    case 3:
                        showLessonH(view);
                        showReviewJ(view);
                        break;
                    case 4:
                        showLessonI(view);
                        showReviewK(view);
                        break;
                    case 5:
                        showLessonJ(view);
                        showReviewL(view);
                        break;
                    case 6:
                        showLessonK(view);
                        showReviewM(view);
                        break;
                    case 7:
                        showLessonL(view);
                        showReviewN(view);
                        break;
                    case 8:
                        showLessonM(view);
                        showReviewO(view);
                        break;
                    case 9:
                        showLessonN(view);
                        // showReviewP is declared after onCreateView and loads HelpVideoFragmentA.
                        // It is the only review for position 9.
                        showReviewP(view);
                        break;
                    case 10:
                        // Positions 10 to 15 run lessons A to F in letter order, paired with
                        // reviews C to H.
                        showLessonA(view);
                        showReviewC(view);
                        break;
                    case 11:
                        showLessonB(view);
                        showReviewD(view);
                        break;
                    case 12:
                        showLessonC(view);
                        showReviewE(view);
                        break;
                    case 13:
                        showLessonD(view);
                        showReviewF(view);
                        break;
                    case 14:
                        showLessonE(view);
                        showReviewG(view);
                        break;
                    case 15:
                        showLessonF(view);
                        showReviewH(view);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // By now the receiver is registered, the theme is applied and the listener is attached.
        // Broadcasts can move the spinner from this point on.
        return view;
    }

    /**
     * Used only by position 9, alongside showLessonN.
     */
    public void showReviewP(View view) {
        HelpVideoFragmentA reviewP = new HelpVideoFragmentA();
        FragmentTransaction fragmentTransactionReviewP = fragmentManager.beginTransaction();
        fragmentTransactionReviewP.replace(R.id.nav_host_fragment_videos, reviewP);
        fragmentTransactionReviewP.commit();
    }

    @Override
    public void onDestroyView() {
        // Receivers are registered on every onCreateView, so unregistering here keeps
        // registrations from piling up when the view is recreated. It also stops broadcasts from
        // calling setSelection on the spinner of a destroyed view.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }

}
