/*
 * Builds a fixed list of German sentences with Turkish translations and audio clips, and shows
 * them in a vertical RecyclerView through PhraseAdapter. All of this happens in onCreateView, so
 * each new view rebuilds the list and creates a new adapter. Because the adapter keeps its list in
 * a static field, the list built here becomes the one every PhraseAdapter reads.
 */
package app.phrases4;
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

public class PhraseFragment extends Fragment {

    /**
     * Rebuilt on each onCreateView and handed to the adapter, which stores it in its static field.
     */
    private ArrayList phrases;
    private RecyclerView phraseList;
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        super.onCreateView(inflater, parent, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_audio_list, parent, false);
        phraseList = rootView.findViewById(R.id.phrase_list);
        // List order is display order, with position 0 the first add below. Each of the 24 entries
        // carries the German text, the Turkish translation already wrapped in parentheses and
        // shown as is, and a raw audio resource the adapter plays on click.
        phrases = new ArrayList();
        phrases.add(new Phrase("Ich möchte Sport machen.", "(Spor yapmak istiyorum.)", R.raw.ses_ich_moechte_sport_machen));
        phrases.add(new Phrase("Ich könnte ins Fitnessstudio gehen.", "(Fitness stüdyosuna gidebilirim.)", R.raw.ses_ich_koennte_ins_fitnessstudio_gehen));
        phrases.add(new Phrase("Du möchtest Spaghetti essen.", "(Spageti yemek istiyorsun.)", R.raw.ses_du_moechtest_spaghetti_essen));
        phrases.add(new Phrase("Du könntest Spaghetti kochen.", "(Spageti pişirebilirsin.)", R.raw.ses_du_koenntest_spaghetti_kochen));
        phrases.add(new Phrase("Er möchte ein neues Auto kaufen.", "(O yeni bir araba satın almak istiyor.)", R.raw.ses_er_moechte_ein_neues_auto));
        phrases.add(new Phrase("Er könnte Geld sparen.", "(O para biriktirebilir.)", R.raw.ses_er_koennte_geld_sparen));
        phrases.add(new Phrase("Ihr möchtet eine neue Sprache lernen.", "(Sizler yeni bir dil öğrenmek istiyorsunuz.)", R.raw.ses_ihr_moechtet_eine_neue_sprache));
        phrases.add(new Phrase("Ihr könntet in eine Sprachschule gehen.", "(Sizler dil okuluna gidebilirsiniz.)", R.raw.ses_ihr_koenntet_in_eine_sprachschule));
        phrases.add(new Phrase("Wir möchten nach München fahren.", "(Münih'e gitmek istiyoruz.)", R.raw.ses_wir_moechten_nach_muenchen_fahren));
        phrases.add(new Phrase("Wir könnten mit dem Zug fahren.", "(Trenle gidebiliriz.)", R.raw.ses_wir_koennten_mit_dem_zug));
        phrases.add(new Phrase("Sie möchte in Paris leben.", "(O Paris'te yaşamak istiyor.)", R.raw.ses_sie_moechte_in_paris_leben));
        phrases.add(new Phrase("Sie könnte französisch lernen.", "(O fransızca öğrenebilir.)", R.raw.ses_sie_koennte_franzoesisch_lernen));
        phrases.add(new Phrase("Mein Kopf tut weh.", "(Başım ağrıyor.)", R.raw.ses_mein_kopf_tut_weh));
        phrases.add(new Phrase("Ich sollte eine Tablette nehmen.", "(Bir ilaç almalıyım.)", R.raw.ses_ich_sollte_eine_tablette_nehmen));
        phrases.add(new Phrase("Er hat zugenommen.", "(O kilo aldı.)", R.raw.ses_er_hat_zugenommen));
        phrases.add(new Phrase("Er sollte eine Diät machen.", "(O diyet yapmalı.)", R.raw.ses_er_sollte_eine_diaet_machen));
        phrases.add(new Phrase("Wir möchten klassische Musik anhören.", "(Biz klasik müzik dinlemek istiyoruz.)", R.raw.ses_wir_moechten_klassische_musik_anhoeren));
        phrases.add(new Phrase("Wir sollten in die Oper gehen.", "(Operaya gitmeliyiz.)", R.raw.ses_wir_sollten_in_die_oper));
        phrases.add(new Phrase("Du kannst sehr gut malen.", "(Sen çok güzel resim yapıyorsun.)", R.raw.ses_du_kannst_sehr_gut_malen));
        phrases.add(new Phrase("Du solltest an der Akademie Malerei studieren.", "(Akademi'de resim okumalısın.)", R.raw.ses_du_solltest_an_der_akademie));
        phrases.add(new Phrase("Herr Müller, Sie können sehr gut spanisch sprechen.", "(Bay Müller, siz çok iyi ispanyolca konuşabiliyorsunuz.)", R.raw.ses_herr_mueller_sie_koennen_sehr));
        phrases.add(new Phrase("Sie sollten als Dolmetscher arbeiten.", "(Siz Tercüman olarak çalışmalısınız.)", R.raw.ses_sie_sollten_als_dolmetscher_arbeiten));
        phrases.add(new Phrase("Ihr kennt Natalie nicht.", "(Sizler Natalie'yi tanımıyorsunuz.)", R.raw.ses_ihr_kennt_natalie_nicht));
        phrases.add(new Phrase("Ihr solltet sie kennenlernen.", "(Sizler onu tanımalısınız.)", R.raw.ses_ihr_solltet_sie_kennenlernen));
        // The application context is what the adapter uses to inflate rows and to create
        // MediaPlayer instances, so both come from the application rather than from this
        // fragment's activity.
        adapter = new PhraseAdapter((getActivity().getApplicationContext()), phrases);
        phraseList.setAdapter(adapter);
        // Vertical and not reversed, so position 0 sits at the top; without a layout manager the
        // RecyclerView lays out no rows.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        phraseList.setLayoutManager(layoutManager);
        // Default animations for items that are added, removed or moved.
        phraseList.setItemAnimator(new DefaultItemAnimator());
        // Requests a scroll to the first row, keeping a freshly built list at its top.
        phraseList.smoothScrollToPosition(0);
        // Tells RecyclerView that its own size does not change with adapter content, so item
        // changes need no full relayout of the list.
        phraseList.setHasFixedSize(true);
        return rootView;
    }
}
