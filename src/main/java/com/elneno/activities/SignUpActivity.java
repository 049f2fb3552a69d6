/*
 * Runs the sign-up screen: it collects a name, email, password and confirmation, checks them in
 * order, and sends them to the server through a Retrofit call. onCreate finds the views first and
 * then attaches one shared click handler, which routes each tap by view id. Tapping register runs
 * validation, and only a form that passes starts the request. A non-cancelable progress dialog
 * covers the screen while the request runs. A 2xx reply shows a toast and moves to SignInActivity
 * with the task cleared, and an error reply shows the server's message parsed from the error body.
 */
package com.elneno.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.custom_views.SFUI_REGULAR_EDITTEXT;
import com.elneno.model_classes.SignUpResponse;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    SFUI_DISPLAY_REGULAR tv_termof;
    ImageView img_accountback;
    SFUI_REGULAR_EDITTEXT edit_firstname;
    SFUI_REGULAR_EDITTEXT edit_eamil;
    SFUI_REGULAR_EDITTEXT edit_password;
    SFUI_REGULAR_EDITTEXT edit_confirmpassword;
    Button btn_register;
    SFUI_DISPLAY_REGULAR tv_alreadyaccount;
    SFUI_DISPLAY_REGULAR tv_services;
    SFUI_DISPLAY_REGULAR tv_privacypolicy;
    /**
     * Holds this activity so that the dialog and the toasts inside the anonymous Retrofit callback
     * can use it as their context.
     */
    SignUpActivity context;
    /**
     * Non-cancelable, so the person cannot dismiss it while a request runs. Only hide_Progress
     * closes it, and both callbacks call that.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must run before EventListeners, because the listeners are attached to the view fields
        // this call fills. Swapping the two would hit null views.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        img_accountback = findViewById(R.id.img_accountback);
        btn_register = findViewById(R.id.btn_register);
        // The font is loaded from the app's assets and applied only to the register button.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SFUI_DISPLAY_REGULAR.otf");
        btn_register.setTypeface(typeface);
        tv_alreadyaccount = findViewById(R.id.tv_alreadyaccount);
        tv_termof = findViewById(R.id.tv_termof);
        tv_services = findViewById(R.id.tv_services);
        tv_privacypolicy = findViewById(R.id.tv_privacypolicy);
        edit_firstname = findViewById(R.id.edit_firstname);
        edit_eamil = findViewById(R.id.edit_eamil);
        edit_password = findViewById(R.id.edit_password);
        edit_confirmpassword = findViewById(R.id.edit_confirmpassword);
    }

    private void EventListeners() {
        img_accountback.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_alreadyaccount.setOnClickListener(this);
        tv_termof.setOnClickListener(this);
        tv_services.setOnClickListener(this);
        tv_privacypolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Ids with no case here do nothing. Every view that gets this listener in EventListeners
        // has a case.
        switch (v.getId()) {
            case R.id.img_accountback:
                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_accountback.startAnimation(myAnim);
                // Closes this screen and returns to whatever screen opened it.
                finish();
                break;
            case R.id.btn_register:
                Animation buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_register.startAnimation(buttonAnim);
                signup_validation();
                break;
            case R.id.tv_alreadyaccount:
                Animation AlreadyAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                tv_alreadyaccount.startAnimation(AlreadyAnim);
                Intent intent = new Intent(this, SignInActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // pressing back on the sign-in screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // This label and tv_services open the same TermsofServicesActivity.
            case R.id.tv_termof:
                i = new Intent(this, TermsofServicesActivity.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.tv_services:
                i = new Intent(this, TermsofServicesActivity.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.tv_privacypolicy:
                i = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }


    /**
     * Checks stop at the first failure, so each tap marks at most one field. The name and the
     * password are checked as they are sent, trimmed, so a name of only spaces fails. The email is
     * trimmed before the format check.
     */
    private void signup_validation() {
        if (edit_firstname.getText().toString().trim().equals("")) {
            edit_firstname.setError(getString(R.string.valid_name));
        } else if (edit_eamil.getText().toString().equals("")) {
            edit_eamil.setError(getString(R.string.valid_email));
        } else if (!Util.isValidEmail(edit_eamil.getText().toString().trim())) {
            edit_eamil.setError(getString(R.string.valid_user_email));
        } else if (edit_password.getText().toString().equals("")) {
            edit_password.setError(getString(R.string.desir_password));
        } else if (edit_password.getText().toString().trim().length() < 6 || edit_password.getText().toString().trim().length() >= 11) {
            edit_password.setError(getString(R.string.password_length));
        } else if (!edit_confirmpassword.getText().toString().equals(edit_password.getText().toString())) {
            edit_confirmpassword.setError(getString(R.string.password_match));

        } else {
            SignUpApi();
        }
    }

    private void SignUpApi() {
        // Shown before the call is queued, and dismissed first thing in whichever callback
        // Retrofit invokes.
        show_Progress();
        // Sends the trimmed name, email, password and confirmation, then two fixed literal values.
        // enqueue returns at once, and Retrofit delivers the result later through the callback
        // below.
        AppController.getInstance().getApiFactory().getCommonApi().sign_up_api(
                edit_firstname.getText().toString().trim(),
                edit_eamil.getText().toString().trim(),
                edit_password.getText().toString().trim(),
                edit_confirmpassword.getText().toString().trim(),
                "2",
                "").enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                hide_Progress();
                // isSuccessful is true only for HTTP status codes 200 to 299.
                if (response.isSuccessful()) {
                    response.body().getSuccess();
                    Toast.makeText(SignUpActivity.this, R.string.signupSuccessfully, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    // For a non-2xx reply, the app's Retrofit instance builds a converter that
                    // turns the error body into a RestError, and its message field is shown. If
                    // reading the body throws IOException, the exception's own message is shown
                    // instead.
                    Converter<ResponseBody, RestError> errorentry = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                    try {
                        RestError error = errorentry.convert(response.errorBody());
                        String message = error.message;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                hide_Progress();
                // Reached when no HTTP reply arrives or the reply body cannot be converted. In
                // either case only the generic internet-error text is shown, and the person stays
                // on this screen.
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both progress helpers are public, but within this screen they are called only around the
     * sign-up request.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }
}
