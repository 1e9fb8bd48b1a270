/*
 * Binds Sentence objects to list rows and plays a row's raw audio clip when its button is pressed.
 * The adapter keeps at most one MediaPlayer at a time: each press stops and releases the previous
 * player before creating a new one. The player is released again when the clip completes or when
 * the RecyclerView is detached from its window.
 */
package app.dative;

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

    private final Context context;
    /**
     * Static, so it is shared by every instance, and each constructor call replaces the list that
     * all adapters read.
     */
    private static ArrayList sentences;
    /**
     * Set on every bind, so it refers to the most recently bound row; resetPlayer relabels that
     * row's button.
     */
    SentenceHolder currentHolder;
    MediaPlayer mediaPlayer;
    boolean enabled = true;

    public SentenceAdapter(Context context, ArrayList theSentences) {
        this.context = context;
        this.sentences = theSentences;
    }

    public class SentenceHolder extends RecyclerView.ViewHolder {
        public TextView sentenceText;
        public TextView translationText;
        Button playButton;

        public SentenceHolder(View view) {
            super(view);
            sentenceText = view.findViewById(R.id.sentence_text);
            translationText = view.findViewById(R.id.translation_text);
            playButton = view.findViewById(R.id.play_button_2);
        }
    }

    @Override
    public int getItemCount() {
        return this.sentences.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Sentence sentence = (Sentence) sentences.get(position);
        currentHolder = (SentenceHolder) holder;
        currentHolder.sentenceText.setText(sentence.getText());
        currentHolder.translationText.setText(sentence.getTranslation());
        currentHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayer(SentenceAdapter.this);
                // Uses the resource id captured when this row was bound, so the clip matches the
                // row that was clicked even after currentHolder has moved to another row.
                mediaPlayer = MediaPlayer.create(contextOf(SentenceAdapter.this), sentence.getResId());
                // On completion the player is released and cleared, so the next press starts with
                // a null mediaPlayer.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer(SentenceAdapter.this);
                    }
                });
                mediaPlayer.start();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.audio_list_item, parent, false);
        return new SentenceHolder(view);
    }

    static Context contextOf(SentenceAdapter adapter) {
        return adapter.context;
    }

    static void stopPlayer(SentenceAdapter adapter) {
        adapter.resetPlayer();
    }

    /**
     * Releasing and then nulling the player keeps repeated calls harmless, because a second call
     * finds null and does nothing.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentHolder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Leaving the window releases any clip still playing, so audio does not outlive
                // the list.
                resetPlayer();
            }
        });
    }
}
