/*
 * Renders spinner rows, both the closed view and the drop-down, from MatchItem8 objects, tinting
 * each row's text with a colour kept in its own SharedPreferences file. getView and
 * getDropDownView both call bindView, which reads the theme setting, loads thirteen saved colour
 * strings with the theme colour as their default, and sets a 0/1 flag for each slot. It then
 * colours the requested row and calls saveTotal, which sums the flags and writes the count to a
 * separate preferences file. That count is therefore rewritten every time any row is drawn.
 */
package quiz.colormatch;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quizitem.MatchItem8;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw ArrayAdapter; the items list must hold MatchItem8 objects, because bindView casts each one
 * without checking.
 */
public class ColorMatchAdapter8 extends ArrayAdapter {
    private Context context;
    private List items;

    /**
     * Theme default colour chosen in bindView; it is both the fallback for slots with nothing
     * saved and the value each slot is compared with.
     */
    String tema;

    /**
     * Each colorDiff field is 1 when its slot's stored colour differs from the current theme
     * default and 0 otherwise; all thirteen are reassigned on every bindView call before the total
     * is computed.
     */
    int colorDiff1;
    int colorDiff2;
    int colorDiff3;
    int colorDiff4;
    int colorDiff5;
    int colorDiff6;
    int colorDiff7;
    int colorDiff8;
    int colorDiff9;
    int colorDiff10;
    int colorDiff11;
    int colorDiff12;
    int colorDiff13;
    /**
     * Sum of the thirteen flags, so it always lies between 0 and 13.
     */
    int colorDiffTotal;

    public ColorMatchAdapter8(Context context, int resource, List objects) {
        super(context, resource, objects);

        this.context = context;
        this.items = objects;
    }

    /**
     * Builds one row whose text comes from the item at position and whose colour comes from the
     * slot with the same index; position must be below 13, or the colour list lookup throws
     * IndexOutOfBoundsException.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.spinner_layout8, parent, false);

        SharedPreferences sharedPreferencesTema = getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        // The theme index is 0 when nothing has been stored under this key.
        int tema1 = sharedPreferencesTema.getInt("temaDegistirDeger", 0);

        List<String> getArrayRenklerList = new ArrayList<String>();
        SharedPreferences mSharedPrefs11 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        // Only 0 and 1 assign tema; any other stored index leaves tema as it was after the
        // previous call.
        if (tema1 == 0) {
            tema = "#343945";
        } else if (tema1 == 1) {
            // A slot's flag depends on the active theme: with theme 1 active, a slot stored as
            // "#343945" no longer equals tema and counts as 1.
            tema = "#E1E8ED";
        }
        // Because tema is passed as the default, a slot with nothing saved yields exactly tema and
        // gets flag 0; slots are added in order 0 to 12, which the indexed add requires.
        getArrayRenklerList.add(0, mSharedPrefs11.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri1", tema));
        // This is exact string equality, so "#e1e8ed" and "#E1E8ED" count as different and set the
        // flag to 1.
        if (getArrayRenklerList.get(0).equals(tema)) {
            colorDiff1 = 0;
        } else {
            colorDiff1 = 1;
        }

        SharedPreferences mSharedPrefs22 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        getArrayRenklerList.add(1, mSharedPrefs22.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri2", tema));
        if (getArrayRenklerList.get(1).equals(tema)) {
            colorDiff2 = 0;
        } else {
            colorDiff2 = 1;
        }

        SharedPreferences mSharedPrefs33 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        getArrayRenklerList.add(2, mSharedPrefs33.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri3", tema));
        if (getArrayRenklerList.get(2).equals(tema)) {
            colorDiff3 = 0;
        } else {
            colorDiff3 = 1;
        }

        SharedPreferences mSharedPrefs44 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        getArrayRenklerList.add(3, mSharedPrefs44.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri4", tema));
        if (getArrayRenklerList.get(3).equals(tema)) {
            colorDiff4 = 0;
        } else {
            colorDiff4 = 1;
        }

        SharedPreferences mSharedPrefs55 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        getArrayRenklerList.add(4, mSharedPrefs55.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri5", tema));
        if (getArrayRenklerList.get(4).equals(tema)) {
            colorDiff5 = 0;
        } else {
            colorDiff5 = 1;
        }

        SharedPreferences mSharedPrefs66 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        getArrayRenklerList.add(5, mSharedPrefs66.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri6", tema));
        if (getArrayRenklerList.get(5).equals(tema)) {
            colorDiff6 = 0;
        } else {
            colorDiff6 = 1;
        }

        SharedPreferences mSharedPrefs77 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        getArrayRenklerList.add(6, mSharedPrefs77.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri7", tema));
        if (getArrayRenklerList.get(6).equals(tema)) {
            colorDiff7 = 0;
        } else {
            colorDiff7 = 1;
        }

        SharedPreferences mSharedPrefs88 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        getArrayRenklerList.add(7, mSharedPrefs88.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri8", tema));
        if (getArrayRenklerList.get(7).equals(tema)) {
            colorDiff8 = 0;
        } else {
            colorDiff8 = 1;
        }

        SharedPreferences mSharedPrefs99 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
        getArrayRenklerList.add(8, mSharedPrefs99.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri9", tema));
        if (getArrayRenklerList.get(8).equals(tema)) {
            colorDiff9 = 0;
        } else {
            colorDiff9 = 1;
        }

        SharedPreferences mSharedPrefs1010 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        getArrayRenklerList.add(9, mSharedPrefs1010.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri10", tema));
        if (getArrayRenklerList.get(9).equals(tema)) {
            colorDiff10 = 0;
        } else {
            colorDiff10 = 1;
        }

        SharedPreferences mSharedPrefs1111 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        getArrayRenklerList.add(10, mSharedPrefs1111.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri11", tema));
        if (getArrayRenklerList.get(10).equals(tema)) {
            colorDiff11 = 0;
        } else {
            colorDiff11 = 1;
        }

        SharedPreferences mSharedPrefs1212 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
        getArrayRenklerList.add(11, mSharedPrefs1212.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri12", tema));
        if (getArrayRenklerList.get(11).equals(tema)) {
            colorDiff12 = 0;
        } else {
            colorDiff12 = 1;
        }

        SharedPreferences mSharedPrefs1313 = getContext().getSharedPreferences("almancaA2_1Unite8EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE);
        getArrayRenklerList.add(12, mSharedPrefs1313.getString("almancaA2_1Unite8EslestirmeTestiRenkDegeri13", tema));
        if (getArrayRenklerList.get(12).equals(tema)) {
            colorDiff13 = 0;
        } else {
            colorDiff13 = 1;
        }

        TextView txt_name = view.findViewById(R.id.match_text);

        // Throws ClassCastException if the entry at position is not a MatchItem8.
        MatchItem8 spinnerItem = (MatchItem8) items.get(position);

        txt_name.setText(spinnerItem.getText());

        // Color.parseColor throws IllegalArgumentException if the stored string is not in a colour
        // format it accepts.
        txt_name.setTextColor(Color.parseColor(getArrayRenklerList.get(position)));

        // Runs only after all thirteen flags are set in this call, so the written count matches
        // the values just read; for example, non-default colours in slots 2 and 5 give a total of
        // 2.
        saveTotal();

        return view;
    }

    // Stores how many entries carry a saved colour other than the theme default.
    private void saveTotal() {
        // Example: flags 1, 0, 1 with the other ten at 0 give colorDiffTotal = 2.
        colorDiffTotal = colorDiff1 + colorDiff2 + colorDiff3 + colorDiff4 + colorDiff5 + colorDiff6 + colorDiff7 + colorDiff8 + colorDiff9 + colorDiff10 + colorDiff11 + colorDiff12 + colorDiff13;

        // The trailing + 1 appends the digit 1 to the string, so both the file name and the key
        // end in 1.
        SharedPreferences mSharedPrefsColor2 = getContext().getSharedPreferences("almancaA2_1Unite8GenelToplamSayiToplami" + 1, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor2 = mSharedPrefsColor2.edit();
        mEditor2.putInt("almancaA2_1Unite8GenelToplamaGonderDeger" + 1, colorDiffTotal);
        // commit writes to disk synchronously, on whichever thread is drawing the row.
        mEditor2.commit();
    }

    /**
     * Shares bindView with getView, so the drop-down rows get the same colouring and also rewrite
     * the total.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
