/*
 * Draws each row of a twelve-entry list or spinner in a colour stored for that entry, and keeps a
 * count of how many entries differ from the current theme colour. Every getView or getDropDownView
 * call goes through getCustomView. That method inflates a new row, reads the theme setting, then
 * reads all twelve saved colours in order and sets one mismatch flag per entry. The row at the
 * given position gets its saved colour. total() then sums the flags held in the shared fields and
 * writes the sum to preferences, so the stored count is refreshed each time any row is drawn.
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

import app.lesson.model.TextHolderD;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapterUnit14 extends ArrayAdapter {

	private Context context;
	/**
	 * Same list that is passed to super; getCustomView casts each element to TextHolderD, so any
	 * other element type throws ClassCastException.
	 */
	private List items;	

	String themeColor;
	/**
	 * One flag per saved entry: 0 when its colour string equals themeColor and 1 otherwise. These
	 * fields carry the results of getCustomView over to total().
	 */
	int mismatch1, mismatch2, mismatch3, mismatch4, mismatch5, mismatch6, mismatch7, mismatch8, mismatch9, mismatch10, mismatch11, mismatch12, total;

	public MatchAdapterUnit14(Context context, int textViewResourceId, List items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}	

	/**
	 * Works only for positions 0 to 11, because themeColorID always holds exactly twelve colours
	 * and get(position) with a larger index throws IndexOutOfBoundsException.
	 */
	private View getCustomView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = inflater.inflate(R.layout.adapter_unit14, parent, false);
		
		ArrayList themeColorID = new ArrayList();
		
		// The theme setting is read on every call, so a theme change shows on the next redraw
		// without rebuilding the adapter.
		SharedPreferences myPreferences1324 = this.getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
		int temaDegistirDeger = myPreferences1324.getInt("temaDegistirDeger", 0);
				
		// A stored value other than 0 or 1 leaves themeColor as an earlier call set it, or null on
		// the first call.
		if (temaDegistirDeger == 0) {
			themeColor = "#343945";
		} 
		else if (temaDegistirDeger == 1) {
			themeColor = "#E1E8ED";
		}
		
		SharedPreferences matchTestSave1 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
		// An entry that was never saved returns themeColor as its default, so it counts as a
		// match. The list grows with indexed add, so the entries must be added in the order 0, 1,
		// 2 and onward.
		themeColorID.add(0, matchTestSave1.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri1",themeColor));
		// This is an exact string comparison. After a switch from theme 0 to theme 1, an entry
		// saved as "#343945" no longer equals "#E1E8ED" and gets flag 1. A lowercase "#e1e8ed"
		// would also count as different.
		if(themeColorID.get(0).equals(themeColor)) { mismatch1 = 0; }else { mismatch1 = 1;}
		
		SharedPreferences matchTestSave2 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
		themeColorID.add(1, matchTestSave2.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri2",themeColor));
		if(themeColorID.get(1).equals(themeColor)) { mismatch2 = 0; }else { mismatch2 = 1;}
		
		SharedPreferences matchTestSave3 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
		themeColorID.add(2, matchTestSave3.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri3",themeColor));
		if(themeColorID.get(2).equals(themeColor)) { mismatch3 = 0; }else { mismatch3 = 1;}
		
		SharedPreferences matchTestSave4 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
		themeColorID.add(3, matchTestSave4.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri4",themeColor));
		if(themeColorID.get(3).equals(themeColor)) { mismatch4 = 0; }else { mismatch4 = 1;}
		
		SharedPreferences matchTestSave5 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
		themeColorID.add(4, matchTestSave5.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri5",themeColor));
		if(themeColorID.get(4).equals(themeColor)) { mismatch5 = 0; }else { mismatch5 = 1;}
		
		SharedPreferences matchTestSave6 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
		themeColorID.add(5, matchTestSave6.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri6",themeColor));
		if(themeColorID.get(5).equals(themeColor)) { mismatch6 = 0; }else { mismatch6 = 1;}
		
		SharedPreferences matchTestSave7 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
		themeColorID.add(6, matchTestSave7.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri7",themeColor));
		if(themeColorID.get(6).equals(themeColor)) { mismatch7 = 0; }else { mismatch7 = 1;}
		
		SharedPreferences matchTestSave8 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
		themeColorID.add(7, matchTestSave8.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri8",themeColor));
		if(themeColorID.get(7).equals(themeColor)) { mismatch8 = 0 ; }else { mismatch8 = 1;}
		
		SharedPreferences matchTestSave9 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
		themeColorID.add(8, matchTestSave9.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri9",themeColor));
		if(themeColorID.get(8).equals(themeColor)) { mismatch9 = 0; }else { mismatch9 = 1;}
		
		SharedPreferences matchTestSave10 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
		themeColorID.add(9, matchTestSave10.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri10",themeColor));
		if(themeColorID.get(9).equals(themeColor)) { mismatch10 = 0; }else { mismatch10 = 1;}
		
		SharedPreferences matchTestSave11 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
		themeColorID.add(10, matchTestSave11.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri11",themeColor));
		if(themeColorID.get(10).equals(themeColor)) { mismatch11 = 0; }else { mismatch11 = 1;}
		
		SharedPreferences matchTestSave12 = this.getContext().getSharedPreferences("almancaA2_2Unite14EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
		themeColorID.add(11, matchTestSave12.getString("almancaA2_2Unite14EslestirmeTestiRenkDegeri12",themeColor));
		if(themeColorID.get(11).equals(themeColor)) { mismatch12 = 0; }else { mismatch12 = 1;}

		TextView myTextView = (TextView)  myView.findViewById(R.id.textViewUnit14);
		myTextView.setText(((TextHolderD) items.get(position)).getText());
		// Color.parseColor throws IllegalArgumentException if the saved string is not in a form it
		// can parse.
		myTextView.setTextColor(Color.parseColor((String) themeColorID.get(position)));
		
		// Runs only after all twelve flags are set, so the sum reflects this call; calling it
		// earlier would mix in flags left from the previous call.
		total();

		return myView;
	}
	
	// Counts the entries whose saved colour differs from the theme colour and stores that count.
	private void total () {

		// Ranges from 0 to 12. For example, if entries 3 and 7 hold a colour other than themeColor
		// and the rest are unset, the sum is 0+0+1+0+0+0+1+0+0+0+0+0 = 2.
		total = mismatch1 + mismatch2 + mismatch3 + mismatch4 + mismatch5 + mismatch6 +  mismatch7 + mismatch8 + mismatch9 + mismatch10 + mismatch11 + mismatch12;
		SharedPreferences totalPoint = this.getContext().getSharedPreferences("almancaA2_2Unite14GenelToplamSayiToplami1", Context.MODE_PRIVATE);	
		SharedPreferences.Editor totalPointEdit = totalPoint.edit();		
		totalPointEdit.putInt("almancaA2_2Unite14GenelToplamaGonderDeger1", total);		
		// commit writes synchronously on the calling thread, so the count is stored before the row
		// is returned; this happens once for every row drawn.
		totalPointEdit.commit();
	}

	/**
	 * Drop-down rows and normal rows share one builder, so they get the same layout, text and
	 * colouring.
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
