/*
 * Binds a list of Sentence items into rows that each hold two text views and a play button, and
 * plays the row's audio clip through one MediaPlayer shared by the whole adapter. Pressing any
 * play button first releases the current player, so only one clip plays at a time. The player is
 * also released when a clip ends and when the RecyclerView leaves its window. The list is kept in
 * a static field, so a newer adapter instance replaces the list that every instance reads.
 */
package ui.sentences;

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

public class SentenceAdapter extends RecyclerView.Adapter {
    MediaPlayer player;
    boolean enabled = true;
    private static ArrayList sentences;
    private final Context context;
    /**
     * The row bound most recently in onBindViewHolder; releasePlayer resets the button label on
     * this row.
     */
    SentenceViewHolder holder;

    public SentenceAdapter(Context context, ArrayList sentences){
        this.context = context;
        SentenceAdapter.sentences = sentences;
    }

    /**
     * Stops and frees the player and clears the field, so a second call does nothing; it also does
     * nothing when no clip is loaded.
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
        // When the list leaves the window, for example because its fragment view is destroyed, any
        // playing clip is stopped and freed.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SentenceAdapter.SentenceViewHolder viewHolder = new SentenceAdapter.SentenceViewHolder(layoutInflater.inflate(R.layout.audio_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is raw, so each element is cast back to Sentence here.
        Sentence sentence = (Sentence) sentences.get(position);

        this.holder = (SentenceViewHolder)holder;
        this.holder.sentenceView.setText(sentence.getSentenceText());
        this.holder.translationView.setText(sentence.getTranslationText());

        this.holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                // A fresh player is built for each tap from this row's raw resource, after
                // releasePlayer has freed the previous one.
                player = MediaPlayer.create(context, sentence.getAudioResId());
                // Releasing on completion sets the field back to null, so the next tap starts from
                // a clean state.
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
    public int getItemCount() {
        return sentences.size();
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder {
        public TextView sentenceView, translationView;
        Button playButton;
        public SentenceViewHolder(View itemView) {
            super(itemView);
            this.sentenceView = (TextView)itemView.findViewById(R.id.sentence_text);
            this.translationView = (TextView)itemView.findViewById(R.id.translation_text);
            this.playButton = (Button)itemView.findViewById(R.id.play_button_2);
        }
    }
}
