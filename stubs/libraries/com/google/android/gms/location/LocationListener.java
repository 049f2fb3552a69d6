/*
 * Stand-in for Google Play services' location listener (Play services is a service of the
 * device and its client can't connect without the Play services app). Written for Elneno from
 * its callers; this is not the real library. The stand-in never delivers updates to it.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
