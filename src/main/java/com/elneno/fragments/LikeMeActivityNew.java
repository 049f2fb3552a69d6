/*
 * Loads a list of users from the like_me2 endpoint and shows them in a two-column grid, or a
 * no-record message when the list is empty. onCreate sets the layout, binds views, prepares the
 * shared progress dialog, requests the list and builds the match dialog, in that order. The list
 * fills userListNew through saveData. likeDisLikeNewApi takes a user id, a status and a grid
 * position and sends that decision: a dislike removes the entry from userListNew, and a like may
 * open PackageActivity or show the match dialog with the other user's image. The cross and heart
 * buttons animate the top card of cardStackView off screen to the left or right.
 */
package com.elneno.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.activities.CompatibilityActivity;
import com.elneno.activities.PackageActivity;
import com.elneno.adapters.LikedMe_Adapter;
import com.elneno.adapters.SwipeCardAdapter;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.custom_views.SFUI_DISPLAY_SEMIBOLD;
import com.elneno.model_classes.LikeMeModelNew.LikeMeModelNew;
import com.elneno.model_classes.likeDislike.LikeDislikeResponse;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;
import com.skyfishjy.library.RippleBackground;
import com.yuyakaido.android.cardstackview.internal.CardStackView;
import com.yuyakaido.android.cardstackview.internal.SwipeDirection;
import com.yuyakaido.android.cardstackview.internal.internal.CardContainerView;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeMeActivityNew extends AppCompatActivity {

    RippleBackground rippleBackground;
    RecyclerView recycler_like;
    SFUI_DISPLAY_SEMIBOLD tv_total_compatibility, tv_percentage;
    SFUI_DISPLAY_REGULAR tv_wecannot;
    private CardStackView cardStackView;
    /**
     * Holds this activity so the anonymous callbacks and listeners can pass it as the Context for
     * toasts, intents and Glide.
     */
    LikeMeActivityNew context;
    /**
     * One progress dialog shared by GetLikeMeList and likeDisLikeNewApi through show_Progress and
     * hide_Progress; onCreate creates it before either request can start.
     */
    ProgressDialog progressDialog;
    /**
     * Bound to R.id.img_cross by the view binding, so the field name and the view id differ.
     */
    @BindView(R.id.img_cross)
    ImageView img_red;
    /**
     * Image view inside the match dialog, looked up in DialogStartChat and filled by Glide when a
     * like comes back as a match.
     */
    ImageView img_copul;
    @BindView(R.id.img_heart)
    ImageView img_heart;
    @BindView(R.id.relative_match)
    RelativeLayout relative_match;
    @BindView(R.id.img_match)
    ImageView img_match;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Loading view: made visible when GetLikeMeList starts and hidden when any HTTP response
     * arrives.
     */
    RelativeLayout circle_layout;
    /**
     * Match dialog, built once in DialogStartChat and shown only from likeDisLikeNewApi.
     */
    Dialog dialog;
    @BindView(R.id.tv_no_record)
    TextView tv_no_record;
    int otherUserId;
    ImageView close_dialog;
    int like;
    SwipeCardAdapter adapter;
    LikedMe_Adapter likedMe_adapter;
    /**
     * Backing list of likedMe_adapter; saveData replaces it, and likeDisLikeNewApi removes from it
     * and then notifies the adapter so the two stay in step.
     */
    List<LikeMeModelNew.Success> userListNew;
    public int pos = 0;
    String personality_type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_like_me_new);

        context = this;
        ButterKnife.bind(this);
        // Created before GetLikeMeList, which shows it at once.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        // init must run first because GetLikeMeList changes circle_layout and tv_wecannot, which
        // init looks up.
        init();
        GetLikeMeList();
        // Builds the match dialog without showing it; the list request above is asynchronous, so
        // its callback arrives only after onCreate returns.
        DialogStartChat();


    }

    private void init() {

        rippleBackground = findViewById(R.id.content);
        recycler_like = findViewById(R.id.recycler_like);
        rippleBackground.startRippleAnimation();
        tv_total_compatibility = findViewById(R.id.tv_total_compatibility);
        tv_percentage = findViewById(R.id.tv_percentage);
        tv_wecannot = findViewById(R.id.tv_wecannot);
        cardStackView = findViewById(R.id.activity_main_card_stack_view);
        cardStackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("here", "click");
            }
        });

        circle_layout = findViewById(R.id.circle_layout);
    }


    /**
     * Requests the list with the stored auth key and keeps the loading views up until a response
     * or failure arrives.
     */
    public void GetLikeMeList() {
        show_Progress();
        circle_layout.setVisibility(View.VISIBLE);
        tv_wecannot.setVisibility(View.GONE);

        AppController.getInstance().getApiFactory().getCommonApi()
                .like_me2(AppController.getInstance().getString(Constant.AUTH_KEY))
                .enqueue(new Callback<LikeMeModelNew>() {
                    @Override
                    public void onResponse(Call<LikeMeModelNew> call, Response<LikeMeModelNew> response) {
                        // Any HTTP response, successful or not, hides the loading views before the
                        // body is examined.
                        hide_Progress();
                        circle_layout.setVisibility(View.GONE);
                        tv_wecannot.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            LikeMeModelNew likeMeModel = response.body();
                            saveData(likeMeModel);
                        } else {
                            // The error body is read as JSON and its error field is toasted, so a
                            // body of {"error":"Unauthorized"} shows Unauthorized; an unreadable
                            // body, or one without that field, only prints the stack trace.
                            try {
                                String errorBody = response.errorBody().string();
                                String errorMessage = new JSONObject(errorBody).getString("error");
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<LikeMeModelNew> call, Throwable t) {
                        // A network failure hides the progress dialog and toasts a generic
                        // message, but circle_layout keeps the visibility set at the start of the
                        // request.
                        hide_Progress();
                        Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Replaces userListNew with the server list. A non-empty list gets a new adapter on a
     * two-column grid and hides tv_no_record; an empty list only shows tv_no_record and leaves any
     * earlier adapter in place.
     */
    private void saveData(LikeMeModelNew likeMeModel) {
        userListNew = likeMeModel.getSuccess();
        if (!likeMeModel.getSuccess().isEmpty()) {
            if (userListNew.size() > 0) {
                tv_no_record.setVisibility(View.GONE);
                likedMe_adapter = new LikedMe_Adapter(this, userListNew, this);
                recycler_like.setLayoutManager(new GridLayoutManager(context, 2));
                recycler_like.setAdapter(likedMe_adapter);

            }
        } else {
            tv_no_record.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends the top card off to the right. It turns from its current rotation to 10 degrees in 200
     * ms; after a 100 ms delay it moves 2000 px right and 500 px down over 500 ms, so the card
     * motion ends at 600 ms. The overlay fades in over 200 ms, and cardStackView.swipe runs both
     * sets.
     */
    public void swipeRight() {
        CardContainerView target = cardStackView.getTopView();

        ViewGroup targetOverlay = cardStackView.getTopView().getOverlayContainer();
        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("rotation", 10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationX", 0f, 2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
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
     * Mirror of swipeRight: it rotates to -10 degrees and moves 2000 px to the left, with the same
     * 500 px drop, delays and durations.
     */
    public void swipeLeft() {
        CardContainerView target = cardStackView.getTopView();

        ViewGroup targetOverlay = cardStackView.getTopView().getOverlayContainer();
        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationX", 0f, -2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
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
     * One handler for the four bound views, chosen by view id. Cross and heart set like to 0 or 1
     * and animate the top card left or right before calling LikeDisLikeApi.
     */
    @OnClick({R.id.img_cross, R.id.img_heart, R.id.img_match, R.id.iv_back})
    public void onclick(View view) {
        switch (view.getId()) {

            case R.id.img_cross:

                like = 0;
                swipeLeft();
                LikeDisLikeApi();
                break;
            case R.id.img_heart:
                like = 1;

                swipeRight();
                LikeDisLikeApi();

                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.img_match:
                Intent intent = new Intent(context, CompatibilityActivity.class);
                intent.putExtra("other_userId", otherUserId);
                intent.putExtra("personality_type", personality_type);
                startActivity(intent);
                break;

        }
    }


    /**
     * Toasts the server message for every successful like or dislike response, before the
     * status-specific handling.
     */
    private void saveDataLikeDisLike(LikeDislikeResponse likeDislikeResponse) {
        Util.showToast(context, String.valueOf(likeDislikeResponse.getMessage()));

    }


    /**
     * Calls are not counted, so one hide_Progress dismisses the dialog even while the other
     * request is still pending.
     */
    public void show_Progress() {
        progressDialog.show();
    }

    public void hide_Progress() {
        progressDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the match dialog: centred, closable by touching outside it. The close button only
     * dismisses it; chat now dismisses it and then calls onBackPressed, which closes this activity
     * through the default back handling. img_copul is kept in a field so likeDisLikeNewApi can
     * load the matched image into it before showing the dialog.
     */
    private void DialogStartChat() {

        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_chat);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the dialog window fill the screen, and the
        // transparent background lets only the layout's own drawing show.
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        TextView btn_chatnow = dialog.findViewById(R.id.btn_chatnow);
        close_dialog = dialog.findViewById(R.id.close_dialog);
        img_copul = dialog.findViewById(R.id.img_copul);

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        btn_chatnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();

            }
        });

        // Keeps the soft keyboard hidden when the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void LikeDisLikeApi() {
    }

    /**
     * status "1" takes the like path. Any other status removes the entry at position from userListNew
     * and refreshes the grid. position must be a current index; an index out of range throws and is
     * caught by the outer catch, leaving the list unchanged. imageName is the image shown in the
     * match dialog.
     */
    public void likeDisLikeNewApi(String userId, String status, int position, String imageName) {
        // Progress is hidden again on any response or failure.
        show_Progress();
        AppController.getInstance().getApiFactory().getCommonApi()
                .like_dislike(AppController.getInstance().getString(Constant.AUTH_KEY), String.valueOf(userId), String.valueOf(status))
                .enqueue(new Callback<LikeDislikeResponse>() {
                    @Override
                    public void onResponse(Call<LikeDislikeResponse> call, Response<LikeDislikeResponse> response) {
                        hide_Progress();
                        if (response.isSuccessful()) {
                            LikeDislikeResponse likeDislikeResponse = response.body();
                            // The server message is toasted before either path, so a dislike that
                            // removes the user also shows it.
                            saveDataLikeDisLike(likeDislikeResponse);
                            try {
                                if (status.equals("1")) {
                                    try {
                                        LikeDislikeResponse likeResponse = response.body();
                                        // More than 12 swipes opens PackageActivity: 13 opens it
                                        // and 12 does not. This check does not stop the match
                                        // check below, so both the new screen and the match dialog
                                        // can appear.
                                        if (likeResponse.getSwipes() > 12) {
                                            Intent intent = new Intent(context, PackageActivity.class);
                                            startActivity(intent);
                                        }
                                        if (likeResponse.getMatch().equalsIgnoreCase("1")) {

                                            // A name containing http is loaded as a full URL; any
                                            // other name is a file under the server's uploads
                                            // path, so photo.jpg becomes ApiFactory.SERVER +
                                            // /app/public/uploads/photo.jpg. DiskCacheStrategy.ALL
                                            // caches both the downloaded and the transformed
                                            // image.
                                            if (imageName.contains("http")) {
                                                Glide.with(context).load(imageName).dontAnimate()
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_copul);
                                            } else {
                                                Glide.with(context).load(ApiFactory.SERVER + "/app/public/uploads/" + imageName).dontAnimate()
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_copul);
                                            }
                                            // The dialog is shown as soon as the load starts; the
                                            // image appears when Glide finishes.
                                            dialog.show();

                                        }
                                    } catch (Exception e) {
                                        // Any exception in the like path, such as a null body or
                                        // match field, is printed and swallowed here, so it never
                                        // reaches the outer catch.
                                        e.printStackTrace();
                                    }


                                } else {

                                    // Removal happens only after a successful HTTP response.
                                    // notifyDataSetChanged redraws the whole grid, and later
                                    // entries shift down by one: removing index 1 of five entries
                                    // moves the old index 2 to 1.
                                    userListNew.remove(position);
                                    likedMe_adapter.notifyDataSetChanged();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // Same error-body handling as GetLikeMeList: the JSON error field is
                            // toasted, or the stack trace is printed.
                            try {
                                String errorBody = response.errorBody().string();
                                String errorMessage = new JSONObject(errorBody).getString("error");
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<LikeDislikeResponse> call, Throwable t) {
                        // A network failure only hides the progress dialog; no message is shown
                        // and userListNew is unchanged.
                        hide_Progress();
                    }
                });
    }
}
