package app.phrases5;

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
 * Shows a fixed list of German phrases with Turkish translations. Each row has its own audio clip.
 */
public class PhraseFragment extends Fragment {

    private ArrayList phrases;
    private PhraseAdapter adapter;
    private RecyclerView phraseList;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceByte) {
        super.onCreateView(inflater, container, savedInstanceByte);
        // Not attached here; the fragment attaches the returned view itself, and container only
        // supplies layout params.
        View v = inflater.inflate(2131558472, container, false
        );

        phraseList = (RecyclerView) v.findViewById(2131362343);

        // A fresh list on each view creation, so recreating the view never duplicates entries.
        phrases = new ArrayList();

        // Each entry is German text, parenthesised Turkish translation and the audio resource
        // played by the row's listen button. The audio ids do not ascend in list order, so move or
        // edit each triple as a whole.
        phrases.add(new Phrase("der schnelle Laptop", "(hızlı dizüstü bilgisayar)", 2131821303));
        phrases.add(new Phrase("das alte Auto", "(eski araba)", 2131821314));
        phrases.add(new Phrase("die schöne Vase", "(güzel vazo)", 2131821325));
        phrases.add(new Phrase("die bunten Filzstifte", "(renkli keçeli kalemler)", 2131821333));

        // The same four nouns recur in groups of four, with adjective endings changing to fit each
        // pattern.
        phrases.add(new Phrase("Schneller Laptop zu verkaufen!", "(Satılık hızlı dizüstü bilgisayar!)", 2131821334));
        phrases.add(new Phrase("Altes Auto zu verkaufen!", "(Satılık eski araba!)", 2131821335));
        phrases.add(new Phrase("Schöne Vase zu verkaufen!", "(Satılık güzel vazo!)", 2131821336));
        phrases.add(new Phrase("Bunte Filzstifte zu verkaufen!", "(Satılık renkli keçeli kalemler!)", 2131821337));

        phrases.add(new Phrase("Suche schnellen Laptop!", "(Hızlı dizüstü bilgisayar arıyorum!)", 2131821338));
        phrases.add(new Phrase("Suche altes Auto!", "(Eski araba arıyorum!)", 2131821304));
        phrases.add(new Phrase("Suche schöne Vase!", "(Güzel vazo arıyorum!)", 2131821305));
        phrases.add(new Phrase("Suche bunte Filzstifte!", "(Renkli keçeli kalemleri arıyorum!)", 2131821306));

        phrases.add(new Phrase("Arbeite mit schnellem Laptop", "(hızlı dizüstü bilgisayarla çalışırım)", 2131821307));
        phrases.add(new Phrase("Fahre mit altem Auto", "(eski araba sürüyorum)", 2131821308));
        phrases.add(new Phrase("Komme mit schöner Vase", "(güzel vazo ile geliyorum)", 2131821309));
        phrases.add(new Phrase("Male mit bunten Filzstiften", "(renkli keçeli kalemlerle boyuyorum)", 2131821310));

        // From here sentences come in adjacent pairs: the wenn-clause first, then last. Both
        // members of a pair share one Turkish translation but have separate audio.
        phrases.add(new Phrase("Wenn das Wetter schön ist, gehen wir schwimmen.", "(Eğer hava güzel olursa yüzmeye gideriz.)", 2131821311));

        phrases.add(new Phrase("Wir gehen schwimmen, wenn das Wetter schön ist.", "(Eğer hava güzel olursa yüzmeye gideriz.)", 2131821312));

        phrases.add(new Phrase("Wenn du mitkommst, würde ich mich freuen.", "(Eğer benimle gelirsen mutlu olurum.)", 2131821313));

        phrases.add(new Phrase("Ich würde mich freuen, wenn du mitkommst.", "(Eğer benimle gelirsen mutlu olurum.)", 2131821315));

        phrases.add(new Phrase("Wenn die Schüler fertig sind, fahren sie in die Stadt.", "(Eğer öğrenciler işlerini bitirirlerse şehre giderler.)", 2131821316));

        phrases.add(new Phrase("Die Schüler fahren in die Stadt, wenn sie fertig sind.", "(Eğer öğrenciler işlerini bitirirlerse şehre giderler.)", 2131821317));

        phrases.add(new Phrase("Wenn es kalt ist, esse ich eine Suppe.", "(Eğer hava soğuk olursa çorba içerim.)", 2131821318));

        phrases.add(new Phrase("Ich esse eine Suppe, wenn es kalt ist.", "(Eğer hava soğuk olursa çorba içerim.)", 2131821319));

        phrases.add(new Phrase("Wenn ich Durst habe, trinke ich Limonade.", "(Eğer susarsam limonata içerim.)", 2131821320));

        phrases.add(new Phrase("Ich trinke Limonade, wenn ich Durst habe.", "(Eğer susarsam limonata içerim.)", 2131821321));

        phrases.add(new Phrase("Wenn wir unsere Hausaufgaben fertig gemacht haben, sehen wir den Film an.", "(Eğer ödevimizi bitirirsek filmi izleriz.)", 2131821322));

        phrases.add(new Phrase("Wir sehen den Film an, wenn wir unsere Hausaufgaben fertig gemacht haben.", "(Eğer ödevimizi bitirirsek filmi izleriz.)", 2131821323));

        phrases.add(new Phrase("Wenn der Vater viel gearbeitet hat, ist er müde.", "(Eğer Baba çok çalıştıysa yorgundur.)", 2131821324));

        phrases.add(new Phrase("Der Vater ist müde, wenn er viel gearbeitet hat.", "(Eğer Baba çok çalıştıysa yorgundur.)", 2131821326));

        phrases.add(new Phrase("Wenn die Mädchen am Wochenende frei haben, gehen sie spazieren.",
                "(Eğer kızların hafta sonu boşsa yürüyüşe çıkarlar.)", 2131821327));

        phrases.add(new Phrase("Die Mädchen gehen spazieren, wenn sie am Wochenende frei haben.",
                "(Eğer kızların hafta sonu boşsa yürüyüşe çıkarlar.)", 2131821328));

        phrases.add(new Phrase("Wenn Ernst an seine Freundin denkt, ist er glücklich.",
                "(Ernst kız arkadaşını düşündüğünde mutlu oluyor.)", 2131821329));

        phrases.add(new Phrase("Ernst ist glücklich, wenn er an seine Freundin denkt.",
                "(Ernst kız arkadaşını düşündüğünde mutlu oluyor.)", 2131821330));

        phrases.add(new Phrase("Wenn ihr im Haushalt helft, freut sich eure Mutter.",
                "(Eğer ev işlerine yardım ederseniz anneniz mutlu olur.)", 2131821331));

        phrases.add(new Phrase("Eure Mutter freut sich, wenn ihr im Haushalt helft.",
                "(Eğer ev işlerine yardım ederseniz anneniz mutlu olur.)", 2131821332));

        // The adapter keeps the application context for inflating rows and creating players.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        phraseList.setAdapter(adapter);

        // Orientation 1 is vertical and the list is not reversed.
        layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        phraseList.setLayoutManager(layoutManager);
        phraseList.setItemAnimator(new DefaultItemAnimator());
        phraseList.smoothScrollToPosition(0);
        // Valid because the list is never changed after this method fills it.
        phraseList.setHasFixedSize(true);

        return v;
    }
}
