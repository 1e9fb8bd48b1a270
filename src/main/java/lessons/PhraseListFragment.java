/*
 * Shows a fixed list of 22 German example sentences with Turkish translations and audio clips in a
 * vertical RecyclerView. onCreateView builds the Phrase list in display order and hands it to a
 * PhraseAdapter. It then sets the layout manager, item animator and fixed-size flag. All of this
 * is rebuilt each time the view is created.
 */
package lessons;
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
    private RecyclerView phraseList;
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the base call's side effects matter; its return value is dropped in favour of the
        // layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_phrase_list, container, false);

        phraseList =  view.findViewById(R.id.phraseList);
        // A fresh list on every view creation, so the entries are not added twice when the view is
        // recreated.
        phrases = new ArrayList<Phrase>();

        // Each phrase: German sentence, Turkish translation, audio resource
        phrases.add( new Phrase("Er sagt, dass er Hunger hat.", "(O acıktığını söylüyor.)",R.raw.s1_1));
        // Entries show in the order they are added, and the raw clip names count up with them,
        // ending at s1_22 for the last phrase.
        phrases.add( new Phrase("Wir glauben, dass Markus morgen zur Schule kommt.","(Markus'un yarın okula geleceğine inanıyoruz.)",R.raw.s1_2));
        phrases.add( new Phrase("Ihr findet, dass das Buch interessant ist.","(Sizler bu kitabı ilginç buluyorsunuz.)",R.raw.s1_3));
        phrases.add( new Phrase("Ich hoffe, dass es in diesem Restaurant Pizza gibt.","(Umarım bu restoranda pizza vardır.)",R.raw.s1_4));
        phrases.add( new Phrase("Schön, dass du hier bist.", "(Burada olman güzel.)",R.raw.s1_5));
        phrases.add( new Phrase("Du glaubst, dass es hier kein Schnitzel gibt.","(Burada şnitzel olmadığını düşünüyorsun.)",R.raw.s1_6));
        phrases.add( new Phrase("Ich weiß, dass Florian Klavier übt.","(Florian'ın piyano etüdü yaptığını biliyorum.)",R.raw.s1_7));
        phrases.add( new Phrase("Die Kinder denken, dass die Schokolade sehr gut schmeckt.","(Çocuklar çikolatanın tadının çok güzel olduğunu düşünüyor.)",R.raw.s1_8));
        phrases.add( new Phrase("Schade, dass sie morgen nicht ins Kino kommen kann.","(Yarın sinemaya gelememesi çok yazık.)",R.raw.s1_9));
        phrases.add( new Phrase("Kann es sein, dass es hier Fisch gibt?","(Burada balık olabilir mi?)",R.raw.s1_10));
        phrases.add( new Phrase("Er wäscht sich jeden Morgen.","(Her sabah kendini yıkar.)",R.raw.s1_11));
        phrases.add( new Phrase("Das ist Simone, erinnerst du dich?","(Bu Simone, hatırladın mı?)",R.raw.s1_12));
        phrases.add( new Phrase("Wir fühlen uns hier sehr wohl.","(Burada kendimizi çok rahat hissediyoruz.)",R.raw.s1_13));
        phrases.add( new Phrase("Sie entschuldigt sich.","(Özür diliyor.)",R.raw.s1_14));
        phrases.add( new Phrase("Ihr könnt euch den ganzen Abend unterhalten.","(Bütün akşam sohbet edebilirsiniz.)",R.raw.s1_15));
        phrases.add( new Phrase("Ich treffe mich mit meinen Freunden.","(Arkadaşlarımla buluşuyorum.)",R.raw.s1_16));
        phrases.add( new Phrase("Die Kinder streiten sich.","(Çocuklar tartışırlar.)",R.raw.s1_17));
        phrases.add( new Phrase("Der Kunde beschwert sich.","(Müşteri şikayet eder.)",R.raw.s1_18));
        phrases.add( new Phrase("Wir bedanken uns.","(Teşekkür ederiz.)",R.raw.s1_19));
        phrases.add( new Phrase("Warum langweilt ihr euch?","(Neden sıkıldın?)",R.raw.s1_20));
        phrases.add( new Phrase("Ein Kochkurs! Ich möchte mich anmelden.","(Bir yemek kursu! Kaydolmak istiyorum.)",R.raw.s1_21));
        phrases.add( new Phrase("Die Frauen schminken sich gern.","(Kadınlar makyaj yapmayı sever.)",R.raw.s1_22));




        // The adapter keeps this context for inflating rows and creating media players, and the
        // application context outlives the fragment. getActivity() is non-null here because the
        // fragment is attached while its view is created.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(),phrases);

        phraseList.setAdapter(adapter);

        // Vertical and not reversed, so the first phrase sits at the top.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);

        phraseList.setLayoutManager(layoutManager);

        phraseList.setItemAnimator(new DefaultItemAnimator());

        // Scrolling to position 0 opens the list at its first phrase.
        phraseList.smoothScrollToPosition(0);
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip
        // re-measuring itself.
        phraseList.setHasFixedSize(true);

        return view;


    }
}
