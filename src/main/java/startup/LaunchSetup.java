/*
 * A single static step that switches the given activity to the no-action-bar variant of the app
 * theme.
 */
package startup;

import android.app.Activity;

import com.velnorix.wcup.R;

/**
 * Start-up steps that must run before the launch activity's super.onCreate.
 */
public class LaunchSetup {

    /**
     * The main screen sets its own Toolbar, so it takes the app theme without an action bar.
     */
    public static void configure(Activity activity) {
        activity.setTheme(R.style.AppTheme_NoActionBar);
    }
}
