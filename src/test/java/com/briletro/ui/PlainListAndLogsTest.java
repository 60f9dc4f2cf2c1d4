/*
 * Covers the non-swipe result list and every action-log request DataReaderPost can send. The list
 * test checks a row's text, its logo once loaded, and the long-press vibration and help popup. The
 * log test fires one application log per ApplicationLogAction, one company log per
 * CompanyLogAction and one resource log. It collects each callback reply and checks that the
 * server saw every expected path.
 */
package com.briletro.ui;

import static com.briletro.ui.CompanyDetailsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.enums.CompanyLogAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The plain result list, and every kind of action log. */
public class PlainListAndLogsTest extends AppTestBase {
    @Test
    public void plainResultList() {
        prefs();
        ActivityAutoMobileDealers a = start(ActivityAutoMobileDealers.class, new Intent().putExtra("auto_complete_search_term", "Red River"));
        ListView l = a.findViewById(R.id.lv_result_items);
        waitFor(() -> l.getChildCount() > 0);
        assertEquals("Red River Motors", text(l.getChildAt(0), R.id.tv_company_name));
        assertEquals("Fargo,ND", text(l.getChildAt(0), R.id.tv_city));
        ImageView logo = l.getChildAt(0).findViewById(R.id.im_logo);
        // The logo arrives after the row is drawn, so the test waits until the bitmap is 52 pixels
        // wide.
        waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 52);
        l.getChildAt(0).findViewById(R.id.layout_item_result_item_container).performLongClick();
        // A long press vibrates for 100 ms and opens a popup holding the other-locations help
        // text.
        assertEquals(100, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals(a.getString(R.string.help_other_locations), ((TextView) p.getContentView()).getText().toString());
    }

    @Test
    public void everyActionLogReachesTheApi() {
        prefs();
        List<String> sent = new ArrayList<>(), want = new ArrayList<>();
        for (ApplicationLogAction x : ApplicationLogAction.values()) {
            DataReaderPost.postApplicationActionLog(5, x, sent::add);
            want.add("/ActionLog/" + x.ordinal() + "?vid=5");
        }
        for (CompanyLogAction x : CompanyLogAction.values()) {
            // Even ordinals send the two-company list 101,106 and odd ones 107, so both joined and
            // single ids are exercised; want builds the matching path.
            DataReaderPost.postCompanyActionLog(x.ordinal() % 2 == 0 ? "101,106" : "107", 5, x, sent::add);
            want.add("/Company/" + (x.ordinal() % 2 == 0 ? "101,106" : "107") + "/ActionLog/" + x.ordinal() + "?vid=5");
        }
        DataReaderPost.postCompanyResourceLog(106, 5, 7, sent::add);
        want.add("/Company/106/ResourceLog/7?vid=5");
        // Waiting for as many replies as expected paths means all requests are done before the
        // server log is checked; the first reply must end with response: OK.
        waitFor(() -> sent.size() == want.size());
        assertTrue(server.logs().containsAll(want));
        assertTrue(sent.get(0).endsWith("response: OK"));
    }
}
