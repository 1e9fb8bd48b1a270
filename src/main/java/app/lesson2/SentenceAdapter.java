/*
 * Binds each Sentence to a row and plays its audio when the row's button is pressed, with one
 * MediaPlayer shared by all rows. A click stops and releases any current player, records the
 * clicked holder, creates a player for the sentence's resource and starts it. Playback is ended by
 * stopPlayer, either when the clip completes or when the RecyclerView is detached from the window,
 * and stopPlayer also sets the recorded holder's button text back to "Dinle".
 */
package app.lesson2;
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

public class SentenceAdapter extends RecyclerView.Adapter {
    /**
     * Static, so the list is shared by every adapter instance, and each constructor call replaces
     * it.
     */
    private static ArrayList sentences;
    private final Context context;
    boolean ready = true;
    MediaPlayer mediaPlayer;
    /**
     * Always set before mediaPlayer is assigned in the click handler, so whenever stopPlayer finds
     * a non-null player this holder is set too.
     */
    SentenceViewHolder currentHolder;

    public class SentenceViewHolder extends RecyclerView.ViewHolder {
        public TextView germanText;
        Button playButton;
        public TextView turkishText;

        public SentenceViewHolder(View view) {
            super(view);
            this.germanText = view.findViewById(R.id.germanWordSentence);
            this.turkishText = view.findViewById(R.id.turkishWordSentence);
            this.playButton = view.findViewById(R.id.playButton);
        }
    }

    public SentenceAdapter(Context context, ArrayList sentenceList) {
        this.context = context;
        sentences = sentenceList;
    }

    private void stopPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            // Clearing the field makes a second call a no-op, for example when completion and
            // detachment both call stopPlayer.
            this.mediaPlayer = null;
            this.currentHolder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is on the RecyclerView itself, so leaving the screen stops any clip still
        // playing.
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
        return sentences.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final Sentence sentence = (Sentence) sentences.get(i);
        // The holder being bound; a click records it, and stopPlayer later uses it to reset a label.
        final SentenceViewHolder holder = (SentenceViewHolder) viewHolder;
        holder.germanText.setText(sentence.getGerman());
        holder.turkishText.setText(sentence.getTurkish());
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayer();
                currentHolder = holder;
                mediaPlayer = MediaPlayer.create(context, sentence.getAudioResId());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                    }
                });
                mediaPlayer.start();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        return new SentenceViewHolder(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sentence_list_item, viewGroup, false));
    }
}
