/*
 * Shows a swipeable stack of nearby user cards fetched for a location, and sends a like or dislike
 * to the server for each swiped card. onCreate builds the views and the location client, and
 * onResume connects that client. onConnected picks coordinates, preferring ones saved under
 * "new_lat"/"new_longi" over the device fix, and calls GetUserListApi. saveData pads the returned
 * list and installs a SwipeCardAdapterNew. A swipe, by gesture or by the cross and heart buttons,
 * ends in onCardSwiped, which sets the shared fields like, otherUserId and position and calls
 * LikeDisLikeApi; a reported match opens a chat dialog.
 */
package com.elneno.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.adapters.SwipeCardAdapter;
import com.elneno.adapters.SwipeCardAdapterNew;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.custom_views.SFUI_DISPLAY_SEMIBOLD;
import com.elneno.model_classes.Update_location_response;
import com.elneno.model_classes.getUserList.GetUserListResponse;
import com.elneno.model_classes.getUserList.Image;
import com.elneno.model_classes.getUserList.Success;
import com.elneno.model_classes.likeDislike.LikeDislikeResponse;
import com.elneno.retrofit.ApiInterface;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.skyfishjy.library.RippleBackground;
import com.yuyakaido.android.cardstackview.internal.CardStackView;
import com.yuyakaido.android.cardstackview.internal.SwipeDirection;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the view click handler, the Google API connection and failure callback, the
 * location listener and the host passed to the card adapter, so all of these events land on the
 * same instance and share its fields.
 */
public class MainActivityNew extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, SwipeCardAdapter.Host {

    @BindView(R.id.card_layout_item)
    RelativeLayout card_layout_item;
    SFUI_DISPLAY_REGULAR tv_searchuswer, tv_wecannot;
    SFUI_DISPLAY_SEMIBOLD tv_total_compatibility, tv_percentage;
    public int position;
    List<Success> userList;
    ProgressDialog progressDialog;
    ImageView img_copul;
    Dialog dialog;
    ImageView img_profile, img_message, img_cross, img_match, img_heart, img_golden, img_goldengry, img_logoblue, img_logogrey, img_red;
    public CardStackView cardStackView;
    public static int index_temp;
    /**
     * Set to true when the cross or heart button starts a programmatic swipe; it is static, so its
     * value is shared across instances of this activity.
     */
    public static boolean is_click;

    /**
     * Stays null until the first successful user-list response reaches saveData, so the card
     * listener and LikeDisLikeApi depend on a list having been loaded first.
     */
    SwipeCardAdapterNew adapter;
    @BindView(R.id.lay_no_record)
    public View lay_no_record;
    public String personality_type = "";
    /**
     * Set to this in Installization and used as the Context for dialogs, toasts and the adapter.
     */
    MainActivityNew context;
    /**
     * Set to true when the cross or heart button is tapped and cleared when a like/dislike
     * response arrives.
     */
    boolean flag = false;
    /**
     * Vote value sent by LikeDisLikeApi: 1 for a right swipe or heart, 0 for a left swipe or
     * cross.
     */
    public int like;
    ApiInterface commonApi1;
    float xExis = 0;
    ArcProgress img_progress;
    /**
     * userList_orignal is assigned the same list object as userList, so padding or removals on one
     * are seen through the other.
     */
    List<Success> userList_orignal, userList_orignalNew;
    /**
     * True when the last list response held exactly one user; GetUserListApi and LikeDisLikeApi
     * then show the no-record layout before their request.
     */
    boolean flagtrue = false;

    RippleBackground rippleBackground;
    ImageView imageView;

    @BindView(R.id.relative_match)
    RelativeLayout relative_match;
    public int otherUserId;
    public String select_latitude = "";
    public String select_longitude = "";
    public String complete_data_type = "";
    /**
     * Empty until a device fix, a saved location or a picked location fills them; they are passed
     * to the user-list request as strings.
     */
    String latitude = "", longitude = "";
    /**
     * Reset to 0 on every user-list response and raised by one for each successful vote on a list
     * of more than one user; read through getDeletCounter.
     */
    private int deletCounter = 0;

    /**
     * Lenient parsing lets Gson accept JSON that strict mode would reject.
     */
    Gson gson = new GsonBuilder()
            .setLenient()
            .create();
    /**
     * Built during field initialization, before onCreate runs; this works because
     * getRetrofitClient only assembles the client, and the auth key is read later, when each
     * request goes out.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ApiFactory.SERVER + "/example/public/api/")
            .client(getRetrofitClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    /**
     * Direction of the image stepping in onCardClicked: false means moving forward through the
     * images, true means moving back.
     */
    boolean isZero = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before Installization, because ButterKnife binding and every
        // findViewById there need the inflated layout; EventListeners then uses the views that
        // Installization assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        commonApi1 = retrofit.create(ApiInterface.class);
        Installization();
        EventListeners();

        rippleBackground = findViewById(R.id.content);
        imageView = findViewById(R.id.centerImage);
        // Until a list arrives, the screen shows the rippling no-record layout and hides the match
        // area and the card area.
        rippleBackground.startRippleAnimation();
        lay_no_record.setVisibility(View.VISIBLE);
        relative_match.setVisibility(View.GONE);
        card_layout_item.setVisibility(View.GONE);
    }

    /**
     * Both timeouts are one minute, and the logging interceptor records full bodies. It is added
     * after the auth interceptor, so the logged request already carries the auth header.
     */
    private OkHttpClient getRetrofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES);

        // Reads the stored auth key on each request. With an empty key the request is rebuilt
        // unchanged; otherwise a header named by Constant.AUTH_KEY with the value "Bearer " plus
        // the key is added, keeping the method and body.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Log.e("auth", "key present: " + !AppController.getInstance().getString(Constant.AUTH_KEY).equals(""));
                if (AppController.getInstance().getString(Constant.AUTH_KEY).equals("")) {
                    Request request = original.newBuilder()
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                }
                Request request = original.newBuilder()
                        .header(Constant.AUTH_KEY, "Bearer " + AppController.getInstance().getString(Constant.AUTH_KEY))
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
        builder.addInterceptor(logging);
        return builder.build();

    }


    /**
     * Must run after setContentView. Of each logo pair and each golden pair, one image starts
     * visible, and onClick keeps them swapping. The Google API client is only built here; onResume
     * is what connects it.
     */
    private void Installization() {
        context = this;
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));

        img_profile = findViewById(R.id.img_profile);
        img_message = findViewById(R.id.img_message);
        img_cross = findViewById(R.id.img_cross);
        img_match = findViewById(R.id.img_match);
        img_heart = findViewById(R.id.img_heart);
        img_logoblue = findViewById(R.id.img_logoblue);
        img_logogrey = findViewById(R.id.img_logogrey);
        img_goldengry = findViewById(R.id.img_goldengry);
        img_golden = findViewById(R.id.img_golden);
        img_red = findViewById(R.id.img_red);

        tv_total_compatibility = findViewById(R.id.tv_total_compatibility);
        tv_percentage = findViewById(R.id.tv_percentage);
        tv_wecannot = findViewById(R.id.tv_wecannot);
        tv_searchuswer = findViewById(R.id.tv_searchuswer);

        img_progress = findViewById(R.id.img_progress);
        img_progress.setTextColor(getResources().getColor(R.color.ColorBlue));

        img_logoblue.setVisibility(View.VISIBLE);
        img_logogrey.setVisibility(View.INVISIBLE);

        img_goldengry.setVisibility(View.VISIBLE);
        img_golden.setVisibility(View.INVISIBLE);

        // location client and request settings
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Periodic updates are requested only when onConnected finds no last known location; they
        // aim for high accuracy every 10 seconds, accepting updates as often as every second.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                .setFastestInterval(1 * 1000); // 1 second, in milliseconds

        cardStackView = findViewById(R.id.activity_main_card_stack_view);

        cardStackView.setCardEventListener(new CardStackView.CardEventListener() {
            @Override
            public void onCardDragging(float percentX, float percentY) {
                Log.e("caaaaaard", percentX + " : " + percentY + " : " + adapter.getCount());
            }

            @Override
            public void onCardSwiped(SwipeDirection direction) {
                image_count = 0;
                if (direction.toString().equals("Right")) {
                    otherUserId = adapter.getUser(cardStackView.getTopIndex()).getId();
                    personality_type = String.valueOf(adapter.getUser(cardStackView.getTopIndex()).getPersonalityType());
                    like = 1;
                    position = cardStackView.getTopIndex();
                    LikeDisLikeApi(0, 12);
                } else if (direction.toString().equals("Left")) {
                    otherUserId = adapter.getUser(cardStackView.getTopIndex()).getId();
                    personality_type = String.valueOf(adapter.getUser(cardStackView.getTopIndex()).getPersonalityType());
                    like = 0;
                    position = cardStackView.getTopIndex();
                    LikeDisLikeApi(0, 11);
                } else if (direction.toString().equals("Top")) {
                    Log.i("caaaaaard", " : Reversed");
                } else if (direction.toString().equals("Bottom")) {
                    Log.i("caaaaaard", " : Reversed");
                }
            }

            @Override
            public void onCardReversed() {

            }

            @Override
            public void onCardMovedToOrigin() {
                // A card dragged and released back into place is marked as not swiped on the
                // adapter.
                adapter.setSwiped(false);
            }

            // Trace for three images (size = 2): clicks move image_count 0, 1, 2, then 1 with
            // isZero set, then 0, then one click that only clears isZero, then 1 again. With one
            // image or none, size is 0 or -1, the count resets to 0 and no refresh happens.
            // image_count is static and shared, and notifyDataSetChanged redraws the stack after
            // it changes.
            @Override
            public void onCardClicked(int index) {
                // step through the card's images forward, then back
                int size = adapter.getUser(index).getImages().size() - 1;
                if (size > 0) {
                    if (!isZero) {
                        if (image_count < size) {
                            image_count++;
                        } else {
                            image_count--;
                            isZero = true;
                        }
                    } else {
                        if (image_count > 0) {
                            isZero = true;
                            image_count--;
                        } else {
                            isZero = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    image_count = 0;
                }
            }
        });

    }


    public int getCardTopPosition() {
        return cardStackView.getTopIndex();
    }

    public int getCurrentUserId() {
        // Index 0 is the head of the remaining list, because LikeDisLikeApi removes the head after
        // each successful vote; each of these getters needs a loaded, non-empty userList.
        return userList.get(0).getId(); // always get 0
    }

    public String getCurrentUserPersonalityType() {
        return userList.get(0).getPersonalityType(); // always get 0
    }

    public String getCurrentUserPersonalityName() {
        return userList.get(0).getPersonalityName();
    }

    public List<Image> getCurrentUserImages() {
        return userList.get(0).getImages(); // always get 0
    }

    public int getDeletCounter() {
        return deletCounter;
    }

    private void EventListeners() {

        img_profile.setOnClickListener(this);
        img_message.setOnClickListener(this);
        img_cross.setOnClickListener(this);
        img_match.setOnClickListener(this);
        img_heart.setOnClickListener(this);
        img_logoblue.setOnClickListener(this);
        img_logogrey.setOnClickListener(this);
        img_goldengry.setOnClickListener(this);
        img_golden.setOnClickListener(this);
        img_progress.setOnClickListener(this);


    }

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;

    @Override
    protected void onResume() {
        super.onResume();
        // A location saved in AppController overrides the current coordinates each time the screen
        // resumes.
        if (!AppController.getInstance().getString("new_lat").equals("")) {
            latitude = AppController.getInstance().getString("new_lat");
            longitude = AppController.getInstance().getString("new_longi");
        }
        // When already connected, the list is reloaded only if the static isOpen flag is set, and
        // the flag is cleared so one set triggers one reload. Otherwise connect() is called,
        // onConnected will start the fetch, and the GPS prompt appears only on this path.
        if (mGoogleApiClient.isConnected()) {
            if (isOpen) {
                isOpen = false;
                GetUserListApi(latitude, longitude);
            }
        } else {
            mGoogleApiClient.connect();
            if (!isGpsOn()) {
                showGPSDisabledAlertToUser();
            }

        }


    }

    /**
     * Shows the no-record state first when the previous list had one user, then the searching
     * text. A success goes to saveData. An error body is parsed as JSON and its "error" field is
     * shown as a toast, and any failure in that parsing is only printed. A network failure
     * re-enables the three action buttons.
     */
    private void GetUserListApi(String latitude, String longitude) {
        if (flagtrue) {
            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);
        }
        tv_searchuswer.setVisibility(View.VISIBLE);
        tv_wecannot.setVisibility(View.INVISIBLE);
        commonApi1.getuserList(AppController.getInstance().getString(Constant.AUTH_KEY)
                , latitude, longitude).enqueue(new Callback<GetUserListResponse>() {

            @Override
            public void onResponse(Call<GetUserListResponse> call, Response<GetUserListResponse> response) {
                tv_searchuswer.setVisibility(View.VISIBLE);
                tv_wecannot.setVisibility(View.INVISIBLE);
                deletCounter = 0;
                if (response.isSuccessful()) {
                    GetUserListResponse getUserListResponse = response.body();
                    saveData(getUserListResponse);

                } else {

                    try {
                        String Error = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(Error);

                        String errors = jsonObject.getString("error");
                        Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onFailure(Call<GetUserListResponse> call, Throwable t) {
                img_cross.setEnabled(true);
                img_heart.setEnabled(true);
                img_match.setEnabled(true);
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Each padding check sees the size left by the earlier ones, and padding only grows the list,
     * so at most one rule fires: 3 users become 6, 2 become 4 with two visible cards, and 1
     * becomes 2, then 4. Because response.getSuccess() and userList_orignal are the same object,
     * they grow too. Any exception, such as a null body or an unparsable compatibility, ends as a
     * toast of its message.
     */
    private void saveData(GetUserListResponse response) {
        try {
            userList = response.getSuccess();
            userList_orignal = userList;
            flagtrue = false;
            Log.e("userList", "" + userList.size());
            // Records the single-user case before padding changes the size; GetUserListApi and
            // LikeDisLikeApi read it later.
            if (userList.size() == 1) {
                flagtrue = true;
            }
            if (userList.size() >= 3) {
                cardStackView.setVisibleCount(3);
            }

            try {
                if (userList.isEmpty()) {
                    lay_no_record.setVisibility(View.VISIBLE);
                    tv_searchuswer.setVisibility(View.INVISIBLE);
                    tv_wecannot.setVisibility(View.VISIBLE);
                    relative_match.setVisibility(View.GONE);
                    card_layout_item.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            if (userList.size() == 1) {
                Log.e("userList", "1: " + userList.size());

                cardStackView.setVisibleCount(1);
                lay_no_record.setVisibility(View.VISIBLE);
                tv_searchuswer.setVisibility(View.INVISIBLE);
                tv_wecannot.setVisibility(View.VISIBLE);
                relative_match.setVisibility(View.GONE);
                card_layout_item.setVisibility(View.GONE);
            }

            if (userList.size() == 3) {
                userList.addAll(userList);
            }

            if (userList.size() == 2) {
                userList.addAll(userList);
                cardStackView.setVisibleCount(2);
            }
            if (userList.size() == 1) {
                userList.addAll(userList);
                userList.addAll(userList);
            }

            // The list was empty before padding exactly when it is empty now, so this branch shows
            // the cards whenever the server returned at least one user.
            if (!response.getSuccess().isEmpty()) {
                lay_no_record.setVisibility(View.GONE);
                tv_searchuswer.setVisibility(View.INVISIBLE);
                tv_wecannot.setVisibility(View.INVISIBLE);
                relative_match.setVisibility(View.VISIBLE);
                card_layout_item.setVisibility(View.VISIBLE);
                if (userList.size() > 0) {
                    if (userList.size() == 1) {
                        otherUserId = userList.get(0).getId();
                        personality_type = String.valueOf(userList.get(0).getPersonalityType());
                        position = 0;
                        if (userList.get(0).getCompatibility() == null) {
                            tv_total_compatibility.setVisibility(View.GONE);
                            tv_percentage.setVisibility(View.GONE);
                        } else {
                            tv_total_compatibility.setVisibility(View.VISIBLE);
                            tv_percentage.setVisibility(View.VISIBLE);
                            // Compatibility arrives as a string and is truncated toward zero, so
                            // "87.6" is shown as 87.
                            tv_total_compatibility.setText(String.valueOf((int) Float.parseFloat(userList.get(0).getCompatibility())));
                        }
                    } else {
                        // The vote target comes from the top card index, while the personality
                        // type and compatibility are always taken from the first entry.
                        otherUserId = userList.get(cardStackView.getTopIndex()).getId();
                        personality_type = String.valueOf(userList.get(0).getPersonalityType());
                        position = cardStackView.getTopIndex();
                        if (userList.get(0).getCompatibility() == null) {
                            tv_total_compatibility.setVisibility(View.GONE);
                            tv_percentage.setVisibility(View.GONE);
                        } else {
                            tv_total_compatibility.setVisibility(View.VISIBLE);
                            tv_percentage.setVisibility(View.VISIBLE);
                            tv_total_compatibility.setText(String.valueOf((int) Float.parseFloat(userList.get(0).getCompatibility())));
                        }
                    }

                } else {
                    lay_no_record.setVisibility(View.VISIBLE);
                    tv_searchuswer.setVisibility(View.INVISIBLE);
                    tv_wecannot.setVisibility(View.VISIBLE);
                    relative_match.setVisibility(View.GONE);
                    card_layout_item.setVisibility(View.GONE);

                }

                // A new adapter is created on every response, so the card stack restarts from the
                // new padded list.
                adapter = new SwipeCardAdapterNew(context, userList, this);
                cardStackView.setAdapter(adapter);
            } else {
                lay_no_record.setVisibility(View.VISIBLE);
                tv_searchuswer.setVisibility(View.INVISIBLE);
                tv_wecannot.setVisibility(View.VISIBLE);
                relative_match.setVisibility(View.GONE);
                card_layout_item.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /*
    * update current location API
    * */

    private void update_location_api(String locality, String lat, String longi) {
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().update_location_api(AppController.getInstance().getString(Constant.AUTH_KEY),
                locality, lat, longi).enqueue(new Callback<Update_location_response>() {
            @Override
            public void onResponse(Call<Update_location_response> call, Response<Update_location_response> response) {
                hide_Progress();
                if (response.isSuccessful()) {

                    Update_location_response update_location_response = response.body();

                    String message = update_location_response.getMessage();

                } else {
                    try {
                        String Error = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(Error);
                        String errors = jsonObject.getString("error");

                        Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Update_location_response> call, Throwable t) {

                hide_Progress();
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Both are static and shared across instances; image_count is the index of the image shown on
     * the top card.
     */
    public static boolean isOpen;
    public static int image_count;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The grey golden icon swaps the pairs: golden becomes visible and the blue logo gives
            // way to the grey one. The grey logo does the reverse, so one image of each pair is
            // always showing.
            case R.id.img_goldengry:
                Animation Gold = AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.buttonback);
                img_goldengry.startAnimation(Gold);
                img_logoblue.setVisibility(View.INVISIBLE);
                img_logogrey.setVisibility(View.VISIBLE);
                img_goldengry.setVisibility(View.INVISIBLE);
                img_golden.setVisibility(View.VISIBLE);
                img_red.setVisibility(View.GONE);
                break;
            case R.id.img_golden:
                Animation Gold1 = AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.buttonback);
                img_golden.startAnimation(Gold1);
                img_red.setVisibility(View.GONE);
                break;
            case R.id.img_logogrey:
                Animation background1 = AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.buttonback);
                img_logogrey.startAnimation(background1);
                img_logoblue.setVisibility(View.VISIBLE);
                img_logogrey.setVisibility(View.INVISIBLE);
                img_golden.setVisibility(View.INVISIBLE);
                img_goldengry.setVisibility(View.VISIBLE);
                img_red.setVisibility(View.GONE);
                break;
            case R.id.img_logoblue:
                Animation background = AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.buttonback);
                img_logoblue.startAnimation(background);
                break;
            case R.id.img_profile:
                Animation profile = AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.buttonback);
                img_profile.startAnimation(profile);
                Intent mIntent = new Intent(MainActivityNew.this, ProfileActivity.class);
                startActivity(mIntent);
                break;
            case R.id.img_message:
                Animation Message = AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.buttonback);
                img_message.startAnimation(Message);
                Intent intentMessage = new Intent(MainActivityNew.this, MessageActivity.class);
                startActivity(intentMessage);
                break;
            // Cross and heart each hide themselves and show the other. LeftSwipe and RightSwipe
            // only animate the card, and the vote goes out from onCardSwiped. The LikeDisLikeApi
            // response shows both buttons again.
            case R.id.img_cross:
                img_cross.setVisibility(View.GONE);
                img_heart.setVisibility(View.VISIBLE);
                LeftSwipe();
                is_click = true;
                flag = true;
                break;
            case R.id.img_heart:
                flag = true;
                img_heart.setVisibility(View.GONE);
                img_cross.setVisibility(View.VISIBLE);
                is_click = true;
                RightSwipe();
                break;
            case R.id.img_match:
                openDetail();

                break;
            default:
                break;
        }
    }

    /**
     * Passes the first list entry's id and personality type, not the otherUserId field, and then
     * re-enables the three action buttons.
     */
    private void openDetail() {

        Animation Match = AnimationUtils.loadAnimation
                (getApplicationContext(), R.anim.buttonback);
        img_match.startAnimation(Match);
        if (personality_type != null) {
            Intent intent = new Intent(MainActivityNew.this, CompatibilityActivity.class);
            intent.putExtra("other_userId", getCurrentUserId());  // send user id
            intent.putExtra( "personality_type",getCurrentUserPersonalityType() ); // personality type

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
            img_cross.setEnabled(true);
            img_heart.setEnabled(true);
            img_match.setEnabled(true);
        }
    }

    /**
     * A programmatic swipe is allowed only while the top index is below the count minus 2. With 4
     * padded cards, indexes 0 and 1 swipe; at index 2 the no-record layout is shown instead. No
     * request is sent here.
     */
    public void LeftSwipe() {
        if (cardStackView.getTopIndex() < adapter.getCount() - 2) {
            like = 0;
            swipeLeft();

        } else {
            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);

        }
    }

    public void RightSwipe() {
        if (cardStackView.getTopIndex() < adapter.getCount() - 2) {
            like = 1;
            swipeRight();
        } else {
            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early on an empty list, and needs userList to be loaded. The card turns 10 degrees
     * over 200 ms. After a 100 ms delay it moves 2000 px right and 500 px down over 500 ms, while
     * the overlay fades in over 200 ms. Both animator sets are passed to cardStackView.swipe,
     * which runs them.
     */
    public void swipeRight() {
        if (userList.isEmpty()) {
            return;
        }

        View target = cardStackView.getTopView();
        View targetOverlay = cardStackView.getTopView().getOverlayContainer();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", 10f));
        rotation.setDuration(200);

        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, 2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);

        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);

        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        cardStackView.swipe(SwipeDirection.Right, cardAnimationSet, overlayAnimationSet);
    }

    /**
     * Mirrors swipeRight with -10 degrees and -2000 px on x, so the card leaves to the left.
     */
    public void swipeLeft() {
        if (userList.isEmpty()) {
            return;
        }

        View target = cardStackView.getTopView();
        View targetOverlay = cardStackView.getTopView().getOverlayContainer();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);

        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0F, -2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);

        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);

        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        cardStackView.swipe(SwipeDirection.Left, cardAnimationSet, overlayAnimationSet);
    }

    /**
     * Disables the three action buttons until a response or failure, which blocks repeat votes.
     * The target is the card just below the top index, so after the first swipe moves the top to
     * 1, the user at 0 is sent. like goes as "1" or "0".
     */
    public void LikeDisLikeApi(int i, int index) {
        if (flagtrue) {

            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);
        }
        img_heart.setEnabled(false);
        img_match.setEnabled(false);
        img_cross.setEnabled(false);
        commonApi1.like_dislike(AppController.getInstance().getString(Constant.AUTH_KEY),
                String.valueOf(adapter.getUser(cardStackView.getTopIndex() - 1).getId()), String.valueOf(like)).enqueue(new Callback<LikeDislikeResponse>() {

            @Override
            public void onResponse(Call<LikeDislikeResponse> call, Response<LikeDislikeResponse> response) {

                img_cross.setVisibility(View.VISIBLE);
                img_heart.setVisibility(View.VISIBLE);
                flag = false;
                if (response.isSuccessful()) {
                    try {
                        // A match value of "1" opens the chat dialog; a null body or match lands
                        // in the catch and the vote handling goes on.
                        if (response.body().getMatch().equals("1")) {
                            DialogStartChat();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (userList.size() > 0) {
                        if (userList.size() == 1) {
                            userList.remove(0);
                            lay_no_record.setVisibility(View.VISIBLE);
                            relative_match.setVisibility(View.GONE);
                            card_layout_item.setVisibility(View.GONE);
                        } else {
                            // The head is removed so the getters that read index 0 follow the next
                            // card. The compatibility label is refreshed from the new top card,
                            // using the same float truncation as saveData.
                            deletCounter++;
                            userList.remove(0);
                            if (adapter.getUser(cardStackView.getTopIndex()).getCompatibility() == null) {
                                tv_total_compatibility.setVisibility(View.GONE);
                                tv_percentage.setVisibility(View.GONE);
                            } else {
                                tv_total_compatibility.setVisibility(View.VISIBLE);
                                tv_percentage.setVisibility(View.VISIBLE);
                                tv_total_compatibility.setText(String.valueOf((int) Float.parseFloat(adapter.getUser(cardStackView.getTopIndex()).getCompatibility())));
                            }
                        }
                    } else {
                        lay_no_record.setVisibility(View.VISIBLE);
                        relative_match.setVisibility(View.GONE);
                        card_layout_item.setVisibility(View.GONE);
                    }
                    img_cross.setEnabled(true);
                    img_heart.setEnabled(true);
                    img_match.setEnabled(true);
                } else {
                    // The buttons are re-enabled before the error body is parsed, so an
                    // IOException or JSONException still leaves them usable.
                    try {
                        img_cross.setEnabled(true);
                        img_heart.setEnabled(true);
                        img_match.setEnabled(true);
                        String Error = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(Error);
                        String errors = jsonObject.getString("error");
                        Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LikeDislikeResponse> call, Throwable t) {
                Log.d("response", "Failure");
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                img_cross.setEnabled(true);
                img_heart.setEnabled(true);
                img_match.setEnabled(true);
            }

        });
    }

    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }

    /**
     * Only the GPS provider is checked, so a device with network location but GPS off still gets
     * the prompt.
     */
    private boolean isGpsOn() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void showGPSDisabledAlertToUser() {
        // The dialog cannot be cancelled, and its only button opens the system location settings
        // and then closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivityNew.this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.gps_disable))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.turn_on),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();


    }

    @OnClick(R.id.img_settings)
    public void onSettingClick() {
        // Opens the same ProfileActivity as the profile icon.
        startActivity(new Intent(this, ProfileActivity.class));
    }

    @OnClick(R.id.img_location)
    public void onLocationClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a non-null data intent with a non-empty "type" extra. The picked coordinates are
        // saved under "new_lat"/"new_longi" so later onResume and onConnected calls prefer them,
        // and then the server location is updated and the list is reloaded.
        if (requestCode == 1222) {
            if (resultCode == RESULT_OK) {
                if (!data.getStringExtra("type").isEmpty()) {
                    latitude = data.getStringExtra("select_latitude");
                    longitude = data.getStringExtra("select_longitude");
                    AppController.getInstance().setString("new_lat", latitude);
                    AppController.getInstance().setString("new_longi", longitude);
                    complete_data_type = data.getStringExtra("complete_data_type");

                    if (!latitude.isEmpty()) {
                        update_location_api(complete_data_type, latitude, longitude);
                        GetUserListApi(latitude, longitude);
                    }
                }

            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Returns without fetching anything when neither fine nor coarse location permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location == null) {
            // With no last known fix, updates are requested with this as the listener and are
            // delivered to onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            // a saved location takes precedence over the device location
            if (AppController.getInstance().getString("new_lat").equals("")) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            } else {
                latitude = AppController.getInstance().getString("new_lat");
                longitude = AppController.getInstance().getString("new_longi");
            }

            GetUserListApi(latitude, longitude);
        }


    }


    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are removed only while connected, and the client is then disconnected
        // in either case.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Builds a centered, title-less dialog that sizes to its content, with a transparent
     * background, and closes when touched outside. The close icon dismisses it. "Chat now" opens
     * MessageActivity without dismissing the dialog. img_copul keeps a reference to the dialog's
     * image.
     */
    private void DialogStartChat() {
        dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_chat);
        dialog.setCanceledOnTouchOutside(true);

        Button btn_chatnow = dialog.findViewById(R.id.btn_chatnow);
        ImageView cancel = dialog.findViewById(R.id.close_dialog);
        img_copul = dialog.findViewById(R.id.img_copul);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_chatnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityNew.this, MessageActivity.class);
                startActivity(intent);
            }
        });


        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();
    }

}
