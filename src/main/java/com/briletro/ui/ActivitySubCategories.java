/*
 * Lists the subcategories or categories for the name passed in the "sub_category" extra. Each
 * onResume requests the list and shows a progress dialog. onLoaded dismisses the dialog, logs
 * which level was shown, and fills the list, or closes the screen when nothing came back. Back
 * goes through BaseActivity.onBackPressed with a slide-out animation.
 */
package com.briletro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.widget.ListView;

import com.briletro.ui.adapters.AdapterSubCategory;
import com.quabetix.designwizards.data.DataCategoryContent;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.dataReaders.DataReaderPost;
import com.quabetix.designwizards.enums.ApplicationLogAction;
import com.quabetix.designwizards.enums.ContentType;
import com.quabetix.designwizards.listeners.OnApplicationActionLogSentListener;
import com.quabetix.designwizards.listeners.OnSubCategoryContentLoadedListener;
import com.quabetix.designwizards.utils.PreferenceManagerDesignWizards;
import com.quabetix.designwizards.utils.ProgressBarCustom;

import java.util.List;

public class ActivitySubCategories extends BaseActivity implements OnSubCategoryContentLoadedListener, OnApplicationActionLogSentListener {
    private ListView lvSubcategories;
    private ProgressBarCustom progress;
    private AdapterSubCategory adapterSubCategory;
    /**
     * Empty unless the intent carries "sub_category"; the same value titles the action bar and
     * keys the request.
     */
    private String subCategory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategories);
        lvSubcategories = (ListView) findViewById(R.id.lv_categories);
        Intent intent = getIntent();
        if (intent.hasExtra("sub_category")) {
            subCategory = intent.getExtras().getString("sub_category");
        }
        initActionBar(subCategory);

    }

    private void initActionBar(String actionBarTitle) {
        ActionBar actionBar = getSupportActionBar();
        // A null or empty title, for example when there is no extra, falls back to the generic
        // sub-categories string.
        if (actionBarTitle == null || actionBarTitle.length() <= 0) {
            actionBarTitle = getString(R.string.title_sub_categires);
        }
        actionBar.setTitle(actionBarTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a child screen fetches the list again;
        // showProgress replaces any dialog still open.
        DataReaderGet.getSubCategoryList(subCategory,this);
        showProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Calls BaseActivity.onBackPressed, which sets the static isBackPressed so the screen
            // shown next skips its location check on resume.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoaded(List<DataCategoryContent> listSubCategories) {
        dismissProgress();
        if (listSubCategories != null && listSubCategories.size() > 0) {
            // Only the first item's type decides the log action: CATEGORY means the top level, any
            // other type a sub level.
            if(listSubCategories.get(0).getType()==ContentType.CATEGORY)
              DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(), ApplicationLogAction.TOP_LEVEL_OF_CATEGORIES_SHOWN,this);
            else
                DataReaderPost.postApplicationActionLog(PreferenceManagerDesignWizards.getVisitID(),ApplicationLogAction.SUB_LEVEL_OF_CATEGORIES_OR_HEADINGS_SHOWN,this);
            System.out.println("categoryContents "+listSubCategories.size());
            adapterSubCategory = new AdapterSubCategory(this, listSubCategories);
            lvSubcategories.setAdapter(adapterSubCategory);
        } else {
            // A null or empty result closes the screen instead of showing an empty list.
            finish();
        }

    }

    private void showProgress() {
        // Makes a new dialog on each call, so one still showing from an earlier resume is
        // dismissed first.
        dismissProgress();
        progress = new ProgressBarCustom(this);
        progress.show(getString(R.string.loading_icons), false);
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onSent(String response) {
        // Only prints the log response; nothing here depends on it.
        System.out.println(response);

    }
}
