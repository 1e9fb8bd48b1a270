/*
 * Shows each phrase's text and translation in a row whose button plays the phrase's raw audio
 * through one shared MediaPlayer. A new click, the end of a clip and detaching the list from its
 * window all go through stopPlayback, so an older player is released before another is created.
 */
package app.phrases7;

import app.phrases.Phrase;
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

public class PhraseAdapter extends RecyclerView.Adapter
{
	/**
	 * Static, so every adapter shares the list given to the latest constructor call.
	 */
	private static ArrayList phrases;
	/**
	 * Holder most recently bound; stopPlayback resets the button label on it.
	 */
	PhraseHolder holder;
	MediaPlayer mediaPlayer;
	boolean enabled = true;
	private final Context context;

	public PhraseAdapter(Context context, ArrayList phrases)
	{
		this.context = context;
		PhraseAdapter.phrases = phrases;
	}

	// Stops and releases the current recording, if any
	private void stopPlayback()
	{
		// The null check makes a second call, such as detach after completion, do nothing.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			holder.playButton.setText("Dinle");
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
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
	public int getItemCount()
	{
		return phrases.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		final Phrase phrase = (Phrase) phrases.get(position);
		holder = (PhraseHolder) viewHolder;
		holder.sourceText.setText(phrase.getText());
		holder.translationText.setText(phrase.getTranslation());
		// Reset on every bind because holders are reused; the captured phrase ties the click to
		// this row's clip.
		holder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopPlayback();
				mediaPlayer = MediaPlayer.create(context, phrase.getAudioResId());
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
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// That string is the layout inflater service name; attachToRoot is false because
		// RecyclerView adds the row itself.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		return new PhraseHolder(inflater.inflate(R.layout.audio_list_item, parent, false));
	}

	public class PhraseHolder
	  extends RecyclerView.ViewHolder
	{
	  public TextView sourceText;
	  Button playButton;
	  public TextView translationText;
	  
	  public PhraseHolder(View view)
	  {
	    super(view);
	    sourceText = ((TextView)view.findViewById(R.id.sentence_text));
	    translationText = ((TextView)view.findViewById(R.id.translation_text));
	    playButton = ((Button)view.findViewById(R.id.play_button_2));
	  }
	}
}
