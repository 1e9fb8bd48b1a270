/*
 * Builds the screen that lists the study sentences. onCreateView inflates the layout, fills an
 * in-memory list with Phrase entries and hands it to a PhraseAdapter on a vertical RecyclerView.
 * The list is rebuilt each time the view is created. Entries appear in the order they are added,
 * so the first add becomes row 0. They are grouped by the German construction they practise:
 * seitdem clauses first, then bis clauses, then relative clauses.
 */
package app.phrases8;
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
     * These fields only hold references created in onCreateView, and no other code in the class
     * reads them.
     */
    private RecyclerView recyclerView;
    private PhraseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList phrases;


    /**
     * Runs on each view creation, so the list, the adapter and the layout manager are all built
     * anew every time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The return value of the base call is discarded; this method returns the layout inflated
        // next instead.
        super.onCreateView(inflater,container,savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. container is passed only so the root gets matching layout parameters.
        View inflatedView = inflater.inflate(R.layout.fragment_phrase, container, false);

        // The phrase_recycler_view id must exist in fragment_phrase, or this lookup yields null
        // and the setAdapter call further down throws.
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.phrase_recycler_view);


        // A new list is created on every call, so entries from an earlier view creation are not
        // added twice.
        phrases = new ArrayList();
        // Each Phrase takes the German sentence, the Turkish translation in parentheses and an
        // R.raw id, which the adapter passes to MediaPlayer.create on click. The entries from here
        // use seitdem clauses, with the subordinate clause placed either first or second in the
        // sentence.
        phrases.add(new Phrase(
                "Seitdem Manuel Architektur studiert, lebt er in Berlin.",
                "(Manuel mimarlık okuduğundan beri Berlin'de yaşıyor.)",
                R.raw.germany));

        phrases.add(new Phrase(
                "Tina lernt Deutsch, seitdem sie in Köln lebt.",
                "(Tina, Köln'de yaşadığından beri Almanca öğreniyor.)",
                R.raw.seitdemtina));

        phrases.add(new Phrase(
                "Seitdem ich verlobt bin, arbeite ich in dieser Firma.",
                "(Nişanlandığımdan beri bu şirkette çalışıyorum.)",
                R.raw.seitdemilediciffracalissilyor));

        // In the perfect tense, a seitdem clause puts the auxiliary last, as ist after umgezogen.
        phrases.add(new Phrase(
                "Seitdem Frank nach Köln umgezogen ist, hat er Anna nicht mehr gesehen.",
                "(Frank, Köln'e taşındığından beri Anna'yı bir daha görmedi.)",
                R.raw.distin));

        phrases.add(new Phrase(
                "Wir machen mehr Sport, seitdem wir in Stuttgart leben.",
                "(Stuttgart'ta yaşadığımızdan beri daha çok spor yapıyoruz.)",
                R.raw.bunlardabizspordadahafazla));

        phrases.add(new Phrase(
                "Alexandra ist glücklich, seitdem sie in der Bank arbeitet.",
                "(Alexandra bankada çalışmaya başladığından beri mutlu.)",
                R.raw.alexsinan));


        // Each row plays only its own id, so two entries sharing an id would play the same clip.
        phrases.add(new Phrase(
                "Ich liebe sie, seitdem wir uns das erste Mal begegnet sind.",
                "(Onu ilk tanıştığımızdan beri seviyorum.)",
                R.raw.seitdemwirunstestdaibegenetsindstaisirivecosunu));

        phrases.add(new Phrase(
                "Wir lesen jeden Abend, seitdem wir in der Uni sind.",
                "(Üniversiteye başladığımızdan beri her gece kitap okuyoruz.)",
                R.raw.bahsetindavedunyedefiyatboysaizmislerdiviwirsindizyetabunolpilanzdevediasheyweilisterossleksnyt));

        phrases.add(new Phrase(
                "Er zieht sich warm an, seitdem es Winter ist.",
                "(Kış olduğundan beri kalın giyiniyor.)",
                R.raw.candogusdibiabir));

        phrases.add(new Phrase(
                "Seitdem die Kinder in Hamburg sind, haben sie eine Erkältung.",
                "(Çocuklar Hamburg'da olduğundan beri üşütmüşler.)",
                R.raw.distinemkinhamburgvecaldasikofaolmus));

        // The Java compiler turns the Unicode escape in this string into the character itself, so
        // the TextView shows the letter and not the escape text.
        phrases.add(new Phrase(
                "Seitdem sie flei\u00dfig lernt, hat sie bessere Noten in der Schule.",
                "(Sıkı çalıştığından beri okulda daha iyi notlar alıyor.)",
                R.raw.distinsikablmiskizgitarigardin));

        phrases.add(new Phrase(
                "Seitdem das Mädchen sehr lange arbeitet, ist sie immer müde.",
                "(Kız çok uzun saatler çalıştığından beri her zaman yorgundur.)",
                R.raw.bukadinoldispiyorgunzamandaki));

        phrases.add(new Phrase(
                "Ihr geht schwimmen, seitdem das Wetter schön ist.",
                "(Hava güzel olduğundan beri yüzmeye gidiyorsun.)",
                R.raw.yeahyouareoneforthatseitdemdasveteracimleasiris));

        // The entries from here switch to bis clauses, again with the clause placed either before
        // or after the main clause.
        phrases.add(new Phrase(
                "Bis Melanie geheiratet hat, hat sie in München gewohnt.",
                "(Melanie evlenene kadar Münih'te yaşadı.)",
                R.raw.ses_melanie_evlenene_kadar_muenih_te));

        phrases.add(new Phrase(
                "Wir gehen nicht raus, bis der Regen aufhört.",
                "(Yağmur durana kadar dışarı çıkmayacağız.)",
                R.raw.yahncaltrbizdisarisellemeyecekdurancayakadar));

        phrases.add(new Phrase(
                "Ich warte hier, bis sie kommt.",
                "(O gelene kadar burada bekleyeceğim.)",
                R.raw.gelenekdartakadahtabekleyecem));

        // When the bis clause leads, the main clause that follows opens with its verb, as here
        // with hört.
        phrases.add(new Phrase(
                "Bis die Lehrerin in die Klasse kommt, hört sie Rockmusik.",
                "(Öğretmen sınıfa gelene kadar rock müzik dinler.)",
                R.raw.sanatciyi));

        phrases.add(new Phrase(
                "Bis unsere Mutter uns am Abend abholt, bleiben wir in der Bibliothek.",
                "(Akşam annemiz bizi alana kadar kütüphanede kalıyoruz.)",
                R.raw.annemaksamibombikutuphanedekal));

        // This string also uses a Unicode escape, which is resolved at compile time in the same
        // way as the earlier one.
        phrases.add(new Phrase(
                "Er hat Fu\u00dfball gespielt , bis er müde war.",
                "(Yorulana kadar futbol oynadı.)",
                R.raw.okadarkanazgedpmyorglkbtnw));

        phrases.add(new Phrase(
                "Bis der Zug kommt, wartet sie am Bahnsteig.",
                "(Tren gelene kadar peronda bekler.)",
                R.raw.peronadageldecekimcisiene));

        phrases.add(new Phrase(
                "Bis Konrad gesund ist, bleibt er im Bett.",
                "(Konrad iyileşene kadar yatakta kalır.)",
                R.raw.konradisyitilenckadartkabetepipiylacaklansnz));


        phrases.add(new Phrase(
                "Bis der Mann sie abholt, trinkt die Frau Kaffee.",
                "(Kadın, adam onu alana kadar kahve içer.)",
                R.raw.adamonlverkdinyakadartkbtbietdtkla));

        phrases.add(new Phrase(
                "Ich warte auf dich, bis du zurückkommst.",
                "(Sen dönene kadar seni bekleyeceğim.)",
                R.raw.sendnekadartakrunamiyecedimkincetengidip));

        phrases.add(new Phrase(
                "Die Kinder spielen auf der Straße, bis ihre Mütter sie nach Hause rufen.",
                "(Çocuklar anneleri onları eve çağırana kadar sokaklarda oynuyorlar.)",
                R.raw.annmevincaldrncyadaktasokalarda));

        phrases.add(new Phrase(
                "Ihr lernt heute Chemie, bis euer Vater kommt.",
                "(Baban gelene kadar bugün kimya çalışıyorsun.)",
                R.raw.yundeelriniszamanboylacaktnpilmecsinsd));

        // The entries from here are relative clauses introduced by der, die or das after a noun,
        // and in this run the pronoun is the subject of its clause.
        phrases.add(new Phrase(
                "Das ist der Lehrer, der Englisch unterrichtet.",
                "(Bu İngilizce öğreten öğretmendir.)",
                R.raw.thecapndaiandogu));

        phrases.add(new Phrase(
                "Das ist das Auto, das schnell fährt.",
                "(Bu, hızlı giden arabadır.)",
                R.raw.busolannllitdevetusoba));

        phrases.add(new Phrase(
                "Das ist die Frau, die aus Frankreich kommt.",
                "(Bu, Fransa'dan gelen kadın.)",
                R.raw.busasoboanannsadinstlubaanqtoniykbudo));

        phrases.add(new Phrase(
                "Das sind die Ärzte, die in Köln leben.",
                "(Bunlar, Köln'de yaşayan doktorlar.)",
                R.raw.doktorlarakafievde));

        phrases.add(new Phrase(
                "Das sind die Kinder, die Chemie lernen.",
                "(Bunlar, Kimya öğrenen çocuklar.)",
                R.raw.dneubizkinirviiyrnletutirininzkan));

        phrases.add(new Phrase(
                "Das ist der Arbeiter, der immer früh aufsteht.",
                "(Bu, her zaman erken kalkan işçidir.)",
                R.raw.bdrkifislesrmbzemycklyryrizthnjermanca));

        phrases.add(new Phrase(
                "Das ist Sabine, die in Hannover arbeitet.",
                "(Bu, Hannover'de çalışan Sabine.)",
                R.raw.savetaniladavercsbunar));

        phrases.add(new Phrase(
                "Das ist Joachim, der Architekt ist.",
                "(Bu, mimar olan Joachim.)",
                R.raw.busamjonaravatuiis));

        phrases.add(new Phrase(
                "Das sind die Studenten, die Biologie studieren.",
                "(Bunlar biyoloji okuyan öğrenciler.)",
                R.raw.benbuarutybabovefenbvelojievena));

        phrases.add(new Phrase(
                "Das ist der Mechaniker, der Maschinen repariert.",
                "(Bu, makineleri tamir eden tamircidir.)",
                R.raw.matormkanikdermakinadevemekinaslamat));

        phrases.add(new Phrase(
                "Das ist das Buch, das sehr interessant ist.",
                "(Bu, çok ilginç olan kitap.)",
                R.raw.busltahsikitap));

        phrases.add(new Phrase(
                "Das ist das Laptop, das neu ist.",
                "(Bu, yeni olan dizüstü bilgisayar.)",
                R.raw.otobu));

        // From here the relative pronoun is mostly the object of its clause, as with den or die
        // followed by a subject such as ich or wir.
        phrases.add(new Phrase(
                "Das ist der Lehrer, den ich fotografiert habe.",
                "(Fotoğrafını çektiğim öğretmen bu.)",
                R.raw.kayfindenkatlashlensadcemobitiff));

        phrases.add(new Phrase(
                "Das ist der Wald, den ihr kennt.",
                "(Tanıdığınız orman bu.)",
                R.raw.bu));

        phrases.add(new Phrase(
                "Das ist die Frau, die wir kennen.",
                "(Bu, bildiğimiz kadın.)",
                R.raw.drt));

        phrases.add(new Phrase(
                "Das sind die Bücher, die wir brauchen.",
                "(Bunlar ihtiyacımız olan kitaplar.)",
                R.raw.ufkkitabzui));

        phrases.add(new Phrase(
                "Das ist das Schloss, das Tina fotografiert hat.",
                "(Bu, Tina'nın fotoğrafladığı şato.)",
                R.raw.bvngmahzudebinmwe));

        phrases.add(new Phrase(
                "Die Schüler haben die Hausaufgabe gemacht, die sehr einfach war.",
                "(Öğrenciler çok kolay olan ödevi yaptılar.)",
                R.raw.baubvkoynzamanacyky));

        // Unlike every other relative-clause entry, the clause here sits inside the main clause,
        // between its subject and verb, instead of ending the sentence.
        phrases.add(new Phrase(
                "Der Mann, den ich heute angerufen habe, ist sehr müde.",
                "(Bugün aradığım adam çok yorgun.)",
                R.raw.busdgerilibmbekndzsingszefrvaraz));

        phrases.add(new Phrase(
                "Das ist mein bester Freund, den ich jeden Samstag im Café treffe.",
                "(Bu, her cumartesi kafede buluştuğum en iyi arkadaşım.)",
                R.raw.stappvenycifrimkutuhalsaflrpozlkbc));

        phrases.add(new Phrase(
                "Das ist die Französin, die ich leider nicht verstehen kann.",
                "(Bu, ne yazık ki anlayamadığım Fransız kadın.)",
                R.raw.bumalamkandayucanogstahklanlayamdikanansz));

        phrases.add(new Phrase(
                "Das ist das Buch, das ich gestern gekauft habe.",
                "(Bu, dün satın aldığım kitap.)",
                R.raw.nitcngsinobrklrainuemidernz));

        phrases.add(new Phrase(
                "Das sind die Bücher, die wir lange Zeit gesucht haben.",
                "(Uzun zamandır aradığımız kitaplar bunlar.)",
                R.raw.uzunzmnabylumzadrg));

        // This is the last entry. Adding or removing entries needs no other change, because
        // getItemCount reads the list size.
        phrases.add(new Phrase(
                "Das ist das Kind, das Angela jeden Nachmittag abholt.",
                "(Bu, Angela'nın her öğleden sonra aldığı çocuk.)",
                R.raw.cv_per));




        // The application context outlives the fragment, and the adapter uses it to inflate rows
        // and to create MediaPlayer instances. getActivity() returns the host here because
        // onCreateView runs while the fragment is attached.
        adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
        recyclerView.setAdapter(adapter);


        // The layout is vertical and not reversed, so row 0, the first seitdem sentence, sits at
        // the top.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false );
        recyclerView.setLayoutManager(layoutManager);
        // DefaultItemAnimator is also RecyclerView's default, so this line sets the same animator
        // type explicitly.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Requests a scroll to the first row; a freshly created list already starts there.
        recyclerView.smoothScrollToPosition(0);
        // Tells RecyclerView that changes to the adapter's content do not change its own size, so
        // it can skip a full relayout on such changes. The list here is not modified after
        // creation.
        recyclerView.setHasFixedSize(true);



        return inflatedView;


    }
}
