/*
 * Shows the user's profile and lets them edit it on the same screen. GetUserProfileApi fetches the
 * profile as JSON and fills the read-only views, the editable views, two image pagers and the
 * strength lists, then calls getAllHobbies to mark which hobbies are already chosen. The religion,
 * hobby and about-me dialogs, the camera, the gallery, the picture screen and the location picker
 * write into shared fields such as religionType, hobbyType, latitude, longitude and
 * editimageArrayList. edit_profile sends all of these as one multipart form and, on a non-empty
 * reply, empties both image lists and loads the profile again, so the server's copy replaces local
 * state. A Google API client, connected in onResume and disconnected in onDestroyView, supplies
 * the device's last known position for the current-location action.
 */
package com.elneno.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.activities.LocationSelectActivity;
import com.elneno.activities.MyPictureActivity;
import com.elneno.activities.ProfileActivity;
import com.elneno.adapters.Hobbies_Adapters;
import com.elneno.adapters.Strength_Adapter1;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.custom_views.SFUI_DISPLAY_SEMIBOLD;
import com.elneno.custom_views.SFUI_REGULAR_EDITTEXT;
import com.elneno.custom_views.Text_Semi_bold;
import com.elneno.custom_views.Text_Vew_Bold;
import com.elneno.custom_views.Text_Vew_Normal;
import com.elneno.model_classes.HobbyModel;
import com.elneno.model_classes.ImageModel;
import com.elneno.model_classes.ImageModelNew;
import com.elneno.model_classes.StrengthName;
import com.elneno.parsar.GetAsyncPost;
import com.elneno.parsar.GetAsyncSimple;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connection and location callbacks so that the fragment itself can be handed to
 * the GoogleApiClient builder and to requestLocationUpdates. Most state lives in fields shared by
 * the click listeners, the network callbacks and the two inner pager adapters. The adapters are
 * inner, not static, so they read editimageArrayList, profile_picture, editpager and
 * editImagePagerAdapter through the enclosing fragment.
 */
public class ProfileFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Static, so each call to onCreateView overwrites the references left by any earlier view of
     * this class; both are assigned there.
     */
    public static RelativeLayout relative_editprofile, relative_mainprofile;
    public CircleImageView profile_image;
    /**
     * imageArrayList backs the read-only pager and editimageArrayList backs the edit pager.
     * GetUserProfileApi rebuilds both from the server's images array, with the same ImageModel
     * objects in each. editimageArrayList also gains local entries marked Is_gallary "1" with an
     * empty id; edit_profile uploads these, and the edit pager can drop them without a server
     * call. Both lists are static, so every instance shares them, and they stay null until the
     * first profile reply is parsed.
     */
    public static ArrayList<ImageModel> imageArrayList, editimageArrayList;
    /**
     * state, curret_area, country, address and knownName are filled by Completed_Address from the
     * first reverse-geocoded match. Only address is also shown on screen, in tv_location.
     */
    public String state = "";
    public String curret_area = "";
    public String country = "";
    public String address = "";
    public String knownName = "";
    public String complete_address = "";
    CircleIndicator indicator, edit_indicator;
    ImagePagerAdapter imagePagerAdapter;
    EditImagePagerAdapter editImagePagerAdapter;
    ImageModel imageModel;
    RecyclerView recycler_strengths, recycler_strengths_edit;
    SFUI_DISPLAY_SEMIBOLD comma;
    @BindView(R.id.tv_username)
    Text_Vew_Bold tv_username;
    SFUI_DISPLAY_REGULAR edit_about_user;
    @BindView(R.id.tv_age)
    Text_Vew_Normal tv_age;
    Text_Vew_Normal tv_about_user, tv_about_me, tv_hobbies, tv_location, txt_userinfo;
    SFUI_DISPLAY_REGULAR edit_location2;
    Text_Semi_bold tv_connection;
    TextView tv_current_use, tv_hobbiess, tv_connections, tv_nodatafoumd, tv_nodatafoumd2;
    TextView edit_hobbies;
    SFUI_DISPLAY_REGULAR tv_userinfo;
    GoogleApiClient mGoogleApiClient;
    ProfileActivity profileActivity;
    RelativeLayout edit_button_layout, save_button_layout;
    StrengthName strengthNameModel;
    LocationRequest mLocationRequest;
    RelativeLayout layout_religion;
    ProfileFragment context;
    ArrayList<HobbyModel> hobbyModelArrayList;
    ImageView edit_images;

    /**
     * religionType holds "1" to "4" and is set by the religion dialog's radio buttons and by the
     * profile reply. hobbyType holds a comma-separated list of hobby ids, such as "3,7".
     * edit_profile sends both unchanged, so an empty string sends an empty field.
     */
    String religionType = "", hobbyType = "";
    Dialog dialogAboutUs;
    ViewPager pager, editpager;
    EditText edit_username, edit_age;
    SFUI_REGULAR_EDITTEXT edit_about_me;
    ImageView iv_back;
    LinearLayout lay_upper, lay_upper2;
    ImageView btn_save_profile, cameraImage;
    String[] name;
    ArrayList<StrengthName> strengthNameArrayList;
    Strength_Adapter1 strength_adapter1;
    ProgressDialog progressDialog;
    /**
     * onActivityResult tells results apart by these codes: REQUEST_CODE for a camera capture,
     * REQUEST_CODE1 for a gallery pick and REQUEST_CODE2 for the location picker. The picture
     * screen uses the literal 111.
     */
    int REQUEST_CODE = 1, REQUEST_CODE1 = 2, REQUEST_CODE2 = 102;
    /**
     * latitude and longitude are the coordinates edit_profile sends. They come either from
     * getLocationFromAddress or from the device position copied in the current-location click.
     * profile_picture is read from the profile reply and is the fallback source the pagers name.
     */
    String image_path = "", latitude = "", longitude = "", profile_picture = "";
    /**
     * The last known device position as text, set in onConnected. Both fields stay empty until a
     * position arrives or while location permission is missing.
     */
    public String curent_lat = "";
    public String current_lang = "";
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * The target of the pending camera capture. createImageFile creates it before the camera
     * starts, and onActivityResult reads it back, so the two calls must happen in that order on
     * the same instance.
     */
    File mImageFile;
    String path;
    /**
     * The number of hobbies marked checked in hobbyModelArrayList. getAllHobbies counts them, and
     * the hobby dialog passes the count to Hobbies_Adapters.
     */
    private int selectedHobbiesCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // cast on the next line means the host must be ProfileActivity, or a ClassCastException is
        // thrown while the view is created.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileActivity = (ProfileActivity) getActivity();
        pager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
        editpager = view.findViewById(R.id.editpager);
        edit_indicator = view.findViewById(R.id.edit_indicator);
        tv_hobbies = view.findViewById(R.id.tv_hobbies);
        tv_location = view.findViewById(R.id.tv_location);
        tv_about_user = view.findViewById(R.id.tv_about_user);
        tv_connection = view.findViewById(R.id.tv_connection);
        layout_religion = view.findViewById(R.id.layout_religion);

        // Each tap builds a new single-choice dialog. Save, back and a touch outside all cancel
        // it, so each of those runs the cancel listener set below and sends the whole profile.
        layout_religion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the app's Theme_Dialog style with a transparent window, centred, full width
                // and only as tall as its content.
                final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                dialog.setContentView(R.layout.dialog_religion);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(true);
                final RadioButton radio_liberal = dialog.findViewById(R.id.radio_liberal);
                final RadioButton radio_traditional = dialog.findViewById(R.id.radio_traditional);
                final RadioButton radio_religious = dialog.findViewById(R.id.radio_religious);
                final RadioButton radio_other = dialog.findViewById(R.id.radio_other);


                ImageView cross = dialog.findViewById(R.id.cross);
                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                Text_Vew_Normal saveBtn = dialog.findViewById(R.id.saveBtn);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Save copies the label of whichever button is checked. If none is
                        // checked, the label stays as it was before the dialog opened.
                        if (radio_liberal.isChecked()) {
                            tv_connection.setText(R.string.liberal);
                        } else if (radio_traditional.isChecked()) {
                            tv_connection.setText(R.string.traditional);
                        } else if (radio_religious.isChecked()) {
                            tv_connection.setText(R.string.religious);
                        } else if (radio_other.isChecked()) {
                            tv_connection.setText(R.string.other);
                        }
                        // Closing the dialog saves the profile (see its cancel listener below).
                        dialog.cancel();
                    }
                });


                // These four listeners make the buttons mutually exclusive by hand: a listener
                // that sees its button turn on sets the other three off. Turning a button off
                // fires its listener with b false, which is ignored, so the chain stops after one
                // round. Each listener also updates the label and religionType at once, so a
                // choice is kept even when the dialog is closed without pressing Save.
                radio_liberal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            tv_connection.setText(R.string.liberal);
                            religionType = "1";
                            radio_liberal.setChecked(true);
                            radio_traditional.setChecked(false);
                            radio_religious.setChecked(false);
                            radio_other.setChecked(false);
                        }
                    }
                });

                radio_traditional.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            tv_connection.setText(R.string.traditional);
                            religionType = "2";
                            radio_liberal.setChecked(false);
                            radio_traditional.setChecked(true);
                            radio_religious.setChecked(false);
                            radio_other.setChecked(false);
                        }
                    }
                });

                radio_religious.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            tv_connection.setText(R.string.religious);
                            religionType = "3";
                            radio_liberal.setChecked(false);
                            radio_traditional.setChecked(false);
                            radio_religious.setChecked(true);
                            radio_other.setChecked(false);
                        }
                    }
                });
                radio_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            tv_connection.setText(R.string.other);
                            religionType = "4";
                            radio_liberal.setChecked(false);
                            radio_traditional.setChecked(false);
                            radio_religious.setChecked(false);
                            radio_other.setChecked(true);
                        }
                    }
                });


                // Preselects the stored choice. The listeners are already attached, so this also
                // fires the matching listener, which writes the same label and the same
                // religionType back. An empty or unknown value leaves all four buttons unchecked.
                if (religionType.equals("1")) {
                    radio_liberal.setChecked(true);
                    radio_traditional.setChecked(false);
                    radio_religious.setChecked(false);
                    radio_other.setChecked(false);
                } else if (religionType.equals("2")) {
                    radio_liberal.setChecked(false);
                    radio_traditional.setChecked(true);
                    radio_religious.setChecked(false);
                    radio_other.setChecked(false);
                } else if (religionType.equals("3")) {
                    radio_liberal.setChecked(false);
                    radio_traditional.setChecked(false);
                    radio_religious.setChecked(true);
                    radio_other.setChecked(false);
                } else if (religionType.equals("4")) {
                    radio_liberal.setChecked(false);
                    radio_traditional.setChecked(false);
                    radio_religious.setChecked(false);
                    radio_other.setChecked(true);
                }

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // getLocationFromAddress runs synchronously and finishes before
                        // edit_profile, so latitude and longitude already hold the geocoded result
                        // when the form is built. If geocoding finds nothing, the previous
                        // coordinates are sent.
                        getLocationFromAddress(getActivity(), edit_location2.getText().toString());
                        edit_profile();
                    }
                });


                dialog.show();

            }
        });


        tv_nodatafoumd = view.findViewById(R.id.tv_nodatafoumd);
        tv_nodatafoumd2 = view.findViewById(R.id.tv_nodatafoumd2);
        tv_current_use = view.findViewById(R.id.tv_current_use);
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        lay_upper = view.findViewById(R.id.lay_upper);
        lay_upper2 = view.findViewById(R.id.lay_upper2);
        lay_upper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a static dialog explaining the categories; only its close button has a
                // handler. Text justification exists from API 26 (O) onward, so older devices keep
                // the default alignment.
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_category);
                TextView aboutArgonaut = dialog.findViewById(R.id.tv_aboutargonaut);
                TextView aboutGuardians = dialog.findViewById(R.id.tv_about_guardians);
                TextView aboutNegotiators = dialog.findViewById(R.id.tv_about_negotiators);
                TextView aboutExaminers = dialog.findViewById(R.id.tv_about_examiners);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    aboutArgonaut.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    aboutGuardians.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    aboutNegotiators.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    aboutExaminers.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
                ImageView ib_cancel = dialog.findViewById(R.id.btnCancel);
                ib_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });
        edit_username = view.findViewById(R.id.edit_username);
        edit_age = view.findViewById(R.id.edit_age);
        recycler_strengths = view.findViewById(R.id.recycler_strengths);
        recycler_strengths_edit = view.findViewById(R.id.recycler_strengths_edit);
        edit_about_user = view.findViewById(R.id.edit_about_user);
        txt_userinfo = view.findViewById(R.id.txt_userinfo);
        tv_userinfo = view.findViewById(R.id.tv_userinfo);
        tv_about_me = view.findViewById(R.id.tv_about_me);
        edit_about_me = view.findViewById(R.id.edit_about_me);
        edit_location2 = view.findViewById(R.id.edit_location2);
        comma = view.findViewById(R.id.comma);
        profile_image = view.findViewById(R.id.profile_image);
        edit_images = view.findViewById(R.id.edit_images);
        edit_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyPictureActivity.class);
                intent.putParcelableArrayListExtra("imageArrayList", imageArrayList);
                getActivity().startActivityForResult(intent, 111);
            }
        });
        tv_connections = view.findViewById(R.id.tv_connections);
        tv_hobbiess = view.findViewById(R.id.tv_hobbiess);
        edit_hobbies = view.findViewById(R.id.edit_hobbies);
        relative_editprofile = view.findViewById(R.id.relative_editprofile);
        relative_mainprofile = view.findViewById(R.id.relative_profile);
        btn_save_profile = view.findViewById(R.id.btn_save_profile);
        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        // Starts the scroll view at the top.
        scrollView.scrollTo(0, 0);
        // The client is built here but connects only in onResume and disconnects in onDestroyView.
        // The fragment receives both the connection callbacks and the failure callback.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Asks for high-accuracy updates every 10 seconds, accepted as often as every second.
        // onConnected uses this request only when there is no last known location.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                .setFastestInterval(1 * 1000);
        tv_current_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the device position into the fields edit_profile sends, then opens the
                // location picker, whose chosen text comes back under REQUEST_CODE2.
                // startActivityForResult is called on the activity, so the result first reaches
                // the activity's onActivityResult. It reaches this fragment's handler only if the
                // activity passes it on.
                latitude = curent_lat;
                longitude = current_lang;
                // Before the first location fix there are no coordinates to look up.
                if (!curent_lat.isEmpty()) {
                    // Parsing current_lang alongside curent_lat relies on onConnected setting the
                    // two together.
                    Completed_Address(Double.parseDouble(curent_lat), Double.parseDouble(current_lang));
                }
                Intent intent = new Intent(getActivity(), LocationSelectActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_CODE2);
            }
        });
        txt_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same category dialog as the upper layout opens, built the same way with
                // justification on API 26 and above.
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_category);
                TextView aboutArgonaut = dialog.findViewById(R.id.tv_aboutargonaut);
                TextView aboutGuardians = dialog.findViewById(R.id.tv_about_guardians);
                TextView aboutNegotiators = dialog.findViewById(R.id.tv_about_negotiators);
                TextView aboutExaminers = dialog.findViewById(R.id.tv_about_examiners);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    aboutArgonaut.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    aboutGuardians.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    aboutNegotiators.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    aboutExaminers.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
                ImageView ib_cancel = dialog.findViewById(R.id.btnCancel);
                ib_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        tv_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same category dialog again, without the justification step.
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_category);
                ImageView ib_cancel = dialog.findViewById(R.id.btnCancel);
                ib_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        tv_hobbies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hobby picker fills the screen and closes on a touch outside.
                // hobbyModelArrayList is null until getAllHobbies has parsed a reply, and the
                // adapter receives that list itself.
                final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                dialog.setContentView(R.layout.layout_hobbies);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setCanceledOnTouchOutside(true);


                ImageView cross = dialog.findViewById(R.id.cross);
                RecyclerView recyclerHobbies = dialog.findViewById(R.id.recyclerview_hobbies);

                RelativeLayout layout = dialog.findViewById(R.id.saveBtn);

                // Save reads each model's checked flag, so it relies on Hobbies_Adapters writing
                // taps back into the HobbyModel objects in hobbyModelArrayList. Those models
                // persist between openings of the dialog.
                Hobbies_Adapters adapters = new Hobbies_Adapters(getActivity(), hobbyModelArrayList, selectedHobbiesCount);
                recyclerHobbies.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerHobbies.setAdapter(adapters);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebuilds hobbyType and the shown names from scratch, in list order. For
                        // example, models with ids 2, 5 and 9 where only 2 and 9 are checked give
                        // hobbyType "2,9" and names "name2,name9". Save only updates the view and
                        // hobbyType; the next edit_profile call sends them.
                        String hobbyNames = "";
                        hobbyType = "";
                        for (int i = 0; i < hobbyModelArrayList.size(); i++) {
                            if (hobbyModelArrayList.get(i).getIs_checked().equalsIgnoreCase("1")) {
                                if (hobbyType.equalsIgnoreCase("")) {
                                    hobbyType = hobbyModelArrayList.get(i).getId();
                                    hobbyNames = hobbyModelArrayList.get(i).getName_en();
                                } else {
                                    hobbyType = hobbyType + "," + hobbyModelArrayList.get(i).getId();
                                    hobbyNames = hobbyNames + "," + hobbyModelArrayList.get(i).getName_en();
                                }
                            }
                        }

                        tv_hobbies.setText(hobbyNames);
                        dialog.dismiss();
                    }
                });

                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cross closes the list without rebuilding hobbyType.
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });


        cameraImage = view.findViewById(R.id.cameraImage);
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are matched by their text. Choosing any item closes the list on its own,
                // so the Cancel branch only needs to dismiss.
                final CharSequence[] items = {"Take Photo",
                        "Choose from Library", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int item) {


                        if (items[item].equals("Take Photo")) {

                            cameraPickImage();

                        } else if (items[item].equals("Choose from Library")) {
                            // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE can return several
                            // images in ClipData or a single one in getData. onActivityResult
                            // handles both under REQUEST_CODE1.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE1);
                        } else if (items[item].equals(getString(R.string.cancel))) {

                            dialog.dismiss();

                        }

                    }

                });

                builder.show();
            }
        });


        // Binds the two @BindView fields. It runs before GetUserProfileApi because that request's
        // callback writes to tv_username and tv_age.
        ButterKnife.bind(this, view);
        // Created before the first request because show_Progress does nothing while the dialog is
        // null. It cannot be cancelled, so the user waits for each request to finish.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        // Starts the first load. Its callback then calls getAllHobbies, so the hobby catalogue is
        // always parsed after hobbyType has been read from the profile.
        GetUserProfileApi();


        tv_about_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAboutUs();
            }
        });


        edit_button_layout = view.findViewById(R.id.edit_button_layout);
        save_button_layout = view.findViewById(R.id.save_button_layout);

        edit_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only swaps which button is visible; no other state changes.
                edit_button_layout.setVisibility(View.GONE);
                save_button_layout.setVisibility(View.VISIBLE);
            }
        });
        save_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A location is required because it is geocoded into latitude and longitude just
                // before the request is built.
                if (edit_location2.getText().toString().isEmpty()) {
                    Util.showToast(getActivity(), getString(R.string.provide_location));
                } else {

                    getLocationFromAddress(getActivity(), edit_location2.getText().toString());
                    edit_profile();
                }
            }
        });


        return view;
    }

    /**
     * Edits the about-me text live: each change is trimmed and copied into tv_about_me, so the new
     * text is already in place when the dialog closes. Closing it by back or a touch outside
     * cancels it and sends the profile. The dialog is kept in a field, so only the most recent one
     * is referenced.
     */
    private void dialogAboutUs() {
        dialogAboutUs = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialogAboutUs.setContentView(R.layout.dailog_about_us);
        dialogAboutUs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialogAboutUs.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogAboutUs.setCancelable(true);
        dialogAboutUs.setCanceledOnTouchOutside(true);

        EditText editText = dialogAboutUs.findViewById(R.id.et_dailog_about_us);
        // Starts the dialog from the trimmed text currently shown.
        editText.setText(tv_about_me.getText().toString().trim());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the copy in tv_about_me is trimmed, so a trailing space typed in the dialog
                // stays in its field but not on the profile. edit_profile sends the text from
                // tv_about_me.
                tv_about_me.setText(editable.toString().trim());
            }
        });
        dialogAboutUs.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getLocationFromAddress(getActivity(), edit_location2.getText().toString());
                edit_profile();
            }
        });
        dialogAboutUs.show();

    }

    /**
     * Runtime permissions exist from API 23 (M) onward; below that, the manifest grant is enough.
     * If the camera permission is denied, the method requests it and returns. The reply goes to
     * the activity with REQUEST_PERMISSIONS, and this class has no handler for it, so after
     * granting, the user chooses Take Photo again.
     */
    private void cameraPickImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            if (hasCameraPermission == PackageManager.PERMISSION_DENIED) {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,}, REQUEST_PERMISSIONS);

                return;
            }
            cameraIntent();
        } else {
            cameraIntent();
        }
    }

    /**
     * Creates the target file first and stops with a toast if that fails, so the camera is never
     * started without somewhere to write. The camera app writes the full-size picture through a
     * content URI from FileProvider. getUriForFile throws if no provider with this authority
     * covers the file's directory, and the grant flags let the camera app read and write that URI.
     */
    private void cameraIntent() {
        try {
            createImageFile(getActivity(), "image", ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            Util.showToast(getActivity(), getString(R.string.some_error_occurred));
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.elneno.provider", mImageFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        getActivity().startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * createTempFile puts a generated number between prefix and suffix, such as image123456.jpg,
     * so each capture gets a new file in the app's external Pictures directory. If that directory
     * is unavailable and null is passed, the system temp directory is used instead.
     */
    public void createImageFile(Context context, String imageName, String extension) throws IOException {
        mImageFile = File.createTempFile(imageName, extension, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Asks the Geocoder for up to 5 matches and uses only the first, writing its coordinates into
     * latitude and longitude and returning them as a LatLng. With a null list, no match or an
     * IOException, both fields keep their previous values and null is returned. The callers here
     * use only the side effect on the fields. synchronized lets one caller at a time in, but the
     * lookup still runs on the caller's thread.
     */
    public synchronized LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng latLng = null;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            if (address.size() > 0) {
                Address location = address.get(0);
                location.getLatitude();
                location.getLongitude();
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                latLng = new LatLng(location.getLatitude(), location.getLongitude() );
            }
        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return latLng;
    }

    /**
     * Runs once the client connects after onResume. Without either location permission it returns
     * quietly and leaves curent_lat empty. A cached position is copied into curent_lat and
     * current_lang. When there is none, it subscribes with mLocationRequest, and updates are
     * delivered to onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {

            curent_lat = String.valueOf(mLastLocation.getLatitude());
            current_lang = String.valueOf(mLastLocation.getLongitude());

            // Writes the position to the log only.
            Log.e("lat", String.valueOf(mLastLocation.getLatitude()));
            Log.e("lan", String.valueOf(mLastLocation.getLongitude()));
            Log.e("latitudeLongitudevalue", String.valueOf(mLastLocation.getLatitude()) + String.valueOf(mLastLocation.getLongitude()));
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Connects only if the client is not connected yet. The GPS check sits in the same branch, so
     * the GPS prompt appears only on resumes that find the client disconnected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            if (!isGpsOn()) {
                showGPSDisabledAlertToUser();
            }
        }
    }

    /**
     * Checks only the GPS provider, so a device using only network location counts as off and gets
     * the prompt.
     */
    private boolean isGpsOn() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The alert cannot be cancelled, so the only way out is its button, which opens the system
     * location settings. When the user returns, onResume runs again.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.gps_disable))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.turn_on),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                                dialog.cancel();
                            }
                        });
        alertDialogBuilder.create().show();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or picker changes nothing. The
     * camera branch adds the capture without saving. The gallery branch adds one or more picks and
     * saves. The location branch fills both location views. Code 111 merges new pictures from the
     * picture screen and saves.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The capture becomes a local entry with an empty id and Is_gallary "1", stored as
                // a file path so that edit_profile can build a File from it. It is uploaded with
                // the next edit_profile call, such as Save or closing a dialog.
                Uri imageUri = Uri.fromFile(mImageFile);
                if (imageUri != null) {
                    image_path = Util.getPath(getActivity(), imageUri);
                    ImageModel imageModel = new ImageModel();
                    imageModel.setId("");
                    imageModel.setIs_gallary("1");
                    imageModel.setImage(image_path);
                    editimageArrayList.add(imageModel);
                    editImagePagerAdapter.notifyDataSetChanged();
                    edit_indicator.setViewPager(editpager);
                }

            } else if (requestCode == REQUEST_CODE1) {
                // Several picks arrive as ClipData. More than 10 are rejected together with a
                // toast and none are added. Ten or fewer are each turned into a local path and
                // added, and the profile is saved once after the loop.
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    if (count > 10) {
                        Util.showToast(getActivity(), "You cannot select more than 10 images");
                    } else {
                        for (int i = 0; i < count; i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            image_path = Util.getPath(getActivity(), imageUri);
                            ImageModel imageModel = new ImageModel();
                            imageModel.setId("");
                            imageModel.setIs_gallary("1");
                            imageModel.setImage(image_path);
                            editimageArrayList.add(imageModel);
                            editImagePagerAdapter.notifyDataSetChanged();
                        }
                        getLocationFromAddress(getActivity(), edit_location2.getText().toString());
                        edit_profile();
                    }

                } else if (data.getData() != null) {
                    // A single pick arrives in getData. It is added the same way and saved
                    // straight away.
                    Uri imageUri = data.getData();
                    image_path = Util.getPath(getActivity(), imageUri);
                    ImageModel imageModel = new ImageModel();
                    imageModel.setId("");
                    imageModel.setIs_gallary("1");
                    imageModel.setImage(image_path);
                    editimageArrayList.add(imageModel);
                    editImagePagerAdapter.notifyDataSetChanged();
                    getLocationFromAddress(getActivity(), edit_location2.getText().toString());
                    edit_profile();

                }

                // Links the indicator again so its dots match the new page count, whichever of the
                // gallery branches ran.
                edit_indicator.setViewPager(editpager);

            } else if (requestCode == REQUEST_CODE2) {
                // The picker returns the chosen place as text under complete_data_type. Only the
                // views change here; coordinates are derived from this text when the profile is
                // next saved.
                edit_location2.setText(data.getStringExtra("complete_data_type"));
                tv_location.setText(data.getStringExtra("complete_data_type"));
            } else if (requestCode == 111) {
                // Only entries the picture screen marks with Is_gallary "1" are copied, as new
                // local images with an empty id. Server images are already in editimageArrayList
                // and are skipped, so they are not added twice. The whole profile is then saved,
                // which uploads the new ones.
                ArrayList<ImageModelNew> returnedImageList = data.getParcelableArrayListExtra("imageArrayList");
                for (int i = 0; i < returnedImageList.size(); i++) {
                    if (returnedImageList.get(i).getIs_gallary().equals("1")) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.setId("");
                        imageModel.setImage(returnedImageList.get(i).getImage());
                        imageModel.setIs_gallary("1");
                        editimageArrayList.add(imageModel);
                    }
                }

                getLocationFromAddress(getActivity(), edit_location2.getText().toString());
                edit_profile();

            }
        }

    }

    /**
     * Reverse-geocodes the coordinates to a single result and fills the state, area, country,
     * feature name and first address line fields from it, showing the address line in tv_location.
     * The Geocoder uses the default locale, so the text comes in the device language. If there is
     * no result, the fields and the view keep their values.
     */
    private void Completed_Address(double lat, double lang) {

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        Log.e("geocoder", "====" + geocoder);
        Log.e("Locale", "====" + Locale.getDefault());

        try {

            addresses = geocoder.getFromLocation(lat, lang, 1);

            if (addresses != null && addresses.size() > 0) {

                state = addresses.get(0).getAdminArea();
                curret_area = addresses.get(0).getLocality();
                country = addresses.get(0).getCountryName();
                knownName = addresses.get(0).getFeatureName();
                address = addresses.get(0).getAddressLine(0);
                tv_location.setText(address);

            }

        } catch (Exception e) {
            String complete_address = edit_location2.getText().toString();
            try {
                String addressBeforeLastComma = complete_address.substring(0, complete_address.lastIndexOf(","));

            } catch (IndexOutOfBoundsException e1) {


            }

        }
    }

    /**
     * Builds one multipart form: each local image (Is_gallary "1") becomes a file part named
     * image[], followed by the text fields. Server images are not sent again; only new ones are.
     * The comma view stays hidden until the reply arrives.
     */
    private void edit_profile() {
        comma.setVisibility(View.INVISIBLE);
        show_Progress();
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        for (int i = 0; i < editimageArrayList.size(); i++) {
            if (editimageArrayList.get(i).getIs_gallary().equals("1")) {
                String sourceFileUri = editimageArrayList.get(i).getImage();
                MediaType MEDIA_TYPE;
                // The media type comes from the path ending. A path ending in png is sent as
                // image/png, and anything else, such as .jpg, as image/jpeg.
                if (sourceFileUri.endsWith("png")) {
                    MEDIA_TYPE = MediaType.parse("image/png");
                } else {
                    MEDIA_TYPE = MediaType.parse("image/jpeg");
                }
                // OkHttp reads a File body from disk when the request is written, so the path must
                // still exist when the request is sent.
                File myFile = new File(sourceFileUri);
                requestBody.addFormDataPart("image[]", myFile.getName(), RequestBody.create(MEDIA_TYPE, myFile));
            }

        }

        // Text parts are sent even when empty. hobbyType, religionType and the coordinates hold
        // whatever the dialogs, the profile reply or getLocationFromAddress last stored.
        requestBody.addFormDataPart("hobby_id", hobbyType);
        requestBody.addFormDataPart("name", edit_username.getText().toString());
        requestBody.addFormDataPart("location", tv_location.getText().toString());
        requestBody.addFormDataPart("about_me", tv_about_me.getText().toString());
        requestBody.addFormDataPart("religion", religionType);
        requestBody.addFormDataPart("latitude", latitude);
        requestBody.addFormDataPart("longitude", longitude);

        MultipartBody formBody = requestBody.build();

        // The URL is the server base plus a fixed path. The stored auth key is passed along with
        // the form.
        new GetAsyncSimple(getActivity(), ApiFactory.SERVER + "/elneno/public/api/edit_profile", formBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String result) {
                comma.setVisibility(View.VISIBLE);
                hide_Progress();
                // A null or empty reply only restores the comma and the progress dialog. Local
                // images and edits stay, so a later save sends them again.
                if (result == null || result.equalsIgnoreCase("")) {


                } else {
                    // Any other reply counts as success, whatever it contains. Both lists are
                    // emptied and the adapters notified before reloading, so the pagers stop
                    // showing local paths during the reload. GetUserProfileApi then creates new
                    // lists with server ids.
                    imageArrayList.clear();
                    editimageArrayList.clear();
                    imagePagerAdapter.notifyDataSetChanged();
                    editImagePagerAdapter.notifyDataSetChanged();
                    GetUserProfileApi();
                }
            }

            @Override
            public void retry() {

            }
        }.execute();
    }

    /**
     * Inserts the bitmap into the shared media store under the title shown, keeps the returned URI
     * string in path and parses it into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Fetches the full hobby catalogue and replaces hobbyModelArrayList, marking a hobby checked
     * when its id appears in hobbyType. It depends on hobbyType from the profile, which is why the
     * profile callback calls it. The new list is assigned before the loop, so a parse error
     * partway through leaves the entries read so far.
     */
    private void getAllHobbies() {

        FormBody formBody = new FormBody.Builder()
                .build();
        new GetAsyncPost(getActivity(), ApiFactory.SERVER + "/elneno/public/api/getAllHobbies", formBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String result) {

                if (result == null || result.equalsIgnoreCase("")) {

                } else {
                    try {
                        JSONArray hobbiesArray = new JSONObject(result).getJSONArray("success");

                        hobbyModelArrayList = new ArrayList<>();

                        // The count is reset with the list so it always matches the models just
                        // built.
                        selectedHobbiesCount = 0;
                        for (int i = 0; i < hobbiesArray.length(); i++) {
                            JSONObject object = hobbiesArray.getJSONObject(i);
                            String hobbyName = object.getString("name_en");
                            String hobbyId = object.getString("id");
                            HobbyModel hobbymodel;
                            // Wrapping both sides in commas makes this a whole-id match. With
                            // hobbyType "12,3", id "2" looks for ",2," in ",12,3," and fails,
                            // while id "3" finds ",3,". An empty hobbyType becomes ",," and
                            // matches no non-empty id.
                            if (("," + hobbyType + ",").contains("," + hobbyId + ",")) {
                                hobbymodel = new HobbyModel(hobbyName, hobbyId, "1");
                                selectedHobbiesCount++;
                            } else {
                                hobbymodel = new HobbyModel(hobbyName, hobbyId, "0");
                            }

                            hobbyModelArrayList.add(hobbymodel);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        }.execute();
    }

    /**
     * Loads the profile and fills both the shown copy and the editable copy of each field. The
     * reply's success array must hold at least one object. A JSON error or any other exception is
     * logged and only hides the progress, leaving whatever views were set before it.
     */
    public void GetUserProfileApi() {
        show_Progress();
        FormBody formBody = new FormBody.Builder()
                .build();
        new GetAsyncPost(getActivity(), ApiFactory.SERVER + "/elneno/public/api/getUserProfile", formBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String result) {
                hide_Progress();
                if (result == null || result.equalsIgnoreCase("")) {

                } else {
                    try {
                        Log.e("result", result + "");
                        JSONArray jsonArray = new JSONObject(result).getJSONArray("success");
                        JSONObject json = jsonArray.getJSONObject(0);
                        // The same personality name goes into both the shown label and the
                        // edit-mode label.
                        String personality_name = json.getString("personality_name");
                        txt_userinfo.setText(personality_name);
                        tv_userinfo.setText(personality_name);
                        String username = "";
                        // Shows only the first word of the name with a trailing comma; "Sam Lee",
                        // for example, gives "Sam,". The edit field gets the full name.
                        if (json.getString("name").contains(" ")) {
                            username = json.getString("name").substring(0, json.getString("name").indexOf(' '));
                            tv_username.setText(username + ",");
                        } else {
                            tv_username.setText(json.getString("name") + ",");
                        }

                        edit_username.setText(json.getString("name"));

                        // Age, location and about-me each fill their shown and editable views from
                        // the same key.
                        tv_age.setText(json.getString("age"));
                        edit_age.setText(json.getString("age"));
                        tv_location.setText(json.getString("location"));
                        tv_about_me.setText(json.getString("about_me"));
                        edit_about_me.setText(json.getString("about_me"));
                        profile_picture = json.getString("profile_picture");
                        edit_location2.setText(json.getString("location"));
                        // Kept for the religion dialog's preselection and for the next save.
                        religionType = json.getString("religion");


                        // Each of the sixteen four-letter personality codes picks its own
                        // description string and strength array. The codes fall into four groups
                        // of four, and each group shares one background drawable for lay_upper2.
                        // An unmatched code, including an empty one, gets an empty strength list
                        // and the nodata text.
                        if (json.getString("personality_type").equals("ISTJ")) {
                            tv_about_user.setText(R.string.about_gardian1);
                            edit_about_user.setText(R.string.about_gardian1);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_guardian));
                            name = getResources().getStringArray(R.array.gurdian_strenght_array1);
                            // Turns the chosen string array into one StrengthName model per entry
                            // for the adapters below. Every other branch repeats this step with
                            // its own array.
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }

                        } else if (json.getString("personality_type").equals("ISFJ")) {
                            tv_about_user.setText(R.string.about_gardian2);
                            edit_about_user.setText(R.string.about_gardian2);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_guardian));
                            name = getResources().getStringArray(R.array.gurdian_strenght_array2);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ESTJ")) {
                            tv_about_user.setText(R.string.about_gardian3);
                            edit_about_user.setText(R.string.about_gardian3);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_guardian));
                            name = getResources().getStringArray(R.array.gurdian_strenght_array3);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ESFJ")) {
                            tv_about_user.setText(R.string.about_gardian4);
                            edit_about_user.setText(R.string.about_gardian4);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_guardian));
                            name = getResources().getStringArray(R.array.gurdian_strenght_array4);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("INFJ")) {
                            tv_about_user.setText(R.string.about_negocaitori1);
                            edit_about_user.setText(R.string.about_negocaitori1);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custome_profile_negorator));
                            name = getResources().getStringArray(R.array.negociaator_strenght_array1);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("INFP")) {
                            tv_about_user.setText(R.string.about_negocaitori2);
                            edit_about_user.setText(R.string.about_negocaitori2);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custome_profile_negorator));
                            name = getResources().getStringArray(R.array.negociaator_strenght_array2);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ENFJ")) {
                            tv_about_user.setText(R.string.about_negocaitori3);
                            edit_about_user.setText(R.string.about_negocaitori3);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custome_profile_negorator));
                            name = getResources().getStringArray(R.array.negociaator_strenght_array3);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ENFP")) {
                            tv_about_user.setText(R.string.about_negocaitori4);
                            edit_about_user.setText(R.string.about_negocaitori4);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custome_profile_negorator));
                            name = getResources().getStringArray(R.array.negociaator_strenght_array4);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("INTJ")) {
                            tv_about_user.setText(R.string.about_examinary1);
                            edit_about_user.setText(R.string.about_examinary1);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_examiner));
                            name = getResources().getStringArray(R.array.examinary_strenght_array1);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("INTP")) {
                            tv_about_user.setText(R.string.about_examinary2);
                            edit_about_user.setText(R.string.about_examinary2);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_examiner));
                            name = getResources().getStringArray(R.array.examinary_strenght_array2);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ENTJ")) {
                            tv_about_user.setText(R.string.about_examinary3);
                            edit_about_user.setText(R.string.about_examinary3);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_examiner));
                            name = getResources().getStringArray(R.array.examinary_strenght_array3);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ENTP")) {
                            tv_about_user.setText(R.string.about_examinary4);
                            edit_about_user.setText(R.string.about_examinary4);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_examiner));
                            name = getResources().getStringArray(R.array.examinary_strenght_array4);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ISTP")) {
                            tv_about_user.setText(R.string.about_argonaut1);
                            edit_about_user.setText(R.string.about_argonaut1);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_argonaotr));
                            name = getResources().getStringArray(R.array.argonaut_strenght_array1);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ISFP")) {
                            tv_about_user.setText(R.string.about_argonaut2);
                            edit_about_user.setText(R.string.about_argonaut2);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_argonaotr));
                            name = getResources().getStringArray(R.array.argonaut_strenght_array2);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ESTP")) {
                            tv_about_user.setText(R.string.about_argonaut3);
                            edit_about_user.setText(R.string.about_argonaut3);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_argonaotr));
                            name = getResources().getStringArray(R.array.argonaut_strenght_array3);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else if (json.getString("personality_type").equals("ESFP")) {
                            tv_about_user.setText(R.string.about_argonaut4);
                            edit_about_user.setText(R.string.about_argonaut4);
                            lay_upper2.setBackground(getResources().getDrawable(R.drawable.custom_profile_argonaotr));
                            name = getResources().getStringArray(R.array.argonaut_strenght_array4);
                            strengthNameArrayList = new ArrayList<>();
                            for (int i = 0; i < name.length; i++) {
                                strengthNameModel = new StrengthName();
                                strengthNameModel.setName(name[i]);
                                strengthNameArrayList.add(strengthNameModel);
                            }
                        } else {
                            strengthNameArrayList = new ArrayList<>();
                            tv_about_user.setText(R.string.nodata);
                            edit_about_user.setText(R.string.nodata);
                        }


                        // Each recycler gets its own adapter over the same list. With no
                        // strengths, the two no-data labels are shown instead.
                        if (strengthNameArrayList != null && !strengthNameArrayList.isEmpty()) {

                            strength_adapter1 = new Strength_Adapter1(getActivity(), strengthNameArrayList);
                            recycler_strengths.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recycler_strengths.setAdapter(strength_adapter1);

                            strength_adapter1 = new Strength_Adapter1(getActivity(), strengthNameArrayList);
                            recycler_strengths_edit.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recycler_strengths_edit.setAdapter(strength_adapter1);

                        } else {
                            tv_nodatafoumd.setVisibility(View.VISIBLE);
                            tv_nodatafoumd2.setVisibility(View.VISIBLE);

                        }

                        // Maps the stored religion code to fixed English labels on both views,
                        // while the dialog uses string resources. A code outside "1" to "4" leaves
                        // both labels unchanged.
                        if (json.getString("religion").equalsIgnoreCase("1")) {
                            tv_connection.setText("Liberal");
                            tv_connections.setText("Liberal");
                        } else if (json.getString("religion").equalsIgnoreCase("2")) {
                            tv_connection.setText("Traditional");
                            tv_connections.setText("Traditional");
                        } else if (json.getString("religion").equalsIgnoreCase("3")) {
                            tv_connection.setText("Religious");
                            tv_connections.setText("Religious");
                        } else if (json.getString("religion").equalsIgnoreCase("4")) {
                            tv_connection.setText("Others");
                            tv_connections.setText("Others");
                        }


                        // Both lists are created fresh but hold the same ImageModel objects.
                        // Server images get their id and Is_gallary "0", which edit_profile skips
                        // and which tells the pagers to prefix the uploads path when needed.
                        JSONArray imagesArray = json.getJSONArray("images");
                        imageArrayList = new ArrayList<>();
                        editimageArrayList = new ArrayList<>();

                        for (int j = 0; j < imagesArray.length(); j++) {
                            JSONObject object = imagesArray.getJSONObject(j);
                            imageModel = new ImageModel();
                            String name = object.getString("name");
                            String id = object.getString("id");
                            imageModel.setId(id);
                            imageModel.setImage(name);
                            imageModel.setIs_gallary("0");
                            imageArrayList.add(imageModel);
                            editimageArrayList.add(imageModel);

                            // This runs inside the loop but always reads index 0, so the avatar
                            // shows the first image whatever the count. A name containing http is
                            // used as a URL as it is; any other name is appended to the server's
                            // uploads path. The placeholder is shown while loading and on error.
                            if (!imageArrayList.isEmpty()) {
                                if (imageArrayList.get(0).getImage().contains("http"))
                                    Glide.with(getActivity()).load(imageArrayList.get(0).getImage()).dontAnimate().
                                            diskCacheStrategy(DiskCacheStrategy.ALL).
                                            placeholder(R.drawable.user_placeholder_update).error(R.drawable.user_placeholder_update)
                                            .into(profile_image);
                                else
                                    Glide.with(getActivity()).
                                            load(ApiFactory.SERVER + "/elneno/public/uploads/" +
                                                    imageArrayList.get(0).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).
                                            placeholder(R.drawable.user_placeholder_update).error(R.drawable.user_placeholder_update)
                                            .into(profile_image);
                            }

                        }
                        // New adapters are created on each load and set on the pagers. The
                        // indicators are then linked again so their dots match.
                        imagePagerAdapter = new ImagePagerAdapter(getActivity(), imageArrayList);
                        editImagePagerAdapter = new EditImagePagerAdapter(getActivity(), editimageArrayList);
                        pager.setAdapter(imagePagerAdapter);
                        indicator.setViewPager(pager);
                        editpager.setAdapter(editImagePagerAdapter);
                        edit_indicator.setViewPager(editpager);

                        // Names are built in server order, but each new id is put in front, so
                        // hobbyType lists ids in reverse. For example, ids 4, 8 and 15 give
                        // "15,8,4". Order does not matter for the comma test in getAllHobbies.
                        JSONArray hobbiesArray = json.getJSONArray("hobbies");
                        String hobbyNames = "";
                        for (int i = 0; i < hobbiesArray.length(); i++) {
                            JSONObject object = hobbiesArray.getJSONObject(i);
                            String hobbyName = object.getString("name_en");
                            String hobbyId = object.getString("id");
                            if (hobbyNames.equalsIgnoreCase("")) {
                                hobbyNames = hobbyName;
                                hobbyType = hobbyId;
                            } else {
                                hobbyNames = hobbyNames + "," + hobbyName;
                                hobbyType = hobbyId + "," + hobbyType;
                            }
                        }


                        tv_hobbies.setText(hobbyNames);
                        edit_hobbies.setText(hobbyNames);
                        // Called here so the catalogue is marked against the hobbyType just
                        // parsed.
                        getAllHobbies();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hide_Progress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hide_Progress();
                    }
                }
            }

            @Override
            public void retry() {

            }
        }.execute();
    }

    /**
     * Deletes one server image by id, with its own progress dialog so it does not interfere with
     * the shared one. position is the index captured when the page was built; the edit adapter
     * rebuilds pages on each change, so that index stays current. The same ImageModel remains in
     * imageArrayList, so the read-only pager still shows it until the next reload.
     */
    private void deleteImages(String image_id, final int position) {
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("image_id", image_id);
        FormBody formBody = builder.build();
        new GetAsyncSimple(getActivity(), ApiFactory.SERVER + "/elneno/public/api/deleteImages", formBody, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String result) {
                mProgressDialog.dismiss();
                if (result == null || result.equalsIgnoreCase("")) {

                } else if (isAdded()) {
                    // Once the screen is gone there is no pager to update; it loads the profile
                    // again when it opens.
                    editimageArrayList.remove(position);
                    // A new adapter is built rather than notified, so it is bound to the current
                    // static list and the pager starts again at the first page.
                    ProfileFragment.this.editImagePagerAdapter = new EditImagePagerAdapter(getActivity(), editimageArrayList);
                    editpager.setAdapter(ProfileFragment.this.editImagePagerAdapter);
                    editpager.setCurrentItem(0);
                    edit_indicator.setViewPager(editpager);
                }
            }

            @Override
            public void retry() {

            }
        }.execute();

    }

    /**
     * Read-only pager over the list passed in. It keeps a reference to that list, so additions and
     * removals show after notifyDataSetChanged. Pages are inflated when needed and added at index
     * 0 of the container, and the page view itself is the key that isViewFromObject compares.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        ArrayList<ImageModel> image_array;
        private LayoutInflater inflater;
        private Context context;

        public ImagePagerAdapter(Context context, ArrayList<ImageModel> image_array) {
            this.context = context;
            this.image_array = image_array;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The list must be non-null by the time the pager asks for its count; this adapter is
            // only created once the profile lists exist.
            return image_array.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slider_profile, view, false);
            ImageView imageView = imageLayout
                    .findViewById(R.id.image);
            // Server images (Is_gallary "0") use the name as a full URL when it contains http, and
            // otherwise the uploads path. Local images load straight from their file path. Glide
            // caches both the original and the resized image on disk.
            if (image_array.get(position).getIs_gallary().equals("0")) {
                if (image_array.size() > 0) {
                    if (image_array.get(position).getImage().contains("http"))
                        Glide.with(context).load(image_array.get(position).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    else
                        Glide.with(context).load(ApiFactory.SERVER + "/elneno/public/uploads/" + image_array.get(position).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } else {
                    Glide.with(context).load(profile_picture).dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }


            } else {
                Glide.with(context).load(image_array.get(position).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

    }

    /**
     * Pager for the editable image list, where each page has a delete button. Its field has the
     * same name as the outer static list, which it hides inside this class; callers pass that
     * static list in, so both usually refer to the same object.
     */
    public class EditImagePagerAdapter extends PagerAdapter {
        ArrayList<ImageModel> editimageArrayList;
        private LayoutInflater inflater;
        private Context context;

        public EditImagePagerAdapter(Context context, ArrayList<ImageModel> editimageArrayList) {
            this.context = context;
            this.editimageArrayList = editimageArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Counts the list this adapter was given, which stays the same list until a new
            // adapter replaces this one.
            return editimageArrayList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is made again on a change, so the position each one deletes is current.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Uses the slider layout, which has a delete button, unlike the read-only pager's
            // layout.
            View imageLayout = inflater.inflate(R.layout.slider, view, false);
            ImageView imageView = imageLayout
                    .findViewById(R.id.image);
            ImageView imageDelete = imageLayout.findViewById(R.id.crossBtn);
            // Image source is chosen by the same rules as in the read-only pager.
            if (editimageArrayList.get(position).getIs_gallary().equals("0")) {
                if (editimageArrayList.size() > 0) {
                    if (editimageArrayList.get(position).getImage().contains("http"))
                        Glide.with(context).load(editimageArrayList.get(position).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    else
                        Glide.with(context).load(ApiFactory.SERVER + "/elneno/public/uploads/" + editimageArrayList.get(position).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } else {
                    Glide.with(context).load(profile_picture).dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }

            } else {
                Glide.with(context).load(editimageArrayList.get(position).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }

            // The delete button is hidden when only one image is left, so the profile keeps at
            // least one picture. The click handler checks the size again because it can run after
            // the list has shrunk.
            if (editimageArrayList.size() > 1) {
                imageDelete.setVisibility(View.VISIBLE);
            } else {
                imageDelete.setVisibility(View.GONE);
            }
            imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Local entries, with an empty id, are removed without a server call and the
                    // pager jumps to the last page. Entries with a server id go through
                    // deleteImages, which changes the list only after the server replies. For
                    // example, with three images where the middle one is local, deleting it leaves
                    // two pages and shows the second.
                    if (editimageArrayList.size() > 1) {
                        if (editimageArrayList.get(position).getId().equalsIgnoreCase("")) {
                            editimageArrayList.remove(position);
                            // Notifies through the fragment's field, which is this adapter unless
                            // deleteImages or a reload has installed a newer one.
                            editImagePagerAdapter.notifyDataSetChanged();
                            editpager.setCurrentItem(editimageArrayList.size() - 1);
                            edit_indicator.setViewPager(editpager);
                        } else {
                            deleteImages(editimageArrayList.get(position).getId(), position);
                        }

                    }
                }
            });
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }
    }

    /**
     * Does nothing when called before the dialog is created.
     */
    public void show_Progress() {
        if (progressDialog != null) {
            progressDialog.show();
        }

    }

    /**
     * Expects progressDialog to exist; onCreateView creates it before any request is started.
     */
    public void hide_Progress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the progress dialog so it is not left on a window that is closing, stops location
     * updates if the client is connected, then disconnects. When the view is created again,
     * onCreateView builds a new client and onResume connects it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hide_Progress();
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
    }


}
