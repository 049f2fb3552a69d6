/*
 * Stand-in for Google Play services' ConnectionResult (Play services is a service of the device
 * and its client can't connect without the Play services app): the reason a GoogleApiClient
 * failed to connect. Written for Elneno from its callers; this is not the real library.
 * The stand-in client never fails, so nothing makes one; the app only names the type in
 * onConnectionFailed.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
