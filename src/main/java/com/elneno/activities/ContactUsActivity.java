/*
 * Checks the three form fields in order, then posts them with the stored auth key through the
 * shared Retrofit API and handles the reply in an asynchronous callback. A progress dialog that
 * cannot be cancelled is shown before the request and dismissed on both the response and the
 * failure path, so the form is covered while the request runs. The text helper supplies the field
 * values to both the validation and the request, so both see the same trimmed strings.
 */
package com.elneno.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.SFUI_REGULAR_EDITTEXT;
import com.elneno.model_classes.Update_location_response;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact form opened from the settings: name, email and message are sent with contactUs. On
 * success the server's message is shown and the screen closes.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_contactback;
    SFUI_REGULAR_EDITTEXT edit_contact_name;
    SFUI_REGULAR_EDITTEXT edit_contact_email;
    SFUI_REGULAR_EDITTEXT edit_contact_message;
    Button btn_contact_send;
    /**
     * Holds this activity so the anonymous Retrofit callback can hand it to toasts.
     */
    ContactUsActivity context;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        // The dialog cannot be cancelled; both callbacks of the request close it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        img_contactback = findViewById(R.id.img_contactback);
        edit_contact_name = findViewById(R.id.edit_contact_name);
        edit_contact_email = findViewById(R.id.edit_contact_email);
        edit_contact_message = findViewById(R.id.edit_contact_message);
        btn_contact_send = findViewById(R.id.btn_contact_send);
    }

    private void EventListeners() {
        img_contactback.setOnClickListener(this);
        btn_contact_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_contactback:
                Animation backAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_contactback.startAnimation(backAnim);
                finish();
                break;
            case R.id.btn_contact_send:
                Animation sendAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_contact_send.startAnimation(sendAnim);
                contact_validation();
                break;
        }
    }

    /**
     * Checks stop at the first failure, so each tap marks at most one field. The fields are
     * trimmed, so a field of only spaces counts as empty.
     */
    private void contact_validation() {
        // For example, a name of three spaces trims to "" and is rejected here.
        if (text(edit_contact_name).equals("")) {
            edit_contact_name.setError(getString(R.string.valid_name));
        } else if (text(edit_contact_email).equals("")) {
            edit_contact_email.setError(getString(R.string.valid_email));
        } else if (!Util.isValidEmail(text(edit_contact_email))) {
            edit_contact_email.setError(getString(R.string.enter_valid_email));
        } else if (text(edit_contact_message).equals("")) {
            edit_contact_message.setError(getString(R.string.contact_enter_message));
        } else {
            // Reached only when all four checks pass.
            ContactUsApi();
        }
    }

    /**
     * Returns "" when getText is null and drops surrounding spaces, e.g. "  Ann " becomes "Ann".
     */
    private static String text(SFUI_REGULAR_EDITTEXT field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    private void ContactUsApi() {
        show_Progress();
        // The auth key stored at sign-in goes first. The fields are read again here, so they match
        // what the validation just accepted.
        AppController.getInstance().getApiFactory().getCommonApi().contactUs(
                AppController.getInstance().getString(Constant.AUTH_KEY),
                text(edit_contact_name),
                text(edit_contact_email),
                text(edit_contact_message)).enqueue(new Callback<Update_location_response>() {
            // Retrofit on Android calls this on the main thread, so toasts and finish can be
            // called directly.
            @Override
            public void onResponse(Call<Update_location_response> call, Response<Update_location_response> response) {
                hide_Progress();
                if (response.isSuccessful()) {
                    // A 2xx reply closes the screen even when its body or message is missing. The
                    // toast appears only for a non-empty message.
                    String message = response.body() == null ? null : response.body().getMessage();
                    if (message != null && !message.equals("")) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    // A non-2xx reply's message is shown; the form stays open so the user can
                    // correct it.
                    String message = RestError.messageOf(response);
                    // Uses the generic text when RestError finds no message in the reply.
                    Toast.makeText(context, message == null ? getString(R.string.some_error_occurred) : message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Update_location_response> call, Throwable t) {
                // Covers network errors and replies that could not be read. The typed form stays
                // as it is, so the user can send it again.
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
