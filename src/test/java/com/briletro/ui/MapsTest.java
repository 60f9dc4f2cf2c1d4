/*
 * Checks the screens that show company locations on a Google map and the driving-directions
 * screen. Helpers reach the map through the SupportMapFragment with id map, compare coordinates to
 * within 1e-5 degrees, and find the GPS settings alert among shown dialogs. Each test opens a
 * result list, turns a row or toolbar tap into an intent with click, and builds the target
 * activity from it. It then waits until markers, polylines or list rows appear before asserting.
 * Company action logs are checked by waiting for their request paths in the server log, keyed by
 * enum ordinal and visit id 5.
 */
package com.briletro.ui;

import static com.briletro.ui.CompanyDetailsTest.*;
import static com.quabetix.designwizards.enums.CompanyLogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.quabetix.designwizards.data.DataAddress;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Locations beside a map, and driving directions. */
public class MapsTest extends AppTestBase {
    /**
     * Reads the map from the fragment declared as R.id.map, so markers and camera state can be
     * read directly in assertions.
     */
    static GoogleMap map(FragmentActivity a) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * 1e-5 degrees is about a metre, which absorbs LatLng rounding while still telling the nearby
     * addresses apart.
     */
    static void at(LatLng p, double lat, double lng) {
        assertEquals(lat, p.latitude, 1e-5);
        assertEquals(lng, p.longitude, 1e-5);
    }

    /**
     * Matches on the literal title text, so changing that title breaks this check.
     */
    static boolean gpsAlert() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && "GPS settings".equals(shadowOf((AlertDialog) d).getTitle()));
    }

    /**
     * Reads only the first child, so the list must already be laid out; getChildAt gives null for
     * an index that has no child.
     */
    static View row0(ActivityAutoMobileDealersSwipable a, int id) {
        return ((ListView) a.findViewById(R.id.lv_result_items)).getChildAt(0).findViewById(id);
    }

    @Test
    public void companyLocations() {
        ActivityAutoMobileDealersSwipable list = results("Auto Dealers");
        Intent mapList = click(list, row0(list, R.id.layout_bottom_item_contatiner));
        ActivityAddtionalLocations a = start(ActivityAddtionalLocations.class, mapList);
        GoogleMap m = map(a);
        ListView lv = a.findViewById(R.id.lv_additional_locations);
        // Three addresses are listed but only one marker appears, on the first address; a row
        // click moves it rather than adding a second.
        waitFor(() -> m.getMarkers().size() == 1);
        assertEquals("Red River Motors", a.getSupportActionBar().getTitle());
        assertEquals(3, lv.getCount());
        assertEquals("3201 Main Ave Fargo, ND", text(lv.getChildAt(0), R.id.tv_address));
        // In a single company's location list the name column is hidden.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_company_name).getVisibility());
        at(m.getMarkers().get(0).getPosition(), 46.8751, -96.8295);
        at(m.getCameraTarget(), 46.8751, -96.8295);
        assertEquals(16, m.getCameraZoom(), 0);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(1, m.getMarkers().size());
        at(m.getMarkers().get(0).getPosition(), 46.8634, -96.888);
        Button b = a.findViewById(R.id.btnExpand);
        // Each press toggles the expand button, the first to the down arrow and the second to the
        // up arrow, so the array order matters.
        for (int arrow : new int[] {R.drawable.ic_down_arrow, R.drawable.ic_up_arrow}) {
            b.performClick();
            assertEquals(arrow, shadowOf(b.getBackground()).getCreatedFromResId());
        }
        ActivityMS ms = start(ActivityMS.class, click(a, lv.getChildAt(1).findViewById(R.id.btnMoreDetails)));
        waitFor(() -> "Red River Motors".equals(ms.getSupportActionBar().getTitle()));
        assertEquals("1050 13th Ave E\nWest Fargo, ND", text(ms.findViewById(R.id.layout_ms_direction), R.id.tv_address));
        // Rows are tapped by child index, so reordering the info layout changes what is tapped;
        // afterwards the details screen must be finishing and the favourite and share logs below
        // must arrive.
        for (int row : new int[] {8, 9, 3})
            ((ViewGroup) ms.findViewById(R.id.layout_ms_info)).getChildAt(row).performClick();
        assertTrue(ms.isFinishing());
        // Each expected path is built from the enum ordinal, so reordering CompanyLogAction
        // changes the URLs the server must see.
        for (Enum<?> e : new Enum<?>[] {COMPANY_SHOWN_ON_MAP_RESULTS_LIST, COMPANY_MAPPED_FROM_THE_DETAILS_NEARBY_LOCATION_SCREEN, COMPANY_DETAILS_REQUESTED_FROM_THE_NEARBY_LOCATIONS_VIEW,
                COMPANY_FAVORITED_FROM_THE_MICROSITE_SCREEN, COMPANY_SHARED_FROM_THE_MICROSITE_SCREEN})
            waitFor(() -> server.logs().contains("/Company/101/ActionLog/" + e.ordinal() + "?vid=5"));
        // Creates the activity without starting it so googleMap can be cleared before the later
        // lifecycle steps; the row click then has to complete with no map and without throwing.
        ActivityController<ActivityAddtionalLocations> noMap = Robolectric.buildActivity(ActivityAddtionalLocations.class, mapList).create();
        ReflectionHelpers.setField(noMap.get(), "googleMap", null);
        ListView rows = noMap.start().resume().visible().get().findViewById(R.id.lv_additional_locations);
        waitFor(() -> rows.getChildCount() == 3);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
    }

    @Test
    public void allCompaniesLocations() {
        ActivityAutoMobileDealersSwipable list = results("Dentists");
        list.findViewById(R.id.action_search).performClick();
        ResultTestBase.search(list, "Pizza");
        waitFor(() -> ResultTestBase.ids(list).size() == 2);
        ActivityAddtionalLocations a = start(ActivityAddtionalLocations.class, click(list, list.findViewById(R.id.action_location)));
        // Only one marker appears even though two companies are listed.
        waitFor(() -> map(a).getMarkers().size() == 1);
        ListView lv = a.findViewById(R.id.lv_additional_locations);
        assertEquals(2, lv.getCount());
        assertEquals("Prairie Pizza", text(lv.getChildAt(1), R.id.tv_company_name));
        assertEquals("815 Center Ave Moorhead, MN", text(lv.getChildAt(1), R.id.tv_address));
        at(map(a).getMarkers().get(0).getPosition(), 46.8757, -96.7857);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        waitFor(() -> server.logs().contains("/Company/103/ActionLog/" + COMPANY_MAPPED_FROM_THE_DETAILS_NEARBY_LOCATION_SCREEN.ordinal() + "?vid=5"));
        ((DataAddress) lv.getAdapter().getItem(0)).setCompanyName(null);
        assertEquals("", text(lv.getAdapter().getView(0, lv.getChildAt(1), lv), R.id.tv_company_name));
    }

    @Test
    public void directions() {
        // Enables GPS and fixes a last known location so the start marker lands at fixed
        // coordinates.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(46.8772);
        here.setLongitude(-96.7898);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityAutoMobileDealersSwipable list = results("Auto Dealers");
        Intent i = click(list, row0(list, R.id.ib_direction));
        GoogleMap m = map(start(ActivityDirection.class, i));
        waitFor(() -> m.getPolylines().size() == 1);
        assertEquals("Start", m.getMarkers().get(0).getTitle());
        at(m.getMarkers().get(0).getPosition(), 46.8772, -96.7898);
        assertEquals("End", m.getMarkers().get(1).getTitle());
        at(m.getMarkers().get(1).getPosition(), 46.8751, -96.8295);
        List<LatLng> p = m.getPolylines().get(0).getPoints();
        // The route has 15 points; point 4 lies at the start latitude and longitude -96.80965,
        // halfway between the start -96.7898 and the end -96.8295.
        assertEquals(15, p.size());
        at(p.get(0), 46.8772, -96.7898);
        at(p.get(4), 46.8772, -96.80965);
        at(p.get(14), 46.8751, -96.8295);
        // The camera bounds span both ends: south-west takes the lower latitude and longitude,
        // from the end point, and north-east the higher ones, from the start.
        at(m.getCameraBounds().southwest, 46.8751, -96.8295);
        at(m.getCameraBounds().northeast, 46.8772, -96.7898);
        assertFalse(gpsAlert());
        // With both providers off, opening directions again must raise the GPS settings alert.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start(ActivityDirection.class, i);
        assertTrue(gpsAlert());
    }
}
