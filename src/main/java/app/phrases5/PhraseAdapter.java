/*
 * Shows Phrase objects as RecyclerView rows with German text, Turkish translation and a listen
 * button, and plays each phrase's audio through one shared MediaPlayer. onCreateViewHolder
 * inflates rows into PhraseHolder objects and onBindViewHolder fills them and wires the button.
 * stopPlayer is where the player is stopped and released: before a new clip starts, when a clip
 * ends, and when the list leaves the window.
 */
package app.phrases5;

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
     * Static, so every adapter instance reads the list passed to the most recent constructor call.
     */
    private static ArrayList phrases;
    private final Context context;
    MediaPlayer player;
    /**
     * Whichever holder onBindViewHolder bound last; stopPlayer relabels that holder's button.
     */
    PhraseHolder holder;
    boolean enabled= true;

    public PhraseAdapter(Context context, ArrayList phrases){
        this.context = context;
        PhraseAdapter.phrases = phrases;
    }

    /**
     * The null check makes repeat calls do nothing, so completion, detach and a new click can each
     * call it.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            holder.listenButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Detaching the RecyclerView from its window stops and releases any playing clip, so audio
        // does not go on once the list is gone.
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
    public int getItemCount()
    {
        return phrases.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

        Phrase phrase = (Phrase) phrases.get(i);

        holder = (PhraseHolder) vh;

        holder.phraseText.setText(phrase.getGerman());
        holder.translationText.setText(phrase.getTurkish());

        holder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first means at most one MediaPlayer exists even when several listen
                // buttons are tapped in a row.
                stopPlayer();
                player = MediaPlayer.create(context, phrase.getAudioResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                    }
                });
                player.start();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View v = inflater.inflate(R.layout.audio_list_item, vg, false);

        RecyclerView.ViewHolder vh = new PhraseHolder(v);

        return vh;
    }


    public class PhraseHolder extends RecyclerView.ViewHolder {

        public TextView phraseText;
        public TextView translationText;
        Button listenButton;

        public PhraseHolder(View v) {
            super(v);

            phraseText = (TextView) v.findViewById(R.id.sentence_text);
            translationText = (TextView) v.findViewById(R.id.translation_text);
            listenButton = (Button) v.findViewById(R.id.play_button_2);
        }

    }
}
