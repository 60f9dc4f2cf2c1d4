/*
 * Stand-in for appcompat-v7's ActionBarActivity: a support-v4 FragmentActivity whose support
 * action bar wraps the platform one. appcompat-v7 is served only as an Android archive that
 * needs its own resources and an AppCompat theme, which this plain Maven build does not compile.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
