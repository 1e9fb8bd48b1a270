/*
 * Builds a screen that lists German example sentences in a vertical RecyclerView, each with a
 * Turkish translation and a play button. onCreateView inflates the layout and fills a list of
 * Sentence objects, giving each one its text, its translation and a raw audio resource together.
 * It then hands that list to SentenceAdapter, which binds the rows and plays the matching clip.
 * The list is rebuilt on every call, so a recreated view always starts from the same fixed data.
 */
package app.dative;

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

/**
 * The fields hold view references and data; onCreateView reassigns all of them on each call, and
 * nothing else in this class reads them.
 */
public class DativeFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SentenceAdapter adapter;
    /**
     * Raw list, so element types are not checked when entries are added, but SentenceAdapter casts
     * every element to app.dative.Sentence when binding; any other element fails only when its row
     * is shown.
     */
    private ArrayList sentences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base call's return value is discarded; the view returned below is the one inflated
        // here.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; attaching it here as well would give the view two parents.
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);

        // recycler_view_2 must exist in fragment_audio_list, otherwise findViewById returns null
        // and setAdapter below throws.
        recyclerView = view.findViewById(R.id.recycler_view_2);

        // A new list on each call, so entries never pile up when the view is recreated.
        sentences = new ArrayList();

        // Entries come in consecutive pairs, and the adapter shows them in insertion order. The
        // first sentence of each pair names its objects with nouns, and the second repeats it with
        // pronouns, as here where den Füller becomes ihn. Each raw id must point to the recording
        // of its own sentence, because the adapter plays exactly the id stored with that row.
        sentences.add(new Sentence("Katrin schenkt mir den F\u00fcller.", "(Katrin bana dolma kalemi hediye ediyor.)", R.raw.ses_katrin_schenkt_mir_den_fueller));
        sentences.add(new Sentence("Katrin schenkt ihn mir.", "(Katrin onu bana hediye ediyor.)", R.raw.ses_katrin_schenkt_ihn_mir));
        sentences.add(new Sentence("Der Mann gibt der Frau die Rosen.", "(Adam g\u00fclleri kad\u0131na verir.)", R.raw.ses_der_mann_gibt_der_frau));
        sentences.add(new Sentence("Der Mann gibt sie ihr.", "(Adam onlar\u0131 ona verir.)", R.raw.ses_der_mann_gibt_sie_ihr));
        sentences.add(new Sentence("Der Mann gibt dem Jungen die Tasche.", "(Adam \u00e7ocu\u011fa \u00e7antay\u0131 verir.)", R.raw.ses_der_mann_gibt_dem_jungen));
        sentences.add(new Sentence("Der Mann gibt sie ihm.", "(Adam onu ona verir.)", R.raw.ses_der_mann_gibt_sie_ihm));
        sentences.add(new Sentence("Katrin schenkt mir das Heft.", "(Katrin defteri bana hediye ediyor.)", R.raw.ses_katrin_schenkt_mir_das_heft));
        sentences.add(new Sentence("Katrin schenkt es mir.", "(Katrin onu bana hediye ediyor.)", R.raw.ses_katrin_schenkt_es_mir));
        sentences.add(new Sentence("Du leihst Julia das Buch.", "(Kitab\u0131 Julia'ya \u00f6d\u00fcn\u00e7 veriyorsun.)", R.raw.ses_du_leihst_julia_das_buch));
        sentences.add(new Sentence("Du leihst es ihr.", "(Onu ona \u00f6d\u00fcn\u00e7 veriyorsun.)", R.raw.ses_du_leihst_es_ihr));
        sentences.add(new Sentence("Du leihst Martin das Buch.", "(Kitab\u0131 Martin'e \u00f6d\u00fcn\u00e7 veriyorsun.)", R.raw.ses_du_leihst_martin_das_buch));
        sentences.add(new Sentence("Du leihst es ihm.", "(Onu ona \u00f6d\u00fcn\u00e7 veriyorsun.)", R.raw.ses_du_leihst_es_ihm));
        sentences.add(new Sentence("Wir empfehlen euch den Film.", "(Filmi sizlere tavsiye ediyoruz.)", R.raw.ses_wir_empfehlen_euch_den_film));
        sentences.add(new Sentence("Wir empfehlen ihn euch.", "(Onu size tavsiye ediyoruz.)", R.raw.ses_wir_empfehlen_ihn_euch));
        sentences.add(new Sentence("Wir empfehlen euch die Filme.", "(Filmleri sizlere tavsiye ediyoruz.)", R.raw.ses_wir_empfehlen_euch_die_filme));
        sentences.add(new Sentence("Wir empfehlen sie euch.", "(Onu size tavsiye ediyoruz.)", R.raw.ses_wir_empfehlen_sie_euch));
        sentences.add(new Sentence("Ihr schickt dem Kind die Schokolade.", "(\u00c7ikolatay\u0131 \u00e7ocu\u011fa g\u00f6nderiyorsunuz.)", R.raw.ses_ihr_schickt_dem_kind_die));
        sentences.add(new Sentence("Ihr schickt sie ihm.", "(Onu ona g\u00f6nderiyorsunuz.)", R.raw.ses_ihr_schickt_sie_ihm));
        sentences.add(new Sentence("Ihr schickt den Kindern die Schokolade.", "(\u00c7ikolatay\u0131 \u00e7ocuklara g\u00f6nderiyorsunuz.)", R.raw.ses_ihr_schickt_den_kindern_die));
        sentences.add(new Sentence("Ihr schickt sie ihnen.", "(Onu onlara g\u00f6nderiyorsunuz.)", R.raw.ses_ihr_schickt_sie_ihnen));
        sentences.add(new Sentence("Martin nimmt von Maria die Puppe weg.", "(Martin bebe\u011fi Maria'dan al\u0131r.)", R.raw.ses_martin_nimmt_von_maria_die));
        sentences.add(new Sentence("Martin nimmt sie von ihr weg.", "(Martin onu ondan al\u0131r.)", R.raw.ses_martin_nimmt_sie_von_ihr));
        sentences.add(new Sentence("Martin nimmt von den M\u00e4dchen die Puppe weg.", "(Martin bebe\u011fi k\u0131zlardan al\u0131r.)", R.raw.ses_martin_nimmt_von_den_maedchen));
        sentences.add(new Sentence("Martin nimmt sie von ihnen weg.", "(Martin onu onlardan al\u0131r.)", R.raw.ses_martin_nimmt_sie_von_ihnen));
        sentences.add(new Sentence("Frau Braun bringt uns das Essen.", "(Bayan Braun bize yeme\u011fi getiriyor.)", R.raw.ses_frau_braun_bringt_uns_das));
        sentences.add(new Sentence("Frau Braun bringt es uns.", "(Bayan Braun bize onu getiriyor.)", R.raw.ses_frau_braun_bringt_es_uns));
        sentences.add(new Sentence("Die Oma erz\u00e4hlt den Kindern die Geschichte.", "(B\u00fcy\u00fckanne \u00e7ocuklara hikayeyi anlat\u0131r.)", R.raw.ses_die_oma_erzaehlt_den_kindern));
        sentences.add(new Sentence("Die Oma erz\u00e4hlt sie ihnen.", "(B\u00fcy\u00fckanne onlara onu anlat\u0131r.)", R.raw.ses_die_oma_erzaehlt_sie_ihnen));
        sentences.add(new Sentence("Das Kind zeigt der Mutter das Spielzeug.", "(\u00c7ocuk oyunca\u011f\u0131 anneye g\u00f6sterir.)", R.raw.ses_das_kind_zeigt_der_mutter));
        sentences.add(new Sentence("Das Kind zeigt es ihr.", "(\u00c7ocuk onu ona g\u00f6sterir.)", R.raw.ses_das_kind_zeigt_es_ihr));
        sentences.add(new Sentence("Der Bruder holt dem Vater das Mineralwasser.", "(Erkek karde\u015f, baba i\u00e7in maden suyunu getirir.)", R.raw.ses_der_bruder_holt_dem_vater));
        sentences.add(new Sentence("Der Bruder holt es ihm.", "(Erkek karde\u015f, onu ona getirir.)", R.raw.ses_der_bruder_holt_es_ihm));
        sentences.add(new Sentence("Der junge Mann schreibt der Frau den Brief.", "(Gen\u00e7 adam mektubu kad\u0131na yazar.)", R.raw.ses_der_junge_mann_schreibt_der));
        sentences.add(new Sentence("Der junge Mann schreibt ihn ihr.", "(Gen\u00e7 adam onu ona yazar.)", R.raw.ses_der_junge_mann_schreibt_ihn));
        // From here the pairs change form: the first sentence uses lassen and the second says the
        // same thing without it, as mitbringen lassen is followed by Jemand bringt mit. The list
        // ends with 46 entries, 23 pairs in all.
        sentences.add(new Sentence("Wir lassen uns eine Pizza mitbringen.", "(Bize bir pizza getirilecek.)", R.raw.ses_wir_lassen_uns_eine_pizza));
        sentences.add(new Sentence("Jemand bringt uns eine Pizza mit.", "(Biri bize pizza getiriyor.)", R.raw.ses_jemand_bringt_uns_eine_pizza));
        sentences.add(new Sentence("Die Lehrerin l\u00e4sst die Sch\u00fcler nach Hause gehen.", "(\u00d6\u011fretmen \u00f6\u011frencilerin eve gitmesine izin verir.)", R.raw.ses_die_lehrerin_laesst_die_schueler));
        sentences.add(new Sentence("Die Sch\u00fcler gehen nach Hause.", "(\u00d6\u011frenciler eve gider.)", R.raw.ses_die_schueler_gehen_nach_hause));
        sentences.add(new Sentence("Ihr lasst die Kinder im Park spielen.", "(\u00c7ocuklar\u0131n parkta oynamas\u0131na izin veriyorsunuz.)", R.raw.ses_ihr_lasst_die_kinder_im));
        sentences.add(new Sentence("Die Kinder spielen im Park.", "(\u00c7ocuklar parkta oynuyorlar.)", R.raw.ses_die_kinder_spielen_im_park));
        sentences.add(new Sentence("Meine Eltern lassen ihr Haus renovieren.", "(Annem ve babam evlerini restore ettiriyor.)", R.raw.ses_meine_eltern_lassen_ihr_haus));
        sentences.add(new Sentence("Jemand renoviert ihr Haus.", "(Birisi onlar\u0131n evini restore ediyor.)", R.raw.ses_jemand_renoviert_ihr_haus));
        sentences.add(new Sentence("Du l\u00e4sst deine Tochter mit dem Fahrrad fahren.", "(K\u0131z\u0131n\u0131n bisiklet s\u00fcrmesine izin veriyorsun.)", R.raw.ses_du_laesst_deine_tochter_mit));
        sentences.add(new Sentence("Deine Tochter f\u00e4hrt mit dem Fahrrad.", "(K\u0131z\u0131n\u0131z bisiklete biniyor.)", R.raw.ses_deine_tochter_faehrt_mit_dem));
        sentences.add(new Sentence("Ich lasse meine Kinder abends nicht lange fernsehen.", "(\u00c7ocuklar\u0131m\u0131n gece ge\u00e7 saatlerde televizyon izlemesine izin vermem.)", R.raw.ses_ich_lasse_meine_kinder_abends));
        sentences.add(new Sentence("Meine Kinder sehen abends nicht lange fern.", "(\u00c7ocuklar\u0131m ak\u015famlar\u0131 uzun s\u00fcre televizyon izlemiyor.)", R.raw.ses_meine_kinder_sehen_abends_nicht));

        // The application context, not the activity, is passed in, and the adapter uses it both to
        // inflate rows and to create MediaPlayer instances, so neither holds the activity.
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        adapter = new SentenceAdapter(getActivity().getApplicationContext(), sentences);
        recyclerView.setAdapter(adapter);
        // Vertical and not reversed, so the first sentence added appears at the top.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Requests a scroll to position 0, the first sentence added above.
        recyclerView.smoothScrollToPosition(0);
        // Declares that adapter changes do not resize the RecyclerView itself, so it can skip a
        // full layout pass when items change; nothing in this class changes the list after it is
        // handed over.
        recyclerView.setHasFixedSize(true);

        return view;
    }
}
