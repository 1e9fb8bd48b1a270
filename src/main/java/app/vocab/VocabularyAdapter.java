/*
 * Binds a list of Word entries to audio_list_item rows, showing each word and meaning and playing
 * its audio when the row's button is clicked. The adapter keeps one MediaPlayer in player: each
 * click releases the previous one before creating the next, and the same release runs when
 * playback completes or the RecyclerView is detached from its window. Releasing also resets the
 * label on the button of the holder field, which is the holder from the most recent bind.
 */
package app.vocab;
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

public class VocabularyAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Static, so every instance reads the list passed to the latest constructor call.
     */
    private static ArrayList words;
    /**
     * The current player, or null when nothing is playing or it has been released.
     */
    MediaPlayer player;
    /**
     * Set by each onBindViewHolder call; releasePlayer changes this holder's button label.
     */
    WordHolder holder;
    boolean autoPlay = true;

    public VocabularyAdapter(Context context, ArrayList words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View listItem = inflater.inflate(R.layout.audio_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new WordHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below captures this row's Word.
        final Word word = (Word)words.get(position);
        WordHolder wordHolder = (WordHolder) holder;
        this.holder = wordHolder;
        wordHolder.wordView.setText(word.getWord());
        wordHolder.meaningView.setText(word.getMeaning());

        wordHolder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before create so that reassigning player never drops a reference to a
                // player that was not yet released.
                stopPlayback();
                // A fresh player is created on each click and is released when it ends, on the
                // next click, or when the list leaves the window.
                player = MediaPlayer.create(context, word.getAudioResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayback();
                    }
                });
                player.start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * A no-op when player is null, so completion, a later click and window detach can each call it
     * in any order without a second release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            holder.listenButton.setText("Dinle");
        }
    }

    private void stopPlayback() {
        releasePlayer();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // When the RecyclerView leaves the window, any audio still playing is stopped and freed.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopPlayback();
            }
        });
    }

    /**
     * Looks up the row's three views once per inflated row, so binding only sets text and
     * listeners on the cached references.
     */
    public class WordHolder extends RecyclerView.ViewHolder {

        public TextView wordView;
        public TextView meaningView;
        Button listenButton;

        public WordHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.word);
            meaningView = (TextView) itemView.findViewById(R.id.meaning);
            listenButton = (Button) itemView.findViewById(R.id.listen_btn);
        }
    }
}
