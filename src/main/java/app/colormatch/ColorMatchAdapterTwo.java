/*
 * Renders list or drop-down rows and colors row i with a color saved for slot i, out of six slots
 * in shared preferences. Each render also counts the slots whose color differs from the theme
 * default and commits that count to a separate preferences file. Every bind repeats the full read
 * and write.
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

import app.lesson.model.TextHolderB;
import com.EvriRo.EvriRoAlmancaA2.R;

public class ColorMatchAdapterTwo extends ArrayAdapter<TextHolderB> {
    private Context context;
    /**
     * Default color for the current theme. It is assigned only for theme index 0 or 1; any other
     * index keeps the previous value.
     */
    String defaultColor;
    private List<TextHolderB> items;
    /**
     * Fields result1 to result6 each hold 0 or 1 for one slot.
     */
    int result1;
    int result2;
    int result3;
    int result4;
    int result5;
    int result6;
    int totalScore;

    public ColorMatchAdapterTwo(Context context, int i, List<TextHolderB> list) {
        super(context, i, list);
        this.context = context;
        this.items = list;
    }

    @Override // android.widget.ArrayAdapter
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createItemView(i, view, viewGroup);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createItemView(i, view, viewGroup);
    }

    private View createItemView(int i, View view, ViewGroup viewGroup) {
        // Inflates color_match_row_two fresh on every call; the passed view is not reused.
        View viewInflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.color_match_row_two, viewGroup, false);
        ArrayList arrayList = new ArrayList();
        // A missing theme key reads as 0.
        int themeIndex = getContext().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE).getInt("temaDegistirDeger", 0);
        if (themeIndex == 0) {
            this.defaultColor = "#343945";
        } else if (themeIndex == 1) {
            this.defaultColor = "#E1E8ED";
        }
        // An entry whose saved color differs from the theme default counts as 1
        arrayList.add(0, getContext().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet1", Context.MODE_PRIVATE).getString("almancaA2_2Unite12EslestirmeTestiRenkDegeri1", this.defaultColor));
        // A slot with no saved value reads back as the default and scores 0, while any other
        // stored string scores 1.
        if (((String) arrayList.get(0)).equals(this.defaultColor)) {
            this.result1 = 0;
        } else {
            this.result1 = 1;
        }
        arrayList.add(1, getContext().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE).getString("almancaA2_2Unite12EslestirmeTestiRenkDegeri2", this.defaultColor));
        if (((String) arrayList.get(1)).equals(this.defaultColor)) {
            this.result2 = 0;
        } else {
            this.result2 = 1;
        }
        arrayList.add(2, getContext().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet3", Context.MODE_PRIVATE).getString("almancaA2_2Unite12EslestirmeTestiRenkDegeri3", this.defaultColor));
        if (((String) arrayList.get(2)).equals(this.defaultColor)) {
            this.result3 = 0;
        } else {
            this.result3 = 1;
        }
        arrayList.add(3, getContext().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE).getString("almancaA2_2Unite12EslestirmeTestiRenkDegeri4", this.defaultColor));
        if (((String) arrayList.get(3)).equals(this.defaultColor)) {
            this.result4 = 0;
        } else {
            this.result4 = 1;
        }
        arrayList.add(4, getContext().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet5", Context.MODE_PRIVATE).getString("almancaA2_2Unite12EslestirmeTestiRenkDegeri5", this.defaultColor));
        if (((String) arrayList.get(4)).equals(this.defaultColor)) {
            this.result5 = 0;
        } else {
            this.result5 = 1;
        }
        arrayList.add(5, getContext().getSharedPreferences("almancaA2_2Unite12EslestirmeTestiRenkKaydet6", Context.MODE_PRIVATE).getString("almancaA2_2Unite12EslestirmeTestiRenkDegeri6", this.defaultColor));
        if (((String) arrayList.get(5)).equals(this.defaultColor)) {
            this.result6 = 0;
        } else {
            this.result6 = 1;
        }
        TextView textView = (TextView) viewInflate.findViewById(R.id.text_view_2);
        // Only positions 0 to 5 have a saved color; a higher position makes arrayList.get throw
        // IndexOutOfBoundsException.
        textView.setText(this.items.get(i).getText());
        textView.setTextColor(Color.parseColor((String) arrayList.get(i)));
        // Example: if only slots 1 and 4 differ from the default, totalScore is 2, and the maximum
        // is 6.
        this.totalScore = this.result1 + this.result2 + this.result3 + this.result4 + this.result5 + this.result6;
        SharedPreferences.Editor editorEdit = getContext().getSharedPreferences("almancaA2_2Unite12GenelToplamSayiToplami1", Context.MODE_PRIVATE).edit();
        editorEdit.putInt("almancaA2_2Unite12GenelToplamaGonderDeger1", this.totalScore);
        // commit is synchronous, so the stored total is written before the view is returned.
        editorEdit.commit();
        return viewInflate;
    }
}
