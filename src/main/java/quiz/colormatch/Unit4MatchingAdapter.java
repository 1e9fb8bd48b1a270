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

import java.util.ArrayList;
import java.util.List;

import matchitems.Unit4MatchingItem;

/**
 * Adapter that shows each Unit 4 matching word in the color saved for its position. Each time it
 * builds a row, it also stores how many of the seven saved colors differ from the theme's default
 * text color.
 */
public class Unit4MatchingAdapter extends ArrayAdapter {
    /**
     * Each pairNDiffers is only ever 0 or 1, so differCount ranges from 0 to 7.
     */
    int pair1Differs;
    int pair2Differs;
    int pair3Differs;
    int pair4Differs;
    int pair5Differs;
    int pair6Differs;
    int pair7Differs;
    int differCount;
    String defaultColor;

    private Context context;
    private List items;

    /**
     * The same list is kept as items and handed to ArrayAdapter, so both see the same entries.
     * Rows are inflated from R.layout.adapter_unit4_match in buildView, not from the layout id
     * given here.
     */
    public Unit4MatchingAdapter(Context context, int textviewid, List itemlist) {
        super(context, textviewid, itemlist);
        this.context = context;
        items = itemlist;
    }
    /**
     * A new row is inflated on every call and convertView is not reused. All seven saved colors
     * are read each time, whatever the position, so the stored total always covers the whole set.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_unit4_match,
                parent, false);

        //Saved text colors of the items.
        ArrayList<String> stringArrayListRenk = new ArrayList<String>();
        int defaultBackground =
                getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)//Read the selected theme.
                        .getInt("temaDegistirDeger", 0);

        // defaultColor is a field, and it is set here before any saved color is compared with it.
        if (defaultBackground == 0) {
            defaultColor = "#343945";
        } else if (defaultBackground == 1) {
            defaultColor = "#E1E8ED";
        }//The default text color depends on the selected theme.
        // ---------------------------------------------Start-----------------------------------------------------------------//
        stringArrayListRenk.add(0, getContext()//Read the saved color of the 1st item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri1", defaultColor));//If the key does not exist it returns the default color.

        // Colors must be read in index order, because add(i, ...) only works when i equals the
        // current list size. The comparison is exact and case sensitive, so a saved "#e1e8ed"
        // counts as differing from "#E1E8ED".
        if (stringArrayListRenk.get(0).equals(defaultColor)) {//Default color equal to the 1st position color of the String list.
            pair1Differs = 0;//If they match, it does not add to the count.
        } else {
            pair1Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(1, getContext()//Read the saved color of the 2nd item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri2", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(1).equals(defaultColor)) {//Default color equal to the 2nd position color of the String list.
            pair2Differs = 0;//If they match, it does not add to the count.
        } else {
            pair2Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(2, getContext()//Read the saved color of the 3rd item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri3", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(2).equals(defaultColor)) {//Default color equal to the 3rd position color of the String list.
            pair3Differs = 0;//If they match, it does not add to the count.
        } else {
            pair3Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(3, getContext()//Read the saved color of the 4th item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri4", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(3).equals(defaultColor)) {//Default color equal to the 4th position color of the String list.
            pair4Differs = 0;//If they match, it does not add to the count.
        } else {
            pair4Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(4, getContext()//Read the saved color of the 5th item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri5", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(4).equals(defaultColor)) {//Default color equal to the 5th position color of the String list.
            pair5Differs = 0;//If they match, it does not add to the count.
        } else {
            pair5Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(5, getContext()//Read the saved color of the 6th item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri6", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(5).equals(defaultColor)) {//Default color equal to the 6th position color of the String list.
            pair6Differs = 0;//If they match, it does not add to the count.
        } else {
            pair6Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(6, getContext()//Read the saved color of the 7th item.
                .getSharedPreferences("almancaA2_1Unite4EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite4EslestirmeTestiRenkDegeri7", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(6).equals(defaultColor)) {//Default color equal to the 7th position color of the String list.
            pair7Differs = 0;//If they match, it does not add to the count.
        } else {
            pair7Differs = 1;//If they don't match, it adds to the count.
        }
        // ---------------------------------------------Finish i.e. end  ----------------------------------------------------------------//
        TextView tv = (TextView) view.findViewById(R.id.tvunite4_adap);
        // The list must hold Unit4MatchingItem objects, or this cast throws ClassCastException.
        tv.setText(((Unit4MatchingItem) items.get(position)).getWord());

        // Only positions 0 to 6 have a color, and a higher one throws IndexOutOfBoundsException.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        tv.setTextColor(Color.parseColor(stringArrayListRenk.get(position)));//The text color is the saved color of the item at this position.
        // Must run after the seven reads above, because the total is summed from the pairNDiffers
        // fields they set.
        saveTotal();
        return view;
    }
    private void saveTotal() {
        // Example: saved colors that differ at items 2 and 5 give differCount = 2. A color saved
        // as "#343945" also counts once theme 1 is selected.
        differCount = pair1Differs + pair2Differs + pair3Differs + pair4Differs + pair5Differs + pair6Differs + pair7Differs;

        SharedPreferences sharedPreferencesGenelToplamaGonder1 = getContext().getSharedPreferences("almancaA2_1Unite4GenelToplamSayiToplami1", Context.MODE_PRIVATE);//Store the number of changed colors.
        SharedPreferences.Editor editTotal1 = sharedPreferencesGenelToplamaGonder1.edit();
        editTotal1.putInt("almancaA2_1Unite4GenelToplamaGonderDeger1", differCount);
        // commit() writes synchronously on the thread that is building the row.
        editTotal1.commit();
    }

    /**
     * The dropdown and the closed view share one builder, so both show the saved color.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }
}
