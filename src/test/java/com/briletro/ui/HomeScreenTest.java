/*
 * Drives the home activity under Robolectric against the test server and checks its heading-icon
 * grid and ad banner. The start helper sets the preferences that skip the first location choice
 * and the location reminder, and points Constants.URL_BASE at a chosen site. It then clears
 * recorded dialogs and builds a fresh ActivityMain, so one test can restart the screen with
 * another site. Tests then wait on the grid adapter, an alert dialog or the banner's tag or
 * visibility.
 */
package com.briletro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.data.DataResult;
import com.quabetix.designwizards.enums.ButtonType;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home screen: heading icons (download, cache, tap, failure) and the ad banner. */
public class HomeScreenTest extends AppTestBase {
    /**
     * Holds the activity built by the latest start call, so any assertion after a second start
     * sees the new screen.
     */
    private ActivityMain main;

    private GridView start(String site) {
        PreferenceManagerDesignWizards.setIsIntialLocationSelected(true);
        PreferenceManagerDesignWizards.setButtonType(ButtonType.DO_NOT_SHOW_AGAIN);
        Constants.URL_BASE = "https://api." + site + "/";
        // Clears dialogs from earlier starts so getLatestAlertDialog only reports one raised by
        // this activity.
        ShadowAlertDialog.reset();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        return main.findViewById(R.id.gv_headingIcons);
    }

    @Test
    public void iconsAreCachedAndOpenResults() {
        GridView grid = start("fargo.directory.test");
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(PreferenceManagerDesignWizards.isHeadingIconDownloaded());
        assertEquals(6, StartAndLocationTest.iconRows(main));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_header_icon).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        ListView lv = Robolectric.buildActivity(ActivityAutoMobileDealersSwipable.class, i).setup().get().findViewById(R.id.lv_result_items);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals("Red River Motors", ((DataResult) lv.getAdapter().getItem(0)).getCompany().getName());
        // With the server stopped, the second start has to fill the grid from the icons kept by
        // the first run, and its labels are read at once with no wait.
        server.stop();
        GridView again = start("fargo.directory.test");
        List<String> labels = new ArrayList<>();
        for (int p = 0; p < again.getAdapter().getCount(); p++)
            labels.add(((DataHeadingIcon) again.getAdapter().getItem(p)).getLabel());
        assertEquals(Arrays.asList("Automotive", "Health", "Hotels", "Restaurants", "Services", "Shopping"), labels);
    }

    @Test
    public void iconFailureShowsError() {
        String msg = RuntimeEnvironment.getApplication().getString(R.string.msg_error_fetching_data);
        // The first pass uses a site that does not resolve; the null entry marks a second pass
        // with the known site but the server stopped, and both must show the same fetch-error
        // message.
        for (String site : new String[] {"nowhere.directory.test", null}) {
            if (site == null)
                server.stop();
            start(site == null ? "fargo.directory.test" : site);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(msg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void adOpensCompanyOrIsHidden() {
        start("fargo.directory.test");
        View ad = main.findViewById(R.id.layout_ad);
        waitFor(() -> ad.getTag() != null);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMS.class.getName(), i.getComponent().getClassName());
        assertEquals(101, i.getIntExtra("company_id", 0));
        // A site with no ad must end with the banner GONE, not just left empty.
        start("bismarck.directory.test");
        View none = main.findViewById(R.id.layout_ad);
        waitFor(() -> none.getVisibility() == View.GONE);
    }
}
