/*
 * Builds a fixed list of German sentences, each with a Turkish translation in parentheses and an
 * audio clip, and shows it in a vertical RecyclerView through PhraseAdapter, whose rows play the
 * clip. The list is rebuilt on every onCreateView. After one opening sentence the entries come in
 * pairs in which a prepositional object is replaced by a da-compound or by preposition and
 * pronoun, followed by a block of questions asking for those objects with a wo-compound or with
 * wen or wem.
 */
package app.phrases7;
import com.EvriRo.EvriRoAlmancaA2.R;
import app.phrases.Phrase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PhraseListFragment extends Fragment
{
	private RecyclerView phraseList;
	private ArrayList phrases;
	private PhraseAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_phrase_list, container, false);
		phraseList = ((RecyclerView)view.findViewById(R.id.phraseList));
		
		// A fresh list on each view creation; insertion order is row order, so the first phrase
		// added is position 0 of 70.
		phrases = new ArrayList();
		phrases.add(new Phrase("Habt ihr euch an uns gewöhnt?", "(Alıştınız mı bize?)", R.raw.habt_ihr_euch_an_uns_gewoehnt));
		// Each call passes the German sentence, its Turkish translation and its raw clip. Pairs
		// start here: a sentence with a prepositional object, then the same sentence with that
		// object replaced, as auf die Ferien becomes darauf.
		phrases.add(new Phrase("Die Schüler freuen sich auf die Ferien.", "(Öğrenciler tatili sabırsızlıkla bekliyor.)", R.raw.die_schuler_freuen_sich_auf_die_ferien));
		phrases.add(new Phrase("Die Schüler freuen sich darauf.", "(Öğrenciler bunu sabırsızlıkla bekliyor.)", R.raw.die_schuler_freuen_sich_darauf));
		phrases.add(new Phrase("Hast du Lust auf ein Eis?", "(Dondurma ister misin?)", R.raw.hast_du_lust_auf_eis));
		phrases.add(new Phrase("Hast du Lust darauf?", "(Hoşunuza gidiyor mu?)", R.raw.hast_du_lust_darauf));
		// For a thing the replacement is da plus the preposition, with an added r before a vowel:
		// für gives dafür, über gives darüber.
		phrases.add(new Phrase("Die Studenten interessieren sich für Rockmusik.", "(Öğrenciler rock müziğe ilgi duyuyor.)", R.raw.die_studenten_interessieren_sich_fuer_rockmusik));
		phrases.add(new Phrase("Die Studenten interessieren sich dafür.", "(Öğrenciler bununla ilgileniyor.)", R.raw.die_studenten_interessieren_sich_darauf));
		phrases.add(new Phrase("Der Vater ärgert sich über die hohen Kosten.", "(Baba yüksek maliyetlere kızıyor.)", R.raw.der_vater_aergert_sich_ueber_die_hohen_kosten));
		phrases.add(new Phrase("Der Vater ärgert sich darüber.", "(Baba buna kızıyor.)", R.raw.der_vater_aergert_sich_darueber));
		phrases.add(new Phrase("Die Frauen sprechen über die Lage in Europa.", "(Kadınlar Avrupa'daki durum hakkında konuşuyorlar.)", R.raw.die_frauen_sprechen_ueber_die_lage_in_europa));
		phrases.add(new Phrase("Die Frauen sprechen darüber.", "(Kadınlar bunun hakkında konuşuyor.)", R.raw.die_frauen_sprechen_darueber));
		// For a person the preposition stays and a pronoun replaces the noun: mit einem
		// Mitarbeiter becomes mit ihm.
		phrases.add(new Phrase("Der Chef spricht mit einem Mitarbeiter.", "(Patron bir çalışanla konuşuyor.)", R.raw.der_chef_spricht_mit_einem_mitarbeiter));
		phrases.add(new Phrase("Der Chef spricht mit ihm.", "(Patron onunla konuşuyor.)", R.raw.der_chef_spricht_mit_ihm));
		// von begins with a consonant, so no r is added: davon.
		phrases.add(new Phrase("Ich träume von einem neuen Auto.", "(Yeni bir araba hayal ediyorum.)", R.raw.ich_traeume_von_einem_neuen_auto));
		phrases.add(new Phrase("Ich träume davon.", "(Bununla ilgili hayal kuruyorum.)", R.raw.ich_traeume_davon));
		phrases.add(new Phrase("Die Studentin bedankt sich für den neuen Mantel.", "(Öğrenci yeni ceket için teşekkür ediyor.)", R.raw.die_studentin_bedankt_sich_fuer_den_neuen_mantel));
		phrases.add(new Phrase("Die Studentin bedankt sich dafür.", "(Öğrenci bunun için teşekkür eder.)", R.raw.die_studentin_bedankt_sich_dafuer));
		// One da-compound, daran, stands for both objects Schokolade und Eis.
		phrases.add(new Phrase("Kinder denken nur an Schokolade und Eis.", "(Çocuklar sadece çikolata ve dondurmayı düşünür.)", R.raw.kinder_denken_nur_an_schokolade_und_eis));
		phrases.add(new Phrase("Kinder denken nur daran.", "(Çocuklar sadece bunu düşünür.)", R.raw.kinder_denken_nur_daran));
		phrases.add(new Phrase("Die Katze fürchtet sich vor dem Hund.", "(Kedi köpekten korkar.)", R.raw.die_katze_fuerchtet_sich_vor_dem_hund));
		phrases.add(new Phrase("Die Katze fürchtet sich davor.", "(Kedi bundan korkuyor.)", R.raw.die_katze_fuerchtet_sich_davor));
		// The pronoun takes the case the preposition governs: accusative ihn after auf here,
		// dative ihm after mit above.
		phrases.add(new Phrase("Die Patienten warten auf den Arzt.", "(Hastalar doktoru bekliyor.)", R.raw.die_patienten_warten_auf_den_arzt));
		phrases.add(new Phrase("Die Patienten warten auf ihn.", "(Hastalar onu bekliyor.)", R.raw.die_patienten_warten_auf_ihn));
		// an meine Kindheit becomes daran, the same form as for an Schokolade und Eis above.
		phrases.add(new Phrase("Ich erinnere mich gerne an meine Kindheit.", "(Çocukluğumu hatırlamayı severim.)", R.raw.ich_erinnere_mich_gerne_an_meine_kindheit));
		phrases.add(new Phrase("Ich erinnere mich gerne daran.", "(Bunu hatırlamayı seviyorum.)", R.raw.ich_erinnere_mich_gerne_daran));
		// von einer Architekturstudentin becomes von ihr, the feminine dative pronoun.
		phrases.add(new Phrase("Meine Mutter erzählt von einer Architekturstudentin.", "(Annem bir mimarlık öğrencisinden bahsediyor.)", R.raw.meine_mutter_erzaehlt_von_einer_architekturstudentin));
		phrases.add(new Phrase("Meine Mutter erzählt von ihr.", "(Annem onu anlatıyor.)", R.raw.meine_mutter_erzaehlt_von_ihr));
		phrases.add(new Phrase("Jeder wundert sich über diesen Roman.", "(Herkes bu romanı merak ediyor.)", R.raw.jeder_wundert_sich_ueber_diesen_roman));
		phrases.add(new Phrase("Jeder wundert sich darüber.", "(Herkes bunu merak ediyor.)", R.raw.jeder_wundert_sich_darueber));
		// This pair is a statement and its question instead of an object replacement.
		phrases.add(new Phrase("Ich bin in dich verliebt.", "(Sana aşığım.)", R.raw.ich_bin_in_dich_verliebt));
		phrases.add(new Phrase("In wen bist du verliebt?", "(Kimi seviyorsun?)", R.raw.in_wen_bist_du_verliebt));
		phrases.add(new Phrase("Die Schülerinnen unterhalten sich mit dem neuen Schüler.", "(Öğrenciler yeni öğrenciyle konuşur.)", R.raw.die_schuelerinnen_unterhalten_sich_mit_dem_neuen_schueler));
		phrases.add(new Phrase("Die Schülerinnen unterhalten sich mit ihm.", "(Öğrenciler onunla konuşur.)", R.raw.die_schuelerinnen_unterhalten_sich_mit_ihm));
		phrases.add(new Phrase("Die alte Dame denkt über die Jugend von heute.", "(Yaşlı kadın bugünün gençliğini düşünüyor.)", R.raw.die_alte_dame_denkt_ueber_die_jugend_von_heute));
		phrases.add(new Phrase("Die alte Dame denkt darüber.", "(Yaşlı kadın bunu düşünüyor.)", R.raw.die_alte_dame_denkt_darueber));
		// vor dem Mann becomes vor ihm, since vor takes the dative here.
		phrases.add(new Phrase("Der Junge hat Angst vor dem Mann.", "(Çocuk adamdan korkuyor.)", R.raw.der_junge_hat_angst_vor_dem_mann));
		phrases.add(new Phrase("Der Junge hat Angst vor ihm.", "(Çocuk ondan korkuyor.)", R.raw.der_junge_hat_angst_vor_ihm));
		phrases.add(new Phrase("Ich entschuldige mich bei dir für meine Unhöflichkeit.", "(Kabalığım için sizden özür dilerim.)", R.raw.ich_entschuldige_mich_bei_dir_fuer_meine_unhoeflichkeit));
		phrases.add(new Phrase("Ich entschuldige mich bei dir dafür.", "(Bunun için senden özür dilerim.)", R.raw.ich_entschuldige_mich_bei_dir_dafuer));
		// A named person is replaced by a pronoun too: mit Gabriele becomes mit ihr.
		phrases.add(new Phrase("Wir treffen uns heute Abend mit Gabriele.", "(Bu gece Gabriele ile buluşacağız.)", R.raw.wir_treffen_uns_heute_abend_mit_gabriele));
		phrases.add(new Phrase("Wir treffen uns heute Abend mit ihr.", "(Onunla bu gece buluşacağız.)", R.raw.wir_treffen_uns_heute_abend_mit_ihr));
		// Separable verb aufhören: auf stays at the end in both forms while mit der Musik becomes
		// damit.
		phrases.add(new Phrase("Sie hört mit der Musik nicht auf.", "(Müzikle ile ilişkisini kesmiyor.)", R.raw.sie_hoert_mit_der_musik_nicht_auf));
		phrases.add(new Phrase("Sie hört nicht damit auf.", "(Bununla ilişkisini kesmiyor.)", R.raw.sie_hoert_nicht_damit_auf));
		phrases.add(new Phrase("Jana konzentriert sich auf die Matheaufgaben.", "(Jana matematik problemlerine odaklanır.)", R.raw.jana_konzentriert_sich_auf_die_matheaufgaben));
		phrases.add(new Phrase("Jana konzentriert sich darauf.", "(Jana buna konsantre olur.)", R.raw.jana_konzentriert_sich_darauf));
		// Here the second sentence also turns the statement into a request.
		phrases.add(new Phrase("Ich kümmere mich um meinen Bruder.", "(Ben kardeşime bakarım.)", R.raw.ich_kuemmere_mich_um_meinen_bruder));
		phrases.add(new Phrase("Bitte kümmere dich um ihn.", "(Lütfen onunla ilgilen.)", R.raw.bitte_kuemmere_dich_um_ihn));
		// Question block from position 47: one question per earlier pair, in the same order,
		// asking for the replaced object. Things are asked for with wo plus the preposition, again
		// adding r before a vowel: worauf, wofür, worüber.
		phrases.add(new Phrase("Worauf freuen sich die Schüler?", "(Öğrenciler ne bekliyor?)", R.raw.worauf_freuen_sich_die_schueler));
		phrases.add(new Phrase("Worauf hast du Lust?", "(Ne yapmak istiyorsun?)", R.raw.worauf_hast_du_lust));
		phrases.add(new Phrase("Wofür interessieren sich die Studenten?", "(Öğrenciler ne ile ilgileniyor?)", R.raw.wofuer_interessieren_sich_die_studenten));
		phrases.add(new Phrase("Worüber ärgert sich der Vater?", "(Baba neye kızıyor?)", R.raw.worueber_aergert_sich_der_vater));
		phrases.add(new Phrase("Worüber sprechen die Frauen?", "(Kadınlar ne hakkında konuşuyor?)", R.raw.worueber_sprechen_die_frauen));
		// People are asked for with the preposition followed by wem or wen, in the case the
		// preposition requires: mit wem, auf wen.
		phrases.add(new Phrase("Mit wem spricht der Chef?", "(Patron kimle konuşuyor?)", R.raw.mit_wem_spricht_der_chef));
		phrases.add(new Phrase("Wovon träumst du?", "(Neyin hayalini kuruyorsun?)", R.raw.wovon_traeumst_du));
		phrases.add(new Phrase("Wofür bedankt sich die Studentin?", "(Öğrenci ne için teşekkür ediyor?)", R.raw.wofuer_bedankt_sich_die_studentin));
		phrases.add(new Phrase("Woran denken Kinder nur?", "(Çocuklar sadece neyi düşünür?)", R.raw.woran_denken_kinder_nur));
		phrases.add(new Phrase("Wovor fürchtet sich die Katze?", "(Kedi neyden korkar?)", R.raw.wovor_fuerchtet_sich_die_katze));
		// Auf wen asks for den Arzt with the accusative, matching auf ihn.
		phrases.add(new Phrase("Auf wen warten die Patienten?", "(Hastalar kimi bekler?)", R.raw.auf_wen_warten_die_patienten));
		phrases.add(new Phrase("Woran erinnerst du dich gerne?", "(Neyi hatırlamayı seversin?)", R.raw.woran_erinnerst_du_dich_gerne));
		phrases.add(new Phrase("Von wem erzählt deine Mutter?", "(Annen kimden bahsediyor?)", R.raw.von_wem_erzaehlt_deine_mutter));
		phrases.add(new Phrase("Worüber wundert sich jeder?", "(Herkes neyi merak ediyor?)", R.raw.worueber_wundert_sich_jeder));
		phrases.add(new Phrase("In wen bist du verliebt?", "(Kime aşık oldun?)", R.raw.in_wen_bist_du_verleibt));
		phrases.add(new Phrase("Mit wem unterhalten sich die Schülerinnen?", "(Öğrenciler kiminle konuşuyor?)", R.raw.mit_wem_unterhalten_sich_die_schuelerinnen));
		phrases.add(new Phrase("Worüber denkt die alte Dame?", "(Yaşlı kadın ne düşünüyor?)", R.raw.worueber_denkt_die_alte_dame));
		phrases.add(new Phrase("Vor wem hat der Junge Angst?", "(Çocuk kimden korkuyor?)", R.raw.vor_wem_hat_der_junge_angst));
		phrases.add(new Phrase("Wofür entschuldigst du dich bei mir?", "(Benden ne için özür diliyorsun?)", R.raw.wofuer_entschuldigst_du_dich_bei_mir));
		phrases.add(new Phrase("Mit wem trefft ihr euch heute Abend?", "(Bu akşam kimle buluşuyorsunuz?)", R.raw.mit_wem_trefft_ihr_euch_heute_abend));
		// Womit asks for mit der Musik, with the prefix auf again at the end.
		phrases.add(new Phrase("Womit hört sie nicht auf?", "(Ne yapmayı bırakmıyor?)", R.raw.womit_hoert_sie_nicht_auf));
		phrases.add(new Phrase("Worauf konzentriert sich Jana?", "(Jana neye konsantre oluyor?)", R.raw.worauf_konzentriert_sich_jana));
		// Last entry, position 69, so getItemCount reports 70.
		phrases.add(new Phrase("Um wen kümmerst du dich?", "(Kimle ilgileniyorsun?)", R.raw.um_wen_kuemmerst_du_dich));
		// The adapter gets the application context and uses it both to inflate rows and to create
		// each MediaPlayer.
		PhraseAdapter phraseAdapter = new PhraseAdapter(this.getActivity().getApplicationContext(), this.phrases);
		this.adapter = phraseAdapter;
		this.phraseList.setAdapter(phraseAdapter);
		// Vertical and not reversed, so position 0 is at the top.
		LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
		this.layoutManager = manager;
		this.phraseList.setLayoutManager(manager);
		this.phraseList.setItemAnimator(new DefaultItemAnimator());
		// Asks for the first phrase, position 0, to be scrolled into view.
		this.phraseList.smoothScrollToPosition(0);
		// Tells RecyclerView that adapter changes do not change its own size, so it need not
		// re-measure itself on each change.
		this.phraseList.setHasFixedSize(true);
		return view;
	}
}
