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

/**
 * Shows a fixed list of sentence cards, each with a translation line and a playable audio clip.
 */
public class SentenceFragment extends Fragment {

    private  RecyclerView recyclerView;
    private  RecyclerView.LayoutManager layoutManager;
    private SentenceAdapter adapter;
    private ArrayList sentences;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment adds the returned view to the container
        // itself. Attaching here would give the view a parent twice.
        View layout = inflater.inflate(2131558472, container, false);
        recyclerView = (RecyclerView) layout.findViewById(2131362343);

        // A fresh list is built on every onCreateView, so recreating the view rebuilds all
        // entries. List order is display order. Entries mostly come in pairs: the same statement
        // with the subordinate clause first, then with it last. Both halves of a pair share one
        // translation but carry different audio ids. The translation text already includes its
        // parentheses and is shown as is.
        sentences = new ArrayList();
        //add sentences
        sentences.add(new Sentence("Als sie 19 Jahre alt war, hat sie in Stuttgart studiert.","(19 yaşındayken Stuttgart'ta okudu.)", 2131820566));
        sentences.add(new Sentence("Sie hat in Stuttgart studiert, als sie 19 Jahre alt war.","(19 yaşındayken Stuttgart'ta okudu.)", 2131820577));
        sentences.add(new Sentence("Als Markus sich verliebt hat, hat er die ganze Nacht gesungen.","(Markus aşık olduğunda bütün gece şarkı söyledi.)", 2131820588));
        sentences.add(new Sentence("Markus hat die ganze Nacht gesungen, als er sich verliebt hat.","(Markus aşık olduğunda bütün gece şarkı söyledi.)", 2131820599));
        sentences.add(new Sentence("Als wir deutsch gelernt haben, waren wir in der Türkei.","(Almanca öğrendiğimizde Türkiye'deydik.)", 2131820603));
        sentences.add(new Sentence("Wir waren in der Türkei, als wir deutsch gelernt haben.","(Almanca öğrendiğimizde Türkiye'deydik.)", 2131820604));
        sentences.add(new Sentence("Als ich in Wien war, habe ich meine Freunde besucht.","(Viyana'dayken arkadaşlarımı ziyaret ettim.)", 2131820605));
        sentences.add(new Sentence("Ich habe meine Freunde besucht, als ich in Wien war.","(Viyana'dayken arkadaşlarımı ziyaret ettim.)", 2131820606));
        sentences.add(new Sentence("Als du 18 warst, hast du den Führerschein gemacht.","(18 yaşındayken ehliyetini aldın.)", 2131820607));
        sentences.add(new Sentence("Du hast den Führerschein gemacht, als du 18 warst.","(18 yaşındayken ehliyetini aldın.)", 2131820567));
        sentences.add(new Sentence("Als Linda und Uwe in Köln waren, sind sie in den Zoo gegangen.","(Linda ve Uwe Köln'deyken hayvanat bahçesine gittiler.)", 2131820568));
        sentences.add(new Sentence("Linda und Uwe sind in den Zoo gegangen, als sie in Köln waren.","(Linda ve Uwe Köln'deyken hayvanat bahçesine gittiler.)", 2131820569));
        sentences.add(new Sentence("Als du und Paula in Wien wart, habt ihr das Mozarthaus besucht.","(Sen ve Paula Viyana'dayken Mozarthaus'u ziyaret ettiniz.)", 2131820570));
        sentences.add(new Sentence("Du und Paula habt das Mozarthaus besucht, als ihr in Wien wart.","(Sen ve Paula Viyana'dayken Mozarthaus'u ziyaret ettiniz.)", 2131820571));
        sentences.add(new Sentence("Als ich ein Kind war, habe ich oft im Park gespielt.","(Çocukken parkta çok oynardım.)", 2131820572));
        sentences.add(new Sentence("Ich habe oft im Park gespielt, als ich ein Kind war.","(Çocukken parkta çok oynardım.)", 2131820573));
        sentences.add(new Sentence("Als Johanna 21 Jahre alt war, hat sie mit Boris geheiratet.","(Johanna 21 yaşındayken Boris ile evlendi.)", 2131820574));
        sentences.add(new Sentence("Johanna hat mit Boris geheiratet, als sie 21 Jahre alt war.","(Johanna 21 yaşındayken Boris ile evlendi.)", 2131820575));
        sentences.add(new Sentence("Als Hans ein Jugendlicher war, ist er jeden Tag mit seinem Fahrrad gefahren.","(Hans gençken her gün bisikletine binerdi.)", 2131820576));
        sentences.add(new Sentence("Hans ist jeden Tag mit seinem Fahrrad gefahren, als er ein Jugendlicher war.","(Hans gençken her gün bisikletine binerdi.)", 2131820578));
        sentences.add(new Sentence("Als Tina 16 war, hat sie immer auf dem Bauernhof geholfen.","(Tina 16 yaşındayken çiftlikte her zaman yardım etti.)", 2131820579));
        sentences.add(new Sentence("Tina hat immer auf dem Bauernhof geholfen, als sie 16 war.","(Tina 16 yaşındayken çiftlikte her zaman yardım etti.)", 2131820580));

        // The last clause-first/clause-last pair.
        sentences.add(new Sentence("Als ich vor zwei Jahren im Internat war, habe ich viel gelesen.","(İki yıl önce yatılı okuldayken çok okurdum.)", 2131820581));
        sentences.add(new Sentence("Ich habe viel gelesen, als ich vor zwei Jahren im Internat war.","(İki yıl önce yatılı okuldayken çok okurdum.)", 2131820582));
        sentences.add(new Sentence("Wenn ihr mich besuchen kommt, koche ich Spaghetti.","(Beni ziyarete gelirseniz, spagetti pişiririm.)", 2131820583));

        // From here on, each entry is a single sentence with its own translation and audio id.
        sentences.add(new Sentence("Meine Mutter hat ein Haus gekauft, als ich in der 9.Klasse war.","(Annem ben 9. sınıftayken bir ev aldı.)", 2131820584));
        sentences.add(new Sentence("Wir haben immer Süßigkeiten gegessen, als meine Tante in der Schokoladenfabrik war.","(Teyzem çikolata fabrikasındayken hep tatlı yerdik.)", 2131820585));
        sentences.add(new Sentence("Wenn mein Vater 65 wird, geht er in Rente.","(Babam 65 yaşına geldiğinde emekli olacak.)", 2131820586));
        sentences.add(new Sentence("Patrick kann dich abholen, wenn du möchtest.","(İstersen Patrick seni alabilir.)", 2131820587));
        sentences.add(new Sentence("Als er 42 Jahre alt war, ist er nach Deutschland ausgewandert.","(O 42 yaşındayken Almanya'ya göç etti.)", 2131820589));
        sentences.add(new Sentence("Ruf mich bitte an, wenn du Zeit hast!","(Lütfen vaktin olduğunda beni ara!)", 2131820590));
        sentences.add(new Sentence("Was hast du eingekauft, als du zum ersten Mal in Deutschland warst?","(Almanya'ya ilk geldiğinde ne satın aldın?)", 2131820591));
        sentences.add(new Sentence("Als die Schule angefangen hat, hat Angelika viel geweint.","(Okul başladığında Angelika çok ağladı.)", 2131820592));
        sentences.add(new Sentence("Als ich 6 Jahre alt war, hat mir mein Vater einen Hund geschenkt.","(6 yaşındayken babam bana bir köpek hediye etti.)", 2131820593));
        sentences.add(new Sentence("Die Kinder laufen immer zur Schule, wenn sie zu spät sind.","(Çocuklar geç kaldıklarında her zaman okula koşarlar.)", 2131820594));
        sentences.add(new Sentence("Wenn wir Zeit haben, gehen wir spazieren.","(Zamanımız olursa, yürüyüşe çıkarız.)", 2131820595));
        sentences.add(new Sentence("Komm zu mir, wenn du Fragen hast.","(Soru sormak istersen bana gel.)", 2131820596));
        sentences.add(new Sentence("Meine Schwester hat mir immer geholfen, als ich klein war.","(Ablam küçükken bana hep yardım ederdi.)", 2131820597));
        sentences.add(new Sentence("Ich hatte noch keine Geschwister, als ich ein Baby war.","(Ben bebekken kardeşim yoktu.)", 2131820598));
        sentences.add(new Sentence("Sie war vier Monate alt, als ich sie zum ersten Mal gesehen habe.","(Onu ilk gördüğümde dört aylıktı.)", 2131820600));
        sentences.add(new Sentence("Jürgen macht Sport, wenn er Stress hat.","(Jürgen stresli olduğunda spor yapar.)", 2131820601));
        sentences.add(new Sentence("Ihr bleibt zu Hause, wenn es regnet.","(Yağmur yağarsa evde kalırsınız.)", 2131820602));

        // Vertical and not reversed, so index 0 is the top card.
        layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        // The adapter uses this context for inflating and for MediaPlayer.create. Passing the
        // application context keeps the activity out of both.
        adapter = new SentenceAdapter(this.getActivity().getApplicationContext(), sentences);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Opens at index 0, the first entry.
        recyclerView.scrollToPosition(0);
        // The RecyclerView's own size does not depend on its items, so item changes need not
        // trigger a relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        return  layout;
    }

}
