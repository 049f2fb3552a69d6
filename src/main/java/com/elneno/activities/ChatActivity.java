/*
 * Shows a one-to-one chat with the user whose id, image, name and personality type arrive as
 * intent extras. From here the viewer can send text or a cropped photo, block or report that user,
 * or open their profile. On start it shows a progress dialog and loads the whole message list from
 * the server. Each successful send and each local broadcast on the chat-notification action
 * reloads that list, and each load builds a new adapter. Photos come from the camera or the
 * gallery, pass through the crop activity, and are posted as image messages. The app-wide online
 * flag is set on create and resume and cleared on pause and destroy.
 */
package com.elneno.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.adapters.ChatAdapter;
import com.elneno.custom_views.SFUI_DISPLAY_REGULAR;
import com.elneno.model_classes.getChatModel.GetChatModel;
import com.elneno.model_classes.getChatModel.Success;
import com.elneno.model_classes.sendMessage.SendMessageApi;
import com.elneno.parsar.GetAsyncSimple;
import com.elneno.retrofit.Constant;
import com.elneno.retrofit.RestError;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    @BindView(R.id.chat)
    TextView chat;
    /**
     * Always this activity, assigned at the start of init; the listeners and callbacks use it as
     * their Context.
     */
    ChatActivity context;
    RecyclerView recyclerview_chat;
    EditText edit_message;
    ImageView img_popupmenu;
    TextView block_user, unblock_user;
    int type;
    /**
     * Other user's id from the "friend_id" extra, 0 when the extra is missing; every request in
     * this class sends it as the other-user id.
     */
    int friend_id;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.send_button)
    ImageView send_button;
    ProgressDialog progressDialog;
    ChatAdapter chatAdapter;
    /**
     * Replaced as a whole by each successful getChatApi response and handed to a new ChatAdapter;
     * null until the first load succeeds.
     */
    private List<Success> chatList;
    @BindView(R.id.profile_image)
    ImageView profile_image;
    @BindView(R.id.upload_btn)
    ImageView upload_btn;
    String personality_type;
    String photo = "";
    /**
     * Absolute path of the last cropped image, written in onActivityResult just before
     * SendMessageApi("2") reads it.
     */
    String image_path = "";
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static int SELECT_FILE = 200, REQUEST_CAMERA = 201;
    /**
     * Temporary file the camera app writes into; cameraIntent creates it and the REQUEST_CAMERA
     * result reads it back.
     */
    File mImageFile;
    /**
     * From the "image" extra; it is either a full URL (contains "http") or a bare file name that
     * getChatApi appends to the server's uploads path.
     */
    String image_name = "";
    String user_name = "";
    boolean is_popupClick = false;
    public int user_status;
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult checks for it
     * before opening the camera.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Order matters here: context and progressDialog must exist before show_Progress, and the
     * extras must be read before getChatApi, whose request sends friend_id and whose response uses
     * image_name and user_name.
     */
    private void init() {
        context = this;
        ButterKnife.bind(context);
        AppController.getInstance().setIsOnline(true);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        friend_id = getIntent().getIntExtra("friend_id", 0);
        image_name = getIntent().getStringExtra("image");
        user_name = getIntent().getStringExtra("name");
        personality_type = getIntent().getStringExtra("personality_type");
        edit_message = findViewById(R.id.edit_message);
        img_popupmenu = findViewById(R.id.img_popupmenu);
        recyclerview_chat = findViewById(R.id.recyclerview_chat);

        //open pop up menu on click of 3 dot
        img_popupmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_popupClick) {
                    OpenPopupMenu();
                    is_popupClick = false;
                } else {
                    OpenPopupMenu();
                    is_popupClick = true;
                }
            }
        });

        //On click of profile image, open the user's details
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail();
            }
        });
        // The dialog is dismissed in both callbacks of getChatApi; later reloads do not show it
        // again.
        show_Progress();
        getChatApi();
        // Registered once per activity instance and unregistered in onDestroy; only broadcasts
        // with exactly this action string trigger a reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("Message_Handle_Brodcast_Reciever.ChatNotification"));
    }

    //open pop up menu on click of 3 dot.
    private void OpenPopupMenu() {
        // Builds an untitled, undimmed dialog with a transparent background, sized to its content
        // and anchored to the top-right corner. It holds the block and report entries, and each
        // entry asks for confirmation before calling its API.
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        android.view.Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.block_report);
        dialog.setCancelable(true);

        SFUI_DISPLAY_REGULAR blockUserView = dialog.findViewById(R.id.tv_blockuser);
        SFUI_DISPLAY_REGULAR reportUserView = dialog.findViewById(R.id.tv_reportuser);
        //block user
        blockUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation reuses the logout title and yes/no strings; only the message
                // differs between block and report.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.logout_app_title);
                builder.setMessage(R.string.block_user)
                        .setCancelable(false)
                        .setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                blockUser();
                            }
                        })
                        .setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //report user
        reportUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.logout_app_title);
                builder.setMessage(R.string.report_user)
                        .setCancelable(false)
                        .setPositiveButton(R.string.logout_yes, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                reportuser();
                            }
                        })
                        .setNegativeButton(R.string.logout_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        dialog.show();
    }

    //report user api
    private void reportuser() {
        show_Progress();
        FormBody.Builder formBuilderCall = new FormBody.Builder();
        formBuilderCall.add(Constant.OTHER_USER_ID, String.valueOf(friend_id));
        FormBody bodyCall = formBuilderCall.build();
        GetAsyncSimple getAsynccall = new GetAsyncSimple(context,
                ApiFactory.SERVER + "/elneno/public/api/reportUser", bodyCall,
                AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String value) {
                hide_Progress();
                if (value != null && !value.equalsIgnoreCase("")) {
                    try {
                        JSONObject object = new JSONObject(value);
                        Util.showToast(context, object.getString("message"));
                        finish();
                    } catch (JSONException e) {
                        Util.showToast(context, getString(R.string.some_error_occurred));
                        finish();
                        e.printStackTrace();
                    } catch (Exception e) {
                        Util.showToast(context, getString(R.string.some_error_occurred));
                        finish();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {
            }
        };
        getAsynccall.execute();
    }

    //block user api
    private void blockUser() {
        show_Progress();
        FormBody.Builder formBuilderCall = new FormBody.Builder();
        formBuilderCall.add(Constant.OTHER_USER_ID, String.valueOf(friend_id));
        FormBody bodyCall = formBuilderCall.build();
        GetAsyncSimple getAsynccall = new GetAsyncSimple(context,
                ApiFactory.SERVER + "/elneno/public/api/blockUser", bodyCall,
                AppController.getInstance().getString(Constant.AUTH_KEY)) {
            @Override
            public void getValueParse(String value) {
                hide_Progress();
                if (value != null && !value.equalsIgnoreCase("")) {
                    try {
                        JSONObject object = new JSONObject(value);
                        Util.showToast(context, object.getString("message"));
                        finish();
                    } catch (JSONException e) {
                        Util.showToast(context, getString(R.string.some_error_occurred));
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {
            }
        };
        getAsynccall.execute();
    }

    //reload the chat when a new message broadcast arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getChatApi();
        }
    };

    //Get Chat api
    private void getChatApi() {
        AppController.getInstance().getApiFactory().getCommonApi().getAllmessage(AppController.getInstance().getString(Constant.AUTH_KEY),
                String.valueOf(friend_id)).enqueue(new Callback<GetChatModel>() {
            @Override
            public void onResponse(Call<GetChatModel> call, Response<GetChatModel> response) {
                // The response can arrive after the activity is destroyed. Returning here avoids
                // dismissing its dialog or loading images into its views.
                if (isDestroyed()) {
                    return;
                }
                hide_Progress();
                if (response.isSuccessful()) {
                    final GetChatModel model = response.body();
                    chatList = model.getSuccess();

                    //set user image
                    String name = "";
                    if (image_name.contains("http")) {
                        name = image_name;
                        Glide.with(context).load(name).override(800, 800).dontAnimate().diskCacheStrategy
                                (DiskCacheStrategy.ALL)
                                .into(profile_image);
                    } else {
                        name = ApiFactory.SERVER + "/elneno/public/uploads/" + image_name;
                        Glide.with(context).load(name).override(800, 800).dontAnimate().diskCacheStrategy
                                (DiskCacheStrategy.ALL)
                                .into(profile_image);
                    }
                    chat.setText(user_name);
                    // Both branches set a fresh adapter and layout manager. Only a non-empty list
                    // scrolls to its last index, so 5 messages scroll to position 4 and the newest
                    // message is in view.
                    if (chatList.size() > 0) {
                        chatAdapter = new ChatAdapter(context, chatList);
                        recyclerview_chat.setLayoutManager(new LinearLayoutManager(context));
                        recyclerview_chat.setAdapter(chatAdapter);
                        recyclerview_chat.scrollToPosition(chatList.size() - 1);
                    } else {
                        chatAdapter = new ChatAdapter(context, chatList);
                        recyclerview_chat.setLayoutManager(new LinearLayoutManager(context));
                        recyclerview_chat.setAdapter(chatAdapter);

                    }
                } else {
                    // A non-2xx body is parsed as RestError with the app's Retrofit converter and
                    // its message is toasted; if conversion throws IOException, that exception's
                    // message is toasted instead.
                    Converter<ResponseBody, RestError> converter = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter
                            (RestError.class, new Annotation[0]);

                    try {
                        RestError error = converter.convert(response.errorBody());
                        String error_message = error.message;
                        Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetChatModel> call, Throwable t) {
                hide_Progress();
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //on profile image click, open user profile(all details)
    private void openDetail() {
        if (personality_type != null) {
            Intent i = new Intent(ChatActivity.this, CompatibilityActivity.class);
            i.putExtra("other_userId", friend_id);
            i.putExtra("personality_type", personality_type);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        }
    }

    //on click
    @OnClick({R.id.send_button, R.id.back, R.id.upload_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.send_button:
                if (!edit_message.getText().toString().equals("")) {
                    SendMessageApi("1");
                }
                break;

            case R.id.back:
                onBackPressed();
                break;

            case R.id.upload_btn:
                SelectImageAlert();
                break;

        }
    }

    //alert dialog to select camera or gallery.
    private void SelectImageAlert() {
        final CharSequence[] items = {getString(R.string.cameras), getString(R.string.gallery)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.select1));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    cameraPickImage();
                } else if (item == 1) {
                    galleryIntent();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //openn gallery to select image
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    //check camera permission enable or not. if no then function to ask for permission
    private void cameraPickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            } else {
                cameraIntent();
            }
        } else {
            cameraIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera only when the first result is a grant; a denial or an empty result does
        // nothing.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraIntent();
        }
    }

    //open imagfe using camera
    private void cameraIntent() {
        try {
            createImageFile(context, "image", ".jpg");
        } catch (IOException e1) {
            e1.printStackTrace();
            Util.showToast(context, getString(R.string.some_error_occurred));
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ChatActivity.this, "com.elneno.provider", mImageFile));
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    //create image file
    public void createImageFile(Context context, String prefix, String extension) throws IOException {
        mImageFile = File.createTempFile(prefix, extension, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    //crop image with certain parameters
    private void startCropActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(true)
                .setAllowRotation(false)
                .setFixAspectRatio(false)
                .start(this);
    }

    /**
     * Takes the image URI as its single string argument, starts the cropper with it in
     * doInBackground, and returns null.
     */
    private class StartCrop extends AsyncTask<String, String, String> {
        WeakReference<ChatActivity> weakReference;

        public StartCrop(ChatActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            startCropActivity(Uri.parse(urls[0]));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    //get CropImage image selected on onactivitires function
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                Uri uri = Uri.fromFile(mImageFile);
                new StartCrop(ChatActivity.this).execute(uri.toString());
            } else if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();
                new StartCrop(ChatActivity.this).execute(selectedImageUri.toString());
            } else
                //get image in uri and convert it to file
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();
                        image_path = Util.getAbsolutePath(ChatActivity.this, resultUri);
                        SendMessageApi("2");
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                        error.printStackTrace();
                    }
                }
        }
    }

    //Send message api
    private void SendMessageApi(String type) {
        show_Progress();
        Map<String, RequestBody> map = new HashMap<>();
        if (type.equals("2")) {
            //convert image to multipart
            if (image_path != null && !image_path.equals("")) {
                File file = new File(image_path);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
                // The key closes the part name's quote and appends a filename attribute. For
                // example, file x.jpg gives the key image"; filename="x.jpg". When image_path is
                // empty, no image part is added and the request is still sent.
                map.put("image\"; filename=\"" + file.getName() + "\"", requestFile);
            }
        } else {
            String message = edit_message.getText().toString().trim();
            RequestBody req_message = RequestBody.create(MediaType.parse("text/plain"), message);
            map.put("message", req_message);
        }
        // The token is sent as a text part named "Authorization" with the "Bearer " prefix, not as
        // a header.
        String token = "Bearer " + AppController.getInstance().getString(Constant.AUTH_KEY);
        RequestBody req_token = RequestBody.create(MediaType.parse("text/plain"), token);
        map.put("Authorization", req_token);
        RequestBody req_user_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(friend_id));
        map.put("otheruserId", req_user_id);
        RequestBody req_type = RequestBody.create(MediaType.parse("text/plain"), type);
        map.put("message_type", req_type);

        AppController.getInstance().getApiFactory().getCommonApi().sendMessageApi(map).enqueue(new Callback<SendMessageApi>() {
            @Override
            public void onResponse(Call<SendMessageApi> call, Response<SendMessageApi> response) {
                // On success the input is cleared and the whole list is reloaded from the server;
                // the sent message is not appended locally.
                hide_Progress();
                if (response.isSuccessful()) {
                    final SendMessageApi model = response.body();
                    edit_message.setText("");
                    getChatApi();
                } else {
                    Converter<ResponseBody, RestError> converter = AppController.getInstance().getApiFactory().getRetrofit().responseBodyConverter
                            (RestError.class, new Annotation[0]);

                    try {
                        RestError error = converter.convert(response.errorBody());
                        String error_message = error.message;
                        Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<SendMessageApi> call, Throwable t) {
                hide_Progress();
                Toast.makeText(context, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /***
     * Show Progress
     ***/
    public void show_Progress() {
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /***
     * hide progress
     ***/
    public void hide_Progress() {
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getInstance().setIsOnline(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setIsOnline(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.getInstance().setIsOnline(false);
    }
}
