/*
 * Shows a list of Phrase entries as rows that each display a text and its translation, and plays a
 * row's audio when its button is clicked. A single MediaPlayer is shared by all rows, so starting
 * a clip first releases any clip already playing. The player is also released when playback
 * finishes and when the RecyclerView is detached from its window. The list is kept in a static
 * field that each new adapter overwrites.
 */
package app.phrases;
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

public class PhraseAdapter extends RecyclerView.Adapter {

    /**
     * Set to true here and not read anywhere in this class.
     */
    boolean enabled = true;

    /**
     * The holder bound most recently. It is overwritten on every bind, so it is not necessarily
     * the row whose clip is playing.
     */
    PhraseViewHolder holder;

    MediaPlayer player;

    /**
     * Static, so every adapter instance reads whichever list was passed to the most recent
     * constructor.
     */
    private static ArrayList phrases;

    private final Context context;

    public PhraseAdapter(Context context, ArrayList phrases) {
        this.context = context;
        PhraseAdapter.phrases = phrases;
    }

    /**
     * Safe to call repeatedly: nulling the field turns later calls into no-ops. holder is non-null
     * whenever player is, because a player is only created from a click listener that
     * onBindViewHolder installs after it sets holder.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
            this.holder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stops and frees playback when the list leaves the screen, so a clip does not keep
        // playing after its row is gone.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                PhraseAdapter.this.releasePlayer();
            }
        });
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhraseViewHolder phraseViewHolder = (PhraseViewHolder)viewHolder;
        this.holder = phraseViewHolder;
        // Final, so the click listener below plays this position's clip even after the holder is
        // rebound.
        final Phrase phrase = (Phrase)phrases.get(position);
        phraseViewHolder.titleView.setText(phrase.getText());
        phraseViewHolder.subtitleView.setText(phrase.getTranslation());
        phraseViewHolder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Release first so at most one player exists; clicking another row mid-clip stops
                // the previous clip.
                PhraseAdapter.this.releasePlayer();
                PhraseAdapter.this.player = MediaPlayer.create(PhraseAdapter.this.context, phrase.getAudioResId());
                PhraseAdapter.this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Frees the finished player and resets the button label, leaving the next
                        // click to create a new player.
                        PhraseAdapter.this.releasePlayer();
                    }
                });
                PhraseAdapter.this.player.start();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context given to the constructor, so rows are inflated with that context's
        // resources.
        LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new PhraseViewHolder(layoutInflater.inflate(R.layout.audio_list_item, parent, false));
    }

    /**
     * Looks up the row's views once at creation so binding only sets their text and click
     * listener.
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder {

        Button playButton;

        public TextView subtitleView;

        public TextView titleView;

        public PhraseViewHolder(View view) {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.phrase_title);
            this.subtitleView = (TextView)view.findViewById(R.id.phrase_subtitle);
            this.playButton = (Button)view.findViewById(R.id.playBtn);
        }
    }
}
