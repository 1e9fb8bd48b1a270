/*
 * Shows a spinner of fourteen exercise topics. Whenever the selected position changes, it swaps
 * one exercise fragment into the idFrame container and one lesson fragment into the idFrameParts
 * container. onCreateView wires everything up: it registers a local broadcast receiver for
 * fourteen actions, applies one of two window backgrounds from a stored theme value, restores the
 * last chosen spinner position from preferences and attaches the selection listener. The listener
 * saves each new position and dispatches through a switch to a pair of open methods that share the
 * fragmentManager field. Broadcasts move the spinner, which runs the same listener path, and
 * onDestroyView removes the receiver again.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.lessons.LessonEightFragment;
import app.lessons.LessonElevenFragment;
import app.lessons.LessonFiveFragment;
import app.lessons.LessonFourFragment;
import app.lessons.LessonFourteenFragment;
import app.lessons.LessonNineFragment;
import app.lessons.LessonOneFragment;
import app.lessons.LessonSevenFragment;
import app.lessons.LessonSixFragment;
import app.lessons.LessonTenFragment;
import app.lessons.LessonThirteenFragment;
import app.lessons.LessonThreeFragment;
import app.lessons.LessonTwelveFragment;
import app.lessons.LessonTwoFragment;
import app.colormatch.ColorMatchAdapterThree;
import app.lesson.model.TextHolderC;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the spinner, preferences and fragment manager as fields, so the receiver, the open methods
 * and the listener created in onCreateView all reach the same instances.
 */
public class MatchingTestFragment5 extends Fragment
{

    /**
     * Set in onCreateView from getFragmentManager(); every open method calls beginTransaction on
     * it, so none of them can run before the view has been created.
     */
    FragmentManager fragmentManager;
    /**
     * Holds the raw number parsed from the latest broadcast extra, not the position actually
     * selected, which adds an offset to it (or is 0 for the fourteenth extra).
     */
    int selectedIndex;
    /**
     * Assigned in onCreateView and read by the receiver. The register call in onCreateView and the
     * unregister call in onDestroyView keep broadcasts arriving only while this view exists.
     */
    Spinner spinner;
    /**
     * Position restored from preferences when the view is created, 0 when nothing was stored; the
     * listener overwrites the stored value on each selection.
     */
    int lastItemPosition;
    String testName="EslestirmeTestiAlmancaA2_2Unite13";
    /**
     * Read from the temaDegistir preferences; only 0 and 1 change the window and popup
     * backgrounds, and any other value leaves them as they were.
     */
    int themeMode;
    /**
     * Preference file that holds the last selected spinner position for this screen.
     */
    SharedPreferences prefs;
    /**
     * Created once from prefs and reused by the listener, which commits a putInt on it for every
     * selection.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * One receiver instance serves all fourteen registered actions; it ignores the action and
     * reads every extra, so it reacts the same way whichever action carried the value.
     */
    public BroadcastReceiver answerReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

           // Each value moves the spinner by its extra's offset; the last one returns to the first item
           String received1=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger1");
            // Each extra is checked on its own and the blocks run top to bottom, so an intent
            // carrying several extras selects several positions in turn and the last one present
            // wins; Integer.parseInt throws NumberFormatException for a non-numeric value, and
            // nothing here catches it.
            if(received1!=null)
            {
                // Extra 1 has no offset: a value of 3 selects position 3, the fourth spinner entry
                // "Personalpronomen 4".
                selectedIndex=Integer.parseInt(received1);
                spinner.setSelection(selectedIndex);
            }
            String received2=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger2");
            if(received2!=null)
            {
                selectedIndex=Integer.parseInt(received2);
                // Worked example: received2 = "4" stores 4 in selectedIndex but selects position
                // 5, "Personalpronomen 6", which the listener maps to exercise H and
                // LessonElevenFragment.
                spinner.setSelection(selectedIndex+1);
            }
            String received3=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger3");
            if(received3!=null)
            {
                selectedIndex=Integer.parseInt(received3);
                spinner.setSelection(selectedIndex+2);
            }
            String received4=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger4");
            if(received4!=null)
            {
                selectedIndex=Integer.parseInt(received4);
                spinner.setSelection(selectedIndex+3);
            }
            String received5=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger5");
            if(received5!=null)
            {
                selectedIndex=Integer.parseInt(received5);
                spinner.setSelection(selectedIndex+4);
            }
            String received6=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger6");
            if(received6!=null)
            {
                selectedIndex=Integer.parseInt(received6);
                spinner.setSelection(selectedIndex+5);
            }
            String received7=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger7");
            if(received7!=null)
            {
                selectedIndex=Integer.parseInt(received7);
                spinner.setSelection(selectedIndex+6);
            }
            String received8=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger8");
            if(received8!=null)
            {
                selectedIndex=Integer.parseInt(received8);
                // The offset grows by one per extra: received8 = "2" selects position 9, which the
                // listener maps to exercise L and LessonOneFragment.
                spinner.setSelection(selectedIndex+7);
            }
            String received9=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger9");
            if(received9!=null)
            {
                selectedIndex=Integer.parseInt(received9);
                spinner.setSelection(selectedIndex+8);
            }
            String received10=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger10");
            if(received10!=null)
            {
                selectedIndex=Integer.parseInt(received10);
                spinner.setSelection(selectedIndex+9);
            }
            String received11=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger11");
            if(received11!=null)
            {
                selectedIndex=Integer.parseInt(received11);
                spinner.setSelection(selectedIndex+10);
            }
            String received12=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger12");
            if(received12!=null)
            {
                selectedIndex=Integer.parseInt(received12);
                spinner.setSelection(selectedIndex+11);
            }
            String received13=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger13");
            if(received13!=null)
            {
                selectedIndex=Integer.parseInt(received13);
                spinner.setSelection(selectedIndex+12);
            }
            String received14=intent.getStringExtra("almancaA2_2Unite13EslestirmeTestiDeger14");
            if(received14!=null)
            {
                selectedIndex=Integer.parseInt(received14);
                // The parsed value is still stored, but the selection ignores it and goes to
                // position 0; if the spinner already shows position 0, Spinner reports no change,
                // so the listener is not called and no fragments are reloaded.
                spinner.setSelection(0);
            }
        }
    };

    /**
     * Replaces whatever is in the idFrame container with a new app.matching6 MatchingFragment.
     * Each openExercise method follows these steps with a different fragment class and builds a
     * fresh instance per call, so exercise state is not kept across selections.
     */
    public void openExerciseY(View view)
    {
        app.matching6.MatchingFragment matchingFragment=new app.matching6.MatchingFragment();
        // A new transaction is needed per call because a committed FragmentTransaction cannot be
        // committed again.
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        // commit() schedules the replace rather than running it at once, so the new fragment is
        // not yet attached when this method returns; there is no addToBackStack call, so Back does
        // not step through earlier selections.
        openFragment.commit();
    }
    public void openExerciseZ(View view)
    {
        app.matching21.MatchingFragment matchingFragment=new app.matching21.MatchingFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    /**
     * Used for spinner position 10, the first "lassen" entry. Methods A to D cover positions 10 to
     * 13, while E to L plus Y and Z cover 0 to 9, so the letters do not follow spinner order.
     */
    public void openExerciseA(View view)
    {
        app.exercise.lassen1.PairMatchFragment matchingFragment=new app.exercise.lassen1.PairMatchFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseB(View view)
    {
        app.lesson.matching2.MatchingTestFragment matchingFragment=new app.lesson.matching2.MatchingTestFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseC(View view)
    {
        app.matching14.MatchingFragment matchingFragment=new app.matching14.MatchingFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseD(View view)
    {
        app.matching17.MatchingFragment matchingFragment=new app.matching17.MatchingFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseE(View view)
    {
        app.pronoun3.MatchFragment matchingFragment=new app.pronoun3.MatchFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseF(View view)
    {
        app.vocab.match3.MatchFragment matchingFragment=new app.vocab.match3.MatchFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseG(View view)
    {
        app.pronoun5.PronounMatchFragment matchingFragment=new app.pronoun5.PronounMatchFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseH(View view)
    {
        app.matching26.MatchingFragment matchingFragment=new app.matching26.MatchingFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseI(View view)
    {
        app.matching29.MatchingFragment matchingFragment=new app.matching29.MatchingFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseJ(View view)
    {
        app.vocab.match4.MatchingTestFragment matchingFragment=new app.vocab.match4.MatchingTestFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseK(View view)
    {
        app.pronoun.exercise.PronounMatchFragment matchingFragment=new app.pronoun.exercise.PronounMatchFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }
    public void openExerciseL(View view)
    {
        app.matching7.MatchingFragment matchingFragment=new app.matching7.MatchingFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrame,matchingFragment);
        openFragment.commit();
    }

    /**
     * The openSelection methods mirror the openExercise ones but target the idFrameParts
     * container, so one selection changes two separate containers with two separate commits.
     */
    public void openSelectionM(View view)
    {
        LessonSixFragment lessonSixFragment=new LessonSixFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonSixFragment);
        openFragment.commit();
    }
    public void openSelectionN(View view)
    {
        LessonSevenFragment lessonSevenFragment=new LessonSevenFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonSevenFragment);
        openFragment.commit();
    }
    public void openSelectionO(View view)
    {
        LessonTwoFragment lessonTwoFragment=new LessonTwoFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonTwoFragment);
        openFragment.commit();
    }
    public void openSelectionP(View view)
    {
        LessonThreeFragment lessonThreeFragment=new LessonThreeFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonThreeFragment);
        openFragment.commit();
    }
    public void openSelectionQ(View view)
    {
        LessonFourFragment lessonFourFragment=new LessonFourFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonFourFragment);
        openFragment.commit();
    }
    public void openSelectionR(View view)
    {
        LessonFiveFragment lessonFiveFragment=new LessonFiveFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonFiveFragment);
        openFragment.commit();
    }
    public void openSelectionS(View view)
    {
        LessonEightFragment lessonEightFragment=new LessonEightFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonEightFragment);
        openFragment.commit();
    }
    public void openSelectionT(View view)
    {
        LessonNineFragment lessonNineFragment=new LessonNineFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonNineFragment);
        openFragment.commit();
    }
    public void openSelectionU(View view)
    {
        LessonTenFragment lessonTenFragment=new LessonTenFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonTenFragment);
        openFragment.commit();
    }
    public void openSelectionV(View view)
    {
        LessonElevenFragment lessonElevenFragment=new LessonElevenFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonElevenFragment);
        openFragment.commit();
    }
    public void openSelectionW(View view)
    {
        LessonTwelveFragment lessonTwelveFragment=new LessonTwelveFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonTwelveFragment);
        openFragment.commit();
    }
    public void openSelectionX(View view)
    {
        LessonThirteenFragment lessonThirteenFragment=new LessonThirteenFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonThirteenFragment);
        openFragment.commit();
    }
    public void openSelectionY(View view)
    {
        LessonFourteenFragment lessonFourteenFragment=new LessonFourteenFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonFourteenFragment);
        openFragment.commit();
    }
    /**
     * Reached from position 9 together with openExerciseL, so LessonOneFragment is paired with the
     * tenth entry, not the first.
     */
    public void openSelectionZ(View view)
    {
        LessonOneFragment lessonOneFragment=new LessonOneFragment();
        FragmentTransaction openFragment=fragmentManager.beginTransaction();
        openFragment.replace(R.id.idFrameParts,lessonOneFragment);
        openFragment.commit();
    }

    /**
     * Sets up the receiver, theme, preferences, spinner and listener in that order; the listener
     * is attached last so it exists only once the adapter and restored position are in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view=inflater.inflate(R.layout.fragment_matching_lesson4,container,false);

        // Registered through the application context, so the app's single LocalBroadcastManager is
        // used; the fourteen calls add fourteen filters for the same receiver object.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder12"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder13"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver, new IntentFilter("almancaA2_2Unite13EslestirmeTestiDegerGonder14"));

        // Defaults to 0 when the key is missing, which selects the first background branch.
        themeMode=getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE).getInt("temaDegistirDeger",0);

        // Both branches set FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and make the status and navigation
        // bars transparent, so the window background set below shows through; they differ only in
        // the drawable.
        if(themeMode==0)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));

            Drawable background = getResources().getDrawable(R.drawable.ic_optionsmenu3);
            // This changes the host activity's window, so the background stays after this fragment
            // is gone until something else replaces it.
            getActivity().getWindow().setBackgroundDrawable(background);

        }else if(themeMode==1)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));

            Drawable background = getResources().getDrawable(R.drawable.ic_optionsmenu2);
            getActivity().getWindow().setBackgroundDrawable(background);
        }

        // The preference file and key are specific to this screen, so its saved position is kept
        // apart from those of other screens.
        prefs=getActivity().getSharedPreferences("almancaA2_2Unite13SonItemDurumu",Context. MODE_PRIVATE);
        prefsEditor=prefs.edit();
        lastItemPosition=prefs.getInt("almancaA2_2Unite13EnSonItemDurumu",0);

        // Assigned before the listener is attached, because the first onItemSelected call already
        // runs the open methods that need it.
        fragmentManager=getFragmentManager();
        spinner=view.findViewById(R.id.idLesson3SpinnerB4);
        // List order defines the positions used by the switch and by the broadcast offsets: 0 to 9
        // are the ten Personalpronomen items and 10 to 13 are the four lassen items.
        List<TextHolderC> spinnerList=new ArrayList<>();
        spinnerList.add(new TextHolderC("Personalpronomen 1"));
        spinnerList.add(new TextHolderC("Personalpronomen 2"));
        spinnerList.add(new TextHolderC("Personalpronomen 3"));
        spinnerList.add(new TextHolderC("Personalpronomen 4"));
        spinnerList.add(new TextHolderC("Personalpronomen 5"));
        spinnerList.add(new TextHolderC("Personalpronomen 6"));
        spinnerList.add(new TextHolderC("Personalpronomen 7"));
        spinnerList.add(new TextHolderC("Personalpronomen 8"));
        spinnerList.add(new TextHolderC("Personalpronomen 9"));
        spinnerList.add(new TextHolderC("Personalpronomen 10"));
        // Position 10 starts here; with fourteen items, the valid positions are 0 to 13.
        spinnerList.add(new TextHolderC("Das Verb \"lassen\" 1"));
        spinnerList.add(new TextHolderC("Das Verb \"lassen\" 2"));
        spinnerList.add(new TextHolderC("Das Verb \"lassen\" 3"));
        spinnerList.add(new TextHolderC("Das Verb \"lassen\" 4"));

        // The adapter renders each TextHolderC in the list with the shape_spinneritem4 item
        // layout.
        ColorMatchAdapterThree adapter=new ColorMatchAdapterThree( getActivity(),R.layout.shape_spinneritem4,spinnerList);
        spinner.setAdapter(adapter);
        // Restores the saved position before the listener exists. The spinner still reports this
        // selection to the listener on its first layout, which is what loads the initial pair of
        // fragments; a stored 5, for example, opens exercise H and LessonElevenFragment when the
        // screen appears.
        spinner.setSelection(lastItemPosition);

        // Same theme choice as above, applied to the dropdown popup so it matches the window
        // background.
        if(themeMode==0)
        {
            Drawable background = getResources().getDrawable(R.drawable.ic_optionsmenu3);
            spinner.setPopupBackgroundDrawable(background);

        }else if(themeMode==1)
        {
            Drawable background = getResources().getDrawable(R.drawable.ic_optionsmenu2);
            spinner.setPopupBackgroundDrawable(background);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // commit() writes the value before the fragments change. The stored position is
                // whatever was selected last, whether by touch or by a broadcast, and it becomes
                // the restored position next time.
                prefsEditor.putInt("almancaA2_2Unite13EnSonItemDurumu",i).commit();

                // Each case opens one exercise and one lesson fragment. There is no default
                // branch, so a list item added without a matching case would have its position
                // saved but would open nothing.
                switch (i)
                {
                    // Position 0, "Personalpronomen 1", opens the app.matching6 exercise and
                    // LessonSixFragment.
                    case 0:
                        openExerciseY(view);
                        openSelectionM(view);
                        break;

                    case 1:
                        openExerciseZ(view);
                        openSelectionN(view);
                        break;

                    case 2:
                        openExerciseE(view);
                        openSelectionS(view);
                        break;

                    case 3:
                        openExerciseF(view);
                        openSelectionT(view);
                        break;

                    case 4:
                        openExerciseG(view);
                        openSelectionU(view);
                        break;

                    case 5:
                        openExerciseH(view);
                        openSelectionV(view);
                        break;

                    case 6:
                        openExerciseI(view);
                        openSelectionW(view);
                        break;

                    case 7:
                        openExerciseJ(view);
                        openSelectionX(view);
                        break;

                    case 8:
                        openExerciseK(view);
                        openSelectionY(view);
                        break;

                    case 9:
                        openExerciseL(view);
                        openSelectionZ(view);
                        break;

                    // Position 10 starts the lassen group, with the lassen1 PairMatchFragment and
                    // LessonTwoFragment.
                    case 10:
                        openExerciseA(view);
                        openSelectionO(view);
                        break;

                    case 11:
                        openExerciseB(view);
                        openSelectionP(view);
                        break;

                    case 12:
                        openExerciseC(view);
                        openSelectionQ(view);
                        break;

                    // Position 13, the last item, opens the app.matching17 exercise and
                    // LessonFiveFragment.
                    case 13:
                        openExerciseD(view);
                        openSelectionR(view);
                        break;

                }

            }

            // Left empty, so the fragments already shown stay in place when the spinner reports no
            // selection.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Mirrors the registration in onCreateView, so a recreated view does not add a second set of
     * filters and the receiver never touches the spinner of a destroyed view.
     */
    @Override
    public void onDestroyView()
    {
        // One unregisterReceiver call removes every filter registered for this receiver object,
        // covering all fourteen actions at once.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(answerReceiver);
        // Called after unregistering, while getActivity() is still available for the application
        // context lookup above.
        super.onDestroyView();
    }

}
