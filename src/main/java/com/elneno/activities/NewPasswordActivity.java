/*
 * Change-password screen. It validates three text fields locally and, only when every check
 * passes, sends them to the server through the app's Retrofit API along with the stored auth key.
 * validtion_on_update_password runs its checks in a fixed order and stops at the first failure,
 * putting an error on that field. change_password_api shows a non-cancelable progress dialog and
 * enqueues the call. Every callback path dismisses the dialog; success shows the server's success
 * value and closes the screen, and an error body's "error" text is shown as a toast.
 */
package com.elneno.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.elneno.R;
import com.elneno.custom_views.SFUI_REGULAR_EDITTEXT;
import com.elneno.model_classes.Change_Password_Response;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import java.io.IOException;
import java.lang.annotation.Annotation;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class NewPasswordActivity extends AppCompatActivity {
    SFUI_REGULAR_EDITTEXT edit_oldpassword, edit_password, edit_confirmpassword;
    Button btn_update;
    //Layout class
    NewPasswordActivity context;
    ImageView img_chnagepasswordback;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        context = this;

        // Non-cancelable, so the user cannot dismiss it while the request is in flight; only
        // hide_Progress closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        edit_oldpassword = findViewById(R.id.edit_oldpassword);
        edit_password = findViewById(R.id.edit_password);
        edit_confirmpassword = findViewById(R.id.edit_confirmpassword);
        img_chnagepasswordback = findViewById(R.id.img_chnagepasswordback);

        btn_update = findViewById(R.id.btn_update);

        // The font is loaded from the assets folder; createFromAsset throws if that path is
        // missing.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SFUI_DISPLAY_REGULAR.otf");
        btn_update.setTypeface(typeface);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_update.startAnimation(buttonAnim);

                validtion_on_update_password();

            }
        });

        img_chnagepasswordback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation backAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_chnagepasswordback.startAnimation(backAnim);

                finish();
            }
        });

    }

    /**
     * The order matters: each branch reports a single problem, so a user with several mistakes
     * sees them one at a time, starting with the old password.
     */
    private void validtion_on_update_password() {

        if (edit_oldpassword.getText().toString().equals("")) {


            edit_oldpassword.setError(getString(R.string.old_password));



        } else if (edit_password.getText().toString().equals("")) {


            edit_password.setError(getString(R.string.new_password));

        }
        else if ((edit_password.getText().toString().trim().length() < 6) || (edit_password.getText().toString().trim().length() > 10)) {


            // The new password is measured after trimming and must be 6 to 10 characters; for
            // example, "abc12" (5) and "abcdefghijk" (11) are both rejected.
            edit_password.setError(getString(R.string.password_length));



        } else if (edit_oldpassword.getText().toString().equals(edit_password.getText().toString())) {


            // Old and new passwords are compared untrimmed, so they count as different when only
            // surrounding spaces differ.
            edit_password.setError(getString(R.string.old_new_password));



        } else if (edit_confirmpassword.getText().toString().equals("")) {


            edit_confirmpassword.setError(getString(R.string.confrim_new_password));



        } else if (!edit_confirmpassword.getText().toString().equals(edit_password.getText().toString())) {


            // The confirmation must match the new password exactly, without trimming.
            edit_confirmpassword.setError(getString(R.string.password_not_match));



        } else {

            change_password_api();

        }
    }

    private void change_password_api() {

        // Display progress dialog before making request

        show_Progress();


        // All three values are trimmed before sending; the first argument is the auth key that
        // AppController holds under Constant.AUTH_KEY.
        AppController.getInstance().getApiFactory().getCommonApi().change_password_api(
                AppController.getInstance().getString(Constant.AUTH_KEY),
                edit_oldpassword.getText().toString().trim(),
                edit_password.getText().toString().trim(),
                edit_confirmpassword.getText().toString().trim()
        ).enqueue(new Callback<Change_Password_Response>() {
            @Override
            public void onResponse(Call<Change_Password_Response> call, Response<Change_Password_Response> response) {

                // Dismiss dialog on response
                hide_Progress();

                // Check if response is successful
                if (response.isSuccessful()) {


                    // Shows whatever getSuccess returns, converted to text, then closes the
                    // screen.
                    Change_Password_Response changePasswordResponse = response.body();
                    Util.showToast(context, String.valueOf(changePasswordResponse.getSuccess()));
                    finish();

                } else {
                    Converter<ResponseBody, RestError> converter =
                            AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                    try {

                        // Make dialog dismiss if response unsuccessful.
                        hide_Progress();


                        // The error body is read as JSON with an "error" key, whose text is
                        // shown. Parse or read failures are only logged, and the screen stays open
                        // with the entered values.
                        String error = response.errorBody().string();
                        try {
                            JSONObject json = new JSONObject(error);
                            // getString throws JSONException when the body has no "error" key, so
                            // no toast appears in that case.
                            String errorname = json.getString("error");
                            Util.showToast(context, errorname);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        // handle failure to read error

                        // Make dialog dismiss if response unsuccessful.
                        hide_Progress();

                    }
                }

            }

            @Override
            public void onFailure(Call<Change_Password_Response> call, Throwable t) {
                // A network or conversion failure only closes the dialog; no message is shown, and
                // the fields keep their values.
                hide_Progress();
            }
        });
    }

    /**
     * Both helpers act on the single dialog built in onCreate, so they must not run before
     * onCreate has.
     */
    public void show_Progress() {

        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }
}
