/*
 * Inflates the vocab_detail layout and makes its floating action button open a fixed YouTube watch
 * link through an ACTION_VIEW intent, showing a short toast instead when starting that intent
 * throws.
 */
package app.video4;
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

public class DetailFragment5 extends Fragment {

    FloatingActionButton youtubeFab;

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.vocab_detail, container, false);

        youtubeFab = view.findViewById(R.id.youtubeFab);

        youtubeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(("http://www.youtube.com/watch?v=EXAMPLEVID0&t=1s&ab_channel=ExampleChannel")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }catch (Exception e){
                    // Reached on any exception, such as no installed app handling the link; the
                    // toast tells the user the YouTube app must be installed on the phone.
                    Toast.makeText(getContext() , "Bu Hizmetten Yararlanabilmek İçin Youtube Uygulaması Telefonunuzda Yüklü Olmalıdır." , Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }
}
