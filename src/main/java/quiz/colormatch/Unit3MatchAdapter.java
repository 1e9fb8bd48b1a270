/*
 * Colors word rows from 5 saved slot colors and stores how many of those slots differ from the
 * theme color. Both view callbacks use createRow. It sets the theme color, reads the slots in
 * order with that color as the default, sets a flag field per slot and paints the row at its
 * position. It then calls saveTotal, which persists the sum.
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

public class Unit3MatchAdapter extends ArrayAdapter {
    /**
     * There is one 0/1 flag per slot, with 1 meaning the stored color differs from themeColor.
     * saveTotal sums them into totalMismatches.
     */
    int mismatch1, mismatch2, mismatch3, mismatch4, mismatch5,  totalMismatches;

    /**
     * Acts as both the comparison target and the getString default, so an unsaved slot counts as
     * 0.
     */
    String themeColor;

    private Context context;
    private List items;

    public Unit3MatchAdapter(Context context, int textViewResourceId,
                             List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * A new row is inflated on every call, and all 5 slots plus the theme are reread each time.
     */
    private View createRow(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.unit3_match_row, parent, false);

        ArrayList<String> colorList = new ArrayList<>();
        SharedPreferences preferences = getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int deger = preferences.getInt("temaDegistirDeger", 0);
        // A theme value of 0 (the default) gives the dark color and 1 the light one. Other values
        // keep the previous themeColor.
        if (deger == 0) {
            themeColor = "#343945";
        }
        else if (deger == 1) {
            themeColor = "#E1E8ED";
        }


        SharedPreferences renkKaydet1 = getContext().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        String rengimi1 = renkKaydet1.getString("almancaA2_1Unite3EslestirmeTestiRenkDegeri1", themeColor);
        colorList.add(0, rengimi1);
        // Example: with theme 1, a stored "#E1E8ED" gives 0 and anything else gives 1.
        if (colorList.get(0).equals(themeColor)) {
            mismatch1 = 0;
        } else {
            mismatch1 = 1;
        }

        SharedPreferences renkKaydet2 = getContext().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        String rengimi2 = renkKaydet2.getString("almancaA2_1Unite3EslestirmeTestiRenkDegeri2",themeColor);
        colorList.add(1,rengimi2);
        if (colorList.get(1).equals(themeColor)) {
            mismatch2 = 0;
        } else {
            mismatch2 = 1;
        }

        SharedPreferences renkKaydet3 = getContext().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        String rengimi3 = renkKaydet3.getString("almancaA2_1Unite3EslestirmeTestiRenkDegeri3",themeColor);
        colorList.add(2,rengimi3);
        if (colorList.get(2).equals(themeColor)) {
            mismatch3 = 0;
        } else {
            mismatch3 = 1;
        }

        SharedPreferences renkKaydet4 = getContext().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        String rengimi4 = renkKaydet4.getString("almancaA2_1Unite3EslestirmeTestiRenkDegeri4",themeColor);
        colorList.add(3,rengimi4);
        if (colorList.get(3).equals(themeColor)) {
            mismatch4 = 0;
        } else {
            mismatch4 = 1;
        }

        SharedPreferences renkKaydet5 = getContext().getSharedPreferences("almancaA2_1Unite3EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        String rengimi5 = renkKaydet5.getString("almancaA2_1Unite3EslestirmeTestiRenkDegeri5",themeColor);
        colorList.add(4,rengimi5);
        if (colorList.get(4).equals(themeColor)) {
            mismatch5 = 0;
        } else {
            mismatch5 = 1;
        }

        TextView text = (TextView) row.findViewById(R.id.text_5);
        words.Unit3Word rowItem = (words.Unit3Word) items.get(position);
        text.setText(rowItem.getText());
        // Positions above 4 throw, since colorList has 5 entries, and Color.parseColor rejects
        // strings it cannot parse.
        text.setTextColor(Color.parseColor(colorList.get(position)));

        // This is called after all 5 flags are set, so the total covers every slot.
        saveTotal();

        return row;
    }

    private void saveTotal() {
        // Example: 4 differing slots out of 5 give a total of 4, so the range is 0 to 5.
        totalMismatches=mismatch1+mismatch2+mismatch3+mismatch4+mismatch5;
        SharedPreferences kaydetSayi = getContext().getSharedPreferences("almancaA2_1Unite3GenelToplamSayiToplami1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = kaydetSayi.edit();
        editor.putInt("almancaA2_1Unite3GenelToplamaGonderDeger1", totalMismatches );
        editor.commit();
    }

    /**
     * Drop-down rendering repeats the same reads and the same write.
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
