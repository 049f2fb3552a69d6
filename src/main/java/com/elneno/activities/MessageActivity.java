/*
 * Shows the chat list for the stored auth key. Each time the screen comes to the front it asks the
 * server for all chats, then fills a vertical list, or shows an empty-state layout when none come
 * back. One non-cancelable progress dialog is built in onCreate, shown before the request and
 * dismissed in both the response and failure callbacks, so onCreate must run before GetMessageApi.
 * Server errors are parsed into RestError and their message is toasted, while network failures
 * toast a fixed string. The back icon closes the screen and the likes area opens
 * LikeMeActivityNew.
 */
package com.elneno.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.adapters.MessageAdapter;
import com.elneno.fragments.LikeMeActivityNew;
import com.elneno.model_classes.getAllChats.GetAllChats;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class MessageActivity extends AppCompatActivity {
    Context context;
    /**
     * circle_layout is the empty-state view shown when no chats come back; layout_likes is the
     * tappable area that opens the likes screen.
     */
    RelativeLayout layout_likes,circle_layout;
    /**
     * Built once in onCreate and shared by show_Progress and hide_Progress. Because it cannot be
     * cancelled, it only closes through hide_Progress in one of the request callbacks.
     */
    ProgressDialog progressDialog;
    ImageView img_messageback;
    RecyclerView recycler_messageList;
    MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        context = this;
        circle_layout = findViewById(R.id.circle_layout);
        layout_likes = findViewById(R.id.layout_likes);
        img_messageback = findViewById(R.id.img_messageback);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        recycler_messageList = findViewById(R.id.recycler_messageList);

        img_messageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layout_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(MessageActivity.this, LikeMeActivityNew.class);
                startActivity(i);
            }
        });

    }

    /**
     * Loading here rather than in onCreate refreshes the list every time the user comes back to
     * this screen, for example from LikeMeActivityNew.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetMessageApi();
    }

    private void GetMessageApi() {
        show_Progress();
        // The auth key kept by AppController goes with the request. enqueue runs the call off the
        // main thread, and Retrofit hands the callbacks back on the main thread, so they can touch
        // views.
        Call<GetAllChats> listingCall = AppController.getInstance().getApiFactory().getCommonApi().getAllchats(AppController.getInstance().getString(Constant.AUTH_KEY));
        listingCall.enqueue(new Callback<GetAllChats>() {
            @Override
            public void onResponse(Call<GetAllChats> call, Response<GetAllChats> response) {
                hide_Progress();
                if (response.isSuccessful()) {
                    GetAllChats allChats = response.body();
                    saveData(allChats);
                } else {
                    // A non-2xx reply carries its payload in errorBody. Retrofit's own converter
                    // turns that into a RestError so its message field can be toasted.
                    Converter<ResponseBody, RestError> errorConverter = AppController.getInstance().getApiFactory().getRetrofit().<RestError>responseBodyConverter(RestError.class, new Annotation[0]);

                    RestError error = null;
                    String message = "";
                    try {
                        error = errorConverter.convert(response.errorBody());
                        message = error.message;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        // A failure to parse the error body is shown instead.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetAllChats> call, Throwable t) {
                hide_Progress();
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Picks between list and empty state. A null or empty success list shows circle_layout and
     * hides the recycler. One or more chats build a fresh MessageAdapter and layout manager,
     * replacing whatever the previous resume showed.
     */
    private void saveData(GetAllChats allChats) {
        // Debug output of the saved device token; the lookup falls back to "" when none is stored.
        Log.d("deviec_token","====" + AppController.getInstance().getDeviceToken(Constant.DEVICE_TOKEN,""));
        if (allChats.getSuccess() !=null && allChats.getSuccess().size()>=1){
            circle_layout.setVisibility(View.GONE);
            recycler_messageList.setVisibility(View.VISIBLE);
            messageAdapter = new MessageAdapter(context,allChats.getSuccess());
            recycler_messageList.setLayoutManager(new LinearLayoutManager(context));
            recycler_messageList.setAdapter(messageAdapter);
        }else {
            circle_layout.setVisibility(View.VISIBLE);
            recycler_messageList.setVisibility(View.GONE);
        }


    }

    public void show_Progress() {
        progressDialog.show();
    }
    public void hide_Progress() {
        progressDialog.dismiss();
    }
}
