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

/**
 * Shows the modal-verb example sentences as a vertical list. Each row has the German text, its
 * Turkish translation and a button that plays the sentence's audio.
 */
public class SentenceFragment extends Fragment {

    private ArrayList sentences;
    private RecyclerView recyclerView;
    private SentenceAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        View rootView = inflater.inflate(R.layout.sentence_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerViewFragment);

        // A fresh list is built on every onCreateView call, so a recreated view never shows
        // duplicated rows. The adapter keeps this same list instance.
        sentences = new ArrayList<>();

        // The third argument is the audio resource that the adapter passes to MediaPlayer.create
        // when the row's button is pressed. It must belong to this exact sentence. The numbers do
        // not rise in list order, so moving or inserting a sentence means carrying its own number
        // with it. Rows appear in insertion order, grouped by modal verb in the past tense:
        // können, dürfen, wollen, müssen, sollen, mögen.
        sentences.add(new Sentence("Ich konnte sehr gut Klavier spielen.",
                "(Çok iyi piyano çalabiliyordum.)", 2131820879));
        sentences.add(new Sentence("Konntest du mit 7 Jahren schwimmen?",
                "(7 yaşındayken yüzebiliyor muydun?)", 2131820890));
        sentences.add(new Sentence("Wir konnten mit 6 Jahren lesen und schreiben.",
                "(6 yaşındayken okuyup yazabiliyorduk.)", 2131820901));
        sentences.add(new Sentence("Konnten Sie als Kind alleine in die Schule gehen?",
                "(Çocukken okula yalnız gidebiliyor muydunuz?)", 2131820912));
        sentences.add(new Sentence("Konntet ihr früher Pizza backen?",
                "(Eskiden pizza pişirebiliyor muydunuz?)", 2131820917));
        sentences.add(new Sentence("Die Kinder konnten auf Bäume klettern.",
                "(Çocuklar ağaçlara tırmanabiliyordu.)", 2131820918));
        sentences.add(new Sentence("Sabine konnte schon als Kind sehr schön singen.",
                "(Sabine çocukken bile çok güzel şarkı söylerdi.)", 2131820919));
        sentences.add(new Sentence("Wir durften abends bis 8 Uhr fernsehen.",
                "(Akşam saat 8'e kadar televizyon izlememize izin verilirdi.)", 2131820920));
        sentences.add(new Sentence("Ihr durftet den Hund füttern.",
                "(Köpeği beslemenize izin verilirdi.)", 2131820921));
        sentences.add(new Sentence("Durftest du mit 15 Jahren alleine ins Kino gehen?",
                "(15 yaşında tek başına sinemaya gitmene izin var mıydı?)", 2131820880));

        sentences.add(new Sentence("Mit 18 durfte ich ins Ausland reisen.",
                "(18 yaşımda yurt dışına çıkmama izin verildi.)", 2131820881));
        sentences.add(new Sentence("Michael durfte mit 19 Motorrad fahren.",
                "(Michael'ın 19 yaşındayken motosiklet kullanmasına izin verildi.)", 2131820882));
        sentences.add(new Sentence("Die Schüler durften in der Pause Schneeballschlacht machen.",
                "(Öğrencilerin teneffüs sırasında kartopu savaşı yapmalarına izin verildi.)", 2131820883));
        sentences.add(new Sentence("Herr Müller, durften Sie Comics lesen?",
                "(Bay Müller, çizgi roman okumanıza izin var mıydı?)", 2131820884));
        sentences.add(new Sentence("Ich wollte immer Arzt werden.",
                "(Hep doktor olmak istedim.)", 2131820885));
        sentences.add(new Sentence("Wolltest du mit Julian tanzen gehen?",
                "(Julian'la dansa gitmek istedin mi?)", 2131820886));
        sentences.add(new Sentence("Meine Freundin wollte unbedingt Pizza essen.",
                "(Kız arkadaşım mutlaka pizza yemek istedi.)", 2131820887));
        sentences.add(new Sentence("Wir wollten mit euch einen Filmabend machen.",
                "(Sizlerle bir film gecesi yapmak istedik.)", 2131820888));
        sentences.add(new Sentence("Wolltet ihr Obst essen?",
                "(Meyve yemek ister miydiniz?)", 2131820889));
        sentences.add(new Sentence("Die Katzen wollten Milch trinken.",
                "(Kediler süt içmek istedi.)", 2131820891));
        sentences.add(new Sentence("Wollten Sie früher auf Ibiza leben?",
                "(Daha önce İbiza'da yaşamak istiyor muydunuz?)", 2131820892));

        sentences.add(new Sentence("Mit 10 Jahren musste mein Vater arbeiten.",
                "(Babam 10 yaşındayken çalışmak zorunda kaldı.)", 2131820893));
        sentences.add(new Sentence("Ich musste jeden Abend 2 Stunden Matheaufgaben lösen.",
                "(Her gece 2 saat matematik problemi çözmem gerekiyordu.)", 2131820894));
        sentences.add(new Sentence("Musstest du früher jeden Tag Sport machen?",
                "(Daha önce her gün spor yapmak zorunda mıydın?)", 2131820895));
        sentences.add(new Sentence("Wir mussten morgens um 6 Uhr früh aufstehen.",
                "(Sabah 6'da kalkmamız gerekiyordu.)", 2131820896));
        sentences.add(new Sentence("Musstet ihr mit euren Freunden jeden Abend Englisch lernen?",
                "(Her gece arkadaşlarınla İngilizce çalışmak zorunda mıydın?)", 2131820897));
        sentences.add(new Sentence("Frau Kleinmeier, mussten Sie früher jeden Monat nach Düsseldorf fahren?",
                "(Bayan Kleinmeier, daha önce her ay Düsseldorf'a gitmek zorunda mıydınız?)", 2131820898));
        sentences.add(new Sentence("Vor 100 Jahren mussten die Arbeiter länger als 24 Stunden arbeiten.",
                "(100 yıl önce işçiler 24 saatten fazla çalışmak zorundaydı.)", 2131820899));
        sentences.add(new Sentence("Die Studenten mussten nicht bis 17 Uhr in der Universität bleiben.",
                "(Öğrencilerin saat 17.00'ye kadar üniversitede kalmaları gerekmiyordu.)", 2131820900));

        sentences.add(new Sentence("Sollte ich die Gemüsesuppe essen?",
                "(Sebze çorbasını yemeli miyim?)", 2131820902));
        sentences.add(new Sentence("Du solltest früher nach Hause kommen.",
                "(Eve daha erken gelmelisin.)", 2131820903));
        sentences.add(new Sentence("Klaus sollte heute früh ins Bett gehen.",
                "(Klaus bu sabah erken yatmalı.)", 2131820904));
        sentences.add(new Sentence("Solltet ihr nicht zum Zahnarzt fahren?",
                "(Dişçiye gitmeniz gerekmiyor mu?)", 2131820905));
        sentences.add(new Sentence("Wir sollten im Unterricht zuhören.",
                "(Derste dinlemeliyiz.)", 2131820906));
        sentences.add(new Sentence("Frau Wagner, Sie sollten mehr Spinat essen.",
                "(Bayan Wagner, daha fazla ıspanak yemelisiniz.)", 2131820907));
        sentences.add(new Sentence("Sollten die Schüler jeden Morgen Vitamin C einnehmen?",
                "(Öğrenciler her sabah C vitamini almalı mı?)", 2131820908));

        sentences.add(new Sentence("Ich mochte mit 11 Jahren keine Zucchini.",
                "(11 yaşımdayken kabak sevmezdim.)", 2131820909));
        sentences.add(new Sentence("Mochtest du früher Spinat?",
                "(Eskiden ıspanak sever miydin?)", 2131820910));
        sentences.add(new Sentence("Linda mochte ihre Freunde sehr.",
                "(Linda arkadaşlarını çok severdi.)", 2131820911));
        sentences.add(new Sentence("Wir mochten das Lied aus Aserbaidschan.",
                "(Azerbaycan'dan olan şarkıyı çok sevdik.)", 2131820913));
        sentences.add(new Sentence("Welche Zeichentrickfilme mochtet ihr früher am liebsten?",
                "(Geçmişte en sevdiğiniz çizgi film hangisiydi?)", 2131820914));
        sentences.add(new Sentence("Die Ingenieure mochten die neuen Computer.",
                "(Mühendisler yeni bilgisayarları beğendiler.)", 2131820915));
        sentences.add(new Sentence("Herr Löwe, mochten Sie früher Aubergine?",
                "(Bay Löwe, eskiden patlıcan sever miydiniz?)", 2131820916));

        // The adapter uses this context both to inflate rows and to create each MediaPlayer.
        adapter = new SentenceAdapter(getActivity().getApplicationContext(), sentences);
        recyclerView.setAdapter(adapter);

        // The list is vertical and not reversed, so the first sentence added appears at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.smoothScrollToPosition(0);
        // This is valid because the list is filled once above and never changes size while the
        // fragment shows it.
        recyclerView.setHasFixedSize(true);

        return rootView;
    }

}
