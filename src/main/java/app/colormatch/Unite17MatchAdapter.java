/*
 * Supplies the rows of a 16-item colour-matching list, used both as the closed view and as the
 * drop-down rows of an adapter-backed widget. Every row build rereads the theme setting and all 16
 * saved colour strings from their own preference files. It turns each colour into a 0/1 flag by
 * comparing it with the theme colour, paints the requested row's text in its saved colour, and
 * then writes the sum of the flags to a separate preference file. Because flags and total are
 * rebuilt from storage on each call, the stored total follows the colours saved at the moment any
 * row is drawn, whatever its position.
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

import app.lesson.model.TextHolderG;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw ArrayAdapter: buildView casts each item to TextHolderG, so every element of the list passed
 * in must be a TextHolderG or building its row throws ClassCastException.
 */
public class Unite17MatchAdapter extends ArrayAdapter{      
    
    private Context context;
    private List items;
    
    // 1 when the item's saved colour differs from the theme colour
    int matchFlag1 = 0;
    /**
     * Flags 1 to 16 belong to colour slots 1 to 16 and to list positions 0 to 15; every buildView
     * call overwrites all of them.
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
    int matchFlag11 = 0;
    int matchFlag12 = 0;
    int matchFlag13 = 0;
    int matchFlag14 = 0;
    int matchFlag15 = 0;
    int matchFlag16 = 0;
    
    int totalScore = 0;
    
    /**
     * Set from the theme preference at the start of each buildView and used twice: as the default
     * for a colour key that was never saved, and as the value each saved colour is compared with.
     * Only theme values 0 and 1 assign it; any other value keeps the string from the previous
     * call.
     */
    String themeColor;
        
    /**
     * The resource id goes to ArrayAdapter unchanged; buildView inflates its own layout instead.
     */
    public Unite17MatchAdapter(
            Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * Delegates to buildView so a drop-down row looks the same as the closed row, and opening the
     * drop-down also re-saves the total once per row drawn.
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
     * Inflates a fresh row on every call, so no state rides on the view; the row text comes from
     * items and its colour from the saved slot with the same index.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.unite17_match_list_course, parent, false);
        // Filled in slot order by the 16 blocks below, so index i holds the colour for list
        // position i.
        ArrayList<String> colorStates = new ArrayList<String>(0);
        
        
        final int defaultTheme = 0;
        // A missing theme key reads as 0, so the first theme colour applies until a theme is
        // saved.
        final SharedPreferences temaDegistirPref = this.getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
    	int temaPref = temaDegistirPref.getInt("temaDegistirDeger", defaultTheme);
    	
    	// Example: with temaPref 1 the theme colour is "#E1E8ED", so a slot saved as "#343945"
    	// counts as different and gets flag 1.
    	if (temaPref == 0){
    		themeColor = "#343945";
    	}else if (temaPref == 1){
    		themeColor = "#E1E8ED";
    	}
    	

		// Each slot has its own preference file and key; a slot never saved reads back as the
		// theme colour and so gets flag 0.
		final SharedPreferences prefRenk1 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE);
    	final String key1 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri1";
    	
		
		colorStates.add(0, prefRenk1.getString(key1, themeColor));
		// Plain string equality, so spelling matters: under theme 1, "#e1e8ed" is not equal to
		// "#E1E8ED" and sets the flag to 1.
		if (colorStates.get(0).equals(themeColor)){
			matchFlag1 = 0;
		}else{
			matchFlag1 = 1;
		}
		
		
		final SharedPreferences prefRenk2 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
    	final String key2 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri2";
    	
		
		colorStates.add(1, prefRenk2.getString(key2, themeColor));
		if (colorStates.get(1).equals(themeColor)){
			matchFlag2 = 0;
		}else{
			matchFlag2 = 1;
		}
		
		
		final SharedPreferences prefRenk3 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE);
    	final String key3 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri3";
    	
		
		colorStates.add(2, prefRenk3.getString(key3, themeColor));
		if (colorStates.get(2).equals(themeColor)){
			matchFlag3 = 0;
		}else{
			matchFlag3 = 1;
		}
		
		
		final SharedPreferences prefRenk4 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);
    	final String key4 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri4";
    	
		
		colorStates.add(3, prefRenk4.getString(key4, themeColor));
		if (colorStates.get(3).equals(themeColor)){
			matchFlag4 = 0;
		}else{
			matchFlag4 = 1;
		}
		
		
		final SharedPreferences prefRenk5 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE);
    	final String key5 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri5";
    	
		
		colorStates.add(4, prefRenk5.getString(key5, themeColor));
		if (colorStates.get(4).equals(themeColor)){
			matchFlag5 = 0;
		}else{
			matchFlag5 = 1;
		}
		
		
		final SharedPreferences prefRenk6 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE);
    	final String key6 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri6";
    	
		
		colorStates.add(5, prefRenk6.getString(key6, themeColor));
		if (colorStates.get(5).equals(themeColor)){
			matchFlag6 = 0;
		}else{
			matchFlag6 = 1;
		}
		
		
		final SharedPreferences prefRenk7 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE);
    	final String key7 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri7";
    	
		
		colorStates.add(6, prefRenk7.getString(key7, themeColor));
		if (colorStates.get(6).equals(themeColor)){
			matchFlag7 = 0;
		}else{
			matchFlag7 = 1;
		}
		
		
		final SharedPreferences prefRenk8 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE);
    	final String key8 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri8";
    	
		
		colorStates.add(7, prefRenk8.getString(key8, themeColor));
		if (colorStates.get(7).equals(themeColor)){
			matchFlag8 = 0;
		}else{
			matchFlag8 = 1;
		}
		
		
		final SharedPreferences prefRenk9 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE);
    	final String key9 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri9";
    	
		
		colorStates.add(8, prefRenk9.getString(key9, themeColor));
		if (colorStates.get(8).equals(themeColor)){
			matchFlag9 = 0;
		}else{
			matchFlag9 = 1;
		}
		
		
		final SharedPreferences prefRenk10 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE);
    	final String key10 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri10";
    	
		
		colorStates.add(9, prefRenk10.getString(key10, themeColor));
		if (colorStates.get(9).equals(themeColor)){
			matchFlag10 = 0;
		}else{
			matchFlag10 = 1;
		}
		
		
		final SharedPreferences prefRenk11 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE);
    	final String key11 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri11";
    	
		
		colorStates.add(10, prefRenk11.getString(key11, themeColor));
		if (colorStates.get(10).equals(themeColor)){
			matchFlag11 = 0;
		}else{
			matchFlag11 = 1;
		}
		
		
		final SharedPreferences prefRenk12 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE);
    	final String key12 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri12";
    	
		
		colorStates.add(11, prefRenk12.getString(key12, themeColor));
		if (colorStates.get(11).equals(themeColor)){
			matchFlag12 = 0;
		}else{
			matchFlag12 = 1;
		}
		
		
		final SharedPreferences prefRenk13 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE);
    	final String key13 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri13";
    	
		
		colorStates.add(12, prefRenk13.getString(key13, themeColor));
		if (colorStates.get(12).equals(themeColor)){
			matchFlag13 = 0;
		}else{
			matchFlag13 = 1;
		}
		
		
		final SharedPreferences prefRenk14 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet14", Context.MODE_PRIVATE);
    	final String key14 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri14";
    	
		
		colorStates.add(13, prefRenk14.getString(key14, themeColor));
		if (colorStates.get(13).equals(themeColor)){
			matchFlag14 = 0;
		}else{
			matchFlag14 = 1;
		}
		
		
		final SharedPreferences prefRenk15 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet15", Context.MODE_PRIVATE);
    	final String key15 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri15";
    	
		
		colorStates.add(14, prefRenk15.getString(key15, themeColor));
		if (colorStates.get(14).equals(themeColor)){
			matchFlag15 = 0;
		}else{
			matchFlag15 = 1;
		}
		
		
		// Last slot; colorStates ends at index 15 once this add runs.
		final SharedPreferences prefRenk16 = this.getContext().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet16", Context.MODE_PRIVATE);
    	final String key16 = "almancaA2_2Unite17EslestirmeTestiRenkDegeri16";
    	
		
		colorStates.add(15, prefRenk16.getString(key16, themeColor));
		if (colorStates.get(15).equals(themeColor)){
			matchFlag16 = 0;
		}else{
			matchFlag16 = 1;
		}
		

        TextView firstItemText = (TextView) view.findViewById(R.id.uniteHolder17);
        firstItemText.setText(((TextHolderG)items.get(position)).getText());
        // position must be 0 to 15 or get throws IndexOutOfBoundsException; Color.parseColor
        // throws IllegalArgumentException for a saved string it cannot read as a colour.
        firstItemText.setTextColor(Color.parseColor(colorStates.get(position)));
        
        // Runs after all 16 flags are set, so the stored sum covers every slot, not only the row
        // being drawn.
        saveTotalScore();

        return view;
    }
    
	/**
	 * Example: slots 3 and 7 saved in a non-theme colour and the rest unset give flags 3 and 7 as
	 * 1 and a stored total of 2.
	 */
	private void saveTotalScore() {
		totalScore = matchFlag1 + matchFlag2 + matchFlag3 + matchFlag4 + matchFlag5 + matchFlag6 + 
				matchFlag7 + matchFlag8 + matchFlag9 + matchFlag10 + matchFlag11 + matchFlag12 +
				matchFlag13 + matchFlag14 + matchFlag15 + matchFlag16;

		final SharedPreferences genelToplamaBaslat = getContext().getSharedPreferences("almancaA2_2Unite17GenelToplamSayiToplami1", Context.MODE_PRIVATE);

		SharedPreferences.Editor genelToplamaEditor = genelToplamaBaslat.edit();
		genelToplamaEditor.putInt("almancaA2_2Unite17GenelToplamaGonderDeger1", totalScore);
		// commit writes synchronously before returning, so a reader of this file after the row is
		// built sees the new total.
		genelToplamaEditor.commit();
		
	}


}
