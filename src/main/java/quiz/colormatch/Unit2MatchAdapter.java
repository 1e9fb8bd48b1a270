/*
 * Displays word rows tinted with colors saved per slot and keeps a count of the 8 slots whose
 * color differs from the theme color. getView and getDropDownView call createRow. createRow
 * resolves the theme color, reads the 8 slot colors in order with that color as the fallback, sets
 * a 0/1 field per slot and colors the requested row. It then calls saveTotal, which writes the sum
 * of the fields to a separate preferences file.
 */
package quiz.colormatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

public class Unit2MatchAdapter extends ArrayAdapter {
    /**
     * The fields mismatch1 to mismatch8 are set per slot by createRow, with 0 meaning the stored
     * color equals themeColor. totalMismatches is their sum, written by saveTotal.
     */
    int mismatch1, mismatch2, mismatch3, mismatch4, mismatch5, mismatch6, mismatch7, mismatch8,  totalMismatches;

    /**
     * Comes from the theme preference, and serves as both the comparison target and the default
     * for slots that were never stored.
     */
    String themeColor;

    private Context context;
    /**
     * This is the list passed to the superclass; entries are read by position and cast to
     * words.Unit2Word.
     */
    private List items;

    public Unit2MatchAdapter(Context context, int textViewResourceId,
                             List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * The convertView argument is overwritten by a new inflation, so no view is recycled. Each
     * call rereads the theme and the 8 slots, then writes the total.
     */
    private View createRow(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.unit2_match_row, parent, false);

        ArrayList<String> colorList = new ArrayList<>();
        SharedPreferences preferences = getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int deger = preferences.getInt("temaDegistirDeger", 0);
        // Theme 0, which is also the default when the setting is absent, gives the dark color and
        // 1 gives the light one. Other values keep the previous themeColor.
        if (deger == 0) {
            themeColor = "#343945";
        }
        else if (deger == 1) {
            themeColor = "#E1E8ED";
        }


        SharedPreferences renkKaydet1 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        String rengimi1 = renkKaydet1.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri1", themeColor);
        // The blocks must stay in the order 0 to 7, because add at an index beyond the list size
        // throws.
        colorList.add(0, rengimi1);
        // Example: with themeColor "#343945", a stored "#343945" gives 0 and a stored "#E1E8ED"
        // gives 1. A lowercase spelling also gives 1, since equals is case-sensitive.
        if (colorList.get(0).equals(themeColor)) {
            mismatch1 = 0;
        } else {
            mismatch1 = 1;
        }

        SharedPreferences renkKaydet2 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        String rengimi2 = renkKaydet2.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri2",themeColor);
        colorList.add(1,rengimi2);
        if (colorList.get(1).equals(themeColor)) {
            mismatch2 = 0;
        } else {
            mismatch2 = 1;
        }

        SharedPreferences renkKaydet3 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        String rengimi3 = renkKaydet3.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri3",themeColor);
        colorList.add(2,rengimi3);
        if (colorList.get(2).equals(themeColor)) {
            mismatch3 = 0;
        } else {
            mismatch3 = 1;
        }

        SharedPreferences renkKaydet4 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        String rengimi4 = renkKaydet4.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri4",themeColor);
        colorList.add(3,rengimi4);
        if (colorList.get(3).equals(themeColor)) {
            mismatch4 = 0;
        } else {
            mismatch4 = 1;
        }

        SharedPreferences renkKaydet5 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        String rengimi5 = renkKaydet5.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri5",themeColor);
        colorList.add(4,rengimi5);
        if (colorList.get(4).equals(themeColor)) {
            mismatch5 = 0;
        } else {
            mismatch5 = 1;
        }

        SharedPreferences renkKaydet6 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        String rengimi6 = renkKaydet6.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri6",themeColor);
        colorList.add(5,rengimi6);
        if (colorList.get(5).equals(themeColor)) {
            mismatch6 = 0;
        } else {
            mismatch6 = 1;
        }

        SharedPreferences renkKaydet7 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        String rengimi7 = renkKaydet7.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri7",themeColor);
        colorList.add(6,rengimi7);
        if (colorList.get(6).equals(themeColor)) {
            mismatch7 = 0;
        } else {
            mismatch7 = 1;
        }

        SharedPreferences renkKaydet8 = getContext().getSharedPreferences("almancaA2_1Unite2EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        String rengimi8 = renkKaydet8.getString("almancaA2_1Unite2EslestirmeTestiRenkDegeri8",themeColor);
        colorList.add(7,rengimi8);
        if (colorList.get(7).equals(themeColor)) {
            mismatch8 = 0;
        } else {
            mismatch8 = 1;
        }

        // The layout unit2_match_row must hold a TextView with id text_4.
        TextView text = (TextView) row.findViewById(R.id.text_4);
        words.Unit2Word rowItem = (words.Unit2Word) items.get(position);
        text.setText(rowItem.getText());
        // colorList has 8 entries, so the adapter's list must not exceed 8 items. The saved string
        // must be parseable by Color.parseColor.
        text.setTextColor(Color.parseColor(colorList.get(position)));

        // This runs after all 8 flags are current, so the written total ignores which row
        // triggered it.
        saveTotal();

        return row;
    }

    private void saveTotal() {
        // Example: if 2 of the 8 slots differ from themeColor, the total is 2. It ranges from 0 to
        // 8.
        totalMismatches=mismatch1+mismatch2+mismatch3+mismatch4+mismatch5+mismatch6+mismatch7+mismatch8;
        SharedPreferences kaydetSayi = getContext().getSharedPreferences("almancaA2_1Unite2GenelToplamSayiToplami1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = kaydetSayi.edit();
        editor.putInt("almancaA2_1Unite2GenelToplamaGonderDeger1", totalMismatches );
        // The write completes before commit() returns; its boolean success result is not checked.
        editor.commit();
    }

    /**
     * Drop-down rows go through the same path and trigger the same reads and write.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }
}
