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

/**
 * Shows a fixed list of German words with Turkish meanings. Each row can play the audio resource
 * attached to its own word.
 */
public class VocabularyFragment extends Fragment {

    private ArrayList<Word> words;
    private RecyclerView recyclerView;
    private VocabularyAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    public VocabularyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131558472, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        // A new list is built each time the view is created. The order of the adds below is the
        // order shown on screen.
        words = new ArrayList<>();
        // Audio ids do not follow list order, so when a line is moved or removed, its id must stay
        // with the same word.
        words.add(new Word("wandern", "(doğa yürüyüşü yapmak)", 2131821097));
        words.add(new Word("vermieten", "(kiraya vermek)", 2131821108));
        words.add(new Word("mieten", "(kiralamak)", 2131821118));
        words.add(new Word("fahren", "(araç sürmek)", 2131821119));
        words.add(new Word("surfen", "(sörf yapmak)", 2131821120));
        words.add(new Word("der Wanderer", "(doğa yürüyüşü yapan kimse)", 2131821121));
        words.add(new Word("der Vermieter", "(kiralayan)", 2131821122));
        words.add(new Word("der Mieter", "(kiracı)", 2131821123));
        words.add(new Word("der Fahrer", "(sürücü)", 2131821124));
        words.add(new Word("der Surfer", "(sörf yapan kimse)", 2131821098));
        words.add(new Word("ordnen", "(düzenlemek)", 2131821099));
        words.add(new Word("erholen", "(dinlenmek)", 2131821100));
        words.add(new Word("entspannen", "(rahatlamak)", 2131821101));
        words.add(new Word("anstrengen", "(efor sarf etmek)", 2131821102));
        words.add(new Word("ausrüsten", "(donatmak)", 2131821103));
        words.add(new Word("übernachten", "(geceyi geçirmek)", 2131821104));
        words.add(new Word("wandern", "(doğa yürüyüşü yapmak)", 2131821105));
        words.add(new Word("anmelden", "(kayıt olmak)", 2131821106));
        words.add(new Word("beraten", "(bilgilendirmek)", 2131821107));
        words.add(new Word("die Ordnung", "(düzenleme)", 2131821109));
        words.add(new Word("die Erholung", "(dinlenme)", 2131821110));
        words.add(new Word("die Entspannung", "(rahatlama)", 2131821111));
        words.add(new Word("die Anstrengung", "(efor sarf etme)", 2131821112));
        words.add(new Word("die Ausrüstung", "(donanım)", 2131821113));
        words.add(new Word("die Übernachtung", "(geceyi geçirme)", 2131821114));
        words.add(new Word("die Wanderung", "(doğa yürüyüşü)", 2131821115));
        words.add(new Word("die Anmeldung", "(kayıt)", 2131821116));
        words.add(new Word("die Beratung", "(bilgilendirme)", 2131821117));

        // The adapter gets the application context, which it uses to inflate rows and to create
        // media players.
        adapter = new VocabularyAdapter(getActivity().getApplicationContext(), words);
        recyclerView.setAdapter(adapter);

        // Vertical and not reversed, so the first word added appears at the top of the list.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.smoothScrollToPosition(0);
        // Fixed size holds because this fragment never changes the list after the adapter is set.
        recyclerView.setHasFixedSize(true);

        return view;
    }
}
