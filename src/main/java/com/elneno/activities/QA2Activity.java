/*
 * Shows four questions with two options each and records which option of each pair is chosen. The
 * next button turns the answers into an S or N letter, stores it through AppController, and then
 * moves on to ReactSelectPicture1Activity. onCreate reads two starting tallies and the profile
 * values from the intent, then makes this activity the click listener for all ten views. Each
 * option tap updates the highlight of its pair, the pair's two step counters and that question's
 * answered flag. The next button folds the counters into the starting tallies, stores the letter
 * and calls validation_on_selection, which either shows a toast or starts the next screen with the
 * profile extras.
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

public class QA2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity once Installization sets it, and serves as the Context for the toasts in
     * validation_on_selection.
     */
    QA2Activity context;
    /**
     * Eight option views forming four pairs; when chosen, the first view of each pair gets the
     * bg_top drawable and the second gets bg_bottom.
     */
    Text_Vew_Normal btn_judgeonfacts, btn_judgeonideas, btn_talkwith, btn_implesubjects, btn_prefertodo, btn_prefertorely, btn_togetlost, btn_provenmethods;
    ImageView btn_following_q2, img_back;
    /**
     * Running tallies kept as decimal strings. The unnumbered pair starts with the intent values
     * and is then overwritten by the first question's result, and each numbered pair holds the
     * result after one more question. The value_ pair keeps the starting tallies, so every press
     * of the next button recomputes from them instead of piling up.
     */
    String type_realist ="", type_intuitive ="",type_realist1 ="", type_intuitive1 ="",type_realist2 ="", type_intuitive2 ="",type_realist3 ="", type_intuitive3 ="",value_realist=" ", value_intuitive="";

    /**
     * One counter per option, each 0 or 1; the option handlers keep at most one counter of a pair
     * at 1, and both stay 0 while that question is unanswered.
     */
    int ideas_step=0,facts_step=0,talk_step=0,subjects_step=0,todo_step=0,rely_step=0,lost_step=0,proven_step=0;

    /**
     * Read from the intent in Installization and passed unchanged as extras to
     * ReactSelectPicture1Activity, as are the date, address, coordinates, city, country and image
     * path below.
     */
    String type_for_IM="",type_for_looking_for="";
    String get_dateofbirth_picker=" ",edit_search_address="";
    public String curent_lat="",current_lang="",state="",country="",city_name="",curret_area="";
    String image_path="";
    /**
     * Each flag becomes "true" once an option of its question is tapped and is never cleared
     * again, so validation_on_selection only tests for the empty starting value.
     */
    String first_item_select="",second_item_select="",three_item_select="",four_item_select="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa2);
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen edges and under the system
        // bars; it is applied only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The views must be looked up before EventListeners attaches listeners to them.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context=this;
        // getStringExtra gives null for a missing key, and these tallies later go through
        // Integer.parseInt, so the earlier screen must send both as decimal integer strings or the
        // next button throws.
        type_realist=getIntent().getStringExtra("type_realist");
        type_intuitive=getIntent().getStringExtra("type_intuitive");
        get_dateofbirth_picker=getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address=getIntent().getStringExtra("edit_search_address");
        curent_lat=getIntent().getStringExtra("curent_lat");
        current_lang=getIntent().getStringExtra("current_lang");
        city_name=getIntent().getStringExtra("city_name");
        country=getIntent().getStringExtra("country");
        type_for_IM=getIntent().getStringExtra("type_for_IM");
        type_for_looking_for=getIntent().getStringExtra("type_for_looking_for");
        image_path=getIntent().getStringExtra("image_path");
        // The starting tallies are copied aside so type_realist and type_intuitive can be
        // overwritten by the next-button arithmetic while later presses still start from the
        // incoming values.
        value_realist=type_realist;
        value_intuitive=type_intuitive;
        btn_judgeonideas = findViewById(R.id.btn_judgeonideas);
        btn_judgeonfacts = findViewById(R.id.btn_judgeonfacts);
        btn_talkwith = findViewById(R.id.btn_talkwith);
        btn_implesubjects = findViewById(R.id.btn_implesubjects);
        btn_prefertodo = findViewById(R.id.btn_prefertodo);
        btn_prefertorely = findViewById(R.id.btn_prefertorely);
        btn_togetlost = findViewById(R.id.btn_togetlost);
        btn_provenmethods = findViewById(R.id.btn_provenmethods);
        btn_following_q2 = findViewById(R.id.btn_following_q2);
        img_back = findViewById(R.id.img_back);
    }

    /**
     * Routes every tap on the eight options, the next button and the back arrow to onClick.
     */
    private void EventListeners() {
        btn_judgeonideas.setOnClickListener(this);
        btn_judgeonfacts.setOnClickListener(this);
        btn_talkwith.setOnClickListener(this);
        btn_implesubjects.setOnClickListener(this);
        btn_prefertodo.setOnClickListener(this);
        btn_prefertorely.setOnClickListener(this);
        btn_togetlost.setOnClickListener(this);
        btn_provenmethods.setOnClickListener(this);
        btn_following_q2.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // Called right after finish so that the fade animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
            case R.id.btn_following_q2:
                // Add the answers to the incoming scores and store the dominant trait
                if (ideas_step == 1){
                    // For each question the chosen counter is 1 and its partner is 0. The branch
                    // taken therefore adds one to the realist tally or one to the intuitive tally,
                    // and with no answer both tallies stay as they were.
                    type_realist = String.valueOf(Integer.parseInt(value_realist)+ideas_step);
                    type_intuitive = String.valueOf(Integer.parseInt(value_intuitive)-facts_step);
                }else {
                    type_realist = String.valueOf(Integer.parseInt(value_realist)-ideas_step);
                    type_intuitive = String.valueOf(Integer.parseInt(value_intuitive)+facts_step);
                }
                // Each block reads the strings the previous block produced, so the four blocks
                // must run in this order.
                if (talk_step == 1){
                    type_realist1 = String.valueOf(Integer.parseInt(type_realist)+talk_step);
                    type_intuitive1 = String.valueOf(Integer.parseInt(type_intuitive)-subjects_step);
                }else {
                    type_realist1 = String.valueOf(Integer.parseInt(type_realist)-talk_step);
                    type_intuitive1 = String.valueOf(Integer.parseInt(type_intuitive)+subjects_step);
                }
                if (todo_step == 1){
                    type_realist2 = String.valueOf(Integer.parseInt(type_realist1)+todo_step);
                    type_intuitive2 = String.valueOf(Integer.parseInt(type_intuitive1)-rely_step);
                }else{
                    type_realist2 = String.valueOf(Integer.parseInt(type_realist1)-todo_step);
                    type_intuitive2 = String.valueOf(Integer.parseInt(type_intuitive1)+rely_step);
                }
                if (lost_step == 1){
                    type_realist3 = String.valueOf(Integer.parseInt(type_realist2)+lost_step);
                    type_intuitive3 = String.valueOf(Integer.parseInt(type_intuitive2)-proven_step);
                }else {
                    type_realist3 = String.valueOf(Integer.parseInt(type_realist2)-lost_step);
                    type_intuitive3 = String.valueOf(Integer.parseInt(type_intuitive2)+proven_step);

                }

                if (Integer.parseInt(type_realist3) > Integer.parseInt(type_intuitive3)){
                    AppController.getInstance().setString(Constant.i_am_person,"S");
                }else { AppController.getInstance().setString(Constant.i_am_person,"N");
                }
                // The letter is already stored when this runs, so a press with an unanswered
                // question still writes it even though the toast stops navigation.
                validation_on_selection();
                break;

            case R.id.btn_judgeonideas:
                btn_judgeonideas.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_judgeonideas.setTextColor(getResources().getColor(R.color.ColorPurpals));
                // A fully transparent colour clears the highlight from the other option of
                // the pair.
                btn_judgeonfacts.setBackgroundColor(Color.TRANSPARENT);
                btn_judgeonfacts.setTextColor(getResources().getColor(R.color.ColorWhite));
                // Clearing both counters before adding one leaves exactly this option at 1, even
                // when it is tapped twice.
                facts_step=0;
                ideas_step=0;
                ideas_step=ideas_step+1;
                // Marks the first question as answered for validation_on_selection.
                first_item_select="true";
                break;

            // Mirror of the case above: the second option takes the bg_bottom drawable, and its
            // counter becomes the only 1 of the pair.
            case R.id.btn_judgeonfacts:
                btn_judgeonideas.setBackgroundColor(Color.TRANSPARENT);
                btn_judgeonideas.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_judgeonfacts.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_judgeonfacts.setTextColor(getResources().getColor(R.color.ColorPurpals));
                ideas_step=0;
                facts_step=0;
                facts_step=facts_step+1;
                first_item_select="true";
                break;

            // The other three pairs repeat the same pattern, each with its own counters and
            // answered flag.
            case R.id.btn_talkwith:
                btn_talkwith.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_talkwith.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_implesubjects.setBackgroundColor(Color.TRANSPARENT);
                btn_implesubjects.setTextColor(getResources().getColor(R.color.ColorWhite));
                subjects_step=0;
                talk_step=0;
                talk_step=talk_step+1;
                second_item_select="true";
                break;

            case R.id.btn_implesubjects:
                btn_talkwith.setBackgroundColor(Color.TRANSPARENT);
                btn_talkwith.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_implesubjects.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_implesubjects.setTextColor(getResources().getColor(R.color.ColorPurpals));
                talk_step=0;
                subjects_step=0;
                subjects_step=subjects_step+1;
                second_item_select="true";
                break;

            case R.id.btn_prefertodo:
                btn_prefertodo.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_prefertodo.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_prefertorely.setBackgroundColor(Color.TRANSPARENT);
                btn_prefertorely.setTextColor(getResources().getColor(R.color.ColorWhite));
                rely_step=0;
                todo_step=0;
                todo_step=todo_step+1;
                three_item_select="true";
                break;

            case R.id.btn_prefertorely:
                btn_prefertodo.setBackgroundColor(Color.TRANSPARENT);
                btn_prefertodo.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_prefertorely.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_prefertorely.setTextColor(getResources().getColor(R.color.ColorPurpals));
                todo_step=0;
                rely_step=0;
                rely_step=rely_step+1;
                three_item_select="true";
                break;

            case R.id.btn_togetlost:
                btn_togetlost.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_togetlost.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_provenmethods.setBackgroundColor(Color.TRANSPARENT);
                btn_provenmethods.setTextColor(getResources().getColor(R.color.ColorWhite));
                proven_step=0;
                lost_step=0;
                lost_step=lost_step+1;
                four_item_select="true";
                break;

            case R.id.btn_provenmethods:
                btn_togetlost.setBackgroundColor(Color.TRANSPARENT);
                btn_togetlost.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_provenmethods.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_provenmethods.setTextColor(getResources().getColor(R.color.ColorPurpals));
                lost_step=0;
                proven_step=0;
                proven_step=proven_step+1;
                four_item_select="true";
                break;
        }
    }

    /**
     * Checks the four answered flags in order and shows the same toast for the first unanswered
     * question. Only when all four are set does it start ReactSelectPicture1Activity.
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
            // The tallies are not sent as extras; the result reaches later screens only through
            // the value stored with AppController. This activity is not finished, so pressing back
            // returns here with the selections kept.
            Intent intent=new Intent(this,ReactSelectPicture1Activity.class);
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
