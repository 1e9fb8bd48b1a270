/*
 * Runs one unit's lesson screen: a spinner of eleven topics, where choosing a topic saves its
 * index and loads an exercise into ders_container and a video or link fragment into
 * alistirma_container. The saved index is read back so the spinner reopens on the last topic. A
 * local broadcast receiver lets other screens move the spinner, and any change of selection runs
 * the same loading path. onCreateView must run first, because it sets the fragment manager that
 * every show method uses. onDestroyView removes the receiver again.
 */
package app.exercise2;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import quiz.colormatch.Unit10MatchAdapter;
import words.Unit10Word;

import java.util.ArrayList;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

public class LessonFragment extends Fragment {

    String testName = "EslestirmeTestiAlmancaA2_1Unite10";
    /**
     * selectedPosition keeps the last number the receiver parsed, before its offset is added.
     * themeMode is the theme value read in onCreateView. lastItem is the spinner index saved by
     * the selection listener.
     */
    int selectedPosition, themeMode, lastItem;
    /**
     * This field is assigned in onCreateView. Any show method called before that throws
     * NullPointerException.
     */
    FragmentManager fragmentManager;
    Spinner topicSpinner;
    /**
     * Both fields use the almancaA2_1Unite10SonItemDurumu preferences file. The editor is created
     * once and reused for every selection save.
     */
    SharedPreferences progressPrefs;
    SharedPreferences.Editor progressEditor;
    
    /**
     * Called for spinner position 0. replace removes whatever fragment is in ders_container and
     * adds a new instance, so a topic's exercise always starts fresh. The transaction is not added
     * to the back stack, so Back does not bring the earlier exercise back. The View argument is
     * not read.
     */
    public void showExercise1(View v){
        lesson.matching.MatchingTestFragment matchingTestFragment =new lesson.matching.MatchingTestFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingTestFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 1 calls this. It puts a new quiz.match2.MatchFragment into ders_container,
     * with no back stack entry.
     */
    public void showExercise2(View v){
        quiz.match2.MatchFragment matchFragment =new quiz.match2.MatchFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 2 calls this. It puts a new app.quiz14.MatchingTestFragment into
     * ders_container.
     */
    public void showExercise3(View v){
        app.quiz14.MatchingTestFragment matchingTestFragment =new app.quiz14.MatchingTestFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingTestFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 3 calls this. It puts a new exercises.MatchingFragment into ders_container.
     */
    public void showExercise4(View v){
        exercises.MatchingFragment matchingFragment =new exercises.MatchingFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 4 calls this. It puts a new app.matching74.MatchingFragment into
     * ders_container.
     */
    public void showExercise5(View v){
        app.matching74.MatchingFragment matchingFragment =new app.matching74.MatchingFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 5 calls this. It puts a new app.matching76.MatchingTestFragment into
     * ders_container.
     */
    public void showExercise6(View v){
        app.matching76.MatchingTestFragment matchingTestFragment =new app.matching76.MatchingTestFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingTestFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 6, the first of the five topics in the second group, calls this. It puts a
     * new app.matching.MatchingFragment into ders_container.
     */
    public void showExercise7(View v){
        app.matching.MatchingFragment matchingFragment =new app.matching.MatchingFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 7 calls this. It puts a new app.reflexive2.PairMatchFragment into
     * ders_container.
     */
    public void showExercise8(View v){
        app.reflexive2.PairMatchFragment pairMatchFragment =new app.reflexive2.PairMatchFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,pairMatchFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 8 calls this. It puts a new app.quiz.matching2.MatchingTestFragment into
     * ders_container.
     */
    public void showExercise9(View v){
        app.quiz.matching2.MatchingTestFragment matchingTestFragment =new app.quiz.matching2.MatchingTestFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingTestFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 9 calls this. It puts a new app.matching66.MatchingFragment into
     * ders_container.
     */
    public void showExercise10(View v){
        app.matching66.MatchingFragment matchingFragment =new app.matching66.MatchingFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 10, the last topic, calls this. It puts a new
     * app.reflexive5.MatchingTestFragment into ders_container.
     */
    public void showExercise11(View v){
        app.reflexive5.MatchingTestFragment matchingTestFragment =new app.reflexive5.MatchingTestFragment();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ders_container,matchingTestFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Called for spinner position 0, right after showExercise1. Explanations go into
     * alistirma_container, a different container from the exercise, so the two fragments are shown
     * side by side. There is no back stack entry here either.
     */
    public void showExplanation1(View v){
        app.video.tutorial.VideoFragmentC videoFragmentC =new app.video.tutorial.VideoFragmentC();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentC);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 1 calls this after showExercise2. It puts VideoFragmentD into
     * alistirma_container.
     */
    public void showExplanation2(View v){
        app.video.tutorial.VideoFragmentD videoFragmentD =new app.video.tutorial.VideoFragmentD();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentD);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 2 calls this after showExercise3. It puts VideoFragmentE into
     * alistirma_container.
     */
    public void showExplanation3(View v){
        app.video.tutorial.VideoFragmentE videoFragmentE =new app.video.tutorial.VideoFragmentE();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentE);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 3 calls this after showExercise4. It puts VideoFragmentF into
     * alistirma_container.
     */
    public void showExplanation4(View v){
        app.video.tutorial.VideoFragmentF videoFragmentF =new app.video.tutorial.VideoFragmentF();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentF);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 4 calls this after showExercise5. It puts VideoFragmentG into
     * alistirma_container.
     */
    public void showExplanation5(View v){
        app.video.tutorial.VideoFragmentG videoFragmentG =new app.video.tutorial.VideoFragmentG();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentG);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 5 calls this after showExercise6. It puts VideoFragmentH into
     * alistirma_container.
     */
    public void showExplanation6(View v){
        app.video.tutorial.VideoFragmentH videoFragmentH =new app.video.tutorial.VideoFragmentH();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentH);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 6 calls this after showExercise7. It puts VideoFragmentI into
     * alistirma_container.
     */
    public void showExplanation7(View v){
        app.video.tutorial.VideoFragmentI videoFragmentI =new app.video.tutorial.VideoFragmentI();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentI);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 7 calls this. It loads VideoLinkFragmentOne, the first of the two link
     * fragments, in place of a VideoFragment letter class.
     */
    public void showExplanation8(View v){
        app.video.tutorial.VideoLinkFragmentOne videoLinkFragmentOne =new app.video.tutorial.VideoLinkFragmentOne();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoLinkFragmentOne);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 8 calls this. It loads VideoLinkFragmentTwo into alistirma_container.
     */
    public void showExplanation9(View v){
        app.video.tutorial.VideoLinkFragmentTwo videoLinkFragmentTwo =new app.video.tutorial.VideoLinkFragmentTwo();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoLinkFragmentTwo);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 9 calls this. It uses VideoFragmentA, so the letter classes are not in
     * position order: A and B serve the last two topics.
     */
    public void showExplanation10(View v){
        app.video.tutorial.VideoFragmentA videoFragmentOne =new app.video.tutorial.VideoFragmentA();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentOne);
        fragmentTransaction.commit();
    }
    
    /**
     * Spinner position 10 calls this after showExercise11. It puts VideoFragmentB into
     * alistirma_container.
     */
    public void showExplanation11(View v){
        app.video.tutorial.VideoFragmentB videoFragmentTwo =new app.video.tutorial.VideoFragmentB();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.alistirma_container,videoFragmentTwo);
        fragmentTransaction.commit();
    }
    
    // Moves the spinner to the topic reported by a matching test
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
    
        // All eleven extras are checked in order, whichever of the eleven actions arrived. Each
        // value present must parse as an int, or parseInt throws NumberFormatException. If more
        // than one extra is present, the last one checked sets the final selection. Extra N adds
        // N-1 to its number, except extra 11, which always selects 0. setSelection calls the
        // listener only when the index changes, and the listener then loads that topic's
        // fragments.
        @Override
        public void onReceive(Context context, Intent intent) {
        
            String incomingMessage1 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger1");
            if (incomingMessage1 != null) {
                // Extra 1 has no offset, so a value of "3" selects index 3.
                selectedPosition = Integer.parseInt(incomingMessage1);
                topicSpinner.setSelection(selectedPosition);
            }
            String incomingMessage2 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger2");
            if (incomingMessage2 != null) {
                selectedPosition = Integer.parseInt(incomingMessage2);
                // An offset of 1 is added, so a value of "4" selects index 5.
                topicSpinner.setSelection(selectedPosition+1);
            }
            String incomingMessage3 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger3");
            if (incomingMessage3 != null) {
                selectedPosition = Integer.parseInt(incomingMessage3);
                // An offset of 2 is added, so a value of "2" selects index 4.
                topicSpinner.setSelection(selectedPosition+2);
            }
            String incomingMessage4 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger4");
            if (incomingMessage4 != null) {
                selectedPosition = Integer.parseInt(incomingMessage4);
                // An offset of 3 is added, so a value of "1" selects index 4.
                topicSpinner.setSelection(selectedPosition+3);
            }   
            String incomingMessage5 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger5");
            if (incomingMessage5 != null) {
                selectedPosition = Integer.parseInt(incomingMessage5);
                // An offset of 4 is added, so a value of "0" selects index 4.
                topicSpinner.setSelection(selectedPosition+4);
            }   
            String incomingMessage6 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger6");
            if (incomingMessage6 != null) {
                selectedPosition = Integer.parseInt(incomingMessage6);
                // An offset of 5 is added, so a value of "3" selects index 8.
                topicSpinner.setSelection(selectedPosition+5);
            }   
            String incomingMessage7 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger7");
            if (incomingMessage7 != null) {
                selectedPosition = Integer.parseInt(incomingMessage7);
                // An offset of 6 is added, so a value of "1" selects index 7.
                topicSpinner.setSelection(selectedPosition+6);
            }   
            String incomingMessage8 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger8");
            if (incomingMessage8 != null) {
                selectedPosition = Integer.parseInt(incomingMessage8);
                // An offset of 7 is added, so a value of "2" selects index 9.
                topicSpinner.setSelection(selectedPosition+7);
            }   
            String incomingMessage9 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger9");
            if (incomingMessage9 != null) {
                selectedPosition = Integer.parseInt(incomingMessage9);
                // An offset of 8 is added, so a value of "1" selects index 9.
                topicSpinner.setSelection(selectedPosition+8);
            }   
            String incomingMessage10 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger10");
            if (incomingMessage10 != null) {
                selectedPosition = Integer.parseInt(incomingMessage10);
                // An offset of 9 is added, so a value of "1" selects index 10, the last topic.
                topicSpinner.setSelection(selectedPosition+9);
            } 
            String incomingMessage11 = intent.getStringExtra("almancaA2_1Unite10EslestirmeTestiDeger11");
            if (incomingMessage11 != null) {
                selectedPosition = Integer.parseInt(incomingMessage11);
                // The parsed number is stored in selectedPosition, but the spinner always goes
                // back to index 0, the first topic, whatever the value is.
                topicSpinner.setSelection(0);
            }
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson, container, false);

        // The same receiver object is registered eleven times, once per action, on the application
        // context's LocalBroadcastManager. The single unregisterReceiver call in onDestroyView
        // removes all eleven. The registrations happen on each view creation, which matches the
        // removal on each view destruction.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite10EslestirmeTestiDegerGonder11"));
        SharedPreferences temaPreferences;
        temaPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme value defaults to 0. Only 0 and 1 change the window, and any other value
        // leaves the activity window as it was.
        themeMode = temaPreferences.getInt("temaDegistirDeger",0);
        if(themeMode == 0){
            Window window1=getActivity().getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the bar colours to take effect.
            // With both bars transparent, the window background drawable set below shows behind
            // them.
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window1.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window1.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable d=getResources().getDrawable(R.drawable.sonuc_kart_acik);
            // This changes the whole activity window, not just this fragment, and the change stays
            // after the fragment is replaced.
            window1.setBackgroundDrawable(d);
        }else if(themeMode == 1){
            Window window2=getActivity().getWindow();
            window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window2.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window2.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable drawable=getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            // Mode 1 takes the same steps as mode 0, with the sonuc_kart_koyu drawable in place of
            // sonuc_kart_acik.
            window2.setBackgroundDrawable(drawable);
        }
        progressPrefs = getActivity().getSharedPreferences("almancaA2_1Unite10SonItemDurumu",Context.MODE_PRIVATE);
        progressEditor = progressPrefs.edit();
        // The saved index defaults to 0, the first topic, when no index has been stored yet.
        lastItem = progressPrefs.getInt("almancaA2_1Unite10EnSonItemDurumu",0);
        // This must be assigned before the spinner listener is attached, because every selection
        // calls show methods that use it.
        fragmentManager = getFragmentManager();
        
        topicSpinner = (Spinner) view.findViewById(R.id.topic_spinner);
        // The list order matters: an item's index is its spinner position, and both the switch
        // below and the receiver's offsets depend on that. The eleven entries run from index 0 to
        // 10: six for the first group and five for the second.
        List<Unit10Word> items = new ArrayList<Unit10Word>();
        items.add(new Unit10Word("\"dass\" Cümleleri 1"));
        items.add(new Unit10Word("\"dass\" Cümleleri 2"));
        items.add(new Unit10Word("\"dass\" Cümleleri 3"));
        items.add(new Unit10Word("\"dass\" Cümleleri 4"));
        items.add(new Unit10Word("\"dass\" Cümleleri 5"));
        items.add(new Unit10Word("\"dass\" Cümleleri 6"));
        items.add(new Unit10Word("Reflexive Verben 1"));
        items.add(new Unit10Word("Reflexive Verben 2"));
        items.add(new Unit10Word("Reflexive Verben 3"));
        items.add(new Unit10Word("Reflexive Verben 4"));
        items.add(new Unit10Word("Reflexive Verben 5")); 
        // Each row is drawn by Unit10MatchAdapter with the unit10_match_row layout.
        Unit10MatchAdapter adapter = new Unit10MatchAdapter(getActivity(), R.layout.unit10_match_row, items);
        topicSpinner.setAdapter(adapter);
        // Restores the topic saved by the listener on the last visit, before the listener itself
        // is attached.
        topicSpinner.setSelection(lastItem);
        // The dropdown popup follows the same theme value as the window. Any value other than 0 or
        // 1 keeps the default popup background.
        if (themeMode == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.sonuc_kart_acik);
            topicSpinner.setPopupBackgroundDrawable(drawable);
        } else if (themeMode == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.sonuc_kart_koyu);
            topicSpinner.setPopupBackgroundDrawable(drawable);
        }
        topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    // commit() writes to disk right away, so the index is saved before any
                    // fragment is swapped. On the next onCreateView it comes back through
                    // lastItem.
                    progressEditor.putInt("almancaA2_1Unite10EnSonItemDurumu", position).commit();
                    // Each position loads one exercise and one explanation, as a pair. A position
                    // outside 0 to 10 still saves the index but loads nothing.
                    switch (position) {
                        case 0:
     
                            showExercise1(selectedView);
                            showExplanation1(selectedView);
                        break;
    
                        case 1:
                            showExercise2(selectedView);
                            showExplanation2(selectedView);
                        break;
                    case 2:
                            showExercise3(selectedView);
                            showExplanation3(selectedView);
                        break;
                    case 3:
                            showExercise4(selectedView);
                            showExplanation4(selectedView);
                        break;    
                    case 4:
                            showExercise5(selectedView);
                            showExplanation5(selectedView);
                        break;
                    case 5:
                            showExercise6(selectedView);
                            showExplanation6(selectedView);
                        break;
                    case 6:
                            showExercise7(selectedView);
                            showExplanation7(selectedView);
                        break;
                    case 7:
                            showExercise8(selectedView);
                            showExplanation8(selectedView);
                        break;
                    case 8:
                            showExercise9(selectedView);
                            showExplanation9(selectedView);
                        break;

                    case 9:
                            showExercise10(selectedView);
                            showExplanation10(selectedView);
                        break;

                    case 10:
                            showExercise11(selectedView);
                            showExplanation11(selectedView);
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
    public void onDestroyView() {
        // Removes all eleven registrations at once. This runs before super.onDestroyView, so later
        // broadcasts can no longer move the spinner of a view that is gone.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }
}
