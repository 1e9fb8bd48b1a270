package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Common base of the unit and level screens: an AppCompatActivity whose pager adapters take their
 * fragments from the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {

    public FragmentManager getPagerFragmentManager() {
        return getSupportFragmentManager();
    }
}
