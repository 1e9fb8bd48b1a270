/*
 * Shows each Phrase as a row with German text, Turkish text and a play button, and plays the
 * phrase's raw audio on tap. A single MediaPlayer field serves all rows, and resetPlayer is the
 * one place that stops and releases it. It runs before each new clip, when a clip completes and
 * when the RecyclerView leaves the window.
 */
package app.phrases6;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> {

    /**
     * Static, so every adapter instance shares one list; each constructor call replaces it, and
     * getItemCount and onBindViewHolder read whichever list was set last.
     */
    private static ArrayList<Phrase> phrases;
    private final Context context;
    boolean ready = true;
    /**
     * Overwritten on every bind, so it refers to the holder bound most recently.
     */
    PhraseViewHolder holder;
    MediaPlayer mediaPlayer;


    public PhraseAdapter(Context context, ArrayList phrases) {

        this.context = context;
        this.phrases = phrases;
    }


    /**
     * The null check makes repeat calls from tap, completion and detach do nothing once the player
     * is gone.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared because a released player cannot be restarted, and later calls must skip
            // this block.
            mediaPlayer = null;
            holder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops and releases the player when the list leaves the window, so audio does not
                // outlive the visible list.
                resetPlayer();
            }
        });
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    @Override
    public void onBindViewHolder(final PhraseViewHolder holder, final int listPosition) {
        final Phrase phrase = phrases.get(listPosition);

        this.holder = holder;
        holder.germanText.setText(phrase.getGerman());
        holder.turkishText.setText(phrase.getTurkish());

        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops any earlier clip first, so at most one clip plays at a time through this
                // adapter's field.
                resetPlayer();
                mediaPlayer = MediaPlayer.create(context, phrase.getAudioResId());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetPlayer();
                    }
                });
                mediaPlayer.start();

            }
        });
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.phrase_layout, parent, false);

        PhraseViewHolder viewHolder = new PhraseViewHolder(view);
        return viewHolder;
    }


    public class PhraseViewHolder extends RecyclerView.ViewHolder {

        public TextView germanText;
        public TextView turkishText;

        Button playButton;

        public PhraseViewHolder(View itemView) {
            super(itemView);
            this.germanText = (TextView) itemView.findViewById(R.id.german_text);
            this.turkishText = (TextView) itemView.findViewById(R.id.turkish_text);
            this.playButton = (Button) itemView.findViewById(R.id.play_button);
        }
    }
}
