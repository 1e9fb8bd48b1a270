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

import matchitems.Unit6MatchingItem;

/**
 * Adapter for the twelve Unit 6 matching words. Each word takes the color saved for its position,
 * and every build stores how many of the twelve saved colors differ from the theme's default text
 * color.
 */
public class Unit6MatchingAdapter extends ArrayAdapter {
    /**
     * One 0-or-1 flag per item, so differCount stays between 0 and 12.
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
    int pair10Differs;
    int pair11Differs;
    int pair12Differs;
    int differCount;
    String defaultColor;

    private Context context;
    private List items;

    /**
     * The list given here is both kept as items and passed to ArrayAdapter. Rows are inflated from
     * R.layout.adapter_unit6_match in buildView, not from textviewid.
     */
    public Unit6MatchingAdapter(Context context, int textviewid, List itemlist) {
        super(context, textviewid, itemlist);
        this.context = context;
        items = itemlist;
    }

    /**
     * Builds a new row each time, without reusing convertView. All twelve saved colors are reread
     * on every call, so drawing any single position refreshes the stored total for the whole unit.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_unit6_match,
                parent, false);

        //Saved text colors of the items.
        ArrayList<String> stringArrayListRenk = new ArrayList<String>();
        int defaultBackground =
                getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)//Read the selected theme.
                        .getInt("temaDegistirDeger", 0);

        // The default must be known before the reads, because each getString falls back to it and
        // each flag is compared with it.
        if (defaultBackground == 0) {
            defaultColor = "#343945";
        } else if (defaultBackground == 1) {
            defaultColor = "#E1E8ED";
        }//The default text color depends on the selected theme.

        // ---------------------------------------------Start-----------------------------------------------------------------//
        stringArrayListRenk.add(0, getContext()//Read the saved color of the 1st item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri1", defaultColor));//If the key does not exist it returns the default color.
        // The twelve reads must keep their order, because add(i, ...) needs i to be exactly the
        // current size of the list. The list index is one less than the number in the preference
        // names, so index 0 pairs with names ending in 1.
        if (stringArrayListRenk.get(0).equals(defaultColor)){//Default color equal to the 1st position color of the String list.
            pair1Differs = 0;//If they match, it does not add to the count.
        }else {
            pair1Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(1, getContext()//Read the saved color of the 2nd item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri2", defaultColor));//If the key does not exist it returns the default color.
        // Equality is plain string equality, so a saved color written in lowercase, or without the
        // same digits, counts as differing even if it shows the same color.
        if (stringArrayListRenk.get(1).equals(defaultColor)){//Default color equal to the 2nd position color of the String list.
            pair2Differs = 0;//If they match, it does not add to the count.
        }else {
            pair2Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(2, getContext()//Read the saved color of the 3rd item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri3", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(2).equals(defaultColor)){//Default color equal to the 3rd position color of the String list.
            pair3Differs = 0;//If they match, it does not add to the count.
        }else {
            pair3Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(3, getContext()//Read the saved color of the 4th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri4", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(3).equals(defaultColor)){//Default color equal to the 4th position color of the String list.
            pair4Differs = 0;//If they match, it does not add to the count.
        }else {
            pair4Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(4, getContext()//Read the saved color of the 5th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri5", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(4).equals(defaultColor)){//Default color equal to the 5th position color of the String list.
            pair5Differs = 0;//If they match, it does not add to the count.
        }else {
            pair5Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(5, getContext()//Read the saved color of the 6th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri6", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(5).equals(defaultColor)){//Default color equal to the 6th position color of the String list.
            pair6Differs = 0;//If they match, it does not add to the count.
        }else {
            pair6Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(6, getContext()//Read the saved color of the 7th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri7", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(6).equals(defaultColor)){//Default color equal to the 7th position color of the String list.
            pair7Differs = 0;//If they match, it does not add to the count.
        }else {
            pair7Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(7, getContext()//Read the saved color of the 8th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri8", defaultColor));//If the key does not exist it returns the default color.
        // A color saved while the other theme was active now counts as differing. For example, a
        // saved "#E1E8ED" read under theme 0 sets the flag to 1.
        if (stringArrayListRenk.get(7).equals(defaultColor)){//Default color equal to the 8th position color of the String list.
            pair8Differs = 0;//If they match, it does not add to the count.
        }else {
            pair8Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(8, getContext()//Read the saved color of the 9th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri9", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(8).equals(defaultColor)){//Default color equal to the 9th position color of the String list.
            pair9Differs = 0;//If they match, it does not add to the count.
        }else {
            pair9Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(9, getContext()//Read the saved color of the 10th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri10", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(9).equals(defaultColor)){//Default color equal to the 10th position color of the String list.
            pair10Differs = 0;//If they match, it does not add to the count.
        }else {
            pair10Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(10, getContext()//Read the saved color of the 11th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri11", defaultColor));//If the key does not exist it returns the default color.
        if (stringArrayListRenk.get(10).equals(defaultColor)){//Default color equal to the 11th position color of the String list.
            pair11Differs = 0;//If they match, it does not add to the count.
        }else {
            pair11Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(11, getContext()//Read the saved color of the 12th item.
                .getSharedPreferences("almancaA2_1Unite6EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite6EslestirmeTestiRenkDegeri12", defaultColor));//If the key does not exist it returns the default color.
        // After this block the list holds exactly twelve entries, one for each position from 0 to
        // 11.
        if (stringArrayListRenk.get(11).equals(defaultColor)){//Default color equal to the 12th position color of the String list.
            pair12Differs = 0;//If they match, it does not add to the count.
        }else {
            pair12Differs = 1;//If they don't match, it adds to the count.
        }

        // ---------------------------------------------Finish i.e. end  ----------------------------------------------------------------//

        TextView tv = (TextView) view.findViewById(R.id.tvunite6_adap);
        // The list must hold Unit6MatchingItem objects for this cast to succeed.
        tv.setText(((Unit6MatchingItem) items.get(position)).getWord());

        // A position above 11 throws IndexOutOfBoundsException here. An unparseable saved string
        // makes Color.parseColor throw IllegalArgumentException.
        tv.setTextColor(Color.parseColor(stringArrayListRenk.get(position)));//The text color is the saved color of the item at this position.
        // The total is saved only after all twelve flags have been refreshed in this call.
        saveTotal();
        return view;
    }
    private void saveTotal() {
        // Example: if items 4, 7 and 12 have non-default colors, differCount = 3, and it is 12
        // when every item differs.
        differCount = pair1Differs+pair2Differs+pair3Differs+pair4Differs+pair5Differs+pair6Differs+pair7Differs
                +pair8Differs+pair9Differs+pair10Differs+pair11Differs+pair12Differs;

        SharedPreferences sharedPreferencesGenelToplamaGonder1 = getContext().getSharedPreferences("almancaA2_1Unite6GenelToplamSayiToplami1",0);//Store the number of changed colors.
        SharedPreferences.Editor editTotal1 = sharedPreferencesGenelToplamaGonder1.edit();
        editTotal1.putInt("almancaA2_1Unite6GenelToplamaGonderDeger1",differCount);
        // commit() writes synchronously on the calling thread, and each row build repeats this
        // write.
        editTotal1.commit();
    }
    /**
     * Both dropdown and closed views use buildView, so they look alike.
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
