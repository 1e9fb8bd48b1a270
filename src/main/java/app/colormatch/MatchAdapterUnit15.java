/*
 * Draws each row of an eight-entry list or spinner in a colour stored for that entry, and records
 * how many entries differ from the theme colour. Both view callbacks delegate to getCustomView.
 * That method reads the theme setting, then reads the eight saved colours in order, setting one
 * mismatch flag per entry, and colours the requested row. total() then sums those shared flags and
 * writes the count back to preferences after every row is drawn.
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

import app.lesson.model.TextHolderE;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapterUnit15 extends ArrayAdapter {

	private Context context;
	/**
	 * getCustomView casts each element to TextHolderE, so the list must hold only that type.
	 */
	private List items;	

	String themeColor;
	/**
	 * Mismatch flags, 0 for a saved colour equal to themeColor and 1 otherwise, left in fields for
	 * total() to add up.
	 */
	int mismatch1, mismatch2, mismatch3, mismatch4, mismatch5, mismatch6, mismatch7, mismatch8, total;

	public MatchAdapterUnit15(Context context, int textViewResourceId, List items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}	

	/**
	 * Valid positions are 0 to 7; themeColorID has eight entries, so position 8 or higher throws
	 * IndexOutOfBoundsException.
	 */
	private View getCustomView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = inflater.inflate(R.layout.adapter_unit15, parent, false);
		
		ArrayList themeColorID = new ArrayList();
		
		SharedPreferences myPreferences1324 = this.getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		// The theme setting is read again on each call, so a theme change applies to the next row
		// drawn.
		int temaDegistirDeger = myPreferences1324.getInt("temaDegistirDeger", 0);
				
		// Values other than 0 or 1 keep the themeColor from a previous call, or null before any
		// call has set it.
		if (temaDegistirDeger == 0) {
			themeColor = "#343945";
		} 
		else if (temaDegistirDeger == 1) {
			themeColor = "#E1E8ED";
		}
		
		SharedPreferences matchTestSave1 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
		// An unsaved entry defaults to themeColor and so scores as a match. Indexed add needs the
		// entries added in ascending order.
		themeColorID.add(0, matchTestSave1.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri1",themeColor));
		// Exact string equality: with theme 1 active, an entry saved as "#343945" gives flag 1, as
		// would the same colour written in lowercase.
		if(themeColorID.get(0).equals(themeColor)) { mismatch1 = 0; }else { mismatch1 = 1;}
		
		SharedPreferences matchTestSave2 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
		themeColorID.add(1, matchTestSave2.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri2",themeColor));
		if(themeColorID.get(1).equals(themeColor)) { mismatch2 = 0; }else { mismatch2 = 1;}
		
		SharedPreferences matchTestSave3 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
		themeColorID.add(2, matchTestSave3.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri3",themeColor));
		if(themeColorID.get(2).equals(themeColor)) { mismatch3 = 0; }else { mismatch3 = 1;}
		
		SharedPreferences matchTestSave4 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
		themeColorID.add(3, matchTestSave4.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri4",themeColor));
		if(themeColorID.get(3).equals(themeColor)) { mismatch4 = 0; }else { mismatch4 = 1;}
		
		SharedPreferences matchTestSave5 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
		themeColorID.add(4, matchTestSave5.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri5",themeColor));
		if(themeColorID.get(4).equals(themeColor)) { mismatch5 = 0; }else { mismatch5 = 1;}
		
		SharedPreferences matchTestSave6 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
		themeColorID.add(5, matchTestSave6.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri6",themeColor));
		if(themeColorID.get(5).equals(themeColor)) { mismatch6 = 0; }else { mismatch6 = 1;}
		
		SharedPreferences matchTestSave7 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
		themeColorID.add(6, matchTestSave7.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri7",themeColor));
		if(themeColorID.get(6).equals(themeColor)) { mismatch7 = 0; }else { mismatch7 = 1;}
		
		SharedPreferences matchTestSave8 = this.getContext().getSharedPreferences("almancaA2_2Unite15EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
		themeColorID.add(7, matchTestSave8.getString("almancaA2_2Unite15EslestirmeTestiRenkDegeri8",themeColor));
		if(themeColorID.get(7).equals(themeColor)) { mismatch8 = 0 ; }else { mismatch8 = 1;}


		TextView myTextView = (TextView)  myView.findViewById(R.id.textViewUnit15);
		myTextView.setText(((TextHolderE) items.get(position)).getText());
		// The saved string must be parseable by Color.parseColor, or an IllegalArgumentException
		// is thrown.
		myTextView.setTextColor(Color.parseColor((String) themeColorID.get(position)));
		
		// Must run after all eight flags are set, or the sum would include values from the
		// previous call.
		total();

		return myView;
	}
	
	// Counts the entries whose saved colour differs from the theme colour and stores that count.
	private void total () {

		// Result lies between 0 and 8. For example, with only entry 2 saved in a different colour,
		// the sum is 0+1+0+0+0+0+0+0 = 1.
		total = mismatch1 + mismatch2 + mismatch3 + mismatch4 + mismatch5 + mismatch6 +  mismatch7 + mismatch8;
		SharedPreferences totalPoint = this.getContext().getSharedPreferences("almancaA2_2Unite15GenelToplamSayiToplami1", Context.MODE_PRIVATE);	
		SharedPreferences.Editor totalPointEdit = totalPoint.edit();		
		totalPointEdit.putInt("almancaA2_2Unite15GenelToplamaGonderDeger1", total);		
		// commit writes synchronously, once per drawn row.
		totalPointEdit.commit();
	}

	/**
	 * Drop-down and normal rows come from the same builder.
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
