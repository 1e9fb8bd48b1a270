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

/**
 * Shows the fixed German–Turkish phrase list. Each row plays the audio resource stored with its
 * phrase.
 */
public class PhraseFragment extends Fragment {

    private ArrayList phrases;
    private RecyclerView phraseList;
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        super.onCreateView(inflater, parent, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        View rootView = inflater.inflate(2131558472, parent, false);
        phraseList = rootView.findViewById(R.id.phrase_list);
        // This list is rebuilt on every onCreateView, so returning to the fragment starts from
        // this exact list. The add order is the row order.
        phrases = new ArrayList();
        // The third argument is the audio resource that PhraseAdapter passes to MediaPlayer.create
        // when the row's button is tapped.
        phrases.add(new Phrase("Ich möchte Sport machen.", "(Spor yapmak istiyorum.)", 2131821259));
        phrases.add(new Phrase("Ich könnte ins Fitnessstudio gehen.", "(Fitness stüdyosuna gidebilirim.)", 2131821270));
        phrases.add(new Phrase("Du möchtest Spaghetti essen.", "(Spageti yemek istiyorsun.)", 2131821276));
        phrases.add(new Phrase("Du könntest Spaghetti kochen.", "(Spageti pişirebilirsin.)", 2131821277));
        phrases.add(new Phrase("Er möchte ein neues Auto kaufen.", "(O yeni bir araba satın almak istiyor.)", 2131821278));
        phrases.add(new Phrase("Er könnte Geld sparen.", "(O para biriktirebilir.)", 2131821279));
        phrases.add(new Phrase("Ihr möchtet eine neue Sprache lernen.", "(Sizler yeni bir dil öğrenmek istiyorsunuz.)", 2131821280));
        phrases.add(new Phrase("Ihr könntet in eine Sprachschule gehen.", "(Sizler dil okuluna gidebilirsiniz.)", 2131821281));
        phrases.add(new Phrase("Wir möchten nach München fahren.", "(Münih'e gitmek istiyoruz.)", 2131821282));
        phrases.add(new Phrase("Wir könnten mit dem Zug fahren.", "(Trenle gidebiliriz.)", 2131821260));
        phrases.add(new Phrase("Sie möchte in Paris leben.", "(O Paris'te yaşamak istiyor.)", 2131821261));
        phrases.add(new Phrase("Sie könnte französisch lernen.", "(O fransızca öğrenebilir.)", 2131821262));
        phrases.add(new Phrase("Mein Kopf tut weh.", "(Başım ağrıyor.)", 2131821263));
        phrases.add(new Phrase("Ich sollte eine Tablette nehmen.", "(Bir ilaç almalıyım.)", 2131821264));
        phrases.add(new Phrase("Er hat zugenommen.", "(O kilo aldı.)", 2131821265));
        phrases.add(new Phrase("Er sollte eine Diät machen.", "(O diyet yapmalı.)", 2131821266));
        phrases.add(new Phrase("Wir möchten klassische Musik anhören.", "(Biz klasik müzik dinlemek istiyoruz.)", 2131821267));
        phrases.add(new Phrase("Wir sollten in die Oper gehen.", "(Operaya gitmeliyiz.)", 2131821268));
        phrases.add(new Phrase("Du kannst sehr gut malen.", "(Sen çok güzel resim yapıyorsun.)", 2131821269));
        phrases.add(new Phrase("Du solltest an der Akademie Malerei studieren.", "(Akademi'de resim okumalısın.)", 2131821271));
        phrases.add(new Phrase("Herr Müller, Sie können sehr gut spanisch sprechen.", "(Bay Müller, siz çok iyi ispanyolca konuşabiliyorsunuz.)", 2131821272));
        phrases.add(new Phrase("Sie sollten als Dolmetscher arbeiten.", "(Siz Tercüman olarak çalışmalısınız.)", 2131821273));
        phrases.add(new Phrase("Ihr kennt Natalie nicht.", "(Sizler Natalie'yi tanımıyorsunuz.)", 2131821274));
        phrases.add(new Phrase("Ihr solltet sie kennenlernen.", "(Sizler onu tanımalısınız.)", 2131821275));
        // The adapter keeps the application context, which outlives the hosting activity.
        // getActivity() is attached while onCreateView runs.
        adapter = new PhraseAdapter((getActivity().getApplicationContext()), phrases);
        phraseList.setAdapter(adapter);
        // Vertical and not reversed, so the first phrase added is the top row.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        phraseList.setLayoutManager(layoutManager);
        phraseList.setItemAnimator(new DefaultItemAnimator());
        phraseList.smoothScrollToPosition(0);
        // The RecyclerView's own size does not depend on adapter contents, so item changes need
        // not re-measure it.
        phraseList.setHasFixedSize(true);
        return rootView;
    }
}
