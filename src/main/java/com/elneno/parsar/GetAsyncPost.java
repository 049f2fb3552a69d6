/*
 * Sends one POST with a ready-made body and an Authorization bearer header on a background thread,
 * then hands the response text to a subclass on the UI thread. A subclass supplies getValueParse
 * for the result and retry for the "Ok" button of the connection-warning dialog. A task is created
 * with its context, URL, body and key, then started with execute; the Response params passed to
 * execute are ignored.
 */
package com.elneno.parsar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.elneno.retrofit.Constant;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class GetAsyncPost extends AsyncTask<Response, Void, String> {
    String url = "";
    String auth_key = "";
    RequestBody requestBody;
    /**
     * The weak reference keeps the task from holding the Context alive, so get() can return null
     * once the Context is collected.
     */
    WeakReference<Context> contextWeakReference;

    public GetAsyncPost(Context context, String url, RequestBody requestBody, String auth_key) {
        this.url = url;
        this.auth_key = auth_key;
        this.requestBody = requestBody;
        contextWeakReference = new WeakReference<>(context);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Response... responses) {
        // On a timeout or refused connection the response stays null, so onPostExecute skips
        // getValueParse and only the dialog appears. Other failures set it to "", so getValueParse
        // receives an empty string. For example, a SocketTimeoutException leads to null, while an
        // UnknownHostException leads to "".
        String response = null;
        try {
            // A new client is built for every task, with 50-second connect, write and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(50, TimeUnit.SECONDS).readTimeout(50, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true).build();

            Request request = new Request.Builder()
                    .post(requestBody)
                    .addHeader(Constant.AUTH_KEY, "Bearer " + auth_key)
                    .url(url)
                    .build();


            try {

                Response httpResponse = client.newCall(request).execute();
                // The status code is not checked, so an error page body reaches getValueParse just
                // like a success body. string() reads the whole body into memory.
                response = httpResponse.body().string();
            } catch (SocketTimeoutException | ConnectException e) {
                dismissDialog();
                // This runs on the background thread. showDialog posts the dialog to the UI thread
                // itself.
                showDialog();
            } catch (Exception e) {
                response = "";
                dismissDialog();
                e.printStackTrace();
            }
        } catch (Exception e) {
            response = "";
            try {
                dismissDialog();
                e.printStackTrace();
            } catch (Exception ee) {
                dismissDialog();
                ee.printStackTrace();
            }
        }
        return response;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null) {
            getValueParse(s);
        }
    }

    /**
     * Called on the UI thread with the body text, which can be empty, but never with null.
     */
    public abstract void getValueParse(String s);

    /**
     * An AsyncTask instance can only be executed once, so a retry needs a new instance.
     */
    public abstract void retry();

    private void dismissDialog() {
    }

    /**
     * The builder is a field because the anonymous Runnable reads it after showDialog has filled
     * it in.
     */
    AlertDialog.Builder builder;

    private void showDialog() {
        // The Context must be an Activity, because it is cast to Activity to reach runOnUiThread.
        final Context context = contextWeakReference.get();
        // From API 21 on, the dialog uses the Material light alert theme; older devices use the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Warning");
        builder.setMessage("Please check your internet connection");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs on the UI thread when "Ok" is tapped. Cancelling the dialog does
                        // not call retry.
                        retry();


                    }
                });

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stuff that updates the UI
                if (context != null) {
                    // Dialogs must be shown on the UI thread, hence the runOnUiThread hop from
                    // doInBackground.
                    builder.create().show();
                }
            }
        });

    }

}
