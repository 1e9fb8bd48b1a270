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

/**
 * Shows a fixed list of German phrases with Turkish translations; each row can play its own audio
 * clip.
 */
public class PhraseListFragment extends Fragment {

    private PhraseAdapter adapter;

    private ArrayList phrases;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131558472, container, false);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.phrase_list);
        // The list is rebuilt on every onCreateView, so a recreated view never gets duplicate
        // rows. Insertion order is display order.
        this.phrases = new ArrayList();
        // Single adjectives come first, then sentences that use them. The third argument is the
        // audio resource played for that row. Each id must belong to its own text, or the row
        // plays another clip without any error.
        this.phrases.add(new Phrase("mager", "(yağsız)", 2131821125));
        this.phrases.add(new Phrase("fettarm", "(az yağlı)", 2131821136));
        this.phrases.add(new Phrase("frisch", "(taze)", 2131821147));
        this.phrases.add(new Phrase("rot", "(kırmızı)", 2131821158));
        this.phrases.add(new Phrase("gekocht", "(pişmiş)", 2131821169));
        this.phrases.add(new Phrase("mild", "(hafif)", 2131821173));
        this.phrases.add(new Phrase("weich", "(yumuşak)", 2131821174));
        this.phrases.add(new Phrase("roh", "(çiğ)", 2131821175));
        this.phrases.add(new Phrase("hart", "(sert)", 2131821176));
        // The translation is shown exactly as written here, parentheses and spacing included.
        this.phrases.add(new Phrase("Das ist ein magerer Schinken.", "(Bu bir yağsız  Jambon.)", 2131821126));
        this.phrases.add(new Phrase("Das ist eine fettarme Milch.", "(Bu bir az yağlı süt.)", 2131821127));
        this.phrases.add(new Phrase("Das ist ein frisches Brot.", "(Bu bir taze  ekmek.)", 2131821128));
        this.phrases.add(new Phrase("Das sind rote Paprikas.", "(Bunlar kırmızı biber.)", 2131821129));
        this.phrases.add(new Phrase("Das ist ein gekochtes Fleisch.", "(Bu bir pişmiş et.)", 2131821130));
        this.phrases.add(new Phrase("Das ist ein mildes Joghurt.", "(Bu bir hafif yoğurt.)", 2131821131));
        this.phrases.add(new Phrase("Das ist ein weicher Käse.", "(Bu bir yumuşak peynir.)", 2131821132));
        this.phrases.add(new Phrase("Das ist ein harter Käse.", "(Bu bir sert peynir.)", 2131821133));
        this.phrases.add(new Phrase("Das ist ein roher Schinken.", "(Bu bir çiğ jambon.)", 2131821134));
        this.phrases.add(new Phrase("Ich hätte gern einen mageren Schinken.", "(Bir adet yağsız jambon isterim.)", 2131821135));
        this.phrases.add(new Phrase("Ich hätte gern eine fettarme Milch.", "(Bir adet az yağlı süt isterim.)", 2131821137));
        this.phrases.add(new Phrase("Ich hätte gern ein frisches Brot.", "(Bir adet taze ekmek isterim.)", 2131821138));
        this.phrases.add(new Phrase("Ich hätte gern rote Paprikas.", "(Bir adet kırmızı biber isterim.)", 2131821139));
        this.phrases.add(new Phrase("Ich hätte gern ein gekochtes Fleisch.", "(Bir adet pişmiş et isterim.)", 2131821140));
        this.phrases.add(new Phrase("Ich hätte gern ein mildes Joghurt.", "(Bir adet hafif yoğurt isterim.)", 2131821141));
        this.phrases.add(new Phrase("Ich hätte gern einen weichen Käse.", "(Bir adet yumuşak peynir isterim.)", 2131821142));
        this.phrases.add(new Phrase("Ich hätte gern einen harten Käse.", "(Bir adet sert peynir isterim.)", 2131821143));
        this.phrases.add(new Phrase("Ich hätte gern einen rohen Schinken.", "(Bir adet çiğ jambon isterim.)", 2131821144));
        this.phrases.add(new Phrase("Sandra isst Salat mit einem mageren Schinken.", "(Sandra bir yağsız jambon ile salata yer.)", 2131821145));
        this.phrases.add(new Phrase("Ich hätte gern 250 gr Wurst mit einem frischen Brot.", "(Bir taze ekmekle 250 gram sosis isterim.)", 2131821146));
        this.phrases.add(new Phrase("Ich mag Gerichte mit roten Paprikas.", "(Kırmızı biberli yemekleri severim.)", 2131821148));
        this.phrases.add(new Phrase("Ich esse Reis mit einem gekochten Fleisch.", "(Bir pişmiş et ile pirinç pilavı yiyorum.)", 2131821149));
        this.phrases.add(new Phrase("Ich esse Spinat mit einem milden Joghurt.", "(Bir hafif yoğurt ile ıspanak yerim.)", 2131821150));
        this.phrases.add(new Phrase("Ich hätte gern Brötchen mit einem weichen Käse.", "(Bir yumuşak peynir ile küçük ekmek isterim.)", 2131821151));
        this.phrases.add(new Phrase("Ich hätte gern Brötchen mit einem harten Käse.", "(Bir sert peynir ile küçük ekmek isterim.)", 2131821152));
        this.phrases.add(new Phrase("Sabine ist eine flei\u00dfige Schülerin.", "(Sabine çalışkan bir öğrencidir.)", 2131821153));
        this.phrases.add(new Phrase("Markus ist ein flei\u00dfiger Schüler.", "(Markus çalışkan bir öğrencidir.)", 2131821154));
        this.phrases.add(new Phrase("Das ist ein interessantes Buch.", "(Bu ilginç bir kitap.)", 2131821155));
        this.phrases.add(new Phrase("Ich brauche kein neues Handy.", "(Yeni bir cep telefonuna ihtiyacım yok.)", 2131821156));
        this.phrases.add(new Phrase("Frau Müller möchte eine moderne Lampe kaufen.", "(Bayan Müller modern bir lamba almak istiyor.)", 2131821157));
        this.phrases.add(new Phrase("Sucht ihr einen schnellen Laptop?", "(Hızlı bir dizüstü bilgisayar mı arıyorsunuz?)", 2131821159));
        this.phrases.add(new Phrase("Die Firma sucht eine flei\u00dfige Sekretärin.", "(Şirket çalışkan bir sekreter arıyor.)", 2131821160));
        this.phrases.add(new Phrase("Das ist eine kleine Katze.", "(Bu küçük bir kedi.)", 2131821161));
        this.phrases.add(new Phrase("Ich möchte ein interessantes Buch lesen.", "(İlginç bir kitap okumak istiyorum.)", 2131821162));
        this.phrases.add(new Phrase("Hier ist ein neues Handy.", "(İşte yeni bir cep telefonu.)", 2131821163));
        this.phrases.add(new Phrase("Das sind moderne Taschen.", "(Bunlar modern çantalar.)", 2131821164));
        this.phrases.add(new Phrase("Hast du einen billigen Füller gekauft?", "(Ucuz bir dolma kalem mi aldın?)", 2131821165));
        this.phrases.add(new Phrase("Familie Gutenberg hat ein kleines Haus.", "(Gutenberg ailesinin küçük bir evi var.)", 2131821166));
        this.phrases.add(new Phrase("Ich hätte gern eine braune Hose.", "(Kahverengi pantolon istiyorum.)", 2131821167));
        this.phrases.add(new Phrase("Möchtest du ein wei\u00dfes Hemd kaufen?", "(Beyaz bir gömlek satın almak ister misin?)", 2131821168));
        this.phrases.add(new Phrase("Das ist eine schöne Blume.", "(Bu güzel bir çiçek.)", 2131821170));
        this.phrases.add(new Phrase("Die Dame sucht einen hübschen Rock.", "(Hanımefendi güzel bir etek arıyor.)", 2131821171));
        this.phrases.add(new Phrase("In unserer Klasse ist eine neue Schülerin.", "(Sınıfımızda yeni bir öğrenci var.)", 2131821172));
        // The adapter keeps this list in a static field, so every adapter instance reads the list
        // passed in most recently. The application context is also what MediaPlayer.create
        // receives for playback.
        this.adapter = new PhraseAdapter(getActivity().getApplicationContext(), this.phrases);
        this.recyclerView.setAdapter(this.adapter);
        // Orientation 1 is vertical, and the layout is not reversed, so the first phrase added is
        // at the top.
        this.layoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.smoothScrollToPosition(0);
        // The list does not change after this method, so adapter updates never change the
        // RecyclerView's own size.
        this.recyclerView.setHasFixedSize(true);
        return view;
    }
}
