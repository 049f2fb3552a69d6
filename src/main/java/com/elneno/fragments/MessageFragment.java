/*
 * Loads the list returned by the getAllchats endpoint when the view is created and shows it in a
 * vertical list, or shows circle_layout when the list is empty. GetMessageApi shows a progress
 * dialog, calls the endpoint with the stored auth key and passes a successful body to saveData.
 * Error bodies and network failures end in a toast instead. saveData always sets circle_layout and
 * recycler_messageList to opposite visibilities.
 */
package com.elneno.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elneno.R;
import com.elneno.adapters.MessageAdapter;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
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

public class MessageFragment extends Fragment {
    RelativeLayout circle_layout;
    ProgressDialog progressDialog;
    View view;
    RecyclerView recycler_messageList;
    MessageAdapter messageAdapter;
    SFUI_DISPLAY_REGULAR tv_nomessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);

        circle_layout = view.findViewById(R.id.circle_layout);
        // Created before GetMessageApi, which shows it straight away.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));

        recycler_messageList = view.findViewById(R.id.recycler_messageList);
        // Called on each onCreateView, so a recreated view, such as one rebuilt after returning
        // from the back stack, requests the list again.
        GetMessageApi();
        return view;
    }

    public void GetMessageApi() {
        progressDialog.show();
        AppController.getInstance().getApiFactory().getCommonApi()
                .getAllchats(AppController.getInstance().getString(Constant.AUTH_KEY))
                .enqueue(new Callback<GetAllChats>() {
                    @Override
                    public void onResponse(Call<GetAllChats> call, Response<GetAllChats> response) {

                        // Dismissed before the body is handled; onFailure also dismisses it, so
                        // the dialog does not outlive the call.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            GetAllChats getAllChats = response.body();
                            saveData(getAllChats);
                        } else {
                            // Non-success bodies are converted to RestError through the Retrofit
                            // instance's converter, and its message is shown; an IOException during
                            // conversion shows its own message.
                            Converter<ResponseBody, RestError> converter =
                                    AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter(RestError.class, new Annotation[0]);
                            RestError error;
                            try {
                                error = converter.convert(response.errorBody());
                                String str_error = error.message;
                                Toast.makeText(AppController.getInstance(), str_error, Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                Toast.makeText(AppController.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<GetAllChats> call, Throwable t) {
                        progressDialog.dismiss();

                        // Toasts through the application instance, so the message does not depend
                        // on the fragment still being attached.
                        Toast.makeText(AppController.getInstance(), R.string.internet_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A null list or one with zero entries shows circle_layout and hides the list. One or more
     * entries, say 3, hides circle_layout and shows a new MessageAdapter over those 3 in a
     * vertical LinearLayoutManager.
     */
    private void saveData(GetAllChats getAllChats) {
        if (getAllChats.getSuccess() != null) {
            if (getAllChats.getSuccess().size() >= 1) {
                circle_layout.setVisibility(View.GONE);
                recycler_messageList.setVisibility(View.VISIBLE);
                // A fresh adapter and layout manager are set on each successful load, replacing
                // any earlier ones.
                messageAdapter = new MessageAdapter(getActivity(), getAllChats.getSuccess());
                recycler_messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycler_messageList.setAdapter(messageAdapter);

            } else {
                circle_layout.setVisibility(View.VISIBLE);
                recycler_messageList.setVisibility(View.GONE);
            }

        } else {
            circle_layout.setVisibility(View.VISIBLE);
            recycler_messageList.setVisibility(View.GONE);

        }
    }
}
