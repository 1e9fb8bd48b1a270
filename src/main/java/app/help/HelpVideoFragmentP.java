/*
 * Builds a help page whose floating action button sends a fixed video address to another app.
 * onCreateView inflates the common video-help layout and wires the button. A click starts an
 * ACTION_VIEW intent, and any exception raised while starting it is caught and shown as a short
 * Turkish toast telling the user to install the video app.
 */
package app.help;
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

public class HelpVideoFragmentP extends Fragment {

    FloatingActionButton button;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_help, container, false);

        button = view.findViewById(R.id.fab);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent appIntent = null;

                try {
                    // No package is named on the intent, so the system chooses the app that opens
                    // the address, and FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
                    appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=AbCdEfGhIjK&ab_channel=SampleChannel"));
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(appIntent);
                } catch (Exception ex) {

                    Toast.makeText(getContext()
                            ,"Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır."
                            ,Toast.LENGTH_SHORT).show();

                }

            }
        });



        return view;

    }

}
