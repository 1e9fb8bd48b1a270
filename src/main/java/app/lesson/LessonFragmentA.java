/*
 * Shows a lesson screen built from the shared lesson layout and makes its floating button open one
 * fixed YouTube video in whatever app handles the link. If launching fails, a short toast in
 * Turkish tells the user that the YouTube app must be installed on the phone.
 */
package app.lesson;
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

public class LessonFragmentA extends Fragment {

    /**
     * Reassigned on every onCreateView call, so it always points at the button in the most
     * recently inflated view.
     */
    FloatingActionButton youtubeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // False lets the fragment manager attach the view; container only supplies layout parameters for the
    // inflated root.
    View view = inflater.inflate(R.layout.fragment_lesson_base,container,false);
    youtubeButton = view.findViewById(R.id.youtubeFAB);
    youtubeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try{
                // ACTION_VIEW on an http URI lets the system choose the handler. The t parameter
                // starts playback 464 seconds in.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=aA_M26PzC_Y&t=464s&ab_channel=ExampleChannel"));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(appIntent);
            }catch (Exception e){
                // Reached when startActivity throws, for example ActivityNotFoundException when no
                // installed app can view the link.
                Toast.makeText(getContext(),"Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    return view;
    }
}
