/*
 * Fetches the terms-of-service text for the stored language as soon as the screen is created, and
 * shows it as HTML. A non-cancelable progress dialog covers the fetch. The back image simply
 * finishes the screen. The Call is kept in a field so that onDestroy can cancel it, because the
 * reply arrives asynchronously and may come after the screen has closed.
 */
package com.elneno.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.model_classes.Term_of_Services;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class TermsofServicesActivity extends AppCompatActivity {
    ImageView img_termsofservicesback;
    SFUI_DISPLAY_REGULAR tv_termofservices;
    TermsofServicesActivity context;
    ProgressDialog progressDialog;
    /**
     * Set in term_of_services_api, which onCreate always calls, so onDestroy can cancel it without
     * a null check.
     */
    Call<Term_of_Services> terms_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsof_services);
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // Safe to start before tv_termofservices is found, because Retrofit on Android delivers
        // callbacks on the main thread only after onCreate has returned.
        term_of_services_api();
        img_termsofservicesback = findViewById(R.id.img_termsofservicesback);
        tv_termofservices = findViewById(R.id.tv_termofservices);
        img_termsofservicesback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation backAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_termsofservicesback.startAnimation(backAnim);
                finish();
            }
        });

    }

    private void term_of_services_api() {
        show_Progress();
        // The stored language code is sent to the server and read again in onResponse to choose
        // which content field to show.
        terms_call = AppController.getInstance().getApiFactory().getCommonApi().term_condition_api(AppController.getInstance().getString(Constant.language));
        terms_call.enqueue(new Callback<Term_of_Services>() {
            @Override
            public void onResponse(Call<Term_of_Services> call, Response<Term_of_Services> response) {
                hide_Progress();
                if (response.isSuccessful()) {
                    // "en" and "fr" pick their own content field, and any other code falls back to
                    // English. Only the first entry of the returned list is displayed.
                    switch (AppController.getInstance().getString(Constant.language)) {
                        case "en":
                            tv_termofservices.setText(Html.fromHtml(response.body().getSuccess().get(0).getContentEn()));
                            break;
                        case "fr":
                            tv_termofservices.setText(Html.fromHtml(response.body().getSuccess().get(0).getContentFr()));
                            break;
                        default:
                            tv_termofservices.setText(Html.fromHtml(response.body().getSuccess().get(0).getContentEn()));
                            break;
                    }
                } else {
                    // A non-2xx reply is converted into a RestError, and its message is shown. An
                    // IOException while reading the body shows the exception's message instead.
                    Converter<ResponseBody, RestError> errorentry = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                    try {
                        hide_Progress();
                        RestError error = errorentry.convert(response.errorBody());
                        String message = error.message;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        hide_Progress();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Term_of_Services> call, Throwable t) {
                // Network or body-conversion failures show the generic internet message. Any text
                // already shown is left unchanged. A request stopped at onDestroy shows none.
                hide_Progress();
                if (!call.isCanceled()) {
                    Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after this screen is gone has no views to fill: the request stops
        // and its dialog closes with the screen.
        terms_call.cancel();
        hide_Progress();
        super.onDestroy();
    }
}
