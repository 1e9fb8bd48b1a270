/*
 * Binds SongItem rows into a RecyclerView, showing the German and Turkish text, and plays audio
 * through one shared MediaPlayer. A tap stops any clip that is playing, remembers the tapped row's
 * holder and starts the new clip. When a clip completes, or the RecyclerView leaves its window,
 * the same stop path runs: it releases the player and resets the remembered row's button text.
 */
package app.phrases9;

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

/**
 * Shows each SongItem with its translation; a row's button plays its audio, and at most one clip
 * plays at a time.
 */
public class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares the list passed to the most recent constructor
     * call.
     */
    private static ArrayList items;
    private final Context context;
    MediaPlayer player;
    /**
     * Set just before each player is created, so whenever player is non-null, stopPlayer can use
     * holder.
     */
    SongViewHolder holder;

    public PlaylistAdapter(Context context, ArrayList items) {
        this.context = context;
        PlaylistAdapter.items = items;
    }

    /**
     * After stop and release the player is nulled, so a second call does nothing.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            holder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Listens on the RecyclerView itself, so playback stops when the whole list is detached
        // from its window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopPlayer();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every element must be a SongItem, or this cast throws ClassCastException.
        final SongItem item = (SongItem) items.get(position);
        final SongViewHolder holder = (SongViewHolder) viewHolder;
        holder.germanText.setText(item.getGerman());
        holder.turkishText.setText(item.getTurkish());
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayer();
                // Assigned after stopPlayer, so the previous row's button is reset before this row
                // replaces it.
                PlaylistAdapter.this.holder = holder;
                player = MediaPlayer.create(context, item.getAudioResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases the finished player, so the next tap starts from a null player.
                        stopPlayer();
                    }
                });
                player.start();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent without attaching, so the RecyclerView can add the row
        // itself.
        return new SongViewHolder(inflater.inflate(R.layout.audio_list_item, parent, false));
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView germanText;
        public TextView turkishText;
        Button playButton;

        public SongViewHolder(View view) {
            super(view);
            germanText = (TextView) view.findViewById(R.id.sentence_text);
            turkishText = (TextView) view.findViewById(R.id.translation_text);
            playButton = (Button) view.findViewById(R.id.play_button_2);
        }
    }
}
