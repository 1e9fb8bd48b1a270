/*
 * Shows a fixed, scrolling list of German sentences with Turkish translations and audio clips
 * through a RecyclerView. Each time the fragment's view is created, onCreateView inflates the
 * layout, builds a fresh list of SongItem entries in a set order, hands that list to a
 * PlaylistAdapter, and then attaches a vertical LinearLayoutManager and an item animator. The
 * entries alternate: a directly quoted question, then the same question reported as a subordinate
 * clause at the next index, so positions 0 and 1, 2 and 3, and so on belong together. All four
 * fields are set only in onCreateView, and no other method here reads them.
 */
package app.phrases9;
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
 * Content comes only from the entries hard-coded in onCreateView; nothing is read from fragment
 * arguments or from savedInstanceState.
 */
public class PhraseListFragment extends Fragment {

    /**
     * Raw ArrayList holding SongItem objects. It is replaced by a new list on every onCreateView
     * call, so entries do not pile up when the view is recreated.
     */
    private ArrayList phrases;
    /**
     * Points at the RecyclerView of the most recently inflated layout.
     */
    private RecyclerView recyclerView;
    /**
     * Rebuilt together with phrases on each onCreateView call, so it always matches the current
     * list.
     */
    private PlaylistAdapter adapter;
    /**
     * Vertical and not reversed, so index 0 of phrases is drawn at the top and later entries
     * follow below it.
     */
    private RecyclerView.LayoutManager layoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is not used; the view returned is the one inflated on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself. Passing container still lets the root's layout parameters be resolved against
        // it.
        View rootView = inflater.inflate(R.layout.frag_main, container, false);
        // frag_main must contain a view with id list that is a RecyclerView. Otherwise the cast
        // throws ClassCastException, or a missing id leaves null and setAdapter below throws
        // NullPointerException.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // Each item: German sentence, Turkish translation, raw audio resource id
        phrases = new ArrayList();
        // The clips follow neither list order nor a fixed pattern, so each pairs with its sentence
        // only by its place in this call.
        phrases.add(new SongItem("Sie fragt: „Hast du Durst?”", "(O sorar: \"Susadın mı?\")", R.raw.ses_sie_fragt_hast_du_durst));
        phrases.add(new SongItem("Sie fragt, ob ich Durst habe.", "(Susadım mı diye soruyor.)", R.raw.ses_sie_fragt_ob_ich_durst));
        phrases.add(new SongItem("Frau Müller fragt: „Kommt Joachim morgen zur Schule?”", "(Bayan Müller sorar: \"Joachim yarın okula gelecek mi?\")", R.raw.ses_frau_mueller_fragt_kommt_joachim));
        phrases.add(new SongItem("Frau Müller möchte wissen, ob Joachim morgen zur Schule kommt.", "(Bayan Müller, Joachim'in yarın okula gelip gelmeyeceğini bilmek istiyor.)", R.raw.ses_frau_mueller_moechte_wissen_ob));
        phrases.add(new SongItem("Der Junge fragt: „Gibt es in diesem Restaurant Pizza?”", "(Çocuk sorar: \"Bu restoranda pizza var mı?\")", R.raw.ses_der_junge_fragt_gibt_es));
        phrases.add(new SongItem("Der Junge wei\u00df nicht, ob es in diesem Restaurant Pizza gibt.", "(Çocuk bu restoranda pizza olup olmadığını bilmiyor.)", R.raw.ses_der_junge_wei_nicht_ob));
        phrases.add(new SongItem("Die Damen fragen: „Kannst du Gitarre spielen?”", "(Kadınlar sorar: \"Gitar çalabiliyor musun?\")", R.raw.ses_die_damen_fragen_kannst_du));
        phrases.add(new SongItem("Die Damen würden gern wissen, ob ich Gitarre spielen kann.", "(Kadınlar gitar çalıp çalamayacağımı bilmek istiyorlar.)", R.raw.ses_die_damen_wuerden_gern_wissen));
        phrases.add(new SongItem("Meine Tante fragt: „Mögt ihr Schokolade?”", "(Teyzem sorar: \"Çikolata sever misiniz?\")", R.raw.ses_meine_tante_fragt_moegt_ihr));
        phrases.add(new SongItem("Meine Tante würde gerne wissen, ob wir Schokolade mögen.", "(Teyzem çikolata sevip sevmediğimizi bilmek istiyor.)", R.raw.ses_meine_tante_wuerde_gerne_wissen));
        phrases.add(new SongItem("Unser Vater fragt: „Soll ich euch morgen von der Schule abholen?”", "(Babamız sorar: \"Sizi yarın okuldan alayım mı?\")", R.raw.ses_unser_vater_fragt_soll_ich));
        phrases.add(new SongItem("Unser Vater fragt, ob er uns morgen von der Schule abholen soll.", "(Babamız yarın bizi okuldan alıp alamayacağını soruyor.)", R.raw.ses_unser_vater_fragt_ob_er));
        phrases.add(new SongItem("Meine Mutter fragt: „Hat Sabine etwas gegessen?”", "(Annem sorar: \"Sabine bir şeyler yedi mi?\")", R.raw.ses_meine_mutter_fragt_hat_sabine));
        phrases.add(new SongItem("Meine Mutter möchte wissen, ob Sabine etwas gegessen hat.", "(Annem Sabine'nin bir şey yiyip yemediğini bilmek istiyor.)", R.raw.ses_meine_mutter_moechte_wissen_ob));
        phrases.add(new SongItem("Meine Mutter fragt: „Wann hast du Deutschunterricht?”", "(Annem sorar: \"Almanca dersin saat kaçta?\")", R.raw.ses_meine_mutter_fragt_wann_hast));
        phrases.add(new SongItem("Meine Mutter fragt, wann ich Deutschunterricht habe.", "(Annem ne zaman Almanca dersimin ne zaman olduğunu soruyor.)", R.raw.ses_meine_mutter_fragt_wann_ich));
        phrases.add(new SongItem("Fiona fragt: „Was hast du nach Hause gebracht?”", "(Fiona sorar: \"Eve ne getirdin?\")", R.raw.ses_fiona_fragt_was_hast_du));
        phrases.add(new SongItem("Fiona möchte wissen, was ich nach Hause gebracht habe.", "(Fiona eve ne getirdiğimi bilmek istiyor.)", R.raw.ses_fiona_moechte_wissen_was_ich));
        phrases.add(new SongItem("Markus fragt: „Wie kann ich nach München fahren?”", "(Markus sorar: \"Münih'e nasıl gidebilirim?\")", R.raw.ses_markus_fragt_wie_kann_ich));
        phrases.add(new SongItem("Markus wei\u00df nicht, wie er nach München fahren kann.", "(Markus Münih'e nasıl gideceğini bilmiyor.)", R.raw.ses_markus_wei_nicht_wie_er));
        phrases.add(new SongItem("Kathi fragt: „Schneit es in Istanbul?”", "(Kathi sorar: \"İstanbul'da kar yağıyor mu?\")", R.raw.ses_kathi_fragt_schneit_es_in));
        phrases.add(new SongItem("Kathi würde gern wissen, ob es in Istanbul schneit.", "(Kathi, İstanbul'da kar yağıp yağmadığını bilmek istiyor.)", R.raw.ses_kathi_wuerde_gern_wissen_ob));
        phrases.add(new SongItem("Mein Onkel fragt: „Wo kann man in Hamburg Fisch essen?”", "Amcam sorar: \"Hamburg'da nerede balık yenir?\")", R.raw.ses_mein_onkel_fragt_wo_kann));
        phrases.add(new SongItem("Mein Onkel würde gerne wissen, wo man in Hamburg Fisch essen kann.", "(Amcam Hamburg'da nerede balık yeneceğini bilmek istiyor.)", R.raw.ses_mein_onkel_wuerde_gerne_wissen));
        phrases.add(new SongItem("Die Kinder fragen: „Können wir nach dem Essen drau\u00dfen spielen?”", "(Çocuklar sorar: \"Yemekten sonra dışarıda oynayabilir miyiz?\")", R.raw.ses_die_kinder_fragen_koennen_wir));
        phrases.add(new SongItem("Die Kinder fragen, ob sie nach dem Essen drau\u00dfen spielen können.", "(Çocuklar yemekten sonra dışarıda oynayıp oynayamayacaklarını soruyorlar.)", R.raw.ses_die_kinder_fragen_ob_sie));
        phrases.add(new SongItem("Die Direktorin fragt: „Wie lange haben Sie in der Türkei gearbeitet?”", "(Müdire sorar: \"Türkiye'de ne kadar çalıştınız?\")", R.raw.ses_die_direktorin_fragt_wie_lange));
        phrases.add(new SongItem("Die Direktorin möchte wissen, wie lange ich in der Türkei gearbeitet habe.", "(Müdire Türkiye'de ne kadar çalıştığımı bilmek istiyor.)", R.raw.ses_die_direktorin_moechte_wissen_wie));
        phrases.add(new SongItem("Ich frage: „Wer ist der Mann vor der Tür?”", "(Ben soruyorum: \"Kapının öündeki adam kim?\")", R.raw.ses_ich_frage_wer_ist_der));
        // In this pair and one later pair, the reported form is a polite request, "Können Sie mir
        // bitte sagen", rather than a sentence built on fragen or wissen.
        phrases.add(new SongItem("Können Sie mir bitte sagen, wer der Mann vor der Tür ist?", "(Lütfen bana kapının önündeki adamın kim olduğunu söyler misin?)", R.raw.ses_koennen_sie_mir_bitte_sagen));
        phrases.add(new SongItem("Jonathan fragt: „Wann macht ihr Urlaub?”", "(Jonathan sorar: \"Ne zaman tatile gideceksiniz?\")", R.raw.ses_jonathan_fragt_wann_macht_ihr));
        phrases.add(new SongItem("Jonathan würde gerne wissen, wann wir Urlaub machen.", "(Jonathan tatile ne zaman gideceğimizi bilmek ister.)", R.raw.ses_jonathan_wuerde_gerne_wissen_wann));
        phrases.add(new SongItem("Das Kind fragt: „Wohin geht mein Vater?”", "(Çocuk sorar: \"Babam nereye gidiyor?\")", R.raw.ses_das_kind_fragt_wohin_geht));
        phrases.add(new SongItem("Das Kind möchte wissen, wohin sein Vater geht.", "(Çocuk babasının nereye gittiğini bilmek istiyor.)", R.raw.ses_das_kind_moechte_wissen_wohin));
        phrases.add(new SongItem("Uli und Mia fragen: „Was feiern die Schüler in der Schule?”", "(Uli ve Mia sorarlar: \"Öğrenciler okulda ne kutluyorlar?\")", R.raw.ses_uli_und_mia_fragen_was));
        phrases.add(new SongItem("Uli und Mia wissen nicht, was die Schüler in der Schule feiern.", "(Uli ve Mia, öğrencilerin okulda neyi kutladıklarını bilmiyorlar.)", R.raw.ses_uli_und_mia_wissen_nicht));
        phrases.add(new SongItem("Hermann fragt: „Kann ich in der Schweiz arbeiten?”", "(Hermann sorar: \"İsviçre'de çalışabilir miyim?\")", R.raw.ses_hermann_fragt_kann_ich_in));
        phrases.add(new SongItem("Hermann würde gerne wissen, ob er in der Schweiz arbeiten kann.", "(Hermann İsviçre'de çalışıp çalışamayacağını bilmek ister.)", R.raw.ses_hermann_wuerde_gerne_wissen_ob));
        phrases.add(new SongItem("Gabi fragt: „Hat Tina bei sich genug Geld?”", "(Gabi sorar: \"Tina'nın yanında yeterince para var mı?\")", R.raw.ses_gabi_fragt_hat_tina_bei));
        phrases.add(new SongItem("Gabi wei\u00df nicht, ob Tina bei sich genug Geld hat.", "(Gabi, Tina'nın yanında yeterince parası olup olmadığını bilmiyor.)", R.raw.ses_gabi_wei_nicht_ob_tina));
        phrases.add(new SongItem("Ich frage: „Wie spät ist es?”", "(Ben soruyorum: \"Saat kaç?\")", R.raw.ses_ich_frage_wie_spaet_ist));
        // This entry begins with the same words as the earlier "Können Sie mir bitte sagen" entry.
        // Its raw resource name carries a _2 suffix because Android requires resource names within
        // one type to be unique.
        phrases.add(new SongItem("Können Sie mir bitte sagen, wie spät es ist?", "(Lütfen bana saatin kaç olduğunu söyler misiniz?)", R.raw.ses_koennen_sie_mir_bitte_sagen_2));
        phrases.add(new SongItem("Die Lehrerin fragt: „Woher kommt ihr?”", "(Öğretmen sorar: \"Nereden geliyorsunuz?\")", R.raw.ses_die_lehrerin_fragt_woher_kommt));
        phrases.add(new SongItem("Die Lehrerin würde gerne wissen, woher wir kommen.", "(Öğretmen nereden geldiğimizi bilmek istiyor.)", R.raw.ses_die_lehrerin_wuerde_gerne_wissen));
        phrases.add(new SongItem("Der Fremde fragt: „Wann kommt der Bus an?”", "(Yabancı sorar: \"Otobüs ne zaman gelecek?\")", R.raw.ses_der_fremde_fragt_wann_kommt));
        phrases.add(new SongItem("Der Fremde möchte wissen, wann der Bus ankommt.", "(Yabancı, otobüsün ne zaman geleceğini bilmek istiyor.)", R.raw.ses_der_fremde_moechte_wissen_wann));
        phrases.add(new SongItem("Die Touristinnen fragen: „Wann ist das Museum geöffnet?”", "(Turistler sorar: \"Müze ne zaman açılıyor?\")", R.raw.ses_die_touristinnen_fragen_wann_ist));
        phrases.add(new SongItem("Die Touristinnen wissen nicht, wann das Museum geöffnet ist.", "(Turistler müzenin ne zaman açık olduğunu bilmiyor.)", R.raw.ses_die_touristinnen_wissen_nicht_wann));
        phrases.add(new SongItem("Heike fragt: „Wo wohnt Frau Schuhmann?”", "(Heike sorar: \"Bayan Schuhmann nerede yaşıyor?\")", R.raw.ses_heike_fragt_wo_wohnt_frau));
        phrases.add(new SongItem("Heike würde gerne wissen, wo Frau Schuhmann wohnt.", "(Heike, Bayan Schuhmann'ın nerede yaşadığını bilmek ister.)", R.raw.ses_heike_wuerde_gerne_wissen_wo));
        phrases.add(new SongItem("Thomas fragt: „Wer besucht heute unsere Firma?”", "(Thomas sorar: \"Bugün şirketimizi kim ziyaret ediyor?\")", R.raw.ses_thomas_fragt_wer_besucht_heute));
        phrases.add(new SongItem("Thomas wei\u00df nicht, wer heute ihre Firma besucht.", "(Thomas bugün şirketlerini kimin ziyaret edeceğini bilmiyor.)", R.raw.ses_thomas_wei_nicht_wer_heute));
        // The application context is used rather than the activity, so the activity itself is not
        // handed to the adapter. getActivity() is non-null here because onCreateView runs while
        // the fragment is attached to its host.
        adapter = new PlaylistAdapter(getActivity().getApplicationContext(), phrases);
        recyclerView.setAdapter(adapter);
        // The third argument, false, means the layout is not reversed: scrolling starts at the
        // first direct question.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // DefaultItemAnimator is already RecyclerView's default animator. Setting it here makes
        // the add, remove and change animations explicit.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Requests a smooth scroll to position 0, the first entry. With a freshly attached adapter
        // the list already starts there.
        recyclerView.smoothScrollToPosition(0);
        // Tells RecyclerView that changes in adapter content never change its own size, so item
        // updates skip a relayout of the RecyclerView itself. This holds only while frag_main
        // gives the list a size that does not depend on its items.
        recyclerView.setHasFixedSize(true);

        // The view goes back unattached; the fragment framework places it into container.
        return rootView;
    }
}
