/*
 * Binds a list of Phrase objects to rows that show the German and Turkish text and a play button.
 * A tap stops and releases any clip in progress, then creates a MediaPlayer for that phrase's
 * audio resource and starts it. All rows share the single player field, so at most one clip plays
 * at a time. The player is released again when the clip completes or when the RecyclerView is
 * detached from its window.
 */
package app.phrases3;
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
    boolean autoPlay = true;
    /**
     * The live MediaPlayer, or null when nothing is playing; resetPlayer relies on the null check
     * to decide whether there is anything to stop.
     */
    MediaPlayer player;
    /**
     * The holder passed to the most recent onBindViewHolder call; resetPlayer sets the label on
     * this holder's button.
     */
    PhraseViewHolder currentHolder;
    private static ArrayList phrases;

    public PhraseAdapter (Context context, ArrayList phrases){
        this.context=context;
        this.phrases=phrases;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new PhraseViewHolder(inflater.inflate(R.layout.row_phrase,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The phrase is final so the click listener below captures this row's phrase; when the row
        // is bound again, the listener is replaced.
        final Phrase phrase = (Phrase) phrases.get(position);

        currentHolder = (PhraseViewHolder) holder;
        currentHolder.germanText.setText(phrase.getGerman());
        currentHolder.turkishText.setText(phrase.getTurkish());

        currentHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resetting first means a tap during playback stops and releases the earlier clip
                // before the new one is created.
                resetPlayer();
                player = MediaPlayer.create(context,phrase.getAudioResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetPlayer();
                    }
                });
                player.start();
            }
        });
    }

    private void resetPlayer() {
        // Setting player to null makes a second call a no-op, for example when the clip completes
        // and the list is later detached, both of which call this method.
        if(player !=null){
            player.stop();
            player.release();
            player=null;
            currentHolder.playButton.setText("Dinle");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener watches the RecyclerView's own window attachment, so audio stops when the
        // list leaves the screen rather than playing on.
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
        // Counts the list reference passed to the constructor, so items added to that list later
        // are included.
        return phrases.size();
    }
    /**
     * Looks up the three row views once when a row is inflated, so each bind only sets text and a
     * listener.
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder
    {
        public TextView germanText;
        public TextView turkishText;
        Button playButton;

        public PhraseViewHolder(View view){
            super(view);

            germanText = (TextView) view.findViewById(R.id.germanTextView);
            turkishText = (TextView) view.findViewById(R.id.turkishTextView);
            playButton = (Button) view.findViewById(R.id.btnPlay);
        }
    }
}
