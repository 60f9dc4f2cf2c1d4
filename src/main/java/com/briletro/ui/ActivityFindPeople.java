/*
 * Runs a people search screen. On creation it logs a people-search action with the visit id, then
 * waits for the keyboard's search action or Enter in the search field. A non-empty trimmed name
 * hides the keyboard, shows a blocking progress dialog and calls DataReaderGet.getPeople with this
 * activity as the listener. The answer comes back through onLoaded or onLoadingError. Each of
 * these first dismisses the progress dialog, then fills the list, clears it with a toast, or shows
 * an alert. The progress field is shared by showProgress and dismissProgress, and onSent gets the
 * reply to the action log.
 */
package com.briletro.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briletro.ui.adapters.AdapterPeople;
import com.quabetix.designwizards.data.DataPeopleResultContainer;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.listeners.OnApplicationActionLogSentListener;
import com.quabetix.designwizards.listeners.OnPeopleLoadingCompletedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.ProgressBarCustom;
import com.quabetix.designwizards.utils.UtilApp;

/**
 * Searches people by the name typed in the search field and lists them with address and phone.
 */
public class ActivityFindPeople extends BaseActivity implements OnPeopleLoadingCompletedListener, OnApplicationActionLogSentListener {
    private EditText etSearch;
    private ListView lvPeople;
    /**
     * Set by each call to showProgress. It stays null until the first search, which is why
     * dismissProgress checks it.
     */
    private ProgressBarCustom progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people);
        getSupportActionBar().setTitle(R.string.title_find_people);
        etSearch = (EditText) findViewById(R.id.et_search);
        lvPeople = (ListView) findViewById(R.id.lv_people);
        // Logged once each time the screen is created, before any search. This activity is passed
        // as the listener for the reply.
        DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(), ApplicationLogAction.PEOPLE_SEARCH_TOGGLED, this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the keyboard's search button and a hardware Enter key. For keyboard
                // actions the event is null, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Example: "  Ann " becomes "Ann". A field holding only spaces trims to "" and
                    // starts nothing.
                    String name = etSearch.getText().toString().trim();
                    // Empty input starts no search.
                    if (name.length() > 0) {
                        UtilApp.hideKeyboard(ActivityFindPeople.this);
                        showProgress();
                        DataReaderGet.getPeople(name, ActivityFindPeople.this);
                    }
                    // Consumes the search or Enter action even for empty input. Any other action
                    // returns false, so its default handling still runs.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves the screen and pairs it with the slide-right transition animations.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoaded(DataPeopleResultContainer peopleResultContainer) {
        // Dismissed before either branch runs, so no outcome leaves the dialog on screen.
        dismissProgress();
        // The container is null when the answer held no people.
        if (peopleResultContainer != null && peopleResultContainer.getResults() != null) {
            // A new adapter for each answer replaces the rows of the previous search.
            lvPeople.setAdapter(new AdapterPeople(this, peopleResultContainer.getResults()));
        } else {
            // Clearing the adapter removes an earlier search's rows, so a failed match does not
            // leave stale results under the toast.
            lvPeople.setAdapter(null);
            Toast.makeText(this, getString(R.string.msg_no_people_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadingError(VolleyError error) {
        dismissProgress();
        // The button only dismisses the dialog. The list keeps whatever the last successful search
        // showed.
        UtilApp.showAlertDialog(this, getString(R.string.title_bisman), getString(R.string.msg_error_fetching_data), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void showProgress() {
        // Each search creates a new dialog, and the field then points at the newest one.
        progress = new ProgressBarCustom(this);
        progress.show(getString(R.string.please_wait), false);
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onSent(String response) {
        // The action-log reply is only printed to standard output. Nothing on screen depends on
        // it.
        System.out.println(response);
    }
}
