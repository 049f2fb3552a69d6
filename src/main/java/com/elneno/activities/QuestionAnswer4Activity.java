/*
 * Runs the fourth question screen of a profile setup flow. It asks four two-choice questions whose
 * answers shift two running scores, methodical and flexible, which arrive as integer strings in
 * the launching Intent. Each option's check listener restyles its pair and records a 0 or 1 count
 * in fields that onClick later reads to fold the four answers into the scores and store "J" or "P"
 * under Constant.i_organize. onClick then checks that every pair is answered; if so,
 * create_profile_api sends a multipart request built from the Intent extras and from answers held
 * in AppController. A successful reply stores the returned id and personality type and opens
 * CongratulationActivity, and failures surface as toasts.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.custom_views.Radio_Button_Normal;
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

public class QuestionAnswer4Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, kept so the progress dialog and the toasts inside the network callbacks
     * can take it as their Context.
     */
    QuestionAnswer4Activity context;
    ImageView btn_following_q4;
    ImageView img_back;
    /**
     * Built once in Installization and made non-cancelable, so it must be dismissed through
     * hide_Progress on every network callback path.
     */
    ProgressDialog progressDialog;
    RadioGroup main_radioGroup1, main_radioGroup2, main_radioGroup3, main_radioGroup4;
    Radio_Button_Normal
            radio_btn_justintime,
            radio_btn_itinadvance,
            radio_btn_checkWhere,
            radio_btn_carefullyplanning,
            radio_btn_haveasmany,
            radio_btn_beorganized,
            radio_btn_timetofind,
            radio_btn_neverlose;

    /**
     * methodical and flexible start as the scores from the Intent and are overwritten in onClick.
     * The numbered fields hold the running totals after the second, third and fourth questions, so
     * methodical3 and flexible3 are the final scores.
     */
    String methodical = "", flexible = "", methodical1 = "", flexible1 = "", methodical2 = "", flexible2 = "", methodical3 = "", flexible3 = "";
    /**
     * Untouched copies of the incoming scores, so each tap on the next button recomputes from the
     * original values instead of stacking onto the result of an earlier tap.
     */
    String value_methodical = "", value_flexible = "";
    /**
     * One counter per option. The listeners keep each pair at 1 for the chosen option and 0 for
     * the other, and both stay 0 until that pair is answered.
     */
    int justInTimeCount = 0, inAdvanceCount = 0, checkWhereCount = 0, carefullyPlanningCount = 0, haveAsManyCount = 0, beOrganizedCount = 0, timeToFindCount = 0, neverLoseCount = 0;
    String type_for_IM = "", type_for_looking_for = "", get_dateofbirth_picker = " ", edit_search_address = "";
    public String curent_lat = "", current_lang = "", state = "", country = "", city_name = "", curret_area = "";
    String image_path = "";

    MediaType MEDIA_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer4);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations; it is
        // applied only from KitKat upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Views must be bound first, because EventListeners attaches click handlers to fields that
        // are still null until Installization runs.
        Installization();
        EventListeners();
    }

    private void Installization() {
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        // The two scores must be decimal integer strings, since onClick runs Integer.parseInt on
        // them; a missing or non-numeric extra makes that parse throw when the next button is
        // tapped.
        methodical = getIntent().getStringExtra("methodical");
        flexible = getIntent().getStringExtra("flexible");
        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");
        edit_search_address = getIntent().getStringExtra("edit_search_address");

        // These location, profile and image extras are not used on this screen except as fields of
        // the create-profile request.
        curent_lat = getIntent().getStringExtra("curent_lat");
        current_lang = getIntent().getStringExtra("current_lang");
        city_name = getIntent().getStringExtra("city_name");
        country = getIntent().getStringExtra("country");

        type_for_IM = getIntent().getStringExtra("type_for_IM");
        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");
        image_path = getIntent().getStringExtra("image_path");

        value_methodical = methodical;
        value_flexible = flexible;

        img_back = findViewById(R.id.img_back);
        btn_following_q4 = findViewById(R.id.btn_following_q4);
        main_radioGroup1 = findViewById(R.id.main_radioGroup1);
        main_radioGroup2 = findViewById(R.id.main_radioGroup2);
        main_radioGroup3 = findViewById(R.id.main_radioGroup3);
        main_radioGroup4 = findViewById(R.id.main_radioGroup4);

        radio_btn_justintime = findViewById(R.id.radio_btn_justintime);
        radio_btn_itinadvance = findViewById(R.id.radio_btn_itinadvance);
        radio_btn_checkWhere = findViewById(R.id.radio_btn_checkWhere);
        radio_btn_carefullyplanning = findViewById(R.id.radio_btn_carefullyplanning);
        radio_btn_haveasmany = findViewById(R.id.radio_btn_haveasmany);
        radio_btn_beorganized = findViewById(R.id.radio_btn_beorganized);
        radio_btn_timetofind = findViewById(R.id.radio_btn_timetofind);
        radio_btn_neverlose = findViewById(R.id.radio_btn_neverlose);

        // All eight listeners follow the same pattern for their pair. On becoming checked, an
        // option paints itself with the highlight drawable and purple text, clears its partner to
        // a transparent background and white text, and unchecks the partner itself. It then sets
        // its own counter to 1 and the partner's to 0. Unchecking the partner fires the partner's
        // listener with isChecked false, which does nothing, so no loop arises.
        radio_btn_justintime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_justintime.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_justintime.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_itinadvance.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_itinadvance.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_justintime.setChecked(true);
                    radio_btn_itinadvance.setChecked(false);
                    // Resetting before incrementing keeps the count at exactly 1 however many
                    // times the option is re-selected, rather than growing with each tap.
                    inAdvanceCount = 0;
                    justInTimeCount = 0;
                    justInTimeCount = justInTimeCount + 1;
                }
            }
        });
        // The second option of each pair uses the bg_bottom drawable, matching bg_top on the
        // first, so the highlight shape depends on which half of the pair is chosen.
        radio_btn_itinadvance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_justintime.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_justintime.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_itinadvance.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_itinadvance.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_justintime.setChecked(false);
                    radio_btn_itinadvance.setChecked(true);
                    justInTimeCount = 0;
                    inAdvanceCount = 0;
                    inAdvanceCount = inAdvanceCount + 1;
                }
            }
        });
        // Second question pair: checkWhere raises methodical and carefullyplanning raises flexible
        // when onClick folds in the answers.
        radio_btn_checkWhere.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_checkWhere.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_checkWhere.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_carefullyplanning.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_carefullyplanning.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_checkWhere.setChecked(true);
                    radio_btn_carefullyplanning.setChecked(false);
                    carefullyPlanningCount = 0;
                    checkWhereCount = 0;
                    checkWhereCount = checkWhereCount + 1;
                }
            }
        });
        radio_btn_carefullyplanning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_checkWhere.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_checkWhere.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_carefullyplanning.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_carefullyplanning.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_checkWhere.setChecked(false);
                    radio_btn_carefullyplanning.setChecked(true);
                    checkWhereCount = 0;
                    carefullyPlanningCount = 0;
                    carefullyPlanningCount = carefullyPlanningCount + 1;
                }
            }
        });
        // Third question pair: haveasmany raises methodical and beorganized raises flexible.
        radio_btn_haveasmany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_haveasmany.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_haveasmany.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_beorganized.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_beorganized.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_haveasmany.setChecked(true);
                    radio_btn_beorganized.setChecked(false);
                    beOrganizedCount = 0;
                    haveAsManyCount = 0;
                    haveAsManyCount = haveAsManyCount + 1;
                }
            }
        });
        radio_btn_beorganized.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_haveasmany.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_haveasmany.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_beorganized.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_beorganized.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_haveasmany.setChecked(false);
                    radio_btn_beorganized.setChecked(true);
                    haveAsManyCount = 0;
                    beOrganizedCount = 0;
                    beOrganizedCount = beOrganizedCount + 1;
                }
            }
        });
        // Fourth question pair: timetofind raises methodical and neverlose raises flexible.
        radio_btn_timetofind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_timetofind.setBackground(getResources().getDrawable(R.drawable.bg_top));
                    radio_btn_timetofind.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_neverlose.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_neverlose.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_timetofind.setChecked(true);
                    radio_btn_neverlose.setChecked(false);
                    neverLoseCount = 0;
                    timeToFindCount = 0;
                    timeToFindCount = timeToFindCount + 1;
                }
            }
        });
        radio_btn_neverlose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_btn_timetofind.setBackgroundColor(Color.TRANSPARENT);
                    radio_btn_timetofind.setTextColor(getResources().getColor(R.color.ColorWhite));
                    radio_btn_neverlose.setBackground(getResources().getDrawable(R.drawable.bg_bottom));
                    radio_btn_neverlose.setTextColor(getResources().getColor(R.color.ColorPurpals));
                    radio_btn_timetofind.setChecked(false);
                    radio_btn_neverlose.setChecked(true);
                    timeToFindCount = 0;
                    neverLoseCount = 0;
                    neverLoseCount = neverLoseCount + 1;
                }
            }
        });
    }

    /**
     * Both buttons share this activity's onClick, which tells them apart by view id.
     */
    private void EventListeners() {
        btn_following_q4.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_following_q4:
                // The animation only plays on the button. The score computation and the request go
                // on at once without waiting for it to end.
                Animation nextAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                btn_following_q4.startAnimation(nextAnimation);
                // The listeners leave the unchosen option's counter at 0, so each answered
                // question adds 1 to exactly one score. Example: incoming methodical "2" and
                // flexible "1", with answers justintime, carefullyplanning, haveasmany and
                // neverlose, give methodical 3, 3, 4, 4 and flexible 1, 2, 2, 3 across the four
                // steps. Since 4 > 3, "J" is stored. An unanswered pair has both counters at 0 and
                // changes neither score.
                if (radio_btn_justintime.isChecked()) {
                    methodical = String.valueOf(Integer.parseInt(value_methodical) + justInTimeCount);
                    flexible = String.valueOf(Integer.parseInt(value_flexible) - inAdvanceCount);
                } else {
                    methodical = String.valueOf(Integer.parseInt(value_methodical) - justInTimeCount);
                    flexible = String.valueOf(Integer.parseInt(value_flexible) + inAdvanceCount);
                }
                if (radio_btn_checkWhere.isChecked()) {
                    methodical1 = String.valueOf(Integer.parseInt(methodical) + checkWhereCount);
                    flexible1 = String.valueOf(Integer.parseInt(flexible) - carefullyPlanningCount);
                } else {
                    methodical1 = String.valueOf(Integer.parseInt(methodical) - checkWhereCount);
                    flexible1 = String.valueOf(Integer.parseInt(flexible) + carefullyPlanningCount);
                }

                if (radio_btn_haveasmany.isChecked()) {
                    methodical2 = String.valueOf(Integer.parseInt(methodical1) + haveAsManyCount);
                    flexible2 = String.valueOf(Integer.parseInt(flexible1) - beOrganizedCount);
                } else {
                    methodical2 = String.valueOf(Integer.parseInt(methodical1) - haveAsManyCount);
                    flexible2 = String.valueOf(Integer.parseInt(flexible1) + beOrganizedCount);
                }
                if (radio_btn_timetofind.isChecked()) {
                    methodical3 = String.valueOf(Integer.parseInt(methodical2) + timeToFindCount);
                    flexible3 = String.valueOf(Integer.parseInt(flexible2) - neverLoseCount);
                } else {
                    methodical3 = String.valueOf(Integer.parseInt(methodical2) - timeToFindCount);
                    flexible3 = String.valueOf(Integer.parseInt(flexible2) + neverLoseCount);
                }
                // J when the methodical score is higher, P otherwise
                if (Integer.parseInt(methodical3) > Integer.parseInt(flexible3)) {
                    // A tie, such as 3 against 3, fails the strict comparison and stores "P". This
                    // write happens before validation_on_selection runs, so even an incomplete
                    // form overwrites the stored value.
                    AppController.getInstance().setString(Constant.i_organize, "J");
                } else {
                    AppController.getInstance().setString(Constant.i_organize, "P");
                }
                // Validation runs only after the result is stored, so create_profile_api always
                // reads the i_organize value just written.
                validation_on_selection();
                break;

            case R.id.img_back:
                Animation backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(backAnimation);
                // The transition is overridden right after finish so the fade animations replace
                // the default one when returning to the previous screen.
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }

    /**
     * One option of each of the four pairs must be checked. The first unanswered pair found shows
     * the same toast and stops, and neither the request nor the progress dialog is started.
     */
    private void validation_on_selection() {
        if (radio_btn_justintime.isChecked() || radio_btn_itinadvance.isChecked()) {
            if (radio_btn_checkWhere.isChecked() || radio_btn_carefullyplanning.isChecked()) {
                if (radio_btn_haveasmany.isChecked() || radio_btn_beorganized.isChecked()) {
                    if (radio_btn_timetofind.isChecked() || radio_btn_neverlose.isChecked()) {
                        create_profile_api();
                    } else {
                        Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.Please_answer_all_the_questions, Toast.LENGTH_SHORT).show();
        }
    }

    private void create_profile_api() {
        // The dialog is shown before the request is built, and each callback dismisses it before
        // acting on the result.
        show_Progress();
        Map<String, RequestBody> map = new HashMap<>();

        // The photo is optional: a null or empty path sends the request without an image part.
        if (image_path != null && !image_path.equals("")) {
            File file = new File(image_path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            // The part key closes the quoted part name and appends a filename attribute, so the
            // image part carries the file's own name. It is declared as image/png.
            map.put(Constant.IMAGE + "\"; filename=\"" + file.getName() + "\"", requestFile);
        }

        map.put(Constant.AUTH_KEY, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.AUTH_KEY)));
        map.put(Constant.COUNTRY, RequestBody.create(MediaType.parse("text/plain"), country));
        map.put(Constant.CITY, RequestBody.create(MediaType.parse("text/plain"), city_name));
        map.put(Constant.LOCATION, RequestBody.create(MediaType.parse("text/plain"), edit_search_address));
        map.put(Constant.LATITUDE, RequestBody.create(MediaType.parse("text/plain"), curent_lat));
        map.put(Constant.LOGITUDE, RequestBody.create(MediaType.parse("text/plain"), current_lang));
        map.put(Constant.GENDER, RequestBody.create(MediaType.parse("text/plain"), type_for_IM));
        map.put(Constant.LOOKING_FOR, RequestBody.create(MediaType.parse("text/plain"), type_for_looking_for));
        map.put(Constant.DATE_OF_BIRTH, RequestBody.create(MediaType.parse("text/plain"), get_dateofbirth_picker));
        // These four answers are read back from AppController. Only i_organize is written on this
        // screen, in onClick just before this method runs.
        map.put(Constant.i_am_tendency, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_am_tendency)));
        map.put(Constant.i_am_person, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_am_person)));
        map.put(Constant.i_tend_to_react, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_tend_to_react)));
        map.put(Constant.i_organize, RequestBody.create(MediaType.parse("text/plain"), AppController.getInstance().getString(Constant.i_organize)));
        // The request runs asynchronously. Retrofit on Android delivers onResponse or onFailure on
        // the main thread, which allows the toasts and startActivity inside them.
        AppController.getInstance().getApiFactory().getCommonApi().create_profile_api(map).enqueue(new Callback<Create_Profile_Response>() {
            @Override
            public void onResponse(Call<Create_Profile_Response> call, Response<Create_Profile_Response> response) {
                hide_Progress();

                // A successful HTTP status alone selects this branch. The body's success object is
                // then read directly, and its id and personality type are stored as strings before
                // moving on.
                if (response.isSuccessful()) {
                    Create_Profile_Response response_model = response.body();
                    response_model.getSuccess();

                    AppController.getInstance().setString(Constant.ID, String.valueOf(response_model.getSuccess().getId()));
                    AppController.getInstance().setString(Constant.PERSONALITY_TYPE, String.valueOf(response_model.getSuccess().getPersonalityType()));

                    // This activity is not finished, so it stays on the back stack below
                    // CongratulationActivity.
                    Intent intent = new Intent(QuestionAnswer4Activity.this, CongratulationActivity.class);
                    startActivity(intent);
                } else {
                    // Non-success replies are decoded into RestError with the converter of the
                    // same Retrofit instance, and its message field is shown. If decoding throws
                    // an IOException, the exception's message is shown instead.
                    Converter<ResponseBody, RestError> converter = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                    RestError error;
                    try {
                        error = converter.convert(response.errorBody());
                        String message = error.message;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Create_Profile_Response> call, Throwable t) {
                // Network errors and exceptions while processing the response arrive here. The
                // dialog is hidden and a fixed message is shown; the Throwable's detail is not
                // displayed.
                hide_Progress();
                Toast.makeText(QuestionAnswer4Activity.this, "Server not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Paired with hide_Progress; both act on the single dialog created in Installization.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }
}
