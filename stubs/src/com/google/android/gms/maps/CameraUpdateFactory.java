/*
 * Stand-in for Google Maps' CameraUpdateFactory (not served by any registry here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, null);
    }

    /** Centres on the bounds; the padding only matters to a renderer, which this is not. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Zoom is left unchanged here, unlike Maps, which fits it to the bounds.
        return new CameraUpdate(bounds.getCenter(), null, bounds);
    }
}
