/*
 * Shows a help layout whose floating action button opens a fixed YouTube video. The click handler
 * builds an ACTION_VIEW intent for that address and asks the system to open it. If building or
 * launching the intent throws, a short toast is shown instead.
 */
package app.youtube2;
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

public class YoutubeLinkFragmentE extends Fragment {

    FloatingActionButton youtubeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_help,container,false);
        youtubeButton =(FloatingActionButton)mView.findViewById(R.id.youtubeButton);

        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception is caught, including ActivityNotFoundException when no installed
                // app can handle the intent; the toast message tells the user the YouTube app must
                // be installed.
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=EXAMPLEVID1&t=5s&ab_channel=SampleChannel"));
                    // NEW_TASK starts the viewer in its own task instead of on top of this app's
                    // activity stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch(Exception e) {
                    Toast.makeText(getContext(),"Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır.",Toast.LENGTH_SHORT).show();
                }
            }
        });


        return mView;
    }
}
