/*
 * Builds twenty German example sentences with Turkish translations and audio clips, and shows them
 * in a vertical RecyclerView. Each onCreateView call inflates the layout, creates a new list and
 * wraps it in a SentenceAdapter made with the application context. It then sets the RecyclerView's
 * adapter, layout manager and item animator. Playback belongs to the adapter; this fragment only
 * supplies the data and the layout.
 */
package app.sentences;
import com.EvriRo.EvriRoAlmancaA2.R;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SentenceListFragment extends Fragment {
    private RecyclerView.LayoutManager layoutManager;
    private SentenceAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList sentences;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        android.view.View rootView = inflater.inflate(R.layout.fragment_sentence, container, false);
        this.recyclerView = rootView.findViewById(R.id.recycler_view4);
        (this.sentences = new ArrayList()).add(new Sentence("Ursula kann nicht kommen, weil sie krank ist.", "(Ursula hasta olduğu için gelemiyor.)", R.raw.week52_1));
        this.sentences.add(new Sentence("Wir können nicht ins Kino gehen, weil wir deutsch üben.", "(Almanca çalıştığımız için sinemaya gidemiyoruz.)", R.raw.week52_2));
        this.sentences.add(new Sentence("Ihr könnt nicht Fu\u00dfball spielen, weil es regnet.", "(Yağmur yağdığı için futbol oynayamazsınız.)", R.raw.week52_3));
        this.sentences.add(new Sentence("Laura isst nur Salat, weil sie eine Diät macht.", "(Laura diyette olduğu için sadece salata yiyor.)", R.raw.week52_4));
        this.sentences.add(new Sentence("Die Kinder gehen schlafen, weil es spät geworden ist.", "(Saat geç olduğu için çocuklar uyuyor.)", R.raw.week52_5));
        this.sentences.add(new Sentence("Ich mache das Fenster auf, weil es sehr warm ist.", "(Pencereyi açıyorum çünkü; hava çok sıcak.)", R.raw.week52_6));
        this.sentences.add(new Sentence("Wir gehen in die Disko, weil wir tanzen möchten.", "(Diskoya gidiyoruz çünkü; dans etmek istiyoruz.)", R.raw.week52_7));
        this.sentences.add(new Sentence("Die Angestellten gehen spät nach Hause, weil sie viel Arbeit im Büro haben.", "(Çalışanlar eve geç gidiyor çünkü; büroda çok işleri var.)", R.raw.week52_8));
        this.sentences.add(new Sentence("Julia mag Kunst, weil sie  gut malen kann.", "(Julia sanatı seviyor çünkü; iyi resim yapabiliyor.)", R.raw.week52_9));
        this.sentences.add(new Sentence("Petra und Jens gehen nicht schlafen, weil sie den Film ansehen möchten.", "(Petra ve Jens uyumaya gitmiyorlar çünkü; filmi izlemek istiyorlar.)", R.raw.week52_10));
        this.sentences.add(new Sentence("Ursula ist krank, deshalb kann sie nicht kommen.", "(Ursula hasta olduğu için gelemiyor.)", R.raw.week52_11));
        this.sentences.add(new Sentence("Wir üben deutsch, deshalb können wir nicht ins Kino gehen.", "(Almanca çalıştığımız için sinemaya gidemiyoruz.)", R.raw.week52_12));
        this.sentences.add(new Sentence("Es regnet, deshalb könnt ihr nicht Fu\u00dfball spielen.", "(Yağmur yağdığı için futbol oynayamazsınız.)", R.raw.week52_13));
        this.sentences.add(new Sentence("Laura macht eine Diät, deshalb isst sie nur Salat.", "(Laura diyette olduğu için sadece salata yiyor.)", R.raw.week52_14));
        this.sentences.add(new Sentence("Es ist spät geworden, deshalb gehen die Kinder schlafen.", "(Saat geç olduğu için çocuklar uyuyor.)", R.raw.week52_15));
        this.sentences.add(new Sentence("Es ist sehr warm, deshalb mache ich das Fenster auf.", "(Hava çok sıcak olduğu için pencereyi açıyorum.)", R.raw.week52_16));
        this.sentences.add(new Sentence("Wir möchten tanzen, deshalb gehen wir in die Disko.", "(Dans etmek istediğimiz için diskoya gideriz.)", R.raw.week52_17));
        this.sentences.add(new Sentence("Die Angestellten haben viel Arbeit im Büro, deshalb gehen sie spät nach Hause.", "(Çalışanların ofiste çok işi olduğu için eve geç gidiyorlar.)", R.raw.week52_18));
        this.sentences.add(new Sentence("Julia kann gut malen, deshalb mag sie Kunst.", "(Julia iyi resim yapabildiği için sanatı sever.)", R.raw.week52_19));
        this.sentences.add(new Sentence("Petra und Jens möchten den Film ansehen, deshalb gehen sie nicht schlafen.", "(Petra ve Jens filmi izlemek istedikleri için uyumaya gitmiyorlar.)", R.raw.week52_20));
        // The adapter uses this context both to inflate rows and to create each MediaPlayer. Both
        // calls run long after this method returns.
        this.adapter = new SentenceAdapter(getActivity().getApplicationContext(), this.sentences);
        this.recyclerView.setAdapter(this.adapter);
        // 1 is the vertical orientation constant and false keeps normal order, so sentence 0 sits
        // at the top and the last sentence at the bottom.
        this.layoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Asks the list to scroll to the first row, so the view opens at the first sentence.
        this.recyclerView.smoothScrollToPosition(0);
        // Tells RecyclerView that changes in the adapter's content do not change the list's own
        // size, so it can skip re-measuring the container.
        this.recyclerView.setHasFixedSize(true);
        return rootView;
    }
}
