/*
 * Both tests reach their screens through fromMain. It sets the shared preferences, marks a
 * location as chosen, starts the main activity and clicks an action-bar icon to capture the intent
 * that icon fires. Data comes from the stub server asynchronously, so lists are read only after
 * waitFor sees rows or an adapter. The final checks poll the server's request log for action-log
 * calls, where vid=5 comes from the visit id that prefs stores.
 */
package com.briletro.ui;

import static com.briletro.ui.CompanyDetailsTest.*;
import static com.quabetix.designwizards.enums.ApplicationLogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.quabetix.designwizards.ApplicationDesignWizards;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Categories and find people, both from the main screen's action bar. */
public class CategoriesAndPeopleTest extends AppTestBase {
    static Intent fromMain(int icon) {
        prefs();
        // Set before the main activity is created, so it starts with a location already chosen.
        PreferenceManagerDesignWizards.setIsIntialLocationSelected(true);
        ActivityMain main = start(ActivityMain.class, new Intent());
        return click(main, main.findViewById(icon));
    }

    static ListView loaded(BaseActivity a, int id) {
        ListView l = a.findViewById(id);
        // Waits for laid-out child views rather than adapter items, because names reads the
        // children directly.
        waitFor(() -> l.getChildCount() > 0);
        return l;
    }

    static String names(ListView l) {
        StringBuilder b = new StringBuilder();
        // Each row adds its name, then '>' when the sub-category arrow is visible, then ';', so a
        // row with children reads as "Name>;".
        for (int i = 0; i < l.getChildCount(); i++)
            b.append(text(l.getChildAt(i), R.id.tv_category_name)).append(l.getChildAt(i).findViewById(R.id.iv_has_sub_categories).getVisibility() == View.VISIBLE ? ">" : "").append(';');
        return b.toString();
    }

    @Test
    public void categories() {
        Intent categories = fromMain(R.id.action_subcategories);
        // The Volley queue is taken from the application by reflection and stopped while the
        // activity goes through setup, pause and resume, so no response can arrive during that
        // cycle; starting the queue again releases the held requests.
        RequestQueue queue = ReflectionHelpers.getField(ApplicationDesignWizards.getInstance(), "requestQueue");
        queue.stop();
        ActivitySubCategories top = Robolectric.buildActivity(ActivitySubCategories.class, categories).setup().pause().resume().get();
        queue.start();
        ListView l = loaded(top, R.id.lv_categories);
        // Once the rows have loaded, no dialog opened along the way may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        assertEquals("Automotive>;Food & Dining>;Health & Medical>;Home Services>;Travel & Lodging>;Shopping Centers;", names(l));
        ActivitySubCategories sub = start(ActivitySubCategories.class, click(top, l.getChildAt(0)));
        assertEquals("Automotive", sub.getSupportActionBar().getTitle());
        l = loaded(sub, R.id.lv_categories);
        assertEquals("Auto Dealers;Auto Repair;Car Wash;", names(l));
        Intent i = click(sub, l.getChildAt(0));
        assertEquals(ActivityAutoMobileDealersSwipable.class.getName(), i.getComponent().getClassName());
        assertEquals("Auto Dealers", i.getStringExtra("sub_category"));
        // The third row, index 2, opens another sub-category screen, which is expected to finish
        // by itself.
        ActivitySubCategories empty = start(ActivitySubCategories.class, click(sub, l.getChildAt(2)));
        waitFor(empty::isFinishing);
        // The log check only requires each action, matched by its enum ordinal, to appear
        // somewhere in the server's recorded requests.
        waitFor(() -> server.logs().contains("/ActionLog/" + TOP_LEVEL_OF_CATEGORIES_SHOWN.ordinal() + "?vid=5")
                && server.logs().contains("/ActionLog/" + SUB_LEVEL_OF_CATEGORIES_OR_HEADINGS_SHOWN.ordinal() + "?vid=5"));
    }

    @Test
    public void findPeople() {
        ActivityFindPeople a = start(ActivityFindPeople.class, fromMain(R.id.action_people));
        EditText et = a.findViewById(R.id.et_search);
        ListView l = a.findViewById(R.id.lv_people);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Searching with an empty box must not add a dialog, so the shown-dialog count is compared
        // before and after.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        et.setText("o");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> l.getAdapter() != null);
        ListAdapter ad = l.getAdapter();
        StringBuilder b = new StringBuilder();
        // Each row is built straight from the adapter with getView, so every result is checked
        // even if it is off screen; a hidden field is recorded as '-'.
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, l);
            for (int id : new int[] {R.id.tv_name, R.id.tv_address, R.id.tv_phone_number})
                b.append(v.findViewById(id).getVisibility() == View.VISIBLE ? text(v, id) : "-").append('|');
        }
        assertEquals("Anna Larson|1420 4th St S, Fargo, ND|(701) 555-1001|Erik Johnson|88 Elm St, West Fargo, ND|(701) 555-1002|"
                + "Maria Johnson|510 8th Ave N, Moorhead, MN|-|Ole Olson|Bismarck, ND|(701) 555-1004|Karen Nelson|-|(701) 555-1005|", b.toString());
        et.setText("zzz");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no matches clears the adapter and shows the no-people toast.
        waitFor(() -> l.getAdapter() == null);
        assertEquals(a.getString(R.string.msg_no_people_found), ShadowToast.getTextOfLatestToast());
        // Pointing the shared static base URL at an unreachable host makes the same search fail,
        // which must raise the fetch-error alert. The URL is set back to FARGO at the end because
        // later tests read the same field.
        Constants.URL_BASE = "http://api.nowhere.test/";
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && a.getString(R.string.msg_error_fetching_data).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(server.logs().contains("/ActionLog/" + PEOPLE_SEARCH_TOGGLED.ordinal() + "?vid=5"));
        Constants.URL_BASE = FARGO;
    }
}
