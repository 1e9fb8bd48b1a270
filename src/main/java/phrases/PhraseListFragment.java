/*
 * Builds the screen that lists German practice phrases with their Turkish translations and audio.
 * Each time the view is created, it inflates the fragment layout and fills a new list of Phrase
 * objects in display order. It hands that list, with the application context, to a PhraseAdapter,
 * which binds the rows and plays a phrase's raw audio when its button is clicked. The RecyclerView
 * then gets a vertical linear layout, the default item animator and a fixed size, and the inflated
 * view is returned.
 */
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
 * All four fields are set only inside onCreateView, so they are null before the first view is
 * created. Any new method that reads them must run after that call.
 */
public class PhraseListFragment extends Fragment {
    private RecyclerView recycler;
    private ArrayList<Phrase> phrases;
    /**
     * A new adapter is made on each onCreateView. It holds the MediaPlayer for the list and
     * releases it when the RecyclerView detaches from the window, so leaving this screen stops any
     * playing phrase.
     */
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /** Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon
     * screen orientation changes). */
    public PhraseListFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment result is ignored. The layout inflated on the next lines is what this
        // method returns.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate our fragment layout, a list of available audios
        View v = inflater.inflate(R.layout.fragment_audio_list, container, false);
        // Get a reference to the RecyclerView
        recycler = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Add the data to the data ArrayList; the numbers are the raw audio resources
        phrases = new ArrayList<>();
        // The order of these add calls is the row order, because the adapter maps a row position
        // straight to a list index: row 0 shows this phrase. Each third argument is a raw resource
        // id that the adapter passes to MediaPlayer.create when that row's button is clicked. So
        // adding a row takes one more add with a matching raw resource.
        phrases.add(new Phrase("Ich bin im Supermarkt.", "(Süpermarketteyim.)", R.raw.ses_ich_bin_im_supermarkt));
        phrases.add(new Phrase("Ich bin im Kino.", "(Sinemadayım.)", R.raw.ses_ich_bin_im_kino));
        phrases.add(new Phrase("Ich bin im Café.", "(Kafedeyim.)", R.raw.ses_ich_bin_im_caf));
        phrases.add(new Phrase("Ich bin beim Essen.", "(Yiyiyorum.)", R.raw.ses_ich_bin_beim_essen));
        phrases.add(new Phrase("Ich bin beim Sport.", "(Spor yapıyorum.)", R.raw.ses_ich_bin_beim_sport));
        phrases.add(new Phrase("Ich bin beim Arzt.", "(Doktordayım.)", R.raw.ses_ich_bin_beim_arzt));
        phrases.add(new Phrase("Ich bin bei Maria.", "(Mary ile birlikteyim.)", R.raw.ses_ich_bin_bei_maria));
        phrases.add(new Phrase("Ich gehe in den Supermarkt.", "(Markete gidiyorum.)", R.raw.ses_ich_gehe_in_den_supermarkt));
        phrases.add(new Phrase("Ich gehe ins Kino.", "(Filmlere giderim.)", R.raw.ses_ich_gehe_ins_kino));
        phrases.add(new Phrase("Ich gehe ins Café.", "(Ben kafeye gidiyorum.)", R.raw.ses_ich_gehe_ins_caf));
        phrases.add(new Phrase("Ich gehe zum Essen.", "(Ben yemek yiyeceğim.)", R.raw.ses_ich_gehe_zum_essen));
        phrases.add(new Phrase("Ich gehe zum Sport.", "(Spora giderim.)", R.raw.ses_ich_gehe_zum_sport));
        phrases.add(new Phrase("Ich gehe zum Arzt.", "(Doktora giderim.)", R.raw.ses_ich_gehe_zum_arzt));
        phrases.add(new Phrase("Ich gehe zu Maria.", "(Maria'ya gidiyorum.)", R.raw.ses_ich_gehe_zu_maria));
        phrases.add(new Phrase("Ich komme aus dem Supermarkt.", "(Süpermarketten geliyorum.)", R.raw.ses_ich_komme_aus_dem_supermarkt));
        phrases.add(new Phrase("Ich komme aus dem Kino.", "(Ben sinemadanım.)", R.raw.ses_ich_komme_aus_dem_kino));
        phrases.add(new Phrase("Ich komme aus dem Café.", "(Kafeden geliyorum.)", R.raw.ses_ich_komme_aus_dem_caf));
        phrases.add(new Phrase("Ich komme vom Essen.", "(Yemekten geliyorum.)", R.raw.ses_ich_komme_vom_essen));
        phrases.add(new Phrase("Ich komme vom Sport.", "(Ben spordan geliyorum.)", R.raw.ses_ich_komme_vom_sport));
        phrases.add(new Phrase("Ich komme vom Arzt.", "(Ben doktordayım.)", R.raw.ses_ich_komme_vom_arzt));
        phrases.add(new Phrase("Ich komme von Maria.", "(Maria'dan geliyorum.)", R.raw.ses_ich_komme_von_maria));
        // The list is rebuilt from scratch on every onCreateView. A recreated view therefore
        // always starts with these same forty items.
        phrases.add(new Phrase("Das WC ist gegenüber von einem Raum.", "(Tuvalet bir odanın karşısındadır.)", R.raw.ses_das_wc_ist_gegenueber_von));
        phrases.add(new Phrase("Das Kino ist gegenüber von einer Disko.", "(Sinema bir diskonun karşısındadır.)", R.raw.ses_das_kino_ist_gegenueber_von));
        phrases.add(new Phrase("Der Supermarkt ist gegenüber von einem Kino.", "(Süpermarket bir sinemanın karşısındadır.)", R.raw.ses_der_supermarkt_ist_gegenueber_von));
        phrases.add(new Phrase("Die Bibliothek ist gegenüber von einem Theater.", "(Kütüphane bir tiyatronun karşısındadır.)", R.raw.ses_die_bibliothek_ist_gegenueber_von));
        phrases.add(new Phrase("Das Krankenhaus ist gegenüber von einem Hotel.", "(Hastane bir otelin karşısındadır.)", R.raw.ses_das_krankenhaus_ist_gegenueber_von));
        phrases.add(new Phrase("Der Bahnhof ist gegenüber von einer Bank.", "(Tren istasyonu bir bankanın karşısındadır.)", R.raw.ses_der_bahnhof_ist_gegenueber_von));
        phrases.add(new Phrase("Ich laufe an einem Hotel vorbei.", "(Bir otelin önünden geçiyorum.)", R.raw.ses_ich_laufe_an_einem_hotel));
        phrases.add(new Phrase("Ich laufe an einem Kino vorbei.", "(Bir sinemanın önünden geçiyorum.)", R.raw.ses_ich_laufe_an_einem_kino));
        phrases.add(new Phrase("Ich laufe an einem Supermarkt vorbei.", "(Bir süpermarketin önünden geçiyorum.)", R.raw.ses_ich_laufe_an_einem_supermarkt));
        phrases.add(new Phrase("Ich laufe an einer Bibliothek vorbei.", "(Bir kütüphanenin önünden geçiyorum.)", R.raw.ses_ich_laufe_an_einer_bibliothek));
        phrases.add(new Phrase("Ich laufe an einem Krankenhaus vorbei.", "(Bir hastanenin önünden geçiyorum.)", R.raw.ses_ich_laufe_an_einem_krankenhaus));
        phrases.add(new Phrase("Ich laufe an einer Bank vorbei.", "(Bir bankın yanından geçiyorum.)", R.raw.ses_ich_laufe_an_einer_bank));
        phrases.add(new Phrase("Ich gehe durch einen Raum.", "(Bir odanın içinden yürüyorum.)", R.raw.ses_ich_gehe_durch_einen_raum));
        phrases.add(new Phrase("Ich gehe durch einen Supermarkt.", "(Bir süpermarketin içinden geçiyorum.)", R.raw.ses_ich_gehe_durch_einen_supermarkt));
        phrases.add(new Phrase("Ich gehe durch einen Tunnel.", "(Bir tünelden geçiyorum.)", R.raw.ses_ich_gehe_durch_einen_tunnel));
        phrases.add(new Phrase("Ich gehe durch ein Restaurant.", "(Bir restoranın içinden geçiyorum.)", R.raw.ses_ich_gehe_durch_ein_restaurant));
        phrases.add(new Phrase("Ich gehe durch einen Park.", "(Bir parkın içinden geçiyorum.)", R.raw.ses_ich_gehe_durch_einen_park));
        phrases.add(new Phrase("Ich gehe durch einen Wald.", "(Bir ormanın içinden yürüyorum.)", R.raw.ses_ich_gehe_durch_einen_wald));
        phrases.add(new Phrase("Ich gehe durch eine Disko.", "(Bir diskonun içinden geçiyorum.)", R.raw.ses_ich_gehe_durch_eine_disko));
        // Create the PhraseAdapter, which is used to present the list of phrases
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        // attach the adapter to the RecyclerView
        recycler.setAdapter(adapter);
        // The third argument, false, means the layout is not reversed. Position 0 is laid out at
        // the top and later phrases follow downward.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // This animator only shows when the adapter reports item changes. Nothing in this method
        // changes the list after the adapter is set.
        recycler.setItemAnimator(new DefaultItemAnimator());
        // The list opens at index 0, with the first phrase at the top.
        recycler.scrollToPosition(0);

        // Tells the RecyclerView that changes to the adapter's items do not change its own size,
        // so it can skip measuring itself again on such changes. Adding or removing rows later
        // stays correct only while the layout gives the RecyclerView a size that does not depend
        // on its rows.
        recycler.setHasFixedSize(true);

        // The returned root view contains the RecyclerView with its adapter and layout manager
        // already attached.
        return v;
    }
}
