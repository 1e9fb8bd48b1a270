/*
 * Builds a fixed, in-code list of German sentences with Turkish translations and raw audio ids,
 * and shows them in a vertical RecyclerView through PhraseAdapter. All the work happens in
 * onCreateView. It inflates the layout and finds the recycler view, then fills the list and
 * attaches the adapter. After that it sets the layout manager, the animator and the scroll
 * position. The list is rebuilt each time the view is created, and the order of the add calls is
 * the order of the rows on screen.
 */
package app.phrases2;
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

public class PhraseListFragment extends Fragment {
    /**
     * Raw list of Phrase objects. PhraseAdapter casts each element back to Phrase when it binds a
     * row.
     */
    private ArrayList phrases;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private PhraseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle s) {
        // The view returned by the superclass is ignored. This method returns its own inflated
        // layout instead.
        super.onCreateView(inflater, c, s);
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself. Passing c still lets the root's layout parameters resolve.
        View v = inflater.inflate(R.layout.activity_phrase_list, c, false);
        // The layout must contain a view with id recycler_view. Otherwise this is null and
        // setAdapter below throws a NullPointerException.
        recyclerView = v.findViewById(R.id.recycler_view);

        // Phrase list
        phrases = new ArrayList<Phrase>();
        // Each entry holds the German text, its Turkish translation and an R.raw id. The id is
        // what the listen button plays, so a mismatched id plays the wrong clip while the text
        // still shows correctly. The space after "R.raw." is legal Java.
        phrases.add(new Phrase("Das ist der magere Schinken.", "(Bu o yağsız jambon.)", R.raw. das_ist_der_magere_schinken));
        phrases.add(new Phrase("Das ist die fettarme Milch.", "(Bu o az yağlı süt.)", R.raw. das_ist_die_fettarme_milch));
        phrases.add(new Phrase("Das ist das frische Brot.", "(Bu o taze ekmek.)", R.raw. das_ist_das_frische_brot));
        phrases.add(new Phrase("Das sind die roten Paprikas.", "(Bunlar o kırmızı biberler.)", R.raw. das_sind_die_roten_paprikas));
        phrases.add(new Phrase("Das ist das gekochte Fleisch.", "(Bu o pişmiş et.)", R.raw. das_ist_das_gekochte_fleisch));
        phrases.add(new Phrase("Das ist das milde Joghurt.", "(Bu o hafif yoğurt.)", R.raw. das_ist_das_milde_joghurt));
        phrases.add(new Phrase("Das ist der weiche Käse.", "(Bu o yumuşak peynir.)", R.raw. das_ist_der_weiche_kase1));
        phrases.add(new Phrase("Das ist der harte Käse.", "(Bu o sert peynir.)", R.raw. das_ist_der_harte_kase1));
        phrases.add(new Phrase("Das ist der rohe Schinken.", "(Bu o çiğ jambon.)", R.raw. das_ist_der_rohe_schinken));
        // From here the entries reuse the adjective and noun pairs of the first nine entries in
        // request sentences, in the same order.
        phrases.add(new Phrase("Ich hätte gern den mageren Schinken.", "(O yağsız jambonu isterim.)", R.raw. ich_hatte_gern_den_magere_schink));
        phrases.add(new Phrase("Ich hätte gern die fettarme Milch.", "(O az yağlı sütü isterim.)", R.raw. ich_hatte_gern_die_fettarme_milch));
        phrases.add(new Phrase("Ich hätte gern das frische Brot.", "(O taze ekmeği isterim.)", R.raw. ich_hatte_gern_das_frische_brot));
        phrases.add(new Phrase("Ich hätte gern die roten Paprikas.", "(O kırmızı biberleri isterim.)", R.raw. ich_hatte_gern_die_roten_paprikas));
        phrases.add(new Phrase("Ich hätte gern das gekochte Fleisch.", "(O pişmiş eti isterim.)", R.raw. ich_hatte_gern_das_gekochte_fleisch));
        phrases.add(new Phrase("Ich hätte gern das milde Joghurt.", "(O hafif yoğurdu isterim.)", R.raw. ich_hatte_gern_das_milde_joghurt));
        phrases.add(new Phrase("Ich hätte gern den weichen Käse.", "(O yumuşak peyniri isterim.)", R.raw. ich_hatte_gern_den_weichen_kase));
        phrases.add(new Phrase("Ich hätte gern den harten Käse.", "(O sert peyniri isterim.)", R.raw. ich_hatte_gern_den_harten_kase));
        phrases.add(new Phrase("Ich hätte gern den rohen Schinken.", "(O çiğ jambonu isterim.)", R.raw. ich_hatte_gern_den_rohen_schinken));
        // These entries use the same nouns again, this time inside longer sentences.
        phrases.add(new Phrase("Sandra isst Salat mit dem mageren Schinken.", "(Sandra o yağsız jambon ile salata yer.)", R.raw. sandra_isst_salat_mit_dem_magere));
        phrases.add(new Phrase("Ich hätte gern 250 gr Wurst mit dem frischen Brot.", "(Bir taze ekmekle 250 gram sosis isterim.)", R.raw. ich_hatte_gern_250_gr_wurst_mit_de));
        phrases.add(new Phrase("Ich mag Gerichte mit den roten Paprikas.", "(Kırmızı biberli yemekleri severim.)", R.raw. ich_mag_gerichte_mit_den_roten_pa));
        phrases.add(new Phrase("Ich esse Suppe mit dem gekochten Fleisch.", "(Bir pişmiş et ile çorba yiyorum.)", R.raw. ich_esse_suppe_mit_dem_gekochten_f));
        phrases.add(new Phrase("Ich esse Spinat mit dem milden Joghurt.", "(Bir hafif yoğurt ile ıspanak yerim.)", R.raw. ich_esse_spinat_mit_dem_milden_joghu1));
        phrases.add(new Phrase("Ich hätte gern Brötchen mit dem weichen Käse.", "(Bir yumuşak peynir ile küçük ekmek isterim.)", R.raw. ich_hatte_gern_brotchen_mit_dem_weich));
        phrases.add(new Phrase("Ich hätte gern Brötchen mit dem harten Käse.", "(Bir sert peynir ile küçük ekmek isterim.)", R.raw. ich_hatte_gern_brotchen_mit_dem_hart1));
        // From here the entries use new nouns and adjectives, and some of their audio ids follow a
        // different naming pattern.
        phrases.add(new Phrase("Sabine ist die fleißige Schülerin.", "(Sabine çalışkan  öğrencidir.)", R.raw.ses_sabine_ist_die_flei_ige));
        phrases.add(new Phrase("Markus ist der fleißige Schüler.", "(Markus çalışkan  öğrencidir.)", R.raw.ses_markus_ist_der_flei_ige));
        phrases.add(new Phrase("Das ist das interessante Buch.", "(Bu ilginç kitap.)", R.raw. das_ist_das_interessante_buch));
        phrases.add(new Phrase("Ich brauche das neue Handy.", "(Yeni cep telefonuna ihtiyacım var.)", R.raw. ich_brauche_das_neue_handy));
        phrases.add(new Phrase("Frau Müller möchte die moderne Lampe kaufen.", "(Bayan Müller modern lamba almak istiyor.)", R.raw. frau_muller_mochte_die_moderne_lamp));
        phrases.add(new Phrase("Sucht ihr den schnellen Laptop?", "(Hızlı dizüstü bilgisayar mı arıyorsunuz?)", R.raw. sucht_ihr_den_schnellen_laptop));
        phrases.add(new Phrase("Die Firma sucht die fleißige Sekretärin.", "(Şirket çalışkan sekreteri arıyor.)", R.raw.ses_die_firma_sucht_die_flei));
        phrases.add(new Phrase("Das ist die kleine Katze.", "(Bu küçük kedi.)", R.raw. das_ist_die_kleine_katze));
        phrases.add(new Phrase("Ich möchte das interessante Buch lesen.", "(İlginç kitap okumak istiyorum.)", R.raw. ich_mochte_das_interessante_buch_le));
        phrases.add(new Phrase("Hier ist das neue Handy.", "(İşte yeni cep telefonu.)", R.raw. hier_ist_das_neue_handy));
        phrases.add(new Phrase("Das sind die modernen Taschen.", "(Bunlar modern çantalar.)", R.raw. das_sind_die_modernen_taschen));
        phrases.add(new Phrase("Hast du den billigen Füller gekauft?", "(Ucuz dolma kalemi mi aldın?)", R.raw. has_tu_den_billigen_fuller_gekauft));
        phrases.add(new Phrase("Familie Gutenberg hat das kleine Haus.", "(Gutenberg ailesinin küçük evi var.)", R.raw. familie_gutenberg_hat_das_kleine_hau));
        phrases.add(new Phrase("Ich hätte gern die braune Hose.", "(Kahverengi pantolon istiyorum.)", R.raw. ich_hatte_gern_die_braune_hose1));
        phrases.add(new Phrase("Möchtest du das weiße Hemd kaufen?", "(Beyaz gömleği satın almak ister misiniz?)", R.raw.ses_moechtest_du_das_wei_e));
        phrases.add(new Phrase("Das ist die schöne Blume.", "(Bu güzel çiçek.)", R.raw. das_ist_die_schone_blume));
        phrases.add(new Phrase("Die Dame sucht den hübschen Rock.", "(Hanımefendi güzel eteği arıyor.)", R.raw. die_dame_sucht_den_hubschen_rock));
        // Last entry. The list holds 43 phrases, so getItemCount returns 43.
        phrases.add(new Phrase("In unserer Klasse ist die neue Schülerin.", "(Sınıfımızda yeni öğrenci var.)", R.raw. in_unserer_klasse_ist_die_neue_sc));

        // Connect the adapter to the recyclerview
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        recyclerView.setAdapter(adapter);

        // Set up a linearlayout for the recyclerview
        layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
        // The cast recovers the concrete type from the field's declared RecyclerView.LayoutManager
        // type.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        // Set up the item animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Requests a scroll to row 0, the top of the list.
        recyclerView.smoothScrollToPosition(0);
        // Declares that changes to the items do not change the RecyclerView's own size, so it can
        // skip measuring itself again when they change.
        recyclerView.setHasFixedSize(true);
        return v;
    }
}
