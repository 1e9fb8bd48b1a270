/*
 * Inflates a video screen whose floating button sends an ACTION_VIEW intent for one hard-coded
 * video URL and shows a short toast instead if the launch throws.
 */
package app.video.fragments;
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

public class SixthVideoFragment extends Fragment {

    /**
     * Reassigned from the inflated layout on each onCreateView, so it always points at the current
     * view's button.
     */
    FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_video_2, container, false);
        fab = view.findViewById(R.id.youtube_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=cEm_KUkaNh8&t=51s&ab_channel=SampleChannel"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The context is looked up when the button is tapped; if no app can open the
                    // URL, startActivity throws and control moves to the catch.
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
