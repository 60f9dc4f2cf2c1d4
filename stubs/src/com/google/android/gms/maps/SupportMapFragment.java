/*
 * Stand-in for Google Maps' SupportMapFragment (not served by any registry here): a plain
 * support-v4 fragment whose map is the recording GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /**
     * Never null here, unlike Maps before the view is ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
