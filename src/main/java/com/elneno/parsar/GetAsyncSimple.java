package com.elneno.parsar;

import android.content.Context;

import okhttp3.RequestBody;

/**
 * GetAsyncPost under the name the screens use for their POST calls.
 */
public abstract class GetAsyncSimple extends GetAsyncPost {

    public GetAsyncSimple(Context context, String url, RequestBody requestBody, String auth_key) {
        super(context, url, requestBody, auth_key);
    }
}
