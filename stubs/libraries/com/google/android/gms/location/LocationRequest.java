/*
 * Stand-in for Google Play services' LocationRequest (Play services is a service of the device
 * and its client can't connect without the Play services app): the settings of a request for
 * location updates, kept but not acted on. Written for Elneno from its callers; this is not the
 * real library.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long intervalMillis = 3_600_000L;
    private long fastestIntervalMillis = 600_000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.intervalMillis = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestIntervalMillis = millis;
        return this;
    }

    @Override
    public String toString() {
        return "LocationRequest[priority=" + priority + ", interval=" + intervalMillis
                + "ms, fastest=" + fastestIntervalMillis + "ms]";
    }
}
