/*
 * Hosts a topic picker for thirteen matching exercises. A Spinner filled from a fixed title list
 * drives two fragment containers: for the chosen position it swaps a quiz fragment into
 * frameLayoutExerciseTestFragment and a companion media fragment into frameLayoutVideoFragment.
 * onCreateView applies the saved theme to the window, restores the last chosen position from
 * SharedPreferences and wires the selection listener, which writes each new position back. Other
 * code can move the spinner by sending local broadcasts on thirteen actions; the receiver is
 * registered in onCreateView and removed in onDestroyView, so it only reacts while the view
 * exists.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import app.fragments.ClipFragment;
import app.fragments.CourseFragment;
import app.fragments.LessonFragment;
import app.fragments.PlaylistFragment;
import app.fragments.TrailerFragment;
import app.fragments.TutorialFragment;
import app.fragments.VideoFragment;
import app.fragments.YoutubeClipFragment;
import app.fragments.YoutubeGuideFragment;
import app.fragments.YoutubeLinkFragment;
import app.fragments.YoutubeLessonFragment;
import app.fragments.YoutubeTutorialFragment;
import app.fragments.YoutubeVideoFragment;
import quizitem.MatchItem8;
import quiz.colormatch.ColorMatchAdapter8;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class MatchTestFragment extends Fragment {

    /**
     * Theme read from the "temaDegistir" preferences in onCreateView. 0 picks the light background
     * and 1 the dark one; any other value leaves both the window and the spinner popup as they
     * were.
     */
    int themeIndex;

    /**
     * Spinner position restored at start. It is 0 when no position has been saved yet, so the
     * first topic opens the first time this fragment is shown.
     */
    int lastItemIndex;
    /**
     * Holds the number parsed from the most recent broadcast extra, before any offset is added to
     * turn it into a spinner position.
     */
    int selectedIndex;
    /**
     * Assigned in onCreateView. The receiver moves it, and its selection listener drives every
     * fragment swap.
     */
    Spinner spinner;
    /**
     * Obtained in onCreateView. Every showTopic and showExercise method builds its transaction
     * from it, so none of them may run before onCreateView has assigned it.
     */
    FragmentManager fragmentManager;

    /**
     * Per-unit store that holds the last spinner position under a single key. The editor below is
     * created once from it and reused by the selection listener.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String testName = "EslestirmeTestiAlmancaA2_1Unite8";

    // One receiver for all 13 actions; every extra it carries moves the spinner
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each extra is looked up on its own and skipped when absent, so one intent may carry
            // several. They are applied in order, and the last one present decides the final
            // spinner position and the value left in selectedIndex.
            String deger1 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger1");

            if (deger1 != null) {

                // The extra must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise. Extra 1 uses the value as the position
                // unchanged, so "0" selects the first topic.
                selectedIndex = Integer.parseInt(deger1);
                // Setting the selection goes through the spinner's OnItemSelectedListener, which
                // saves the position and swaps both fragments. Choosing the position already shown
                // does not fire the listener again, so nothing is reloaded in that case.
                spinner.setSelection(selectedIndex);

            }

            // Extra n adds n-1 to the parsed value: "3" here selects position 4. The result should
            // land in 0 to 12, the rows the adapter holds.
            String deger2 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger2");

            if (deger2 != null) {

                selectedIndex = Integer.parseInt(deger2);
                spinner.setSelection(selectedIndex + 1);

            }

            String deger3 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger3");

            if (deger3 != null) {

                selectedIndex = Integer.parseInt(deger3);
                spinner.setSelection(selectedIndex + 2);

            }

            String deger4 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger4");

            if (deger4 != null) {

                selectedIndex = Integer.parseInt(deger4);
                spinner.setSelection(selectedIndex + 3);

            }

            String deger5 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger5");

            if (deger5 != null) {

                selectedIndex = Integer.parseInt(deger5);
                spinner.setSelection(selectedIndex + 4);

            }

            String deger6 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger6");

            if (deger6 != null) {

                selectedIndex = Integer.parseInt(deger6);
                spinner.setSelection(selectedIndex + 5);

            }

            String deger7 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger7");

            if (deger7 != null) {

                selectedIndex = Integer.parseInt(deger7);
                spinner.setSelection(selectedIndex + 6);

            }

            String deger8 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger8");

            if (deger8 != null) {

                selectedIndex = Integer.parseInt(deger8);
                // With the offset, extra 8 carrying "0" lands on position 7, which is the first
                // Deshalb title in the list built in onCreateView.
                spinner.setSelection(selectedIndex + 7);

            }

            String deger9 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger9");

            if (deger9 != null) {

                selectedIndex = Integer.parseInt(deger9);
                spinner.setSelection(selectedIndex + 8);

            }

            String deger10 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger10");

            if (deger10 != null) {

                selectedIndex = Integer.parseInt(deger10);
                spinner.setSelection(selectedIndex + 9);

            }

            String deger11 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger11");

            if (deger11 != null) {

                selectedIndex = Integer.parseInt(deger11);
                spinner.setSelection(selectedIndex + 10);

            }

            String deger12 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger12");

            if (deger12 != null) {

                selectedIndex = Integer.parseInt(deger12);
                // Extra 12 carrying "0" selects position 11, and "1" selects 12, the last row.
                spinner.setSelection(selectedIndex + 11);

            }

            String deger13 = intent.getStringExtra("almancaA2_1Unite8EslestirmeTestiDeger13");

            if (deger13 != null) {

                selectedIndex = Integer.parseInt(deger13);
                // Extra 13 is parsed only into selectedIndex. The spinner always returns to
                // position 0 whatever number it carries, so "5" still selects the first topic.
                spinner.setSelection(0);

            }

        }
    };

    /**
     * Replaces whatever is in frameLayoutExerciseTestFragment with a new quiz fragment for
     * position 0. There is no addToBackStack call, so the back button does not bring the earlier
     * fragment back. The view argument is not read.
     */
    public void showTopic0(View view){

        app.weil1.MatchTestFragment matchTestFragment = new app.weil1.MatchTestFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchTestFragment);
        // commit() schedules the transaction to run later on the main thread. It throws
        // IllegalStateException if called after the host activity has saved its state.
        fragmentTransaction.commit();

    }

    /**
     * Same pattern as showTopic0. Each of showTopic1 to showTopic12 creates a fresh instance of a
     * class from its own package, so no quiz state carries over when the position changes.
     */
    public void showTopic1(View view){

        app.matching35.MatchingTestFragment matchingTestFragment = new app.matching35.MatchingTestFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingTestFragment);
        fragmentTransaction.commit();

    }

    public void showTopic2(View view){

        app.matching37.MatchingFragment matchingFragment = new app.matching37.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingFragment);
        fragmentTransaction.commit();

    }

    public void showTopic3(View view){

        app.matching39.MatchingQuizFragment matchingQuizFragment = new app.matching39.MatchingQuizFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingQuizFragment);
        fragmentTransaction.commit();

    }

    public void showTopic4(View view){

        app.data.tagged.MatchingFragment matchingFragment = new app.data.tagged.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingFragment);
        fragmentTransaction.commit();

    }

    public void showTopic5(View view){

        app.phrase.weil6.MatchQuizFragment matchQuizFragment = new app.phrase.weil6.MatchQuizFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchQuizFragment);
        fragmentTransaction.commit();

    }

    public void showTopic6(View view){

        app.weil7.MatchingTestFragment matchingTestFragment = new app.weil7.MatchingTestFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingTestFragment);
        fragmentTransaction.commit();

    }

    public void showTopic7(View view){

        deshalb1.WordMatchFragment wordMatchFragment = new deshalb1.WordMatchFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, wordMatchFragment);
        fragmentTransaction.commit();

    }

    public void showTopic8(View view){

        app.model.variant1.MatchingFragment matchingFragment = new app.model.variant1.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingFragment);
        fragmentTransaction.commit();

    }

    public void showTopic9(View view){

        app.quiz.matching4.MatchingQuizFragment matchingQuizFragment = new app.quiz.matching4.MatchingQuizFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingQuizFragment);
        fragmentTransaction.commit();

    }

    public void showTopic10(View view){

        app.matching28.MatchingFragment matchingFragment = new app.matching28.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingFragment);
        fragmentTransaction.commit();

    }

    public void showTopic11(View view){

        app.matching32.MatchingFragment matchingFragment = new app.matching32.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingFragment);
        fragmentTransaction.commit();

    }

    public void showTopic12(View view){

        app.matching33.MatchingFragment matchingFragment = new app.matching33.MatchingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutExerciseTestFragment, matchingFragment);
        fragmentTransaction.commit();

    }

    /**
     * Companion of showTopic0 that fills the second container, frameLayoutVideoFragment, so each
     * spinner position changes both panes. The listener calls it after showTopic, and the two
     * transactions are committed separately.
     */
    public void showExercise0(View view) {

        VideoFragment videoFragment = new VideoFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, videoFragment);
        fragmentTransaction.commit();
    }
    /**
     * showExercise1 to showExercise12 repeat this pattern, each with its own fragment class. Each
     * number must match the showTopic call it is paired with in the listener's switch.
     */
    public void showExercise1(View view) {

        LessonFragment lessonFragment = new LessonFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, lessonFragment);
        fragmentTransaction.commit();
    }
    public void showExercise2(View view) {

        ClipFragment clipFragment = new ClipFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, clipFragment);
        fragmentTransaction.commit();
    }
    public void showExercise3(View view) {

        TutorialFragment tutorialFragment = new TutorialFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, tutorialFragment);
        fragmentTransaction.commit();
    }
    public void showExercise4(View view) {

        PlaylistFragment playlistFragment = new PlaylistFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, playlistFragment);
        fragmentTransaction.commit();
    }
    public void showExercise5(View view) {

        CourseFragment courseFragment = new CourseFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, courseFragment);
        fragmentTransaction.commit();
    }
    public void showExercise6(View view) {

        TrailerFragment trailerFragment = new TrailerFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, trailerFragment);
        fragmentTransaction.commit();
    }
    public void showExercise7(View view) {

        YoutubeLinkFragment youtubeLinkFragment = new YoutubeLinkFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, youtubeLinkFragment);
        fragmentTransaction.commit();
    }
    public void showExercise8(View view) {

        YoutubeGuideFragment youtubeGuideFragment = new YoutubeGuideFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, youtubeGuideFragment);
        fragmentTransaction.commit();
    }
    public void showExercise9(View view) {

        YoutubeVideoFragment youtubeVideoFragment = new YoutubeVideoFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, youtubeVideoFragment);
        fragmentTransaction.commit();
    }
    public void showExercise10(View view) {

        YoutubeTutorialFragment youtubeTutorialFragment = new YoutubeTutorialFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, youtubeTutorialFragment);
        fragmentTransaction.commit();
    }
    public void showExercise11(View view) {

        YoutubeClipFragment youtubeClipFragment = new YoutubeClipFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, youtubeClipFragment);
        fragmentTransaction.commit();
    }
    public void showExercise12(View view) {

        YoutubeLessonFragment youtubeLessonFragment = new YoutubeLessonFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutVideoFragment, youtubeLessonFragment);
        fragmentTransaction.commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_exercise_test_layout,container,false);

        // The same receiver object is registered once per action, thirteen filters in all. The
        // application context is used here and in onDestroyView, so registration and removal reach
        // the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder1"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder2"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder3"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder4"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder5"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder6"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder7"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder8"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder9"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder10"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder11"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder12"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("almancaA2_1Unite8EslestirmeTestiDegerGonder13"));

        // TEMA DEĞERİNİ AL

        SharedPreferences temaDegistir = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // A missing key yields 0, the light theme.
        themeIndex = temaDegistir.getInt("temaDegistirDeger", 0);

        // Themes 0 and 1 differ only in the background drawable. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is required for the transparent status and navigation bar colours to take effect.
        switch (themeIndex) {

            case 0:

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                // The background is set on the activity window rather than on this fragment's
                // view, so it covers the whole screen behind both containers.
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.main_light_background));

                break;

            case 1:

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.main_dark_background));

                break;

        }

        // SON DEĞERİ KAYDET

        sharedPreferences = getActivity().getSharedPreferences("almancaA2_1Unite8SonItemDurumu", Context.MODE_PRIVATE);

        // One editor is kept for the life of the view and used from the spinner listener on every
        // selection.
        editor = sharedPreferences.edit();
        // The index is applied to the spinner after the adapter is set, so it must lie within the
        // 13 rows added below.
        lastItemIndex = sharedPreferences.getInt("almancaA2_1Unite8EnSonItemDurumu", 0);

        // FRAGMENT YERLERİNİ DEĞİŞTİRMEK İÇİN

        fragmentManager = getFragmentManager();
        // fragmentManager is assigned above and the spinner here, both before the listener is
        // attached, because the listener's first call reaches the show methods.
        spinner = view.findViewById(R.id.topicChangeSpinner);

        // Row order matters. A row's index is the position the listener's switch handles and the
        // target of the receiver's offsets, so rows 0-6 pair with showTopic0-6 and rows 7-12 with
        // showTopic7-12.
        List<MatchItem8> list = new ArrayList<>();

        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 1"));
        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 2"));
        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 3"));
        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 4"));
        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 5"));
        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 6"));
        list.add(new MatchItem8("\"weil\" (çünkü) Cümleleri 7"));
        list.add(new MatchItem8("\"Deshalb\" - Almanca \"Bu sebepten/Bu nedenden dolayı\" bağlacı 1"));
        list.add(new MatchItem8("\"Deshalb\" - Almanca \"Bu sebepten/Bu nedenden dolayı\" bağlacı 2"));
        list.add(new MatchItem8("\"Deshalb\" - Almanca \"Bu sebepten/Bu nedenden dolayı\" bağlacı 3"));
        list.add(new MatchItem8("\"Deshalb\" - Almanca \"Bu sebepten/Bu nedenden dolayı\" bağlacı 4"));
        list.add(new MatchItem8("\"Deshalb\" - Almanca \"Bu sebepten/Bu nedenden dolayı\" bağlacı 5"));
        list.add(new MatchItem8("\"Deshalb\" - Almanca \"Bu sebepten/Bu nedenden dolayı\" bağlacı 6"));

        // ADAPTÖRÜ OLUŞTUR VE SPİNNER'A EKLE

        ColorMatchAdapter8 colorMatchAdapter8 = new ColorMatchAdapter8(getActivity(), R.layout.fragment_test_titles_layout_color_match_item_2, list);
        spinner.setAdapter(colorMatchAdapter8);
        // Selecting before the listener is attached does not lose the restore. The spinner reports
        // its selection to the listener after its first layout, and the listener then opens the
        // saved topic in both containers.
        spinner.setSelection(lastItemIndex);

        // UYGULAMAYA ÖZEL SEÇENEK KUTUSU DEĞİŞTİR

        switch (themeIndex) {

            // The dropdown popup gets the same drawable as the window background, so the list
            // matches the chosen theme.
            case 0:

                spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.main_light_background));
                break;

            case 1:

                spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.main_dark_background));
                break;

        }

        // SEÇİLEN EĞİTİM STİLİNİN YERLERİNİ DEĞİŞTİR

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saved before the switch with a synchronous commit(), so the position is stored
                // even if no case handles it. lastItemIndex reads it back the next time the view
                // is created.
                editor.putInt("almancaA2_1Unite8EnSonItemDurumu", position).commit();

                // Each case pairs showTopicN with showExerciseN. Here view is the selected row's
                // view and is only passed along. A position above 12 changes neither container.
                switch (position){

                    case 0:

                        showTopic0(view);
                        showExercise0(view);
                        break;

                    case 1:

                        showTopic1(view);
                        showExercise1(view);
                        break;

                    case 2:

                        showTopic2(view);
                        showExercise2(view);
                        break;

                    case 3:

                        showTopic3(view);
                        showExercise3(view);
                        break;

                    case 4:

                        showTopic4(view);
                        showExercise4(view);
                        break;

                    case 5:

                        showTopic5(view);
                        showExercise5(view);
                        break;

                    case 6:

                        showTopic6(view);
                        showExercise6(view);
                        break;

                    case 7:

                        showTopic7(view);
                        showExercise7(view);
                        break;

                    case 8:

                        showTopic8(view);
                        showExercise8(view);
                        break;

                    case 9:

                        showTopic9(view);
                        showExercise9(view);
                        break;

                    case 10:

                        showTopic10(view);
                        showExercise10(view);
                        break;

                    case 11:

                        showTopic11(view);
                        showExercise11(view);
                        break;

                    case 12:

                        showTopic12(view);
                        showExercise12(view);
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
        // unregisterReceiver removes the receiver from every filter it was registered with, so
        // this one call undoes all thirteen registrations. It must stay paired with onCreateView,
        // because each newly created view registers again.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }
}
