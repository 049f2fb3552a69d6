/*
 * Shows another user's profile and compatibility score, fetched once by the id passed in the
 * launching intent. onCreate inflates the layout, then Installization binds the views and starts
 * the Retrofit request. Its callback hands the response to saveData, which fills in the name, age,
 * religion, personality text, strength list, animated compatibility arc, image pager and distance.
 * onClick routes taps to a popup menu whose block and report actions post the user id with
 * GetAsyncSimple and close the screen on a JSON reply. One progress dialog is shown before each
 * network call and dismissed in the response callbacks.
 */
package com.elneno.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.adapters.Strength_Adapter;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.model_classes.StrengthName;
import com.elneno.model_classes.getOtherUserProfile.GetOtherUserProfileResponse;
import com.elneno.parsar.GetAsyncSimple;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the back arrow, the menu icon and the compatibility
 * arc, which EventListeners registers; onClick dispatches by view id.
 */
public class CompatibilityActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in Installization and used as the Context for toasts, dialogs, adapters and
     * network helpers, so it is null until Installization runs.
     */
    CompatibilityActivity context;
    RelativeLayout relative_compatibility;

    /**
     * Current value of the arc animation: the worker thread in saveData raises it one step at a
     * time from 1 up to the parsed compatibility, and runnables posted to the main thread read it.
     */
    int pStatus = 1;

    /**
     * Scratch array holding the strength string resource chosen in saveData; it is only read
     * inside the copy loop that builds strengthNameArrayList.
     */
    String[] name;
    StrengthName strengthNameModel;
    /**
     * Stays null unless the personality type matches one of the sixteen handled codes; saveData
     * treats null or empty as no strengths and shows tv_nodatafoumd instead of the list.
     */
    ArrayList<StrengthName> strengthNameArrayList;

    TextView tv_username, religion, tv_nodatafoumd;
    SFUI_DISPLAY_REGULAR tv_mypersonalstrenghts1, tv_mypersonalstrenghts2, tv_mypersonalstrenghts3, tv_mypersonalstrenghts4;

    RecyclerView recycler_strengths;
    Strength_Adapter strength_adapter;
    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in Installization, so they are
     * null before that call and cannot be private.
     */
    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.tv_about_user)
    TextView tv_about_user;

    @BindView(R.id.tv_hobbies)
    TextView tv_hobbies;

    @BindView(R.id.tv_location)
    TextView tv_location;

    /**
     * saveData replaces this with a new adapter for each image it adds; it wraps the list of image
     * names or URLs shown in the pager.
     */
    ImagePagerAdapter2 imagePagerAdapter;
    ArrayList<String> imageArrayList;
    ViewPager pager;

    CircleIndicator indicator;

    ImageView img_popupmenu, img_profileback;
    @BindView(R.id.tv_profiletype)
    TextView tv_profiletype;
    /**
     * Copied from the launching intent's "personality_type" extra in onCreate; it is null if the
     * extra is absent.
     */
    String personality_type = "";

    @BindView(R.id.tv_percentage)
    TextView tv_percentage;
    /**
     * Circular progress view that shows the compatibility value; the animation thread advances it,
     * and tapping it opens the obtain dialog.
     */
    ArcProgress img_progress;

    /**
     * Holds the most recently opened obtain or popup-menu dialog; the block and report callbacks
     * dismiss whatever this points to when they finish.
     */
    Dialog dialog;
    ProgressDialog progressDialog;
    /**
     * Flips on each tap of the menu icon; both branches open the popup, so it does not change what
     * the tap shows.
     */
    boolean is_popupClick = false;
    /**
     * Id of the profile shown; it defaults to 0 when the "other_userId" extra is missing, and it
     * is sent as text in the profile, block and report requests.
     */
    int otherUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personality_type = getIntent().getStringExtra("personality_type");
        // The layout must be inflated before Installization, because ButterKnife and every
        // findViewById there look up views in it; EventListeners runs last since it uses views
        // that Installization assigned.
        setContentView(R.layout.activity_compatibility);
        Installization();
        EventListeners();
    }

    // This controller is used for intialization other controller like button, textview.
    private void Installization() {
        // context is set first because ButterKnife, the progress dialog and the network callbacks
        // all use it.
        context = CompatibilityActivity.this;
        ButterKnife.bind(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        otherUserId = getIntent().getIntExtra("other_userId", 0);
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        img_popupmenu = findViewById(R.id.img_popupmenu);
        img_profileback = findViewById(R.id.img_profileback);
        tv_nodatafoumd = findViewById(R.id.tv_nodatafoumd);
        religion = findViewById(R.id.religion);
        recycler_strengths = findViewById(R.id.recycler_strengths);
        img_progress = findViewById(R.id.img_progress);
        // Styles the arc's caption and text colour once; the progress value itself is set later by
        // saveData's animation.
        img_progress.setBottomText(getString(R.string.compatibility));
        img_progress.setBottomTextSize(18);
        img_progress.setTextColor(getResources().getColor(R.color.ColorBlue));
        relative_compatibility = findViewById(R.id.relative_compatibility);
        tv_username = findViewById(R.id.tv_username);
        // Tapping the personality label opens a transparent, title-less dialog built from
        // dialog_category; it is a local variable, so it is not tracked in the dialog field and is
        // closed by its own cancel icon.
        tv_profiletype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CompatibilityActivity.this, android.R.style.Theme_Dialog);
                // requestWindowFeature has to come before setContentView, because Android refuses
                // window features once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_category);
                ImageView btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        // The request starts as the last step of setup, so every view saveData touches is already
        // bound when the callback arrives.
        GetOtherUserProfileApi();
    }

    private void GetOtherUserProfileApi() {
        // Both onResponse and onFailure dismiss this dialog, so it stays up until the call
        // completes, whatever the outcome.
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().
                getOtherUserProfile(AppController.getInstance().getString(Constant.AUTH_KEY), String.valueOf(otherUserId)).enqueue(new Callback<GetOtherUserProfileResponse>() {
            @Override
            public void onResponse(Call<GetOtherUserProfileResponse> call, Response<GetOtherUserProfileResponse> response) {
                hide_Progress();
                // Only a successful HTTP status reaches saveData; any other status shows a generic
                // error toast and leaves the profile views unfilled.
                if (response.isSuccessful()) {
                    GetOtherUserProfileResponse getOtherUserProfileResponse = response.body();
                    // saveData dereferences getSuccess() throughout, so it expects a body with a
                    // non-null success object.
                    saveData(getOtherUserProfileResponse);

                } else {
                    Toast.makeText(context, getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetOtherUserProfileResponse> call, Throwable t) {
                hide_Progress();
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills the profile views from the response in a fixed order: name, age, religion,
     * personality, strengths, compatibility animation, images, then distance. Sections that
     * null-check their field, such as personality, images and compatibility, are skipped or show
     * no-data text when that field is missing.
     */
    private void saveData(GetOtherUserProfileResponse getOtherUserProfileResponse) {
        // Keeps only the first word of the name and appends a comma, so "Mary Ann" becomes "Mary,"
        // and "Mary" becomes "Mary,".
        if (getOtherUserProfileResponse.getSuccess().getName().contains(" ")) {
            tv_username.setText(getOtherUserProfileResponse.getSuccess().getName().substring(0, getOtherUserProfileResponse.getSuccess().getName().indexOf(' ')) + ",");
        } else {
            tv_username.setText(getOtherUserProfileResponse.getSuccess().getName() + ",");
        }

        tv_age.setText(String.valueOf(getOtherUserProfileResponse.getSuccess().getAge()));

        String religion_value = "";
        // The religion code is compared as text, so a numeric or string field both work; codes
        // outside 1 to 4, or null (which becomes "null"), leave the label empty.
        if (String.valueOf(getOtherUserProfileResponse.getSuccess().getReligion()).equalsIgnoreCase("1")) {
            religion_value = "Liberal";
        } else if (String.valueOf(getOtherUserProfileResponse.getSuccess().getReligion()).equalsIgnoreCase("2")) {
            religion_value = "Traditional";
        } else if (String.valueOf(getOtherUserProfileResponse.getSuccess().getReligion()).equalsIgnoreCase("3")) {
            religion_value = "Religious";
        } else if (String.valueOf(getOtherUserProfileResponse.getSuccess().getReligion()).equalsIgnoreCase("4")) {
            religion_value = "Others";
        }
        religion.setText(religion_value);

        if (getOtherUserProfileResponse.getSuccess().getPersonalityName() != null) {
            // Names containing either the all-caps or the title-case spelling are shown as
            // "Negotiator"; any other name is shown unchanged.
            if (getOtherUserProfileResponse.getSuccess().getPersonalityName().contains("NEGOCIATOR") || getOtherUserProfileResponse.getSuccess().getPersonalityName().contains("Negociator")) {
                tv_profiletype.setText("Negotiator");
            } else {
                tv_profiletype.setText(getOtherUserProfileResponse.getSuccess().getPersonalityName());
            }
        }

        if (getOtherUserProfileResponse.getSuccess().getPersonalityType() != null) {
            // Each of the sixteen four-letter types selects its own strength array and about-text
            // resource, in four groups of four that share a resource-name prefix. Every branch
            // rebuilds strengthNameArrayList from scratch by wrapping each string in a
            // StrengthName. An unrecognised type falls to the last else and shows the no-data
            // text, leaving the list null.
            if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ISTP")) {
                name = getResources().getStringArray(R.array.argonaut_strenght_array1);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_argonaut1);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ISFP")) {
                name = getResources().getStringArray(R.array.argonaut_strenght_array2);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_argonaut2);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ESTP")) {
                name = getResources().getStringArray(R.array.argonaut_strenght_array3);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_argonaut3);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ESFP")) {
                name = getResources().getStringArray(R.array.argonaut_strenght_array4);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_argonaut4);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ISTJ")) {
                name = getResources().getStringArray(R.array.gurdian_strenght_array1);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_gardian1);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ISFJ")) {
                name = getResources().getStringArray(R.array.gurdian_strenght_array2);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_gardian2);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ESTJ")) {
                name = getResources().getStringArray(R.array.gurdian_strenght_array3);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_gardian3);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ESFJ")) {
                name = getResources().getStringArray(R.array.gurdian_strenght_array4);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_gardian4);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("INFJ")) {
                name = getResources().getStringArray(R.array.negociaator_strenght_array1);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_negocaitori1);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("INFP")) {
                name = getResources().getStringArray(R.array.negociaator_strenght_array2);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_negocaitori2);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ENFJ")) {
                name = getResources().getStringArray(R.array.negociaator_strenght_array3);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_negocaitori3);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ENFP")) {
                name = getResources().getStringArray(R.array.negociaator_strenght_array4);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_negocaitori4);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("INTJ")) {
                name = getResources().getStringArray(R.array.examinary_strenght_array1);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_examinary1);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("INTP")) {
                name = getResources().getStringArray(R.array.examinary_strenght_array2);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_examinary2);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ENTJ")) {
                name = getResources().getStringArray(R.array.examinary_strenght_array3);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_examinary3);
            } else if (getOtherUserProfileResponse.getSuccess().getPersonalityType().equals("ENTP")) {
                name = getResources().getStringArray(R.array.examinary_strenght_array4);
                strengthNameArrayList = new ArrayList<>();
                for (int j = 0; j < name.length; j++) {
                    strengthNameModel = new StrengthName();
                    strengthNameModel.setName(name[j]);
                    strengthNameArrayList.add(strengthNameModel);
                }
                tv_about_user.setText(R.string.about_examinary4);
            } else {
                tv_about_user.setText(R.string.nodata);
            }
        } else {
            // A null personality type is treated the same as an unrecognised one: the no-data text
            // is shown and no strength list is built.
            tv_about_user.setText(R.string.nodata);
        }
        // For a recognised type with a non-empty array, the list is attached to the RecyclerView
        // with a vertical LinearLayoutManager; otherwise only the no-data label is made visible.
        if (strengthNameArrayList == null || strengthNameArrayList.isEmpty()) {
            tv_nodatafoumd.setVisibility(View.VISIBLE);
        } else {
            strength_adapter = new Strength_Adapter(CompatibilityActivity.this, strengthNameArrayList);
            recycler_strengths.setLayoutManager(new LinearLayoutManager(CompatibilityActivity.this));
            recycler_strengths.setAdapter(strength_adapter);
        }

        if (getOtherUserProfileResponse.getSuccess().getCompatibility() != null) {
            // An empty string counts as 0; any other value must be plain integer text for
            // parseInt, so "75" gives a target of 75.
            final int compatibility = getOtherUserProfileResponse.getSuccess().getCompatibility().isEmpty()
                    ? 0 : Integer.parseInt(getOtherUserProfileResponse.getSuccess().getCompatibility());
            // The Handler is created here on the main thread, so runnables posted from the worker
            // thread run where the arc may be updated.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Raises pStatus by one every 16 ms until it reaches the target; starting from
                    // 1, a target of 75 takes 74 steps, about 1.2 seconds. A target of 0 or 1
                    // skips the loop and the arc keeps its initial value.
                    while (pStatus < compatibility) {
                        pStatus++;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // pStatus is read when the runnable runs, not when it was posted,
                                // so queued posts can show a later value than the step that posted
                                // them.
                                img_progress.setProgress(pStatus);
                            }
                        });

                        try {
                            //Just to display the progress slowly
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            try {
                // The label shows the raw server text, or "0" for an empty value, independently of
                // the arc animation.
                if (getOtherUserProfileResponse.getSuccess().getCompatibility().isEmpty()) {
                    tv_percentage.setText("0");
                } else {
                    tv_percentage.setText(getOtherUserProfileResponse.getSuccess().getCompatibility());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        imageArrayList = new ArrayList<>();
        // The pager is built only when there is at least one image; each iteration appends a name
        // and sets a fresh adapter over the growing list, so after the loop the pager and
        // indicator are bound to the full list.
        if (getOtherUserProfileResponse.getSuccess().getImages() != null && !getOtherUserProfileResponse.getSuccess().getImages().isEmpty()) {
            for (int i = 0; i < getOtherUserProfileResponse.getSuccess().getImages().size(); i++) {
                imageArrayList.add(getOtherUserProfileResponse.getSuccess().getImages().get(i).getName());
                imagePagerAdapter = new ImagePagerAdapter2(context, imageArrayList);
                pager.setAdapter(imagePagerAdapter);
                indicator.setViewPager(pager);
            }
        }

        // Only the other user's latitude is null-checked; the longitude and the stored "new_lat"
        // and "new_longi" strings must all parse as doubles.
        if (getOtherUserProfileResponse.getSuccess().getLatitude() != null) {
            Double distance = distance(Double.parseDouble(AppController.getInstance().getString("new_lat")),
                    Double.parseDouble(AppController.getInstance().getString("new_longi")),
                    Double.parseDouble(String.valueOf(getOtherUserProfileResponse.getSuccess().getLatitude())),
                    Double.parseDouble(String.valueOf(getOtherUserProfileResponse.getSuccess().getLongitude())));
            Log.d("dis", "====" + distance);
            // Formats with two decimals in the default locale, so 3.14159 becomes "3.14 km".
            tv_location.setText(String.format("%.2f", distance) + " km");
        }
    }

    /**
     * Great-circle distance in kilometres by the spherical law of cosines, with all inputs in
     * degrees; it works with deg2rad and rad2deg below.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine slightly above 1 for identical or very close points;
        // clamping keeps acos from returning NaN, so equal points give 0 km.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Converts the central angle in degrees to kilometres: 60 nautical miles per degree,
        // 1.1515 statute miles per nautical mile and 1.609344 km per mile, so 1 degree gives about
        // 111.19 km.
        dist = dist * 60 * 1.1515 * 1.609344;
        return (dist);
    }

    /**
     * Wraps the single ProgressDialog created in Installization, so it must not be called before
     * that method has run.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    /**
     * Counterpart of show_Progress; the profile, block and report callbacks call it before
     * handling their result.
     */
    public void hide_Progress() {
        progressDialog.dismiss();
    }

    /**
     * Pager adapter over image strings: each page inflates slider2 and loads its picture with
     * Glide, which caches it on disk.
     */
    public class ImagePagerAdapter2 extends PagerAdapter {
        ArrayList<String> image_array;
        private Context context;
        private LayoutInflater inflater;

        public ImagePagerAdapter2(Context context, ArrayList<String> image_array) {
            this.context = context;
            this.image_array = image_array;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return image_array.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false so the page can be added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.slider2, view, false);

            ImageView imageView = imageLayout.findViewById(R.id.image);
            // Strings containing "http" are loaded as given; any other string is treated as a file
            // name under the server's uploads path.
            if (image_array.get(position).contains("http")) {
                Glide.with(context).load(image_array.get(position)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Glide.with(context).load(ApiFactory.SERVER + "/elneno/public/uploads/" + image_array.get(position)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }

            // The page view is added to the container and also returned as the page key, which
            // isViewFromObject relies on.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page matches only the exact view instantiateItem created for it.
            return view.equals(object);
        }
    }

    private void EventListeners() {
        // All three views route to this activity's onClick, which tells them apart by id.
        img_profileback.setOnClickListener(this);
        img_popupmenu.setOnClickListener(this);
        img_progress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_profileback:
                // The back arrow starts its animation and finishes the activity in the same call.
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_profileback.startAnimation(anim);
                finish();
                break;

            case R.id.img_popupmenu:
                if (is_popupClick) {
                    OpenPopupMenu();
                    is_popupClick = false;
                } else {
                    OpenPopupMenu();
                    is_popupClick = true;
                }
                break;

            case R.id.img_progress:
                // Tapping the arc opens the obtain dialog.
                OpenDialogObtain();
                break;
        }
    }

    /**
     * Opens the dialog_obtain dialog, stored in the dialog field; it closes on its cancel icon or
     * on a touch outside it.
     */
    private void OpenDialogObtain() {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_obtain);
        ImageView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds a wrap-content dialog pinned to the top right, like an overflow menu, offering block
     * and report actions, each of which asks for confirmation first.
     */
    private void OpenPopupMenu() {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_DIM_BEHIND keeps the screen under the menu at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_popupmenu);
        dialog.setCancelable(true);

        SFUI_DISPLAY_REGULAR tv_blockuser = dialog.findViewById(R.id.tv_blockuser);
        SFUI_DISPLAY_REGULAR tv_reportuser = dialog.findViewById(R.id.tv_reportuser);

        tv_blockuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.logout_app_title);
                // Back and outside touches cannot dismiss the confirmation, so the user has to
                // choose yes or no.
                builder.setMessage(R.string.block_user)
                        .setCancelable(false)
                        .setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
                            // This parameter shadows the dialog field: it closes only the
                            // confirmation, while the popup menu held in the field stays open
                            // until blockUser's callback dismisses it.
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                blockUser();

                            }
                        })
                        .setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        tv_reportuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.logout_app_title);
                builder.setMessage(R.string.report_user)
                        .setCancelable(false)
                        .setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
                            // As with block, the shadowing parameter closes the confirmation;
                            // reportuser's callback later closes the popup menu held in the field.
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                reportuser();
                            }
                        })
                        .setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        dialog.show();
    }

    /**
     * Posts the other user's id as a form field, together with the auth key, through
     * GetAsyncSimple, with an empty retry. getValueParse hides the progress dialog; on a JSON
     * reply it shows the reply's "message", closes the popup menu held in dialog and finishes the
     * activity.
     */
    private void reportuser() {
        show_Progress();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Constant.OTHER_USER_ID, String.valueOf(otherUserId));
        FormBody formBody = formBuilder.build();
        new GetAsyncSimple(context, ApiFactory.SERVER + "/elneno/public/api/reportUser", formBody,
                AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void retry() {
            }

            @Override
            public void getValueParse(String value) {
                hide_Progress();
                // A null or empty reply only hides the progress dialog; unparsable JSON, or JSON
                // without a "message" key, shows the generic error toast and keeps the screen
                // open.
                if (value != null && !value.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        Util.showToast(context, jsonObject.getString("message"));
                        dialog.dismiss();
                        finish();
                    } catch (JSONException e) {
                        Util.showToast(context, getString(R.string.some_error_occurred));
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Follows the same request flow as reportuser against the block endpoint; on success it also
     * sets MainActivity.isOpen to true before dismissing the popup and finishing.
     */
    private void blockUser() {
        show_Progress();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Constant.OTHER_USER_ID, String.valueOf(otherUserId));
        FormBody formBody = formBuilder.build();
        new GetAsyncSimple(context, ApiFactory.SERVER + "/elneno/public/api/blockUser", formBody,
                AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void retry() {
            }

            @Override
            public void getValueParse(String value) {
                hide_Progress();
                // The same reply handling as in reportuser: a null or empty reply only hides the
                // progress dialog, and a JSONException shows the generic error toast.
                if (value != null && !value.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        Util.showToast(context, jsonObject.getString("message"));
                        MainActivity.isOpen = true;
                        dialog.dismiss();
                        finish();
                    } catch (JSONException e) {
                        Util.showToast(context, getString(R.string.some_error_occurred));
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Degrees to radians, so 180 becomes π.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Radians back to degrees, used so distance can convert the acos result into a degree-based
     * angle.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

}
