/*
 * Shows each TextHolderJ item as a matching-quiz row whose text color comes from stored
 * preferences, and derives a stored total from the same preferences. Each row render reads the
 * theme setting to pick a default color, then reads 26 per-slot color strings, each from its own
 * preferences file. A slot is marked 1 when its stored color differs from that default and 0
 * otherwise. The row at position n is colored with slot n+1's string. The marks are summed and
 * committed to a separate preferences file on every render, so the stored total reflects the
 * preferences as they stood at the last row drawn.
 */
package app.colormatch;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.lesson.model.TextHolderJ;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter whose list rows and dropdown rows both come from getCustomView. The list given to
 * the constructor must hold TextHolderJ objects. Colors are looked up by row position, so it can
 * have at most 26 of them.
 */
public class Unite20MatchAdapter extends ArrayAdapter {
    /**
     * Context from the constructor, used to get the layout inflater service for each row.
     */
    private Context context;
    /**
     * Same list object handed to super; getCustomView fetches rows from it by position and casts
     * them to TextHolderJ.
     */
    private List items;
    /**
     * Fallback for every slot lookup, rewritten at the start of each render from the theme
     * setting. A theme value other than 0 or 1 leaves it as the previous render set it, which is
     * null before the first render.
     */
    String defaultColor;
    /**
     * One mark per color slot: 1 when the slot's stored color differs from defaultColor, 0 when it
     * matches or nothing is stored. All 26 are overwritten on every render and then summed by
     * saveTotalScore.
     */
    int colorSlot1;
    int colorSlot2;
    int colorSlot3;
    int colorSlot4;
    int colorSlot5;
    int colorSlot6;
    int colorSlot7;
    int colorSlot8;
    int colorSlot9;
    int colorSlot10;
    int colorSlot11;
    int colorSlot12;
    int colorSlot13;
    int colorSlot14;
    int colorSlot15;
    int colorSlot16;
    int colorSlot17;
    int colorSlot18;
    int colorSlot19;
    int colorSlot20;
    int colorSlot21;
    int colorSlot22;
    int colorSlot23;
    int colorSlot24;
    int colorSlot25;
    int colorSlot26;
    /**
     * Copy of the last sum computed by saveTotalScore, kept on the adapter alongside the value
     * written to preferences.
     */
    int totalScore;
    /**
     * Keeps the context for inflation and the list for position lookups; the resource id only goes
     * to super, because getCustomView inflates its own row layout.
     */
    public Unite20MatchAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }
    /**
     * Builds a row from scratch in a fixed order. It resolves the theme default, reloads all 26
     * slot colors into saveColorArray in slot order, sets the row's text and color, then refreshes
     * the stored total. Preferences are read on every call, so a color saved elsewhere appears the
     * next time the row is drawn.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call; convertView is not reused
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the list attaches the row itself while the parent still
        // supplies the layout params.
        View v = vi.inflate(R.layout.matching_quiz_item, parent, false);

        // Slot colors in order: index 0 holds slot 1 and index 25 holds slot 26. Each add uses the
        // current size as its index, so the list fills strictly in sequence.
        List<String> saveColorArray = new ArrayList<String>();
        // Same file and key that PairMatchFragment reads for its theme mode. As the note on the
        // read says, 0 is also what comes back when nothing is saved.
        SharedPreferences temaDegistirShared = getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int temaDegistirDeger = temaDegistirShared.getInt("temaDegistirDeger", 0); // Kaydedilmis veri bulunmuyorsa karanlik tema = 0 aciliyor.
        // The dark theme (0) uses #343945 and the light theme (1) uses #E1E8ED as the value that
        // stands for an unset slot.
        if (temaDegistirDeger==0){
            String karanlıkTemaRengi = "#343945";
            defaultColor = karanlıkTemaRengi;
        } else if (temaDegistirDeger==1) {
            String aydinlikTemaRengi = "#E1E8ED";
            defaultColor = aydinlikTemaRengi;
        }
        // Slot 1. The file name and key both end in the slot number. When no string is saved,
        // getString returns defaultColor, so an absent entry and one equal to the default both
        // give a mark of 0. Example: under the dark theme, a saved #E1E8ED sets colorSlot1 to 1.
        SharedPreferences renk1Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri1 = renk1Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri1", defaultColor);
        saveColorArray.add(0, almancaA2_2Unite20EslestirmeTestiRenkDegeri1);
        // Exact, case-sensitive string match. A stored #343945 therefore counts as 1 once the
        // light theme is active, because defaultColor is then #E1E8ED.
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri1.equals(defaultColor)){
            colorSlot1=0;

        } else {
            colorSlot1=1;
        }
        // Slots 2 to 26 repeat slot 1's steps with their own file and key. Each value goes into
        // saveColorArray at the index one below its slot number.
        SharedPreferences renk2Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri2 = renk2Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri2", defaultColor);;
        saveColorArray.add(1, almancaA2_2Unite20EslestirmeTestiRenkDegeri2);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri2.equals(defaultColor)){
            colorSlot2=0;

        } else {
            colorSlot2=1;
        }
        SharedPreferences renk3Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri3 = renk3Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri3", defaultColor);
        saveColorArray.add(2, almancaA2_2Unite20EslestirmeTestiRenkDegeri3);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri3.equals(defaultColor)){
            colorSlot3=0;

        } else {
            colorSlot3=1;
        }
        SharedPreferences renk4Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri4 = renk4Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri4", defaultColor);
        saveColorArray.add(3, almancaA2_2Unite20EslestirmeTestiRenkDegeri4);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri4.equals(defaultColor)){
            colorSlot4=0;

        } else {
            colorSlot4=1;
        }
        SharedPreferences renk5Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri5 = renk5Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri5", defaultColor);
        saveColorArray.add(4, almancaA2_2Unite20EslestirmeTestiRenkDegeri5);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri5.equals(defaultColor)){
            colorSlot5=0;

        } else {
            colorSlot5=1;
        }
        SharedPreferences renk6Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri6 = renk6Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri6", defaultColor);
        saveColorArray.add(5, almancaA2_2Unite20EslestirmeTestiRenkDegeri6);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri6.equals(defaultColor)){
            colorSlot6=0;

        } else {
            colorSlot6=1;
        }
        SharedPreferences renk7Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri7 = renk7Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri7", defaultColor);
        saveColorArray.add(6, almancaA2_2Unite20EslestirmeTestiRenkDegeri7);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri7.equals(defaultColor)){
            colorSlot7=0;

        } else {
            colorSlot7=1;
        }
        SharedPreferences renk8Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri8 = renk8Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri8", defaultColor);
        saveColorArray.add(7, almancaA2_2Unite20EslestirmeTestiRenkDegeri8);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri8.equals(defaultColor)){
            colorSlot8=0;

        } else {
            colorSlot8=1;
        }
        SharedPreferences renk9Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri9 = renk9Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri9", defaultColor);
        saveColorArray.add(8, almancaA2_2Unite20EslestirmeTestiRenkDegeri9);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri9.equals(defaultColor)){
            colorSlot9=0;

        } else {
            colorSlot9=1;
        }
        SharedPreferences renk10Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri10 = renk10Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri10", defaultColor);
        saveColorArray.add(9, almancaA2_2Unite20EslestirmeTestiRenkDegeri10);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri10.equals(defaultColor)){
            colorSlot10=0;

        } else {
            colorSlot10=1;
        }
        SharedPreferences renk11Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri11 = renk11Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri11", defaultColor);
        saveColorArray.add(10, almancaA2_2Unite20EslestirmeTestiRenkDegeri11);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri11.equals(defaultColor)){
            colorSlot11=0;

        } else {
            colorSlot11=1;
        }
        SharedPreferences renk12Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri12 = renk12Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri12", defaultColor);
        saveColorArray.add(11, almancaA2_2Unite20EslestirmeTestiRenkDegeri12);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri12.equals(defaultColor)){
            colorSlot12=0;

        } else {
            colorSlot12=1;
        }
        SharedPreferences renk13Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri13 = renk13Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri13", defaultColor);
        saveColorArray.add(12, almancaA2_2Unite20EslestirmeTestiRenkDegeri13);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri13.equals(defaultColor)){
            colorSlot13=0;

        } else {
            colorSlot13=1;
        }
        SharedPreferences renk14Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet14", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri14 = renk14Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri14", defaultColor);
        saveColorArray.add(13, almancaA2_2Unite20EslestirmeTestiRenkDegeri14);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri14.equals(defaultColor)){
            colorSlot14=0;

        } else {
            colorSlot14=1;
        }
        SharedPreferences renk15Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet15", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri15 = renk15Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri15", defaultColor);
        saveColorArray.add(14, almancaA2_2Unite20EslestirmeTestiRenkDegeri15);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri15.equals(defaultColor)){
            colorSlot15=0;

        } else {
            colorSlot15=1;
        }
        SharedPreferences renk16Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet16", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri16 = renk16Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri16", defaultColor);
        saveColorArray.add(15, almancaA2_2Unite20EslestirmeTestiRenkDegeri16);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri16.equals(defaultColor)){
            colorSlot16=0;

        } else {
            colorSlot16=1;
        }
        SharedPreferences renk17Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet17", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri17 = renk17Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri17", defaultColor);
        saveColorArray.add(16, almancaA2_2Unite20EslestirmeTestiRenkDegeri17);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri17.equals(defaultColor)){
            colorSlot17=0;

        } else {
            colorSlot17=1;
        }
        SharedPreferences renk18Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet18", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri18 = renk18Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri18", defaultColor);
        saveColorArray.add(17, almancaA2_2Unite20EslestirmeTestiRenkDegeri18);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri18.equals(defaultColor)){
            colorSlot18=0;

        } else {
            colorSlot18=1;
        }
        SharedPreferences renk19Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet19", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri19 = renk19Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri19", defaultColor);
        saveColorArray.add(18, almancaA2_2Unite20EslestirmeTestiRenkDegeri19);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri19.equals(defaultColor)){
            colorSlot19=0;

        } else {
            colorSlot19=1;
        }
        SharedPreferences renk20Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet20", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri20 = renk20Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri20", defaultColor);
        saveColorArray.add(19, almancaA2_2Unite20EslestirmeTestiRenkDegeri20);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri20.equals(defaultColor)){
            colorSlot20=0;

        } else {
            colorSlot20=1;
        }
        SharedPreferences renk21Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet21", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri21 = renk21Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri21", defaultColor);
        saveColorArray.add(20, almancaA2_2Unite20EslestirmeTestiRenkDegeri21);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri21.equals(defaultColor)){
            colorSlot21=0;

        } else {
            colorSlot21=1;
        }
        SharedPreferences renk22Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet22", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri22 = renk22Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri22", defaultColor);
        saveColorArray.add(21, almancaA2_2Unite20EslestirmeTestiRenkDegeri22);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri22.equals(defaultColor)){
            colorSlot22=0;

        } else {
            colorSlot22=1;
        }
        SharedPreferences renk23Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet23", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri23 = renk23Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri23", defaultColor);
        saveColorArray.add(22, almancaA2_2Unite20EslestirmeTestiRenkDegeri23);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri23.equals(defaultColor)){
            colorSlot23=0;

        } else {
            colorSlot23=1;
        }
        SharedPreferences renk24Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet24", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri24 = renk24Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri24", defaultColor);
        saveColorArray.add(23, almancaA2_2Unite20EslestirmeTestiRenkDegeri24);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri24.equals(defaultColor)){
            colorSlot24=0;

        } else {
            colorSlot24=1;
        }
        SharedPreferences renk25Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet25", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri25 = renk25Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri25", defaultColor);
        saveColorArray.add(24, almancaA2_2Unite20EslestirmeTestiRenkDegeri25);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri25.equals(defaultColor)){
            colorSlot25=0;

        } else {
            colorSlot25=1;
        }
        // Slot 26 is the last lookup, which leaves saveColorArray exactly 26 entries long.
        SharedPreferences renk26Shared = getContext().getSharedPreferences("almancaA2_2Unite20EslestirmeTestiRenkKaydet26", Context.MODE_PRIVATE);
        String almancaA2_2Unite20EslestirmeTestiRenkDegeri26 = renk26Shared.getString("almancaA2_2Unite20EslestirmeTestiRenkDegeri26", defaultColor);
        saveColorArray.add(25, almancaA2_2Unite20EslestirmeTestiRenkDegeri26);
        if (almancaA2_2Unite20EslestirmeTestiRenkDegeri26.equals(defaultColor)){
            colorSlot26=0;

        } else {
            colorSlot26=1;
        }
        // Get reference
        TextView sentence = (TextView) v.findViewById(R.id.textView);

        // The item at this position must be a TextHolderJ, or the cast throws ClassCastException.
        sentence.setText(((TextHolderJ) items.get(position)).getText());
        // Row n takes slot n+1's string. Example: position 2 uses the value loaded from the file
        // ending in RenkKaydet3. Color.parseColor accepts strings such as #343945 and throws
        // IllegalArgumentException on text it cannot parse. A position of 26 or more has no entry
        // in saveColorArray.
        sentence.setTextColor(Color.parseColor(saveColorArray.get(position)));

        // Return the completed view to render on screen
        saveTotalScore();
        // The total is written before the view is handed back, so every row shown rewrites it with
        // the sum of the current marks.
        return v;
    }
    /**
     * Adds the 26 marks left by the latest getCustomView call and commits the sum. The result
     * counts the slots holding a non-default color, from 0 to 26.
     */
    private void saveTotalScore(){

        // Example: if slots 1, 4 and 9 hold a color other than defaultColor and every other slot
        // is absent or default, the sum is 1 + 1 + 1 = 3.
        int genelToplam = colorSlot1+colorSlot2+colorSlot3+colorSlot4+colorSlot5+colorSlot6+colorSlot7+colorSlot8+colorSlot9
                +colorSlot10+colorSlot11+colorSlot12+colorSlot13+colorSlot14+colorSlot15+colorSlot16
                +colorSlot17+colorSlot18+colorSlot19+colorSlot20+colorSlot21+colorSlot22+colorSlot23+colorSlot24+colorSlot25+colorSlot26;
        totalScore=genelToplam;

        // A separate file and key that none of the slot lookups read, so the sum never feeds back
        // into the marks.
        SharedPreferences toplamShared = getContext().getSharedPreferences("almancaA2_2Unite20GenelToplamSayiToplami1",Context.MODE_PRIVATE);
        SharedPreferences.Editor toplamSharedEdit = toplamShared.edit();
        // commit writes synchronously and runs once per row render, so drawing n rows writes the
        // same sum n times while the preferences stay unchanged.
        toplamSharedEdit.putInt("almancaA2_2Unite20GenelToplamaGonderDeger1", genelToplam).commit(); // kaydet
    }

    /**
     * Dropdown rows go through the same path as list rows, so they show the same per-slot colors
     * and also rewrite the total.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
