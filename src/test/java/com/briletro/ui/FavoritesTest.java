/*
 * provider reads the favourites table, ordered by company id, into "id:flag;" pairs. The test
 * checks that three checkbox taps on rows 0, 1 and 1 leave company 101 favorited and company 106
 * toggled back to 0. It then checks that the main screen's favourites list opens a result screen
 * holding only 101.
 */
package com.briletro.ui;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.briletro.ui.providers.ProviderFavorite;
import com.quabetix.designwizards.data.DatabaseHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Favourites: toggled from a result row into the provider, listed from the main screen. */
public class FavoritesTest extends ResultTestBase {
    static String provider(ActivityMain m) {
        String s = "";
        try (Cursor c = m.getContentResolver().query(ProviderFavorite.CONTENT_URI_FAVORITE, new String[] {"company_id", "is_favorited"}, null, null, "company_id")) {
            while (c.moveToNext())
                s += c.getInt(0) + ":" + c.getInt(1) + ";";
        }
        return s;
    }

    @Test
    public void toggledFromRowAndListedFromMain() {
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain m = c.get();
        m.findViewById(R.id.action_favorite).performClick();
        // Before anything is favorited, the favourites icon shows a toast instead of a list.
        assertEquals("No favorites found.", ShadowToast.getTextOfLatestToast());
        search(m, "a");
        // The main activity is paused and stopped while the result screen is in use, then
        // restarted before its favourites icon is clicked again.
        c.pause().stop();
        ActivityAutoMobileDealersSwipable a = open(next(m));
        for (int pos : new int[] {0, 1, 1})
            list(a).getChildAt(pos).findViewById(R.id.cb_favorite).performClick();
        assertEquals("101:1;106:0;", provider(m));
        waitFor(() -> list(a).getChildAt(0).findViewById(R.id.iv_favorited).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list(a).getChildAt(1).findViewById(R.id.iv_favorited).getVisibility());
        c.restart().start().resume();
        m.findViewById(R.id.action_favorite).performClick();
        ActivityAutoMobileDealersSwipable f = open(next(m));
        assertEquals(Arrays.asList(101), ids(f));
        assertEquals("Favorites", ((TextView) f.findViewById(R.id.txtTitle)).getText().toString());
        // The log request from the favourites screen carries vid=-1, not the visit id 5 used
        // elsewhere.
        waitFor(() -> server.logs().contains("/Company/101/ActionLog/1?vid=-1"));
        DatabaseHelper helper = new DatabaseHelper(m);
        // Upgrading the database from version 1 to 2 must remove every favourite, so provider
        // returns an empty string.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals("", provider(m));
    }
}
