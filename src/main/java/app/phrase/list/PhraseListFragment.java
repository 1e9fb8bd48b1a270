/*
 * Shows a vertical scrolling list of 49 German example sentences, each with a Turkish translation
 * and an audio clip. onCreateView inflates the layout and builds the Phrase list in a fixed order.
 * It then hands the list to a PhraseAdapter, which renders the rows and plays the clips, and a
 * LinearLayoutManager stacks them top to bottom. The list is rebuilt each time the view is
 * created.
 */
package app.phrase.list;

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

public class PhraseListFragment
  extends Fragment
{
  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private PhraseAdapter adapter;
  /**
   * Its index is the adapter position, so the order of the add calls below is the on-screen order.
   */
  private ArrayList phrases;
  
  public PhraseListFragment() {}
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_phrase_list, container, false);
    
    recyclerView = ((RecyclerView)view.findViewById(R.id.recycler_view));
    
    // A new list on every call, so re-creating the view never appends duplicates to an earlier
    // list.
    phrases = new ArrayList();

    // Each entry pairs a German sentence with its bracketed Turkish translation and the raw clip
    // whose number matches its place in the list. For example, audio_1 sits at position 0 and
    // audio_49 at position 48. This first group practises personal pronouns as objects, such as
    // sie, ihn, euch, dich and uns.
    phrases.add(new Phrase("Kennst du ihre Schwester? Ja, ich kenne sie.", "(Onun kız kardeşini tanıyor musun? Evet, onu tanıyorum.)", R.raw.audio_1));
    phrases.add(new Phrase("Sprich lauter! Wir verstehen dich nicht.","(Yüksek sesle konuş! Seni anlamıyoruz.)", R.raw.audio_2));
    phrases.add(new Phrase("Die Kinder sind krank. Ich besuche sie.","(Çocuklar hasta. Onları ziyaret ediyorum.)", R.raw.audio_3));
    phrases.add(new Phrase("Seid ihr zu Hause? Wir besuchen euch.","(Evde misiniz? Sizi ziyarete geliyoruz.)", R.raw.audio_4));
    phrases.add(new Phrase("Wo ist mein Heft? Ich kann es nicht finden.","(Defterim nerede? Onu bulamıyorum.)", R.raw.audio_5));
    phrases.add(new Phrase("Wie findest du den Film? Ich finde ihn super!","(Filmi sevdin mi? Ben onu harika buldum!)",R.raw.audio_6));
    phrases.add(new Phrase("Kennst du meinen Vater? Ja, ich kenne ihn.","(Babamı tanıyor musun? Evet, onu tanıyorum.)",R.raw.audio_7));
    phrases.add(new Phrase("Magst du Frau Roth? Ja, ich mag sie.","(Bayan Roth'u seviyor musunuz? Evet, onu severim.)",R.raw.audio_8));
    phrases.add(new Phrase("Simone, wann kann ich dich besuchen?","(Simone, seni ne zaman ziyaret edebilirim?)",R.raw.audio_9));
    phrases.add(new Phrase("Der Laptop ist modern. Ich kaufe ihn.","(Dizüstü bilgisayar moderndir. Onu satın alacağım.)",R.raw.audio_10));
    phrases.add(new Phrase("Die Lampe ist sehr schön. Ich möchte sie kaufen.","(Lamba çok güzel. Onu satın almak istiyorum.)",R.raw.audio_11));
    phrases.add(new Phrase("Hörst du mich?","(Beni duyuyor musun?)",R.raw.audio_12));
    phrases.add(new Phrase("Claudia hat uns am Samstag zur Party eingeladen.","(Claudia Cumartesi günü bizi partiye davet etti.)",R.raw.audio_13));
    phrases.add(new Phrase("Herr Okazaki, leider verstehe ich Sie nicht.","(Bay Okazaki, ne yazık ki sizi anlamıyorum.)",R.raw.audio_14));
    phrases.add(new Phrase("Martin und Daniela, wir können euch helfen.","(Martin ve Daniela, size yardım edebiliriz.)",R.raw.audio_15));
    phrases.add(new Phrase("Ich rufe dich morgen Vormittag an.","(Seni yarın öğleden önce arayacağım.)",R.raw.audio_16));
    phrases.add(new Phrase("Der Arzt untersucht ihn.","(Doktor onu muayene eder.)",R.raw.audio_17));
    phrases.add(new Phrase("Kennst du sie?","(Onu tanıyor musun?)",R.raw.audio_18));
    phrases.add(new Phrase("Besucht ihr uns am Wochenende?","(Hafta sonu bizi ziyaret ediyor musunuz?)",R.raw.audio_19));
    phrases.add(new Phrase("Kannst du mich später anrufen?","(Beni daha sonra arayabilir misin?)",R.raw.audio_20));
    phrases.add(new Phrase("Sollen wir euch vor dem Supermarkt abholen?","(Sizi süpermarketin önünden alalım mı?)",R.raw.audio_21));
    phrases.add(new Phrase("Ich lade euch zu meiner Geburtstagsparty ein.","(Sizleri doğum günü partime davet ediyorum.)",R.raw.audio_22));
    phrases.add(new Phrase("Soll ich dich abholen?","(Uğrayıp alıyım mı seni?)",R.raw.audio_23));
    phrases.add(new Phrase("Woher kenne ich Sie?","(Sizi nereden tanıyorum?)",R.raw.audio_24));
    phrases.add(new Phrase("Ich besuche ihn jeden Sonntag.","(Her pazar onu ziyaret ederim.)",R.raw.audio_25));
    // From here on the entries drill two-way prepositions. Wohin questions, and answers with
    // stellen, hängen or legen, take the accusative. Wo questions, and answers with stehen,
    // hängen, liegen or sein, take the dative.
    phrases.add(new Phrase("Wohin stellst du die Vase?","(Vazoyu nereye koyuyorsun?)",R.raw.audio_26));
    phrases.add(new Phrase("Wohin hängst du das Bild?","(Resmi nereye asıyorsun?)",R.raw.audio_27));
    phrases.add(new Phrase("Wohin legst du die Katze?","(Kediyi nereye yatırıyorsun?)",R.raw.audio_28));
    phrases.add(new Phrase("Wo steht die Vase?","(Vazo nerede duruyor?)",R.raw.audio_29));
    phrases.add(new Phrase("Wo hängt das Bild?","(Resim nerede asılı?)",R.raw.audio_30));
    phrases.add(new Phrase("Wo liegt die Katze?","(Kedi nerede yatıyor?)",R.raw.audio_31));
    // Positions 31 to 39 say where something is, each with a dative article (dem or der) after the
    // preposition.
    phrases.add(new Phrase("Die Vase steht auf dem Tisch.","(Vazo masanın üstünde duruyor.)",R.raw.audio_32));
    phrases.add(new Phrase("Das Bild hängt an der Wand.","(Tablo duvarda asılı.)",R.raw.audio_33));
    phrases.add(new Phrase("Die Schuhe sind neben dem Bett.","(Ayakkabılar yatağın yanında.)",R.raw.audio_34));
    phrases.add(new Phrase("Die Katze liegt vor der Tür.","(Kedi kapının önünde yatıyor.)",R.raw.audio_35));
    phrases.add(new Phrase("Der Füller ist zwischen dem Buch und der Tasche.","(Dolma kalem kitabın ve çantanın arasında.)",R.raw.audio_36));
    phrases.add(new Phrase("Der Kugelschreiber ist hinter der Tasche.","(Tükenmez kalem çantanın arkasında.)",R.raw.audio_37));
    phrases.add(new Phrase("Die Lampe ist über dem Tisch.","(Lamba masanın üzerinde.)",R.raw.audio_38));
    phrases.add(new Phrase("Das Buch liegt unter dem Heft.","(Kitap defterin altında duruyor.)",R.raw.audio_39));
    phrases.add(new Phrase("Der Laptop ist in der Tasche.","(Laptop çantanın içinde.)",R.raw.audio_40));
    // Positions 40 to 48 repeat the previous nine in the same object order, but as placing
    // actions, so each article switches to the accusative (den, die or das).
    phrases.add(new Phrase("Ich stelle die Vase auf den Tisch.","(Vazoyu masanın üstüne koyuyorum.)",R.raw.audio_41));
    phrases.add(new Phrase("Ich hänge das Bild an die Wand.","(Tabloyu duvara asıyorum.)",R.raw.audio_42));
    phrases.add(new Phrase("Ich lege die Schuhe neben das Bett.","(Ayakkabıları yatağın yanına koyuyorum.)",R.raw.audio_43));
    phrases.add(new Phrase("Ich lege die Katze vor die Tür.","(Kediyi kapının önüne koyuyorum.)",R.raw.audio_44));
    phrases.add(new Phrase("Ich lege den Füller zwischen das Buch und die Tasche.","(Dolma kalemi kitabın ve çantanın arasına koyuyorum.)",R.raw.audio_45));
    phrases.add(new Phrase("Ich lege den Kugelschreiber hinter die Tasche.","(Tükenmez kalemi çantanın arkasına koyuyorum.)",R.raw.audio_46));
    phrases.add(new Phrase("Ich hänge die Lampe über den Tisch.","(Lambayı masanın üzerine asıyorum.)",R.raw.audio_47));
    phrases.add(new Phrase("Ich lege das Buch unter das Heft.","(Kitabı defterin altına koyuyorum.)",R.raw.audio_48));
    phrases.add(new Phrase("Ich lege den Laptop in die Tasche.","(Laptopu çantanın içine koyuyorum.)",R.raw.audio_49));
    
    // The adapter keeps this context for inflating rows and creating players, so it holds no
    // reference to the activity itself. getActivity() is non-null here because onCreateView runs
    // while the fragment is attached.
    adapter = new PhraseAdapter(getActivity().getApplicationContext(), phrases);
    recyclerView.setAdapter(adapter);
    // Vertical and not reversed, so position 0, the first phrase added, is at the top.
    layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Puts the first row, position 0, at the top of the view.
    recyclerView.smoothScrollToPosition(0);
    // Lets the RecyclerView skip re-measuring itself when adapter content changes; the list here
    // is never modified after creation.
    recyclerView.setHasFixedSize(true);
    
    return view;
  }
}
