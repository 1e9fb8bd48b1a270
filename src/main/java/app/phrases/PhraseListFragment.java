/*
 * Builds a fixed list of German words and sentences, each with a Turkish translation and the id of
 * its audio clip, and shows it in a vertical RecyclerView through a PhraseAdapter. The list and
 * adapter are rebuilt on every onCreateView call, so each new view gets a fresh copy of the same
 * entries. List order is display order: index 0 is the top row, and the adapter plays the clip
 * stored in the entry at the clicked position.
 */
package app.phrases;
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

    private PhraseAdapter adapter;

    /**
     * Also written into PhraseAdapter's static field when the adapter is constructed, so this list
     * is the one the adapter reads.
     */
    private ArrayList phrases;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;

    /**
     * Runs each time the fragment's view is created. It inflates the layout, fills the list, then
     * connects the adapter and layout manager before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        // If the layout lacks this id, findViewById returns null and the setAdapter call below
        // fails.
        this.recyclerView = (RecyclerView)view.findViewById(R.id.phrase_list);
        // A new list on each call, so entries never pile up across repeated view creation.
        this.phrases = new ArrayList();
        // The first nine entries are single adjectives. The third argument must be the clip for
        // the same text, because that is what plays when the row is clicked.
        this.phrases.add(new Phrase("mager", "(yağsız)", R.raw.ses_mager));
        this.phrases.add(new Phrase("fettarm", "(az yağlı)", R.raw.ses_fettarm));
        this.phrases.add(new Phrase("frisch", "(taze)", R.raw.ses_frisch));
        this.phrases.add(new Phrase("rot", "(kırmızı)", R.raw.ses_rot));
        this.phrases.add(new Phrase("gekocht", "(pişmiş)", R.raw.ses_gekocht));
        this.phrases.add(new Phrase("mild", "(hafif)", R.raw.ses_mild));
        this.phrases.add(new Phrase("weich", "(yumuşak)", R.raw.ses_weich));
        this.phrases.add(new Phrase("roh", "(çiğ)", R.raw.ses_roh));
        this.phrases.add(new Phrase("hart", "(sert)", R.raw.ses_hart));
        // The next nine entries put the same nine adjectives, in the same order, into "Das ist"
        // sentences.
        this.phrases.add(new Phrase("Das ist ein magerer Schinken.", "(Bu bir yağsız  Jambon.)", R.raw.ses_das_ist_ein_magerer_schinken));
        this.phrases.add(new Phrase("Das ist eine fettarme Milch.", "(Bu bir az yağlı süt.)", R.raw.ses_das_ist_eine_fettarme_milch));
        this.phrases.add(new Phrase("Das ist ein frisches Brot.", "(Bu bir taze  ekmek.)", R.raw.ses_das_ist_ein_frisches_brot));
        this.phrases.add(new Phrase("Das sind rote Paprikas.", "(Bunlar kırmızı biber.)", R.raw.ses_das_sind_rote_paprikas));
        this.phrases.add(new Phrase("Das ist ein gekochtes Fleisch.", "(Bu bir pişmiş et.)", R.raw.ses_das_ist_ein_gekochtes_fleisch));
        this.phrases.add(new Phrase("Das ist ein mildes Joghurt.", "(Bu bir hafif yoğurt.)", R.raw.ses_das_ist_ein_mildes_joghurt));
        this.phrases.add(new Phrase("Das ist ein weicher Käse.", "(Bu bir yumuşak peynir.)", R.raw.ses_das_ist_ein_weicher_kaese));
        this.phrases.add(new Phrase("Das ist ein harter Käse.", "(Bu bir sert peynir.)", R.raw.ses_das_ist_ein_harter_kaese));
        this.phrases.add(new Phrase("Das ist ein roher Schinken.", "(Bu bir çiğ jambon.)", R.raw.ses_das_ist_ein_roher_schinken));
        // The next nine entries are "Ich hätte gern" requests, again following the adjective order
        // from the first group.
        this.phrases.add(new Phrase("Ich hätte gern einen mageren Schinken.", "(Bir adet yağsız jambon isterim.)", R.raw.ses_ich_haette_gern_einen_mageren));
        this.phrases.add(new Phrase("Ich hätte gern eine fettarme Milch.", "(Bir adet az yağlı süt isterim.)", R.raw.ses_ich_haette_gern_eine_fettarme));
        this.phrases.add(new Phrase("Ich hätte gern ein frisches Brot.", "(Bir adet taze ekmek isterim.)", R.raw.ses_ich_haette_gern_ein_frisches));
        this.phrases.add(new Phrase("Ich hätte gern rote Paprikas.", "(Bir adet kırmızı biber isterim.)", R.raw.ses_ich_haette_gern_rote_paprikas));
        this.phrases.add(new Phrase("Ich hätte gern ein gekochtes Fleisch.", "(Bir adet pişmiş et isterim.)", R.raw.ses_ich_haette_gern_ein_gekochtes));
        this.phrases.add(new Phrase("Ich hätte gern ein mildes Joghurt.", "(Bir adet hafif yoğurt isterim.)", R.raw.ses_ich_haette_gern_ein_mildes));
        this.phrases.add(new Phrase("Ich hätte gern einen weichen Käse.", "(Bir adet yumuşak peynir isterim.)", R.raw.ses_ich_haette_gern_einen_weichen));
        this.phrases.add(new Phrase("Ich hätte gern einen harten Käse.", "(Bir adet sert peynir isterim.)", R.raw.ses_ich_haette_gern_einen_harten));
        this.phrases.add(new Phrase("Ich hätte gern einen rohen Schinken.", "(Bir adet çiğ jambon isterim.)", R.raw.ses_ich_haette_gern_einen_rohen));
        // Seven sentences that pair foods with seven of the nine adjectives, still in the earlier
        // order (mager, frisch, rot, gekocht, mild, weich, hart).
        this.phrases.add(new Phrase("Sandra isst Salat mit einem mageren Schinken.", "(Sandra bir yağsız jambon ile salata yer.)", R.raw.ses_sandra_isst_salat_mit_einem));
        this.phrases.add(new Phrase("Ich hätte gern 250 gr Wurst mit einem frischen Brot.", "(Bir taze ekmekle 250 gram sosis isterim.)", R.raw.ses_ich_haette_gern_250_gr));
        this.phrases.add(new Phrase("Ich mag Gerichte mit roten Paprikas.", "(Kırmızı biberli yemekleri severim.)", R.raw.ses_ich_mag_gerichte_mit_roten));
        this.phrases.add(new Phrase("Ich esse Reis mit einem gekochten Fleisch.", "(Bir pişmiş et ile pirinç pilavı yiyorum.)", R.raw.ses_ich_esse_reis_mit_einem));
        this.phrases.add(new Phrase("Ich esse Spinat mit einem milden Joghurt.", "(Bir hafif yoğurt ile ıspanak yerim.)", R.raw.ses_ich_esse_spinat_mit_einem));
        this.phrases.add(new Phrase("Ich hätte gern Brötchen mit einem weichen Käse.", "(Bir yumuşak peynir ile küçük ekmek isterim.)", R.raw.ses_ich_haette_gern_broetchen_mit));
        // The text differs from the line above only in the adjective, and so does the shortened
        // resource name; the "_2" suffix keeps the two ids distinct.
        this.phrases.add(new Phrase("Ich hätte gern Brötchen mit einem harten Käse.", "(Bir sert peynir ile küçük ekmek isterim.)", R.raw.ses_ich_haette_gern_broetchen_mit_2));
        this.phrases.add(new Phrase("Sabine ist eine flei\u00dfige Schülerin.", "(Sabine çalışkan bir öğrencidir.)", R.raw.ses_sabine_ist_eine_flei_ige));
        this.phrases.add(new Phrase("Markus ist ein flei\u00dfiger Schüler.", "(Markus çalışkan bir öğrencidir.)", R.raw.ses_markus_ist_ein_flei_iger));
        this.phrases.add(new Phrase("Das ist ein interessantes Buch.", "(Bu ilginç bir kitap.)", R.raw.ses_das_ist_ein_interessantes_buch));
        this.phrases.add(new Phrase("Ich brauche kein neues Handy.", "(Yeni bir cep telefonuna ihtiyacım yok.)", R.raw.ses_ich_brauche_kein_neues_handy));
        this.phrases.add(new Phrase("Frau Müller möchte eine moderne Lampe kaufen.", "(Bayan Müller modern bir lamba almak istiyor.)", R.raw.ses_frau_mueller_moechte_eine_moderne));
        this.phrases.add(new Phrase("Sucht ihr einen schnellen Laptop?", "(Hızlı bir dizüstü bilgisayar mı arıyorsunuz?)", R.raw.ses_sucht_ihr_einen_schnellen_laptop));
        this.phrases.add(new Phrase("Die Firma sucht eine flei\u00dfige Sekretärin.", "(Şirket çalışkan bir sekreter arıyor.)", R.raw.ses_die_firma_sucht_eine_flei));
        this.phrases.add(new Phrase("Das ist eine kleine Katze.", "(Bu küçük bir kedi.)", R.raw.ses_das_ist_eine_kleine_katze));
        this.phrases.add(new Phrase("Ich möchte ein interessantes Buch lesen.", "(İlginç bir kitap okumak istiyorum.)", R.raw.ses_ich_moechte_ein_interessantes_buch));
        this.phrases.add(new Phrase("Hier ist ein neues Handy.", "(İşte yeni bir cep telefonu.)", R.raw.ses_hier_ist_ein_neues_handy));
        this.phrases.add(new Phrase("Das sind moderne Taschen.", "(Bunlar modern çantalar.)", R.raw.ses_das_sind_moderne_taschen));
        this.phrases.add(new Phrase("Hast du einen billigen Füller gekauft?", "(Ucuz bir dolma kalem mi aldın?)", R.raw.ses_hast_du_einen_billigen_fueller));
        this.phrases.add(new Phrase("Familie Gutenberg hat ein kleines Haus.", "(Gutenberg ailesinin küçük bir evi var.)", R.raw.ses_familie_gutenberg_hat_ein_kleines));
        this.phrases.add(new Phrase("Ich hätte gern eine braune Hose.", "(Kahverengi pantolon istiyorum.)", R.raw.ses_ich_haette_gern_eine_braune));
        this.phrases.add(new Phrase("Möchtest du ein wei\u00dfes Hemd kaufen?", "(Beyaz bir gömlek satın almak ister misin?)", R.raw.ses_moechtest_du_ein_wei_es));
        this.phrases.add(new Phrase("Das ist eine schöne Blume.", "(Bu güzel bir çiçek.)", R.raw.ses_das_ist_eine_schoene_blume));
        this.phrases.add(new Phrase("Die Dame sucht einen hübschen Rock.", "(Hanımefendi güzel bir etek arıyor.)", R.raw.ses_die_dame_sucht_einen_huebschen));
        this.phrases.add(new Phrase("In unserer Klasse ist eine neue Schülerin.", "(Sınıfımızda yeni bir öğrenci var.)", R.raw.ses_in_unserer_klasse_ist_eine));
        // getActivity() is non-null while the fragment builds its view. The adapter uses the
        // application context it receives here both to inflate rows and to create players.
        this.adapter = new PhraseAdapter(getActivity().getApplicationContext(), this.phrases);
        this.recyclerView.setAdapter(this.adapter);
        // 1 is LinearLayoutManager.VERTICAL, and false keeps item order unreversed, so entry 0
        // sits at the top.
        this.layoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Gives default animations to item additions, removals and moves. This list is never
        // changed after it is set.
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Targets the first entry. The list has only just been attached, so this keeps the view at
        // the top.
        this.recyclerView.smoothScrollToPosition(0);
        // Declares that adapter changes won't change the RecyclerView's own size, which lets it
        // skip re-measuring; this list's contents don't change after creation.
        this.recyclerView.setHasFixedSize(true);
        return view;
    }
}
