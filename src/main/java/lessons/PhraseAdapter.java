/*
 * Binds Phrase items to RecyclerView rows and plays each row's audio clip from its button.
 * onBindViewHolder fills the two texts and sets a click listener that first calls stopPlayback,
 * then creates and starts a new MediaPlayer. The clip finishing and the list leaving its window
 * also call stopPlayback. At most one player exists at a time, held in the mediaPlayer field that
 * all rows share.
 */
package lessons;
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

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> {

    /**
     * Caches the two text views and the play button of one item_phrase row, so binding needs no
     * view lookups.
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder{
        public TextView turkishText;
        public TextView germanText;
        Button playButton;


        public PhraseViewHolder(View itemView) {

            super(itemView);

            turkishText = (TextView) itemView.findViewById(R.id.turkish_TextView);
            germanText = (TextView) itemView.findViewById(R.id.german_TextView);

            playButton = (Button) itemView.findViewById(R.id.listenButton);

        }

    }

    MediaPlayer mediaPlayer;
    boolean isPlaying = true;

    /**
     * Static, so every adapter instance reads the list most recently passed to any constructor.
     */
    private static ArrayList<Phrase> phraseItems;
    private final Context context;
    /**
     * Holder of the last row bound; stopPlayback resets the button label on this holder.
     */
    PhraseViewHolder currentHolder;

    public PhraseAdapter(Context context,ArrayList<Phrase> phraseList){
        this.context = context;
        this.phraseItems = phraseList;
    }

    /**
     * Clearing the field makes repeated calls no-ops, and the null check covers calls made before
     * any clip has started.
     */
    private void stopPlayback(){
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
        // Registered on the RecyclerView itself, so any playing clip is stopped once the list is
        // removed from its window.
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


    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View phraseView = inflater.inflate(R.layout.item_phrase,parent,false);

        PhraseViewHolder viewHolder = new PhraseViewHolder(phraseView);

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(PhraseViewHolder holder, int position) {

        // Get the data model based on position

        final Phrase phrase = phraseItems.get(position);

        currentHolder = holder;

        // Set item views based on your views and data model
        TextView turkishTextView =  holder.turkishText;
        TextView germanTextView =  holder.germanText;


        turkishTextView.setText(phrase.getTurkish());
        germanTextView.setText(phrase.getGerman());

        Button button = holder.playButton;

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){

                // Tapping a second row while a clip plays cuts the first clip off before the new
                // one starts.
                stopPlayback();

                // MediaPlayer.create hands back a player that is already prepared, so start can
                // follow without a prepare call.
                mediaPlayer = MediaPlayer.create(context,phrase.getAudioResId());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayback();
                    }
                });


                mediaPlayer.start();
            }
        });



    }

    @Override
    public int getItemCount() {
        return phraseItems.size();
    }
}
