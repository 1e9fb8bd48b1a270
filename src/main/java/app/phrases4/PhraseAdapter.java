/*
 * Binds Phrase items from a list into audio_list_item rows and plays each row's audio when its
 * button is pressed. One MediaPlayer field is shared by all rows: a click releases any current
 * player before creating a new one, so at most one clip plays at a time. The player is released
 * again when playback completes or when the RecyclerView is detached from its window.
 */
package app.phrases4;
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

    private final Context context;
    /**
     * Last holder passed to onBindViewHolder; releasePlayer restores the button label on this
     * holder, whichever row's clip was playing.
     */
    PhraseViewHolder holder;
    /**
     * Static, so each constructor call replaces the list for every adapter instance; getItemCount
     * and onBindViewHolder read whichever list was passed last.
     */
    private static ArrayList phrases;
    MediaPlayer player;
    boolean enabled = true;

    public PhraseAdapter(Context context, ArrayList phrases) {
        this.context = context;
        PhraseAdapter.phrases = phrases;
    }

    public class PhraseViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView translation;
        Button playButton;

        public PhraseViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.phrase);
            translation = view.findViewById(R.id.translation);
            playButton = view.findViewById(R.id.listen_btn);
        }
    }

    /**
     * Stops and frees the player, then nulls it so later calls do nothing until a new clip starts;
     * the null check makes repeated calls from click, completion and detach harmless.
     */
    private void releasePlayer() {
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
        // The listener sits on the RecyclerView itself, so audio stops once the whole list leaves
        // the window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                releasePlayer();
            }
        });
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Phrase phrase = (Phrase) phrases.get(i);
        holder = (PhraseViewHolder) viewHolder;
        holder.title.setText(phrase.getGerman());
        holder.translation.setText(phrase.getTurkish());
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Release the player first if it is already playing something.
                releasePlayer();
                // Uses the resource id of the Phrase bound at position i, which this listener
                // captured when the row was bound.
                player = MediaPlayer.create(context, phrase.getResourceId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        releasePlayer();
                    }
                });
                player.start();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new PhraseViewHolder(inflater.inflate(R.layout.audio_list_item, parent, false));
    }

}
