/*
 * Shows a list of Sentence objects as rows inflated from item_sentence, each with German text,
 * Turkish text and a listen button. The rows share one MediaPlayer field. A press releases any
 * clip that is playing before it creates and starts the row's own clip. That player is released
 * again when the clip completes or when the RecyclerView detaches from its window.
 */
package app.grammar2;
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

public class SentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Static, so every adapter instance reads the list given to the most recently constructed one.
     */
    private static ArrayList sentences;
    /**
     * Null whenever nothing is playing; because all rows share this one field, only one clip plays
     * at a time.
     */
    MediaPlayer player;
    /**
     * Overwritten on every bind with the latest bound row; resetPlayer relabels this row's button.
     */
    SentenceHolder holder;
    boolean enabled = true;

    public SentenceAdapter(Context context, ArrayList sentences) {
        this.context = context;
        SentenceAdapter.sentences = sentences;
    }

    public class SentenceHolder extends RecyclerView.ViewHolder {
        public TextView germanText;
        public TextView turkishText;
        Button listenButton;

        public SentenceHolder(View view) {
            super(view);
            germanText = (TextView) view.findViewById(R.id.germanSentence);
            turkishText = (TextView) view.findViewById(R.id.turkishSentence);
            listenButton = (Button) view.findViewById(R.id.listenButton);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new SentenceHolder(inflater.inflate(R.layout.item_sentence, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // List index equals adapter position; each element is cast to Sentence here.
        final Sentence sentence = (Sentence) sentences.get(position);

        this.holder = (SentenceHolder) holder;

        ((SentenceHolder) holder).germanText.setText(sentence.getGerman());
        ((SentenceHolder) holder).turkishText.setText(sentence.getTurkish());

        ((SentenceHolder) holder).listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases a clip started from any row, so pressing a second button cuts off the
                // first clip rather than overlapping it.
                resetPlayer();
                player = MediaPlayer.create(context, sentence.getAudioResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Clears the field when the clip ends, so the next press finds a null
                        // player.
                        resetPlayer();
                    }
                });
                player.start();
            }
        });
    }

    /**
     * Does nothing when player is null; otherwise it stops and releases the native player, nulls
     * the field, and sets the label on the last bound row.
     */
    private void resetPlayer() {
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
        // Detaching the list from its window releases any playing clip, so audio does not keep
        // running after the screen goes away.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                resetPlayer();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so the count follows the most recently constructed adapter.
        return sentences.size();
    }
}
