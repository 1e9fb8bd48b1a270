/*
 * Shows a fixed vocabulary list on screen. onCreateView inflates fragment_audio_list, builds a
 * list of Word entries in display order, and hands it to a VocabularyAdapter set on the layout's
 * RecyclerView together with a vertical LinearLayoutManager. Each entry pairs a term with a
 * meaning in parentheses and a raw audio resource that its row's button plays.
 */
package app.vocab;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VocabularyFragment extends Fragment {

    /**
     * Rebuilt on every onCreateView; its order is the order in which rows appear.
     */
    private ArrayList<Word> words;
    private RecyclerView recyclerView;
    private VocabularyAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    public VocabularyFragment() {
        // Required empty public constructor
    }

    /**
     * Runs each time the fragment's view is created, so the list and adapter are rebuilt then
     * rather than reused from an earlier view.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment, not the inflater, adds the returned view to
        // container.
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        words = new ArrayList<>();
        // Arguments are the text for the word view, the text for the meaning view and the raw
        // audio resource played on click.
        words.add(new Word("wandern", "(doğa yürüyüşü yapmak)", R.raw.ses_wandern));
        words.add(new Word("vermieten", "(kiraya vermek)", R.raw.ses_vermieten));
        words.add(new Word("mieten", "(kiralamak)", R.raw.ses_mieten));
        words.add(new Word("fahren", "(araç sürmek)", R.raw.ses_fahren));
        words.add(new Word("surfen", "(sörf yapmak)", R.raw.ses_surfen));
        words.add(new Word("der Wanderer", "(doğa yürüyüşü yapan kimse)", R.raw.ses_der_wanderer));
        words.add(new Word("der Vermieter", "(kiralayan)", R.raw.ses_der_vermieter));
        words.add(new Word("der Mieter", "(kiracı)", R.raw.ses_der_mieter));
        words.add(new Word("der Fahrer", "(sürücü)", R.raw.ses_der_fahrer));
        words.add(new Word("der Surfer", "(sörf yapan kimse)", R.raw.ses_der_surfer));
        words.add(new Word("ordnen", "(düzenlemek)", R.raw.ses_ordnen));
        words.add(new Word("erholen", "(dinlenmek)", R.raw.ses_erholen));
        words.add(new Word("entspannen", "(rahatlamak)", R.raw.ses_entspannen));
        words.add(new Word("anstrengen", "(efor sarf etmek)", R.raw.ses_anstrengen));
        words.add(new Word("ausrüsten", "(donatmak)", R.raw.ses_ausruesten));
        words.add(new Word("übernachten", "(geceyi geçirmek)", R.raw.ses_uebernachten));
        // A second wandern entry with its own audio resource; repeated text is kept as a separate
        // row.
        words.add(new Word("wandern", "(doğa yürüyüşü yapmak)", R.raw.ses_wandern_2));
        words.add(new Word("anmelden", "(kayıt olmak)", R.raw.ses_anmelden));
        words.add(new Word("beraten", "(bilgilendirmek)", R.raw.ses_beraten));
        words.add(new Word("die Ordnung", "(düzenleme)", R.raw.ses_die_ordnung));
        words.add(new Word("die Erholung", "(dinlenme)", R.raw.ses_die_erholung));
        words.add(new Word("die Entspannung", "(rahatlama)", R.raw.ses_die_entspannung));
        words.add(new Word("die Anstrengung", "(efor sarf etme)", R.raw.ses_die_anstrengung));
        words.add(new Word("die Ausrüstung", "(donanım)", R.raw.ses_die_ausruestung));
        words.add(new Word("die Übernachtung", "(geceyi geçirme)", R.raw.ses_die_uebernachtung));
        words.add(new Word("die Wanderung", "(doğa yürüyüşü)", R.raw.ses_die_wanderung));
        words.add(new Word("die Anmeldung", "(kayıt)", R.raw.ses_die_anmeldung));
        words.add(new Word("die Beratung", "(bilgilendirme)", R.raw.ses_die_beratung));

        // The adapter uses this context to inflate rows and to create MediaPlayers for playback.
        adapter = new VocabularyAdapter(getActivity().getApplicationContext(), words);
        recyclerView.setAdapter(adapter);

        // Vertical and not reversed, so position 0 is the first row at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.smoothScrollToPosition(0);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        return view;
    }
}
