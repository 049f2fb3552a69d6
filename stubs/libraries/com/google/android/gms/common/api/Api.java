/*
 * Stand-in for Google Play services' Api token (Play services is a service of the device and its
 * client can't connect without the Play services app): names an API added to a GoogleApiClient,
 * here only LocationServices.API. Written for Elneno; this is not the real library.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
