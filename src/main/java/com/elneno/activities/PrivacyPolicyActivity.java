/*
 * Loads privacy policy text from the server and shows it as HTML in the language saved in
 * AppController. onCreate builds a progress dialog, starts the request through privacy_policy_api,
 * then finds the views. The reply comes later through a Retrofit callback that fills
 * tv_privacypolicy or shows a toast. privacy_call is kept in a field so onDestroy can cancel it,
 * and show_Progress and hide_Progress both act on the one shared dialog.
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
import com.elneno.model_classes.PrivacyPolicy_Response;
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

public class PrivacyPolicyActivity extends AppCompatActivity {
    PrivacyPolicyActivity context;
    ProgressDialog progressDialog;
    ImageView img_privacyback;
    SFUI_DISPLAY_REGULAR tv_privacypolicy;
    /**
     * This is held in a field so that onDestroy can reach the same request.
     */
    Call<PrivacyPolicy_Response> privacy_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog cannot be dismissed by the user. It closes only through hide_Progress in the
        // response or failure callbacks, or in onDestroy.
        progressDialog.setCancelable(false);

        // The request starts before the views are found. Retrofit's enqueue delivers callbacks on
        // the main thread, and they run only after onCreate returns, so tv_privacypolicy is set by
        // the time a reply is handled.
        privacy_policy_api();

        img_privacyback = findViewById(R.id.img_privacyback);
        tv_privacypolicy = findViewById(R.id.tv_privacypolicy);

        img_privacyback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_privacyback.startAnimation(animation);
                // Leaving here runs onDestroy, which stops a request that is still pending.
                finish();
            }
        });


    }

    private void privacy_policy_api() {

        show_Progress();
        // The saved language code goes with the request and is read again when the reply arrives.
        privacy_call = AppController.getInstance().getApiFactory().getCommonApi().privacy_policy_api(AppController.getInstance().getString(Constant.language));
        privacy_call.enqueue(new Callback<PrivacyPolicy_Response>() {
            @Override
            public void onResponse(Call<PrivacyPolicy_Response> call, Response<PrivacyPolicy_Response> response) {
                hide_Progress();

                if (response.isSuccessful()) {

                    String language = AppController.getInstance().getString(Constant.language);
                    // "en" and "fr" pick the matching content, and any other code falls back to
                    // English. Only the first entry of the success list is shown.
                    switch (language) {

                        case "en":
                            tv_privacypolicy.setText(Html.fromHtml(response.body().getSuccess().get(0).getContentEn()));
                            break;

                        case "fr":
                            tv_privacypolicy.setText(Html.fromHtml(response.body().getSuccess().get(0).getContentFr()));
                            break;

                        default:
                            tv_privacypolicy.setText(Html.fromHtml(response.body().getSuccess().get(0).getContentEn()));
                    }
                } else {
                    // For a non-2xx reply, Retrofit's converter turns the error body into a
                    // RestError, and its message is shown. If that conversion throws an
                    // IOException, the exception's message is shown instead.
                    Converter<ResponseBody, RestError> converter = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                    try {
                        hide_Progress();
                        RestError error = converter.convert(response.errorBody());
                        String myError = error.message;
                        Toast.makeText(context, myError, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        hide_Progress();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PrivacyPolicy_Response> call, Throwable t) {
                // This runs for network errors and for responses that could not be converted. Both
                // show the same generic internet error. A request stopped at onDestroy shows none.
                hide_Progress();
                if (!call.isCanceled()) {
                    Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Both helpers act on the single dialog created in onCreate, so they must not run before it
     * exists.
     */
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
        privacy_call.cancel();
        hide_Progress();
        super.onDestroy();
    }


}
