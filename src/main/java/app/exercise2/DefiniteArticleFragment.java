/*
 * Hosts the six definite-article matching exercises of unit 5 behind a spinner. Picking an item
 * puts a matching-task fragment into frame_lessons2 and a video-link fragment into
 * frame_explanations. It also stores the position in shared preferences, so the next onCreateView
 * reopens the same item. The stored theme value chooses a blue or red gradient for the window and
 * the spinner popup. One broadcast receiver is registered for six actions in onCreateView and
 * unregistered in onDestroyView; through it the hosted tests move the spinner, which runs the same
 * selection listener.
 */
package app.exercise2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.definite3.MatchQuizFragment;
import app.phrase.MatchFragment;
import app.matching63.VocabularyMatchFragment;
import app.entry.first.MatchingQuizFragment;

import quiz.colormatch.Unit5MatchingAdapter;

import matchitems.Unit5MatchingItem;

import vocab.match2.MatchingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the spinner, preferences and fragment manager as fields so that the selection listener,
 * the broadcast receiver and the show methods all work on the same objects.
 */
public class DefiniteArticleFragment extends Fragment
{
    /**
     * Set in onCreateView from getFragmentManager(), so tasks and videos go through the manager
     * that holds this fragment rather than a child manager; every show method needs it to be
     * non-null.
     */
    FragmentManager fragmentManager;
    /**
     * File almancaA2_1Unite5SonItemDurumu; it holds the last picked spinner position under the key
     * almancaA2_1Unite5EnSonItemDurumu.
     */
    SharedPreferences prefs;
    /**
     * Created once in onCreateView and reused by the listener for every save.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from temaDegistir: 0 picks the blue gradient, 1 the red one, and any other value leaves
     * the window and popup unchanged.
     */
    int themeMode;
    String matchTestName = "EslestirmeTestiAlmancaA2_1Unite5";
    Spinner item_menu;
    /**
     * Position loaded from prefs at creation; it is 0 when nothing has been saved yet.
     */
    int savedPosition;
    /**
     * Last number parsed from a test broadcast; for most extras the spinner position is this
     * number plus an offset, not the number itself.
     */
    int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.activity_definite_article,container,false);

        // The same receiver is registered under six action names, one per exercise, so any of the
        // unit's tests reaches onReceive; the extra key, not the action, tells the senders apart.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite5EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite5EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite5EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite5EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite5EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite5EslestirmeTestiDegerGonder6"));

        //Theme dəyişmək üçün kodlar.
        themeMode = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);

        // Makes the status and navigation bars transparent so the gradient window background shows
        // behind them.
        if (themeMode == 0) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable windowBackground = getResources().getDrawable(R.drawable.background_dgrad_blue);
            getActivity().getWindow().setBackgroundDrawable(windowBackground);
        } else if (themeMode == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable windowBackground = getResources().getDrawable(R.drawable.background_dgrad_red);
            getActivity().getWindow().setBackgroundDrawable(windowBackground);
        }

        // Loaded before the spinner is built because savedPosition is needed for the initial
        // selection.
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite5SonItemDurumu", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        savedPosition = prefs.getInt("almancaA2_1Unite5EnSonItemDurumu", 0);

        fragmentManager = getFragmentManager();

        // This layout's spinner id is item_menu2.
        item_menu = (Spinner) view.findViewById(R.id.item_menu2);

        // The order of this list must match the switch cases below: entry 0 opens the first task
        // and first video, and so on up to entry 5.
        List<Unit5MatchingItem> listItem = new ArrayList<>();
        listItem.add(new Unit5MatchingItem("Adjektivdeklination : Definiter Artikel 1"));
        listItem.add(new Unit5MatchingItem("Adjektivdeklination : Definiter Artikel 2"));
        listItem.add(new Unit5MatchingItem("Adjektivdeklination : Definiter Artikel 3"));
        listItem.add(new Unit5MatchingItem("Adjektivdeklination : Definiter Artikel 4"));
        listItem.add(new Unit5MatchingItem("Adjektivdeklination : Definiter Artikel 5"));
        listItem.add(new Unit5MatchingItem("Adjektivdeklination : Definiter Artikel 6"));

        Unit5MatchingAdapter adapter = new Unit5MatchingAdapter(getActivity(),R.layout.spinnerlayout2,listItem);
        item_menu.setAdapter(adapter);
        // Restores the last item, so a saved value from 0 to 5 maps straight to an exercise. Once
        // laid out, the spinner reports this initial selection to the listener set below, which is
        // how the saved task and video appear without a tap.
        item_menu.setSelection(savedPosition);

        // The dropdown gets the same gradient as the window, chosen by the same theme value.
        if (themeMode == 0) {
            Drawable dgr = getResources().getDrawable(R.drawable.background_dgrad_blue);
            item_menu.setPopupBackgroundDrawable(dgr);
        } else if (themeMode == 1) {
            Drawable dgr = getResources().getDrawable(R.drawable.background_dgrad_red);
            item_menu.setPopupBackgroundDrawable(dgr);
        }

        item_menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves before swapping fragments so a reopened screen starts here; commit()
                // writes synchronously. A position outside 0 to 5 would still be saved, but no
                // case matches it and nothing is swapped.
                prefsEditor.putInt("almancaA2_1Unite5EnSonItemDurumu", position).commit();
                // Every case fills both containers, so the task and its video always change
                // together.
                switch (position) {
                    case 0:
                        showFirstTask(view);
                        showFirstExplanation(view);
                        break;
                    case 1:
                        showSecondTask(view);
                        showSecondExplanation(view);
                        break;
                    case 2:
                        showThirdTask(view);
                        showThirdExplanation(view);
                        break;
                    case 3:
                        showFourthTask(view);
                        showFourthExplanation(view);
                        break;
                    case 4:
                        showFifthTask(view);
                        showFifthExplanation(view);
                        break;
                    case 5:
                        showSixthTask(view);
                        showSixthExplanation(view);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // LocalBroadcastManager drops the receiver from every filter it was registered with, so
        // this single call undoes all six registrations.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }

    // Moves the spinner to the item sent back by a matching test.
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra holds a position as a decimal string, and a non-numeric value makes
            // parseInt throw NumberFormatException out of onReceive. The keys are checked in
            // order, so if an intent carried several, the last one found would win.
            String result1 = intent.getStringExtra("almancaA2_1Unite5EslestirmeTestiDeger1");
            if (result1 != null) {
                selectedPosition = Integer.parseInt(result1);
                // When the new position differs from the current one, the spinner calls
                // onItemSelected, which saves it and swaps both fragments.
                item_menu.setSelection(selectedPosition);
            }

            String result2 = intent.getStringExtra("almancaA2_1Unite5EslestirmeTestiDeger2");
            if (result2 != null) {
                selectedPosition = Integer.parseInt(result2);
                // The second key's number is shifted by one, so a value of "1" selects position 2;
                // keys 3 to 5 add 2, 3 and 4 in the same way.
                item_menu.setSelection(selectedPosition + 1);
            }

            String result3 = intent.getStringExtra("almancaA2_1Unite5EslestirmeTestiDeger3");
            if (result3 != null) {
                selectedPosition = Integer.parseInt(result3);
                item_menu.setSelection(selectedPosition + 2);
            }

            String result4 = intent.getStringExtra("almancaA2_1Unite5EslestirmeTestiDeger4");
            if (result4 != null) {
                selectedPosition = Integer.parseInt(result4);
                item_menu.setSelection(selectedPosition + 3);
            }

            String result5 = intent.getStringExtra("almancaA2_1Unite5EslestirmeTestiDeger5");
            if (result5 != null) {
                selectedPosition = Integer.parseInt(result5);
                item_menu.setSelection(selectedPosition + 4);
            }

            String result6 = intent.getStringExtra("almancaA2_1Unite5EslestirmeTestiDeger6");
            if (result6 != null) {
                selectedPosition = Integer.parseInt(result6);
                // The sixth key ignores its parsed number and always sends the spinner back to the
                // first item, position 0.
                item_menu.setSelection(0);
            }
        }
    };


    public void showFirstExplanation(View view)
    {
        // The explanation methods differ only in which app.youtube2 fragment they create. replace
        // removes whatever is in frame_explanations, so only one video fragment is shown at a
        // time.
        Fragment fragment = new app.youtube2.YoutubeLinkFragmentA();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showSecondExplanation(View view)
    {
        Fragment fragment = new app.youtube2.YoutubeLinkFragmentB();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showThirdExplanation(View view)
    {
        Fragment fragment = new app.youtube2.YoutubeLinkFragmentC();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showFourthExplanation(View view)
    {
        Fragment fragment = new app.youtube2.YoutubeLinkFragmentD();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showFifthExplanation(View view) 
    {
        Fragment fragment = new app.youtube2.YoutubeLinkFragmentE();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showSixthExplanation(View view) 
    {
        Fragment fragment = new app.youtube2.YoutubeLinkFragmentF();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_explanations, fragment);
        transaction.commit();
    }

    public void showFirstTask(View view) 
    {
        // Each task method puts a new fragment into frame_lessons2 and replaces the previous one.
        // commit() schedules the change instead of running it at once.
        Fragment fragment = new MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons2, fragment);
        transaction.commit();
    }

    public void showSecondTask(View view) 
    {
        // Fully qualified because the MatchingFragment imported from vocab.match2 is already used
        // for the first task.
        Fragment fragment = new app.bookmark.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons2, fragment);
        transaction.commit();
    }

    public void showThirdTask(View view) 
    {
        Fragment fragment = new MatchQuizFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons2, fragment);
        transaction.commit();
    }

    public void showFourthTask(View view) 
    {
        Fragment fragment = new MatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons2, fragment);
        transaction.commit();
    }

    public void showFifthTask(View view) 
    {
        Fragment fragment = new VocabularyMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons2, fragment);
        transaction.commit();
    }

    public void showSixthTask(View view) 
    {
        // The sixth task comes from app.entry.first; the selection order in the switch, not the
        // class name, decides which list entry opens it.
        Fragment fragment = new MatchingQuizFragment() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_lessons2, fragment);
        transaction.commit();
    }
}
