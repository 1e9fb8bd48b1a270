/*
 * Shows a Unit 2 screen where a spinner of eight topics decides which matching exercise fills the
 * top container and which lesson fills the bottom container. onCreateView inflates the layout and
 * registers one broadcast receiver under eight actions. It then themes the window and spinner
 * popup from a stored theme value, restores the last chosen spinner index and attaches the
 * selection listener. Each selection saves its index and calls one top and one bottom show method
 * for that position. The receiver lets other components move the spinner, which then runs the same
 * listener path. onDestroyView unregisters the receiver.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import app.data.labeled.MatchFragment;
import app.lesson.LessonFragmentA;
import app.lesson.LessonFragmentB;
import app.lesson.LessonFragmentC;
import app.lesson.LessonFragmentD;
import app.lesson.LessonFragmentE;
import app.lesson.LessonFragmentF;
import app.lesson.LessonFragmentG;
import app.lesson.LessonFragmentH;
import app.matching36.MatchingTestFragment;
import app.matching34.MatchingFragment;
import app.accusative3.TranslationMatchFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import quiz.colormatch.Unit2MatchAdapter;
import words.Unit2Word;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class MatchUnit2Fragment extends Fragment
{
    /**
     * Assigned in onCreateView; the receiver and the selection listener both act on it, and the
     * receiver only runs after that method has registered it.
     */
    Spinner spinner;
    /**
     * Taken from getFragmentManager(), the manager this fragment was itself added through; every
     * show method commits its replace transaction through it.
     */
    FragmentManager fragmentManager;

    /**
     * Preference file holding only the last selected spinner index, so reopening the screen
     * returns to the same topic.
     */
    SharedPreferences prefs;
    /**
     * Created once in onCreateView and reused by the listener for every selection.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from the stored theme setting: 0 uses the passivity background and 1 the night
     * background; any other value leaves the window and popup as they are.
     */
    int themeMode;
    /**
     * Index restored into the spinner at creation; it is 0 when nothing has been saved yet.
     */
    int savedPosition;

    /**
     * Holds the number parsed from the latest broadcast extra, before any offset is added to it.
     */
    int selectedPosition;

    String testName="EslestirmeTestiAlmancaA2_1Unite2";

    //Yayınla gelen değere göre spinner seçimini değiştirmek için
    public BroadcastReceiver extraReceiver = new BroadcastReceiver()
    {
        // Reads all eight extras from whichever action fired, and acts on each one that is
        // present. Extras 1 to 7 are parsed and shifted by their extra number minus one; extra 8
        // always selects index 0. The checks run in order 1 to 8, so if one intent carries several
        // extras, the last one present decides the selection. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String deger1=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger1");
            String deger2=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger2");
            String deger3=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger3");
            String deger4=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger4");
            String deger5=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger5");
            String deger6=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger6");
            String deger7=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger7");
            String deger8=intent.getStringExtra("almancaA2_1Unite2EslestirmeTestiDeger8");

            //Extra1 boş değilse iş yap
            if(deger1!=null)
            {
                // Extra 1 is used as the index unchanged, so a value of "3" selects the fourth
                // topic.
                selectedPosition=Integer.parseInt(deger1);
                spinner.setSelection(selectedPosition);
            }


            //Extra2 boş değilse iş yap
            if(deger2!=null)
            {
                selectedPosition=Integer.parseInt(deger2);
                // Offset of one: a value of "0" selects index 1, the second topic.
                spinner.setSelection(selectedPosition+1);
            }

            //Extra3 boş değilse iş yap
            if(deger3!=null)
            {
                selectedPosition=Integer.parseInt(deger3);
                // Offset of two: a value of "0" selects index 2.
                spinner.setSelection(selectedPosition+2);
            }

            //Extra4 boş değilse iş yap
            if(deger4!=null)
            {
                selectedPosition=Integer.parseInt(deger4);
                // Offset of three: a value of "2" selects index 5.
                spinner.setSelection(selectedPosition+3);
            }

            //Extra5 boş değilse iş yap
            if(deger5!=null)
            {
                selectedPosition=Integer.parseInt(deger5);
                // Offset of four: a value of "0" selects index 4, the first Dativ topic.
                spinner.setSelection(selectedPosition+4);
            }


            //Extra6 boş değilse iş yap
            if(deger6!=null)
            {
                selectedPosition=Integer.parseInt(deger6);
                // Offset of five: a value of "1" selects index 6.
                spinner.setSelection(selectedPosition+5);
            }



            //Extra7 boş değilse iş yap
            if(deger7!=null)
            {
                selectedPosition=Integer.parseInt(deger7);
                // Offset of six: a value of "1" selects index 7, the last topic.
                spinner.setSelection(selectedPosition+6);
            }



            //Extra8 boş değilse iş yap
            if(deger8!=null)
            {
                selectedPosition=Integer.parseInt(deger8);
                // The value is still parsed, so a non-numeric string throws here even though the
                // spinner always goes back to index 0.
                spinner.setSelection(0);
            }



        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated with attachToRoot false because the fragment system attaches the
        // returned view itself. The same receiver object is then registered under eight separate
        // actions, one per extra key it reads.
        View view=inflater.inflate(R.layout.match_unit2,container,false);
        //Değer yayınlarını almak için dinleyici
        //Extra 1
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder1"));

        //Extra 2
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder2"));

        //Extra 3
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder3"));

        //Extra 4
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder4"));

        //Extra 5
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder5"));

        //Extra 6
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder6"));

        //Extra 7
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder7"));
        //Extra 8
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite2EslestirmeTestiDegerGonder8"));


        //TEMA RENGİ İÇİN BLOK
        SharedPreferences sharedPref=getActivity().getSharedPreferences("temaDegistir",0);
        // Defaults to 0 when no theme has been stored, so the passivity background is the default
        // look.
        themeMode=sharedPref.getInt("temaDegistirDeger",0);
        if(themeMode==0)
        {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar
            // colours to apply; making both bars transparent lets the window background drawable
            // show behind them.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.passivity_background));
        }
        else if(themeMode==1)
        {
            // Same steps as the mode 0 branch, but with the night background drawable.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.night_mode_main_background));
        }
        //TEMA RENGİ İÇİN BLOK


        //Son açılan item durumunu kaydetmek için nesne
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite2SonItemDurumu",0);
        // One editor is kept so every selection writes through the same object.
        prefsEditor=prefs.edit();
        // Read before the spinner is built, because it is passed to setSelection below.
        savedPosition=prefs.getInt("almancaA2_1Unite2EnSonItemDurumu",0);


        // Must be set before the listener fires, because every show method dereferences it.
        fragmentManager=getFragmentManager();

        //Spinner
        spinner=view.findViewById(R.id.matchUnit2Spinner);

        // The order of this list fixes the positions 0 to 7 that the switch below and the
        // broadcast offsets rely on. Reordering entries changes which fragments a topic loads.
        List<Unit2Word> list=new ArrayList<>();
        list.add(new Unit2Word("PERSONALPRONOMEN IM AKKUSATIV 1"));
        list.add(new Unit2Word("PERSONALPRONOMEN IM AKKUSATIV 2"));
        list.add(new Unit2Word("PERSONALPRONOMEN IM AKKUSATIV 3"));
        list.add(new Unit2Word("PERSONALPRONOMEN IM AKKUSATIV 4"));
        list.add(new Unit2Word("Die Präpositionen / Dativ 1"));
        list.add(new Unit2Word("Die Präpositionen / Dativ 2"));
        list.add(new Unit2Word("Die Präpositionen / Dativ 3"));
        list.add(new Unit2Word("Die Präpositionen / Dativ 4"));

        // The adapter renders each Unit2Word with the unit2_match_spinner_item row layout.
        Unit2MatchAdapter adapter=new Unit2MatchAdapter(getActivity(),
                R.layout.unit2_match_spinner_item,list);
        spinner.setAdapter(adapter);
        // The saved index is set before the listener is attached. A Spinner reports its initial
        // selection to its listener once it is laid out, so the saved topic's fragments load
        // without a tap.
        spinner.setSelection(savedPosition);


        //Spinner için tema
        if(themeMode==0)
        {
            // The popup background follows the same theme value as the window background, so the
            // dropdown matches the screen.
            Drawable spinnerBackground=getResources().getDrawable(R.drawable.passivity_background);
            spinner.setPopupBackgroundDrawable(spinnerBackground);
        }
        else if(themeMode==1)
        {
            Drawable spinnerBackground=getResources().getDrawable(R.drawable.night_mode_main_background);
            spinner.setPopupBackgroundDrawable(spinnerBackground);
        }
        //Spinner için tema

        //Spinner İtemları Seç
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // commit() writes synchronously before the fragments are swapped, so the index is
                // stored even if the screen closes right after.
                prefsEditor.putInt("almancaA2_1Unite2EnSonItemDurumu",position)
                        .commit();

                // Positions outside 0 to 7 match no case and change nothing. Each case passes the
                // row view to both show methods, which do not read it.
                switch (position)
                {
                    case 0:
                        //Eşleştirme
                        showUnite2Top0(view);
                        //Ders anlatımı
                        showUnite2Bottom0(view);

                        break;

                    case 1:
                        //Eşleştirme
                        showUnite2Top1(view);
                        //Ders anlatımı
                        showUnite2Bottom1(view);

                        break;

                    case 2:
                        //Eşleştirme
                        showUnite2Top2(view);
                        //Ders anlatımı
                        showUnite2Bottom2(view);

                        break;

                    case 3:
                        //Eşleştirme
                        showUnite2Top3(view);
                        //Ders anlatımı
                        showUnite2Bottom3(view);

                        break;

                    case 4:
                        //Eşleştirme
                        showUnite2Top4(view);
                        //Ders anlatımı
                        showUnite2Bottom4(view);

                        break;

                    case 5:
                        //Eşleştirme
                        showUnite2Top5(view);
                        //Ders anlatımı
                        showUnite2Bottom5(view);

                        break;

                    case 6:
                        //Eşleştirme
                        showUnite2Top6(view);
                        //Ders anlatımı
                        showUnite2Bottom6(view);

                        break;

                    case 7:
                        //Eşleştirme
                        showUnite2Top7(view);
                        //Ders anlatımı
                        showUnite2Bottom7(view);

                        break;


                }
            }

            // Clearing the selection keeps the fragments that are currently shown.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {}
        });

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // unregisterReceiver drops the receiver from all eight actions in one call. It runs before
        // the view goes away because the receiver acts on this view's spinner.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(extraReceiver);
        super.onDestroyView();
    }


    /**
     * Each top method builds a new exercise fragment and replaces whatever is in
     * am_fragment_unit2_top. The previous exercise is therefore discarded on every topic change.
     */
    public void showUnite2Top0(View view)
    {
        MatchingFragment fragment=new MatchingFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }

    public void showUnite2Top1(View view)
    {
        MatchingTestFragment fragment=new MatchingTestFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }

    public void showUnite2Top2(View view)
    {
        TranslationMatchFragment fragment=new TranslationMatchFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }

    public void showUnite2Top3(View view)
    {
        MatchFragment fragment=new MatchFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }


    public void showUnite2Top4(View view)
    {
        // The fully qualified name is needed because the simple name MatchingFragment is already
        // imported from app.matching34.
        app.phrase.dative1.MatchingFragment fragment=new app.phrase.dative1.MatchingFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }

    public void showUnite2Top5(View view)
    {
        // Also fully qualified, to keep this MatchingFragment apart from the imported one.
        app.matching41.MatchingFragment fragment=new app.matching41.MatchingFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }


    public void showUnite2Top6(View view)
    {
        // Fully qualified, as in the methods above.
        app.matching42.MatchingFragment fragment=new app.matching42.MatchingFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }

    public void showUnite2Top7(View view)
    {
        // Fully qualified for the same reason; this fragment is shown for the last topic, position
        // 7.
        app.matching44.MatchingFragment fragment=new app.matching44.MatchingFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_top,fragment);
        transaction.commit();
    }



    /**
     * Each bottom method mirrors a top one, putting a new lesson fragment, A to H for positions 0
     * to 7, into am_fragment_unit2_bottom.
     */
    public void showUnite2Bottom0(View view)
    {
        LessonFragmentA fragment=new LessonFragmentA();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite2Bottom1(View view)
    {
        LessonFragmentB fragment=new LessonFragmentB();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite2Bottom2(View view)
    {
        LessonFragmentC fragment=new LessonFragmentC();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite2Bottom3(View view)
    {
        LessonFragmentD fragment=new LessonFragmentD();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }


    public void showUnite2Bottom4(View view)
    {
        LessonFragmentE fragment=new LessonFragmentE();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite2Bottom5(View view)
    {
        LessonFragmentF fragment=new LessonFragmentF();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }


    public void showUnite2Bottom6(View view)
    {
        LessonFragmentG fragment=new LessonFragmentG();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite2Bottom7(View view)
    {
        LessonFragmentH fragment=new LessonFragmentH();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }



}
