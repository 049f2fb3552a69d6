/*
 * Builds the settings screen: a notification switch, rows that open the password, contact and
 * package screens, a language picker dialog, and logout and account deletion. Switch toggles,
 * logout and deletion each send a Retrofit call with the auth key read from AppController. Each
 * call shows the one shared ProgressDialog while it waits and hides it in both callbacks. The
 * stored "type" string links the switch to the server: onCreateView reads it to set the switch,
 * and a successful notification call writes it back. Logout and deletion end by clearing the
 * stored Constant.ID and starting WelcomeActivity in a new task.
 */
package com.elneno.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.activities.ContactUsActivity;
import com.elneno.activities.NewPasswordActivity;
import com.elneno.activities.PackageActivity;
import com.elneno.activities.ProfileActivity;
import com.elneno.activities.WelcomeActivity;
import com.elneno.custom_views.Button_Normal;
import com.elneno.custom_views.Text_Semi_bold;
import com.elneno.model_classes.LocaleHelper;
import com.elneno.model_classes.Update_location_response;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    View view;
    SettingsFragment context;
    SwitchCompat checkbox_notification;
    /**
     * Text rows used as buttons; onClick tells them apart by view id.
     */
    Text_Semi_bold tv_changepassword, tv_contactus, tv_packages, tv_changelanguage, deleteAccount;
    ImageView img_logout;
    /**
     * Created once per onCreateView and used by all three API calls; it is not cancelable, so the
     * user waits until a callback dismisses it.
     */
    ProgressDialog progressDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        // Installization runs before EventListeners, so the switch is set from the stored value
        // while no change listener is attached, and no notification request is sent.
        Installization();
        EventListeners();
        return view;
    }

    private void Installization() {
        context = this;
        // Binds views from the inflated layout, so view must already be set by onCreateView.
        checkbox_notification = view.findViewById(R.id.checkbox_notification);
        tv_changepassword = view.findViewById(R.id.tv_changepassword);
        tv_contactus = view.findViewById(R.id.tv_contactus);
        tv_packages = view.findViewById(R.id.tv_packages);
        tv_changelanguage = view.findViewById(R.id.tv_changelanguage);
        deleteAccount = view.findViewById(R.id.deleteAccount);
        img_logout = view.findViewById(R.id.img_logout);
        // Maps the stored preference to the switch: an empty or "0" value leaves it off, "1" turns
        // it on, and any other value keeps the layout's default state.
        if (AppController.getInstance().getString("type").equalsIgnoreCase("")) {
            checkbox_notification.setChecked(false);
        }
        if (AppController.getInstance().getString("type").equalsIgnoreCase("0")) {
            checkbox_notification.setChecked(false);
        }
        if (AppController.getInstance().getString("type").equalsIgnoreCase("1")) {
            checkbox_notification.setChecked(true);
        }
    }

    private void EventListeners() {
        tv_changepassword.setOnClickListener(this);
        // Every toggle by the user, on or off, sends the new state to the server as "1" or "0".
        checkbox_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notoficationApi("1");
                } else {
                    notoficationApi("0");
                }
            }
        });
        tv_contactus.setOnClickListener(this);
        tv_packages.setOnClickListener(this);
        tv_changelanguage.setOnClickListener(this);
        img_logout.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Three rows just open another activity; the language row builds a dialog inline, and
        // logout and delete go to their own methods.
        switch (view.getId()) {
            case R.id.tv_changepassword:
                startActivity(new Intent(getActivity(), NewPasswordActivity.class));
                break;
            case R.id.tv_contactus:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.tv_packages:
                startActivity(new Intent(getActivity(), PackageActivity.class));
                break;
            case R.id.tv_changelanguage:
                // A full-screen, title-less dialog with a transparent background that reuses the
                // welcome layout for its English and French buttons.
                final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.activity_welcome);
                dialog.setCanceledOnTouchOutside(true);

                // Opening the dialog applies and stores English before any choice is made, so
                // closing it by touching outside leaves English in effect.
                LocaleHelper.setLocale(getActivity(), "en");
                AppController.getInstance().setString(Constant.language, "en");
                final Button_Normal btn_english = dialog.findViewById(R.id.btn_english);
                final Button_Normal btn_franch = dialog.findViewById(R.id.btn_franch);
                final Button btn_start = dialog.findViewById(R.id.btn_start);
                final TextView tv_welcome = dialog.findViewById(R.id.tv_welcome);
                // Each language button applies its locale, saves it under Constant.language,
                // highlights itself, clears the other button's background and relabels the dialog
                // text in that language.
                btn_english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocaleHelper.setLocale(getActivity(), "en");
                        AppController.getInstance().setString(Constant.language, "en");
                        btn_franch.setBackgroundColor(Color.TRANSPARENT);
                        btn_english.setBackground(getResources().getDrawable(R.drawable.language_custom_bg));
                        tv_welcome.setText("Choose your\nlanguage");
                        btn_start.setText("Start");
                    }
                });
                btn_franch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocaleHelper.setLocale(getActivity(), "fr");
                        AppController.getInstance().setString(Constant.language, "fr");
                        btn_english.setBackgroundColor(Color.TRANSPARENT);
                        btn_franch.setBackground(getResources().getDrawable(R.drawable.language_custom_bg));
                        tv_welcome.setText("Choisissez votre\nlangue");
                        btn_start.setText("Commencer");
                    }
                });
                // Start closes the dialog, then opens ProfileActivity with "type" set to "1".
                btn_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        // finish() closes the hosting activity, and this fragment with it, as
                        // ProfileActivity opens.
                        getActivity().finish();
                    }
                });
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.show();
                break;
            case R.id.img_logout:
                Logout_Alert();
                break;
            case R.id.deleteAccount:
                deleteAccountApi();
                break;
        }
    }

    /**
     * Sends the notification preference ("1" on, "0" off) with the auth key; Retrofit delivers the
     * result to the callbacks below on the main thread.
     */
    private void notoficationApi(String type) {
        show_Progress();
        Call<Update_location_response> call = AppController.getInstance().getApiFactory().getCommonApi().notification(AppController.getInstance().getString(Constant.AUTH_KEY), type);
        call.enqueue(new Callback<Update_location_response>() {
            @Override
            public void onResponse(Call<Update_location_response> call, Response<Update_location_response> response) {
                hide_Progress();
                if (response.isSuccessful()) {
                    Update_location_response mDataset = response.body();
                    Toast.makeText(AppController.getInstance(), mDataset.getMessage(), Toast.LENGTH_SHORT).show();
                    // The value is saved only after the server accepts it; Installization reads
                    // this key to set the switch the next time the view is created.
                    AppController.getInstance().setString("type", type);
                } else {
                    try {
                        // The error body is read as JSON with an "error" string, which is shown as
                        // a toast; if reading or parsing fails, only the stack trace is printed
                        // and the user sees nothing.
                        String jsonString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String error = jsonObject.getString("error");
                        Toast.makeText(AppController.getInstance(), error, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<Update_location_response> call, Throwable t) {
                hide_Progress();
            }
        });
    }

    /**
     * Deletes the account for the stored auth key. On success it clears Constant.ID and restarts
     * at WelcomeActivity.
     */
    private void deleteAccountApi() {
        show_Progress();
        Call<Update_location_response> call = AppController.getInstance().getApiFactory().getCommonApi().deleteAccount_api(AppController.getInstance().getString(Constant.AUTH_KEY));
        call.enqueue(new Callback<Update_location_response>() {
            @Override
            public void onResponse(Call<Update_location_response> call, Response<Update_location_response> response) {
                hide_Progress();
                // On success the server's message from the body is shown before leaving for
                // WelcomeActivity.
                if (response.isSuccessful()) {
                    Update_location_response mDataset = response.body();
                    Toast.makeText(AppController.getInstance(), mDataset.getMessage(), Toast.LENGTH_SHORT).show();
                    // Empties Constant.ID, the same step logoutApi takes on success.
                    AppController.getInstance().setString(Constant.ID, "");
                    Intent intent = new Intent(AppController.getInstance(), WelcomeActivity.class);
                    // The activity is started from the application context, not an Activity, and
                    // Android allows that only with FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK then drops
                    // the old task's screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.getInstance().startActivity(intent);
                } else {
                    try {
                        String jsonString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String error = jsonObject.getString("error");
                        Toast.makeText(AppController.getInstance(), error, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<Update_location_response> call, Throwable t) {
                hide_Progress();
            }
        });
    }


    /**
     * Both helpers act on the dialog built in onCreateView and are called around every API
     * request.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes later finds the dialog already gone.
        hide_Progress();
    }

    /**
     * Asks for confirmation first. The dialog is not cancelable, so only its two buttons close it,
     * and only the positive one calls logoutApi.
     */
    private void Logout_Alert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.logout_app_title);
        alertDialogBuilder.setMessage(R.string.want_to_logout).setCancelable(false).setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                logoutApi();
            }
        }).setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }


    /**
     * Logs out on the server with the auth key. Unlike deleteAccountApi, it shows no message on
     * success, and it shows the internet_error string when the network call fails.
     */
    private void logoutApi() {
        show_Progress();
        Call<Update_location_response> call = AppController.getInstance().getApiFactory().getCommonApi().logout(AppController.getInstance().getString(Constant.AUTH_KEY));
        call.enqueue(new Callback<Update_location_response>() {
            @Override
            public void onResponse(Call<Update_location_response> call, Response<Update_location_response> response) {
                hide_Progress();
                // Toasts and the new activity go through the application context, so these steps
                // do not need the fragment to still have an activity.
                if (response.isSuccessful()) {
                    AppController.getInstance().setString(Constant.ID, "");
                    Intent intent = new Intent(AppController.getInstance(), WelcomeActivity.class);
                    // Starts a fresh task at WelcomeActivity so no logged-in screen remains
                    // behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.getInstance().startActivity(intent);
                } else {
                    try {
                        // Uses the same JSON "error" handling as the other two calls.
                        String jsonString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String error = jsonObject.getString("error");
                        Toast.makeText(AppController.getInstance(), error, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Update_location_response> call, Throwable t) {
                hide_Progress();
                Toast.makeText(AppController.getInstance(), R.string.internet_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
