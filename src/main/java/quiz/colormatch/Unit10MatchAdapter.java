/*
 * Shows each quiz word as a row whose text color comes from a color saved for its slot, and
 * records how many of the 11 slots differ from the current theme color. getView and
 * getDropDownView both go through createRow. createRow reads the theme setting and loads all 11
 * slot colors, using the theme color as the default, then sets one 0/1 flag per slot, colors the
 * row at its position and calls saveTotal. saveTotal sums the flags and writes the count to its
 * own preferences file, so every rendered row rewrites the same total.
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

public class Unit10MatchAdapter extends ArrayAdapter {
    /**
     * One flag per color slot: 0 when the slot's stored string equals themeColor, 1 otherwise, and
     * totalMismatches is their sum. createRow fills these fields before saveTotal reads them.
     */
    int mismatch1, mismatch2, mismatch3, mismatch4, mismatch5, mismatch6, mismatch7, mismatch8, mismatch9, mismatch10, mismatch11, totalMismatches;

    /**
     * Set from the theme preference on each call and also used as the default for slots with no
     * stored color, so an unset slot counts as matching.
     */
    String themeColor;

    private Context context;
    /**
     * This is the same list given to the superclass; createRow reads it by row position.
     */
    private List items;

    public Unit10MatchAdapter(Context context, int textViewResourceId,
                          List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * The incoming row is replaced by a freshly inflated one, so recycled views are not reused,
     * and every call rereads the theme and all 11 slot preferences.
     */
    private View createRow(int position, View row, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.unit10_match_row, parent, false);

        ArrayList<String> colorList = new ArrayList<>();
        SharedPreferences preferences= getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int deger = preferences.getInt("temaDegistirDeger",0);
        // A theme value of 0 selects the dark color and 1 the light one. Any other value leaves
        // themeColor as the previous call set it.
        if (deger==0)
        {
            themeColor = "#343945";
        }
        else if (deger==1)
        {
            themeColor = "#E1E8ED";
        }
        SharedPreferences renkKaydet1= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
        String rengimi1 = renkKaydet1.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri1",themeColor);
        // add(index, ...) appends here only because each index equals the list's current size, so
        // the slots must be added in the order 0 to 10.
        colorList.add(0,rengimi1);
        // String.equals is case-sensitive. Example: with theme 0 the theme color is "#343945", so
        // a stored "#E1E8ED" saved under the light theme gives mismatch1 = 1.
        if (colorList.get(0).equals(themeColor)) {
            mismatch1 = 0;
        } else {
            mismatch1 = 1;
        }

        SharedPreferences renkKaydet2= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
        String rengimi2 = renkKaydet2.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri2",themeColor);
        colorList.add(1,rengimi2);
        if (colorList.get(1).equals(themeColor)) {
            mismatch2 = 0;
        } else {
            mismatch2 = 1;
        }

        SharedPreferences renkKaydet3= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
        String rengimi3 = renkKaydet3.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri3",themeColor);
        colorList.add(2,rengimi3);
        if (colorList.get(2).equals(themeColor)) {
            mismatch3 = 0;
        } else {
            mismatch3 = 1;
        }

        SharedPreferences renkKaydet4= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
        String rengimi4 = renkKaydet4.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri4",themeColor);
        colorList.add(3,rengimi4);
        if (colorList.get(3).equals(themeColor)) {
            mismatch4 = 0;
        } else {
            mismatch4 = 1;
        }

        SharedPreferences renkKaydet5= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
        String rengimi5 = renkKaydet5.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri5",themeColor);
        colorList.add(4,rengimi5);
        if (colorList.get(4).equals(themeColor)) {
            mismatch5 = 0;
        } else {
            mismatch5 = 1;
        }

        SharedPreferences renkKaydet6= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
        String rengimi6 = renkKaydet6.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri6",themeColor);
        colorList.add(5,rengimi6);
        if (colorList.get(5).equals(themeColor)) {
            mismatch6 = 0;
        } else {
            mismatch6 = 1;
        }

        SharedPreferences renkKaydet7= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
        String rengimi7 = renkKaydet7.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri7",themeColor);
        colorList.add(6,rengimi7);
        if (colorList.get(6).equals(themeColor)) {
            mismatch7 = 0;
        } else {
            mismatch7 = 1;
        }

        SharedPreferences renkKaydet8= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
        String rengimi8 = renkKaydet8.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri8",themeColor);
        colorList.add(7,rengimi8);
        if (colorList.get(7).equals(themeColor)) {
            mismatch8 = 0;
        } else {
            mismatch8 = 1;
        }

        SharedPreferences renkKaydet9= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
        String rengimi9 = renkKaydet9.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri9",themeColor);
        colorList.add(8,rengimi9);
        if (colorList.get(8).equals(themeColor)) {
            mismatch9 = 0;
        } else {
            mismatch9 = 1;
        }

        SharedPreferences renkKaydet10= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
        String rengimi10 = renkKaydet10.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri10",themeColor);
        colorList.add(9,rengimi10);
        if (colorList.get(9).equals(themeColor)) {
            mismatch10 = 0;
        } else {
            mismatch10 = 1;
        }

        SharedPreferences renkKaydet11= getContext().getSharedPreferences("almancaA2_1Unite10EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
        String rengimi11 = renkKaydet11.getString("almancaA2_1Unite10EslestirmeTestiRenkDegeri11",themeColor);
        colorList.add(10,rengimi11);
        if (colorList.get(10).equals(themeColor)) {
            mismatch11 = 0;
        } else {
            mismatch11 = 1;
        }

        TextView text = (TextView) row.findViewById(R.id.text_2);
        // Each item must be a words.Unit10Word or this cast throws ClassCastException; its
        // getText() gives the row label.
        words.Unit10Word rowItem = (words.Unit10Word) items.get(position);
        text.setText(rowItem.getText());
        // colorList holds 11 entries, so a position of 11 or more throws. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        text.setTextColor(Color.parseColor(colorList.get(position)));

        // This runs after all 11 flags are set, so the saved total covers every slot and not just
        // the row being drawn.
        saveTotal();

        return row;
    }

    /**
     * Example: if slots 2 and 9 differ from themeColor and the rest match, the total is 1 + 1 = 2,
     * which replaces the stored count.
     */
    private void saveTotal() {
        totalMismatches=mismatch1+mismatch2+mismatch3+mismatch4+mismatch5+mismatch6+mismatch7+mismatch8+mismatch9+mismatch10+mismatch11;
        SharedPreferences kaydetSayi = getContext().getSharedPreferences("almancaA2_1Unite10GenelToplamSayiToplami1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = kaydetSayi.edit();
        editor.putInt("almancaA2_1Unite10GenelToplamaGonderDeger1", totalMismatches );
        // commit() writes synchronously, so the next read sees the new total.
        editor.commit();
    }

    /**
     * The drop-down view uses the same createRow, so opening a drop-down also rereads the
     * preferences and rewrites the total.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createRow(position, convertView, parent);
    }

}
