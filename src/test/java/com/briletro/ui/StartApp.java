/*
 * Launches the app as a home screen would. It resolves the package's MAIN/LAUNCHER activity,
 * builds it with that intent, waits for the activity it starts and builds that as ActivityMain.
 * Once the heading-icon grid and the location dialog's list have children, it prints the title,
 * the search hint, each icon label, whether the ad view is visible and each location name.
 */
package com.briletro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches the app through its MAIN/LAUNCHER intent against the
 * API replacement and prints what a user sees on the main screen. Not part of the test run.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is found through the package manager instead of being named, so
        // the same activity starts as on a real launch.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Setting the class makes the intent explicit, as a launcher's intent is when it starts
        // the app.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity splash = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(info.activityInfo.name), launcher).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next[0]).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_headingIcons);
        // Children are awaited, not only the adapter, because the loop below reads labels from the
        // laid-out grid.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.txtTitle)).getText());
        System.out.println("Search hint: " + ((EditText) main.findViewById(R.id.et_search)).getHint());
        // Only laid-out rows are printed, and these can be fewer than the adapter's items.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Icon: " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_header_lable)).getText());
        }
        System.out.println("Ad shown: " + (main.findViewById(R.id.layout_ad).getVisibility() == View.VISIBLE));
        ListView locations = (ListView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_main"))
                .getDialog().findViewById(R.id.lv_locations);
        waitFor(() -> locations.getAdapter() != null && locations.getChildCount() > 0);
        for (int i = 0; i < locations.getChildCount(); i++) {
            System.out.println("Location to choose: " + ((TextView) locations.getChildAt(i).findViewById(R.id.tv_location_name)).getText());
        }
    }
}
