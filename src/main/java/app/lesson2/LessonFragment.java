/*
 * Builds the screen for one lesson: a fixed list of 38 German sentences, each with a Turkish
 * translation and a raw audio resource, shown in a vertical RecyclerView through SentenceAdapter.
 * The first twenty entries alternate an active sentence with its passive form, and the rest are
 * passive sentences only. The list is built in code and is not changed after the adapter receives
 * it.
 */
package app.lesson2;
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

public class LessonFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SentenceAdapter adapter;
    /**
     * A raw list whose elements are all Sentence objects; SentenceAdapter casts each element back
     * to Sentence when binding.
     */
    private ArrayList sentences;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment hands the returned view back to its host
        // rather than adding it to the container here.
        View inflate = layoutInflater.inflate(R.layout.fragment_sentences, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.my_recycler_view);
        // A new list is built on every call, so recreating the view does not duplicate entries.
        this.sentences = new ArrayList();
        // Each entry takes the German text, the Turkish text with its parentheses as displayed,
        // and the audio resource; the order of these add calls is the order of rows on screen, and
        // the nth entry uses the l2_n audio.
        this.sentences.add(new Sentence("Daniel liest den Roman.", "(Daniel romanı okur.)", R.raw.l2_1));
        this.sentences.add(new Sentence("Der Roman wird gelesen.", "(Roman okunur.)", R.raw.l2_2));
        this.sentences.add(new Sentence("Anton wäscht das Auto.", "(Anton arabayı yıkar.)", R.raw.l2_3));
        this.sentences.add(new Sentence("Das Auto wird gewaschen.", "(Araba yıkanır.)", R.raw.l2_4));
        this.sentences.add(new Sentence("Die Frau putzt die Fenster.", "(Kadın camları temizliyor.)", R.raw.l2_5));
        this.sentences.add(new Sentence("Die Fenster werden geputzt.", "(Pencereler temizlenir.)", R.raw.l2_6));
        this.sentences.add(new Sentence("Wir kaufen Mineralwasser.", "(Maden suyu satın alıyoruz.)", R.raw.l2_7));
        this.sentences.add(new Sentence("Mineralwasser wird gekauft.", "(Maden suyu satın alınır.)", R.raw.l2_8));
        this.sentences.add(new Sentence("Julia fragt den Lehrer.", "(Julia öğretmene sorar.)", R.raw.l2_9));
        this.sentences.add(new Sentence("Der Lehrer wird gefragt.", "(Öğretmene sorulur.)", R.raw.l2_10));
        this.sentences.add(new Sentence("Meine Tochter macht die Hausaufgaben.", "(Kızım ödev yapıyor.)", R.raw.l2_11));
        this.sentences.add(new Sentence("Die Hausaufgaben werden von meiner Tochter gemacht.", "(Ödevler kızım tarafından yapılır.)", R.raw.l2_12));
        this.sentences.add(new Sentence("Die Rechnung bezahlt meine Firma.", "(Şirketim faturayı öder.)", R.raw.l2_13));
        this.sentences.add(new Sentence("Die Rechnung wird von meiner Firma bezahlt.", "(Fatura şirketim tarafından ödenir.)", R.raw.l2_14));
        this.sentences.add(new Sentence("Maria macht die Tür zu.", "(Maria kapıyı kapatır.)", R.raw.l2_15));
        this.sentences.add(new Sentence("Die Tür wird von Maria zugemacht.", "(Kapı Maria tarafından kapatılır.)", R.raw.l2_16));
        this.sentences.add(new Sentence("Die Mädchen bereiten das Frühstück vor.", "(Kızlar kahvaltı hazırlar.)", R.raw.l2_17));
        this.sentences.add(new Sentence("Das Frühstück wird von den Mädchen vorbereitet.", "(Kahvaltı kızlar tarafından hazırlanır.)", R.raw.l2_18));
        this.sentences.add(new Sentence("Mein Vater leert den Mülleimer aus.", "(Babam çöp kutusunu boşaltır.)", R.raw.l2_19));
        this.sentences.add(new Sentence("Der Mülleimer wird von meinem Vater ausgeleert.", "(Çöp tenekesi babam tarafından boşaltılır.)", R.raw.l2_20));
        // From this entry on, the sentences are passive forms with no active counterpart before
        // them.
        this.sentences.add(new Sentence("Die Briefe werden zur Post gebracht.", "(Mektuplar postalanır.)", R.raw.l2_21));
        this.sentences.add(new Sentence("Der Absender wird auf den Briefumschlag geschrieben.", "(Gönderici zarfın üzerine yazılır.)", R.raw.l2_22));
        this.sentences.add(new Sentence("Der Kuchen wird heute gebacken.", "(Kek bugün pişirilecek.)", R.raw.l2_23));
        this.sentences.add(new Sentence("Die Postkarte wird am Vormittag geschickt.", "(Kartpostal öğleden önce gönderilecek.)", R.raw.l2_24));
        this.sentences.add(new Sentence("Die Spaghetti wird um 14 Uhr gekocht.", "(Spagetti saat 14'te pişecek.)", R.raw.l2_25));
        this.sentences.add(new Sentence("Die Getränke werden getrunken.", "(İçecekler içilecek.)", R.raw.l2_26));
        this.sentences.add(new Sentence("Die Freunde von Martin werden am Nachmittag eingeladen.", "(Martin'in arkadaşları öğleden sonra davet edilir.)", R.raw.l2_27));
        this.sentences.add(new Sentence("Der Sänger wird geliebt.", "(Şarkıcı sevilir.)", R.raw.l2_28));
        this.sentences.add(new Sentence("Die Blumen werden unserer Oma gegeben.", "(Çiçekler büyükannemize verilir.)", R.raw.l2_29));
        this.sentences.add(new Sentence("Ein Rock wird von Michaela gekauft.", "(Bir etek Michaela tarafından satın alınır.)", R.raw.l2_30));
        this.sentences.add(new Sentence("Die Prüfungen werden vom Lehrer korrigiert.", "(Sınavlar öğretmen tarafından düzeltilir.)", R.raw.l2_31));
        this.sentences.add(new Sentence("Das Auto wird vom Automechaniker repariert.", "(Araba oto tamircisi tarafından tamir edilir.)", R.raw.l2_32));
        this.sentences.add(new Sentence("Das Baby wird von seiner Mutter gewaschen.", "(Bebek annesi tarafından yıkanır.)", R.raw.l2_33));
        this.sentences.add(new Sentence("Der Schlüssel wird von meinem Kollegen abgegeben.", "(Anahtarı meslektaşım verecek.)", R.raw.l2_34));
        this.sentences.add(new Sentence("Am Wochenende wird ausgeschlafen.", "(Hafta sonu uyku alınacak.)", R.raw.l2_35));
        this.sentences.add(new Sentence("Der Chef wird von der Sekretärin informiert.", "(Patron sekreter tarafından bilgilendirilir.)", R.raw.l2_36));
        this.sentences.add(new Sentence("Das Geschenk wird in den Karton gelegt.", "(Hediye kutuya yerleştirilir.)", R.raw.l2_37));
        this.sentences.add(new Sentence("Welche Sprache wird hier gesprochen?", "(Burada hangi dil konuşulur?)", R.raw.l2_38));
        // The adapter gets the application context, not the activity, and keeps this list in a
        // static field, so the most recently created adapter decides the list that every instance
        // reads.
        SentenceAdapter sentenceAdapter = new SentenceAdapter(getActivity().getApplicationContext(), this.sentences);
        this.adapter = sentenceAdapter;
        this.recyclerView.setAdapter(sentenceAdapter);
        // Orientation 1 is vertical, and false turns off reverse layout, so the first sentence is
        // at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps one off-screen row view cached before views go back to the shared pool.
        this.recyclerView.setItemViewCacheSize(1);
        // Tells RecyclerView that adapter content changes do not change its own size; the list
        // here never changes after setup.
        this.recyclerView.setHasFixedSize(true);
        return inflate;
    }
}
