/*
 * Runs the main card-swiping screen: it finds a location, fetches nearby users for it, shows them
 * as a swipeable card stack and sends a like or dislike for each swiped card. Google Play location
 * services connect from onResume, and onConnected or a result from the location picker calls
 * GetUserListApi, whose callback hands the response to saveData to rebuild the adapter. Card
 * swipes reported to onCardSwiped record the target and call LikeDisLikeApi. The cross and heart
 * buttons animate the top card off through swipeLeft and swipeRight. A successful like/dislike may
 * show the match dialog, queues a fresh list request and drops the first entry of userList.
 * userList, the stored new_lat/new_longi pair and the static image_count are shared across these
 * callbacks, and the action buttons stay disabled while a like request is pending.
 */
package com.elneno.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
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
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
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
import com.yuyakaido.android.cardstackview.internal.internal.CardContainerView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves as host for SwipeCardAdapter and as its own click, Google API connection and location
 * listener, so all the callbacks below run on this one instance.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, SwipeCardAdapter.Host {
    ImageView btn_profile, btn_message, img_match, img_heart, img_cross, img_golden;
    /**
     * Checked in onResume: when it is set while the location client is already connected, it is
     * cleared and the user list is fetched again.
     */
    public static boolean isOpen = false;
    public static boolean is_click = false;
    public static int index_temp = 0;
    /**
     * Index of the image shown on the top card; reset to 0 on every swipe and stepped by
     * onCardClicked. Because it is static, its value outlives this activity instance.
     */
    public static int image_count = 0;
    public CardStackView cardStackView;
    /**
     * Retrofit service built from this class's own retrofit field and used for the user list and
     * like/dislike calls; the reload and location-update calls go through AppController's
     * ApiFactory instead.
     */
    ApiInterface commonApi1;
    ProgressDialog progressDialog;
    /**
     * Assigned at the start of Installization, so it is null until onCreate reaches that call.
     */
    MainActivity context;

    /**
     * Bound by ButterKnife.bind in Installization and shown, together with tv_wecannot, whenever
     * there are no cards to swipe.
     */
    @BindView(R.id.lay_no_record)
    public View lay_no_record;
    @BindView(R.id.relative_match)
    RelativeLayout relative_match;

    @BindView(R.id.card_layout_item)
    RelativeLayout card_layout_item;
    /**
     * Replaced with a new adapter on each successful list response. The swipe checks compare the
     * stack's top index against its count, so it must exist before any swipe or button press.
     */
    SwipeCardAdapter adapter;

    /**
     * Set when the cross or heart button is pressed and cleared when a like/dislike response
     * arrives.
     */
    boolean flag = false;

    float xExis = 0;

    /**
     * Personality type of the current swipe target as text; String.valueOf turns a null type into
     * the text "null".
     */
    public String personality_type = "";
    public int otherUserId;
    /**
     * 1 for a like and 0 for a dislike; sent as text with both the like/dislike and the reload
     * requests.
     */
    public int like;
    public int position;
    /**
     * True when the last list response held exactly one user; GetUserListApi and LikeDisLikeApi
     * then switch to the no-record layout.
     */
    boolean flagtrue = false;
    /**
     * True when the last list response held exactly two users; LikeDisLikeApi then reduces the
     * card stack to one visible card.
     */
    boolean flagValuetrue = false;
    RippleBackground rippleBackground;
    GoogleApiClient mGoogleApiClient;
    /**
     * Used only when onConnected finds no last known location.
     */
    LocationRequest mLocationRequest;
    ImageView imageView;

    /**
     * Coordinates as text. They come from the stored new_lat/new_longi pair when one is set,
     * otherwise from the device's last fix, and stay empty until one of those is available.
     */
    String latitude = "";
    String longitude = "";

    SFUI_DISPLAY_REGULAR tv_searchuswer, tv_wecannot;
    ImageView img_refresh, img_loaction;

    GifImageView img_crossgif, img_heartgif;
    ArcProgress img_progress;

    public String select_latitude = "";
    public String select_longitude = "";
    /**
     * Location description returned by the picker and sent to update_location_api as its location
     * argument.
     */
    public String complete_data_type = "";
    /**
     * Counts entries removed from the front of userList since the last list response; reset to 0
     * in that response's callback and read through getDeletCounter.
     */
    private int deletCounter = 0;

    public int getDeletCounter() {
        return deletCounter;
    }

    /**
     * Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted names.
     */
    Gson gson = new GsonBuilder()
            .setLenient()
            .create();
    /**
     * Built in a field initializer, so the OkHttp client is created when the activity object is
     * constructed, before onCreate. The base URL is the server address followed by
     * /app/public/api/.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ApiFactory.SERVER + "/app/public/api/")
            .client(getRetrofitClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();

    /**
     * Current card list, handed to the adapter built in saveData; each successful like/dislike
     * removes its first entry.
     */
    List<Success> userList;
    /**
     * Holds the same list object as userList, not a copy, so duplication and removals on userList
     * show up here too.
     */
    List<Success> userList_orignal;
    List<Success> userList_orignalNew;


    /**
     * Order matters: Installization sets context and binds the views before EventListeners
     * attaches click handlers and before the layouts below are toggled. The screen starts with the
     * no-record layout shown, the cards hidden and the ripple running until a list arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        commonApi1 = retrofit.create(ApiInterface.class);
        Installization();
        EventListeners();

        rippleBackground = findViewById(R.id.content);
        imageView = findViewById(R.id.centerImage);
        rippleBackground.startRippleAnimation();

        lay_no_record.setVisibility(View.VISIBLE);
        relative_match.setVisibility(View.GONE);
        card_layout_item.setVisibility(View.GONE);

        // Builds the match dialog now, so img_copul exists before any like response tries to load
        // an image into it.
        DialogStartChat();


        img_refresh = findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // userId stays 0 until LikeDisLikeApi has run, so the refresh button does nothing
                // before the first like or dislike; reloadProfile then sends that last userId and
                // like value.
                if (!String.valueOf(userId).equalsIgnoreCase("0")) {
                    reloadProfile();
                }


            }
        });

        img_loaction = findViewById(R.id.img_loaction);

        img_loaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates to the picker; request code 1222 is matched again
                // in onActivityResult.
                Intent intent = new Intent(context, LocationSelectActivity.class);

                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                startActivityForResult(intent, 1222);


            }
        });


    }

    /**
     * Both timeouts are one minute. OkHttp runs interceptors in the order they are added, so the
     * body-level logging interceptor sees each request after the auth header has been attached.
     */
    private OkHttpClient getRetrofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES);

        client.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                // Customize the request

                Log.e("auth", "key " + (AppController.getInstance().getString(Constant.AUTH_KEY).equals("") ? "missing" : "set"));
                // The key is read from AppController on every request, so a key saved after this
                // client was built is still used. With no stored key, the request goes on with the
                // same method and body. Otherwise a header named by Constant.AUTH_KEY carries
                // "Bearer " plus the key.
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

        client.addInterceptor(logging);


        return client.build();
    }

    /**
     * Shows the progress dialog, posts userId and like to the reload endpoint and, on success,
     * fetches the list again for the current coordinates. The dialog is hidden on success, error
     * and failure. An error body is parsed for its "error" field, which is then discarded.
     */
    private void reloadProfile() {
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().reloadProfile(AppController.getInstance().getString(Constant.AUTH_KEY), String.valueOf(userId), String.valueOf(like))
                .enqueue(new retrofit2.Callback<Update_location_response>() {
                    @Override
                    public void onResponse(Call<Update_location_response> call, retrofit2.Response<Update_location_response> response) {
                        hide_Progress();
                        if (response.isSuccessful()) {
                            Update_location_response model = response.body();
                            GetUserListApi(latitude, longitude);

                        } else {

                            try {

                                String er_msg = response.errorBody().string(); // get buffer data
                                JSONObject jObjMsg = new JSONObject(er_msg);
                                String error = jObjMsg.getString("error"); // pull message data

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
                    }
                });
    }

    /**
     * Must run first in onCreate. It sets context, binds the ButterKnife fields, finds the buttons
     * and texts, builds the Google API client with this activity as its callbacks and registers
     * the card-stack listener.
     */
    private void Installization() {
        context = this;
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        btn_profile = findViewById(R.id.btn_profile);
        btn_message = findViewById(R.id.btn_message);
        img_cross = findViewById(R.id.img_cross);
        img_match = findViewById(R.id.img_match);
        img_heart = findViewById(R.id.img_heart);
        img_golden = findViewById(R.id.img_golden);
        img_red = findViewById(R.id.img_red);

        tv_wecannot = findViewById(R.id.tv_wecannot);
        tv_searchuswer = findViewById(R.id.tv_searchuswer);


        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Asks for high-accuracy updates every 10 seconds, delivered at most once per second.
        mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000).setFastestInterval(1000);

        cardStackView = findViewById(R.id.activity_main_card_stack_view);
        cardStackView.setCardEventListener(new CardStackView.CardEventListener() {
            @Override
            public void onCardDragging(float percentX, float percentY) {
                Log.e("caaaaaard", percentX + " : " + percentY + " : " + adapter.getCount());

            }


            // Both swipe directions share one bound: a swipe counts only while the top index is
            // below the adapter count minus 2. With a count of 6, indices 0 to 3 send a
            // like/dislike; from 4 on, the no-record layout replaces the cards and nothing is
            // sent. image_count and isZero are reset first, so the next card starts on its first
            // image.
            @Override
            public void onCardSwiped(SwipeDirection direction) {
                image_count = 0;
                isZero = false;
                if (direction.toString().equals("Right")) {
                    if (cardStackView.getTopIndex() < adapter.getCount() - 2) {
                        otherUserId = userList.get(cardStackView.getTopIndex()).getId();
                        personality_type = String.valueOf(userList.get(cardStackView.getTopIndex()).getPersonalityType());
                        like = 1;
                        position = cardStackView.getTopIndex();
                        // like is set before this call because LikeDisLikeApi sends the field, not
                        // an argument.
                        LikeDisLikeApi(0, 12);
                    } else {
                        lay_no_record.setVisibility(View.VISIBLE);
                        tv_searchuswer.setVisibility(View.INVISIBLE);
                        tv_wecannot.setVisibility(View.VISIBLE);
                        relative_match.setVisibility(View.GONE);
                        card_layout_item.setVisibility(View.GONE);
                    }

                } else if (direction.toString().equals("Left")) {
                    if (cardStackView.getTopIndex() < adapter.getCount() - 2) {
                        otherUserId = userList.get(cardStackView.getTopIndex()).getId();
                        personality_type = String.valueOf(userList.get(cardStackView.getTopIndex()).getPersonalityType());
                        like = 0;
                        position = cardStackView.getTopIndex();
                        LikeDisLikeApi(0, 11);
                    } else {
                        lay_no_record.setVisibility(View.VISIBLE);
                        tv_searchuswer.setVisibility(View.INVISIBLE);
                        tv_wecannot.setVisibility(View.VISIBLE);
                        relative_match.setVisibility(View.GONE);
                        card_layout_item.setVisibility(View.GONE);

                    }
                } else if (direction.toString().equals("Top")) {
                    // Vertical swipes are only logged; they send no request.
                    Log.i("caaaaaard", " : Reversed");
                } else if (direction.toString().equals("Bottom")) {
                    Log.i("caaaaaard", " : Reversed");
                }

            }

            @Override
            public void onCardMovedToOrigin() {
                // Clears the adapter's swiped flag when a dragged card snaps back without being
                // swiped away.
                adapter.setSwiped(false);
            }

            @Override
            public void onCardClicked(int index) {
                // Steps through the user's images forward, then back again
                int image_size = userList.get(index).getImages().size() - 1;
                // image_size is the last image index. With 3 images it is 2, and successive clicks
                // give 1, 2, then 1 with isZero set, then 0, then a click that only clears isZero
                // and stays on 0, then 1 again. With one image or none, image_size is 0 or -1, and
                // the index is held at 0.
                if (image_size > 0) {
                    if (!isZero) {
                        if (image_count < image_size) {
                            image_count = image_count + 1;
                        } else {
                            image_count = image_count - 1;
                            isZero = true;
                        }

                    } else {
                        if ((image_count) > 0) {
                            isZero = true;
                            image_count = image_count - 1;
                        } else {
                            isZero = false;
                        }
                    }
                    // Redraws all cards after image_count changes.
                    adapter.notifyDataSetChanged();
                } else {
                    image_count = 0;
                }



            }

            @Override
            public void onCardReversed() {

            }
        });
    }

    /**
     * Direction flag for onCardClicked: false while stepping forward through images, true while
     * stepping back; reset on every swipe.
     */
    boolean isZero = false;

    public int getCardTopPosition() {
        return cardStackView.getTopIndex();
    }

    /**
     * These accessors always read index 0 of userList, which LikeDisLikeApi advances by removing
     * the first entry after each successful request. List.get throws if the list is empty, and the
     * call fails if no list has been loaded yet.
     */
    public int getCurrentUserId() {
        return userList.get(0).getId();
    }

    public String getCurrentUserPersonalityType() {
        return userList.get(0).getPersonalityType();
    }

    public String getCurrentUserPersonalityName() {
        return userList.get(0).getPersonalityName();
    }

    public List<Image> getCurrentUserImages() {
        return userList.get(0).getImages();
    }


    /**
     * Routes the profile, message, cross, match and heart buttons to this activity's onClick.
     */
    private void EventListeners() {
        btn_profile.setOnClickListener(this);
        btn_message.setOnClickListener(this);
        img_cross.setOnClickListener(this);
        img_match.setOnClickListener(this);
        img_heart.setOnClickListener(this);

    }

    /**
     * Restores both icons to their unpressed images, which onClick swaps on tap. A stored picked
     * location overrides the device coordinates. If the Google client is already connected, the
     * list is refetched only when isOpen is set. Otherwise connecting leads to onConnected, which
     * loads the list, and the GPS alert appears when the GPS provider is off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        btn_message.setImageResource(R.drawable.chat_w);
        btn_profile.setImageResource(R.drawable.profile_w);
        if (!AppController.getInstance().getString("new_lat").equals("")) {
            latitude = AppController.getInstance().getString("new_lat");
            longitude = AppController.getInstance().getString("new_longi");
        }
        if (mGoogleApiClient.isConnected()) {
            if (isOpen == true) {
                isOpen = false;
                GetUserListApi(latitude, longitude);
            }
        } else {
            mGoogleApiClient.connect();
            if (isGpsOn() == false) {
                showGPSDisabledAlertToUser();
            }
        }

    }

    /**
     * Fetches users near lat/lang through this class's Retrofit service and passes the body to
     * saveData. When the previous list had one user, the no-record layout is shown first; the
     * searching text is then shown while the request runs. deletCounter is reset on every
     * response, successful or not, and a failure only re-enables the three action buttons.
     */
    private void GetUserListApi(String lat, String lang) {
        if (flagtrue == true) {
            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);
        }
        tv_searchuswer.setVisibility(View.VISIBLE);
        tv_wecannot.setVisibility(View.INVISIBLE);
        // The stored key is passed here as a call argument as well as in the header the
        // interceptor adds.
        commonApi1.getuserList(AppController.getInstance().getString(Constant.AUTH_KEY), lat, lang)

                .enqueue(new retrofit2.Callback<GetUserListResponse>() {
                    @Override
                    public void onResponse(Call<GetUserListResponse> call, retrofit2.Response<GetUserListResponse> response) {
                        tv_searchuswer.setVisibility(View.VISIBLE);
                        tv_wecannot.setVisibility(View.INVISIBLE);
                        deletCounter = 0;
                        if (response.isSuccessful()) {
                            GetUserListResponse model = response.body();

                            saveData(model);

                        } else {

                            try {

                                String er_msg = response.errorBody().string(); // get buffer data
                                JSONObject jObjMsg = new JSONObject(er_msg);
                                String error = jObjMsg.getString("error"); // pull message data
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

                    }
                });
    }

    /**
     * Rebuilds the card stack from a list response. Any exception, including a null body or a null
     * user list, lands in the outer catch and shows the no-record layout.
     */
    private void saveData(GetUserListResponse model) {
        try {
            userList = model.getSuccess();

            userList_orignal = userList;

            flagtrue = false;
            flagValuetrue = false;
            Log.e("userList", "" + userList.size());
            // Flags and visible count follow the received size. 1 sets flagtrue and 2 sets
            // flagValuetrue. For 3 the count is set to 2 and then to 3 by the next check, and any
            // larger list also shows 3 cards.
            if (userList.size() == 1) {
                flagtrue = true;
            }
            if (userList.size() == 2) {
                flagValuetrue = true;
            }
            if (userList.size() == 3) {
                cardStackView.setVisibleCount(2);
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

            // A single user also switches to the no-record layout here, but the non-empty check
            // below makes the card views visible again.
            if (userList.size() == 1) {
                Log.e("userList", "1: " + userList.size());
                cardStackView.setVisibleCount(1);
                lay_no_record.setVisibility(View.VISIBLE);
                tv_searchuswer.setVisibility(View.INVISIBLE);
                tv_wecannot.setVisibility(View.VISIBLE);
                relative_match.setVisibility(View.GONE);
                card_layout_item.setVisibility(View.GONE);


            }
            // Short lists are duplicated so the card stack has enough cards
            if (userList.size() == 3) {
                // Checks run from 3 down to 1, so a grown list never matches a later check: 3
                // becomes 6, 2 becomes 4, and 1 doubles twice to 4.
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

            // Decided on the response's own list rather than userList. When that list is
            // non-empty, the card views replace the no-record layout, the current target fields
            // are set and a new adapter is attached.
            if (!model.getSuccess().isEmpty()) {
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
                        String compatibility = userList.get(0).getCompatibility();

                    } else {
                        otherUserId = userList.get(cardStackView.getTopIndex()).getId();
                        personality_type = String.valueOf(userList.get(0).getPersonalityType());
                        position = cardStackView.getTopIndex();
                        String compatibility = userList.get(0).getCompatibility();


                    }

                } else {
                    lay_no_record.setVisibility(View.VISIBLE);
                    tv_searchuswer.setVisibility(View.INVISIBLE);
                    tv_wecannot.setVisibility(View.VISIBLE);
                    relative_match.setVisibility(View.GONE);
                    card_layout_item.setVisibility(View.GONE);
                }
                // A new adapter over the enlarged list replaces the old one, so swipe bounds use
                // this list's count from here on.
                adapter = new SwipeCardAdapter(context, userList, MainActivity.this);
                cardStackView.setAdapter(adapter);
            } else {
                lay_no_record.setVisibility(View.VISIBLE);
                tv_searchuswer.setVisibility(View.INVISIBLE);
                tv_wecannot.setVisibility(View.VISIBLE);
                relative_match.setVisibility(View.GONE);
                card_layout_item.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the chosen location text and coordinates while the progress dialog shows. The returned
     * message and any error text are read but not displayed.
     */
    private void update_location_api(String location, String lat, String log) {
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi().update_location_api(AppController.getInstance().getString(Constant.AUTH_KEY), location, lat, log)
                .enqueue(new retrofit2.Callback<Update_location_response>() {
                    @Override
                    public void onResponse(Call<Update_location_response> call, retrofit2.Response<Update_location_response> response) {
                        hide_Progress();
                        if (response.isSuccessful()) {
                            Update_location_response model = response.body();
                            String message = model.getMessage();

                        } else {

                            try {

                                String er_msg = response.errorBody().string(); // get buffer data
                                JSONObject jObjMsg = new JSONObject(er_msg);
                                String error = jObjMsg.getString("error"); // pull message data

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
                    }
                });
    }


    /**
     * Builds the animation for a right swipe. The card rotates 10 degrees over 200 ms while, after
     * a 100 ms delay, it slides 2000 pixels right and 500 down over 500 ms, finishing at 600 ms.
     * The overlay fade-in over 200 ms is a separate set handed to the card stack's swipe call.
     */
    public void swipeRight() {
        final CardContainerView target = cardStackView.getTopView();
        final ViewGroup targetOverlay = cardStackView.getTopView().getOverlayContainer();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("rotation", 10f));
        rotation.setDuration(200);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX",
                0f, 2000f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY",
                0f, 500f);
        ObjectAnimator translator = ObjectAnimator.ofPropertyValuesHolder(target, pvhX, pvhY);

        translator.setStartDelay(100);
        translator.setDuration(500);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translator);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        alphaAnimator.setDuration(200);
        final AnimatorSet alpha = new AnimatorSet();
        alpha.playTogether(alphaAnimator);


        cardStackView.swipe(SwipeDirection.Right, animatorSet, alpha);
    }

    /**
     * Mirror of swipeRight, with -10 degrees and -2000 pixels across and the same timing and
     * overlay fade.
     */
    public void swipeLeft() {
        final CardContainerView target = cardStackView.getTopView();
        final ViewGroup targetOverlay = cardStackView.getTopView().getOverlayContainer();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX",
                0f, -2000f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY",
                0f, 500f);
        ObjectAnimator translator = ObjectAnimator.ofPropertyValuesHolder(target, pvhX, pvhY);

        translator.setStartDelay(100);
        translator.setDuration(500);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translator);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        alphaAnimator.setDuration(200);
        final AnimatorSet alpha = new AnimatorSet();
        alpha.playTogether(alphaAnimator);


        cardStackView.swipe(SwipeDirection.Left, animatorSet, alpha);
    }

    /**
     * The profile and message buttons switch to their pressed icons, which onResume restores on
     * return. Cross and heart start an animated swipe through LeftSwipe or RightSwipe and set flag
     * and is_click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile:
                btn_profile.setImageResource(R.drawable.profile_p);
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("type", "");
                startActivity(intent);
                break;

            case R.id.btn_message:
                btn_message.setImageResource(R.drawable.chat_p);
                startActivity(new Intent(this, MessageActivity.class));

                break;
            case R.id.img_match:
                openDetail();
                break;
            case R.id.img_cross:
                LeftSwipe();
                is_click = true;
                flag = true;
                break;
            case R.id.img_heart:
                flag = true;
                is_click = true;
                RightSwipe();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the button animation, then opens CompatibilityActivity for userList's first entry,
     * sliding in from below, and re-enables the action buttons.
     */
    public void openDetail() {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
        img_match.startAnimation(myAnim);
        if (personality_type != null) {
            Intent detail = new Intent(this, CompatibilityActivity.class);
            detail.putExtra("other_userId", getCurrentUserId());
            detail.putExtra("personality_type", getCurrentUserPersonalityType());
            startActivity(detail);
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
            img_cross.setEnabled(true);
            img_heart.setEnabled(true);
            img_match.setEnabled(true);
        }


    }

    /**
     * Uses the same bound as onCardSwiped. Below count minus 2, like is set to 0 and the top card
     * is animated off to the left; otherwise the no-record layout is shown without a request.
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

    /**
     * Same as LeftSwipe, with like set to 1 and the card animated to the right.
     */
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
     * Id of the last user sent to like_dislike; 0 until the first send, which the refresh button
     * checks.
     */
    int userId = 0;

    /**
     * Sends the like field for one user while the three action buttons are disabled; every
     * outcome, whether success, server error or failure, enables them again.
     */
    public void LikeDisLikeApi(int position, final int swipeValue) {
        // A list that arrived with two users drops to one visible card, and one that arrived with
        // a single user switches to the no-record layout before sending.
        if (flagValuetrue == true) {
            cardStackView.setVisibleCount(1);
        }
        if (flagtrue == true) {
            lay_no_record.setVisibility(View.VISIBLE);
            tv_searchuswer.setVisibility(View.INVISIBLE);
            tv_wecannot.setVisibility(View.VISIBLE);
            relative_match.setVisibility(View.GONE);
            card_layout_item.setVisibility(View.GONE);
        }

        img_heart.setEnabled(false);
        img_match.setEnabled(false);
        img_cross.setEnabled(false);

        // The id sent comes from the adapter at the top index minus one, not from otherUserId.
        userId = adapter.getUser(cardStackView.getTopIndex() - 1).getId();
        Log.d("getId", "====" + userId);
        commonApi1.like_dislike(AppController.getInstance().getString(Constant.AUTH_KEY), String.valueOf(userId), String.valueOf(like))
                .enqueue(new retrofit2.Callback<LikeDislikeResponse>() {
                    @Override
                    public void onResponse(Call<LikeDislikeResponse> call, retrofit2.Response<LikeDislikeResponse> response) {
                        img_cross.setVisibility(View.VISIBLE);
                        img_heart.setVisibility(View.VISIBLE);
                        flag = false;
                        if (response.isSuccessful()) {
                            try {
                                LikeDislikeResponse model = response.body();

                                // More than 12 swipes reported by the server opens
                                // PackageActivity; the match dialog below can still be shown after
                                // it.
                                if (model.getSwipes() > 12) {
                                    Intent intentpackage = new Intent(context, PackageActivity.class);
                                    startActivity(intentpackage);
                                }
                                // On a match, the first image of userList's first entry is loaded
                                // into the dialog. Names containing http are loaded as given, and
                                // others are prefixed with the server's uploads path. Errors in
                                // this block are caught, so the list refresh below still runs.
                                if (model.getMatch().equalsIgnoreCase("1")) {
                                    if (userList.get(0).getImages().get(0).getName().contains("http")) {
                                        Glide.with(context).load(userList.get(0).getImages().get(0).getName()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_copul);
                                    } else {
                                        Glide.with(context).load(ApiFactory.SERVER + "/app/public/uploads/" + userList.get(0).getImages().get(0).getName()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_copul);

                                    }
                                    dialog.show();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The new list request is only queued here. Retrofit delivers its
                            // callback later on the main thread, so the removal below works on the
                            // current list before saveData replaces it.
                            GetUserListApi(latitude, longitude);
                            if (userList.size() > 0) {
                                if (userList.size() == 1) {
                                    userList.remove(0);

                                    lay_no_record.setVisibility(View.VISIBLE);
                                    relative_match.setVisibility(View.GONE);
                                    card_layout_item.setVisibility(View.GONE);
                                } else {
                                    // Counts this removal for getDeletCounter until the next list
                                    // response resets it.
                                    deletCounter++;
                                    userList.remove(0);

                                    String compatibility = userList.get(cardStackView.getTopIndex()).getCompatibility();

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
                            // A server error re-enables the buttons first, then shows the body's
                            // "error" text as a toast.
                            try {
                                img_cross.setEnabled(true);
                                img_heart.setEnabled(true);
                                img_match.setEnabled(true);
                                String er_msg = response.errorBody().string(); // get buffer data
                                JSONObject jObjMsg = new JSONObject(er_msg);
                                String error = jObjMsg.getString("error"); // pull message data
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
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
                        img_cross.setEnabled(true);
                        img_heart.setEnabled(true);
                        img_match.setEnabled(true);
                    }
                });
    }

    ImageView img_red, img_copul;
    ImageView img_goldengry, img_logogrey;

    Dialog dialog;

    /**
     * Used by reloadProfile and update_location_api, which both hide the dialog on response and on
     * failure.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }

    /**
     * Returns without loading when neither fine nor coarse location permission is granted. With no
     * last fix, it only requests updates, which go to onLocationChanged. With a fix, the fix is
     * stored as new_lat/new_longi only if no pair is stored yet; otherwise the stored pair wins,
     * so a picked location persists. The list is then fetched for the chosen coordinates.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (location == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            if (AppController.getInstance().getString("new_lat").equals("")) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                AppController.getInstance().setString("new_lat", latitude);
                AppController.getInstance().setString("new_longi", longitude);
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
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Location updates are removed only while the client is connected; disconnect runs either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
    }

    /**
     * Checks only the GPS provider, so a location mode without GPS counts as off.
     */
    private boolean isGpsOn() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Non-cancelable dialog whose only button opens the system location settings and then closes
     * the dialog.
     */
    private void showGPSDisabledAlertToUser() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.gps_disable))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.turn_on), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Handles the picker started with code 1222 when it returns RESULT_OK. A non-empty type extra
     * means a location was chosen: its coordinates become current and are stored as
     * new_lat/new_longi. If the latitude is non-empty, the location is then sent to the server and
     * the list is refetched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1222 && resultCode == Activity.RESULT_OK) {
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

    /**
     * Builds the full-screen, transparent match dialog once and keeps img_copul from it, so
     * LikeDisLikeApi can load the matched image. Close or a touch outside dismisses it; chat now
     * dismisses it and opens MessageActivity.
     */
    private void DialogStartChat() {
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_chat);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        TextView btn_chatnow = dialog.findViewById(R.id.btn_chatnow);
        ImageView iv_close = dialog.findViewById(R.id.close_dialog);
        img_copul = dialog.findViewById(R.id.img_copul);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_chatnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });
        // Keeps the soft keyboard hidden while the dialog is showing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
