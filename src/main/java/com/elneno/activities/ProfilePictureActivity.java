/*
 * Lets the user set a profile picture during sign-up, then moves on to BeHonestActivity, carrying
 * forward every extra it received plus the chosen image path. A picture stored in AppController
 * under "social_image" is shown at once and counts as chosen. Otherwise tapping the picture opens
 * a dialog that starts either a gallery picker or the camera, and onActivityResult loads the
 * returned image through setProfileImage. The camera's target file is held in a field and saved
 * with the instance state so the result can still be found after the screen is recreated.
 */
package com.elneno.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.R;
import com.elneno.custom_views.Text_Semi_bold;
import com.elneno.utils.AppController;
import com.elneno.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ProfilePictureActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_pickup, img_back, btn_takethetest;

    Animation animation;

    ProfilePictureActivity context;

    /**
     * Request code for camera captures, matched in onActivityResult.
     */
    private int MEDIA_TYPE_CAPTURE = 2;

    /**
     * Request code for gallery picks, matched in onActivityResult.
     */
    int PICK_IMAGE_MULTIPLE = 1338;

    Dialog dialog;

    ArrayList<String> imagesUriArrayList;

    ImageView iv_camera_icon;

    Text_Semi_bold tv_camera, tv_gallery, tv_cancel;

    /**
     * Placeholders only: Installization replaces each with the matching intent extra, which is
     * null if the caller didn't send it, and all are passed unchanged to BeHonestActivity.
     */
    String get_dateofbirth_picker = " ", edit_search_address = " ", curent_lat = " ", current_lang = " ", city_name = " ", country = " ";

    String type_for_IM = " ", type_for_looking_for = " ";

    /**
     * Empty until setProfileImage stores a path; valdition_on_image_path blocks progress while it
     * is empty and no picture flag is set.
     */
    private String image_path = "";

    /**
     * String flag, "true" or "false", set to "true" once any picture (social, gallery or camera)
     * is shown; it lets the user continue even when image_path is empty.
     */
    String social_fill_image = "";

    /**
     * Target file for the camera, created in cameraIntent and read back in onActivityResult.
     */
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS allows the window to extend outside the screen's bounds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Installization();
        EventListeners();
        // A screen made again while the camera app was open gets back the file the camera writes to.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it fits in the bundle; null is stored as it is when no capture
        // has started.
        outState.putSerializable("file", file);
    }


    private void Installization() {

        context = this;

        social_fill_image = "false";

        get_dateofbirth_picker = getIntent().getStringExtra("get_dateofbirth_picker");

        edit_search_address = getIntent().getStringExtra("edit_search_address");

        curent_lat = getIntent().getStringExtra("curent_lat");

        current_lang = getIntent().getStringExtra("current_lang");

        city_name = getIntent().getStringExtra("city_name");

        country = getIntent().getStringExtra("country");

        type_for_IM = getIntent().getStringExtra("type_for_IM");

        type_for_looking_for = getIntent().getStringExtra("type_for_looking_for");

        img_pickup = findViewById(R.id.img_pickup);

        img_back = findViewById(R.id.img_back);

        btn_takethetest = findViewById(R.id.btn_takethetest);

        animation = AnimationUtils.loadAnimation(context, R.anim.splash_zoom_in);

        img_pickup.setAnimation(animation);

        iv_camera_icon = findViewById(R.id.iv_camera_icon);


        // A stored social image stands in for a picked one: it is shown at once and the flag set,
        // but image_path stays empty.
        if (!AppController.getInstance().getString("social_image").isEmpty()) {
            iv_camera_icon.setVisibility(View.GONE);
            social_fill_image = "true";
            // Glide loads the image scaled to 400 by 400 pixels and caches it on disk.
            Glide.with(context).load(AppController.getInstance().getString("social_image")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).override(400, 400).into(img_pickup);
        } else {
            social_fill_image = "false";
        }

    }

    private void EventListeners() {
        img_pickup.setOnClickListener(this);
        btn_takethetest.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pickup:
                media_dialog_picker();
                break;
            case R.id.btn_takethetest:
                valdition_on_image_path();
                break;
            case R.id.img_back:
                // The animation starts just as finish is called, and overridePendingTransition
                // sets the fade used while the screen closes.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonback);
                img_back.startAnimation(animation);
                finish();
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
                break;
        }
    }

    private void valdition_on_image_path() {
        // Continues when the flag is "true" or a path is set; for example with a social image the
        // flag is "true" and BeHonestActivity gets an empty image_path. Both branches build the
        // same intent.
        if (social_fill_image.equals("false")) {
            if (image_path.isEmpty()) {
                Toast.makeText(context, R.string.upload_your_profilepicture, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(ProfilePictureActivity.this, BeHonestActivity.class);
                intent.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
                intent.putExtra("edit_search_address", edit_search_address);
                intent.putExtra("curent_lat", curent_lat);
                intent.putExtra("current_lang", current_lang);
                intent.putExtra("city_name", city_name);
                intent.putExtra("country", country);
                intent.putExtra("type_for_IM", type_for_IM);
                intent.putExtra("type_for_looking_for", type_for_looking_for);
                intent.putExtra("image_path", image_path);
                startActivity(intent);
                overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
            }
        } else {
            Intent intent = new Intent(ProfilePictureActivity.this, BeHonestActivity.class);
            intent.putExtra("get_dateofbirth_picker", get_dateofbirth_picker);
            intent.putExtra("edit_search_address", edit_search_address);
            intent.putExtra("curent_lat", curent_lat);
            intent.putExtra("current_lang", current_lang);
            intent.putExtra("city_name", city_name);
            intent.putExtra("country", country);
            intent.putExtra("type_for_IM", type_for_IM);
            intent.putExtra("type_for_looking_for", type_for_looking_for);
            intent.putExtra("image_path", image_path);
            startActivity(intent);
            overridePendingTransition(R.anim.main_faidin, R.anim.main_faidout);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while handling the result, such as a file that is null, ends in the error
        // toast rather than a crash.
        try {
            imagesUriArrayList = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                // Gallery results carry the chosen image's Uri in data; camera results are matched
                // by request code instead, since the image was written to the file set in
                // cameraIntent.
                if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK && null != data) {
                    social_fill_image = "true";
                    iv_camera_icon.setVisibility(View.GONE);
                    setProfileImage(data.getData());
                } else {
                    // The camera writes into the file chosen in cameraIntent, kept in the saved
                    // state when this screen is made again meanwhile. A missing file is created
                    // empty and still shown.
                    if (requestCode == MEDIA_TYPE_CAPTURE) {
                        if (!file.exists()) {
                            file.createNewFile();
                            Uri uri = Uri.fromFile(file);
                            iv_camera_icon.setVisibility(View.GONE);
                            social_fill_image = "true";
                            setProfileImage(uri);
                        } else {
                            Uri uri = Uri.fromFile(file);
                            iv_camera_icon.setVisibility(View.GONE);
                            social_fill_image = "true";
                            setProfileImage(uri);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    private void setProfileImage(Uri uri) {
        // image_path holds whatever Util.getPath returns for the Uri, and Glide then loads that
        // path at 400 by 400.
        image_path = Util.getPath(context, uri);
        Glide.with(context).load(image_path).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).override(400, 400).into(img_pickup);
    }


    private void media_dialog_picker() {

        // Builds a centred, title-less dialog with a transparent window so only the
        // dialog_mediaupload layout shows; a tap outside cancels it.
        dialog = new Dialog(ProfilePictureActivity.this, android.R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_mediaupload);

        dialog.setCanceledOnTouchOutside(true);

        tv_camera = dialog.findViewById(R.id.tv_camera);

        tv_gallery = dialog.findViewById(R.id.tv_gallery);

        tv_cancel = dialog.findViewById(R.id.tv_cancel);

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntent();
                dialog.dismiss();
            }
        });

        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setType clears the data Uri given here and setAction replaces ACTION_PICK, so
                // the intent sent is ACTION_GET_CONTENT for any image type.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The result comes back to onActivityResult under PICK_IMAGE_MULTIPLE.
                startActivityForResult(intent, PICK_IMAGE_MULTIPLE);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void cameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is the millisecond timestamp followed by "image.jpg", for example
            // 1234567890123image.jpg in the app's external Pictures directory, which the app's
            // FileProvider serves. This gives each capture its own file.
            file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + System.currentTimeMillis() + "image.jpg");
            // The file is created ahead so the Uri names a real file; an IOException here shows
            // the error toast and no camera starts.
            if (!file.exists()) {
                file.createNewFile();
            }
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // a thumbnail in the result data. The grant lets the camera app write to the Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.elneno.provider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The FileProvider authority above must match the provider declared for the app, and
            // the result is matched in onActivityResult by MEDIA_TYPE_CAPTURE, which reads the
            // image from file.
            startActivityForResult(intent, MEDIA_TYPE_CAPTURE);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }
}
