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

import matchitems.Unit5MatchingItem;

/**
 * Adapter for the six Unit 5 matching words. Each row is colored with the saved color for its
 * position, and the count of saved colors that differ from the theme default is stored on every
 * build.
 */
public class Unit5MatchingAdapter extends ArrayAdapter {
    /**
     * Each pairNDiffers is 0 or 1, so differCount ranges from 0 to 6.
     */
    int pair1Differs;
    int pair2Differs;
    int pair3Differs;
    int pair4Differs;
    int pair5Differs;
    int pair6Differs;
    int differCount;
    String defaultColor;

    private Context context;
    private List items;

    /**
     * Rows come from R.layout.adapter_unit5_match in buildView, so the textviewid passed to the
     * superclass is not what these rows show.
     */
    public Unit5MatchingAdapter(Context context, int textviewid, List itemlist) {
        super(context, textviewid, itemlist);
        this.context = context;
        items = itemlist;
    }


    /**
     * Inflates a fresh row on every call and ignores convertView. It rereads all six saved colors
     * each time, so the stored count never depends on which position is drawn.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_unit5_match,
                parent, false);


        //Saved text colors of the items.
        ArrayList<String> stringArrayListRenk = new ArrayList<String>();
        int defaultBackground =
                getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE)//Read the selected theme.
                        .getInt("temaDegistirDeger", 0);

        // The saved colors are compared with this theme default, so it must be chosen before the
        // reads below.
        if (defaultBackground == 0) {
            defaultColor = "#343945";
        } else if (defaultBackground == 1) {
            defaultColor = "#E1E8ED";
        }//The default text color depends on the selected theme.

        // ---------------------------------------------Start-----------------------------------------------------------------//
        stringArrayListRenk.add(0, getContext()//Read the saved color of the 1st item.
                .getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite5EslestirmeTestiRenkDegeri1", defaultColor));//If the key does not exist it returns the default color.

        // The reads must stay in index order, since add(i, ...) needs i to equal the list's
        // current size. A missing key yields the default, so an item with no saved color counts 0.
        if (stringArrayListRenk.get(0).equals(defaultColor)) {//Default color equal to the 1st position color of the String list.
            pair1Differs = 0;//If they match, it does not add to the count.
        } else {
            pair1Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(1, getContext()//Read the saved color of the 2nd item.
                .getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite5EslestirmeTestiRenkDegeri2", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(1).equals(defaultColor)) {//Default color equal to the 2nd position color of the String list.
            pair2Differs = 0;//If they match, it does not add to the count.
        } else {
            pair2Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(2, getContext()//Read the saved color of the 3rd item.
                .getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite5EslestirmeTestiRenkDegeri3", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(2).equals(defaultColor)) {//Default color equal to the 3rd position color of the String list.
            pair3Differs = 0;//If they match, it does not add to the count.
        } else {
            pair3Differs = 1;//If they don't match, it adds to the count.
        }

        stringArrayListRenk.add(3, getContext()//Read the saved color of the 4th item.
                .getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite5EslestirmeTestiRenkDegeri4", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(3).equals(defaultColor)) {//Default color equal to the 4th position color of the String list.
            pair4Differs = 0;//If they match, it does not add to the count.
        } else {
            pair4Differs = 1;//If they don't match, it adds to the count.
        }


        stringArrayListRenk.add(4, getContext()//Read the saved color of the 5th item.
                .getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite5EslestirmeTestiRenkDegeri5", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(4).equals(defaultColor)) {//Default color equal to the 5th position color of the String list.
            pair5Differs = 0;//If they match, it does not add to the count.
        } else {
            pair5Differs = 1;//If they don't match, it adds to the count.
        }


        stringArrayListRenk.add(5, getContext()//Read the saved color of the 6th item.
                .getSharedPreferences("almancaA2_1Unite5EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE)
                .getString("almancaA2_1Unite5EslestirmeTestiRenkDegeri6", defaultColor));//If the key does not exist it returns the default color.

        if (stringArrayListRenk.get(5).equals(defaultColor)) {//Default color equal to the 6th position color of the String list.
            pair6Differs = 0;//If they match, it does not add to the count.
        } else {
            pair6Differs = 1;//If they don't match, it adds to the count.
        }

        // ---------------------------------------------Finish i.e. end  ----------------------------------------------------------------//

        TextView tv = (TextView) view.findViewById(R.id.tvunite5_adap);
        // Items must be Unit5MatchingItem instances for this cast.
        tv.setText(((Unit5MatchingItem) items.get(position)).getWord());

        // position must be 0 to 5, because only six colors are in the list. A saved string that
        // Color.parseColor cannot parse throws IllegalArgumentException.
        tv.setTextColor(Color.parseColor(stringArrayListRenk.get(position)));//The text color is the saved color of the item at this position.
        // Called after all six flags are set, because saveTotal sums them.
        saveTotal();
        return view;
    }
    private void saveTotal() {
        // Example: if only the 1st, 3rd and 6th saved colors differ from the default, differCount
        // = 3.
        differCount = pair1Differs + pair2Differs + pair3Differs + pair4Differs + pair5Differs + pair6Differs;
        SharedPreferences sharedPreferencesGenelToplamaGonder1 = getContext().getSharedPreferences("almancaA2_1Unite5GenelToplamSayiToplami1", Context.MODE_PRIVATE);//Store the number of changed colors.
        SharedPreferences.Editor editTotal1 = sharedPreferencesGenelToplamaGonder1.edit();
        editTotal1.putInt("almancaA2_1Unite5GenelToplamaGonderDeger1", differCount);
        // commit() blocks until the value is written.
        editTotal1.commit();
    }

    /**
     * The dropdown rows and the selected row are built the same way.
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
