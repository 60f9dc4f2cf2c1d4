/*
 * Checks how the Data* JSON parsers handle null, empty and partly malformed input, and how screens
 * react when API calls fail. The parser test feeds each factory JSON in which some field has the
 * wrong type or is missing. It asserts that fields read earlier keep their values while later ones
 * stay null or zero. The error test points the base URL at an unknown host and confirms the
 * fetch-error dialog, whose positive button closes the list. It also checks that the subcategory
 * screen finishes, then restores the Fargo base URL for later tests.
 */
package com.briletro.ui;

import static com.briletro.ui.CompanyDetailsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.quabetix.designwizards.data.*;
import com.quabetix.designwizards.enums.MatchType;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Parse failures in the Data* parsers, and error answers from the API. */
public class ParsersAndErrorsTest extends AppTestBase {
    /**
     * Builds an org.json object from the lenient text used below, where unquoted keys and
     * single-quoted strings are accepted.
     */
    static JSONObject o(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void parsersKeepWhatParsedBeforeAFailure() throws Exception {
        assertNull(DataCompany.getDataCompanyByJson(null));
        // Name and id survive but website stays null, so parsing stopped before reaching it.
        DataCompany c = DataCompany.getDataCompanyByJson(o("{id:5,name:'X',priority:'high',website:'w'}"));
        assertEquals("X", c.getName());
        assertEquals(5, c.getId());
        assertNull(c.getWebsite());
        assertNull(DataResultListItem.getDataResultListItemByJson(null));
        // The second result has no company and is dropped, leaving one entry.
        DataResultListItem r = DataResultListItem.getDataResultListItemByJson(o("{additionalResults:true,results:[{company:{id:1},featuredSortOrder:2},{featuredSortOrder:3}]}"));
        assertTrue(r.isAdditionalResults());
        assertEquals(1, r.getDataResults().size());
        assertEquals(1, r.getDataResults().get(0).getCompany().getId());
        r = DataResultListItem.getDataResultListItemByJson(o("{additionalResults:false,results:[{company:{id:1},featuredSortOrder:2},{company:{id:7}}]}"));
        // Company ids are joined with commas in list order, 1 then 7, and a missing
        // featuredSortOrder reads as 0.
        assertEquals("1,7", r.getActionLogCompanyIds());
        assertEquals(0, r.getDataResults().get(1).getFeaturedSortOrder());
        // Only 'A' reaches listString, and matchType 0 maps to CATEGORY; the item without
        // matchType and the one with 2 are left out.
        DataAutoCompleteItem.ResultObject a = DataAutoCompleteItem.getAutoCompleteItemsByJsonArray(new JSONArray("[{id:1,matchName:'A',matchType:0},{matchName:'B'},{matchName:'C',matchType:2}]"));
        assertEquals(Arrays.asList("A"), a.listString);
        assertEquals(MatchType.CATEGORY, a.autoCompleteItems.get(0).getMatchType());
        assertTrue(DataAutoCompleteItem.getAutoCompleteItemsByJsonArray(null).autoCompleteItems.isEmpty());
        DataCategoryContent cc = DataCategoryContent.getDataCategoryContentByJson(o("{contentName:'X',type:9}"));
        assertEquals("X", cc.getContentName());
        // Type 9 gives a null type while contentName is still kept.
        assertNull(cc.getType());
        DataLocation l = DataLocation.getHomeLocationByJson(o("{radius:1,latitude:2,longitude:3,site:'s'}"));
        assertEquals(3, l.getLongitude(), 0);
        assertNull(l.getSite());
        assertNull(DataLocation.getHomeLocationByJson(null));
        DataVistiData v = DataVistiData.getDataVistiDataByJson(o("{visitID:4}"));
        assertEquals(4, v.getVisitID());
        assertEquals(0, v.getVisitorID());
        DataExternalResource e = DataExternalResource.getDataExternalResourceByJson(o("{id:1,label:'L',type:2}"));
        assertEquals("L", e.getLabel());
        assertNull(e.getURL());
        DataCoupon k = DataCoupon.getDataCouponByJson(o("{description:'d',disclaimer:'x',expirationDate:'soon',imageID:3}"));
        assertEquals("x", k.getDisclaimer());
        assertNull(k.getExpirationDate());
        assertEquals(0, k.getImageID());
        DataAddress d = DataAddress.getDataAddressByJson(o("{city:'F',latitude:'n',longitude:1}"));
        assertEquals("F", d.getCity());
        assertEquals(0, d.getLongitude(), 0);
        // An empty array gives null, not an empty container.
        assertNull(DataPeopleResultContainer.getDataPeopleResultContainerByJson(new JSONArray()));
        assertNull(DataHomeScreenAd.getDataHomeScreenAdByJson(o("{companyID:1}")));
        assertNull(DataMobileOffer.getDataMobileOfferBYJson(o("{offerCode:'a'}")).getShortCode());
    }

    @Test
    public void notFoundAnswersReachTheErrorPaths() {
        prefs();
        // An unresolvable host makes the list's request fail, driving it into the error dialog.
        Constants.URL_BASE = "http://api.nowhere.test/";
        ActivityAutoMobileDealersSwipable list = start(ActivityAutoMobileDealersSwipable.class, new Intent().putExtra("sub_category", "Pizza"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && list.getString(R.string.msg_error_fetching_data).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(list::isFinishing);
        // Started with no extras, the subcategory screen must finish on its own.
        ActivitySubCategories sub = start(ActivitySubCategories.class, new Intent());
        waitFor(sub::isFinishing);
        // URL_BASE is static and outlives this test, so it is set back for the tests that follow.
        Constants.URL_BASE = FARGO;
    }
}
