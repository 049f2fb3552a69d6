package com.elneno.parsar;

import android.content.Context;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * As GetAsyncPost, but it POSTs its body.
 */
public abstract class GetAsyncSimple extends GetAsyncPost {

    public GetAsyncSimple(Context context, String url, RequestBody requestBody, String auth_key) {
        super(context, url, requestBody, auth_key);
    }

    @Override
    Request.Builder method(Request.Builder builder) {
        return builder.post(requestBody);
    }
}
