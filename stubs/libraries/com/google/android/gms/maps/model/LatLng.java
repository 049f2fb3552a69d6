/*
 * Stand-in for Google Play services' maps LatLng (Play services is a service of the device and
 * its client can't connect without the Play services app): a latitude/longitude pair in
 * degrees. Written for Elneno from its caller (ProfileFragment); this is not the real library.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
