/*
 * Draws each row of a twenty-one-entry list or spinner in a colour stored per entry, and keeps a
 * stored count of entries whose colour differs from the theme colour. getView and getDropDownView
 * both call getCustomView. That method reads the theme setting and then walks the twenty-one saved
 * colours in index order, recording one mismatch flag per entry. Each row is coloured with the
 * saved value at its position. total() then adds the flags from the shared fields and writes the
 * sum to preferences, so every row draw rewrites the count.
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

import app.lesson.model.TextHolderF;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapterUnit16 extends ArrayAdapter {

	private Context context;
	/**
	 * Elements are cast to TextHolderF when a row is built, so the list must contain only that
	 * type.
	 */
	private List items;	

	String themeColor;
	/**
	 * Twenty-one flags, one per saved entry, each 0 when its colour string equals themeColor and 1
	 * otherwise, plus the running sum. They are fields because total() reads what getCustomView
	 * wrote.
	 */
	int mismatch1, mismatch2, mismatch3, mismatch4, mismatch5, mismatch6, mismatch7, mismatch8, mismatch9, mismatch10, mismatch11, mismatch12,
	mismatch13, mismatch14, mismatch15, mismatch16, mismatch17, mismatch18, mismatch19, mismatch20, mismatch21, total;

	public MatchAdapterUnit16(Context context, int textViewResourceId, List items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}	

	/**
	 * Handles positions 0 to 20 only; themeColorID holds twenty-one colours, so get(position)
	 * throws IndexOutOfBoundsException beyond that.
	 */
	private View getCustomView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so each row draw repeats all the preference reads
		// below.
		View myView = inflater.inflate(R.layout.adapter_unit16, parent, false);
		
		ArrayList themeColorID = new ArrayList();
		
		// The theme setting is read on each call, so a theme change shows on the next row drawn.
		SharedPreferences myPreferences1324 = this.getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		int temaDegistirDeger = myPreferences1324.getInt("temaDegistirDeger", 0);
				
		// If the stored value is neither 0 nor 1, themeColor keeps whatever an earlier call set,
		// or null if none has.
		if (temaDegistirDeger == 0) {
			themeColor = "#343945";
		} 
		else if (temaDegistirDeger == 1) {
			themeColor = "#E1E8ED";
		}
		
		// Each entry has its own preferences file, so drawing one row opens twenty-two files: the
		// theme file plus one per entry.
		SharedPreferences matchTestSave1 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
		// The default is themeColor, so an entry never saved counts as a match. The indexed add
		// only works if indices are added from 0 upward without gaps.
		themeColorID.add(0, matchTestSave1.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri1",themeColor));
		// The comparison is exact string equality. With theme 0 active, an entry saved as
		// "#E1E8ED" is not "#343945" and sets the flag to 1; a lowercase spelling of the theme
		// colour would also set it to 1.
		if(themeColorID.get(0).equals(themeColor)) { mismatch1 = 0; }else { mismatch1 = 1;}
		
		SharedPreferences matchTestSave2 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
		themeColorID.add(1, matchTestSave2.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri2",themeColor));
		if(themeColorID.get(1).equals(themeColor)) { mismatch2 = 0; }else { mismatch2 = 1;}
		
		SharedPreferences matchTestSave3 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
		themeColorID.add(2, matchTestSave3.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri3",themeColor));
		if(themeColorID.get(2).equals(themeColor)) { mismatch3 = 0; }else { mismatch3 = 1;}
		
		SharedPreferences matchTestSave4 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
		themeColorID.add(3, matchTestSave4.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri4",themeColor));
		if(themeColorID.get(3).equals(themeColor)) { mismatch4 = 0; }else { mismatch4 = 1;}
		
		SharedPreferences matchTestSave5 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
		themeColorID.add(4, matchTestSave5.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri5",themeColor));
		if(themeColorID.get(4).equals(themeColor)) { mismatch5 = 0; }else { mismatch5 = 1;}
		
		SharedPreferences matchTestSave6 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
		themeColorID.add(5, matchTestSave6.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri6",themeColor));
		if(themeColorID.get(5).equals(themeColor)) { mismatch6 = 0; }else { mismatch6 = 1;}
		
		SharedPreferences matchTestSave7 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
		themeColorID.add(6, matchTestSave7.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri7",themeColor));
		if(themeColorID.get(6).equals(themeColor)) { mismatch7 = 0; }else { mismatch7 = 1;}
		
		SharedPreferences matchTestSave8 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
		themeColorID.add(7, matchTestSave8.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri8",themeColor));
		if(themeColorID.get(7).equals(themeColor)) { mismatch8 = 0 ; }else { mismatch8 = 1;}
		
		SharedPreferences matchTestSave9 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
		themeColorID.add(8, matchTestSave9.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri9",themeColor));
		if(themeColorID.get(8).equals(themeColor)) { mismatch9 = 0; }else { mismatch9 = 1;}
		
		SharedPreferences matchTestSave10 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
		themeColorID.add(9, matchTestSave10.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri10",themeColor));
		if(themeColorID.get(9).equals(themeColor)) { mismatch10 = 0; }else { mismatch10 = 1;}
		
		SharedPreferences matchTestSave11 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
		themeColorID.add(10, matchTestSave11.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri11",themeColor));
		if(themeColorID.get(10).equals(themeColor)) { mismatch11 = 0; }else { mismatch11 = 1;}
		
		SharedPreferences matchTestSave12 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
		themeColorID.add(11, matchTestSave12.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri12",themeColor));
		if(themeColorID.get(11).equals(themeColor)) { mismatch12 = 0; }else { mismatch12 = 1;}

		// Entries 13 to 21 follow the same pattern; index 12 can only be added because indices 0
		// to 11 are already present.
		SharedPreferences matchTestSave13 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE);
		themeColorID.add(12, matchTestSave13.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri13",themeColor));
		if(themeColorID.get(12).equals(themeColor)) { mismatch13 = 0; }else { mismatch13 = 1;}
		
		SharedPreferences matchTestSave14 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet14", Context.MODE_PRIVATE);
		themeColorID.add(13, matchTestSave14.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri14",themeColor));
		if(themeColorID.get(13).equals(themeColor)) { mismatch14 = 0; }else { mismatch14 = 1;}

		SharedPreferences matchTestSave15 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet15", Context.MODE_PRIVATE);
		themeColorID.add(14, matchTestSave15.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri15",themeColor));
		if(themeColorID.get(14).equals(themeColor)) { mismatch15 = 0; }else { mismatch15 = 1;}	

		SharedPreferences matchTestSave16 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet16", Context.MODE_PRIVATE);
		themeColorID.add(15, matchTestSave16.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri16",themeColor));
		if(themeColorID.get(15).equals(themeColor)) { mismatch16 = 0; }else { mismatch16 = 1;}	
		
		SharedPreferences matchTestSave17 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet17", Context.MODE_PRIVATE);
		themeColorID.add(16, matchTestSave17.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri17",themeColor));
		if(themeColorID.get(16).equals(themeColor)) { mismatch17 = 0; }else { mismatch17 = 1;}	
		
		SharedPreferences matchTestSave18 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet18", Context.MODE_PRIVATE);
		themeColorID.add(17, matchTestSave18.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri18",themeColor));
		if(themeColorID.get(17).equals(themeColor)) { mismatch18 = 0; }else { mismatch18 = 1;}	
		
		SharedPreferences matchTestSave19 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet19", Context.MODE_PRIVATE);
		themeColorID.add(18, matchTestSave19.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri19",themeColor));
		if(themeColorID.get(18).equals(themeColor)) { mismatch19 = 0; }else { mismatch19 = 1;}	

		SharedPreferences matchTestSave20 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet20", Context.MODE_PRIVATE);
		themeColorID.add(19, matchTestSave20.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri20",themeColor));
		if(themeColorID.get(19).equals(themeColor)) { mismatch20 = 0; }else { mismatch20 = 1;}
		
		// The last entry fills index 20, bringing the list to twenty-one colours, which is the
		// upper bound for position.
		SharedPreferences matchTestSave21 = this.getContext().getSharedPreferences("almancaA2_2Unite16EslestirmeTestiRenkKaydet21", Context.MODE_PRIVATE);
		themeColorID.add(20, matchTestSave21.getString("almancaA2_2Unite16EslestirmeTestiRenkDegeri21",themeColor));
		if(themeColorID.get(20).equals(themeColor)) { mismatch21 = 0; }else { mismatch21 = 1;}

		TextView myTextView = (TextView)  myView.findViewById(R.id.textViewUnit16);
		myTextView.setText(((TextHolderF) items.get(position)).getText());
		// Color.parseColor throws IllegalArgumentException when the saved string is not in a form
		// it accepts.
		myTextView.setTextColor(Color.parseColor((String) themeColorID.get(position)));
		
		// Runs after all twenty-one flags are set; calling it earlier would add flags left over
		// from the previous call.
		total();

		return myView;
	}
	
	// Counts the entries whose saved colour differs from the theme colour and stores that count.
	private void total () {

		// Ranges from 0 to 21. For example, if entries 1, 10 and 21 are saved in a non-theme
		// colour and the others are unset, the sum is 1+1+1 plus eighteen zeros, which is 3.
		total = mismatch1 + mismatch2 + mismatch3 + mismatch4 + mismatch5 + mismatch6 +  mismatch7 + mismatch8 + mismatch9 + mismatch10 + mismatch11 + 
				mismatch12 + mismatch13 + mismatch14 + mismatch15 + mismatch16 + mismatch17 + mismatch18 + mismatch19 + mismatch20 + mismatch21;
		
		// The sum goes to a file separate from the per-entry colour files.
		SharedPreferences totalPoint = this.getContext().getSharedPreferences("almancaA2_2Unite16GenelToplamSayiToplami1", Context.MODE_PRIVATE);	
		SharedPreferences.Editor totalPointEdit = totalPoint.edit();		
		totalPointEdit.putInt("almancaA2_2Unite16GenelToplamaGonderDeger1", total);		
		// commit writes synchronously on the calling thread, so the stored count is current by the
		// time the row is returned.
		totalPointEdit.commit();
	}

	/**
	 * Drop-down rows reuse the same builder, so they match normal rows in text and colour.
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
