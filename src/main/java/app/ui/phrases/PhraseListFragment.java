/*
 * Builds a fixed list of German sentences with Turkish translations and audio clips, and shows it
 * as a vertical list whose rows play their clip. onCreateView inflates the layout, fills the
 * phrase list, then hands it to a PhraseAdapter and configures the RecyclerView. The list is
 * rebuilt on every onCreateView call. Because PhraseAdapter keeps its list in a static field, each
 * new adapter replaces the list that earlier adapters read.
 */
package app.ui.phrases;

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

/**
 * The fields are set only inside onCreateView and are not read anywhere else in the class.
 */
public class PhraseListFragment extends Fragment {
    private PhraseAdapter adapter;
    /**
     * The same list object the adapter keeps statically, so a change made through either reference
     * is seen by both.
     */
    private ArrayList phrases;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Its return value is ignored; the fragment shows the view inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View mContentView = inflater.inflate(R.layout.fragment_audio_list, container, false);
        // recycler_view_2 must exist in fragment_audio_list, or mRecyclerView is null and
        // setAdapter below throws NullPointerException.
        this.mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view_2);

        // A new list on every call, so recreating the view does not append a second copy of the 40
        // rows.
        this.phrases = new ArrayList();

        // Each entry is sentence, parenthesised translation, audio resource id. Rows mostly come
        // in pairs, a möchte sentence followed by its würde gerne form. The id belongs to the
        // sentence, not the position, so moving a row must carry its id with it.
        phrases.add(new AudioPhrase("Wir m\u00f6chten morgen Abend ins Kino gehen.", "(Yar\u0131n ak\u015fam sinemaya gitmek istiyoruz.)", R.raw.ses_wir_moechten_morgen_abend_ins));
        phrases.add(new AudioPhrase("Wir w\u00fcrden gerne morgen Abend ins Kino gehen.", "(Yar\u0131n ak\u015fam sinemaya gitmek isteriz.)", R.raw.ses_wir_wuerden_gerne_morgen_abend));

        // Translations carry their own parentheses, and PhraseAdapter sets the text unchanged, so
        // the brackets appear on screen.
        phrases.add(new AudioPhrase("Ich m\u00f6chte dich auf einen Kaffee einladen.", "(Seni bir kahve i\u00e7meye davet etmek istiyorum.)", R.raw.ses_ich_moechte_dich_auf_einen));
        phrases.add(new AudioPhrase("Ich w\u00fcrde dich gerne auf einen Kaffee einladen.", "(Seni bir kahve i\u00e7meye davet etmek isterim.)", R.raw.ses_ich_wuerde_dich_gerne_auf));

        // R.raw ids are generated at build time, so naming an audio file that does not exist fails
        // compilation rather than crashing at runtime.
        phrases.add(new AudioPhrase("M\u00f6chtest du in Europa leben?", "(Avrupa'da ya\u015famak istiyor musun?)", R.raw.ses_moechtest_du_in_europa_leben));
        phrases.add(new AudioPhrase("W\u00fcrdest du gerne in Europa leben?", "(Avrupa'da ya\u015famak ister misiniz?)", R.raw.ses_wuerdest_du_gerne_in_europa));

        phrases.add(new AudioPhrase("Ahmet und Dilek m\u00f6chten Eis essen.", "(Ahmet ve Dilek dondurma yemek isterler.)", R.raw.ses_ahmet_und_dilek_moechten_eis));
        phrases.add(new AudioPhrase("Ahmet und Dilek w\u00fcrden gerne Eis essen.", "(Ahmet ve Dilek dondurma yemek isterler.)", R.raw.ses_ahmet_und_dilek_wuerden_gerne));

        // Positions 8 and 9 are still a möchte sentence followed by its würde form, even though a
        // blank line separates them.
        phrases.add(new AudioPhrase("M\u00f6chtet ihr mit eurer Klasse ins Stadion gehen?", "(S\u0131n\u0131f\u0131n\u0131zla stadyuma gitmek ister misiniz?)", R.raw.ses_moechtet_ihr_mit_eurer_klasse));

        phrases.add(new AudioPhrase("W\u00fcrdet ihr gerne mit eurer Klasse ins Stadion gehen?", "(S\u0131n\u0131f\u0131n\u0131zla stadyuma gitmek ister misiniz?)", R.raw.ses_wuerdet_ihr_gerne_mit_eurer));

        phrases.add(new AudioPhrase("Gamze m\u00f6chte Spaghetti essen.", "(Gamze spagetti yemek istiyor.)", R.raw.ses_gamze_moechte_spaghetti_essen));
        phrases.add(new AudioPhrase("Gamze w\u00fcrde gerne Spaghetti essen.", "(Gamze spagetti yemek istiyor.)", R.raw.ses_gamze_wuerde_gerne_spaghetti_essen));

        // Positions 12 to 17 are würde sentences standing alone with no möchte partner; three of
        // them, at positions 12, 16 and 17, have no gerne.
        phrases.add(new AudioPhrase("W\u00fcrdest du mit uns Fu\u00dfball spielen?", "(Bizimle futbol oynamak ister misin?)", R.raw.ses_wuerdest_du_mit_uns_fu));

        phrases.add(new AudioPhrase("Ich w\u00fcrde  gerne Spanisch lernen.", "(\u0130spanyolca \u00f6\u011frenmek isterim.)", R.raw.ses_ich_wuerde_gerne_spanisch_lernen));

        phrases.add(new AudioPhrase("Er w\u00fcrde gerne nach M\u00fcnchen fliegen.", "(O M\u00fcnih'e u\u00e7mak ister.)", R.raw.ses_er_wuerde_gerne_nach_muenchen));

        phrases.add(new AudioPhrase("Sonja w\u00fcrde jetzt gerne einen Roman lesen.", "(Sonja \u015fimdi bir roman okumak isterdi.)", R.raw.ses_sonja_wuerde_jetzt_gerne_einen));

        phrases.add(new AudioPhrase("W\u00fcrdet ihr in Berlin studieren?", "(Berlin'de y\u00fcksek \u00f6\u011frenim g\u00f6rmek ister miydiniz?)", R.raw.ses_wuerdet_ihr_in_berlin_studieren));

        phrases.add(new AudioPhrase("W\u00fcrden Sie als Lehrer arbeiten?", "(\u00d6\u011fretmen olarak \u00e7al\u0131\u015f\u0131r m\u0131yd\u0131n\u0131z?)", R.raw.ses_wuerden_sie_als_lehrer_arbeiten));

        // Pairs resume at positions 18 and 19, and from position 20 to 29 each pair is split by
        // blank lines but keeps the möchte-then-würde order.
        phrases.add(new AudioPhrase("Ich m\u00f6chte deutsch lernen.", "(Ben Almanca \u00f6\u011frenmek istiyorum.)", R.raw.ses_ich_moechte_deutsch_lernen));
        phrases.add(new AudioPhrase("Ich w\u00fcrde gerne deutsch lernen.", "(Ben Almanca \u00f6\u011frenmek isterim.)", R.raw.ses_ich_wuerde_gerne_deutsch_lernen));

        phrases.add(new AudioPhrase("M\u00f6chtest du mich heiraten?", "(Benimle evlenmek istiyor musun?)", R.raw.ses_moechtest_du_mich_heiraten));

        phrases.add(new AudioPhrase("W\u00fcrdest du mich heiraten?", "(Benimle evlenmek ister misin?)", R.raw.ses_wuerdest_du_mich_heiraten));

        phrases.add(new AudioPhrase("Deniz m\u00f6chte in Berlin leben.", "(Deniz, Berlin'de ya\u015famak istiyor.)", R.raw.ses_deniz_moechte_in_berlin_leben));

        phrases.add(new AudioPhrase("Deniz w\u00fcrde gerne in Berlin leben.", "(Deniz, Berlin'de ya\u015famak ister.)", R.raw.ses_deniz_wuerde_gerne_in_berlin));

        phrases.add(new AudioPhrase("Wir m\u00f6chten auch spanisch lernen.", "(Biz de \u0130spanyolca \u00f6\u011frenmek istiyoruz.)", R.raw.ses_wir_moechten_auch_spanisch_lernen));

        phrases.add(new AudioPhrase("Wir w\u00fcrden auch gerne spanisch lernen.", "(Biz de \u0130spanyolca \u00f6\u011frenmek istiyoruz.)", R.raw.ses_wir_wuerden_auch_gerne_spanisch));

        phrases.add(new AudioPhrase("M\u00f6chtet ihr mit uns spazieren gehen?", "(Bizimle y\u00fcr\u00fcy\u00fc\u015fe \u00e7\u0131kmak ister misiniz?)", R.raw.ses_moechtet_ihr_mit_uns_spazieren));

        phrases.add(new AudioPhrase("W\u00fcrdet ihr mit uns spazieren gehen?", "(Bizimle y\u00fcr\u00fcy\u00fc\u015fe \u00e7\u0131kmak ister misiniz?)", R.raw.ses_wuerdet_ihr_mit_uns_spazieren));

        phrases.add(new AudioPhrase("Frau Gr\u00fcnmeier, m\u00f6chten Sie eine Tasse Tee trinken?", "(Bayan Gr\u00fcnmeier, bir fincan \u00e7ay ister misiniz?)", R.raw.ses_frau_gruenmeier_moechten_sie_eine));

        phrases.add(new AudioPhrase("Frau Gr\u00fcnmeier, w\u00fcrden Sie gerne eine Tasse Tee trinken?", "(Bayan Gr\u00fcnmeier, bir fincan \u00e7ay ister misiniz?)", R.raw.ses_frau_gruenmeier_wuerden_sie_gerne));

        // From here to the end, positions 30 to 39, each row joins two main clauses with denn to
        // give a reason, and none has a partner row.
        phrases.add(new AudioPhrase("Ursula kann nicht kommen, denn sie ist krank.", "(Ursula hasta oldu\u011fu i\u00e7in gelemiyor.)", R.raw.ses_ursula_kann_nicht_kommen_denn));

        phrases.add(new AudioPhrase("Wir k\u00f6nnen nicht ins Kino gehen, denn wir \u00fcben deutsch.", "(Almanca \u00e7al\u0131\u015ft\u0131\u011f\u0131m\u0131z i\u00e7in sinemaya gidemiyoruz.)", R.raw.ses_wir_koennen_nicht_ins_kino));

        phrases.add(new AudioPhrase("Ihr k\u00f6nnt nicht Fu\u00dfball spielen, denn es regnet.", "(Ya\u011fmur ya\u011fd\u0131\u011f\u0131 i\u00e7in futbol oynayamazs\u0131n\u0131z.)", R.raw.ses_ihr_koennt_nicht_fu_ball));

        phrases.add(new AudioPhrase("Laura isst nur Salat, denn sie macht eine Di\u00e4t.", "(Laura diyette oldu\u011fu i\u00e7in sadece salata yiyor.)", R.raw.ses_laura_isst_nur_salat_denn));

        phrases.add(new AudioPhrase("Die Kinder gehen schlafen, denn es ist sp\u00e4t geworden.", "(Saat ge\u00e7 oldu\u011fu i\u00e7in \u00e7ocuklar uyuyor.)", R.raw.ses_die_kinder_gehen_schlafen_denn));

        phrases.add(new AudioPhrase("Ich mache das Fenster auf, denn es ist sehr warm.", "(Pencereyi a\u00e7\u0131yorum \u00e7\u00fcnk\u00fc hava \u00e7ok s\u0131cak.)", R.raw.ses_ich_mache_das_fenster_auf));

        phrases.add(new AudioPhrase("Wir gehen in die Disko, denn wir m\u00f6chten tanzen.", "(Dans etmek istedi\u011fimiz i\u00e7in diskoya gideriz.)", R.raw.ses_wir_gehen_in_die_disko));

        phrases.add(new AudioPhrase("Die Angestellten gehen sp\u00e4t nach Hause, denn sie haben viel Arbeit im B\u00fcro.", "(\u00c7al\u0131\u015fanlar\u0131n ofiste \u00e7ok i\u015fi oldu\u011fu i\u00e7in eve ge\u00e7 gidiyorlar.)", R.raw.ses_die_angestellten_gehen_spaet_nach));

        phrases.add(new AudioPhrase("Julia mag Kunst, denn sie kann gut malen.", "(Julia iyi resim yapabildi\u011fi i\u00e7in sanat\u0131 sever.)", R.raw.ses_julia_mag_kunst_denn_sie));

        phrases.add(new AudioPhrase("Petra und Jens gehen nicht schlafen, denn sie m\u00f6chten den Film ansehen.", "(Petra ve Jens filmi izlemek istedikleri i\u00e7in uyumaya gitmiyorlar.)", R.raw.ses_petra_und_jens_gehen_nicht));

        // The adapter gets the application context, so its MediaPlayer.create calls and its layout
        // inflater hold no reference to the activity; rows inflated with it use the application
        // theme rather than the activity's.
        this.adapter = new PhraseAdapter(getActivity().getApplicationContext(), this.phrases);
        // Setting the adapter before the layout manager is allowed, because RecyclerView lays out
        // nothing until both are present.
        this.mRecyclerView.setAdapter(this.adapter);
        // The 1 is LinearLayoutManager.VERTICAL and false means not reversed, so position 0 sits
        // at the top; the layout manager uses the fragment's own context.
        this.mLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A fresh vertical list already starts at position 0, so on first display this asks for no
        // movement.
        this.mRecyclerView.smoothScrollToPosition(0);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relaying
        // itself out; this holds here because neither this class nor the adapter changes the list
        // after this point.
        this.mRecyclerView.setHasFixedSize(true);
        // Returns the inflated root, which the fragment manager then places in container.
        return mContentView;
    }
}
