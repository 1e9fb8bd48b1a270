/*
 * Binds each phrase to a row that shows its sentence and translation, and plays the phrase's audio
 * when the row's button is pressed. A click first releases any clip already playing through
 * stopPlayback, then creates a MediaPlayer for the phrase's resource and starts it. A single
 * mediaPlayer field serves every row. The player is released when a clip ends or when the list
 * leaves the window.
 */
package app.ui.phrases;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import com.EvriRo.EvriRoAlmancaA2.R;

public class PhraseAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance reads the list given to the newest constructor.
     */
    private static ArrayList phrases;
    boolean autoPlay = true;
    /**
     * Holds the holder bound last, not the one clicked, and stopPlayback resets that holder's
     * button text.
     */
    PhraseViewHolder currentHolder;
    MediaPlayer mediaPlayer;
    private final Context context;

    public PhraseAdapter(Context context, ArrayList phrases) {
        this.context = context;
        PhraseAdapter.phrases = phrases;
    }

    static Context getContext(PhraseAdapter adapter) {
        return adapter.context;
    }

    static void stopAndReset(PhraseAdapter adapter) {
        adapter.stopPlayback();
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw list returns Object, so an element that is not an AudioPhrase throws
        // ClassCastException here.
        final AudioPhrase phrase = (AudioPhrase) phrases.get(position);
        currentHolder = (PhraseViewHolder) holder;
        currentHolder.sourceView.setText(phrase.getSource());
        currentHolder.translationView.setText(phrase.getTranslation());

        // A recycled holder gets a fresh listener on each bind, and that listener captures this
        // row's phrase.
        currentHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing first keeps only one player alive; without it, the old player would
                // keep playing with nothing left to reach it.
                stopAndReset(PhraseAdapter.this);
                PhraseAdapter.this.mediaPlayer = MediaPlayer.create(PhraseAdapter.getContext(PhraseAdapter.this), phrase.getAudioResId());
                // Completion releases the player, so it is freed without another click.
                PhraseAdapter.this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopAndReset(PhraseAdapter.this);
                    }
                });
                PhraseAdapter.this.mediaPlayer.start();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds each row itself.
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new PhraseViewHolder(linflater.inflate(R.layout.audio_list_item, parent, false));
    }

    private void stopPlayback() {
        // Stops, releases, then nulls the field, so repeated calls skip the block.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentHolder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stops playback when the RecyclerView is removed from the window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAndReset(PhraseAdapter.this);
            }
        });
    }

    public class PhraseViewHolder extends RecyclerView.ViewHolder {
        public TextView sourceView;
        public TextView translationView;
        Button playButton;

        public PhraseViewHolder(View itemView) {
            super(itemView);
            this.sourceView = (TextView) itemView.findViewById(R.id.sentence_text);
            this.translationView = (TextView) itemView.findViewById(R.id.translation_text);
            this.playButton = (Button) itemView.findViewById(R.id.play_button_2);
        }
    }
}
