/*
 * Builds a screen that lists German phrases, each with its Turkish translation and an audio clip,
 * in a vertical RecyclerView. onCreateView inflates the layout, fills an ArrayList of Phrase
 * objects in display order, and hands the list to a PhraseAdapter. The adapter then handles row
 * binding and playback. The list is rebuilt every time the view is created, so no phrase state
 * survives view recreation.
 */
package app.phrases3;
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

public class PhrasesFragment extends Fragment {

    private ArrayList phrases;
    private RecyclerView recyclerView;
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is ignored; the inflated layout below is what the
        // fragment returns.
        super.onCreateView(inflater,container,savedInstanceState);
        // Passing false for the attach flag lets the fragment machinery add the view to the
        // container itself.
        View view = inflater.inflate(R.layout.phraserecyclerview,container,false);

        recyclerView = view.findViewById(R.id.recyclerView);

        // The order in which phrases are added is the order of the rows, because the adapter reads
        // by position. The list has 39 entries: 14 sentences using time expressions with von, seit
        // and über, then 13 single day and time-of-day adverbs, then 12 example sentences using
        // those adverbs. Each entry pairs the German text with a Turkish translation wrapped in
        // parentheses and the matching raw audio resource.
        phrases = new ArrayList();

        phrases.add(new Phrase("Ich arbeite von morgen an in der neuen Firma.","(Yarından itibaren yeni firmada çalışıyorum.)", R.raw.phrase1));
        phrases.add(new Phrase("Die Kinder haben vom siebten bis zum sechzehnten Juni Ferien.","(Öğrencilerin 7 Haziran'dan 16 Haziran'a kadar tatilleri var.)",R.raw.phrase2));
        phrases.add(new Phrase("Vom fünften März an hat Sybille Urlaub.","(5 Mart itibariyle Sybille'nin tatili var.)",R.raw.phrase3));
        phrases.add(new Phrase("Mehmet lebt seit 2006 in Berlin.","(Mehmet 2006'dan beri Berlin'de yaşıyor.)",R.raw.phrase4));
        phrases.add(new Phrase("Bist du seit gestern zu Hause?","(Dünden beri evde misin?)",R.raw.phrase5));
        phrases.add(new Phrase("Familie Öztürk wohnt seit September in Stuttgart.","(Öztürk ailesi Eylül'den beri Stuttgart'ta yaşıyor.)",R.raw.phrase6));
        phrases.add(new Phrase("Du lernst deutsch über einen Monat.", "(Sen bir aydan fazla Almanca öğreniyorsun.)",R.raw.phrase7));
        phrases.add(new Phrase("Deniz arbeitet in der Bank über ein Jahr.", "(Deniz bir yıldan fazla bankada çalışıyor.)",R.raw.phrase8));
        phrases.add(new Phrase("Der Schüler übt Mathe über eine Stunde.", "(Öğrenci bir saatten fazla Matematik çalışıyor.)",R.raw.phrase9));
        phrases.add(new Phrase("Sie sind über vierzig Jahre verheiratet.","(Onlar 40 yıldan fazla evliler.)",R.raw.phrase10));
        phrases.add(new Phrase("Seit einem Monat studiert sie Chemie.","(O bir aydan beri Kimya okuyor.)",R.raw.phrase11));
        phrases.add(new Phrase("Wir machen Sport seit einem Jahr.","(Biz bir yıldan beri spor yapıyoruz.)",R.raw.phrase12));
        phrases.add(new Phrase("Seit einer Stunde bin ich unterwegs.","(Bir saatten beri yoldayım.)",R.raw.phrase13));
        phrases.add(new Phrase("Sie arbeitet als Lehrerin seit fünf Jahren.","(O 5 yıldan beri öğretmen olarak çalışıyor.)",R.raw.phrase14));
        // From here the entries are single adverbs, each paired with a short Turkish equivalent.
        phrases.add(new Phrase("montags","(her Pazartesi)",R.raw.phrase15));
        phrases.add(new Phrase("dienstags","(her Salı)",R.raw.phrase16));
        phrases.add(new Phrase("mittwochs","(her Çarşamba)",R.raw.phrase17));
        phrases.add(new Phrase("donnerstags","(her Perşembe)",R.raw.phrase18));
        phrases.add(new Phrase("freitags","(her Cuma)",R.raw.phrase19));
        phrases.add(new Phrase("samstags","(her Cumartesi)",R.raw.phrase20));
        phrases.add(new Phrase("sonntags","(her Pazar)",R.raw.phrase21));
        phrases.add(new Phrase("abends","(her akşam)",R.raw.phrase22));
        phrases.add(new Phrase("morgens","(her sabah)",R.raw.phrase23));
        phrases.add(new Phrase("nachts","(her gece)",R.raw.phrase24));
        phrases.add(new Phrase("mittags","(her öğlen)",R.raw.phrase25));
        phrases.add(new Phrase("vormittags","(her sabah)",R.raw.phrase26));
        phrases.add(new Phrase("nachmittags","(her öğleden sonra)",R.raw.phrase27));
        phrases.add(new Phrase("Wir gehen mittwochs Fu\u00dfball spielen.","(Biz her Çarşamba futbol oynarız.)",R.raw.phrase28));
        phrases.add(new Phrase("Sie lernt donnerstags Spanisch.","(O her Perşembe ispanyolca öğrenir.)",R.raw.phrase29));
        phrases.add(new Phrase("Er fliegt freitags nach München.","(O her Cuma Münih'e uçar.)",R.raw.phrase30));
        phrases.add(new Phrase("Michael und Katrin joggen samstags.","(Michael ve Katrin her Cumartesi koşu yaparlar.)",R.raw.phrase31));
        phrases.add(new Phrase("Claudia geht montags zur Bibliothek.","(Claudia her Pazartesi kütüphaneye gider.)",R.raw.phrase32));
        phrases.add(new Phrase("Ich bleibe sonntags zu Hause.","(Ben her Pazar evde kalırım.)",R.raw.phrase33));
        phrases.add(new Phrase("Schwimmst du dienstags?","(Her Salı yüzer misin?)",R.raw.phrase34));
        phrases.add(new Phrase("Das Kind trinkt nachts Milch.","(\u00c7ocuk her gece süt içer.)",R.raw.phrase35));
        phrases.add(new Phrase("Ihr geht vormittags ins Fitnessstudio.","(Sizler her öğleden önce Spor salonuna gidersiniz.)",R.raw.phrase36));
        phrases.add(new Phrase("Ich putze morgens meine Zähne.","(Ben her sabah dişlerimi fırçalarım.)",R.raw.phrase37));
        phrases.add(new Phrase("Sonja liest abends einen Roman.","(Sonja her akşam bir roman okur.)",R.raw.phrase38));
        phrases.add(new Phrase("Die Mütter holen nachmittags ihre Kinder von der Schule ab.","(Anneler her öğleden sonra çocuklarını okuldan alırlar.)",R.raw.phrase39));

        // The adapter receives the application context, which it uses both to inflate rows and to
        // create media players; that context lives longer than this fragment.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(),phrases);
        recyclerView.setAdapter(adapter);

        // The layout is vertical and not reversed, so the first phrase appears at the top.
        layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager((layoutManager));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scrolls to the first row after the adapter and layout manager are set.
        recyclerView.smoothScrollToPosition(0);
        // The flag tells the RecyclerView that its own size does not depend on the adapter's
        // contents, so it can skip relayout when items change.
        recyclerView.setHasFixedSize(true);

        return view;
    }
}
