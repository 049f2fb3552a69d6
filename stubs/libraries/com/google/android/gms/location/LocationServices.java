/*
 * Stand-in for Google Play services' LocationServices (Play services is a service of the device
 * and its client can't connect without the Play services app). Written for Elneno from its
 * callers (MainActivity, MainActivityNew, ProfileFragment); this is not the real library.
 * FusedLocationApi.getLastLocation reads android.location.LocationManager's last known location
 * from the GPS, network, "fused" and passive providers, in that order, and gives null when none
 * has one or the app lacks the permission. requestLocationUpdates delivers nothing.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProvider FusedLocationApi = new FusedLocationProvider();

    private LocationServices() {
    }

    public static final class FusedLocationProvider {

        private static final String[] PROVIDERS = {
                LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER,
                "fused",
                LocationManager.PASSIVE_PROVIDER,
        };

        private FusedLocationProvider() {
        }

        /** The device's last known location, or null if there is none or no permission. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for this provider, or the device has no such provider
                }
            }
            return null;
        }

        /** Accepted and ignored: the stand-in delivers no location updates. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        }

        /** Accepted and ignored, as requestLocationUpdates is. */
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        }
    }
}
