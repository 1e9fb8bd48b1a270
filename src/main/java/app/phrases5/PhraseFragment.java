/*
 * Builds the phrase-list screen. onCreateView inflates the layout, fills a list of 36 German
 * phrases with Turkish translations and raw audio resources, and hands it to a PhraseAdapter on a
 * vertical RecyclerView. The fields are set only inside onCreateView, where the steps run in
 * order: find the RecyclerView, build the data, attach the adapter, set the layout manager, then
 * set the animator, the scroll position and the fixed-size flag.
 */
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
import com.EvriRo.EvriRoAlmancaA2.R;

public class PhraseFragment extends Fragment {

    private ArrayList phrases;
    private PhraseAdapter adapter;
    private RecyclerView phraseList;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceByte) {
        super.onCreateView(inflater, container, savedInstanceByte);
        View v = inflater.inflate(R.layout.fragment_audio_list, container, false
        );

        phraseList = (RecyclerView) v.findViewById(R.id.recycler_view_2);

        // A fresh list is built on each onCreateView, so recreating the view repopulates all 36
        // entries instead of appending to an older list.
        phrases = new ArrayList();

        // The first sixteen entries use the same four noun phrases in four groups of four; this
        // group pairs each adjective with a definite article.
        phrases.add(new Phrase("der schnelle Laptop", "(hızlı dizüstü bilgisayar)", R.raw.ses_der_schnelle_laptop));
        phrases.add(new Phrase("das alte Auto", "(eski araba)", R.raw.ses_das_alte_auto));
        phrases.add(new Phrase("die schöne Vase", "(güzel vazo)", R.raw.ses_die_schoene_vase));
        phrases.add(new Phrase("die bunten Filzstifte", "(renkli keçeli kalemler)", R.raw.ses_die_bunten_filzstifte));

        // Same nouns as sale notices without an article, so the adjective carries the ending
        // itself.
        phrases.add(new Phrase("Schneller Laptop zu verkaufen!", "(Satılık hızlı dizüstü bilgisayar!)", R.raw.ses_schneller_laptop_zu_verkaufen));
        phrases.add(new Phrase("Altes Auto zu verkaufen!", "(Satılık eski araba!)", R.raw.ses_altes_auto_zu_verkaufen));
        phrases.add(new Phrase("Schöne Vase zu verkaufen!", "(Satılık güzel vazo!)", R.raw.ses_schoene_vase_zu_verkaufen));
        phrases.add(new Phrase("Bunte Filzstifte zu verkaufen!", "(Satılık renkli keçeli kalemler!)", R.raw.ses_bunte_filzstifte_zu_verkaufen));

        // Same nouns after "Suche", giving the accusative adjective endings.
        phrases.add(new Phrase("Suche schnellen Laptop!", "(Hızlı dizüstü bilgisayar arıyorum!)", R.raw.ses_suche_schnellen_laptop));
        phrases.add(new Phrase("Suche altes Auto!", "(Eski araba arıyorum!)", R.raw.ses_suche_altes_auto));
        phrases.add(new Phrase("Suche schöne Vase!", "(Güzel vazo arıyorum!)", R.raw.ses_suche_schoene_vase));
        phrases.add(new Phrase("Suche bunte Filzstifte!", "(Renkli keçeli kalemleri arıyorum!)", R.raw.ses_suche_bunte_filzstifte));

        // Same nouns after "mit", giving the dative adjective endings, as in "schnellem" and
        // "bunten Filzstiften".
        phrases.add(new Phrase("Arbeite mit schnellem Laptop", "(hızlı dizüstü bilgisayarla çalışırım)", R.raw.ses_arbeite_mit_schnellem_laptop));
        phrases.add(new Phrase("Fahre mit altem Auto", "(eski araba sürüyorum)", R.raw.ses_fahre_mit_altem_auto));
        phrases.add(new Phrase("Komme mit schöner Vase", "(güzel vazo ile geliyorum)", R.raw.ses_komme_mit_schoener_vase));
        phrases.add(new Phrase("Male mit bunten Filzstiften", "(renkli keçeli kalemlerle boyuyorum)", R.raw.ses_male_mit_bunten_filzstiften));

        // From here entries come in pairs: one wenn sentence with the wenn clause first, then the
        // same sentence with the main clause first, both sharing one Turkish translation but each
        // with its own recording.
        phrases.add(new Phrase("Wenn das Wetter schön ist, gehen wir schwimmen.", "(Eğer hava güzel olursa yüzmeye gideriz.)", R.raw.ses_wenn_das_wetter_schoen_ist));

        phrases.add(new Phrase("Wir gehen schwimmen, wenn das Wetter schön ist.", "(Eğer hava güzel olursa yüzmeye gideriz.)", R.raw.ses_wir_gehen_schwimmen_wenn_das));

        phrases.add(new Phrase("Wenn du mitkommst, würde ich mich freuen.", "(Eğer benimle gelirsen mutlu olurum.)", R.raw.ses_wenn_du_mitkommst_wuerde_ich));

        phrases.add(new Phrase("Ich würde mich freuen, wenn du mitkommst.", "(Eğer benimle gelirsen mutlu olurum.)", R.raw.ses_ich_wuerde_mich_freuen_wenn));

        phrases.add(new Phrase("Wenn die Schüler fertig sind, fahren sie in die Stadt.", "(Eğer öğrenciler işlerini bitirirlerse şehre giderler.)", R.raw.ses_wenn_die_schueler_fertig_sind));

        phrases.add(new Phrase("Die Schüler fahren in die Stadt, wenn sie fertig sind.", "(Eğer öğrenciler işlerini bitirirlerse şehre giderler.)", R.raw.ses_die_schueler_fahren_in_die));

        phrases.add(new Phrase("Wenn es kalt ist, esse ich eine Suppe.", "(Eğer hava soğuk olursa çorba içerim.)", R.raw.ses_wenn_es_kalt_ist_esse));

        phrases.add(new Phrase("Ich esse eine Suppe, wenn es kalt ist.", "(Eğer hava soğuk olursa çorba içerim.)", R.raw.ses_ich_esse_eine_suppe_wenn));

        phrases.add(new Phrase("Wenn ich Durst habe, trinke ich Limonade.", "(Eğer susarsam limonata içerim.)", R.raw.ses_wenn_ich_durst_habe_trinke));

        phrases.add(new Phrase("Ich trinke Limonade, wenn ich Durst habe.", "(Eğer susarsam limonata içerim.)", R.raw.ses_ich_trinke_limonade_wenn_ich));

        phrases.add(new Phrase("Wenn wir unsere Hausaufgaben fertig gemacht haben, sehen wir den Film an.", "(Eğer ödevimizi bitirirsek filmi izleriz.)", R.raw.ses_wenn_wir_unsere_hausaufgaben_fertig));

        phrases.add(new Phrase("Wir sehen den Film an, wenn wir unsere Hausaufgaben fertig gemacht haben.", "(Eğer ödevimizi bitirirsek filmi izleriz.)", R.raw.ses_wir_sehen_den_film_an));

        phrases.add(new Phrase("Wenn der Vater viel gearbeitet hat, ist er müde.", "(Eğer Baba çok çalıştıysa yorgundur.)", R.raw.ses_wenn_der_vater_viel_gearbeitet));

        phrases.add(new Phrase("Der Vater ist müde, wenn er viel gearbeitet hat.", "(Eğer Baba çok çalıştıysa yorgundur.)", R.raw.ses_der_vater_ist_muede_wenn));

        // In these last pairs the second sentence's audio resource has the same name as the first
        // with a _2 suffix, so the two word orders still play different clips.
        phrases.add(new Phrase("Wenn die Mädchen am Wochenende frei haben, gehen sie spazieren.",
                "(Eğer kızların hafta sonu boşsa yürüyüşe çıkarlar.)", R.raw.ses_eger_kizlarin_hafta_sonu_bossa));

        phrases.add(new Phrase("Die Mädchen gehen spazieren, wenn sie am Wochenende frei haben.",
                "(Eğer kızların hafta sonu boşsa yürüyüşe çıkarlar.)", R.raw.ses_eger_kizlarin_hafta_sonu_bossa_2));

        phrases.add(new Phrase("Wenn Ernst an seine Freundin denkt, ist er glücklich.",
                "(Ernst kız arkadaşını düşündüğünde mutlu oluyor.)", R.raw.ses_ernst_kiz_arkadasini_duesuendueguende_mutlu));

        phrases.add(new Phrase("Ernst ist glücklich, wenn er an seine Freundin denkt.",
                "(Ernst kız arkadaşını düşündüğünde mutlu oluyor.)", R.raw.ses_ernst_kiz_arkadasini_duesuendueguende_mutlu_2));

        phrases.add(new Phrase("Wenn ihr im Haushalt helft, freut sich eure Mutter.",
                "(Eğer ev işlerine yardım ederseniz anneniz mutlu olur.)", R.raw.ses_eger_ev_islerine_yardim_ederseniz));

        phrases.add(new Phrase("Eure Mutter freut sich, wenn ihr im Haushalt helft.",
                "(Eğer ev işlerine yardım ederseniz anneniz mutlu olur.)", R.raw.ses_eger_ev_islerine_yardim_ederseniz_2));

        // The adapter keeps the application context and later uses it both to inflate rows and to
        // create MediaPlayer instances; getActivity() is non-null here because onCreateView runs
        // while the fragment is attached.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        phraseList.setAdapter(adapter);

        // 1 is LinearLayoutManager.VERTICAL and false keeps normal order, so item 0 sits at the
        // top.
        layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        phraseList.setLayoutManager(layoutManager);
        phraseList.setItemAnimator(new DefaultItemAnimator());
        // Starts the list at the first phrase.
        phraseList.smoothScrollToPosition(0);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip relaying itself out when items change.
        phraseList.setHasFixedSize(true);

        return v;
    }
}
