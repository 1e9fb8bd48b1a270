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

import matchitems.Unit7MatchingItem;

/**
 * Adapter for the nine Unit 7 matching words. It colors each word with its saved color and stores
 * how many of the nine saved colors differ from the theme's default text color.
 */
public class Unit7MatchingAdapter extends ArrayAdapter {
    /**
     * Each flag is 0 or 1, so differCount lies between 0 and 9.
     */
    int pair1Differs;
    int pair2Differs;
    int pair3Differs;
    int pair4Differs;
    int pair5Differs;
    int pair6Differs;
    int pair7Differs;
    int pair8Differs;
    int pair9Differs;
    int differCount;
    String defaultColor;

    private Context context;
    private List items;

    /**
     * buildView inflates R.layout.adapter_unit7_match itself, so the textviewid given to
     * ArrayAdapter is not used for these rows.
     */
    public Unit7MatchingAdapter(Context context, int textviewid, List itemlist) {
        super(context, textviewid, itemlist);
        this.context = context;
        items = itemlist;
    }
    /**
     * Each call inflates a new row and ignores convertView. It reads all nine saved colors, so the
     * count it saves covers every item whatever position is asked for.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_unit7_match,
                parent, false);

        //Saved text colors of the items.
        ArrayList<String> stringArrayListRenk = new ArrayList<String>();
        int defaultBackground =
                getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)//Read the selected theme.
                        .getInt("temaDegistirDeger", 0);

        // The default is set before the reads because each read falls back to it and each flag
        // compares with it.
        if (defaultBackground == 0) {
            defaultColor = "#343945";
        } else if (defaultBackground == 1) {
            defaultColor = "#E1E8ED";
        }//The default text color depends on the selected theme.

        // ---------------------------------------------Start-----------------------------------------------------------------//
        stringArrayListRenk.add(0, getContext()//Read the saved color of the 1st item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri1", defaultColor));//If the key does not exist it returns the default color.
        // The reads must keep this order, since add(i, ...) requires i to equal the list's current
        // size. A missing key returns the default, so the flag stays 0.
        if (stringArrayListRenk.get(0).equals(defaultColor)){
            pair1Differs = 0;
        }else {
            pair1Differs = 1;
        }

        stringArrayListRenk.add(1, getContext()//Read the saved color of the 2nd item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri2", defaultColor));//If the key does not exist it returns the default color.
        // An exact, case-sensitive string match is needed for 0. A differently written string for
        // the same color counts as 1.
        if (stringArrayListRenk.get(1).equals(defaultColor)){
            pair2Differs = 0;
        }else {
            pair2Differs = 1;
        }

        stringArrayListRenk.add(2, getContext()//Read the saved color of the 3rd item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri3", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(2).equals(defaultColor)){
            pair3Differs = 0;
        }else {
            pair3Differs = 1;
        }

        stringArrayListRenk.add(3, getContext()//Read the saved color of the 4th item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri4", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(3).equals(defaultColor)){
            pair4Differs = 0;
        }else {
            pair4Differs = 1;
        }

        stringArrayListRenk.add(4, getContext()//Read the saved color of the 5th item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri5", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(4).equals(defaultColor)){
            pair5Differs = 0;
        }else {
            pair5Differs = 1;
        }

        stringArrayListRenk.add(5, getContext()//Read the saved color of the 6th item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri6", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(5).equals(defaultColor)){
            pair6Differs = 0;
        }else {
            pair6Differs = 1;
        }

        stringArrayListRenk.add(6, getContext()//Read the saved color of the 7th item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri7", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(6).equals(defaultColor)){
            pair7Differs = 0;
        }else {
            pair7Differs = 1;
        }

        stringArrayListRenk.add(7, getContext()//Read the saved color of the 8th item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri8", defaultColor));//If the key does not exist it returns the default color.
        // A color equal to the other theme's default counts as differing. For example, "#343945"
        // read under theme 1 sets the flag to 1.
        if (stringArrayListRenk.get(7).equals(defaultColor)){
            pair8Differs = 0;
        }else {
            pair8Differs = 1;
        }

        stringArrayListRenk.add(8, getContext()//Read the saved color of the 9th item.
                .getSharedPreferences("almancaA2_1Unite7EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite7EslestirmeTestiRenkDegeri9", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(8).equals(defaultColor)){
            pair9Differs = 0;
        }else {
            pair9Differs = 1;
        }
        // ---------------------------------------------Finish i.e. end  ----------------------------------------------------------------//
        TextView tv = (TextView) view.findViewById(R.id.tvunite7_adap);
        // Items must be Unit7MatchingItem instances, or the cast throws ClassCastException.
        tv.setText(((Unit7MatchingItem) items.get(position)).getWord());

        // Only positions 0 to 8 have a saved color, and a higher position throws
        // IndexOutOfBoundsException. Color.parseColor throws IllegalArgumentException for an
        // unparseable string.
        tv.setTextColor(Color.parseColor(stringArrayListRenk.get(position)));//The text color is the saved color of the item at this position.
        // Must come after all nine flags are set, since saveTotal adds them up.
        saveTotal();
        return view;
    }
    private void saveTotal() {
        // Example: if the 2nd and 9th saved colors differ, differCount = 2.
        differCount = pair1Differs+pair2Differs+pair3Differs+pair4Differs+pair5Differs+pair6Differs+pair7Differs
                +pair8Differs+pair9Differs;

        SharedPreferences sharedPreferencesGenelToplamaGonder1 = getContext().getSharedPreferences("almancaA2_1Unite7GenelToplamSayiToplami1",0);//Store the number of changed colors.
        SharedPreferences.Editor editTotal1 = sharedPreferencesGenelToplamaGonder1.edit();
        editTotal1.putInt("almancaA2_1Unite7GenelToplamaGonderDeger1",differCount);
        // commit() writes before returning, once per built row.
        editTotal1.commit();
    }
    /**
     * Dropdown and closed views share buildView and show the same saved color.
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
