/*
 * Feeds a RecyclerView with question/answer rows and plays at most one audio clip at a time.
 * onCreateViewHolder inflates each row, and the view holder caches its two text views and its
 * listen button. onBindViewHolder fills those views from a QuizItem and wires the button to start
 * a MediaPlayer on that item's raw resource. stopPlayer is shared by the button, the clip's
 * completion callback and the RecyclerView's detach listener, so a new play, a finished clip or
 * the list leaving the window each release the current player and reset the label on
 * currentHolder's button.
 */
package app.quiz11;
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

public class QuizAdapter extends RecyclerView.Adapter {
    
    private final Context context; 

    /**
     * The one active player shared by every row. It is null when nothing is playing, and
     * stopPlayer checks this before releasing.
     */
    MediaPlayer player;

	
	/**
	 * Holder most recently passed to onBindViewHolder. stopPlayer resets the label on this
	 * holder's button.
	 */
	QuizViewHolder currentHolder;
	boolean enabled=true; 

	/**
	 * Static, so every instance reads the list given to the most recently constructed adapter.
	 */
	private static ArrayList items;

    public QuizAdapter(Context context, ArrayList items) {
        this.context = context;
						this.items = items;
    }

    /**
     * Stops, releases and then nulls the player, so its resources are freed and a second call does
     * nothing.
     */
    private void stopPlayer() {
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
        // Listens on the RecyclerView itself, so playback stops once the list is detached from its
        // window.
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
						return items.size();	}

    @Override
 public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int positione) {
		QuizItem item = (QuizItem) items.get(positione);
        currentHolder = (QuizViewHolder) holder;
        currentHolder.questionView.setText(item.getQuestion());
		currentHolder.answerView.setText(item.getAnswer());

        currentHolder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first keeps at most one clip playing. Pressing the same button twice
                // restarts the clip from the beginning.
                stopPlayer();
                // MediaPlayer.create returns a player already prepared from the row's raw
                // resource, so start can follow directly.
                player = MediaPlayer.create(context, item.getResId());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases the player as soon as the clip ends, without waiting for
                        // another click.
                        stopPlayer();
                    }
                });
                player.start();
            }
	    });
            }

   @Override
       public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // attachToRoot is false because RecyclerView attaches the row view itself; parent only
           // supplies the layout params.
           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           View v = inflater.inflate(
			 
             R.layout.quiz_item, parent, false);
			RecyclerView.ViewHolder vh = new QuizViewHolder(v);
	
	return vh;
	}
	 public class QuizViewHolder extends RecyclerView.ViewHolder {
	
            public TextView questionView; 
            public TextView answerView;
            Button listenButton;
    
    	/**
    	 * Looks up the three views once per row, so binding does not search the view tree again.
    	 */
    	public QuizViewHolder(View itemView) {
			    
			    		      
                super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.question); 
            answerView = (TextView) itemView.findViewById(R.id.answer);
            listenButton = (Button) itemView.findViewById(R.id.listenButton);

			
			 }
			 }
			 }
