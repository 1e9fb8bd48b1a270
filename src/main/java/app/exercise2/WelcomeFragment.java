/*
 * A dialog with the sonuc_dialog_tema style that shows the fragment_welcome layout. It closes only
 * when its continue button is pressed.
 */
package app.exercise2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import com.EvriRo.EvriRoAlmancaA2.R;

public class WelcomeFragment extends DialogFragment implements View.OnClickListener {

    Button continueButton;

    @Override
    public int getTheme() {
        return R.style.sonuc_dialog_tema;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, null);

        continueButton = (Button) view.findViewById(R.id.continue_button_2);
        continueButton.setOnClickListener(this);

        // With cancelling turned off, Back and outside touches are ignored, so the dismiss() in
        // onClick is the only way to close the dialog.
        setCancelable(false);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only continue_button_2 is given this listener, so the switch needs just one case.
        switch (v.getId()) {
            case R.id.continue_button_2:
                dismiss();
                break;
        }
    }
}
