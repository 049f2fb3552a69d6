/*
 * Starts a separate two-picture choice chain that leads to SelectPicture2Activity. Tapping one of
 * two images stores the pick as a "1"/"0" or "0"/"1" pair of counters. The next button hands that
 * pair, with the profile extras received here, to the following screen. Installization reads the
 * intent and views, then EventListeners makes this activity the click handler. onClick records the
 * pick and toggles visibility, and validation_on_select_images gates navigation on whether a pick
 * exists.
 */
package com.elneno.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;

public class SelectPicture1Activity extends AppCompatActivity implements View.OnClickListener {

    SelectPicture1Activity context;
    ImageView img_back,btn_next;

    ImageView img_one,img_one_selected;
    ImageView img_two,img_two_seleted;

    String type_for_IM          = "";
    String type_for_looking_for = "";

    String get_dateofbirth_picker       = " ";
    String edit_search_address          = "";

    public String curent_lat            = "";
    public String current_lang          = "";
    public String state                 = "";
    public String country               = "";
    public String city_name             = "";
    public String curret_area           = "";
    String image_path                   = "";

    /**
     * Counter pair for this chain: "1"/"0" for the first image, "0"/"1" for the second, sent as
     * strings for the next screen.
     */
    String  type_tedancy_picture_A1 = "";
    String type_tedancy_picture_B1  = "";

    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture1);

        // On KitKat and later the window lays out without screen-edge limits, so the content can
        // sit behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams. FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    private void Installization() {
        context                                 =   this;

        // Cleared so validation_on_select_images sees an empty A1 until the user picks an image.
        type_tedancy_picture_A1                 =   "";
        type_tedancy_picture_B1                 =   "";

        get_dateofbirth_picker                  =   getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address                     =   getIntent().getStringExtra("edit_search_address");
        curent_lat                              =   getIntent().getStringExtra("curent_lat");
        current_lang                            =   getIntent().getStringExtra("current_lang");
        city_name                               =   getIntent().getStringExtra("city_name");
        country                                 =   getIntent().getStringExtra("country");
        type_for_IM                             =   getIntent().getStringExtra("type_for_IM");
        type_for_looking_for                    =   getIntent().getStringExtra("type_for_looking_for");

        // image_path is read from the intent only when the social_login extra is false or absent.
        // Otherwise it keeps its field default, and that default is what gets forwarded.
        if(!getIntent().getBooleanExtra("social_login",false))
        image_path                              =   getIntent().getStringExtra("image_path");


        btn_next                                =   findViewById(R.id.btn_next);

        img_one                                 =   findViewById(R.id.img_one);
        img_one_selected                        =   findViewById(R.id.img_one_selected);
        img_two                                 =   findViewById(R.id.img_two);
        img_two_seleted                         =   findViewById(R.id.img_two_seleted);

        img_back                                =   findViewById(R.id.img_back);

    }
    private void EventListeners() {
        // The selected variants also receive this listener, but onClick has cases only for the
        // plain images, so tapping a selected one is ignored.
        btn_next.setOnClickListener(this);
        img_one.setOnClickListener(this);
        img_one_selected.setOnClickListener(this);
        img_two.setOnClickListener(this);
        img_two_seleted.setOnClickListener(this);
        img_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // The animation plays while validation_on_select_images decides between a toast and
            // starting the next screen.
            case R.id.btn_next:
                final Animation select_pic = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_next.startAnimation(select_pic);
                validation_on_select_images();
                break;

            case R.id.img_back:
                // finish runs straight after the animation starts, and overridePendingTransition
                // then applies the fade pair to this screen's exit.
                final Animation anim_back = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(anim_back);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;

            case R.id.img_one:
                if(img_one.isClickable())
                {
                    // Fixed values, because this is the first screen of its chain and has no
                    // earlier counters to add to.
                    type_tedancy_picture_A1 = "1";
                    type_tedancy_picture_B1 = "0";
                }
                // The selected twin replaces the tapped image and the other option returns to its
                // plain form, so only one choice is ever shown.
                img_one_selected.setVisibility(View.VISIBLE);
                img_one.setVisibility(View.GONE);
                img_two.setVisibility(View.VISIBLE);
                img_two_seleted.setVisibility(View.GONE);
                break;
            case R.id.img_two:
                if(img_two.isClickable())
                {
                    type_tedancy_picture_B1 = "1";
                    type_tedancy_picture_A1 = "0";
                }
                // Mirror of the first case; picking the other image overwrites the pair instead of
                // adding to it.
                img_two.setVisibility(View.GONE);
                img_two_seleted.setVisibility(View.VISIBLE);

                img_one_selected.setVisibility(View.GONE);
                img_one.setVisibility(View.VISIBLE);
                break;
        }


    }


    private void validation_on_select_images()
    {
        // Both pick branches set A1 and B1 together, so a non-empty A1 alone shows that a full
        // pick exists.
        if(type_tedancy_picture_A1.isEmpty())
        {
             Toast.makeText(context,R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        }
        else {

            // SelectPicture2Activity receives the counter pair under the A1/B1 keys, along with
            // the profile extras passed through unchanged.
            Intent intent = new Intent(SelectPicture1Activity.this,SelectPicture2Activity.class);

            intent.putExtra("type_tedancy_picture_A1",type_tedancy_picture_A1);
            intent.putExtra("type_tedancy_picture_B1",type_tedancy_picture_B1);
            intent.putExtra("get_dateofbirth_picker",get_dateofbirth_picker);
            intent.putExtra("edit_search_address",edit_search_address);
            intent.putExtra("curent_lat",curent_lat);
            intent.putExtra("current_lang",current_lang);
            intent.putExtra("city_name",city_name);
            intent.putExtra("country",country);
            intent.putExtra("type_for_IM",type_for_IM);
            intent.putExtra("type_for_looking_for",type_for_looking_for);
            intent.putExtra("image_path",image_path);

            startActivity(intent);

            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }

    }
}
