package phrases;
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

/*This class shows the phrases with their translations and plays the audio of a phrase when its
* button is clicked. */
public class PhraseAdapter extends RecyclerView.Adapter{
    private final Context context;

    boolean autoPlay = true;

    MediaPlayer player;

    /**
     * Holds the most recently bound row, which need not be the row whose button was clicked.
     */
    PhraseViewHolder currentHolder;
    // Reference to the data model. In this case, it's an ArrayList of Phrase items
    private static ArrayList<Phrase> phrases;
    public PhraseAdapter(Context context, ArrayList<Phrase> phrases) {
        this.context = context;
        this.phrases = phrases;
    }



    /**
     * Does nothing until something has played. Otherwise it stops and frees the player and resets
     * the button label on currentHolder.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            currentHolder.listenButton.setText("Dinle");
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
                releasePlayer();
            }
        });
    }

    public class PhraseViewHolder extends RecyclerView.ViewHolder {
        public TextView phraseText;
        public TextView translationText;
        Button listenButton;

        // we define a constructor that takes the View argument and
        // invokes the superclass constructor with that View
        // When we instantiate the PhraseViewHolder, we call this constructor
        public PhraseViewHolder(View view) {
            super(view);
            phraseText = view.findViewById(R.id.item_phrase);
            translationText = view.findViewById(R.id.item_translation);
            listenButton = view.findViewById(R.id.listen_button);
        }
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    /*
    * This method takes a view holder and the position of the item in the data set.
    * Then it takes the corresponding data and uses it with the view to show the data on the
    * screen.
    * The position is simply the element's index in the data set.
    * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The phrase at this position
        Phrase clickedItem = phrases.get(position);
        // Set the appropriate phrase and the translation at the given position's text
        currentHolder = (PhraseViewHolder) holder;
        currentHolder.phraseText.setText(clickedItem.getPhrase());
        currentHolder.translationText.setText(clickedItem.getTranslation());

        // Each bind replaces the listener, so a recycled row plays the phrase now at its position.
        currentHolder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop any playing audio before starting this phrase's audio
                releasePlayer();
                // The earlier release keeps at most one player alive at a time.
                player = MediaPlayer.create(context, clickedItem.getAudioResId());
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Specify the layout of a row
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row itself.
        View listItem= layoutInflater.inflate(R.layout.audio_list_item, parent, false);
        return new PhraseViewHolder(listItem);
    }

}
