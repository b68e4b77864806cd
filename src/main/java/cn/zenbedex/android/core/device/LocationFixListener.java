package cn.zenbedex.android.core.device;

import android.location.Location;
import android.location.LocationListener;

/**
 * Asks a provider for fixes while the location is read; the reading itself takes the last
 * known location.
 */
class LocationFixListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
    }
}
