/*
 * Runs the home search screen, which has a grid of heading icons, an auto-complete search field
 * with voice input, an ad banner and toolbar shortcuts to other screens. Heading icons come from
 * the network the first time; onLoaded caches them through ProviderHeaderIcon and sets a flag, and
 * later onResume calls read that cache through getExsitingHeadingIcons. Typing goes through the
 * debouncing watcher to DataReaderGet.getAutoCompleteResult, and the results return to onCompleted
 * or onCompletedError, which fill or close the drop-down. Picking an item in onItemClick opens the
 * next screen. The flags isVoiceInput and isItemSelection carry state between these callbacks.
 */
package com.briletro.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.briletro.ui.adapters.AdapterAutoCompleteItem;
import com.briletro.ui.adapters.AdapterHeadingIcon;
import com.briletro.ui.providers.ProviderFavorite;
import com.briletro.ui.providers.ProviderHeaderIcon;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabetix.designwizards.data.Constants;
import com.quabetix.designwizards.data.DataAutoCompleteItem;
import com.quabetix.designwizards.data.DataHeadingIcon;
import com.quabetix.designwizards.data.DataHomeScreenAd;
import com.quabetix.designwizards.data.DataLocation;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.enums.ButtonType;
import com.quabetix.designwizards.enums.CompanyLogAction;
import com.quabetix.designwizards.enums.MatchType;
import com.quabetix.designwizards.listeners.OnApplicationActionLogSentListener;
import com.quabetix.designwizards.listeners.OnAutoCompleteSearchCompleted;
import com.quabetix.designwizards.listeners.OnCompanyActionLogSentListener;
import com.quabetix.designwizards.listeners.OnHeadingIconListLoadedListener;
import com.quabetix.designwizards.listeners.OnHomeScreenAdListener;
import com.quabetix.designwizards.listeners.OnSoftkeyboardVisiblityListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.ProgressBarCustom;
import com.quabetix.designwizards.utils.UtilApp;
import com.quabetix.designwizards.views.MyAutoComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most requests this screen starts pass this activity as their listener, so network results come
 * back through the interface methods below rather than as return values.
 */
public class ActivityMain extends BaseActivity implements OnHeadingIconListLoadedListener, View.OnClickListener,
        OnAutoCompleteSearchCompleted, AdapterView.OnItemClickListener, OnSoftkeyboardVisiblityListener, TextView.OnEditorActionListener,
        OnCompanyActionLogSentListener, OnApplicationActionLogSentListener, OnHomeScreenAdListener, AbsListView.OnScrollListener
{

    /**
     * Read by onClearClick to decide whether the clear button stays shown after the text is
     * emptied.
     */
    private boolean wasKeyboardOpen = false;
    /**
     * Set once recognized speech is written into the field, so the next onResume keeps that text
     * instead of clearing it. onCompleted and onCompletedError reset it when the lookup for that
     * text finishes.
     */
    private boolean isVoiceInput = false;
    /**
     * Read by the watcher at the moment the text changes, so only the text set inside onItemClick
     * sees it as true.
     */
    private boolean isItemSelection = false;
    private MyAutoComplete etSearch;
    private ImageView ivClear;
    private ImageView ivMic;
    private ImageView ivAd;
    private GridView gvHeadingIcons;

    private LinearLayout adLayout;
    private LinearLayout layoutGrid;
    private ProgressBarCustom progress;

    /**
     * Request code for the speech recognizer; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_OK = 1;
    private AdapterHeadingIcon adapterHeadingIcon;
    private AdapterAutoCompleteItem adapterAutoCompleteItem;
    /**
     * Screen width in pixels, taken once in onCreate and formatted into the ad image URL next to
     * the ad id.
     */
    private int adWidth;
    private ProgressBar progAtuoComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Logged with this as the listener, so the server response ends up printed by onSent.
        DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(),
                ApplicationLogAction.COMPANY_SEARCH_TOGGLED, this);
        UtilApp.hideSoftKeyboard(this);
        // Keeps the keyboard closed when the screen opens, and pans the window instead of resizing
        // the layout when the keyboard does appear.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adWidth = getResources().getDisplayMetrics().widthPixels;
        adLayout = (LinearLayout) findViewById(R.id.layout_ad);
        layoutGrid = (LinearLayout) findViewById(R.id.layout_grid);
        gvHeadingIcons = (GridView) findViewById(R.id.gv_headingIcons);
        ivMic = (ImageView) findViewById(R.id.iv_mic);
        ivAd = (ImageView) findViewById(R.id.ivAd);
        progAtuoComplete = (ProgressBar) findViewById(R.id.prog_atuo_complete);
        etSearch = (MyAutoComplete) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        UtilApp.hideSoftKeyboard(etSearch.getWindowToken());

        etSearch.addTextChangedListener(watcher);
        etSearch.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnClickListener(this);
        // On Back the cursor is hidden and the suggestion list closed. Returning false leaves the
        // key unconsumed, so the normal Back handling still runs.
        etSearch.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    etSearch.setCursorVisible(false);
                    etSearch.dismissDropDown();
                }
                return false;
            }
        });
        ivMic.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        // The GPS prompt is checked before any location-change handling and before the custom
        // toolbar is installed; the toolbar icons can only be wired after initActionBar has
        // inflated them.
        checkGPS();
        showLocationChange();
        initActionBar();
        ((ImageView) findViewById(R.id.action_people)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.action_location)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.action_subcategories)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.action_favorite)).setOnClickListener(this);
    }


    /**
     * Returns true only once for each launch intent. Removing the extra means that later onResume
     * calls, for example after coming back from another screen, get false.
     */
    private boolean isNewStart()
    {
        boolean isNew = false;
        if (getIntent().hasExtra("is_new_start") && getIntent().getBooleanExtra("is_new_start", false))
        {
            isNew = true;
            getIntent().removeExtra("is_new_start");
        }
        return isNew;
    }

    /**
     * Calls checkLocationChanges only when the launch intent has location_changed set to true. A
     * missing extra or a false value does nothing.
     */
    private void showLocationChange()
    {
        Intent intent = getIntent();
        if (intent != null && getIntent().hasExtra("location_changed"))
        {
            if (intent.getBooleanExtra("location_changed", false))
            {
                checkLocationChanges();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * setText("") also fires the watcher, which cancels any pending lookup and hides the clear
     * button because the text is empty.
     */
    public void onClearClick(View view)
    {
        etSearch.setText("");
        if (!wasKeyboardOpen)
        {
            setClearButtonVisible(false);
        }
    }

    /**
     * True shows the button and false hides it. Each fade runs 1000 ms and is
     * skipped when the button is already in the target state, so repeated calls do not restart the
     * animation.
     */
    private void setClearButtonVisible(boolean visible)
    {
        if (!visible)
        {
            if (ivClear.getVisibility() != View.GONE)
            {
                Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
                animFadeOut.setDuration(1000);
                ivClear.setAnimation(animFadeOut);
                ivClear.setVisibility(View.GONE);
            }
        }
        else
        {
            if (ivClear.getVisibility() != View.VISIBLE)
            {
                Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
                animFadeIn.setDuration(1000);
                ivClear.setAnimation(animFadeIn);
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shown, the ad takes weight 0.2 and the grid 0.8, so the grid gets 80% of the weighted
     * height. Hidden, the grid weight goes back to 1 and the grid fills the space.
     */
    private void setAdLayoutVisible(boolean showAdLayout)
    {
        if (!showAdLayout)
        {
            adLayout.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) layoutGrid.getLayoutParams()).weight = 1;
        }
        else
        {
            adLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutGrid.getLayoutParams()).weight = 0.8f;
            param.weight = 0.2f;
        }
    }

    /**
     * The prompt is skipped when GPS is on or the stored choice is DO_NOT_SHOW_AGAIN. ENABLE and
     * any unrecognized choice show it every time. NOT_NOW shows it only once the current time has
     * reached the stored reminder date; a reminder set for tomorrow gives a negative compareTo, so
     * no dialog appears.
     */
    private void checkGPS()
    {
        if (!UtilApp.isGPSAvailable(this) && PreferenceManagerDesignWizards.getButtonType() != ButtonType.DO_NOT_SHOW_AGAIN)
        {
            switch (PreferenceManagerDesignWizards.getButtonType())
            {
                case ENABLE:
                {
                    UtilApp.showAlarmAlertDialog(this).show();
                    break;
                }
                case NOT_NOW:
                {
                    Date remindTime = PreferenceManagerDesignWizards.getCurrentRemindDate();
                    Date currDate = new Date(System.currentTimeMillis());
                    if (currDate.compareTo(remindTime) >= 0)
                    {
                        UtilApp.showAlarmAlertDialog(this).show();
                    }
                    break;
                }
                case DO_NOT_SHOW_AGAIN:
                {
                    break;
                }
                default:
                {
                    UtilApp.showAlarmAlertDialog(this).show();
                    break;
                }
            }
        }
    }

    /**
     * A new dialog is built on each call and stored in progress; dismissProgress acts on whichever
     * instance was stored last.
     */
    private void showProgress()
    {
        progress = new ProgressBarCustom(this);
        progress.show(getString(R.string.loading_icons), false);
    }

    /**
     * progress stays null until showProgress has run, so the several callbacks that call this need
     * the check.
     */
    private void dismissProgress()
    {
        if (progress != null)
        {
            progress.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        // Computed before super.onResume() so the value is in place when the base class's resume
        // logic runs.
        resetVisitId = !isNewStart();
        super.onResume();
        progAtuoComplete.setVisibility(View.GONE);
        etSearch.dismissDropDown();
        // Voice input survives the resume, because onActivityResult runs before onResume and has
        // just written the recognized phrase. Any other text is cleared.
        if (!isVoiceInput)
        {
            etSearch.setText("");
        }
        if (!PreferenceManagerDesignWizards.isIntialLocationSelected())
        {
            showLocationDialog();
        }

        // First run downloads the icons (answered by onLoaded or onHeadingLoadingError); later
        // runs read the cached rows.
        if (!PreferenceManagerDesignWizards.isHeadingIconDownloaded())
        {
            try
            {
                DataReaderGet.getDataHeadingIconByJson(this);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            getExsitingHeadingIcons();
        }
        // The ad is requested again on every resume, and the answer arrives through the
        // OnHomeScreenAdListener callbacks.
        DataReaderGet.getHomeScrenAd(this);
        // No listener is passed here, so this log call's response is never printed.
        DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(), ApplicationLogAction.COMPANY_SEARCH_TOGGLED, null);
    }

    /**
     * Reads the cached icons sorted by label, ascending. The grid adapter is replaced only when at
     * least one row exists; an empty cache leaves the grid as it was. The column names, including
     * "lable", must match the keys written by insertNewHeadingIcon.
     */
    private void getExsitingHeadingIcons()
    {
        Cursor cursor = getContentResolver().query(ProviderHeaderIcon.CONTENT_URI_HEADER_ICON, null, null, null,
                "lable ASC");
        if (cursor != null && cursor.getCount() > 0)
        {
            List<DataHeadingIcon> headingIconList = new ArrayList<DataHeadingIcon>();
            while (cursor.moveToNext())
            {
                DataHeadingIcon dataHeadingIcon = new DataHeadingIcon();
                dataHeadingIcon.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                dataHeadingIcon.setLabel(cursor.getString(cursor.getColumnIndex("lable")));
                dataHeadingIcon.setSearchTerm(cursor.getString(cursor.getColumnIndex("search_term")));
                headingIconList.add(dataHeadingIcon);
            }
            adapterHeadingIcon = new AdapterHeadingIcon(this, headingIconList);
            gvHeadingIcons.setAdapter(adapterHeadingIcon);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        // Closes the dialog that onSelected opens before it calls this method.
        dismissProgress();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Keeps a loading dialog from staying attached once the activity is no longer visible.
        dismissProgress();
    }

    @SuppressLint("InflateParams")
    private void initActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        // Inflated with no parent because it is handed directly to the action bar as its custom
        // view; that is the reason for the lint suppression.
        View view = getLayoutInflater().inflate(R.layout.toolbar_main_screen, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view);
        actionBar.setHomeButtonEnabled(true);
        txtTitle.setText(R.string.title_bisman);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Nothing is inflated, so the options menu has no items; the toolbar icons are served by
        // onClick.
        return true;
    }

    /**
     * Covers three of the ids onClick handles, not action_favorite. Unlike onClick, the location
     * branch here neither logs nor touches isCurLocationChange. Every item, known or not, is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        switch (itemId)
        {
            case R.id.action_location:
            {
                showLocationDialog();
                break;
            }
            case R.id.action_subcategories:
            {
                Intent subCateIntent = new Intent(this, ActivitySubCategories.class);
                startActivity(subCateIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            case R.id.action_people:
            {
                Intent findPeopleIntent = new Intent(this, ActivityFindPeople.class);
                startActivity(findPeopleIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            default:
            {
                break;
            }
        }
        return true;
    }

    @Override
    public void onLoaded(List<DataHeadingIcon> headingIconList)
    {
        // A null or empty list leaves the cache and the downloaded flag unchanged, so the next
        // onResume tries the download again.
        if (headingIconList != null && headingIconList.size() > 0)
        {
            System.out.println("Header Icon Count: " + headingIconList.size());
            adapterHeadingIcon = new AdapterHeadingIcon(this, headingIconList);
            gvHeadingIcons.setAdapter(adapterHeadingIcon);
            // Deletes every cached row before inserting, so the cache holds exactly the latest
            // list. The flag is set only after the insert, so later resumes read this new data.
            getContentResolver().delete(ProviderHeaderIcon.CONTENT_URI_HEADER_ICON, null, null);
            insertNewHeadingIcon(headingIconList);
            PreferenceManagerDesignWizards.setHeadingIconDownloaded(true);
        }
        // The hint is updated whether or not icons arrived, using the search_near string, a space
        // and the last selected location name.
        etSearch.setHint(getString(R.string.search_near) + " " + PreferenceManagerDesignWizards.getLastSelectedLocationName());

        dismissProgress();
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.et_search:
            {
                etSearch.setCursorVisible(true);
                break;
            }
            case R.id.iv_mic:
            {
                isBackPressed = true;
                Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Recognition is always asked for in US English, whatever the device locale.
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                try
                {
                    // startActivityForResult throws when no installed app handles the speech
                    // action; the toast covers that case.
                    startActivityForResult(recognizerIntent, REQUEST_OK);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "Error initializing speech to text engine.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.layout_ad:
            {
                // The tag is set only when an ad has loaded, so tapping the banner before then
                // does nothing.
                DataHomeScreenAd company = (DataHomeScreenAd) v.getTag();
                if (company != null)
                {
                    DataReaderPost.postCompanyActionLog(company.getCompanyID(), PreferenceManagerDesignWizards.getVisitID(),
                            CompanyLogAction.COMPANY_DETAILS_REQUESTED_FROM_HOME_SCREEN_AD, this);
                    Intent intent = new Intent(this, ActivityMS.class);
                    intent.putExtra("company_id", company.getCompanyID());
                    intent.putExtra("IS_FROM_EXTRAS", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;
            }

            case R.id.action_favorite:
            {
                // Collects the ids of rows whose is_favorited is 1 into one comma-separated
                // string. For ids 12, 40 and 7 the isLast check gives "12,40,7", with no trailing
                // comma.
                Cursor cursor = getContentResolver().query(ProviderFavorite.CONTENT_URI_FAVORITE, new String[]{"company_id"},
                        "is_favorited=?", new String[]{String.valueOf(1)}, null);
                String companies = "";
                if (cursor != null && cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        companies += cursor.getString(cursor.getColumnIndex("company_id")) + (cursor.isLast() ? "" : ",");
                    }
                    cursor.close();
                    Intent favorites = new Intent(this, ActivityAutoMobileDealersSwipable.class);
                    favorites.putExtra("favorites_companies", true);
                    // The receiving screen must read the same extra keys, spelled exactly as
                    // written here.
                    favorites.putExtra("favorites_companieY_ids", companies);
                    startActivity(favorites);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                else
                {
                    // A cursor with no rows is closed here.
                    if (cursor != null)
                        cursor.close();
                    Toast.makeText(this, getString(R.string.msg_no_favorited_found), Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.action_location:
            {
                // Logs that the location screen was shown before opening the dialog.
                DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(),
                        ApplicationLogAction.THE_LOCATION_SELECTION_SCREEN_IS_SHOWN, this);
                isCurLocationChange = false;
                showLocationDialog();
                break;
            }
            case R.id.action_subcategories:
            {
                Intent subCateIntent = new Intent(this, ActivitySubCategories.class);
                startActivity(subCateIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            case R.id.action_people:
            {
                Intent findPeopleIntent = new Intent(this, ActivityFindPeople.class);
                startActivity(findPeopleIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Called only for changes the activity declares it handles itself; here it just prints
        // whether a hardware keyboard is attached.
        super.onConfigurationChanged(newConfig);

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
        {
            System.out.println("nooo");
        }
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
        {
            System.out.println("yess");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_OK) && (resultCode == RESULT_OK))
        {
            // Only the first candidate is used; the recognizer lists its results in order of
            // confidence.
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (thingsYouSaid != null && thingsYouSaid.size() > 0)
            {
                // setText fires the watcher, which schedules a lookup for the spoken phrase 500 ms
                // later.
                etSearch.setText(thingsYouSaid.get(0));
                isVoiceInput = true;
            }
        }
    }

    /**
     * One ContentValues object is reused. Each loop overwrites the same three keys, so every
     * insert carries only the current icon's values. A null URI means the provider did not store
     * the row.
     */
    private void insertNewHeadingIcon(List<DataHeadingIcon> headingIconList)
    {
        ContentValues values = new ContentValues();
        for (DataHeadingIcon dataHeadingIcon : headingIconList)
        {
            values.put("icon", dataHeadingIcon.getIcon());
            values.put("lable", dataHeadingIcon.getLabel());
            values.put("search_term", dataHeadingIcon.getSearchTerm());
            Uri uri = getContentResolver().insert(ProviderHeaderIcon.CONTENT_URI_HEADER_ICON, values);
            if (uri != null)
            {
                System.out.println("inseted success " + dataHeadingIcon.getLabel());
            }
            else
            {
                System.out.println("Error inserting or already inseted record");
            }
        }
    }

    // Debounces auto-complete lookups while the user is typing
    TextWatcher watcher = new TextWatcher()
    {
        // A cancelled Timer cannot schedule again, so each keystroke cancels the old one and
        // creates a new one. If "pi" and then "piz" are typed within 500 ms, only the lookup for
        // "piz" runs, 500 ms after the last key.
        private Timer timer = new Timer();
        private final long DELAY = 500; // in ms

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count)
        {
            timer.cancel();
            timer = new Timer();
            // Read now: onItemClick has cleared the flag again long before the timer fires.
            final boolean itemSelection = isItemSelection;
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    System.out.println("Time to search: " + s.toString());

                    // This runs on the timer's background thread. Single-character input is
                    // ignored, so a lookup needs at least two characters. Text set by onItemClick
                    // is also skipped because isItemSelection was true when it was set.
                    if (s != null && s.length() > 1 && !itemSelection)
                    {
                        try
                        {
                            // The TimerTask runs off the UI thread, so the spinner has to be shown
                            // through runOnUiThread.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    progAtuoComplete.setVisibility(View.VISIBLE);
                                }
                            });

                            // The results come back later through onCompleted or onCompletedError.
                            DataReaderGet.getAutoCompleteResult(s.toString(), ActivityMain.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }, DELAY);
            // The clear button reacts to every change at once and is not delayed: it shows for any
            // text and hides when the field is empty.
            setClearButtonVisible(s != null && s.length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    @Override
    public void onCompleted(List<DataAutoCompleteItem> autoCompleteItems)
    {
        // Each new result set replaces the adapter. showDropDown is called only when the popup is
        // not already open, and an empty result removes the adapter so stale suggestions
        // disappear.
        progAtuoComplete.setVisibility(View.GONE);
        isVoiceInput = false;
        if (autoCompleteItems != null && autoCompleteItems.size() > 0)
        {
            adapterAutoCompleteItem = new AdapterAutoCompleteItem(this, R.layout.listitem_autocomplete, autoCompleteItems);
            etSearch.setAdapter(adapterAutoCompleteItem);
            if (!etSearch.isPopupShowing())
            {
                etSearch.showDropDown();
            }
        }
        else
        {
            etSearch.setAdapter(null);
            etSearch.dismissDropDown();
        }
    }

    /**
     * Results delivered as a plain string list are ignored; this screen uses only the typed-item
     * callback.
     */
    @Override
    public void onCompletedAsStringList(List<String> autoCompleteItems)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> item, View view, int position, long id)
    {
        progAtuoComplete.setVisibility(View.GONE);
        // isItemSelection stays true only during this setText call. That keeps the resulting text
        // change from scheduling another lookup for the chosen name. The watcher reads the flag
        // when the text changes, not when its timer fires.
        isItemSelection = true;
        etSearch.setText(adapterAutoCompleteItem.getItem(position).getMatchName());
        isItemSelection = false;

        Intent intent;
        // MULTIPLE_COMPANY and CATEGORY both open the same list screen, one with the term as a
        // search and one as a sub-category. Any other match type opens ActivityMS with the item's
        // id.
        if (adapterAutoCompleteItem.getItem(position).getMatchType() == MatchType.MULTIPLE_COMPANY)
        {
            intent = new Intent(this, ActivityAutoMobileDealersSwipable.class);
            intent.putExtra("auto_complete_search_term", adapterAutoCompleteItem.getItem(position).getMatchName());
        }
        else if (adapterAutoCompleteItem.getItem(position).getMatchType() == MatchType.CATEGORY)
        {
            intent = new Intent(this, ActivityAutoMobileDealersSwipable.class);
            intent.putExtra("sub_category", adapterAutoCompleteItem.getItem(position).getMatchName());
        }
        else
        {
            intent = new Intent(this, ActivityMS.class);
            intent.putExtra("company_id", adapterAutoCompleteItem.getItem(position).getId());
            intent.putExtra("IS_FROM_EXTRAS", false);
        }
        // The search is logged before the next screen starts.
        DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(),
                ApplicationLogAction.SEARCH_EXECUTED_FRON_THE_HOWE_SCREEN, this);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onAdLoded(DataHomeScreenAd dataHomeScreenAd)
    {
        // Also closes any loading dialog. The URL is the base followed by the ad template filled
        // with the ad id and screen width. A null ad hides the banner so the grid gets the full
        // height.
        dismissProgress();
        if (dataHomeScreenAd != null)
        {
            setAdLayoutVisible(true);
            String url = Constants.URL_BASE + String.format(Constants.URL_HOME_SCREEN_AD, dataHomeScreenAd.getId(), adWidth);
            ImageLoader.getInstance().displayImage(url, ivAd);
            adLayout.setTag(dataHomeScreenAd);
        }
        else
        {
            setAdLayoutVisible(false);
        }
    }

    @Override
    public void onSelected(DataLocation selectedDataLocation)
    {
        // The base class handles the selection first, then the icons are loaded for the new
        // location.
        super.onSelected(selectedDataLocation);
        System.out.println("selected " + selectedDataLocation.getName());

        if (selectedDataLocation != null)
        {
            if (!PreferenceManagerDesignWizards.isHeadingIconDownloaded())
            {
                try
                {
                    // Only the network path opens a loading dialog; onLoaded and
                    // onHeadingLoadingError follow from it. The cached path closes the dialog
                    // itself at the end of getExsitingHeadingIcons.
                    showProgress();
                    DataReaderGet.getDataHeadingIconByJson(this);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                getExsitingHeadingIcons();
            }
        }
    }

    @Override
    public void onCompletedError(VolleyError error)
    {
        // Clears the same state as an empty result: spinner hidden, voice flag reset, and
        // suggestions removed and closed.
        if (progAtuoComplete.getVisibility() == View.VISIBLE)
        {
            progAtuoComplete.setVisibility(View.GONE);
        }
        isVoiceInput = false;
        System.out.println("error getting auto complete result");
        etSearch.setAdapter(null);
        etSearch.dismissDropDown();
    }

    private void showErrorMssage()
    {
        // One-button alert that only closes itself when tapped.
        UtilApp.showAlertDialog(this, getString(R.string.title_bisman), getString(R.string.msg_error_fetching_data), false, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onHeadingLoadingError(VolleyError error)
    {
        // Heading icon download failures only print and show the error alert; the cache and
        // downloaded flag stay unchanged.
        System.out.println("error getting header icons");
        showErrorMssage();
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {
        // Follows the soft keyboard: the clear button shows while the keyboard is open and hides
        // when it closes, even if text is present.
        setClearButtonVisible(visible);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean result = false;
        // Both IME actions and a hardware Enter key-down start a search. event is read only when
        // actionId matches neither, and it can be null for IME-originated actions.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)
                || event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            result = true;
            // The typed text travels in a DataHeadingIcon with only its search term set, marked as
            // coming from the home screen search.
            DataHeadingIcon headingIcon = new DataHeadingIcon();
            headingIcon.setSearchTerm(v.getText().toString());
            Intent intent = new Intent(this, ActivityAutoMobileDealersSwipable.class);
            intent.putExtra("search_button_click", headingIcon);
            intent.putExtra("home_screen_search", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        // true consumes the editor action; false lets the default handling run for other actions.
        return result;
    }

    @Override
    public void onSent(String response)
    {
        // Shared by the company and application log listeners; both just print the server
        // response.
        System.out.println(response);
    }

    @Override
    public void onHomeScreenAdLoaded(DataHomeScreenAd dataHomeScreenAd)
    {
        // Same banner handling as onAdLoded, except that it leaves any loading dialog open.
        if (dataHomeScreenAd != null)
        {
            setAdLayoutVisible(true);
            String url = Constants.URL_BASE + String.format(Constants.URL_HOME_SCREEN_AD, dataHomeScreenAd.getId(), adWidth);
            ImageLoader.getInstance().displayImage(url, ivAd);
            adLayout.setTag(dataHomeScreenAd);
        }
        else
        {
            setAdLayoutVisible(false);
        }

    }

    /**
     * A failed ad request leaves the banner as it was.
     */
    @Override
    public void onHomeScreenAdError(VolleyError error)
    {


    }

    /**
     * Both scroll callbacks do nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }
}
