package app.exercise2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog with a single continue button; the fragment itself is the click listener and dispatches
 * on view id.
 */
public class WelcomeFragment extends DialogFragment implements View.OnClickListener {

    Button continueButton;

    @Override
    public int getTheme() {
        return 2131951856;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout-params attributes of the inflated root are ignored.
        View view = inflater.inflate(2131558597, null);

        continueButton = (Button) view.findViewById(2131361912);
        continueButton.setOnClickListener(this);

        setCancelable(false);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is wired here, so any other id falls through and does nothing.
        switch (v.getId()) {
            case 2131361912:
                dismiss();
                break;
        }
    }
}
