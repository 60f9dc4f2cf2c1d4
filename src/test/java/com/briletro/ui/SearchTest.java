/*
 * Robolectric tests of searching: autocomplete on the main and result screens, typed search
 * through the keyboard's search key, voice input, and the search type the result screen asks for,
 * which depends on the intent extra it gets. The tests work through ResultTestBase's helpers. The
 * server from AppTestBase answers the app's requests and records the logs that
 * typedSearchOpensAndReloadsList checks. pick() waits for an exact popup content before it chooses
 * a row, and noLookupAfterPick() then checks that no later lookup replaced the adapter.
 */
package com.briletro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.enums.ApplicationLogAction;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Autocomplete, typed and voice search, and the search type each way of searching asks for. */
public class SearchTest extends ResultTestBase {
    /** Types the text, waits for these suggestions (after the 500 ms pause) and picks one. */
    static void pick(Activity a, String text, String shown, int pick) {
        AutoCompleteTextView et = a.findViewById(R.id.et_search);
        et.setText(text);
        waitFor(() -> {
            String all = "";
            // While no popup shows, the loop stops at once and all stays empty, so the wait goes
            // on. With "pi", all must read exactly "Prairie Pizza;Pizza;", trailing separator
            // included.
            for (int i = 0; et.isPopupShowing() && i < et.getAdapter().getCount(); i++)
                all += et.getAdapter().getItem(i) + ";";
            return all.equals(shown);
        });
        // Selecting the row and then calling performCompletion acts as a tap on that row.
        et.setListSelection(pick);
        et.performCompletion();
    }

    /** The picked name is not looked up again: a second answer would replace the adapter. */
    static void noLookupAfterPick(AutoCompleteTextView et) throws InterruptedException {
        ListAdapter picked = et.getAdapter();
        // Sleeps well past the 500 ms pause, so that a lookup for the picked text would have
        // started if one had been scheduled.
        Thread.sleep(1000);
        waitFor(() -> true);
        assertSame(picked, et.getAdapter());
    }

    @Test
    public void autocompleteOnMainOpensListOrCompany() throws Exception {
        ActivityMain m = main();
        AutoCompleteTextView et = m.findViewById(R.id.et_search);
        et.setText("p");
        // One letter brings no suggestions: even after the pause has passed, the box still has no
        // adapter.
        Thread.sleep(800);
        waitFor(() -> true);
        assertNull(et.getAdapter());
        // Row 0 is a company name. It is sent as auto_complete_search_term, and the list opened
        // from it holds 102 and 103.
        pick(m, "pi", "Prairie Pizza;Pizza;", 0);
        Intent i = next(m);
        assertEquals("Prairie Pizza", i.getStringExtra("auto_complete_search_term"));
        assertEquals(Arrays.asList(102, 103), ids(open(i)));
        pick(m, "pi", "Prairie Pizza;Pizza;", 1);
        assertEquals("Pizza", next(m).getStringExtra("sub_category"));
        // A row naming a single company, here 104, skips the list and opens ActivityMS with
        // company_id.
        pick(m, "de", "Northern Lights Dental;Auto Dealers;Dentists;", 0);
        i = next(m);
        assertEquals(ActivityMS.class.getName(), i.getComponent().getClassName());
        assertEquals(104, i.getIntExtra("company_id", 0));
        noLookupAfterPick(et);
    }

    @Test
    public void autocompleteOnResultScreenReloadsOrOpensCompany() throws Exception {
        ActivityAutoMobileDealersSwipable a = results("Hotels");
        assertEquals(Arrays.asList(106), ids(a));
        // The search action is clicked first to bring up the box on the result screen.
        a.findViewById(R.id.action_search).performClick();
        AutoCompleteTextView et = a.findViewById(R.id.et_search);
        pick(a, "pi", "Prairie Pizza;Pizza;", 0);
        // The result screen reloads in place instead of starting a new activity, so the test waits
        // on that screen's own adapter.
        waitFor(() -> ids(a).size() == 2);
        assertEquals(Arrays.asList(102, 103), ids(a));
        noLookupAfterPick(et);
        a.findViewById(R.id.action_search).performClick();
        pick(a, "de", "Northern Lights Dental;Auto Dealers;Dentists;", 0);
        assertEquals(104, next(a).getIntExtra("company_id", 0));
    }

    @Test
    public void typedSearchOpensAndReloadsList() {
        ActivityMain m = main();
        ((AutoCompleteTextView) m.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        search(m, "Shop");
        Intent i = next(m);
        assertTrue(i.getBooleanExtra("home_screen_search", false));
        ActivityAutoMobileDealersSwipable a = open(i);
        assertEquals(Arrays.asList(107, 108), ids(a));
        // The main-screen search is reported to the server's action log. The wait allows for the
        // log arriving after the list has loaded.
        waitFor(() -> server.logs().contains("/ActionLog/9?vid=-1"));
        a.findViewById(R.id.action_search).performClick();
        ((AutoCompleteTextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        search(a, "Dining");
        waitFor(() -> ids(a).equals(Arrays.asList(103)));
        // From the result screen the log carries the ordinal of
        // SEARCH_EXECUTED_FROM_THE_RESULT_LISTING_SCREEN, the form the server accepts.
        waitFor(() -> server.logs().contains("/ActionLog/" + ApplicationLogAction.SEARCH_EXECUTED_FROM_THE_RESULT_LISTING_SCREEN.ordinal() + "?vid=-1"));
    }

    @Test
    public void voiceFillsSearchBox() {
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. So the first mic tap finds no recognizer and shows the error
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain m = c.get();
        m.findViewById(R.id.iv_mic).performClick();
        assertEquals("Error initializing speech to text engine.", ShadowToast.getTextOfLatestToast());
        // A fake recognizer with an ACTION_RECOGNIZE_SPEECH filter in the DEFAULT category lets
        // the second tap resolve.
        ComponentName rec = new ComponentName("org.speech", "org.speech.Recognizer");
        shadowOf(m.getPackageManager()).addActivityIfNotPresent(rec);
        IntentFilter f = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(m.getPackageManager()).addIntentFilterForActivity(rec, f);
        m.findViewById(R.id.iv_mic).performClick();
        Intent ask = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        // The activity is paused and stopped before the result arrives and restarted after it, as
        // on a device where the recognizer covers the screen.
        c.pause().stop();
        // Two alternatives are returned. Only the first, "prairie", is expected in the box.
        shadowOf(m).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("prairie", "fairy"))));
        c.restart().resume();
        AutoCompleteTextView et = m.findViewById(R.id.et_search);
        assertEquals("prairie", et.getText().toString());
    }

    /** "Shop": STANDARD (typed) finds 107 and 108, COMPANY_ONLY only 108, TIGHT (header_icon, sub_category) none. */
    @Test
    public void searchTypeFollowsExtra() {
        DataHeadingIcon h = new DataHeadingIcon();
        h.setSearchTerm("Shop");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityAutoMobileDealersSwipable.class);
        // Each case copies the base intent, so extras from one case do not carry into the next.
        assertEquals(Arrays.asList(108), ids(open(new Intent(i).putExtra("auto_complete_search_term", "Shop"))));
        for (Intent tight : new Intent[] {new Intent(i).putExtra("header_icon", h), new Intent(i).putExtra("sub_category", "Shop")}) {
            ActivityAutoMobileDealersSwipable a = open(tight);
            // With no hits the screen shows an alert instead of a list. open() has already
            // returned, because that alert is not a ProgressDialog.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No results found.", shadowOf(d).getMessage());
            // Confirming the alert must close the result screen.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(a::isFinishing);
        }
    }
}
