/*
 * Shows a dialog that lists locations sorted by name and hands the chosen one to a listener.
 * newInstance keeps one shared dialog in a static field and gives it each caller's listener.
 * onCreateDialog builds the views and keeps the activity as context. onResume shows the progress
 * bar and asks DataReaderGet for the list, with this dialog as callback. onLoaded then hides the
 * bar, sorts the list and binds an adapter, so it relies on the views that onCreateDialog set.
 */
package com.briletro.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.briletro.ui.R;
import com.briletro.ui.adapters.AdapterLocation;
import com.quabetix.designwizards.data.DataLocation;
import com.quabetix.designwizards.dataReaders.DataReaderGet;
import com.quabetix.designwizards.listeners.OnApplicationActionLogSentListener;
import com.quabetix.designwizards.listeners.OnDataLocationListLoadedListener;
import com.quabetix.designwizards.listeners.OnLocationSelectedListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog for choosing locations
 */
@SuppressWarnings("unused")
public class DialogLocations extends DialogFragment implements
        OnDataLocationListLoadedListener,
        OnApplicationActionLogSentListener {
    private AdapterLocation adapterLocation;
    private ListView lvLocations;
    private Context context;
    private static DialogLocations instance;
    private OnLocationSelectedListener onLocationSelectedListener;
    private ProgressBar pbLoadingLocations;

    /**
     * Names are compared with String.compareTo, which is case-sensitive: "Zurich" sorts before
     * "amsterdam". A null name on the left throws NullPointerException during the sort.
     */
    private Comparator<DataLocation> comparator = new Comparator<DataLocation>() {
        @Override
        public int compare(DataLocation result1, DataLocation result2) {
            return result1.getName().compareTo(result2.getName());
        }
    };

    /**
     * Singleton pattern
     */
    public static DialogLocations newInstance(OnLocationSelectedListener onLocationSelectedListener) {
        // Only the first call builds the dialog; every call hands it the caller's listener, so a
        // selection reaches the screen that showed the dialog.
        if (instance == null) {
            instance = new DialogLocations();
        }
        instance.onLocationSelectedListener = onLocationSelectedListener;
        return instance;
    }

    /**
     * On dialog creation
     */
    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_location, null);

        lvLocations = (ListView) view.findViewById(R.id.lv_locations);
        pbLoadingLocations = (ProgressBar) view.findViewById(R.id.pb_loading_locations);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(getString(R.string.title_location));
        // Kept so onLoaded can build the adapter when the list arrives later.
        context = getActivity();

        return builder.create();
    }

    /**
     * On dialog resume
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            pbLoadingLocations.setVisibility(View.VISIBLE);
            // Runs on every resume, so returning to the dialog reloads the list.
            DataReaderGet.getLocationList(this);

        } catch (Exception e) {
            // A failure to start the load is only printed to the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Show the locations
     *
     * @param locationList List of all locations
     */
    @Override
    public void onLoaded(List<DataLocation> locationList) {
        pbLoadingLocations.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);

        // A null or empty list leaves the adapter as it was, so the list shows old rows or none.
        if (locationList != null && locationList.size() > 0) {
            Collections.sort(locationList, comparator);
            // The shared static instance is passed, so the adapter always gets the one dialog
            // newInstance hands out.
            adapterLocation = new AdapterLocation(context, locationList, instance, onLocationSelectedListener);
            lvLocations.setAdapter(adapterLocation);
        }
    }

    @Override
    public void onSent(String response) {
        // The log response is only printed.
        System.out.println(response);
    }
}
