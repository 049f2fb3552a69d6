/*
 * Starts the counter chain of the react picture screens. The user taps one of two images, and the
 * pick becomes a "1"/"0" or "0"/"1" pair of counters. The next button passes that pair, with the
 * profile extras this screen received, to RecatSelectPicture2Activity. Unlike the later screens,
 * this one reads no counters from its intent, so the tally begins here. onClick records the pick
 * in two fields, and Choose_Images refuses to continue while none has been made.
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

public class ReactSelectPicture1Activity extends AppCompatActivity implements View.OnClickListener{

    ReactSelectPicture1Activity context;
    ImageView img_back,btn_next;

    ImageView img_react_one,img_react_one_selected;
    ImageView img_react_two,img_react_two_seleted;

    /**
     * Start of the two-option tally: "1"/"0" when the first image is picked, "0"/"1" for the
     * second. They are sent as strings that the next screen parses as integers and adds to.
     */
    String  type_recat_picture_A1   = "";
    String type_react_picture_B1    = "";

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
        setContentView(R.layout.activity_react_select_picture1);
        // From KitKat up the window may lay out beyond the screen bounds, so content can sit
        // behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams. FLAG_LAYOUT_NO_LIMITS);
        }
        Installization();
        EventListeners();
    }

    private void Installization() {

        context                                 =   this;

        // Reset to empty so Choose_Images can tell that no image has been picked yet.
        type_recat_picture_A1                   =   "";
        type_react_picture_B1                   =   "";

        // These extras are never used on this screen; they are stored only to be put back on the
        // outgoing intent unchanged.
        get_dateofbirth_picker                  =   getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address                     =   getIntent().getStringExtra("edit_search_address");
        curent_lat                              =   getIntent().getStringExtra("curent_lat");
        current_lang                            =   getIntent().getStringExtra("current_lang");
        city_name                               =   getIntent().getStringExtra("city_name");
        country                                 =   getIntent().getStringExtra("country");
        type_for_IM                             =   getIntent().getStringExtra("type_for_IM");
        type_for_looking_for                    =   getIntent().getStringExtra("type_for_looking_for");
        image_path                              =   getIntent().getStringExtra("image_path");

        btn_next                                =   findViewById(R.id.btn_next);

        img_react_one                           =   findViewById(R.id.img_react_one);
        img_react_one_selected                  =   findViewById(R.id.img_react_one_selected);
        img_react_two                           =   findViewById(R.id.img_react_two);
        img_react_two_seleted                   =   findViewById(R.id.img_react_two_seleted);

        img_back                                =   findViewById(R.id.img_back);
    }
    private void EventListeners() {
        // Both variants of each image get this listener, yet onClick handles only the plain ones,
        // so taps on a selected image fall through the switch.
        btn_next.setOnClickListener(this);
        img_react_one.setOnClickListener(this);
        img_react_one_selected.setOnClickListener(this);
        img_react_two.setOnClickListener(this);
        img_react_two_seleted.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.img_back:

                // The activity finishes right after the animation starts.
                // overridePendingTransition after finish swaps in the fade animations for the
                // exit.
                final Animation anim_back = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(anim_back);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);

                break;
            case R.id.btn_next:

                final Animation select_pic = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_next.startAnimation(select_pic);
                Choose_Images();
                break;

            case R.id.img_react_one:
                if(img_react_one.isClickable())
                {
                    // Fixed values rather than arithmetic, because there are no earlier counters
                    // to add to. A repeat pick writes the same pair again.
                    type_recat_picture_A1 = "1";
                    type_react_picture_B1 = "0";
                }
                // The selected twin replaces the plain image, and the other option is shown
                // unselected. Only one pick is visible at a time, and the picked plain image can't
                // be tapped again.
                img_react_one_selected.setVisibility(View.VISIBLE);
                img_react_one.setVisibility(View.GONE);
                img_react_two.setVisibility(View.VISIBLE);
                img_react_two_seleted.setVisibility(View.GONE);

                break;
            case R.id.img_react_two:
                if(img_react_two.isClickable())
                {
                    type_react_picture_B1 = "1";
                    type_recat_picture_A1 = "0";
                }
                // Mirror of the first case, so switching choices simply overwrites the pair and
                // the visible state.
                img_react_two.setVisibility(View.GONE);
                img_react_two_seleted.setVisibility(View.VISIBLE);

                img_react_one_selected.setVisibility(View.GONE);
                img_react_one.setVisibility(View.VISIBLE);

                break;
        }
    }
    private void Choose_Images() {

        // Only A1 is tested; both pick branches assign A1 and B1 together, so a non-empty A1 means
        // a complete pick.
        if(type_recat_picture_A1.isEmpty())
        {
             Toast.makeText(context,R.string.please_select_your_choice, Toast.LENGTH_SHORT).show();
        }
        else {

            // The counters go out under the A1/B1 keys, which RecatSelectPicture2Activity reads
            // back in its Installization.
            Intent intent = new Intent(ReactSelectPicture1Activity.this,RecatSelectPicture2Activity.class);

            intent.putExtra("type_recat_picture_A1",type_recat_picture_A1);
            intent.putExtra("type_react_picture_B1",type_react_picture_B1);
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
