/*
 * Shows a list of Phrase objects as rows with German text, Turkish text and a listen button, and
 * plays each phrase's raw audio through one shared MediaPlayer. onCreateViewHolder inflates a row,
 * and PhraseViewHolder finds its three views. onBindViewHolder fills them and attaches the click
 * handler. Each click first calls stopPlayer, so at most one clip plays at a time. Playback
 * completion, and the RecyclerView detaching from its window, also release the player.
 */
package app.phrases2;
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

/**
 * Adapter for the recyclerview
 */
public class PhraseAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares this list, and each constructor call replaces it
     * for all of them.
     */
    private static ArrayList phrases;
    private final Context context;
    MediaPlayer player;
    PhraseViewHolder holder;
    boolean enabled = true;


    public PhraseAdapter(Context c, ArrayList p) {
        this.context = c;
        phrases = p;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the rows
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_phrase_list_row, parent, false);
        return new PhraseViewHolder(v);
    }

    /**
     * Display german and turkish texts with play button
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, final int position) {
        // The list is a raw ArrayList, so each element is cast back to Phrase. The position ranges
        // from 0 to getItemCount() minus one.
        final Phrase phrase = (Phrase) phrases.get(position);
        holder = (PhraseViewHolder) rvHolder;
        // Sets german text
        holder.germanText.setText(phrase.getGerman());
        // Sets turkish text
        holder.turkishText.setText(phrase.getTurkish());
        // Plays the audio on click
        holder.listenButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Stop player whenever onclick
                stopPlayer();
                // Creates and prepares a new player for this row's raw audio id. The previous one
                // was already released by the stopPlayer call just above.
                player = MediaPlayer.create(context, phrase.getAudioResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases the player as soon as the clip ends, so a finished clip does
                        // not keep holding a player.
                        stopPlayer();
                    }
                });
                player.start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    public class PhraseViewHolder extends RecyclerView.ViewHolder {
        public TextView germanText;
        public TextView turkishText;
        Button listenButton;

        public PhraseViewHolder (View v) {
            super(v);
            germanText = v.findViewById(R.id.german);
            turkishText = v.findViewById(R.id.turkish);
            listenButton = v.findViewById(R.id.play);
        }
    }

    /**
     * The null check lets the completion handler, the next click and the detach listener all call
     * this in any order. Only the first call after playback starts does the work.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            // Sets the label on the button of the holder field.
            holder.listenButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Watching the RecyclerView's own attach state stops audio when the list leaves the
        // screen.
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
}
