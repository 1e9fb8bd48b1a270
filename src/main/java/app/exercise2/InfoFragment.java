/*
 * A dialog fragment that only inflates the fragment_info layout. It sets no listeners, and the
 * onClick its interface requires is empty, so only the default dialog behaviour closes it.
 */
package app.exercise2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import com.EvriRo.EvriRoAlmancaA2.R;

public class InfoFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, null);

        return view;
    }

    @Override
    public void onClick(View v) {}

}
