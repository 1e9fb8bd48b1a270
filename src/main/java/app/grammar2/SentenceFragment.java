/*
 * Builds a past-tense modal verb lesson screen. It inflates a layout that holds a RecyclerView and
 * fills a list of 43 Sentence objects, each with a German example, a Turkish translation and an
 * audio clip. It then hands that list to a SentenceAdapter and stacks the rows vertically in list
 * order. All of this runs in onCreateView, so the list and adapter are built again each time the
 * fragment's view is created.
 */
package app.grammar2;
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

public class SentenceFragment extends Fragment {

    /**
     * Raw ArrayList, so elements come back as Object and the adapter casts them to Sentence.
     */
    private ArrayList sentences;
    private RecyclerView recyclerView;
    private SentenceAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored; the view returned is the one inflated on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout parameters apply.
        View rootView = inflater.inflate(R.layout.sentence_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerViewFragment);

        // New list on every view creation; SentenceAdapter keeps it in a static field, so the
        // fragment view created last decides the rows every adapter instance shows.
        sentences = new ArrayList<>();

        // The third argument is the audio resource that the adapter passes to MediaPlayer.create
        // when the row's button is pressed. It must belong to this exact sentence, so moving or
        // inserting a sentence means carrying its own clip with it. Rows appear in insertion
        // order, grouped by modal verb in the past tense: können, dürfen, wollen, müssen, sollen,
        // mögen.
        sentences.add(new Sentence("Ich konnte sehr gut Klavier spielen.",
                "(Çok iyi piyano çalabiliyordum.)", R.raw.ses_ok_iyi_piyano_calabiliyordum));
        // Indices 0 to 6 are können, whose preterite stem konnt- drops the umlaut of the
        // infinitive: konnte, konntest, konnten, konntet.
        sentences.add(new Sentence("Konntest du mit 7 Jahren schwimmen?",
                "(7 yaşındayken yüzebiliyor muydun?)", R.raw.ses_7_yasindayken_yuezebiliyor_muydun));
        sentences.add(new Sentence("Wir konnten mit 6 Jahren lesen und schreiben.",
                "(6 yaşındayken okuyup yazabiliyorduk.)", R.raw.ses_6_yasindayken_okuyup_yazabiliyorduk));
        // The Turkish strings carry their own parentheses because the adapter sets them verbatim
        // on the translation TextView, so new rows should keep that form.
        sentences.add(new Sentence("Konnten Sie als Kind alleine in die Schule gehen?",
                "(Çocukken okula yalnız gidebiliyor muydunuz?)", R.raw.ses_ocukken_okula_yalniz_gidebiliyor_muydunuz));
        sentences.add(new Sentence("Konntet ihr früher Pizza backen?",
                "(Eskiden pizza pişirebiliyor muydunuz?)", R.raw.ses_eskiden_pizza_pisirebiliyor_muydunuz));
        sentences.add(new Sentence("Die Kinder konnten auf Bäume klettern.",
                "(Çocuklar ağaçlara tırmanabiliyordu.)", R.raw.ses_ocuklar_agaclara_tirmanabiliyordu));
        sentences.add(new Sentence("Sabine konnte schon als Kind sehr schön singen.",
                "(Sabine çocukken bile çok güzel şarkı söylerdi.)", R.raw.ses_sabine_cocukken_bile_cok_guezel));
        // Indices 7 to 13 are dürfen, whose preterite stem durft- also drops the umlaut.
        sentences.add(new Sentence("Wir durften abends bis 8 Uhr fernsehen.",
                "(Akşam saat 8'e kadar televizyon izlememize izin verilirdi.)", R.raw.ses_aksam_saat_8_e_kadar));
        sentences.add(new Sentence("Ihr durftet den Hund füttern.",
                "(Köpeği beslemenize izin verilirdi.)", R.raw.ses_koepegi_beslemenize_izin_verilirdi));
        sentences.add(new Sentence("Durftest du mit 15 Jahren alleine ins Kino gehen?",
                "(15 yaşında tek başına sinemaya gitmene izin var mıydı?)", R.raw.ses_15_yasinda_tek_basina_sinemaya));

        // The modal stands second because a time phrase opens the clause and the finite verb must
        // stay in position two.
        sentences.add(new Sentence("Mit 18 durfte ich ins Ausland reisen.",
                "(18 yaşımda yurt dışına çıkmama izin verildi.)", R.raw.ses_18_yasimda_yurt_disina_cikmama));
        sentences.add(new Sentence("Michael durfte mit 19 Motorrad fahren.",
                "(Michael'ın 19 yaşındayken motosiklet kullanmasına izin verildi.)", R.raw.ses_michael_in_19_yasindayken_motosiklet));
        sentences.add(new Sentence("Die Schüler durften in der Pause Schneeballschlacht machen.",
                "(Öğrencilerin teneffüs sırasında kartopu savaşı yapmalarına izin verildi.)", R.raw.ses_oegrencilerin_teneffues_sirasinda_kartopu_savasi));
        // Addressed by title, so the polite Sie form is used, which shares the plural form
        // durften.
        sentences.add(new Sentence("Herr Müller, durften Sie Comics lesen?",
                "(Bay Müller, çizgi roman okumanıza izin var mıydı?)", R.raw.ses_bay_mueller_cizgi_roman_okumaniza));
        // Indices 14 to 20 are wollen; its preterite wollte keeps the infinitive's vowel, unlike
        // the present form will.
        sentences.add(new Sentence("Ich wollte immer Arzt werden.",
                "(Hep doktor olmak istedim.)", R.raw.ses_hep_doktor_olmak_istedim));
        sentences.add(new Sentence("Wolltest du mit Julian tanzen gehen?",
                "(Julian'la dansa gitmek istedin mi?)", R.raw.ses_julian_la_dansa_gitmek_istedin));
        sentences.add(new Sentence("Meine Freundin wollte unbedingt Pizza essen.",
                "(Kız arkadaşım mutlaka pizza yemek istedi.)", R.raw.ses_kiz_arkadasim_mutlaka_pizza_yemek));
        sentences.add(new Sentence("Wir wollten mit euch einen Filmabend machen.",
                "(Sizlerle bir film gecesi yapmak istedik.)", R.raw.ses_sizlerle_bir_film_gecesi_yapmak));
        sentences.add(new Sentence("Wolltet ihr Obst essen?",
                "(Meyve yemek ister miydiniz?)", R.raw.ses_meyve_yemek_ister_miydiniz));
        sentences.add(new Sentence("Die Katzen wollten Milch trinken.",
                "(Kediler süt içmek istedi.)", R.raw.ses_kediler_suet_icmek_istedi));
        sentences.add(new Sentence("Wollten Sie früher auf Ibiza leben?",
                "(Daha önce İbiza'da yaşamak istiyor muydunuz?)", R.raw.ses_daha_oence_ibiza_da_yasamak));

        // Indices 21 to 28 are müssen, the one group with eight rows, so sollen starts at 29 and
        // mögen at 36 rather than following a seven-row pattern.
        sentences.add(new Sentence("Mit 10 Jahren musste mein Vater arbeiten.",
                "(Babam 10 yaşındayken çalışmak zorunda kaldı.)", R.raw.ses_babam_10_yasindayken_calismak_zorunda));
        sentences.add(new Sentence("Ich musste jeden Abend 2 Stunden Matheaufgaben lösen.",
                "(Her gece 2 saat matematik problemi çözmem gerekiyordu.)", R.raw.ses_her_gece_2_saat_matematik));
        sentences.add(new Sentence("Musstest du früher jeden Tag Sport machen?",
                "(Daha önce her gün spor yapmak zorunda mıydın?)", R.raw.ses_daha_oence_her_guen_spor));
        sentences.add(new Sentence("Wir mussten morgens um 6 Uhr früh aufstehen.",
                "(Sabah 6'da kalkmamız gerekiyordu.)", R.raw.ses_sabah_6_da_kalkmamiz_gerekiyordu));
        sentences.add(new Sentence("Musstet ihr mit euren Freunden jeden Abend Englisch lernen?",
                "(Her gece arkadaşlarınla İngilizce çalışmak zorunda mıydın?)", R.raw.ses_her_gece_arkadaslarinla_ingilizce_calismak));
        sentences.add(new Sentence("Frau Kleinmeier, mussten Sie früher jeden Monat nach Düsseldorf fahren?",
                "(Bayan Kleinmeier, daha önce her ay Düsseldorf'a gitmek zorunda mıydınız?)", R.raw.ses_bayan_kleinmeier_daha_oence_her));
        sentences.add(new Sentence("Vor 100 Jahren mussten die Arbeiter länger als 24 Stunden arbeiten.",
                "(100 yıl önce işçiler 24 saatten fazla çalışmak zorundaydı.)", R.raw.ses_100_yil_oence_isciler_24));
        // The only negated müssen row: mussten nicht means did not have to, not must not.
        sentences.add(new Sentence("Die Studenten mussten nicht bis 17 Uhr in der Universität bleiben.",
                "(Öğrencilerin saat 17.00'ye kadar üniversitede kalmaları gerekmiyordu.)", R.raw.ses_oegrencilerin_saat_17_00_ye));

        // Indices 29 to 35 are sollen, whose preterite sollte has the same form as the subjunctive
        // used for advice.
        sentences.add(new Sentence("Sollte ich die Gemüsesuppe essen?",
                "(Sebze çorbasını yemeli miyim?)", R.raw.ses_sebze_corbasini_yemeli_miyim));
        sentences.add(new Sentence("Du solltest früher nach Hause kommen.",
                "(Eve daha erken gelmelisin.)", R.raw.ses_eve_daha_erken_gelmelisin));
        sentences.add(new Sentence("Klaus sollte heute früh ins Bett gehen.",
                "(Klaus bu sabah erken yatmalı.)", R.raw.ses_klaus_bu_sabah_erken_yatmali));
        sentences.add(new Sentence("Solltet ihr nicht zum Zahnarzt fahren?",
                "(Dişçiye gitmeniz gerekmiyor mu?)", R.raw.ses_disciye_gitmeniz_gerekmiyor_mu));
        sentences.add(new Sentence("Wir sollten im Unterricht zuhören.",
                "(Derste dinlemeliyiz.)", R.raw.ses_derste_dinlemeliyiz));
        sentences.add(new Sentence("Frau Wagner, Sie sollten mehr Spinat essen.",
                "(Bayan Wagner, daha fazla ıspanak yemelisiniz.)", R.raw.ses_bayan_wagner_daha_fazla_ispanak));
        sentences.add(new Sentence("Sollten die Schüler jeden Morgen Vitamin C einnehmen?",
                "(Öğrenciler her sabah C vitamini almalı mı?)", R.raw.ses_oegrenciler_her_sabah_c_vitamini));

        // Indices 36 to 42 are mögen; the last row added is index 42, giving the adapter 43 items.
        sentences.add(new Sentence("Ich mochte mit 11 Jahren keine Zucchini.",
                "(11 yaşımdayken kabak sevmezdim.)", R.raw.ses_11_yasimdayken_kabak_sevmezdim));
        sentences.add(new Sentence("Mochtest du früher Spinat?",
                "(Eskiden ıspanak sever miydin?)", R.raw.ses_eskiden_ispanak_sever_miydin));
        sentences.add(new Sentence("Linda mochte ihre Freunde sehr.",
                "(Linda arkadaşlarını çok severdi.)", R.raw.ses_linda_arkadaslarini_cok_severdi));
        sentences.add(new Sentence("Wir mochten das Lied aus Aserbaidschan.",
                "(Azerbaycan'dan olan şarkıyı çok sevdik.)", R.raw.ses_azerbaycan_dan_olan_sarkiyi_cok));
        sentences.add(new Sentence("Welche Zeichentrickfilme mochtet ihr früher am liebsten?",
                "(Geçmişte en sevdiğiniz çizgi film hangisiydi?)", R.raw.ses_gecmiste_en_sevdiginiz_cizgi_film));
        sentences.add(new Sentence("Die Ingenieure mochten die neuen Computer.",
                "(Mühendisler yeni bilgisayarları beğendiler.)", R.raw.ses_muehendisler_yeni_bilgisayarlari_begendiler));
        sentences.add(new Sentence("Herr Löwe, mochten Sie früher Aubergine?",
                "(Bay Löwe, eskiden patlıcan sever miydiniz?)", R.raw.ses_bay_loewe_eskiden_patlican_sever));

        // The application context outlives the activity; the adapter uses it to inflate rows and
        // to create each MediaPlayer.
        adapter = new SentenceAdapter(getActivity().getApplicationContext(), sentences);
        recyclerView.setAdapter(adapter);

        // Vertical and not reversed, so index 0 sits at the top and the groups read from können
        // down to mögen.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Requests a scroll to index 0, the first können row.
        recyclerView.smoothScrollToPosition(0);
        // Declares that adapter content changes do not change the RecyclerView's own size, so it
        // can skip requesting a layout of itself on such changes.
        recyclerView.setHasFixedSize(true);

        // This becomes the fragment's view; the adapter's detach listener releases any playing
        // clip when the RecyclerView leaves the window.
        return rootView;
    }

}
