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
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.custom_views.SFUI_REGULAR_EDITTEXT;
import com.elneno.model_classes.LoginResponse;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen. It checks the email and password the way SignUpActivity does and submits them
 * with login_api. The token is always stored; an account that already has a profile (a personality
 * type in the reply) goes home, any other account goes on to NewProfileActivity.
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener {
    SFUI_REGULAR_EDITTEXT edit_email;
    SFUI_REGULAR_EDITTEXT edit_password;
    Button btn_signin;
    SFUI_DISPLAY_REGULAR tv_signup;
    /**
     * Holds this activity so the Retrofit callbacks can use it for toasts without qualifying this.
     */
    SignInActivity context;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        // Not cancellable: only hide_Progress closes it, and both callbacks call it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        edit_email = findViewById(R.id.edit_email);
        edit_password = findViewById(R.id.edit_password);
        btn_signin = findViewById(R.id.btn_signin);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SFUI_DISPLAY_REGULAR.otf");
        btn_signin.setTypeface(typeface);
        tv_signup = findViewById(R.id.tv_signup);
    }

    private void EventListeners() {
        btn_signin.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                Animation buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_signin.startAnimation(buttonAnim);
                signin_validation();
                break;
            case R.id.tv_signup:
                Animation signUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                tv_signup.startAnimation(signUpAnim);
                // No task reset here: Back from the sign-up screen returns to this one.
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

    /**
     * The email and password checks of SignUpActivity, with its messages, in the same order. Checks
     * stop at the first failure, so each tap marks at most one field.
     */
    private void signin_validation() {
        if (edit_email.getText().toString().equals("")) {
            edit_email.setError(getString(R.string.valid_email));
        } else if (!Util.isValidEmail(edit_email.getText().toString().trim())) {
            edit_email.setError(getString(R.string.valid_user_email));
        } else if (edit_password.getText().toString().equals("")) {
            edit_password.setError(getString(R.string.desir_password));
        } else if (edit_password.getText().toString().length() < 6 || edit_password.getText().toString().length() >= 11) {
            edit_password.setError(getString(R.string.password_length));
        } else {
            LoginApi();
        }
    }

    /**
     * Sends the trimmed fields, as SignUpActivity does, with device type "2" and no device token.
     */
    private void LoginApi() {
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().login_api(
                edit_email.getText().toString().trim(),
                edit_password.getText().toString().trim(),
                "2",
                "").enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                hide_Progress();
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null) {
                    LoginResponse.Success success = response.body().getSuccess();
                    // The raw token; ApiFactory adds "Bearer " to every request from here on.
                    AppController.getInstance().setString(Constant.AUTH_KEY, success.getToken());
                    String personalityType = success.getPersonalityType();
                    if (personalityType != null && !personalityType.isEmpty()) {
                        // The profile exists: a stored id is what sends SplashActivity home on the
                        // next start.
                        AppController.getInstance().setString(Constant.ID, String.valueOf(success.getId()));
                        AppController.getInstance().setString(Constant.PERSONALITY_TYPE, personalityType);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // No profile yet: the id is stored only once CreateProfile succeeds.
                        startActivity(new Intent(context, NewProfileActivity.class));
                    }
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    // A non-2xx reply's message is shown, as SignUpActivity does.
                    String message = RestError.messageOf(response);
                    Toast.makeText(context, message == null ? getString(R.string.some_error_occurred) : message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                hide_Progress();
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }
}
