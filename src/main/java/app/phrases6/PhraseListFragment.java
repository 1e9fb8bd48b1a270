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

/**
 * Shows a fixed list of German phrases with Turkish translations, each row able to play its own
 * audio clip.
 */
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
        // The list is rebuilt on every onCreateView, and the order of the add calls below is the
        // display order.
        phrases = new ArrayList<Phrase>();

        // Each Phrase takes the German text, the Turkish text wrapped in parentheses for display,
        // and the resource id of the audio clip its play button starts.
        phrases.add(new Phrase("Familie Hartmann fährt am Wochenende ans Meer.", "(" + "Hartmann ailesi hafta sonu deniz kenarına gidiyor." + ")",2131820744));
        phrases.add(new Phrase("Familie Hartmann ist am Wochenende am Meer.", "(" + "Hartmann ailesi hafta sonu deniz kenarında." + ")",2131820755));
        phrases.add(new Phrase("Wir laufen mit ihm an die Küste.", "(" + "Onunla sahile yürüyoruz." + ")",2131820762));
        phrases.add(new Phrase("Wir sind mit ihm an der Küste.", "(" + "Sahilde onunla birlikteyiz." + ")",2131820763));
        phrases.add(new Phrase("Das Paar läuft an den Strand.", "(" + "Çift sahile koşar." + ")",2131820764));
        phrases.add(new Phrase("Das Paar ist am Strand.", "(" + "Çift sahilde." + ")",2131820765));
        phrases.add(new Phrase("Das Schiff fährt auf eine Insel.", "(" + "Gemi bir adaya gider." + ")",2131820766));
        phrases.add(new Phrase("Die Menschen sind auf einer Insel.", "(" + "İnsanlar bir adada." + ")",2131820767));
        phrases.add(new Phrase("Fährt ihr heute aufs Land?", "(" + "Bugün köye gidiyor musunuz?" + ")",2131820768));
        phrases.add(new Phrase("Seid ihr heute auf dem Land?", "(" + "Bugün köyde misiniz?" + ")",2131820745));
        phrases.add(new Phrase("Wir radeln mit den Schülern in den Wald.", "(" + "Öğrencilerle ormana bisikletle gidiyoruz." + ")",2131820746));
        phrases.add(new Phrase("Alle Lehrer sind mit den Schülern im Wald.", "(" + "Tüm öğretmenler ormanda öğrencilerle birlikte." + ")",2131820747));
        phrases.add(new Phrase("Im Sommer wandern die Dorfbewohner oft ins Gebirge.", "(" + "Yaz aylarında köylüler sıklıkla dağlara yürüyüş yapar." + ")",2131820748));
        phrases.add(new Phrase("Im Sommer sind die Dorfbewohner oft im Gebirge.", "(" + "Yaz aylarında köylüler sıklıkla dağlardadır." + ")",2131820749));
        phrases.add(new Phrase("Viele Touristen möchten in die Wüste fahren.", "(" + "Birçok turist çöle gitmek istiyor." + ")",2131820750));
        phrases.add(new Phrase("Viele Touristen laufen in der Wüste.", "(" + "Birçok turist çölde yürüyor." + ")",2131820751));
        phrases.add(new Phrase("Ihr könnt im Juni in die Berge fahren.", "(" + "Haziran ayında dağlara sürebilirsiniz." + ")",2131820752));
        phrases.add(new Phrase("Seid ihr im Juni in den Bergen?", "(" + "Haziran'da dağlarda mısın?" + ")",2131820753));
        phrases.add(new Phrase("Die Menschen laufen in den Norden.", "(" + "İnsanlar kuzeye gidiyor." + ")",2131820754));
        phrases.add(new Phrase("Im Norden ist es am Samstag stark bewölkt.", "(" + "Cumartesi günü kuzeyde hava çok bulutlu olacak." + ")",2131820756));
        phrases.add(new Phrase("In den Osten fahren wir im Winter.", "(" + "Doğuya kışın gidiyoruz." + ")",2131820757));
        phrases.add(new Phrase("Es regnet am Sonntag im Osten.", "(" + "Pazar günü doğuda yağmur yağacak." + ")",2131820758));
        phrases.add(new Phrase("Die Reiter reiten in den Westen.", "(" + "Biniciler batıya giderler." + ")",2131820759));
        phrases.add(new Phrase("Im Süden scheint immer die Sonne.", "(" + "Güneş her zaman güneyden parlar." + ")",2131820760));
        phrases.add(new Phrase("Im Sommer fliege ich in den Süden.", "(" + "Yazın güneye uçuyorum." + ")",2131820761));

        // The adapter receives the application context, which it then uses for inflating rows and
        // creating each MediaPlayer.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        recyclerView.setAdapter(adapter);

        // Vertical and not reversed, so the first added phrase appears at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.smoothScrollToPosition(0);
        // Row changes never change the RecyclerView's own size, so it can skip re-measuring itself
        // when items change.
        recyclerView.setHasFixedSize(true);

        return rootView;
    }
}
