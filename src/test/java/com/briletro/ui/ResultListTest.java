/*
 * Exercises the swipe result list: row rendering with and without a device position, shown-company
 * logs sent on scroll, the sort popup, and swiping a row to reach its buttons. row flattens one
 * rendered row into a pipe-separated string, so one assertion covers a whole row. scrollTo moves
 * the list, waits for the target to be on screen, then reports an idle scroll to the activity. The
 * test relies on that idle report to log the visible companies.
 */
package com.briletro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.quabetix.designwizards.data.DataAddress;
import com.quabetix.designwizards.data.DataCompany;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The result list: rows with or without a position, shown-company logs, sorting and row actions. */
public class ResultListTest extends ResultTestBase {
    /**
     * Fields are name, address, city and distance, then four digits for im_logo, iv_mail,
     * iv_website and iv_favorited (1 for VISIBLE, 0 otherwise), then the background resource name
     * with everything up to priority_ removed, so a name ending priority_zero gives zero.
     */
    static String row(ActivityAutoMobileDealersSwipable a, int pos) {
        View r = adapter(a).getView(pos, null, list(a));
        String s = text(r, R.id.tv_company_name) + "|" + text(r, R.id.tv_address) + "|" + text(r, R.id.tv_city) + "|" + text(r, R.id.tv_distance) + "|";
        for (int id : new int[] {R.id.im_logo, R.id.iv_mail, R.id.iv_website, R.id.iv_favorited})
            s += r.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        return s + "|" + a.getResources().getResourceEntryName(shadowOf(r.findViewById(R.id.front).getBackground()).getCreatedFromResId()).replaceAll(".*priority_", "");
    }

    static void scrollTo(ActivityAutoMobileDealersSwipable a, int pos) {
        SwipeListView l = list(a);
        l.setSelection(pos);
        // Position 0 is checked as first visible and any other as last visible, so the target is
        // on screen whichever way the list moved.
        waitFor(() -> pos == 0 ? l.getFirstVisiblePosition() == 0 : l.getLastVisiblePosition() == pos);
        // Calling the idle callback directly makes the activity's idle handling run at a known
        // moment.
        a.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void rowsWithOrWithoutPosition() throws Exception {
        ActivityAutoMobileDealersSwipable a = results("a");
        assertEquals(Arrays.asList(101, 106, 102, 104, 107, 103, 105, 108), ids(a));
        assertEquals("Red River Motors|3201 Main Ave|Fargo, ND|-|1110|default", row(a, 0));
        // Without a position the visit id is -1, and the first three rows go out in one request
        // with their ids joined.
        waitFor(() -> server.logs().contains("/Company/101,106,102/ActionLog/0?vid=-1"));
        scrollTo(a, 7);
        // Scrolling to the end logs only the four rows not yet sent: 107, 103, 105 and 108.
        waitFor(() -> server.logs().contains("/Company/107,103,105,108/ActionLog/0?vid=-1"));
        scrollTo(a, 0);
        // Scrolling back must not resend; the pause gives any extra request time to land before
        // exactly two shown-company logs are counted.
        Thread.sleep(300);
        assertEquals(2, server.logs().stream().filter(x -> x.contains("ActionLog/0")).count());
        gpsOn();
        a = results("a");
        // With GPS on, the distance column fills in, for example 1.9 mi for the first row.
        assertEquals("Red River Motors|3201 Main Ave|Fargo, ND|1.9 mi|1110|default", row(a, 0));
        assertEquals("Northern Lights Dental|2829 S University Dr|Fargo, ND|2.0 mi|0110|zero", row(a, 3));
        assertEquals("Main Street Coffee|1 Broadway N|Fargo, ND|0.1 mi|0100|zero", row(a, 4));
        assertEquals("Prairie Pizza|815 Center Ave|Moorhead, MN|1.0 mi|1000|zero", row(a, 5));
        // A company without an address shows dashes for address, city and distance.
        assertEquals("Bison Plumbing & Heating|-|-|-|0010|minus_one", row(a, 6));
        DataCompany company = adapter(a).getDataResults().get(6).getCompany();
        assertTrue(company.getAddresses().isEmpty());
        // Runs once with the empty address list and once with null; call, directions, favourite
        // and share must all cope, and share falls back to name and website only.
        for (List<DataAddress> none : Arrays.asList(company.getAddresses(), null)) {
            company.setAddresses(none);
            View bison = adapter(a).getView(6, null, list(a));
            for (int id : new int[] {R.id.ib_call, R.id.ib_direction, R.id.cb_favorite, R.id.ib_share})
                bison.findViewById(id).performClick();
            assertEquals("Company Name: Bison Plumbing & Heating\nWebsite: www.bisonplumbing.test\n", next(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
            a.onItemClicked(6);
            ActivityMS ms = CompanyDetailsTest.start(ActivityMS.class, next(a));
            ((ViewGroup) ms.findViewById(R.id.layout_ms_info)).getChildAt(2).performClick();
            assertEquals("Company Name: Bison Plumbing & Heating\nWebsite: www.bisonplumbing.test\n", next(ms).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    static void sort(ActivityAutoMobileDealersSwipable a, int item) {
        a.findViewById(R.id.action_sort).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
        waitFor(() -> true);
    }

    @Test
    public void sortPopupReorders() {
        gpsOn();
        ActivityAutoMobileDealersSwipable a = results("a");
        sort(a, 2);
        // Popup items 2 and 1 give two other orders, and item 0 restores the order seen in
        // rowsWithOrWithoutPosition.
        assertEquals(Arrays.asList(105, 106, 107, 104, 102, 103, 101, 108), ids(a));
        assertEquals("Bison Plumbing & Heating", text(list(a).getChildAt(0), R.id.tv_company_name));
        sort(a, 1);
        assertEquals(Arrays.asList(105, 107, 102, 103, 101, 104, 108, 106), ids(a));
        sort(a, 0);
        assertEquals(Arrays.asList(101, 106, 102, 104, 107, 103, 105, 108), ids(a));
    }

    static void touch(View v, int action, float x) {
        // Each touch sits at y 50 with down time 0; only x changes between events, driving the
        // horizontal swipe.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 50, 0));
    }

    @Test
    public void swipedRowActions() {
        ActivityAutoMobileDealersSwipable a = results("Motors");
        SwipeListView l = list(a);
        View r = l.getChildAt(0), front = r.findViewById(R.id.front);
        // Dragging from x 300 to 50 swipes the row left; it settles with the front shifted by 80
        // minus the list width, leaving an 80-pixel strip of the front showing.
        touch(l, MotionEvent.ACTION_DOWN, 300);
        touch(l, MotionEvent.ACTION_MOVE, 250);
        touch(l, MotionEvent.ACTION_MOVE, 50);
        touch(l, MotionEvent.ACTION_UP, 50);
        waitFor(() -> front.getTranslationX() == 80 - l.getWidth());
        List<Intent> got = new ArrayList<>();
        // Each button's started intent is collected in order, so the indexes of got follow this
        // array.
        for (int id : new int[] {R.id.ib_call, R.id.ib_direction, R.id.ib_share, R.id.iv_mail, R.id.iv_website, R.id.layout_bottom_item_contatiner}) {
            r.findViewById(id).performClick();
            got.add(next(a));
        }
        assertEquals(Intent.ACTION_CALL + " (701) 555-0101", got.get(0).getAction() + " " + got.get(0).getData().getSchemeSpecificPart());
        assertEquals(46.8751, got.get(1).getDoubleExtra("direction_latitude", 0), 0);
        Intent send = got.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Company Name: Red River Motors\nPhone Number: (701) 555-0101\n"));
        assertEquals("mailto:?subject=subject&body=&to=sales@redrivermotors.test", got.get(3).getDataString());
        assertEquals("http://www.redrivermotors.test", got.get(4).getDataString());
        assertEquals(3, got.get(5).getParcelableArrayListExtra("additional_locations").size());
        assertEquals(ActivityAddtionalLocations.class.getName(), got.get(5).getComponent().getClassName());
        // The first tap on the open row closes it; only the second tap opens company 101's
        // details.
        touch(l, MotionEvent.ACTION_DOWN, 40);
        touch(l, MotionEvent.ACTION_UP, 40);
        waitFor(() -> !l.isAnItemOpen());
        touch(l, MotionEvent.ACTION_DOWN, 40);
        touch(l, MotionEvent.ACTION_UP, 40);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(101, next(a).getIntExtra("company_id", 0));
        // Every action above must be logged for company 101 with visit id -1, under these
        // ordinals.
        for (int n : new int[] {5, 6, 7, 22, 2})
            waitFor(() -> server.logs().contains("/Company/101/ActionLog/" + n + "?vid=-1"));
    }
}
