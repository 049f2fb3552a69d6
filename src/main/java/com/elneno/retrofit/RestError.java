/*
 * Models a JSON error body with "status" and "message" fields, and turns a failed Retrofit reply
 * into its message text. Parsing goes through the Gson converter of the shared Retrofit instance.
 */
package com.elneno.retrofit;

import com.elneno.utils.AppController;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class RestError {

    @SerializedName("status")
    public boolean status;

    @SerializedName("message")
    public String message;

    /**
     * The message of a non-2xx reply, read as a RestError with Retrofit's converter; null when it has none.
     */
    public static String messageOf(Response<?> response) {
        // The shared Retrofit must exist, through AppController's ApiFactory, before this is
        // called. Its Gson converter parses RestError the same way as any other reply.
        Converter<ResponseBody, RestError> converter = AppController.getInstance().getApiFactory().getRetrofit()
                .responseBodyConverter(RestError.class, new Annotation[0]);
        try {
            // A body that fails to read or parse ends in null rather than an exception, since both
            // IOException and runtime parse errors are caught.
            RestError error = converter.convert(response.errorBody());
            return error == null ? null : error.message;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
