/*
 * Builds each row of a list or dropdown from a list of TextHolderC items, coloring the text from
 * saved preferences. Both getView and getDropDownView go through createItemView, which reads the
 * theme preference to choose a default color, then reads fourteen saved color strings and flags
 * each one that differs from that default. The row's text takes the color at its own position, and
 * the sum of the flags is written to a separate preferences file. The flag fields and the total
 * are shared instance state that every bind overwrites, so the stored total reflects the most
 * recent bind.
 */
package app.colormatch;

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

import app.lesson.model.TextHolderC;
import com.EvriRo.EvriRoAlmancaA2.R;

/**
 * Row adapter for a matching test. Each row's text color and the stored total both come from
 * fourteen saved color entries.
 */
public class ColorMatchAdapterThree extends ArrayAdapter<TextHolderC> {
    private Context context;
    /**
     * Set only by createItemView. It stays null until some call sees theme 0 or 1, and a later
     * call with another theme value keeps the last color chosen.
     */
    String defaultColor;
    /**
     * This is the same list handed to the superclass, so ArrayAdapter's count, and with it the
     * largest row position i, follows this list's size.
     */
    private List<TextHolderC> items;
    /**
     * Each resultN is 0 or 1 and describes the entry at list index N-1. The fields are declared in
     * text order, not numeric order.
     */
    int result1;
    int result10;
    int result11;
    int result12;
    int result13;
    int result14;
    int result2;
    int result3;
    int result4;
    int result5;
    int result6;
    int result7;
    int result8;
    int result9;
    /**
     * Ranges from 0 to 14. It is recomputed from scratch on each bind.
     */
    int totalScore;

    /**
     * The layout resource i goes only to the superclass. createItemView inflates its own row
     * layout and does not use it.
     */
    public ColorMatchAdapterThree(Context context, int i, List<TextHolderC> list) {
        super(context, i, list);
        this.context = context;
        this.items = list;
    }

    /**
     * Dropdown rows use the same layout, coloring and total-saving path as normal rows.
     */
    @Override // android.widget.ArrayAdapter
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createItemView(i, view, viewGroup);
    }

    /**
     * The recycled view passed in is ignored.
     */
    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createItemView(i, view, viewGroup);
    }

    /**
     * The view argument is never read, so rows are not reused.
     */
    private View createItemView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so all per-row state is rebuilt from preferences
        // each time.
        View viewInflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.color_match_row_three, viewGroup, false);
        // A raw list of color strings. Index k holds entry k+1, since each add uses the next free
        // index and so appends.
        ArrayList arrayList = new ArrayList();
        // A device that never saved a theme reads 0 and gets the first default color.
        int themeIndex = getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
        // Theme 0 and theme 1 pick the default color. Any other value keeps whatever defaultColor
        // already held.
        if (themeIndex == 0) {
            // The defaults are plain hex strings, so an unsaved entry passes through parseColor
            // like any saved one.
            this.defaultColor = "#343945";
        } else if (themeIndex == 1) {
            this.defaultColor = "#E1E8ED";
        }
        // An entry whose saved color differs from the theme default counts as 1
        arrayList.add(0, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri1", this.defaultColor));
        // An entry that was never saved falls back to the default color, so it counts as 0.
        if (((String) arrayList.get(0)).equals(this.defaultColor)) {
            this.result1 = 0;
        } else {
            this.result1 = 1;
        }
        // Each later block follows the same pattern as entry 1: read the entry from its own
        // preferences file, falling back to the default, then set its flag.
        arrayList.add(1, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri2", this.defaultColor));
        if (((String) arrayList.get(1)).equals(this.defaultColor)) {
            this.result2 = 0;
        } else {
            this.result2 = 1;
        }
        arrayList.add(2, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri3", this.defaultColor));
        if (((String) arrayList.get(2)).equals(this.defaultColor)) {
            this.result3 = 0;
        } else {
            this.result3 = 1;
        }
        arrayList.add(3, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri4", this.defaultColor));
        if (((String) arrayList.get(3)).equals(this.defaultColor)) {
            this.result4 = 0;
        } else {
            this.result4 = 1;
        }
        arrayList.add(4, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri5", this.defaultColor));
        if (((String) arrayList.get(4)).equals(this.defaultColor)) {
            this.result5 = 0;
        } else {
            this.result5 = 1;
        }
        arrayList.add(5, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri6", this.defaultColor));
        if (((String) arrayList.get(5)).equals(this.defaultColor)) {
            this.result6 = 0;
        } else {
            this.result6 = 1;
        }
        arrayList.add(6, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet7", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri7", this.defaultColor));
        if (((String) arrayList.get(6)).equals(this.defaultColor)) {
            this.result7 = 0;
        } else {
            this.result7 = 1;
        }
        arrayList.add(7, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet8", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri8", this.defaultColor));
        if (((String) arrayList.get(7)).equals(this.defaultColor)) {
            this.result8 = 0;
        } else {
            this.result8 = 1;
        }
        arrayList.add(8, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet9", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri9", this.defaultColor));
        if (((String) arrayList.get(8)).equals(this.defaultColor)) {
            this.result9 = 0;
        } else {
            this.result9 = 1;
        }
        arrayList.add(9, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet10", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri10", this.defaultColor));
        if (((String) arrayList.get(9)).equals(this.defaultColor)) {
            this.result10 = 0;
        } else {
            this.result10 = 1;
        }
        arrayList.add(10, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet11", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri11", this.defaultColor));
        if (((String) arrayList.get(10)).equals(this.defaultColor)) {
            this.result11 = 0;
        } else {
            this.result11 = 1;
        }
        arrayList.add(11, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet12", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri12", this.defaultColor));
        if (((String) arrayList.get(11)).equals(this.defaultColor)) {
            this.result12 = 0;
        } else {
            this.result12 = 1;
        }
        arrayList.add(12, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet13", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri13", this.defaultColor));
        if (((String) arrayList.get(12)).equals(this.defaultColor)) {
            this.result13 = 0;
        } else {
            this.result13 = 1;
        }
        // This is the last entry, at index 13. It sets result14, the final term of the total.
        arrayList.add(13, getContext().getSharedPreferences("almancaA2_2Unite13EslestirmeTestiRenkKaydet14", Context.MODE_PRIVATE).getString("almancaA2_2Unite13EslestirmeTestiRenkDegeri14", this.defaultColor));
        if (((String) arrayList.get(13)).equals(this.defaultColor)) {
            this.result14 = 0;
        } else {
            this.result14 = 1;
        }
        // Row i takes the color of entry i, so i must be below 14 or get throws. A saved string
        // that parseColor cannot read throws IllegalArgumentException.
        TextView textView = (TextView) viewInflate.findViewById(R.id.text_view_3);
        // Position i indexes both items and the color list, so the two stay aligned row by row.
        textView.setText(this.items.get(i).getText());
        // The text color comes from entry i alone. For example, row 3 uses entry 4 and is drawn in
        // the default color unless that entry was saved with a different value.
        textView.setTextColor(Color.parseColor((String) arrayList.get(i)));
        // Counts the entries whose color differs from the default. For example, if entries 1, 7, 8
        // and 14 are recolored, the total is 4. The maximum is 14.
        this.totalScore = this.result1 + this.result2 + this.result3 + this.result4 + this.result5 + this.result6 + this.result7 + this.result8 + this.result9 + this.result10 + this.result11 + this.result12 + this.result13 + this.result14;
        // commit blocks until the value is saved. It runs on every row bind, and the result fields
        // are overwritten each time.
        SharedPreferences.Editor editorEdit = getContext().getSharedPreferences("almancaA2_2Unite13GenelToplamSayiToplami1", Context.MODE_PRIVATE).edit();
        // Replaces any earlier total under this key rather than adding to it. Binding the same
        // rows twice with unchanged preferences writes the same number twice.
        editorEdit.putInt("almancaA2_2Unite13GenelToplamaGonderDeger1", this.totalScore);
        // Called on the thread that binds the row, which for an adapter is usually the main
        // thread.
        editorEdit.commit();
        // Returns the newly inflated row. Because inflate was called with attachToRoot false, the
        // parent only supplies layout parameters, and the list attaches the row itself.
        return viewInflate;
    }
}
