/*
 * Shows four questions with two options each and turns the chosen options into a T or F letter,
 * stored through AppController, before moving on to MySelfSelectPicture1Activity. onCreate reads
 * two starting tallies and the profile values from the intent, then makes this activity the click
 * listener for all ten views. Option taps set one step counter per pair and mark the question as
 * answered. The next button adds the counters to the starting tallies, stores the letter by
 * comparing the two totals, and calls validation_on_selection to either show a toast or start the
 * next screen with the profile extras.
 */
package com.elneno.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.Text_Vew_Normal;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

public class QA3Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in Installization and used as the Context for the toasts.
     */
    QA3Activity context;
    /**
     * Eight option views forming four pairs; when chosen, the first view of each pair gets bg_top
     * and the second gets bg_bottom.
     */
    Text_Vew_Normal btn_gentleperson, btn_frankperson, btn_helpothers, btn_takelogical, btn_preferpeace, btn_thetruth, btn_difficulttoaccept, btn_acceptcriticism;
    ImageView btn_following_q3,img_back;
    /**
     * Tallies kept as decimal strings: the unnumbered pair starts with the intent values and is
     * then overwritten by the first question's result, and each numbered pair is the result after
     * one more question.
     */
    String throught = "", logic = "";
    String throught1 = "", logic1 = "";
    String throught2 = "", logic2 = "";
    String throught3 = "", logic3 = "";
    /**
     * Keeps the incoming tallies so that repeated presses of the next button recompute from the
     * same starting point.
     */
    String value_throught = "", value_logic = "";

    /**
     * One counter per option, each 0 or 1; at most one counter of a pair is 1, and both are 0
     * while that question is unanswered.
     */
    int gentle_step=0,frank_step=0,help_step=0,logic_step=0,peace_step=0,truth_step=0,difficult_step=0,criticism_step=0;

    /**
     * Read from the intent and forwarded unchanged to MySelfSelectPicture1Activity, as are the
     * date, address, coordinates, city, country and image path below.
     */
    String type_for_IM="",type_for_looking_for="";
    String get_dateofbirth_picker=" ",edit_search_address="";
    public String curent_lat="",current_lang="",state="",country="",city_name="",curret_area="";
    String image_path="";
    /**
     * Become "true" when an option of the matching question is tapped and are never reset.
     */
    String first_item_select="",second_item_select="",three_item_select="",four_item_select="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa3);
        // From KitKat on, FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Views must be found before EventListeners attaches listeners to them.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        // The tallies later go through Integer.parseInt, so both extras must be present as decimal
        // integer strings; a null or non-numeric value makes the next button throw.
        throught = getIntent().getStringExtra("throught");
        logic = getIntent().getStringExtra("logic");
        value_throught = throught;
        value_logic = logic;
        get_dateofbirth_picker=getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address=getIntent().getStringExtra("edit_search_address");
        curent_lat=getIntent().getStringExtra("curent_lat");
        current_lang=getIntent().getStringExtra("current_lang");
        city_name=getIntent().getStringExtra("city_name");
        country=getIntent().getStringExtra("country");
        type_for_IM=getIntent().getStringExtra("type_for_IM");
        type_for_looking_for=getIntent().getStringExtra("type_for_looking_for");
        image_path=getIntent().getStringExtra("image_path");
        btn_gentleperson = findViewById(R.id.btn_gentleperson);
        btn_frankperson = findViewById(R.id.btn_frankperson);
        btn_helpothers = findViewById(R.id.btn_helpothers);
        btn_takelogical = findViewById(R.id.btn_takelogical);
        btn_preferpeace = findViewById(R.id.btn_preferpeace);
        btn_thetruth = findViewById(R.id.btn_thetruth);
        btn_difficulttoaccept = findViewById(R.id.btn_difficulttoaccept);
        btn_acceptcriticism = findViewById(R.id.btn_acceptcriticism);
        btn_following_q3 = findViewById(R.id.btn_following_q3);
        img_back = findViewById(R.id.img_back);
    }

    /**
     * Sends taps on all option views, the next button and the back arrow to onClick.
     */
    private void EventListeners() {
        btn_gentleperson.setOnClickListener(this);
        btn_frankperson.setOnClickListener(this);
        btn_helpothers.setOnClickListener(this);
        btn_takelogical.setOnClickListener(this);
        btn_preferpeace.setOnClickListener(this);
        btn_thetruth.setOnClickListener(this);
        btn_difficulttoaccept.setOnClickListener(this);
        btn_acceptcriticism.setOnClickListener(this);
        btn_following_q3.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // Follows finish so the fade animations are used for leaving this screen.
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
            case R.id.btn_following_q3:
                // Add the answers to the incoming scores and store the dominant trait
                if (gentle_step == 1){
                    // The chosen option's counter is 1 and its partner's is 0. A gentle answer
                    // therefore adds one to the throught tally and a frank answer adds one to the
                    // logic tally, while no answer changes neither.
                    throught = String.valueOf(Integer.parseInt(value_throught)+gentle_step);
                    logic = String.valueOf(Integer.parseInt(value_logic)-frank_step);
                }else {
                    throught = String.valueOf(Integer.parseInt(value_throught)-gentle_step);
                    logic = String.valueOf(Integer.parseInt(value_logic)+frank_step);
                }
                // Each block builds on the previous block's strings, so the order of the four
                // blocks matters.
                if (help_step == 1){
                    throught1 = String.valueOf(Integer.parseInt(throught)+help_step);
                    logic1 = String.valueOf(Integer.parseInt(logic)-logic_step);
                }else {
                    throught1 = String.valueOf(Integer.parseInt(throught)-help_step);
                    logic1 = String.valueOf(Integer.parseInt(logic)+logic_step);
                }
                if (peace_step == 1){
                    throught2 = String.valueOf(Integer.parseInt(throught1)+peace_step);
                    logic2 = String.valueOf(Integer.parseInt(logic1)-truth_step);

                }else {
                    throught2 = String.valueOf(Integer.parseInt(throught1)-peace_step);
                    logic2 = String.valueOf(Integer.parseInt(logic1)+truth_step);
                }

                if (difficult_step == 1){
                    throught3 = String.valueOf(Integer.parseInt(throught2)+difficult_step);
                    logic3 = String.valueOf(Integer.parseInt(logic2)-criticism_step);
                }else {
                    throught3 = String.valueOf(Integer.parseInt(throught2)-difficult_step);
                    logic3 = String.valueOf(Integer.parseInt(logic2)+criticism_step);

                }

                // Worked example: starting tallies 1 and 2 with gentle, takelogical, preferpeace
                // and acceptcriticism chosen give throught 2, 2, 3, 3 and logic 2, 3, 3, 4. Since
                // 3 is not greater than 4, F is stored. A tie also stores F.
                if (Integer.parseInt(throught3) > Integer.parseInt(logic3)) {
                    AppController.getInstance().setString(Constant.i_tend_to_react, "T");
                } else {
                    AppController.getInstance().setString(Constant.i_tend_to_react, "F");
                }
                // Runs after the letter is stored, so the letter is written even when a question
                // is still unanswered and the toast blocks navigation.
                validation_on_selection();
                break;

            case R.id.btn_gentleperson:
                btn_gentleperson.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_gentleperson.setTextColor(getResources().getColor(R.color.ColorPurpals));
                // A transparent colour removes the highlight from the option not chosen.
                btn_frankperson.setBackgroundColor(Color.TRANSPARENT);
                btn_frankperson.setTextColor(getResources().getColor(R.color.ColorWhite));
                // Zeroing both counters and then adding one leaves this option as the pair's only
                // 1, even on a repeat tap.
                frank_step=0;
                gentle_step=0;
                gentle_step=gentle_step+1;
                // Marks the first question as answered for validation_on_selection.
                first_item_select="true";
                break;

            // Mirror of the case above for the second option of the pair, which uses bg_bottom.
            case R.id.btn_frankperson:
                btn_gentleperson.setBackgroundColor(Color.TRANSPARENT);
                btn_gentleperson.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_frankperson.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_frankperson.setTextColor(getResources().getColor(R.color.ColorPurpals));
                gentle_step=0;
                frank_step=0;
                frank_step=frank_step+1;
                first_item_select="true";
                break;

            // The remaining three pairs follow the same pattern with their own counters and
            // answered flags.
            case R.id.btn_helpothers:
                btn_helpothers.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_helpothers.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_takelogical.setBackgroundColor(Color.TRANSPARENT);
                btn_takelogical.setTextColor(getResources().getColor(R.color.ColorWhite));
                logic_step=0;
                help_step=0;
                help_step=help_step+1;
                second_item_select="true";
                break;

            case R.id.btn_takelogical:
                btn_helpothers.setBackgroundColor(Color.TRANSPARENT);
                btn_helpothers.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_takelogical.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_takelogical.setTextColor(getResources().getColor(R.color.ColorPurpals));
                help_step=0;
                logic_step=0;
                logic_step=logic_step+1;
                second_item_select="true";
                break;

            case R.id.btn_preferpeace:
                btn_preferpeace.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_preferpeace.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_thetruth.setBackgroundColor(Color.TRANSPARENT);
                btn_thetruth.setTextColor(getResources().getColor(R.color.ColorWhite));
                truth_step=0;
                peace_step=0;
                peace_step=peace_step+1;
                three_item_select="true";
                break;

            case R.id.btn_thetruth:
                btn_preferpeace.setBackgroundColor(Color.TRANSPARENT);
                btn_preferpeace.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_thetruth.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_thetruth.setTextColor(getResources().getColor(R.color.ColorPurpals));
                peace_step=0;
                truth_step=0;
                truth_step=truth_step+1;
                three_item_select="true";
                break;

            case R.id.btn_difficulttoaccept:
                btn_difficulttoaccept.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_difficulttoaccept.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_acceptcriticism.setBackgroundColor(Color.TRANSPARENT);
                btn_acceptcriticism.setTextColor(getResources().getColor(R.color.ColorWhite));
                criticism_step=0;
                difficult_step=0;
                difficult_step=difficult_step+1;
                four_item_select="true";
                break;

            case R.id.btn_acceptcriticism:
                btn_difficulttoaccept.setBackgroundColor(Color.TRANSPARENT);
                btn_difficulttoaccept.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_acceptcriticism.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_acceptcriticism.setTextColor(getResources().getColor(R.color.ColorPurpals));
                difficult_step=0;
                criticism_step=0;
                criticism_step=criticism_step+1;
                four_item_select="true";
                break;
        }
    }

    /**
     * Tests the four answered flags in order and shows the same toast for the first one still
     * empty. Only when all are set does it open MySelfSelectPicture1Activity.
     */
    private void validation_on_selection() {
        if (first_item_select.isEmpty()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else if (second_item_select.isEmpty()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else if (three_item_select.isEmpty()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else if (four_item_select.isEmpty()){
            Toast.makeText(context,R.string.Please_answer_all_the_questions,Toast.LENGTH_SHORT).show();
        }else {
            // The tallies are not forwarded; later screens see only the letter stored with
            // AppController. This activity stays on the back stack, so pressing back returns here
            // with the selections intact.
            Intent intent=new Intent(this,MySelfSelectPicture1Activity.class);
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
