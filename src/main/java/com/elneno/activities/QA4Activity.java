/*
 * Runs the fourth questionnaire screen, which shows four pairs of choice buttons and turns the
 * picks into a J or P letter before creating the user's profile on the server. The running
 * methodical and flexible tallies arrive as intent extras along with the profile data collected
 * earlier. Each pick sets per-pair scores and an answered flag. The next button adds the four
 * picks to the incoming tallies, stores J or P in AppController, and checks that every pair was
 * answered. When all four were, it posts a multipart request whose result leads to
 * CongratulationActivity or an error toast.
 */
package com.elneno.activities;

import android.app.ProgressDialog;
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
import com.elneno.model_classes.Create_Profile_Response;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Listens to all ten clickable views itself and tells them apart in onClick by view id.
 */
public class QA4Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in Installization. It is used as the Context for the dialog and the
     * toasts.
     */
    QA4Activity context;

    /**
     * The back arrow and the next button, which are ImageViews rather than text buttons.
     */
    ImageView img_back, btn_following_q4;

    /**
     * Four pairs of choices, in order: just-in-time or in-advance, check-where or
     * carefully-planning, have-as-many or be-organized, time-to-find or never-lose.
     */
    Text_Vew_Normal btn_justintime, btn_itinadvance, btn_checkWhere, btn_carefullyplanning, btn_haveasmany, btn_beorganized, btn_timetofind, btn_neverlose;

    /**
     * Non-cancellable dialog shown while the profile request is in flight.
     */
    ProgressDialog progressDialog;

    /**
     * methodical and flexible start as the incoming tallies and are then overwritten by the first
     * pair's result. The suffixed 1, 2 and 3 fields hold the results after pairs two, three and
     * four.
     */
    String methodical = "", flexible = "", methodical1 = "", flexible1 = "", methodical2 = "", flexible2 = "", methodical3 = "", flexible3 = "";
    /**
     * Copies of the incoming tallies that are never changed afterwards. Every press of next starts
     * again from these, so pressing it twice gives the same totals rather than adding the answers
     * again.
     */
    String value_methodical = "", value_flexible = "";
    /**
     * Each pair has two scores. A pick sets the chosen side to 1 and the other to 0, so repeated
     * taps never push a score above 1.
     */
    int justintime_score = 0, itinadvance_score = 0, checkwhere_score = 0, carefully_score = 0;
    int haveasmany_score = 0, beorganized_score = 0, timetofind_score = 0, neverlose_score = 0;
    /**
     * Profile fields read from the intent in Installization and sent unchanged as request parts.
     */
    String type_for_IM = "", type_for_looking_for = "", get_dateofbirth_picker = " ", edit_search_address = "";
    public String curent_lat = "", current_lang = "";
    public String state = "", country = "", city_name = "", curret_area = "";
    String image_path = "";
    /**
     * Each flag starts empty and becomes "true" on the first pick in its pair. No code path clears
     * it again.
     */
    String first_item_select = "", second_item_select = "", three_item_select = "", four_item_select = "";

    MediaType MEDIA_TYPE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa4);

        // FLAG_TRANSLUCENT_NAVIGATION exists only from API 19 (KITKAT), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Installization must run first, because EventListeners registers on the views that it
        // looks up.
        Installization();
        EventListeners();
    }

    private void Installization() {
        // Reads the extras the previous screen passed on. Any key that is missing leaves its field
        // null.
        context = QA4Activity.this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        methodical = getIntent().getStringExtra("methodical");
        flexible = getIntent().getStringExtra("flexible");
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");
        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");
        // The untouched incoming tallies are kept here before the click handler starts overwriting
        // methodical and flexible.
        value_methodical = methodical;
        value_flexible = flexible;

        btn_justintime = findViewById(R.id.btn_justintime);
        btn_itinadvance = findViewById(R.id.btn_itinadvance);
        btn_checkWhere = findViewById(R.id.btn_checkWhere);
        btn_carefullyplanning = findViewById(R.id.btn_carefullyplanning);
        btn_haveasmany = findViewById(R.id.btn_haveasmany);
        btn_beorganized = findViewById(R.id.btn_beorganized);
        btn_timetofind = findViewById(R.id.btn_timetofind);
        btn_neverlose = findViewById(R.id.btn_neverlose);
        btn_following_q4 = findViewById(R.id.btn_following_q4);
        img_back = findViewById(R.id.img_back);

    }

    private void EventListeners() {

        // All ten views share this activity's onClick.
        btn_justintime.setOnClickListener(this);
        btn_itinadvance.setOnClickListener(this);
        btn_checkWhere.setOnClickListener(this);
        btn_carefullyplanning.setOnClickListener(this);
        btn_haveasmany.setOnClickListener(this);
        btn_beorganized.setOnClickListener(this);
        btn_timetofind.setOnClickListener(this);
        btn_neverlose.setOnClickListener(this);
        btn_following_q4.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // overridePendingTransition is called right after finish so that the fade applies
                // to this screen's exit.
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
            case R.id.btn_justintime:
                // The first option of a pair gets the bg_top drawable and purple text, and its
                // partner goes back to transparent with white text. The second option uses
                // bg_bottom the same way.
                btn_justintime.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_justintime.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_itinadvance.setBackgroundColor(Color.TRANSPARENT);
                btn_itinadvance.setTextColor(getResources().getColor(R.color.ColorWhite));
                // Both scores are zeroed before the chosen one is incremented, so switching sides
                // leaves exactly one score at 1.
                itinadvance_score = 0;
                justintime_score = 0;

                justintime_score++;
                first_item_select = "true";


                break;
            // Mirrors the just-in-time case for the other side of the first pair.
            case R.id.btn_itinadvance:
                btn_justintime.setBackgroundColor(Color.TRANSPARENT);
                btn_justintime.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_itinadvance.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_itinadvance.setTextColor(getResources().getColor(R.color.ColorPurpals));
                justintime_score = 0;
                itinadvance_score = 0;

                itinadvance_score++;
                first_item_select = "true";

                break;
            // Second pair, with the same highlight and score handling as the first.
            case R.id.btn_checkWhere:
                btn_checkWhere.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_checkWhere.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_carefullyplanning.setBackgroundColor(Color.TRANSPARENT);
                btn_carefullyplanning.setTextColor(getResources().getColor(R.color.ColorWhite));
                carefully_score = 0;
                checkwhere_score = 0;

                checkwhere_score++;
                second_item_select = "true";

                break;
            case R.id.btn_carefullyplanning:
                btn_checkWhere.setBackgroundColor(Color.TRANSPARENT);
                btn_checkWhere.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_carefullyplanning.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_carefullyplanning.setTextColor(getResources().getColor(R.color.ColorPurpals));
                checkwhere_score = 0;
                carefully_score = 0;

                carefully_score++;
                second_item_select = "true";

                break;
            // Third pair, with the same highlight and score handling.
            case R.id.btn_haveasmany:
                btn_haveasmany.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_haveasmany.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_beorganized.setBackgroundColor(Color.TRANSPARENT);
                btn_beorganized.setTextColor(getResources().getColor(R.color.ColorWhite));
                beorganized_score = 0;
                haveasmany_score = 0;

                haveasmany_score++;
                three_item_select = "true";

                break;
            case R.id.btn_beorganized:
                btn_haveasmany.setBackgroundColor(Color.TRANSPARENT);
                btn_haveasmany.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_beorganized.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_beorganized.setTextColor(getResources().getColor(R.color.ColorPurpals));
                haveasmany_score = 0;
                beorganized_score = 0;

                beorganized_score++;
                three_item_select = "true";

                break;
            // Fourth pair, with the same highlight and score handling.
            case R.id.btn_timetofind:
                btn_timetofind.setBackground(getResources().getDrawable(R.drawable.bg_top));
                btn_timetofind.setTextColor(getResources().getColor(R.color.ColorPurpals));
                btn_neverlose.setBackgroundColor(Color.TRANSPARENT);
                btn_neverlose.setTextColor(getResources().getColor(R.color.ColorWhite));
                neverlose_score = 0;
                timetofind_score = 0;

                timetofind_score++;
                four_item_select = "true";

                break;
            case R.id.btn_neverlose:
                btn_timetofind.setBackgroundColor(Color.TRANSPARENT);
                btn_timetofind.setTextColor(getResources().getColor(R.color.ColorWhite));
                btn_neverlose.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                btn_neverlose.setTextColor(getResources().getColor(R.color.ColorPurpals));
                timetofind_score = 0;
                neverlose_score = 0;

                neverlose_score++;
                four_item_select = "true";


                break;
            case R.id.btn_following_q4:

                // Apply the four answers to the incoming scores and store J or P
                if (justintime_score == 1) {
                    // In each pair exactly one side gains 1. If the first option was picked,
                    // methodical gains 1 and flexible loses the other score, which is 0. Otherwise
                    // methodical loses 0 and flexible gains the second score. For example,
                    // incoming "3" and "2" with in-advance picked gives 3-0 = 3 and 2+1 = 3. If
                    // neither option was picked, both scores are 0 and the tallies are unchanged.
                    methodical = String.valueOf(Integer.parseInt(value_methodical) + justintime_score);
                    flexible = String.valueOf(Integer.parseInt(value_flexible) - itinadvance_score);
                } else {
                    methodical = String.valueOf(Integer.parseInt(value_methodical) - justintime_score);
                    flexible = String.valueOf(Integer.parseInt(value_flexible) + itinadvance_score);
                }

                // Builds on the first pair's result in methodical and flexible, just as later
                // pairs build on methodical1/flexible1 and methodical2/flexible2.
                if (checkwhere_score == 1) {
                    methodical1 = String.valueOf(Integer.parseInt(methodical) + checkwhere_score);
                    flexible1 = String.valueOf(Integer.parseInt(flexible) - carefully_score);
                } else {
                    methodical1 = String.valueOf(Integer.parseInt(methodical) - checkwhere_score);
                    flexible1 = String.valueOf(Integer.parseInt(flexible) + carefully_score);

                }

                if (haveasmany_score == 1) {
                    methodical2 = String.valueOf(Integer.parseInt(methodical1) + haveasmany_score);
                    flexible2 = String.valueOf(Integer.parseInt(flexible1) - beorganized_score);
                } else {
                    methodical2 = String.valueOf(Integer.parseInt(methodical1) - haveasmany_score);
                    flexible2 = String.valueOf(Integer.parseInt(flexible1) + beorganized_score);

                }

                if (timetofind_score == 1) {
                    methodical3 = String.valueOf(Integer.parseInt(methodical2) + timetofind_score);
                    flexible3 = String.valueOf(Integer.parseInt(flexible2) - neverlose_score);
                } else {
                    methodical3 = String.valueOf(Integer.parseInt(methodical2) - timetofind_score);
                    flexible3 = String.valueOf(Integer.parseInt(flexible2) + neverlose_score);

                }

                // Only a strictly larger methodical total gives J, so a tie gives P. For example,
                // with incoming "3" and "2", picking just-in-time, check-where, be-organized and
                // never-lose gives 3+1+1 = 5 against 2+1+1 = 4, so J.
                if (Integer.parseInt(methodical3) > Integer.parseInt(flexible3)) {

                    // The letter has to be stored before validation_on_selection, because
                    // create_profile_api reads Constant.i_organize back from AppController. It is
                    // written even when validation then stops the request.
                    AppController.getInstance().setString(Constant.i_organize, "J");

                } else {

                    AppController.getInstance().setString(Constant.i_organize, "P");
                }

                // The request goes out only when all four pairs have been answered.
                validation_on_selection();

                break;
        }

    }

    /**
     * Checks the four answered flags in order and shows the same toast for the first empty one.
     * Only when all four are set does it call create_profile_api.
     */
    private void validation_on_selection() {
        if (first_item_select.isEmpty()) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
        } else if (second_item_select.isEmpty()) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
        } else if (three_item_select.isEmpty()) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
        } else if (four_item_select.isEmpty()) {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
        } else {
            create_profile_api();
        }


    }

    /**
     * This builds the multipart profile request from the intent extras and stored answers. On
     * success it opens CongratulationActivity, and on failure it shows the server's message.
     */
    private void create_profile_api() {

        // The dialog is shown before the request starts. The callbacks below close it.
        show_Progress();
        // Each key becomes the name of one multipart part, and each value becomes that part's
        // body.
        Map<String, RequestBody> map = new HashMap<>();

        // The image part is added only when a path was passed in. Otherwise the profile is sent
        // without a photo.
        if (image_path != null && !image_path.equals("")) {

            File file = new File(image_path);
            RequestBody fbody = RequestBody.create(MediaType.parse("image/png"), file);
            // The key ends up inside the part's Content-Disposition name. The embedded quote and
            // filename suffix therefore add a filename attribute, so the part is sent as a file
            // upload. It is declared as image/png whatever the file's format.
            map.put(Constant.IMAGE + "\"; filename=\"" + file.getName() + "\"", fbody);
        }

        // The auth key and the four personality answers come from AppController storage rather
        // than the intent. The i_organize answer is the one this screen has just stored.
        map.put(Constant.AUTH_KEY, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.AUTH_KEY)));
        map.put(Constant.COUNTRY, RequestBody.create(MediaType.parse("text/plain"), country));
        map.put(Constant.CITY, RequestBody.create(MediaType.parse("text/plain"), city_name));
        map.put(Constant.LOCATION, RequestBody.create(MediaType.parse("text/plain"), edit_search_address));
        map.put(Constant.LATITUDE, RequestBody.create(MediaType.parse("text/plain"), curent_lat));
        map.put(Constant.LOGITUDE, RequestBody.create(MediaType.parse("text/plain"), current_lang));
        map.put(Constant.GENDER, RequestBody.create(MediaType.parse("text/plain"), type_for_IM));
        map.put(Constant.LOOKING_FOR, RequestBody.create(MediaType.parse("text/plain"), type_for_looking_for));
        map.put(Constant.DATE_OF_BIRTH, RequestBody.create(MediaType.parse("text/plain"), get_dateofbirth_picker));
        map.put(Constant.i_am_tendency, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_am_tendency)));
        map.put(Constant.i_am_person, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_am_person)));
        map.put(Constant.i_tend_to_react, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_tend_to_react)));
        map.put(Constant.i_organize, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_organize)));

        // enqueue sends the request asynchronously, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch the UI directly.
        AppController.getInstance().getApiFactory().getCommonApi().create_profile_api(map).enqueue(new Callback<Create_Profile_Response>() {
            @Override
            public void onResponse(Call<Create_Profile_Response> call, Response<Create_Profile_Response> response) {
                // The dialog cannot be cancelled by the user. Dismissing it on both the response
                // and the failure path, or at onDestroy, is the only way it closes.
                hide_Progress();
                // isSuccessful means an HTTP status in the 2xx range. Any other status goes to the
                // error branch.
                if (response.isSuccessful()) {
                    Create_Profile_Response model = response.body();
                    model.getSuccess();
                    // Concatenating with "" turns the id and personality type into strings. A null
                    // value is stored as the text "null".
                    AppController.getInstance().setString(Constant.ID, model.getSuccess().getId()+"");
                    AppController.getInstance().setString(Constant.PERSONALITY_TYPE, model.getSuccess().getPersonalityType()+"");

                    Intent intent = new Intent(QA4Activity.this, CongratulationActivity.class);
                    // The task is cleared so that Back from CongratulationActivity does not
                    // return to the questionnaire.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, R.anim.splash_faidout);

                } else {
                    // Uses the same Retrofit instance's converter to parse the error body as a
                    // RestError, so the server's own message can be shown.
                    Converter<ResponseBody, RestError> errorConverter = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                    RestError error;

                    try {
                        String message;
                        error = errorConverter.convert(response.errorBody());
                        message = error.message;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        // If the error body cannot be parsed, the parsing exception's message is
                        // shown instead.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Create_Profile_Response> call, Throwable t) {
                // onFailure covers network errors and other failures where no HTTP response was
                // handled, and it always shows the same fixed text.
                hide_Progress();
                Toast.makeText(QA4Activity.this, "Server not responding", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Wraps the dialog so that the request code and the callbacks share one dialog instance.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The reply may come after this screen is gone: its dialog closes with the screen.
        hide_Progress();
        super.onDestroy();
    }
}
