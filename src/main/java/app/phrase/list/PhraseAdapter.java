/*
 * Binds a list of Phrase objects to RecyclerView rows and plays each phrase's audio clip on
 * request. onCreateViewHolder inflates a row, PhraseViewHolder caches its two text views and its
 * button, and onBindViewHolder fills them and wires the button. All rows share one MediaPlayer
 * field. Every click, every completion and the RecyclerView's detach go through stopPlayer, so the
 * old player is released before a new one is created.
 */
package app.phrase.list;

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

public class PhraseAdapter
  extends RecyclerView.Adapter
{
  private final Context context;
  /**
   * Holds Phrase elements; getItemCount and onBindViewHolder index into it by adapter position.
   */
  private static ArrayList phraseList;
  MediaPlayer mediaPlayer;
  /**
   * Last holder passed to onBindViewHolder; stopPlayer resets this holder's button label.
   */
  PhraseAdapter.PhraseViewHolder currentHolder;
  boolean enabled = true;
  
  public PhraseAdapter(Context context, ArrayList phraseList)
  {
    this.context = context;
    this.phraseList = phraseList;
  }
  
  /**
   * The null check makes this a no-op when nothing is playing. Nulling the field after release
   * makes a repeated call harmless.
   */
  private void stopPlayer()
  {
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.stop();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
      currentHolder.playButton.setText("Dinle");
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView)
  {
    super.onAttachedToRecyclerView(recyclerView);
    recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
    {
      @Override
      public void onViewAttachedToWindow(View v)
      {
      }

      // Releases any playing clip when the list leaves the window, so audio does not keep playing
      // after the screen is gone.
      @Override
      public void onViewDetachedFromWindow(View v)
      {
        stopPlayer();
      }
    });
  }
  
  @Override
  public PhraseAdapter.PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    View view = inflater.inflate(R.layout.phrase_list_item, parent, false);
    return new PhraseViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    Phrase phrase = (Phrase)phraseList.get(position);
    currentHolder = ((PhraseViewHolder)holder);
    ((PhraseViewHolder)holder).titleView.setText(phrase.getGerman());
    ((PhraseViewHolder)holder).subtitleView.setText(phrase.getTurkish());
    ((PhraseViewHolder)holder).playButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Stops the previous clip first, so a second tap, or a tap on another row, restarts
        // playback instead of overlapping it.
        stopPlayer();
        // MediaPlayer.create returns a player already prepared for the raw resource, so start can
        // follow directly.
        mediaPlayer = MediaPlayer.create(context, phrase.getAudioResId());
        // When the clip finishes, the player is released by the same path as a manual stop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
          @Override
          public void onCompletion(MediaPlayer mp)
          {
            stopPlayer();
          }
        });
        mediaPlayer.start();
      }
    });
  }
  
  @Override
  public int getItemCount()
  {
    return phraseList.size();
  }
  
  public class PhraseViewHolder
    extends RecyclerView.ViewHolder
  {
    public TextView titleView;
    public TextView subtitleView;
    Button playButton;
    
    public PhraseViewHolder(View itemView)
    {
      super(itemView);
      titleView = ((TextView)itemView.findViewById(R.id.title));
      subtitleView = ((TextView)itemView.findViewById(R.id.subtitle));
      playButton = ((Button)itemView.findViewById(R.id.listen_button));
    }
  }
}
