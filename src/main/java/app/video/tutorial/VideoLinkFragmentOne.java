/*
 * Shows a layout with one floating play button that opens a fixed YouTube video by its web
 * address. The click fires an ACTION_VIEW intent, which Android routes to an installed app that
 * can handle the link. If starting it throws, a short Turkish toast appears instead.
 */
package app.video.tutorial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.EvriRo.EvriRoAlmancaA2.R;

public class VideoLinkFragmentOne extends Fragment {

    FloatingActionButton playButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_link_fragment, container, false);

        playButton = view.findViewById(R.id.play_button);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=5zbRKeYMYN0&t=546s&ab_channel=ExampleChannel"));
                        // Opens the viewer in its own task, separate from this app's activities.
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(appIntent);
                    } catch (Exception e) {
                        // Reached when starting the intent throws, for example
                        // ActivityNotFoundException when no installed app can open the link.
                        Toast.makeText(getContext(),"Bu Hizmetten Yararlanabilmek \u0130\u00e7in Youtube Uygulamas\u0131 Telefonunuzda Y\u00fckl\u00fc Olmal\u0131d\u0131r.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        return view;
    }
}
