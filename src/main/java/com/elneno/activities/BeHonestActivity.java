/*
 * Signup step screen that takes the user's earlier answers from the launching Intent and passes
 * them on unchanged to SelectPicture1Activity when the ready button is tapped. onCreate copies the
 * extras into fields, and onClick reads those fields to build the next Intent, so onCreate must
 * run first.
 */
package com.elneno.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elneno.R;
import com.elneno.custom_views.Text_Vew_Normal;

public class BeHonestActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;


    Text_Vew_Normal btn_readyfortest;

    String type_for_IM="";
    String type_for_looking_for="";
    String get_dateofbirth_picker =" ";
    String edit_search_address="";
    public String curent_lat ="";
    public String current_lang = "";
    public String state="";
    public String country="";
    public String city_name = "";
    public String curret_area = "";
    String image_path ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_honest);
        // On API 19 and above, lets the window draw beyond the screen's usual bounds, under the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        // getStringExtra returns null for a missing key, so any of these fields can replace its
        // initial value with null, and that null is forwarded.
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");

        // Defaults to false when the extra is absent, so image_path is read unless social_login is
        // explicitly true; if it is true, image_path keeps its "" initial value.
        boolean isFromSocial = getIntent().getBooleanExtra("social_login", false);

        if (!isFromSocial){
            image_path = getIntent().getStringExtra("image_path");
        }



        img_back=findViewById(R.id.img_back);
        btn_readyfortest=findViewById(R.id.btn_readyfortest);

        img_back.setOnClickListener(this);
        btn_readyfortest.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Both listeners registered in onCreate land here, told apart by view id.
        switch (v.getId()) {
            case R.id.img_back:
                // Closes this screen and returns to the previous one without sending any result
                // back.
                finish();
                break;
            case R.id.btn_readyfortest:
                Intent heightIntent = new Intent(BeHonestActivity.this, SelectPicture1Activity.class);
                // Uses the same keys read in onCreate, so each value reaches the next screen under
                // its original name.
                heightIntent.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
                heightIntent.putExtra("edit_search_address", edit_search_address);
                heightIntent.putExtra("curent_lat", curent_lat);
                heightIntent.putExtra("current_lang", current_lang);
                heightIntent.putExtra("city_name", city_name);
                heightIntent.putExtra("country", country);
                heightIntent.putExtra("type_for_IM", type_for_IM);
                heightIntent.putExtra("type_for_looking_for", type_for_looking_for);
                 heightIntent.putExtra("image_path",image_path);
                startActivity(heightIntent);
                break;


        }
    }

}
