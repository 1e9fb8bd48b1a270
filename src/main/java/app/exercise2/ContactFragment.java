/*
 * Shows a dialog that the user cannot cancel, with two buttons that share one click handler, which
 * branches on the clicked view's id. One button opens a chooser to send an email with recipients
 * and a subject already filled in. The other button only closes the dialog.
 */
package app.exercise2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import com.EvriRo.EvriRoAlmancaA2.R;

public class ContactFragment extends DialogFragment implements View.OnClickListener {

    Button emailButton;
    Button closeButton;

    /**
     * Gives the dialog the sonuc_dialog_tema style in place of the default dialog theme.
     */
    @Override
    public int getTheme() {
        return R.style.sonuc_dialog_tema;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, null);

        emailButton = (Button) view.findViewById(R.id.email_button);
        closeButton = (Button) view.findViewById(R.id.close_button_2);

        emailButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Back presses and touches outside the dialog no longer close it, so the two buttons are
        // the only ways out.
        setCancelable(false);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_button:
                // The send intent carries the recipient array, a fixed subject and an empty body.
                // The message/rfc822 type lets the chooser offer apps that handle email messages.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@studio.example","team@studio.example","help@studio.example","office@studio.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Almanca Kolay Uygulaması İle İlgili");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.setType("message/rfc822");
                // Because the intent is wrapped in createChooser, the picker appears on every
                // click. The dialog is dismissed right after the launch, so it is gone when the
                // user comes back.
                startActivity(Intent.createChooser(emailIntent, "Mail Göndereceğiniz Uygulamayı Seçin (Örneğin Gmail,Outlook,Vb.)"));
                dismiss();
                break;
            case R.id.close_button_2:
                // The close button only calls dismiss(); the email branch also calls dismiss() after
                // starting the chooser.
                dismiss();
                break;
        }
    }
}
