/*
 * Builds a fixed in-memory list of German sentences with Turkish text and audio, and shows it in a
 * vertical RecyclerView. Each onCreateView call inflates the layout and rebuilds the list. It then
 * passes the list to PhraseAdapter, which handles row binding and playback. The layout manager and
 * item animator are set on the same RecyclerView before the root view is returned.
 */
package app.phrases6;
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

public class PhraseListFragment extends Fragment {

    private ArrayList<Phrase> phrases;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private PhraseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.main, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A new list for each view creation, so coming back to the fragment does not append
        // duplicates to an older list.
        phrases = new ArrayList<Phrase>();

        // Insertion order is display order, so this first add becomes position 0. The
        // concatenation wraps each Turkish text in parentheses, e.g. "(Çift sahilde.)", and each
        // entry names its own raw audio resource.
        phrases.add(new Phrase("Familie Hartmann fährt am Wochenende ans Meer.", "(" + "Hartmann ailesi hafta sonu deniz kenarına gidiyor." + ")",R.raw.ses_familie_hartmann_faehrt_am_wochenende));
        // Neighbouring entries often contrast moving toward a place with being there, such as ans
        // Meer here and am Meer here.
        phrases.add(new Phrase("Familie Hartmann ist am Wochenende am Meer.", "(" + "Hartmann ailesi hafta sonu deniz kenarında." + ")",R.raw.ses_familie_hartmann_ist_am_wochenende));
        phrases.add(new Phrase("Wir laufen mit ihm an die Küste.", "(" + "Onunla sahile yürüyoruz." + ")",R.raw.ses_wir_laufen_mit_ihm_an));
        phrases.add(new Phrase("Wir sind mit ihm an der Küste.", "(" + "Sahilde onunla birlikteyiz." + ")",R.raw.ses_wir_sind_mit_ihm_an));
        phrases.add(new Phrase("Das Paar läuft an den Strand.", "(" + "Çift sahile koşar." + ")",R.raw.ses_das_paar_laeuft_an_den));
        phrases.add(new Phrase("Das Paar ist am Strand.", "(" + "Çift sahilde." + ")",R.raw.ses_das_paar_ist_am_strand));
        phrases.add(new Phrase("Das Schiff fährt auf eine Insel.", "(" + "Gemi bir adaya gider." + ")",R.raw.ses_das_schiff_faehrt_auf_eine));
        phrases.add(new Phrase("Die Menschen sind auf einer Insel.", "(" + "İnsanlar bir adada." + ")",R.raw.ses_die_menschen_sind_auf_einer));
        phrases.add(new Phrase("Fährt ihr heute aufs Land?", "(" + "Bugün köye gidiyor musunuz?" + ")",R.raw.ses_faehrt_ihr_heute_aufs_land));
        phrases.add(new Phrase("Seid ihr heute auf dem Land?", "(" + "Bugün köyde misiniz?" + ")",R.raw.ses_seid_ihr_heute_auf_dem));
        phrases.add(new Phrase("Wir radeln mit den Schülern in den Wald.", "(" + "Öğrencilerle ormana bisikletle gidiyoruz." + ")",R.raw.ses_wir_radeln_mit_den_schuelern));
        phrases.add(new Phrase("Alle Lehrer sind mit den Schülern im Wald.", "(" + "Tüm öğretmenler ormanda öğrencilerle birlikte." + ")",R.raw.ses_alle_lehrer_sind_mit_den));
        phrases.add(new Phrase("Im Sommer wandern die Dorfbewohner oft ins Gebirge.", "(" + "Yaz aylarında köylüler sıklıkla dağlara yürüyüş yapar." + ")",R.raw.ses_im_sommer_wandern_die_dorfbewohner));
        phrases.add(new Phrase("Im Sommer sind die Dorfbewohner oft im Gebirge.", "(" + "Yaz aylarında köylüler sıklıkla dağlardadır." + ")",R.raw.ses_im_sommer_sind_die_dorfbewohner));
        phrases.add(new Phrase("Viele Touristen möchten in die Wüste fahren.", "(" + "Birçok turist çöle gitmek istiyor." + ")",R.raw.ses_viele_touristen_moechten_in_die));
        phrases.add(new Phrase("Viele Touristen laufen in der Wüste.", "(" + "Birçok turist çölde yürüyor." + ")",R.raw.ses_viele_touristen_laufen_in_der));
        phrases.add(new Phrase("Ihr könnt im Juni in die Berge fahren.", "(" + "Haziran ayında dağlara sürebilirsiniz." + ")",R.raw.ses_ihr_koennt_im_juni_in));
        phrases.add(new Phrase("Seid ihr im Juni in den Bergen?", "(" + "Haziran'da dağlarda mısın?" + ")",R.raw.ses_seid_ihr_im_juni_in));
        phrases.add(new Phrase("Die Menschen laufen in den Norden.", "(" + "İnsanlar kuzeye gidiyor." + ")",R.raw.ses_die_menschen_laufen_in_den));
        phrases.add(new Phrase("Im Norden ist es am Samstag stark bewölkt.", "(" + "Cumartesi günü kuzeyde hava çok bulutlu olacak." + ")",R.raw.ses_im_norden_ist_es_am));
        phrases.add(new Phrase("In den Osten fahren wir im Winter.", "(" + "Doğuya kışın gidiyoruz." + ")",R.raw.ses_in_den_osten_fahren_wir));
        phrases.add(new Phrase("Es regnet am Sonntag im Osten.", "(" + "Pazar günü doğuda yağmur yağacak." + ")",R.raw.ses_es_regnet_am_sonntag_im));
        // The list ends up with 25 entries, positions 0 to 24. This one, at position 22, has no
        // partner sentence next to it.
        phrases.add(new Phrase("Die Reiter reiten in den Westen.", "(" + "Biniciler batıya giderler." + ")",R.raw.ses_die_reiter_reiten_in_den));
        phrases.add(new Phrase("Im Süden scheint immer die Sonne.", "(" + "Güneş her zaman güneyden parlar." + ")",R.raw.ses_im_sueden_scheint_immer_die));
        phrases.add(new Phrase("Im Sommer fliege ich in den Süden.", "(" + "Yazın güneye uçuyorum." + ")",R.raw.ses_im_sommer_fliege_ich_in));

        // The adapter inflates rows and creates MediaPlayer instances with the application
        // context, which outlives the fragment. getActivity() is non-null here because
        // onCreateView runs while the fragment is attached.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        recyclerView.setAdapter(adapter);

        // Vertical and not reversed, so position 0 is drawn at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.smoothScrollToPosition(0);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself. Nothing in this code changes the list after it is built.
        recyclerView.setHasFixedSize(true);

        // The framework attaches this view, which is why inflate was called with attachToRoot
        // false.
        return rootView;
    }
}
