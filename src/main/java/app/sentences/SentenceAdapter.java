/*
 * Shows Sentence objects as list rows and plays each row's audio when asked. onCreateViewHolder
 * inflates a row. onBindViewHolder fills the row's two text views and sets a click listener that
 * releases any current player, creates a new one from the sentence's raw resource and starts it.
 * One MediaPlayer field serves every row, so only one clip plays at a time. The player is released
 * when a clip finishes or when the RecyclerView leaves its window.
 */
package app.sentences;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SentenceAdapter extends RecyclerView.Adapter {
    /**
     * Set by the constructor and read by getItemCount and onBindViewHolder. Elements are cast to
     * Sentence at bind time, so any other element type fails there.
     */
    private static ArrayList sentences;
    /**
     * The holder bound most recently; releasePlayer resets the label on this holder's button.
     */
    SentenceViewHolder holder;

    public class SentenceViewHolder extends RecyclerView.ViewHolder {
        Button playButton;
        public TextView sentenceText;
        public TextView translationText;

        public SentenceViewHolder(android.view.View itemView) {
            super(itemView);
            this.sentenceText = itemView.findViewById(R.id.textViewTitle);
            this.translationText = itemView.findViewById(R.id.textViewTitle3);
            this.playButton = itemView.findViewById(R.id.buttonPlay);
        }
    }

    MediaPlayer mediaPlayer;
    boolean playEnabled = true;

    @Override
    public int getItemCount() {
        return SentenceAdapter.sentences.size();
    }


    private void releasePlayer()
    {
        // Null means nothing is playing, so later calls do nothing. For example, the completion
        // listener clears the player, and a later detach then finds null and skips the block.
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            holder.playButton.setText("Dinle");



        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                // Stops and frees the audio once the list leaves the window, so a clip does not
                // keep playing after the screen is gone.
                releasePlayer();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Sentence sentence = (Sentence) SentenceAdapter.sentences.get(position);
        this.holder = (SentenceViewHolder) holder;
        this.holder.sentenceText.setText(sentence.getTitle());
        this.holder.translationText.setText(sentence.getTranslation());
        this.holder.playButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Releasing first keeps a single player alive: tapping a second row partway
                // through a clip stops the first clip before the new one starts.
                releasePlayer();

                mediaPlayer = MediaPlayer.create(context, sentence.getAudioResId());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        releasePlayer();
                    }
                });

                mediaPlayer.start();

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new SentenceViewHolder(inflater.inflate(R.layout.item, parent, false));
    }

    public SentenceAdapter(Context context, ArrayList sentence1) {
        this.context = context;
        sentences = sentence1;

    }

    private final Context context;

}
