/*
 * Shows a Unit 3 screen where a spinner of five topics decides which exercise fills the top
 * container and which lesson fills the bottom container. onCreateView registers one receiver under
 * five actions and applies the stored theme to the window and popup. It then restores the last
 * spinner index and attaches a listener that saves each new index and calls the matching top and
 * bottom show methods. Broadcasts move the spinner, which sends control down the same listener
 * path. onDestroyView unregisters the receiver.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import app.grammar.BoardFragment;
import app.keyvalue.first.MatchingTestFragment;
import app.matchgame2.MatchGameFragment;
import app.wordmatch3.WordMatchFragment;
import wann1.MatchingFragment;
import app.lesson.LessonFragmentA;
import app.lesson.LessonFragmentB;
import app.lesson.LessonFragmentC;
import app.lesson.LessonFragmentD;
import app.lesson.LessonFragmentE;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import quiz.colormatch.Unit3MatchAdapter;
import words.Unit3Word;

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

public class MatchUnit3Fragment extends Fragment
{
    /**
     * Assigned in onCreateView and used afterwards by both the receiver and the selection
     * listener.
     */
    Spinner spinner;
    /**
     * The manager this fragment was added through; every show method runs its replace transaction
     * on it.
     */
    FragmentManager fragmentManager;

    /**
     * Preference file holding only the last selected Unit 3 spinner index, kept apart from the
     * Unit 2 file.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from the stored theme setting; only 0 and 1 change the window and popup backgrounds.
     */
    int themeMode;
    /**
     * Restored into the spinner at creation; it is 0 if nothing has been saved yet.
     */
    int savedPosition;

    /**
     * Holds the number parsed from the latest broadcast extra, before any offset is added.
     */
    int selectedPosition;

    String testName="EslestirmeTestiAlmancaA2_1Unite3";

    //Yayınla gelen değere göre spinner seçimini değiştirmek için
    public BroadcastReceiver extraReceiver = new BroadcastReceiver()
    {
        // Reads all five extras from whichever action fired. Extras 1 to 4 are parsed and shifted
        // by their extra number minus one; extra 5 always selects index 0. The checks run in
        // order, so the last extra present wins. A non-integer value makes Integer.parseInt throw
        // NumberFormatException.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String deger1=intent.getStringExtra("almancaA2_1Unite3EslestirmeTestiDeger1");
            String deger2=intent.getStringExtra("almancaA2_1Unite3EslestirmeTestiDeger2");
            String deger3=intent.getStringExtra("almancaA2_1Unite3EslestirmeTestiDeger3");
            String deger4=intent.getStringExtra("almancaA2_1Unite3EslestirmeTestiDeger4");
            String deger5=intent.getStringExtra("almancaA2_1Unite3EslestirmeTestiDeger5");

            //Extra1 boş değilse iş yap
            if(deger1!=null)
            {
                // Extra 1 is used unchanged as the index: a value of "2" selects the third topic.
                selectedPosition=Integer.parseInt(deger1);
                spinner.setSelection(selectedPosition);
            }


            //Extra2 boş değilse iş yap
            if(deger2!=null)
            {
                selectedPosition=Integer.parseInt(deger2);
                // Offset of one: a value of "0" selects index 1.
                spinner.setSelection(selectedPosition+1);
            }

            //Extra3 boş değilse iş yap
            if(deger3!=null)
            {
                selectedPosition=Integer.parseInt(deger3);
                // Offset of two: a value of "1" selects index 3.
                spinner.setSelection(selectedPosition+2);
            }

            //Extra4 boş değilse iş yap
            if(deger4!=null)
            {
                selectedPosition=Integer.parseInt(deger4);
                // Offset of three: a value of "1" selects index 4, the last topic.
                spinner.setSelection(selectedPosition+3);
            }

            //Extra5 boş değilse iş yap
            if(deger5!=null)
            {
                selectedPosition=Integer.parseInt(deger5);
                // The value is parsed even though the spinner always returns to index 0, so a
                // non-numeric string still throws.
                spinner.setSelection(0);
            }

        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it, since the fragment system attaches the
        // returned view. The receiver is then registered once per action it reads.
        View view=inflater.inflate(R.layout.match_unit3,container,false);
        //Değer yayınlarını almak için dinleyici
        //Extra 1
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite3EslestirmeTestiDegerGonder1"));

        //Extra 2
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite3EslestirmeTestiDegerGonder2"));

        //Extra 3
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite3EslestirmeTestiDegerGonder3"));

        //Extra 4
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite3EslestirmeTestiDegerGonder4"));

        //Extra 5
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(extraReceiver,
                        new IntentFilter("almancaA2_1Unite3EslestirmeTestiDegerGonder5"));

        //TEMA RENGİ İÇİN BLOK
        SharedPreferences sharedPref=getActivity().getSharedPreferences("temaDegistir",0);
        // Defaults to 0, the passivity background, when no theme has been stored.
        themeMode=sharedPref.getInt("temaDegistirDeger",0);
        if(themeMode==0)
        {
            // The flag lets the window draw the system bar backgrounds, so the transparent bar
            // colours reveal the background drawable.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.passivity_background));
        }
        else if(themeMode==1)
        {
            // Same steps as the mode 0 branch, using the night background drawable.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.night_mode_main_background));
        }
        //TEMA RENGİ İÇİN BLOK


        //Son açılan item durumunu kaydetmek için nesne
        prefs=getActivity().getSharedPreferences("almancaA2_1Unite3SonItemDurumu",0);
        // One editor is reused for every selection.
        prefsEditor=prefs.edit();
        // Read before the spinner is filled, because setSelection below needs it.
        savedPosition=prefs.getInt("almancaA2_1Unite3EnSonItemDurumu",0);


        // Must be set before the listener can fire, because every show method uses it.
        fragmentManager=getFragmentManager();

        //Spinner
        spinner=view.findViewById(R.id.matchUnit3Spinner);

        // The list order fixes positions 0 to 4, which the switch and the broadcast offsets depend
        // on.
        List<Unit3Word> list=new ArrayList<>();
        list.add(new Unit3Word("Almanca Mektup 1"));
        list.add(new Unit3Word("Almanca Mektup 2"));
        list.add(new Unit3Word("Was machst du wann? - Almanca Ne Zaman? Ne Yapıyoruz?  Sorusu ve Cevapları 1"));
        list.add(new Unit3Word("Was machst du wann? - Almanca Ne Zaman? Ne Yapıyoruz?  Sorusu ve Cevapları 2"));
        list.add(new Unit3Word("Was machst du wann? - Almanca Ne Zaman? Ne Yapıyoruz?  Sorusu ve Cevapları 3"));

        // Each Unit3Word is rendered with the unit3_match_spinner_item row layout.
        Unit3MatchAdapter adapter=new Unit3MatchAdapter(getActivity(),
                R.layout.unit3_match_spinner_item,list);
        spinner.setAdapter(adapter);
        // The saved index is set before the listener is attached. The spinner reports this initial
        // selection once laid out, which loads the saved topic's fragments.
        spinner.setSelection(savedPosition);


        //Spinner için tema
        if(themeMode==0)
        {
            // The popup uses the same theme background as the window.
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
                // commit() writes synchronously, so the index is stored before any fragment swap
                // happens.
                prefsEditor.putInt("almancaA2_1Unite3EnSonItemDurumu",position)
                        .commit();

                // Positions outside 0 to 4 match no case and leave the shown fragments unchanged.
                switch (position)
                {
                    case 0:
                        //Eşleştirme
                        showUnite3Top0(view);
                        //Ders anlatımı
                        showUnite3Bottom0(view);

                        break;

                    case 1:
                        //Eşleştirme
                        showUnite3Top1(view);
                        //Ders anlatımı
                        showUnite3Bottom1(view);

                        break;

                    case 2:
                        //Eşleştirme
                        showUnite3Top2(view);
                        //Ders anlatımı
                        showUnite3Bottom2(view);

                        break;

                    case 3:
                        //Eşleştirme
                        showUnite3Top3(view);
                        //Ders anlatımı
                        showUnite3Bottom3(view);

                        break;

                    case 4:
                        //Eşleştirme
                        showUnite3Top4(view);
                        //Ders anlatımı
                        showUnite3Bottom4(view);

                        break;


                }
            }

            // Clearing the selection keeps the current fragments in place.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {}
        });

        return view;
    }


    /**
     * Each top method replaces the contents of am_fragment_unit3_top with a new exercise fragment,
     * discarding the previous one.
     */
    public void showUnite3Top0(View view)
    {
        MatchingTestFragment fragment=new MatchingTestFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit3_top,fragment);
        transaction.commit();
    }

    public void showUnite3Top1(View view)
    {
        WordMatchFragment fragment=new WordMatchFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit3_top,fragment);
        transaction.commit();
    }

    public void showUnite3Top2(View view)
    {
        MatchingFragment fragment=new MatchingFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit3_top,fragment);
        transaction.commit();
    }

    public void showUnite3Top3(View view)
    {
        BoardFragment fragment=new BoardFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit3_top,fragment);
        transaction.commit();
    }

    public void showUnite3Top4(View view)
    {
        MatchGameFragment fragment=new MatchGameFragment();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit3_top,fragment);
        transaction.commit();
    }

    /**
     * Bottom methods put a new lesson fragment, A to E for positions 0 to 4, into the container
     * with id am_fragment_unit2_bottom.
     */
    public void showUnite3Bottom0(View view)
    {
        LessonFragmentA fragment=new LessonFragmentA();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite3Bottom1(View view)
    {
        LessonFragmentB fragment=new LessonFragmentB();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite3Bottom2(View view)
    {
        LessonFragmentC fragment=new LessonFragmentC();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    public void showUnite3Bottom3(View view)
    {
        LessonFragmentD fragment=new LessonFragmentD();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }


    /**
     * Position 4 loads LessonFragmentE, the last lesson in the list.
     */
    public void showUnite3Bottom4(View view)
    {
        LessonFragmentE fragment=new LessonFragmentE();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.am_fragment_unit2_bottom,fragment);
        transaction.commit();
    }

    @Override
    public void onDestroyView()
    {
        // One call removes the receiver from all five actions before the view that holds the
        // spinner is destroyed.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(extraReceiver);
        super.onDestroyView();
    }

}
