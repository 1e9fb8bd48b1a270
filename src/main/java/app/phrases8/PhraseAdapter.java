/*
 * Feeds a RecyclerView with Phrase rows, each showing the German and Turkish text and a button
 * that plays the phrase's audio. onCreateViewHolder inflates a row and PhraseViewHolder caches its
 * views, then onBindViewHolder fills them and wires the button. The adapter keeps at most one
 * MediaPlayer in player. Each click first calls stopPlayer and then creates and starts a new
 * player. stopPlayer also runs when playback ends or when the RecyclerView leaves its window.
 */
package app.phrases8;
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
    MediaPlayer player;
    boolean enabled = true;
    private final Context context;

    private static ArrayList phrases;


    public PhraseAdapter(Context context, ArrayList phrases) {
        this.context = context;
        this.phrases = phrases;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1. Inflate the layout
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.phrase_design, parent, false);

        // 2. Create and return a new ViewHolder
        return new PhraseViewHolder(view);
    }


    /**
     * Only the holder from the latest onBindViewHolder call is kept here, and stopPlayer resets
     * the button text of this holder.
     */
    PhraseViewHolder boundHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Phrase phrase = (Phrase) phrases.get(position);
        boundHolder = (PhraseViewHolder) holder;

        boundHolder.germanText.setText(phrase.getGerman());
        boundHolder.turkishText.setText(phrase.getTurkish());

        // Each bind replaces the button's listener, so a recycled holder plays the phrase it was
        // last bound to, captured from the local phrase.
        boundHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop any currently playing audio
                stopPlayer();

                // Start current audio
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





    public class PhraseViewHolder extends RecyclerView.ViewHolder {
        public TextView germanText;
        public TextView turkishText;

        Button playButton;



        public PhraseViewHolder(View itemView) {
            super(itemView);

            germanText = (TextView) itemView.findViewById(R.id.germanSentence);
            turkishText = (TextView) itemView.findViewById(R.id.turkishSentence);
            playButton = (Button) itemView.findViewById(R.id.playButton);
        }
    }


    @Override
    public int getItemCount() {
        return phrases.size();
    }

    /**
     * The null check makes repeated calls, such as completion followed by detach, do nothing after
     * the first. player is non-null only after a click, which needs an earlier bind, so
     * boundHolder is set whenever the body runs. Releasing frees the player, and setting it to
     * null marks that no clip is playing.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            boundHolder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stops audio when the RecyclerView is detached from its window, so a clip does not keep
        // playing after the list leaves the screen.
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
