/*
 * Runs the third choice screen in this picture chain. It reads the two running counters from
 * RecatSelectPicture2Activity and a set of profile extras, then lets the user pick one of two
 * images. It then starts QuestionAnswer3Activity with the updated counters and the same extras.
 * onCreate calls Installization before EventListeners because the listeners go onto the views that
 * Installization looks up. The pick lives in the throught and logic fields: onClick writes them
 * and Choose_images reads them.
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

public class ReactActivity extends AppCompatActivity implements View.OnClickListener{

    ReactActivity context;
    ImageView img_back,btn_following_react;

    ImageView img_throught,img_throught_selected;
    ImageView img_logic,img_logic_selected;

    /**
     * Counters received as decimal strings. onClick parses them on every pick, so a pick here adds
     * one to whichever of the two matches the tapped image.
     */
    String  type_recat_picture_A2   = "";
    String type_react_picture_B2    = "";
    /**
     * Outgoing counters. throught also serves as the "a choice was made" flag, because it stays
     * empty until one of the two images is tapped.
     */
    String  throught                = "";
    String logic                    = "";

    String  type_for_IM             = "";
    String type_for_looking_for     = "";

    String get_dateofbirth_picker       = " ";
    String edit_search_address          = "";

    public String curent_lat            = "";
    public String current_lang          = "";
    public String state                 = "";
    public String country               = "";
    public String city_name             = "";
    public String curret_area           = "";
    String image_path                   = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_react);
        // FLAG_LAYOUT_NO_LIMITS is set only from KitKat up. It lets the window lay out past the
        // screen edges, so the layout can draw behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams. FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    private void Installization() {

        context                                 =   this;

        // Apart from the two counters, every extra read here is only carried along and put back on
        // the outgoing intent in Choose_images.
        type_recat_picture_A2                   =   getIntent().getStringExtra("type_recat_picture_A2");
        type_react_picture_B2                   =   getIntent().getStringExtra("type_react_picture_B2");

        get_dateofbirth_picker                  =   getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address                     =   getIntent().getStringExtra("edit_search_address");
        curent_lat                              =   getIntent().getStringExtra("curent_lat");
        current_lang                            =   getIntent().getStringExtra("current_lang");
        city_name                               =   getIntent().getStringExtra("city_name");
        country                                 =   getIntent().getStringExtra("country");
        type_for_IM                             =   getIntent().getStringExtra("type_for_IM");
        type_for_looking_for                    =   getIntent().getStringExtra("type_for_looking_for");
        image_path                              =   getIntent().getStringExtra("image_path");

        img_back                                =   findViewById(R.id.img_back);
        btn_following_react                          =   findViewById(R.id.btn_following_react);

        img_throught                            =   findViewById(R.id.img_throught);
        img_throught_selected                   =   findViewById(R.id.img_throught_selected);
        img_logic                               =   findViewById(R.id.img_logic);
        img_logic_selected                      =   findViewById(R.id.img_logic_selected);

    }
    private void EventListeners() {

       // Both the plain and the selected variant of each image get this listener, but onClick has
       // cases only for the plain ones. Tapping an already selected image therefore changes
       // nothing.
       btn_following_react.setOnClickListener(this);
       img_throught.setOnClickListener(this);
       img_throught_selected.setOnClickListener(this);
       img_logic.setOnClickListener(this);
       img_logic_selected.setOnClickListener(this);
       img_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.img_back:

                // The animation is started and the activity finishes at once. Calling
                // overridePendingTransition right after finish replaces the default exit
                // transition with the fade pair.
                final Animation anim_back = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(anim_back);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;
            case R.id.btn_following_react:

                final Animation anim_next = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_react.startAnimation(anim_next);
                // Choose_images either shows a toast and stays, or starts the next screen while
                // leaving this one on the back stack.
                Choose_images();

                break;

            case R.id.img_throught:
                if(img_throught.isClickable())
                {
                    // Both counters are recomputed from the received values, not from
                    // throught/logic, so switching between the two images never adds twice.
                    // Example: with A2 "2" and B2 "0" this branch gives throught "3" and logic
                    // "0", and the logic branch gives "2" and "1".
                    throught        =   String.valueOf(Integer.parseInt(type_recat_picture_A2) + 1);
                    logic           =   String.valueOf(Integer.parseInt(type_react_picture_B2) + 0);
                }
                // Hiding the plain image and showing its selected twin marks the choice. It also
                // removes the plain view as a tap target until the other image is picked.
                img_throught_selected.setVisibility(View.VISIBLE);
                img_throught.setVisibility(View.GONE);
                img_logic.setVisibility(View.VISIBLE);
                img_logic_selected.setVisibility(View.GONE);
                break;


            case R.id.img_logic:
                if(img_logic.isClickable())
                {
                    throught        =   String.valueOf(Integer.parseInt(type_recat_picture_A2) + 0);
                    logic           =   String.valueOf(Integer.parseInt(type_react_picture_B2) + 1);
                }
                img_logic_selected.setVisibility(View.VISIBLE);
                img_logic.setVisibility(View.GONE);
                img_throught.setVisibility(View.VISIBLE);
                img_throught_selected.setVisibility(View.GONE);
                break;

        }
    }

    private void Choose_images() {

        // Checking throught alone is enough, since both click branches set throught and logic
        // together.
        if(throught.isEmpty())
        {
             Toast.makeText(context, R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        }
        else {

            // The next screen reads these values by key, so renaming a key here means renaming it
            // where it is read. The incoming A2/B2 keys are not forwarded; only their updated
            // values go on, under throught and logic.
            Intent intent = new Intent(ReactActivity.this,QuestionAnswer3Activity.class);

            intent.putExtra("throught",throught);
            intent.putExtra("logic",logic);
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
