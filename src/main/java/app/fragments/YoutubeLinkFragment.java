/*
 * Inflates the video layout and wires its floating button to pass a fixed YouTube watch link to
 * whichever app handles ACTION_VIEW. If that launch throws, a short Turkish toast is shown
 * instead.
 */
package app.fragments;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class YoutubeLinkFragment extends Fragment {

    FloatingActionButton youtubeButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        // The layout must contain this id; otherwise findViewById returns null and setting the
        // listener throws.
        youtubeButton = view.findViewById(R.id.youtube_tutorial_button);
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                try {
                    String url = "http://www.youtube.com/watch?v=exampleVid01&t=413s&ab_channel=ExampleChannel";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                } catch (Exception e) {
                    // Any exception from building or starting the intent lands here, such as
                    // ActivityNotFoundException when no app can open the link.
                    Toast.makeText(getContext(),
                            "Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır.",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }


        });
        return view;
    }
}
