package phrases;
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
 * Shows a fixed list of German phrases with Turkish translations, and each row can play its audio.
 */
public class PhraseListFragment extends Fragment {
    private RecyclerView recycler;
    private ArrayList<Phrase> phrases;
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /** Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon
     * screen orientation changes). */
    public PhraseListFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is ignored, and the view returned is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate our fragment layout, a list of available audios
        View v = inflater.inflate(2131558472, container, false);
        // Get a reference to the RecyclerView
        recycler = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Add the data to the data ArrayList; the numbers are the raw audio resources
        phrases = new ArrayList<>();
        phrases.add(new Phrase("Ich bin im Supermarkt.", "(Süpermarketteyim.)", 2131820839));
        phrases.add(new Phrase("Ich bin im Kino.", "(Sinemadayım.)", 2131820850));
        phrases.add(new Phrase("Ich bin im Café.", "(Kafedeyim.)", 2131820861));
        phrases.add(new Phrase("Ich bin beim Essen.", "(Yiyiyorum.)", 2131820872));
        phrases.add(new Phrase("Ich bin beim Sport.", "(Spor yapıyorum.)", 2131820874));
        phrases.add(new Phrase("Ich bin beim Arzt.", "(Doktordayım.)", 2131820875));
        phrases.add(new Phrase("Ich bin bei Maria.", "(Mary ile birlikteyim.)", 2131820876));
        phrases.add(new Phrase("Ich gehe in den Supermarkt.", "(Markete gidiyorum.)", 2131820877));
        phrases.add(new Phrase("Ich gehe ins Kino.", "(Filmlere giderim.)", 2131820878));
        phrases.add(new Phrase("Ich gehe ins Café.", "(Ben kafeye gidiyorum.)", 2131820840));
        phrases.add(new Phrase("Ich gehe zum Essen.", "(Ben yemek yiyeceğim.)", 2131820841));
        phrases.add(new Phrase("Ich gehe zum Sport.", "(Spora giderim.)", 2131820842));
        phrases.add(new Phrase("Ich gehe zum Arzt.", "(Doktora giderim.)", 2131820843));
        phrases.add(new Phrase("Ich gehe zu Maria.", "(Maria'ya gidiyorum.)", 2131820844));
        phrases.add(new Phrase("Ich komme aus dem Supermarkt.", "(Süpermarketten geliyorum.)", 2131820845));
        phrases.add(new Phrase("Ich komme aus dem Kino.", "(Ben sinemadanım.)", 2131820846));
        phrases.add(new Phrase("Ich komme aus dem Café.", "(Kafeden geliyorum.)", 2131820847));
        phrases.add(new Phrase("Ich komme vom Essen.", "(Yemekten geliyorum.)", 2131820848));
        phrases.add(new Phrase("Ich komme vom Sport.", "(Ben spordan geliyorum.)", 2131820849));
        phrases.add(new Phrase("Ich komme vom Arzt.", "(Ben doktordayım.)", 2131820851));
        phrases.add(new Phrase("Ich komme von Maria.", "(Maria'dan geliyorum.)", 2131820852));
        phrases.add(new Phrase("Das WC ist gegenüber von einem Raum.", "(Tuvalet bir odanın karşısındadır.)", 2131820853));
        phrases.add(new Phrase("Das Kino ist gegenüber von einer Disko.", "(Sinema bir diskonun karşısındadır.)", 2131820854));
        phrases.add(new Phrase("Der Supermarkt ist gegenüber von einem Kino.", "(Süpermarket bir sinemanın karşısındadır.)", 2131820855));
        phrases.add(new Phrase("Die Bibliothek ist gegenüber von einem Theater.", "(Kütüphane bir tiyatronun karşısındadır.)", 2131820856));
        phrases.add(new Phrase("Das Krankenhaus ist gegenüber von einem Hotel.", "(Hastane bir otelin karşısındadır.)", 2131820857));
        phrases.add(new Phrase("Der Bahnhof ist gegenüber von einer Bank.", "(Tren istasyonu bir bankanın karşısındadır.)", 2131820858));
        phrases.add(new Phrase("Ich laufe an einem Hotel vorbei.", "(Bir otelin önünden geçiyorum.)", 2131820859));
        phrases.add(new Phrase("Ich laufe an einem Kino vorbei.", "(Bir sinemanın önünden geçiyorum.)", 2131820860));
        phrases.add(new Phrase("Ich laufe an einem Supermarkt vorbei.", "(Bir süpermarketin önünden geçiyorum.)", 2131820862));
        phrases.add(new Phrase("Ich laufe an einer Bibliothek vorbei.", "(Bir kütüphanenin önünden geçiyorum.)", 2131820863));
        phrases.add(new Phrase("Ich laufe an einem Krankenhaus vorbei.", "(Bir hastanenin önünden geçiyorum.)", 2131820864));
        phrases.add(new Phrase("Ich laufe an einer Bank vorbei.", "(Bir bankın yanından geçiyorum.)", 2131820865));
        phrases.add(new Phrase("Ich gehe durch einen Raum.", "(Bir odanın içinden yürüyorum.)", 2131820866));
        phrases.add(new Phrase("Ich gehe durch einen Supermarkt.", "(Bir süpermarketin içinden geçiyorum.)", 2131820867));
        phrases.add(new Phrase("Ich gehe durch einen Tunnel.", "(Bir tünelden geçiyorum.)", 2131820868));
        phrases.add(new Phrase("Ich gehe durch ein Restaurant.", "(Bir restoranın içinden geçiyorum.)", 2131820869));
        phrases.add(new Phrase("Ich gehe durch einen Park.", "(Bir parkın içinden geçiyorum.)", 2131820870));
        phrases.add(new Phrase("Ich gehe durch einen Wald.", "(Bir ormanın içinden yürüyorum.)", 2131820871));
        phrases.add(new Phrase("Ich gehe durch eine Disko.", "(Bir diskonun içinden geçiyorum.)", 2131820873));
        // Create the PhraseAdapter, which is used to present the list of phrases
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        // attach the adapter to the RecyclerView
        recycler.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        // The list opens at index 0, with the first phrase at the top.
        recycler.scrollToPosition(0);

        // Row changes never resize the RecyclerView itself, so it can skip a full relayout.
        recycler.setHasFixedSize(true);

        return v;
    }
}
