/*
 * Exercises a company's detail screen end to end: a synthetic tap on the first result row gives
 * the detail intent, then the test checks the header and info rows and clicks each row to inspect
 * the intent it starts. The static helpers here (prefs, start, click, text) are imported by the
 * other tests. prefs sets the site, location, visit id 5 and base URL that their server-log checks
 * rely on.
 */
package com.briletro.ui;

import static com.quabetix.designwizards.enums.CompanyLogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briletro.ui.providers.ProviderFavorite;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Company details opened from a result row with its extras; its static helpers serve the other tests too. */
public class CompanyDetailsTest extends AppTestBase {
    static void prefs() {
        PreferenceManagerDesignWizards.setLastSelectedSite(FARGO);
        PreferenceManagerDesignWizards.setLastSelectedLocation("Fargo, ND");
        PreferenceManagerDesignWizards.setVisitID(5);
        Constants.URL_BASE = FARGO;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // The intent's component is replaced with the target class before building, so callers may
        // pass an intent captured from another screen; setup takes the activity through its
        // start-up lifecycle.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** The result screen of a sub-category, once its rows are laid out. */
    static ActivityAutoMobileDealersSwipable results(String term) {
        prefs();
        ActivityAutoMobileDealersSwipable a = start(ActivityAutoMobileDealersSwipable.class, new Intent().putExtra("sub_category", term));
        ListView l = a.findViewById(R.id.lv_result_items);
        waitFor(() -> l.getChildCount() > 0);
        return a;
    }

    static Intent click(Activity a, View v) {
        // performClick returns false when the view has no click listener, so an inert row fails
        // here. The result is the next intent the activity started, or null when the click started
        // none.
        assertTrue(v.performClick());
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsFromResultRow() {
        ActivityAutoMobileDealersSwipable list = results("Auto Dealers");
        ListView l = list.findViewById(R.id.lv_result_items);
        // A down and an up event at the same time and point (5, 5), near the list's top-left
        // corner, make a tap on the first row; idling the main looper lets the list deliver the
        // click.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMS ms = start(ActivityMS.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Red River Motors", ms.getSupportActionBar().getTitle());
        assertEquals("3201 Main Ave\nFargo, ND", text(ms.findViewById(R.id.layout_ms_direction), R.id.tv_address));
        assertEquals("(701) 555-0101", text(ms.findViewById(R.id.layout_ms_phone), R.id.tv_phone));
        ViewGroup box = ms.findViewById(R.id.layout_ms_info);
        ArrayList<String> rows = new ArrayList<>();
        // The first ten children are action rows, read by their label. The later ones are title
        // and description pairs joined with ':', with the description trimmed.
        for (int k = 0; k < box.getChildCount(); k++)
            rows.add(k < 10 ? text(box.getChildAt(k), R.id.tv_lable) : text(box.getChildAt(k), R.id.tv_title) + ":" + text(box.getChildAt(k), R.id.tv_description).trim());
        assertEquals(Arrays.asList("Hours: Open today 8:00 AM - 8:00 PM", "Website", "Email", ms.getString(R.string.near_by_locations),
                "Facebook", "Twitter", "Our Team", "Showroom Tour", ms.getString(R.string.favorite), "Share",
                ms.getString(R.string.hours_of_operation) + ":Mon-Fri 8:00 AM - 8:00 PM\nSat 9:00 AM - 5:00 PM\nSun Closed",
                ms.getString(R.string.description) + ":New and used cars, trucks and certified service since 1962.",
                ms.getString(R.string.categories) + ":Auto Dealers, Auto Repair"), rows);
        Spanned hours = (Spanned) ((TextView) box.getChildAt(0).findViewById(R.id.tv_lable)).getText();
        // The first foreground span must be green and start at index 7, just past the seven
        // characters of "Hours: ", so only the status text is coloured.
        ForegroundColorSpan green = hours.getSpans(0, 99, ForegroundColorSpan.class)[0];
        assertEquals(Color.GREEN, green.getForegroundColor());
        assertEquals(7, hours.getSpanStart(green));
        ImageView spark = ms.findViewById(R.id.iv_spark);
        // Polls until the image shows a bitmap wider than 48 pixels.
        waitFor(() -> ((BitmapDrawable) spark.getDrawable()).getBitmap().getWidth() > 48);

        Intent dir = click(ms, ms.findViewById(R.id.layout_ms_direction));
        assertEquals(ActivityDirection.class.getName(), dir.getComponent().getClassName());
        // A delta of 0 requires the exact longitude carried in the extra.
        assertEquals(-96.8295, dir.getDoubleExtra("direction_longitude", 0), 0);
        // The space in the phone number arrives percent-encoded as %20 in the tel URI.
        assertEquals("tel:(701)%20555-0101", click(ms, ms.findViewById(R.id.layout_ms_phone)).getDataString());
        assertEquals("http://www.redrivermotors.test", click(ms, box.getChildAt(1)).getDataString());
        assertTrue(click(ms, box.getChildAt(2)).getDataString().endsWith("to=sales@redrivermotors.test"));
        ArrayList<DataAddress> near = click(ms, box.getChildAt(3)).getParcelableArrayListExtra("additional_locations");
        assertEquals(3, near.size());
        assertEquals(101, near.get(2).getCompanyId());
        assertEquals("https://twitter.com/redrivermotors", click(ms, box.getChildAt(5)).getDataString());
        assertEquals("http://www.redrivermotors.test/team", click(ms, box.getChildAt(6)).getDataString());
        // The Facebook row starts nothing at click time. Its intent appears later, so the test
        // waits for it before reading the URL.
        assertNull(click(ms, box.getChildAt(4)));
        waitFor(() -> shadowOf(ms).peekNextStartedActivity() != null);
        assertEquals("https://www.facebook.com/RedRiverMotors", shadowOf(ms).getNextStartedActivity().getDataString());
        click(ms, box.getChildAt(8));
        assertEquals(ms.getString(R.string.favorited_successfully), ShadowToast.getTextOfLatestToast());
        // After favoriting, the same row's label switches to the unfavorite string, and the
        // provider holds exactly one favorited record for company 101.
        assertEquals(ms.getString(R.string.unfavorite), text(box.getChildAt(8), R.id.tv_lable));
        assertEquals(1, ms.getContentResolver().query(ProviderFavorite.CONTENT_URI_FAVORITE, null, "company_id=101 and is_favorited=1", null, null).getCount());
        // The intent started by Share carries the actual share intent in EXTRA_INTENT, so the text
        // is read from there.
        Intent share = click(ms, box.getChildAt(9)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Company Name: Red River Motors\nPhone Number: (701) 555-0101\nWebsite: www.redrivermotors.test\nEmail: sales@redrivermotors.test\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Enum entries are expected as ActionLog calls numbered by ordinal, and the integers 1 to
        // 3 as ResourceLog calls. All are for company 101 with visit id 5, and each is awaited in
        // turn.
        for (Object a : new Object[] {COMPANY_MAPPED_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION, COMPANY_CALLED_FROM_COMPANY_DETAILS_VIEW_QUICK_ACTION,
                WEBSITE_VISITED_FROM_THE_MICROSITE_SCREEN, COMPANY_EMAILED_FROM_THE_MICROSITE_SCREEN, NEARBY_LOCATIONS_VIEWED_FROM_THE_MICROSITE_SCREEN,
                COMPANY_FAVORITED_FROM_THE_MICROSITE_SCREEN, COMPANY_SHARED_FROM_THE_MICROSITE_SCREEN, 1, 2, 3})
            waitFor(() -> server.logs().contains("/Company/101/" + (a instanceof Integer ? "ResourceLog/" + a : "ActionLog/" + ((Enum<?>) a).ordinal()) + "?vid=5"));
    }
}
