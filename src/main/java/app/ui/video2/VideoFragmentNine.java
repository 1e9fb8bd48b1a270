/*
 * Inflates a screen whose single floating action button sends an ACTION_VIEW intent for a fixed
 * YouTube video, replacing any launch failure with a short toast.
 */
package app.ui.video2;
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

public class VideoFragmentNine extends Fragment {
    /**
     * Replaced on every onCreateView call, so it points at the button of the newest layout.
     */
    FloatingActionButton videoButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_youtube_link, container, false);
        // The inflated layout must define id videoButtonLink, or this is null and setting the
        // listener throws.
        videoButton = root.findViewById(R.id.videoButtonLink);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=G1GKPmA_jSY&t=6s&ab_channel=ExampleChannel"));
                    // NEW_TASK asks the system to launch the viewer as its own task instead of
                    // inside the host's stack.
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(appIntent);
                } catch (Exception ex) {
                    // Catches any exception from creating or starting the intent, such as no
                    // matching activity, and shows a short message rather than crashing.
                    Toast.makeText(getContext(), "Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return root;
    }
}
