/*
 * Shows another user's profile and how compatible they are. onCreate picks a theme from the
 * personality_type extra, inflates the layout and looks up and binds the views. It then requests
 * that user's profile through the Retrofit common API, using the other_userId extra. When the
 * reply arrives, saveData fills in the name, age, location and personality label. It also picks a
 * strength list, an about text and a background colour from the returned personality code,
 * animates the arc up to the compatibility value and loads the image pager. The header icons share
 * one onClick that goes back, opens a block/report menu or shows an info dialog. Every network
 * call shows and hides the same progress dialog.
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
 * Implements View.OnClickListener so the back icon, the menu icon and the arc all go through the
 * single onClick that EventListeners registers.
 */
public class CompatibilityActivity1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity as the Context for dialogs, toasts and the pager adapter; it is assigned
     * in Installization, so it is null before that method runs.
     */
    CompatibilityActivity1 context;
    ImageView img_popupmenu,img_profileback,img_profile1;
    SFUI_DISPLAY_REGULAR tv_mypersonalstrenghts1,tv_username,
            tv_mypersonalstrenghts2,tv_mypersonalstrenghts3,tv_mypersonalstrenghts4;
    /**
     * Arc whose progress value is stepped up by the background thread in saveData; it is also
     * clickable and opens the dialog_obtain dialog.
     */
    ArcProgress img_progress;
    /**
     * Holds the most recently created dialog from OpenDialogObtain or OpenPopupMenu; blockUser and
     * reportuser dismiss whatever it holds when their request succeeds.
     */
    Dialog dialog;
    /**
     * Created in Installization before the first request, and shared by the profile, block and
     * report calls through show_Progress and hide_Progress.
     */
    ProgressDialog progressDialog;
    /**
     * Current arc value, starting at 1; the animation thread writes it and the runnables it posts
     * read it on the main thread.
     */
    int pStatus=1;
    RelativeLayout relative_compatibility;
    ViewPager pager;
    ImagePagerAdapter2 imagePagerAdapter;
    ArrayList<String> imageArrayList;
    String image;
    CircleIndicator indicator;
    String personality_type="";
    String percentage_type="";
    /**
     * Read from the other_userId extra, or 0 when the extra is absent; it is sent as a string in
     * the profile, block and report requests.
     */
    int otherUserId;
    String[] name;
    Strength_Adapter  strength_adapter;
    /**
     * Stays null until one of the sixteen type codes matches in saveData; when it is null or
     * empty, tv_nodatafoumd is shown instead of the list.
     */
    ArrayList<StrengthName> strengthNameArrayList;
    StrengthName  strengthNameModel;
    TextView tv_nodatafoumd;
    RecyclerView recycler_strengths;
    /**
     * These ButterKnife fields stay null until ButterKnife.bind runs in Installization, and that
     * bind needs setContentView to have run first.
     */
    @BindView(R.id.tv_hobbies)TextView tv_hobbies;
    @BindView(R.id.tv_about_user)TextView tv_about_user;
    @BindView(R.id.tv_location)TextView tv_location;
    @BindView(R.id.tv_age)TextView tv_age;
    @BindView(R.id.tv_profiletype)TextView tv_profiletype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read before setContentView because the theme must be chosen from
        // personality_type before any view is inflated.
        personality_type = getIntent().getStringExtra("personality_type");
        image  = getIntent().getStringExtra("image");

        // Each group of four codes maps to one style. A null code or any other value keeps the
        // activity's default theme. setTheme has to come before setContentView because views take
        // their theme attributes when they are inflated.
        if(personality_type != null) {

            if(personality_type.equals("ISTP") ||
                    personality_type.equals("ISFP") ||
                    personality_type.equals("ESTP") ||
                    personality_type.equals("ESFP"))
                setTheme(R.style.ThemArgonate);
            else if(personality_type.equals("ISTJ") ||
                    personality_type.equals("ISFJ") ||
                    personality_type.equals("ESTJ") ||
                    personality_type.equals("ESFJ"))
                setTheme(R.style.ThemeGardian);
            else if(personality_type.equals("INFJ") ||
                    personality_type.equals("INFP") ||
                    personality_type.equals("ENFJ") ||
                    personality_type.equals("ENFP"))
                setTheme(R.style.ThemeNegorator);
            else if(personality_type.equals("INTJ") ||
                    personality_type.equals("INTP") ||
                    personality_type.equals("ENTJ") ||
                    personality_type.equals("ENTP"))
                setTheme(R.style.ThemeExaminary);
        }
        // The order matters here. The layout comes first, then Installization looks up views and
        // starts the request, then EventListeners attaches clicks to the views found there.
        setContentView(R.layout.activity_compatibility1);
        Installization();
        EventListeners();
    }

    /**
     * Looks up and binds the views, sets up the arc, wires the profile-type dialog and only then
     * starts the profile request. This way every view that saveData touches has already been
     * found.
     */
    private void Installization()
    {
        context=this;
        ButterKnife.bind(context);
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        percentage_type = getIntent().getStringExtra("percentage_type");
        otherUserId = getIntent().getIntExtra("other_userId",0);
        pager=findViewById(R.id.pager);
        indicator=findViewById(R.id.indicator);
        img_popupmenu=findViewById(R.id.img_popupmenu);
        img_profileback=findViewById(R.id.img_profileback);
        tv_nodatafoumd=findViewById(R.id.tv_nodatafoumd);
        recycler_strengths=findViewById(R.id.recycler_strengths);
        img_progress=findViewById(R.id.img_progress);
        // The arc's label, label size and text colour are set once here; later code only changes
        // its progress value.
        img_progress.setBottomText(getString(R.string.compatibility));
        img_progress.setBottomTextSize(22);
        img_progress.setTextColor(getResources().getColor(R.color.ColorBlue));

        img_profile1=findViewById(R.id.img_profile1);
        relative_compatibility=findViewById(R.id.relative_compatibility);

        tv_username=findViewById(R.id.tv_username);

        // Tapping the profile type opens a title-less dialog from dialog_category. The dialog is a
        // local final, so it never replaces the dialog field that block and report dismiss.
        tv_profiletype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(CompatibilityActivity1.this, android.R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_category);
                ImageView closeImage = dialog.findViewById(R.id.btnCancel);
                closeImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        GetOtherUserProfileApi();
    }

    /**
     * Shows the progress dialog, then enqueues an asynchronous call carrying the stored auth key
     * and the user id. On Android, Retrofit delivers enqueue callbacks on the main thread, so both
     * callbacks can touch views directly. Each callback hides the progress dialog first.
     */
    private void GetOtherUserProfileApi() {
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().getOtherUserProfile(
                AppController.getInstance().getString(Constant.AUTH_KEY),String.valueOf(otherUserId)).enqueue(new Callback<GetOtherUserProfileResponse>() {
            @Override
            public void onResponse(Call<GetOtherUserProfileResponse> call, Response<GetOtherUserProfileResponse> response) {
                hide_Progress();
                // Only a 2xx reply reaches saveData. Any other status code, or a transport
                // failure, shows a toast and leaves the profile views unfilled.
                if (response.isSuccessful()) {
                    GetOtherUserProfileResponse getProfileResponse = response.body();
                    saveData(getProfileResponse);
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
     * Fills every view from getSuccess(). The personality code is compared with equals, which is
     * case-sensitive, so a lowercase code such as istp falls through to the final else branch.
     */
    private void saveData(GetOtherUserProfileResponse getProfileResponse) {

        tv_username.setText(getProfileResponse.getSuccess().getName());
        tv_age.setText(String.valueOf(getProfileResponse.getSuccess().getAge()));
        tv_location.setText(getProfileResponse.getSuccess().getLocation());

        // The label is first set to the raw personality name and then set again by the check
        // below. A name containing NEGOCIATOR or Negociator, for example THE NEGOCIATOR, ends up
        // shown as Negotiator; any other name is shown unchanged.
        tv_profiletype.setText(getProfileResponse.getSuccess().getPersonalityName());

        if(getProfileResponse.getSuccess().getPersonalityName().contains("NEGOCIATOR") ||
                getProfileResponse.getSuccess().getPersonalityName().contains("Negociator")){
            tv_profiletype.setText("Negotiator");

        } else {
            tv_profiletype.setText(getProfileResponse.getSuccess().getPersonalityName());
        }


        // Each of the sixteen branches does the same four steps with its own resources. It loads a
        // string array, wraps each entry in a new StrengthName in array order, sets the background
        // colour shared by its group of four, and sets its own about text.
        if(getProfileResponse.getSuccess().getPersonalityType().equals("ISTP")){
            name = getResources().getStringArray(R.array. argonaut_strenght_array1);

            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            // ISTP, ISFP, ESTP and ESFP share ColorGolden. The ISTJ to ESFJ group uses
            // ColorDarkGrey, the INFJ to ENFP group uses ColorPink, and the INTJ to ENTP group
            // uses ColorBlackBeery.
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorGolden));
            tv_about_user.setText(R.string.about_argonaut1);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ISFP")){
            name = getResources().getStringArray(R.array. argonaut_strenght_array2);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorGolden));
            tv_about_user.setText(R.string.about_argonaut2);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ESTP")){
            name = getResources().getStringArray(R.array. argonaut_strenght_array3);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorGolden));
            tv_about_user.setText(R.string.about_argonaut3);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ESFP")){
            name = getResources().getStringArray(R.array. argonaut_strenght_array4);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorGolden));
            tv_about_user.setText(R.string.about_argonaut4);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ISTJ")){

            name = getResources().getStringArray(R.array. gurdian_strenght_array1);

            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorDarkGrey));
            tv_about_user.setText(R.string.about_gardian1);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ISFJ")){

            name = getResources().getStringArray(R.array. gurdian_strenght_array2);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorDarkGrey));
            tv_about_user.setText(R.string.about_gardian2);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ESTJ")){

            name = getResources().getStringArray(R.array. gurdian_strenght_array3);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorDarkGrey));
            tv_about_user.setText(R.string.about_gardian3);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ESFJ")){

            name = getResources().getStringArray(R.array. gurdian_strenght_array4);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorDarkGrey));
            tv_about_user.setText(R.string.about_gardian4);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("INFJ")){

            name = getResources().getStringArray(R.array. negociaator_strenght_array1);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorPink));
            tv_about_user.setText(R.string. about_negocaitori1);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("INFP")){

            name = getResources().getStringArray(R.array. negociaator_strenght_array2);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorPink));
            tv_about_user.setText(R.string.about_negocaitori2);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ENFJ")){

            name = getResources().getStringArray(R.array. negociaator_strenght_array3);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorPink));
            tv_about_user.setText(R.string. about_negocaitori3);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ENFP")){

            name = getResources().getStringArray(R.array. negociaator_strenght_array4);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorPink));
            tv_about_user.setText(R.string.about_negocaitori4);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("INTJ")){

            name = getResources().getStringArray(R.array. examinary_strenght_array1);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorBlackBeery));
            tv_about_user.setText(R.string.about_examinary1);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("INTP")){

            name = getResources().getStringArray(R.array. examinary_strenght_array2);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorBlackBeery));
            tv_about_user.setText(R.string. about_examinary2);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ENTJ")){

            name = getResources().getStringArray(R.array. examinary_strenght_array3);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorBlackBeery));
            tv_about_user.setText(R.string.about_examinary3);

        } else if(getProfileResponse.getSuccess().getPersonalityType().equals("ENTP")){

            name = getResources().getStringArray(R.array. examinary_strenght_array4);
            strengthNameArrayList =new ArrayList<>();
            for (int i=0;i<name.length;i++)
            {
                strengthNameModel=new StrengthName();
                strengthNameModel.setName(name[i]);
                strengthNameArrayList.add(strengthNameModel);
            }
            relative_compatibility.setBackgroundColor(getResources().getColor(R.color.ColorBlackBeery));
            tv_about_user.setText(R.string.about_examinary4);

        } else {
            // When no code matches, only the about text changes. The strength list keeps its
            // previous value, which is null on the first call, and the background colour is left
            // as the layout set it.
            tv_about_user.setText(R.string.nodata);
        }

        // A null list covers the unmatched-code case; an empty list covers an array resource with
        // no items.
        if (strengthNameArrayList==null || strengthNameArrayList.isEmpty()) {
            tv_nodatafoumd.setVisibility(View.VISIBLE);
        } else {
            strength_adapter=new Strength_Adapter(CompatibilityActivity1.this,strengthNameArrayList);
            recycler_strengths.setLayoutManager(new LinearLayoutManager(CompatibilityActivity1.this));
            recycler_strengths.setAdapter(strength_adapter);
        }

        // getCompatibility must hold an integer string such as 75; anything else makes parseInt
        // throw NumberFormatException out of saveData before the arc and images are set up.
        int compat = Integer.parseInt(getProfileResponse.getSuccess().getCompatibility());


        // animate the arc up to the compatibility value, one step per frame
        final Handler handler = new Handler();
        // The Handler is created in saveData, which runs on the main thread, so its posts run on
        // the UI thread while this thread only counts and sleeps. With compat 75 and pStatus at 1,
        // the loop runs 74 steps of 16 ms, about 1.2 seconds. With compat at 1 or below, the loop
        // never runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (pStatus < compat) {
                    pStatus++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads pStatus when the runnable executes, not when it was posted, so
                            // a delayed runnable shows the newest value; the last value shown is
                            // compat.
                            img_progress.setProgress(pStatus);
                        }
                    });
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps going with the next step.
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        // Each image name is appended to the list, and each append builds a new adapter over that
        // same list and re-attaches the indicator. After the loop, the pager pages through every
        // image. With no images, the pager never gets an adapter.
        imageArrayList=new ArrayList<>();
        if(getProfileResponse.getSuccess().getImages() == null || getProfileResponse.getSuccess().getImages().isEmpty()){
            // no image found
        } else {
            for (int i = 0 ; i < getProfileResponse.getSuccess().getImages().size() ; ++i){
                // if image found
                imageArrayList.add(getProfileResponse.getSuccess().getImages().get(i).getName());
                imagePagerAdapter = new ImagePagerAdapter2(context, imageArrayList);
                pager.setAdapter(imagePagerAdapter);
                indicator.setViewPager(pager);

            }
        }
    }

    /**
     * Paired with hide_Progress; every network call shows the same ProgressDialog before its
     * request and hides it in each completion path.
     */
    public void show_Progress(){
        progressDialog.show();
    }
    public void hide_Progress(){
        progressDialog.dismiss();
    }


    /**
     * Must run after Installization, because the three views are looked up there; all three clicks
     * go to this activity's onClick.
     */
    private void EventListeners()
    {
        img_profileback.setOnClickListener(this);
        img_popupmenu.setOnClickListener(this);
        img_progress.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; ids other than the three registered ones do
        // nothing.
        switch (v.getId())
        {
            case R.id.img_profileback:
                // The back animation is started and finish is called straight away in the same
                // click handler.
                Animation buttonanim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.buttonback);
                img_profileback.startAnimation(buttonanim);
                finish();
                break;

            case R.id.img_popupmenu:
                OpenPopupMenu();
                break;

            case R.id.img_progress:
                OpenDialogObtain();
                break;
        }

    }

    /**
     * Builds a title-less dialog from dialog_obtain that closes from its cancel icon or from a
     * touch outside it. The dialog is stored in the dialog field, replacing any earlier reference.
     */
    private void OpenDialogObtain() {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_obtain);
        ImageView btnCancel=dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Opens the block/report menu as a wrap-content window pinned to the top, with dimming cleared
     * so the profile stays fully visible behind it. The back key can cancel it, and it too
     * replaces the dialog field.
     */
    private void OpenPopupMenu() {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_popupmenu);
        dialog.setCancelable(true);

        SFUI_DISPLAY_REGULAR text_block=dialog.findViewById(R.id.tv_blockuser);
        SFUI_DISPLAY_REGULAR text_report=dialog.findViewById(R.id.tv_reportuser);

        text_block.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The confirmation cannot be cancelled, so only its two buttons close it. Inside
                // these listeners, the dialog parameter shadows the field, so dismiss and cancel
                // close only the AlertDialog. The popup menu stays open until the block request
                // succeeds.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.logout_app_title);
                builder.setMessage(R.string.block_user)
                        .setCancelable(false)
                        .setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                blockUser();
                            }
                        })
                        .setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        text_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation flow as block, but a positive answer calls reportuser; the
                // popup menu likewise stays open behind it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.logout_app_title);
                builder.setMessage(R.string.report_user)
                        .setCancelable(false)
                        .setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                reportuser();
                            }
                        })
                        .setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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
     * Posts a form holding OTHER_USER_ID to the report endpoint under ApiFactory.SERVER, with the
     * stored auth key. A non-empty reply is parsed as JSON, its message field is toasted, the
     * dialog field is dismissed and the screen closes.
     */
    private void reportuser() {
        show_Progress();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Constant.OTHER_USER_ID, String.valueOf(otherUserId));
        FormBody body = formBuilder.build();
        new GetAsyncSimple(context, ApiFactory.SERVER + "/elneno/public/api/reportUser", body, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String data) {
                hide_Progress();
                // A null or empty reply only hides the progress dialog; the menu and the screen
                // both stay open.
                if (data != null && !data.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Util.showToast(context, jsonObject.getString("message"));
                        dialog.dismiss();
                        finish();
                    } catch (JSONException e) {
                        // Text that is not JSON, or JSON without a message field, lands here: the
                        // screen stays open and a generic error is toasted.
                        Util.showToast(context, getString(R.string.some_error_occurred));
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any other exception is only logged, with no toast, and the screen stays
                        // open.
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
     * Same flow and outcomes as reportuser, sending the same OTHER_USER_ID form to the block
     * endpoint instead.
     */
    private void blockUser() {

        show_Progress();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Constant.OTHER_USER_ID, String.valueOf(otherUserId));
        FormBody body = formBuilder.build();
        new GetAsyncSimple(context, ApiFactory.SERVER + "/elneno/public/api/blockUser", body, AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String data) {
                hide_Progress();
                if (data != null && !data.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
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
            @Override
            public void retry() {
            }
        }.execute();
    }

    /**
     * Builds one page per entry in image_array, keeping the list reference it was given, so
     * getCount always reports the list's current size.
     */
    public class ImagePagerAdapter2 extends PagerAdapter {
        private Context context;
        ArrayList<String> image_array;

        private LayoutInflater inflater;

        public ImagePagerAdapter2(Context context, ArrayList<String> image_arraylist) {
            this.context = context;
            image_array=image_arraylist;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the page layout that instantiateItem returned, so it can be
            // removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return  image_array.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The page is inflated without attaching it, then added by hand at index 0. The layout
            // itself is returned as the page key.
            View imageLayout = inflater.inflate(R.layout.slider2, view, false);
            final ImageView imageView = imageLayout.findViewById(R.id.image);

            // names starting with a digit are server uploads, anything else is a full URL
            if(Character.isDigit(image_array.get(position).charAt(0))){
                // A name such as 12_photo.jpg loads from the uploads path under ApiFactory.SERVER
                // plus that name; a name starting with a letter is loaded as given. dontAnimate
                // turns off Glide's crossfade, and DiskCacheStrategy.ALL caches both the source
                // and the transformed image.
                Glide.with(context).load(ApiFactory.SERVER + "/elneno/public/uploads/"+ image_array.get(position)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Glide.with(context).load(image_array.get(position)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Since instantiateItem returns the page view itself as the key, comparing the view
            // with the key is enough to match them.
            return view.equals(object);
        }
    }
}
