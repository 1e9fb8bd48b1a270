package app.adapters;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.records.CacheRecord;

import java.util.ArrayList;

/**
 * Binds one score row per unit: the unit title, the solved count against the unit's test count,
 * the percent text and a bar holding the same percent.
 */
public class ScoreAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList rows;

    /**
     * The dialogs also hand over the list the rows go into; binding a row does not need it.
     */
    public ScoreAdapter(Context context, ArrayList rows, RecyclerView recyclerView) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.start_score_row, parent, false);
        return new ScoreHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CacheRecord record = (CacheRecord) rows.get(position);
        ScoreHolder scoreHolder = (ScoreHolder) holder;
        scoreHolder.titleView.setText(record.getTitle());
        scoreHolder.countView.setText(record.getPath() + " / " + record.getUrl());
        scoreHolder.percentView.setText(record.getLabel());
        scoreHolder.progressBar.setProgress(record.getSize());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ScoreHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView countView;
        TextView percentView;
        ProgressBar progressBar;

        public ScoreHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.start_score_row_title);
            countView = (TextView) itemView.findViewById(R.id.start_score_row_count);
            percentView = (TextView) itemView.findViewById(R.id.start_score_row_percent);
            progressBar = (ProgressBar) itemView.findViewById(R.id.start_score_row_progress);
        }
    }
}
