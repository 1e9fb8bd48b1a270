/*
 * Shows a spinner of eleven German grammar matching exercises and swaps in the exercise and
 * help-video fragments for the chosen item. On each selection it saves the position to shared
 * preferences and runs two fragment transactions through the enclosing fragment manager: one fills
 * the exercise container and one fills the help container. An int stored under a separate
 * preferences file picks which drawable becomes the window background and the spinner popup
 * background. While the view exists, a local broadcast receiver listens on eleven actions and
 * moves the spinner, which in turn drives the same selection listener. onCreateView sets the
 * fragment manager and the spinner, and the other methods rely on both.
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

import wenn8.SentenceMatchFragment;

import app.ui.video.HelpVideoFragmentA;
import app.ui.video.HelpVideoFragmentB;
import app.ui.video.HelpVideoFragmentC;
import app.ui.video.HelpVideoFragmentD;
import app.ui.video.HelpVideoFragmentE;
import app.ui.video.HelpVideoFragmentF;
import app.ui.video.HelpVideoFragmentG;
import app.ui.video.HelpVideoFragmentH;
import app.ui.video.HelpVideoFragmentI;
import app.ui.video.HelpVideoFragmentJ;
import app.ui.video.HelpVideoFragmentK;

import app.matching45.MatchingFragment;
import app.matching50.MatchBoardFragment;
import app.vocab.second.BoardFragment;
import app.data.second.MatchingQuizFragment;
import app.quiz.conditional.ConditionalMatchingFragment;

import quiz.colormatch.ColorMatchAdapter9;
import quizitem.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class MatchingTestFragment3 extends Fragment {

    /**
     * prefs is the file whose int key holds the last chosen spinner position. prefsEditor is
     * created once in onCreateView and reused for every save the listener makes.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Assigned in onCreateView. Every showTopic method dereferences it, so calling one before
     * onCreateView would hit a null field.
     */
    FragmentManager fragmentManager ;

    /**
     * Spinner position read back from prefs. It is 0 when nothing has been saved yet, so a first
     * launch opens the first exercise.
     */
    int savedItemIndex;
    /**
     * 0 selects the background_dark_colorful branches and 1 the background_light_colorful
     * branches. Any other value leaves both the window and the popup backgrounds unchanged.
     */
    int themeMode ;

    Spinner spinner;

    /**
     * Set by the receiver to the last parsed extra value. setSelection then receives this value
     * plus a per-key offset.
     */
    int selectedIndex;

    String testName = "EslestirmeTestiAlmancaA2_1Unite9";

    /**
     * Each showTopicNText method follows this same pattern with its own fragment class. replace
     * removes any fragment already in activity_container, so only one exercise is shown at a time.
     * Each call builds a new instance, so a previous exercise's fragment state is not carried
     * over.
     */
    public void showTopic0Text( View topic0Text ){
        Fragment fragment = new app.keyvalue.second.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic1Text( View topic1Text ){
        Fragment fragment = new MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic2Text( View topic2Text ){
        Fragment fragment = new MatchBoardFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic3Text( View topic3Text ){
        // This class is fully qualified because the simple name MatchingFragment already refers to
        // the imported app.matching45.MatchingFragment.
        Fragment fragment = new app.model2.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic4Text( View topic4Text ){
        Fragment fragment = new BoardFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic5Text( View topic5Text ){
        Fragment fragment = new MatchingQuizFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic6Text( View topic6Text ){
        Fragment fragment = new ConditionalMatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic7Text( View topic7Text ){
        // Fully qualified because this class is not imported. It is a different class from the one
        // created in showTopic0Text.
        Fragment fragment = new app.lesson2.model.MatchingTestFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic8Text( View topic8Text ){
        // Qualified because the simple name MatchingFragment already means the imported
        // app.matching45 class. The same holds in showTopic9Text.
        Fragment fragment = new app.matching56.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic9Text( View topic9Text ){
        Fragment fragment = new app.matching46.MatchingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    public void showTopic10Text( View topic10Text ){
        Fragment fragment = new SentenceMatchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    /**
     * Each showTopicNQuiz method replaces the help container in a transaction of its own, separate
     * from the exercise transaction. Both container ids must exist in the layout of the host that
     * owns fragmentManager.
     */
    public void showTopic0Quiz( View topic0Guide ) {
        Fragment fragment = new HelpVideoFragmentC();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic1Quiz( View topic1Guide ) {
        Fragment fragment = new HelpVideoFragmentD();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic2Quiz( View topic2Guide ) {
        Fragment fragment = new HelpVideoFragmentE();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic3Quiz( View topic3Guide ) {
        Fragment fragment = new HelpVideoFragmentF();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic4Quiz( View topic4Guide ) {
        Fragment fragment = new HelpVideoFragmentG();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic5Quiz( View topic5Guide ) {
        Fragment fragment = new HelpVideoFragmentH();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic6Quiz( View topic6Guide ) {
        Fragment fragment = new HelpVideoFragmentI();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic7Quiz( View topic7Guide ) {
        Fragment fragment = new HelpVideoFragmentJ();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic8Quiz( View topic8Guide ) {
        Fragment fragment = new HelpVideoFragmentK();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic9Quiz( View topic9Guide ) {
        // Positions 0 to 8 map to HelpVideoFragmentC through K in order, while positions 9 and 10
        // wrap around to A and B.
        Fragment fragment = new HelpVideoFragmentA();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    public void showTopic10Quiz( View topic10Guide ) {
        Fragment fragment = new HelpVideoFragmentB();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_for_the_exercise_help_screen, fragment);
        transaction.commit();
    }

    /**
     * One receiver serves all eleven registered actions. It never checks the intent's action and
     * reacts only to which extras are present. The extras are checked in order, so if one intent
     * carries several extras, the last matching setSelection wins.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reused by each branch below. It is only read after being assigned in that same
            // branch.
            int index;

            String deger1 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger1");
            if (deger1 != null) {
                // The first key's value is used as the position directly; for example, "2" selects
                // position 2. parseInt throws NumberFormatException on text that is not an
                // integer, and that exception propagates out of onReceive.
                selectedIndex = Integer.parseInt(deger1);
                spinner.setSelection(selectedIndex);
            }
            String deger2 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger2");
            if (deger2 != null) {
                index = Integer.parseInt(deger2);
                // The unary plus leaves index unchanged, so selectedIndex equals the parsed value
                // and the spinner goes to that value plus one. For example, Deger2 "3" selects
                // position 4. Each following key adds one more, so DegerN selects its value plus N
                // minus 1.
                selectedIndex = + index; spinner.setSelection(selectedIndex + 1);
            }
            String deger3 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger3");
            if (deger3 != null) {
                index = Integer.parseInt(deger3);
                // For example, Deger3 "4" stores 4 and selects position 6.
                selectedIndex = + index; spinner.setSelection(selectedIndex + 2);
            }
            String deger4 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger4");
            if (deger4 != null) {
                index = Integer.parseInt(deger4);
                selectedIndex = + index; spinner.setSelection(selectedIndex + 3);
            }
            String deger5 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger5");
            if (deger5 != null) {
                index = Integer.parseInt(deger5);
                selectedIndex = + index; spinner.setSelection(selectedIndex + 4);
            }
            String deger6 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger6");
            if (deger6 != null) {
                index = Integer.parseInt(deger6);
                selectedIndex = + index; spinner.setSelection(selectedIndex + 5);
            }
            String deger7 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger7");
            if (deger7 != null) {
                index = Integer.parseInt(deger7);
                selectedIndex = + index; spinner.setSelection(selectedIndex + 6);
            }
            String deger8 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger8");
            if (deger8 != null) {
                index = Integer.parseInt(deger8);
                selectedIndex = + index; spinner.setSelection(selectedIndex + 7);
            }
            String deger9 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger9");
            if (deger9 != null) {
                index = Integer.parseInt(deger9);
                selectedIndex = + index; spinner.setSelection(selectedIndex + 8);
            }
            String deger10 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger10");
            if (deger10 != null) {
                index = Integer.parseInt(deger10);
                // For example, Deger10 "1" stores 1 and selects position 10, the last item.
                selectedIndex = + index; spinner.setSelection(selectedIndex + 9);
            }
            String deger11 = intent.getStringExtra("almancaA2_1Unite9EslestirmeTestiDeger11");
            if (deger11 != null) {
                index = Integer.parseInt(deger11);
                // The parsed value is still stored in selectedIndex, but this key always moves the
                // spinner back to the first item, whatever number was sent.
                selectedIndex = + index; spinner.setSelection(0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_a_matching1_container, container, false);

        // The same receiver is registered once per action on the process-wide
        // LocalBroadcastManager. These eleven registrations stay in effect until onDestroyView
        // removes them.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(resultReceiver, new IntentFilter("almancaA2_1Unite9EslestirmeTestiDegerGonder11"));

//Dark theme and light theme backgrounds
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been written, so the first branch below applies.
        themeMode = sharedPreferences.getInt("temaDegistirDeger", 0);

//Dark theme and light theme backgrounds
        if (themeMode == 0) {
            // karanlık tema seçildi
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable darkBackground = getResources().getDrawable(R.drawable.background_dark_colorful);
            getActivity().getWindow().setBackgroundDrawable(darkBackground);

        } else if (themeMode == 1) {
            // açık tema seçildi
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Same steps as the first branch, differing only in the background drawable.
            getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            Drawable lightBackground = getResources().getDrawable(R.drawable.background_light_colorful);
            getActivity().getWindow().setBackgroundDrawable(lightBackground);

        }

//Saving spinner item state
        prefs = getActivity().getSharedPreferences("almancaA2_1Unite9SonItemDurumu", Context.MODE_PRIVATE);
        // The editor is kept in a field so the listener can write each new position without
        // calling edit() again.
        prefsEditor = prefs.edit();
        savedItemIndex = prefs.getInt("almancaA2_1Unite9EnSonItemDurumu", 0);

        // Assigned here, before the listener is attached, so the showTopic methods have a manager
        // by the time any selection callback runs.
        fragmentManager = getFragmentManager();
        spinner = view.findViewById(R.id.matching_exercise_categories_spinner);
        // The order of these eleven items defines positions 0 to 10. The switch cases and the
        // broadcast offsets assume this order, so adding or reordering items changes which
        // fragments and positions they reach.
        List<ChoiceItem> items = new ArrayList<>();
        items.add(new ChoiceItem("Adjektivdeklination 1"));
        items.add(new ChoiceItem("Adjektivdeklination 2"));
        items.add(new ChoiceItem("Adjektivdeklination 3"));

        items.add(new ChoiceItem("Konjunktion: \"wenn\" 1"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 2"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 3"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 4"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 5"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 6"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 7"));
        items.add(new ChoiceItem("Konjunktion: \"wenn\" 8"));

        // The adapter receives the same list the positions refer to, with spinner_resource as its
        // item layout.
        ColorMatchAdapter9 adapter = new ColorMatchAdapter9(getActivity(), R.layout.spinner_resource, items);
        spinner.setAdapter(adapter);

        // Restores the saved position before the listener is set. The spinner reports its
        // selection to the listener once laid out, so the restored topic loads without a tap.
        spinner.setSelection( savedItemIndex );

        //Background for the spinner
        if (themeMode == 0) {
            // The popup uses the same drawable as the window background for the matching theme
            // value. Values other than 0 and 1 keep the spinner's default popup background.
            Drawable dropdownBackgroundDrawable = getResources().getDrawable(R.drawable.background_dark_colorful);
            spinner.setPopupBackgroundDrawable(dropdownBackgroundDrawable);
        } else if (themeMode == 1) {
            Drawable dropdownBackgroundDrawable = getResources().getDrawable(R.drawable.background_light_colorful);
            spinner.setPopupBackgroundDrawable(dropdownBackgroundDrawable);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // commit writes synchronously before the fragments are swapped. The saved position
                // is read back at the next onCreateView.
                prefsEditor.putInt("almancaA2_1Unite9EnSonItemDurumu", position).commit();
                // There is no default case: a position outside 0 to 10 would save the position but
                // change no fragment. With eleven items, that range covers every position.
                switch (position) {
                    case 0:
                        // The exercise replacement is committed first and the help replacement
                        // second, as two independent transactions.
                        showTopic0Text(view);
                        showTopic0Quiz(view);
                        break;
                    case 1:
                        showTopic1Text(view);
                        showTopic1Quiz(view);
                        break;
                    case 2:
                        showTopic2Text(view);
                        showTopic2Quiz(view);
                        break;
                    case 3:
                        showTopic3Text(view);
                        showTopic3Quiz(view);
                        break;
                    case 4:
                        showTopic4Text(view);
                        showTopic4Quiz(view);
                        break;
                    case 5:
                        showTopic5Text(view);
                        showTopic5Quiz(view);
                        break;
                    case 6:
                        showTopic6Text(view);
                        showTopic6Quiz(view);
                        break;
                    case 7:
                        showTopic7Text(view);
                        showTopic7Quiz(view);
                        break;
                    case 8:
                        showTopic8Text(view);
                        showTopic8Quiz(view);
                        break;
                    case 9:
                        showTopic9Text(view);
                        showTopic9Quiz(view);
                        break;
                    case 10:
                        showTopic10Text(view);
                        showTopic10Quiz(view);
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
        // unregisterReceiver drops this receiver from all eleven filters at once, matching the
        // registrations made in onCreateView. Afterwards, broadcasts no longer reach the spinner
        // of a destroyed view.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(resultReceiver);
        super.onDestroyView();
    }
} // END Fragment
