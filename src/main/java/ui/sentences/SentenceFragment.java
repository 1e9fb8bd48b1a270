/*
 * Builds a fixed list of German example sentences with Turkish translations and audio clips, and
 * shows them in a vertical list with one play button per row. All of the work happens in
 * onCreateView. It inflates the layout and rebuilds the list from scratch. It then hands the list
 * to a SentenceAdapter together with the application context. Finally it gives the RecyclerView a
 * linear layout manager and the default item animator. The order of the add calls is the order of
 * the rows on screen, from top to bottom.
 */
package ui.sentences;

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

public class SentenceFragment extends Fragment {

    private  RecyclerView recyclerView;
    private  RecyclerView.LayoutManager layoutManager;
    private SentenceAdapter adapter;
    /**
     * A raw ArrayList whose elements the adapter casts to Sentence when binding, so only Sentence
     * objects may be added.
     */
    private ArrayList sentences;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View layout = inflater.inflate(R.layout.fragment_audio_list, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view_2);

        // A new list is made on every onCreateView, so coming back to the fragment rebuilds all
        // the rows rather than adding to an old list.
        sentences = new ArrayList();
        //add sentences
        sentences.add(new Sentence("Als sie 19 Jahre alt war, hat sie in Stuttgart studiert.","(19 yaşındayken Stuttgart'ta okudu.)", R.raw.ses_als_sie_19_jahre_alt));
        // The entries from the top come in pairs: the same statement with the als clause first and
        // then last, sharing one translation. When the als clause comes first, the main clause
        // opens with its verb after the comma ("hat sie"). When it comes last, the subject leads
        // ("Sie hat").
        sentences.add(new Sentence("Sie hat in Stuttgart studiert, als sie 19 Jahre alt war.","(19 yaşındayken Stuttgart'ta okudu.)", R.raw.ses_sie_hat_in_stuttgart_studiert));
        sentences.add(new Sentence("Als Markus sich verliebt hat, hat er die ganze Nacht gesungen.","(Markus aşık olduğunda bütün gece şarkı söyledi.)", R.raw.ses_als_markus_sich_verliebt_hat));
        sentences.add(new Sentence("Markus hat die ganze Nacht gesungen, als er sich verliebt hat.","(Markus aşık olduğunda bütün gece şarkı söyledi.)", R.raw.ses_markus_hat_die_ganze_nacht));
        sentences.add(new Sentence("Als wir deutsch gelernt haben, waren wir in der Türkei.","(Almanca öğrendiğimizde Türkiye'deydik.)", R.raw.ses_als_wir_deutsch_gelernt_haben));
        sentences.add(new Sentence("Wir waren in der Türkei, als wir deutsch gelernt haben.","(Almanca öğrendiğimizde Türkiye'deydik.)", R.raw.ses_wir_waren_in_der_tuerkei));
        sentences.add(new Sentence("Als ich in Wien war, habe ich meine Freunde besucht.","(Viyana'dayken arkadaşlarımı ziyaret ettim.)", R.raw.ses_als_ich_in_wien_war));
        sentences.add(new Sentence("Ich habe meine Freunde besucht, als ich in Wien war.","(Viyana'dayken arkadaşlarımı ziyaret ettim.)", R.raw.ses_ich_habe_meine_freunde_besucht));
        sentences.add(new Sentence("Als du 18 warst, hast du den Führerschein gemacht.","(18 yaşındayken ehliyetini aldın.)", R.raw.ses_als_du_18_warst_hast));
        sentences.add(new Sentence("Du hast den Führerschein gemacht, als du 18 warst.","(18 yaşındayken ehliyetini aldın.)", R.raw.ses_du_hast_den_fuehrerschein_gemacht));
        // Plural subjects follow the same pairing: inside the als clause the verb goes to the end
        // ("waren"), and the main clause puts its verb right after the comma ("sind sie").
        sentences.add(new Sentence("Als Linda und Uwe in Köln waren, sind sie in den Zoo gegangen.","(Linda ve Uwe Köln'deyken hayvanat bahçesine gittiler.)", R.raw.ses_als_linda_und_uwe_in));
        sentences.add(new Sentence("Linda und Uwe sind in den Zoo gegangen, als sie in Köln waren.","(Linda ve Uwe Köln'deyken hayvanat bahçesine gittiler.)", R.raw.ses_linda_und_uwe_sind_in));
        sentences.add(new Sentence("Als du und Paula in Wien wart, habt ihr das Mozarthaus besucht.","(Sen ve Paula Viyana'dayken Mozarthaus'u ziyaret ettiniz.)", R.raw.ses_als_du_und_paula_in));
        sentences.add(new Sentence("Du und Paula habt das Mozarthaus besucht, als ihr in Wien wart.","(Sen ve Paula Viyana'dayken Mozarthaus'u ziyaret ettiniz.)", R.raw.ses_du_und_paula_habt_das));
        sentences.add(new Sentence("Als ich ein Kind war, habe ich oft im Park gespielt.","(Çocukken parkta çok oynardım.)", R.raw.ses_als_ich_ein_kind_war));
        sentences.add(new Sentence("Ich habe oft im Park gespielt, als ich ein Kind war.","(Çocukken parkta çok oynardım.)", R.raw.ses_ich_habe_oft_im_park));
        sentences.add(new Sentence("Als Johanna 21 Jahre alt war, hat sie mit Boris geheiratet.","(Johanna 21 yaşındayken Boris ile evlendi.)", R.raw.ses_als_johanna_21_jahre_alt));
        sentences.add(new Sentence("Johanna hat mit Boris geheiratet, als sie 21 Jahre alt war.","(Johanna 21 yaşındayken Boris ile evlendi.)", R.raw.ses_johanna_hat_mit_boris_geheiratet));
        sentences.add(new Sentence("Als Hans ein Jugendlicher war, ist er jeden Tag mit seinem Fahrrad gefahren.","(Hans gençken her gün bisikletine binerdi.)", R.raw.ses_als_hans_ein_jugendlicher_war));
        sentences.add(new Sentence("Hans ist jeden Tag mit seinem Fahrrad gefahren, als er ein Jugendlicher war.","(Hans gençken her gün bisikletine binerdi.)", R.raw.ses_hans_ist_jeden_tag_mit));
        sentences.add(new Sentence("Als Tina 16 war, hat sie immer auf dem Bauernhof geholfen.","(Tina 16 yaşındayken çiftlikte her zaman yardım etti.)", R.raw.ses_als_tina_16_war_hat));
        sentences.add(new Sentence("Tina hat immer auf dem Bauernhof geholfen, als sie 16 war.","(Tina 16 yaşındayken çiftlikte her zaman yardım etti.)", R.raw.ses_tina_hat_immer_auf_dem));

        // The pair starting here continues the als pattern, and the wenn sentence that follows is
        // the first entry with no reversed partner.
        sentences.add(new Sentence("Als ich vor zwei Jahren im Internat war, habe ich viel gelesen.","(İki yıl önce yatılı okuldayken çok okurdum.)", R.raw.ses_als_ich_vor_zwei_jahren));
        sentences.add(new Sentence("Ich habe viel gelesen, als ich vor zwei Jahren im Internat war.","(İki yıl önce yatılı okuldayken çok okurdum.)", R.raw.ses_ich_habe_viel_gelesen_als));
        // Wenn introduces a condition or a repeated or future event, while the als entries above
        // describe one time in the past; the translation is phrased as a condition to match.
        sentences.add(new Sentence("Wenn ihr mich besuchen kommt, koche ich Spaghetti.","(Beni ziyarete gelirseniz, spagetti pişiririm.)", R.raw.ses_wenn_ihr_mich_besuchen_kommt));

        // From here on each entry stands alone, mixing als and wenn clauses in either order, each
        // with its own translation and clip.
        sentences.add(new Sentence("Meine Mutter hat ein Haus gekauft, als ich in der 9.Klasse war.","(Annem ben 9. sınıftayken bir ev aldı.)", R.raw.ses_meine_mutter_hat_ein_haus));
        sentences.add(new Sentence("Wir haben immer Süßigkeiten gegessen, als meine Tante in der Schokoladenfabrik war.","(Teyzem çikolata fabrikasındayken hep tatlı yerdik.)", R.raw.ses_wir_haben_immer_suessigkeiten_gegessen));
        sentences.add(new Sentence("Wenn mein Vater 65 wird, geht er in Rente.","(Babam 65 yaşına geldiğinde emekli olacak.)", R.raw.ses_wenn_mein_vater_65_wird));
        sentences.add(new Sentence("Patrick kann dich abholen, wenn du möchtest.","(İstersen Patrick seni alabilir.)", R.raw.ses_patrick_kann_dich_abholen_wenn));
        sentences.add(new Sentence("Als er 42 Jahre alt war, ist er nach Deutschland ausgewandert.","(O 42 yaşındayken Almanya'ya göç etti.)", R.raw.ses_als_er_42_jahre_alt));
        // An imperative main clause can come first, with the wenn clause after it and the verb
        // "hast" at the end.
        sentences.add(new Sentence("Ruf mich bitte an, wenn du Zeit hast!","(Lütfen vaktin olduğunda beni ara!)", R.raw.ses_ruf_mich_bitte_an_wenn));
        // A question can also lead the sentence, with the als clause trailing and the verb "warst"
        // at its end.
        sentences.add(new Sentence("Was hast du eingekauft, als du zum ersten Mal in Deutschland warst?","(Almanya'ya ilk geldiğinde ne satın aldın?)", R.raw.ses_was_hast_du_eingekauft_als));
        sentences.add(new Sentence("Als die Schule angefangen hat, hat Angelika viel geweint.","(Okul başladığında Angelika çok ağladı.)", R.raw.ses_als_die_schule_angefangen_hat));
        sentences.add(new Sentence("Als ich 6 Jahre alt war, hat mir mein Vater einen Hund geschenkt.","(6 yaşındayken babam bana bir köpek hediye etti.)", R.raw.ses_als_ich_6_jahre_alt));
        sentences.add(new Sentence("Die Kinder laufen immer zur Schule, wenn sie zu spät sind.","(Çocuklar geç kaldıklarında her zaman okula koşarlar.)", R.raw.ses_die_kinder_laufen_immer_zur));
        sentences.add(new Sentence("Wenn wir Zeit haben, gehen wir spazieren.","(Zamanımız olursa, yürüyüşe çıkarız.)", R.raw.ses_wenn_wir_zeit_haben_gehen));
        sentences.add(new Sentence("Komm zu mir, wenn du Fragen hast.","(Soru sormak istersen bana gel.)", R.raw.ses_komm_zu_mir_wenn_du));
        sentences.add(new Sentence("Meine Schwester hat mir immer geholfen, als ich klein war.","(Ablam küçükken bana hep yardım ederdi.)", R.raw.ses_meine_schwester_hat_mir_immer));
        sentences.add(new Sentence("Ich hatte noch keine Geschwister, als ich ein Baby war.","(Ben bebekken kardeşim yoktu.)", R.raw.ses_ich_hatte_noch_keine_geschwister));
        sentences.add(new Sentence("Sie war vier Monate alt, als ich sie zum ersten Mal gesehen habe.","(Onu ilk gördüğümde dört aylıktı.)", R.raw.ses_sie_war_vier_monate_alt));
        sentences.add(new Sentence("Jürgen macht Sport, wenn er Stress hat.","(Jürgen stresli olduğunda spor yapar.)", R.raw.ses_juergen_macht_sport_wenn_er));
        // The last row; getItemCount reports the total number of entries added above.
        sentences.add(new Sentence("Ihr bleibt zu Hause, wenn es regnet.","(Yağmur yağarsa evde kalırsınız.)", R.raw.ses_ihr_bleibt_zu_hause_wenn));

        // Vertical and not reversed, so index 0 is drawn at the top.
        layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        // The adapter uses this context to inflate rows and to create MediaPlayer instances. The
        // application context, rather than the activity, is passed.
        adapter = new SentenceAdapter(this.getActivity().getApplicationContext(), sentences);
        // The adapter is set before the layout manager; rows are laid out once both are in place.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Opens at index 0, the first entry.
        recyclerView.scrollToPosition(0);
        // Tells RecyclerView that changes to the adapter's content do not change the
        // RecyclerView's own size, so it can skip measuring itself again when items change.
        recyclerView.setHasFixedSize(true);
        // The returned view becomes the fragment's root view, which holds the list.
        return  layout;
    }

}
