/*
 * Draws the rows of a 10-item colour-matching list, for both the closed view and the drop-down of
 * an adapter-backed widget. On each row build it picks the theme colour from a stored theme
 * setting, reads the ten saved colour strings with that colour as default, and flags every slot
 * whose colour is not the theme colour. The row's text takes its slot's saved colour, and the
 * count of flagged slots, 0 to 10, is committed to a separate preference file.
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

import app.lesson.model.TextHolderI;

import java.util.ArrayList;
import java.util.List;

/**
 * buildView casts list items to TextHolderI, so a list holding any other type fails when that row
 * is built.
 */
public class Unite19MatchAdapter extends ArrayAdapter{      
    
    private Context context;
    private List items;
    
    // 1 when the item's saved colour differs from the theme colour
    int matchFlag1 = 0;
    /**
     * matchFlagN tracks colour slot N, shown at list position N-1, and is reset from storage on
     * every row build.
     */
    int matchFlag2 = 0;
    int matchFlag3 = 0;
    int matchFlag4 = 0;
    int matchFlag5 = 0;
    int matchFlag6 = 0;
    int matchFlag7 = 0;
    int matchFlag8 = 0;
    int matchFlag9 = 0;
    int matchFlag10 = 0;
    
    int totalScore = 0;
    
    /**
     * Only theme values 0 and 1 assign this; it serves both as the default for unsaved slots and
     * as the comparison value for every flag.
     */
    String themeColor;
        
    public Unite19MatchAdapter(
            Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * Shares buildView with getView, so drop-down rows match the closed row and also trigger the
     * save.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    /**
     * All ten slots are read on each call because saveTotalScore sums every flag, not just the one
     * for this position.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.unite19_match_list_course, parent, false);
        // Positions and indexes line up: slot N is added at index N-1.
        ArrayList<String> colorStates = new ArrayList<String>(0);
        
        
        final int defaultTheme = 0;
        final SharedPreferences temaDegistirPref = this.getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    	// With no theme saved the key reads 0, selecting "#343945".
    	int temaPref = temaDegistirPref.getInt("temaDegistirDeger", defaultTheme);
    	
    	if (temaPref == 0){
    		themeColor = "#343945";
    	}else if (temaPref == 1){
    		themeColor = "#E1E8ED";
    	}
    	

		// A slot without a saved value falls back to themeColor, so an untouched slot adds nothing
		// to the total.
		final SharedPreferences prefRenk1 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
    	final String key1 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri1";
    	
		
		colorStates.add(0, prefRenk1.getString(key1, themeColor));
		if (colorStates.get(0).equals(themeColor)){
			matchFlag1 = 0;
		}else{
			matchFlag1 = 1;
		}
		
		
		final SharedPreferences prefRenk2 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
    	final String key2 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri2";
    	
		
		colorStates.add(1, prefRenk2.getString(key2, themeColor));
		// The match is by exact text, so the same colour spelled differently from themeColor still
		// sets the flag.
		if (colorStates.get(1).equals(themeColor)){
			matchFlag2 = 0;
		}else{
			matchFlag2 = 1;
		}
		
		
		final SharedPreferences prefRenk3 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
    	final String key3 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri3";
    	
		
		colorStates.add(2, prefRenk3.getString(key3, themeColor));
		if (colorStates.get(2).equals(themeColor)){
			matchFlag3 = 0;
		}else{
			matchFlag3 = 1;
		}
		
		
		final SharedPreferences prefRenk4 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
    	final String key4 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri4";
    	
		
		colorStates.add(3, prefRenk4.getString(key4, themeColor));
		if (colorStates.get(3).equals(themeColor)){
			matchFlag4 = 0;
		}else{
			matchFlag4 = 1;
		}
		
		
		final SharedPreferences prefRenk5 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
    	final String key5 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri5";
    	
		
		colorStates.add(4, prefRenk5.getString(key5, themeColor));
		if (colorStates.get(4).equals(themeColor)){
			matchFlag5 = 0;
		}else{
			matchFlag5 = 1;
		}
		
		
		final SharedPreferences prefRenk6 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
    	final String key6 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri6";
    	
		
		colorStates.add(5, prefRenk6.getString(key6, themeColor));
		if (colorStates.get(5).equals(themeColor)){
			matchFlag6 = 0;
		}else{
			matchFlag6 = 1;
		}
		
		
		final SharedPreferences prefRenk7 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
    	final String key7 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri7";
    	
		
		colorStates.add(6, prefRenk7.getString(key7, themeColor));
		if (colorStates.get(6).equals(themeColor)){
			matchFlag7 = 0;
		}else{
			matchFlag7 = 1;
		}
		
		
		final SharedPreferences prefRenk8 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
    	final String key8 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri8";
    	
		
		colorStates.add(7, prefRenk8.getString(key8, themeColor));
		if (colorStates.get(7).equals(themeColor)){
			matchFlag8 = 0;
		}else{
			matchFlag8 = 1;
		}
		
		
		final SharedPreferences prefRenk9 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
    	final String key9 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri9";
    	
		
		colorStates.add(8, prefRenk9.getString(key9, themeColor));
		if (colorStates.get(8).equals(themeColor)){
			matchFlag9 = 0;
		}else{
			matchFlag9 = 1;
		}
		
		
		// Tenth and last slot; colorStates now holds indexes 0 to 9.
		final SharedPreferences prefRenk10 = this.getContext().getSharedPreferences("almancaA2_2Unite19EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
    	final String key10 = "almancaA2_2Unite19EslestirmeTestiRenkDegeri10";
    	
		
		colorStates.add(9, prefRenk10.getString(key10, themeColor));
		if (colorStates.get(9).equals(themeColor)){
			matchFlag10 = 0;
		}else{
			matchFlag10 = 1;
		}
		

        TextView firstItemText = (TextView) view.findViewById(R.id.uniteHolder19);
        firstItemText.setText(((TextHolderI)items.get(position)).getText());
        // position above 9 makes get throw IndexOutOfBoundsException, and Color.parseColor throws
        // IllegalArgumentException on a saved string it cannot parse.
        firstItemText.setTextColor(Color.parseColor(colorStates.get(position)));
        
        // Runs once per row drawn; each run stores the same sum while the saved colours stay
        // unchanged.
        saveTotalScore();

        return view;
    }
    
	/**
	 * Example: under theme 1, slots 4 and 10 saved as "#343945" give flags 4 and 10 as 1 and store
	 * 2.
	 */
	private void saveTotalScore() {
		totalScore = matchFlag1 + matchFlag2 + matchFlag3 + matchFlag4 + matchFlag5 + matchFlag6 + 
				matchFlag7 + matchFlag8 + matchFlag9 + matchFlag10;

		final SharedPreferences genelToplamaBaslat = getContext().getSharedPreferences("almancaA2_2Unite19GenelToplamSayiToplami1", Context.MODE_PRIVATE);

		SharedPreferences.Editor genelToplamaEditor = genelToplamaBaslat.edit();
		genelToplamaEditor.putInt("almancaA2_2Unite19GenelToplamaGonderDeger1", totalScore);
		// commit completes the write before returning, so the stored total is current once the row
		// is returned.
		genelToplamaEditor.commit();
		
	}


}
